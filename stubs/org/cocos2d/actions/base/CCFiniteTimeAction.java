// Stand-in for the cocos2d-android engine (no registry serves it): an action that ends.
package org.cocos2d.actions.base;

/**
 * Content size stays zero in this stub; cocos2d-android gives a new layer the window's size.
 */
public abstract class CCFiniteTimeAction extends CCAction {
    protected float duration;
}
