// Stand-in for the cocos2d-android engine (no registry serves it): keeps the running actions and
// steps them on the director's frames, while their node is in the running scene.
package org.cocos2d.actions;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

import java.util.ArrayList;

public class CCActionManager {
    private static final CCActionManager sharedManager = new CCActionManager();
    private final ArrayList<CCAction> actions = new ArrayList<>();

    public static CCActionManager sharedManager() {
        return sharedManager;
    }

    public void addAction(CCAction action, CCNode target) {
        action.startWithTarget(target);
        actions.add(action);
    }

    public void removeAllActionsFromTarget(CCNode target) {
        actions.removeIf(a -> a.getTarget() == target);
    }

    public void removeAllActions() {
        actions.clear();
    }

    public void update(float dt) {
        for (CCAction action : new ArrayList<>(actions)) {
            if (!actions.contains(action) || !action.getTarget().isRunning()) continue;
            action.step(dt);
            if (action.isDone() && actions.remove(action)) action.stop();
        }
    }
}
