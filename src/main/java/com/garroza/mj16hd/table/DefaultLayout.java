/*
 * Fills every cell of a CellGrid with the animation data that SequenceAnimator.start() reads for
 * any stage it does not map to another layout. The first index is the variant (0-2) and the second
 * is the step (0-7). Each cell holds a screen position, a comma-separated image list, per-frame
 * durations in milliseconds, a frame order given as indexes into that image list, and a loop
 * limit. start() splits these strings on commas, so each frameOrder entry must index a listed
 * image and each number must parse with Integer.parseInt.
 */
package com.garroza.mj16hd.table;

/**
 * 默认关卡的帧序列配置（r1资源）。
 * 每变体(0-2)8个步骤(0-7)。
 */
public class DefaultLayout extends CellGrid {

    /**
     * The CellGrid constructor runs before these assignments, so each cells[v][s] must already
     * refer to a cell object. Variants 0 and 2 use the same r1_1x images and y values, with x on
     * opposite sides; SequenceAnimator draws variant 2 with a negative x scale, mirroring them.
     */
    public DefaultLayout() {
        layoutMode = 1;
        // Step 0 is the idle step: repeatCount 0 means tick() never ends it. Its frames show
        // images 0,1,0,1,2 for 500+300+500+300+1000 = 2600 ms per cycle, or 5200 ms when
        // GameState.slowAnimation doubles durations.
        cells[0][0].x = 895;
        cells[0][0].y = 446;
        cells[0][0].repeatCount = 0;
        cells[0][0].imageNames = "r1_110.png,r1_111.png,r1_112.png";
        cells[0][0].frameDurations = "500,300,500,300,1000";
        cells[0][0].frameOrder = "0,1,0,1,2";

        // Variant 1 has its own r1_0x image set, and its sprites go in at z-order 5 rather than
        // the 251 used for variants 0 and 2.
        cells[1][0].x = 412;
        cells[1][0].y = 568;
        cells[1][0].repeatCount = 0;
        cells[1][0].imageNames = "r1_010.png,r1_011.png,r1_012.png";
        cells[1][0].frameDurations = "500,300,500,300,1000";
        cells[1][0].frameOrder = "0,1,0,1,2";

        cells[2][0].x = 64;
        cells[2][0].y = 446;
        cells[2][0].repeatCount = 0;
        cells[2][0].imageNames = "r1_110.png,r1_111.png,r1_112.png";
        cells[2][0].frameDurations = "500,300,500,300,1000";
        cells[2][0].frameOrder = "0,1,0,1,2";

        // Steps 1-7 loop two images a limited number of times, then tick() returns to step 0. Here
        // 6 loops of 200+200 ms last about 2400 ms; in slow mode each frame takes 400 ms but only
        // 6/2 = 3 loops run, so the total stays the same.
        cells[0][1].x = 892;
        cells[0][1].y = 446;
        cells[0][1].repeatCount = 6;
        cells[0][1].imageNames = "r1_120.png,r1_121.png";
        cells[0][1].frameDurations = "200,200";
        cells[0][1].frameOrder = "0,1";

        cells[1][1].x = 413;
        cells[1][1].y = 567;
        cells[1][1].repeatCount = 6;
        cells[1][1].imageNames = "r1_020.png,r1_021.png";
        cells[1][1].frameDurations = "200,200";
        cells[1][1].frameOrder = "0,1";

        cells[2][1].x = 65;
        cells[2][1].y = 446;
        cells[2][1].repeatCount = 6;
        cells[2][1].imageNames = "r1_120.png,r1_121.png";
        cells[2][1].frameDurations = "200,200";
        cells[2][1].frameOrder = "0,1";

        // With 300 ms frames, 6 loops last about 3600 ms before the return to step 0.
        cells[0][2].x = 892;
        cells[0][2].y = 446;
        cells[0][2].repeatCount = 6;
        cells[0][2].imageNames = "r1_130.png,r1_131.png";
        cells[0][2].frameDurations = "300,300";
        cells[0][2].frameOrder = "0,1";

        cells[1][2].x = 412;
        cells[1][2].y = 563;
        cells[1][2].repeatCount = 6;
        cells[1][2].imageNames = "r1_030.png,r1_031.png";
        cells[1][2].frameDurations = "300,300";
        cells[1][2].frameOrder = "0,1";

        cells[2][2].x = 68;
        cells[2][2].y = 446;
        cells[2][2].repeatCount = 6;
        cells[2][2].imageNames = "r1_130.png,r1_131.png";
        cells[2][2].frameDurations = "300,300";
        cells[2][2].frameOrder = "0,1";

        // Step 3 sits lower (y 508 instead of 446 for variants 0 and 2) and loops fastest: 12
        // loops of 100+100 ms, about 2400 ms; 100 ms is the shortest duration start() keeps.
        cells[0][3].x = 888;
        cells[0][3].y = 508;
        cells[0][3].repeatCount = 12;
        cells[0][3].imageNames = "r1_140.png,r1_141.png";
        cells[0][3].frameDurations = "100,100";
        cells[0][3].frameOrder = "0,1";

        cells[1][3].x = 415;
        cells[1][3].y = 593;
        cells[1][3].repeatCount = 12;
        cells[1][3].imageNames = "r1_040.png,r1_041.png";
        cells[1][3].frameDurations = "100,100";
        cells[1][3].frameOrder = "0,1";

        cells[2][3].x = 72;
        cells[2][3].y = 508;
        cells[2][3].repeatCount = 12;
        cells[2][3].imageNames = "r1_140.png,r1_141.png";
        cells[2][3].frameDurations = "100,100";
        cells[2][3].frameOrder = "0,1";

        cells[0][4].x = 895;
        cells[0][4].y = 449;
        cells[0][4].repeatCount = 6;
        cells[0][4].imageNames = "r1_150.png,r1_151.png";
        cells[0][4].frameDurations = "300,300";
        cells[0][4].frameOrder = "0,1";

        cells[1][4].x = 412;
        cells[1][4].y = 567;
        cells[1][4].repeatCount = 6;
        cells[1][4].imageNames = "r1_050.png,r1_051.png";
        cells[1][4].frameDurations = "300,300";
        cells[1][4].frameOrder = "0,1";

        cells[2][4].x = 64;
        cells[2][4].y = 449;
        cells[2][4].repeatCount = 6;
        cells[2][4].imageNames = "r1_150.png,r1_151.png";
        cells[2][4].frameDurations = "300,300";
        cells[2][4].frameOrder = "0,1";

        cells[0][5].x = 888;
        cells[0][5].y = 450;
        cells[0][5].repeatCount = 6;
        cells[0][5].imageNames = "r1_160.png,r1_161.png";
        cells[0][5].frameDurations = "300,300";
        cells[0][5].frameOrder = "0,1";

        cells[1][5].x = 412;
        cells[1][5].y = 570;
        cells[1][5].repeatCount = 6;
        cells[1][5].imageNames = "r1_060.png,r1_061.png";
        cells[1][5].frameDurations = "300,300";
        cells[1][5].frameOrder = "0,1";

        cells[2][5].x = 72;
        cells[2][5].y = 450;
        cells[2][5].repeatCount = 6;
        cells[2][5].imageNames = "r1_160.png,r1_161.png";
        cells[2][5].frameDurations = "300,300";
        cells[2][5].frameOrder = "0,1";

        // 10 loops of 200+200 ms give about 4000 ms.
        cells[0][6].x = 896;
        cells[0][6].y = 446;
        cells[0][6].repeatCount = 10;
        cells[0][6].imageNames = "r1_170.png,r1_171.png";
        cells[0][6].frameDurations = "200,200";
        cells[0][6].frameOrder = "0,1";

        cells[1][6].x = 412;
        cells[1][6].y = 564;
        cells[1][6].repeatCount = 10;
        cells[1][6].imageNames = "r1_070.png,r1_071.png";
        cells[1][6].frameDurations = "200,200";
        cells[1][6].frameOrder = "0,1";

        cells[2][6].x = 63;
        cells[2][6].y = 446;
        cells[2][6].repeatCount = 10;
        cells[2][6].imageNames = "r1_170.png,r1_171.png";
        cells[2][6].frameDurations = "200,200";
        cells[2][6].frameOrder = "0,1";

        // Step 7 loops 10 times at 300+300 ms, about 6000 ms, the longest of the limited steps in
        // this layout.
        cells[0][7].x = 900;
        cells[0][7].y = 415;
        cells[0][7].repeatCount = 10;
        cells[0][7].imageNames = "r1_180.png,r1_181.png";
        cells[0][7].frameDurations = "300,300";
        cells[0][7].frameOrder = "0,1";

        cells[1][7].x = 423;
        cells[1][7].y = 562;
        cells[1][7].repeatCount = 10;
        cells[1][7].imageNames = "r1_080.png,r1_081.png";
        cells[1][7].frameDurations = "300,300";
        cells[1][7].frameOrder = "0,1";

        cells[2][7].x = 60;
        cells[2][7].y = 415;
        cells[2][7].repeatCount = 10;
        cells[2][7].imageNames = "r1_180.png,r1_181.png";
        cells[2][7].frameDurations = "300,300";
        cells[2][7].frameOrder = "0,1";
    }
}
