// Stand-in for the cocos2d-android engine (no registry serves it): holds menu items and lines them
// up. The director finds the item under a touch.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {

    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        CGSize s = CCDirector.sharedDirector().winSize();
        menu.setPosition(s.width / 2, s.height / 2);
        for (CCMenuItem item : items)
            menu.addChild(item);
        return menu;
    }

    /** Stacks the items top to bottom, centred on the menu's position. */
    public void alignItemsVertically(float padding) {
        float height = -padding;
        for (CCNode item : children_)
            height += item.getContentSize().height * item.scaleY_ + padding;
        float y = height / 2;
        for (CCNode item : children_) {
            float h = item.getContentSize().height * item.scaleY_;
            item.setPosition(0, y - h / 2);
            y -= h + padding;
        }
    }

    /** Lines the items up left to right, centred on the menu's position. */
    public void alignItemsHorizontally(float padding) {
        float width = -padding;
        for (CCNode item : children_)
            width += item.getContentSize().width * item.scaleX_ + padding;
        float x = -width / 2;
        for (CCNode item : children_) {
            float w = item.getContentSize().width * item.scaleX_;
            item.setPosition(x + w / 2, 0);
            x += w + padding;
        }
    }
}
