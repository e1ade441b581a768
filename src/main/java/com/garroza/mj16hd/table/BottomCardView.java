/*
 * Keeps the local player's tiles at the bottom of the table in step between the inherited cards
 * array and a map of sprite slots, and turns touches and key presses into a played tile. Hand
 * tiles sit in cards from cardTotal to cardCursor, while melds recorded in baseMelds occupy the
 * entries before cardTotal. addMeld, getCard, putCard and replaceCard edit that array, and verify,
 * often through sortAndRefresh, rebuilds and repositions the sprites from it. pickCard and
 * selectDirection raise one hand tile and show an enlarged copy; a confirming action goes through
 * sendPlay, which turns input off and posts message 8004 with the tile code. finishTurn then
 * removes the played sprite and slides the following tiles into the gap, while blockedTiles holds
 * up to two codes that cannot be chosen right after a meld.
 */
package com.garroza.mj16hd.table;

import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.os.Messenger;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui2.AlphaTween;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.CallbackAction;
import app.ui2.DelayTween;
import app.ui2.GlSurfaceRenderer;
import app.ui2.MoveTween;
import app.ui2.ParallelAction;
import app.ui2.PointTween;
import app.ui2.RepeatAction;
import app.ui2.SequenceAction;

import junit.framework.Assert;

public class BottomCardView extends PlayerCard  {
	/**
	 * Two rows of 21 anchor points indexed by slotCount. verify places meld tiles and the mode 0
	 * and 1 hand from row 0, adding its x offset to hand tiles; row 1 is read only by
	 * getCardPosition, whose entry 16 is (910, 62).
	 */
	private final Point slotPositions[][] = new Point[][] {{
		new Point(36, 55),new Point(90, 55),new Point(144, 55),
		new Point(199, 55),new Point(256, 55),new Point(311, 55),
		new Point(366, 55),new Point(422, 55),new Point(478, 55),
		new Point(534, 55),new Point(588, 55),new Point(641, 55),
		new Point(694, 55),new Point(746, 55),new Point(799, 55),
		new Point(852, 55),new Point(922, 55),new Point(0, 0),
		new Point(0, 0),new Point(0, 0),new Point(0, 0),},{
		new Point(-18, 62),new Point(39, 62),new Point(97, 62),
		new Point(155, 62),new Point(212, 62),new Point(271, 62),
		new Point(329, 62),new Point(387, 62),new Point(445, 62),
		new Point(501, 62),new Point(555, 62),new Point(611, 62),
		new Point(665, 62),new Point(723, 62),new Point(779, 62),
		new Point(835, 62),new Point(910, 62),new Point(0, 0),
		new Point(0, 0),new Point(0, 0),new Point(0, 0),}
	};

	/**
	 * rowY is the resting y of every hand tile, the same 62 written literally in the lowering
	 * tweens, and a raised tile goes to 82. firstX and spacing lay out the mode 2 hand, sideOffset
	 * shifts the second tile of a four-tile meld and pads the hand after the melds, and
	 * selectOffsetY places the enlarged copy 140 further along y.
	 */
	private final float firstX = 35, rowY = 62, spacing = 55.0f, topLimit = 85, sideOffset = 30, cardInset = 20, selectOffsetY = 140, hintOffset = 20;
	/**
	 * While true, pickCard, selectIndex and selectDirection ignore input, and takeCard plays
	 * lastCard instead of the raised tile.
	 */
	private boolean listening = false;
	/**
	 * Input gate set by setEnabled and cleared by sendPlay, reset and takeCard, so after one play
	 * nothing more is accepted until setEnabled(true).
	 */
	private boolean enabled = false;
	/**
	 * Up to two tile codes that may not be played right after a meld; 0 marks an unused entry.
	 */
	private int blockedTiles[] = new int[2];
	/**
	 * Where the played tile sat, set by sendPlay and takeCard and handed out as a copy by
	 * getLastPosition.
	 */
	private Point lastPosition = new Point();
	private BitmapSprite listenIcon = null;

	/**
	 * Hint that verify attaches to the last hand tile; pickCard, selectIndex, selectDirection and
	 * tick hide it first thing.
	 */
	private ListenHint interactor = null;
	/**
	 * One-shot request, set through setHighlight and consumed by the next mode 2 verify while
	 * listening.
	 */
	private boolean highlighted = false;
	/**
	 * Code of the tile last added by getCard, cleared to 0 by putCard.
	 */
	private int lastCard = 0;
	/**
	 * slotCount of the tile under the keyboard cursor, or -1 when none; selectDirection steps it
	 * and wraps between the lowest and highest selectable slot.
	 */
	private int selectedIndex = -1;
	/**
	 * Enlarged 1.5x copy of the raised tile, tag 500 at depth 255, removed whenever the raised
	 * tile is lowered or played.
	 */
	private BitmapSprite selectedSprite = null;
	private Messenger messenger = null;
	/**
	 * Used by finishTurn to post delayTask in instant mode.
	 */
	Handler handler = null;
	/**
	 * Positions handed to addFlowerPiece for flower tiles.
	 */
	private final Point tilePositions[] = new Point[] {
		new Point(214, 128),new Point(257, 128),new Point(300, 128),
		new Point(342, 128),new Point(385, 128),new Point(427, 128),
		new Point(470, 128),new Point(514, 128),new Point(0, 0),
		new Point(0, 0),
	};

	/**
	 * Six spots for showFan, read at indexes 0 to 5.
	 */
	private final Point fanPositions[] = new Point[] {
			new Point(343, 80),new Point(398, 80),new Point(453, 80),
			new Point(508, 80),new Point(563, 80),new Point(618, 80),
	};
	/**
	 * Icon spots for showHint, one per idx from 0 to 3.
	 */
	private final Point hintPositions[] = new Point[] {
			new Point(480, 210),new Point(773, 384),
			new Point(480, 484),new Point(188, 384),
	};

	/**
	 * Time of the last blocked-tile message; pickCard sends at most one per 5000 ms.
	 */
	private long lastPostTime = 0;

	/**
	 * Passes (byte)0 to PlayerCard, builds the hint with the same messenger and handler, and ends
	 * with reset so flags, the listening effect and inherited state start cleared.
	 */
	public BottomCardView(Messenger msgr, Handler h, BitmapSprite parent, GlSurfaceRenderer ctx) {
		super(parent, ctx, (byte)0);
		messenger = msgr;
		handler = h;
		enabled = false;
		listening = false;
		highlighted = false;
		blockedTiles[0] = 0;
		blockedTiles[1] = 0;
		interactor = new ListenHint(messenger, handler, parent, ctx);
		reset();
	}

	/**
	 * Hides the icon tagged 9004, records the tile position for getLastPosition and turns input
	 * off before posting 8004 with the tile code, so later touches and keys are ignored until
	 * setEnabled(true).
	 */
	private void sendPlay(BitmapSprite sprite, int code) {
		BitmapSprite icon = (BitmapSprite)container.findChildByTag(9004L);
		if(icon != null)
			icon.setVisible(false);
		lastPosition.set((int)sprite.getX(), (int)sprite.getY());
		enabled = false;
		AppUtils.sendMessage(messenger, 8004, code, 0);
		
	}

	/**
	 * Z order rising from 220 at slot 0 to 227 at slot 7, then falling from 229 at slot 8 to 221
	 * at slot 16; negative slots get 220. Example: depthFor(3) is 223, depthFor(12) is 220 + 5 =
	 * 225.
	 */
	private int depthFor(int index) {
		if(index < 0) return 220;
		if(index < 8)
			return 220 + index;
		else
			return 220 + (17 - index);
	}

	/**
	 * Removes the grey filter from every slot whose tile matches a blocked code, then empties both
	 * entries whether or not any slot matched.
	 */
	private void clearBlocked() {
		if(blockedTiles[0] != 0 || blockedTiles[1] != 0) {
			for(int i = 0; i < 2; i++) {
				if(blockedTiles[i] != 0) {
					for(String name : slots.keySet()) {
						CardSlot item = slots.get(name);
						if(item.tileCode == blockedTiles[i]) {
							item.sprite.clearColorFilter();
						}
					}
				}
			}
		}
		blockedTiles[0] = 0;
		blockedTiles[1] = 0;
	}

	/**
	 * Sorts the hand and lays it out in mode 2 without the pop-in animation.
	 */
	final void sortAndRefresh() {
		sortCards();
		verify(2, false);
	}
	/**
	 * Handles a touch on the hand and returns the slotCount of the tile raised or played, or -1. A
	 * press on the raised tile or its enlarged copy plays it, a touch elsewhere lowers the raised
	 * tile, and a touch on another selectable tile raises it with a new copy. With up true the
	 * play step is skipped; verify and finishTurn call it that way at (0, 0), so the second pass
	 * lowers a raised tile unless hitTest reports a hit there.
	 */
	public synchronized int pickCard(Point point, boolean up, Matrix matrix) {
		interactor.hide();
		if(!enabled || listening) return -1;
		int hit = 0;
		// Measures the touch from the 640-unit bottom edge: more than 202 scaled units up keeps
		// the raw y, anything lower is pinned to 578 scaled units so the whole bottom band hits
		// the row. Example at scale 1: point.y 600 gives 40, so y becomes 578; point.y 300 gives
		// 340, so y stays 300.
		int y = (int)(640 * context.getScaleY() - point.y);
		int y0 = (int)(19.5f * context.getScaleY());
		int y1 = (int)( 202  * context.getScaleY());
		if(y > y0 && y > y1) y = point.y;
		else y = (int)(578 * context.getScaleY());

		// Runs only until the first active slot; with up true it stops after the first key without
		// testing anything.
		for(String item : slots.keySet()) {
			CardSlot slot = slots.get(item);
			if(!up) {
				if(!slot.active) continue;
				if(selectedSprite != null)
					if(hitTest(selectedSprite, point.x, y, matrix))
						hit++;
				BitmapSprite sprite = slot.sprite;
				if(sprite != null && hitTest(sprite, point.x, y, matrix))
					hit++;
				// A touch on either the copy or the tile itself counts, and either one plays the
				// raised tile.
				if(hit > 0) {
					if(sprite != null) {
						// locked lets finishTurn find this slot later to remove it and close the
						// gap.
						slot.active = false;
						slot.locked = true;
						if(selectedSprite != null) {
							selectedSprite.removeFromParent();
							selectedSprite = null;
						}
						selectedIndex = -1;
						sendPlay(sprite, slot.tileCode);
						return slot.slotCount;
					}
				}
			}
			break;
		}

		// Deals with the raised tile, if any: a miss lowers it back to 62 over 150 ms and drops
		// the copy, a hit returns its slotCount without playing.
		for(String item : slots.keySet()) {
			CardSlot slot = slots.get(item);
			if(slot.state == 0 && slot.active) {
				BitmapSprite sprite = slot.sprite;
				
				if(sprite == null || !hitTest(sprite, point.x, y, matrix)) {
					slot.active = false;
					if(selectedSprite != null) {
						selectedSprite.removeFromParent();
						selectedSprite = null;
					}
					selectedIndex = -1;
					if(sprite != null) {
						if(GameState.instantMode) {
							sprite.setPosition(sprite.getX(), 62);
						} else {
							sprite.removeBehaviors();
							sprite.addBehavior(new MoveTween(sprite.getX(), 62, 150));
						}
					}
				} else {
					return slot.slotCount;
				}
				break;
			}
		}

		// Third pass raises the touched hand tile.
		long time = System.currentTimeMillis();
		for(String item : slots.keySet()) {
			CardSlot slot = slots.get(item);
			if(slot.state == 0 && (slot.slotCount >= 16 || !listening)) {
				BitmapSprite sprite = slot.sprite;
				if(sprite != null && hitTest(sprite, point.x, y, matrix)) {
					// Blocked tiles are never raised; message 8010 carries both blocked codes at
					// most once per 5 s and the search moves on.
					if(blockedTiles[0] == slot.tileCode || blockedTiles[1] == slot.tileCode) {
						if(time - lastPostTime > 5000) {
							lastPostTime = time;
							AppUtils.sendMessage(messenger, 8010,
								blockedTiles[0], blockedTiles[1]);
						}
						continue;
					}
					slot.active = true;
					if(GameState.instantMode) {
						sprite.setPosition(sprite.getX(), 82);
					} else {
						sprite.removeBehaviors();
						sprite.addBehavior(new MoveTween(sprite.getX(), 82, 100));
					}

					BitmapSprite selspr = new BitmapSprite(slot.sprite.getBitmap(), parent);
					selspr.setScale(1.5f, 1.5f);
					// rowY plus selectOffsetY puts the copy at y 202 wherever the tile is in its
					// tween.
					selspr.setPosition(sprite.getX(), rowY + selectOffsetY);
					selspr.setAnchor(0.5f, 0.5f);
					selspr.setRecycleOnRelease(false);
					selspr.setTag(500L);
					if(MahjongView.session != null)
						MahjongView.session.addNumberLabel(selspr, slot.tileCode, 17, parent);
					container.addChild(selspr, 255);
					int index = slot.slotCount;
					selectedSprite = selspr;
					selectedIndex = index;
					return index;
				}
			}
		}
		return -1;
	}

	/**
	 * Clears input, listening and blocking state and removes the listening effect before the
	 * superclass reset.
	 */
	@Override
	public void reset() {
		enabled = false;
		listening = false;

		blockedTiles[0] = 0;
		blockedTiles[1] = 0;
		highlighted = false;
		setListening(false);
		super.reset();
	}

	/**
	 * After the superclass records the flower, shows it through addFlowerPiece using this view's
	 * tilePositions table.
	 */
	@Override
	public void addFlower(int type) {
		super.addFlower(type);
		super.addFlowerPiece((byte)0, type, 1980, 140, tilePositions);
	}

	/**
	 * Rebuilds sprites from cards and baseMelds in one of three modes: 0 shows the hand as backs,
	 * 1 shows faces except codes above 60 and 0, and 2 shows small hcs images spaced by firstX and
	 * spacing; other modes draw only melds. Slots are keyed by image name and reused across calls.
	 * Each slot reached this pass is marked hidden as a keep flag, unreached slots are removed,
	 * and every kept sprite is hidden while it moves and shown again in the last pass.
	 */
	@Override
	public synchronized void verify(int mode, boolean forceUpdate) {
		pickCard(new Point(0, 0), true, null);
		// Logs when cardCursor - cardTotal leaves 2 modulo 3, a count that getCard and putCard
		// never expect to produce; mode 0 skips the check.
		if((cardCursor - cardTotal) % 3 == 2 && mode != 0) {
			dumpState();
			AppUtils.logError("CardBottom", String.format(Locale.US, "CardCheck: Bottom Card Count Error Found [%d-%d]", cardCursor, cardTotal));
		}
		// Clears all flags; hidden then becomes true only for slots this pass reaches.
		for(String item : slots.keySet()) {
			CardSlot slot = slots.get(item);
			if(slot == null) continue;
			slot.hidden = false;
			slot.active = false;
			slot.locked = false;
		}
		float x = 0;
		// index walks cards from entry 1 through meld tiles and on into the hand, while size
		// counts layout positions.
		int index = 1;
		int size = 0;
		for(int i = 0; i < 5; i++) {
			if(baseMelds[i] == 0) break;
			switch(baseMelds[i]) {
			case 1:
			case 2:
				// Types 1 and 2 take three cards and three positions each.
				for(int k = 0; k < 3; k++, size++, index++) {
					String name = String.format(Locale.US, "hc0%02d%02d.png", cards[index], size);
					CardSlot slot = slots.get(name);
					if(slot == null) {
						slot = new CardSlot(this);
						slot.slotCount = size;
						slot.slotId = nextFlowerId(1000);
						if(cards[index] < 31)
							slot.sprite = new BitmapSprite(faceA.loadBitmap(name, GameState.bitmapOptions), parent);
						else
							slot.sprite = new BitmapSprite(faceB.loadBitmap(name, GameState.bitmapOptions), parent);
						slot.sprite.setRecycleOnRelease(true);
						slot.sprite.setAnchor(0.5f, 0.5f);
						slot.sprite.setTag(slot.slotId);
						slots.put(name, slot);
						container.addChild(slot.sprite, depthFor(slot.slotCount));
						if(MahjongView.session != null)
							MahjongView.session.addNumberLabel(slot.sprite, cards[index], size, parent);
					}
					slot.hidden = true;
					slot.state = baseMelds[i];
					slot.slotCount = size;
					slot.tileCode = cards[index];
					if(slot.sprite.getBitmap() != null) {
						slot.sprite.setVisible(false);
						slot.sprite.setPosition(slotPositions[0][size]);
						slot.sprite.setZOrder(depthFor(slot.slotCount));
					} else {
						dumpState();
						AppUtils.logError("CardBottom", String.format(Locale.US, "Error Loading Bottom Card: A:%d-%d", cards[index], size));
					}
					// x keeps the last meld position so the mode 2 hand can start after it.
					x = (int)slotPositions[0][size].x;
				}
				continue;
			case 3:
			case 4:
				// Types 3 and 4 take four cards but only three positions: the k == 1 tile shares
				// the position of the tile before it, offset by sideOffset in y and drawn 3 higher
				// in z.
				for(int k = 0; k < 4; k++, index++) {
					int code = cards[index];
					boolean backed = false;
					String base;
					// Faces show in mode 1, for every type 3 meld and for the k == 1 tile; other
					// type 4 tiles use the back image, whose name carries no tile code. Codes
					// above 100 lose 100 before naming.
					if(mode == 1 || baseMelds[i] == 3 || k == 1) {
						if(code > 100)
							code -= 100;
						base = String.format(Locale.US, "hc0%02d%02d.png", code, size);
					} else {
						backed = true;
						base = String.format(Locale.US, "hc000%02d.png", size);
					}
					// The _ suffix keeps the k == 1 slot apart from the k == 0 slot, which can
					// build the same name.
					String name = (k == 1) ? (base + "_") : base;
					CardSlot slot = slots.get(name);
					if(slot == null) {
						slot = new CardSlot(this);
						slot.slotCount = size;
						slot.slotId = nextFlowerId(1000);
						if(backed) {
							slot.sprite = new BitmapSprite(GameState.cardImages.loadCachedBitmap(base, GameState.bitmapOptions), parent);
						} else {
							if(code < 31)
								slot.sprite = new BitmapSprite(faceA.loadBitmap(base, GameState.bitmapOptions), parent);
							else
								slot.sprite = new BitmapSprite(faceB.loadBitmap(base, GameState.bitmapOptions), parent);
						}
						// Only face sprites are set to recycle their bitmap; backs come from
						// loadCachedBitmap.
						slot.sprite.setRecycleOnRelease(!backed);
						slot.sprite.setAnchor(0.5f, 0.5f);

						slot.sprite.setTag(slot.slotId);
						slots.put(name, slot);
						container.addChild(slot.sprite, ((k == 1) ? 3 : 0) + depthFor(slot.slotCount));
						if(!backed)
							if(MahjongView.session != null)
								MahjongView.session.addNumberLabel(slot.sprite, code, size, parent);
					}
					slot.hidden = true;
					slot.state = baseMelds[i];
					slot.slotCount = size;
					slot.tileCode = cards[index];
					if(slot.sprite.getBitmap() != null) {
						slot.sprite.setVisible(false);
						if(k == 1) {
							slot.sprite.setPosition(slotPositions[0][size].x, slotPositions[0][size].y + sideOffset);
						} else {
							slot.sprite.setPosition(slotPositions[0][size]);
						}
						slot.sprite.setZOrder(((k == 1) ? 3 : 0) + depthFor(slot.slotCount));
					} else {
						dumpState();
						AppUtils.logError("CardBottom", String.format(Locale.US, "Error Loading Top Card: B:%d-%d", cards[index], size));
					}
					x = (int)slotPositions[0][size].x;
					if(k != 1) {
						size += 1;
					}
				}
				continue;
			}
		}

		// Hand offset: in mode 2 with melds, 20 past the last meld x; in modes 0 and 1, a flat 20
		// added to row 0 x; in mode 2 without melds, 0. Example in mode 2 with the last meld at
		// 199: the first hand tile sits at 35 + 219 = 254.
		if(baseMelds[0] != 0 && mode == 2) {
			x += sideOffset - 10;
		} else {
			if(mode == 1 || mode == 0)
				x = (int)(sideOffset - 10);
		}
		switch(mode) {
			case 0:
				// Each hand tile is a back image named by position, so the code lives only in
				// slot.tileCode.
				for(int k = cardTotal; k <= cardCursor; k++, size++, index++) {
					String name = String.format(Locale.US, "hc000%02d.png", size);
					CardSlot slot = slots.get(name);
					if(slot == null) {
						slot = new CardSlot(this);
						slot.slotCount = size;
						slot.slotId = nextFlowerId(1000);
						slot.sprite = new BitmapSprite(GameState.cardImages.loadCachedBitmap(name, GameState.bitmapOptions), parent);
						slot.sprite.setRecycleOnRelease(false);
						slot.sprite.setAnchor(0.5f, 0.5f);
						slot.sprite.setTag(slot.slotId);
						slots.put(name, slot);
						container.addChild(slot.sprite, depthFor(slot.slotCount));
					}
					slot.hidden = true;
					slot.state = 0;
					slot.slotCount = size;
					slot.tileCode = cards[index];
					if(slot.sprite.getBitmap() != null) {
						slot.sprite.setVisible(false);
						slot.sprite.setPosition((int)slotPositions[0][size].x + x, slotPositions[0][size].y);
						slot.sprite.setZOrder(depthFor(slot.slotCount));
					} else {
						dumpState();
						AppUtils.logError("CardBottom", String.format(Locale.US, "Error Loading Bottom Card: C:%d-%d", cards[index], size));
					}
				}
				break;
			case 1:
				for(int k = cardTotal; k <= cardCursor; k++, size++, index++) {
					boolean backed = false;
					String base;
					int code = cards[index];
					// Codes above 60 and code 0 are drawn as backs.
					if(cards[index] > 60 || cards[index] == 0) {
						backed = true;
						base = String.format(Locale.US, "hc000%02d.png", size);
					} else {
						if(code > 100)
							code -= 100;
						base = String.format(Locale.US, "hc0%02d%02d.png", code, size);
					}
					CardSlot item = slots.get(base);
					if(item == null) {
						item = new CardSlot(this);
						item.slotCount = size;
						item.slotId = nextFlowerId(1000);
						if(backed) {
							item.sprite = new BitmapSprite(GameState.cardImages.loadCachedBitmap(base, GameState.bitmapOptions), parent);
						} else {
							if(cards[index] < 31)
								item.sprite = new BitmapSprite(faceA.loadBitmap(base, GameState.bitmapOptions), parent);
							else
								item.sprite = new BitmapSprite(faceB.loadBitmap(base, GameState.bitmapOptions), parent);
						}
						item.sprite.setRecycleOnRelease(!backed);
						item.sprite.setAnchor(0.5f, 0.5f);
						item.sprite.setTag(item.slotId);
						slots.put(base, item);
						container.addChild(item.sprite, depthFor(item.slotCount));
						if(!backed)
							if(MahjongView.session != null)
								MahjongView.session.addNumberLabel(item.sprite, code, size, parent);
					}
					item.hidden = true;
					item.state = 0;
					item.slotCount = size;
					item.tileCode = cards[index];
					if(item.sprite.getBitmap() != null) {
						item.sprite.setVisible(false);
						item.sprite.setPosition((int)slotPositions[0][size].x + x, slotPositions[0][size].y);
						item.sprite.setZOrder(depthFor(item.slotCount));
					} else {
						dumpState();
						AppUtils.logError("CardBottom", String.format(Locale.US, "Error Loading Bottom Card: D:%d-%d", cards[index], size));
					}
				}
				break;
			case 2:
				// counts numbers repeated codes so duplicates get keys 0_, 1_ and so on instead of
				// sharing one slot; codes of 69 and above are not counted.
				int[] counts = new int[69];
				for(int k = cardTotal; k <= cardCursor; k++, size++, index++) {
					int count = 0;
					if(cards[index] < 69)
						count = counts[cards[index]]++;
					String bottom = String.format(Locale.US, "hcs%02d.png", cards[index]);
					String name = String.format(Locale.US, "%d_hcs%02d.png", count, cards[index]);
					CardSlot slot = slots.get(name);
					if(slot == null) {
						slot = new CardSlot(this);
						slot.slotCount = size;
						slot.slotId = nextFlowerId(1000);
						slot.sprite = new BitmapSprite(GameState.cardImages.loadCachedBitmap(bottom, GameState.bitmapOptions), parent);
						slot.sprite.setRecycleOnRelease(false);
						slot.sprite.setAnchor(0.5f, 0.5f);
						slot.sprite.setTag(slot.slotId);
						slots.put(name, slot);
						container.addChild(slot.sprite, depthFor(slot.slotCount));
						if(MahjongView.session != null)
							MahjongView.session.addNumberLabel(slot.sprite, cards[index], 17, parent);
					}
					slot.hidden = true;
					slot.state = 0;
					slot.slotCount = size;
					slot.tileCode = cards[index];
					if(slot.sprite.getBitmap() != null) {
						slot.sprite.setVisible(false);
						float offset = 0;
						// The last tile moves 5 further when cardCursor - cardTotal leaves 1
						// modulo 3, the count getCard produces after a draw.
						if(k == cardCursor) {
							if((cardCursor - cardTotal) % 3 == 1) {
								offset += 5;
							}
						}
						// Example with no melds: the third hand tile (k - cardTotal = 2) sits at
						// 35 + 0 + 110 = 145, y 62.
						slot.sprite.setPosition(offset + (firstX + x + ((float)spacing * (k - cardTotal))), rowY);
						slot.sprite.setZOrder(depthFor(slot.slotCount));
					} else {
						dumpState();
						AppUtils.logError("CardBottom", String.format(Locale.US, "Error Loading Bottom Card: E:%d-%d", cards[index], size));
					}
				}
				break;
			default:
				break;
		}

		// Drops every slot not reached this pass and records the highest slotCount kept, the last
		// tile in layout order.
		int last = 0;
		Iterator<String> iter = slots.keySet().iterator();
		while(iter.hasNext()) {
			String name2 = iter.next();
			CardSlot item = slots.get(name2);
			if(item != null) {
				if(!item.hidden && !item.locked) {
					item.sprite.removeFromParent();
					iter.remove();
				} else {
					if(item.slotCount > last)
						last = item.slotCount;
				}
			}
		}

		for(String item : slots.keySet()) {
			CardSlot slot = slots.get(item);
			if(slot == null || slot.sprite == null)
				continue;
			// Blocked hand tiles are greyed only in mode 2, with a zero-saturation matrix that
			// clearBlocked removes.
			if(mode == 2 && slot.state == 0) {
				if(slot.tileCode == blockedTiles[0] || slot.tileCode == blockedTiles[1]) {
					ColorMatrix matrix = new ColorMatrix();
					matrix.setSaturation(0);
					slot.sprite.setColorMatrix(matrix);
				}
			}

			// With highlighting requested while listening, the last tile is handed to the hint and
			// highlighted is cleared; that sprite is not set visible here.
			if(last == slot.slotCount && listening && highlighted && mode == 2) {
				highlighted = false;
				interactor.show(slot.sprite);
			} else {
				slot.sprite.setVisible(true);
			}

			// Pop-in: start at 1.3x and transparent, then scale to 1.0 and fade to 255 together
			// over 300 ms.
			if(forceUpdate) {
				slot.sprite.setScale(1.30f, 1.30f);
				slot.sprite.setAlpha(0, false);
				ArrayList<Behavior> bvs = new ArrayList<Behavior>();
				bvs.add(new PointTween(1.0f, 1.0f, 300));
				bvs.add(new AlphaTween(255, 300, false));
				slot.sprite.addBehavior(new ParallelAction(bvs));
			}
		}

		// extra records the mode of this layout.
		extra = mode;
	}

	/**
	 * Arms the one-shot hint that the next mode 2 verify shows on the last tile while listening.
	 */
	public void setHighlight(boolean hl) {
		highlighted = hl;
	}
	/**
	 * Shows or removes a tile icon at hintPositions[idx], tagged 700 + idx so the hide call can
	 * release it; idx of 4 or more is ignored.
	 */
	public void showHint(boolean toShow, byte idx, int code) {
		if(idx < 4) {
			if(toShow) {
				String sx = String.format(Locale.US, "hcs%02d.png", code);
				BitmapSprite icon = new BitmapSprite(GameState.cardImages.loadCachedBitmap(sx, GameState.bitmapOptions), parent);
				icon.setPosition(hintPositions[idx]);
				icon.setRecycleOnRelease(false);
				icon.setAnchor(0.5f, 0.5f);
				icon.setTag(idx+700);
				container.addChild(icon, 255);
				if(MahjongView.session != null)
					MahjongView.session.addNumberLabel(icon, code, 17, parent);
			} else {
				container.releaseChildByTag(idx+700);
			}
		}
	}
	/**
	 * Shows six icons from cards[0..5] tagged 600 to 605 at depth 255, or releases those tags; the
	 * array must hold at least six codes.
	 */
	public void showFan(boolean toShow, int cards[]) {
		if(toShow) {
			for(int i = 0; i < 6; i++) {
				String sx = String.format(Locale.US, "hcs%02d.png", cards[i]);
				BitmapSprite icon = new BitmapSprite(GameState.cardImages.loadCachedBitmap(sx, GameState.bitmapOptions), parent);
				icon.setPosition(fanPositions[i]);
				icon.setAnchor(0.5f, 0.5f);
				icon.setTag(i+600);
				icon.setRecycleOnRelease(false);
				container.addChild(icon, 255);
				if(MahjongView.session != null)
					MahjongView.session.addNumberLabel(icon, cards[i], 17, parent);
			}
		} else {
			for(int i = 0; i < 6; i++) {
				container.releaseChildByTag(i+600);
			}
		}
	}

	/**
	 * Moves the tiles of a meld from the hand part of cards into the meld part and records its
	 * type in the first free baseMelds entry. Matching tiles are swapped to cards[cardTotal] and
	 * cardTotal advances, so the meld part grows in front of the hand. Returns false when a tile
	 * is missing, all five meld entries are used or the type is unknown; a missing tile leaves
	 * earlier moves in place.
	 */
	@Override
	public boolean addMeld(byte type, int[] tile, boolean play) {
		// Any earlier block ends with a new meld.
		blockedTiles[0] = 0;
		blockedTiles[1] = 0;
		switch(type) {
		case 1:
			int i, j, x, k;
			// Type 1 (logged as Eat) first adds the claimed tile[1] to the hand so all three tiles
			// can be found there.
			cards[cardCursor + 1] = tile[1];
			cardCursor++;
			for(i = 0; i < 3; i++) {
				for(j = cardTotal; j <= cardCursor; j++) {
					if(cards[j] == tile[i]) {
						k = cards[cardTotal];
						cards[cardTotal] = cards[j];
						cards[j] = k;
						cardTotal++;
						break;
					}
				}
				if(j > cardCursor) {
					dumpState();
					AppUtils.logError("CardBottom", "Error: Card Eat no exixst.");
					Assert.assertTrue(true);
					return false;
				}
			}
			for(x = 0; x < 5; x++) {
				if(baseMelds[x] == 0) {
					baseMelds[x] = 1;
					blockedTiles[0] = tile[1];
					blockedTiles[1] = 0;
					
					// Blocks tile[1], plus a second code when tile[1] is two away from another
					// tile and is the highest or lowest of the three. Example: tiles 4, 6, 5 block
					// 6 and 3 because 6 % 10 is above 3; tiles 14, 12, 13 block 12 and 15 because
					// 2 is below 7.
					byte mz0 = (byte)Math.abs(tile[1] - tile[0]);
					byte mz1 = (byte)Math.abs(tile[1] - tile[2]);
					if(mz0 == 2 || mz1 == 2)
					{
						if(tile[1] > tile[0] && tile[1] > tile[2])
						{
							if((tile[1] % 10) > 3)
								blockedTiles[1] = tile[1] - 3;
						}
						else if(tile[1] < tile[0] && tile[1] < tile[2])
						{
							if((tile[1] % 10) < 7)
								blockedTiles[1] = tile[1] + 3;
						}
					}
					// With only two hand tiles left nothing is blocked.
					if(cardCursor - cardTotal == 1) {
						blockedTiles[0] = 0;
						blockedTiles[1] = 0;
					}
					return true;
				}
			}
			break;
		case 2:
			// Type 2 (logged as Pon) adds tile[0] and moves three copies of it.
			cards[cardCursor + 1] = tile[0];
			cardCursor++;
			for(i = 0; i < 3; i++) {
				for(j = cardTotal; j <= cardCursor; j++) {
					if(cards[j] == tile[0]) {
						k = cards[cardTotal];
						cards[cardTotal] = cards[j];
						cards[j] = k;
						cardTotal++;
						break;
					}
				}
				if(j > cardCursor) {
					dumpState();
					AppUtils.logError("CardBottom", "Error: Card Pon no exixst.");
					Assert.assertTrue(true);
					return false;
				}
			}
			for(x = 0; x < 5; x++) {
				if(baseMelds[x] == 0) {
					baseMelds[x] = 2;
					blockedTiles[0] = tile[0];
					blockedTiles[1] = 0;
					if(cardCursor - cardTotal == 1) {
						blockedTiles[0] = 0;
						blockedTiles[1] = 0;
					}
					return true;
				}
			}
			break;
		case 3:
			// Type 3 (logged as Gang); with play false tile[0] is expected to be in the hand
			// already.
			if(play) {
				cards[cardCursor + 1] = tile[0];
				cardCursor++;
			}
			byte tries = 0;
			// own is the cards index where each meld starts, beginning at 1 and stepping 3 or 4 by
			// type, so a type 2 meld whose first tile is tile[0] can be upgraded in place.
			int own = 1;
			for(i = 0; i < 5; i++) {
				switch(baseMelds[i]) {
				case 1:
					own += 3;
					break;
				case 2:
					if(cards[own] == tile[0]) {
						baseMelds[i] = 3;
						// Shifts cards[own+3 .. j-1] up by one over the hand copy at j, leaving
						// cards[own+3] holding the meld tile as its fourth copy; cardTotal then
						// moves past the insert.
						for(j = cardTotal; j <= cardCursor; j++) {
							if(cards[j] == tile[0]) {
								for(k = j; k >= own + 3; k--) {
									cards[k] = cards[k - 1];
								}
								break;
							}
						}
						++cardTotal;
						return true;
					}
					own += 3;
					break;
				case 3:
					own += 4;
					break;
				case 4:
					own += 4;
					break;
				default:
					// An empty entry ends the scan.
					i = 5;
					break;
				}
			}
			// With no type 2 meld to upgrade, four copies move from the hand into a new type 3
			// meld.
			for(tries = 0, i = 0; i < 4; i++) {
				for(j = cardTotal; j <= cardCursor; j++) {
					if(cards[j] == tile[0]) {
						k = cards[cardTotal];
						cards[cardTotal] = cards[j];
						cards[j] = k;
						cardTotal++;
						tries++;
						break;
					}
				}
				if(j > cardCursor) {
					dumpState();
					AppUtils.logError("CardBottom", "Error: Card Gang no exixst.");
					Assert.assertTrue(true);
					return false;
				}
			}
			if(tries == 4) {
				for(j = 0; j < 5; j++) {
					if(baseMelds[j] == 0) {
						baseMelds[j] = 3;
						return true;
					}
				}
			}
			break;
		case 4:
			// Type 4 (logged as AnGang) strips 100 from the code, writing back into the caller's
			// array, then moves four copies into the meld part.
			if(tile[0] > 100)
				tile[0] -= 100;
			for(i = 0; i < 4; i++) {
				for(j = cardTotal; j <= cardCursor; j++) {
					if(cards[j] == tile[0]) {
						k = cards[cardTotal];
						cards[cardTotal] = cards[j];
						cards[j] = k;
						cardTotal++;
						break;
					}
				}
				if(j > cardCursor) {
					dumpState();
					AppUtils.logError("CardBottom", "Error: Card AnGang no exixst.");
					Assert.assertTrue(true);
					return false;
				}
			}
			for(j = 0; j < 5; j++) {
				if(baseMelds[j] == 0) {
					baseMelds[j] = 4;
					return true;
				}
			}
			break;
		}
		return false;
	}
	
	/**
	 * Replaces the last occurrence of nibu in the hand with nart, searching down from cardCursor;
	 * logs and returns false when it is absent.
	 */
	public boolean replaceCard(int nibu, int nart) {
		for(int i = cardCursor; i >= cardTotal; i--) {
			if(cards[i] == nibu) {
				cards[i] = nart;
				return true;
			}
		}
		AppUtils.logError("CardBottom", String.format(Locale.US, "Replace Card error : %02d -> %02d", nibu, nart));
		Assert.assertTrue(true);
		return false;
	}

	/**
	 * Only logs an error; tiles reach this view through getCard.
	 */
	@Override
	public void drawCard() {
		AppUtils.logError("CardBottom", "Should No Call this: CardBootom GetCard");
		Assert.assertTrue(true);
	}

	/**
	 * Plays the hand tile at layout position value directly, without raising it first; ignored
	 * while input is off or listening.
	 */
	public synchronized void selectIndex(int value) {
		interactor.hide();
		if(!enabled || listening)
			return;
		for(String item : slots.keySet()) {
			CardSlot slot = slots.get(item);
			if(slot.state == 0 && slot.slotCount == value) {
				BitmapSprite sprite = slot.sprite;
				if(sprite == null)
					continue;

				slot.active = false;
				slot.locked = true;
				sendPlay(sprite, slot.tileCode);
				break;
			}
		}
	}

	/**
	 * Turning on builds the fire sprite tagged 800 at depth 148 with eight children spaced 160
	 * apart that share its bitmap, only the parent being set to recycle it. Turning off removes
	 * the sprite. Animations are skipped in instant mode.
	 */
	public void setListening(boolean on) {
		listening = on;
		if(!on) {
			if(listenIcon != null) {
				listenIcon.removeFromParent();
				listenIcon = null;
			}
		} else {
			BitmapSprite fire = new BitmapSprite(faceA.loadBitmap("listenfire.png", GameState.bitmapOptions), parent);
			fire.setRecycleOnRelease(true);
			fire.setPosition(0, 60);
			fire.setAlpha(180, false);
			fire.setAnchor(0.5f, 0.5f);
			fire.setScale(1.0f, 1.5f);
			fire.setTag(800L);
			listenIcon = fire;
			if(!GameState.instantMode) {
				ArrayList<Behavior> list = new ArrayList<Behavior>();
				// Loops a move to x 70 and back to x 0 at y 80, 900 ms each.
				list.add(new MoveTween(70, 80, 900));
				list.add(new MoveTween(0, 80, 900));
				SequenceAction seq = new SequenceAction(list);
				RepeatAction repeat = new RepeatAction(seq, -1);
				fire.addBehavior(repeat);
			}
			container.addChild(fire, 148);
			for(int i = 0; i < 8; i++) {
				BitmapSprite child = new BitmapSprite(fire.getBitmap(), parent);
				child.setPosition((i+1) * 160, 60);
				child.setAlpha(180, false);
				child.setAnchor(0.5f, 0.5f);
				child.setRecycleOnRelease(false);
				if(!GameState.instantMode) {
					ArrayList<Behavior> list = new ArrayList<Behavior>();
					// Each child tweens its second scale component to a random value below 2 and
					// back, with random durations from 100 to 1099 ms.
					list.add(new PointTween(1.0f, 1.0f+GameState.random.nextFloat(), (int)(GameState.random.nextFloat()*1000)+100));
					list.add(new PointTween(1.0f, 1.0f, (int)(GameState.random.nextFloat()*1000)+100));
					SequenceAction seqzz = new SequenceAction(list);
					child.addBehavior(new RepeatAction(seqzz, -1));
				}
				fire.addChild(child);
			}
		}
	}

	/**
	 * Appends a drawn tile after cardCursor and remembers it as lastCard. Refuses codes that
	 * GameState.isValidTile rejects and any draw once cardCursor is above 22; with play true an
	 * unexpected count is only logged. Example: cardCursor 22 accepts into entry 23, cardCursor 23
	 * refuses.
	 */
	public boolean getCard(int code, boolean play) {
		boolean valid = true;
		if(play && (cardCursor - cardTotal) % 3 != 0) {
			AppUtils.logError("CardBottom", String.format(Locale.US, "Error Get Card:%d [%d-%d]", code, cardCursor, cardTotal));
		}
		if(cardCursor > 22 || !GameState.isValidTile(code)) {
			AppUtils.logError("CardBottom", String.format(Locale.US, "Error: Bottom GetCard Error!! > %d:%d", code, cardCursor));
			valid = false;
		} else {
			lastCard = code;
			cards[cardCursor + 1] = code;
			cardCursor++;
		}
		return valid;

	}

	/**
	 * Position of the first hand slot holding code, or always (910, 62) from row 1 while
	 * listening; (0, 0) when nothing matches.
	 */
	public synchronized Point getCardPosition(int code) {
		if(!listening) {
			for(String item : slots.keySet()) {
				CardSlot slot = slots.get(item);
				if(slot.state == 0 && slot.tileCode == code) {
					return slot.sprite.getPosition();
				}
			}
		} else {
			return new Point(slotPositions[1][16].x, slotPositions[1][16].y);
		}
		return new Point(0, 0);
	}

	/**
	 * Only logs an error; removal goes through putCard(int, boolean).
	 */
	@Override
	public void putCard() {
		AppUtils.logError("CardBottom", "Should No Call this: CardBottom PutCard");
		Assert.assertTrue(true);		
	}

	/**
	 * Toggles input and, either way, drops the enlarged copy, clears the cursor and hides the 9004
	 * icon; the raised tile itself is not lowered here.
	 */
	public synchronized void setEnabled(boolean on) {
		enabled = on;
		if(selectedSprite != null) {
			selectedSprite.removeFromParent();
			selectedSprite = null;
		}
		selectedIndex = -1;

		BitmapSprite icon = (BitmapSprite)container.findChildByTag(9004L);
		if(icon != null)
			icon.setVisible(false);
	}
	/**
	 * Removes the first occurrence of code from the hand by shifting later cards left and zeroing
	 * the freed last entry. With play true a count not at 1 modulo 3 is logged but the removal
	 * still happens. Codes below 61 also end blocking. Returns false if the code is absent.
	 */
	public boolean putCard(int code, boolean play) {
		if(play && (cardCursor - cardTotal) % 3 != 1) {
			AppUtils.logError("CardBottom", String.format(Locale.US, "Error Put Card:%d [%d-%d]", code, cardCursor, cardTotal));
		}
		int j;
		for(j = cardTotal; j <= cardCursor; j++) {
			if(cards[j] == code) break;
		}
		if(j <= cardCursor) {
			while(j < cardCursor) {
				cards[j] = cards[j + 1];
				j++;
			}
			cards[j] = 0;
			cardCursor--;
			lastCard = 0;
			if(code < 61)
				clearBlocked();
			return true;
		}
		AppUtils.logError("CardBottom", String.format(Locale.US, "Error Put Card(no found):%d", code));
		dumpState();
		Assert.assertTrue(true);
		return false;
	}

	/**
	 * Sorts the hand ascending in place; zeros become 100 first so they sort after tiles below
	 * 100, then are restored. The loop swaps whenever cards[j] < cards[k] over every pair;
	 * example: 3, 1, 2 becomes 1, 3, 2 at j = 1 and 1, 2, 3 at j = 2.
	 */
	public void sortCards() {
		int j, k, l;
		for(j = cardTotal; j <= cardCursor; j++)
			if(cards[j] == 0) cards[j] = 100;
		for(j = cardTotal; j <= cardCursor; j++) {
			for(k = cardTotal; k <= cardCursor; k++) {
				if(cards[j] < cards[k]) {
					l = cards[j];
					cards[j] = cards[k];
					cards[k] = l;
				}
			}
		}
		for(j = cardTotal; j <= cardCursor; j++)
			if(cards[j] == 100) cards[j] = 0;
	}

	/**
	 * Does nothing for this view.
	 */
	@Override
	public void animateSlots(boolean collapse) {
	}

	/**
	 * Moves a keyboard cursor over the hand, raising the tile under it, and returns true when the
	 * key was handled. The first scan finds the raised slot and the lowest and highest slotCount
	 * among unblocked hand tiles; with none, minimum stays 255, maximum -1 and first stays true.
	 */
	public synchronized boolean selectDirection(int direction) {
		interactor.hide();
		if(!enabled || listening)
			return false;
		boolean hit2 = false;
		CardSlot active = null;
		int maximum = -1;
		int minimum = 255;
		boolean first = true;

		for(String item : slots.keySet()) {
			CardSlot slot = slots.get(item);
			if(slot.active)
				active = slot;
			if(slot.state != 0) continue;
			if(blockedTiles[0] == slot.tileCode || blockedTiles[1] == slot.tileCode) {
				continue;
			}

			if(slot.slotCount > maximum)
				maximum = slot.slotCount;
			if(slot.slotCount < minimum)
				minimum = slot.slotCount;
			first = false;
		}
		switch(direction) {
			// Down lowers the raised tile over 200 ms and drops the cursor.
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_S:
				if(selectedSprite != null) {
					selectedSprite.removeFromParent();
					selectedSprite = null;
				}
				selectedIndex = -1;
				if(active != null) {
					active.active = false;
					BitmapSprite lowered = active.sprite;
					if(lowered != null) {
						if(GameState.instantMode) {
							lowered.setPosition(lowered.getX(), 62);
						} else {
							lowered.addBehavior(new MoveTween(lowered.getX(), 62, 200));
						}
					}
				}
				return true;
			// Right steps forward and wraps: with slots 6 to 10, cursor 10 becomes 11, past the
			// maximum, so 6.
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_D:
				if(selectedIndex == -1) {
					selectedIndex = minimum;
				} else {
					selectedIndex++;
					if(selectedIndex > maximum)
						selectedIndex = minimum;
				}
				break;
			// Left mirrors it, wrapping to the highest slot.
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_A:
				if(selectedIndex == -1) {
					selectedIndex = maximum;
				} else {
					selectedIndex--;
					if(selectedIndex < minimum)
						selectedIndex = maximum;
				}
				break;
			// These keys report true even when no tile is raised.
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_W:
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				hit2 = true;
				break;
			default:
				return false;
		}
		// confirm: play the currently raised card
		if(hit2) {
			if(active != null) {
				active.locked = true;
				sendPlay(active.sprite, active.tileCode);
			}
			return true;
		}
		// Finds the hand slot at the cursor; if no slot has that slotCount, nothing moves and
		// false is returned.
		Iterator<String> iter = slots.keySet().iterator();
		while(iter.hasNext()) {
			String item = iter.next();
			CardSlot slot = slots.get(item);
			if(slot.state != 0 || slot.slotCount != selectedIndex) continue;
			// Steps once more in the key's direction, with the same wrap as above, and restarts
			// the search from the first key.
			if((!first && blockedTiles[0] == slot.tileCode) ||
					blockedTiles[1] == slot.tileCode) {
				switch(direction) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
					case KeyEvent.KEYCODE_A:
						selectedIndex--;
						if(selectedIndex < minimum)
							selectedIndex = maximum;
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
					case KeyEvent.KEYCODE_D:
						selectedIndex++;
						if(selectedIndex > maximum)
							selectedIndex = minimum;
						break;
				}
				// blocked tile: search again for the next index
				iter = slots.keySet().iterator();
				continue;
			}
			// Lowers the previously raised tile before raising the new one to 82.
			if(active != null) {
				active.active = false;
				BitmapSprite oldSprite = active.sprite;
				if(oldSprite != null) {
					if(GameState.instantMode) {
						oldSprite.setPosition(oldSprite.getX(), 62);
					} else {
						oldSprite.addBehavior(new MoveTween(oldSprite.getX(), 62, 200));
					}
				}
			}
			if(selectedSprite != null) {
				selectedSprite.removeFromParent();
				selectedSprite = null;
			}
			BitmapSprite sprite = slot.sprite;
			
			if(sprite != null) {
				if(GameState.instantMode) {
					sprite.setPosition(sprite.getX(), 82);
				} else {
					sprite.addBehavior(new MoveTween(sprite.getX(), 82, 200));
				}
			}
			slot.active = true;
			// The 9004 icon follows the raised tile.
			BitmapSprite icon = (BitmapSprite)container.findChildByTag(9004L);
			if(icon != null) {
				icon.setPosition(sprite.getPosition());
				icon.setVisible(true);
			}
			
			// The copy sits at the tile's current y plus 140; unlike pickCard it gets no number
			// label.
			BitmapSprite shadow = new BitmapSprite(slot.sprite.getBitmap(), parent);
			shadow.setScale(1.5f, 1.5f);
			shadow.setPosition(sprite.getX(), sprite.getY() + selectOffsetY);
			shadow.setAnchor(0.5f, 0.5f);
			shadow.setRecycleOnRelease(false);
			shadow.setTag(500L);
			container.addChild(shadow, 255);
			selectedSprite = shadow;
			selectedIndex = slot.slotCount;
			return true;
		}
		return false;
	}

	/**
	 * Only hides the hint.
	 */
	public void tick() {
		interactor.hide();
	}

	/**
	 * Ends input and picks the tile to play for the player: the raised tile, or lastCard while
	 * listening; if that is 0 or blocked, the highest-indexed unblocked hand card. Every slot is
	 * then lowered to rowY with tweens stopped, and lastPosition comes from a slot holding the
	 * chosen code. Falls back to cards[cardCursor] when still 0; no message is sent here.
	 */
	public synchronized int takeCard() {
		setEnabled(false);
		if(selectedSprite != null) {
			selectedSprite.removeFromParent();
			selectedSprite = null;
		}
		selectedIndex = -1;
		int code = 0;
		if(!listening) {
			for(String item : slots.keySet()) {
				CardSlot slot = slots.get(item);
				if(slot.active) {
					code = slot.tileCode;
					if(code == blockedTiles[0] || code == blockedTiles[1]) {
						slot.active = false;
						code = 0;
					}
					break;
				}
			}
		} else {
			code = lastCard;
		}

		if(code == 0 || code == blockedTiles[0] || code == blockedTiles[1]) {
			for(int i = cardCursor; i >= cardTotal; i--) {
				if(blockedTiles[0] == cards[i] || blockedTiles[1] == cards[i])
					continue;
				code = cards[i];
				break;
			}
		}
		for(String item : slots.keySet()) {
			CardSlot slot = slots.get(item);
			slot.active = false;
			slot.sprite.removeBehaviors();
			slot.sprite.setPosition(slot.sprite.getX(), rowY);
			if(slot.tileCode == code) {
				lastPosition.set((int)slot.sprite.getX(), (int)slot.sprite.getY());
			}
		}
		return code == 0 ? cards[cardCursor] : code;
	}

	/**
	 * Returns a copy so callers cannot move the stored point.
	 */
	public synchronized Point getLastPosition() {
		return new Point(lastPosition.x, lastPosition.y);
	}

	/**
	 * Removes the played tile and closes the gap: the first locked hand slot is taken out and its
	 * x at y 62 becomes the target, then each following slot in slotCount order moves to where the
	 * one before it stood. The chain stops at the first missing slotCount, and blocking ends here
	 * too.
	 */
	public synchronized void finishTurn() {
		pickCard(new Point(0, 0), true, null);
		if((cardCursor - cardTotal) % 3 == 2) {
			dumpState();
			AppUtils.logError("CardBottom", String.format(Locale.US, "CardCheck: Bottom Card Count Error Found [%d-%d]", cardCursor, cardTotal));
		}
		if(selectedSprite != null) {
			selectedSprite.removeFromParent();
			selectedSprite = null;
		}
		selectedIndex = -1;
		int start = 0;
		Point point = new Point();

		// Removing from slots inside the loop is followed at once by break, so the iterator is not
		// advanced after the change.
		for(String item : slots.keySet()) {
			CardSlot slot = slots.get(item);
			if(slot.state == 0 && slot.locked) {
				start = slot.slotCount + 1;
				point.set((int)slot.sprite.getX(), 62);
				slot.sprite.removeFromParent();
				slots.remove(item);
				break;
			}
		}
		clearBlocked();

		List<CardSlot> list = new LinkedList<CardSlot>();
		// Collects hand slots at start, start + 1 and so on until one is missing.
		for( ; ; start++) {
			boolean found = false;
			for(String item : slots.keySet()) {
				CardSlot slot = slots.get(item);
				if(slot.state != 0 || slot.slotCount != start) continue;
				list.add(slot);
				found = true;
				break;
			}
			if(!found)
				break;
		}

		int j = 0;
		boolean check = true;
		Iterator<CardSlot> iter = list.iterator();
		Point oldPos;

		while(iter.hasNext()) {
			CardSlot slot = iter.next();
			CallbackAction callback = null;
			// Only the first moved tile gets the NoOpListener callback.
			if(check) {
				check = false;
				callback = new CallbackAction(new NoOpListener(this));
			}
			// Instant mode jumps each tile and posts delayTask 300 ms later, once per tile.
			if(GameState.instantMode)  {
				oldPos = new Point(point);
				point.set((int)slot.sprite.getX(), (int)slot.sprite.getY());
				slot.sprite.setPosition(oldPos);
				handler.postDelayed(delayTask, 300);
			} else {
				// Per tile: wait 400 ms, move in 70 ms, then a delay of 40 ms per earlier tile;
				// the last tile adds 100 ms and fires DelayedRestartListener. Example with five
				// tiles: the last waits 160 + 100 ms after its move.
				ArrayList<Behavior> list1 = new ArrayList<Behavior>();
				list1.add(new DelayTween(400));
				list1.add(new MoveTween(point, 70));
				if(callback != null)
					list1.add(callback);
				list1.add(new DelayTween(j++ * 40));
				if(!iter.hasNext()) {
					list1.add(new DelayTween(100));
					list1.add(new CallbackAction(new DelayedRestartListener(this)));
				}
				// The next tile's target is this tile's position before it moves, since the tween
				// is only queued here.
				point.set((int)slot.sprite.getX(), (int)slot.sprite.getY());

				slot.sprite.addBehavior(new SequenceAction(list1));
			}
		}
	}

	/**
	 * Runnable that finishTurn posts through handler in instant mode.
	 */
	Runnable delayTask = new DeferredRunnable(this);
}
