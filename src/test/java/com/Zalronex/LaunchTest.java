/*
 * Checks the launch path: the splash logoLayer is showing 10 frames in, and by frame 45 the main
 * menu shows its three buttons with the menu music playing.
 */
package com.Zalronex;

import static org.junit.Assert.*;

import com.alienstrategymadness.R;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void splashGivesWayToMainMenuWithMusic() {
		launch();
		frames(10);
		assertTrue(layer() instanceof ZalronexActivity.logoLayer);
		frames(35);
		assertTrue(layer() instanceof MainMenuLayer);
		assertNotNull(item(layer(), "onPlay"));
		assertNotNull(item(layer(), "onSetting"));
		assertNotNull(item(layer(), "onScore"));
		SoundManager sound = SoundManager.sharedSoundManager();
		assertEquals(R.raw.menu_bgm, sound.mMusicId);
		assertTrue(sound.mMusicPlayer.isPlaying());
	}
}
