/*
 * Holds one player's table info (nickname, score, level, winds, dealer count, room owner, sex,
 * signal, nearby-location flag) and rebuilds the matching sprites under a shared container. The
 * setters only store values, and nothing changes on screen until refresh() runs. For seat 0,
 * refresh() lays out a top-anchored frame inline, with the signal icon on the container itself.
 * Other seats get a bottom-anchored frame filled by drawContents(). Each frame is found again by
 * the tag seat*100+100. updateSignal() and setHighlighted() change an existing frame in place, so
 * refresh() must have built it first.
 */
package com.garroza.mj16hd.table;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.garroza.mahjong.R;

import app.imageloader.AppUtils;
import app.imageloader.PackedImageLoader;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.Behavior;
import app.ui2.Bounds;
import app.ui2.DelayTween;
import app.ui2.GlSurfaceRenderer;
import app.ui2.MoveTween;
import app.ui2.PointTween;
import app.ui2.PowerInOutEase;
import app.ui2.RepeatAction;
import app.ui2.SequenceAction;
import app.ui2.TextSprite;
import app.ui2.TextureCache;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 玩家信息面板：昵称、分数、等级、风位、庄、房主、性别、网络状况、位置相近等。
 * 所有的子部件均为BitmapSprite或TextSprite。
 */
public class UserInfoPanel {
    private final int fontSize=24;
	private final Point signalPos=new Point(216,95),
			levelPos =new Point(37,48),
			sexPos=new Point(105,18),
			masterPos=new Point(138,20),
			zhuangPos=new Point(168,20),
			ipPos=new Point(232,18);
	private final Rect nameRect=new Rect(60,72,227,98),
			scoreRect=new Rect(60,47,227,69);
	private final Point homePos=new Point(26,18);
	private final Rect selfNameRect=new Rect(100,11,230,35),
			selfScoreRect =new Rect(230,1,324,22);
	/**
	 * Frame anchor point for each seat, indexed by seat 0..3; seat 0 anchors at the frame's top
	 * centre, the other seats at the bottom centre.
	 */
	private final Point[] seatPositions=new Point[]{
            new Point(220,0)
			,new Point(840,640)
			,new Point(600,640)
			,new Point(117,640)
	};
	private BitmapSprite container=null;
	private TextureCache atlas=null;
	
	private boolean hidden=false;
	private boolean highlighted=false;
	
	private String nickname="";
	private String scoreText="";
	private byte zhuangCount = 0;
	private byte sex=0;
	private byte level=0;
	private byte sideWind=0;
	private byte homeWind=0;
	private byte signal=0;
	private boolean ipNear=false;
	private boolean master=false;
	
	private byte seat=0;
	
	public UserInfoPanel(BitmapSprite cont, GlSurfaceRenderer r){
		container=cont;
		atlas=r.getPipeline();
		frameImages=new PackedImageLoader(R.drawable.empty);
		frameImages.loadFromAsset("userinfo.pkg");
		commonImages=new PackedImageLoader(R.drawable.empty);
		commonImages.loadFromResource(R.raw.misc);
		resetState();
	}
	/**
	 * Declared after the constructor, but its null initializer runs before the constructor body,
	 * so the loaders assigned there are kept.
	 */
	private PackedImageLoader frameImages=null, commonImages=null;

	private void drawContents(BitmapSprite cont){
		// Drops the old children first, so calling this again replaces the sprites instead of
		// stacking them.
		cont.releaseChildren();
		
		//画nickname
		Bounds b=new Bounds(nameRect);
		TextSprite nTS=new TextSprite(nickname, b.toRect(), atlas);
        nTS.setTextSize(fontSize);
		nTS.setColor(Color.rgb(0, 0, 0));
		nTS.setAnchor(0.5f, 0.5f);
		nTS.setPosition(b.getCenterX(), b.getCenterY());
		// With fontSize 24 this passes 12 as the wrap value.
		nTS.setWrap(true, fontSize/2f);
		cont.addChild(nTS);
		
		//画分数
		b=new Bounds(scoreRect);
		// The stored score text is decoded by GameState.decodeRecord and printed as a plain
		// integer.
		TextSprite sTS=new TextSprite(String.format(Locale.US, "%d", GameState.decodeRecord(scoreText)), b.toRect(), atlas);
        sTS.setTextSize(fontSize);
		sTS.setColor(Color.rgb(0, 0, 0));
		sTS.setAnchor(0.5f, 0.5f);
		sTS.setPosition(b.getCenterX(), b.getCenterY());
		sTS.setWrap(true, fontSize/2f);
		cont.addChild(sTS);
		
		BitmapSprite _tmp=null;
		BitmapSprite __tmp=null;
		//画等级
		if(level<21){
			_tmp=new BitmapSprite(frameImages.loadBitmap(String.format(Locale.US, "level%d.png",level),GameState.bitmapOptions),atlas);
			_tmp.setPosition(levelPos);
			_tmp.setAnchor(.5f, .5f);
			_tmp.setRecycleOnRelease(true);
			cont.addChild(_tmp);
		}
		
		//画场风和本风
		__tmp=null;
		// After resetState, homeWind is -1, so no wind icons are drawn until a wind in 0..3 is
		// set.
		if(homeWind>=0&&homeWind<4){
			_tmp=new BitmapSprite(commonImages.loadBitmap(String.format(Locale.US, "userinfo_home%d.png",homeWind),GameState.bitmapOptions),atlas);
			_tmp.setPosition(homePos);
			_tmp.setAnchor(0.5f, .5f);
			_tmp.setRecycleOnRelease(true);
			cont.addChild(_tmp);
			// The side label is positioned at the home icon's right edge, in the home icon's own
			// coordinates.
			__tmp=new BitmapSprite(commonImages.loadBitmap("userinfo_side.png",GameState.bitmapOptions),atlas);
			__tmp.setPosition(_tmp.getBounds().width(), 0);
			__tmp.setAnchor(0,0);
			__tmp.setRecycleOnRelease(true);
			_tmp.addChild(__tmp);//两层的parent，自然好处理
		}
		// The wind icon is drawn only when the home wind was drawn, because it hangs off the side
		// label (__tmp) at that label's right edge.
		if(__tmp!=null&&sideWind>=0&&sideWind<4){
			_tmp=new BitmapSprite(commonImages.loadBitmap(String.format(Locale.US, "userinfo_home%d.png",sideWind),GameState.bitmapOptions),atlas);
			_tmp.setPosition(__tmp.getBounds().width(), 0);
			_tmp.setAnchor(0,0);
			_tmp.setRecycleOnRelease(true);
			__tmp.addChild(_tmp);//两层的parent，自然好处理
		}
		
		//画房主
		if(master){
			_tmp=new BitmapSprite(commonImages.loadBitmap("userinfo_master.png",GameState.bitmapOptions),atlas);
			_tmp.setPosition(masterPos);
			_tmp.setAnchor(.5f, .5f);
			_tmp.setRecycleOnRelease(true);
			cont.addChild(_tmp);
		}
		
		//画庄
		__tmp=null;
		if(zhuangCount>0){
			__tmp=new BitmapSprite(commonImages.loadBitmap("userinfo_zhuang.png",GameState.bitmapOptions),atlas);
			__tmp.setPosition(zhuangPos);
			__tmp.setAnchor(.5f, .5f);
			__tmp.setRecycleOnRelease(true);
			cont.addChild(__tmp);
			// A count above 1 adds a badge showing count-1, capped at 9; for example, 3 gives
			// userinfo_num2.png and 15 gives userinfo_num9.png.
			if(zhuangCount>1){
				_tmp=new BitmapSprite(frameImages.loadBitmap("userinfo_zhuangframe.png",GameState.bitmapOptions),atlas);
				_tmp.setPosition(__tmp.getBounds().width(), 0);
				_tmp.setAnchor(0,0);
				_tmp.setRecycleOnRelease(true);
				__tmp.addChild(_tmp);//两层的parent，自然好处理
				int i=zhuangCount-1;
				if(i>9)i=9;
				BitmapSprite zTmp=new BitmapSprite(frameImages.loadBitmap(String.format(Locale.US, "userinfo_num%d.png",i),GameState.bitmapOptions),atlas);//因为是父窗口的宽/2 即为孩子相对父窗口的x，而不是相对父亲父窗口中心线的x
				zTmp.setPosition(_tmp.getBounds().width()/2, _tmp.getBounds().height()/2);
				zTmp.setAnchor(0.5f,0.5f);
				zTmp.setRecycleOnRelease(true);
				_tmp.addChild(zTmp);
			}
		}
		
		//画性别
		if(sex==0||sex==1){
			_tmp=new BitmapSprite(frameImages.loadBitmap(String.format(Locale.US, "userinfo_sex%d.png",sex),GameState.bitmapOptions),atlas);
			_tmp.setPosition(sexPos);
			_tmp.setAnchor(.5f, .5f);
			_tmp.setRecycleOnRelease(true);
			cont.addChild(_tmp);
		}
		
		//画网络状况
		if(signal<6&&!hidden && !GameState.hideSignals){
			_tmp=new BitmapSprite(frameImages.loadBitmap(String.format(Locale.US, "userinfo_signal%d.png",signal),GameState.bitmapOptions),atlas);
			_tmp.setPosition(signalPos);
			_tmp.setAnchor(0.5f, 0f);
			// Tag 20 marks the signal sprite so updateSignal can find and replace just this icon.
			_tmp.setTag(20l);
			_tmp.setRecycleOnRelease(true);
			cont.addChild(_tmp);
		}
		
		//画位置相近
		if(ipNear){
			_tmp=new BitmapSprite(frameImages.loadBitmap("userinfo_ipnear.png",GameState.bitmapOptions),atlas);
			_tmp.setPosition(ipPos);
			_tmp.setAnchor(.5f, .5f);
			_tmp.setRecycleOnRelease(true);
			cont.addChild(_tmp);
			//放大、还原、停顿，无限循环
			final ArrayList<Behavior> actions = new ArrayList<Behavior>();
			// One cycle scales up to 1.5 in 100 ms, back to 1 in 100 ms, then waits 1500 ms, for
			// 1700 ms per loop.
			actions.add(new PointTween(1.5f, 1.5f, 100));
			actions.add(new PointTween(1f, 1f, 100));
			actions.add(new DelayTween(1500));
			_tmp.addBehavior(new RepeatAction(new SequenceAction(actions),-1));
		}
	}

	/**
	 * Returns every field to its "nothing to show" value: a wind of -1, a sex of 2 and a seat of 4
	 * all fall outside the ranges the drawing code accepts.
	 */
	private void resetState() {
		hidden = false;
		
		scoreText = "";
		nickname = "";
		zhuangCount = 0;
		sex = 2;
		level = 0;
		
		sideWind=-1;
		homeWind=-1;
		signal = 0;
		ipNear=false;
		master=false;

		seat = 4;
	}
	/**
	 * 未隐藏时清空分数，昵称恢复为默认，等级归零
	 */
	public void resetNickname(){
		// Does nothing while hidden, so the hidden panel keeps its last values.
		if(!hidden){
			scoreText = "";
			nickname=AppUtils.resources.getString(R.string.nicknameC);
			level=0;
		}
	}
	public void setSeat(byte seat) {
		this.seat = seat;
	}
	/**
	 * @param homeWind  本风
	 * @param zhuangCount 庄
	 */
	public void setHomeWind(byte homeWind,byte zhuangCount){
		this.homeWind=homeWind;
		this.zhuangCount=zhuangCount;
	}
	/**
	 * @param sideWind 场风
	 * @param homeWind 本风
	 * @param zhuangCount 庄
	 */
	public void setWinds(byte sideWind, byte homeWind, byte zhuangCount){
		this.sideWind=sideWind;
		this.homeWind=homeWind;
		this.zhuangCount=zhuangCount;
	}

	public void setSignal(byte signal, boolean ipNear){
		this.signal=signal;
		this.ipNear=ipNear;
	}

	public void setScoreText(String scoreText) {
		this.scoreText=scoreText;
	}

	/**
	 * 保存数据：昵称、分数、等级、性别
	 */
	public void setPlayer(String nc, String sc, byte lvl, byte gender){
		this.nickname=nc;
		// An empty nickname is shown as "-"; a null value is not caught by this check and is
		// stored as is.
		if("".equals(this.nickname))this.nickname="-";
		this.scoreText=sc;
		// Caps levels of 21 and above at 20, so the level image always exists for them.
		this.level=lvl>=21?20:lvl;
		this.sex=gender;
	}

	/**
	 * @param h true:hide, false:show
	 */
	public void setHidden(boolean h) {
		hidden = h;
	}

	/**
	 * 切换高亮：座位0改透明度，其他座位移动面板
	 * @param gong true:高亮
	 * @param hasEffect 是否播放移动动画
	 */
	public void setHighlighted(boolean gong, boolean hasEffect) {
		// Acts only when the state actually changes, so repeated calls do not restart the
		// animation.
		if((highlighted!=gong)){
			highlighted=gong;
			// Finds the frame that refresh() tagged; before the first refresh() this is null and
			// only the flag changes.
			BitmapSprite frame=(BitmapSprite) container.findChildByTag(seat*100+100);
			if(frame!=null){
				frame.setVisible(true);
				//在设定状态前，停止动画
				frame.removeBehaviors();
				if(seat==0){
					if(gong){
						frame.setAlpha(0xff, true);
					}
					else {
						// An unhighlighted seat 0 frame is dimmed to alpha 158 out of 255.
						frame.setAlpha(158, true);
					}
				}else{
					if(hasEffect){
						MoveTween mt=null;// 动画先更新位置再播放
						if(gong){
                            // Highlighting starts the frame one frame height below its seat point
                            // and slides it up to the seat point over 2000 ms.
                            frame.setPosition(seatPositions[seat].x, seatPositions[seat].y+frame.getBounds().height());
                            mt=new MoveTween(seatPositions[seat], 2000);
                        }
						else{
                            frame.setPosition(seatPositions[seat]);
                            // Lowering starts at the seat point and slides down by the frame
                            // height plus 5 px.
                            mt=new MoveTween(seatPositions[seat].x, seatPositions[seat].y+frame.getBounds().height()+5,2000);
                        }
                        // The move tween is wrapped in an in-out ease with power 4.
                        frame.addBehavior(new PowerInOutEase(mt, 4));
					}else{
						// Without an effect, the frame jumps straight to the end position of the
						// matching slide.
						if(gong)frame.setPosition(seatPositions[seat]);
						else frame.setPosition(seatPositions[seat].x, seatPositions[seat].y+frame.getBounds().height()+5);
					}
				}
			}
		}
	}

	public void refresh() {
        if(seat==0){
        	// Seat 0 uses tag 100 (0*100+100), the same tag scheme as setHighlighted.
        	BitmapSprite frame=(BitmapSprite) container.findChildByTag(100l);
        	if(frame==null){
        		frame=new BitmapSprite(frameImages.loadBitmap("userinfo_frameother.png", GameState.bitmapOptions),atlas);
        		frame.setAnchor(0.5f, .5f);
        		frame.setTag(100l);
        		frame.setRecycleOnRelease(true);
        		container.addChild(frame, 0xfc);
        	}else {
        		// Reusing the frame means clearing its children and also the signal icon, which
        		// for seat 0 lives on the container, not the frame.
        		frame.releaseChildren();
        		container.releaseChildByTag(20l);//移除signal,重画
			}
        	// Overrides the anchor set on creation so the frame hangs from its top centre at
        	// (220,0).
        	frame.setAnchor(0.5f, 0);
            frame.setPosition(seatPositions[0]);

		    // name
			Bounds b;
			b=new Bounds(selfNameRect);
			TextSprite nTS=new TextSprite(nickname, b.toRect(), atlas);
            nTS.setColor(Color.rgb(38, 38, 38));
            nTS.setPosition(b.getCenterX(), b.getCenterY());
            nTS.setAnchor(.5f, .5f);
            nTS.setTextSize(fontSize);
            nTS.setWrap(true, fontSize/2f);
            frame.addChild(nTS);

            // score，右对齐
			b=new Bounds(selfScoreRect);
			TextSprite sTS=new TextSprite(String.format(Locale.US, "%d", GameState.decodeRecord(scoreText)), b.toRect(), atlas);
			sTS.setColor(Color.rgb(0, 0, 0));
            // Anchored at its right-middle point on the rect's right edge, so the score is
            // right-aligned.
            sTS.setPosition(b.getRight(), b.getCenterY());
            sTS.setAnchor(1f, .5f);
            sTS.setTextSize(fontSize);
            sTS.setWrap(true, fontSize/2f);
            frame.addChild(sTS);

			BitmapSprite _tmp=null;
			BitmapSprite __tmp=null;

			//画场风和本风
			__tmp=null;
			if(homeWind>=0&&homeWind<4){
				_tmp=new BitmapSprite(commonImages.loadBitmap(String.format(Locale.US, "userinfo_home%d.png",homeWind),GameState.bitmapOptions),atlas);
				_tmp.setPosition(homePos);
				_tmp.setAnchor(0.5f, .5f);
				_tmp.setRecycleOnRelease(true);
				frame.addChild(_tmp);
				__tmp=new BitmapSprite(commonImages.loadBitmap("userinfo_side.png",GameState.bitmapOptions),atlas);
				__tmp.setPosition(_tmp.getBounds().width(), 0);
				__tmp.setAnchor(0,0);
				__tmp.setRecycleOnRelease(true);
				_tmp.addChild(__tmp);//两层的parent，自然好处理
			}
			if(__tmp!=null&&sideWind>=0&&sideWind<4){
				_tmp=new BitmapSprite(commonImages.loadBitmap(String.format(Locale.US, "userinfo_home%d.png",sideWind),GameState.bitmapOptions),atlas);
				_tmp.setPosition(__tmp.getBounds().width(), 0);
				_tmp.setAnchor(0,0);
				_tmp.setRecycleOnRelease(true);
				__tmp.addChild(_tmp);//两层的parent，自然好处理
			}
			
			//画房主，之后的庄接在其右侧
			if(master){
				BitmapSprite c11Tmp=new BitmapSprite(commonImages.loadBitmap("userinfo_master.png",GameState.bitmapOptions),atlas);
				c11Tmp.setPosition(frame.getBounds().width(), 0);
				c11Tmp.setAnchor(0, 0);
				c11Tmp.setRecycleOnRelease(true);
				frame.addChild(c11Tmp);
				_tmp=c11Tmp;
			}else{
				// With no master icon, the dealer icon attaches directly at the frame's right edge
				// instead.
				_tmp=frame;
			}
			__tmp=null;
			
			//画庄
			if(zhuangCount>0){
				__tmp=new BitmapSprite(commonImages.loadBitmap("userinfo_zhuang.png",GameState.bitmapOptions),atlas);
				__tmp.setAnchor(0, 0);
				__tmp.setPosition(_tmp.getBounds().width(), 0);
				__tmp.setRecycleOnRelease(true);
				_tmp.addChild(__tmp);
				if(zhuangCount>1){
					_tmp=new BitmapSprite(frameImages.loadBitmap("userinfo_zhuangframe.png",GameState.bitmapOptions),atlas);
					_tmp.setAnchor(0, 0);
					_tmp.setPosition(__tmp.getBounds().width(), 0);
					_tmp.setRecycleOnRelease(true);
					__tmp.addChild(_tmp);//两层的parent，自然好处理
					int i=zhuangCount-1;
					if(i>9)i=9;
					BitmapSprite zTmp=new BitmapSprite(frameImages.loadBitmap(String.format(Locale.US, "userinfo_num%d.png",i),GameState.bitmapOptions),atlas);//因为是父窗口的宽/2 即为孩子相对父窗口的x，而不是相对父亲父窗口中心线的x
					zTmp.setPosition(_tmp.getBounds().width()/2, _tmp.getBounds().height()/2);
					zTmp.setRecycleOnRelease(true);
					zTmp.setAnchor(0.5f,0.5f);
					_tmp.addChild(zTmp);
				}
			}
			
	        //画网络状况
			if(signal<6 && !GameState.hideSignals){
				BitmapSprite sPrite=new BitmapSprite(frameImages.loadBitmap(String.format(Locale.US, "userinfo_signal%d.png",signal),GameState.bitmapOptions),atlas);
				sPrite.setPosition(0, 0);
				sPrite.setAnchor(0,0);//从左上角画
				sPrite.setTag(20l);
				sPrite.setRecycleOnRelease(true);
				// Added to the container, not the frame, so it is positioned from the container's
				// top-left.
				container.addChild(sPrite, 0);
			}
        }else{
        	// Other seats create the frame hidden; setHighlighted makes it visible.
        	BitmapSprite frame=(BitmapSprite) container.findChildByTag(seat*100+100);
        	if(frame==null){
				frame=new BitmapSprite(frameImages.loadBitmap("userinfo_frameself.png", GameState.bitmapOptions),atlas);
		        frame.setPosition(seatPositions[seat]);
			    frame.setVisible(false);
				frame.setAnchor(0.5f, 1f);
		        frame.setTag(seat*100+100);
		        frame.setRecycleOnRelease(true);
		        container.addChild(frame, 0xfc);
        	}
        	drawContents(frame);
		}
	}
	
	public void setSideWind(byte sideWind){
		this.sideWind=sideWind;
	}
	
	public void setIpNear(boolean ipNear) {
		this.ipNear=ipNear;
	}
	
	/**
	 * 信号变化时只重画信号图标
	 */
	public void updateSignal(byte s){
		// While signals are hidden, the new value is not stored, so a later refresh shows the last
		// stored signal.
		if(!GameState.hideSignals&&this.signal!=s){
			this.signal=s;
			if(seat==0){
				// Removes the old seat 0 icon from the container before drawing the new one.
				container.releaseChildByTag(20l);
				
				//画网络状况
				if(this.signal<6){
					BitmapSprite sPrite=new BitmapSprite(frameImages.loadBitmap(String.format(Locale.US, "userinfo_signal%d.png",this.signal),GameState.bitmapOptions),atlas);
					sPrite.setPosition(0, 0);
					sPrite.setAnchor(0,0);//从左上角画
					sPrite.setRecycleOnRelease(true);
					sPrite.setTag(20l);
					container.addChild(sPrite, 0xfc);
				}
			}else{
				BitmapSprite frame=(BitmapSprite) container.findChildByTag(seat*100+100);
				if(frame!=null){
					// For other seats the old icon is a child of the frame, so it is removed there
					// by tag 20.
					frame.releaseChildByTag(20l);
					
					if(signal<6&&!hidden){
						BitmapSprite sPrite=new BitmapSprite(frameImages.loadBitmap(String.format(Locale.US, "userinfo_signal%d.png",this.signal),GameState.bitmapOptions),atlas);
						sPrite.setPosition(signalPos);
						sPrite.setAnchor(0.5f, 0f);
						sPrite.setRecycleOnRelease(true);
						sPrite.setTag(20l);
						frame.addChild(sPrite, 0);
					}
				}
			}
		}
	}
	/**
	 * @param master
	 */
	public void setMaster(boolean master){
		// Stored only; refresh() draws or removes the master icon.
		this.master=master;
	}

	public boolean isMaster(){
		return this.master;
	}

	public byte getHomeWind() {
		return homeWind;
	}

	/**
	 * Unlike setPlayer, this does not clamp the level, so values above 20 draw no level image.
	 */
	public void setLevel(byte level) {
		this.level=level;
	}

	public byte getSideWind() {
		return sideWind;
	}

	public byte getZhuangCount() {
		return zhuangCount;
	}

	public byte getSignal() {
		return this.signal;
	}
	public String getNickname() {
		return this.nickname;
	}
}
