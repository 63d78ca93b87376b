/*
 * Shows the pause overlay for a running game: a centred backdrop plus a vertical menu with Resume
 * above Main Menu. The overlay is meant to sit as a child of a GameLayer. Resume hands control
 * back to that parent and then removes the overlay.
 */
package com.Zalronex;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PauseLayer extends CCLayer {
	CCScene scene;
		
	public PauseLayer() {
		drawImages();
		drawButtons();
	}
	
	public void drawImages() {
		CGSize s = CCDirector.sharedDirector().winSize();
		
		// The item has one image for both states and no callback, so it only displays the pause
		// backdrop.
		CCMenuItemImage back = CCMenuItemImage.item("game_pause_back.png", "game_pause_back.png");
		back.setScaleX(G.scaled_width);
		back.setScaleY(G.scaled_height);
		CCMenu menu = CCMenu.menu(back);
		menu.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		addChild(menu);
	}
	
	public void drawButtons() {
		CCMenuItemImage btnResume = CCMenuItemImage.item("btn_resume_1.png", "btn_resume_2.png", this, "onResume");
		btnResume.setScaleX(G.scaled_width);
		btnResume.setScaleY(G.scaled_height);
		CCMenuItemImage btnMainMenu = CCMenuItemImage.item("btn_menu_1.png", "btn_menu_2.png", this, "onMainMenu");
		btnMainMenu.setScaleX(G.scaled_width);
		btnMainMenu.setScaleY(G.scaled_height);

		CCMenu menu = CCMenu.menu(btnResume, btnMainMenu);
		menu.setPosition(CGPoint.ccp(160 * G.scaled_width, 200 * G.scaled_height));
		// Stacks Resume over Main Menu 30 units apart, centred on the menu position.
		menu.alignItemsVertically(30);
		addChild(menu);
	}
	
	public void onResume(Object p) {
		GameLayer parent = (GameLayer)parent_;
		// The parent is reached before removal, because removal detaches this node from the
		// GameLayer that parent_ points to.
		parent.onResume(this);
		removeFromParentAndCleanup(true);
	}
	
	public void onMainMenu(Object p) {
		GameLayer parent = new GameLayer();
		parent.onMainMenu(this);
	}
}
