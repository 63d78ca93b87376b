/*
 * Shows the level-complete dialog, a centred backdrop with one OK button, built in the
 * constructor. It must be added as a child of a GameLayer. Pressing OK plays a click, tells that
 * parent the level succeeded, then detaches the dialog.
 */
package com.Zalronex;

import com.alienstrategymadness.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class LevelSuccessDlg extends CCLayer {
	SoundManager m_soundManager = SoundManager.sharedSoundManager();
	
	public LevelSuccessDlg() {
		drawImages();
		drawButtons();
	}
	
	public void drawImages() {
		CGSize s = CCDirector.sharedDirector().winSize();
		
		// The item has the same image for both states and no callback, so it only displays the
		// backdrop.
		CCMenuItemImage back = CCMenuItemImage.item("game_success_back.png", "game_success_back.png");
		back.setScaleX(G.scaled_width);
		back.setScaleY(G.scaled_height);
		CCMenu menu = CCMenu.menu(back);
		menu.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		addChild(menu);
	}
	
	public void drawButtons() {
		CCMenuItemImage btnOK = CCMenuItemImage.item("btn_ok_1.png", "btn_ok_2.png", this, "onOK");
		btnOK.setScaleX(G.scaled_width);
		btnOK.setScaleY(G.scaled_height);
		CCMenu menu = CCMenu.menu(btnOK);
		menu.setPosition(CGPoint.ccp(160 * G.scaled_width, 130 * G.scaled_height));
		addChild(menu);
	}
	
	public void onOK(Object p) {
		m_soundManager.playEffect(R.raw.click_button);
		// The cast needs this dialog to be a child of a GameLayer; any other parent throws
		// ClassCastException.
		GameLayer parent = (GameLayer)parent_;
		parent.onLevelSuccess();
		removeFromParentAndCleanup(true);
	}	
}
