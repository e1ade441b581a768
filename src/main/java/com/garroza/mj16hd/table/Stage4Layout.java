/*
 * Writes fixed x/y values, repeat counts and image-sequence strings into cells[0..2][0..7] of the
 * inherited CellGrid, using images named with the r4_ prefix, and sets layoutMode to 4. Everything
 * happens in the constructor, after the superclass has built the cells. Per column, rows 0 and 2
 * share one r4_1xx image list and row 1 uses the matching r4_0xx list. The timing strings and
 * repeat counts repeat column by column as in the other stage layouts; only the coordinates and
 * prefix are specific to this file.
 */
package com.garroza.mj16hd.table;

public class Stage4Layout extends CellGrid {
	public Stage4Layout() {
		// cells must be filled by the superclass constructor, which runs before this line. layoutMode
		// equals the 4 in the r4_ prefix.
		layoutMode = 4;
		// Across columns, the x values of rows 0 and 2 add up to 958 to 960 (887 + 72 = 959 here).
		// Moving one of them without the other breaks that balance.
		cells[0][0].x = 887;
		cells[0][0].y = 446;
		cells[0][0].repeatCount = 0;
		cells[0][0].imageNames = "r4_110.png,r4_111.png,r4_112.png";
		cells[0][0].frameDurations = "500,300,500,300,1000";
		// Five order entries reach three distinct indices, 0 to 2, which matches the three names
		// in imageNames. Dropping a name without editing frameOrder leaves index 2 pointing past
		// the list.
		cells[0][0].frameOrder = "0,1,0,1,2";
		// Row 1 keeps x 412 in every column except column 1 (330). It keeps y 569 except in column
		// 7 (552).
		cells[1][0].x = 412;
		cells[1][0].y = 569;
		cells[1][0].repeatCount = 0;
		cells[1][0].imageNames = "r4_010.png,r4_011.png,r4_012.png";
		cells[1][0].frameDurations = "500,300,500,300,1000";
		cells[1][0].frameOrder = "0,1,0,1,2";
		cells[2][0].x = 72;
		cells[2][0].y = 446;
		cells[2][0].repeatCount = 0;
		cells[2][0].imageNames = "r4_110.png,r4_111.png,r4_112.png";
		cells[2][0].frameDurations = "500,300,500,300,1000";
		cells[2][0].frameOrder = "0,1,0,1,2";
		// Column 1 pulls rows 0 and 2 well inward (782 and 178, compared with 887 and 72 in column
		// 0) and shifts row 1 to match.
		cells[0][1].x = 782;
		cells[0][1].y = 446;
		cells[0][1].repeatCount = 6;
		cells[0][1].imageNames = "r4_120.png,r4_121.png";
		// The two durations pair with the two frameOrder entries, giving 400 per pass. Column 6
		// repeats this pair.
		cells[0][1].frameDurations = "200,200";
		cells[0][1].frameOrder = "0,1";
		cells[1][1].x = 330;
		cells[1][1].y = 569;
		cells[1][1].repeatCount = 6;
		cells[1][1].imageNames = "r4_020.png,r4_021.png";
		cells[1][1].frameDurations = "200,200";
		cells[1][1].frameOrder = "0,1";
		cells[2][1].x = 178;
		cells[2][1].y = 446;
		cells[2][1].repeatCount = 6;
		cells[2][1].imageNames = "r4_120.png,r4_121.png";
		cells[2][1].frameDurations = "200,200";
		cells[2][1].frameOrder = "0,1";
		cells[0][2].x = 868;
		cells[0][2].y = 446;
		cells[0][2].repeatCount = 6;
		cells[0][2].imageNames = "r4_130.png,r4_131.png";
		// The pair 300,300 gives 600 per pass. Columns 2, 4, 5 and 7 share it.
		cells[0][2].frameDurations = "300,300";
		cells[0][2].frameOrder = "0,1";
		cells[1][2].x = 412;
		cells[1][2].y = 569;
		cells[1][2].repeatCount = 6;
		cells[1][2].imageNames = "r4_030.png,r4_031.png";
		cells[1][2].frameDurations = "300,300";
		cells[1][2].frameOrder = "0,1";
		cells[2][2].x = 92;
		cells[2][2].y = 446;
		cells[2][2].repeatCount = 6;
		cells[2][2].imageNames = "r4_130.png,r4_131.png";
		cells[2][2].frameDurations = "300,300";
		cells[2][2].frameOrder = "0,1";
		cells[0][3].x = 820;
		cells[0][3].y = 446;
		cells[0][3].repeatCount = 12;
		cells[0][3].imageNames = "r4_140.png,r4_141.png";
		// The pair 100,100 is the shortest pass at 200, and column 3 is the only column with
		// repeatCount 12.
		cells[0][3].frameDurations = "100,100";
		cells[0][3].frameOrder = "0,1";
		cells[1][3].x = 412;
		cells[1][3].y = 569;
		cells[1][3].repeatCount = 12;
		cells[1][3].imageNames = "r4_040.png,r4_041.png";
		cells[1][3].frameDurations = "100,100";
		cells[1][3].frameOrder = "0,1";
		cells[2][3].x = 140;
		cells[2][3].y = 446;
		cells[2][3].repeatCount = 12;
		cells[2][3].imageNames = "r4_140.png,r4_141.png";
		cells[2][3].frameDurations = "100,100";
		cells[2][3].frameOrder = "0,1";
		cells[0][4].x = 849;
		cells[0][4].y = 446;
		cells[0][4].repeatCount = 6;
		cells[0][4].imageNames = "r4_150.png,r4_151.png";
		cells[0][4].frameDurations = "300,300";
		cells[0][4].frameOrder = "0,1";
		cells[1][4].x = 412;
		cells[1][4].y = 569;
		cells[1][4].repeatCount = 6;
		cells[1][4].imageNames = "r4_050.png,r4_051.png";
		cells[1][4].frameDurations = "300,300";
		cells[1][4].frameOrder = "0,1";
		cells[2][4].x = 111;
		cells[2][4].y = 446;
		cells[2][4].repeatCount = 6;
		cells[2][4].imageNames = "r4_150.png,r4_151.png";
		cells[2][4].frameDurations = "300,300";
		cells[2][4].frameOrder = "0,1";
		cells[0][5].x = 878;
		// Column 5 sets y 450 for rows 0 and 2. It differs from the 446 used in columns 0 to 6
		// elsewhere.
		cells[0][5].y = 450;
		cells[0][5].repeatCount = 6;
		cells[0][5].imageNames = "r4_160.png,r4_161.png";
		cells[0][5].frameDurations = "300,300";
		cells[0][5].frameOrder = "0,1";
		cells[1][5].x = 412;
		cells[1][5].y = 569;
		cells[1][5].repeatCount = 6;
		cells[1][5].imageNames = "r4_060.png,r4_061.png";
		cells[1][5].frameDurations = "300,300";
		cells[1][5].frameOrder = "0,1";
		cells[2][5].x = 82;
		cells[2][5].y = 450;
		cells[2][5].repeatCount = 6;
		cells[2][5].imageNames = "r4_160.png,r4_161.png";
		cells[2][5].frameDurations = "300,300";
		cells[2][5].frameOrder = "0,1";
		cells[0][6].x = 850;
		cells[0][6].y = 446;
		// Columns 6 and 7 both carry repeatCount 10 and differ only in their per-frame duration:
		// 200 here, 300 in column 7.
		cells[0][6].repeatCount = 10;
		cells[0][6].imageNames = "r4_170.png,r4_171.png";
		cells[0][6].frameDurations = "200,200";
		cells[0][6].frameOrder = "0,1";
		cells[1][6].x = 412;
		cells[1][6].y = 569;
		cells[1][6].repeatCount = 10;
		cells[1][6].imageNames = "r4_070.png,r4_071.png";
		cells[1][6].frameDurations = "200,200";
		cells[1][6].frameOrder = "0,1";
		cells[2][6].x = 110;
		cells[2][6].y = 446;
		cells[2][6].repeatCount = 10;
		cells[2][6].imageNames = "r4_170.png,r4_171.png";
		cells[2][6].frameDurations = "200,200";
		cells[2][6].frameOrder = "0,1";
		cells[0][7].x = 866;
		// Column 7 is the only column where rows 0 and 2 get different y values (416 and 415) and
		// the only one below 446. Second index 7 also requires each cells[k] to hold at least
		// eight elements.
		cells[0][7].y = 416;
		cells[0][7].repeatCount = 10;
		cells[0][7].imageNames = "r4_180.png,r4_181.png";
		cells[0][7].frameDurations = "300,300";
		cells[0][7].frameOrder = "0,1";
		cells[1][7].x = 412;
		cells[1][7].y = 552;
		cells[1][7].repeatCount = 10;
		cells[1][7].imageNames = "r4_080.png,r4_081.png";
		cells[1][7].frameDurations = "300,300";
		cells[1][7].frameOrder = "0,1";
		cells[2][7].x = 92;
		cells[2][7].y = 415;
		cells[2][7].repeatCount = 10;
		cells[2][7].imageNames = "r4_180.png,r4_181.png";
		cells[2][7].frameDurations = "300,300";
		cells[2][7].frameOrder = "0,1";
	}

}
