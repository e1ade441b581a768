/*
 * Parses a session listen result into the inherited gameId, roomId and seatId plus a state byte,
 * and writes a dump through the logger whenever the text cannot be read.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class SessionListResult extends BasePacket{   
	final DebugLogger logger;
	
	// Fields: game id, room id, seat id, listen state (all hex)
	public byte 	state = 0;

	public SessionListResult(DebugLogger a_Owner)
	{
		super(a_Owner);			
		// Preset to the opcode; a successful parse replaces it with the game id read from the
		// text.
		gameId = Opcode.LISTEN_RESULT;
		logger = a_Owner;
	}
	
	@Override
	public boolean parse(String a_Text)
	{
		boolean result = false;
		String[] returns = a_Text.split(Wire.FIELD, 5);
		
		if(returns.length < 4){
			// The dump includes the number of pieces found, for example 3 when one field is
			// missing.
			logger.dumpToFile(String.format(Locale.US, "SESSION_LISTENRESULT Failed Pack: %d", returns.length), "SESSION_LISTENRESULT", a_Text);
			Assert.assertFalse(false);
		}else {
			try{
				gameId = Integer.parseInt(returns[0], 16);		//セッションゲームナンバー
				roomId = Integer.parseInt(returns[1], 16);		//セッションROOMナンバー
				seatId = Integer.parseInt(returns[2], 16);
				state = Byte.parseByte(returns[3], 16);
				result = true;
			}catch(NumberFormatException ex){
				logger.dumpToFile("SESSION_LISTENRESULT Failed Pack", "SESSION_LISTENRESULT", a_Text);
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
