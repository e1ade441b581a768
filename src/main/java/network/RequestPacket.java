/*
 * Carries the ten values of one request and converts them to and from Wire text. sequenceNo comes
 * first and the nine fields below follow in the same order both ways.
 */
package network;

import app.network.BasePacket;
import app.network.PacketContext;
import app.network.Wire;

import junit.framework.Assert;

/**
 * The login request (1501, or 1528 in point mode) sent by Xa_svr after the 1704 login check.
 */
public class RequestPacket extends BasePacket {
	public String		account = "";
	public String		password = "";
	public String		deviceId = "";
	public String		macAddress = "";
	public int		clientVersion = 0;
	public String		clientKey = "";
	public String		localIp = "";
	public long		points = 0;
	public int		checkCode = 0;		// value of the 1704 login check

	public RequestPacket(PacketContext a_Owner)
	{
		super(a_Owner);
	}
	
	public String toText() {
		return Wire.format(Wire.fields(10)
			, sequenceNo
			, account
			, password
			, deviceId
			, macAddress
			, clientVersion
			, clientKey
			, localIp
			, points
			, checkCode
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		// Limit 11 leaves any text past the tenth separator in an eleventh element that is never
		// read.
		String[] returns = a_Text.split(Wire.FIELD, 11);
		
		if(returns.length < 10){
			Assert.assertFalse(false);
		}else {
			try{
				// Four fields are read in base 16, so "1A" becomes 26.
				sequenceNo = Integer.parseInt(returns[0], 16);
				account = returns[1];
				password = returns[2];
				deviceId = returns[3];
				macAddress = returns[4];
				clientVersion = Integer.parseInt(returns[5], 16);
				clientKey = returns[6];
				localIp = returns[7];
				points = Long.parseLong(returns[8], 16);
				checkCode = Integer.parseInt(returns[9], 16);
				
				// Reached only when all four numbers parse. On a NumberFormatException, result
				// stays false, but fields assigned before the failure keep their new values.
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
