/*
 * Sets up cells[0..2][0..7] of the inherited grid with x/y values, repeat counts and
 * comma-separated image, duration and order strings for the r5_ images, and stores layoutMode 5.
 * The whole setup runs in the constructor, after CellGrid's constructor has filled the array. Rows
 * 0 and 2 take the same r5_1xx image list per column, and row 1 takes the r5_0xx list with the
 * same middle digit. The durations, frame orders and repeat counts per column match the other
 * stage layouts, so only this file's coordinates and prefix set it apart.
 */
package com.garroza.mj16hd.table;

public class Stage5Layout extends CellGrid {
	public Stage5Layout() {
		// The superclass constructor must already have filled cells, because this body writes
		// through each element. layoutMode equals the 5 in the r5_ prefix.
		layoutMode = 5;
		// In every column of this file, rows 0 and 2 share the same y, and their x values add up
		// to 959 to 961 (895 + 64 = 959 here).
		cells[0][0].x = 895;
		cells[0][0].y = 446;
		cells[0][0].repeatCount = 0;
		cells[0][0].imageNames = "r5_110.png,r5_111.png,r5_112.png";
		// Same five-step pattern as in the other stages: frames 0 and 1 alternate twice, then
		// frame 2 ends the pass.
		cells[0][0].frameDurations = "500,300,500,300,1000";
		cells[0][0].frameOrder = "0,1,0,1,2";
		// Row 1 mostly stays at x 412, but drifts to 413, 415 and 423 in columns 1, 3 and 7. Its y
		// ranges from 562 to 594.
		cells[1][0].x = 412;
		cells[1][0].y = 569;
		cells[1][0].repeatCount = 0;
		cells[1][0].imageNames = "r5_010.png,r5_011.png,r5_012.png";
		cells[1][0].frameDurations = "500,300,500,300,1000";
		cells[1][0].frameOrder = "0,1,0,1,2";
		cells[2][0].x = 64;
		cells[2][0].y = 446;
		cells[2][0].repeatCount = 0;
		cells[2][0].imageNames = "r5_110.png,r5_111.png,r5_112.png";
		cells[2][0].frameDurations = "500,300,500,300,1000";
		cells[2][0].frameOrder = "0,1,0,1,2";
		cells[0][1].x = 893;
		cells[0][1].y = 446;
		cells[0][1].repeatCount = 6;
		cells[0][1].imageNames = "r5_120.png,r5_121.png";
		// Two durations for two order entries give 400 per pass. Column 6 uses the same pair.
		cells[0][1].frameDurations = "200,200";
		cells[0][1].frameOrder = "0,1";
		cells[1][1].x = 413;
		cells[1][1].y = 565;
		cells[1][1].repeatCount = 6;
		cells[1][1].imageNames = "r5_020.png,r5_021.png";
		cells[1][1].frameDurations = "200,200";
		cells[1][1].frameOrder = "0,1";
		cells[2][1].x = 66;
		cells[2][1].y = 446;
		cells[2][1].repeatCount = 6;
		cells[2][1].imageNames = "r5_120.png,r5_121.png";
		cells[2][1].frameDurations = "200,200";
		cells[2][1].frameOrder = "0,1";
		cells[0][2].x = 892;
		cells[0][2].y = 446;
		cells[0][2].repeatCount = 6;
		cells[0][2].imageNames = "r5_130.png,r5_131.png";
		// The pair 300,300 gives 600 per pass and appears again in columns 4, 5 and 7.
		cells[0][2].frameDurations = "300,300";
		cells[0][2].frameOrder = "0,1";
		cells[1][2].x = 412;
		cells[1][2].y = 565;
		cells[1][2].repeatCount = 6;
		cells[1][2].imageNames = "r5_030.png,r5_031.png";
		cells[1][2].frameDurations = "300,300";
		cells[1][2].frameOrder = "0,1";
		cells[2][2].x = 69;
		cells[2][2].y = 446;
		cells[2][2].repeatCount = 6;
		cells[2][2].imageNames = "r5_130.png,r5_131.png";
		cells[2][2].frameDurations = "300,300";
		cells[2][2].frameOrder = "0,1";
		cells[0][3].x = 899;
		// Column 3 places rows 0 and 2 at y 500, the largest y for those rows here, and row 1 at y
		// 594, its largest as well.
		cells[0][3].y = 500;
		cells[0][3].repeatCount = 12;
		cells[0][3].imageNames = "r5_140.png,r5_141.png";
		// The pair 100,100 is the shortest pass here, at 200 per pass. It goes with the highest
		// repeatCount, 12.
		cells[0][3].frameDurations = "100,100";
		cells[0][3].frameOrder = "0,1";
		cells[1][3].x = 415;
		cells[1][3].y = 594;
		cells[1][3].repeatCount = 12;
		cells[1][3].imageNames = "r5_040.png,r5_041.png";
		cells[1][3].frameDurations = "100,100";
		cells[1][3].frameOrder = "0,1";
		cells[2][3].x = 62;
		cells[2][3].y = 500;
		cells[2][3].repeatCount = 12;
		cells[2][3].imageNames = "r5_140.png,r5_141.png";
		cells[2][3].frameDurations = "100,100";
		cells[2][3].frameOrder = "0,1";
		cells[0][4].x = 897;
		cells[0][4].y = 446;
		cells[0][4].repeatCount = 6;
		cells[0][4].imageNames = "r5_150.png,r5_151.png";
		cells[0][4].frameDurations = "300,300";
		cells[0][4].frameOrder = "0,1";
		cells[1][4].x = 412;
		cells[1][4].y = 567;
		cells[1][4].repeatCount = 6;
		cells[1][4].imageNames = "r5_050.png,r5_051.png";
		cells[1][4].frameDurations = "300,300";
		cells[1][4].frameOrder = "0,1";
		cells[2][4].x = 63;
		cells[2][4].y = 446;
		cells[2][4].repeatCount = 6;
		cells[2][4].imageNames = "r5_150.png,r5_151.png";
		cells[2][4].frameDurations = "300,300";
		cells[2][4].frameOrder = "0,1";
		cells[0][5].x = 889;
		// Column 5 uses y 450 for rows 0 and 2, instead of the 446 used in columns 0, 1, 2, 4 and
		// 6.
		cells[0][5].y = 450;
		cells[0][5].repeatCount = 6;
		cells[0][5].imageNames = "r5_160.png,r5_161.png";
		cells[0][5].frameDurations = "300,300";
		cells[0][5].frameOrder = "0,1";
		cells[1][5].x = 412;
		cells[1][5].y = 568;
		cells[1][5].repeatCount = 6;
		cells[1][5].imageNames = "r5_060.png,r5_061.png";
		cells[1][5].frameDurations = "300,300";
		cells[1][5].frameOrder = "0,1";
		cells[2][5].x = 71;
		cells[2][5].y = 450;
		cells[2][5].repeatCount = 6;
		cells[2][5].imageNames = "r5_160.png,r5_161.png";
		cells[2][5].frameDurations = "300,300";
		cells[2][5].frameOrder = "0,1";
		cells[0][6].x = 897;
		cells[0][6].y = 446;
		// Columns 6 and 7 share repeatCount 10. Column 6 uses 200 per frame and column 7 uses 300.
		cells[0][6].repeatCount = 10;
		cells[0][6].imageNames = "r5_170.png,r5_171.png";
		cells[0][6].frameDurations = "200,200";
		cells[0][6].frameOrder = "0,1";
		cells[1][6].x = 412;
		cells[1][6].y = 565;
		cells[1][6].repeatCount = 10;
		cells[1][6].imageNames = "r5_070.png,r5_071.png";
		cells[1][6].frameDurations = "200,200";
		cells[1][6].frameOrder = "0,1";
		cells[2][6].x = 63;
		cells[2][6].y = 446;
		cells[2][6].repeatCount = 10;
		cells[2][6].imageNames = "r5_170.png,r5_171.png";
		cells[2][6].frameDurations = "200,200";
		cells[2][6].frameOrder = "0,1";
		// Column 7 has the widest horizontal spread in the file (927 and 32) and the smallest y
		// for rows 0 and 2 (410). Index 7 requires each cells[k] to have at least eight elements.
		cells[0][7].x = 927;
		cells[0][7].y = 410;
		cells[0][7].repeatCount = 10;
		cells[0][7].imageNames = "r5_180.png,r5_181.png";
		cells[0][7].frameDurations = "300,300";
		cells[0][7].frameOrder = "0,1";
		cells[1][7].x = 423;
		cells[1][7].y = 562;
		cells[1][7].repeatCount = 10;
		cells[1][7].imageNames = "r5_080.png,r5_081.png";
		cells[1][7].frameDurations = "300,300";
		cells[1][7].frameOrder = "0,1";
		cells[2][7].x = 32;
		cells[2][7].y = 410;
		cells[2][7].repeatCount = 10;
		cells[2][7].imageNames = "r5_180.png,r5_181.png";
		cells[2][7].frameDurations = "300,300";
		cells[2][7].frameOrder = "0,1";
	}
}
