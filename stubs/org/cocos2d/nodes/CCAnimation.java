// Stand-in for the cocos2d-android engine (no registry serves it): the frames of an animation. The
// image it is named after is its first frame.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

import java.util.ArrayList;

public class CCAnimation {
    private final ArrayList<CCTexture2D> frames = new ArrayList<>();

    public static CCAnimation animation(String name) {
        CCAnimation anim = new CCAnimation();
        // cocos2d-android uses this name only to name the animation and adds no frame.
        anim.addFrame(name);
        return anim;
    }

    public void addFrame(String filename) {
        frames.add(CCTextureCache.sharedTextureCache().addImage(filename));
    }

    public ArrayList<CCTexture2D> frames() {
        return frames;
    }
}
