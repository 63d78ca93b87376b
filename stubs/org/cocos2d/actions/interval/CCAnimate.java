// Stand-in for the cocos2d-android engine (no registry serves it): shows an animation's frames on a
// sprite, evenly over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

import java.util.ArrayList;

public class CCAnimate extends CCIntervalAction {
    private final ArrayList<CCTexture2D> frames;
    private final boolean restoreOriginalFrame;
    private CCTexture2D original;

    private CCAnimate(float d, CCAnimation anim, boolean restore) {
        super(d);
        frames = anim.frames();
        restoreOriginalFrame = restore;
    }

    public static CCAnimate action(float d, CCAnimation anim, boolean restore) {
        return new CCAnimate(d, anim, restore);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        original = ((CCSprite) node).getTexture();
    }

    @Override
    public void update(float t) {
        // Only the texture changes in this stub, so rect and content size stay as they were;
        // cocos2d-android sets the sprite's whole display frame.
        int i = Math.min((int) (t * frames.size()), frames.size() - 1);
        ((CCSprite) target).setTexture(frames.get(i));
    }

    @Override
    public void stop() {
        if (restoreOriginalFrame) ((CCSprite) target).setTexture(original);
    }
}
