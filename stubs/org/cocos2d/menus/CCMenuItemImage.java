// Stand-in for the cocos2d-android engine (no registry serves it): a menu entry the size of its
// normal image; both images are loaded, neither is drawn.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class CCMenuItemImage extends CCMenuItem {
    private CCMenuItemImage(String normal, String selected, Object target, String selector) {
        super(target, selector);
        contentSize_ = new CCSprite(normal).getContentSize();
        CCTextureCache.sharedTextureCache().addImage(selected);
    }

    public static CCMenuItemImage item(String normal, String selected) {
        return new CCMenuItemImage(normal, selected, null, null);
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(normal, selected, target, selector);
    }
}
