// Stand-in for the cocos2d-android engine (no registry serves it): a node showing a texture, or a
// part of it. Nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    protected CCTexture2D texture_;
    protected CGRect rect_;
    protected int opacity_ = 255;

    protected CCSprite() {
        anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
    }

    public CCSprite(String filepath) {
        this();
        texture_ = CCTextureCache.sharedTextureCache().addImage(filepath);
        setTextureRect(CGRect.make(0, 0, texture_.width, texture_.height));
    }

    public void setTexture(CCTexture2D texture) {
        texture_ = texture;
    }

    public CCTexture2D getTexture() {
        return texture_;
    }

    public CGRect getTextureRect() {
        return rect_;
    }

    public void setTextureRect(CGRect rect) {
        rect_ = CGRect.make(rect);
        contentSize_ = CGSize.make(rect.size.width, rect.size.height);
    }

    public void setOpacity(int opacity) {
        opacity_ = opacity;
    }

    public int getOpacity() {
        return opacity_;
    }

    /** Called on every frame once scheduleUpdate() has run; the director finds it by name. */
    public void update(float dt) {
    }
}
