/*
 * Fills the inherited cells grid with layout mode 10, using r10_ files. Each slot gets fixed
 * screen positions, repeat counts and comma-separated image, delay and order strings. The
 * constructor only assigns fields, so CellGrid's constructor, which Java runs first, must already
 * have created all 24 slots, three for the first index and eight for the second. A null slot
 * throws on its first assignment. Slots [0][j] and [2][j] share file names and timing at every
 * step and differ only in x and y, while [1][j] has its own r10_0 files.
 */
package com.garroza.mj16hd.table;

/**
 * 关卡3和10的帧序列配置（r10资源）。
 */
public class Stage10Layout extends CellGrid {

    /**
     * Every value below is a literal, so each instance ends up with the same numbers and strings
     * in the fields set here.
     */
    public Stage10Layout() {
        // Used for stages 3 and 10. Cells are indexed [variant][step], as in DefaultLayout.
        layoutMode = 10;
        // Step 0 loops forever (repeatCount 0). Each cycle lasts 2600ms and ends on sprite 2 for
        // 1000ms.
        cells[0][0].x = 897;
        cells[0][0].y = 450;
        // 0 appears only at step 0; the later steps use 6, 10 or 12.
        cells[0][0].repeatCount = 0;
        // Step 0 is the only step listing three files; every later step lists two, and its
        // frameOrder uses only 0 and 1.
        cells[0][0].imageNames = "r10_110.png,r10_111.png,r10_112.png";
        // Every duration is already a multiple of 100, so the animator's rounding leaves them
        // unchanged.
        cells[0][0].frameDurations = "500,300,500,300,1000";
        // Five entries, as many as the delays above; the values 0, 1 and 2 match the three listed
        // files.
        cells[0][0].frameOrder = "0,1,0,1,2";

        // Variant 1 uses its own image set and sits lower than in DefaultLayout.
        cells[1][0].x = 412;
        // Middle-slot y stays between 579 and 586 at every step, while the outer slots stay
        // between 440 and 450.
        cells[1][0].y = 581;
        cells[1][0].repeatCount = 0;
        cells[1][0].imageNames = "r10_010.png,r10_011.png,r10_012.png";
        cells[1][0].frameDurations = "500,300,500,300,1000";
        cells[1][0].frameOrder = "0,1,0,1,2";

        // Variant 2 reuses the variant 0 images, mirrored horizontally by the animator.
        cells[2][0].x = 63;
        // 63 plus the 897 of cells[0][0] is 960, and the other outer pairs sum to 958 to 961. This
        // is the only pair whose y values differ, 450 against 449.
        cells[2][0].y = 449;
        cells[2][0].repeatCount = 0;
        cells[2][0].imageNames = "r10_110.png,r10_111.png,r10_112.png";
        cells[2][0].frameDurations = "500,300,500,300,1000";
        cells[2][0].frameOrder = "0,1,0,1,2";

        // 6 loops of 400ms give 2400ms, then the animator returns to step 0.
        cells[0][1].x = 899;
        cells[0][1].y = 446;
        // Steps 1, 2, 4 and 5 all repeat 6 times and differ in delay, 200 here and 300 at the
        // other three.
        cells[0][1].repeatCount = 6;
        cells[0][1].imageNames = "r10_120.png,r10_121.png";
        cells[0][1].frameDurations = "200,200";
        cells[0][1].frameOrder = "0,1";

        cells[1][1].x = 413;
        cells[1][1].y = 580;
        cells[1][1].repeatCount = 6;
        // Middle slots use r10_0 files and outer slots r10_1; the next digit is the step plus one,
        // so step 1 gives 020 and 120.
        cells[1][1].imageNames = "r10_020.png,r10_021.png";
        cells[1][1].frameDurations = "200,200";
        cells[1][1].frameOrder = "0,1";

        cells[2][1].x = 61;
        cells[2][1].y = 446;
        cells[2][1].repeatCount = 6;
        cells[2][1].imageNames = "r10_120.png,r10_121.png";
        cells[2][1].frameDurations = "200,200";
        cells[2][1].frameOrder = "0,1";

        // 6 loops of 600ms give 3600ms.
        cells[0][2].x = 903;
        cells[0][2].y = 446;
        cells[0][2].repeatCount = 6;
        cells[0][2].imageNames = "r10_130.png,r10_131.png";
        // 300+300 makes a 600 loop, 1.5 times the 400 loop of step 1 at the same repeat count.
        cells[0][2].frameDurations = "300,300";
        cells[0][2].frameOrder = "0,1";

        cells[1][2].x = 412;
        cells[1][2].y = 586;
        cells[1][2].repeatCount = 6;
        cells[1][2].imageNames = "r10_030.png,r10_031.png";
        cells[1][2].frameDurations = "300,300";
        cells[1][2].frameOrder = "0,1";

        cells[2][2].x = 56;
        cells[2][2].y = 446;
        cells[2][2].repeatCount = 6;
        cells[2][2].imageNames = "r10_130.png,r10_131.png";
        cells[2][2].frameDurations = "300,300";
        cells[2][2].frameOrder = "0,1";

        // 12 loops of 100+100ms give 2400ms; in slow mode it is 6 loops of 400ms, still 2400ms.
        cells[0][3].x = 905;
        cells[0][3].y = 446;
        // Step 3 pairs the most repeats in the file with the shortest delays, 100 each.
        cells[0][3].repeatCount = 12;
        cells[0][3].imageNames = "r10_140.png,r10_141.png";
        cells[0][3].frameDurations = "100,100";
        cells[0][3].frameOrder = "0,1";

        cells[1][3].x = 415;
        cells[1][3].y = 580;
        cells[1][3].repeatCount = 12;
        cells[1][3].imageNames = "r10_040.png,r10_041.png";
        cells[1][3].frameDurations = "100,100";
        cells[1][3].frameOrder = "0,1";

        cells[2][3].x = 56;
        cells[2][3].y = 446;
        cells[2][3].repeatCount = 12;
        cells[2][3].imageNames = "r10_140.png,r10_141.png";
        cells[2][3].frameDurations = "100,100";
        cells[2][3].frameOrder = "0,1";

        // Variants 0 and 2 are not placed symmetrically here: x is 876 and 84.
        cells[0][4].x = 876;
        cells[0][4].y = 446;
        cells[0][4].repeatCount = 6;
        cells[0][4].imageNames = "r10_150.png,r10_151.png";
        cells[0][4].frameDurations = "300,300";
        cells[0][4].frameOrder = "0,1";

        // 412 is the middle x at steps 0, 2, 4, 5 and 6; steps 1, 3 and 7 use 413, 415 and 423.
        cells[1][4].x = 412;
        cells[1][4].y = 579;
        cells[1][4].repeatCount = 6;
        cells[1][4].imageNames = "r10_050.png,r10_051.png";
        cells[1][4].frameDurations = "300,300";
        cells[1][4].frameOrder = "0,1";

        cells[2][4].x = 84;
        cells[2][4].y = 446;
        cells[2][4].repeatCount = 6;
        cells[2][4].imageNames = "r10_150.png,r10_151.png";
        cells[2][4].frameDurations = "300,300";
        cells[2][4].frameOrder = "0,1";

        cells[0][5].x = 903;
        // Outer y is 450 here and at step 0, 446 at steps 1 to 4 and 6, and 440 at step 7.
        cells[0][5].y = 450;
        cells[0][5].repeatCount = 6;
        cells[0][5].imageNames = "r10_160.png,r10_161.png";
        cells[0][5].frameDurations = "300,300";
        cells[0][5].frameOrder = "0,1";

        cells[1][5].x = 412;
        cells[1][5].y = 585;
        cells[1][5].repeatCount = 6;
        cells[1][5].imageNames = "r10_060.png,r10_061.png";
        cells[1][5].frameDurations = "300,300";
        cells[1][5].frameOrder = "0,1";

        cells[2][5].x = 55;
        cells[2][5].y = 450;
        cells[2][5].repeatCount = 6;
        cells[2][5].imageNames = "r10_160.png,r10_161.png";
        cells[2][5].frameDurations = "300,300";
        cells[2][5].frameOrder = "0,1";

        // 10 loops of 400ms give 4000ms.
        cells[0][6].x = 887;
        cells[0][6].y = 446;
        // Steps 6 and 7 share 10 repeats and differ only in delay, 200 here against 300 at step 7.
        cells[0][6].repeatCount = 10;
        cells[0][6].imageNames = "r10_170.png,r10_171.png";
        cells[0][6].frameDurations = "200,200";
        cells[0][6].frameOrder = "0,1";

        cells[1][6].x = 412;
        cells[1][6].y = 586;
        cells[1][6].repeatCount = 10;
        cells[1][6].imageNames = "r10_070.png,r10_071.png";
        cells[1][6].frameDurations = "200,200";
        cells[1][6].frameOrder = "0,1";

        cells[2][6].x = 74;
        cells[2][6].y = 446;
        cells[2][6].repeatCount = 10;
        cells[2][6].imageNames = "r10_170.png,r10_171.png";
        cells[2][6].frameDurations = "200,200";
        cells[2][6].frameOrder = "0,1";

        // 10 loops of 600ms give 6000ms.
        cells[0][7].x = 912;
        cells[0][7].y = 440;
        cells[0][7].repeatCount = 10;
        cells[0][7].imageNames = "r10_180.png,r10_181.png";
        cells[0][7].frameDurations = "300,300";
        cells[0][7].frameOrder = "0,1";

        cells[1][7].x = 423;
        cells[1][7].y = 579;
        cells[1][7].repeatCount = 10;
        cells[1][7].imageNames = "r10_080.png,r10_081.png";
        cells[1][7].frameDurations = "300,300";
        cells[1][7].frameOrder = "0,1";

        // 47 is the smallest x in the file, and with the 912 of cells[0][7] it sums to 959.
        cells[2][7].x = 47;
        cells[2][7].y = 440;
        cells[2][7].repeatCount = 10;
        cells[2][7].imageNames = "r10_180.png,r10_181.png";
        cells[2][7].frameDurations = "300,300";
        cells[2][7].frameOrder = "0,1";
    }
}
