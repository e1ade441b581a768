/*
 * Picks a tile to discard from a hand of integer tile codes, where values below 40 are treated as
 * suited tiles whose tens digit is the suit, values above 40 as honors, and 0 marks an empty slot.
 * solve enumerates, through the bitmask remainingCount, every choice of triplet or run for the
 * meld slots not yet filled. search peels those melds off recursively, recordBest scores each
 * leftover with scoreHand, and the winner is kept in the shared fields bestScore, bestDepth,
 * bestCost and bestHand. Slot 0 of each tile array is not a tile but the deepest search depth
 * reached. countAvailable and isDiscarded read the global TileTable to weigh how many copies of a
 * tile are still unseen.
 */
package app.session;

public class HandSolver2 {

    /**
     * Bitmask set by solve: when bit d is set, search takes a triplet at depth d, otherwise a run.
     */
    protected int remainingCount;
	/**
	 * Tile code of the discard picked by the best-scoring leftover; solve returns it.
	 */
	protected int bestCost;
    /**
     * bestScore and bestDepth hold the highest leftover worth seen and that leftover's last index;
     * scoreHand replaces both when a leftover is worth more or has fewer tiles.
     */
    protected int bestScore;
	protected int bestDepth;
	/**
	 * Copy of the hand that produced the current best, with its search depth in slot 0; only the
	 * first 24 slots are used.
	 */
	public int[] bestHand = new int[40];
    private boolean searchEnabled = false;
    protected java.util.Random random = new java.util.Random();
    private final int maxDepth = 3;

    /**
     * riichiFlag, together with searchEnabled, gates the wider counting in countAvailable and the
     * isDiscarded check in scoreHand; scoreThreshold is compared with 65280 in scoreHand and with
     * seat values in isDiscarded.
     */
    public boolean riichiFlag = false;
    public int scoreThreshold = 0;

    /**
     * Get the number of remaining tiles for specified tile index
     * @param tileIdx tile index
     * @return available tiles
     */
	protected int countAvailable(int tileIdx)
    {
        // Both flags must be set, and then the random draw allows the wider count two times in
        // three; with either flag clear, nextInt is not called.
        boolean allTiles = (searchEnabled && riichiFlag) && (random.nextInt(3) != 0);
        // Starts from four copies and subtracts each copy seen; the result is not clamped, and
        // callers treat anything below 1 as none left.
        int result = 4;
        // TileTable.counts is read as a 0-terminated list of tile codes, at most 90 long.
        for (int i = 0; i < 90; ++i)
        {
            if (TileTable.counts[i] == 0)
                break;
            if (TileTable.counts[i] == tileIdx)
                --result;
        }
        if (allTiles)
        {
            // The wider count also subtracts matches among the 17 drawn tiles from drawIndex back
            // to drawIndex - 16.
            for (int i = TileTable.drawIndex; i >= TileTable.drawIndex - 16; --i)
            {
                if (TileTable.drawnTiles[i] == tileIdx)
                    --result;
            }
        }

        if (allTiles)
        {
            // The wider count scans slots 1 to 23 of every seat, the normal count only the slots
            // below each seat's tileCount; slot 0 is skipped in both.
            for (int i = 0; i < 4; ++i)
            {
                for (int j = 1; j < 24; ++j)
                {
                    if (TileTable.seats[i].tiles[j] == tileIdx)
                        --result;
                }
            }
        }
        else
        {
            for (int i = 0; i < 4; ++i)
            {
                for (int j = 1; j < TileTable.seats[i].tileCount; ++j)
                {
                    if (TileTable.seats[i].tiles[j] == tileIdx)
                        --result;
                }
            }

        }
        return result;
    }

    /**
     * Scan hand. Search an array of tiles, remove pungs, chows, find the best discard.
     * @param handStart first index of the tiles in hand
     * @param handEnd last index of the tiles in hand
     * @param tiles tiles of the hand
     * @param melds melds already made, terminated by 0
     * @return the tile chosen for discard
     */
    public int solve(int handStart, int handEnd, int[] tiles, byte[] melds)
    {
    	int meldCount;
    	int meldBits;
    	// When the range holds exactly two slots, the last tile is returned without a search.
    	if ( (handEnd-handStart) != 1) //there is still something in hand to sort
    	{
	    	// determine how many melds we have
	    	meldCount = 5;
	    	// melds is read as 0-terminated with at most five entries, so meldCount is 0 to 5.
	    	for (int i = 0; i < 5; ++i)
	    	{
	    		if (melds[i] == 0)
	    		{
	    			meldCount = i;
	    			break;
	    		}
	    	}
	    	// One mask per triplet-or-run choice for each unfilled slot: with two melds made, 5 -
	    	// 2 = 3 slots give 1 << 3 = 8 masks.
	    	meldBits = (int)(1 << (5-meldCount));

            // bestDepth 24 exceeds any leftover index scoreHand can produce, so the first leftover
            // scored in this call is always accepted.
            bestCost = 0;
            bestScore = -65535;
            bestDepth = 24;

            for (byte i = 0; i < 24; ++i)
				bestHand[i] = 0;

            // Slot 0 is the depth marker; -1 lets the first recorded depth exceed it. The caller's
            // tiles[0] is overwritten.
            bestHand[0] = -1;
			tiles[0] = -1;
			for (int idx = 0; idx < meldBits; ++idx)
			{
				// Shifting lines the mask bits up with depths meldCount to 4; e.g. meldCount 2 and
				// idx 5 (binary 101) give 20 (10100): triplet at depth 2, run at depth 3, triplet
				// at depth 4.
				remainingCount = idx << meldCount;
				search(handStart, handEnd, meldCount, tiles);
			}
	    	return bestCost;
    	}
        else
        {
            return tiles[handEnd];
        }
    }

    /**
     * Computes the position of the best tile to discard.
     *
     * @param hand hand to evaluate
     * @param tile1 tile moved out of the searched range, or 0
     * @param tile2 second tile moved out of the searched range, or 0
     * @return index of the chosen tile in the hand, or the hand start if it is not found
     */
    public int waitingTiles(HandSolver hand, int tile1, int tile2)
    {
        int bestTile = 0;
        if (tile1 != 0 || tile2 != 0)
        {
            // Set-aside tiles are moved within a second solver filled by copyFrom, so the caller's
            // handStart stays as it was for the lookup below.
            HandSolver solver = new HandSolver();
            solver.copyFrom(hand);

            if (tile1 != 0)
            {
                // Every copy of tile1 is swapped to the front and handStart moves past it, keeping
                // it out of the search; e.g. range 3..7 starting 12,12 with tile1 12 ends with
                // handStart 5.
                for (int j = solver.handStart; j <= solver.handEnd; ++j)
                {
                    if (tile1 == solver.tiles[j])
                    {
                        int tmp = solver.tiles[solver.handStart];
                        solver.tiles[solver.handStart] = solver.tiles[j];
                        solver.tiles[j] = tmp;
                        ++solver.handStart;
                    }
                }
            }

            // tile2 is set aside the same way, searching from the start already advanced past
            // tile1.
            if (tile2 != 0)
            {
                for (int j = solver.handStart; j <= solver.handEnd; ++j)
                {
                    if (tile2 == solver.tiles[j])
                    {
                        int tmp = solver.tiles[solver.handStart];
                        solver.tiles[solver.handStart] = solver.tiles[j];
                        solver.tiles[j] = tmp;
                        ++solver.handStart;
                    }
                }

            }
            bestTile = solve(solver.handStart, solver.handEnd, solver.tiles, solver.melds);
        }
        else
        {
            bestTile = solve(hand.handStart, hand.handEnd, hand.tiles, hand.melds);
        }
        int x;
        // Maps the chosen tile code back to its first position in the caller's range; a code not
        // found there yields the range start.
        for (x = hand.handStart; x <= hand.handEnd; ++x)
        {
            if (hand.tiles[x] == bestTile)
                break;
        }
        if (x > hand.handEnd)
            x = hand.handStart;
        return x;
    }


	/**
	 * Sorts tiles[min..max] ascending with a full double-loop exchange, mapping 0 to 100 during
	 * the sort so empty slots end up last; e.g. 0,23,11 becomes 11,23,0.
	 */
	protected void sortRun(int[] tiles, int min, int max)
	{
		int i;
		int j;

		for (int x = min; x <= max; ++x)
		{
			if (tiles[x] == 0)
			{
				tiles[x] = 100;
			}
		}

		for (i = min; i <= max; ++i)
		{
			for (j = min; j <= max; ++j)
			{
				if (tiles[i] < tiles[j])
				{
					int tmp = tiles[i];
					tiles[i] = tiles[j];
					tiles[j] = tmp;
				}
			}
		}

		for (int x = min; x <= max; ++x)
		{
			if (tiles[x] == 100)
			{
				tiles[x] = 0;
			}
		}
	}

	/**
	 * Looks in hand[start..end] for the tile one rank above hand[start] and, after it, the tile
	 * one above that, all sharing a tens digit and below 40; on success swaps the three into
	 * dest..dest+2, otherwise leaves hand unchanged. E.g. 23, then 24, then a later 25.
	 */
	protected boolean extractStraight(int dest, int start, int end, int[] hand)
	{
		int idx2 = 0;
		int idx3 = 0;
        int tileIdx = 0;
        int b = 0;
        int a = 0;
        boolean found = false;
        for (int x = start; x < end+1; ++x)    //look for the next tile of a sequence
		{
			if (hand[x] <= 39) //not a honor tile
			{

				a = hand[x]/10;
				b = hand[start]/10;
				// If no third tile follows this candidate, the outer loop keeps looking, so a
				// later copy of the same next tile is tried too.
				if ( (hand[x] - hand[start] == 1) && (a == b) )   //synchro
				{
					tileIdx = x;
					for(int y = tileIdx+1; y < end + 1; ++y)
					{
						a = hand[tileIdx]/10;
						b = hand[y]/10;
						if ( (hand[y] - hand[tileIdx] == 1) && (a == b) )   //chow!
						{
							found = true;
							idx2 = tileIdx;
							idx3 = y;
							break;
						}
					}
				}
			}
			if (found) //no need to continue looking?
				break;
		}
		if (found) //extract a chow!
		{
			int tmp = hand[dest];
			hand[dest] = hand[start];
			hand[start] = tmp;
			tmp = hand[dest+1];
			hand[dest+1] = hand[idx2];
			hand[idx2] = tmp;
			tmp = hand[dest+2];
			hand[dest+2] = hand[idx3];
			hand[idx3] = tmp;
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Only three equal tiles in adjacent slots count, so this relies on search sorting the rest
	 * after each extraction; a match is swapped into dest..dest+2.
	 */
	protected boolean matchTriplet(int dest, int start, int[] tiles)
	{
		if ( (tiles[start] == tiles[(start+1)] ) && (tiles[start] == tiles[(start+2)]) )
		{
			int tmp = tiles[dest];
			tiles[dest] = tiles[start];
			tiles[start] = tmp;
			tmp = tiles[(dest+1)];
			tiles[(dest+1)] = tiles[(start+1)];
			tiles[(start+1)] = tmp;
			tmp = tiles[(dest+2)];
			tiles[(dest+2)] = tiles[(start+2)];
			tiles[(start+2)] = tmp;
			return true;
		}
		return false;
	}

	/**
	 * Gives each leftover tile from start a score in info[1] and treats the lowest as the discard;
	 * tiles is only read.
	 */
	protected boolean scoreHand(int[] tiles, int start) {
		int numTiles;

        final int[][] info = new int[2][24];
		for (byte x = 0; x < 2; ++x)
		{
			for (byte y = 0; y < 24; ++y)
			{
				info[x][y] = 0;
			}
		}
		int a, b, c, d, e, g, h, n, x, y;
		
		// info[0] takes tiles up to the first 0 or slot 23; -1 in info[1] means no partner found
		// yet.
		for (a = 0, b = start; (b < 24) && (tiles[b] != 0); ++b, ++a)	  //get the number of tiles
		{
			info[0][a] = tiles[b];
			info[1][a] = -1;
		} 

		// numTiles is the last index, one less than the count, hence the <= bounds below; e.g.
		// tiles from slot 5 up to a 0 at slot 9 give b 9 and numTiles 3.
		numTiles = b - (start + 1);
		// Equal tiles and same-suit tiles within two ranks mark each other 0; farther same-suit
		// tiles that are both still -1 get -5 per rank of distance, e.g. 13 and 17 both become
		// -20.
		for (b = 0; b < numTiles-1; ++b)
		{
			for (c = b + 1; c <= numTiles; ++c) //trying to find duplicates and synchros
			{
                //duplicate
				if (info[0][b] == info[0][c])
				{
					info[1][b] = 0;
					info[1][c] = 0;
				}
                // synchro
				else if ( (info[0][b] < 40) && (info[0][c] < 40) && 
						((info[0][b]/10) == (info[0][c]/10)) ) 
				{
					x = (info[0][c] - info[0][b]);
					if ((x > -3) && (x < 3) && (x !=0))  //possible chows
					{
						info[1][b] = 0;
						info[1][c] = 0;
					}
					else
					{
						y = x * 5;
						if (info[1][b] == -1 && info[1][c] == -1)
						{
							info[1][b] = (y > 0) ? -y : y;
							info[1][c] = (y > 0) ? -y : y;
						}
					}
				}
			}
		}

		// Tiles still at -1 have no partner: honors lose 30 more, ranks 1 and 9 lose 15, others
		// 10, so a lone 19 ends at -16.
		for (b = 0; b <= numTiles; ++b)   //isolated tiles are BAD
		{
			if (info[1][b] == -1) {
                x = (info[0][b] % 10);
                if (info[0][b] > 40)              // honor 
                {
                    info[1][b] -= 30;
                } 
                else 				//suited tile 
                {
                    if ((x == 1) || (x == 9))    // 1s and 9s
                    {
                        info[1][b] -= 15;
                    } else  // not 1s and 9s
                    {
                        info[1][b] -= 10;
                    }
                }
            }
		}

        int score3;
		
		// Each later copy of a tile earns 20 per earlier copy and the first copy 20 once; score3
		// counts matching pairs, so three equal tiles give score3 3 and bonuses 20, 40, 40.
		for (b = 0, score3 = 0; b <= numTiles; ++b) 
		{
			x = (info[0][b]);
			a = 0;
			for (c = b + 1; c <= numTiles; ++c)
			{
				if (x == info[0][c])
				{
					++score3;
					info[1][c] += 20;
					if (a == 0)
					{
						++a;
						info[1][b] += 20;
					}
				}
			}
		}
		
		// With more than one matching pair, copies are rescored by unseen count: none left costs
		// 20, otherwise the count is added.
		if (score3 > 1)
		{
			for (b = 0; b <= numTiles; ++b) 
			{
				x = (info[0][b]);
				y = countAvailable(x);
				a = 0;
				for (c = b + 1; c <= numTiles; ++c)
				{
					if (x == info[0][c]) 
					{
						if (y < 1) 
						{
							info[1][c] -= 20;
							if (a == 0)
							{
								++a;
								info[1][b] -= 20;
							}
						} 
						else 
						{
							info[1][c] += y;
							if (a == 0)
							{
								++a;
								info[1][b] += y;
							}
						}
					}
				}
			}
		}

		// Adjacent ranks with b one above c: if b is a 9, only the tile below c can finish the
		// run; otherwise both get 21 plus the unseen count of each open end, or -7 per dead end,
		// and a second copy of either tile takes 1 off its partner.
		for (b = 0; b <= numTiles; ++b) 
		{
			if (info[0][b] > 40) 
			{
				continue;
			}
			for (c = b + 1; c <= numTiles; ++c) 
			{
				if (info[0][c] > 40)
				{
					continue;
				}

                //possible middle chow
				if ( ((info[0][c]%10) < 9) && ((info[0][b] - info[0][c]) == 1) ) 
				{
					if ( (info[0][b] % 10) == 9) 
					{
						x = info[0][(c)];
						y = countAvailable((x-1));
						if (y < 1) 
						{
							info[1][b] -= 14;
							info[1][c] -= 10;
						} 
						else 
						{
							info[1][b] += 5 + y;
							info[1][c] += 5 + 2 + y;
						}
					}
					else
					{
						info[1][b] += 21;  //first tile partial point bonus
						info[1][c] += 21;  //2nd tile partial point bonus
						x = info[0][b];
						y = countAvailable((x+1)); //find the tiles needed to complete a chow
						if (y < 1) //penalty if you need tiles that don't exist
						{
							info[1][b] -= 7;
							info[1][c] -= 7;
						}
						else
						{
							info[1][b] += y;
							info[1][c] += y;
						}
                        x = info[0][(c)];
						y = countAvailable((x-1)); //find the tiles needed to complete a chow
						if (y < 1) //penalty if you need tiles that don't exist
						{
							info[1][b] -= 7;
							info[1][c] -= 7;
						}
						else
						{
							info[1][b] += y;
							info[1][c] += y;
						}
                        d = 0;
                        e = 0;
                        for (n = 0; n <= numTiles; ++n) 
                        {
                            if (info[0][n] == info[0][b] && n != b )
                            {
                                e = 1;
                            }
                            if (info[0][n] == info[0][c] && n != c )
                            {
                                d = 1;
                            }
                        }
                        if (e != 0) 
                        {
                            info[1][c] -= 1;
                        }
                        if (d != 0) 
                        {
                            info[1][b] -= 1;
                        }					
					}
				}
                //possible middle chow
				if ( ((info[0][c]%10) > 1) && ((info[0][c] - info[0][b]) == 1) ) 
				{
					// Mirror case with c one above b; a 1 at b leaves only the tile above c.
					if ( (info[0][b] % 10) == 1) 
					{
						x = info[0][(c)];
						y = countAvailable((x+1));
						if (y < 1) 
						{
							info[1][b] -= 14;
							info[1][c] -= 10;
						} 
						else 
						{
							info[1][b] += 5 + y;
							info[1][c] += 5 + 2 + y;
						}
					}
					else
					{
						info[1][b] += 21;  //first tile partial point bonus
						info[1][c] += 21;  //2nd tile partial point bonus
						x = info[0][(b)];
						y = countAvailable((x-1)); //find the tiles needed to complete a chow
						if (y < 1) //penalty if you need tiles that don't exist
						{
							info[1][b] -= 7;
							info[1][c] -= 7;
						}
						else
						{
							info[1][b] += y;
							info[1][c] += y;
						}
                        x = info[0][(c)];
						y = countAvailable((x+1)); //find the tiles needed to complete a chow
						if (y < 1) //penalty if you need tiles that don't exist
						{
							info[1][b] -= 7;
							info[1][c] -= 7;
						}
						else
						{
							info[1][b] += y;
							info[1][c] += y;
						}
                        d = 0;
                        e = 0;
                        for (n = 0; n <= numTiles; ++n) 
                        {
                            if (info[0][n] == info[0][b] && n != b )
                            {
                                e = 1;
                            }
                            if (info[0][n] == info[0][c] && n != c )
                            {
                                d = 1;
                            }
                        }
                        if (e != 0) 
                        {
                            info[1][c] -= 1;
                        }
                        if (d != 0) 
                        {
                            info[1][b] -= 1;
                        }

                    }
				}
			}
		}
		
		// A two-rank gap can only be filled by the middle tile, e.g. 34 and 36 look up 35: its
		// unseen count is added to both, or 6 is taken off both when none remain.
		for (b = 0; b <= numTiles; ++b) {
			if (info[0][b] > 40) {
				continue;
			}
			for (c = b + 1; c <= numTiles; ++c) {
				if (info[0][c] > 40) {
					continue;
				}

                //possible outside chow
				if ( ((info[0][c]%10) < 8) && ((info[0][b] - info[0][c]) == 2) ) 
				{
					x = info[0][b] - 1;    
					y = countAvailable(x);
					if (y < 1) 
					{
						info[1][b] -= 6;
						info[1][c] -= 6;
					} 
					else 
					{
						info[1][b] += y;
						info[1][c] += y;
					}

				}
                //possible outside chow
				if ( ((info[0][c]%10) > 2) && ((info[0][c] - info[0][b]) == 2) ) 
				{
					x = info[0][c] - 1;    
					y = countAvailable(x);
					if (y < 1) 
					{
						info[1][b] -= 6;
						info[1][c] -= 6;
					} 
					else 
					{
						info[1][b] += y;
						info[1][c] += y;
					}

				}
			}
		}	

		// Non-negative tiles gain their own unseen count; negative ones lose 4 minus it, so an
		// isolated honor with one unseen goes from -31 to -34.
		for (b = 0; b <= numTiles; ++b) 
		{
			if (info[1][b] >= 0) 
			{
				x = info[0][b];
				y = countAvailable(x);
				info[1][b] += y;
			}
		}
		for (b = 0; b <= numTiles; ++b) 
		{
			if (info[1][b] <= -1) 
			{
				x = info[0][b];
				y = countAvailable(x);
				info[1][b] -= (4 - y);
			}
		}

        // sometimes avoid choosing tiles that other seats have
        boolean allTiles = searchEnabled && riichiFlag && scoreThreshold >= 65280 && random.nextInt(3) != 0;
        // h starts at 255 as the minimum to beat; scanning from the last tile with a strict <
        // keeps the highest index among equal lowest scores, and when allTiles holds, tiles
        // isDiscarded finds are skipped as the discard but still counted in the total.
        h = 255; //init MIN value
        g = 0;
        a = 0;
        for (b = numTiles; b >= 0; --b) 
		{
			g += info[1][b];
            if ( info[1][b] < h) 
            {
                if (!allTiles || !isDiscarded(info[0][b]))
                {
                    h = info[1][b];
                    a = b;
                }
            }
        }
		// g is the worth after dropping the chosen tile; scores 30, 25, -16 sum to 39 and give g
		// 55.
		g = g - h;  //take off the lowest score (choose to drop this tile)
	
		// Either a higher worth or fewer leftover tiles is enough, so a smaller leftover wins even
		// when it is worth less.
		if ((bestScore < g) || (bestDepth > numTiles) ) {
            bestScore = g;
			bestDepth = numTiles;
			bestCost = info[0][a];
            return true;
		}
        return false;
	}

    /**
     * depth counts filled meld slots; below 5 every position from handStart is tried for a triplet
     * or a run, as this depth's bit in remainingCount says, and the sorted rest recurses with
     * depth + 1.
     */
    protected void search(int handStart, int handEnd, int depth, int[] hand)
    {
        // copy is refilled from hand before each try, so one attempt's swaps never leak into the
        // next.
        int[] copy = new int[24];
        if (depth < 5)
        {
            if (((1 << depth) & remainingCount) > 0)
            {
                for (int idx = handStart; idx <= handEnd - 2; ++idx)
                {
                    for (int k = 0; k < 24; ++k)
                        copy[k] = hand[k];

                    if (matchTriplet(handStart, idx, copy))
                    {
                        sortRun(copy, handStart+3, handEnd);
                        search(handStart+3, handEnd, depth+1, copy);
                    } 
                    else
                    {
                        // Where nothing can be taken, hand[0] records the depth so this leftover
                        // is scored once per depth rather than once per failing position.
                        if (hand[0] < depth)
                        {
                            hand[0] = depth;
                            recordBest(hand, handStart, handEnd);
                        }
                    }
                }
            }
            else
            {
                for (int idx = handStart; idx <= handEnd - 2; ++idx)
                {
                    for (int k = 0; k < 24; ++k)
                        copy[k] = hand[k];

                    if (extractStraight(handStart, idx, handEnd, copy))
                    {
                        sortRun(copy, handStart + 3, handEnd);
                        search(handStart + 3, handEnd, depth + 1, copy);
                    } 
                    else
                    {
                        if (hand[0] < depth)
                        {
                            hand[0] = depth;
                            recordBest(hand, handStart, handEnd);
                        }
                    }
                }
            }
        }
        else
        {
            // All five slots are filled, so whatever remains is scored.
            hand[0] = depth;
            recordBest(hand, handStart, handEnd);
        }
    }

	protected void recordBest(int[] hand, int start, int end)
    {
        boolean bmatched = false;
        int[] copy = new int[24];
        for (int k = 0; k < 24; ++k)
            copy[k] = hand[k];

        // A path deeper than the best is scored as it stands; a shallower one is ignored.
        if (hand[0] > bestHand[0])  //see if path is even viable
        {
            // bestHand, including the depth in slot 0, changes only when scoreHand accepts the
            // leftover.
            if (scoreHand(copy, start))
            {
                for (int k = 0; k < 24; ++k)
                    bestHand[k] = copy[k];
            }
        } 
        else 
        {
            // At equal depth each pair of equal tiles is tried as the hand's pair: moved to start
            // and start+1, the rest sorted through slot 23 so empty slots stay last for
            // scoreHand's 0-terminated scan, and scored from start+2.
            if (hand[0] == bestHand[0])   //only modify hand order for optimal path
            {
            	 for (int pair1 = start; pair1 < end - 1; ++pair1) //loop through possible pairs of tiles to swap order
                 {
            		 for (int pair2 = pair1 + 1; pair2 <= end; ++pair2) 
            		 {
            			 for (int k = 0; k < 24; ++k)
            				 copy[k] = hand[k];
            			 
            			 if (copy[pair1] == copy[pair2])   //matched a pair!!
	                        {
	                        	  int tmp = copy[start];
	                              copy[start] = copy[pair1];
	                              copy[pair1] = tmp;
	                              tmp = copy[start + 1];
	                              copy[start + 1] = copy[pair2];
	                              copy[pair2] = tmp;

	                              bmatched = true;
	                              sortRun(copy, start+2, 23);
	                              if (scoreHand(copy, start+2))
	                              {
	                            	  for (int k = 0; k < 24; ++k)
	            						bestHand[k] = copy[k];
	                              }

	                              // Only the first partner of each pair1 is tried; the outer loop
	                              // still moves on to later tiles.
	                              break;
	                        }
            			 
                        }
                	}
	                 // copy still equals hand here, since it is refilled before every comparison
	                 // and left untouched without a match.
	                 if (!bmatched) //no pair found, score the hand as it is
	                 {
	                     if (scoreHand(copy, start))
	                     {
	                    	 for (int k = 0; k < 24; ++k)
                 				bestHand[k] = copy[k];
	                     }
	                }
            }
        }
    }

    /**
     * Returns true as soon as idx appears among the first meldCount meldTiles of any seat whose
     * seat value differs from scoreThreshold.
     */
    protected boolean isDiscarded(int idx)
    {
        boolean result = false;
        for (int i = 0; i < 4; ++i)
        {
            if (scoreThreshold != TileTable.seats[i].seat)
            {
                for (int j = 0; j < TileTable.seats[i].meldCount; ++j)
                {
                    if (TileTable.seats[i].meldTiles[j] == idx)
                    {
                        result = true;
                        return result;
                    }
                }
            }
        }
        return result;
    }
}
