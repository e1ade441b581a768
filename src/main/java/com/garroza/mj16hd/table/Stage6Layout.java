/*
 * Writes fixed x/y values, repeat counts and image-sequence strings for the r6_ images into
 * cells[0..2][0..7] of the inherited CellGrid, and stores layoutMode 6. It does all of this in its
 * constructor, which depends on the superclass having built every cell first. Per column, rows 0
 * and 2 use one r6_1xx list and row 1 uses the r6_0xx list with the same middle digit. Durations,
 * frame orders and repeat counts follow the same column pattern as the other stage layouts; only
 * the coordinates and the prefix change.
 */
package com.garroza.mj16hd.table;

public class Stage6Layout extends CellGrid {
	public Stage6Layout() {
		// cells must already hold objects from the superclass constructor, which runs first. layoutMode
		// equals the 6 in the r6_ prefix.
		layoutMode = 6;
		// The rows 0 and 2 x values add up to 959 to 961 in every column (881 + 78 = 959 here).
		// Their y values match in every column except column 3.
		cells[0][0].x = 881;
		cells[0][0].y = 428;
		cells[0][0].repeatCount = 0;
		cells[0][0].imageNames = "r6_110.png,r6_111.png,r6_112.png";
		// The five durations match the five frameOrder entries, and the highest index, 2, stays
		// below the three image names.
		cells[0][0].frameDurations = "500,300,500,300,1000";
		cells[0][0].frameOrder = "0,1,0,1,2";
		// Row 1 uses y 563 and 564 in columns 0 and 1, then 569 from column 2 on. Its x is 412
		// except 413, 415 and 423 in columns 1, 3 and 7.
		cells[1][0].x = 412;
		cells[1][0].y = 563;
		cells[1][0].repeatCount = 0;
		cells[1][0].imageNames = "r6_010.png,r6_011.png,r6_012.png";
		cells[1][0].frameDurations = "500,300,500,300,1000";
		cells[1][0].frameOrder = "0,1,0,1,2";
		cells[2][0].x = 78;
		cells[2][0].y = 428;
		cells[2][0].repeatCount = 0;
		cells[2][0].imageNames = "r6_110.png,r6_111.png,r6_112.png";
		cells[2][0].frameDurations = "500,300,500,300,1000";
		cells[2][0].frameOrder = "0,1,0,1,2";
		cells[0][1].x = 860;
		cells[0][1].y = 428;
		cells[0][1].repeatCount = 6;
		cells[0][1].imageNames = "r6_120.png,r6_121.png";
		// The pair 200,200 gives 400 per pass and is reused by column 6.
		cells[0][1].frameDurations = "200,200";
		cells[0][1].frameOrder = "0,1";
		cells[1][1].x = 413;
		cells[1][1].y = 564;
		cells[1][1].repeatCount = 6;
		cells[1][1].imageNames = "r6_020.png,r6_021.png";
		cells[1][1].frameDurations = "200,200";
		cells[1][1].frameOrder = "0,1";
		cells[2][1].x = 101;
		cells[2][1].y = 428;
		cells[2][1].repeatCount = 6;
		cells[2][1].imageNames = "r6_120.png,r6_121.png";
		cells[2][1].frameDurations = "200,200";
		cells[2][1].frameOrder = "0,1";
		cells[0][2].x = 858;
		cells[0][2].y = 432;
		cells[0][2].repeatCount = 6;
		cells[0][2].imageNames = "r6_130.png,r6_131.png";
		// The pair 300,300 gives 600 per pass and appears again in columns 4, 5 and 7.
		cells[0][2].frameDurations = "300,300";
		cells[0][2].frameOrder = "0,1";
		cells[1][2].x = 412;
		cells[1][2].y = 569;
		cells[1][2].repeatCount = 6;
		cells[1][2].imageNames = "r6_030.png,r6_031.png";
		cells[1][2].frameDurations = "300,300";
		cells[1][2].frameOrder = "0,1";
		cells[2][2].x = 102;
		cells[2][2].y = 432;
		cells[2][2].repeatCount = 6;
		cells[2][2].imageNames = "r6_130.png,r6_131.png";
		cells[2][2].frameDurations = "300,300";
		cells[2][2].frameOrder = "0,1";
		cells[0][3].x = 843;
		// Column 3 is the only column where rows 0 and 2 get different y values, 425 and 424.
		cells[0][3].y = 425;
		cells[0][3].repeatCount = 12;
		cells[0][3].imageNames = "r6_140.png,r6_141.png";
		// The pair 100,100 is the shortest pass, at 200, and it goes with the only repeatCount of
		// 12.
		cells[0][3].frameDurations = "100,100";
		cells[0][3].frameOrder = "0,1";
		cells[1][3].x = 415;
		cells[1][3].y = 569;
		cells[1][3].repeatCount = 12;
		cells[1][3].imageNames = "r6_040.png,r6_041.png";
		cells[1][3].frameDurations = "100,100";
		cells[1][3].frameOrder = "0,1";
		cells[2][3].x = 116;
		cells[2][3].y = 424;
		cells[2][3].repeatCount = 12;
		cells[2][3].imageNames = "r6_140.png,r6_141.png";
		cells[2][3].frameDurations = "100,100";
		cells[2][3].frameOrder = "0,1";
		cells[0][4].x = 858;
		cells[0][4].y = 432;
		cells[0][4].repeatCount = 6;
		cells[0][4].imageNames = "r6_150.png,r6_151.png";
		cells[0][4].frameDurations = "300,300";
		cells[0][4].frameOrder = "0,1";
		cells[1][4].x = 412;
		cells[1][4].y = 569;
		cells[1][4].repeatCount = 6;
		cells[1][4].imageNames = "r6_050.png,r6_051.png";
		cells[1][4].frameDurations = "300,300";
		cells[1][4].frameOrder = "0,1";
		cells[2][4].x = 102;
		cells[2][4].y = 432;
		cells[2][4].repeatCount = 6;
		cells[2][4].imageNames = "r6_150.png,r6_151.png";
		cells[2][4].frameDurations = "300,300";
		cells[2][4].frameOrder = "0,1";
		// Rows 0 and 2 of column 5 sit at y 431. Column 5 differs from column 4, which uses 432.
		cells[0][5].x = 882;
		cells[0][5].y = 431;
		cells[0][5].repeatCount = 6;
		cells[0][5].imageNames = "r6_160.png,r6_161.png";
		cells[0][5].frameDurations = "300,300";
		cells[0][5].frameOrder = "0,1";
		cells[1][5].x = 412;
		cells[1][5].y = 569;
		cells[1][5].repeatCount = 6;
		cells[1][5].imageNames = "r6_060.png,r6_061.png";
		cells[1][5].frameDurations = "300,300";
		cells[1][5].frameOrder = "0,1";
		cells[2][5].x = 78;
		cells[2][5].y = 431;
		cells[2][5].repeatCount = 6;
		cells[2][5].imageNames = "r6_160.png,r6_161.png";
		cells[2][5].frameDurations = "300,300";
		cells[2][5].frameOrder = "0,1";
		cells[0][6].x = 825;
		cells[0][6].y = 424;
		// Columns 6 and 7 share repeatCount 10. Here the per-frame duration is 200; in column 7 it
		// is 300.
		cells[0][6].repeatCount = 10;
		cells[0][6].imageNames = "r6_170.png,r6_171.png";
		cells[0][6].frameDurations = "200,200";
		cells[0][6].frameOrder = "0,1";
		cells[1][6].x = 412;
		cells[1][6].y = 569;
		cells[1][6].repeatCount = 10;
		cells[1][6].imageNames = "r6_070.png,r6_071.png";
		cells[1][6].frameDurations = "200,200";
		cells[1][6].frameOrder = "0,1";
		cells[2][6].x = 135;
		cells[2][6].y = 424;
		cells[2][6].repeatCount = 10;
		cells[2][6].imageNames = "r6_170.png,r6_171.png";
		cells[2][6].frameDurations = "200,200";
		cells[2][6].frameOrder = "0,1";
		// Column 7 gives rows 0 and 2 their smallest y in the file, 415. As the eighth column, it
		// needs each cells[k] to hold at least eight elements.
		cells[0][7].x = 892;
		cells[0][7].y = 415;
		cells[0][7].repeatCount = 10;
		cells[0][7].imageNames = "r6_180.png,r6_181.png";
		cells[0][7].frameDurations = "300,300";
		cells[0][7].frameOrder = "0,1";
		cells[1][7].x = 423;
		cells[1][7].y = 569;
		cells[1][7].repeatCount = 10;
		cells[1][7].imageNames = "r6_080.png,r6_081.png";
		cells[1][7].frameDurations = "300,300";
		cells[1][7].frameOrder = "0,1";
		cells[2][7].x = 67;
		cells[2][7].y = 415;
		cells[2][7].repeatCount = 10;
		cells[2][7].imageNames = "r6_180.png,r6_181.png";
		cells[2][7].frameDurations = "300,300";
		cells[2][7].frameOrder = "0,1";
	}

}
