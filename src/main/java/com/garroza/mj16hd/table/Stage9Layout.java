/*
 * Fills the inherited cells grid with layout mode 9. Each of the 24 slots, three for the first
 * index and eight for the second, gets an x and y, a repeat count, and comma-separated image,
 * delay and order strings. It only assigns fields, so CellGrid's constructor, which Java runs
 * first, decides the size of cells and what each slot holds. Apart from coordinates and the r9_
 * prefix, every repeat count and every delay and order string matches Stage10Layout slot for slot.
 * Slots [0][j] and [2][j] share the same file names.
 */
package com.garroza.mj16hd.table;

/**
 * Level 9 layout data, with the same three-by-eight shape and the same type per second index as
 * the other levels.
 */
public class Stage9Layout extends CellGrid{
  
  /**
   * CellGrid must already have created all 24 cells before this body runs. A missing one throws on
   * assignment.
   */
  public Stage9Layout(){
    // layoutMode matches the 9 in the r9_ file prefix used below.
    this.layoutMode = 9;
    
    // 0-0-1
    cells[0][0].x      = 897;
    // At second index 0 and 7 the outer slots sit at y 398 and 397, higher than the 446 to 455
    // used at the other indices.
    cells[0][0].y      = 398;
    // repeatCount 0 appears only in the three index-0 slots, the same as in Stage10Layout.
    cells[0][0].repeatCount   = 0;
    // Three files give frameOrder indices 0 to 2. Replacing them with two files would leave index 2
    // with no file.
    cells[0][0].imageNames = "r9_110.png,r9_111.png,r9_112.png";
    // Each of the five delays pairs with one frameOrder entry: 500+300+500+300+1000 = 2600 per cycle.
    cells[0][0].frameDurations = "500,300,500,300,1000";
    // 0 and 1 alternate twice and 2 comes last, in the same position as the 1000 delay above.
    cells[0][0].frameOrder = "0,1,0,1,2";
    
    // 0-1-1
    cells[1][0].x      = 412;
    // Middle-slot y stays between 564 and 570, at each second index 9 to 17 below Stage10Layout's
    // value; here 581 minus 568 is 13.
    cells[1][0].y      = 568;
    cells[1][0].repeatCount   = 0;
    // The middle slot uses r9_0 files and the outer slots r9_1; the next digit is the second index
    // plus one, so index 0 gives 010 and 110.
    cells[1][0].imageNames = "r9_010.png,r9_011.png,r9_012.png";
    cells[1][0].frameDurations = "500,300,500,300,1000";
    cells[1][0].frameOrder = "0,1,0,1,2";
    
    // 0-2-1
    cells[2][0].x      = 60;
    // 60 plus the 897 of cells[0][0] is 957, and the other outer pairs in this file sum to 957 to
    // 961.
    cells[2][0].y      = 398;
    cells[2][0].repeatCount   = 0;
    cells[2][0].imageNames = "r9_110.png,r9_111.png,r9_112.png";
    cells[2][0].frameDurations = "500,300,500,300,1000";
    cells[2][0].frameOrder = "0,1,0,1,2";
    
    // 1-0-1
    cells[0][1].x      = 895;
    cells[0][1].y      = 446;
    // From here to the end, type follows the second index: 6 at 1, 2, 4 and 5, 12 at 3, and 10 at
    // 6 and 7.
    cells[0][1].repeatCount   = 6;
    cells[0][1].imageNames = "r9_120.png,r9_121.png";
    // Two 200 delays make a 400 loop; with repeatCount 6 that totals 2400, the same as index 3's
    // 12 loops of 200.
    cells[0][1].frameDurations = "200,200";
    cells[0][1].frameOrder = "0,1";
    
    // 1-1-1
    cells[1][1].x      = 413;
    cells[1][1].y      = 570;
    cells[1][1].repeatCount   = 6;
    cells[1][1].imageNames = "r9_020.png,r9_021.png";
    cells[1][1].frameDurations = "200,200";
    cells[1][1].frameOrder = "0,1";
    
    // 1-2-1
    cells[2][1].x      = 65;
    cells[2][1].y      = 446;
    cells[2][1].repeatCount   = 6;
    cells[2][1].imageNames = "r9_120.png,r9_121.png";
    cells[2][1].frameDurations = "200,200";
    cells[2][1].frameOrder = "0,1";
    
    // 2-0-1
    cells[0][2].x      = 893;
    cells[0][2].y      = 446;
    cells[0][2].repeatCount   = 6;
    cells[0][2].imageNames = "r9_130.png,r9_131.png";
    // 300 per frame gives a 600 loop and 3600 across 6 repeats.
    cells[0][2].frameDurations = "300,300";
    cells[0][2].frameOrder = "0,1";
    
    // 2-1-1
    cells[1][2].x      = 412;
    cells[1][2].y      = 569;
    cells[1][2].repeatCount   = 6;
    cells[1][2].imageNames = "r9_030.png,r9_031.png";
    cells[1][2].frameDurations = "300,300";
    cells[1][2].frameOrder = "0,1";
    
    // 2-2-1
    cells[2][2].x      = 64;
    cells[2][2].y      = 446;
    cells[2][2].repeatCount   = 6;
    cells[2][2].imageNames = "r9_130.png,r9_131.png";
    cells[2][2].frameDurations = "300,300";
    cells[2][2].frameOrder = "0,1";
    
    // 3-0-1
    cells[0][3].x      = 902;
    cells[0][3].y      = 446;
    cells[0][3].repeatCount   = 12;
    cells[0][3].imageNames = "r9_140.png,r9_141.png";
    // Type 12 delays of 100 make a 200 loop, the fastest in this level.
    cells[0][3].frameDurations = "100,100";
    cells[0][3].frameOrder = "0,1";
    
    // 3-1-1
    cells[1][3].x      = 415;
    cells[1][3].y      = 564;
    // 12 is the largest repeatCount in the file.
    cells[1][3].repeatCount   = 12;
    cells[1][3].imageNames = "r9_040.png,r9_041.png";
    cells[1][3].frameDurations = "100,100";
    cells[1][3].frameOrder = "0,1";
    
    // 3-2-1
    cells[2][3].x      = 59;
    cells[2][3].y      = 446;
    cells[2][3].repeatCount   = 12;
    cells[2][3].imageNames = "r9_140.png,r9_141.png";
    cells[2][3].frameDurations = "100,100";
    cells[2][3].frameOrder = "0,1";
    
    // 4-0-1
    cells[0][4].x      = 867;
    // 867 is the smallest x among cells[0][j] here, and the 93 of cells[2][4] is the largest among
    // cells[2][j], yet the two still sum to 960.
    cells[0][4].y      = 446;
    cells[0][4].repeatCount   = 6;
    cells[0][4].imageNames = "r9_150.png,r9_151.png";
    cells[0][4].frameDurations = "300,300";
    cells[0][4].frameOrder = "0,1";
    
    // 4-1-1
    cells[1][4].x      = 419;
    // Middle x runs 419 to 423 from index 4 on, against 412 to 415 before it.
    cells[1][4].y      = 570;
    cells[1][4].repeatCount   = 6;
    cells[1][4].imageNames = "r9_050.png,r9_051.png";
    cells[1][4].frameDurations = "300,300";
    cells[1][4].frameOrder = "0,1";
    
    // 4-2-1
    cells[2][4].x      = 93;
    cells[2][4].y      = 446;
    cells[2][4].repeatCount   = 6;
    cells[2][4].imageNames = "r9_150.png,r9_151.png";
    cells[2][4].frameDurations = "300,300";
    cells[2][4].frameOrder = "0,1";
    
    // 5-0-1
    cells[0][5].x      = 895;
    // Both outer slots have y 450 at this index only.
    cells[0][5].y      = 450;
    cells[0][5].repeatCount   = 6;
    cells[0][5].imageNames = "r9_160.png,r9_161.png";
    cells[0][5].frameDurations = "300,300";
    cells[0][5].frameOrder = "0,1";
    
    // 5-1-1
    cells[1][5].x      = 419;
    cells[1][5].y      = 569;
    cells[1][5].repeatCount   = 6;
    cells[1][5].imageNames = "r9_060.png,r9_061.png";
    cells[1][5].frameDurations = "300,300";
    cells[1][5].frameOrder = "0,1";
    
    // 5-2-1
    cells[2][5].x      = 65;
    cells[2][5].y      = 450;
    cells[2][5].repeatCount   = 6;
    cells[2][5].imageNames = "r9_160.png,r9_161.png";
    cells[2][5].frameDurations = "300,300";
    cells[2][5].frameOrder = "0,1";
    
    // 6-0-1
    cells[0][6].x      = 877;
    cells[0][6].y      = 454;
    // Indices 6 and 7 both repeat 10 times: 10 loops of 400 is 4000 here, and 10 of 600 is 6000 at
    // index 7.
    cells[0][6].repeatCount   = 10;
    cells[0][6].imageNames = "r9_170.png,r9_171.png";
    cells[0][6].frameDurations = "200,200";
    cells[0][6].frameOrder = "0,1";
    
    // 6-1-1
    cells[1][6].x      = 420;
    cells[1][6].y      = 569;
    cells[1][6].repeatCount   = 10;
    cells[1][6].imageNames = "r9_070.png,r9_071.png";
    cells[1][6].frameDurations = "200,200";
    cells[1][6].frameOrder = "0,1";
    
    // 6-2-1
    cells[2][6].x      = 83;
    // 455 is 1 below the 454 of cells[0][6]; this is the only outer pair in the file whose y
    // values differ.
    cells[2][6].y      = 455;
    cells[2][6].repeatCount   = 10;
    cells[2][6].imageNames = "r9_170.png,r9_171.png";
    cells[2][6].frameDurations = "200,200";
    cells[2][6].frameOrder = "0,1";
    
    // 7-0-1
    cells[0][7].x      = 872;
    cells[0][7].y      = 397;
    cells[0][7].repeatCount   = 10;
    cells[0][7].imageNames = "r9_180.png,r9_181.png";
    cells[0][7].frameDurations = "300,300";
    cells[0][7].frameOrder = "0,1";
    
    // 7-1-1
    cells[1][7].x      = 423;
    cells[1][7].y      = 569;
    cells[1][7].repeatCount   = 10;
    cells[1][7].imageNames = "r9_080.png,r9_081.png";
    cells[1][7].frameDurations = "300,300";
    cells[1][7].frameOrder = "0,1";
    
    // 7-2-1
    cells[2][7].x      = 86;
    // As at every index, this slot has the file names and timing of cells[0][7] and changes only x
    // and y; 872 plus 86 is 958.
    cells[2][7].y      = 397;
    cells[2][7].repeatCount   = 10;
    cells[2][7].imageNames = "r9_180.png,r9_181.png";
    cells[2][7].frameDurations = "300,300";
    cells[2][7].frameOrder = "0,1";
    
  }
  
}
