/*
 * Displays saved records on a full-screen background: normal and bumper scores and levels, read
 * from AppSettings once in the constructor, so the labels do not update while the layer is shown.
 * Each white label sits at 60% of the camera width at its own height, with a font size scaled by
 * screen height. The back button pops the current scene, which expects this screen to have been
 * pushed onto the director's scene stack.
 */
package com.Zalronex;

import com.alienstrategymadness.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class HighScoreLayer extends CCLayer {
	
	int nScore 	   = 0;
	int nLevel 	   = 0;
	int nbumpScore = 0;
	int nbumpLevel = 0;
	
	public HighScoreLayer() {		
		nScore = AppSettings.getScore();
		nbumpScore = AppSettings.getScoreBumper();
		nLevel = AppSettings.getLevel();
		nbumpLevel = AppSettings.getLevelBumper();		
		
		CCSprite back = G.spriteWithFile("high_score.png");
		back.setPosition(G.camera_width/2, G.camera_height/2);
		addChild(back);
		
		CCMenu m = CCMenu.menu();
		CCMenuItemImage btnBack = CCMenuItemImage.item("btn_back_1.png", "btn_back_2.png", this, "onBack");
		m.addChild(btnBack);
		// Puts the back button near the lower-right corner, at 80% of the width and 8% of the
		// height.
		m.setPosition(CGPoint.ccp(G.camera_width * 0.8f, G.camera_height * 0.08f));
		addChild(m);
		
		// score label
		CCLabel lblScore = CCLabel.makeLabel(String.format("%d", nScore), "Imagica", G.scaled_height * 20);
		lblScore.setColor(ccColor3B.ccWHITE);
		lblScore.setPosition(CGPoint.ccp(G.camera_width * 0.6f, G.camera_height * 0.4f));
		addChild(lblScore);
		
		// bumper score label
		CCLabel lblScoreBumper = CCLabel.makeLabel(String.format("%d", nbumpScore), "Imagica", G.scaled_height * 20);
		lblScoreBumper.setColor(ccColor3B.ccWHITE);
		lblScoreBumper.setPosition(CGPoint.ccp(G.camera_width * 0.6f, G.camera_height * 0.21f));
		addChild(lblScoreBumper);
		
		// level label		
		CCLabel lblLevel = CCLabel.makeLabel(String.format("%d", nLevel), "Imagica", G.scaled_height * 20);
		lblLevel.setColor(ccColor3B.ccWHITE);
		lblLevel.setPosition(CGPoint.ccp(G.camera_width * 0.6f, G.camera_height * 0.47f));
		addChild(lblLevel);	
		
		// bumper level label		
		CCLabel lblLevelBumper = CCLabel.makeLabel(String.format("%d", nbumpLevel), "Imagica", G.scaled_height * 20);
		lblLevelBumper.setColor(ccColor3B.ccWHITE);
		lblLevelBumper.setPosition(CGPoint.ccp(G.camera_width * 0.6f, G.camera_height * 0.27f));
		addChild(lblLevelBumper);
	}
	
	public void onBack(Object sender) {
		SoundManager.sharedSoundManager().playEffect(R.raw.click_button);
		// Returns to the scene beneath in the director's stack. The layer is then detached and its
		// actions and scheduled callbacks are cleaned up.
		CCDirector.sharedDirector().popScene();
		this.removeFromParentAndCleanup(true);
	}
}
