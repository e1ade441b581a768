/*
 * Shows up to 80 tiles in five rows of 16 fixed positions, loading each row's images from a pair
 * of packs that are swapped when a new row starts. addTile records the code in tileValues, builds
 * a sprite under one container and can animate it in; a code of 0 takes a slot without a sprite.
 * removeLastTile takes back the latest slot, then refuses until another nonzero tile is added,
 * fading the sprite before WallRemoveCallback releases it. reset empties everything and reloads
 * the first row's packs.
 */
package com.garroza.mj16hd.table;

import android.graphics.Point;

import app.imageloader.PackedImageLoader;
import app.ui.GameState;
import app.ui.IntByteHolder;
import app.ui2.AlphaTween;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.CallbackAction;
import app.ui2.GlSurfaceRenderer;
import app.ui2.ParallelAction;
import app.ui2.PointTween;
import app.ui2.SequenceAction;
import app.ui2.TextureCache;
import com.garroza.mahjong.R;

import java.util.ArrayList;
import java.util.Locale;

public class WallStack {

    /**
     * Indexed by row (tileCount / 16) and then by place within the row (tileCount % 16).
     */
    private final Point[][] slotPositions = {
            {new Point(292, 340), new Point(316, 340), new Point(341, 340), new Point(367, 340), new Point(393, 340), new Point(418, 340), new Point(445, 340), new Point(471, 340), new Point(498, 340), new Point(522, 340), new Point(548, 340), new Point(572, 340), new Point(597, 340), new Point(623, 340), new Point(647, 340), new Point(673, 340)},
            {new Point(285, 317), new Point(312, 317), new Point(337, 317), new Point(363, 317), new Point(390, 317), new Point(417, 317), new Point(444, 317), new Point(470, 317), new Point(498, 317), new Point(523, 317), new Point(549, 317), new Point(574, 317), new Point(601, 317), new Point(627, 317), new Point(653, 317), new Point(679, 317)},
            {new Point(278, 294), new Point(305, 294), new Point(332, 294), new Point(359, 294), new Point(387, 294), new Point(414, 294), new Point(442, 294), new Point(470, 294), new Point(498, 294), new Point(525, 294), new Point(551, 294), new Point(577, 294), new Point(604, 294), new Point(631, 294), new Point(658, 294), new Point(685, 294)},
            {new Point(271, 269), new Point(299, 269), new Point(327, 269), new Point(355, 269), new Point(383, 269), new Point(412, 269), new Point(441, 269), new Point(469, 269), new Point(498, 269), new Point(525, 269), new Point(553, 269), new Point(581, 269), new Point(608, 269), new Point(636, 269), new Point(664, 269), new Point(691, 269)},
            {new Point(263, 245), new Point(291, 245), new Point(321, 245), new Point(350, 245), new Point(380, 245), new Point(409, 245), new Point(438, 245), new Point(468, 245), new Point(498, 245), new Point(526, 245), new Point(554, 245), new Point(583, 245), new Point(612, 245), new Point(641, 245), new Point(669, 245), new Point(697, 245)}
    };

    private BitmapSprite parentNode = null;
    private BitmapSprite containerNode = null;
    private TextureCache textureSource = null;
    /**
     * The renderer's lock, taken by WallRemoveCallback when it releases a faded tile. The
     * synchronized methods here lock the WallStack object instead.
     */
    Object lock = null;

    private int tileCount = 0;
    /**
     * Codes by slot in add order; 0 marks a slot that is free or was filled with code 0.
     */
    private int[] tileValues = new int[80];

    private int nextId = 0;
    private int lastId = 0; /* 最后一张牌 */

    private PackedImageLoader oceanPackA = null;
    private PackedImageLoader oceanPackB = null;
    /**
     * The row whose packs are loaded. addTile reloads both packs when a tile lands in a different
     * row.
     */
    private int currentGroup = 0;
    /**
     * Sprite of the most recent add, or null after a code-0 add or a removal; removeLastTile fades
     * only this sprite.
     */
    private BitmapSprite lastTile = null;

    public WallStack(BitmapSprite parent, GlSurfaceRenderer cache) {
        parentNode = parent;
        textureSource = cache.getPipeline();
        lock = cache.getLock();

        oceanPackA = new PackedImageLoader(R.drawable.empty);
        oceanPackA.loadFromAsset("ocean1a.pkg");

        oceanPackB = new PackedImageLoader(R.drawable.empty);
        oceanPackB.loadFromAsset("ocean1b.pkg");

        currentGroup = 0;
        nextId = 1;
        tileCount = 0;
        lastId = 0;
        for (int index = 0; index < 80; ++index)
            tileValues[index] = 0;

        containerNode = new BitmapSprite(textureSource);
        containerNode.setTag(5000L);
        containerNode.setAnchor(0.5f, 0.5f);
        containerNode.setRecycleOnRelease(true);

        parentNode.addChild(containerNode, 20);
    }

    /**
     * Gives group * 8 + 20 plus a bias that climbs from 0 to 7 over the first eight places and
     * falls from 7 to 0 over the last eight. For example, slot 20 (row 1, place 4) and slot 27
     * (place 11) both get 32. Row g spans 20 + 8g to 27 + 8g, so each later row draws wholly above
     * the earlier ones.
     */
    private int slotPosition(int nr) { /* 每组16张，前8张递增，后8张递减 */
        int group = nr / 0x10;
        int remainder = nr % 0x10;
        int bias = (remainder < 8) ? remainder : (15 - remainder);
        int newZOrder = group * 8 + 20 + bias;
        return newZOrder;
    }

    /**
     * Ids start at 5001 after a reset, above the container's tag of 5000.
     */
    private int allocateId() {
        int retval = nextId + 5000;
        ++nextId;
        return retval;
    }

    public synchronized int addTile(int tileCode, boolean flying) {
        // When the wall is full, the add is ignored and the call returns 80.
        if (tileCount >= 80)
            return tileCount;

        // Code 0 counts a slot without a sprite and leaves lastId unchanged.
        if (tileCode == 0) {
            lastTile = null;
            ++tileCount;
            return tileCount;
        }

        int group = tileCount / 16;
        int remainder = tileCount % 16; /* 处在16张一组中的第N张信息(0-15) */
        tileValues[tileCount] = tileCode;

        /** 创建一张麻将牌 */
        lastId = allocateId();  /** 记录这个ID，供删牌时使用 */
        // Entering a new row clears both packs and reloads them for that row, for example
        // ocean2a.pkg and ocean2b.pkg for row 1; only the current row's packs stay loaded.
        if (currentGroup != group) {
            currentGroup = group;
            if (oceanPackA == null)
                oceanPackA = new PackedImageLoader(R.drawable.empty);
            oceanPackA.clear();
            oceanPackA.loadFromAsset(String.format(Locale.US, "ocean%da.pkg", group + 1));
            oceanPackB.clear();
            oceanPackB.loadFromAsset(String.format(Locale.US, "ocean%db.pkg", group + 1));
        }

        // Example: the 18th tile (tileCount 17) with code 18 falls in row 1 at place 1 and loads
        // o21814.png. Codes below 0x1f come from pack A and the rest from pack B.
        String itemName = String.format(Locale.US, "o%d%02d%02d.png", group + 1, tileCode, 15 - remainder);
        BitmapSprite tileNode;
        if (tileCode < 0x1f)
            tileNode = new BitmapSprite(oceanPackA.loadBitmap(itemName, GameState.bitmapOptions), textureSource);
        else
            tileNode = new BitmapSprite(oceanPackB.loadBitmap(itemName, GameState.bitmapOptions), textureSource);
        tileNode.setPosition(slotPositions[group][remainder]);
        tileNode.setTag(lastId);
        tileNode.setAnchor(0.5f, 0.5f);
        tileNode.setRecycleOnRelease(true);
        if (flying)
            tileNode.setScale(1.5f, 1.5f); /* 初始为1.5倍，动画缩回1.0 */
        containerNode.addChild(tileNode, slotPosition(tileCount));
        lastTile = tileNode;
        // Together with allocateId, this moves nextId by two for each nonzero tile, so consecutive
        // tile ids step by 2.
        ++nextId;

        ++tileCount;
        // Only flying adds animate. The alpha tween to 255 and the scale tween back to 1.0 run
        // together, each over 400.
        if (!flying)
            return tileCount;

        ArrayList<Behavior> actions = new ArrayList<>();
        actions.add(new AlphaTween(255, 400, false));
        actions.add(new PointTween(1.0f, 1.0f, 400));
        ParallelAction parallel = new ParallelAction(actions);

        tileNode.addBehavior(parallel);
        return tileCount;
    }

    public void reset() {
        lastId = 0;
        nextId = 1;
        tileCount = 0;
        for (int index = 0; index < 80; ++index)
            tileValues[index] = 0;

        // Child sprites are dropped along with the counts, and the packs go back to row 0 so that
        // currentGroup matches them.
        containerNode.releaseChildren();

        currentGroup = 0;
        oceanPackA.clear();
        oceanPackA.loadFromAsset("ocean1a.pkg");
        oceanPackB.clear();
        oceanPackB.loadFromAsset("ocean1b.pkg");
    }

    /**
     * For each nonzero recorded code, scans stats and decrements flag on the first entry whose
     * count equals that code, stopping at an entry whose count is 0. stats must end with such a
     * zero entry, or the scan runs past the array. A code with no match changes nothing.
     */
    public void decrementCounts(IntByteHolder[] stats) {
        for (int index = 0; index < tileCount; ++index) {
            if (tileValues[index] == 0)
                continue;

            /* 发现一张未使用的牌 */
            int i = 0;
            while (stats[i].count != 0) {
                if (stats[i].count == tileValues[index]) {
                    --stats[i].flag;
                    break;
                }
                ++i;
            }
        }
    }

    public synchronized int removeLastTile() {
        // Returns -1 when no nonzero tile has been added since the last removal or reset.
        // Otherwise it shrinks tileCount and returns and clears the code in the last slot, even if
        // that slot was a code-0 slot with no sprite.
        if ((tileCount < 0) || (lastId == 0))
            return -1;
        --tileCount;
        int retval = tileValues[tileCount];
        tileValues[tileCount] = 0;

        BitmapSprite removed = lastTile;
        lastTile = null;
        // The sprite stays in the container while it fades to 0 over 800, and then the callback
        // releases it under the renderer lock.
        if (removed != null) {
            ArrayList<Behavior> actions = new ArrayList<>();
            actions.add(new AlphaTween(0, 800, false));
            actions.add(new CallbackAction(new WallRemoveCallback(this)));
            SequenceAction sequence = new SequenceAction(actions);
            removed.addBehavior(sequence);
        }
        lastId = 0;
        return retval;
    }

}
