// Stand-in for the cocos2d-android engine (no registry serves it): a node that can take touches.
// While isTouchEnabled_ is set and it is in the running scene, the director hands it every touch
// that no menu item takes.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    public boolean isTouchEnabled_;

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }
}
