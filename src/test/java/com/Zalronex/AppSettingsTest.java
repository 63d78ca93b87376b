/*
 * Checks AppSettings' stored values against real SharedPreferences under Robolectric. The bumper
 * high score is replaced only by a higher one, and the start level is kept separately per game
 * mode. The setup points G.m_settings at a preferences file, because AppSettings reads through it.
 */
package com.Zalronex;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Before
	public void settings() {
		G.m_settings = RuntimeEnvironment.getApplication().getSharedPreferences("zalronex_settings", 0);
	}

	@Test
	public void bumperScoreIsKeptOnlyWhenHigher() {
		assertTrue(AppSettings.setScoreBumper(10));
		assertFalse(AppSettings.setScoreBumper(10));
		assertFalse(AppSettings.setScoreBumper(3));
		assertEquals(10, AppSettings.getScoreBumper());
	}

	@Test
	public void startLevelIsKeptPerModeAndShownFromOne() {
		G.gameMode = G.GameMode.modeBlaster;
		AppSettings.setStartLevel(4);
		G.gameMode = G.GameMode.ModeBumper;
		AppSettings.setStartLevel(2);
		assertEquals(2, AppSettings.getStartLevel());
		G.gameMode = G.GameMode.modeBlaster;
		assertEquals(4, AppSettings.getStartLevel());
		// The level getters show the stored start level plus one: 4 becomes 5, and 2 becomes 3.
		assertEquals(5, AppSettings.getLevel());
		assertEquals(3, AppSettings.getLevelBumper());
		G.gameMode = null;
		AppSettings.setStartLevel(9);
		// With no mode set, the 9 cannot be read back, and getStartLevel gives 0.
		assertEquals(0, AppSettings.getStartLevel());
	}
}
