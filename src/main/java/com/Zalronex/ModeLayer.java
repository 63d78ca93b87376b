/*
 * Shows the mode selection screen reached from the main menu, keeping the menu music playing, with
 * two mode buttons and a back button. Choosing a mode stores it in G.gameMode and replaces the
 * scene with a fresh GameLayer. Back replaces it with a new MainMenuLayer. Each of the three
 * handlers uses replaceScene, so none of them leaves this screen on the scene stack.
 */
package com.Zalronex;

import com.alienstrategymadness.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ModeLayer extends CCLayer {
	SoundManager m_soundManager = SoundManager.sharedSoundManager();
	
	public ModeLayer() {
		// This is the same mute check as in MainMenuLayer, keyed on the flag that SettingDlg
		// toggles.
		if (!SoundManager.mbBackgroundMute)
			m_soundManager.playMusic(R.raw.menu_bgm);
	
		CGSize s = CCDirector.sharedDirector().winSize();
		
		CCSprite spr = G.spriteWithFile("logo_back.png");
		spr.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		addChild(spr);
		
		CCSprite sprBtnBack = G.spriteWithFile("btn_back2.png");
		sprBtnBack.setPosition(CGPoint.ccp(G.camera_width * 0.53f, G.camera_height * 0.43f));
		addChild(sprBtnBack);
		
		CCMenu menu = CCMenu.menu();
		addChild(menu);
		
		CCMenuItemImage btn = CCMenuItemImage.item("btn_blaster_0.png", "btn_blaster_1.png", this, "onBlasterMode");
		btn.setScaleX(G.scaled_width);
		btn.setScaleY(G.scaled_height);
		menu.addChild(btn);
		
		btn = CCMenuItemImage.item("btn_bumper_0.png", "btn_bumper_1.png", this, "onBumperMode");
		btn.setScaleX(G.scaled_width);
		btn.setScaleY(G.scaled_height);
		menu.addChild(btn);
		menu.setPosition(CGPoint.ccp(172 * G.scaled_width, 196 * G.scaled_height));
		// Stacks the two mode buttons 33 units apart, blaster above bumper, around the point set
		// just before.
		menu.alignItemsVertically(33);
		
		// A separate menu keeps the back button out of the vertical alignment applied to the mode
		// buttons.
		CCMenu menu1 = CCMenu.menu();
		CCMenuItemImage btn1 = CCMenuItemImage.item("btn_back_1.png", "btn_back_2.png", this, "onBack");
		btn1.setScaleX(G.scaled_width);
		btn1.setScaleY(G.scaled_height);
		menu1.addChild(btn1);
		// Places the back button at 80% of the width and 16% of the height, since camera_height
		// minus 0.84 of it leaves 0.16; for a height of 480 that gives 76.8.
		menu1.setPosition(CGPoint.ccp(G.camera_width * 0.8f, G.camera_height - G.camera_height * 0.84f));
		addChild(menu1);
	}
	
	public void onBlasterMode(Object p) {
		m_soundManager.playEffect(R.raw.click_button);
		// The mode is written to the shared field before the GameLayer is built; nothing else
		// carries the choice into the new scene.
		G.gameMode = G.GameMode.modeBlaster;
		CCScene scene = CCScene.node();
		CCLayer child = new GameLayer();
		scene.addChild(child);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onBumperMode(Object p) {
		m_soundManager.playEffect(R.raw.click_button);
		G.gameMode = G.GameMode.ModeBumper;
		CCScene scene = CCScene.node();
		CCLayer child = new GameLayer();
		scene.addChild(child);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onBack(Object p) {
		m_soundManager.playEffect(R.raw.click_button);
		CCScene scene = CCScene.node();
    	CCLayer child = new MainMenuLayer();
    	scene.addChild(child);
    	CCDirector.sharedDirector().replaceScene(scene);
	}
}
