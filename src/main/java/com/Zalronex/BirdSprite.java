/*
 * A sprite that shows one numbered bird image, can glide to a target cell and can switch to a
 * looping strike animation. redrawBird sets the texture and, for bird numbers 7 and above, a
 * looping two-frame animation. A show or hide state, kept as an ordinal of G.stateBird, lets the
 * per-frame update force the scale back to 1 only while the bird is shown. removeAnimation moves
 * it to the hide state.
 */
package com.Zalronex;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class BirdSprite extends CCSprite {

	int m_nBirdNum;
	float m_nCellWidth;
	float m_nCellHeight;
	/**
	 * Holds an ordinal of G.stateBird, compared in update rather than the enum itself.
	 */
	int m_nState;
	
	public BirdSprite(int nBird){
		super("bird7.png");
		setScaleX(G.scaled_width);
		setScaleY(G.scaled_height);
		// redrawBird ends with setScale(1), so the screen scaling set just above does not survive
		// construction.
		redrawBird(nBird);
		m_nState = G.stateBird.stateShow.ordinal();
		scheduleUpdate();
	}
	
	/**
	 * stopAllActions also cancels any move in progress, not only the previous bird's animation.
	 * Birds 7 and up alternate birdN.png and birdN_1.png every 0.5 s under the tag
	 * kTagItemBirdAni, while lower numbers get a static texture.
	 */
	public void redrawBird(int nBird) {
		m_nBirdNum = nBird;
		stopAllActions();
		if (m_nBirdNum >= 7) {
			CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(String.format("bird%d.png", nBird));
			setTexture(tex);
			CCAnimation pAni = CCAnimation.animation(String.format("bird%d.png", nBird));
			pAni.addFrame(String.format("bird%d_1.png", nBird));
			CCAnimate pAnimate = CCAnimate.action(0.5f, pAni, false);
			CCRepeatForever pRepeat = CCRepeatForever.action(pAnimate);
			pRepeat.setTag(G.kTag.kTagItemBirdAni.ordinal());
			runAction(pRepeat);
		}
		else {
			CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(String.format("bird%d.png", nBird));
			setTexture(tex);
		}
		
		setScale(1);
	}
	
	@Override
	public void update(float delta) {
		if (m_nState == G.stateBird.stateShow.ordinal()) {
			// Because of &&, the scale is reset only when both axes differ from 1, and in the hide
			// state it is never touched.
			if (scaleX_ != 1 && scaleY_ != 1) {
				setScale(1);
			}
		}
	}
	
	public void refreshTexture(int nBird, boolean bEffect) {
		m_nState = G.stateBird.stateShow.ordinal();
        redrawBird(nBird);
    }
	
	public void MoveToDown(CGPoint ptPos, int nSteps, int nDelay) {
		// Each step lasts 0.1 s, so a move of 3 steps takes 0.3 s.
		CCMoveTo move = CCMoveTo.action(0.1f * nSteps, ptPos);
		runAction(move);
	}
	
	public void MoveToDownWithDelay(CGPoint ptPos, int nSteps, double fdelay) {
		// Moves twice as fast per step: 4 steps take 0.2 s, starting after fdelay seconds.
		CCMoveTo move = CCMoveTo.action(0.1f * nSteps / 2, ptPos);
		CCSequence action = CCSequence.actions(CCDelayTime.action((float) fdelay), move);
		runAction(action);
	}
	
	public void removeAnimation() {
        // The hide state stops update from rescaling. The strike loop has no end of its own and
        // carries the tag kTagRemoveBirdAni.
        m_nState = G.stateBird.stateHide.ordinal();
        CCAnimation pAni = CCAnimation.animation("strike1.png");
		pAni.addFrame("strike2.png");
		pAni.addFrame("strike3.png");
		CCAnimate pAnimate = CCAnimate.action(0.3f, pAni, false);
		CCRepeatForever pRepeat = CCRepeatForever.action(pAnimate);
		pRepeat.setTag(G.kTag.kTagRemoveBirdAni.ordinal());
		runAction(pRepeat);
    }
	
	public int getBirdNum() {
		return m_nBirdNum;
	}
}
