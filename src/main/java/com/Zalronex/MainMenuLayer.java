/*
 * Builds the title screen. It starts menu music unless background music is muted, draws the logo
 * backdrop and a button panel, and stacks Play, Settings and Scores buttons in one menu. Settings
 * and Scores are pushed over this scene, so their own pop comes back here. Play replaces the scene
 * and discards this menu.
 */
package com.Zalronex;

import com.alienstrategymadness.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MainMenuLayer extends CCLayer
{
    SoundManager m_soundManager = SoundManager.sharedSoundManager();
	
	public MainMenuLayer()
	{
		// SettingDlg sets this shared flag from its music check box.
		if (!SoundManager.mbBackgroundMute)
			m_soundManager.playMusic(R.raw.menu_bgm);
		CGSize s = CCDirector.sharedDirector().winSize();
		
		CCSprite spr = G.spriteWithFile("logo_back.png");
		spr.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		addChild(spr);
		
		CCSprite sprBtnBack = G.spriteWithFile("btn_back_3.png");
		sprBtnBack.setPosition(CGPoint.ccp(G.camera_width * 0.5f, G.camera_height * 0.35f));
		addChild(sprBtnBack);
		
		CCMenu menu = CCMenu.menu();
		addChild(menu);
		
		// The selector is a method name given as a string, so it has to match one of the public
		// one-Object handlers below.
		CCMenuItemImage btn = CCMenuItemImage.item("btn_play_1.png", "btn_play_2.png", this, "onPlay");  
		btn.setScaleX(G.scaled_width);
		btn.setScaleY(G.scaled_height);
		menu.addChild(btn);
		
		btn = CCMenuItemImage.item("btn_setting_2.png", "btn_setting_1.png", this, "onSetting");
		btn.setScaleX(G.scaled_width);
		btn.setScaleY(G.scaled_height);
		menu.addChild(btn);
		
		btn = CCMenuItemImage.item("btn_score_1.png", "btn_score_2.png", this, "onScore");
		btn.setScaleX(G.scaled_width);
		btn.setScaleY(G.scaled_height);
		menu.addChild(btn);
		
		menu.setPosition(CGPoint.ccp(160 * G.scaled_width, 165 * G.scaled_height));
		// Stacks the items top to bottom in the order they were added (Play, Settings, Scores), 45
		// units apart, centred on the position set just above.
		menu.alignItemsVertically(45);
	}
	
	public void onScore(Object p) {
    	m_soundManager.playEffect(R.raw.click_button);
		CCScene scene = CCScene.node();
	    CCLayer child = new HighScoreLayer();
	    scene.addChild(child);
	    // pushScene keeps this menu on the scene stack underneath the score screen.
	    CCDirector.sharedDirector().pushScene(scene);
	}
	
	public void onPlay(Object p) {
    	m_soundManager.playEffect(R.raw.click_button);
    	CCScene scene = CCScene.node();
    	CCLayer child = new ModeLayer();
    	scene.addChild(child);
    	// replaceScene drops this scene, so ModeLayer's back button has to build a new
    	// MainMenuLayer.
    	CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onSetting(Object p) {
    	m_soundManager.playEffect(R.raw.click_button);
		CCScene scene = CCScene.node();
		CCNode child = new SettingDlg();
		scene.addChild(child);
		CCDirector.sharedDirector().pushScene(scene);
	}
	
	public void onFaceBook(Object p) {
    	m_soundManager.playEffect(R.raw.click_button);
	}
	
	public void onTwitter(Object p) {
    	m_soundManager.playEffect(R.raw.click_button);
	}
}
