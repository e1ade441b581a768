/*
 * Lays out one player's tiles on the left side of the table as sprites, and rebuilds that layout
 * on each verify call. verify first walks the meld types in baseMelds, then the run of hand tiles
 * from cardTotal to cardCursor. It reads tile codes from cards starting at index 1 and places each
 * tile at a column point from leftPositions. Sprites are cached in slots under their image name
 * and reused when the same name comes back. Slots left untouched by a pass are released, and the
 * rest are shown, with an optional grow-in fade.
 */
package com.garroza.mj16hd.table;

import android.graphics.Point;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui2.AlphaTween;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.GlSurfaceRenderer;
import app.ui2.ParallelAction;
import app.ui2.PointTween;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class LeftTileLayer extends PlayerCard {

    /**
     * Screen points per column, indexed by slotCount. Row 0 serves melds and actions 0 and 1, and
     * row 1 serves action 2 only. Each row has 21 entries, so slotCount must stay below 21.
     */
    private final Point[][] leftPositions = {
            {
                    new Point(182, 420),
                    new Point(174, 406),
                    new Point(166, 393),
                    new Point(157, 379),
                    new Point(150, 365),
                    new Point(140, 351),
                    new Point(131, 335),
                    new Point(121, 319),
                    new Point(112, 304),
                    new Point(100, 287),
                    new Point(89, 269),
                    new Point(77, 250),
                    new Point(62, 228),
                    new Point(48, 204),
                    new Point(32, 177),
                    new Point(15, 150),
                    new Point(-2, 109),
                    new Point(0, 0),
                    new Point(0, 0),
                    new Point(0, 0),
                    new Point(0, 0)
            },
            {
                    new Point(196, 436),
                    new Point(187, 424),
                    new Point(180, 411),
                    new Point(171, 398),
                    new Point(162, 384),
                    new Point(153, 369),
                    new Point(144, 353),
                    new Point(134, 337),
                    new Point(123, 321),
                    new Point(112, 304),
                    new Point(100, 285),
                    new Point(88, 265),
                    new Point(75, 244),
                    new Point(58, 222),
                    new Point(42, 196),
                    new Point(24, 169),
                    new Point(1, 133),
                    new Point(0, 0),
                    new Point(0, 0),
                    new Point(0, 0),
                    new Point(0, 0)
            }
    };

    /**
     * Points handed to addFlowerPiece in addFlower; this class reads them nowhere else.
     */
    private final Point[] topPositions = {
            new Point(211, 402),
            new Point(204, 390),
            new Point(199, 379),
            new Point(193, 366),
            new Point(185, 353),
            new Point(178, 341),
            new Point(171, 326),
            new Point(163, 311),
            new Point(0, 0),
            new Point(0, 0)
    };  /*  flower point */

    /**
     * Added to y for the second tile of a four-tile meld, which shares its column with the third
     * tile.
     */
    private final float raiseOffset = 15.0f;
    /**
     * This shift and offsetY apply to every hand tile placed by actions 0, 1 and 2; meld tiles use
     * the column point unchanged.
     */
    private final float offsetX = -3.0f;
    private final float offsetY = -15.0f;

    public LeftTileLayer(BitmapSprite parent, GlSurfaceRenderer cache) {
        super(parent, cache, (byte) 3);
        reset();
    }

    /**
     * Gives slotCount + 20, plus 25 for state 0. For example, column 3 gets 23 as a meld tile and
     * 48 as a hand tile. Meld tiles top out at 20 + 20 + 3 = 43 for a raised tile in column 20,
     * while hand tiles start at 45, so no meld tile can cover a hand tile.
     */
    private int columnX(int slotCount, int state) {     /* 从左至右一次递增 */
        int zOrder = slotCount + 20;
        if (state == 0)     /* 手上牌(state 0)放在组合牌上方 */
            zOrder += 25;
        return zOrder;
    }

    @Override
    public void addFlower(int totalFlower) {
        // The superclass step runs first, and then the flower piece is placed with the same byte 3
        // passed in the constructor and with topPositions.
        super.addFlower(totalFlower);
        super.addFlowerPiece(
                (byte) 3,
                totalFlower,
                4980,
                19,
                topPositions);
    }

    @Override
    public void verify(int action, boolean animate) {
        // Logs a count mismatch when cardCursor - cardTotal leaves 2 modulo 3, except for action
        // 0. For example, cursor 5 and total 0 give 5 % 3 = 2. Java's % keeps the sign, so a
        // negative difference never matches. The log does not stop the layout.
        if (((cardCursor - cardTotal) % 3) == 2 && action != 0) {
            dumpState();
            AppUtils.logError("CardLeft", String.format(Locale.US, "CardCheck: Left Card Count Error Found [%d-%d]", cardCursor, cardTotal));
        }

        // Clears the keep mark on every cached slot. In this method hidden = true means "placed in
        // this pass", and the cleanup loop near the end releases each slot still left false.
        for (String key : slots.keySet()) {
            CardSlot slot = slots.get(key);
            if (slot != null) {
                slot.hidden = false;
                slot.active = false;
            }
        }

        // index walks cards from position 1 across melds and then hand tiles, and slotCount is the
        // next free column. Image names use 16 - slotCount, so column 0 gives suffix 16 and column
        // 3 gives 13.
        int index = 1;
        int slotCount = 0;
        // Reads at most five meld entries and stops at the first 0, so melds must be packed at the
        // front of baseMelds.
        for (int grouping = 0; (grouping < 5) && (baseMelds[grouping] != 0); ++grouping) {
            switch (baseMelds[grouping]) {
                case 1:
                case 2:
                    // Types 1 and 2 place three face images, one per column, each advancing
                    // slotCount.
                    for (int n = 0; n < 3; ++n) {
                        String itemKey = String.format(Locale.US, "hc3%02d%02d.png", cards[index], 16 - slotCount);

                        CardSlot slot = slots.get(itemKey);
                        // A sprite is built only when no cached slot has this name. Codes below
                        // 0x1f load from faceA and the rest from faceB, and the bitmap is recycled
                        // on release.
                        if (slot == null) {
                            slot = new CardSlot(this);
                            slot.slotCount = slotCount;
                            slot.slotId = nextFlowerId(4000);
                            if (cards[index] < 0x1f)
                                slot.sprite = new BitmapSprite(faceA.loadBitmap(itemKey, GameState.bitmapOptions), parent);
                            else
                                slot.sprite = new BitmapSprite(faceB.loadBitmap(itemKey, GameState.bitmapOptions), parent);
                            slot.sprite.setAnchor(0.5f, 0.5f);
                            slot.sprite.setRecycleOnRelease(true);
                            slot.sprite.setTag(slot.slotId);
                            slots.put(itemKey, slot);
                            // The child is added using the slot's state before it is assigned
                            // below; the setZOrder call after that assignment moves it to its
                            // final depth.
                            container.addChild(slot.sprite, columnX(slot.slotCount, slot.state));
                        }
                        // Marks the slot as kept for this pass and keeps it invisible until the
                        // final loop shows every kept slot.
                        slot.hidden = true;
                        slot.slotCount = slotCount;
                        slot.state = baseMelds[grouping];
                        slot.tileCode = cards[index];
                        // When the load failed, the sprite is left unpositioned but stays marked
                        // as kept; the failure only logs, along with the state dump.
                        if (slot.sprite.getBitmap() != null) {
                            slot.sprite.setVisible(false);
                            slot.sprite.setPosition(leftPositions[0][slot.slotCount]);
                            slot.sprite.setZOrder(columnX(slot.slotCount, slot.state));
                        } else {
                            dumpState();
                            AppUtils.logError("CardLeft", String.format(Locale.US, "Error Loading Left Card: A:%d-%d", cards[index], slotCount));
                        }
                        index++;
                        slotCount++;
                    }
                    break;
                case 3:
                case 4:
                    // Types 3 and 4 place four tiles over three columns. The second tile (n == 1)
                    // does not advance slotCount, so it shares a column with the third tile, is
                    // offset by raiseOffset in y and sits 3 higher in z.
                    for (int n = 0; n < 4; ++n) {
                        boolean hidden;
                        String nameWithoutSlot;

                        // Type 3 is always shown face up. Type 4 is face up only when action is 1;
                        // otherwise each of its tiles uses the back image, whose name depends on
                        // the column alone.
                        if ((action != 1) && (baseMelds[grouping] != 3)) {
                            hidden = true;
                            nameWithoutSlot = String.format(Locale.US, "hc300%02d.png", 16 - slotCount);
                        } else {
                            hidden = false;
                            int cardValue = cards[index];
                            // Codes above 100 lose 100 for the image name and the loader, while
                            // tileCode keeps the raw value.
                            if (cardValue > 100)
                                cardValue -= 100;
                            nameWithoutSlot = String.format(Locale.US, "hc3%02d%02d.png", cardValue, 16 - slotCount);
                        }

                        String finalName;
                        // The underscore keeps the second tile's key apart from the third tile's,
                        // which has the same column and, for an equal code, the same name. For
                        // example, code 12 at column 5 gives hc31211.png and hc31211.png_.
                        if (n == 1)
                            finalName = nameWithoutSlot + "_";
                        else
                            finalName = nameWithoutSlot;
                        CardSlot tile = slots.get(finalName);
                        if (tile == null) {
                            tile = new CardSlot(this);
                            tile.slotCount = slotCount;
                            tile.slotId = nextFlowerId(4000);

                            // Backs load from GameState.cardImages. Faces choose faceA or faceB by
                            // the code after the same 100 reduction that is used for the name.
                            if (hidden)
                                tile.sprite = new BitmapSprite(GameState.cardImages.loadCachedBitmap(nameWithoutSlot, GameState.bitmapOptions), parent);
                            else if ((cards[index] > 100 ? cards[index] - 100 : cards[index]) < 0x1f)
                                tile.sprite = new BitmapSprite(faceA.loadBitmap(nameWithoutSlot, GameState.bitmapOptions), parent);
                            else
                                tile.sprite = new BitmapSprite(faceB.loadBitmap(nameWithoutSlot, GameState.bitmapOptions), parent);
                            tile.sprite.setAnchor(0.5f, 0.5f);
                            tile.sprite.setRecycleOnRelease(!hidden);
                            tile.sprite.setTag(tile.slotId);

                            slots.put(finalName, tile);
                            // The second tile gets 3 added here and again in setZOrder below, so
                            // it draws over the third tile that shares its column.
                            container.addChild(tile.sprite, (n == 1 ? 3 : 0) + columnX(tile.slotCount, tile.state));
                        }

                        tile.hidden = true;
                        tile.slotCount = slotCount;
                        tile.state = baseMelds[grouping];
                        tile.tileCode = cards[index];
                        if (tile.sprite.getBitmap() != null) {
                            tile.sprite.setVisible(false);
                            if (n == 1) {   /* offsetY: +15 */
                                tile.sprite.setPosition(leftPositions[0][tile.slotCount].x, leftPositions[0][tile.slotCount].y + raiseOffset);
                            } else {
                                tile.sprite.setPosition(leftPositions[0][tile.slotCount]);
                            }

                            tile.sprite.setZOrder((n == 1 ? 3 : 0) + columnX(tile.slotCount, tile.state));
                        } else {
                            dumpState();
                            AppUtils.logError("CardLeft", String.format(Locale.US, "Error Loading Left Card: B:%d-%d", cards[index], slotCount));
                        }
                        index++;
                        if (n != 1)
                            slotCount++;
                    }
                    break;
            }
        }

        // Places hand tiles from cardTotal to cardCursor inclusive, one column each, continuing
        // after the melds. For example, total 0 and cursor 4 give five tiles. Any other action
        // value places no hand tiles.
        switch (action) {
            // Action 0 shows only backs, keyed by column, so a cached back is reused whenever that
            // column comes back.
            case 0:
                for (int n = cardTotal; n <= cardCursor; ++n) {
                    String itemKey = String.format(Locale.US, "hc300%02d.png", 16 - slotCount);

                    CardSlot slot = slots.get(itemKey);
                    if (slot == null) {
                        slot = new CardSlot(this);
                        slot.slotCount = slotCount;
                        slot.slotId = nextFlowerId(4000);
                        slot.sprite = new BitmapSprite(GameState.cardImages.loadCachedBitmap(itemKey, GameState.bitmapOptions), parent);
                        slot.sprite.setAnchor(0.5f, 0.5f);
                        // Backs come from the shared cardImages cache, so their bitmaps are not
                        // recycled on release.
                        slot.sprite.setRecycleOnRelease(false);
                        slot.sprite.setTag(slot.slotId);
                        slots.put(itemKey, slot);
                        container.addChild(slot.sprite, columnX(slot.slotCount, slot.state));
                    }
                    slot.hidden = true;
                    slot.slotCount = slotCount;
                    slot.state = 0;
                    slot.tileCode = cards[index];
                    if (slot.sprite.getBitmap() != null) {
                        slot.sprite.setVisible(false);
                        slot.sprite.setPosition(leftPositions[0][slot.slotCount].x + offsetX, leftPositions[0][slot.slotCount].y + offsetY);
                        slot.sprite.setZOrder(columnX(slot.slotCount, slot.state));
                    } else {
                        dumpState();
                        AppUtils.logError("CardLeft", String.format(Locale.US, "Error Loading Left Card: C:%d-%d", cards[index], slotCount));
                    }
                    index++;
                    slotCount++;
                }
                break;
            // Action 1 shows a back for code 0 or any code above 60, and a face for every other
            // code.
            case 1:
                for (int n = cardTotal; n <= cardCursor; ++n) {
                    boolean hidden;
                    String nameWithoutSlot;

                    if ((cards[index] > 60) || cards[index] == 0) {
                        nameWithoutSlot = String.format(Locale.US, "hc300%02d.png", 16 - slotCount);
                        hidden = true;
                    } else {
                        int cardValue = cards[index];
                        if (cardValue > 100)
                            cardValue -= 100;
                        nameWithoutSlot = String.format(Locale.US, "hc3%02d%02d.png", cardValue, 16 - slotCount);
                        hidden = false;
                    }

                    String itemKey = nameWithoutSlot;
                    CardSlot slot = slots.get(itemKey);
                    if (slot == null) {
                        slot = new CardSlot(this);
                        slot.slotCount = slotCount;
                        slot.slotId = nextFlowerId(4000);

                        if (hidden)
                            slot.sprite = new BitmapSprite(GameState.cardImages.loadCachedBitmap(itemKey, GameState.bitmapOptions), parent);
                        else if (cards[index] < 0x1f)
                            slot.sprite = new BitmapSprite(faceA.loadBitmap(itemKey, GameState.bitmapOptions), parent);
                        else
                            slot.sprite = new BitmapSprite(faceB.loadBitmap(itemKey, GameState.bitmapOptions), parent);
                        slot.sprite.setAnchor(0.5f, 0.5f);
                        slot.sprite.setRecycleOnRelease(!hidden);
                        slot.sprite.setTag(slot.slotId);

                        slots.put(itemKey, slot);
                        container.addChild(slot.sprite, columnX(slot.slotCount, slot.state));
                    }
                    slot.hidden = true;
                    slot.slotCount = slotCount;
                    slot.state = 0;
                    slot.tileCode = cards[index];
                    if (slot.sprite.getBitmap() != null) {
                        slot.sprite.setVisible(false);
                        slot.sprite.setPosition(leftPositions[0][slot.slotCount].x + offsetX, (leftPositions[0][slot.slotCount].y + offsetY)); /* offsetY: -15 */
                        slot.sprite.setZOrder(columnX(slot.slotCount, slot.state));
                    } else {
                        dumpState();
                        AppUtils.logError("CardLeft", String.format(Locale.US, "Error Loading Left Card: D:%d-%d", cards[index], slotCount));
                    }
                    index++;
                    slotCount++;
                }
                break;
            // Action 2 uses the hc301 images at row 1 of leftPositions. It records each placed
            // slot in slotList, which is emptied first so that it holds only this pass's tiles.
            case 2:
                slotList.clear();
                for (int n = cardTotal; n <= cardCursor; ++n) {
                    String itemKey = String.format(Locale.US, "hc301%02d.png", 16 - slotCount);

                    CardSlot slot = slots.get(itemKey);
                    if (slot == null) {
                        slot = new CardSlot(this);
                        slot.slotCount = slotCount;
                        slot.slotId = nextFlowerId(4000);
                        slot.sprite = new BitmapSprite(GameState.cardImages.loadCachedBitmap(itemKey, GameState.bitmapOptions), parent);
                        slot.sprite.setRecycleOnRelease(false);
                        slot.sprite.setAnchor(0.5f, 0.5f);
                        slot.sprite.setTag(slot.slotId);
                        slots.put(itemKey, slot);
                        container.addChild(slot.sprite, columnX(slot.slotCount, slot.state));
                    }
                    slot.hidden = true;
                    slot.slotCount = slotCount;
                    slot.state = 0;
                    slot.tileCode = cards[index];
                    if (slot.sprite.getBitmap() != null) {
                        slot.sprite.setVisible(false);
                        slot.sprite.setPosition(leftPositions[1][slot.slotCount].x + offsetX, leftPositions[1][slot.slotCount].y + offsetY);
                        slot.sprite.setZOrder(columnX(slot.slotCount, slot.state));
                    } else {
                        dumpState();
                        AppUtils.logError("CardLeft", String.format(Locale.US, "Error Loading Left Card: E:%d-%d", cards[index], slotCount));
                    }
                    slotList.add(slot);
                    index++;
                    slotCount++;
                }
                break;
        }

        // Releases and drops every slot not marked in this pass. Removing through the iterator
        // keeps the walk over the key set valid while entries go.
        Iterator<String> itr = slots.keySet().iterator();
        while (itr.hasNext()) {
            String key = itr.next();
            CardSlot slot = slots.get(key);
            if (slot != null && !slot.hidden) {
                slot.sprite.release();
                itr.remove();
            }
        }

        // 显示所有牌，需要时加动画
        for (String key : slots.keySet()) {
            CardSlot slot = slots.get(key);
            if ((slot == null) || (slot.sprite == null))
                continue;

            slot.sprite.setVisible(true);
            // Animated tiles start at scale 1.3 and alpha 0, then shrink back to 1.0 and fade up
            // to 255 together, both tweens running for 300.
            if (animate) {
                slot.sprite.setScale(1.3f, 1.3f);
                slot.sprite.setAlpha(0, false);
                ArrayList<Behavior> actions = new ArrayList<>();
                actions.add(new PointTween(1.0f, 1.0f, 300));
                actions.add(new AlphaTween(255, 300, false));
                ParallelAction parallel = new ParallelAction(actions);
                slot.sprite.addBehavior(parallel);
            }
        }
        extra = action;
    }
}
