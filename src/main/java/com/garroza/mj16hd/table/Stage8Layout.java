/*
 * Fills cells[0..2][0..7] with positions, image lists and timings for level 8, following the same
 * pattern as Stage7Layout: outer columns 0 and 2 share an r8_1xx image set, column 1 uses r8_0xx,
 * and section labels a-b-1 mark cells[b][a]. Row 0 differs in using three images per cell, where
 * the extra image closes a five-step frame order. Only fields inherited from CellGrid are written,
 * so cells and each element touched must exist before this constructor body runs.
 */
package com.garroza.mj16hd.table;

public class Stage8Layout extends CellGrid{
  
  /**
   * Has no parameters; each instance receives identical values, so changes here apply to every use
   * of this layout.
   */
  public Stage8Layout(){
    // layoutMode matches the 8 in the r8_ prefix of every image file name below.
    this.layoutMode = 8;
    
    // 0-0-1
    cells[0][0].x      = 895;
    cells[0][0].y      = 446;
    // As in every row 0 cell, repeatCount is 0, while the other rows use 6, 10 or 12.
    cells[0][0].repeatCount   = 0;
    // Reordering this list changes which file each frameOrder index picks. Index 0 is the first file
    // and 2 is the third.
    cells[0][0].imageNames = "r8_110.png,r8_111.png,r8_112.png";
    // Five delays line up with the five frameOrder entries, giving 500+300+500+300+1000 = 2600 per
    // cycle. The third image is held longest.
    cells[0][0].frameDurations = "500,300,500,300,1000";
    cells[0][0].frameOrder = "0,1,0,1,2";
    
    // 0-1-1
    cells[1][0].x      = 412;
    // Column 1 repeats the outer cells' three-image list and 2600 cycle, but with r8_0xx files and
    // a larger y, 569 against 446.
    cells[1][0].y      = 569;
    cells[1][0].repeatCount   = 0;
    cells[1][0].imageNames = "r8_010.png,r8_011.png,r8_012.png";
    cells[1][0].frameDurations = "500,300,500,300,1000";
    cells[1][0].frameOrder = "0,1,0,1,2";
    
    // 0-2-1
    cells[2][0].x      = 63;
    // Uses the same images as cells[0][0] at x 63 against 895; the two x values of every outer
    // pair here add to between 958 and 963, so each pair sits roughly symmetric.
    cells[2][0].y      = 446;
    cells[2][0].repeatCount   = 0;
    cells[2][0].imageNames = "r8_110.png,r8_111.png,r8_112.png";
    cells[2][0].frameDurations = "500,300,500,300,1000";
    cells[2][0].frameOrder = "0,1,0,1,2";
    
    // 1-0-1
    cells[0][1].x      = 896;
    cells[0][1].y      = 446;
    // Row 1 switches to repeatCount 6 and two images, at 200+200 = 400 per pass of frameOrder.
    cells[0][1].repeatCount   = 6;
    cells[0][1].imageNames = "r8_120.png,r8_121.png";
    cells[0][1].frameDurations = "200,200";
    cells[0][1].frameOrder = "0,1";
    
    // 1-1-1
    cells[1][1].x      = 416;
    cells[1][1].y      = 569;
    cells[1][1].repeatCount   = 6;
    cells[1][1].imageNames = "r8_020.png,r8_021.png";
    cells[1][1].frameDurations = "200,200";
    cells[1][1].frameOrder = "0,1";
    
    // 1-2-1
    cells[2][1].x      = 63;
    cells[2][1].y      = 446;
    cells[2][1].repeatCount   = 6;
    cells[2][1].imageNames = "r8_120.png,r8_121.png";
    cells[2][1].frameDurations = "200,200";
    cells[2][1].frameOrder = "0,1";
    
    // 2-0-1
    cells[0][2].x      = 855;
    // Row 2 moves the outer pair inward to x 855 and 105 while keeping y 446.
    cells[0][2].y      = 446;
    cells[0][2].repeatCount   = 6;
    cells[0][2].imageNames = "r8_130.png,r8_131.png";
    cells[0][2].frameDurations = "300,300";
    cells[0][2].frameOrder = "0,1";
    
    // 2-1-1
    cells[1][2].x      = 412;
    cells[1][2].y      = 565;
    cells[1][2].repeatCount   = 6;
    cells[1][2].imageNames = "r8_030.png,r8_031.png";
    cells[1][2].frameDurations = "300,300";
    cells[1][2].frameOrder = "0,1";
    
    // 2-2-1
    cells[2][2].x      = 105;
    cells[2][2].y      = 446;
    cells[2][2].repeatCount   = 6;
    cells[2][2].imageNames = "r8_130.png,r8_131.png";
    cells[2][2].frameDurations = "300,300";
    cells[2][2].frameOrder = "0,1";
    
    // 3-0-1
    cells[0][3].x      = 850;
    cells[0][3].y      = 446;
    // Row 3 has the largest repeatCount here, 12, with 100+100 = 200 per pass.
    cells[0][3].repeatCount   = 12;
    cells[0][3].imageNames = "r8_140.png,r8_141.png";
    cells[0][3].frameDurations = "100,100";
    cells[0][3].frameOrder = "0,1";
    
    // 3-1-1
    cells[1][3].x      = 415;
    cells[1][3].y      = 565;
    cells[1][3].repeatCount   = 12;
    cells[1][3].imageNames = "r8_040.png,r8_041.png";
    cells[1][3].frameDurations = "100,100";
    cells[1][3].frameOrder = "0,1";
    
    // 3-2-1
    cells[2][3].x      = 110;
    // y is 448 here against 446 for cells[0][3], so this outer pair is not level.
    cells[2][3].y      = 448;
    cells[2][3].repeatCount   = 12;
    cells[2][3].imageNames = "r8_140.png,r8_141.png";
    cells[2][3].frameDurations = "100,100";
    cells[2][3].frameOrder = "0,1";
    
    // 4-0-1
    cells[0][4].x      = 851;
    // Row 4 lowers both outer cells to y 475, the largest y among outer cells in this layout.
    cells[0][4].y      = 475;
    cells[0][4].repeatCount   = 6;
    cells[0][4].imageNames = "r8_150.png,r8_151.png";
    cells[0][4].frameDurations = "300,300";
    cells[0][4].frameOrder = "0,1";
    
    // 4-1-1
    cells[1][4].x      = 412;
    cells[1][4].y      = 571;
    cells[1][4].repeatCount   = 6;
    cells[1][4].imageNames = "r8_050.png,r8_051.png";
    cells[1][4].frameDurations = "300,300";
    cells[1][4].frameOrder = "0,1";
    
    // 4-2-1
    cells[2][4].x      = 109;
    cells[2][4].y      = 475;
    cells[2][4].repeatCount   = 6;
    cells[2][4].imageNames = "r8_150.png,r8_151.png";
    cells[2][4].frameDurations = "300,300";
    cells[2][4].frameOrder = "0,1";
    
    // 5-0-1
    cells[0][5].x      = 893;
    cells[0][5].y      = 450;
    cells[0][5].repeatCount   = 6;
    cells[0][5].imageNames = "r8_160.png,r8_161.png";
    cells[0][5].frameDurations = "300,300";
    cells[0][5].frameOrder = "0,1";
    
    // 5-1-1
    cells[1][5].x      = 412;
    cells[1][5].y      = 569;
    cells[1][5].repeatCount   = 6;
    cells[1][5].imageNames = "r8_060.png,r8_061.png";
    cells[1][5].frameDurations = "300,300";
    cells[1][5].frameOrder = "0,1";
    
    // 5-2-1
    cells[2][5].x      = 66;
    cells[2][5].y      = 450;
    cells[2][5].repeatCount   = 6;
    cells[2][5].imageNames = "r8_160.png,r8_161.png";
    cells[2][5].frameDurations = "300,300";
    cells[2][5].frameOrder = "0,1";
    
    // 6-0-1
    cells[0][6].x      = 895;
    cells[0][6].y      = 446;
    // Rows 6 and 7 use repeatCount 10, with 200+200 = 400 per pass in row 6 and 300+300 = 600 in
    // row 7.
    cells[0][6].repeatCount   = 10;
    cells[0][6].imageNames = "r8_170.png,r8_171.png";
    cells[0][6].frameDurations = "200,200";
    cells[0][6].frameOrder = "0,1";
    
    // 6-1-1
    cells[1][6].x      = 412;
    cells[1][6].y      = 570;
    cells[1][6].repeatCount   = 10;
    cells[1][6].imageNames = "r8_070.png,r8_071.png";
    cells[1][6].frameDurations = "200,200";
    cells[1][6].frameOrder = "0,1";
    
    // 6-2-1
    cells[2][6].x      = 65;
    cells[2][6].y      = 446;
    cells[2][6].repeatCount   = 10;
    cells[2][6].imageNames = "r8_170.png,r8_171.png";
    cells[2][6].frameDurations = "200,200";
    cells[2][6].frameOrder = "0,1";
    
    // 7-0-1
    cells[0][7].x      = 904;
    cells[0][7].y      = 440;
    cells[0][7].repeatCount   = 10;
    cells[0][7].imageNames = "r8_180.png,r8_181.png";
    cells[0][7].frameDurations = "300,300";
    cells[0][7].frameOrder = "0,1";
    
    // 7-1-1
    cells[1][7].x      = 423;
    cells[1][7].y      = 569;
    cells[1][7].repeatCount   = 10;
    cells[1][7].imageNames = "r8_080.png,r8_081.png";
    cells[1][7].frameDurations = "300,300";
    cells[1][7].frameOrder = "0,1";
    
    // 7-2-1
    cells[2][7].x      = 59;
    // The final outer pair is the widest apart, x 904 and 59.
    cells[2][7].y      = 440;
    cells[2][7].repeatCount   = 10;
    cells[2][7].imageNames = "r8_180.png,r8_181.png";
    cells[2][7].frameDurations = "300,300";
    cells[2][7].frameOrder = "0,1";
    
  }
  
}
