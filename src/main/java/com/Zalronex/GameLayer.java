/*
 * Runs one level of a shooting puzzle on a 6-row by 8-column board of bird sprites, with a
 * slingshot, a stone and an aiming arrow drawn over it. The touch handlers act only in the idle
 * state: touching the slingshot loads and then stretches it, dragging a loaded slingshot steers
 * the arrow across the board, and releasing a stretched one throws the stone. update() then walks
 * the shot through hit resolution in GameData, bird removal, scoring and the falling-in of new
 * birds, and returns to idle or reshuffles the board. A level begins with three timed title
 * labels, and the last one calls startGame by name, which fills the board and drops the birds in.
 * onPause saves the current state in m_nPrevState, and onResume or onMainMenu restore it.
 */
package com.Zalronex;

import android.view.MotionEvent;

import com.alienstrategymadness.R;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Main play layer. update() drives a state machine through m_nGameState. m_Duration counts the
 * seconds spent in the current timed state, and each transition sets it back to zero.
 */
public class GameLayer extends CCLayer {
	/**
	 * Phone layout positions, scaled by the device factors in G. ptBoardStartPos is the centre of
	 * cell (0, 0), the top-left cell, and rows run downward from it.
	 */
	public static CGPoint ptBoardStartPos = CGPoint.ccp(34.f * G.scaled_width, 448.f * G.scaled_height);		
	public static CGPoint ptMenuPos = CGPoint.ccp(50.f * G.scaled_width, 115.f * G.scaled_height);
	public static CGPoint ptLevelLabel = CGPoint.ccp(56.f * G.scaled_width, 48.f * G.scaled_height);
	public static CGPoint ptTimeLabel = CGPoint.ccp(56.f * G.scaled_width, 36.f * G.scaled_height);
	public static CGPoint ptRestLabel = CGPoint.ccp(56.f * G.scaled_width, 24.f * G.scaled_height);
	public static CGPoint ptScoreLabel = CGPoint.ccp(7.f * G.scaled_width, 78.f * G.scaled_height);

	/**
	 * A second set of layout positions with larger base coordinates, scaled the same way.
	 */
	public static CGPoint ptPadBoardStartPos = CGPoint.ccp(90.f * G.scaled_width, 958.f * G.scaled_height);		
	public static CGPoint ptPadMenuPos = CGPoint.ccp(130.f * G.scaled_width, 235.f * G.scaled_height);
	public static CGPoint ptPadLevelLabel = CGPoint.ccp(138.f * G.scaled_width, 100.f * G.scaled_height);
	public static CGPoint ptPadTimeLabel = CGPoint.ccp(138.f * G.scaled_width, 75.f * G.scaled_height);
	public static CGPoint ptPadRestLabel = CGPoint.ccp(138.f * G.scaled_width, 50.f * G.scaled_height);
	public static CGPoint ptPadScoreLabel = CGPoint.ccp(20.f * G.scaled_width, 170.f * G.scaled_height);

	/**
	 * Holds the board m_byBoard[y][x] and the removed-bird and moved-bird lists that Shoot fills,
	 * which the animations here read after each hit.
	 */
	GameData m_gamedata = new GameData();
	
	/**
	 * Indexed [row][column] like m_byBoard. moveBirdsAnimation swaps entries so that the sprite at
	 * [y][x] always shows the board cell (x, y).
	 */
	BirdSprite[][] m_sprBird = new BirdSprite[6][8];
	
	// Sprites
	SlingShotSprite m_sprSlingShot;
	CCSprite		m_sprArrow;
	CCSprite		m_sprStone;
	CCSprite		m_sprBack;
	
	// Labels
	CCLabel			m_lblLevel;
	CCLabel			m_lblTime;
	CCLabel 	    m_lblRest;
	CCLabel			m_lblScore;
	
	CCLabel			m_lblReady;
	CCLabel			m_lblGoBlast;
	CCLabel         m_lblGetStix;
	
	CCMenuItemToggle    m_btnSound;
	// Game Variables
	int			m_nLevel;
	G.AnimateState m_nGameState;
	double 			m_Duration;
	double 			m_GameTime;
	/**
	 * Longest fall, in rows, of the current drop animation. stateMoving and stateResuffling wait
	 * 0.1 * m_nMaxStep + 0.1 seconds.
	 */
	int				m_nMaxStep;
	int				m_nShotBird;		// Type of the shot bird, 100 for none
	/**
	 * Number of temporary labels added with tags 1000, 1001 and so on. releasePointLabel removes
	 * tags 1000 to 1000 + count - 1 and then resets the count.
	 */
	int 			m_nPointLabelCount;
	int 			m_nScore;
	/**
	 * State saved by onPause, so that resuming continues the same step of the state machine.
	 */
	G.AnimateState m_nPrevState;
	
	/**
	 * Last GL touch point on the slingshot. Drag deltas are measured from it, and it is reset to
	 * (0, 0) when a touch misses or a shot fires.
	 */
	CGPoint		m_ptCurrentPos;
	
	// Variables of Graphic
	int 	m_nCellWidth;
	int 	m_nCellHeight;
	int     m_nSlingShotWidth;
	int     m_nSlingShotHeight;
	
	CGPoint	m_ptBoardStartPos;
	/**
	 * Scales vertical drags into arrow movement. A vertical drag of 82 points moves the arrow 82 *
	 * 240 / 82 = 240 points, which is five 48-point rows.
	 */
	float	m_fRatio;
	
	// Timer
	Timebar m_pTimerBar;
	SoundManager 	m_soundManager;



	public GameLayer()
	{	
		// The background music starts only when the shared mute flag is off.
		m_soundManager = SoundManager.sharedSoundManager();
		if (!SoundManager.mbBackgroundMute) m_soundManager.playMusic(R.raw.game_bgm);
		switch (G.gameMode) {
		case modeBlaster : m_gamedata.m_bBumperMode = false; break;
		case ModeBumper  : m_gamedata.m_bBumperMode = true;  break;
		}
		m_nLevel = AppSettings.getStartLevel();
		m_nGameState = G.AnimateState.stateIdle;
		m_Duration = 0;
		m_GameTime = 0;
		// 100 marks "no bird shot". Bird types 7, 8 and 9 get special handling after a hit.
		m_nShotBird = 100;
		m_nPointLabelCount = 0;
		m_nScore = 0;
		
		m_ptCurrentPos = CGPoint.ccp(0, 0);
		// Initialize of Graphic variables
		m_nCellWidth = 36;
		m_nCellHeight = 48;
		m_nSlingShotWidth = 76;
		m_nSlingShotHeight = 82;
		
		m_ptBoardStartPos = ptBoardStartPos;
		// 48 * 5 / 82 ≈ 2.93. This is the full board height in rows divided by the slingshot
		// height.
		m_fRatio = ((float)m_nCellHeight * 5) / m_nSlingShotHeight;

		// Enable touch
		isTouchEnabled_ = true;
		
		// Draw graphic data
		drawImages();
		// Labels must exist before startLevelAnimation writes their strings, and drawImages must
		// already have created m_sprBack and the bird sprites.
		drawLabels();
		drawButtons();
		
		// Start Timer
		if (G.gameMode == G.GameMode.ModeBumper) {
			// The bar must exist before startLevelAnimation, which calls onTimer on it in bumper
			// mode.
			m_pTimerBar = new Timebar();
			addChild(m_pTimerBar);
		}
		else m_pTimerBar = null;
		
		startLevelAnimation();
		
		// From here on update(dt) runs every frame, including during the start animation and while
		// paused.
		this.scheduleUpdate();
	}
	
	@Override
	public void onExit() {
		// Removes every child with cleanup, so that their running actions stop before the layer
		// leaves the scene.
		this.removeAllChildren(true);
		super.onExit();
	}

	// Draw all of pictures
	public void drawImages()	
	{
		CGSize s = CCDirector.sharedDirector().winSize();
		
		// The background cycles through six images. For example, level 7 gives 7 % 6 + 1 = 2.
		String strFileName = String.format("game_back%d.png", m_nLevel % 6 + 1);
		m_sprBack = G.spriteWithFile(strFileName);
		m_sprBack.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		addChild(m_sprBack);
		
		// Draw Bird Sprites
		for (int y = 0; y < 6; y ++)
			for (int x = 0; x < 8; x ++) {
				// Birds start hidden with type 0. resuffleAnimation shows them with their real
				// types once startGame has filled the board.
				m_sprBird[y][x] = new BirdSprite(0);
				m_sprBird[y][x].setVisible(false);
				addChild(m_sprBird[y][x]);
			}
		
		// Draw Slingshot Sprites
		m_sprSlingShot = new SlingShotSprite("slingshot_1.png");
		m_sprSlingShot.setScaleX(G.scaled_width);
		m_sprSlingShot.setScaleY(G.scaled_height);
        // With a bottom-centre anchor at the screen's bottom centre, the touch rectangle in
        // ccTouchesBegan can be built around x and upward from y.
        m_sprSlingShot.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        m_sprSlingShot.setPosition(CGPoint.ccp(s.width / 2, 0));
        m_sprSlingShot.setState(G.SSState.stateNone.ordinal());
        addChild(m_sprSlingShot, 1);
        
        // Draw Stone Sprites
        m_sprStone = G.spriteWithFile("stone.png");
        m_sprStone.setVisible(false);
        addChild(m_sprStone, 1);
        
        // Draw Arrow Sprite
        m_sprArrow = G.spriteWithFile("arrow.png");
        m_sprArrow.setAnchorPoint(CGPoint.ccp(0.5f, 1));
        // Top-centre anchor. The arrow starts over the bottom row, five 48-point rows below the
        // board origin, at the screen's horizontal centre.
        m_sprArrow.setPosition(CGPoint.ccp(s.width / 2, m_ptBoardStartPos.y - m_nCellHeight * G.scaled_height * 5));
        addChild(m_sprArrow);        
	}
	
	// Draw all of Labels
	public void drawLabels()
	{
		// Blaster mode shows level, time, remaining goal and score. Bumper mode shows only level
		// and score, with level placed where the time label would be.
		if (G.gameMode == G.GameMode.modeBlaster) {
		
			m_lblLevel = CCLabel.makeLabel("x", "Arial", G.scaled_height * 10);
			m_lblTime  = CCLabel.makeLabel("x", "Arial", G.scaled_height * 10);
			m_lblRest  = CCLabel.makeLabel("x", "Arial", G.scaled_height * 10);
			m_lblScore  = CCLabel.makeLabel("x", "Imagica", 16 * G.scaled_height);
			m_lblLevel.setPosition(CGPoint.ccp(ptLevelLabel.x, ptLevelLabel.y));
			m_lblTime.setPosition(CGPoint.ccp(ptTimeLabel.x, ptTimeLabel.y));
			m_lblRest.setPosition(CGPoint.ccp(ptRestLabel.x, ptRestLabel.y));
			m_lblScore.setPosition(CGPoint.ccp(ptScoreLabel.x, ptScoreLabel.y));
			
			m_lblLevel.setColor(ccColor3B.ccYELLOW);
			m_lblTime.setColor(ccColor3B.ccYELLOW);
			m_lblRest.setColor(ccColor3B.ccYELLOW);
			m_lblScore.setColor(ccColor3B.ccRED);
			m_lblScore.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			addChild(m_lblLevel);
			addChild(m_lblTime);
			addChild(m_lblRest);
			addChild(m_lblScore);
		}
		else {
			m_lblLevel = CCLabel.makeLabel("x", "Arial", G.scaled_height * 10);
			m_lblScore  = CCLabel.makeLabel("x", "Imagica", 16 * G.scaled_height);
			m_lblLevel.setPosition(CGPoint.ccp(ptTimeLabel.x, ptTimeLabel.y));
			m_lblScore.setPosition(CGPoint.ccp(ptScoreLabel.x, ptScoreLabel.y));
			
			m_lblLevel.setColor(ccColor3B.ccYELLOW);
			m_lblScore.setColor(ccColor3B.ccRED);
			m_lblScore.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			addChild(m_lblLevel);
			addChild(m_lblScore);
			
			// Leaving these null tells update and startLevelAnimation to skip the time and rest
			// text in bumper mode.
			m_lblTime = null;
			m_lblRest = null;
		}
		
		// Create Title Labels
		CGSize winsize = CCDirector.sharedDirector().winSize();		
		// The three title labels start fully transparent at screen centre. startLevelAnimation
		// fades each one in at a later time.
		m_lblReady = CCLabelFX.labelWithString("Ready", "Imagica", 30 * (G.scaled_width + G.scaled_height) / 2, 
				CGSize.make(G.scaled_width * 2, G.scaled_height * -2), 1);
		addChild(m_lblReady);
		m_lblReady.setColor(ccColor3B.ccORANGE);
		m_lblReady.setOpacity(0);
		m_lblReady.setPosition(CGPoint.ccp(winsize.width / 2, winsize.height / 2));
		
		m_lblGetStix = CCLabelFX.labelWithString("Get Stix", "Imagica", 30 * (G.scaled_width + G.scaled_height) / 2, 
				CGSize.make(G.scaled_width * 2, G.scaled_height * -2), 1);
		addChild(m_lblGetStix);
		m_lblGetStix.setColor(ccColor3B.ccORANGE);
		m_lblGetStix.setOpacity(0);
		m_lblGetStix.setPosition(CGPoint.ccp(winsize.width / 2, winsize.height / 2));
		
		m_lblGoBlast = CCLabelFX.labelWithString("Get Blast", "Imagica", 30 * (G.scaled_width + G.scaled_height) / 2, 
				CGSize.make(G.scaled_width * 2, G.scaled_height * -2), 1);		
		addChild(m_lblGoBlast);
		m_lblGoBlast.setColor(ccColor3B.ccORANGE);
		m_lblGoBlast.setOpacity(0);
		m_lblGoBlast.setPosition(CGPoint.ccp(winsize.width / 2, winsize.height / 2));
	}
	
	// Draw all of Buttons
	public void drawButtons()
	{
		// Play Main Layer Buttons
		CCMenuItemImage btnPause = CCMenuItemImage.item("btn_pause_1.png", "btn_pause_2.png", this, "onPause");
		btnPause.setScaleX(G.scaled_width);
		btnPause.setScaleY(G.scaled_height);
		
		// The pause item calls onPause through its name string, so renaming that method breaks the
		// button.
		CCMenu menu = CCMenu.menu(btnPause);
		menu.setPosition(ptMenuPos);
		menu.alignItemsHorizontally(20 * (G.scaled_height + G.scaled_width) / 2);
		addChild(menu);
	}	

	// Pause button pressed
	public void onPause(Object pSender)
	{
		m_soundManager.playEffect(R.raw.click_button);
		
		// statePause has no case in update, and every touch handler returns early on it, so play
		// freezes. m_Duration still grows each frame, so a timed state may finish as soon as play
		// resumes.
		m_nPrevState = m_nGameState;
		m_nGameState = G.AnimateState.statePause;
		PauseLayer pPauseLayer = new PauseLayer();
		addChild(pPauseLayer, 1000);
	}

	// Resume button pressed
	public void  onResume(Object pSender)
	{
		m_soundManager.playEffect(R.raw.click_button);
		
		// Puts back whatever state onPause saved, which may be a mid-animation state.
		m_nGameState = m_nPrevState;
	}

	// MainMenu button pressed
	public void  onMainMenu(Object pSender)
	{
		m_soundManager.playEffect(R.raw.click_button);
		// Restores the state before switching scenes. The scene replacement then triggers onExit,
		// which removes this layer's children.
		m_nGameState = m_nPrevState;
		CCScene pMenuScene = CCScene.node();
		pMenuScene.addChild(new MainMenuLayer());
		CCDirector.sharedDirector().replaceScene(pMenuScene);
	}

	/***********************************************************************************
	 * Description: Start Game
	 ***********************************************************************************/
	public void startGame()
	{
		// Called by the CCCallFunc at the end of the "Get Blast" label sequence, three seconds
		// plus 0.9 s after startLevelAnimation. The reshuffle animation is what first makes the
		// board visible.
		m_sprSlingShot.setState(G.SSState.stateNone.ordinal());
		m_gamedata.InitGameData(m_nLevel);
		resuffleAnimation();
	}
	
	/***********************************************************************************
	 * Description: Success Game and show the result dialog
	 ***********************************************************************************/
	public void successGame()
	{
		// update has no case for this state, so the board stays frozen while the dialog is shown.
		m_nGameState = G.AnimateState.stateSuccessAnimating;
		releasePointLabel();
		m_soundManager.playEffect(R.raw.success);
		
		m_nLevel ++;
		
		// Past the last table entry the finish dialog appears instead. Otherwise the next level is
		// saved so that startLevelAnimation reloads it from AppSettings.
		if (m_nLevel >= GameData.g_LevelInfo.length) {
			addChild(new GameFinishDlg(), 1000);
			if (G.gameMode == G.GameMode.ModeBumper)
				AppSettings.setScoreBumper(m_nScore);
		} else {
			AppSettings.setStartLevel(m_nLevel);
			addChild(new LevelSuccessDlg(), 1000);
		}
	}
	
	/***********************************************************************************
	 * Description: Game is failed
	 ***********************************************************************************/
	public void failGame()
	{
		// In bumper mode the score is saved before the dialog, and startLevelAnimation reloads it
		// on restart.
		if (G.gameMode == G.GameMode.ModeBumper) {
			AppSettings.setScoreBumper(m_nScore);
		}
		
		m_nGameState = G.AnimateState.stateFailAnimating;
		releasePointLabel();
		
		addChild(new GameOverDlg(), 1000);
		m_soundManager.playEffect(R.raw.fail);
	}

	/***********************************************************************************
	 * Description: success happened, go to next level
	 ***********************************************************************************/
	public void onLevelSuccess()
	{
		// startLevelAnimation reads the level that successGame stored in AppSettings.
		startLevelAnimation();
	}

	/***********************************************************************************
	 * Description: Game is over Restart Game
	 ***********************************************************************************/
	public void onGameOver()
	{
		// failGame does not change the saved start level, so this replays the same level.
		startLevelAnimation();
	}

	/***********************************************************************************
	 * Description: Draw Game by reading GameData
	 ***********************************************************************************/
	public void drawGame()
	{
		// Refreshes every sprite from the board without moving it.
		for (int y = 0; y < 6; y ++)
			for (int x = 0; x < 8; x ++)
				m_sprBird[y][x].redrawBird(m_gamedata.m_byBoard[y][x]);
	}
	
	public void printGame()
	{
		// Each row's text holds the eight board values, a tab, and then the eight type numbers the
		// sprites report.
		for (int y = 0; y < 6; y ++) {
			String line = "";
			for (int x = 0; x < 8; x ++) {
				line += String.format(" %d", m_gamedata.m_byBoard[y][x]);
			}
			line += String.format("\t");
			
			for (int x = 0; x < 8; x ++) {
				line += String.format(" %d", m_sprBird[y][x].getBirdNum());
			}
		}
	}

	/***********************************************************************************
	 * Description: Called when Touch Began
	 ***********************************************************************************/
	@Override
	public boolean ccTouchesBegan(MotionEvent touch) {
		// Touches are ignored outside idle, for example during throws, drops, pauses and the start
		// animation.
		if (m_nGameState != G.AnimateState.stateIdle ) return false;
		
		CGPoint 	location;
		
		int nPointer = touch.getPointerCount();
		for (int i = 0; i < nPointer; i++) {
			location = CGPoint.ccp(touch.getX(), touch.getY());
			location = CCDirector.sharedDirector().convertToGL(location);
		
			CGPoint pt = m_sprSlingShot.getPosition();
			// The hit box is the slingshot's unscaled 76 x 82 size, centred on its x and rising
			// from its base. For example, at scale 1 with the slingshot at x = 160, it covers x
			// 122 to 198 and y 0 to 82.
			CGRect	rt = CGRect.make(pt.x -  m_nSlingShotWidth * G.scaled_width / 2, pt.y,
									m_nSlingShotWidth * G.scaled_width, m_nSlingShotHeight * G.scaled_height);
			if (CGRect.containsPoint(rt, location)) {
				// The first touch on the slingshot loads it and a second touch stretches it. A
				// stretched slingshot stays stretched.
				if (m_sprSlingShot.state == G.SSState.stateNone.ordinal()) {
					m_sprSlingShot.setState(G.SSState.stateLoad.ordinal());
				}
				else if (m_sprSlingShot.state == G.SSState.stateLoad.ordinal()) {
					m_sprSlingShot.setState(G.SSState.stateStretch.ordinal());
				}

				m_ptCurrentPos = location;
			}
			else {
				//GameTable Touch
				m_sprSlingShot.setState(G.SSState.stateNone.ordinal());
				m_ptCurrentPos = CGPoint.ccp(0, 0);
			}
		}
		return super.ccTouchesBegan(touch);
	}

	/**********************************************************************************
	 * Description: Called when touches moved
	 **********************************************************************************/
	@Override
	public boolean ccTouchesMoved(MotionEvent touch) {
		if (m_nGameState != G.AnimateState.stateIdle ) return false;
		
		CGPoint 	location;
		
		for (int i = 0; i < touch.getPointerCount(); i++) {
			location = CGPoint.ccp(touch.getX(), touch.getY());
			location = CCDirector.sharedDirector().convertToGL(location);
		
			// Only a loaded slingshot can be dragged. Once stretched, it holds its aim until it is
			// released.
			if (m_sprSlingShot.state == G.SSState.stateLoad.ordinal()) {
				//Moving Slingshot
				CGPoint ptOff = CGPoint.ccpSub(location, m_ptCurrentPos);
				CGPoint pt = m_sprSlingShot.getPosition();
				// The slingshot follows only the horizontal drag, and its own x is not clamped.
				// The arrow gets both components, with y amplified by m_fRatio.
				m_sprSlingShot.setPosition(CGPoint.ccpAdd(pt, CGPoint.ccp(ptOff.x, 0)));
				
				//Moving Arrow Sprite
				pt = m_sprArrow.getPosition();
				pt.x += ptOff.x;
				pt.y += ptOff.y * m_fRatio;
				
				// Keeps the arrow between row 0 at the top and row 5 at the bottom, and between
				// column 0 and column 7.
				pt.x = MyFuncs.fitInRangef(pt.x, m_ptBoardStartPos.x, m_ptBoardStartPos.x + 7 * m_nCellWidth * G.scaled_width);
				if (pt.y >= m_ptBoardStartPos.y) pt.y = m_ptBoardStartPos.y;
				if (pt.y < m_ptBoardStartPos.y - 5 * m_nCellHeight * G.scaled_height)
					pt.y = m_ptBoardStartPos.y - 5 * m_nCellHeight * G.scaled_height;
				m_sprArrow.setPosition(pt);
				
				// Updating the reference each move makes the next delta incremental rather than
				// cumulative.
				m_ptCurrentPos = location;
			}
		}

		return super.ccTouchesMoved(touch);
	}
	
	/*************************************************************************************
	 * Description: Called when touches Ended;
	 *************************************************************************************/
	@Override
	public boolean ccTouchesEnded(MotionEvent touch) {
		if (m_nGameState != G.AnimateState.stateIdle ) return false;
		printGame();
		
		CGPoint 	location;
		
		for (int i = 0; i < touch.getPointerCount(); i++) {
			location = CGPoint.ccp(touch.getX(), touch.getY());
			location = CCDirector.sharedDirector().convertToGL(location);
			
			// Only a stretched slingshot fires. A shot therefore takes a first touch to load and
			// aim, then a second touch on the slingshot to stretch, and the release of that second
			// touch.
			if (m_sprSlingShot.state == G.SSState.stateStretch.ordinal()) {
				//Shot Stone;
				m_sprSlingShot.setState(G.SSState.stateNone.ordinal());
				m_ptCurrentPos = CGPoint.ccp(0, 0);
				
				throwStoneAnimation();
			}
		}

		return super.ccTouchesEnded(touch);
	}
	
	/*************************************************************************************
	 * Description: Update Timer;
	 *************************************************************************************/
	
    public boolean update(float dt)
    { 	
		String str = "";
		
		switch (m_nGameState) {
		case stateIdle :
			{
				if (G.gameMode == G.GameMode.ModeBumper)
				{
					// The bumper level clears when the clock climbs back up to the full level
					// time. It starts at a quarter and gains 1.5 s per removed bird.
					if (m_GameTime >= GameData.g_LevelInfo[m_nLevel].fBumperLevelTime) {
						m_gamedata.m_nShotBirdCount = 0;
						successGame();
						return true;
					}
					
					// The bumper clock drains at twice real time, so 10 s of play costs 20 s.
					m_GameTime -= 2 * dt;
				}
				else m_GameTime -= dt;
				if (m_lblTime != null) {
					// The value is truncated, so 4.9 s shows as "Time : 4".
					int timer = (int)(m_GameTime);
					str = String.format("Time : %d", timer);
					m_lblTime.setString(str);
				}
				
				if (m_GameTime <= 0) {
					// failGame leaves idle, so this branch does not fire again on the next frame.
					failGame();
				}
				// Holding the value at zero while idle lets stateThrowing, which
				// throwStoneAnimation enters without a reset, count from the throw.
				m_Duration = 0;
				break;
			}
		case stateThrowing :
			{
				// The stone's move takes 0.5 s, so it arrives before the hit is resolved at 0.6 s.
				if (m_Duration > 0.6f) {
					m_nGameState = G.AnimateState.stateThrowCompleted;
					m_Duration = 0;
				}
				break;
			}
		case stateThrowCompleted :
			{
				m_sprStone.setVisible(false);
				CGPoint pt = m_sprArrow.getPosition();
				// The column and row are rounded to the nearest cell. At scale 1 an arrow at x =
				// 152 gives (152 - 34 + 18) / 36 = 3.78, which truncates to column 3. Because the
				// arrow is clamped, x is 0 to 7 and y is 0 to 5.
				int x = (int)((pt.x - m_ptBoardStartPos.x + m_nCellWidth * G.scaled_width / 2) / (m_nCellWidth * G.scaled_width));
				int y = (int)((m_ptBoardStartPos.y - pt.y + m_nCellHeight * G.scaled_height / 2) / (m_nCellHeight * G.scaled_height));
				// The type is read before Shoot, which may change the board.
				m_nShotBird = m_gamedata.m_byBoard[y][x];
				// A zero result means nothing was removed, so play returns to idle and the shot
				// type is cleared.
				if (m_gamedata.Shoot(x, y) != 0) {
					removeBirdsAnimation();
					bonusAnimation();
					
					if (m_nShotBird == 8) {
						// This only shows the label. The time itself is added in
						// stateMoveCompleted.
						earnTimeAnimation();
					}
				}
				else  {
					m_nShotBird = 100;
					m_nGameState = G.AnimateState.stateIdle;
				}
				break;
			}
		case stateRemoving :
			{
				// Gives the removal animations 0.4 s before the birds fall.
				if (m_Duration > 0.4f) {
					m_nGameState = G.AnimateState.stateRemoveCompleted;
					m_Duration = 0;
				}
				break;
			}
		case stateRemoveCompleted : 
			{
				if (m_lblRest != null) {
					// Clamped so that shooting beyond the goal shows 0 rather than a negative
					// number.
					int rest = GameData.g_LevelInfo[m_nLevel].nGoal - m_gamedata.m_nShotBirdCount;
					if (rest < 0) rest = 0;
					str = String.format("Rest : %d", rest);
					m_lblRest.setString(str);
				}
				
				if (G.gameMode == G.GameMode.modeBlaster) {
					// The blaster score lives in AppSettings and carries across levels. The bumper
					// score is kept in m_nScore and saved after every hit.
					int score = AppSettings.getScore();
					score += m_gamedata.m_nRemoveBirdCount;
					AppSettings.setScore(score);
					str = String.format("Score : %d", score);
					m_lblScore.setString(str);
				}
				else {
					m_nScore += m_gamedata.m_nRemoveBirdCount;
					str = String.format("Score : %d", m_nScore);
					m_lblScore.setString(str);
					AppSettings.setScoreBumper(m_nScore);
				}
				
				moveBirdsAnimation ();
				// For example, 4 removed birds add 6 s to the bumper clock.
				if (G.gameMode == G.GameMode.ModeBumper)
					m_GameTime += m_gamedata.m_nRemoveBirdCount * 1.5f;
			    
				break;
			}
		case stateMoving : 
			{
				// For example, a longest fall of 3 rows waits 0.4 s.
				if (m_Duration > 0.1f * m_nMaxStep + 0.1f) {
					m_nGameState = G.AnimateState.stateMoveCompleted;
					m_Duration = 0;
				}
				break;
			}
		case stateMoveCompleted :
			{
				m_sprSlingShot.setState(G.SSState.stateNone.ordinal());
				
				// Only blaster mode ends a level by clearing the board. Bumper mode ends through
				// the clock in stateIdle.
				if (G.gameMode == G.GameMode.modeBlaster && m_gamedata.IsLevelClear()) {
					successGame();
					return true;
				}
				
				// The early return skips the bonus-time and three-in-a-flock checks. It also skips
				// the timer-bar update and the m_Duration increment for this frame.
				if (m_nShotBird == 9) 
				{
					// Shooting bird type 9 always reshuffles. m_nShotBird is cleared only after
					// resuffleAnimation, because that method shows the "Reshuffle" label only
					// while the value is still 9.
					m_gamedata.ReShuffle();
					resuffleAnimation();
					m_nShotBird = 100;
					return true;
				}
				
				if (m_nShotBird == 8) {
					// The bonus time is added once the birds have settled, and then the shot type
					// is cleared.
					m_GameTime += GameData.g_LevelInfo[m_nLevel].fLevelBonusTime;
					if (m_lblTime != null) {
						int timer = (int)(m_GameTime);
						str = String.format("Time : %d", timer);
						m_lblTime.setString(str);
					}
					m_nShotBird = 100;
				}
				
				// When no group of three remains, the board is reshuffled without the label, since
				// m_nShotBird is not 9 here.
				if (!m_gamedata.IsThereThreeFlock()) {	
					m_gamedata.ReShuffle();
					resuffleAnimation();
				}
				else m_nGameState = G.AnimateState.stateIdle;
				break;
			}
		case stateResuffling : 
			{
				// resuffleAnimation sets m_nMaxStep to 11.
				if (m_Duration > 0.1f * m_nMaxStep + 0.1f) {
					m_nGameState = G.AnimateState.stateResuffleCompleted;
					m_Duration = 0;
				}
				break;
			}
		case stateResuffleCompleted : 
			{
				// Returns to idle, where touches and the clock resume.
				m_nGameState = G.AnimateState.stateIdle;
				break;
			}
		}
		
		// After the last level m_nLevel is 30, past the level table.
		if (m_pTimerBar != null && m_nLevel < GameData.g_LevelInfo.length) {
			// Sends the current and full bumper time so that the bar can show how full the clock
			// is.
			m_pTimerBar.onTimer((float)m_GameTime, GameData.g_LevelInfo[m_nLevel].fBumperLevelTime);
		}
		 
    	// Runs after every case that does not return early. In idle this leaves m_Duration at dt.
    	m_Duration += dt;
    	
        return true;
        
    }
	
	/************************************************************************************
	 * Description: Animation of throwing stone
	 ************************************************************************************/	
	public void  throwStoneAnimation()
	{
		m_soundManager.playEffect(R.raw.shoot);
		
		// The stone starts at a fixed offset from the slingshot base, 6 points left and 54 points
		// up before scaling.
		m_sprStone.setPosition(CGPoint.ccpAdd(m_sprSlingShot.getPosition(), CGPoint.ccp(-6 * G.scaled_width, 54 * G.scaled_height)));
		m_sprStone.setVisible(true);
		
		CGPoint pt = m_sprArrow.getPosition();
		// Uses the same nearest-cell rounding as stateThrowCompleted, so the stone lands on the
		// cell that the hit resolves.
		int x = (int)((pt.x - m_ptBoardStartPos.x + m_nCellWidth * G.scaled_width / 2) / (m_nCellWidth * G.scaled_width));
		int y = (int)((m_ptBoardStartPos.y - pt.y + m_nCellHeight * G.scaled_height / 2) / (m_nCellHeight * G.scaled_height));
		
		pt = getBirdsPosition(x, y);
		CCMoveTo move = CCMoveTo.action(0.5f, pt);
		m_sprStone.runAction(move);
		
		m_nGameState = G.AnimateState.stateThrowing;
	}
	
	/*************************************************************************************
	 * Description: Animation of removed birds
	 ************************************************************************************/
	public void removeBirdsAnimation()
	{
		m_soundManager.playEffect(R.raw.dead);
		
		// Each entry names a board cell, and the sprite currently at that cell plays its removal
		// animation.
		for (int i = 0; i < m_gamedata.m_nRemoveBirdCount; i++) {
			int x = m_gamedata.m_RemoveBirds[i].nPosX;
			int y = m_gamedata.m_RemoveBirds[i].nPosY;
			BirdSprite sprRemoveBirds = m_sprBird[y][x];
			sprRemoveBirds.removeAnimation();
		}
		m_nGameState = G.AnimateState.stateRemoving;
	}
	
	/***************************************************************************************
	 * Description: Animation of moved birds
	 ***************************************************************************************/
	public void moveBirdsAnimation()
	{
		// Reset here and raised to the longest fall in this batch.
		m_nMaxStep = 0;
		for (int i = 0; i < m_gamedata.m_nMoveBirdCount; i ++) {
			int x = m_gamedata.m_MoveBirds[i].nPosX;
			int y = m_gamedata.m_MoveBirds[i].nPosY;
			int originX = m_gamedata.m_MoveBirds[i].nOrgPosX;
			int originY = m_gamedata.m_MoveBirds[i].nOrgPosY;
			int nStep = m_gamedata.m_MoveBirds[i].nMoveStep;
			if (m_nMaxStep < nStep) m_nMaxStep = nStep;
			// originY == -1 marks a new bird entering from above. Any other value names the cell
			// the bird falls from.
			if (originY != -1) {
				BirdSprite spr = m_sprBird[originY][originX];
				
				// Swapping keeps the array aligned with the board. The removed sprite moves into
				// the vacated origin slot, where a later entry can refill it.
				m_sprBird[originY][originX] = m_sprBird[y][x];
				m_sprBird[y][x] = spr;
				CGPoint ptToPos = getBirdsPosition(x, y);
				m_sprBird[y][x].MoveToDown(ptToPos, nStep, 0);
			}
			else {
				BirdSprite spr = m_sprBird[y][x];
				CGPoint ptPos = getBirdsPosition(x, 0);
				// A new bird is placed nStep rows above row 0 of its column, retextured with its
				// new board value, and then dropped to its cell. For example, nStep 2 starts it 96
				// scaled points above the top row.
				spr.setPosition(CGPoint.ccpAdd(ptPos, CGPoint.ccp(0, m_nCellHeight * nStep * G.scaled_height)));
				spr.refreshTexture(m_gamedata.m_byBoard[y][x], false);
				spr.MoveToDown(getBirdsPosition(x, y), nStep, 0);
			}
		}
		m_nGameState = G.AnimateState.stateMoving;
	}
	
	/***************************************************************************************
	 * Description: Animation of reshuffling
	 ***************************************************************************************/
	public void resuffleAnimation()
	{
		// A reshuffle that starts during a pause, from the level start's callback, goes on after
		// resume. Its wait counts from here.
		if (m_nGameState == G.AnimateState.statePause) m_nPrevState = G.AnimateState.stateResuffling;
		else m_nGameState = G.AnimateState.stateResuffling;
		// Reset so the reshuffle wait measures from this call.
		m_Duration = 0;
		
		// The label appears only when the reshuffle comes from shooting bird type 9.
		if (m_nShotBird == 9) {
			CGSize winsize = CCDirector.sharedDirector().winSize();
			//Create Reshuffle Label
			CCLabel lblReshuffle = CCLabelFX.labelWithString("Reshuffle", "Imagica", 30 * G.scaled_height / 2, 
					CGSize.make(G.scaled_width * 2, G.scaled_height * -2), 1);
			addChild(lblReshuffle, 1, m_nPointLabelCount + 1000);
			m_nPointLabelCount ++;
			lblReshuffle.setColor(ccColor3B.ccORANGE);
			lblReshuffle.setPosition(CGPoint.ccp(winsize.width / 2, winsize.height / 2));
			
			CCScaleTo scale1 = CCScaleTo.action(0.3f, 2);
			CCScaleTo scale2 = CCScaleTo.action(0.3f, 1);
			CCFadeOut fadeout = CCFadeOut.action(0.3f);
			CCSequence action = CCSequence.actions(scale1, scale2, fadeout);
			lblReshuffle.runAction(action);
		}

		// The top row lands after 0.84 + 0.3 = 1.14 s, so the reshuffle state waits 0.1*11+0.1 = 1.2 s.
		m_nMaxStep = 11;
		// Rows are handled from the bottom up. Each sprite starts six rows above row 0, and row y
		// waits 0.14 * (6 - y) s, so row 5 starts at 0.14 s and row 0 last.
		for (int y = 5; y >= 0; y--)
			for (int x = 0; x < 8; x ++)
			{
				BirdSprite spr = m_sprBird[y][x];
				CGPoint ptPos = getBirdsPosition(x, 0);
				// This is where the board first becomes visible after a level start.
				spr.setVisible(true);
				spr.setPosition(CGPoint.ccpAdd(ptPos, CGPoint.ccp(0, m_nCellHeight * 6 * G.scaled_height)));
				spr.refreshTexture(m_gamedata.m_byBoard[y][x], false);
				spr.MoveToDownWithDelay(getBirdsPosition(x, y), 6, 0.14 * (6 - y));
			}
	}
	
	/****************************************************************************************
	 * Description: Shows bonus point animation
	 ****************************************************************************************/
	public void bonusAnimation()
	{
		// Shows one "+1" per removed bird at its sprite. Each label floats up 30 scaled points
		// over 0.7 s and then fades for 0.3 s.
		for (int i = 0; i < m_gamedata.m_nRemoveBirdCount; i++) {
			int x = m_gamedata.m_RemoveBirds[i].nPosX;
			int y = m_gamedata.m_RemoveBirds[i].nPosY;
			BirdSprite sprRemoveBirds = m_sprBird[y][x];
			
			
			CCLabel lblRemove = CCLabelFX.labelWithString("+1", "Imagica", 
													20 * (G.scaled_height + G.scaled_width) / 2,	
													CGSize.make(G.scaled_width * 2, G.scaled_height * -2), 1);
			addChild(lblRemove, 1, m_nPointLabelCount + 1000);
			m_nPointLabelCount ++;
			// Hits on bird type 7 show yellow points and all others red.
			if (m_nShotBird == 7)
				lblRemove.setColor(ccColor3B.ccYELLOW);
			else lblRemove.setColor(ccColor3B.ccRED);
			
			lblRemove.setPosition(sprRemoveBirds.getPosition());
			CGPoint ptDest = CGPoint.ccpAdd(sprRemoveBirds.getPosition(), CGPoint.ccp(0, 30 * G.scaled_height));
			CCMoveTo move = CCMoveTo.action(0.7f, ptDest);
			CCFadeOut fadeout = CCFadeOut.action(0.3f);
			CCSequence action = CCSequence.actions(move, fadeout);
			lblRemove.runAction(action);
		}
	}

	/***************************************************************************************
	 * Description: Bonus Animation of Earned Time when a bird of type 8 is shot
	 **************************************************************************************/
	public void earnTimeAnimation()
	{
		CGSize winsize = CCDirector.sharedDirector().winSize();
		
		//Create Earn Time Label
		CCLabel lblEarnTime = CCLabelFX.labelWithString(String.format("Time +%.0f", GameData.g_LevelInfo[m_nLevel].fLevelBonusTime), 
						"Imagica", 30 * G.scaled_height / 2, 
						CGSize.make(G.scaled_width * 2 , G.scaled_height * -2), 1);
		addChild(lblEarnTime, 1, m_nPointLabelCount + 1000);	
		m_nPointLabelCount ++;
		lblEarnTime.setColor(ccColor3B.ccc3(200, 200, 200));
		lblEarnTime.setPosition(CGPoint.ccp(winsize.width / 2, winsize.height / 2));
		
		CCScaleTo scale1 = CCScaleTo.action(0.3f, 2);
		CCScaleTo scale2 = CCScaleTo.action(0.3f, 1);
		CCFadeOut fadeout = CCFadeOut.action(0.3f);
		CCSequence action = CCSequence.actions(scale1, scale2, fadeout);
		lblEarnTime.runAction(action);
	}
	
	/*****************************************************************************************
	 * Description: Animation at startup
	 ****************************************************************************************/
	public void startLevelAnimation()
	{		
		//Hide board
		m_nMaxStep = 6;
		for (int y = 5; y >= 0; y--)
			for (int x = 0; x < 8; x ++)
			{
				BirdSprite spr = m_sprBird[y][x];
				CGPoint ptPos = getBirdsPosition(x, y);
				spr.setVisible(false);
				spr.setPosition(CGPoint.ccpAdd(ptPos, CGPoint.ccp(0, m_nCellHeight * 6)));
			}

		// Reloading from AppSettings makes a restart after failure keep the level, and a restart
		// after success take the next level saved by successGame.
		m_nLevel = AppSettings.getStartLevel();
		m_nScore = AppSettings.getScoreBumper();
		
		// Change background
		CCTexture2D pTexture = CCTextureCache.sharedTextureCache().addImage(String.format("game_back%d.png", m_nLevel % 6 + 1));
		m_sprBack.setTexture(pTexture);
		
		// Setting Labels value
		String str = String.format("Level : %d", m_nLevel + 1);
		m_lblLevel.setString(str);
		
		// Display Score;

		if (G.gameMode == G.GameMode.modeBlaster) {
			// Blaster mode gets the full level time and counts down.
			m_GameTime = GameData.g_LevelInfo[m_nLevel].fLevelTime;
			str = String.format("Score : %d", AppSettings.getScore());
			m_lblScore.setString(str);
		}
		else if (G.gameMode == G.GameMode.ModeBumper) {
			// Bumper mode starts a quarter full. For example, a 60 s level starts at 15 s and must
			// climb back to 60.
			m_GameTime = GameData.g_LevelInfo[m_nLevel].fBumperLevelTime/4;
			str = String.format("Score : %d", m_nScore);
			m_lblScore.setString(str);
			
			m_pTimerBar.onTimer((float)m_GameTime, GameData.g_LevelInfo[m_nLevel].fBumperLevelTime);
		}

		// m_lblRest is non-null only in blaster mode, where m_lblTime is also set.
		if (m_lblRest != null) {
			int timer = (int)(m_GameTime);
			str = String.format("Time : %d", timer);
			m_lblTime.setString(str);
			
			str = String.format("Rest : %d", GameData.g_LevelInfo[m_nLevel].nGoal);
			m_lblRest.setString(str);
		}

		//Create Animation Labels.
		CCSequence action = CCSequence.actions(CCDelayTime.action(1.0f), CCFadeIn.action(0), 
				CCScaleTo.action(0.3f, 2), CCScaleTo.action(0.3f, 1), 
				CCFadeOut.action(0.3f));
		// The titles appear at 1 s, 2 s and 3 s and each lasts 0.9 s. The last one calls startGame
		// by name at 3.9 s.
		m_lblReady.runAction(action);

		action = CCSequence.actions(CCDelayTime.action(2.0f), CCFadeIn.action(0), 
				CCScaleTo.action(0.3f,2), CCScaleTo.action(0.3f, 1),
				CCFadeOut.action(0.3f));
		m_lblGetStix.runAction(action);
		action = CCSequence.actions(CCDelayTime.action(3.0f), CCFadeIn.action(0), CCScaleTo.action(0.3f, 2),
				CCScaleTo.action(0.3f, 1), CCFadeOut.action(0.3f), CCCallFunc.action(this, "startGame"));				
		m_lblGoBlast.runAction(action);
		
		// update has no case for this state, so touches are ignored and the clock is frozen until
		// startGame's reshuffle takes over.
		m_nGameState = G.AnimateState.stateStartAnimating;
	}
	
	public CGPoint getBirdsPosition(int nPosX, int nPosY)
	{
		// Cell centres step right by 36 and down by 48 scaled points. At scale 1, cell (3, 2) is
		// at (34 + 108, 448 - 96) = (142, 352).
		CGPoint pt = CGPoint.ccpAdd(m_ptBoardStartPos, CGPoint.ccp(m_nCellWidth * nPosX * G.scaled_width, -m_nCellHeight * nPosY * G.scaled_height));
		return pt;
	}
	
	public void releasePointLabel()
	{
		CCNode pNode ;
		// Labels whose actions have finished stay as children until this call. The null check
		// skips tags that no longer have a node.
		for (int i = 0; i < m_nPointLabelCount; i ++) { 
			pNode = getChildByTag(i + 1000);  
			if (pNode != null) pNode.removeFromParentAndCleanup(true);
			
		}
		m_nPointLabelCount = 0;
	}
	
	public void end(){
    	// Stops actions and scheduled updates on this layer and its direct children, but not on
    	// nodes nested deeper.
    	stopAllActions();
    	unscheduleAllSelectors();
    	
    	for(CCNode node : children_){
    		node.stopAllActions();
    		node.unscheduleAllSelectors();
    	}
    }
}
