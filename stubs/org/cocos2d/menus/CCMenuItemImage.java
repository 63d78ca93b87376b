// Stand-in for the cocos2d-android engine (no registry serves it): a menu entry shown by one image,
// and by another while it is pressed.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
    private final CCSprite normalImage_, selectedImage_;

    private CCMenuItemImage(String normal, String selected, Object target, String selector) {
        super(target, selector);
        normalImage_ = new CCSprite(normal);
        selectedImage_ = new CCSprite(selected);
        contentSize_ = normalImage_.getContentSize();
    }

    public static CCMenuItemImage item(String normal, String selected) {
        return new CCMenuItemImage(normal, selected, null, null);
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(normal, selected, target, selector);
    }
}
