package app.session;

/**
 * In-game (session) opcodes: field 0 of every session message, written in hex. Each packet
 * class sets its own opcode as gameId in its constructor. Only LOADED (3003) comes from the
 * table code itself; the other numbers are assigned here, in the order of the round.
 * C = client, S = server.
 */
public final class Opcode {
	public static final int INIT_SESSION = 3001;		// S→C InitSessionPacket
	public static final int SESSION_DATA = 3002;		// S→C SessionDataPacket (full table sync)
	public static final int LOADED = 3003;				// C→S BasePacket (table loaded)
	public static final int USER_JOIN = 3004;			// S→C SessionUserJoin
	public static final int USER_EXIT = 3005;			// S→C SessionUserExit
	public static final int SINGLE_PLAYER_JOIN = 3006;	// both SessionSinglePlayerJoin
	public static final int READY = 3007;				// both SessionReady
	public static final int CHANGE_MASTER = 3008;		// S→C ChangeMasterPacket
	public static final int BANFENG = 3009;				// S→C SessionBanfengPacket (round wind)
	public static final int NEW_HOME = 3010;			// S→C SessionNewHome (dealer)
	public static final int REQUEST_HOME_DICE = 3011;	// S→C SessionRequestHomeDice
	public static final int HOME_DICE = 3012;			// both HomeDicePacket
	public static final int DEAL_CARD = 3013;			// S→C DealCardPacket
	public static final int CHANGE_FLOWER = 3014;		// both ChangeFlowerPacket
	public static final int PRE_GET_CARD = 3015;		// both SessionPreGetCard
	public static final int REQUEST_GET_CARD = 3016;	// both SessionRequestGetCard
	public static final int GET_CARD = 3017;			// both GetCardPacket
	public static final int GET_CARD_TURN = 3018;		// both GetCardTurnPacket
	public static final int REQUEST_PUT_CARD = 3019;	// both SessionRequestPutCard
	public static final int PUT_CARD = 3020;			// both SessionPutCard
	public static final int REQUEST_SELECTION = 3021;	// S→C SessionRequestSelection
	public static final int SELECTION = 3022;			// both SessionSelection
	public static final int LISTEN = 3023;				// both ListenPacket
	public static final int LISTEN_RESULT = 3024;		// both SessionListResult
	public static final int ROLE_ACTION = 3025;			// S→C SessionRoleAction
	public static final int DUMP_CARD = 3026;			// S→C DumpCardPacket (all hands shown)
	public static final int WIN_RESULT = 3027;			// S→C SessionWinResult
	public static final int GAME_OVER = 3028;			// both GameOverPacket
	public static final int OPTION = 3029;				// S→C SessionOption
	public static final int AUTO = 3030;				// both SessionAuthPacket (auto play)
	public static final int PRE_TEXT = 3031;			// both SessionPreText (canned phrase)
	public static final int NEAR_IP_WARNING = 3032;		// S→C SessionNearIpWarning
	public static final int NO_ENOUGH_POINT = 3033;		// S→C SessionNoEnoughPoint
	public static final int UPDATE_LEVEL = 3034;		// S→C SessionUpdateLevel
	public static final int KICK_PLAYER_RESULT = 3035;	// S→C KickPlayerResultPacket
	public static final int LIMIT_HIT = 3036;			// S→C LimitHitPacket
	public static final int STATE = 3037;				// C→S StatePacket
	public static final int INT_VALUE = 3038;			// C→S SessionIntPacket
	public static final int CHAT = 3039;				// both SessionPreText with gameId = CHAT

	private Opcode() {
	}
}
