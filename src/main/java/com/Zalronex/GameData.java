/*
 * Keeps a 6-row by 8-column bird-matching board and the table of settings for each level that
 * drives it. initBoard fills the board through generateBird until refreshFlock finds a connected
 * group. Each Shoot call then runs removeBirds, moveBirds and refreshFlock in that order, so
 * m_byFlockBoard matches m_byBoard when Shoot returns. Removed and moved cells are written into
 * the reusable m_RemoveBirds and m_MoveBirds arrays with their counts, for callers to read after
 * Shoot. m_nShotBirdCount adds up removals until IsLevelClear compares it with the current level's
 * nGoal, and InitGameData sets the m_nLevel that every table lookup uses.
 */
package com.Zalronex;

public class GameData {
		/**
		 * Thirty levels, indexed by m_nLevel, in blocks of five. Arguments follow the constructor
		 * order (type count, item count, gold, silver and bronze thresholds, level time, goal,
		 * bonus time, bumper time), not the field order. With item count 0, as in the first entry,
		 * generateBird never makes an item bird.
		 */
		public static Level[] g_LevelInfo = new Level[]{   
	        new Level(5, 0, 0.0f, 0.0f, 0.0f, 120, 60, 15, 80),		
			new Level(5, 3, 1.0f, 0.0f, 0.0f, 115, 70, 15, 80),
			new Level(5, 4, 0.7f, 1.0f, 0.0f, 110, 80, 15, 80),
			new Level(5, 6, 0.5f, 1.0f, 0.0f, 105, 90, 15, 80),
			new Level(5, 8, 0.5f, 1.0f, 0.0f, 100, 100, 15, 80),
			
			new Level(5, 12, 0.25f, 0.50f, 0.75f, 95, 110, 12, 80),
			new Level(5, 12, 0.17f, 0.34f, 0.51f, 90, 120, 12, 80),
			new Level(5, 14, 0.10f, 0.30f, 0.50f, 85, 130, 12, 80),
			new Level(5, 14, 0.10f, 0.30f, 0.40f, 80, 3, 12, 80),
			new Level(5, 16, 0.10f, 0.20f, 0.30f, 75, 3, 12, 80),
			
			new Level(6, 3, 0.0f, 0.0f, 0.0f, 110, 3, 10, 90),
			new Level(6, 3, 1.0f, 0.0f, 0.0f, 105, 3, 10, 90),
			new Level(6, 3, 0.7f, 1.0f, 0.0f, 100, 3, 10, 90),
			new Level(6, 4, 0.5f, 1.0f, 0.0f, 95, 3, 10, 90),
			new Level(6, 4, 0.5f, 1.0f, 0.0f, 90, 3, 10, 90),
			
			new Level(6, 12, 0.25f, 0.50f, 0.75f, 85, 3, 8, 85),
			new Level(6, 12, 0.17f, 0.34f, 0.51f, 80, 3, 8, 80),
			new Level(6, 14, 0.10f, 0.30f, 0.50f, 75, 3, 8, 75),
			new Level(6, 14, 0.10f, 0.30f, 0.40f, 70, 3, 8, 70),
			new Level(6, 16, 0.10f, 0.20f, 0.30f, 65, 3, 8, 65),
			
			new Level(7, 3, 0.0f, 0.0f, 0.0f, 100, 3, 5, 100),
			new Level(7, 3, 1.0f, 0.0f, 0.0f, 95, 3, 5, 95),
			new Level(7, 3, 0.7f, 1.0f, 0.0f, 90, 3, 5, 90),
			new Level(7, 5, 0.5f, 1.0f, 0.0f, 85, 3, 5, 85),
			new Level(7, 8, 0.5f, 1.0f, 0.0f, 80, 3, 5, 80),
			
			new Level(7, 12, 0.25f, 0.50f, 0.75f, 75, 3, 5, 75),
			new Level(7, 16, 0.17f, 0.34f, 0.51f, 70, 3, 5, 70),
			new Level(7, 18, 0.10f, 0.30f, 0.50f, 65, 3, 5, 65),
			new Level(7, 18, 0.10f, 0.30f, 0.40f, 60, 3, 5, 60),
			new Level(7, 20, 0.10f, 0.20f, 0.30f, 55, 3, 5, 55),
		};
		
	    /**
	     * The three rates are cumulative thresholds tested in the order gold, silver, bronze
	     * against one random draw. For example, 0.25/0.50/0.75 gives each item type a quarter
	     * share and leaves the last quarter to normal birds.
	     */
	    static public class Level
	    {
	        int 	nTypeNum;			// number of normal bird types in the level
	        float	fGoldRate;			// gold bird generate rage, range(0.0~1.0)
	        
	        int 	nItemCount;			// gold + silver + bumper bird count
	        float	fSilverRate;		// silver bird generate rage, range(0.0~1.0)
	        float	fBronzeRate;        // bronze(bumper) bird generate rate, range(0.0~1.0)
	        
	        float	fLevelTime;         // level time
	        int	    nGoal;				// object bird count to clear
	        float	fLevelBonusTime;	// level bouns time at end of the level
	        float	fBumperLevelTime;	// bumper level time in bumper mode
	        
	        public Level(int _nTypeNum, int _nItemCount, float _fGoldRate, float _fSilverRate, float _fBronzeRate, 
	        			 float _fLevelTime, int _nGoal, float _fLevelBonusTime, float _fBumperLevelTime)
	        {
				this.nTypeNum 		   = _nTypeNum;
				this.fGoldRate 		   = _fGoldRate;
				this.nItemCount 	   = _nItemCount;
				this.fSilverRate 	   = _fSilverRate;
				this.fBronzeRate 	   = _fBronzeRate;
				this.fLevelTime 	   = _fLevelTime;
				this.nGoal 			   = _nGoal;
				this.fLevelBonusTime   = _fLevelBonusTime;
				this.fBumperLevelTime  = _fBumperLevelTime; 
	        }
	    }
	    
	    /**
	     * One record of a removed or moved cell. The -1 defaults mean unset, and nOrgPosY of -1
	     * marks a new bird entering from above the board.
	     */
	    public static class Bird // bird cell class
	    {    
	    	int			nOrgPosX;   // original grid-based X coordinate
	    	int			nOrgPosY;   // original grid-based Y coordinate
	    	int			nPosX;      // target grid-based X coordinate
	        int			nPosY;      // target grid-based Y coordinate
	        
	    	int			nMoveStep;	// moving step count
	    	
	        public Bird()
	        { 
	        	nOrgPosX		= -1;
	        	nOrgPosY		= -1;
	        	
	        	nPosX 			= -1;
	        	nPosY 			= -1;	        
	        	
	        	nMoveStep 		= 0;
	        }
	    }
		
	    /**
	     * Indexed [row][column]. Values 0 up to nTypeNum-1 are normal birds, 7, 8 and 9 are the
	     * gold, silver and bronze birds from generateBird, and 100 marks a cell emptied by a
	     * removal until moveBirds refills it.
	     */
	    int[][]	 m_byBoard;	    
		/**
		 * After refreshFlock, only cells in a connected group of three or more equal values keep
		 * an ID; every other cell holds -1.
		 */
		int[][] m_byFlockBoard;   // 2D array for flock board cell
	
		/**
		 * One entry per board cell. Each Shoot overwrites only the first count entries, so entries
		 * past the count hold stale data.
		 */
		Bird[] m_RemoveBirds; 
		Bird[] m_MoveBirds;
		
		int 	  m_nRemoveBirdCount; 
		int 	  m_nMoveBirdCount;
		
		/**
		 * Adds up across Shoot calls until IsLevelClear resets it on reaching the goal.
		 */
		int 	  m_nShotBirdCount; 	
        int    m_nLevel;            
        
        boolean m_bBumperMode;
        
        /**
         * Multiplied by the level's item count to give the item threshold against a draw in
         * 0..65535; for example, 3 items gives 450.
         */
        final int ITEM_GENERATE_RATE = 150;
        
        /**
         * Starts with every cell set to 0 and no flocks, plus one reusable Bird per cell in each
         * record array. Birds only appear once initBoard runs through InitGameData or ReShuffle.
         */
        public GameData() {
        	m_byBoard = new int[6][8];
        	m_byFlockBoard = new int[6][8];
        	
        	m_RemoveBirds = new Bird[48];
        	m_MoveBirds   = new Bird[48];
        	
        	for (int i = 0; i < 6; i++) {
    			for (int j = 0; j < 8; j++) {
    				m_byBoard[i][j] = 0;
    				m_byFlockBoard[i][j] = -1;
    			}
    		}
        	
        	for (int i=0;i<48;i++) {
        		m_MoveBirds[i] = new Bird();
           		m_RemoveBirds[i] = new Bird();
        	}
        }
        
        public void InitGameData(int nLevel)
        {
        	// Set before initBoard because generateBird reads g_LevelInfo[m_nLevel] while filling
        	// the board, so nLevel must be in 0..29.
        	m_nLevel = nLevel;
        	m_nShotBirdCount = 0;
        	
        	initBoard();
        	refreshFlock();
        }             

        /**
         * Regenerates every cell until at least one flock of three or more exists, so a new board
         * always has a move. The loop has no retry limit.
         */
        public void initBoard()
    	{        	
    		do{ 
    			for (int i = 0; i < 6; i++) {
    				for (int j = 0; j < 8; j++) {
    					m_byBoard[i][j] = generateBird(true);
    				}
    			}
    			
    			refreshFlock();
    		} while(!IsThereThreeFlock());
    	}

        /**
         * Rebuilds m_byFlockBoard in two passes. The first pass flood-fills each unmarked cell
         * that has an equal neighbour with a new ID, and the second erases every ID that covers
         * fewer than three cells. For example, two adjacent equal birds get an ID and then lose
         * it, while an L of three keeps it. Only equality is compared, so item values group the
         * same way normal birds do.
         */
        public void refreshFlock()
    	{    		
        	for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 8; j++) {
					m_byFlockBoard[i][j] = -1;					
				}
			}
        	
        	int nFlockID = 0;
        	for (int i = 0; i < 6; ++i) {
    			for (int j = 0; j < 8; ++j) {
    				int nDir = getSameDirection(j, i);
    				if( nDir == 0 )
    					continue;

    				// Skips cells already reached by an earlier fill, so each group gets a single
    				// ID.
    				if ( m_byFlockBoard[i][j] == -1 )
    					markSameColor(j, i, ++nFlockID);
    			}
    		}
        	
        	for (int i = 0; i < 6; ++i) {
    			for (int j = 0; j < 8; ++j) {
    				if ( m_byFlockBoard[i][j] == -1 ) continue;
    					
    				
    				// The group is recounted for every one of its marked cells, which costs at
    				// most 48×48 checks on this board.
    				int nID = m_byFlockBoard[i][j];
    				int nFlockCount = 0;							
    				for (int y = 0; y < 6; y++) {
    					for (int x = 0; x < 8; x++) {
    						if ( m_byFlockBoard[y][x] == nID ) {
    							nFlockCount++;
    						}
    					}
    				}				
    				if ( nFlockCount >= 3 )	continue;
    					
    				for (int y = 0; y < 6; y++) {
    					for (int x = 0; x < 8; x++) {
    						if ( m_byFlockBoard[y][x] == nID ) {
    							m_byFlockBoard[y][x] = -1;
    						}
    					}
    				}					
    			}
    		}
    	}

    	/**
    	 * A recursive flood fill. The current cell is marked before any recursion, and a neighbour
    	 * is followed only while it is still -1, which stops the fill from coming back to a cell.
    	 * getSameDirection sets a bit only for a neighbour on the board, so the x±1 and y±1
    	 * indexes stay in range.
    	 */
    	void markSameColor(int x, int y, int flockID)
    	{
    		int nDir = getSameDirection(x,y);
    		if (nDir != 0) {
    			m_byFlockBoard[y][x] = flockID;

    			if ((nDir & 0x0001) != 0 && m_byFlockBoard[y][x + 1] == -1) {	// east
    				if ( getSameDirection(x + 1, y) != 0 )
    					markSameColor(x + 1, y, flockID);
    				
    				// Marks the neighbour again after the recursive call has already marked it,
    				// writing the same ID.
    				m_byFlockBoard[y][x + 1] = flockID;
    			}

    			if ((nDir & 0x0010) != 0 && m_byFlockBoard[y + 1][x] == -1) { // south
    				if ( getSameDirection(x , y + 1) != 0 )
    					markSameColor(x, y + 1, flockID);
    				
    				m_byFlockBoard[y + 1][x] = flockID;
    			}

    			if ((nDir & 0x0100) != 0 && m_byFlockBoard[y][x - 1] == -1) { // west
    				if ( getSameDirection(x - 1, y) != 0 )
    					markSameColor(x - 1, y, flockID);
    				
    				m_byFlockBoard[y][x - 1] = flockID;
    			}

    			if ((nDir & 0x1000) != 0 && m_byFlockBoard[y - 1][x] == -1) { // north
    				if ( getSameDirection(x , y - 1) != 0 )
    					markSameColor(x, y - 1, flockID);
    				
    				m_byFlockBoard[y - 1][x] = flockID;
    			}
    		}
    	}
    	
    	/**
    	 * Handles the value-7 bird. It empties the tapped cell and every cell that has any flock
    	 * ID, recording each one. The tapped cell is recorded first and skipped in the scan, so it
    	 * is never counted twice. For example, a tap outside any flock with flocks of 3 and 4 on
    	 * the board gives a count of 8.
    	 */
    	void removeAllSameBirds(int bx, int by)
    	{
    		m_nRemoveBirdCount = 0;
    		
    		m_byBoard[by][bx] = 100;
    		m_RemoveBirds[m_nRemoveBirdCount].nPosX = bx;
		    m_RemoveBirds[m_nRemoveBirdCount].nPosY = by;
		    m_nRemoveBirdCount++;
    		
    		for (int i = 0; i < 6; i++) {
    			for (int j = 0; j < 8; j++) {
    				if (m_byFlockBoard[i][j] == -1 || (i == by && j == bx)) continue;
    				
    				m_byBoard[i][j] = 100;
    				m_RemoveBirds[m_nRemoveBirdCount].nPosX = j;
    			    m_RemoveBirds[m_nRemoveBirdCount].nPosY = i;
    			    m_nRemoveBirdCount++;
    			}
    		}
    		
    		// add removed birds to shoot count
    		m_nShotBirdCount += m_nRemoveBirdCount;
    	}
    	
    	/**
    	 * A value-7 bird clears every flock. A cell in a flock clears that whole flock and adds to
    	 * the shot count. A lone cell of value 8 or more is removed alone and adds nothing to the
    	 * shot count. A lone normal bird removes nothing and leaves the count at 0.
    	 */
    	void removeBirds(int x, int y)
    	{
    		m_nRemoveBirdCount = 0;
    		
    		int nBird = m_byBoard[y][x];    		
    		if( nBird == 7 )            // removing bomb bird 
    		{
    			removeAllSameBirds(x, y);
    			return;
    		}
    		
            // removing normal birds
    		int nFlock = m_byFlockBoard[y][x];
    		// Reads the flock IDs left by the previous refreshFlock, so those IDs must match the
    		// current board.
    		if( nFlock != -1 )
    		{
    			for (int i = 0; i < 6; i++) {
    				for (int j = 0; j < 8; j++) {
    					if (m_byFlockBoard[i][j] == nFlock) {
    						m_byBoard[i][j] = 100;
    						m_RemoveBirds[m_nRemoveBirdCount].nPosX = j;
    					    m_RemoveBirds[m_nRemoveBirdCount].nPosY = i;
    					    m_nRemoveBirdCount++;
    					}
    				}
    			}
    			
    			// add removed birds to shoot count
        		m_nShotBirdCount += m_nRemoveBirdCount;
    		}
    		else
    		{
                if ( nBird >= 7 ) // removing item birds
                {		
                	m_byBoard[y][x] = 100;
                	m_RemoveBirds[m_nRemoveBirdCount].nPosX = x;
				    m_RemoveBirds[m_nRemoveBirdCount].nPosY = y;
				    m_nRemoveBirdCount++;
                }
    		}           
    	}
    	
    	/**
    	 * In each column, the first pass walks up from the bottom row and pulls the nearest
    	 * non-empty cell above into each empty cell, recording a drop of j-k rows. The vacated
    	 * source becomes 100 and is filled later in the same walk, so the remaining birds end up
    	 * packed at the bottom. The second pass fills the empty cells, now contiguous at the top,
    	 * with new birds starting at row -1. Each row is a target at most once, so no more than 48
    	 * moves are recorded.
    	 */
    	void moveBirds(int x, int y)
    	{
    		m_nMoveBirdCount = 0;
    		
    		for (int i = 0; i < 8; i++) {
    			// change empty bird to above bird
    			for (int j = 5; j >= 0; j--)
    			{
    				if (m_byBoard[j][i] != 100) continue;

    				for (int k = j - 1; k >= 0; k--) {
    					if (m_byBoard[k][i] == 100) continue;

    					m_byBoard[j][i] = m_byBoard[k][i];
    					m_byBoard[k][i] = 100;

    					m_MoveBirds[m_nMoveBirdCount].nPosX = i;
    				    m_MoveBirds[m_nMoveBirdCount].nPosY = j;
    				    m_MoveBirds[m_nMoveBirdCount].nOrgPosX = i;   // moving start position
    				    m_MoveBirds[m_nMoveBirdCount].nOrgPosY = k;
    				    m_MoveBirds[m_nMoveBirdCount].nMoveStep = j - k;
    				    m_nMoveBirdCount++;
    					break;
    				}
    			}

				// generate new bird and change empty bird to new bird
				int nTopEmptyBird = 0;
				for (int k = 5; k >= 0; k--) {
 				    if (m_byBoard[k][i] != 100) 
                        continue;

    				// Set only at the lowest empty cell, so every new bird in the column gets the
    				// same step, equal to the number of empty rows. For example, with rows 0 and 1
    				// empty, both new birds get step 2.
    				if (nTopEmptyBird == 0) {
    				    nTopEmptyBird = k + 1;
    				}
    				m_byBoard[k][i] = generateBird( true );

    				      				
    				m_MoveBirds[m_nMoveBirdCount].nPosX = i;
				    m_MoveBirds[m_nMoveBirdCount].nPosY = k;
				    m_MoveBirds[m_nMoveBirdCount].nOrgPosX = i;   // moving start position
				    m_MoveBirds[m_nMoveBirdCount].nOrgPosY = -1;
				    m_MoveBirds[m_nMoveBirdCount].nMoveStep = nTopEmptyBird;				    
    				m_nMoveBirdCount++;
    			}
    		}
    	}    	    

        /**
         * removeBirds uses the existing flock IDs, moveBirds fills the 100 cells it leaves, and
         * refreshFlock then regroups the new layout. The return value is the number of removed
         * cells, which is 0 for a lone normal bird.
         */
        public int Shoot(int x, int y)
        {
        	removeBirds(x, y);  
        	moveBirds(x, y);
        	
        	refreshFlock();   
        	
        	return m_nRemoveBirdCount;
        }

        /**
         * Discards the whole board and builds a new one with at least one flock; m_nShotBirdCount
         * is kept.
         */
        public void ReShuffle() // Random shuffle
        {
        	initBoard();
        	refreshFlock();
        }

        /**
         * On reaching the goal the shot count resets to 0, so an immediate second call returns
         * false. For example, goal 60 with 62 shot returns true and drops the extra 2.
         */
        public boolean IsLevelClear()
        {
        	boolean bClear = false;
        	
        	if (m_nShotBirdCount >= g_LevelInfo[m_nLevel].nGoal)
            {
        		m_nShotBirdCount = 0;
                bClear = true;
            }

            return bClear;
        }

        /**
         * True when any cell holds a flock ID, meaning at least one group of three or more exists.
         * The result is only current once refreshFlock has run on the board.
         */
        public boolean IsThereThreeFlock()
        {
        	boolean bThere = false;
        	for (int i = 0; i < 6; ++i) {
    			for (int j = 0; j < 8; ++j) {
    				if (m_byFlockBoard[i][j] != -1) {
    					bThere = true;
    					break;
    				}
    			}
    		}
        	
        	return bThere;
        }

    	/**
    	 * Returns a bit mask of neighbours with an equal value: 0x1 east, 0x10 south, 0x100 west,
    	 * 0x1000 north, each set only when that neighbour lies on the 8×6 board. 0 means an
    	 * isolated cell; a cell matching its right and lower neighbours returns 0x11.
    	 */
    	public int getSameDirection(int x, int y)
    	{
    		int direction = 0;

    		// check turn east
    		if ((x < 7) && (m_byBoard[y][x] == m_byBoard[y][x + 1]))
    			direction |= 1;

    		// check turn south
    		if ((y < 5) && (m_byBoard[y][x] == m_byBoard[y + 1][x]))
    			direction |= 0x10;

    		// check turn west
    		if ((x > 0) && (m_byBoard[y][x] == m_byBoard[y][x - 1]))
    			direction |= 0x100;

    		// check turn north
    		if ((y > 0) && (m_byBoard[y][x] == m_byBoard[y - 1][x]))
    			direction |= 0x1000;

    		return direction;
    	}
        
    	/**
    	 * The first draw decides between an item and a normal bird. An item draw then compares a
    	 * second value in [0,1) with the cumulative gold, silver and bronze rates, and in bumper
    	 * mode every item draw returns 9. Normal birds range from 0 to nTypeNum-1.
    	 */
    	public int generateBird(boolean bItem)
        {
            int nBird = 9;
                    
            // A [0,1) value times 100000, reduced mod 65536, lands in 0..65535. Products from
            // 65536 to 99999 wrap onto 0..34463, so those values come up more often.
            int rand_val = (int) ((Math.random() * 100000) % 65536);
            if( bItem && rand_val < (g_LevelInfo[m_nLevel].nItemCount * ITEM_GENERATE_RATE) )
            {
            	if( m_bBumperMode )
            		return nBird;
            	
                float rand_rate = (float) Math.random();
                // With rates 0.25/0.50/0.75, a draw of 0.6 fails gold and silver and returns 9. A
                // draw of 0.8 passes none of the three and falls through to a normal bird.
                if( rand_rate <= g_LevelInfo[m_nLevel].fGoldRate )            // generate gold bird
                    return 7;
                else if( rand_rate <= g_LevelInfo[m_nLevel].fSilverRate )     // generate silver bird
                    return 8;
                else if( rand_rate <= g_LevelInfo[m_nLevel].fBronzeRate )     // generate bronze bird
                	return nBird;
            }

            // generate normal bird
            nBird = (int) (Math.abs(Math.random() * 100000) % g_LevelInfo[m_nLevel].nTypeNum);

            return nBird;
        }        
}
