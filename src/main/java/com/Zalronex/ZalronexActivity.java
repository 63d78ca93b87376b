/*
 * Android activity that hosts the cocos2d view and rebuilds the engine on each resume. onCreate
 * only makes a fullscreen GL view. onResume runs its steps in order: settings store, attaching the
 * director, screen scale, default values, sound, then a logo scene. The logo layer replaces itself
 * with the main menu after 40 frames. onPause and onDestroy clear textures and actions, end the
 * director and release sound.
 */
package com.Zalronex;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;

public class ZalronexActivity extends Activity {
	
    // ===========================================================
    // Fields
    // ===========================================================

    private CCGLSurfaceView mGLSurfaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mGLSurfaceView = new CCGLSurfaceView(this);
        setContentView(mGLSurfaceView); 
    }
    
    // The engine is set up on every resume, because onPause ends it, even when no stop and
    // start came between.
    @Override
	protected void onResume() {
		super.onResume();
		
		// Must come before defineUserDefaults, which reads G.m_settings, and MODE_PRIVATE keeps
		// the file to this app.
		G.m_settings  = CCDirector.sharedDirector().getActivity().getSharedPreferences("zalronex_settings", android.content.Context.MODE_PRIVATE);
		
		// attach the OpenGL view to a window
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		// Runs before any layer is built, because the logo layer centres itself on G.camera_width
		// and G.camera_height.
		getScaledCoordinate();
		
		AppSettings.defineUserDefaults();
		SoundManager.initialize();

		CCScene scene = CCScene.node();
		scene.addChild(new logoLayer());
		CCDirector.sharedDirector().runWithScene(scene);
		CCDirector.sharedDirector().resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing ends the director, drops all textures and actions, and releases sounds; onResume
		// sets them up again.
		CCDirector.sharedDirector().pause();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCActionManager.sharedManager().removeAllActions();
		CCDirector.sharedDirector().end();
		
		SoundManager.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCActionManager.sharedManager().removeAllActions();
		CCDirector.sharedDirector().end();
		
		SoundManager.release();
	}

	/**
	 * Scales against a 320 by 480 layout: a 480 by 800 screen gives 1.5 across and about 1.667
	 * down.
	 */
	private void getScaledCoordinate() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		G.camera_width = metrics.widthPixels;
		G.camera_height = metrics.heightPixels;
		
		G.scaled_width = G.camera_width / 320.0f;
		G.scaled_height = G.camera_height / 480.0f;
	}
	
	/**
	 * Splash layer that counts its own draw calls instead of scheduling a timer.
	 */
	public static class logoLayer extends CCLayer{
		private int nTick;
		
		public logoLayer() {
			nTick = 0;
			
			CCSprite splashImgSprite = G.spriteWithFile("Default.png");
			// The position is in raw pixels and the sprite is not scaled, so the image is centred
			// at its own size.
			splashImgSprite.setPosition(G.camera_width / 2, G.camera_height / 2);
			addChild(splashImgSprite);
		}
		
		// switches to the main menu after the splash has been shown for 40 frames
		public void draw(GL10 gl) {
			nTick++;
			if (nTick > 40) {
				CCScene scene = CCScene.node();
		    	scene.addChild(new MainMenuLayer());
			    CCDirector.sharedDirector().replaceScene(scene);
			}
			// The parent draw still runs on the frame that asks for the switch, so the splash is
			// drawn that frame too.
			super.draw(gl); 
		}
	}
}
