// Stand-in for the cocos2d-android engine (no registry serves it): a menu entry that calls a public
// method of its target, found by name, with itself as the sender.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

import java.lang.reflect.InvocationTargetException;

public class CCMenuItem extends CCNode {
    protected Object targetCallback;
    protected String selector;

    protected CCMenuItem(Object target, String selector) {
        targetCallback = target;
        this.selector = selector;
        anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
    }

    public void activate() {
        if (targetCallback == null || selector == null) return;
        try {
            targetCallback.getClass().getMethod(selector, Object.class).invoke(targetCallback, this);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("no public method " + selector + "(Object)", e);
        }
    }

    /** Whether a point of the window falls on this item as it is placed and scaled. */
    public boolean containsPoint(CGPoint pt) {
        CGPoint a = convertToWorldSpace(0, 0);
        CGPoint b = convertToWorldSpace(contentSize_.width, contentSize_.height);
        return pt.x >= Math.min(a.x, b.x) && pt.x <= Math.max(a.x, b.x)
                && pt.y >= Math.min(a.y, b.y) && pt.y <= Math.max(a.y, b.y);
    }
}
