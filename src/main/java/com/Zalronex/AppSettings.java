/*
 * Keeps the game's saved values (two scores, two sound switches and a level index per game mode)
 * through the key/value calls on G, which read and write G.m_settings. defineUserDefaults must run
 * once before the getters, after G.m_settings has been assigned; the activity's onResume does both
 * in that order. The level calls choose their key by G.gameMode.
 */
package com.Zalronex;

import org.cocos2d.utils.PlistParser;

public class AppSettings {

	/**
	 * Only the presence of "score" is tested, so a store that has "score" but lacks another key is
	 * not filled in, and that key's getter falls back to its own default.
	 */
	public static void defineUserDefaults(){   
		String userDefaultsValuesPath = "setting.plist";
		PlistParser.parse(userDefaultsValuesPath);
	
		 // This block runs only on the first start, before any score is stored.
		 if(!G.m_settings.contains("score")){
			 G.putValue("score", 0);
			 G.putValue("scoreBumper", 0);
			 G.putValue("background_music", true);
			 G.putValue("effect_music", true);
			 G.putValue("curLevel", 0);
			 G.putValue("curLevelBumper", 0);	
	    }
    }
	
	public static void setScore(int nScore){
    	G.putValue("score", nScore);
	}
    
    public static int getScore(){
    	return G.getIntValue("score", 0);
    }
    
    /**
     * Saves only a strictly higher score and reports whether it did: with 120 stored, 120 writes
     * nothing and returns false, while 150 writes and returns true.
     */
    public static boolean setScoreBumper(int nScore) {
    	boolean bRecorded = false;
    	int preScore = G.getIntValue("scoreBumper", 0);
    	if (preScore < nScore) {
    		G.putValue("scoreBumper", nScore);
    		bRecorded = true;
    	}
    	return bRecorded;
    }
    
    public static int getScoreBumper(){
    	return G.getIntValue("scoreBumper", 0);
    }
    
    public static void setBackgroundMusic(boolean bOn){
    	G.putValue("background_music", bOn);
    }
    
    /**
     * The false fallback applies only when the key is absent, which defineUserDefaults prevents by
     * seeding true.
     */
    public static boolean getBackgroundMusic(){
    	return G.getBooleanValue("background_music", false);
    }
    
    public static void setEffectMusic(boolean bOn){
		G.putValue("effect_music", bOn);
    }
    
    public static boolean getEffectMusic(){
    	return G.getBooleanValue("effect_music", false);
    }
    
    /**
     * A mode other than modeBlaster or ModeBumper writes nothing.
     */
    public static void setStartLevel(int index) {
    	if (G.gameMode == G.GameMode.modeBlaster)
    	   G.putValue("curLevel", index);
    	else if (G.gameMode == G.GameMode.ModeBumper)
    		G.putValue("curLevelBumper", index);
    }
    
    /**
     * Stays 0 for any other mode.
     */
    public static int getStartLevel() {
    	int res = 0;
    	if (G.gameMode == G.GameMode.modeBlaster)
    	  res = G.getIntValue("curLevel", 0);
    	else if (G.gameMode == G.GameMode.ModeBumper)
    	  res = G.getIntValue("curLevelBumper", 0);
    	
    	return res;
    }
    
    /**
     * Turns the stored zero-based index into a one-based level whatever the mode, so a stored 0
     * reads as level 1.
     */
    public static int getLevel() {
    	return G.getIntValue("curLevel", 0) + 1;
    }
    
    public static int getLevelBumper() {
    	return G.getIntValue("curLevelBumper", 0) + 1;
    }
    
}
