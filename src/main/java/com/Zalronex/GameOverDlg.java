/*
 * Game-over dialog with a screen-scaled background and one button whose image and handler depend
 * on G.gameMode. In blaster mode the button shows replay and calls onReplayLevel; otherwise it
 * shows new game and calls onNewGame. Both handlers play the click sound, call onGameOver on the
 * GameLayer parent and remove the dialog, so the parent decides what happens next.
 */
package com.Zalronex;

import com.alienstrategymadness.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GameOverDlg extends CCLayer {
	SoundManager m_soundManager = SoundManager.sharedSoundManager();
	
	public GameOverDlg() {
		drawImages();
		drawButtons();
	}
	
	public void drawImages() { 
		CGSize size = CCDirector.sharedDirector().winSize();
		
		// The background is a menu item with no target, centred through its own menu. Scaling X
		// and Y separately stretches it to the screen.
		CCMenuItemImage back = CCMenuItemImage.item("game_over_back.png", "game_over_back.png");
		// scale to screen
		back.setScaleX(G.scaled_width);
		back.setScaleY(G.scaled_height);
		
		CCMenu m = CCMenu.menu(back);
		m.setPosition(CGPoint.ccp(size.width / 2, size.height / 2));
		addChild(m);
	}
	
	public void drawButtons() {		
		if( G.gameMode == G.GameMode.modeBlaster ) { 
			CCMenuItemImage btnOK = CCMenuItemImage.item("btn_replay_1.png", "btn_replay_2.png", this, "onReplayLevel");	
			// scale to screen
			btnOK.setScaleX(G.scaled_width);
			btnOK.setScaleY(G.scaled_height);
			
			CCMenu m = CCMenu.menu(btnOK);
			// Both branches place their button at the same point, so only the image and handler
			// change between modes.
			m.setPosition(CGPoint.ccp(160 * G.scaled_width, 130 * G.scaled_height));
			addChild(m);
		}
		else {			
			CCMenuItemImage btnOK = CCMenuItemImage.item("btn_newgame_1.png", "btn_newgame_2.png", this, "onNewGame");			
			// scale to screen
			btnOK.setScaleX(G.scaled_width);
			btnOK.setScaleY(G.scaled_height);
			
			CCMenu m = CCMenu.menu(btnOK);
			m.setPosition(CGPoint.ccp(160 * G.scaled_width, 130 * G.scaled_height));
			addChild(m);
		}		
	}
	
	public void onReplayLevel(Object sender) {
		m_soundManager.playEffect(R.raw.click_button);
		
		// The cast needs the parent to be a GameLayer. The call matches onNewGame, so the two
		// buttons differ only in image.
		GameLayer game = (GameLayer)parent_;
		game.onGameOver();
        this.removeFromParentAndCleanup(true);			
	}
	
	public void onNewGame(Object sender) {
		m_soundManager.playEffect(R.raw.click_button);
		
		GameLayer game = (GameLayer)parent_;
		game.onGameOver();
        this.removeFromParentAndCleanup(true);		
	}
}
