/*
 * Tracks one player's hand: flower values, up to five exposed meld kinds and a card array, plus
 * the flower and slot sprites attached to a container sprite. Meld tiles sit in cards from index 1
 * in groups of three or four, and cardTotal is the next free index after them. cardCursor rises
 * with each stored card or draw and falls with each discard. drawCard and putCard check
 * (cardCursor - cardTotal) % 3 after every change, and dumpState logs the arrays when a check
 * fails. Call reset or loadState before addMeld, since only they set cardTotal to 1.
 */
package com.garroza.mj16hd.table;

import android.graphics.Matrix;
import android.graphics.Point;

import com.garroza.mahjong.R;

import app.imageloader.AppUtils;
import app.imageloader.PackedImageLoader;
import app.ui.GameState;
import app.ui.IntByteHolder;
import app.ui2.AlphaTween;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.DelayTween;
import app.ui2.GlSurfaceRenderer;
import app.ui2.ParallelAction;
import app.ui2.PointTween;
import app.ui2.RelativeMoveTween;
import app.ui2.RepeatAction;
import app.ui2.SequenceAction;
import app.ui2.TextureCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import junit.framework.Assert;

public class PlayerCard {
	protected final float
		tileSize = 400.0f;
	protected BitmapSprite
		container = null;
	protected TextureCache
		parent = null;
	protected int[]
		flowers = new int[8+1];
	protected int
		flowerCount = 0;
	/**
	 * Meld kind for each exposed group, with 0 meaning empty. Kinds 1 and 2 are three-tile groups
	 * and kinds 3 and 4 are four-tile groups, as loadState counts them.
	 */
	protected byte[]
		baseMelds = new byte[5 + 1];
	protected int[]
		cards = new int[23 + 1];
	protected int
		cardTotal = 0,
		cardCursor = 0,
		extra = 0;
	protected LinkedHashMap<String, CardSlot>
		slots = new LinkedHashMap<String, CardSlot>();
	protected ArrayList<CardPiece>
		flowerPieces = new ArrayList<CardPiece>();
	protected ArrayList<CardSlot>
		slotList = new ArrayList<CardSlot>();
	protected int
		flowerSeq = 0;
	/**
	 * Cycles through 0 to 19 in nextPieceId.
	 */
	protected byte
		pieceSeq = 0;
	protected int
		lastIndex = 0;
	protected PackedImageLoader
		faceA = null, faceB = null;
    /**
     * Scratch state shared by every hitTest call.
     */
    private Matrix
		inverseMatrix = new Matrix(),
		localMatrix = new Matrix();
    private float[]
		pointBuffer = new float[2];
    
    protected GlSurfaceRenderer
		context = null;

	
	/**
	 * Loads two packed image sets named from type; type 2 gives card2a.pkg and card2b.pkg. Flower
	 * sprites come from the b set.
	 */
	public PlayerCard(final BitmapSprite c, final GlSurfaceRenderer ctx, final byte type) {
		container = c;
		parent = ctx.getPipeline();
		context = ctx;
		
		faceA = new PackedImageLoader(R.drawable.empty);
		faceA.loadFromAsset(String.format(Locale.US, "card%da.pkg", type));
		faceB = new PackedImageLoader(R.drawable.empty);
		faceB.loadFromAsset(String.format(Locale.US, "card%db.pkg", type));
	}

	/**
	 * Clears every counter and array and detaches the slot and flower sprites from their parent.
	 * Slot entries stay in the slots map, while flowerPieces is emptied.
	 */
	public void reset() {
		lastIndex = -1;
		flowerSeq = 0;
		flowerCount = 0;
		for (int i = 0; i < 9; ++i)
			flowers[i] = 0;
		for (int i = 0; i < 6; ++i)
			baseMelds[i] = 0;
		for (int i = 0; i < 24; ++i)
			cards[i] = 0;
		cardTotal = 1;
		cardCursor = 0;
		extra = 0;
		for (final String dir : slots.keySet()) {
			final CardSlot tile = slots.get(dir);
			if (null != tile)
				tile.sprite.removeFromParent();
		}
		while (!flowerPieces.isEmpty()) {
			final CardPiece piece = flowerPieces.remove(0);
			if (null != piece)
				piece.sprite.removeFromParent();
		}
	}
	public void advance(final byte delta) {
		cardCursor += delta;
	}

	/**
	 * Overwrites both counters; a total that differs from the current one is only logged, never
	 * rejected.
	 */
	public void setCardIndex(final byte total, final byte index) {
		if (cardTotal != total)
			AppUtils.logError("PlayerCard", "CardIndex :No Same Warning !!");
		cardTotal = total;
		cardCursor = index;
	}

	/**
	 * Adds at most eight flower sprites, and later calls do nothing. dir picks the z offset and
	 * the cell index used in the file name: for dir 0 with two pieces present, zOrder grows by 2
	 * and cellIndex is 5, so value 5 loads f00505.png. For dir 1 the offset is 7 - count, so later
	 * pieces stack lower. positions needs at least count + 1 entries.
	 */
	public void addFlowerPiece(final byte dir, final int value, final int flag, int zOrder, final Point[] positions) {
		final int count = flowerPieces.size();
		if (count <= 7) {
			int cellIndex = 0;
			switch (dir) {
			case 0: zOrder += count; cellIndex = 7 - count; break;
			case 1: zOrder += 7 - count; cellIndex = count; break;
			case 2: zOrder += count; cellIndex = count; break;
			case 3: zOrder += count; cellIndex = 7 - count; break;
			}
			final CardPiece clip = new CardPiece(this);
			clip.tileValue = value;
			clip.sequence = nextPieceId(flag);
			
			final String fname = String.format(Locale.US, "f%d%02d%02d.png", dir, value, cellIndex);
			clip.sprite = new BitmapSprite(faceB.loadBitmap(fname, GameState.bitmapOptions), parent);
			if (null != clip.sprite) {
				clip.sprite.setScale(1.3f, 1.3f);
				// Start state for the parallel tweens added below, which head toward 1.0, 1.0 and
				// alpha 255.
				clip.sprite.setAlpha(0, false);
				clip.sprite.setPosition(positions[count]);
				clip.sprite.setTag(clip.sequence);
				clip.sprite.setRecycleOnRelease(true);
				clip.sprite.setAnchor(0.5f, 0.5f);
				// animate
				container.addChild(clip.sprite, zOrder);
				final ArrayList<Behavior> list = new ArrayList<Behavior>();
				list.add(new PointTween(1.0f, 1.0f, 300));
				list.add(new AlphaTween(255, 300, false));
				clip.sprite.addBehavior(new ParallelAction(list));
				flowerPieces.add(clip);
			}
		}
	}

	/**
	 * Accepts only values 61 to 68 and at most eight entries; anything else dumps state and logs,
	 * without throwing.
	 */
	public void addFlower(final int value) {
		if (flowerCount <= 7 && value >= 61 && value <= 68) {
			flowers[flowerCount] = value;
			++flowerCount;
		} else {
			dumpState();
			AppUtils.logError("PlayerCard", String.format(Locale.US, "Error: AddFlower Error!! [%d-%d]", flowerCount, value));
		}
	}

	public void verify(final int gameType, final boolean innovation) {
		Assert.assertTrue(true);
	}

	/**
	 * Copies the first extra meld kinds, then sets cardTotal to 1 plus 3 for each kind 1 or 2 and
	 * 4 for each kind 3 or 4, so kinds {1, 3} give 8. Cards go into cards from index 1 and stop at
	 * the first zero. Values above 100 are reduced by 100, in the caller's src array too, and
	 * cardCursor counts the copied cards. The extra parameter hides the field, which stays
	 * unchanged, and flowers are not touched.
	 */
	public void loadState(final int[] src, final int count, final byte[] source, final int extra) {
		cardTotal = 1;
		cardCursor = 0;
		for (int i = 0; i < 6; ++i)
			baseMelds[i] = 0;
		for (int i = 0; i < 24; ++i)
			cards[i] = 0;
		for (int i = 0; i < 5; ++i) {
			if (i < extra)
				baseMelds[i] = source[i];
			else
				baseMelds[i] = 0;
			switch (baseMelds[i]) {
			default: break;
			case 1:
			case 2: cardTotal += 3; break;
			case 3:
			case 4: cardTotal += 4; break;
			}
		}
		for (int i = 0; i < count && i <= 23; ++i) {
			if (src[i] == 0) break;
			if (src[i] > 100)
				src[i] -= 100;
			cards[i + 1] = src[i];
			++cardCursor;
		}
	}

	/**
	 * Copies eight flowers, five meld kinds and all 24 card entries, including index 0, into the
	 * caller's arrays.
	 */
	public void saveState(final int[] src, final int[] flower, final byte[] source) {
		for (byte i = 0; i < 8; ++i)
			flower[i] = flowers[i];
		for (byte i = 0; i < 5; ++i)
			source[i] = baseMelds[i];
		for (byte i = 0; i < 24; ++i)
			src[i] = cards[i];
	}

	/**
	 * For each flower and each card entry, decrements the flag of the first needs entry whose
	 * count equals the value. needs must end with a count of 0, which stops the scan, so zero
	 * values never match.
	 */
	public void decrementCounts(final IntByteHolder[] needs) {
		for (int i = 0; i < flowerCount; ++i) {
			for (int j = 0; 0 != needs[j].count; ++j) {
				if (needs[j].count == flowers[i]) {
					--needs[j].flag;
					break;
				}
			}
		}
		for (int i = 0; i < 24; ++i) {
			for (int j = 0; 0 != needs[j].count; ++j) {
				if (needs[j].count == cards[i]) {
					--needs[j].flag;
					break;
				}
			}
		}
	}

	/**
	 * Op 1 stores the three given tiles and op 2 stores three copies of tiles[0], both in the
	 * first empty meld slot, and each raises cardCursor. Ops 3 and 4 first walk the groups from
	 * cards[1]: a kind-2 group starting with tiles[0] becomes kind 3 and gets a fourth copy
	 * inserted after it. Otherwise a new four-tile group is appended. Returns false when all five
	 * slots are full or op is unknown.
	 */
	public boolean addMeld(final byte op, final int[] tiles, final boolean test) {
		int pos = 1, i = 0;
		boolean result = false;
		switch (op) {
		default: break;
		case 1: {
			for (i = 0; i < 5; ++i) {
				if (baseMelds[i] == 0) {
					baseMelds[i] = op;
					break;
				}
			}
			if (i < 5) {
				for (i = 0; i < 3; ++i) {
					cards[cardTotal] = tiles[i];
					++cardTotal;
				}
				++cardCursor;
				result = true;
			}
		}
		break;
		case 2: {
			for (i = 0; i < 5; ++i) {
				if (baseMelds[i] == 0) {
					baseMelds[i] = op;
					break;
				}
			}
			if (i < 5) {
				for (i = 0; i < 3; ++i) {
					cards[cardTotal] = tiles[0];
					++cardTotal;
				}
				++cardCursor;
				result = true;
			}
		}
		break;
		case 4: 
		case 3: {
			// Only with test set does cardCursor change for ops 3 and 4, on both the upgrade and
			// the append path.
			if (test)
				++cardCursor;
			// check for upgrading an existing pong to a kong
			for (i = 0; i < 5; ++i) {
				switch (baseMelds[i]) {
				// Setting i to 5 ends the walk at the first empty meld slot.
				default: i = 5; break;
				case 1: pos += 3; break;
				case 2:
					if (cards[pos] == tiles[0]) {
						pos += 3;
						baseMelds[i] = 3;
						int j;
						// With one kind-2 group of 7s at cards[1..3], pos becomes 4, later cards
						// move right by one, and cards[4] receives the fourth 7.
						for (j = cardTotal; j > pos; --j)
							cards[j] = cards[j - 1];
						cards[j] = tiles[0];
						++cardTotal;
						result = true;
						return result;
					}
					pos += 3;
					break;
				case 3: 
				case 4: pos += 4; break;
				}
			}
			for (i = 0; i < 5; ++i)
				if (baseMelds[i] == 0) {
					baseMelds[i] = op;
					break;
				}
			if (i < 5) {
				for (i = 0; i < 4; ++i) {
					cards[cardTotal] = tiles[0];
					++cardTotal;
				}
				result = true;
			}
		}
		break;
		}

		return result;
	}

	/**
	 * Inverts view matrix times sprite matrix to map the point into the sprite's local space, then
	 * tests the truncated coordinates against its bounds. It uses the flipped matrix when a
	 * renderer is set, and returns false if vm or sprite is null.
	 */
	protected boolean hitTest(final BitmapSprite sprite, final float x, final float y, final Matrix vm) {
		boolean result = false;

		if (null != vm && null != sprite) {
			localMatrix.set(vm);
			final Matrix wm = null == context ?
				sprite.computeMatrix() :
				sprite.computeFlippedMatrix(context.getDesignHeight());
			localMatrix.preConcat(wm);
			localMatrix.invert(inverseMatrix);

			pointBuffer[0] = x;
			pointBuffer[1] = y;
			inverseMatrix.mapPoints(pointBuffer);

			result = sprite.getBounds().contains((int)pointBuffer[0], (int)pointBuffer[1]);
		}

		return result;
	}
	
	/**
	 * After a draw the difference must leave remainder 1; cursor 14 and total 1 give 13 % 3 = 1. A
	 * mismatch is only logged.
	 */
	public void drawCard() {
		++cardCursor;
		if ((cardCursor - cardTotal) % 3 != 1) {
			dumpState();
			AppUtils.logError("PlayerCard", String.format(Locale.US, "GetCard: Card Count Error Found [%d-%d]", cardCursor, cardTotal));
		}
	}

	/**
	 * After a discard the difference must be a multiple of 3; cursor 13 and total 1 give 12.
	 */
	public void putCard() {
		--cardCursor;
		if ((cardCursor - cardTotal) % 3 != 0) {
			dumpState();
			AppUtils.logError("PlayerCard", String.format(Locale.US, "PutCard: Card Count Error Found [%d-%d]", cardCursor, cardTotal));
		}
	}

	/**
	 * When enabled, each state-0 slot loops forever: it waits index * 400, nudges by 5 and back,
	 * then waits (total - index) * 400, with total taken from slotList. With total 3, slot 1 waits
	 * 400 before and 800 after. Disabling clears every slot sprite's behaviors.
	 */
	public void animateSlots(final boolean enabled) {
		if (enabled) {
			final int total = slotList.size();
			int index = 0;
			for (final String dir : slots.keySet()) {
				final CardSlot tile = slots.get(dir);
				if (null != tile && tile.state == 0) {
					tile.sprite.removeBehaviors();
					// animate
					final ArrayList<Behavior> list = new ArrayList<Behavior>();
					list.add(new DelayTween((int)(index * 400.0f)));
					list.add(new RelativeMoveTween(0, 5, 70));
					list.add(new RelativeMoveTween(0, -5, 70));
					list.add(new DelayTween((int)((total - index) * 400.0f)));
					tile.sprite.addBehavior(new RepeatAction(new SequenceAction(list), -1));
					++index;
				}
			}
		} else {
			for (final String dir : slots.keySet()) {
				final CardSlot tile = slots.get(dir);
				if (null != tile)
					tile.sprite.removeBehaviors();
			}
		}
	}

	/**
	 * Returns flag plus the current counter, then advances the counter, wrapping from 979 back to
	 * 0.
	 */
	public int nextFlowerId(final int flag) {
		final int result = flowerSeq + flag;
		
		flowerSeq++;
		flowerSeq = flowerSeq % 980; 
		
		return result;
	}

	/**
	 * Same as nextFlowerId, but the counter wraps at 20.
	 */
	public int nextPieceId(final int flag) {
		final int result = pieceSeq + flag;
		++pieceSeq;
		pieceSeq %= 20;
		return result;
	}
	
	/**
	 * FC is flowerCount, CS is cardTotal and CE is cardCursor.
	 */
	public void dumpState() {
		AppUtils.logError("PlayerCard", String.format(Locale.US, "Flower: %02d %02d %02d %02d %02d %02d %02d %02d",
			flowers[0], flowers[1], flowers[2], flowers[3], flowers[4], flowers[5], flowers[6], flowers[7]));
		AppUtils.logError("PlayerCard", String.format(Locale.US, "Base  : %02d %02d %02d %02d %02d",
			baseMelds[0], baseMelds[1], baseMelds[2], baseMelds[3], baseMelds[4]));
		AppUtils.logError("PlayerCard", String.format(Locale.US, "Card  : %02d %02d %02d %02d %02d %02d %02d %02d %02d %02d %02d, %02d %02d %02d %02d %02d %02d %02d %02d %02d %02d %02d %02d %02d",
			cards[0],  cards[1],  cards[2],  cards[3],  cards[4],  cards[5],  cards[6],  cards[7],  cards[8],  cards[9],  cards[10], cards[11],
			cards[12], cards[13], cards[14], cards[15], cards[16], cards[17], cards[18], cards[19], cards[20], cards[21], cards[22], cards[23]));
		AppUtils.logError("PlayerCard", String.format(Locale.US, "FC:%02d, CS:%02d, CE:%02d",
			flowerCount, cardTotal, cardCursor));
	}

}
