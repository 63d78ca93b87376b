// Stand-in for the cocos2d-android engine (no registry serves it): an action spread over its
// duration; update(t) gets the part done, from 0 to 1.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
    private float elapsed;

    protected CCIntervalAction(float d) {
        duration = d;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        // The first step after start already adds dt in this stub, while cocos2d-android counts
        // its first tick as zero time.
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    public abstract void update(float t);
}
