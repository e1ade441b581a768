package app.session;

import app.network.Wire;

import java.util.Random;

/**
 * The game master of a single-play table: one player and three computer seats. It deals,
 * referees and plays the computer seats, and speaks the session protocol an online table speaks:
 * every step goes out through Output.send as the server message the view dispatches, and the
 * player's packets (loaded 3003, dice 3012, discard 3020, selection 3022, ready 3007, auto 3030,
 * speed 3038, phrases 3031/3039) come in through onClientMessage. Steps that wait (a computer
 * thinking, a pause between hands) are run later through Output.post. All calls must come on
 * one thread, the one Output.post runs its steps on.
 *
 * Seats are kept in seating (turn) order; seat k has seat number k + 1. Seat winds follow the
 * dealer (east). The wall is the shuffled set, drawn from the front and, for flower and kong
 * replacements, from the tail; the last 16 tiles are not drawn. The turn moves to the next seat;
 * a discard may be claimed for a win by any seat (the nearest after the discarder first), then
 * for a kong or pung, then for a chow by the next seat only.
 */
public class GameMaster {

	/**
	 * Where the game master's messages and delayed steps go.
	 */
	public interface Output {
		void send(String text);

		void post(Runnable step, long delay);
	}

	public static final int BASE_POINTS = 300;
	public static final int TAI_POINTS = 100;
	/**
	 * Tiles left in the wall when the hand is drawn.
	 */
	public static final int DEAD_WALL = 16;
	/**
	 * Seconds the score table waits before it readies by itself.
	 */
	private static final int RESULT_SECONDS = 15;

	static final int IDLE = 0, BUSY = 1, WAIT_DICE = 2, WAIT_CHOICE = 3, WAIT_DISCARD = 4, WAIT_CLAIM = 5,
			WAIT_READY = 6;

	private static final int CHI = 1, PON = 2, GANG = 4, LISTEN = 8, HU = 0x10, ZIMO = 0x20;

	private final Random random;
	private final Output output;
	private final DebugLogger log = new DebugLogger();
	final TableSeat[] seats = new TableSeat[4];
	private final ComputerPlayer[] computers = new ComputerPlayer[4];
	final int player;
	private int speed;

	final int[] wall = HandRules.newTileSet();
	/**
	 * Next tile from the front, and the last tile at the tail.
	 */
	int front, back;
	int dealer, streak, roundWind;
	private int dealerPasses;
	int phase = IDLE;
	private int turnNumber;
	private boolean kongDraw;
	private boolean listenPending;
	private int choiceBits;
	int discarder, discardTile;
	final int[] claimBits = new int[4];
	final int[] claimAction = new int[4];
	private final int[][] chowGroups = new int[4][9];
	private final int[] chowCount = new int[4];
	private final int[] chosenChow = new int[4];

	/**
	 * playerSeat is the seat number (1..4) the view knows as its own; speed is 0 slow .. 2 fast.
	 */
	public GameMaster(Random random, Output output, int playerSeat, int speed) {
		this.random = random;
		this.output = output;
		this.speed = speed;
		player = playerSeat - 1;
		for (int k = 0; k < 4; k++) {
			seats[k] = new TableSeat();
			seats[k].seatNo = k + 1;
			seats[k].auto = k != player;
			computers[k] = new ComputerPlayer();
		}
	}

	/**
	 * Who sits at seat number seatNo: a name, the points brought along (below 1000 gives a fresh
	 * 10000) and the character of a computer seat (0 for the player).
	 */
	public void setSeat(int seatNo, String name, long chips, int role) {
		TableSeat seat = seats[seatNo - 1];
		seat.name = name;
		seat.chips = chips < 1000 ? 10000 : chips;
		seat.role = role;
	}

	/**
	 * A packet from the view.
	 */
	public void onClientMessage(String text) {
		int opcode;
		try {
			opcode = Integer.parseInt(text.split(Wire.FIELD, 2)[0], 16);
		} catch (NumberFormatException e) {
			return;
		}
		switch (opcode) {
		case Opcode.LOADED:
			if (phase == IDLE) {
				phase = BUSY;
				startSession();
			}
			break;
		case Opcode.HOME_DICE:
			if (phase == WAIT_DICE) {
				phase = BUSY;
				rollDice();
			}
			break;
		case Opcode.PUT_CARD: {
			SessionPutCard p = new SessionPutCard(log);
			if (p.parse(text) && phase == WAIT_DISCARD)
				playerDiscard(p.cardId);
			break;
		}
		case Opcode.SELECTION: {
			SessionSelection p = new SessionSelection(log);
			if (!p.parse(text))
				break;
			if (phase == WAIT_CHOICE)
				playerChoice(p.selectionId, p.selectionValues[0]);
			else if (phase == WAIT_CLAIM)
				playerClaim(p.selectionId, p.selectionValues);
			break;
		}
		case Opcode.READY:
			if (phase == WAIT_READY) {
				phase = BUSY;
				SessionReady p = new SessionReady(log);
				for (int k = 0; k < 4; k++) {
					p.values[k] = seats[k].seatNo;
					p.flags[k] = 1;
				}
				send(p);
				output.post(new Step(Step.NEW_HAND, 0), delay(1500));
			}
			break;
		case Opcode.AUTO: {
			SessionAuthPacket p = new SessionAuthPacket(log);
			if (p.parse(text))
				setAuto(p.mode != 0);
			break;
		}
		case Opcode.INT_VALUE: {
			SessionIntPacket p = new SessionIntPacket(log);
			if (p.parse(text) && p.value >= 0 && p.value <= 2)
				speed = p.value;
			break;
		}
		case Opcode.PRE_TEXT:
		case Opcode.CHAT:
			// The phrase is shown over the player's seat, as the table would echo it.
			output.send(text);
			break;
		default:
			break;
		}
	}

	/**
	 * A delayed step. Each runs only if the table is still where it was left.
	 */
	private class Step implements Runnable {
		static final int NEW_HAND = 1, ROLL = 2, AFTER_DEAL = 3, DRAW = 4, AUTO_TURN = 5, AUTO_DISCARD = 6,
				KONG_DRAW = 7, DRAWN_RESULT = 8;
		final int what;
		final int seat;

		Step(int what, int seat) {
			this.what = what;
			this.seat = seat;
		}

		@Override
		public void run() {
			if (phase != BUSY)
				return;
			switch (what) {
			case NEW_HAND: newHand(); break;
			case ROLL: rollDice(); break;
			case AFTER_DEAL: afterDraw(seat); break;
			case DRAW: drawFor(seat, false); break;
			case AUTO_TURN: autoTurn(seat); break;
			case AUTO_DISCARD: autoDiscard(seat); break;
			case KONG_DRAW: drawFor(seat, true); break;
			case DRAWN_RESULT: finishDrawnHand(); break;
			}
		}
	}

	private long delay(int normal) {
		switch (speed) {
		case 0: return normal * 3 / 2;
		case 2: return normal / 2;
		default: return normal;
		}
	}

	private void send(BasePacket packet) {
		output.send(packet.serialize());
	}

	private int seatWind(int k) {
		return (k - dealer + 4) % 4;
	}

	/**
	 * Tiles that may still be drawn.
	 */
	int live() {
		return back - front + 1 - DEAD_WALL;
	}

	//
	// The session and the hand
	//

	private void startSession() {
		for (int i = 0; i < 4; i++) {
			TableSeat seat = seats[(player + i) % 4];
			SessionSinglePlayerJoin p = new SessionSinglePlayerJoin(log);
			p.seatId = seat.seatNo;
			p.playerIndex = (byte) (seat.seatNo - 1);
			p.playerType = (byte) seat.role;
			p.stakeMin = seat.chips;
			p.playerName = seat.name;
			send(p);
		}
		dealer = random.nextInt(4);
		streak = 0;
		dealerPasses = 0;
		roundWind = 0;
		output.post(new Step(Step.NEW_HAND, 0), delay(500));
	}

	void newHand() {
		for (TableSeat seat : seats)
			seat.reset();
		for (int i = wall.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int t = wall[i];
			wall[i] = wall[j];
			wall[j] = t;
		}
		front = 0;
		back = wall.length - 1;
		turnNumber = 0;
		kongDraw = false;
		listenPending = false;

		SessionBanfengPacket round = new SessionBanfengPacket(log);
		round.values[0] = roundWind;
		round.values[1] = seats[dealer].seatNo;
		for (int k = 0; k < 4; k++) {
			round.values[2 + k] = seats[k].seatNo;
			round.subValues[k] = seatWind(k);
			round.flags[k] = (byte) (k == dealer ? streak + 1 : 0);
		}
		send(round);
		SessionNewHome home = new SessionNewHome(log);
		home.seatId = seats[dealer].seatNo;
		home.homeX = (byte) (streak + 1);
		home.homeY = (byte) roundWind;
		send(home);
		SessionRequestHomeDice dice = new SessionRequestHomeDice(log);
		dice.seatId = seats[dealer].seatNo;
		dice.diceAmount = 3;
		send(dice);
		if (seats[dealer].auto)
			output.post(new Step(Step.ROLL, dealer), delay(800));
		else
			phase = WAIT_DICE;
	}

	/**
	 * The dealer's dice, then the deal: four tiles at a time from the dealer on, 16 each, and a
	 * 17th for the dealer; then every seat's flowers are replaced from the tail, from the dealer
	 * on. The dice only place the break in the table's wall picture; the shuffled wall is drawn
	 * from its own front.
	 */
	void rollDice() {
		HomeDicePacket dice = new HomeDicePacket(log);
		dice.seatId = seats[dealer].seatNo;
		for (int i = 0; i < 3; i++)
			dice.diceValues[i] = 1 + random.nextInt(6);
		dice.rollCount = 1;
		send(dice);

		for (int r = 0; r < 4; r++)
			for (int i = 0; i < 4; i++)
				for (int n = 0; n < 4; n++)
					seats[(dealer + i) % 4].counts[wall[front++]]++;
		seats[dealer].counts[wall[front++]]++;
		seats[dealer].lastDrawn = wall[front - 1];
		// The player's hand goes first: the first deal starts the table's deal animation, which
		// shows the bottom hand growing.
		for (int i = 0; i < 4; i++) {
			int k = (player + i) % 4;
			TableSeat seat = seats[k];
			DealCardPacket deal = new DealCardPacket(log);
			deal.seatId = seat.seatNo;
			deal.flags[0] = (byte) (k == dealer ? 17 : 16);
			if (k == player) {
				int n = 0;
				for (int tile = 0; tile < HandRules.SIZE; tile++)
					for (int c = 0; c < seat.counts[tile]; c++)
						deal.cardIds[n++] = tile;
			}
			send(deal);
		}
		for (int i = 0; i < 4; i++)
			if (!replaceFlowers((dealer + i) % 4)) {
				drawnHand();
				return;
			}
		output.post(new Step(Step.AFTER_DEAL, dealer), delay(1000));
	}

	/**
	 * Replaces the flowers among seat k's tiles from the tail, as one 3014 of (flower,
	 * replacement) pairs; a replacement that is a flower is replaced in turn. False when the wall
	 * ran out.
	 */
	private boolean replaceFlowers(int k) {
		TableSeat seat = seats[k];
		ChangeFlowerPacket p = new ChangeFlowerPacket(log);
		p.seatId = seat.seatNo;
		int n = 0;
		boolean done = true;
		for (int flower = 61; flower <= 68 && done; flower++) {
			int tile = flower;
			while (HandRules.isFlower(tile) && seat.counts[tile] > 0) {
				if (live() <= 0) {
					done = false;
					break;
				}
				seat.counts[tile]--;
				seat.flowers[seat.flowerCount++] = tile;
				int replacement = wall[back--];
				seat.counts[replacement]++;
				p.flowers[++n] = tile;
				p.flowers[++n] = k == player ? replacement : 0;
				seat.lastDrawn = replacement;
				tile = replacement;
			}
		}
		p.flowers[0] = n;
		if (n > 0)
			send(p);
		return done;
	}

	//
	// A seat's turn
	//

	/**
	 * Seat k draws from the front (its turn) or the tail (after a kong); a flower is set aside and
	 * replaced from the tail.
	 */
	void drawFor(int k, boolean fromTail) {
		if (live() <= 0) {
			drawnHand();
			return;
		}
		TableSeat seat = seats[k];
		kongDraw = fromTail;
		int tile = fromTail ? wall[back--] : wall[front++];
		seat.counts[tile]++;
		seat.lastDrawn = tile;
		if (!fromTail) {
			GetCardTurnPacket turn = new GetCardTurnPacket(log);
			turn.seatId = seat.seatNo;
			turn.turnNumber = ++turnNumber;
			send(turn);
		}
		GetCardPacket get = new GetCardPacket(log);
		get.seatId = seat.seatNo;
		get.cardId = k == player ? tile : 0;
		get.slot = (byte) (fromTail ? 1 : 0);
		send(get);
		if (HandRules.isFlower(tile) && !replaceFlowers(k)) {
			drawnHand();
			return;
		}
		afterDraw(k);
	}

	/**
	 * Seat k holds a full hand (just drawn, or dealt as dealer): a win, a kong or a listen may be
	 * declared before the discard.
	 */
	void afterDraw(int k) {
		TableSeat seat = seats[k];
		if (seat.auto) {
			phase = BUSY;
			output.post(new Step(Step.AUTO_TURN, k), delay(900));
			return;
		}
		int bits = 0;
		if (HandRules.isWinning(seat.counts, seat.meldsNeeded()))
			bits |= ZIMO;
		int[] kongs = new int[5];
		int kongCount = seat.listening ? 0 : kongTiles(seat, kongs);
		if (kongCount > 0)
			bits |= GANG;
		if (seat.listening) {
			if (bits == 0) {
				phase = BUSY;
				output.post(new Step(Step.AUTO_DISCARD, k), delay(600));
				return;
			}
		} else if (canListen(seat))
			bits |= LISTEN;
		if (bits == 0) {
			requestDiscard(k);
			return;
		}
		SessionRequestSelection p = new SessionRequestSelection(log);
		p.seatId = seat.seatNo;
		p.selectionType = (byte) bits;
		p.selectionIndex = seat.lastDrawn;
		if (kongCount > 0) {
			p.selectionSize = 1;
			p.selections[0].actionType = GANG;
			p.selections[0].actionSubtype = kongCount;
			System.arraycopy(kongs, 0, p.selections[0].actionArgs, 0, kongCount);
		}
		choiceBits = bits;
		phase = WAIT_CHOICE;
		send(p);
	}

	/**
	 * The kongs seat can make on its turn: four concealed, or a pung and the fourth in hand.
	 * None when no replacement tile is left.
	 */
	private int kongTiles(TableSeat seat, int[] tiles) {
		int n = 0;
		if (live() <= 0)
			return 0;
		for (int kind : HandRules.KINDS)
			if (n < tiles.length && (seat.counts[kind] == 4 || (seat.counts[kind] > 0 && seat.findPung(kind) >= 0)))
				tiles[n++] = kind;
		return n;
	}

	/**
	 * Whether some discard leaves the seat ready.
	 */
	private boolean canListen(TableSeat seat) {
		if (seat.listening)
			return false;
		for (int kind : HandRules.KINDS) {
			if (!canDiscard(seat, kind))
				continue;
			seat.counts[kind]--;
			boolean ready = HandRules.waits(seat.counts, seat.meldsNeeded())[0] != 0;
			seat.counts[kind]++;
			if (ready)
				return true;
		}
		return false;
	}

	boolean canDiscard(TableSeat seat, int tile) {
		if (tile <= 0 || tile >= HandRules.SIZE || HandRules.isFlower(tile) || seat.counts[tile] == 0)
			return false;
		if (!seat.isBlocked(tile) || seat.concealedCount() <= 2)
			return true;
		// With nothing else in hand, a blocked tile may go.
		for (int kind : HandRules.KINDS)
			if (seat.counts[kind] > 0 && !seat.isBlocked(kind))
				return false;
		return true;
	}

	private void requestDiscard(int k) {
		SessionRequestPutCard p = new SessionRequestPutCard(log);
		p.seatId = seats[k].seatNo;
		phase = WAIT_DISCARD;
		send(p);
	}

	/**
	 * A seat the game master plays, on its turn with a full hand.
	 */
	void autoTurn(int k) {
		TableSeat seat = seats[k];
		if (HandRules.isWinning(seat.counts, seat.meldsNeeded())) {
			win(k, true, k, seat.lastDrawn);
			return;
		}
		if (!seat.listening) {
			int[] kongs = new int[5];
			int count = kongTiles(seat, kongs);
			for (int i = 0; i < count; i++)
				if (computers[k].wantsKong(seat, kongs[i])) {
					kong(k, kongs[i]);
					return;
				}
		}
		autoDiscard(k);
	}

	void autoDiscard(int k) {
		TableSeat seat = seats[k];
		int tile = seat.listening && seat.counts[seat.lastDrawn] > 0 ? seat.lastDrawn
				: computers[k].chooseDiscard(seat, seats);
		discard(k, tile);
	}

	private void playerDiscard(int tile) {
		TableSeat seat = seats[player];
		if (!canDiscard(seat, tile) || (seat.listening && tile != seat.lastDrawn)) {
			requestDiscard(player);
			return;
		}
		discard(player, tile);
	}

	private void playerChoice(int bit, int tile) {
		TableSeat seat = seats[player];
		phase = BUSY;
		if (bit == ZIMO && (choiceBits & ZIMO) != 0) {
			win(player, true, player, seat.lastDrawn);
			return;
		}
		if (bit == GANG && (choiceBits & GANG) != 0) {
			int[] kongs = new int[5];
			int count = kongTiles(seat, kongs);
			for (int i = 0; i < count; i++)
				if (kongs[i] == tile || count == 1) {
					kong(player, kongs[i]);
					return;
				}
		}
		if (bit == LISTEN && (choiceBits & LISTEN) != 0)
			listenPending = true;
		if (seat.listening)
			output.post(new Step(Step.AUTO_DISCARD, player), delay(300));
		else
			requestDiscard(player);
	}

	/**
	 * A kong on seat k's own turn, then a replacement from the tail.
	 */
	private void kong(int k, int tile) {
		TableSeat seat = seats[k];
		SessionSelection p = new SessionSelection(log);
		p.seatId = seat.seatNo;
		p.selectionId = GANG;
		p.selectionValues[0] = tile;
		if (seat.counts[tile] == 4) {
			seat.counts[tile] = 0;
			seat.addMeld(4, tile, tile, tile, tile);
			p.selectionMode = 4;
		} else {
			int meld = seat.findPung(tile);
			seat.counts[tile]--;
			seat.meldTypes[meld] = 3;
			seat.meldTiles[meld][3] = tile;
			p.selectionMode = 3;
		}
		phase = BUSY;
		send(p);
		output.post(new Step(Step.KONG_DRAW, k), delay(700));
	}

	/**
	 * Seat k discards tile; then the other seats may claim it.
	 */
	void discard(int k, int tile) {
		TableSeat seat = seats[k];
		phase = BUSY;
		seat.counts[tile]--;
		seat.discards[seat.discardCount++] = tile;
		seat.blocked[0] = 0;
		seat.blocked[1] = 0;
		SessionPutCard put = new SessionPutCard(log);
		put.seatId = seat.seatNo;
		put.cardId = tile;
		send(put);
		if (listenPending && k == player) {
			listenPending = false;
			if (HandRules.waits(seat.counts, seat.meldsNeeded())[0] != 0) {
				seat.listening = true;
				SessionSelection p = new SessionSelection(log);
				p.seatId = seat.seatNo;
				p.selectionId = LISTEN;
				send(p);
				ListenPacket listen = new ListenPacket(log);
				listen.seatId = seat.seatNo;
				listen.listenMode = 1;
				send(listen);
			}
		}
		openClaims(k, tile);
	}

	//
	// Claims on a discard
	//

	/**
	 * Works out what each other seat may do with the discard, lets the seats the game master plays
	 * choose, and asks the player only when the player's best choice could still be taken.
	 */
	private void openClaims(int d, int tile) {
		discarder = d;
		discardTile = tile;
		int bestRank = 0;
		for (int i = 1; i < 4; i++) {
			int k = (d + i) % 4;
			TableSeat seat = seats[k];
			int bits = 0;
			chowCount[k] = 0;
			seat.counts[tile]++;
			if (HandRules.isWinning(seat.counts, seat.meldsNeeded()))
				bits |= HU;
			seat.counts[tile]--;
			if (!seat.listening) {
				if (seat.counts[tile] >= 3 && live() > 0)
					bits |= GANG;
				if (seat.counts[tile] >= 2)
					bits |= PON;
				if (i == 1 && HandRules.isSuited(tile)) {
					int digit = tile % 10;
					if (digit >= 3 && seat.counts[tile - 2] > 0 && seat.counts[tile - 1] > 0)
						addChow(k, tile - 2, tile, tile - 1);
					if (digit >= 2 && digit <= 8 && seat.counts[tile - 1] > 0 && seat.counts[tile + 1] > 0)
						addChow(k, tile - 1, tile, tile + 1);
					if (digit <= 7 && seat.counts[tile + 1] > 0 && seat.counts[tile + 2] > 0)
						addChow(k, tile + 1, tile, tile + 2);
					if (chowCount[k] > 0)
						bits |= CHI;
				}
			}
			claimBits[k] = bits;
			claimAction[k] = 0;
			if (seat.auto && bits != 0) {
				claimAction[k] = autoClaim(k, bits, tile);
				bestRank = Math.max(bestRank, rank(claimAction[k], i));
			}
		}
		TableSeat self = seats[player];
		int bits = claimBits[player];
		if (player != d && !self.auto && bits != 0 && rank(topBit(bits), (player - d + 4) % 4) > bestRank) {
			SessionRequestSelection p = new SessionRequestSelection(log);
			p.seatId = self.seatNo;
			p.selectionType = (byte) bits;
			p.selectionIndex = tile;
			int n = 0;
			if ((bits & CHI) != 0) {
				p.selections[n].actionType = CHI;
				p.selections[n].actionSubtype = chowCount[player];
				System.arraycopy(chowGroups[player], 0, p.selections[n].actionArgs, 0, 9);
				n++;
			}
			if ((bits & GANG) != 0) {
				p.selections[n].actionType = GANG;
				p.selections[n].actionSubtype = 1;
				p.selections[n].actionArgs[0] = tile;
				n++;
			}
			p.selectionSize = n;
			phase = WAIT_CLAIM;
			send(p);
			return;
		}
		resolveClaims();
	}

	private void addChow(int k, int first, int claimed, int last) {
		int n = chowCount[k]++ * 3;
		chowGroups[k][n] = first;
		chowGroups[k][n + 1] = claimed;
		chowGroups[k][n + 2] = last;
	}

	private static int topBit(int bits) {
		return Integer.highestOneBit(bits & (HU | GANG | PON | CHI));
	}

	/**
	 * The priority of a claim made by the seat distance places after the discarder: a win first
	 * (the nearer seat first), then a kong or pung, then a chow.
	 */
	private static int rank(int action, int distance) {
		switch (action) {
		case HU: return 10 - distance;
		case GANG: case PON: return 2;
		case CHI: return 1;
		default: return 0;
		}
	}

	private int autoClaim(int k, int bits, int tile) {
		TableSeat seat = seats[k];
		ComputerPlayer computer = computers[k];
		if ((bits & HU) != 0)
			return HU;
		if ((bits & GANG) != 0 && computer.wantsExposedKong(seat, tile))
			return GANG;
		if ((bits & PON) != 0 && computer.wantsClaim(seat, tile, tile))
			return PON;
		if ((bits & CHI) != 0)
			for (int g = 0; g < chowCount[k]; g++)
				if (computer.wantsClaim(seat, chowGroups[k][g * 3], chowGroups[k][g * 3 + 2])) {
					chosenChow[k] = g;
					return CHI;
				}
		return 0;
	}

	private void playerClaim(int bit, int[] values) {
		phase = BUSY;
		int bits = claimBits[player];
		int action = (bit & bits) != 0 && Integer.bitCount(bit) == 1 ? bit : 0;
		if (action == CHI) {
			chosenChow[player] = 0;
			for (int g = 0; g < chowCount[player]; g++) {
				int[] group = chowGroups[player];
				int a = group[g * 3], b = group[g * 3 + 2];
				if ((values[0] == a || values[1] == a || values[2] == a) && (values[0] == b || values[1] == b || values[2] == b))
					chosenChow[player] = g;
			}
		}
		claimAction[player] = action;
		resolveClaims();
	}

	private void resolveClaims() {
		int d = discarder;
		int tile = discardTile;
		int best = 0, bestRank = 0;
		for (int i = 1; i < 4; i++) {
			int k = (d + i) % 4;
			int r = rank(claimAction[k], i);
			if (r > bestRank) {
				bestRank = r;
				best = k;
			}
		}
		if (bestRank == 0) {
			phase = BUSY;
			output.post(new Step(Step.DRAW, (d + 1) % 4), delay(500));
			return;
		}
		TableSeat seat = seats[best];
		TableSeat from = seats[d];
		int action = claimAction[best];
		if (action == HU) {
			win(best, false, d, tile);
			return;
		}
		from.discardCount--;
		SessionSelection p = new SessionSelection(log);
		p.seatId = seat.seatNo;
		p.selectionId = action;
		p.selectionMode = action == CHI ? 1 : action == PON ? 2 : 3;
		if (action == GANG) {
			seat.counts[tile] -= 3;
			seat.addMeld(3, tile, tile, tile, tile);
			p.selectionValues[0] = tile;
			p.selectionValues[1] = 1;
		} else if (action == PON) {
			seat.counts[tile] -= 2;
			seat.addMeld(2, tile, tile, tile, 0);
			p.selectionValues[0] = tile;
			p.selectionValues[1] = tile;
			p.selectionValues[2] = tile;
			seat.blocked[0] = tile;
			seat.blocked[1] = 0;
		} else {
			int g = chosenChow[best] * 3;
			int a = chowGroups[best][g], b = chowGroups[best][g + 2];
			seat.counts[a]--;
			seat.counts[b]--;
			seat.addMeld(1, a, tile, b, 0);
			p.selectionValues[0] = a;
			p.selectionValues[1] = tile;
			p.selectionValues[2] = b;
			blockChow(seat, a, tile, b);
		}
		seat.lastDrawn = 0;
		send(p);
		GetCardTurnPacket turn = new GetCardTurnPacket(log);
		turn.seatId = seat.seatNo;
		turn.turnNumber = ++turnNumber;
		send(turn);
		phase = BUSY;
		if (action == GANG) {
			output.post(new Step(Step.KONG_DRAW, best), delay(700));
			return;
		}
		if (seat.auto) {
			output.post(new Step(Step.AUTO_DISCARD, best), delay(900));
		} else if (canListen(seat)) {
			SessionRequestSelection ask = new SessionRequestSelection(log);
			ask.seatId = seat.seatNo;
			ask.selectionType = LISTEN;
			choiceBits = LISTEN;
			phase = WAIT_CHOICE;
			send(ask);
		} else
			requestDiscard(best);
	}

	/**
	 * After a chow the claimed tile may not go straight back, nor the tile that would make the
	 * same run at the other end (the table blocks the same two).
	 */
	private static void blockChow(TableSeat seat, int first, int claimed, int last) {
		seat.blocked[0] = claimed;
		seat.blocked[1] = 0;
		if (Math.abs(claimed - first) == 2 || Math.abs(claimed - last) == 2) {
			if (claimed > first && claimed > last && claimed % 10 > 3)
				seat.blocked[1] = claimed - 3;
			else if (claimed < first && claimed < last && claimed % 10 < 7)
				seat.blocked[1] = claimed + 3;
		}
	}

	//
	// The end of a hand
	//

	/**
	 * Seat w wins, on its own draw or on seat d's discard of tile: the win is shown, the hands are
	 * revealed and the score table is sent.
	 */
	void win(int w, boolean selfDrawn, int d, int tile) {
		phase = BUSY;
		TableSeat winner = seats[w];
		if (!selfDrawn) {
			seats[d].discardCount--;
			winner.counts[tile]++;
		}
		SessionSelection p = new SessionSelection(log);
		p.seatId = winner.seatNo;
		p.selectionId = selfDrawn ? ZIMO : HU;
		p.selectionValues[0] = tile;
		send(p);

		int[] items = new int[24];
		int n = TaiCounter.countHand(winner, seatWind(w), roundWind, selfDrawn, live() <= 0, selfDrawn && kongDraw, items);
		int handTai = TaiCounter.sum(items, n);
		int dealerTai = 0;
		if (w == dealer || d == dealer || selfDrawn) {
			int m = TaiCounter.dealerItems(streak, items, n);
			dealerTai = TaiCounter.sum(items, m) - handTai;
			n = m;
		}
		long[] bets = new long[4];
		int[] status = new int[4];
		status[w] = selfDrawn ? 1 : 2;
		for (int k = 0; k < 4; k++) {
			if (k == w || (!selfDrawn && k != d))
				continue;
			int tai = handTai + (k == dealer || w == dealer ? dealerTai : 0);
			bets[k] = BASE_POINTS + (long) TAI_POINTS * tai;
			bets[w] += bets[k];
			status[k] = selfDrawn ? 3 : 4;
		}
		revealHands(w, tile);
		sendResult(w, tile, items, n, bets, status);
		GameOverPacket over = new GameOverPacket(log);
		over.seatId = winner.seatNo;
		over.score = handTai + dealerTai;
		send(over);
		if (w == dealer)
			streak++;
		else
			passDeal();
		phase = WAIT_READY;
	}

	/**
	 * The wall is down to the dead wall: the hand is drawn and the dealer keeps the deal.
	 */
	void drawnHand() {
		phase = BUSY;
		GameOverPacket over = new GameOverPacket(log);
		over.result = 6;
		send(over);
		output.post(new Step(Step.DRAWN_RESULT, 0), delay(2000));
	}

	private void finishDrawnHand() {
		revealHands(-1, 0);
		sendResult(-1, 0, new int[0], 0, new long[4], new int[4]);
		streak++;
		phase = WAIT_READY;
	}

	private void passDeal() {
		dealer = (dealer + 1) % 4;
		streak = 0;
		dealerPasses++;
		roundWind = dealerPasses / 4 % 4;
	}

	/**
	 * Every hand face up: melds first, then the concealed tiles in order, the winner's winning
	 * tile last.
	 */
	private void revealHands(int w, int tile) {
		DumpCardPacket p = new DumpCardPacket(log);
		for (int k = 0; k < 4; k++) {
			TableSeat seat = seats[k];
			CardPacket hand = p.players[k];
			hand.cardId = seat.seatNo;
			int n = 0;
			for (int i = 0; i < seat.meldCount; i++) {
				hand.suits[i] = seat.meldTypes[i];
				for (int j = 0; j < (seat.meldTypes[i] >= 3 ? 4 : 3); j++)
					hand.cardValues[n++] = seat.meldTiles[i][j];
			}
			int last = k == w && tile > 0 && seat.counts[tile] > 0 ? tile : 0;
			if (last != 0)
				seat.counts[last]--;
			for (int t : seat.concealedTiles())
				hand.cardValues[n++] = t;
			if (last != 0) {
				seat.counts[last]++;
				hand.cardValues[n++] = last;
			}
			hand.cardCount = (byte) n;
		}
		send(p);
	}

	/**
	 * The score table: the tai items, and per seat (in the player's screen order, the player
	 * first) the points after the hand, the points won or paid and the outcome (1 self-drawn
	 * win, 2 win, 3 paid a self-drawn win, 4 dealt the winning tile, 0 none). A seat left below
	 * 1000 starts the next hand with 10000, as the score table shows it.
	 */
	private void sendResult(int w, int tile, int[] items, int count, long[] bets, int[] status) {
		SessionWinResult p = new SessionWinResult(log);
		p.seatId = w >= 0 ? seats[w].seatNo : 0;
		p.timeLeft = RESULT_SECONDS;
		p.dealer = seats[dealer].seatNo;
		p.chipsWon = w >= 0 ? bets[w] : 0;
		p.cardCodes[0] = (byte) tile;
		p.playerCount = Math.min(count, 15);
		System.arraycopy(items, 0, p.seatBets, 0, p.playerCount);
		for (int i = 0; i < 4; i++) {
			int k = (player + i) % 4;
			TableSeat seat = seats[k];
			seat.chips += k == w ? bets[k] : -bets[k];
			PlayerPacket row = p.players[i];
			row.seat = seat.seatNo;
			row.chips = seat.chips;
			row.bet = bets[k];
			row.status = status[k];
			if (seat.chips < 1000 && status[k] >= 3)
				seat.chips = 10000;
		}
		send(p);
	}

	//
	// Auto play
	//

	private void setAuto(boolean on) {
		TableSeat seat = seats[player];
		if (seat.auto == on)
			return;
		seat.auto = on;
		if (!on)
			return;
		// What the player was asked is now answered by the game master.
		switch (phase) {
		case WAIT_DICE:
			phase = BUSY;
			output.post(new Step(Step.ROLL, player), delay(300));
			break;
		case WAIT_CHOICE:
			phase = BUSY;
			if (choiceBits == LISTEN)
				output.post(new Step(Step.AUTO_DISCARD, player), delay(300));
			else
				output.post(new Step(Step.AUTO_TURN, player), delay(300));
			break;
		case WAIT_DISCARD:
			phase = BUSY;
			output.post(new Step(Step.AUTO_DISCARD, player), delay(300));
			break;
		case WAIT_CLAIM:
			phase = BUSY;
			claimAction[player] = autoClaim(player, claimBits[player], discardTile);
			resolveClaims();
			break;
		default:
			break;
		}
	}
}
