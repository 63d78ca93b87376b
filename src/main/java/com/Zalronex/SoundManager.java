/*
 * Plays the game's sound through one shared instance: initialize creates it for the director's
 * activity, and release tears it down. sharedSoundManager returns null before initialize and after
 * release. Effects are preloaded into a SoundPool keyed by raw resource id. Music runs on one
 * looping MediaPlayer, which is replaced only when a different id is asked for. The mute flags are
 * static, so they outlive release.
 */
package com.Zalronex;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.alienstrategymadness.R;

import org.cocos2d.nodes.CCDirector;

import java.util.HashMap;

/**
 * Music (one looping MediaPlayer) and effects (a SoundPool) for the director's activity. The mute
 * flags are read from the stored settings when it is set up.
 */
public class SoundManager {
	public static boolean mbBackgroundMute;
	public static boolean mbEffectMute;

	private static SoundManager _sharedManager;

	private final Activity mActivity;
	final SoundPool mSoundPool;
	/**
	 * Maps a raw resource id to the sample id that SoundPool.load returned. Only the five ids
	 * loaded in the constructor have an entry.
	 */
	private final HashMap<Integer, Integer> mSoundIds = new HashMap<Integer, Integer>();
	MediaPlayer mMusicPlayer;
	int mMusicId;

	private SoundManager(Activity activity) {
		mActivity = activity;
		// At most four effects sound at once; the USAGE_GAME attributes route them as game audio.
		mSoundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME).build()).build();
		for (int id : new int[] { R.raw.click_button, R.raw.success, R.raw.fail, R.raw.shoot, R.raw.dead })
			mSoundIds.put(id, mSoundPool.load(activity, id, 1));
	}

	public static void initialize() {
		_sharedManager = new SoundManager(CCDirector.sharedDirector().getActivity());
		// The mute flags are the inverse of the stored on/off settings.
		mbBackgroundMute = !AppSettings.getBackgroundMusic();
		mbEffectMute = !AppSettings.getEffectMusic();
	}

	public static void release() {
		if (_sharedManager == null) return;
		if (_sharedManager.mMusicPlayer != null) _sharedManager.mMusicPlayer.release();
		_sharedManager.mSoundPool.release();
		_sharedManager = null;
	}

	public static SoundManager sharedSoundManager() {
		return _sharedManager;
	}

	// Starts the looping music; the music already playing goes on.
	public void playMusic(int rawId) {
		// The same id as the current music resumes a paused player instead of restarting the track
		// from the beginning.
		if (mMusicPlayer != null && mMusicId == rawId) {
			if (!mMusicPlayer.isPlaying()) mMusicPlayer.start();
			return;
		}
		if (mMusicPlayer != null) mMusicPlayer.release();
		mMusicId = rawId;
		mMusicPlayer = MediaPlayer.create(mActivity, rawId);
		// MediaPlayer.create returns null when it cannot prepare the resource, and then no music
		// plays.
		if (mMusicPlayer == null) return;
		mMusicPlayer.setLooping(true);
		mMusicPlayer.start();
	}

	public void pauseMusic() {
		if (mMusicPlayer != null && mMusicPlayer.isPlaying()) mMusicPlayer.pause();
	}

	public void resumeMusic() {
		if (mMusicPlayer != null && !mMusicPlayer.isPlaying()) mMusicPlayer.start();
	}

	public void playEffect(int rawId) {
		if (mbEffectMute) return;
		// The arguments are full left and right volume, priority 1, no loop and normal rate.
		mSoundPool.play(mSoundIds.get(rawId), 1, 1, 1, 0, 1);
	}

	public void setEffectMute(boolean bMute) {
		// Only the runtime flag changes here; the stored setting is left as it is.
		mbEffectMute = bMute;
	}
}
