// Stand-in for the cocos2d-android engine (no registry serves it): runs the scenes on the main
// thread, about 60 frames a second, with no GL. A frame switches to a pending scene, calls update(dt)
// of the running scene's scheduled nodes, steps the actions, then calls draw of the visible nodes.
// Touches from the view go to the topmost menu item under the finger, or else to the touch-enabled
// layers of the running scene.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class CCDirector {
    private static final CCDirector sharedDirector = new CCDirector();
    private static final long FRAME_MS = 16;

    private Activity theApp;
    private View view;
    private Handler handler;
    private boolean ticking;
    private long lastTime;
    private final ArrayList<CCScene> scenesStack = new ArrayList<>();
    private CCScene runningScene, nextScene;
    private boolean sendCleanupToScene;
    private CCMenuItem touchedItem;
    private boolean touchToLayers;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!ticking) return;
            handler.postDelayed(this, FRAME_MS);
            drawScene();
        }
    };

    public static CCDirector sharedDirector() {
        return sharedDirector;
    }

    public Activity getActivity() {
        return theApp;
    }

    public void setActivity(Activity activity) {
        theApp = activity;
    }

    public void attachInView(View v) {
        view = v;
        startAnimation();
    }

    private void startAnimation() {
        if (ticking || view == null) return;
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        ticking = true;
        lastTime = -1;
        handler.postDelayed(frame, FRAME_MS);
    }

    private void stopAnimation() {
        ticking = false;
        if (handler != null) handler.removeCallbacks(frame);
    }

    public void pause() {
        // Frames stop altogether in this stub, while cocos2d-android keeps drawing at a slow rate
        // and only halts scheduled updates and actions until resume.
        stopAnimation();
    }

    public void resume() {
        startAnimation();
    }

    /** Stops the frames and drops every scene. */
    public void end() {
        stopAnimation();
        if (runningScene != null) runningScene.onExit();
        for (CCScene scene : scenesStack) scene.cleanup();
        if (runningScene != null) runningScene.cleanup();
        scenesStack.clear();
        runningScene = nextScene = null;
        touchedItem = null;
        view = null;
    }

    public CGSize winSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The display's size is used in this stub, not the attached view's size as in
        // cocos2d-android, so the two differ when bars or other views take part of the screen.
        theApp.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    /** A view point (y down) as a GL point (y up). */
    public CGPoint convertToGL(CGPoint pt) {
        return CGPoint.ccp(pt.x, winSize().height - pt.y);
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        pushScene(scene);
    }

    public void replaceScene(CCScene scene) {
        if (scenesStack.isEmpty()) {
            pushScene(scene);
            return;
        }
        sendCleanupToScene = true;
        scenesStack.set(scenesStack.size() - 1, scene);
        nextScene = scene;
    }

    public void pushScene(CCScene scene) {
        sendCleanupToScene = false;
        scenesStack.add(scene);
        nextScene = scene;
    }

    public void popScene() {
        if (scenesStack.isEmpty()) return;
        scenesStack.remove(scenesStack.size() - 1);
        if (scenesStack.isEmpty()) {
            end();
            return;
        }
        sendCleanupToScene = true;
        nextScene = scenesStack.get(scenesStack.size() - 1);
    }

    private void setNextScene() {
        if (runningScene != null) {
            runningScene.onExit();
            if (sendCleanupToScene) runningScene.cleanup();
        }
        runningScene = nextScene;
        nextScene = null;
        touchedItem = null;
        runningScene.onEnter();
    }

    private void drawScene() {
        long now = SystemClock.uptimeMillis();
        float dt = lastTime < 0 ? 0 : (now - lastTime) / 1000f;
        lastTime = now;
        if (nextScene != null) setNextScene();
        if (runningScene == null) return;
        for (CCNode node : nodesOf(runningScene, new ArrayList<>())) {
            if (node.updateScheduled_ && node.isRunning_) callUpdate(node, dt);
        }
        CCActionManager.sharedManager().update(dt);
        if (runningScene != null) runningScene.visit(null);
    }

    /** update(float) is declared by the node's own class, with either return type. */
    private static void callUpdate(CCNode node, float dt) {
        try {
            node.getClass().getMethod("update", float.class).invoke(node, dt);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("no public update(float) on " + node.getClass(), e);
        }
    }

    private static ArrayList<CCNode> nodesOf(CCNode node, ArrayList<CCNode> out) {
        out.add(node);
        for (CCNode child : node.children_) nodesOf(child, out);
        return out;
    }

    /** The topmost visible menu item under the point: children are drawn after their parent, and later siblings last. */
    private static CCMenuItem itemAt(CCNode node, CGPoint pt) {
        for (int i = node.children_.size() - 1; i >= 0; i--) {
            CCNode child = node.children_.get(i);
            if (!child.visible_) continue;
            CCMenuItem item = itemAt(child, pt);
            if (item != null) return item;
        }
        if (node instanceof CCMenuItem && node.parent_ instanceof CCMenu && ((CCMenuItem) node).containsPoint(pt))
            return (CCMenuItem) node;
        return null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (runningScene == null) return false;
        CGPoint pt = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchedItem = itemAt(runningScene, pt);
            touchToLayers = touchedItem == null;
        }
        if (touchedItem != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            CCMenuItem item = touchedItem;
            touchedItem = null;
            if (action == MotionEvent.ACTION_UP && item.isRunning_ && item.containsPoint(pt)) item.activate();
        }
        if (!touchToLayers) return true;
        for (CCNode node : nodesOf(runningScene, new ArrayList<>())) {
            if (!(node instanceof CCLayer) || !((CCLayer) node).isTouchEnabled_ || !node.isRunning_) continue;
            CCLayer layer = (CCLayer) node;
            if (action == MotionEvent.ACTION_DOWN) layer.ccTouchesBegan(event);
            else if (action == MotionEvent.ACTION_MOVE) layer.ccTouchesMoved(event);
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) layer.ccTouchesEnded(event);
        }
        return true;
    }
}
