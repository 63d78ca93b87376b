// Stand-in for the cocos2d-android engine (no registry serves it): raises a sprite's opacity to full.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCSprite;

public class CCFadeIn extends CCIntervalAction {
    private CCFadeIn(float d) {
        super(d);
    }

    public static CCFadeIn action(float d) {
        return new CCFadeIn(d);
    }

    @Override
    public void update(float t) {
        ((CCSprite) target).setOpacity((int) (255 * t));
    }
}
