/*
 * Builds and runs the end-of-round result screen for a four-seat mahjong table. The caller fills
 * tileValues, meldValues and meldTypes per wind position and sets startTime, then calls showResult
 * with a SessionWinResult. showResult rebuilds one sprite layer under rootLayer holding every
 * hand, a highlight behind the winner's tiles, the score list, the per-player panels and two
 * buttons, and in single mode it updates counters in SharedPreferences. It then posts
 * countdownTask, while tickCountdown counts the seconds down and sends the timeout message at
 * zero. endRound (button or key), confirmTimeout and dismiss end the showing and stop the timer;
 * showReadyMark, onTouch and onKey work on the panel rows and buttons that showResult left behind.
 */
package com.garroza.mj16hd.table;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Messenger;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import com.garroza.mahjong.R;

import app.imageloader.AppUtils;
import app.imageloader.PackedImageLoader;
import app.session.SessionWinResult;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.Behavior;
import app.ui2.Bounds;
import app.ui2.CircleTween;
import app.ui2.FrameSprite;
import app.ui2.GlSurfaceRenderer;
import app.ui2.RelativeMoveTween;
import app.ui2.RepeatAction;
import app.ui2.SequenceAction;
import app.ui2.TextSprite;
import app.ui2.TextureCache;

/**
 * Holds the state for one showing at a time: resultLayer is recreated on each showResult, while
 * the image loaders, particle bitmap and playerSlots last as long as the object.
 */
public class ResultScreen
{
	
	/**
	 * Wall-clock milliseconds set by the caller. showResult subtracts it from the current time to
	 * add the round's length in whole seconds to the single-mode time record.
	 */
	public long startTime = 0;				//记录开始时间
	/**
	 * Per wind position. Index 0 is never drawn, meld tiles come first from index 1 in meld order,
	 * then the loose tiles. A zero ends the loose tiles for winds 0, 2 and 3 and is skipped for
	 * wind 1.
	 */
	public int[][] tileValues = new int[4][25];		//玩家手中牌值
	/**
	 * Per wind position, the values drawn in the separate row at seatTilePoints, with zero meaning
	 * empty. Wind 1 skips zeros across all eight slots; the other winds stop at the first zero.
	 */
	public int[][] meldValues = new int[4][8];		//玩家的花牌
	/**
	 * Per wind position, one entry per meld, with 0 ending the list. Types 1 and 2 take three
	 * entries of tileValues; types 3 and 4 take four and get an extra sprite offset by
	 * extraTileOffsets.
	 */
	public byte[][] meldTypes = new byte[4][5] ;
	private BitmapSprite rootLayer = null;								//根节点精灵对象
	/**
	 * Drawing pipeline taken from the renderer and passed to every sprite this class creates.
	 */
	private TextureCache graphicsContext = null;
	private MahjongTable gameState = null;
	private Messenger messenger = null;
	/**
	 * The renderer's lock. endRound holds it while it hides and disables sprites on resultLayer.
	 */
	Object lock = null;
	private Activity activity = null;
	public int dealerSeat = 0;					//庄家位置
	private BitmapSprite resultLayer = null;								//包含所有结算精灵的层
	/**
	 * Set true at the end of showResult. Cleared by the countdown reaching zero, endRound,
	 * confirmTimeout and dismiss; endRound and confirmTimeout return at once while it is false.
	 */
	boolean active = false;
	Handler handler = null;					//消息处理代理，必须的
	
	/**
	 * One panel row of the result table: count holds the seat number shown in that row, and active
	 * records whether its ready mark is already drawn.
	 */
	class PlayState
	{
		public boolean active = false;	//表示该玩家已显示准备图标
		public int count = 0;				//玩家座位号
	}
	
	/**
	 * Indexed by panel row. showResult fills the rows in the order winners, losers, then status-0
	 * players.
	 */
	private PlayState [] playerSlots = new PlayState[4];
	
	/**
	 * Seconds left. showResult sets it, tickCountdown decrements it, and the end paths zero it.
	 */
	private int countdown = 0;		//结算画面倒计时
	/**
	 * Half the starting countdown. confirmTimeout acts only once countdown has dropped to this
	 * value or below.
	 */
	private int countdownHalf = 0;	//倒计时/2
	
	/**
	 * Scale applied to every hand-tile sprite, but not to the separate meldValues row.
	 */
	private final float zoomScale = 1.1f;
	/**
	 * Extra shift for the winner's outermost loose tile. Winds 0, 2 and 3 add their own entry to
	 * the last tile's position; wind 1 adds entry 1 (18) to the first tile it draws.
	 */
	private final int[] seatOffsets = new int[]{12, 18, -12, -16};
	
	//各位置花牌的起始位置点
	private final Point[] seatTilePoints = new Point[]{
		new Point(280, 120),
		new Point(854, 410),
		new Point(745, 535),
		new Point(105, 450)
	};
	//各位置手中牌的起始位置点
	private final Point[] discardStartPoints = new Point[]{
		new Point(110, 45),
		new Point(920, 575),
		new Point(838, 595),
		new Point(45, 590)
	};
	/**
	 * Spacing of the meldValues row per wind: added to x for winds 0 and 2, to y for wind 3, and
	 * subtracted from y for wind 1.
	 */
	private final int[] meldStepX = new int[]{30, 28, -30, -28};		//花牌的增量
	/**
	 * Hand-tile spacing per wind. Winds 0, 2 and 3 add it to the running position after each slot;
	 * wind 1 multiplies it by the distance from drawY.
	 */
	private final int[] discardStepY = new int[]{43, 28, -41, -28};		//手中牌的增量
	/**
	 * Space between melds and loose tiles for winds 0, 2 and 3. Wind 1 subtracts it from every
	 * loose tile's y instead.
	 */
	private final int[] discardGap = new int[]{10, 5, -5, -25};
	/**
	 * Cross-axis shift of a four-tile meld's extra sprite for winds 0, 2 and 3. Wind 1 subtracts
	 * it from that sprite's y.
	 */
	private final int[] extraTileOffsets = new int[]{14, 15, 10, 15};	//杠牌第四张的坐标偏移
	
	/**
	 * Left score column. Rows sit at y + index × rowHeight with index starting at 6, so the first
	 * left row is at 239 + 6 × 16 = 335.
	 */
	private final Point leftListOrigin = new Point(201, 239);
	/**
	 * Right score column, holding entries 0 to 5 from this origin downward.
	 */
	private final Point rightListOrigin = new Point(510, 383);
	/**
	 * Right-anchored point values for the left column, using the same row formula as
	 * leftListOrigin.
	 */
	private final Point leftValueOrigin = new Point(454, 239);
	private final Point rightValueOrigin = new Point(760, 383);
	/**
	 * Box for the capped total of all listed points.
	 */
	private final Rect totalRect = new Rect(632, 327, 733, 358);
	private final int rowHeight = 16;
	private final Rect countdownRect = new Rect(489, 322, 550, 362);
	
	/**
	 * Indexed by panel row co, like scoreRects, pointRects, resultIconPoints, bonusRects and
	 * readyMarkPoints, so the first winner found always lands in row 0.
	 */
	private final Rect[] nameRects = new Rect[]{
		new Rect(180, 281, 326, 311),
		new Rect(180, 208, 326, 238),
		new Rect(484, 281, 630, 311),
		new Rect(484, 208, 630, 238)
	};
	private final Rect[] scoreRects = new Rect[]{
		new Rect(180, 255, 326, 281),
		new Rect(180, 184, 326, 210),
		new Rect(484, 255, 630, 281),
		new Rect(484, 184, 630, 210)
	};
	private final Rect[] pointRects = new Rect[]{
		new Rect(334, 255, 411, 295),
		new Rect(334, 184, 411, 208),
		new Rect(638, 255, 715, 279),
		new Rect(638, 184, 715, 208)
	};
	
	private final Point[] resultIconPoints = new Point[]{
		new Point(371, 292),
		new Point(371, 221),
		new Point(678, 292),
		new Point(678, 221)
	};
	
	private final Rect[] bonusRects = new Rect[]{
		new Rect(419, 270, 475, 296),
		new Rect(419, 199, 475, 225),
		new Rect(722, 270, 778, 296),
		new Rect(722, 199, 778, 225)
	};
	
	private final Point[] readyMarkPoints = new Point[]{		//显示准备标记的四个位置点
			new Point(333, 279),
			new Point(333, 205),
			new Point(632, 279),
			new Point(632, 205)
	};
	
	/**
	 * Indexed by wind position, unlike the panel-row arrays above.
	 */
	private final Point[] tagPoints = new Point[]{
			new Point(228, 130),
			new Point(862, 155),
			new Point(810, 545),
			new Point(110, 513)
	};
	private final Point exitButtonPoint = new Point(565, 120);
	private final Point readyButtonPoint = new Point(715, 120);
	
	/**
	 * Fixed cross-axis coordinate of the winner highlight per wind: y for winds 0 and 2, x for
	 * winds 1 and 3.
	 */
	private final int[] winCardOffsets = new int[]{65, 898, 575, 72};
	
	private PackedImageLoader backgroundImages = null;
	private PackedImageLoader resultImages = null;
	private PackedImageLoader winCardImages = null;
	
	//存放按钮的列表
	private ArrayList<FrameSprite> buttons = new ArrayList<FrameSprite>();
	
	/**
	 * -1 means no keyboard selection; otherwise it indexes buttons. onKey sets it, and a confirm
	 * key resets it.
	 */
	private int selectedButton = -1;		//表示是否有按钮被选中
	
	/**
	 * Loaded only in the constructor and recycled by dismiss(true).
	 */
	private Bitmap particleBitmap = null;
	
	/**
	 * Posted by showResult one second after the screen appears, and removed by every path that
	 * ends the showing.
	 */
	private Runnable countdownTask = new SecondTicker(this);
	
	/**
	 * 构造函数，负责完成对象的初始化
	 * @param activity	Activity对象引用
	 * @param state		MahjongTable对象引用
	 * @param messenger	消息信使对象
	 * @param handler	消息句柄
	 * @param rootLayer	根精灵对象
	 * @param renderer	渲染器引用
	 */
	public ResultScreen(Activity activity, MahjongTable state, Messenger messenger, Handler handler, BitmapSprite rootLayer, GlSurfaceRenderer renderer)
	{
		super();
		
		this.rootLayer = rootLayer;
		// Every sprite built later needs this pipeline, so it is captured once here.
		this.graphicsContext = renderer.getPipeline();
		this.gameState = state;
		this.handler = handler;
		this.messenger = messenger;
		this.lock = renderer.getLock();
		this.activity = activity;
		
		dealerSeat = 0;
		
		// Three packs are loaded: backgrounds from the wallpaper asset, result decorations from a
		// raw resource, and hand-tile images from the wincard asset.
		backgroundImages = new PackedImageLoader(R.drawable.empty);
		backgroundImages.loadFromAsset("wallpaper.pkg");
		resultImages = new PackedImageLoader(R.drawable.empty);
		resultImages.loadFromResource(R.raw.winner);
		
		winCardImages = new PackedImageLoader(R.drawable.empty);
		winCardImages.loadFromAsset("wincard.pkg");
		// The slots are created up front so showReadyMark can read them even before the first
		// showResult.
		for (int i=0; i<4; i++)
			playerSlots[i] = new PlayState();
				
		particleBitmap = GameState.sceneImages.loadBitmap("particle.png", GameState.bitmapOptions);
	}
	
	/**
	 * 结算倒计时的每秒处理
	 */
	final void tickCountdown()
	{
		// The tick is skipped only when single mode is on and MahjongView.pausedOnline is set; in
		// that case the countdown holds its value.
		if(!GameState.singleMode || !MahjongView.pausedOnline)
		{		
			// Example: at 3 the text changes to 2. At 1 the value reaches 0, and the ready message
			// is sent instead of a text update.
			countdown--;
			if(countdown<=0)
			{		
				//倒计时时间到了
				active = false;
	
				// Removing the task stops further ticks. The message then sent has 8010, the ready
				// button's tag, with a third argument of 0.
				handler.removeCallbacks(countdownTask);
							
				//相当于执行了Ready操作
				AppUtils.sendMessage(messenger, 8007, 8010, 0);				
			}
			else
			{			
				if(resultLayer!=null)
				{
					// Tag 8012 is the countdown TextSprite made at the end of showResult; it is
					// looked up on every tick rather than stored.
					TextSprite t = (TextSprite)resultLayer.findChildByTag(8012L);
					if(t!=null)
					{
						t.setText(String.format(Locale.US, "%d", countdown));						
					}
				}
			}
		}
	}
	
	/**
	 * 处理按钮动作，结束结算画面并发送对应的消息
	 */
	final void endRound(int action)
	{
		// Returning while inactive keeps a second click, a key press or a late timer from sending
		// another end message.
		if(!active)
			return;
		
		active = false;
		// Stops the timer and zeroes the countdown before any sprite work, so tickCountdown cannot
		// fire its own timeout message afterwards.
		handler.removeCallbacks(countdownTask);
		
countdown = 0;
		
		int delay = 0;		//准备按钮时为1
			
		// Sprite changes are made under the renderer lock, and the message is sent only after the
		// lock is released.
		synchronized(lock)
		{			
			if(resultLayer!=null)
			{
				TextSprite t = (TextSprite)resultLayer.findChildByTag(8012L);
				if(t!=null)
				{
					t.setVisible(false);
				}
				// Both buttons, ready (8010) and exit (8011), are disabled so they cannot start a
				// second action.
				FrameSprite fs = (FrameSprite)resultLayer.findChildByTag(8010L);
				if(fs!=null)
					fs.setEnabled(false);
					
				fs = (FrameSprite)resultLayer.findChildByTag(8011L);
				if(fs!=null)
					fs.setEnabled(false);
				
				//执行客户端指定的action
				if(action==8010)
				{	
					// The delay becomes 1 only for action 8010, and only when the layer exists.
					delay = 1;
				}										
			}
		}
		// Examples: endRound(8010) sends (8007, 8010, 1) and endRound(8011) sends (8007, 8011, 0).
		// The timeout path sends 8010 with 0.
		AppUtils.sendMessage(messenger, 8007, action, delay);		
	}
	
	//倒计时已过半时直接执行准备操作
	public void confirmTimeout()
	{
		// Acts only in the second half of the countdown. With a start of 20, countdownHalf is 10,
		// so calls while countdown is 20 to 11 are ignored, and from 10 down to 1 they end the
		// showing like a timeout.
		if (!active)
			return;
		else if(countdown<1||countdown>countdownHalf)
			return;
		
		active = false;
		handler.removeCallbacks(countdownTask);
		countdown = 0;
		AppUtils.sendMessage(messenger, 8007, 8010, 0);
	}
	
	/**
	 * 显示已准备标记
	 */
	public void showReadyMark(int seatNo)
	{
		// Does nothing before the first showResult or after dismiss, because resultLayer is null
		// then.
		if(resultLayer!=null)
		{
			//查找玩家对应的位置
			for(int i=0; i<4; i++)
			{
				// Marks the row whose stored seat equals seatNo. The active flag keeps a row from
				// getting a second mark on later calls.
				if(playerSlots[i].count==seatNo && !playerSlots[i].active)
				{
					playerSlots[i].active = true;
					
					BitmapSprite s = new BitmapSprite(
						resultImages.loadBitmap("winner_ready.png", GameState.bitmapOptions), graphicsContext
						);
					
					s.setPosition(readyMarkPoints[i]);
					s.setRecycleOnRelease(true);
					s.setAnchor(.5f, .5f);
					
					resultLayer.addChild(s, 504);
				}
				
				//座位值不小于65280时同样显示准备标记
				if(playerSlots[i].count>=65280 && !playerSlots[i].active)
				{
					// Reached for any seatNo when a row's seat is 65280 or more, so such rows are
					// marked on the first call.
					playerSlots[i].active = true;
					
					BitmapSprite s = new BitmapSprite(
						resultImages.loadBitmap("winner_ready.png", GameState.bitmapOptions), graphicsContext
						);
					
					s.setPosition(readyMarkPoints[i]);
					s.setRecycleOnRelease(true);
					s.setAnchor(.5f, .5f);
					
					resultLayer.addChild(s, 504);
				}
			}
		}
	}
	
	/**
	 * 显示结算面板
	 */
	public void showResult(SessionWinResult result)
	{
		// Releasing the previous layer first lets showResult run again without stacking layers.
		if(resultLayer!=null)
		{
			resultLayer.release();
			resultLayer = null;
		}
		
		// Hides the key-selection hint (tag 9004 in rootLayer) that onKey moves over the buttons.
		BitmapSprite hint = (BitmapSprite)rootLayer.findChildByTag(9004L);
		if(hint!=null)
			hint.setVisible(false);
		
		int bgResourceID=0;		//背景图片索引
		
		//根据本机玩家的输赢选择背景图片
		for(int i=0; i<4; i++)
		{		
			// Finds the wind whose seat is the local player's. Status 1 or 2 picks background 0, 3
			// or 4 picks 1, and anything else picks 2. If no wind matches, background 0 is kept.
			if(gameState.getSeatNoByWind((byte)i)!=GameState.mySeatNo)
				continue;
			
			switch(result.players[i].status)
			{
				case 1:
				case 2:		//胡牌
					bgResourceID=0;
					break;
				case 3:
				case 4:		//输牌
					bgResourceID=1;
					break;
				default:
					bgResourceID=2;		
					break;
			}	
			break;
		}		
		
		//创建图层到rootLayer中去
		BitmapSprite bs = new BitmapSprite(graphicsContext);
		
		// The layer has tag 8000 at z 500. Its children use z from -1 (background) to 506
		// (buttons), with tiles at 503 and text at 504.
		bs.setPosition(0, 0);		bs.setAnchor(0.f, 0.f);
		bs.setRecycleOnRelease(true);
		bs.setTag(8000L);
		rootLayer.addChild(bs, 500);
		
		resultLayer = bs;
		//获得游戏底色及桌子背景
		String path = String.format(Locale.US, "winnerbg%d.jpg", bgResourceID);
		BitmapSprite s = new BitmapSprite(backgroundImages.loadBitmap(path, GameState.bitmapOptions), graphicsContext);
		s.setPosition(0, 0);	s.setAnchor(0.f, 0.f);
		s.setRecycleOnRelease(true);
		// The scale factors are integer quotients of 960 and 640 by the size read back from
		// GameState.bitmapOptions after loading. For example, a 480×320 image gives 2 and 2.
		s.setScaleAndCenter(960/GameState.bitmapOptions.outWidth,
			640/GameState.bitmapOptions.outHeight, 0.f, 0.f);
		bs.addChild(s, -1);
		
		dealerSeat = result.dealer;
		//获取桌面背景图片
		s = new BitmapSprite(
				GameState.sceneImages.loadBitmap("winnertable.png", GameState.bitmapOptions),
				graphicsContext
				);	s.setPosition(480, 320);	s.setAnchor(.5f, .5f);
		s.setRecycleOnRelease(true);
		
		bs.addChild(s, 501);
		
		s = new BitmapSprite(resultImages.loadBitmap("winnertag.png", GameState.bitmapOptions), graphicsContext);
		s.setPosition(557, 321);	s.setAnchor(0.f,0.f);
		s.setRecycleOnRelease(true);
		bs.addChild(s, 501);		
		
		// index becomes the wind position of the first winner found; setting i to 4 leaves the
		// loop. With no winner it stays -1.
		int index = -1;		//查找赢牌的位置索引
		for(int i=0; i<4; i++)
		{
			switch(result.players[i].status)
			{
				case 1:
				case 2:
					// index is a wind position. The hand loop compares it with its own loop
					// variable, so only that wind's tiles feed histories and the min/max range.
					index = gameState.getSeatWind(result.players[i].seat);
					i = 4;
					break;
				default:
					break;
			}					
		}
		
		// Collects the 4000-based tags of the winner's tiles. It includes all loose and three-tile
		// meld tiles, and for types 3 and 4 the two outer tiles plus the extra one, leaving out
		// the middle.
		int[] histories = new int[144];		//存放胡牌玩家的子节点标记
		int historyCount = 0;				//当前存放子节点标记的索引
		int tagIndex = 0;					//子节点标记的序号
		// Together with minDrawY, this tracks the winner's tile extent along its row (x for winds
		// 0 and 2, y for winds 1 and 3). The pair sizes and centres the highlight drawn after the
		// loop.
		int maxDrawY = 0;					//绘制胡牌玩家的牌的最大位置
		int minDrawY = 65535;				//绘制胡牌玩家的牌的最小位置
		
		// The loop variable is the wind position; it selects the rows of tileValues, meldValues
		// and meldTypes and the per-wind layout entries.
		for(byte i=0; i<=3; i++)
		{
			int k,j;
			if(i==1)		//1号位置的牌竖向排列
			{
				byte ti = 0;					//碰杠牌占用的手中牌数量
				byte drawY = 0;					//手中牌数量
				
				// Drawn from slot 7 downward, each step 28 px higher: slot 7 at y 410, slot 6 at
				// 382, and so on. Empty slots are skipped but keep their place.
				for (k=7;k>=0; k--)
				{						
					if(meldValues[i][k]==0)
						continue;
					
					String ff = String.format(Locale.US, "wf1%d.png", meldValues[i][k]);						
					BitmapSprite ts = new BitmapSprite(winCardImages.loadCachedBitmap(ff, GameState.bitmapOptions), graphicsContext);
					
					ts.setPosition(
						seatTilePoints[i].x, seatTilePoints[i].y-meldStepX[i]*(7-k)
						);
					ts.setAnchor(.5f, .5f);	//锚点放在中间
					ts.setRecycleOnRelease(false);	
					bs.addChild(ts, 503);
						
				}
				
				//计算碰杠牌占用的手中牌数量
				for(k=0,ti=0; k<5 && meldTypes[i][k]!=0; k++)
				{
					// ti ends as the count of meld tiles at the front of tileValues. For example,
					// one type-1 and one type-3 meld give 3 + 4 = 7, so indices 1 to 7 hold meld
					// tiles.
					switch(meldTypes[i][k])
					{
						case 1:
						case 2:
							ti+=3;	ti = (byte)ti;
							break;
						case 3:
						case 4:
							ti+=4;	ti = (byte)ti;
							break;
						default:
							break;			
					}
				}
									
				//计算手中牌的数量
				for(k=0,drawY=0; k<23; k++)
				{
					// drawY counts the non-zero values in indices 0 to 22 and anchors every y in
					// this column.
					if(tileValues[i][k]==0)
						continue;
					
					drawY++;	drawY = (byte)drawY;
				}
				
				//遍历手中牌，绘制手中牌，不包含碰扛牌
				boolean appendBonus = true;		//第一张牌添加偏移
				// Stops on reaching index ti, so only loose tiles above the meld block are drawn,
				// from the highest index downward.
				for(k=23; k>=1 && k!=ti; k--)
				{
					if(tileValues[i][k]==0)
						continue;
					
					// Values above 100 are reduced by 100, and the result is written back into
					// tileValues.
					if(tileValues[i][k]>100)
						tileValues[i][k]-=100;
						
					int bonus = 0;
					// The winner's first drawn tile (the highest index) gets the 18 px shift from
					// seatOffsets[1].
					if(index==i && appendBonus)
					{
						appendBonus = false;
						bonus = seatOffsets[1];
					}
					
					String ff = String.format(Locale.US, "wc1%d.png", tileValues[i][k]);
					BitmapSprite ts = new BitmapSprite(winCardImages.loadCachedBitmap(ff, GameState.bitmapOptions), graphicsContext);
					
					//绘制牌
					int ty = discardStartPoints[i].y-discardStepY[i]*(drawY-k)-discardGap[i]+bonus;
					if(index==i)
					{
						if(ty>maxDrawY)
							maxDrawY = ty;
						if(ty<minDrawY)
							minDrawY = ty;
					}
					
					ts.setPosition(discardStartPoints[i].x, ty);
					ts.setRecycleOnRelease(false);
					// tagIndex keeps rising across all winds and the score texts, so each tile tag
					// (4000 + tagIndex) is distinct.
					ts.setTag(tagIndex + 4000);
					ts.setScale(zoomScale, zoomScale);
					ts.setAnchor(.5f, .5f);						
					
					bs.addChild(ts, 503);					
					if(i==index)
						histories[historyCount++] = tagIndex + 4000;
					tagIndex++;
				}
				
				// Melds are laid out from the last to the first, consuming ti downward from the
				// top of the meld block.
				for(k=4; k>=0; k--)
				{
					if(meldTypes[i][k]==0)
						continue;
					
					for(j=0; j<3; j++,ti--)
					{
						String ff = String.format(Locale.US, "wc1%d.png", tileValues[i][ti]);						
						BitmapSprite ts = new BitmapSprite(winCardImages.loadCachedBitmap(ff, GameState.bitmapOptions), graphicsContext);
						
						//绘制牌
						int ty = discardStartPoints[i].y-discardStepY[i]*(drawY-ti+1);
						if(index==i)
						{
							if(ty>maxDrawY)
								maxDrawY = ty;
							if(ty<minDrawY)
								minDrawY = ty;
						}
						ts.setPosition(discardStartPoints[i].x, ty);
						ts.setRecycleOnRelease(false);
						ts.setTag(tagIndex + 4000);
						ts.setAnchor(.5f, .5f);
						ts.setScale(zoomScale, zoomScale);
						
						bs.addChild(ts, 503);					
						if(i==index && (j != 1 && (meldTypes[i][k]==4 || meldTypes[i][k]==3) || (meldTypes[i][k]!=4 && meldTypes[i][k]!=3)))
							histories[historyCount++] = tagIndex + 4000;
						tagIndex++;
					}
					
					// The extra tile uses the index ti reaches after three decrements and is
					// placed at 575 − 28 × (drawY − ti − 2) − 15.
					if(meldTypes[i][k]==4 || meldTypes[i][k]==3)
					{
						String ff = String.format(Locale.US, "wc1%d.png", tileValues[i][ti]);						
						BitmapSprite ts = new BitmapSprite(winCardImages.loadCachedBitmap(ff, GameState.bitmapOptions), graphicsContext);
						
						//绘制牌
						ts.setPosition(discardStartPoints[i].x, 
								discardStartPoints[i].y-discardStepY[i]*(drawY-ti-2)-extraTileOffsets[i]);
						ts.setAnchor(.5f, .5f);
						ts.setRecycleOnRelease(false);
						ts.setTag(tagIndex + 4000);
						ts.setScale(zoomScale, zoomScale);
						bs.addChild(ts, 503);					
						if(i==index && (meldTypes[i][k]==4 || meldTypes[i][k]==3))
							histories[historyCount++] = tagIndex + 4000;
						tagIndex++;
					}
				}
			}
			else			//其余位置的手中牌及牌的信息
			{
				// Winds 0 and 2 lay this row along x and wind 3 along y, stopping at the first
				// empty slot.
				for (k=0; k<8 && meldValues[i][k]!=0; k++)
				{						
					// File names carry the wind digit, so each wind uses its own image set.
					String ff = String.format(Locale.US, "wf%d%d.png", i, meldValues[i][k]);						
					BitmapSprite ts = new BitmapSprite(winCardImages.loadCachedBitmap(ff, GameState.bitmapOptions), graphicsContext);
					
					//3号位置竖向排列，其余横向排列
					if(i==3)
						ts.setPosition(seatTilePoints[i].x, seatTilePoints[i].y+meldStepX[i]*k);		
					else
						ts.setPosition(seatTilePoints[i].x+meldStepX[i]*k, seatTilePoints[i].y);
					
					ts.setAnchor(.5f, .5f);	//锚点放在中间
					ts.setRecycleOnRelease(false);	
					bs.addChild(ts, 503);
						
				}
								
				// Running coordinate along the row: x for winds 0 and 2, y for wind 3. It advances
				// by discardStepY once per tile position.
				int drawXY = (i==3)?
					discardStartPoints[i].y:
					discardStartPoints[i].x;
				// Index 0 is skipped; meld tiles are read from index 1 upward.
				int ti = 1;		//当前绘制的手中牌索引

				//绘制碰杠牌
				for(k=0; k<5 && meldTypes[i][k]!=0; k++)
				{
					for(j=0; j<3; j++)
					{
						// Example for wind 0: a three-tile meld lands at x 110, 153 and 196, all
						// at y 45.
						String ff = String.format(Locale.US, "wc%d%d.png", i, tileValues[i][ti]);
						BitmapSprite ts = new BitmapSprite(winCardImages.loadCachedBitmap(ff, GameState.bitmapOptions), graphicsContext);
						
						if(i==3)
							ts.setPosition(discardStartPoints[i].x, drawXY);
						else
							ts.setPosition(drawXY, discardStartPoints[i].y);
						//绘制点
						if(index==i)
						{
							if(drawXY>maxDrawY)
								maxDrawY = drawXY;
							if(drawXY<minDrawY)
								minDrawY = drawXY;
						}
						
						ts.setAnchor(.5f, .5f);
						ts.setRecycleOnRelease(false);
						
						ts.setTag(tagIndex + 4000);
						ts.setScale(zoomScale, zoomScale);
						
						bs.addChild(ts, 503);					
						if(i==index && (j != 1 && (meldTypes[i][k]==4 || meldTypes[i][k]==3) || (meldTypes[i][k]!=4 && meldTypes[i][k]!=3)))
							histories[historyCount++] = tagIndex + 4000;
						tagIndex++;
						ti++;	ti = (byte)ti;
						
						//杠牌的第四张
						if((meldTypes[i][k]==4 || meldTypes[i][k]==3) && j==1)
						{
							ff = String.format(Locale.US, "wc%d%d.png", i, tileValues[i][ti]);
							ts = new BitmapSprite(winCardImages.loadCachedBitmap(ff, GameState.bitmapOptions), graphicsContext);
							
							if(i==3)
								ts.setPosition(discardStartPoints[i].x, drawXY+extraTileOffsets[i]);
							else
								ts.setPosition(drawXY, discardStartPoints[i].y+extraTileOffsets[i]);
							
							ts.setAnchor(.5f, .5f);
							ts.setRecycleOnRelease(false);
							
							ts.setTag(tagIndex + 4000);
							ts.setScale(zoomScale, zoomScale);
							
							bs.addChild(ts, 503);
							if(i==index && (meldTypes[i][k]==4 || meldTypes[i][k]==3))
								histories[historyCount++] = tagIndex + 4000;
							tagIndex++;
							ti++;	ti = (byte)ti;
						}
						// drawXY moves once per position, not per sprite, so the extra tile does
						// not widen the row.
						drawXY+=discardStepY[i];
					}
				}

				// With wind 0 this turns a meld end of x 239 into 249 before the first loose tile.
				drawXY+=discardGap[i];	//最后多出单独的牌时，需要有一个gap的间隔
				//计算多出的手中牌
				k = ti;
				// Loose tiles run from the first index after the melds until a zero value or index
				// 24.
				while(k<24 && tileValues[i][k]!=0)
				{
					if(index==i)
					{
						// For the winner, the last loose tile (the next value is zero) is pushed
						// out by seatOffsets, for example 12 px for wind 0.
						if(tileValues[i][k+1]==0)
							drawXY+=seatOffsets[i];
					}
					
					String ff = String.format(Locale.US, "wc%d%d.png", i, tileValues[i][k]);						
					BitmapSprite ts = new BitmapSprite(winCardImages.loadCachedBitmap(ff, GameState.bitmapOptions), graphicsContext);
					
					if(i==3)
						ts.setPosition(discardStartPoints[i].x, drawXY);
					else
						ts.setPosition(drawXY, discardStartPoints[i].y);
					
					if(index==i)
					{
						if(drawXY>maxDrawY)
							maxDrawY = drawXY;
						if(drawXY<minDrawY)
							minDrawY = drawXY;
					}
					
					ts.setRecycleOnRelease(false);
					
					ts.setTag(tagIndex + 4000);
					ts.setAnchor(.5f, .5f);
					ts.setScale(zoomScale, zoomScale);
					bs.addChild(ts, 503);					
					if(i==index)
						histories[historyCount++] = tagIndex + 4000;
					tagIndex++;
					
					k++;	k = (byte)k;
					drawXY+=discardStepY[i];
				}
			}			
		}
		
		//赢牌位置周边绘制胡牌点标记
		switch(index)
		{
			case 0:
			case 2:			//横向排列的位置
				s = new BitmapSprite(
						GameState.sceneImages.loadBitmap("wincard0.png", GameState.bitmapOptions),
							graphicsContext
						);
				// The width covers the tiles plus 150 px. With tiles at x 110 to 583 and a 100 px
				// wide image, scale is (473 + 150) / 100 = 6.23 and the centre is at 110 + 236 =
				// 346; the y scale of 2 is negated for wind 2.
				float scale = (float)(maxDrawY-minDrawY+150)/GameState.bitmapOptions.outWidth;
				
				int midDraw = minDrawY+(maxDrawY-minDrawY)/2;
				s.setRecycleOnRelease(true);
				//根据位置指定方向
				s.setScale(scale, index==0?2:-2);
				s.setPosition(midDraw, winCardOffsets[index]);
				s.setAnchor(.5f, .5f);
				bs.addChild(s, 502);				
				break;
			case 1:
			case 3:			//竖向排列的位置
				s = new BitmapSprite(
					GameState.sceneImages.loadBitmap("wincard1.png", GameState.bitmapOptions),
					graphicsContext
				);
				// Same scheme vertically with 100 px of slack. The x scale is negated for wind 1,
				// and x is fixed by winCardOffsets.
				scale = (float)(maxDrawY-minDrawY+100)/GameState.bitmapOptions.outHeight;
				midDraw = minDrawY+(maxDrawY-minDrawY)/2;
				s.setRecycleOnRelease(true);
				//根据位置指定方向
				s.setScale(index==3?2:-2, scale);
				s.setPosition(winCardOffsets[index], midDraw);
				s.setAnchor(.5f, .5f);
				bs.addChild(s, 502);				
				break;
			// With no status 1 or 2 player, index stays -1 and no highlight is drawn.
			default:			//默认不绘制标记
				break;
		}		
		
		//显示计算结果
		int resultIndex = 6,subIndex = 0;				//记录结算索引
		int subCount = 0;				//左面实际绘制的子项目数量
		int [] tags = new int[]{			-1,-1,-1,-1,-1,
										-1,-1,-1,-1,-1};		//存放左边标记
		int [] tags2 = new int[]{			-1,-1,-1,-1,-1,-1,-1};		//存放右边标记
		byte bouns = 0, type = 0;	//单项台数及类型
		int sum = 0;
		TextSprite ts = null;
		
		//显示左边的计分项（第6项起）
		for(; resultIndex < result.playerCount && resultIndex<15; resultIndex++)
		{
			// Each entry packs the points in the low byte and the type above it: 0x0305 gives type
			// 3 and 5 points. Types beyond scoreTypeNames fall back to 0.
			bouns = (byte)(result.seatBets[resultIndex]&0xff);
			type = (byte)(result.seatBets[resultIndex]>>8);
			// sum adds every listed entry from both columns.
			sum+=bouns;
			
			if(type>=GameState.scoreTypeNames.length)
				type=0;
			
			ts = new TextSprite(GameState.scoreTypeNames[type],
				graphicsContext
			);
			
			// The entry index, not a counter, sets y, which leaves the first six left-hand row
			// positions empty.
			ts.setPosition(
				leftListOrigin.x, leftListOrigin.y + resultIndex*rowHeight
				);
			ts.setAnchor(0.f, .5f);
			ts.setTextSize(16);
			// Types 66 and 75 are coloured red in both the name and the value; every other type is
			// black.
			if(type==66 || type == 75)
				ts.setColor(Color.rgb(255, 0, 0));
			else
				ts.setColor(Color.rgb(0, 0, 0));

			// Name texts are tagged 5000 + tagIndex and value texts 6000 + tagIndex, continuing
			// the count used for tiles.
			ts.setTag(tagIndex + 5000);
			bs.addChild(ts, 504);
			
			//绘制的点数
			ts = new TextSprite(
				String.format(Locale.US, "%d %s", bouns,
					AppUtils.resources.getString(R.string.styleunit)
				), graphicsContext
			);
			
			ts.setPosition(
				leftValueOrigin.x,
				leftValueOrigin.y + resultIndex*rowHeight
				);
			ts.setAnchor(1.f, .5f);
			ts.setTextSize(16);
			if(type==66 || type == 75)
				ts.setColor(Color.rgb(255, 0, 0));
			else
				ts.setColor(Color.rgb(0, 0, 0));
			ts.setTag(tagIndex + 6000);
			bs.addChild(ts, 504);
			
			tags[subCount++] = tagIndex;
			tagIndex++;
		}

		int rightC = 0;			//右边结算项标记
	
		//显示右边的计分项（前6项）
		for(subIndex=0; subIndex < result.playerCount && subIndex<6; subIndex++)
		{
			bouns = (byte)(result.seatBets[subIndex]&0xff);
			type = (byte)(result.seatBets[subIndex]>>8);
			sum+=bouns;
			
			if(type>=GameState.scoreTypeNames.length)
				type=0;
			
			ts = new TextSprite(
				GameState.scoreTypeNames[type], graphicsContext
			);
			
			ts.setPosition(
				rightListOrigin.x, rightListOrigin.y + subIndex*rowHeight
				);
			ts.setAnchor(0.f, .5f);
			ts.setTextSize(16);
			if(type==66 || type == 75)
				ts.setColor(Color.rgb(255, 0, 0));
			else
				ts.setColor(Color.rgb(0, 0, 0));
			ts.setTag(tagIndex + 5000);
			bs.addChild(ts, 504);
			
			//绘制的点数
			ts = new TextSprite(
				String.format(Locale.US, "%d %s", bouns,
					AppUtils.resources.getString(R.string.styleunit)
				), graphicsContext
			);
			ts.setPosition(
				rightValueOrigin.x,
				rightValueOrigin.y + subIndex*(rowHeight)
			);
			ts.setAnchor(1.f, .5f);
			ts.setTextSize(16);
			if(type==66 || type == 75)
				ts.setColor(Color.rgb(255, 0, 0));
			else
				ts.setColor(Color.rgb(0, 0, 0));
			ts.setTag(tagIndex + 6000);
			bs.addChild(ts, 504);
			
			tags2[rightC++] = tagIndex;
			tagIndex++;
		}

		// The total is capped at 255 before it is displayed and before it is added to the
		// single-mode tai records.
		if(sum>255)
			sum = 255;
		
		Bounds re = new Bounds(totalRect);

		ts = new TextSprite(String.format(Locale.US, "%d", sum),
				re.toRect(),
				graphicsContext);
		
		ts.setPosition(re.getCenterX(), re.getCenterY());

		ts.setAnchor(0.5f, 0.5f);
		ts.setTextSize(26);
		ts.setColor(Color.rgb(255, 255, 255));
		ts.setTag(tagIndex + 6000);
		bs.addChild(ts, 504);
		tagIndex++;

		//创建SharedPreferences对象
		SharedPreferences pref = activity.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = null;
		
		if(pref!=null)
			editor = pref.edit();
		
		String score = "0";
		byte co = 0;
		// co numbers the panel rows and carries on through the loser and status-0 passes, so each
		// player gets one row in the order winners, losers, others.
		for(int i=0; i<4; i++)
		{
			switch(result.players[i].status)
			{
				case 1:
				case 2:				
					playerSlots[co].active = false;
					// The row remembers its seat so showReadyMark can find it, and active is
					// cleared so a new mark can be drawn.
					playerSlots[co].count = result.players[i].seat;
					
					gameState.sendSeatText(result.players[i].seat, GameState.encodeRecord(result.players[i].chips));
					
					Bounds sr = new Bounds(nameRects[co]);
					ts = new TextSprite(
						gameState.getSeatName(result.players[i].seat),
						sr.toRect(),
						graphicsContext);
										
					ts.setPosition(sr.getCenterX(), sr.getCenterY());
					ts.setAnchor(0.5f, 0.5f);
					ts.setTextSize(26);
					ts.setColor(Color.rgb(0, 0, 0));
					ts.setWrap(true, 12);
					bs.addChild(ts, 504);
					
					//玩家的累积分
					Bounds r = new Bounds(scoreRects[co]);
					ts = new TextSprite(
						String.format(Locale.US, "%d", result.players[i].chips),
						 r.toRect(), graphicsContext);
					
					ts.setPosition(
							r.getCenterX(), r.getCenterY());
					
					ts.setAnchor(0.5f, 0.5f);
					ts.setTextSize(26f);
					ts.setSize(186, 30);
					ts.setColor(Color.rgb(0, 0, 0));
					ts.setWrap(true, 12);
					bs.addChild(ts, 504);
			
					//显示结算赢点
					Bounds r1 = new Bounds(pointRects[co]);
					ts = new TextSprite(
						String.format(Locale.US, "%d", result.players[i].bet),
						 r1.toRect(), graphicsContext);

					ts.setPosition(
						r1.getCenterX(), r1.getCenterY());

					ts.setAnchor(0.5f, 0.5f);
					ts.setTextSize(26f);
					ts.setWrap(true, 12);
					ts.setColor(Color.rgb(255, 0, 0));
					bs.addChild(ts, 504);
					
					// A positive pot is shown in blue next to every winner row.
					if(result.pot>0)
					{
						//显示额外获得的分数
						Bounds r2 = new Bounds(bonusRects[co]);
						ts = new TextSprite(
							String.format(Locale.US, "%d", result.pot),
							 r2.toRect(), graphicsContext);

						ts.setPosition(
							r2.getCenterX(), r2.getCenterY());
						
						ts.setAnchor(0.5f, 0.5f);
						ts.setTextSize(26f);
						ts.setColor(Color.rgb(0, 0, 255));
						ts.setWrap(true, 12);
						bs.addChild(ts, 504);
					}
					
					//添加赢牌标记精灵
					BitmapSprite s1 = new BitmapSprite(
							resultImages.loadBitmap("winner_win.png", GameState.bitmapOptions),
								graphicsContext
							);
					s1.setPosition(resultIconPoints[co]);
					s1.setAnchor(.5f, .5f);
					s1.setRecycleOnRelease(true);
					
					bs.addChild(s1, 503);
					// Unless effects are off, the icon moves 5 px right and back over 800 ms,
					// wrapped in a RepeatAction with a count of -1.
					if(!GameState.stopEffect)
					{
						ArrayList<Behavior> bs3 = new ArrayList<Behavior>();				
						bs3.add(new RelativeMoveTween(5, 0, 400));
						bs3.add(new RelativeMoveTween(-5, 0, 400));
						
						s1.addBehavior(new RepeatAction(new SequenceAction(bs3), -1));
					}
					
					co++;	co = (byte)co;

					//记录本地的胡牌数据
					if(GameState.singleMode&&pref!=null)
					{
						try
						{
							if(GameState.mySeatNo==result.players[i].seat)
							{
								switch(result.players[i].status)
								{
									case 0:
										break;
									case 1:		//记录自摸次数
										// Status 1 increments SingleRecord_Zhimo and status 2
										// SingleRecord_Hu; both then add the total and the bet to
										// the win records.
										score = pref.getString("SingleRecord_Zhimo", "");
										editor.putString("SingleRecord_Zhimo", 
											GameState.encodeRecord(GameState.decodeRecord(score)+1));										
										break;
									case 2:		//记录胡次数
										score = pref.getString("SingleRecord_Hu", "");
										editor.putString("SingleRecord_Hu", 
											GameState.encodeRecord(GameState.decodeRecord(score)+1));
										break;
								}
								
								score = pref.getString("SingleRecord_WinTai", "");
								editor.putString("SingleRecord_WinTai", 
									GameState.encodeRecord(GameState.decodeRecord(score)+sum));
								
								score = pref.getString("SingleRecord_WinPoint", "");
								editor.putString("SingleRecord_WinPoint", 
									GameState.encodeRecord(GameState.decodeRecord(score)+result.players[i].bet));
								
								// The point record is overwritten with the current chips, not
								// accumulated.
								editor.putString("SingleRecord_Point", GameState.encodeRecord(result.players[i].chips));
								editor.commit();
							}
							else
							{								
								//记录对应玩家角色的分数
								int wave = gameState.getSeatWave(result.players[i].seat);
								
								if(wave==3)
									wave = 10;
								
								editor.putString(String.format("Single_RolePoint%d", wave), GameState.encodeRecord(result.players[i].chips));
								editor.commit();
							}
						}
						catch(Exception ex)
						{
							if(AppUtils.debug)
								ex.printStackTrace();
						}
					}
					break;
				default:break;
			}
		}
			
		for(int i=0; i<4; i++)
		{
			switch(result.players[i].status)
			{
			case 3:
			case 4:			
				// Losers get the next rows after the winners, with the bet shown smaller and in
				// green.
				playerSlots[co].active = false;
				playerSlots[co].count = result.players[i].seat;
				
				gameState.sendSeatText(result.players[i].seat, GameState.encodeRecord(result.players[i].chips));
				
				Bounds sr = new Bounds(nameRects[co]);
				ts = new TextSprite(
					gameState.getSeatName(result.players[i].seat),
					sr.toRect(),
					graphicsContext);
									
				ts.setPosition(sr.getCenterX(), sr.getCenterY());
				ts.setAnchor(0.5f, 0.5f);
				
				ts.setTextSize(26);
				ts.setColor(Color.rgb(0, 0, 0));
				ts.setWrap(true, 12);
				bs.addChild(ts, 504);
				
				//玩家的累积分
				Bounds r = new Bounds(scoreRects[co]);
				ts = new TextSprite(
						String.format(Locale.US, "%d", result.players[i].chips),
						 r.toRect(), graphicsContext);
				
				ts.setPosition(
						r.getCenterX(), r.getCenterY());
				
				ts.setAnchor(0.5f, 0.5f);
				ts.setTextSize(26f);
				ts.setColor(Color.rgb(0, 0, 0));
				ts.setWrap(true, 12);
				bs.addChild(ts, 504);

				//显示结算输点
				Bounds r1 = new Bounds(pointRects[co]);
				ts = new TextSprite(
					String.format(Locale.US, "%d", result.players[i].bet),
					 r1.toRect(), graphicsContext);
				
				ts.setPosition(
					r1.getCenterX(), r1.getCenterY());
				
				ts.setAnchor(0.5f, 0.5f);
				ts.setTextSize(16f);
				ts.setColor(Color.rgb(0, 200, 0));
				bs.addChild(ts, 504);
				
				//添加输牌标记精灵
				BitmapSprite s1 = new BitmapSprite(
						resultImages.loadBitmap("winner_lose.png", GameState.bitmapOptions),
							graphicsContext
						);
				s1.setPosition(resultIconPoints[co]);
				s1.setAnchor(.5f, .5f);
				s1.setRecycleOnRelease(true);
				bs.addChild(s1, 503);
					
				co++;	co = (byte)co;
				
				//记录本地放炮或被放炮次数
				if(GameState.singleMode)
				{
					// A loser under 1000 chips is reset to 10000 after the panel and sendSeatText
					// have used the old amount. The stored record therefore gets 10000, and the
					// change is written into the result object.
					if(result.players[i].chips<1000)
					{
						result.players[i].chips = 10000;
						if(GameState.mySeatNo==result.players[i].seat)
						{	//分数不足时补给分数并提示
							// Only the local player sees the toast announcing the refill.
							Toast toast = Toast.makeText(activity, 
								String.format(Locale.US, 
									activity.getString(R.string.games_givepoint), 
									10000), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
						}
					}					

					if(pref!=null)
					{
						try
						{
							if(GameState.mySeatNo==result.players[i].seat)
							{
								switch(result.players[i].status)
								{
									case 0:
										break;
									// Status 3 increments SingleRecord_Lose and status 4
									// SingleRecord_Gun; both then add the total and the bet to the
									// loss records.
									case 3:
										score = pref.getString("SingleRecord_Lose", "");
										editor.putString("SingleRecord_Lose", 
											GameState.encodeRecord(GameState.decodeRecord(score)+1));										
										break;
									case 4:
										score = pref.getString("SingleRecord_Gun", "");
										editor.putString("SingleRecord_Gun", 
											GameState.encodeRecord(GameState.decodeRecord(score)+1));
										break;
								}
								
								score = pref.getString("SingleRecord_LoseTai", "");
								editor.putString("SingleRecord_LoseTai", 
									GameState.encodeRecord(GameState.decodeRecord(score)+sum));
								
								score = pref.getString("SingleRecord_LosePoint", "");
								editor.putString("SingleRecord_LosePoint", 
									GameState.encodeRecord(GameState.decodeRecord(score)+result.players[i].bet));
																
								editor.putString("SingleRecord_Point", GameState.encodeRecord(result.players[i].chips));
								editor.commit();
							}
							else
							{
								//记录对应玩家角色的分数
								int wave = gameState.getSeatWave(result.players[i].seat);
								
								if(wave==3)
									wave = 10;
								
								editor.putString(String.format("Single_RolePoint%d", wave), GameState.encodeRecord(result.players[i].chips));
								editor.commit();
							}
						}
						catch(Exception ex)
						{
							if(AppUtils.debug)
								ex.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
		}
		
		for(int i=0; i<4; i++)
		{
			switch(result.players[i].status)
			{
				// Status-0 players get only a name and chip row, with no points or icon.
				case 0:
					playerSlots[co].active = false;
					playerSlots[co].count = result.players[i].seat;
					
					gameState.sendSeatText(result.players[i].seat, GameState.encodeRecord(result.players[i].chips));
					
					//玩家名
					Bounds sr = new Bounds(nameRects[co]);
					ts = new TextSprite(
							gameState.getSeatName(result.players[i].seat),
							sr.toRect(),
							graphicsContext);
					
					ts.setPosition(sr.getCenterX(), sr.getCenterY());
					ts.setAnchor(0.5f, 0.5f);
					
					ts.setTextSize(26);
					ts.setColor(Color.rgb(0, 0, 0));
					ts.setWrap(true, 12);
					bs.addChild(ts, 504);
					
					//玩家的累积分
					Bounds r = new Bounds(scoreRects[co]);
					ts = new TextSprite(
							String.format(Locale.US, "%d", result.players[i].chips),
						 	r.toRect(), graphicsContext);
				
					ts.setPosition(
							r.getCenterX(), r.getCenterY());
				
					ts.setAnchor(0.5f, 0.5f);
					ts.setTextSize(26f);
					ts.setColor(Color.rgb(0, 0, 0));
					ts.setWrap(true, 12);
					
					bs.addChild(ts, 504);
					co++;	co = (byte)co;	
					break;
				default:
					break;				
			}
		}
		
		//增加局数及对战时间记录
		if(GameState.singleMode&&pref!=null)
		{
			try
			{
				// Adds one round and the elapsed seconds. For example, 185400 ms since startTime
				// adds 185.
				score = pref.getString("SingleRecord_Round", "");
				editor.putString("SingleRecord_Round", 
					GameState.encodeRecord(GameState.decodeRecord(score)+1));
					
				score = pref.getString("SingleRecord_Time", "");
				
				//记录用时时间
				long lt = System.currentTimeMillis();
				editor.putString("SingleRecord_Time",
					GameState.encodeRecord(GameState.decodeRecord(score)+(lt-startTime)/1000));
				// The static session totals are updated alongside the stored records.
				GameState.sessionCount++;
				GameState.sessionTime += (lt-startTime)/1000;
				
				//记录最近一次游戏的时间
				Time nowTime = new Time();
				nowTime.setToNow();
				editor.putString("SingleRecord_Last", nowTime.format("%Y-%m-%d %H:%M:%S"));
				
				editor.commit();
			}
			catch(Exception ex)
			{
				if(AppUtils.debug)
					ex.printStackTrace();
			}		
		}		

		// The result tags are placed by wind position through tagPoints; status-0 players get
		// none.
		for(int i=0; i<4; i++)
		{			
			byte p = gameState.getSeatWind(result.players[i].seat);
			String n = "";
				
			switch(result.players[i].status)
			{
				case 1:			//表示自摸
					n = "winnertag_zhimo.png";
					break;
				case 2:			//胡牌
					n = "winnertag_win.png";
					break;
				case 3:			//输牌
				case 4:
					n = "winnertag_lose.png";
					break;
				default:		//默认不绘制标记
					continue;
			}		
			
			BitmapSprite s2 = new BitmapSprite(resultImages.loadBitmap(n, GameState.bitmapOptions), graphicsContext);
			
			//根据座位放到不同的方位
			s2.setPosition(tagPoints[p]);
			s2.setAnchor(.5f, .5f);	//锚点放在中间
			s2.setRecycleOnRelease(true);
			
			bs.addChild(s2, 503);
			
			if(!GameState.stopEffect)
			{
				s2.addBehavior(new RepeatAction(new CircleTween(3,3,3000),-1));
			}	
		}	
		
		// The list is rebuilt on each showing: exit (tag 8011) first, then ready (tag 8010). This
		// order sets the keyboard order: Right from no selection picks exit, and Left picks ready.
		buttons.clear();
		Bitmap up = resultImages.loadBitmap("winner_buttonexit.png",
				GameState.bitmapOptions);
		Bitmap over = resultImages.loadBitmap("winner_buttonexito.png",
				GameState.bitmapOptions);
		Bitmap down = resultImages.loadBitmap("winner_buttonexitd.png",
				GameState.bitmapOptions);
		
		FrameSprite fs = new FrameSprite(
				up, over, down,
				graphicsContext
			);
		fs.setTag(8011L);
		fs.setAnchor(.5f, .5f);
		
		fs.setPosition(exitButtonPoint);
		fs.setListener(new MessageForwarder(this));
		
		//当前按钮存放的顺序就是选择的顺序
		buttons.add(fs);
		
		bs.addChild(fs, 506);
		
		up = resultImages.loadBitmap("winner_buttonready.png",
				GameState.bitmapOptions);
		over = resultImages.loadBitmap("winner_buttonreadyo.png",
				GameState.bitmapOptions);
		down = resultImages.loadBitmap("winner_buttonreadyd.png",
				GameState.bitmapOptions);
		
		fs = new FrameSprite(
				up, over, down,
				graphicsContext
			);
		fs.setTag(8010L);
		fs.setAnchor(.5f, .5f);
		
		fs.setPosition(readyButtonPoint);
		fs.setListener(new MessageForwarder2(this));
		
		//当前按钮存放的顺序就是选择的顺序
		buttons.add(fs);
		
		bs.addChild(fs, 506);
		
		// The countdown is halved when the local seat is busy and then raised to at least 6. For
		// example, 10 halves to 5 and becomes 6, giving a countdownHalf of 3.
		if(gameState.isSeatBusy(GameState.mySeatNo))
			result.timeLeft /= 2;
		
		//倒计时至少6秒
		if(result.timeLeft<6)
			result.timeLeft = 6;
			
		countdown = (int)result.timeLeft;
		countdownHalf = (int)(result.timeLeft/2);

		Bounds cr = new Bounds(countdownRect);		
		ts = new TextSprite(String.format(Locale.US, "%d", countdown),
				cr.toRect(), graphicsContext);
		
		ts.setPosition(
				cr.getCenterX(), cr.getCenterY());
		
		ts.setAnchor(0.5f, 0.5f);
		ts.setTextSize(30);
		ts.setColor(Color.rgb(255, 255, 255));
		// Tag 8012 lets tickCountdown update this text and endRound hide it.
		ts.setTag(8012L);
		bs.addChild(ts, 504);
		
		//添加粒子效果
		if(!GameState.stopEffect)
			GameState.addParticles
			(bs, particleBitmap,	8,
					new Rect(0, 0, 960, 640), graphicsContext);
		
		// Called with seat 0 before active is set. It marks the row holding seat 0 and any row
		// whose seat is 65280 or more.
		showReadyMark(0);
		
		// The screen becomes active before the timer is posted, so the first tick comes one second
		// after the panel appears.
		active = true;	
		//启动计时器
		handler.postDelayed(countdownTask, 1000);
	}
	
	/**
	 * Stops the countdown and releases the whole layer. With freeInternal it also recycles
	 * particleBitmap, which only the constructor loads, so later showResult calls pass null to
	 * addParticles.
	 */
	public void dismiss(boolean freeInternal)
	{
		active = false;
		
		handler.removeCallbacks(countdownTask);
	
		if(resultLayer!=null)
		{
			resultLayer.release();
			resultLayer = null;
		}
		
		if(freeInternal)
		{
			if(particleBitmap!=null)
			{
				particleBitmap.recycle();
				particleBitmap = null;
			}
		}
	}
	
	/*
	 * 点击按钮处理
	 * return：如果成功点中按钮就返回true,否则返回false
	 */
	public boolean onTouch(int x, int y, int pointer, Matrix viewMatrix, GlSurfaceRenderer renderer)
	{
		// Offers the touch to each button in list order and stops at the first that handles it or
		// is still pressed. A true result tells the caller the touch belongs to this screen.
		boolean result = false;
		
		for(FrameSprite f : buttons)
		{
			if(f.onTouch(x, y, pointer, viewMatrix, renderer))
			{
				result = true;
				break;
			}
			else if(f.isPressed())
			{
				result = true;
				break;
			}		
		}
		
		return result;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public boolean onKey(int keyCode)
	{
		// r first marks a selection move; afterwards it becomes true only if the hint could be
		// moved onto the selected button.
		boolean r = true;
		
		final int count = buttons.size();
		// With no buttons, meaning before the first showResult, every key returns false before it
		// is read.
		if(buttons.size()==0)
			return false;
		
		if(count==0)
			return false;
		
		switch(keyCode)
		{			
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_ENTER:
			{
				// Confirm keys do nothing until a button has been chosen with Left or Right.
				if(selectedButton==-1)
					return false;
				
				BitmapSprite hint = (BitmapSprite)rootLayer.findChildByTag(9004L);
				if(hint!=null)
					hint.setVisible(false);
				
				//处理隐藏
				if(selectedButton>-1 && selectedButton<count)
				{
					// The button's tag is passed as the action: confirming on exit sends 8011, and
					// on ready 8010.
					endRound(buttons.get(selectedButton).getTag());					
				}
				selectedButton = -1;
				return true;
			}
		// Wraps backward. With two buttons, no selection or 0 goes to 1, and 1 goes to 0.
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_A:
		{	
			//处理切换
			if(selectedButton>0)
				selectedButton--;
			else
				selectedButton = count-1;
		} break;
		// Wraps forward. With two buttons, no selection goes to 0, 0 goes to 1, and 1 goes to 0.
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_D:
		{
			//处理切换
			if(selectedButton<count-1)
				selectedButton++;
			else
				selectedButton = 0;
		} break;
		default:
			r = false;
		    break;
		}
		
		// After a move, the hint sprite is placed on the selected button's position.
		if(r)
		{
			r = false;
			if(selectedButton>-1 && selectedButton<count)
			{
				BitmapSprite hint = (BitmapSprite)rootLayer.findChildByTag(9004L);
				if(hint!=null)
				{
					FrameSprite selected = buttons.get(selectedButton);
					
					hint.setPosition(new Point(selected.getPosition()));
					hint.setVisible(true);
					
					GameState.notifySelectionChanged();
					r = true;
				}
			}
		}
		return r;
	}
			
}
