// Stand-in for the cocos2d-android engine (no registry serves it): lowers a sprite's opacity to none.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCSprite;

public class CCFadeOut extends CCIntervalAction {
    private CCFadeOut(float d) {
        super(d);
    }

    public static CCFadeOut action(float d) {
        return new CCFadeOut(d);
    }

    @Override
    public void update(float t) {
        ((CCSprite) target).setOpacity((int) (255 * (1 - t)));
    }
}
