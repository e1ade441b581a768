/*
 * Keeps four seat records for a mahjong table and routes per-seat updates to each seat's info
 * panel, a shared TableSender overlay, four card layouts and the voice and common sound modules.
 * Most methods scan the seats for a matching seat number, act on the first match, and many treat 0
 * as every seat, since seatNo 0 marks a free slot. A seat's wind (0..3), set by assignSeat or
 * rotateWinds, picks its layout (BottomCardView, RightCardLayout, TopCardLayout, LeftTileLayer)
 * and, for 1..3, one of three animators. Voice modules sit in four shared slots filled by
 * updateSeatWave after claimSeat, and PrepareTask loads their sounds in the background.
 */
package com.garroza.mj16hd.table;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Messenger;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.GlSurfaceRenderer;

import java.util.Locale;

import junit.framework.Assert;

/**
 * 叠牌控制类
 *
 */
public class MahjongTable {
	
	/**
	 * Indexed 0..3 by slot, not by seat number; a slot whose seatNo is 0 is free for assignSeat.
	 */
	protected Seat seats[] = new Seat[4];//座位信息数组

	/**
	 * One animator per non-zero wind: a seat with wind w uses waveTimers[w-1], so wind 0 never has
	 * an animator.
	 */
	private SequenceAnimator waveTimers[] = new SequenceAnimator[3];//声音动画模块数组
	/**
	 * Up to four voice modules, matched to seats by roleId against Seat.waveId rather than by
	 * index; PrepareTask reads these slots from its worker thread.
	 */
	SoundEffectPlayer waves[] = new SoundEffectPlayer[4];//声音模块数组
	/**
	 * Common effects, played by verify when sound is enabled.
	 */
	CommonSoundBank audio = new CommonSoundBank();
	
	private TableSender sender = null;
	private BottomCardView messageChannel = null;
	private LeftTileLayer tileChannel = null;
	private RightCardLayout chatChannel = null;
	private TopCardLayout actionChannel = null;
	private Activity activity = null;
	private Handler handler = null;
	/**
	 * waveId of the seat last reclaimed by claimSeat; setPlayerWave uses it to reuse or release
	 * that module and then resets it to 0.
	 */
	private int lastWave = 0;
	/**
	 * Set by PrepareTask after a run; when role voices are deferred, later runs load the voice
	 * modules only once this is true.
	 */
	boolean prepared = false;
	
	/**
	 * 创建座位、声音模块以及各个牌区
	 * @param messenger ... 消息管线
	 * @param handler ... 执行的主线程通道
	 * @param activity ... 通道上下文
	 * @param control ... 变量控制通道
	 * @param renderer ... 渲染控制
	 */
	public MahjongTable(Messenger messenger,Handler handler,Activity activity,BitmapSprite control,GlSurfaceRenderer renderer) {
		// Every seat gets its panel here, so the rest of the class calls seats[i].channel without
		// null checks.
		seats[0] = new Seat(this); 
		seats[0].channel = new UserInfoPanel(control,renderer);
		seats[1] = new Seat(this); 
		seats[1].channel = new UserInfoPanel(control,renderer);
		seats[2] = new Seat(this); 
		seats[2].channel = new UserInfoPanel(control,renderer);
		seats[3] = new Seat(this); 
		seats[3].channel = new UserInfoPanel(control,renderer);
		waveTimers[0] = new SequenceAnimator(handler,control,renderer);
		waveTimers[1] = new SequenceAnimator(handler,control,renderer);
		waveTimers[2] = new SequenceAnimator(handler,control,renderer);
		sender = new TableSender(handler,control,renderer);
		messageChannel = new BottomCardView(messenger,handler,control,renderer);
		tileChannel = new LeftTileLayer(control,renderer);
		chatChannel = new RightCardLayout(control,renderer);
		actionChannel = new TopCardLayout(control,renderer);
		this.activity = activity;
		this.handler = handler;
		// Voice slots start empty; setPlayerWave fills them when a seat's voice id is set.
		waves[0] = null; waves[1] = null;
		waves[2] = null; waves[3] = null;
		audio = new CommonSoundBank();
		audio.initialize(this.activity, this.handler);
		lastWave = 0;
	}
	
	/**
	 * 设定当前玩家声音模块
	 * @param id ... 模块编号
	 */
	private void setPlayerWave(int id) {
		// Ids 3 and 10 share one module; normalising first lets the search find a module already
		// loaded under 10.
		if(id == 3) { id = 10; }
		int i = 0;
		for(i=0;i<4;i++) {
			// First pass: is a module for this role already in a slot?
			if(waves[i] != null && waves[i].roleId == id) { break; }
		}
		if(i >= 4) {
			// Not loaded yet: take the first empty slot.
			for(i=0;i<4;i++) {
				if(waves[i] == null) { break; }
			}
			if(i >= 4) {
				// All four slots taken: reuse the slot whose module has the reclaimed seat's id
				// (lastWave); with no match i ends at 4 and the overflow branch only logs.
				for(i=0;i<4;i++) {
					if(waves[i].roleId == lastWave) {
						AppUtils.logError("MahjongUser",String.
								format(Locale.US,"WAVE: PlayerWave no use, Release: %d", lastWave));
						break;
					}
				}
			}
			if(i < 4) {
				if(waves[i] != null) {
					// The reused slot's old module is released before its reference is
					// overwritten.
					waves[i].release(); waves[i] = null;
				}
				// Any role outside 2..10 falls back to Role1Sounds.
				switch(id) {
				case 2:
					waves[i] = new Role2Sounds();
					break;
				case 3:
				case 10:
					waves[i] = new Role10Sounds();
					break;
				case 4:
					waves[i] = new Role4Sounds();
					break;
				case 5:
					waves[i] = new Role5Sounds();
					break;
				case 6:
					waves[i] = new Role6Sounds();
					break;
				case 7:
					waves[i] = new Role7Sounds();
					break;
				case 8:
					waves[i] = new Role8Sounds();
					break;
				case 9:
					waves[i] = new Role9Sounds();
					break;
				default:
					waves[i] = new Role1Sounds();
					break;
				}
				// Initialized with the same activity and handler as the common bank.
				waves[i].initialize(activity,handler);
			} else {
				AppUtils.logError("MahjongUser",String.
					format(Locale.US,"WAVE: Fatal Error >> RoleWave Over flow: %d", id));
			}
		} else {
			AppUtils.logError("MahjongUser",String.
					format(Locale.US,"WAVE: PlayerWave Repeated, Skiping: %d", id));
			// Role already loaded, so nothing new is created; the reclaimed seat's old module is
			// released unless it is this same role, e.g. lastWave 5 and id 7 already loaded
			// releases the role-5 module and empties its slot.
			if(lastWave != id) {
				for(i=0;i<4;i++) {
					if(waves[i] != null && waves[i].roleId == lastWave) { break; }
				}
				if(i < 4) {
					AppUtils.logError("MahjongUser",String.
							format(Locale.US,"WAVE: PlayerWave no use, Release: %d", lastWave));
					if(waves[i] != null) {
						waves[i].release(); waves[i] = null;
					}
				}
			}
		}
		// Cleared so only the first setPlayerWave after a claimSeat acts on the reclaimed id.
		lastWave = 0;
	}
	
	/**
	 * 通过一个通信通道找到其中的座位号
	 * @param id ... 通道号
	 * @return 成功返回座位号，失败返回零
	 */
	public int getSeatNo(long id) {
		// 0 doubles as not found, since seatNo 0 marks a free slot.
		int ret = 0;
		for(int i=0;i<4;i++) {
			if(seats[i].seatId == id) { ret = seats[i].seatNo; break; }
		}
		if(ret == 0) { Assert.assertTrue(true); }
		return ret;
	}
	
	/**
	 * 以风向获取叠牌区域上的牌区窗口
	 * @param channel 风向
	 * @return 如果查找到则返回窗口，否则为空
	 */
	public PlayerCard getChannel(byte channel) {
		PlayerCard projector = null;
		// Wind to layout: 0 bottom view, 1 right, 2 top, 3 left; any other value returns null.
		switch(channel) {
		case 0: projector = messageChannel; break;
		case 1: projector = chatChannel; break;
		case 2: projector = actionChannel; break;
		case 3: projector = tileChannel; break;
		default: break;
		}
		return projector;
	}
	
	/**
	 * 重置指示层、底部牌区以及声音动画模块
	 */
	public void resetChannels() {
		// All three animators stop whether or not their seats are occupied.
		sender.hideAll();
		messageChannel.tick();
		waveTimers[0].stop();
		waveTimers[1].stop();
		waveTimers[2].stop();
	}
	
	/**
	 * 分发数据包到各个牌区窗口
	 * @param channel 风向
	 */
	public void dispatchPacket(byte channel,int contents[],int data[],byte transform[]) {
		// Same wind-to-layout mapping as getChannel; any other value drops the data without
		// effect.
		switch(channel) {
		case 0: messageChannel.saveState(contents,data,transform); break;
		case 1: chatChannel.saveState(contents,data,transform); break;
		case 2: actionChannel.saveState(contents,data,transform); break;
		case 3: tileChannel.saveState(contents,data,transform); break;
		default: break;
		}
	}
	
	/**
	 * 播放指定编号的音效
	 * @param wind 音效编号
	 */
	public void setSeatReady(int wind) {
		// Goes through verify so the global sound switch applies; the flag passed on is always
		// false.
		verify(wind,false);
	}
	
	/**
	 * 扫描所有的玩家座位，如果找到座位号一致的座位，则设定其面板的门风值
	 * @param wind 座位号
	 * @param value 设定的值
	 */
	public void sendSeatByte(int wind,byte value) {
		int i = 0;
		// An unknown seat number changes nothing.
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				seats[i].channel.setSideWind(value);
				break;
			}
		}
		if(i >= 4) { Assert.assertTrue(true); }
	}
	
	/**
	 * 扫描所有的玩家座位，如果找到座位号一致的座位，则设定其面板的风向值
	 * @param wind 座位号
	 */
	public void sendSeatBytePair(int wind,byte boomer,byte sender) {
		int i = 0;
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				seats[i].channel.setHomeWind(boomer,sender);
				break;
			}
		}
		if(i >= 4) { Assert.assertTrue(true); }
	}
	
	/**
	 * 设定座位面板的风向值
	 * @param wind 座位号，为0时设定所有座位
	 */
	public void sendSeatBytes3(int wind,byte symbol,byte minute,byte cause) {
		int i = 0;
		// 0 applies the winds to all four panels, occupied or not, and returns without a lookup.
		if(wind == 0) {
			while(i < 4) {
				seats[i].channel.setWinds(symbol,minute,cause); ++i;
			}
			return;
		}
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				seats[i].channel.setWinds(symbol,minute,cause);
				break;
			}
		}
		if(i >= 4) { Assert.assertTrue(true); }
	}
	
	/**
	 * 设定座位面板的信号，座位号不小于0xFF00时信号值使用99
	 * @param wind 座位号
	 * @param value 信号值
	 * @param istip 提示标志
	 */
	public void sendSeatByteFlag(int wind,byte value,boolean istip) {
		int i = 0;
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				byte from = value;
				// Seat numbers from 0xFF00 up show 99 instead of the value, e.g. seat 0xFF02 with
				// value 4 sets signal 99.
				if(wind >= 0xFF00) { from = 99; }
				seats[i].channel.setSignal(from,istip);
				break;
			}
		}
		if(i >= 4) { Assert.assertTrue(true); }
	}
	
	/**
	 * 播放指定座位玩家的语音
	 * @param by 座位号
	 * @param flag 语音编号
	 */
	public void setSeatInt(int by,int flag) {
		playSeatSound(by,flag,false);
	}
	
	/**
	 * 在指示层上显示座位的点
	 * @param wind 座位号，为0时使用99
	 * @param extra 点的值
	 * @param localpos 点的位置
	 */
	public void sendSeatPoint(int wind,int extra,Point localpos) {
		int i = 0;
		// 0 sends position 99 with value 0 and ignores extra; otherwise the overlay gets the
		// seat's wind, not its number.
		if(wind == 0) {
			sender.showPutCard(99,0,localpos);
		} else {
			for(i=0;i<4;i++) {
				if(seats[i].seatNo == wind) {
					sender.showPutCard(seats[i].wind,extra,localpos);
					break;
				}
			}
			if(i >= 4) { Assert.assertTrue(true); }
		}
	}
	
	/**
	 * 用座位玩家的声音模块播放语音
	 * @param wind 座位号
	 * @param flag 语音编号，为0时不播放
	 * @param push 传给声音模块的标志
	 */
	public void playSeatSound(int wind,int flag,boolean push) {
		// Nothing plays when sound is off or flag is 0.
		if(GameState.soundEnabled && flag != 0) {
			int i = 0;
			for(i=0;i<4;i++) {
				if(seats[i].seatNo == wind) {
					for(int j=0;j<4;j++) {
						// The seat finds its module through waveId == roleId; with no loaded match
						// the call stays silent, so updateSeatWave must have run for this seat
						// first.
						if(waves[j] != null && waves[j].roleId == seats[i].waveId) {
							waves[j].play(flag, push);
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 在指示层上显示座位的字符
	 * @param wind 座位号
	 * @param content 显示的字符
	 */
	public void sendSeatString(int wind,String content) {
		int i = 0;
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				// showSay is keyed by wind, so the seat needs a wind from assignSeat or
				// rotateWinds.
				sender.showSay(seats[i].wind,content);
				break;
			}
		}
		if(i >= 4) { Assert.assertTrue(true); }
	}
	
	/**
	 * 设定座位面板的玩家信息
	 * @param wind 座位号
	 */
	public void sendSeatStrings(int wind,String token,String score,byte archor,byte wheel) {
		int i = 0;
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				seats[i].channel.setPlayer(token,score,archor,wheel);
				break;
			}
		}
		if(i >= 4) { Assert.assertTrue(true); }
	}
	
	/**
	 * 播放公共音效，仅在声音开启时播放
	 * @param which 音效编号
	 * @param gui 传给公共声音模块的标志
	 */
	public void verify(int which,boolean gui) {
		// The gui flag is passed through unchanged to the common bank.
		if(GameState.soundEnabled) {
			audio.play(which, gui);
		}
	}
	
	/**
	 * 设定座位面板的高亮标记
	 * @param wind 座位号，为0时设定所有座位
	 * @param tag1 标记1
	 * @param tag2 标记2
	 */
	public void setSeatFlags(int wind,boolean tag1,boolean tag2) {
		int i = 0;
		// 0 highlights every panel with the same two flags.
		if(wind == 0) {
			while(i < 4) {
				seats[i].channel.setHighlighted(tag1,tag2); ++i;
			}
		} else {
			for(i=0;i<4;i++) {
				if(seats[i].seatNo == wind) {
					seats[i].channel.setHighlighted(tag1,tag2);
					break;
				}
			}
			if(i >= 4) { Assert.assertTrue(true); }
		}
	}
	
	/**
	 * 设定指示层的开关状态
	 * @param flag 属性标识
	 */
	public void sendFlag(boolean flag) {
		sender.setNoSignal(flag);
	}
	
	/**
	 * 将座位号一致的座位改为新的座位号和玩家ID，并重置其昵称
	 * @param wind ... 目标座位号
	 * @param seat ... 新的座位号
	 * @param id ... 指定的玩家ID
	 * @return 成功返回true，失败返回false
	 */
	public boolean claimSeat(int wind,int seat,long id) {
		boolean ret = false;
		for(int i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				// Only id and number change; wind and waveId stay, and waveId goes to lastWave so
				// the next updateSeatWave can reuse or release that module.
				seats[i].seatId = id;
				seats[i].seatNo = seat;
				lastWave = seats[i].waveId;
				seats[i].channel.resetNickname();
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 在第一个空座位上设定座位号、玩家ID和风向
	 * @param value ... 座位号
	 * @param id ... 玩家ID
	 * @param wind ... 风向
	 * @return 成功返回true，失败返回false
	 */
	public boolean assignSeat(int value,long id,byte wind) {
		boolean ret = false;
		for(int i=0;i<4;i++) {
			// The first free slot wins and false means all four are taken; value is not checked
			// for repeats, so a repeat fills another slot and lookups by number then hit the lower
			// index.
			if(seats[i].seatNo == 0) {
				seats[i].wind = wind;
				seats[i].seatId = id;
				seats[i].seatNo = value;
				// The panel is told the wind given here.
				seats[i].channel.setSeat(wind);
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 清理和重置所有座位的状态
	 */
	public void clearSeats() {
		// Only the records are zeroed, which frees every slot for assignSeat; panels, layouts,
		// sound modules and lastWave keep their state.
		seats[0].seatId = 0;
		seats[0].seatNo = 0;
		seats[0].wind = 0;
		seats[0].waveId = 0;

		seats[1].seatId = 0;
		seats[1].seatNo = 0;
		seats[1].wind = 0;
		seats[1].waveId = 0;

		seats[2].seatId = 0;
		seats[2].seatNo = 0;
		seats[2].wind = 0;
		seats[2].waveId = 0;

		seats[3].seatId = 0;
		seats[3].seatNo = 0;
		seats[3].wind = 0;
		seats[3].waveId = 0;
	}
	
	/**
	 * 设定所有座位面板的隐藏状态
	 * @param flag 是否隐藏
	 */
	public void setAllEnabled(boolean flag) {
		// The flag goes straight to setHidden on all four panels.
		seats[0].channel.setHidden(flag); 
		seats[1].channel.setHidden(flag); 
		seats[2].channel.setHidden(flag); 
		seats[3].channel.setHidden(flag); 
	}
	
	/**
	 * 通过指定的风向查找目标座位面板的风向值
	 * @param wind 风向值
	 * @return 成功返回目标字段，失败返回值-1
	 */
	public byte getSeatDataByWind(byte wind) {
		// -1 when no seat has this wind; a panel that itself returns -1 reads the same.
		byte forward = -1;
		for(int i=0;i<4;i++) {
			if(seats[i].wind == wind) {
				forward = seats[i].channel.getHomeWind();
				break;
			}
		}
		if(forward == -1) { Assert.assertTrue(true); }
		return forward;
	}
	
	/**
	 * 通过座位号查找牌区
	 * @param w... 座位号
	 * @return 成功返回牌区窗口，失败返回null
	 */
	public PlayerCard getChannelBySeat(int w) {
		PlayerCard ret = null;
		for(int i=0;i<4;i++) {
			if(seats[i].seatNo == w) {
				// Same mapping as getChannel, keyed by the seat's stored wind; null for an unknown
				// number or a wind outside 0..3.
				switch(seats[i].wind) {
				case 0: ret = messageChannel; break;
				case 1: ret = chatChannel; break;
				case 2: ret = actionChannel; break;
				case 3: ret = tileChannel; break;
				default: break;
				}
				break;
			}
		}
		return ret;
	}

	/**
	 * 设定指定座位面板的分数文字
	 * @param w ... 座位目标号
	 * @param text ... 待设定的字符串
	 */
	public void sendSeatText(int w,String text) {
		int i = 0;
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == w) {
				// Only the first seat with this number gets the text.
				seats[i].channel.setScoreText(text);

				break;
			}
		}
		if(i >= 4) { Assert.assertTrue(true); }
	}

	/**
	 * 设置座位在指示层上的 Enable 状态
	 * @param which 座位号，为0时设定所有座位
	 * @param flag 状态
	 */
	public void setSeatEnabled(int which,boolean flag) {
		int i = 0;
		// 0 sets the listening state of every seat's wind, occupied or not.
		if(which == 0) {
			while(i < 4) {
				sender.setListening(seats[i].wind,flag); ++i;
			}
		} else {
			for(i=0;i<4;i++) {
				if(seats[i].seatNo == which) {
					sender.setListening(seats[i].wind,flag);
					break;
				}
			}
			if(i >= 4) { Assert.assertTrue(true); }
		}
	}
	
	/**
	 * 更新指定座位面板的信号，座位号不小于0xFF00时信号值使用99
	 * @param w ... 座位号
	 * @param s ... 信号内容
	 */
	public void sendWaveByte(int w,byte s) {
		int i = 0;
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == w) {
				byte zone = s;
				// Same 0xFF00 rule as sendSeatByteFlag, here through updateSignal.
				if(w >= 0xFF00) { zone = 99; }
				seats[i].channel.updateSignal(zone);
				break;
			}
		}
	}
	
	/**
	 * 在指示层上显示座位的整数值
	 * @param w ... 座位号
	 * @param s ... 待显示的值
	 */
	public void sendSeatIntToChannel(int w,int s) {
		int i = 0;
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == w) {
				// The overlay is keyed by the seat's wind.
				sender.showActionTag(seats[i].wind,s);
				break;
			}
		}
		if(i >= 4) { Assert.assertTrue(true); }
	}
	
	/**
	 * 以本地玩家为基准，依次为其余座位分配风向位置1到3
	 */
	public void rotateWinds() {
		// Starts from the home wind of the seat numbered GameState.selfSeatNo, read from its
		// panel; -1 if that seat is missing, so the loop then visits 0, 1, 2.
		int current = getSeatStatus(GameState.selfSeatNo);
		// Slot 0's wind is forced to 0; the loop below only writes winds 1..3.
		seats[0].wind = 0;
		for(byte i=0;i<3;i++) {
			// Walk the next three home winds cyclically, e.g. home wind 2 visits 3, 0, 1 and gives
			// those seats winds 1, 2, 3.
			++current; current = (byte) current;
			if(current >= 4) { current = 0; }
			for(byte j=0;j<4;j++) {
				if(seats[j].seatNo != GameState.selfSeatNo) {
					// The self seat is skipped; the match gets its panel seat set, animator i
					// started with its waveId, and stored wind i+1.
					if(getSeatStatus(seats[j].seatNo) == current) {
						seats[j].channel.setSeat((byte) (i+1));
						waveTimers[i].start(seats[j].waveId,i+1);
						seats[j].wind = (byte) (i+1);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 通过风向查找座位面板的门风值
	 * @param wind ... 待查找的风向
	 * @return 成功返回该值，否则返回值-1
	 */
	public byte getSeatExtraByWind(byte wind) {
		// -1 when no seat has this wind.
		byte value = -1;
		for(int i=0;i<4;i++) {
			if(seats[i].wind == wind) {
				value = seats[i].channel.getSideWind();
				break;
			}
		}
		if(value == -1) { Assert.assertTrue(true); }
		return value;
	}
	
	/**
	 * 通过座位号查找座位面板的风向值
	 * @param from ... 待查找的座位号
	 * @return 成功返回风向，否则返回值-1
	 */
	public byte getSeatStatus(int from) {
		byte wind = -1;
		for(int i=0;i<4;i++) {
			if(seats[i].seatNo == from) {
				// Home wind comes from the panel, not from Seat.wind; rotateWinds depends on this.
				wind = seats[i].channel.getHomeWind();
				break;
			}
		}
		if(wind == -1) { Assert.assertTrue(true); }
		return wind;
	}
	
	/**
	 * 设定座位面板的等级值
	 * @param position ... 座位号
	 * @param action ... 等级值
	 */
	public void sendSeatDiscard(int position,byte action) {
		int i = 0;
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == position) {
				// An unknown seat number changes nothing.
				seats[i].channel.setLevel(action);
				break;
			}
		}
		if(i >= 4) { Assert.assertTrue(true); }
	}
	
	/**
	 * 重新定义玩家声音模块的ID
	 * @param which 目标座位号
	 * @param isstart 声音模块ID，3按10处理
	 */
	public void updateSeatWave(int which,int isstart) {
		// Same 3 to 10 step as setPlayerWave, so the stored waveId equals the id that
		// setPlayerWave loads.
		if(isstart == 3) { isstart = 10; }
		for(int i=0;i<4;i++) {
			if(seats[i].seatNo == which) {
				seats[i].waveId = isstart;

				setPlayerWave(isstart);
				// Wind 0 has no animator; seats at winds 1..3 restart theirs with the new id.
				if(seats[i].wind != 0) {
					waveTimers[seats[i].wind-1].start(isstart,seats[i].wind);
				}
				break;
			}
		}
	}
	
	/**
	 * 设定座位在指示层上的标志
	 * @param position ... 座位号，为0时设定所有座位
	 * @param index ... 标志
	 */
	public void setSeatFlag(int position,boolean index) {
		int i = 0;
		// 0 clears or sets the overlay flag for every seat's wind.
		if(position == 0) {
			while(i < 4) {
				sender.setComputerShown(seats[i].wind,index); ++i;
			}
		} else {
			for(i=0;i<4;i++) {
				if(seats[i].seatNo == position) {
					sender.setComputerShown(seats[i].wind,index);
					break;
				}
			}
			if(i >= 4) { Assert.assertTrue(true); }
		}
	}
	
	/**
	 * 通过座位号查找风向
	 * @param st ... 座位号
	 * @return 成功返回风向，否则返回值-1
	 */
	public byte getSeatWind(int st) {
		// -1 when no seat has this number.
		byte ret = -1;
		for(byte i=0;i<4;i++) {
			if(seats[i].seatNo == st) {
				ret = seats[i].wind;
				break;
			}
		}
		if(ret == -1) { Assert.assertTrue(true); }
		return ret;
	}
	
	/**
	 * 通过风向查找座位号
	 * @param wind ... 风向
	 * @return 成功返回座位号，否则返回值0
	 */
	public int getSeatNoByWind(byte wind) {
		// 0 for no match, and also for a seat whose number is 0.
		int ret = 0;
		for(byte i=0;i<4;i++) {
			if(seats[i].wind == wind) {
				ret = seats[i].seatNo;
				break;
			}
		}
		if(ret == 0) { Assert.assertTrue(true); }
		return ret; 
	}

	/**
	 * 释放所有声音模块
	 */
	public void releaseWaves() {
		// Releases the four voice modules and the common bank; the slots keep their references.
		for(int i=0;i<4;i++) {
			if(waves[i] != null) {
				waves[i].release();
			}
		}
		audio.release();
	}
	
	/**
	 * 切换座位声音动画的步骤
	 * @param e ... 座位号，为0时切换所有座位
	 * @param reset ... 动画步骤
	 */
	public void notifyWaves(int e,int reset) {
		int i = 0; 
		// 0 steps the animator of every seat with a non-zero wind; a named seat at wind 0 is
		// ignored.
		if(e == 0) {
			while(i < 4) {
				if(seats[i].wind != 0) {
					waveTimers[seats[i].wind-1].switchStep(reset);
				}
				++i;
			}
		} else {
			for(i=0;i<4;i++) {
				if(seats[i].seatNo == e) {
					if(seats[i].wind != 0) {
						waveTimers[seats[i].wind-1].switchStep(reset);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 设定座位面板的IP相近标志
	 * @param wind ... 座位号，为0时设定所有座位
	 * @param b ... 标志
	 */
	public void setWavesFlag(int wind,boolean b) {
		int i = 0;
		if(wind == 0) {
			while(i < 4) {
				// 0 sets the flag on all four panels.
				seats[i].channel.setIpNear(b); ++i;
			}
		} else {
			for(i=0;i<4;i++) {
				if(seats[i].seatNo == wind) {
					seats[i].channel.setIpNear(b);
					break;
				}
			}
		}
	}
	
	/**
	 * 获取消息区域
	 * @return 消息区域
	 */
	public BottomCardView getMessageChannel() {
		return messageChannel;
	}
	
	/**
	 * 查询座位的姓名
	 * @param a ... 待查找的座位号
	 * @return 成功返回姓名，否则返回空字符串
	 */
	public String getSeatName(int a) {
		// Empty string when no seat has this number.
		String value = "";
		for(int i=0;i<4;i++) {
			if(seats[i].seatNo == a) {
				value = seats[i].channel.getNickname();
				break;
			}
		}
		return value;
	}
	
	/**
	 * 切换其他座位声音动画的步骤
	 * @param position ... 座位号
	 * @param e ... 动画步骤
	 */
	public void notifyOtherWaves(int position,int e) {
		for(int i=0;i<4;i++) {
			// Every seat except the given number, skipping wind 0; an unknown number steps every
			// seat's animator.
			if(seats[i].seatNo != position && seats[i].wind != 0) {
				waveTimers[seats[i].wind-1].switchStep(e);
			}
		}
	}
	
	/**
	 * 设置声音动画是否可见
	 * @param e ... 座位号，为0时设定所有动画
	 * @param extra ... 是否可见
	 */
	public void setWaveFlag(int e,boolean extra) {
		int i = 0;
		// 0 reaches the three animators directly, so it works before any wind is assigned.
		if(e == 0) {
			while(i < 3) {
				waveTimers[i].setWinAnimVisible(extra);
				i++;
			}
		} else {
			for(i=0;i<4;i++) {
				if(seats[i].seatNo == e) {
					if(seats[i].wind != 0) {
						waveTimers[seats[i].wind-1].setWinAnimVisible(extra);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 获取座位对应的声音模块ID
	 * @param which ... 座位号
	 * @return 成功返回模块ID，否则返回值0
	 */
	public int getSeatWave(int which) {
		// 0 means either no such seat or no voice assigned yet.
		int wave = 0;
		for(int i=0;i<4;i++) {
			if(seats[i].seatNo == which) {
				wave = seats[i].waveId;
				break;
			}
		}
		if(wave == 0) { Assert.assertTrue(true); }
		return wave;
	}
	
	/**
	 * 获取聊天区域
	 * @return 聊天区域
	 */
	public RightCardLayout getChatChannel() {
		return chatChannel;
	}
	
	/**
	 * 获取动作区域
	 * @return 动作区域
	 */
	public TopCardLayout getActionChannel() {
		return actionChannel;
	}
	
	/**
	 * 判断动画是否执行完完成
	 * @param wind ... 座位号
	 * @return 成功返回true，失败返回false
	 */
	public boolean isWaveDone(int wind) {
		boolean ready = false;
		for(byte i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				// Reads the overlay's listening state for the seat's wind; false also for an
				// unknown number.
				ready = sender.isListening(seats[i].wind);
				break;
			}
		}
		if(!ready) { Assert.assertTrue(true); }
		return ready;
	}
	
	/**
	 * 获取牌区域
	 * @return 牌区域
	 */
	public LeftTileLayer getTileChannel() {
		return tileChannel;
	}
	
	/**
	 * 判断座位在指示层上是否忙碌
	 * @param wind ... 座位号
	 * @return 成功返回true，失败返回false
	 */
	public boolean isSeatBusy(int wind) {
		boolean flag = false;
		for(int i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				// Reads the overlay flag set by setSeatFlag for the seat's wind; false also for an
				// unknown number.
				flag = sender.isComputerShown(seats[i].wind);
				break;
			}
		}
		if(!flag) { Assert.assertTrue(true); }
		return flag;
	}
	
	/**
	 * 查找坐庄次数大于零的座位
	 * @return 成功返回座位风向，否则返回值0
	 */
	public byte findActiveSeatWind() {
		// Wind of the first seat whose panel count is above zero; 0 both for none and for a seat
		// at wind 0.
		byte seat = 0;
		for(byte i=0;i<4;i++) {
			if(seats[i].channel.getZhuangCount() > 0) {
				seat = seats[i].wind;
				break;
			}
		}
		if(seat == 0) { Assert.assertTrue(true); }
		return seat;
	}
	
	/**
	 * 查询座位是否为当前操作者
	 * @param wind ... 座位编号
	 * @return 成功返回true，失败返回false
	 */
	public boolean isSeatPending(int wind) {
		boolean ret = false;
		for(byte i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				// Reads the master flag set by selectSeat; false also for an unknown number.
				ret = seats[i].channel.isMaster();
				break;
			}
		}
		if(!ret) { Assert.assertTrue(true); }
		return ret;
	}
	
	/**
	 * 获取座位玩家的坐庄次数
	 * @param id ... 座位号
	 * @return 成功返回次数，否则返回值0
	 */
	public byte getSeatState(int id) {
		byte value = 0;
		for(byte i=0;i<4;i++) {
			if(seats[i].seatNo == id) {
				// 0 for no match or a zero count.
				value = seats[i].channel.getZhuangCount();
				break;
			}
		}
		if(value == 0) { Assert.assertTrue(true); }
		return value;
	}
	
	/**
	 * 在后台加载声音资源，仅在声音开启时执行
	 */
	public void startBackgroundTask() {
		// Loading runs on an AsyncTask off the calling thread; with sound off nothing loads and
		// prepared stays unchanged.
		if(GameState.soundEnabled) { new PrepareTask(this).execute(); }
	}

	/**
	 * 获取指定座位面板的信号值
	 * @param wind ... 座位号
	 * @return 成功返回信号值，否则返回值0
	 */
	public byte getSeatCount(int wind) {
		byte count = 0;
		for(int i=0;i<4;i++) {
			if(seats[i].seatNo == wind) {
				// 0 for no match or a zero signal.
				count = seats[i].channel.getSignal();
				break;
			}
		}
		if(count == 0) { Assert.assertTrue(true); }
		return count;
	}

	/**
	 * 在指示层上显示座位提示
	 * @param seat ... 座位号，为0时使用99
	 */
	public void sendSeatNotice(int seat) {
		// 0 sends arrow index 99; otherwise the seat's wind.
		if(seat != 0) {
			int i = 0;
			for(i=0;i<4;i++) {
				if(seats[i].seatNo == seat) {
					sender.setArrowIndex(seats[i].wind);
					break;
				}
			}
			if(i >= 4) { Assert.assertTrue(true); }
		} else {
			sender.setArrowIndex(99);
		}
	}
	
	/**
	 * 代表一个玩家的操作信号，同一时刻，只能有一个玩家操作
	 * @param seat ... 座位号
	 */
	public void selectSeat(int seat) {
		int i = 0;
		// Every panel is written: matching seats become master and all others are cleared, so an
		// unknown number leaves no master.
		for(i=0;i<4;i++) {
			if(seats[i].seatNo == seat) {
				seats[i].channel.setMaster(true);
			} else {
				seats[i].channel.setMaster(false);
			}
		}
	}
	
	/**
	 * 刷新座位面板；座位号不小于0xFF00的座位同时重置昵称并清除指示层标志
	 * @param seat ... 座位号，为0时处理所有座位
	 */
	public void finishSeat(int seat) {
		int i = 0;
		if(seat == 0) {
			while(i < 4) {
				// Seat numbers from 0xFF00 up also lose their nickname and overlay flag before the
				// refresh.
				if(seats[i].seatNo >= 0xFF00) {
					seats[i].channel.resetNickname();
					setSeatFlag(seats[i].seatNo, false);
				}
				seats[i].channel.refresh();
				++i;
			}
		} else {
			for(i=0;i<4;i++) {
				if(seats[i].seatNo == seat) {
					if(seats[i].seatNo >= 0xFF00) {
						seats[i].channel.resetNickname();
						setSeatFlag(seats[i].seatNo, false);
					}
					seats[i].channel.refresh();
					break;
				}
			}
			if(i >= 4) { Assert.assertTrue(true); }
		}
	}
}
