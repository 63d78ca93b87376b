// Stand-in for the cocos2d-android engine (no registry serves it): calls a public method with no
// argument, found by name on its target.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

import java.lang.reflect.InvocationTargetException;

public class CCCallFunc extends CCFiniteTimeAction {
    private final Object callee;
    private final String selector;
    private boolean done;

    private CCCallFunc(Object callee, String selector) {
        this.callee = callee;
        this.selector = selector;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    @Override
    public void step(float dt) {
        // The method runs on the first step in this stub, not at start as in cocos2d-android.
        if (done) return;
        done = true;
        try {
            callee.getClass().getMethod(selector).invoke(callee);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("no public method " + selector + "()", e);
        }
    }

    @Override
    public boolean isDone() {
        return done;
    }
}
