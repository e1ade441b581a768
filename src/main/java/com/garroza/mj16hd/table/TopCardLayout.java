/*
 * Builds and refreshes the tile sprites for seat 2, laid out in a horizontal row at y 464/466
 * running right to left. verify clears the mark on every CardSlot in slots. It places revealed
 * melds from baseMelds, then the hand tiles from cardTotal to cardCursor by gameState, reusing
 * slots keyed by image name. It marks each slot it places and sweeps out every slot left unmarked.
 * The remaining sprites are shown, with an optional drop animation, and gameState is saved in
 * extra.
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

public class TopCardLayout extends PlayerCard {

	/**
	 * Indexed by slotCount. Row 0 serves melds and the hand in states 0 and 1, and row 1 serves
	 * the hand in state 2. Entries past index 16 are at the origin, and an index of 21 or more
	 * throws.
	 */
	private final Point[][] slotPoints = { { new Point(738, 464),
			new Point(707, 464), new Point(674, 464), new Point(641, 464),
			new Point(608, 464), new Point(575, 464), new Point(542, 464),
			new Point(509, 464), new Point(474, 464), new Point(440, 464),
			new Point(406, 464), new Point(373, 464), new Point(339, 464),
			new Point(305, 464), new Point(270, 464), new Point(236, 464),
			new Point(195, 464), new Point(0, 0), new Point(0, 0),
			new Point(0, 0), new Point(0, 0) }, { new Point(743, 466),
			new Point(713, 466), new Point(683, 466), new Point(653, 466),
			new Point(620, 466), new Point(587, 466), new Point(554, 466),
			new Point(521, 466), new Point(488, 466), new Point(455, 466),
			new Point(422, 466), new Point(389, 466), new Point(356, 466),
			new Point(322, 466), new Point(289, 466), new Point(258, 466),
			new Point(216, 466), new Point(0, 0), new Point(0, 0),
			new Point(0, 0), new Point(0, 0) } };

	/**
	 * Positions given to addFlowerPiece for this seat.
	 */
	private final Point[] overflowPoints = { new Point(644, 421),
			new Point(620, 421), new Point(596, 421), new Point(572, 421),
			new Point(548, 421), new Point(522, 421), new Point(494, 421),
			new Point(468, 421), new Point(0, 0), new Point(0, 0) };

	/**
	 * Added to y for the stacked second tile of a four-tile meld.
	 */
	private final float pileOffsetY = 10;
	/**
	 * Subtracted from x for every hand tile, shifting the hand 20 to the left of the meld
	 * positions.
	 */
	private final float pileOffsetX = 20;

	/**
	 * Values rise toward the middle from both ends. Slot 0 gives 8 and slot 7 gives 15, then slot
	 * 8 gives 17 and slot 16 gives 9.
	 */
	private int zOrderOf(int slot) {
		if (slot < 8) {
			return 8 + slot;
		} else {
			return 8 + (17 - slot);
		}
	}

	@Override
	public void addFlower(int flower) {
		super.addFlower(flower);
		// The base class records the flower first, then the piece is placed with seat byte 2 and
		// this seat's overflow positions.
		super.addFlowerPiece((byte) 2, flower, 3980, 20, overflowPoints);
	}

	@Override
	public void verify(int gameState, boolean isDrop) {

		// A hand of cardCursor - cardTotal + 1 tiles that is a multiple of three is logged, e.g.
		// cursor 9 and total 0 give 10 tiles and pass. The error is logged only outside state 0
		// and never stops the layout.
		if (((cardCursor - cardTotal) % 3) == 2) {
			if (gameState != 0) {
				dumpState();
				AppUtils.logError("CardTop", String.format(Locale.US,
						"CardCheck: Top Card Count Error Found [%d-%d]",
						cardCursor, cardTotal));
			}
		}

		BitmapSprite bs = null;

		// Clearing hidden on every slot lets the final sweep drop any slot not reached in this
		// pass.
		for (String key : slots.keySet()) {
			CardSlot s = slots.get(key);
			if (s != null) {
				s.hidden = false;
				s.active = false;
			}
		}

		CardSlot s = null;
		// Starts at 1, and melds and hand both advance this same index into cards.
		int cardCount = 1;
		int slotCount = 0;
		for (int i = 0; i < 5; i++) {
			if (baseMelds[i] == 0)
				break;

			switch (baseMelds[i]) {
			case 1:
			case 2:
				for (int j = 0; j < 3; j++) {
					// For example, code 12 at slot 4 gives "hc21204.png". A changed tile gives a
					// new key, so the old slot is swept and a new sprite is made.
					String key = String.format(Locale.US, "hc2%02d%02d.png",
							cards[cardCount], slotCount);
					s = slots.get(key);
					if (s == null) {
						s = new CardSlot(this);
						s.slotCount = slotCount;
						s.slotId = nextFlowerId(3000);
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
					// These fields are rewritten even for a reused slot, because the same key can
					// appear at a different meld or state.
					s.hidden = true;
					s.slotCount = slotCount;
					s.state = baseMelds[i];
					s.tileCode = cards[cardCount];
					bs = s.sprite;
					// A slot with no bitmap stays in the map and is made visible later, though it
					// is never positioned here.
					if (bs.getBitmap() == null) {
						dumpState();
						AppUtils.logError("CardTop", String.format(Locale.US,
								"Error Loading Top Card: A:%d-%d",
								cards[cardCount], slotCount));
					} else {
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
				// The j == 1 tile shares the slot of the tile before it, so four tiles take three
				// slots.
				for (int j = 0; j < 4; j++) {
					// Stays 0 for a back key. It is only used to pick the loader in the face
					// branch, where it holds the code reduced by 100.
					int code = 0;
					// A face key is used in state 1 or for meld type 3, a back otherwise. Codes
					// above 100 lose 100 for the key, e.g. 105 at slot 6 gives "hc20506.png",
					// and the loader is chosen from that reduced code.
					boolean hidden = (gameState == 1)
							|| (baseMelds[i] == 3);
					String key;
					if (hidden) {
						code = cards[cardCount];
						if (code > 100) {
							code = code - 100;
						}
						key = String.format(Locale.US, "hc2%02d%02d.png", code,
								slotCount);
					} else {
						key = String.format(Locale.US, "hc200%02d.png",
								slotCount);
					}
					// the second tile of a kong is stacked on the first one
					String slotKey = key;
					// The suffix gives the stacked tile its own map entry when its key would
					// otherwise equal the key of the tile beneath.
					if (j == 1) {
						slotKey += "_";
					}
					s = slots.get(slotKey);
					if (s == null) {
						s = new CardSlot(this);
						s.slotCount = slotCount;
						s.slotId = nextFlowerId(3000);
						if (!hidden) {
							s.sprite = new BitmapSprite(
									app.ui.GameState.cardImages
											.loadCachedBitmap(key, GameState.bitmapOptions), parent);
						} else {
							if (code < 31) {
								s.sprite = new BitmapSprite(
										faceA.loadBitmap(key,
												GameState.bitmapOptions), parent);
							} else {
								s.sprite = new BitmapSprite(
										faceB.loadBitmap(key,
												GameState.bitmapOptions), parent);
							}
						}
						s.sprite.setRecycleOnRelease(hidden);
						s.sprite.setAnchor(0.5f, 0.5f);
						s.sprite.setTag(s.slotId);
						slots.put(slotKey, s);
						// The extra 3 in z-order keeps the stacked tile above its neighbour at the
						// same slot.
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
						AppUtils.logError("CardTop", String.format(Locale.US,
								"Error Loading Top Card: B:%d-%d",
								cards[cardCount], slotCount));
					} else {
						bs.setVisible(false);
						if (j == 1) {
							bs.setPosition(slotPoints[0][slotCount].x,
									slotPoints[0][slotCount].y + pileOffsetY);
						} else {
							bs.setPosition(slotPoints[0][slotCount]);
						}
						bs.setZOrder(((j == 1) ? 3 : 0) + zOrderOf(s.slotCount));
					}
					cardCount++;
					// For example, one four-tile meld followed by one three-tile meld ends at
					// slotCount 6.
					slotCount += ((j == 1) ? 0 : 1);
				}
				break;
			}
		}
		// The hand follows the melds in both slot position and card index.
		switch (gameState) {
		case 0: // every hand tile drawn as a back
			// Each position uses a back keyed only by slot number; the loop runs zero times when
			// cardCursor < cardTotal.
			for (int h = cardTotal; h <= cardCursor; h++) {
				String key = String.format(Locale.US, "hc200%02d.png", slotCount);
				s = slots.get(key);
				if (s == null) {
					s = new CardSlot(this);
					s.slotCount = slotCount;
					s.slotId = nextFlowerId(3000);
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
					AppUtils.logError("CardTop", String.format(Locale.US,
							"Error Loading Top Card: C:%d-%d",
							cards[cardCount], slotCount));
				} else {
					bs.setVisible(false);
					bs.setPosition(slotPoints[0][slotCount].x - pileOffsetX,
							slotPoints[0][slotCount].y);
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
				// Codes above 60 and zero are drawn as backs; others use a face image keyed by
				// code and slot.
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
					key = String.format(Locale.US, "hc200%02d.png", slotCount);
				} else {
					key = String.format(Locale.US, "hc2%02d%02d.png", code,
							slotCount);
				}
				s = slots.get(key);
				if (s == null) {
					s = new CardSlot(this);
					s.slotCount = slotCount;
					s.slotId = nextFlowerId(3000);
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
					// Only face bitmaps from faceA or faceB are recycled on release.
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
					AppUtils.logError("CardTop", String.format(Locale.US,
							"Error Loading Top Card: D:%d-%d",
							cards[cardCount], slotCount));
				} else {
					bs.setVisible(false);
					bs.setPosition(slotPoints[0][slotCount].x - pileOffsetX,
							slotPoints[0][slotCount].y);
					bs.setZOrder(zOrderOf(s.slotCount));
				}
				cardCount++;
				slotCount++;
			}
			break;
		case 2: // hand laid down, also collected in slotList
			// slotList is emptied and refilled in slot order, so it lists exactly this pass's
			// laid-down hand.
			slotList.clear();
			for (int h = cardTotal; h <= cardCursor; h++) {

				String key = String.format(Locale.US, "hc201%02d.png", slotCount);
				s = slots.get(key);
				if (s == null) {
					s = new CardSlot(this);
					s.slotCount = slotCount;
					s.slotId = nextFlowerId(3000);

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
					AppUtils.logError("CardTop", String.format(Locale.US,
							"Error Loading Top Card: E:%d-%d",
							cards[cardCount], slotCount));
				} else {
					bs.setVisible(false);
					// State 2 uses row 1, shifted left by the same pileOffsetX as the other hand
					// states.
					bs.setPosition(slotPoints[1][slotCount].x - pileOffsetX,
							slotPoints[1][slotCount].y);
					bs.setZOrder(zOrderOf(s.slotCount));
				}
				slotList.add(s);
				cardCount++;
				slotCount++;
			}
			break;

		}
		// Detaches and drops every unmarked slot through the iterator, which avoids modifying the
		// key set while it is being walked.
		for (Iterator<String> iter = slots.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			s = slots.get(key);
			if ((s != null) && (!s.hidden)) {
				s.sprite.removeFromParent();
				iter.remove();
			}
		}

		// Only marked slots remain, so this shows exactly what this pass laid out.
		for (String key : slots.keySet()) {
			s = slots.get(key);
			if ((s != null) && (s.sprite != null)) {
				s.sprite.setVisible(true);
				if (isDrop) {
					// Starting at 1.3 scale and alpha 0, the two tweens run together with the same
					// 300 duration.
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
		// Saves the state that produced this layout.
		extra = gameState;
	}

	public TopCardLayout(BitmapSprite container, GlSurfaceRenderer renderer) {
		// Seat byte 2 goes to PlayerCard, and reset prepares the shared state before verify is
		// first called.
		super(container, renderer, (byte) 2);
		reset();
	}
}
