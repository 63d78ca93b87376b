/*
 * Unit tests of GameData's board rules, run without the engine: flock detection, what a shot at a
 * cell removes, how birds fall and refill, the level goal, reshuffling, and the bird kinds
 * generateBird yields per level and mode. Boards are indexed [row][column], while the cells passed
 * to game are {column, row} pairs. refreshFlock must follow any edit of m_byBoard before flocks
 * are queried.
 */
package com.Zalronex;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameDataTest {

	/** A level-0 game on the board of GameTest.noFlock(), with these cells set to the value. */
	static GameData game(int value, int[][] cells) {
		GameData data = new GameData();
		data.InitGameData(0);
		int[][] board = GameTest.noFlock();
		for (int[] c : cells)
			board[c[1]][c[0]] = value;
		data.m_byBoard = board;
		// Recomputes m_byFlockBoard from the edited board. Without this, the flock ids would still
		// describe the previous board.
		data.refreshFlock();
		return data;
	}

	@Test
	public void flocksNeedThreeConnectedEqualBirds() {
		// Three 4s at (0,5), (1,5) and (1,4) form an L-shaped flock sharing one id. The pair at
		// (0,0) and (1,0) is only two, so those cells stay -1.
		GameData data = game(4, new int[][] { { 0, 5 }, { 1, 5 }, { 1, 4 }, { 0, 0 }, { 1, 0 } });
		int id = data.m_byFlockBoard[5][0];
		assertNotEquals(-1, id);
		assertEquals(id, data.m_byFlockBoard[5][1]);
		assertEquals(id, data.m_byFlockBoard[4][1]);
		assertEquals(-1, data.m_byFlockBoard[0][0]);
		assertEquals(-1, data.m_byFlockBoard[0][1]);
		assertEquals(-1, data.m_byFlockBoard[3][3]);
		assertTrue(data.IsThereThreeFlock());
		assertFalse(game(4, new int[][] { { 0, 0 }, { 1, 0 } }).IsThereThreeFlock());
		assertTrue(game(8, new int[][] { { 2, 2 }, { 3, 2 }, { 4, 2 } }).IsThereThreeFlock());
	}

	@Test
	public void shotRemovesAFlockButNotALoneNormalBird() {
		GameData data = game(4, new int[][] { { 3, 5 }, { 4, 5 }, { 5, 5 } });
		// In noFlock, (2,2) is a lone normal bird, so the shot removes nothing and row 2 is
		// unchanged.
		data.removeBirds(2, 2);
		assertEquals(0, data.m_nRemoveBirdCount);
		assertArrayEquals(GameTest.noFlock()[2], data.m_byBoard[2]);

		data.removeBirds(4, 5);
		assertEquals(3, data.m_nRemoveBirdCount);
		assertEquals(3, data.m_nShotBirdCount);
		// Removed cells hold 100 until moveBirds refills them.
		for (int x = 3; x <= 5; x++)
			assertEquals(100, data.m_byBoard[5][x]);
	}

	@Test
	public void loneItemGoesAloneAndBombTakesEveryFlock() {
		GameData data = game(8, new int[][] { { 2, 2 } });
		// A lone 8 is removed on its own but does not count toward the shot birds.
		data.removeBirds(2, 2);
		assertEquals(1, data.m_nRemoveBirdCount);
		assertEquals(100, data.m_byBoard[2][2]);
		assertEquals(0, data.m_nShotBirdCount);

		data = game(4, new int[][] { { 3, 5 }, { 4, 5 }, { 5, 5 } });
		data.m_byBoard[0][1] = data.m_byBoard[0][2] = 0;
		data.m_byBoard[3][3] = 7;
		data.refreshFlock();
		// The 7 at (3,3) takes itself, the three 0s on row 0 and the three 4s on row 5: 1 + 3 + 3
		// = 7, all counted as shot. The 2 at (4,4) is in no flock and stays.
		data.removeBirds(3, 3);
		assertEquals(7, data.m_nRemoveBirdCount);
		assertEquals(7, data.m_nShotBirdCount);
		assertEquals(100, data.m_byBoard[3][3]);
		assertEquals(100, data.m_byBoard[0][1]);
		assertEquals(100, data.m_byBoard[5][4]);
		assertEquals(GameTest.noFlock()[4][4], data.m_byBoard[4][4]);
	}

	@Test
	public void birdsFallIntoGapsAndNewOnesFillFromTheTop() {
		// Column 3 gets 1s in rows 3 to 5. Row 2 holds (3 + 4) % 5 = 2, which must fall three rows
		// into row 5.
		GameData data = game(1, new int[][] { { 3, 5 }, { 3, 4 }, { 3, 3 } });
		int above = data.m_byBoard[2][3];
		data.removeBirds(3, 4);
		data.moveBirds(3, 4);
		assertEquals(above, data.m_byBoard[5][3]);
		int moved = 0, added = 0;
		for (int i = 0; i < data.m_nMoveBirdCount; i++) {
			GameData.Bird b = data.m_MoveBirds[i];
			assertEquals(3, b.nPosX);
			assertEquals(3, b.nMoveStep);
			// Six moves: the three old birds from rows 0 to 2 each drop three rows, and three new
			// birds enter with origin -1.
			if (b.nOrgPosY == -1) added++;
			else assertEquals(b.nPosY - 3, b.nOrgPosY);
			moved++;
		}
		assertEquals(6, moved);
		assertEquals(3, added);
		for (int y = 0; y < 6; y++)
			assertTrue(data.m_byBoard[y][3] < 5);
	}

	@Test
	public void levelClearsAtItsGoalOnce() {
		GameData data = game(0, new int[0][]);
		data.m_nShotBirdCount = 59;
		assertFalse(data.IsLevelClear());
		data.m_nShotBirdCount = 60;
		assertTrue(data.IsLevelClear());
		// Reaching the level-0 goal of 60 resets the count to 0, so a second call is false.
		assertEquals(0, data.m_nShotBirdCount);
		assertFalse(data.IsLevelClear());
	}

	@Test
	public void reshuffleAlwaysLeavesAFlock() {
		GameData data = game(0, new int[0][]);
		for (int i = 0; i < 20; i++) {
			// The reshuffle is random, so the check is repeated.
			data.ReShuffle();
			assertTrue(data.IsThereThreeFlock());
		}
	}

	@Test
	public void newBirdsFollowTheLevelAndMode() {
		GameData data = new GameData();
		data.InitGameData(1);
		boolean gold = false;
		// 20000 draws make the rare kind all but certain to appear. At level index 1, true allows
		// kinds 0 to 4 or 7, and false never gives an item.
		for (int i = 0; i < 20000; i++) {
			int bird = data.generateBird(true);
			assertTrue(bird < 5 || bird == 7);
			gold |= bird == 7;
			assertTrue(data.generateBird(false) < 5);
		}
		assertTrue(gold);

		data.m_bBumperMode = true;
		// In bumper mode at level index 29, true allows kinds 0 to 6 or 9.
		data.InitGameData(29);
		boolean bronze = false;
		for (int i = 0; i < 20000; i++) {
			int bird = data.generateBird(true);
			assertTrue(bird < 7 || bird == 9);
			bronze |= bird == 9;
		}
		assertTrue(bronze);

		// At level index 0, no item appears even with true.
		data.InitGameData(0);
		for (int i = 0; i < 20000; i++)
			assertTrue(data.generateBird(true) < 5);
	}
}
