// Stand-in for the cocos2d-android engine (no registry serves it): scales a node to a factor.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
    private final float end;
    private float startX, startY;

    private CCScaleTo(float d, float s) {
        super(d);
        end = s;
    }

    public static CCScaleTo action(float d, float s) {
        return new CCScaleTo(d, s);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        startX = node.scaleX_;
        startY = node.scaleY_;
    }

    @Override
    public void update(float t) {
        target.setScaleX(startX + (end - startX) * t);
        target.setScaleY(startY + (end - startY) * t);
    }
}
