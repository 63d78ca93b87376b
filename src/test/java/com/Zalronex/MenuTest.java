/*
 * End-to-end tests of the menu screens. Each main-menu button opens its screen with a click sound,
 * and its back or OK button returns to the same scene. The settings toggles mute and store music
 * and effects. Stored values hold across a relaunch, and the high-score screen lists the stored
 * numbers. Leaving the app ends the engine, and returning starts over at the splash.
 */
package com.Zalronex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.alienstrategymadness.R;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import java.util.ArrayList;

public class MenuTest extends AppTest {

	static CCScene running() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	@Test
	public void mainMenuButtonsOpenTheirScreensWithAClick() {
		launchToMenu();
		CCScene menu = running();
		tap(layer(), "onSetting");
		assertTrue(layer() instanceof SettingDlg);
		assertTrue(played(R.raw.click_button));
		tap(layer(), "onOK");
		// The settings and score screens return to the same main-menu scene object.
		assertSame(menu, running());
		tap(layer(), "onScore");
		assertTrue(layer() instanceof HighScoreLayer);
		tap(layer(), "onBack");
		assertSame(menu, running());
		tap(layer(), "onPlay");
		assertTrue(layer() instanceof ModeLayer);
		// The menu music keeps playing into the mode screen.
		assertTrue(musicPlaying(R.raw.menu_bgm));
	}

	@Test
	public void settingsTogglesMuteStoreAndSilence() {
		launchToMenu();
		tap(layer(), "onSetting");
		CCMenuItemToggle music = (CCMenuItemToggle) item(layer(), "onCheck");
		CCMenuItemToggle effects = ((SettingDlg) layer()).m_btnEffect;
		// Index 1 means on and 0 means off; with no stored settings, both are on.
		assertEquals(1, music.selectedIndex());
		assertEquals(1, effects.selectedIndex());

		// The toggle is tapped at its own position, taken as screen coordinates.
		tap(music.getPosition().x, music.getPosition().y);
		assertEquals(0, music.selectedIndex());
		assertTrue(SoundManager.mbBackgroundMute);
		// Turning music off pauses the player and stores false; turning it on resumes menu_bgm and
		// stores true.
		assertFalse(SoundManager.sharedSoundManager().mMusicPlayer.isPlaying());
		assertFalse(AppSettings.getBackgroundMusic());
		tap(music.getPosition().x, music.getPosition().y);
		assertTrue(musicPlaying(R.raw.menu_bgm));
		assertTrue(AppSettings.getBackgroundMusic());

		tap(effects.getPosition().x, effects.getPosition().y);
		assertTrue(SoundManager.mbEffectMute);
		assertFalse(AppSettings.getEffectMusic());
		// Clearing the played record lets the check below see only clicks made while effects are
		// muted.
		shadowOf(SoundManager.sharedSoundManager().mSoundPool).clearPlayed();
		tap(layer(), "onOK");
		tap(layer(), "onScore");
		assertTrue(layer() instanceof HighScoreLayer);
		assertFalse(played(R.raw.click_button));
		tap(layer(), "onBack");
		tap(layer(), "onSetting");
		tap(((SettingDlg) layer()).m_btnEffect.getPosition().x, ((SettingDlg) layer()).m_btnEffect.getPosition().y);
		assertFalse(SoundManager.mbEffectMute);
		assertTrue(AppSettings.getEffectMusic());
	}

	@Test
	public void storedMuteAndLevelHoldOnNextStart() {
		launchToMenu();
		G.putValue("curLevel", 3);
		tap(layer(), "onSetting");
		CCMenuItemToggle music = ((SettingDlg) layer()).m_btnBGM;
		tap(music.getPosition().x, music.getPosition().y);
		// A full teardown followed by launchToMenu creates a new activity, while the stored
		// preferences carry over.
		controller.pause().stop().destroy();

		launchToMenu();
		assertTrue(SoundManager.mbBackgroundMute);
		// With music muted at start, no MediaPlayer is ever created.
		assertNull(SoundManager.sharedSoundManager().mMusicPlayer);
		assertEquals(3, G.getIntValue("curLevel", 0));
		tap(layer(), "onSetting");
		assertEquals(0, ((SettingDlg) layer()).m_btnBGM.selectedIndex());
	}

	@Test
	public void highScoreShowsStoredScoresAndLevels() {
		launchToMenu();
		G.putValue("score", 12);
		G.putValue("curLevel", 3);
		G.putValue("scoreBumper", 40);
		G.putValue("curLevelBumper", 1);
		tap(layer(), "onScore");
		ArrayList<String> shown = new ArrayList<>();
		for (CCNode child : layer().children_)
			if (child instanceof CCLabel) shown.add(((CCLabel) child).getString());
		// Labels are listed in child order: blaster score, bumper score, then the two levels shown
		// one above their stored values, so 3 becomes 4 and 1 becomes 2.
		assertEquals(java.util.Arrays.asList("12", "40", "4", "2"), shown);
		tap(layer(), "onBack");
		assertTrue(layer() instanceof MainMenuLayer);
	}

	@Test
	public void modeScreenStartsEachModeOrGoesBack() {
		launchToMenu();
		CCNode menu = layer();
		tap(layer(), "onPlay");
		tap(layer(), "onBack");
		assertTrue(layer() instanceof MainMenuLayer);
		// Back from the mode screen builds a new main-menu layer rather than returning the old
		// one.
		assertNotSame(menu, layer());

		tap(layer(), "onPlay");
		tap(layer(), "onBlasterMode");
		assertTrue(layer() instanceof GameLayer);
		assertEquals(G.GameMode.modeBlaster, G.gameMode);
		assertTrue(musicPlaying(R.raw.game_bgm));
		controller.pause().stop().destroy();

		launchToMenu();
		tap(layer(), "onPlay");
		tap(layer(), "onBumperMode");
		assertTrue(layer() instanceof GameLayer);
		assertEquals(G.GameMode.ModeBumper, G.gameMode);
		assertNotNull(((GameLayer) layer()).m_pTimerBar);
	}

	@Test
	public void leavingEndsEngineAndComingBackStartsAtSplash() {
		launchToMenu();
		// Pausing alone ends the running scene and releases the SoundManager.
		controller.pause();
		assertNull(running());
		assertNull(SoundManager.sharedSoundManager());
		// Coming back starts over: the splash shows after 5 frames and the menu after 40 more,
		// with its music.
		controller.stop().restart().start().resume();
		frames(5);
		assertTrue(layer() instanceof ZalronexActivity.logoLayer);
		frames(40);
		assertTrue(layer() instanceof MainMenuLayer);
		assertTrue(musicPlaying(R.raw.menu_bgm));
		// A pause with no stop, as under a dialog, comes back the same way.
		controller.pause().resume();
		frames(45);
		assertTrue(layer() instanceof MainMenuLayer);
		assertTrue(musicPlaying(R.raw.menu_bgm));
		controller.pause().stop().destroy();
		// Clearing controller makes the @After teardown skip a second destroy.
		controller = null;
		assertNull(running());
	}
}
