// Stand-in for the cocos2d-android engine (no registry serves it): an image's name and size, with
// no GL texture behind it.
package org.cocos2d.opengl;

public class CCTexture2D {
    public String name;
    public int width, height;
}
