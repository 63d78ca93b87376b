/*
 * Sprite that swaps its texture by an integer state: state 0 uses slingshot_1.png, and states 1
 * and 2 use slingshot_2.png.
 */
package com.Zalronex;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class SlingShotSprite extends CCSprite {
	int state = 0;
		
	public SlingShotSprite(String filepath) {
		super(filepath);
	}
	
	public void setState(int _state) {
		// Repeating the current state returns early, so the texture is not set again on every
		// call.
		if (state == _state) return;
		state = _state;
		CCTexture2D tex = new CCTexture2D();
		switch (state) {
		case 0:
			tex = CCTextureCache.sharedTextureCache().addImage("slingshot_1.png");
			break;
		case 1:
		case 2:
			tex = CCTextureCache.sharedTextureCache().addImage("slingshot_2.png");
			break;
		}
		setTexture(tex);
	}
}
