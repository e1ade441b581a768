/*
 * Draws the 144-slot tile wall, four sides of two stacked layers of 18, and tracks which tiles
 * remain. buildWall creates every sprite and resets the counters. deal then places the draw cursor
 * and the tail (front) from the dice sum and the first wind, 0 to 3, whose seat extra is 0.
 * takeTiles removes tiles at the cursor and removeLast removes them at the tail, each calling
 * refreshMarks to gray the 17 tail tiles. start posts WallTicker, which calls advance under the
 * lock until the opening deal is done.
 */
package com.garroza.mj16hd.table;

import android.graphics.ColorMatrix;
import android.graphics.Point;
import android.os.Handler;

import app.ui2.AlphaTween;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.DelayTween;
import app.ui2.GlSurfaceRenderer;
import app.ui2.ParallelAction;
import app.ui2.PointTween;
import app.ui2.SequenceAction;
import app.ui2.TextureCache;
import app.ui.GameState;

import java.util.ArrayList;
import java.util.Locale;

//=====================================================================
//1.=== 麻将牌墙显示与动画
//2.=== Mahjong tile wall rendering and animation
//显示麻将双排牌墙，发牌时逐张拿走，牌尾的牌标记变灰
//显示布局wallPositions[][][]
//=== Two-tile-column wall display with deal/draw animations
//=====================================================================

//[麻将牌墙显示]
public class TileWall
{
    //1.=== 构造：保存桌面、Handler、显示层、纹理缓存与同步锁
    //1.=== Constructor: keep references to table, handler, layer, texture cache and lock
	public TileWall(MahjongTable aboutTable, Handler uiHandler, BitmapSprite hostLayer, GlSurfaceRenderer gameContext)
	{
		layer = hostLayer;
		texturePack = gameContext.getPipeline();
		this.host = aboutTable;
		this.handler = uiHandler;
		lock = gameContext.getLock();
	}

    //-------------------------------------------------------------------------
    //2.=== 麻将牌墙摆放位置
    //2.=== Tile wall position layout, Point[4 sides][2 layers][18 positions]，两层叠放
    //-------------------------------------------------------------------------
	private final Point wallPositions[][][] = 
		{
		 {{new Point(207,180),new Point(239,180),new Point(271,180),new Point(303,180),new Point(335,180),new Point(367,180),new Point(400,180),new Point(433,180),new Point(466,180),new Point(499,180),new Point(531,180),new Point(563,180),new Point(595,180),new Point(627,180),new Point(659,180),new Point(689,180),new Point(721,180),new Point(752,180)},
		  {new Point(207,195),new Point(239,195),new Point(271,195),new Point(303,195),new Point(335,195),new Point(367,195),new Point(400,195),new Point(433,195),new Point(466,195),new Point(499,195),new Point(531,195),new Point(563,195),new Point(595,195),new Point(627,195),new Point(659,195),new Point(689,195),new Point(721,195),new Point(752,195)}},
		 {{new Point(710,400),new Point(716,389),new Point(720,379),new Point(724,368),new Point(729,356),new Point(734,344),new Point(739,332),new Point(745,318),new Point(752,305),new Point(758,291),new Point(765,276),new Point(771,260),new Point(779,242),new Point(786,224),new Point(793,207),new Point(802,187),new Point(811,168),new Point(820,147)},
          {new Point(713,413),new Point(719,402),new Point(723,392),new Point(728,380),new Point(732,369),new Point(737,358),new Point(742,346),new Point(748,334),new Point(753,320),new Point(759,307),new Point(765,292),new Point(773,276),new Point(780,260),new Point(788,243),new Point(795,226),new Point(804,206),new Point(813,187),new Point(822,167)}},
         {{new Point(278,381),new Point(302,381),new Point(326,381),new Point(349,381),new Point(373,381),new Point(398,381),new Point(421,381),new Point(445,381),new Point(469,381),new Point(494,381),new Point(518,381),new Point(542,381),new Point(565,381),new Point(590,381),new Point(614,381),new Point(637,381),new Point(661,381),new Point(684,381)},
		  {new Point(278,393),new Point(302,393),new Point(326,393),new Point(349,393),new Point(373,393),new Point(398,393),new Point(421,393),new Point(445,393),new Point(469,393),new Point(494,393),new Point(518,393),new Point(542,393),new Point(565,393),new Point(590,393),new Point(614,393),new Point(637,393),new Point(661,393),new Point(684,393)}},
         {{new Point(250,400),new Point(244,389),new Point(240,379),new Point(236,368),new Point(231,356),new Point(226,344),new Point(221,332),new Point(215,318),new Point(208,305),new Point(203,291),new Point(195,276),new Point(189,260),new Point(181,242),new Point(174,224),new Point(167,207),new Point(158,187),new Point(149,168),new Point(140,147)},
		  {new Point(247,413),new Point(241,402),new Point(237,392),new Point(232,380),new Point(228,369),new Point(223,358),new Point(218,346),new Point(212,334),new Point(207,320),new Point(201,307),new Point(195,292),new Point(187,276),new Point(180,260),new Point(172,243),new Point(165,226),new Point(156,206),new Point(147,187),new Point(138,167)}}
        };
	
	//[private fields]
    //--- 牌墙中每张牌的sprite
    private BitmapSprite tiles[][][] = new BitmapSprite[4][2][18];
	//--- 1:在牌墙中，0:已拿走
	private int tileState[][][] = new int[4][2][18];
	//--- 麻将牌的标记，0:无牌，1:有牌，2:牌尾(变灰)，由refreshMarks更新
	private int tileMarks[][][] = new int[4][2][18];
	Object lock = null;
	/**
	 * Cursor side and 1-based slot where the next draw is taken; slot 0 means deal has not run
	 * yet.
	 */
	private int cursorSide = 0;
	//--- 拿牌游标cursor
	private int cursorPos = 0;
    //--- 牌尾位置，removeLast从这一端去牌
    private int frontSide = 0;
	/**
	 * 1-based like cursorPos; removeLast does nothing while it is 0.
	 */
	private int frontPos = 0;
    //--- 已经拿走的牌数
    private int drawnCount = 0;
	//--- 目前已知最大拿牌数
	private int drawLimit = 0;
	//--- 每次定时拿牌的张数
    private int speed = 0;
	//--- whether the deal animation is running
	boolean running = false;
	//--- 当前接收牌的座位
	private byte channel = 0;
	//=== 定时间隔(毫秒)
	private final int interval = 50;
	//--- 牌桌，用于取得各座位的手牌显示
	private MahjongTable host = null;
	//=== 牌动画层
	private BitmapSprite layer = null;
	private TextureCache texturePack = null;
	//--- 牌墙动画触发
	Handler handler = null;

	//2.=== Helper: slotIndex(side, layer, slot) -> draw order
	private int slotIndex(int side, int layer, int slot) {
		// Depth grows by 18 with the layer, so each top tile covers the one below it; on sides 0
		// and 2, slots 9 to 17 count down, so depth peaks mid-row. Side 0, layer 1: slots 5 and 12
		// both give 33. The range is 10 to 45.
		switch (side) {
			case 0: case 2: return slot < 9 ? 10 + layer * 18 + slot : 10 + layer * 18 + (17 - slot);
			case 1: case 3: return 10 + layer * 18 + slot;
		}
		return 0;
	}

	//2.=== Helper: 刷新牌标记，从牌尾起17张变灰
	private void refreshMarks() {
		// Needs frontPos set by deal, since the tail slot is read at frontPos minus 1.
		if (layer == null)return;
		// Starts at the tail tile, whose layer is drawLimit mod 2, the same layer removeLast takes
		// next.
		int curLayer = drawLimit, curSide = frontSide, curPos = frontPos;
		for (int side = 0; side < 4; side++)
			for (int layer = 0; layer < 2; layer++)
				for (int slot = 0; slot < 18; slot++)
					tileMarks[side][layer][slot] = tileState[side][layer][slot];
		tileMarks[curSide][curLayer % 2][curPos - 1] = 2;
        if (tiles[curSide][curLayer % 2][curPos - 1] != null) {
            // Scales red and blue by 0.71 and green by 0.65 with alpha kept, dimming the tile.
            ColorMatrix cm = new ColorMatrix(); cm.setScale(0.71f,0.65f,0.71f,1.0f);
            tiles[curSide][curLayer % 2][curPos - 1].setColorMatrix(cm);
        }
        // Sixteen more steps give 17 marks. With drawLimit 143 and the tail at side 0 slot 10, the
        // marks cover both layers of slots 10 to 17 and end on layer 1 of slot 18.
        for (int i = 0; i < 16; i++) {
            // Steps backward one count at a time. The slot moves only after an even count, as in
            // removeLast, so each slot is visited for both layers before the walk moves on.
            if (curLayer % 2 == 0) {
                switch (curSide) {
                    // Moves toward higher slots on sides 0 and 3 and lower on 1 and 2, going from
                    // side 0 to 1 to 2 to 3 to 0 at the ends, the same route removeLast moves the
                    // tail.
                    case 0: case 3: if (++curPos > 18) if (curSide == 0) { curSide = 1; curPos = 18; } else { curSide = 0; curPos = 1; } break;
                    case 1: case 2: if (--curPos < 1) if (curSide == 1) { curSide = 2; curPos = 18; } else { curSide = 3; curPos = 1; } break;
                }
            }
            curLayer--;
            tileMarks[curSide][curLayer % 2][curPos - 1] = 2;
            if (tiles[curSide][curLayer % 2][curPos - 1] != null){
                ColorMatrix cm = new ColorMatrix(); cm.setScale(0.71f,0.65f,0.71f,1.0f);
                tiles[curSide][curLayer % 2][curPos - 1].setColorMatrix(cm);
            }
        }
    }

	//3.=== [Timer]
	//--- 定时调用，进行动画
    final void advance()
	{
		// Returns at once after stop or once the deal is finished.
		if (layer == null || !running) return;
		// Opening phase: each call takes speed tiles (4) and, when the count is a multiple of 4,
		// advances the hand view picked by channel by speed × 2 (8). Sixteen calls bring the count
		// from 0 to 64.
		if (drawnCount < 64) {
            takeTiles((byte)speed);
            if (drawnCount % 4 == 0){
				switch(channel){
					case 0:
						BottomCardView message = host.getMessageChannel();
						if (message != null) {
                            message.advance((byte)(speed * 2)); message.verify(0, false);
						}
						break;
					case 1:
						RightCardLayout chat = host.getChatChannel();
						if (chat != null) {
                            chat.advance((byte)(speed * 2)); chat.verify(0, false);
						}
						break;
					case 2:
						TopCardLayout action = host.getActionChannel();
						if (action != null) {
                            action.advance((byte)(speed * 2)); action.verify(0, false);
						}
						break;
					case 3:
						LeftTileLayer tile = host.getTileChannel();
						if (tile != null) {
                            tile.advance((byte)(speed * 2)); tile.verify(0, false);
						}
						break;
				}
                channel++;
                // channel counts 0 to 7 before wrapping at speed × 2; only 0 to 3 pick a view.
                channel %= speed * 2;
            }
		}
		else {
            // After 64 draws, one more tile goes to the seat from findActiveSeatWind, and running
            // drops so WallTicker stops reposting.
            takeTiles((byte)1);
            switch (host.findActiveSeatWind()) {
                case 0:
                    BottomCardView message = host.getMessageChannel();
                    if (message != null) {
                        message.advance((byte)1); message.verify(0, false);
                    }
                    break;
                case 1:
                    RightCardLayout chat = host.getChatChannel();
                    if (chat != null) {
                        chat.advance((byte)1); chat.verify(0, false);
                    }
                    break;
                case 2:
                    TopCardLayout action = host.getActionChannel();
                    if (action != null) {
                        action.advance((byte)1); action.verify(0, false);
                    }
                    break;
                case 3:
                    LeftTileLayer tile = host.getTileChannel();
                    if (tile != null) {
                        tile.advance((byte)1); tile.verify(0, false);
                    }
                    break;
            }
			running = false;
		}
	}
	
	//--- 同步停止
	public void stop(){
		// Tiles are released first; with layer null, every other method of this class returns at
		// once.
		clearWall();
		layer = null;
		running = false;
		// Drops a ticker that is already queued.
		handler.removeCallbacks(ticker);
	}

	//----------------------------------------------------------------------------------------------------------------
	//[外部接口] 从游标处拿走count张牌，count<0时拿到上限
	//----------------------------------------------------------------------------------------------------------------
    public void takeTiles(byte count)
	{
		if (layer == null) return;
		// count below 0 takes everything left up to drawLimit; drawnCount 60 with drawLimit 143
		// gives 83.
		int total = count < 0 ? drawLimit - drawnCount : count;
		// All or nothing: a batch that would pass drawLimit changes nothing.
		if (drawnCount > drawLimit || drawnCount + total > drawLimit) return;
		for (int evt = 0; evt < total; evt++) {
			drawnCount++;
			// Odd counts take layer 1 and even counts layer 0 at the same slot, so the cursor
			// moves only after the even one.
			tileState[cursorSide][drawnCount % 2][cursorPos - 1] = 0;
			if (tiles[cursorSide][drawnCount % 2][cursorPos - 1] != null) {
				// Released and nulled so clearWall and removeLast skip this slot.
				tiles[cursorSide][drawnCount % 2][cursorPos - 1].release();
				tiles[cursorSide][drawnCount % 2][cursorPos - 1] = null;
			}
			if (drawnCount % 2 == 0) {
				switch (cursorSide) {
					// The cursor runs opposite to the tail: lower slots on sides 0 and 3, higher
					// on 1 and 2, going from side 0 to 3 to 2 to 1 to 0 at the ends.
					case 0: case 3: if (--cursorPos < 1) if (cursorSide == 0) { cursorSide = 3; cursorPos = 18; } else { cursorSide = 2; cursorPos = 1; } break;
					case 1: case 2: if (++cursorPos > 18) if (cursorSide == 1) { cursorSide = 0; cursorPos = 18; } else { cursorSide = 1; cursorPos = 1; } break;
				}
			}
		}
        refreshMarks();
	}
	
	//--- 设定游标(cursor)位置, 指向牌序前进增加的方向
	public void deal(byte dice1, byte dice2, byte dice3) {
		int sumCount = dice1 + dice2 + dice3;
		byte redirect;
		//--- 获得本次拿牌的方向
		for (redirect = 0; redirect < 4; redirect++)
			if (host.getSeatExtraByWind(redirect) == 0) break;
		//--- 准备用于拿牌的数字
		channel = redirect;
		// The chosen wind is also the first channel to receive tiles. On sides 0 and 3 the sum
		// counts back from slot 18, and on sides 1 and 2 forward from slot 1, with the cursor one
		// slot from the tail. Side 0 with sum 12 gives cursor slot 6 and tail slot 7; side 1 with
		// sum 10 gives cursor 11 and tail 10. A cursor count that runs off the side moves on to
		// the side the cursor walks to next.
		switch (redirect) {
			case 0: case 3: sumCount = 18 - sumCount; frontSide = redirect; frontPos = sumCount + 1; if (sumCount == 0) if (redirect == 0) { redirect = 3; sumCount = 18; } else { redirect = 2; sumCount = 1; } break;
			case 1: case 2: sumCount++; frontSide = redirect; frontPos = sumCount - 1; if (sumCount == 19) if (redirect == 1) { redirect = 0; sumCount = 18; } else { redirect = 1; sumCount = 1; } break;
			default: sumCount = 0; break;
		}
		drawnCount = 0;
		// Draws are capped at 143; removeLast lowers the cap one tile at a time.
		drawLimit = 143;
		//--- 设置变量
		cursorSide = redirect;
		cursorPos = sumCount;
	}

	//--- 同步到指定的拿牌数与上限
	public void advanceTo(int draws, int maxCount) {
		// Only moves forward. The difference is passed on in batches that fit a byte.
		if (draws > drawnCount)
			for (int left = draws - drawnCount; left > 0 && draws <= drawLimit; left -= 127)
				takeTiles((byte) Math.min(left, 127));
		// Each removeLast lowers drawLimit by one, trimming tail tiles until it reaches maxCount.
		if (drawLimit > maxCount)
			while (drawLimit > maxCount)
				removeLast();
	}

	//--- 创建牌墙，依据坐标
	public void buildWall(boolean alignTiles)
	{
		// Returns after stop. Counters below reset to 0, and the cursor, tail and limit stay unset
		// until deal runs.
		if (layer == null) return;
		//--- 初始化游标位置，牌墙位置
		cursorSide = 0;
		cursorPos = 0;
		frontSide = 0;
		frontPos = 0;
		drawnCount = 0;
		drawLimit = 0;
		running = false;
		int shuffie = 0;
		//--- 创建麻将牌标记
		for (int side = 0; side < 4; side++)
			for (int layer = 0; layer < 2; layer++)
				for (int slot = 0; slot < 18; slot++) {
					// Each slot has its own image; side 1, layer 0, slot 7 loads w1007.png.
					String tileName = String.format(Locale.US, "w%d%d%02d.png", side, layer, slot);
					tiles[side][layer][slot] = new BitmapSprite(GameState.wallImages.loadCachedBitmap(tileName, GameState.bitmapOptions), texturePack);
					tiles[side][layer][slot].setPosition(wallPositions[side][layer][slot]);
					tiles[side][layer][slot].setAnchor(0.5f, 0.5f);
					// The bitmap comes from GameState.wallImages, so releasing the tile leaves it
					// unrecycled.
					tiles[side][layer][slot].setRecycleOnRelease(false);
					tiles[side][layer][slot].setVisible(true);
					// Depth from slotIndex decides which neighbor overlaps which.
					this.layer.addChild(tiles[side][layer][slot], slotIndex(side, layer, slot));
					//--- 初始化
					tileState[side][layer][slot] = 1;
					tileMarks[side][layer][slot] = 0;

					if (alignTiles) {
						//##### 先透明放大，依次延时后缩放淡入
						tiles[side][layer][slot].setAlpha(0, false);
						tiles[side][layer][slot].setScale(1.5f, 1.5f);
						ArrayList<Behavior> layerScale = new ArrayList<>();
						layerScale.add(new PointTween(1.0f, 1.0f, 500));
						layerScale.add(new AlphaTween(255, 500, false));
						ParallelAction scaleAlphaAction = new ParallelAction(layerScale);
						ArrayList<Behavior> mstList = new ArrayList<>();
						// Tiles appear in creation order, 10 apart: the first waits 100 and the
						// 144th waits 1530, then each shrinks from 1.5 to 1 and fades in over 500.
						mstList.add(new DelayTween(shuffie * 10 + 100));
						mstList.add(scaleAlphaAction);
						SequenceAction fadeAction = new SequenceAction(mstList);
						tiles[side][layer][slot].addBehavior(fadeAction);
						shuffie++;
					}
				}
	}

	//3.=== 开始播放发牌动画
	public void start(boolean defaultStart)
	{
		// A second start while running posts no second ticker.
		if (layer != null && !running) {
			//--- 拿牌速度
			speed = 4;
			//--- 启动定时器
			running = true;
            // WallTicker then reposts itself every 50 while running stays true.
            handler.postDelayed(ticker, interval);
		}
	}

    //--- 判断是否真的还在拿牌
    public boolean isRunning() { return running; }

    //--- 清除牌墙所有牌
	public void clearWall() {
		// Counters are kept; buildWall resets them.
		if (layer == null) return;
		for (int side = 0; side < 4; side++)
			for (int layer = 0; layer < 2; layer++)
				for (int slot = 0; slot < 18; slot++) {
					if (tiles[side][layer][slot] != null) {
						tiles[side][layer][slot].release();
						tiles[side][layer][slot] = null;
					}
					tileState[side][layer][slot] = 0;
					tileMarks[side][layer][slot] = 0;
				}
	}

    //--- 从牌尾去掉一张牌，用于特殊情况下
	public void removeLast()
	{
		if (layer == null) return;
		// Returns before deal (frontPos 0) or when the cap is already below the draw count.
		if (drawnCount > drawLimit || frontPos < 1) return;
		drawLimit--;
		// The tail tile is on layer drawLimit mod 2 before the decrement: from 143 the cap drops
		// to 142, taking layer 1, then to 141, taking layer 0 and moving the tail one slot.
		if (drawLimit % 2 == 1) {
			tileState[frontSide][0][frontPos - 1] = 0;
			if (tiles[frontSide][0][frontPos - 1] != null) {
				tiles[frontSide][0][frontPos - 1].release();
				tiles[frontSide][0][frontPos - 1] = null;
			}
		}
		else {
			tileState[frontSide][1][frontPos - 1] = 0;
			if (tiles[frontSide][1][frontPos - 1] != null) {
				tiles[frontSide][1][frontPos - 1].release();
				tiles[frontSide][1][frontPos - 1] = null;
			}
		}
		if (drawLimit % 2 != 0)
			switch (frontSide) {
				// Same direction and side order as the refreshMarks walk, opposite to the cursor.
				case 0: case 3: if (++frontPos > 18) if (frontSide == 0) { frontSide = 1; frontPos = 18; } else { frontSide = 0; frontPos = 1; } break;
				case 1: case 2: if (--frontPos < 1) if (frontSide == 1) { frontSide = 2; frontPos = 18; } else { frontSide = 3; frontPos = 1; } break;
			}
        refreshMarks();
	}

   	//3.=== 麻将牌墙修改触发
    private Runnable ticker = new WallTicker(this);
}
