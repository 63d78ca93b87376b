// Stand-in for the cocos2d-android engine (no registry serves it): the root of what the director
// runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/**
 * Content size stays zero in this stub; cocos2d-android gives a new scene the window's size.
 */
public class CCScene extends CCNode {
    public static CCScene node() {
        return new CCScene();
    }
}
