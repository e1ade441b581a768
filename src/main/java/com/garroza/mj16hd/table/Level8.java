package com.garroza.mj16hd.table;

/**
 * Level 8 layout data in the same shape as the other levels: three values for the first index and
 * eight for the second.
 */
public class Level8 extends CellGrid{
  
  /**
   * The CellGrid constructor runs first and must leave every cells[i][j] created, or the first
   * assignment here throws.
   */
  public Level8(){
    // flag matches the 8 in the r8_ prefix of every image file name below.
    this.flag = 8;
    
    // 0-0-1
    cells[0][0].x      = 895;
    cells[0][0].y      = 446;
    cells[0][0].type   = 0;
    // Reordering this list changes which file each frames index picks. Index 0 is the first file
    // and 2 is the third.
    cells[0][0].images = "r8_110.png,r8_111.png,r8_112.png";
    // Five delays line up with the five frames entries, giving 500+300+500+300+1000 = 2600 per
    // cycle. The third image is held longest.
    cells[0][0].delays = "500,300,500,300,1000";
    // "0,1,0,1,2" shows the first two files twice, then the third once, before the cycle restarts.
    cells[0][0].frames = "0,1,0,1,2";
    
    // 0-1-1
    cells[1][0].x      = 412;
    cells[1][0].y      = 569;
    cells[1][0].type   = 0;
    cells[1][0].images = "r8_010.png,r8_011.png,r8_012.png";
    cells[1][0].delays = "500,300,500,300,1000";
    cells[1][0].frames = "0,1,0,1,2";
    
    // 0-2-1
    cells[2][0].x      = 63;
    cells[2][0].y      = 446;
    cells[2][0].type   = 0;
    cells[2][0].images = "r8_110.png,r8_111.png,r8_112.png";
    cells[2][0].delays = "500,300,500,300,1000";
    cells[2][0].frames = "0,1,0,1,2";
    
    // 1-0-1
    cells[0][1].x      = 896;
    cells[0][1].y      = 446;
    // The type follows the second index, as in the other levels: 0 at 0, 6 at 1, 2, 4 and 5, 12 at
    // 3, and 10 at 6 and 7.
    cells[0][1].type   = 6;
    cells[0][1].images = "r8_120.png,r8_121.png";
    cells[0][1].delays = "200,200";
    cells[0][1].frames = "0,1";
    
    // 1-1-1
    cells[1][1].x      = 416;
    cells[1][1].y      = 569;
    cells[1][1].type   = 6;
    cells[1][1].images = "r8_020.png,r8_021.png";
    cells[1][1].delays = "200,200";
    cells[1][1].frames = "0,1";
    
    // 1-2-1
    cells[2][1].x      = 63;
    cells[2][1].y      = 446;
    cells[2][1].type   = 6;
    cells[2][1].images = "r8_120.png,r8_121.png";
    cells[2][1].delays = "200,200";
    cells[2][1].frames = "0,1";
    
    // 2-0-1
    cells[0][2].x      = 855;
    cells[0][2].y      = 446;
    cells[0][2].type   = 6;
    cells[0][2].images = "r8_130.png,r8_131.png";
    cells[0][2].delays = "300,300";
    cells[0][2].frames = "0,1";
    
    // 2-1-1
    cells[1][2].x      = 412;
    cells[1][2].y      = 565;
    cells[1][2].type   = 6;
    cells[1][2].images = "r8_030.png,r8_031.png";
    cells[1][2].delays = "300,300";
    cells[1][2].frames = "0,1";
    
    // 2-2-1
    cells[2][2].x      = 105;
    cells[2][2].y      = 446;
    cells[2][2].type   = 6;
    cells[2][2].images = "r8_130.png,r8_131.png";
    cells[2][2].delays = "300,300";
    cells[2][2].frames = "0,1";
    
    // 3-0-1
    cells[0][3].x      = 850;
    cells[0][3].y      = 446;
    cells[0][3].type   = 12;
    cells[0][3].images = "r8_140.png,r8_141.png";
    // At 100 per frame these type 12 slots loop every 200, twice as fast as the 200-delay type 6
    // slots.
    cells[0][3].delays = "100,100";
    cells[0][3].frames = "0,1";
    
    // 3-1-1
    cells[1][3].x      = 415;
    cells[1][3].y      = 565;
    cells[1][3].type   = 12;
    cells[1][3].images = "r8_040.png,r8_041.png";
    cells[1][3].delays = "100,100";
    cells[1][3].frames = "0,1";
    
    // 3-2-1
    cells[2][3].x      = 110;
    cells[2][3].y      = 448;
    cells[2][3].type   = 12;
    cells[2][3].images = "r8_140.png,r8_141.png";
    cells[2][3].delays = "100,100";
    cells[2][3].frames = "0,1";
    
    // 4-0-1
    cells[0][4].x      = 851;
    cells[0][4].y      = 475;
    cells[0][4].type   = 6;
    cells[0][4].images = "r8_150.png,r8_151.png";
    cells[0][4].delays = "300,300";
    cells[0][4].frames = "0,1";
    
    // 4-1-1
    cells[1][4].x      = 412;
    cells[1][4].y      = 571;
    cells[1][4].type   = 6;
    cells[1][4].images = "r8_050.png,r8_051.png";
    cells[1][4].delays = "300,300";
    cells[1][4].frames = "0,1";
    
    // 4-2-1
    cells[2][4].x      = 109;
    cells[2][4].y      = 475;
    cells[2][4].type   = 6;
    cells[2][4].images = "r8_150.png,r8_151.png";
    cells[2][4].delays = "300,300";
    cells[2][4].frames = "0,1";
    
    // 5-0-1
    cells[0][5].x      = 893;
    cells[0][5].y      = 450;
    cells[0][5].type   = 6;
    cells[0][5].images = "r8_160.png,r8_161.png";
    cells[0][5].delays = "300,300";
    cells[0][5].frames = "0,1";
    
    // 5-1-1
    cells[1][5].x      = 412;
    cells[1][5].y      = 569;
    cells[1][5].type   = 6;
    cells[1][5].images = "r8_060.png,r8_061.png";
    cells[1][5].delays = "300,300";
    cells[1][5].frames = "0,1";
    
    // 5-2-1
    cells[2][5].x      = 66;
    cells[2][5].y      = 450;
    cells[2][5].type   = 6;
    cells[2][5].images = "r8_160.png,r8_161.png";
    cells[2][5].delays = "300,300";
    cells[2][5].frames = "0,1";
    
    // 6-0-1
    cells[0][6].x      = 895;
    cells[0][6].y      = 446;
    cells[0][6].type   = 10;
    cells[0][6].images = "r8_170.png,r8_171.png";
    cells[0][6].delays = "200,200";
    cells[0][6].frames = "0,1";
    
    // 6-1-1
    cells[1][6].x      = 412;
    cells[1][6].y      = 570;
    cells[1][6].type   = 10;
    cells[1][6].images = "r8_070.png,r8_071.png";
    cells[1][6].delays = "200,200";
    cells[1][6].frames = "0,1";
    
    // 6-2-1
    cells[2][6].x      = 65;
    cells[2][6].y      = 446;
    cells[2][6].type   = 10;
    cells[2][6].images = "r8_170.png,r8_171.png";
    cells[2][6].delays = "200,200";
    cells[2][6].frames = "0,1";
    
    // 7-0-1
    cells[0][7].x      = 904;
    cells[0][7].y      = 440;
    cells[0][7].type   = 10;
    cells[0][7].images = "r8_180.png,r8_181.png";
    cells[0][7].delays = "300,300";
    cells[0][7].frames = "0,1";
    
    // 7-1-1
    cells[1][7].x      = 423;
    cells[1][7].y      = 569;
    cells[1][7].type   = 10;
    cells[1][7].images = "r8_080.png,r8_081.png";
    cells[1][7].delays = "300,300";
    cells[1][7].frames = "0,1";
    
    // 7-2-1
    cells[2][7].x      = 59;
    cells[2][7].y      = 440;
    cells[2][7].type   = 10;
    cells[2][7].images = "r8_180.png,r8_181.png";
    cells[2][7].delays = "300,300";
    cells[2][7].frames = "0,1";
    
  }
  
}
