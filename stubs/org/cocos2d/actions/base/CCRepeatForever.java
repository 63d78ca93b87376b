// Stand-in for the cocos2d-android engine (no registry serves it): runs an action again each time
// it ends, until stopped.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;

    private CCRepeatForever(CCIntervalAction action) {
        other = action;
    }

    public static CCRepeatForever action(CCIntervalAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        other.startWithTarget(node);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        // Time past the action's end is dropped in this stub, while cocos2d-android steps the
        // restarted action with it.
        if (other.isDone()) other.startWithTarget(target);
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
