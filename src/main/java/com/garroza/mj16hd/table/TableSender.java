/*
 * Builds and animates the overlays drawn for the four seats: turn arrows, put-card frames holding
 * a tile face, speech bubbles, action tags, listen tags, computer icons and a no-signal sign, all
 * hung under the root sprite given to the constructor. The constructor loads three image packs,
 * creates the fixed sprites, and starts two self-reposting runnables on the handler: a 300 ms
 * heartbeat that steps the current arrow and a 250 ms blink that flips computer icons. Public
 * setters attach tween sequences whose CallbackAction listeners finish the work later. The
 * runnables and the cleanup and hide listeners take the renderer's lock before touching the scene.
 * Seats are numbered 0 to 3, and 99 marks no seat.
 */
package com.garroza.mj16hd.table;

import android.graphics.Point;
import android.os.Handler;

import com.garroza.mahjong.R;

import app.imageloader.PackedImageLoader;
import app.ui.GameState;
import app.ui2.AlphaTween;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.CallbackAction;
import app.ui2.CircleTween;
import app.ui2.DelayTween;
import app.ui2.GlSurfaceRenderer;
import app.ui2.MoveTween;
import app.ui2.ParallelAction;
import app.ui2.PointTween;
import app.ui2.RepeatAction;
import app.ui2.SequenceAction;
import app.ui2.TextSprite;
import app.ui2.TextureCache;

import java.util.ArrayList;
import java.util.Locale;

public class TableSender {
	/**
	 * Centres of each seat's three arrow frames, indexed by seat 0 to 3.
	 */
	private final Point arrowPositions[] = {
			new Point(480, 155), // up
			new Point(773, 373), // right
			new Point(480, 466), // down
			new Point(187, 373), // left
	};

	/**
	 * Default start point of each seat's put card, used when showPutCard is given a start position
	 * of (0, 0).
	 */
	private final Point putPositions[] = {
			new Point(480, 91), // up
			new Point(783, 433), // right
			new Point(480, 500), // down
			new Point(178, 433), // left
	};

	/**
	 * Where each seat's put card comes to rest. Simple mode places it here directly; otherwise a
	 * 200 ms move carries it here.
	 */
	private final Point pileTargets[] = {
			new Point(480, 270), // up
			new Point(685, 373), // right
			new Point(480, 373), // down
			new Point(272, 373), // left
	};

	/**
	 * Centres of each seat's two computer icon sprites.
	 */
	private final Point seatPositions[] = {
			new Point(554, 142), // up
			new Point(935, 301), // right
			new Point(618, 497), // down
			new Point(22, 301), // left
	};

	/**
	 * Centres of each seat's action tag; the full animation shakes the tag 8 units either side of
	 * this x.
	 */
	private final Point flowerPositions[] = {
			new Point(281, 208), // up
			new Point(773, 467), // right
			new Point(609, 467), // down
			new Point(188, 467), // left
	};

	/**
	 * Position of the tile sprite within a put-card frame, because the tile is added as a child of
	 * that frame.
	 */
	private final Point tileOffset = new Point(60, 71);

	/**
	 * Point the no-signal sprite is reset to each time it is shown.
	 */
	private final Point noSignalPos = new Point(160, 220);

	/**
	 * Centres of each seat's listen tag.
	 */
	private final Point listenPositions[] = {
			new Point(619, 142), // up
			new Point(928, 237), // right
			new Point(560, 505), // down
			new Point(27, 237), // left
	};

	/**
	 * Centres of each seat's speech bubble.
	 */
	private final Point sayPositions[] = {
			new Point(480, 175), // up
			new Point(620, 430), // right
			new Point(480, 500), // down
			new Point(340, 430), // left
	};

	/**
	 * Position of the text within each bubble; the text is a child of the bubble, so these values
	 * are relative to it.
	 */
	private final Point textPositions[] = {
			new Point(165, 28), // up
			new Point(170, 14), // right
			new Point(165, 15), // down
			new Point(170, 14), // left
	};

	/**
	 * Layer passed to addChild for each seat's listen tag; seat 2's value of 7 sits one above the
	 * 6 that its computer icons use.
	 */
	private final int listenLayers[] = {
		253, // up
		254, // right
		7, // down
		256, // left
	};

	private BitmapSprite rootLayer = null;
	private BitmapSprite noSignalSprite = null;

	/**
	 * Seat whose arrow is animating. Values above 3 mean none, and stepArrows skips them.
	 */
	private int arrowIndex;
	/**
	 * Seat whose put card is current; showPutCard fades this one out when the seat changes.
	 */
	private int putIndex;

	/**
	 * Package-visible so that ArrowListener can hide a seat's frames by index.
	 */
	ArrowSet arrows[] = new ArrowSet[4];
	/**
	 * One reusable frame per seat; PulseListener and PutCardListener reach it through the index
	 * stored in user data.
	 */
	BitmapSprite putCards[] = new BitmapSprite[4];
	/**
	 * Each seat starts with null sprites, which exist only after setComputerShown turns that seat
	 * on.
	 */
	private ComputerSeat computers[] = new ComputerSeat[4];

	/**
	 * Runs the heartbeat and blink runnables, which read it back through their owner.
	 */
	Handler handler = null;

	// Resources
	private PackedImageLoader miscLoader = null;
	/**
	 * Supplies the no-signal, action tag, flower tag and listen tag images.
	 */
	private PackedImageLoader resourceLoader = null;
	/**
	 * Supplies the tile faces, which are read through loadCachedBitmap.
	 */
	private PackedImageLoader cardsLoader = null;

	private TextureCache textureCache = null;

	/**
	 * The renderer's lock, shared so that the runnables and cleanup listeners change the scene
	 * only while holding it.
	 */
	Object lock = null;

	//
	//***************************************************************** Construction
	//
	public TableSender(Handler xiHandler, BitmapSprite xoRoot, GlSurfaceRenderer renderer)
	{
		// The root must be set before buildSprites, which hangs every fixed sprite under it.
		rootLayer = xoRoot;

		textureCache = renderer.getPipeline();

		handler = xiHandler;

		lock = renderer.getLock();

		// Three packs are loaded: misc.pkg from the assets, the raw misc resource, and cards.pkg.
		// Each must be loaded before buildSprites or the show methods draw from it.
		miscLoader = new PackedImageLoader(R.drawable.empty);
		miscLoader.loadFromAsset("misc.pkg");

		resourceLoader = new PackedImageLoader(R.drawable.empty);
		resourceLoader.loadFromResource(R.raw.misc);

		cardsLoader = new PackedImageLoader(R.drawable.empty);
		cardsLoader.loadFromAsset("cards.pkg");

		// Runs last because it needs the loaders, texture cache and handler set above.
		buildSprites();
	}

	/**
	 * Creates every sprite that lasts for the whole table, all hidden: 12 arrow frames, four
	 * bubbles, four put-card frames and the no-signal sign. It then starts the two timers.
	 */
	private void buildSprites()
	{
		// 99 means no seat is selected
		arrowIndex = 99;
		for (int i = 0; i < 4; ++i)
		{
			arrows[i] = new ArrowSet(this);
			computers[i] = new ComputerSeat(this);
		}

		arrows[0].frame = 0;
		// Arrow tags are 80 + 3 × seat + frame, so seat 0 uses 80 to 82 and seat 3 uses 89 to 91.
		for (int i = 0; i < 3; ++i)
		{
			final String arrowFile = String.format(Locale.US, "arrowself%d.png", i + 1);
			arrows[0].sprites[i] = new BitmapSprite(miscLoader.loadBitmap(arrowFile, GameState.bitmapOptions), this.textureCache);
			arrows[0].sprites[i].setVisible(false);
			arrows[0].sprites[i].setAnchor(0.5f, 0.5f);
			arrows[0].sprites[i].setPosition(arrowPositions[0]);
			arrows[0].sprites[i].setTag(80 + i);
			arrows[0].sprites[i].setRecycleOnRelease(true);

			rootLayer.addChild(arrows[0].sprites[i], 253);
		}

		arrows[1].frame = 0;
		for (int i = 0; i < 3; ++i)
		{
			final String arrowFile = String.format(Locale.US, "arrowside%d.png", i + 1);
			arrows[1].sprites[i] = new BitmapSprite(miscLoader.loadBitmap(arrowFile, GameState.bitmapOptions), this.textureCache);
			arrows[1].sprites[i].setVisible(false);
			arrows[1].sprites[i].setAnchor(0.5f, 0.5f);
			arrows[1].sprites[i].setPosition(arrowPositions[1]);
			arrows[1].sprites[i].setTag(83 + i);
			arrows[1].sprites[i].setRecycleOnRelease(true);

			rootLayer.addChild(arrows[1].sprites[i], 253);
		}

		arrows[2].frame = 0;
		for (int i = 0; i < 3; ++i)
		{
			final String arrowFile = String.format(Locale.US, "arrowup%d.png", i + 1);
			arrows[2].sprites[i] = new BitmapSprite(miscLoader.loadBitmap(arrowFile, GameState.bitmapOptions), this.textureCache);
			arrows[2].sprites[i].setVisible(false);
			arrows[2].sprites[i].setAnchor(0.5f, 0.5f);
			arrows[2].sprites[i].setPosition(arrowPositions[2]);
			arrows[2].sprites[i].setTag(86 + i);
			arrows[2].sprites[i].setRecycleOnRelease(true);

			rootLayer.addChild(arrows[2].sprites[i], 253);
		}


		arrows[3].frame = 0;
		for (int i = 0; i < 3; ++i)
		{
			// Seat 3 reuses seat 1's side images and flips them horizontally with an x scale of
			// -1.
			final String arrowFile = String.format(Locale.US, "arrowside%d.png", i + 1);
			arrows[3].sprites[i] = new BitmapSprite(miscLoader.loadBitmap(arrowFile, GameState.bitmapOptions), this.textureCache);
			arrows[3].sprites[i].setVisible(false);
			arrows[3].sprites[i].setAnchor(0.5f, 0.5f);
			arrows[3].sprites[i].setPosition(arrowPositions[3]);
			arrows[3].sprites[i].setTag(89 + i);
			arrows[3].sprites[i].setRecycleOnRelease(true);
			arrows[3].sprites[i].setScale(-1.0f, 1.0f);

			rootLayer.addChild(arrows[3].sprites[i], 253);
		}

		// The heartbeat field is already set here, because Java runs field initializers before the
		// constructor body, even those written below this method.
		handler.postDelayed(heartbeat, 300);

		// putIndex starts out of range, so the first showPutCard call has no old card to fade.
		putIndex = 99;
		for (int i = 0; i < 4; ++i)
		{
			final String sayFile = String.format(Locale.US, "say%d.png", i);
			sayBubbles[i] = new BitmapSprite(miscLoader.loadBitmap(sayFile, GameState.bitmapOptions), this.textureCache);
			sayBubbles[i].setVisible(false);
			sayBubbles[i].setScale(1.5f, 1.5f);
			sayBubbles[i].setAnchor(0.5f, 0.5f);
			sayBubbles[i].setPosition(sayPositions[i]);
			// Bubble tags are 4 to 7. The text child in showSay also uses tag 4, but it is looked
			// up only within its own bubble.
			sayBubbles[i].setTag(4 + i);
			sayBubbles[i].setRecycleOnRelease(true);

			rootLayer.addChild(sayBubbles[i], 255);

			// All four frames share the putcardframe image; the tile face is added later as a
			// child.
			putCards[i] = new BitmapSprite(miscLoader.loadBitmap("putcardframe.png", GameState.bitmapOptions), this.textureCache);
			putCards[i].setVisible(false);
			putCards[i].setAnchor(0.5f, 0.5f);
			putCards[i].setTag(50 + i);
			putCards[i].setRecycleOnRelease(true);

			rootLayer.addChild(putCards[i], 253);
		}

		// No Signal
		noSignalSprite = new BitmapSprite(resourceLoader.loadBitmap("nosignal.png", GameState.bitmapOptions), this.textureCache);
		noSignalSprite.setPosition(noSignalPos);
		noSignalSprite.setVisible(false);
		// Alpha starts at 0, so setNoSignal decides how the sign appears.
		noSignalSprite.setAlpha(0, false);
		noSignalSprite.setRecycleOnRelease(true);
		noSignalSprite.setTag(92L);
		noSignalSprite.setAnchor(0.5f, 0.5f);

		rootLayer.addChild(noSignalSprite, 602);

		// Blinking starts after 500 ms; after that, BlinkRunnable repeats every 250 ms.
		handler.postDelayed(blink, 500);
	}

	/**
	 * Called under the lock every 250 ms. Each seat that is on toggles its frame between 0 and 1
	 * and shows only the matching sprite, so an icon completes a full cycle every 500 ms.
	 */
	final void blinkComputers()
	{
		for (int i = 0; i < 4; ++i)
		{
			// Seats that are off are skipped, since their sprites may not exist yet.
			if (computers[i].on)
			{
				computers[i].frame += 1;
				computers[i].frame = computers[i].frame % 2;
				computers[i].sprites[0].setVisible(computers[i].frame == 0);
				computers[i].sprites[1].setVisible(computers[i].frame == 1);
			}
		}

	}

	/**
	 * Called under the lock every 300 ms. It advances the current seat's counter through 0 to 4
	 * and shows the one frame sprite that the table picks.
	 */
	final void stepArrows()
	{
		if (arrowIndex <= 3)
		{
			// Counter values 1, 2, 3, 4, 0 show sprites 1, 2, 1, 0, 0, so the arrow grows and
			// shrinks over 1500 ms, with sprite 0 held for two steps.
			int frames[] = {0, 1, 2, 1, 0};

			arrows[arrowIndex].frame += 1;
			arrows[arrowIndex].frame %= 5;

			for (int i = 0; i < 3; ++i)
				arrows[arrowIndex].sprites[i].setVisible((i == frames[arrows[arrowIndex].frame]));
		}
	}

	/**
	 * Created once and reused, so that hideAll can cancel it by identity with removeCallbacks.
	 */
	private Runnable heartbeat = new HeartbeatRunnable(this);

	private Runnable blink = new BlinkRunnable(this);

	/**
	 * Stops both repeating runnables so that no further arrow steps or blinks are posted, then
	 * hides the four bubbles and the four put cards.
	 */
	public void hideAll()
	{
		handler.removeCallbacks(heartbeat);
		handler.removeCallbacks(blink);

		sayBubbles[0].setVisible(false);
		sayBubbles[1].setVisible(false);
		sayBubbles[2].setVisible(false);
		sayBubbles[3].setVisible(false);

		putCards[0].setVisible(false);
		putCards[1].setVisible(false);
		putCards[2].setVisible(false);
		putCards[3].setVisible(false);
	}

	/**
	 * Switches the animated arrow to another seat. In simple mode the old seat's frames vanish at
	 * once; otherwise each frame fades to alpha 0 over 1000 ms, and ArrowListener then hides it.
	 * Passing the current index does nothing, and a value above 3 stops the arrows.
	 */
	public void setArrowIndex(int index)
	{
		if (index != arrowIndex)
		{
			int oldIndex = arrowIndex;

			arrowIndex = index;

			if (oldIndex < 4)
			{
				if (GameState.simpleMode)
				{
					for (int i = 0; i < 3; ++i)
					{
						arrows[oldIndex].sprites[i].removeBehaviors();
						arrows[oldIndex].sprites[i].setVisible(false);
					}
				}
				else
				{
					for (int i = 0; i < 3; ++i)
					{
						ArrayList<Behavior> appear = new ArrayList<Behavior>();

						appear.add(new AlphaTween(0, 1000, false));
						appear.add(new CallbackAction(new ArrowListener(this)));

						// The seat is stored in user data because one ArrowListener class serves
						// every seat.
						arrows[oldIndex].sprites[i].setUserData(oldIndex);
						// Clearing behaviors first stops any earlier fade from running alongside
						// this one.
						arrows[oldIndex].sprites[i].removeBehaviors();
						arrows[oldIndex].sprites[i].addBehavior(new SequenceAction(appear));
					}
				}
			}

			// The new arrows appear instantly.
			if (arrowIndex <= 3)
			{
				// Alpha is restored because a previous fade may have left these frames at 0;
				// stepArrows decides which frame is visible.
				for (int i = 0; i < 3; ++i)
					arrows[arrowIndex].sprites[i].setAlpha(255, false);
			}
		}
	}

	/**
	 * Per-seat bubbles, created in buildSprites. Being a field, the array is allocated before the
	 * constructor body runs.
	 */
	private BitmapSprite sayBubbles[] = new BitmapSprite[4];
	private boolean noSignal = false;

	/**
	 * Shows a seat's action tag, replacing any tag that seat still shows. Type 5 uses the flower
	 * image; types 7, 8 and 9 each use a whole image; types 0 to 4 and 6 draw a content image
	 * inside actionframe. A seat above 3 or a paused view changes nothing, while an unknown type
	 * returns after the old tag has been removed.
	 */
	public void showActionTag(int seat, int tagType)
	{
		if (seat > 3 || MahjongView.pausedByActivity)
			return;

		// Tags 850 to 853 keep one tag per seat; for example, seat 2's new tag replaces whatever
		// holds tag 852.
		rootLayer.releaseChildByTag(850 + seat);

		BitmapSprite flowerSprite;
		if (tagType == 5) // EffectFlower
		{
			flowerSprite = new BitmapSprite(resourceLoader.loadBitmap("flower_tag.png", GameState.bitmapOptions), this.textureCache);
			flowerSprite.setRecycleOnRelease(true);

			flowerSprite.setPosition(flowerPositions[seat]);
			if (!GameState.simpleMode)
				flowerSprite.setAlpha(0, false);
			flowerSprite.setAnchor(0.5f, 0.5f);
			flowerSprite.setTag(850 + seat);
			rootLayer.addChild(flowerSprite, 254);

			ArrayList<Behavior> seq = new ArrayList<Behavior>();
			// In full mode the tag fades in over 200 ms, holds for 800 ms, fades out over 600 ms
			// and is then removed. Simple mode only waits 800 ms before removal.
			if (!GameState.simpleMode)
			{
				seq.add(new AlphaTween(255, 200, false));
				seq.add(new DelayTween(800));
				seq.add(new AlphaTween(0, 600, false));
			}
			else
				seq.add(new DelayTween(800));

			seq.add(new CallbackAction(new ActionCleanupListener(this)));

			flowerSprite.addBehavior(new SequenceAction(seq));
		}
		else
		{
			String content;
			switch (tagType)
			{
			case 0:
				content = "actiontag_eat.png";
				break;
			case 1:
				content = "actiontag_pon.png";
				break;
			case 2:
				content = "actiontag_win.png";
				break;
			case 3:
				content = "actiontag_zhimo.png";
				break;
			case 4:
				content = "actiontag_gang.png";
				break;
			case 6:
				content = "actiontag_listen.png";
				break;
			case 7:
			case 8:
			case 9:
				content = "";
				break;
			default:
				return;
			}

			BitmapSprite content_tag = null;

			if (tagType == 7)
				flowerSprite = new BitmapSprite(resourceLoader.loadBitmap("actiontag_lose.png", GameState.bitmapOptions), this.textureCache);
			else if (tagType == 8)
				flowerSprite = new BitmapSprite(resourceLoader.loadBitmap("actiontag_8flower.png", GameState.bitmapOptions), this.textureCache);
			else if (tagType == 9)
				flowerSprite = new BitmapSprite(resourceLoader.loadBitmap("actiontag_7get1.png", GameState.bitmapOptions), this.textureCache);
			else
			{
				flowerSprite = new BitmapSprite(resourceLoader.loadBitmap("actionframe.png", GameState.bitmapOptions), this.textureCache);
				content_tag = new BitmapSprite(resourceLoader.loadBitmap(content, GameState.bitmapOptions), this.textureCache);
			}

			if (content_tag != null)
			{
				content_tag.setRecycleOnRelease(true);
				content_tag.setAnchor(0.5f, 0.5f);
				// The content is centred within the frame, using the size of the already loaded
				// frame bitmap.
				content_tag.setPosition(flowerSprite.getWidth2() / 2, flowerSprite.getHeight2() / 2);
				if (!GameState.simpleMode)
				{
					content_tag.setAlpha(0, false);

					ArrayList<Behavior> seq = new ArrayList<Behavior>();

					seq.add(new AlphaTween(255, 400, false));
					// The move targets the tag's own current position and lasts 1500 ms before the
					// final tween.
					seq.add(new MoveTween(content_tag.getPosition(), 1500));
					seq.add(new AlphaTween(255, 1000, false));

					content_tag.addBehavior(new SequenceAction(seq));
				}

				flowerSprite.addChild(content_tag);
			}

			if (!GameState.simpleMode)
			{
				// Full mode starts the tag enlarged and transparent; the parallel action below
				// then fades it in and scales it to 1.0 over 400 ms.
				flowerSprite.setScale(1.4f, 1.4f);
				flowerSprite.setAlpha(0, false);
			}
			flowerSprite.setPosition(flowerPositions[seat]);
			flowerSprite.setRecycleOnRelease(true);
			flowerSprite.setAnchor(0.5f, 0.5f);
			flowerSprite.setTag(850 + seat);
			rootLayer.addChild(flowerSprite, 254);

			if (!GameState.simpleMode)
			{
				ArrayList<Behavior> parallel = new ArrayList<Behavior>();

				parallel.add(new AlphaTween(255, 400, true));
				parallel.add(new PointTween(1.0f, 1.0f, 400));
				flowerSprite.addBehavior(new ParallelAction(parallel));

				ArrayList<Behavior> repeat = new ArrayList<Behavior>();
				ArrayList<Behavior> seq1 = new ArrayList<Behavior>();

				// The shake moves 8 units left, then 8 units right of the seat's centre, 400 ms
				// per leg. It runs twice, then the tag fades out over 1000 ms and is removed.
				seq1.add(new MoveTween(flowerPositions[seat].x - 8, flowerPositions[seat].y, 400));
				seq1.add(new MoveTween(flowerPositions[seat].x + 8, flowerPositions[seat].y, 400));

				repeat.add(new RepeatAction(new SequenceAction(seq1), 2));
				repeat.add(new AlphaTween(0, 1000, true));
				repeat.add(new CallbackAction(new FlowerCleanupListener(this)));

				flowerSprite.addBehavior(new SequenceAction(repeat));
			}
			else
			{
				ArrayList<Behavior> parallel = new ArrayList<Behavior>();
				// Simple mode shows the tag for 1400 ms and then removes it.
				parallel.add(new DelayTween(1400));
				parallel.add(new CallbackAction(new ComputerCleanupListener(this)));

				flowerSprite.addBehavior(new SequenceAction(parallel));
			}
		}
	}

	/**
	 * Moves the current put card to seat index with the given tile. The previous seat's card is
	 * cleared at once in simple mode, or faded over 800 ms and emptied by PutCardListener. The new
	 * card appears only for seats 0 to 3 when GameState.isTileShown accepts the tile, but putIndex
	 * changes in either case.
	 */
	public void showPutCard(int index, final int tile, Point startPos)
	{
		if (MahjongView.pausedByActivity)
			return;

		int oldIndex = putIndex;
		putIndex = index;

		if (oldIndex < 4)
		{
			if (GameState.simpleMode)
			{
				putCards[oldIndex].removeBehaviors();
				putCards[oldIndex].releaseChildren();
				putCards[oldIndex].setVisible(false);
			}
			else
			{
				putCards[oldIndex].setAlpha(255, false);
				putCards[oldIndex].removeBehaviors();

				AlphaTween alpha = new AlphaTween(0, 800, true);
				CallbackAction callback = new CallbackAction(new PutCardListener(this));

				ArrayList<Behavior> seq = new ArrayList<Behavior>();
				seq.add(alpha);
				seq.add(callback);

				putCards[oldIndex].setUserData(oldIndex);
				putCards[oldIndex].addBehavior(new SequenceAction(seq));
			}
		}

		// If index equals the old seat, the removeBehaviors call below cancels the fade just
		// queued, so the same frame is reused directly.
		if (putIndex <= 3 && GameState.isTileShown(tile))
		{
			// The tile number picks the image; for example, tile 12 loads hcs12.png.
			final String cardFile = String.format(Locale.US, "hcs%d.png", tile);
			BitmapSprite cardSprite = new BitmapSprite(cardsLoader.loadCachedBitmap(cardFile, GameState.bitmapOptions), this.textureCache);
			cardSprite.setAnchor(0.5f, 0.5f);
			cardSprite.setTag(54L);
			// Unlike the other sprites here, this one does not recycle on release; its bitmap
			// comes from loadCachedBitmap.
			cardSprite.setRecycleOnRelease(false);
			cardSprite.setPosition(tileOffset);

			// A number label is added to the card only when a session exists.
			if (MahjongView.session != null)
				MahjongView.session.addNumberLabel(cardSprite, tile, 17, this.textureCache);

			putCards[putIndex].removeBehaviors();
			putCards[putIndex].releaseChildren();
			putCards[putIndex].addChild(cardSprite, 0);
			putCards[putIndex].setVisible(true);

			if (GameState.simpleMode)
			{
				cardSprite.setAlpha(255, false);
				putCards[putIndex].setAlpha(255, true);
				putCards[putIndex].setVisible(true);
				putCards[putIndex].setPosition(pileTargets[putIndex]);
			}
			else
			{
				cardSprite.setAlpha(0, false);
				putCards[putIndex].setAlpha(0, true);

				// A start of (0, 0) falls back to the seat's default point; otherwise the card
				// flies in from the caller's point.
				if (startPos.x == 0 && startPos.y == 0)
					putCards[putIndex].setPosition(putPositions[putIndex]);
				else
					putCards[putIndex].setPosition(startPos);

				// The card fades in and moves to the pile target together over 200 ms;
				// PulseListener then starts the pulse.
				AlphaTween alpha = new AlphaTween(255, 200, true);
				MoveTween move = new MoveTween(pileTargets[putIndex], 200);

				ArrayList<Behavior> parallel = new ArrayList<Behavior>();
				parallel.add(alpha);
				parallel.add(move);

				ParallelAction actions = new ParallelAction(parallel);
				ArrayList<Behavior> actions1 = new ArrayList<Behavior>();
				actions1.add(actions);
				actions1.add(new CallbackAction(new PulseListener(this)));

				// PulseListener reads the seat from this value.
				putCards[putIndex].setUserData(putIndex);
				putCards[putIndex].addBehavior(new SequenceAction(actions1));
			}
		}
	}

	/**
	 * Shows text in a seat's bubble, reusing the bubble's text child if one exists. Empty text or
	 * a seat outside 0 to 3 returns at once.
	 */
	public void showSay(int index, final String text)
	{
		if ("".equals(text) || index > 3 || index < 0)
			return;

		sayBubbles[index].removeBehaviors();
		sayBubbles[index].setVisible(true);

		TextSprite textSprite = (TextSprite)sayBubbles[index].findChildByTag(4L);
		if (textSprite == null)
		{
			textSprite = new TextSprite(text, this.textureCache);

			textSprite.setPosition(textPositions[index]);
			textSprite.setAnchor(0.5f, 0.5f);
			textSprite.setColor(0xff000000);
			textSprite.setTag(4L);
			sayBubbles[index].addChild(textSprite, 1);
		}
		else
			textSprite.setText(text);

		textSprite.removeBehaviors();
		ArrayList<Behavior> seq = new ArrayList<Behavior>();
		// In full mode the text fades in over 500 ms, holds for 2800 ms and fades over 500 ms,
		// 3800 ms in all, within the bubble's 500 + 3000 + 500 = 4000 ms. The bubble ends at alpha
		// 0 but stays visible. Simple mode waits 4000 ms, and SayHideListener then hides the
		// bubble.
		if (!GameState.simpleMode)
		{
			seq.add(new AlphaTween(255, 500, false));
			seq.add(new DelayTween(2800));
			seq.add(new AlphaTween(0, 500, false));
			textSprite.addBehavior(new SequenceAction(seq));

			seq = new ArrayList<Behavior>();
			seq.add(new AlphaTween(255, 500, false));
			seq.add(new DelayTween(3000));
			seq.add(new AlphaTween(0, 500, false));
			// Alpha is set to 0 first so the bubble's fade starts from fully transparent.
			sayBubbles[index].setAlpha(0, false);
		}
		else
		{
			seq.add(new DelayTween(4000));
			seq.add(new CallbackAction(new SayHideListener(this)));
			sayBubbles[index].setAlpha(255, false);
		}

		sayBubbles[index].addBehavior(new SequenceAction(seq));
	}

	/**
	 * Turns a seat's computer icon on or off; repeating the current state or passing a seat above
	 * 3 does nothing. Turning on builds two fresh sprites, with the first visible and the frame at
	 * 0 so that blinkComputers alternates them. Turning off clears the flag and detaches both
	 * sprites.
	 */
	public void setComputerShown(int index, boolean value)
	{
		if (index > 3 || computers[index].on == value)
			return;

		if (value)
		{
			switch (index)
			{
			// Tags are 10 + 2 × seat and that value plus one, so seat 2 uses 14 and 15. The layers
			// are 147, 256, 6 and 256 for seats 0 to 3, and seats 0 and 2 share the up images.
			case 0:
			{
				BitmapSprite computer1 = new BitmapSprite(miscLoader.loadBitmap("computerup1.png",
						GameState.bitmapOptions), this.textureCache);
				computer1.setRecycleOnRelease(true);
				computer1.setPosition(seatPositions[0]);
				computer1.setAnchor(0.5f, 0.5f);
				computer1.setVisible(true);
				computer1.setTag(10L);

				rootLayer.addChild(computer1, 147);

				computers[0].sprites[0] = computer1;

				BitmapSprite computer2 = new BitmapSprite(miscLoader.loadBitmap("computerup2.png",
						GameState.bitmapOptions), this.textureCache);
				computer2.setRecycleOnRelease(true);
				computer2.setPosition(seatPositions[0]);
				computer2.setAnchor(0.5f, 0.5f);
				computer2.setVisible(false);
				computer2.setTag(11L);

				rootLayer.addChild(computer2, 147);

				computers[0].sprites[1] = computer2;

				computers[0].frame = 0;
				computers[0].on = true;

				break;
			}

			case 1:
			{
				BitmapSprite computer1 = new BitmapSprite(miscLoader.loadBitmap("computerside1.png",
						GameState.bitmapOptions), this.textureCache);
				computer1.setRecycleOnRelease(true);
				computer1.setPosition(seatPositions[1]);
				computer1.setAnchor(0.5f, 0.5f);
				computer1.setVisible(true);
				computer1.setTag(12L);

				rootLayer.addChild(computer1, 256);

				computers[1].sprites[0] = computer1;

				BitmapSprite computer2 = new BitmapSprite(miscLoader.loadBitmap("computerside2.png",
						GameState.bitmapOptions), this.textureCache);
				computer2.setRecycleOnRelease(true);
				computer2.setPosition(seatPositions[1]);
				computer2.setAnchor(0.5f, 0.5f);
				computer2.setVisible(false);
				computer2.setTag(13L);

				rootLayer.addChild(computer2, 256);

				computers[1].sprites[1] = computer2;

				computers[1].frame = 0;
				computers[1].on = true;

				break;
			}

			case 2:
			{
				BitmapSprite computer1 = new BitmapSprite(miscLoader.loadBitmap("computerup1.png",
						GameState.bitmapOptions), this.textureCache);
				computer1.setRecycleOnRelease(true);
				computer1.setPosition(seatPositions[2]);
				computer1.setAnchor(0.5f, 0.5f);
				computer1.setVisible(true);
				computer1.setTag(14L);

				rootLayer.addChild(computer1, 6);

				computers[2].sprites[0] = computer1;

				BitmapSprite computer2 = new BitmapSprite(miscLoader.loadBitmap("computerup2.png",
						GameState.bitmapOptions), this.textureCache);
				computer2.setRecycleOnRelease(true);
				computer2.setPosition(seatPositions[2]);
				computer2.setAnchor(0.5f, 0.5f);
				computer2.setVisible(false);
				computer2.setTag(15L);

				rootLayer.addChild(computer2, 6);

				computers[2].sprites[1] = computer2;

				computers[2].frame = 0;
				computers[2].on = true;

				break;
			}

			case 3:
			{
				BitmapSprite computer1 = new BitmapSprite(miscLoader.loadBitmap("computerside1.png",
						GameState.bitmapOptions), this.textureCache);
				computer1.setRecycleOnRelease(true);
				computer1.setPosition(seatPositions[3]);
				computer1.setAnchor(0.5f, 0.5f);
				computer1.setVisible(true);
				computer1.setTag(16L);
				// Seat 3 mirrors the side images, as its arrows do.
				computer1.setScale(-1.0f, 1.0f);

				rootLayer.addChild(computer1, 256);

				computers[3].sprites[0] = computer1;

				BitmapSprite computer2 = new BitmapSprite(miscLoader.loadBitmap("computerside2.png",
						GameState.bitmapOptions), this.textureCache);
				computer2.setRecycleOnRelease(true);
				computer2.setPosition(seatPositions[3]);
				computer2.setAnchor(0.5f, 0.5f);
				computer2.setVisible(false);
				computer2.setTag(17L);
				computer2.setScale(-1.0f, 1.0f);

				rootLayer.addChild(computer2, 256);

				computers[3].sprites[1] = computer2;

				computers[3].frame = 0;
				computers[3].on = true;

				break;
			}
			}
		}
		else
		{
			// The flag is cleared first so that blinkComputers stops touching these sprites. The
			// array keeps them until the next turn-on replaces them.
			computers[index].on = false;
			computers[index].sprites[0].removeFromParent();
			computers[index].sprites[1].removeFromParent();
		}
	}

	/**
	 * Shows or hides the no-signal sign; only a change of state does anything.
	 */
	public void setNoSignal(boolean value)
	{
		if (noSignal == value)
			return;

		noSignal = value;

		if (noSignal)
		{
			noSignalSprite.removeBehaviors();
			noSignalSprite.setVisible(true);
			// Restores noSignalPos so that each showing starts from the same point, whatever
			// earlier behaviors did to the sprite's position.
			noSignalSprite.setPosition(noSignalPos);

			if (!GameState.simpleMode)
			{
				noSignalSprite.setAlpha(0, false);

				ArrayList<Behavior> seq = new ArrayList<Behavior>();

				// Full mode fades in over 2000 ms, then runs a CircleTween(5, 5, 5000) repeated
				// with a count of -1 until setNoSignal(false) removes its behaviors.
				seq.add(new AlphaTween(255, 2000, false));
				seq.add(new RepeatAction(new CircleTween(5, 5, 5000), -1));

				noSignalSprite.addBehavior(new SequenceAction(seq));
			}
			else
				noSignalSprite.setAlpha(255, false);
		}
		else
		{
			noSignalSprite.removeBehaviors();
			noSignalSprite.setVisible(false);
		}
	}

	/**
	 * Per-seat listen state; listenSprites holds a seat's tag only while that seat's flag is true.
	 */
	private boolean[] listenFlags = new boolean[4];
	private BitmapSprite listenSprites[] = new BitmapSprite[4];

	/**
	 * Adds or removes a seat's listen tag when its flag changes; seats above 3 are ignored. Each
	 * tag is 96 + seat and is placed at listenLayers[seat].
	 */
	public void setListening(int seat, boolean value)
	{
		if (seat <= 3 && listenFlags[seat] != value)
		{
			listenFlags[seat] = value;
			if (!value)
			{
				if (listenSprites[seat] != null)
				{
					listenSprites[seat].removeFromParent();
					listenSprites[seat] = null;
				}
			}
			else
			{
				BitmapSprite listenSprite = new BitmapSprite(resourceLoader.loadBitmap("listen_tag.png", GameState.bitmapOptions), this.textureCache);
				listenSprite.setRecycleOnRelease(true);
				listenSprite.setAnchor(0.5f, 0.5f);
				listenSprite.setPosition(listenPositions[seat]);
				listenSprite.setTag(96 + seat);

				rootLayer.addChild(listenSprite, listenLayers[seat]);

				listenSprites[seat] = listenSprite;
			}
		}
	}

	public boolean isComputerShown(int seat)
	{
		// Seats above 3 report false rather than indexing the array.
		return (seat > 3) ? false : computers[seat].on;
	}

	public boolean isListening(int seat)
	{
		return (seat > 3) ? false : listenFlags[seat];
	}

}
