// Stand-in for the cocos2d-android engine (no registry serves it): the scene-graph node. Nothing is
// drawn; the director walks these nodes for updates, actions, draw calls and touches.
package org.cocos2d.nodes;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class CCNode {
    public CCNode parent_;
    public ArrayList<CCNode> children_ = new ArrayList<>();
    public float scaleX_ = 1, scaleY_ = 1;
    protected CGPoint position_ = CGPoint.zero();
    protected CGPoint anchorPoint_ = CGPoint.zero();
    protected CGSize contentSize_ = CGSize.make(0, 0);
    protected boolean visible_ = true;
    protected boolean isRunning_;
    boolean updateScheduled_;
    private int zOrder_;
    private int tag_ = -1;

    public CCNode addChild(CCNode child) {
        return addChild(child, 0, child.tag_);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag_);
    }

    /** Children are kept in drawing order: by z, then in the order they were added. */
    public CCNode addChild(CCNode child, int z, int tag) {
        child.zOrder_ = z;
        child.tag_ = tag;
        // A child that already has a parent is taken in this stub and stays listed by the old
        // parent, while cocos2d-android asserts that it has none.
        child.parent_ = this;
        int i = children_.size();
        while (i > 0 && children_.get(i - 1).zOrder_ > z) i--;
        children_.add(i, child);
        if (isRunning_) child.onEnter();
        return this;
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children_)
            if (child.tag_ == tag) return child;
        return null;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (!children_.remove(child)) return;
        if (isRunning_) child.onExit();
        if (cleanup) child.cleanup();
        child.parent_ = null;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent_ != null) parent_.removeChild(this, cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<>(children_))
            removeChild(child, cleanup);
    }

    /** Stops the actions and the update of this node and all below it. */
    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        for (CCNode child : new ArrayList<>(children_))
            child.cleanup();
    }

    public void setPosition(CGPoint pos) {
        position_ = CGPoint.ccp(pos.x, pos.y);
    }

    public void setPosition(float x, float y) {
        position_ = CGPoint.ccp(x, y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position_.x, position_.y);
    }

    public void setAnchorPoint(CGPoint pt) {
        anchorPoint_ = CGPoint.ccp(pt.x, pt.y);
    }

    public CGSize getContentSize() {
        return contentSize_;
    }

    public void setScale(float s) {
        scaleX_ = scaleY_ = s;
    }

    public void setScaleX(float s) {
        scaleX_ = s;
    }

    public void setScaleY(float s) {
        scaleY_ = s;
    }

    public void setVisible(boolean v) {
        visible_ = v;
    }

    public boolean getVisible() {
        return visible_;
    }

    public CCAction runAction(CCAction action) {
        CCActionManager.sharedManager().addAction(action, this);
        return action;
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActionsFromTarget(this);
    }

    /** The director then calls this node's update(float), found by name, on every frame. */
    public void scheduleUpdate() {
        updateScheduled_ = true;
    }

    public void unscheduleAllSelectors() {
        updateScheduled_ = false;
    }

    public void onEnter() {
        isRunning_ = true;
        for (CCNode child : new ArrayList<>(children_))
            child.onEnter();
    }

    public void onExit() {
        isRunning_ = false;
        for (CCNode child : new ArrayList<>(children_))
            child.onExit();
    }

    public boolean isRunning() {
        return isRunning_;
    }

    public void draw(GL10 gl) {
    }

    /** Calls draw on this node, then on its children, while they are visible. */
    public void visit(GL10 gl) {
        if (!visible_) return;
        // Children with a negative z are visited after this draw in this stub, while
        // cocos2d-android visits them before the node draws itself.
        draw(gl);
        for (CCNode child : new ArrayList<>(children_))
            child.visit(gl);
    }

    /** The position of a point of this node's space in the window, through every parent. */
    public CGPoint convertToWorldSpace(float x, float y) {
        CGPoint pt = CGPoint.ccp(position_.x + (x - anchorPoint_.x * contentSize_.width) * scaleX_,
                position_.y + (y - anchorPoint_.y * contentSize_.height) * scaleY_);
        return parent_ == null ? pt : parent_.convertToWorldSpace(pt.x, pt.y);
    }
}
