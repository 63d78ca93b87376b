/*
 * Shows the full-screen game-finish picture with two buttons stacked vertically. New game resets
 * the stored start level and score, hands control to the GameLayer parent through onLevelSuccess
 * and removes the dialog. Main menu replaces the running scene with a new MainMenuLayer.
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

public class GameFinishDlg extends CCLayer {
	SoundManager m_soundManager = SoundManager.sharedSoundManager();
	
	public GameFinishDlg() {
		drawImages();
		drawButtons();
	}
	
	public void drawImages() { 
		CGSize size = CCDirector.sharedDirector().winSize();
			
		// back image
		CCSprite back = G.spriteWithFile("game_finish_back.png");
		back.setPosition(CGPoint.ccp(size.width / 2, size.height / 2));
		addChild(back);
	}
	
	public void drawButtons() {
		CCMenuItemImage btnNewGame = CCMenuItemImage.item("btn_newgame_1.png", "btn_newgame_2.png", this, "onNewGame");
		CCMenuItemImage btnMainMenu = CCMenuItemImage.item("btn_menu_1.png", "btn_menu_2.png", this, "onMainMenu");		
		
		CCMenu m = CCMenu.menu(btnNewGame, btnMainMenu);
		m.setPosition(CGPoint.ccp(160 * G.scaled_width, 85 * G.scaled_height));
		// Stacks the two buttons with 28 units of padding around the menu position set just above.
		m.alignItemsVertically(28);
		addChild(m);
	}	
	
	public void onNewGame(Object sender) {
		m_soundManager.playEffect(R.raw.click_button);
		AppSettings.setStartLevel(0);
		AppSettings.setScore(0);
		
		// The cast needs this dialog to be a child of a GameLayer; any other parent makes it throw
		// ClassCastException.
		GameLayer game = (GameLayer)parent_;		
		game.onLevelSuccess();
        this.removeFromParentAndCleanup(true);			        
	}
	
	public void onMainMenu(Object sender) {		
		m_soundManager.playEffect(R.raw.click_button);
		CCScene scene = CCScene.node();		
		scene.addChild(new MainMenuLayer());		
       	CCDirector.sharedDirector().replaceScene(scene); 
	}
}
