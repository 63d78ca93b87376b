/*
 * Draws a horizontal time bar with a back image, a front fill cropped to the fraction of time
 * left, and a thumb that follows the fill's right end. Callers pass the current and total time to
 * onTimer on each update.
 */
package com.Zalronex;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Timebar extends CCLayer {

	static final String strFront = "timebar_1.png";
	static final String strBack = "timebar_2.png";
	static final String strBox = "timebar_thumb.png";
	
	CCSprite m_pBackSprite;
	CCSprite m_pFrontSprite;
	CCSprite m_pBoxSprite;
	CGRect m_rtBack;
	CGPoint m_ptPos;
	CCLabel m_pLabelTime;
		
	public Timebar() {
		m_ptPos = CGPoint.ccp(G.camera_width * 0.09f, G.camera_height * 0.28f);
		m_pBackSprite  = G.spriteWithFile(strBack);
		// A zero anchor places the bottom-left corner at m_ptPos, so cropping the width shortens
		// the fill from the right.
		m_pBackSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		m_pBackSprite.setPosition(CGPoint.ccp(m_ptPos.x, m_ptPos.y));
		addChild(m_pBackSprite, 1);
		
		m_pFrontSprite = G.spriteWithFile(strFront);
		m_pFrontSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		m_pFrontSprite.setPosition(CGPoint.ccp(m_ptPos.x, m_ptPos.y));
		
		// The full rect is saved before any cropping, so onTimer always scales from the full width
		// rather than from the last cropped one.
		m_rtBack = CGRect.make(m_pFrontSprite.getTextureRect());
		
		addChild(m_pFrontSprite, 2);		
		
		m_pBoxSprite = G.spriteWithFile(strBox);
		m_pBoxSprite.setPosition(CGPoint.ccp(m_ptPos.x, m_ptPos.y + m_rtBack.size.height / 2));
		addChild(m_pBoxSprite, 3);
	}
	
	public Timebar refreshTimebar() {
		return this;
	}
	
	public void onTimer(float gameTime, float levelTime) {
		// Negative times leave the bar unchanged; times above levelTime are clamped so the fill
		// never exceeds the full width.
		if (gameTime < 0) return;
		float fRemainRate = 0;
		if (gameTime > levelTime)
			gameTime = levelTime;
		fRemainRate = gameTime / levelTime;
		// For example, gameTime 15 of levelTime 60 gives a rate of 0.25, a fill a quarter of the
		// texture width, and a thumb 20 units past that edge.
		CGRect rt = CGRect.make(0, 0, m_rtBack.size.width * fRemainRate, m_rtBack.size.height);
		m_pFrontSprite.setTextureRect(rt);
		m_pBoxSprite.setPosition(CGPoint.ccp(m_ptPos.x + m_rtBack.size.width * fRemainRate + 20, m_ptPos.y + m_rtBack.size.height / 2));
	}
}
