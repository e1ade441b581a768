/*
 * Sets the screen position and animation data of each cell in cells[0..2][0..7] for level 7,
 * writing only fields inherited from CellGrid. The superclass constructor runs first and must
 * already have allocated cells and every element written here, or the first field write throws a
 * NullPointerException. Each cell names its images as a comma-separated list, with frameOrder
 * choosing images by index and frameDurations giving the delays. Columns 0 and 2 of a row share
 * one r7_1xx image pair and its timings and sit at opposite ends of the x range, while column 1
 * uses the r7_0xx pair.
 */
package com.garroza.mj16hd.table;

public class Stage7Layout extends CellGrid{
  
  /**
   * Takes no arguments and reads no outside state, so every instance ends up with the same values;
   * changing a cell here changes it for all of them.
   */
  public Stage7Layout(){
    // layoutMode holds the level number, the same 7 that starts every image file name below (r7_).
    this.layoutMode = 7;
    
    // 0-0-1
    cells[0][0].x      = 892;
    // Each section label a-b-1 marks cells[b][a], so the first label number is the second index:
    // 0-1-1 below is cells[1][0] and 1-0-1 is cells[0][1].
    cells[0][0].y      = 446;
    // Only row 0 sets repeatCount to 0 in this layout; rows 1 to 7 use 6, 10 or 12.
    cells[0][0].repeatCount   = 0;
    cells[0][0].imageNames = "r7_110.png,r7_111.png";
    cells[0][0].frameDurations = "500,300,500,300";
    // frameOrder entries are zero-based positions in imageNames, so "0,1,0,1" alternates the two files
    // twice. The four delays add to 500+300+500+300 = 1600 per cycle.
    cells[0][0].frameOrder = "0,1,0,1";
    
    // 0-1-1
    cells[1][0].x      = 412;
    // Column 1 keeps x between 412 and 423 across all eight rows, near the middle of the span from
    // about 50 to 910 used by the outer columns.
    cells[1][0].y      = 582;
    cells[1][0].repeatCount   = 0;
    cells[1][0].imageNames = "r7_010.png,r7_011.png";
    cells[1][0].frameDurations = "500,300,500,300,1000";
    cells[1][0].frameOrder = "0,1,0,1";
    
    // 0-2-1
    cells[2][0].x      = 65;
    // Mirrors cells[0][0] on the far side: same y of 446, same images and timings, with x 65
    // instead of 892.
    cells[2][0].y      = 446;
    cells[2][0].repeatCount   = 0;
    cells[2][0].imageNames = "r7_110.png,r7_111.png";
    cells[2][0].frameDurations = "500,300,500,300";
    cells[2][0].frameOrder = "0,1,0,1";
    
    // 1-0-1
    cells[0][1].x      = 910;
    cells[0][1].y      = 409;
    // From row 1 on, each cell alternates two images once per pass of frameOrder, here 200+200 =
    // 400 per pass.
    cells[0][1].repeatCount   = 6;
    cells[0][1].imageNames = "r7_120.png,r7_121.png";
    cells[0][1].frameDurations = "200,200";
    cells[0][1].frameOrder = "0,1";
    
    // 1-1-1
    cells[1][1].x      = 422;
    cells[1][1].y      = 559;
    cells[1][1].repeatCount   = 6;
    cells[1][1].imageNames = "r7_020.png,r7_021.png";
    cells[1][1].frameDurations = "200,200";
    cells[1][1].frameOrder = "0,1";
    
    // 1-2-1
    cells[2][1].x      = 49;
    // This outer pair is not exactly level: y is 407 here against 409 for cells[0][1].
    cells[2][1].y      = 407;
    cells[2][1].repeatCount   = 6;
    cells[2][1].imageNames = "r7_120.png,r7_121.png";
    cells[2][1].frameDurations = "200,200";
    cells[2][1].frameOrder = "0,1";
    
    // 2-0-1
    cells[0][2].x      = 878;
    cells[0][2].y      = 442;
    cells[0][2].repeatCount   = 6;
    cells[0][2].imageNames = "r7_130.png,r7_131.png";
    cells[0][2].frameDurations = "300,300";
    cells[0][2].frameOrder = "0,1";
    
    // 2-1-1
    cells[1][2].x      = 412;
    cells[1][2].y      = 593;
    cells[1][2].repeatCount   = 6;
    cells[1][2].imageNames = "r7_030.png,r7_031.png";
    cells[1][2].frameDurations = "300,300";
    cells[1][2].frameOrder = "0,1";
    
    // 2-2-1
    cells[2][2].x      = 82;
    cells[2][2].y      = 442;
    cells[2][2].repeatCount   = 6;
    cells[2][2].imageNames = "r7_130.png,r7_131.png";
    cells[2][2].frameDurations = "300,300";
    cells[2][2].frameOrder = "0,1";
    
    // 3-0-1
    cells[0][3].x      = 886;
    cells[0][3].y      = 490;
    // Row 3 pairs the shortest delays, 100+100 = 200 per pass, with the largest repeatCount in
    // this layout, 12.
    cells[0][3].repeatCount   = 12;
    cells[0][3].imageNames = "r7_140.png,r7_141.png";
    cells[0][3].frameDurations = "100,100";
    cells[0][3].frameOrder = "0,1";
    
    // 3-1-1
    cells[1][3].x      = 415;
    cells[1][3].y      = 580;
    cells[1][3].repeatCount   = 12;
    cells[1][3].imageNames = "r7_040.png,r7_041.png";
    cells[1][3].frameDurations = "100,100";
    cells[1][3].frameOrder = "0,1";
    
    // 3-2-1
    cells[2][3].x      = 76;
    cells[2][3].y      = 490;
    cells[2][3].repeatCount   = 12;
    cells[2][3].imageNames = "r7_140.png,r7_141.png";
    cells[2][3].frameDurations = "100,100";
    cells[2][3].frameOrder = "0,1";
    
    // 4-0-1
    cells[0][4].x      = 906;
    cells[0][4].y      = 440;
    cells[0][4].repeatCount   = 6;
    cells[0][4].imageNames = "r7_150.png,r7_151.png";
    cells[0][4].frameDurations = "300,300";
    cells[0][4].frameOrder = "0,1";
    
    // 4-1-1
    cells[1][4].x      = 412;
    cells[1][4].y      = 577;
    cells[1][4].repeatCount   = 6;
    cells[1][4].imageNames = "r7_050.png,r7_051.png";
    cells[1][4].frameDurations = "300,300";
    cells[1][4].frameOrder = "0,1";
    
    // 4-2-1
    cells[2][4].x      = 54;
    cells[2][4].y      = 440;
    cells[2][4].repeatCount   = 6;
    cells[2][4].imageNames = "r7_150.png,r7_151.png";
    cells[2][4].frameDurations = "300,300";
    cells[2][4].frameOrder = "0,1";
    
    // 5-0-1
    cells[0][5].x      = 897;
    cells[0][5].y      = 450;
    cells[0][5].repeatCount   = 6;
    cells[0][5].imageNames = "r7_160.png,r7_161.png";
    cells[0][5].frameDurations = "300,300";
    cells[0][5].frameOrder = "0,1";
    
    // 5-1-1
    cells[1][5].x      = 412;
    cells[1][5].y      = 583;
    cells[1][5].repeatCount   = 6;
    cells[1][5].imageNames = "r7_060.png,r7_061.png";
    cells[1][5].frameDurations = "300,300";
    cells[1][5].frameOrder = "0,1";
    
    // 5-2-1
    cells[2][5].x      = 62;
    cells[2][5].y      = 450;
    cells[2][5].repeatCount   = 6;
    cells[2][5].imageNames = "r7_160.png,r7_161.png";
    cells[2][5].frameDurations = "300,300";
    cells[2][5].frameOrder = "0,1";
    
    // 6-0-1
    cells[0][6].x      = 899;
    cells[0][6].y      = 442;
    // Rows 6 and 7 both use repeatCount 10; row 6 keeps 200 delays while row 7 switches to 300+300
    // = 600 per pass.
    cells[0][6].repeatCount   = 10;
    cells[0][6].imageNames = "r7_170.png,r7_171.png";
    cells[0][6].frameDurations = "200,200";
    cells[0][6].frameOrder = "0,1";
    
    // 6-1-1
    cells[1][6].x      = 412;
    cells[1][6].y      = 582;
    cells[1][6].repeatCount   = 10;
    cells[1][6].imageNames = "r7_070.png,r7_071.png";
    cells[1][6].frameDurations = "200,200";
    cells[1][6].frameOrder = "0,1";
    
    // 6-2-1
    cells[2][6].x      = 63;
    cells[2][6].y      = 442;
    cells[2][6].repeatCount   = 10;
    cells[2][6].imageNames = "r7_170.png,r7_171.png";
    cells[2][6].frameDurations = "200,200";
    cells[2][6].frameOrder = "0,1";
    
    // 7-0-1
    cells[0][7].x      = 897;
    cells[0][7].y      = 420;
    cells[0][7].repeatCount   = 10;
    cells[0][7].imageNames = "r7_180.png,r7_181.png";
    cells[0][7].frameDurations = "300,300";
    cells[0][7].frameOrder = "0,1";
    
    // 7-1-1
    cells[1][7].x      = 423;
    cells[1][7].y      = 583;
    cells[1][7].repeatCount   = 10;
    cells[1][7].imageNames = "r7_080.png,r7_081.png";
    cells[1][7].frameDurations = "300,300";
    cells[1][7].frameOrder = "0,1";
    
    // 7-2-1
    cells[2][7].x      = 63;
    // The last outer pair shares y 420 and differs only in x, 897 against 63.
    cells[2][7].y      = 420;
    cells[2][7].repeatCount   = 10;
    cells[2][7].imageNames = "r7_180.png,r7_181.png";
    cells[2][7].frameDurations = "300,300";
    cells[2][7].frameOrder = "0,1";
    
  }
  
}
