/*
 * Holds the app-wide static state that the screens read and write: the SharedPreferences behind
 * the int and boolean getters and setters, the camera size, the per-axis scale applied by
 * spriteWithFile, the current game mode, and the state enums. m_settings must be assigned before
 * any getter or setter runs, as AppSettingsTest does in its setup.
 */
package com.Zalronex;

import android.content.SharedPreferences;

import org.cocos2d.nodes.CCSprite;

/**
 * Globals shared by the screens: the stored settings, the screen size with its scale from the
 * 320x480 design, the game mode and the state enums.
 */
public class G {
	public static SharedPreferences m_settings;

	public static float camera_width;
	public static float camera_height;
	/**
	 * scaled_width and scaled_height are used as the sprite's X and Y scale, so the two axes can
	 * stretch by different amounts.
	 */
	public static float scaled_width;
	public static float scaled_height;

	public enum GameMode { modeBlaster, ModeBumper }
	public static GameMode gameMode;

	public enum AnimateState {
		stateIdle, stateStartAnimating, stateThrowing, stateThrowCompleted, stateRemoving,
		stateRemoveCompleted, stateMoving, stateMoveCompleted, stateResuffling,
		stateResuffleCompleted, stateSuccessAnimating, stateFailAnimating, statePause
	}

	// The ordinals are the states SlingShotSprite.setState switches on.
	public enum SSState { stateNone, stateLoad, stateStretch }

	public enum stateBird { stateShow, stateHide }

	public enum kTag { kTagItemBirdAni, kTagRemoveBirdAni }

	/**
	 * SharedPreferences returns defValue when the key has never been stored.
	 */
	public static int getIntValue(String key, int defValue) {
		return m_settings.getInt(key, defValue);
	}

	public static boolean getBooleanValue(String key, boolean defValue) {
		return m_settings.getBoolean(key, defValue);
	}

	public static void putValue(String key, int value) {
		// commit writes synchronously before returning, so a value read right after this call is
		// the new one.
		m_settings.edit().putInt(key, value).commit();
	}

	public static void putValue(String key, boolean value) {
		m_settings.edit().putBoolean(key, value).commit();
	}

	// A sprite of the image asset, scaled from the design size to the screen.
	public static CCSprite spriteWithFile(String name) {
		CCSprite sprite = new CCSprite(name);
		sprite.setScaleX(scaled_width);
		sprite.setScaleY(scaled_height);
		return sprite;
	}
}
