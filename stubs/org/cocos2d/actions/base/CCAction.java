// Stand-in for the cocos2d-android engine (no registry serves it): something done to a node over
// the director's frames.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;
    private int tag = -1;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public CCNode getTarget() {
        return target;
    }

    public void startWithTarget(CCNode node) {
        target = node;
    }

    /** Advances the action by dt seconds. */
    public abstract void step(float dt);

    public abstract boolean isDone();

    /**
     * This empty body keeps the target; in cocos2d, the base stop clears the action's target.
     */
    public void stop() {
    }
}
