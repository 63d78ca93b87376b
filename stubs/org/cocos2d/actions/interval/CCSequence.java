// Stand-in for the cocos2d-android engine (no registry serves it): runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private int current;

    private CCSequence(CCFiniteTimeAction[] actions) {
        this.actions = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        current = 0;
        if (actions.length > 0) actions[0].startWithTarget(node);
    }

    /** An action that ends starts the next one at once, so instant ones take no frame of their own. */
    @Override
    public void step(float dt) {
        while (current < actions.length) {
            CCFiniteTimeAction action = actions[current];
            action.step(dt);
            if (!action.isDone()) return;
            action.stop();
            // Leftover time of the ended action is dropped in this stub, while cocos2d-android's
            // sequence, driven by the fraction of its whole duration, carries it on.
            dt = 0;
            if (++current < actions.length) actions[current].startWithTarget(target);
        }
    }

    @Override
    public boolean isDone() {
        return current >= actions.length;
    }
}
