// Stand-in for the cocos2d-android engine (no registry serves it): a menu entry that steps through
// its items on each tap, before its method is called.
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem {
    private final CCMenuItem[] subItems;
    private int selectedIndex_;

    private CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
        super(target, selector);
        subItems = items;
        setSelectedIndex(0);
    }

    public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
        return new CCMenuItemToggle(target, selector, items);
    }

    public void setSelectedIndex(int index) {
        selectedIndex_ = index;
        // The chosen item is not added as a child in this stub; cocos2d-android swaps it in as the
        // shown child and only then takes its size.
        contentSize_ = subItems[index].getContentSize();
    }

    public int selectedIndex() {
        return selectedIndex_;
    }

    @Override
    public void activate() {
        setSelectedIndex((selectedIndex_ + 1) % subItems.length);
        super.activate();
    }
}
