/*
 * Fills a 3-by-8 block of the inherited cells array with fixed x/y values and frame-animation
 * settings built from images named with the r2_ prefix. It also sets layoutMode to 2. All of the
 * work is in the constructor, which runs after CellGrid's constructor. The first index 0 to 2
 * works as a row and the second index 0 to 7 as a column. In each column, rows 0 and 2 share the
 * same image list and y value, while row 1 has its own list. Only the prefix and the coordinates
 * differ from the other stage layouts; the timing, repeat counts and frame order are the same.
 */
package com.garroza.mj16hd.table;

public class Stage2Layout extends CellGrid {
	public Stage2Layout() {
		// Java runs the superclass constructor before this body, so cells must already hold an
		// object at every index written here; an empty slot would throw NullPointerException. layoutMode
		// equals the 2 in the r2_ image prefix.
		layoutMode = 2;
		// In every column here, the x values of rows 0 and 2 add up to 958 to 961 (for example,
		// 904 + 54 = 958), and the two rows share a y value. Editing one row without its partner
		// breaks that pairing.
		cells[0][0].x = 904;
		cells[0][0].y = 446;
		// Column 0 is the only column with repeatCount 0 and with three images. Every later column
		// sets a positive count and uses two images.
		cells[0][0].repeatCount = 0;
		cells[0][0].imageNames = "r2_110.png,r2_111.png,r2_112.png";
		// The five durations pair one to one with the five entries of frameOrder,
		// 500+300+500+300+1000 = 2600 per pass. Each index stays below the three names in
		// imageNames.
		cells[0][0].frameDurations = "500,300,500,300,1000";
		cells[0][0].frameOrder = "0,1,0,1,2";
		// Row 1 takes its images from the r2_0xx names instead of r2_1xx. Its x is 412 in most
		// columns (416 and 424 are the exceptions), and its y stays between 580 and 588.
		cells[1][0].x = 412;
		cells[1][0].y = 580;
		cells[1][0].repeatCount = 0;
		cells[1][0].imageNames = "r2_010.png,r2_011.png,r2_012.png";
		cells[1][0].frameDurations = "500,300,500,300,1000";
		cells[1][0].frameOrder = "0,1,0,1,2";
		cells[2][0].x = 54;
		cells[2][0].y = 446;
		cells[2][0].repeatCount = 0;
		cells[2][0].imageNames = "r2_110.png,r2_111.png,r2_112.png";
		cells[2][0].frameDurations = "500,300,500,300,1000";
		cells[2][0].frameOrder = "0,1,0,1,2";
		// From column 1 on, each cell alternates two images with frameOrder 0,1. So frameDurations
		// needs exactly two entries, and imageNames needs at least two names.
		cells[0][1].x = 913;
		cells[0][1].y = 446;
		cells[0][1].repeatCount = 6;
		// The middle digit of each image number follows the column index plus one: column 1 uses
		// 12x and 02x, and so on up to column 7 with 18x and 08x.
		cells[0][1].imageNames = "r2_120.png,r2_121.png";
		// The pair 200,200 gives 400 per pass through frameOrder. Column 6 uses the same pair.
		cells[0][1].frameDurations = "200,200";
		cells[0][1].frameOrder = "0,1";
		cells[1][1].x = 416;
		cells[1][1].y = 582;
		cells[1][1].repeatCount = 6;
		cells[1][1].imageNames = "r2_020.png,r2_021.png";
		cells[1][1].frameDurations = "200,200";
		cells[1][1].frameOrder = "0,1";
		cells[2][1].x = 45;
		cells[2][1].y = 446;
		cells[2][1].repeatCount = 6;
		cells[2][1].imageNames = "r2_120.png,r2_121.png";
		cells[2][1].frameDurations = "200,200";
		cells[2][1].frameOrder = "0,1";
		cells[0][2].x = 899;
		cells[0][2].y = 446;
		cells[0][2].repeatCount = 6;
		cells[0][2].imageNames = "r2_130.png,r2_131.png";
		// The pair 300,300 gives 600 per pass and is shared by columns 2, 4, 5 and 7.
		cells[0][2].frameDurations = "300,300";
		cells[0][2].frameOrder = "0,1";
		cells[1][2].x = 412;
		cells[1][2].y = 580;
		cells[1][2].repeatCount = 6;
		cells[1][2].imageNames = "r2_030.png,r2_031.png";
		cells[1][2].frameDurations = "300,300";
		cells[1][2].frameOrder = "0,1";
		cells[2][2].x = 59;
		cells[2][2].y = 446;
		cells[2][2].repeatCount = 6;
		cells[2][2].imageNames = "r2_130.png,r2_131.png";
		cells[2][2].frameDurations = "300,300";
		cells[2][2].frameOrder = "0,1";
		cells[0][3].x = 903;
		cells[0][3].y = 446;
		cells[0][3].repeatCount = 12;
		cells[0][3].imageNames = "r2_140.png,r2_141.png";
		// The pair 100,100 is the shortest here, at 200 per pass. It goes with the largest
		// repeatCount in the file, 12.
		cells[0][3].frameDurations = "100,100";
		cells[0][3].frameOrder = "0,1";
		cells[1][3].x = 412;
		cells[1][3].y = 581;
		cells[1][3].repeatCount = 12;
		cells[1][3].imageNames = "r2_040.png,r2_041.png";
		cells[1][3].frameDurations = "100,100";
		cells[1][3].frameOrder = "0,1";
		cells[2][3].x = 58;
		cells[2][3].y = 446;
		cells[2][3].repeatCount = 12;
		cells[2][3].imageNames = "r2_140.png,r2_141.png";
		cells[2][3].frameDurations = "100,100";
		cells[2][3].frameOrder = "0,1";
		cells[0][4].x = 889;
		cells[0][4].y = 446;
		cells[0][4].repeatCount = 6;
		cells[0][4].imageNames = "r2_150.png,r2_151.png";
		cells[0][4].frameDurations = "300,300";
		cells[0][4].frameOrder = "0,1";
		cells[1][4].x = 424;
		cells[1][4].y = 588;
		cells[1][4].repeatCount = 6;
		cells[1][4].imageNames = "r2_050.png,r2_051.png";
		cells[1][4].frameDurations = "300,300";
		cells[1][4].frameOrder = "0,1";
		cells[2][4].x = 69;
		cells[2][4].y = 446;
		cells[2][4].repeatCount = 6;
		cells[2][4].imageNames = "r2_150.png,r2_151.png";
		cells[2][4].frameDurations = "300,300";
		cells[2][4].frameOrder = "0,1";
		cells[0][5].x = 903;
		// Column 5 is the only column in this file where rows 0 and 2 use y 450 instead of 446.
		cells[0][5].y = 450;
		cells[0][5].repeatCount = 6;
		cells[0][5].imageNames = "r2_160.png,r2_161.png";
		cells[0][5].frameDurations = "300,300";
		cells[0][5].frameOrder = "0,1";
		cells[1][5].x = 412;
		cells[1][5].y = 587;
		cells[1][5].repeatCount = 6;
		cells[1][5].imageNames = "r2_060.png,r2_061.png";
		cells[1][5].frameDurations = "300,300";
		cells[1][5].frameOrder = "0,1";
		cells[2][5].x = 56;
		cells[2][5].y = 450;
		cells[2][5].repeatCount = 6;
		cells[2][5].imageNames = "r2_160.png,r2_161.png";
		cells[2][5].frameDurations = "300,300";
		cells[2][5].frameOrder = "0,1";
		cells[0][6].x = 898;
		cells[0][6].y = 446;
		// Columns 6 and 7 both use repeatCount 10 but differ in duration: 200 per frame here and
		// 300 in column 7.
		cells[0][6].repeatCount = 10;
		cells[0][6].imageNames = "r2_170.png,r2_171.png";
		cells[0][6].frameDurations = "200,200";
		cells[0][6].frameOrder = "0,1";
		cells[1][6].x = 412;
		cells[1][6].y = 580;
		cells[1][6].repeatCount = 10;
		cells[1][6].imageNames = "r2_070.png,r2_071.png";
		cells[1][6].frameDurations = "200,200";
		cells[1][6].frameOrder = "0,1";
		cells[2][6].x = 63;
		cells[2][6].y = 446;
		cells[2][6].repeatCount = 10;
		cells[2][6].imageNames = "r2_170.png,r2_171.png";
		cells[2][6].frameDurations = "200,200";
		cells[2][6].frameOrder = "0,1";
		// Column 7 is the highest second index written. Each cells[k] must therefore have at least
		// eight elements, or Java throws ArrayIndexOutOfBoundsException.
		cells[0][7].x = 884;
		cells[0][7].y = 446;
		cells[0][7].repeatCount = 10;
		cells[0][7].imageNames = "r2_180.png,r2_181.png";
		cells[0][7].frameDurations = "300,300";
		cells[0][7].frameOrder = "0,1";
		cells[1][7].x = 412;
		cells[1][7].y = 587;
		cells[1][7].repeatCount = 10;
		cells[1][7].imageNames = "r2_080.png,r2_081.png";
		cells[1][7].frameDurations = "300,300";
		cells[1][7].frameOrder = "0,1";
		cells[2][7].x = 76;
		cells[2][7].y = 446;
		cells[2][7].repeatCount = 10;
		cells[2][7].imageNames = "r2_180.png,r2_181.png";
		cells[2][7].frameDurations = "300,300";
		cells[2][7].frameOrder = "0,1";
	}
}
