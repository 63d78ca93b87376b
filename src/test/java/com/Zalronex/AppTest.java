/*
 * Base for the end-to-end tests. It launches ZalronexActivity under Robolectric, advances the
 * paused main looper to drive the engine's frames, and sends MotionEvents to the activity's
 * content view. Helpers find menu items by their selector name through reflection, turn GL
 * coordinates into view coordinates, and read sound state from the shared SoundManager. Subclasses
 * call launch or launchToMenu first. After each test the activity is paused, stopped and
 * destroyed.
 */
package com.Zalronex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/** Runs the app as a user does: launched under Robolectric, driven by frames and taps on its view. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<ZalronexActivity> controller;

	@Before
	public void mediaInfo() {
		// Every media source reports a 1000 ms duration with no preparation delay, so
		// MediaPlayer.create succeeds and music can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void close() {
		// A test that tore the activity down itself sets controller to null, and the teardown is
		// then skipped.
		if (controller != null) controller.pause().stop().destroy();
	}

	void launch() {
		controller = Robolectric.buildActivity(ZalronexActivity.class).setup();
	}

	/** Launches, then runs past the splash's 40 frames to the main menu. */
	void launchToMenu() {
		launch();
		frames(45);
	}

	static void frames(int n) {
		// One frame is counted as 16 ms, so frames(45) idles the looper for 720 ms.
		seconds(0.016 * n);
	}

	static void seconds(double s) {
		// idleFor runs every task posted to the main looper within that span; the cast drops any
		// fraction of a millisecond.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (s * 1000)));
	}

	static CCNode layer() {
		// The running scene's first child is taken as the current screen's layer.
		return CCDirector.sharedDirector().getRunningScene().children_.get(0);
	}

	/** A touch at a point of the game's (GL) coordinates, sent to the activity's view. */
	void touch(int action, float x, float y) {
		View view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// GL's y axis runs up from the bottom and the view's runs down from the top, so y is
		// mirrored against the window height: in a 480-high window, GL y 40 becomes view y 440.
		float viewY = CCDirector.sharedDirector().winSize().height - y;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, viewY, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Two frames let the engine handle the touch before the caller checks the result.
		frames(2);
	}

	/** Taps the middle of the menu item whose selector has this name, below the node. */
	void tap(CCNode root, String selector) {
		CCMenuItem item = item(root, selector);
		// The item's centre is converted from its own space to world space, which tap takes as GL
		// coordinates.
		CGPoint c = item.convertToWorldSpace(item.getContentSize().width / 2, item.getContentSize().height / 2);
		tap(c.x, c.y);
	}

	static boolean played(int rawId) {
		return shadowOf(SoundManager.sharedSoundManager().mSoundPool).wasResourcePlayed(rawId);
	}

	static boolean musicPlaying(int rawId) {
		SoundManager sound = SoundManager.sharedSoundManager();
		// This assumes music has started: with no player, the isPlaying call throws.
		return sound.mMusicId == rawId && sound.mMusicPlayer.isPlaying();
	}

	static CCMenuItem item(CCNode node, String selector) {
		try {
			// The private field selector of CCMenuItem is read by reflection; if the field is
			// missing, the test fails with an AssertionError.
			Field f = CCMenuItem.class.getDeclaredField("selector");
			f.setAccessible(true);
			if (node instanceof CCMenuItem && selector.equals(f.get(node))) return (CCMenuItem) node;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// The search is depth-first in child order and returns the first match, or null when
		// nothing matches.
		for (CCNode child : node.children_) {
			CCMenuItem item = item(child, selector);
			if (item != null) return item;
		}
		return null;
	}
}
