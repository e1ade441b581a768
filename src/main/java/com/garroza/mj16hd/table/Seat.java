package com.garroza.mj16hd.table;

/**
 * 一个座位信息
 *
 */
public class Seat {
	/**
	 * seatNo 0 marks an empty seat. wind is screen position 0..3, set by assignSeat and
	 * rotateWinds.
	 */
	final MahjongTable table;
	public long seatId;			// 座位通道ID
	public int seatNo;				// 座位号
	public byte wind;				// 风向
    public int waveId;				// ID 音效玩家
    UserInfoPanel channel;			// 通道
    
    /**
     * 一个座位
     * @param table... 代表的叠牌管理器
     */
    protected Seat(MahjongTable table) {
    	this.table = table;
    	seatId = 0;
    	seatNo = 0;
    	wind = 0;
    	waveId = 0;
    	channel = null;
    }
    
    
}
