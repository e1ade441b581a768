/*
 * Builds and refreshes the tile sprites for seat 1, whose positions run diagonally down and to the
 * left. verify first clears the mark on every CardSlot in the shared slots map. It then lays out
 * the revealed melds named in baseMelds and the hand tiles from cardTotal to cardCursor, reading
 * cards from index 1 onward. It reuses or creates a slot keyed by image name and marks each one it
 * touches. Unmarked slots are then swept out, the survivors are shown, optionally with a drop
 * animation, and gameState is stored in extra.
 */
package com.garroza.mj16hd.table;

import android.graphics.Point;

import app.ui2.AlphaTween;
import app.ui2.BitmapSprite;
import app.ui2.Behavior;
import app.ui2.GlSurfaceRenderer;
import app.ui2.ParallelAction;
import app.ui2.PointTween;
import app.ui.GameState;
import app.imageloader.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class RightCardLayout extends PlayerCard {

	/**
	 * Indexed by slotCount: row 0 places melds and the hand in states 0 and 1, row 1 places the
	 * hand in state 2. Only indexes 0–16 hold real positions, and any slotCount of 21 or more
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private final Point[][] slotPoints = { { new Point(958, 141),
			new Point(945, 166), new Point(931, 191), new Point(918, 214),
			new Point(906, 238), new Point(895, 258), new Point(886, 275),
			new Point(875, 295), new Point(865, 312), new Point(857, 329),
			new Point(848, 344), new Point(840, 360), new Point(833, 374),
			new Point(825, 388), new Point(819, 401), new Point(812, 414),
			new Point(800, 435), new Point(0, 0), new Point(0, 0),
			new Point(0, 0), new Point(0, 0) }, { new Point(975, 141),
			new Point(959, 170), new Point(945, 195), new Point(932, 219),
			new Point(919, 241), new Point(906, 263), new Point(896, 280),
			new Point(886, 298), new Point(875, 315), new Point(865, 332),
			new Point(857, 347), new Point(849, 360), new Point(840, 374),
			new Point(833, 388), new Point(823, 403), new Point(816, 417),
			new Point(800, 440), new Point(0, 0), new Point(0, 0),
			new Point(0, 0), new Point(0, 0) } };

	/**
	 * Passed to addFlowerPiece as this seat's positions; the last two entries sit at the origin.
	 */
	private final Point[] overflowPoints = { new Point(808, 299),
			new Point(801, 317), new Point(793, 334), new Point(786, 350),
			new Point(781, 366), new Point(773, 381), new Point(766, 396),
			new Point(759, 411), new Point(0, 0), new Point(0, 0) };

	/**
	 * Added to y for every hand tile in states 0, 1 and 2.
	 */
	private final float pileOffsetY = 5;
	/**
	 * Applied to the y coordinate, not x, when the second tile of a four-tile meld is stacked.
	 */
	private final float pileOffsetX = 15;

	/**
	 * Higher slots get smaller values: slot 0 gives 24, slot 16 gives 8. A stacked second meld
	 * tile adds 3 on top of this.
	 */
	private int zOrderOf(int slot) {
		return 8 + 16 - slot;
	}

	@Override
	public void addFlower(int flower) {
		super.addFlower(flower);
		// Runs after the base bookkeeping, so the piece is placed with this seat's byte 1 and
		// overflowPoints.
		super.addFlowerPiece((byte) 1, flower, 2980, 9, overflowPoints);
	}

	@Override
	public void verify(int gameState, boolean isDrop) {
		// The hand holds cardCursor - cardTotal + 1 tiles, so a remainder of 2 means a multiple of
		// three. For example, total 5 and cursor 7 give 3 tiles and are logged. The error is only
		// logged and layout goes on, and it is never checked when gameState is 0.
		if (((cardCursor - cardTotal) % 3) == 2 && gameState != 0) {
			dumpState();
			AppUtils.logError("CardRight", String.format(Locale.US,
					"CardCheck: Right Card Count Error Found [%d-%d]",
					cardCursor, cardTotal));
		}

		BitmapSprite bs = null;

		// Mark phase: a slot whose hidden flag is still false after the layout passes below is
		// removed in the sweep at the end.
		for (String key : slots.keySet()) {
			CardSlot s = slots.get(key);
			if (s != null) {
				s.hidden = false;
				s.active = false;
			}
		}

		CardSlot s = null;
		// Index into cards shared by the meld and hand passes, so the hand starts right after the
		// last meld tile; cards[0] is never read here.
		int cardCount = 1;
		int slotCount = 0;
		// At most five melds are read, and the first zero entry ends the list.
		for (int i = 0; i < 5; i++) {
			if (baseMelds[i] == 0)
				break;

			switch (baseMelds[i]) {
			case 1:
			case 2:
				for (int j = 0; j < 3; j++) {
					// The key holds both tile code and slot, e.g. code 7 at slot 3 gives
					// "hc10703.png", so a slot is reused only when the same tile stays at the same
					// position.
					String key = String.format(Locale.US, "hc1%02d%02d.png",
							cards[cardCount], slotCount);
					s = slots.get(key);
					if (s == null) {
						s = new CardSlot(this);
						s.slotCount = slotCount;
						s.slotId = nextFlowerId(2000);
						// Codes below 31 load through faceA, all others through
						// faceB.
						if (cards[cardCount] < 31) {
							s.sprite = new BitmapSprite(
									faceA.loadBitmap(key,
											GameState.bitmapOptions), parent);
						} else {
							s.sprite = new BitmapSprite(
									faceB.loadBitmap(key,
											GameState.bitmapOptions), parent);
						}
						// Only bitmaps from the tile loaders are recycled on release; backs from
						// cardImages never are.
						s.sprite.setRecycleOnRelease(true);
						s.sprite.setAnchor(0.5f, 0.5f);
						s.sprite.setTag(s.slotId);
						slots.put(key, s);
						container.addChild(s.sprite, zOrderOf(s.slotCount));
					}
					// Reused slots get these fields rewritten every pass; setting hidden keeps the
					// slot through the sweep.
					s.hidden = true;
					s.slotCount = slotCount;
					s.state = baseMelds[i];
					s.tileCode = cards[cardCount];
					bs = s.sprite;
					// When the bitmap is missing, the slot is still kept and later made visible,
					// but it is never positioned or given a z-order.
					if (bs.getBitmap() == null) {
						dumpState();
						AppUtils.logError("CardRight", String.format(Locale.US,
								"Error Loading Right Card: A:%d-%d",
								cards[cardCount], slotCount));
					} else {
						// Hidden until the final loop, which shows every slot that survived the
						// sweep together.
						bs.setVisible(false);
						bs.setPosition(slotPoints[0][slotCount]);
						bs.setZOrder(zOrderOf(s.slotCount));
					}
					cardCount++;
					slotCount++;
				}
				break;
			case 3:
			case 4:
				// Four tiles fill three slots because j == 1 does not advance slotCount, e.g. a
				// first meld of this kind uses slots 0, 0, 1, 2 and leaves slotCount at 3.
				for (int j = 0; j < 4; j++) {
					int code;
					// A face key is used in state 1 or for meld type 3, a back otherwise. Codes
					// above 100 lose 100 for the key, e.g. 105 at slot 6 gives "hc10506.png",
					// and the loader is chosen from that reduced code.
					boolean hidden = (gameState == 1)
							|| (baseMelds[i] == 3);
					String key;
					if (hidden) {
						code = cards[cardCount];
						if (code > 100) {
							code = code - 100;
						}
						key = String.format(Locale.US, "hc1%02d%02d.png", code,
								slotCount);
					} else {
						key = String.format(Locale.US, "hc100%02d.png",
								slotCount);
					}
					// the second tile of a kong is stacked on the first one
					String slotKey = key;
					// Without the suffix, the stacked tile would share its key with the tile
					// beneath whenever both use the same back or face at the same slot, and the
					// two would collapse into one slot.
					if (j == 1) {
						slotKey += "_";
					}
					s = slots.get(slotKey);
					if (s == null) {
						s = new CardSlot(this);
						s.slotCount = slotCount;
						s.slotId = nextFlowerId(2000);
						if (!hidden) {
							s.sprite = new BitmapSprite(
									app.ui.GameState.cardImages
											.loadCachedBitmap(key, GameState.bitmapOptions), parent);
						} else {
							// The loader is chosen by the code after removing 100, matching the
							// code used in the key.
							if ((cards[cardCount] > 100 ? cards[cardCount] - 100
									: cards[cardCount]) < 31) {
								s.sprite = new BitmapSprite(
										faceA.loadBitmap(key,
												GameState.bitmapOptions), parent);
							} else {
								s.sprite = new BitmapSprite(
										faceB.loadBitmap(key,
												GameState.bitmapOptions), parent);
							}
						}
						// Faces come from the tile loaders and are recycled; backs come from
						// cardImages and are not.
						s.sprite.setRecycleOnRelease(hidden);
						s.sprite.setAnchor(0.5f, 0.5f);
						s.sprite.setTag(s.slotId);
						slots.put(slotKey, s);
						// The extra 3 keeps the stacked tile above the one at the same slot.
						container.addChild(s.sprite,
								((j == 1) ? 3 : 0) + zOrderOf(s.slotCount));
					}
					s.hidden = true;
					s.slotCount = slotCount;
					s.state = baseMelds[i];
					s.tileCode = cards[cardCount];
					bs = s.sprite;
					if (bs.getBitmap() == null) {
						dumpState();
						AppUtils.logError("CardRight", String.format(Locale.US,
								"Error Loading Right Card: B:%d-%d",
								cards[cardCount], slotCount));
					} else {
						bs.setVisible(false);
						if (j == 1) {
							bs.setPosition(slotPoints[0][slotCount].x,
									slotPoints[0][slotCount].y + pileOffsetX);
						} else {
							bs.setPosition(slotPoints[0][slotCount]);
						}
						bs.setZOrder(((j == 1) ? 3 : 0) + zOrderOf(s.slotCount));
					}
					cardCount++;
					slotCount += ((j == 1) ? 0 : 1);
				}
				break;
			}
		}
		// Hand tiles continue from the slot and card index where the melds stopped; the loops
		// below are empty when cardCursor is below cardTotal.
		switch (gameState) {
		case 0: // every hand tile drawn as a back
			for (int h = cardTotal; h <= cardCursor; h++) {
				// Each hand position uses a back keyed only by slot, so reshuffled hands reuse the
				// same slots.
				String key = String.format(Locale.US, "hc100%02d.png", slotCount);
				s = slots.get(key);
				if (s == null) {
					s = new CardSlot(this);
					s.slotCount = slotCount;
					s.slotId = nextFlowerId(2000);
					s.sprite = new BitmapSprite(
							app.ui.GameState.cardImages
									.loadCachedBitmap(key, GameState.bitmapOptions), parent);
					s.sprite.setRecycleOnRelease(false);
					s.sprite.setAnchor(0.5f, 0.5f);
					s.sprite.setTag(s.slotId);
					slots.put(key, s);
					container.addChild(s.sprite, zOrderOf(s.slotCount));
				}
				s.hidden = true;
				s.slotCount = slotCount;
				s.state = 0;
				s.tileCode = cards[cardCount];

				bs = s.sprite;
				if (bs.getBitmap() == null) {
					dumpState();
					AppUtils.logError("CardRight", String.format(Locale.US,
							"Error Loading Right Card: C:%d-%d",
							cards[cardCount], slotCount));
				} else {
					bs.setVisible(false);
					bs.setPosition(slotPoints[0][slotCount].x,
							slotPoints[0][slotCount].y + pileOffsetY);
					bs.setZOrder(zOrderOf(s.slotCount));
				}
				cardCount++;
				slotCount++;
			}
			break;
		case 1: // known tiles face up, the rest as backs
			for (int h = cardTotal; h <= cardCursor; h++) {
				int code;
				boolean hidden;
				// A code above 60 or equal to zero is shown as a back; anything else gets a face
				// keyed by its code.
				if ((cards[cardCount] > 60) || (cards[cardCount] == 0)) {
					code = 0;
					hidden = true;
				} else {
					code = cards[cardCount];
					if (code > 100) {
						code = code - 100;
					}
					hidden = false;
				}
				String key;
				if (hidden) {
					key = String.format(Locale.US, "hc100%02d.png", slotCount);
				} else {
					key = String.format(Locale.US, "hc1%02d%02d.png", code,
							slotCount);
				}
				s = slots.get(key);
				if (s == null) {
					s = new CardSlot(this);
					s.slotCount = slotCount;
					s.slotId = nextFlowerId(2000);
					if (hidden) {
						s.sprite = new BitmapSprite(
								app.ui.GameState.cardImages
										.loadCachedBitmap(key, GameState.bitmapOptions), parent);
					} else {
						if (cards[cardCount] < 31) {
							s.sprite = new BitmapSprite(
									faceA.loadBitmap(key,
											GameState.bitmapOptions), parent);
						} else {
							s.sprite = new BitmapSprite(
									faceB.loadBitmap(key,
											GameState.bitmapOptions), parent);
						}
					}
					// Same recycling rule as the melds: only face bitmaps are recycled.
					s.sprite.setRecycleOnRelease(!hidden);
					s.sprite.setAnchor(0.5f, 0.5f);
					s.sprite.setTag(s.slotId);
					slots.put(key, s);
					container.addChild(s.sprite, zOrderOf(s.slotCount));
				}
				s.hidden = true;
				s.slotCount = slotCount;
				s.state = 0;
				s.tileCode = cards[cardCount];
				bs = s.sprite;

				if (bs.getBitmap() == null) {
					dumpState();
					AppUtils.logError("CardRight", String.format(Locale.US,
							"Error Loading Right Card: D:%d-%d",
							cards[cardCount], slotCount));
				} else {
					bs.setVisible(false);
					bs.setPosition(slotPoints[0][slotCount].x,
							slotPoints[0][slotCount].y + pileOffsetY);
					bs.setZOrder(zOrderOf(s.slotCount));
				}
				cardCount++;
				slotCount++;
			}
			break;
		case 2: // hand laid down, also collected in slotList
			// slotList is rebuilt in hand order on each state-2 pass, so its order matches slot
			// positions.
			slotList.clear();
			for (int h = cardTotal; h <= cardCursor; h++) {
				String key = String.format(Locale.US, "hc101%02d.png", slotCount);
				s = slots.get(key);
				if (s == null) {
					s = new CardSlot(this);
					s.slotCount = slotCount;
					s.slotId = nextFlowerId(2000);

					s.sprite = new BitmapSprite(
							app.ui.GameState.cardImages
									.loadCachedBitmap(key, GameState.bitmapOptions), parent);

					s.sprite.setRecycleOnRelease(false);
					s.sprite.setAnchor(0.5f, 0.5f);
					s.sprite.setTag(s.slotId);
					slots.put(key, s);
					container.addChild(s.sprite, zOrderOf(s.slotCount));
				}
				s.hidden = true;
				s.state = 0;
				s.tileCode = cards[cardCount];
				bs = s.sprite;

				if (bs.getBitmap() == null) {
					dumpState();
					AppUtils.logError("CardRight", String.format(Locale.US,
							"Error Loading Right Card: E:%d-%d",
							cards[cardCount], slotCount));
				} else {
					bs.setVisible(false);
					// Row 1 positions are used only in this state, still with the pileOffsetY
					// drop.
					bs.setPosition(slotPoints[1][slotCount].x,
							slotPoints[1][slotCount].y + pileOffsetY);
					bs.setZOrder(zOrderOf(s.slotCount));
				}
				slotList.add(s);
				cardCount++;
				slotCount++;
			}
			break;
		}
		// Sweep: removal goes through the iterator so the key set is not changed behind the
		// running loop, and each sprite is detached from its parent first.
		for (Iterator<String> iter = slots.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			s = slots.get(key);
			if ((s != null) && (!s.hidden)) {
				s.sprite.removeFromParent();
				iter.remove();
			}
		}
		// Every remaining slot was marked in this pass, so all of them are shown.
		for (String key : slots.keySet()) {
			s = slots.get(key);
			if ((s != null) && (s.sprite != null)) {
				s.sprite.setVisible(true);
				if (isDrop) {
					// Each sprite starts at 1.3 scale with alpha 0, and both tweens run in
					// parallel with the same 300 duration.
					s.sprite.setScale(1.3f, 1.3f);
					s.sprite.setAlpha(0, false);
					ArrayList<Behavior> actions = new ArrayList<Behavior>();
					actions.add(new PointTween(1f, 1f, 300));
					actions.add(new AlphaTween(255, 300, false));
					ParallelAction pa = new ParallelAction(actions);
					s.sprite.addBehavior(pa);
				}
			}
		}
		// Records the state this layout was drawn for.
		extra = gameState;
	}

	public RightCardLayout(BitmapSprite container, GlSurfaceRenderer renderer) {
		// Seat byte 1 is passed to PlayerCard, and reset runs before any verify call.
		super(container, renderer, (byte) 1);
		reset();
	}

}
