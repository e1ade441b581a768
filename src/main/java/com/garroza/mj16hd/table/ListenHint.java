/*
 * Plays a pointing-hand cue beside a chosen tile. show places a hand sprite (tag 820) and seven
 * hidden finger sprites (tags 830 to 836) offset from the tile and posts tick to the handler. Each
 * advanceStage call then counts toward the next of twelve stages, showing one finger per stage;
 * after the last stage it sets phase to 1 and calls hide. hide releases the sprites, cancels tick
 * and posts finish 250 later, and sendStart reports phase with message 8003. active stops show and
 * hide from acting twice in a row.
 */
package com.garroza.mj16hd.table;

import android.graphics.Point;
import android.os.Handler;
import android.os.Messenger;

import com.garroza.mahjong.R;

import app.ui2.BitmapSprite;
import app.ui2.GlSurfaceRenderer;
import app.ui2.TextureCache;
import app.ui.GameState;
import app.imageloader.AppUtils;
import app.imageloader.PackedImageLoader;

import java.util.Locale;

//=====================================================================
//1.=== 听牌标记显示
//2.=== Animated "ready hand" hint display - hand + 7 finger animation stages
//推送一个牌的准备好听的图标动画
//动画显示layer:240
//=====================================================================

public class ListenHint
{
	//4.=== 显示听牌标记
	public void show(BitmapSprite focusTile) {
		// While a hint is shown, a new tile is ignored until hide runs.
		if (active) return;
		//--- 记录目标sprite
        anchorSprite = focusTile;
		Point targetSprite = focusTile.getPosition();
		stage = 0;
		frameTick = 0;
		// With the (50, 50) offset, a tile at (300, 600) puts the hand and fingers at (350, 650).
		offset.set(targetSprite.x + handOffset.x, targetSprite.y + handOffset.y);
		//=== hand
		BitmapSprite hand = new BitmapSprite(atlas.loadBitmap("listenhand.png", GameState.bitmapOptions), texturePack);
		hand.setPosition(offset);
		hand.setVisible(true);
		hand.setScale(1.2f, 1.2f);
		hand.setTag(820);
		hand.setAnchor(0.5f, 0.5f);
		hand.setRecycleOnRelease(true);
        layerSprite.addChild(hand, 149);
		//=== 七个手指
		for (int i = 1; i < 8; i++) {
			BitmapSprite finger = new BitmapSprite(atlas.loadBitmap(String.format(Locale.US, "listenfinger%d.png", i), GameState.bitmapOptions), texturePack);
			finger.setVisible(false);
			finger.setScale(1.2f, 1.2f);
			finger.setPosition(offset);
			// Finger image n gets tag 829 plus n, so a stage column of 0 to 6 maps to tag 830 plus
			// column.
			finger.setTag(i - 1 + 830);
			finger.setAnchor(0.5f, 0.5f);
			finger.setRecycleOnRelease(true);
            layerSprite.addChild(finger, 240);
		}
		//=== 先不显示第一帧
		BitmapSprite firstFinger = (BitmapSprite)layerSprite.findChildByTag(830 + stages[0].column);
		if (firstFinger != null) firstFinger.setVisible(false);
        active = true;
		//--- 启用动画
		phase = 0;
        handler.postDelayed(tick, 100);
	}

	//5.=== 隐藏听牌标记
	public void hide()
	{
		if (!active) return;
        anchorSprite = null;
        active = false;
        layerSprite.releaseChildByTag(820);
		for (int i = 0; i < 7; i++)
            layerSprite.releaseChildByTag(830 + i);
        // Stops any pending step before finish is posted.
        handler.removeCallbacks(tick);
		handler.postDelayed(finish, 250);
	}

	//[private fields]
	//=== 动画步数
	private final int maxStage = 12;
	//=== 手相对目标牌的偏移
	private final Point handOffset = new Point(50, 50);
	//=== 创建动画位图集合
	private PackedImageLoader atlas = null;
	//=== 0:显示中或被hide打断, 1:动画播完
	private int phase = 0;
	public ListenHint(Messenger parentCommission,
                      Handler uiHandler,
					  BitmapSprite hostLayer,
					  GlSurfaceRenderer gameContext)
	{
        layerSprite = hostLayer;
		texturePack = gameContext.getPipeline();
		lock = gameContext.getLock();
		handler = uiHandler;
		commission = parentCommission;
		//--- 加载misc.pkg图集
		atlas = new PackedImageLoader(R.drawable.empty);
		atlas.loadFromAsset("misc.pkg");
	}

    //=====================================================================
	//[private fields]
	//=====================================================================
    private Position[] stages = new Position[]{new Position(this, 0, 1), new Position(this, 1, 1), new Position(this, 0, 1), new Position(this, 1, 1), new Position(this, 0, 1), new Position(this, 1, 1),
		new Position(this, 0, 1), new Position(this, 2, 2), new Position(this, 3, 1), new Position(this, 4, 2), new Position(this, 5, 1), new Position(this, 6, 2)};
	//--- 当前步, 当前步已停留的tick数
	private int stage = 0, frameTick = 0;
	boolean active = false;
	private Point offset = new Point();
	//=== 布局指示性的sprite
	private BitmapSprite layerSprite = null, anchorSprite = null;
	//=== 播放主线程触发
	Handler handler = null;
	private TextureCache texturePack = null;
	Object lock = null;

	final void advanceStage()
	{
		//--- 还有动画步
        if (stage < maxStage) {
			frameTick++;
			// With row 2 the first call only counts, and the second switches fingers and moves to
			// the next stage.
			if (frameTick >= stages[stage].row) {
				//---改变
				frameTick = 0;
				for (int index = 0; index < 7; index++) {
					BitmapSprite finger = (BitmapSprite)layerSprite.findChildByTag(830 + index);
					if (finger != null) finger.setVisible(stages[stage].column == index);
				}
				//--- 显示目标牌
				anchorSprite.setVisible(true);
				//--- 前进下一行
				stage++;
			}
			return;
        }
        //--- 动画播完
        phase = 1; hide();
	}

	final void sendStart()
	{
		AppUtils.sendMessage(commission, 8003, phase, 0);
	}

	private Runnable tick = new TickRunnable(this);
	//6.=== 隐藏后的延时任务
	private Runnable finish = new StepRunnable(this);
	private Messenger commission = null;
}
