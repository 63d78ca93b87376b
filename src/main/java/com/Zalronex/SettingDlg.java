/*
 * Shows a settings screen with an OK button and two check boxes, one for background music and one
 * for sound effects. The check boxes start from SoundManager's static mute flags. Each toggle
 * updates that flag, the live SoundManager and the stored AppSettings together. The screen is
 * shown through pushScene, and OK pops back to the scene that pushed it.
 */
package com.Zalronex;

import com.alienstrategymadness.R;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class SettingDlg extends CCNode {
	/**
	 * These static points are computed once, when the class is first loaded, from the G scale
	 * values at that moment; later changes to those values do not move the buttons.
	 */
	public static CGPoint ptOKBtn = CGPoint.ccp(160 * G.scaled_width, 210 * G.scaled_height);
	public static CGPoint ptBGMCheck = CGPoint.ccp(G.scaled_width * 260, 306 * G.scaled_height);
	public static CGPoint ptEffectCheck = CGPoint.ccp(G.scaled_width * 260, 254 * G.scaled_height);
	public static CGPoint ptPadOKBtn = CGPoint.ccp(384 * G.scaled_width, 444 * G.scaled_height);
	public static CGPoint ptPadBGMCheck = CGPoint.ccp(G.scaled_width * 580, 640 * G.scaled_height);
	public static CGPoint ptPadEffectCheck = CGPoint.ccp(G.scaled_width * 580, 540 * G.scaled_height);

	CCMenuItemToggle m_btnBGM;
	CCMenuItemToggle m_btnEffect;
	
	SoundManager m_soundManager = SoundManager.sharedSoundManager();
	
	public SettingDlg() {
		drawImages();
		drawButtons();
	}
	
	public void drawImages() {
		CGSize s = CCDirector.sharedDirector().winSize();
		
		CCMenuItemImage back = CCMenuItemImage.item("setting_back.png", "setting_back.png");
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
		// setScale sets both axes, so it replaces the two scale values just applied and the OK
		// button ends at 0.6 on each axis.
		btnOK.setScale(0.6f);
		
		// Index 0 shows btn_check_1 and means muted; index 1 shows btn_check_2 and means playing.
		// onCheck relies on this mapping.
		m_btnBGM = CCMenuItemToggle.item(this, "onCheck", 
				CCMenuItemImage.item("btn_check_1.png", "btn_check_1.png"),
				CCMenuItemImage.item("btn_check_2.png", "btn_check_2.png")
				);
		m_btnBGM.setScaleX(G.scaled_width);
		m_btnBGM.setScaleY(G.scaled_height);
		// The toggle starts in the state that matches the current flag, so muted music gives index
		// 0.
		m_btnBGM.setSelectedIndex(SoundManager.mbBackgroundMute ? 0 : 1);
		
		m_btnEffect = CCMenuItemToggle.item(this, "onCheck", 
				CCMenuItemImage.item("btn_check_1.png", "btn_check_1.png"),
				CCMenuItemImage.item("btn_check_2.png", "btn_check_2.png")
				);
		m_btnEffect.setScaleX(G.scaled_width);
		m_btnEffect.setScaleY(G.scaled_height);
		m_btnEffect.setSelectedIndex(SoundManager.mbEffectMute ? 0 : 1);
		
		btnOK.setPosition(ptOKBtn);
		m_btnBGM.setPosition(ptBGMCheck);
		m_btnEffect.setPosition(ptEffectCheck);
		
		// Both toggles and OK share one menu placed at the origin, so the point constants act as
		// layer coordinates.
		CCMenu menu = CCMenu.menu(btnOK, m_btnBGM, m_btnEffect);
		menu.setPosition(CGPoint.zero());
		addChild(menu);
	}
	
	public void onOK(Object p) {
		m_soundManager.playEffect(R.raw.click_button);
		// popScene expects this dialog to have been pushed, as MainMenuLayer does, so that a scene
		// lies underneath to return to.
		CCDirector.sharedDirector().popScene();
	}
	
	/**
	 * Both toggles share this handler. p is the toggle that fired, matched by identity, and its
	 * selectedIndex is read as the state just chosen.
	 */
	public void onCheck(Object p) {
		if (p == m_btnBGM) {
			if (m_btnBGM.selectedIndex() == 0) {
				SoundManager.mbBackgroundMute = true;
				// Muting pauses rather than stops, so resumeMusic continues the same track when
				// the box is checked again.
				m_soundManager.pauseMusic();
				AppSettings.setBackgroundMusic(false);
			} else {
				SoundManager.mbBackgroundMute = false;
				m_soundManager.resumeMusic();
				AppSettings.setBackgroundMusic(true);
			}
		} else if (p == m_btnEffect) {
			if (m_btnEffect.selectedIndex() == 0) {
				SoundManager.mbEffectMute = true;
				m_soundManager.setEffectMute(true);
				AppSettings.setEffectMusic(false);
			} else {
				SoundManager.mbEffectMute = false;
				m_soundManager.setEffectMute(false);
				AppSettings.setEffectMusic(true);
			}
		}
	}
}
