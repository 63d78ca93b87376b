/*
 * End-to-end tests of a level played through the real GameLayer. Each test reaches the game from
 * the menu, replaces the board with a known layout, aims and fires the slingshot with touches, and
 * runs frames until m_nGameState reaches the expected state. Boards must be set through setBoard,
 * which copies the rows, refreshes the flocks and redraws. aim assumes the game is idle with the
 * slingshot at rest. Score, time and level are checked through label strings and stored settings.
 */
package com.Zalronex;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.alienstrategymadness.R;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.junit.Test;

public class GameTest extends AppTest {

	/** No two neighbours alike, so the board holds no flock. */
	static int[][] noFlock() {
		// Horizontal neighbours differ by 1 and vertical ones by 2, modulo 5, so no two touching
		// cells match. Row 0 is 0 1 2 3 4 0 1 2, and row 1 is 2 3 4 0 1 2 3 4.
		int[][] b = new int[6][8];
		for (int y = 0; y < 6; y++)
			for (int x = 0; x < 8; x++)
				b[y][x] = (x + 2 * y) % 5;
		return b;
	}

	/** noFlock() with a flock of three 4s at columns 3 to 5 of the bottom row. */
	static int[][] flockAtBottom() {
		int[][] b = noFlock();
		// Row 5 was 0 1 2 3 4 0 1 2. No cell next to the three 4s holds a 4, so the flock is
		// exactly these three.
		b[5][3] = b[5][4] = b[5][5] = 4;
		return b;
	}

	GameLayer game() {
		return (GameLayer) layer();
	}

	void play(String mode) {
		launchToMenu();
		tap(layer(), "onPlay");
		tap(layer(), mode);
		// The level-start animation ends in stateIdle, so play returns with the board ready to
		// shoot.
		untilIdle();
	}

	void untilIdle() {
		until(G.AnimateState.stateIdle);
	}

	/** Runs frames until the game reaches the state, 10 seconds at most. */
	void until(G.AnimateState state) {
		// 600 frames of 16 ms give 9.6 s of looper time.
		for (int i = 0; i < 600 && game().m_nGameState != state; i++)
			frames(1);
		assertEquals(state, game().m_nGameState);
	}

	void setBoard(int[][] board) {
		for (int y = 0; y < 6; y++)
			game().m_gamedata.m_byBoard[y] = board[y].clone();
		game().m_gamedata.refreshFlock();
		game().drawGame();
	}

	/** Loads the slingshot, drags it to aim at the cell, stretches it and lets go. */
	void aim(int col, int row) {
		CGPoint sling = game().m_sprSlingShot.getPosition();
		CGPoint arrow = game().m_sprArrow.getPosition();
		CGPoint cell = game().getBirdsPosition(col, row);
		// The drag is the arrow's gap to the cell. Its vertical part is divided by m_fRatio, the
		// factor by which the arrow's vertical motion is scaled.
		float dx = cell.x - arrow.x, dy = (cell.y - arrow.y) / game().m_fRatio;
		touch(MotionEvent.ACTION_DOWN, sling.x, 40);
		touch(MotionEvent.ACTION_MOVE, sling.x + dx, 40 + dy);
		touch(MotionEvent.ACTION_UP, sling.x + dx, 40 + dy);
		// After the drag and release the sling stays loaded; this further down-up at y 40 fires
		// it.
		tap(sling.x + dx, 40);
	}

	void shoot(int col, int row) {
		aim(col, row);
		untilIdle();
	}

	int labels(String text) {
		int n = 0;
		for (CCNode child : game().children_)
			if (child instanceof CCLabel && text.equals(((CCLabel) child).getString())) n++;
		return n;
	}

	@Test
	public void levelStartShowsBackgroundLabelsTitlesThenBoard() {
		launchToMenu();
		tap(layer(), "onPlay");
		tap(layer(), "onBlasterMode");
		GameLayer game = game();
		assertEquals("game_back1.png", game.m_sprBack.getTexture().name);
		assertEquals("Level : 1", game.m_lblLevel.getString());
		assertEquals("Time : 120", game.m_lblTime.getString());
		assertEquals("Rest : 60", game.m_lblRest.getString());
		assertEquals("Score : 0", game.m_lblScore.getString());
		// Right after the mode tap, the labels already show level 1's values and the start
		// animation is running.
		assertEquals(G.AnimateState.stateStartAnimating, game.m_nGameState);
		// The three titles reach full opacity in turn, about a second apart, before the board
		// drops.
		seconds(1.2);
		assertEquals("Ready", game.m_lblReady.getString());
		assertEquals(255, game.m_lblReady.getOpacity());
		seconds(1);
		assertEquals(255, game.m_lblGetStix.getOpacity());
		seconds(1);
		assertEquals("Get Blast", game.m_lblGoBlast.getString());
		assertEquals(255, game.m_lblGoBlast.getOpacity());
		untilIdle();
		assertTrue(game.m_gamedata.IsThereThreeFlock());
		for (int y = 0; y < 6; y++)
			for (int x = 0; x < 8; x++) {
				assertTrue(game.m_sprBird[y][x].getVisible());
				// After the drop, every bird sprite sits at its cell's y.
				assertEquals(game.getBirdsPosition(x, y).y, game.m_sprBird[y][x].getPosition().y, 0.01);
			}
	}

	@Test
	public void slingshotLoadsDragsWithinRowsAndThrowsAtTheCell() {
		play("onBlasterMode");
		setBoard(flockAtBottom());
		GameLayer game = game();
		float top = game.getBirdsPosition(0, 0).y, bottom = game.getBirdsPosition(0, 5).y;
		touch(MotionEvent.ACTION_DOWN, 160, 40);
		assertEquals(G.SSState.stateLoad.ordinal(), game.m_sprSlingShot.state);
		// The sling follows the drag's x but keeps y 0. The arrow clamps to row 0's y on an upward
		// drag and to row 5's y on a downward one.
		touch(MotionEvent.ACTION_MOVE, 170, 400);
		assertEquals(170, game.m_sprSlingShot.getPosition().x, 0.01);
		assertEquals(0, game.m_sprSlingShot.getPosition().y, 0.01);
		assertEquals(top, game.m_sprArrow.getPosition().y, 0.01);
		touch(MotionEvent.ACTION_MOVE, 160, -400);
		assertEquals(bottom, game.m_sprArrow.getPosition().y, 0.01);
		// Releasing after a drag leaves the sling loaded rather than firing it.
		touch(MotionEvent.ACTION_UP, 160, -400);
		assertEquals(G.SSState.stateLoad.ordinal(), game.m_sprSlingShot.state);

		aim(4, 5);
		assertEquals(G.AnimateState.stateThrowing, game.m_nGameState);
		assertTrue(played(R.raw.shoot));
		until(G.AnimateState.stateMoving);
		assertTrue(played(R.raw.dead));
		// Three removed birds give three "+1" labels, a score of 3 and 60 - 3 = 57 left. The
		// tag-1000 label is red for a plain flock, against yellow for the 7 below.
		assertEquals(3, labels("+1"));
		assertSame(ccColor3B.ccRED, ((CCLabel) game.getChildByTag(1000)).getColor());
		assertEquals("Score : 3", game.m_lblScore.getString());
		assertEquals("Rest : 57", game.m_lblRest.getString());
		// The 2 that sat above in row 4 has fallen into column 4 of row 5.
		assertEquals(2, game.m_gamedata.m_byBoard[5][4]);
		until(G.AnimateState.stateMoveCompleted);
		assertEquals(game.getBirdsPosition(4, 5).y, game.m_sprBird[5][4].getPosition().y, 0.01);

		// A drag past the board's right edge keeps the arrow on column 7, and the shot hits it.
		untilIdle();
		int[][] board = noFlock();
		// With row 5's own 2 at column 7, the 2s at (6,5), (7,5) and (7,4) make an L-shaped flock
		// at the right edge, so a hit on column 7 adds 3 to the score of 3.
		board[5][6] = board[4][7] = 2;
		setBoard(board);
		float x = game.m_sprSlingShot.getPosition().x;
		touch(MotionEvent.ACTION_DOWN, x, 40);
		touch(MotionEvent.ACTION_MOVE, 319, 40);
		touch(MotionEvent.ACTION_UP, 319, 40);
		assertEquals(game.getBirdsPosition(7, 5).x, game.m_sprArrow.getPosition().x, 0.01);
		tap(319, 40);
		until(G.AnimateState.stateMoving);
		assertEquals("Score : 6", game.m_lblScore.getString());
	}

	@Test
	public void loneBirdRemovesNothingAndFlocklessBoardIsReshuffled() {
		play("onBlasterMode");
		setBoard(noFlock());
		shoot(2, 3);
		assertArrayEquals(noFlock()[3], game().m_gamedata.m_byBoard[3]);
		assertEquals("Score : 0", game().m_lblScore.getString());

		setBoard(flockAtBottom());
		shootUntil(G.AnimateState.stateMoving);
		setBoard(noFlock());
		untilIdle();
		assertTrue(game().m_gamedata.IsThereThreeFlock());
	}

	@Test
	public void itemBirdsBombAddTimeAndReshuffle() {
		play("onBlasterMode");
		int[][] board = noFlock();
		board[0][0] = board[0][1] = board[0][2] = 0;
		board[5][4] = 7;
		setBoard(board);
		shoot(4, 5);
		assertEquals(4, labels("+1"));
		assertSame(ccColor3B.ccYELLOW, ((CCLabel) game().getChildByTag(1000)).getColor());
		assertEquals(4, game().m_gamedata.m_nShotBirdCount);

		board = noFlock();
		board[5][4] = 8;
		setBoard(board);
		// The 8 gives "Time +15": 50.5 becomes about 65. It is not counted among the shot birds,
		// so the count stays at the 4 from the 7's shot.
		game().m_GameTime = 50.5;
		aim(4, 5);
		untilIdle();
		assertEquals(1, labels("Time +15"));
		assertEquals(65, game().m_GameTime, 1);
		assertEquals(4, game().m_gamedata.m_nShotBirdCount);

		// A 9 starts a reshuffle, shown by the "Reshuffle" label.
		board[5][4] = 9;
		setBoard(board);
		shootUntil(G.AnimateState.stateResuffling);
		assertEquals(1, labels("Reshuffle"));
		untilIdle();
		assertTrue(game().m_gamedata.IsThereThreeFlock());
	}

	@Test
	public void blasterCountsDownWinsAtGoalAndReplaysAfterTimeOut() {
		play("onBlasterMode");
		// 100.5 less three seconds shows as 97.
		game().m_GameTime = 100.5;
		seconds(3);
		assertEquals("Time : 97", game().m_lblTime.getString());

		setBoard(flockAtBottom());
		// 57 plus the three-bird flock reaches the goal of 60. The stored curLevel becomes 1, the
		// next level's index, and OK loads level 2 with its own background.
		game().m_gamedata.m_nShotBirdCount = 57;
		shootUntil(G.AnimateState.stateSuccessAnimating);
		assertTrue(played(R.raw.success));
		assertEquals(1, G.getIntValue("curLevel", 0));
		tap(game(), "onOK");
		assertEquals("game_back2.png", game().m_sprBack.getTexture().name);
		assertEquals("Level : 2", game().m_lblLevel.getString());
		untilIdle();

		game().m_GameTime = 0.5;
		seconds(1);
		assertEquals(G.AnimateState.stateFailAnimating, game().m_nGameState);
		assertTrue(played(R.raw.fail));
		tap(game(), "onReplayLevel");
		assertEquals("Level : 2", game().m_lblLevel.getString());
		// Replaying level 2 gives 115 seconds, against 120 for level 1.
		assertEquals("Time : 115", game().m_lblTime.getString());
		untilIdle();
	}

	@Test
	public void bumperDrainsTimeEarnsItBackWinsAndLoses() {
		play("onBumperMode");
		GameLayer game = game();
		assertNull(game.m_lblTime);
		assertEquals("Level : 1", game.m_lblLevel.getString());
		// Bumper shows a timer bar instead of a time label. The bar's front is the time's share of
		// 80: 20 gives a quarter.
		float full = game.m_pTimerBar.m_rtBack.size.width;
		assertEquals(full / 4, game.m_pTimerBar.m_pFrontSprite.getTextureRect().size.width, 0.5);
		game.m_GameTime = 40;
		seconds(1);
		// One second drains 2 from 40, leaving 38, and the bar shrinks to 38/80 of full.
		assertEquals(38, game.m_GameTime, 0.1);
		assertEquals(full * 38 / 80, game.m_pTimerBar.m_pFrontSprite.getTextureRect().size.width, 0.5);

		G.putValue("scoreBumper", 10);
		game.m_nScore = 10;
		setBoard(flockAtBottom());
		double before = game.m_GameTime;
		shootUntil(G.AnimateState.stateMoving);
		// The three-bird shot leaves the time 4.5 above what it was before the shot. The new score
		// of 13 beats the stored 10 and is stored.
		assertEquals(before + 4.5, game.m_GameTime, 0.1);
		assertEquals("Score : 13", game.m_lblScore.getString());
		assertEquals(13, AppSettings.getScoreBumper());
		untilIdle();

		// Reaching 80, a full bar, wins the bumper level and stores curLevelBumper 1.
		game.m_GameTime = 80;
		frames(2);
		assertNotNull(item(game, "onOK"));
		assertEquals(1, G.getIntValue("curLevelBumper", 0));
		tap(game, "onOK");
		untilIdle();
		assertEquals("Level : 2", game.m_lblLevel.getString());

		game.m_GameTime = 0.2;
		seconds(0.5);
		assertEquals(G.AnimateState.stateFailAnimating, game.m_nGameState);
		tap(game, "onNewGame");
		untilIdle();
		// After a timeout, New Game starts again with 20 seconds.
		assertEquals(20, game.m_GameTime, 1);
	}

	@Test
	public void lastLevelShowsFinishWithNewGameAndMainMenu() {
		launchToMenu();
		// Stored index 29 shows as level 30, the last one. Winning it offers New Game, which
		// resets the stored level and score to 0.
		G.putValue("curLevel", 29);
		G.putValue("score", 500);
		tap(layer(), "onPlay");
		tap(layer(), "onBlasterMode");
		untilIdle();
		assertEquals("Level : 30", game().m_lblLevel.getString());
		setBoard(flockAtBottom());
		shootUntil(G.AnimateState.stateSuccessAnimating);
		assertNotNull(item(game(), "onNewGame"));
		tap(game(), "onNewGame");
		assertEquals(0, G.getIntValue("curLevel", -1));
		assertEquals(0, AppSettings.getScore());
		assertEquals("Level : 1", game().m_lblLevel.getString());
		untilIdle();

		// Setting both the layer's and the data's level back to 29 replays the last level without
		// going through the menu.
		game().m_nLevel = game().m_gamedata.m_nLevel = 29;
		setBoard(flockAtBottom());
		shootUntil(G.AnimateState.stateSuccessAnimating);
		tap(game(), "onMainMenu");
		assertTrue(layer() instanceof MainMenuLayer);

		G.putValue("curLevelBumper", 29);
		tap(layer(), "onPlay");
		tap(layer(), "onBumperMode");
		untilIdle();
		// At the last bumper level, any time at or above 80 ends it with New Game offered.
		game().m_GameTime = 90;
		frames(5);
		tap(game(), "onNewGame");
		assertEquals("Level : 1", game().m_lblLevel.getString());
	}

	void shootUntil(G.AnimateState state) {
		aim(4, 5);
		until(state);
	}

	@Test
	public void pauseStopsTheClockUntilResumedOrLeftForTheMenu() {
		launchToMenu();
		tap(layer(), "onPlay");
		tap(layer(), "onBlasterMode");
		// A pause during the level start holds the board's drop until resumed.
		seconds(1);
		// A pause one second into the start holds the state through four more seconds.
		tap(game(), "onPause");
		seconds(4);
		assertEquals(G.AnimateState.statePause, game().m_nGameState);
		tap(game(), "onResume");
		untilIdle();
		tap(game(), "onPause");
		assertEquals(G.AnimateState.statePause, game().m_nGameState);
		double time = game().m_GameTime;
		seconds(2);
		// While paused, the clock does not move at all.
		assertEquals(time, game().m_GameTime, 0);
		tap(game(), "onResume");
		// Resume returns straight to stateIdle, and the clock runs again.
		assertEquals(G.AnimateState.stateIdle, game().m_nGameState);
		seconds(1);
		assertTrue(game().m_GameTime < time - 0.5);
		tap(game(), "onPause");
		tap(game(), "onMainMenu");
		assertTrue(layer() instanceof MainMenuLayer);
	}
}
