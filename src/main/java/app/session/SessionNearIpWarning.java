/*
 * Parses a near-IP warning into the inherited gameId, roomId and seatId plus four values in
 * nearIps, and dumps the raw text through the logger when parsing fails.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class SessionNearIpWarning  extends BasePacket{   
	final DebugLogger logger;
	
	// Fields: game id, room id, seat id, four IP values (all hex)
	public int[] 	nearIps = new int[4];

	public SessionNearIpWarning(DebugLogger a_Owner)
	{
		super(a_Owner);	
		// Preset to the opcode; a successful parse overwrites it with the game id from the text.
		gameId = Opcode.NEAR_IP_WARNING;
		logger = a_Owner;
	}
		
	@Override
	public boolean parse(String a_Text)
	{
		boolean result = false;
		String[] returns = a_Text.split(Wire.FIELD, 8);
		
		if(returns.length < 7){
			logger.dumpToFile(String.format(Locale.US, "SESSION_NEARIPWARNING Failed Pack: %d", returns.length), "SESSION_NEARIPWARNING", a_Text);
			Assert.assertFalse(false);
		}else {
			try{
				gameId = Integer.parseInt(returns[0], 16);		//セッションゲームナンバー
				roomId = Integer.parseInt(returns[1], 16);		//セッションROOMナンバー
				seatId = Integer.parseInt(returns[2], 16);
				nearIps[0] = Integer.parseInt(returns[3], 16);
				nearIps[1]= Integer.parseInt(returns[4], 16);
				nearIps[2]= Integer.parseInt(returns[5], 16);
				// Each entry is a signed hex int, so eight-digit text from 80000000 upward throws
				// and the method returns false after the earlier entries were stored.
				nearIps[3]= Integer.parseInt(returns[6], 16);
				result = true;
			}catch(NumberFormatException ex){
				logger.dumpToFile("SESSION_NEARIPWARNING Failed Pack", "SESSION_NEARIPWARNING", a_Text);
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
