/*
 * Animates a throw of three dice on the host layer at depth 253. The constructor loads the dice
 * atlas and nine spinning-frame bitmaps that every roll reuses. roll adds three animated sprites
 * (tags 40 to 42) and three hidden result sprites (tags 43 to 45). It then gives each animated
 * sprite a delay, a fade-in rise and three bouncing curve segments, ending in a DiceRollListener
 * callback that swaps in the result face. clearDice releases both sprite sets by tag, and
 * releaseFrames recycles the shared frames.
 */
package com.garroza.mj16hd.table;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.garroza.mahjong.R;

import app.ui2.AlphaTween;
import app.ui2.Behavior;
import app.ui2.BezierFollowTween;
import app.ui2.BitmapSprite;
import app.ui2.CallbackAction;
import app.ui2.CurvePoints;
import app.ui2.DelayTween;
import app.ui2.GlSurfaceRenderer;
import app.ui2.MoveTween;
import app.ui2.ParallelAction;
import app.ui2.SequenceAction;
import app.ui2.TextureCache;
import app.ui.GameState;
import app.imageloader.PackedImageLoader;

import java.util.ArrayList;
import java.util.Locale;

//=====================================================================
//1.=== 骰子滚动动画
//2.=== Dice roll animation with 9-frame spinning + 6 face sprites
//使用dice.pkg，统一创建9张位图，由releaseFrames释放
//动画显示layer:253
//=====================================================================

//1.=== [DiceRoller]
public class DiceRoller
{
	//1.=== 加载骰子图集
	//1.=== Loads dice atlas, pre-creates 9 animation-frame bitmaps
	public DiceRoller(BitmapSprite hostLayer, GlSurfaceRenderer gameContext)
	{
		layer = hostLayer;
		texturePack = gameContext.getPipeline();
		// The renderer's lock; DiceRollListener takes it before touching layer children.
		lock = gameContext.getLock();
		//--- 加载dice.pkg图集
		atlas = new PackedImageLoader(R.drawable.empty);
		atlas.loadFromAsset("dice.pkg");
		//--- 9帧骰子动画位图
		for (int i = 0; i < 9; i++) {
			frames[i] = atlas.loadBitmap(String.format(Locale.US, "diceanim%d.png", i), GameState.bitmapOptions);
        }
	}

    //--- Recycle all cached animation frame bitmaps
	public void releaseFrames() {
        // Animated sprites are built not to recycle these shared frames, so this is where they are
        // freed; afterwards the slots are null.
        for (int i = 0; i < 9; i++)
            if (frames[i] != null) {
                frames[i].recycle();
                frames[i] = null;
            }
	}

	//=====================================================================
	//2.=== 接口动作
	//2.=== [骰子掷出]
	//=====================================================================
    //--- Roll three dice with physics trajectories (CurvePoints + BezierFollowTween)
	public void roll(int dice1, int dice2, int dice3)
	{
        // A value outside 1 to 6 cancels the whole roll, since each value names the face image
        // dice<n>.png.
        if (dice1 < 1 || dice1 > 6 || dice2 < 1 || dice2 > 6 || dice3 < 1 || dice3 > 6) return;
		//--- 三个动画运动
		BitmapSprite[] animSprite = new BitmapSprite[3];
		for (int dice = 0; dice < 3; dice++) {
			//##### 随机一帧作为动画骰子
			animSprite[dice] = new BitmapSprite(frames[GameState.random.nextInt(9)], texturePack);
			animSprite[dice].setPosition(dicePoints[dice]);
			animSprite[dice].setAnchor(0.5f, 0.5f);
			//--- 动画骰子的tag: 40+序号
			animSprite[dice].setTag(40 + dice);
			// The bitmap is a shared frame freed by releaseFrames, whereas result sprites load
			// their own face bitmap and recycle it on release.
			animSprite[dice].setRecycleOnRelease(false);
            layer.addChild(animSprite[dice], 253);
		}
		//--- 创建结果骰子，用于在结束时显示
		String[] diceNames = new String[3];
		diceNames[0] = String.format(Locale.US, "dice%d.png", dice1);
		diceNames[1] = String.format(Locale.US, "dice%d.png", dice2);
		diceNames[2] = String.format(Locale.US, "dice%d.png", dice3);
		for (int dice = 0; dice < 3; dice++) {
			diceSprites[dice] = new BitmapSprite(atlas.loadBitmap(diceNames[dice], GameState.bitmapOptions), texturePack);
			diceSprites[dice].setVisible(false);
			diceSprites[dice].setAnchor(0.5f, 0.5f);
			diceSprites[dice].setRecycleOnRelease(true);
			diceSprites[dice].setTag(43 + dice);
            layer.addChild(diceSprites[dice], 253);
		}
		//--- 计算骰子的运动轨迹
		DiceTrajectory[] trajectory = new DiceTrajectory[3];
		trajectory[0] = new DiceTrajectory(this, -40.0f, 35.0f, -35.0f, 400.0f);
		trajectory[1] = new DiceTrajectory(this, -25.0f, 25.0f, -30.0f, 350.0f);
		trajectory[2] = new DiceTrajectory(this, 30.0f, 35.0f, -45.0f, 300.0f);
		//--- 在骰子速度基础上随机调整
		for (int dice = 0; dice < 3; dice++) {
            // nextFloat is in [0, 1), so for die 0 velocityY 35 ends between 35 and just under 70,
            // and velocityZ -35 moves toward zero, ending between -35 and just under 0.
            trajectory[dice].velocityY += trajectory[dice].velocityY * GameState.random.nextFloat();
            trajectory[dice].velocityZ -= trajectory[dice].velocityZ * GameState.random.nextFloat();
		}
		//=== 为三个骰子安排动画
		for (int dice = 0; dice < 3; dice++) {
            // Curves begin 150 above the rest point, where the MoveTween leaves the sprite.
            int diceX = dicePoints[dice].x, diceY = dicePoints[dice].y - 150;
			//--- 设置运动曲线
			CurvePoints[] dicePath = new CurvePoints[3];
			dicePath[0] = new CurvePoints();
			dicePath[1] = new CurvePoints();
			dicePath[2] = new CurvePoints();
			//--- 淡入并上移150
			animSprite[dice].setAlpha(0, false);
            ArrayList<Behavior> layerScale = new ArrayList<>();
			layerScale.add(new AlphaTween(255, 200, false));
			layerScale.add(new MoveTween(dicePoints[dice].x, dicePoints[dice].y - 150, 200));
			ParallelAction scaleAlphaAction = new ParallelAction(layerScale);
			//--- 三段弹跳曲线，每段速度衰减为0.8倍
            for (int cp = 0; cp < 3; cp++) {
                // Each segment starts from the current point, with control2 offset by (vx/2, vy)
                // and start set to the point offset by (vx, vz); the walk then moves to that point
                // and all three velocities shrink to 0.8 of their value. For die 0 before random
                // scaling, x goes 411 to 371, 339, 313 and y goes 350 to 315, 287, 264.
                dicePath[cp].control1.set(diceX, diceY);
                dicePath[cp].control2.set((int)(diceX + trajectory[dice].velocityX / 2), (int)(diceY + trajectory[dice].velocityY));
                dicePath[cp].start.set((int)(diceX + trajectory[dice].velocityX), (int)(diceY + trajectory[dice].velocityZ));
                diceX += trajectory[dice].velocityX; diceY += trajectory[dice].velocityZ;
                trajectory[dice].velocityX *= 0.8f; trajectory[dice].velocityY *= 0.8f; trajectory[dice].velocityZ *= 0.8f;
            }
            //--- 顺序：延时、淡入上移、三段曲线、回调
            ArrayList<Behavior> mstList = new ArrayList<Behavior>();
			// A random wait of 0 to 299 staggers the three dice.
			mstList.add(new DelayTween((int)(300f * GameState.random.nextFloat())));
			mstList.add(scaleAlphaAction);
            // Segment durations come from trajectory 0, 1 and 2 in turn, whatever the die: 160,
            // 140 and 120.
            mstList.add(new BezierFollowTween(dicePath[0], (int)(trajectory[0].flight * 0.4f)));
            mstList.add(new BezierFollowTween(dicePath[1], (int)(trajectory[1].flight * 0.4f)));
            mstList.add(new BezierFollowTween(dicePath[2], (int)(trajectory[2].flight * 0.4f)));
            //=== 安排回调函数
			mstList.add(new CallbackAction(new DiceRollListener(this)));
			//--- 安排动作
			SequenceAction scaleDiceAction = new SequenceAction(mstList);
			animSprite[dice].addBehavior(scaleDiceAction);
		}
	}

    //--- Release dice animation and result sprites from layer 253
	public void clearDice() {
        for (int i = 0; i < 3; i++) {
            // Result sprites recycle their face bitmaps on release; animated ones leave the frames
            // for releaseFrames.
            layer.releaseChildByTag(i + 40);
            layer.releaseChildByTag(i + 43);
        }
	}

	//=====================================================================
	//3.=== [private fields]
	private final float scale = 0.4f;
	//--- 定义显示区，根据布局调整
	private final Point[] dicePoints =
			{ new Point(411, 500),new Point(480, 500),new Point(549, 500) };
	//--- The canvas layer group (hierarchy manager)
	BitmapSprite layer = null;
	private TextureCache texturePack = null;
	Object lock = null;
	//--- 骰子动画帧位图
	private Bitmap[] frames = new Bitmap[9];
	//--- 三个结果骰子
	private BitmapSprite[] diceSprites = 
			new BitmapSprite[]{new BitmapSprite(),new BitmapSprite(),new BitmapSprite()};
	private PackedImageLoader atlas = null;
}
