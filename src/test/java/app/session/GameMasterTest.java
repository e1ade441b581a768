package app.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.network.Wire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The single-play referee's rules, driven through GameMaster's own calls and packets. The player
 * sits at seat number 1 (seat index 0); seat indexes 1..3 are the computer, in turn order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameMasterTest {
	private static final int CHI = 1, PON = 2, GANG = 4, HU = 0x10, ZIMO = 0x20;

	private final DebugLogger log = new DebugLogger();
	private final List<String> sent = new ArrayList<String>();
	private final List<Runnable> steps = new ArrayList<Runnable>();

	/**
	 * A fresh table in the middle of a hand: every message the master sends is recorded, its
	 * delayed steps are kept.
	 */
	private GameMaster newTable() {
		sent.clear();
		steps.clear();
		GameMaster master = new GameMaster(new Random(3), new GameMaster.Output() {
			@Override
			public void send(String text) {
				sent.add(text);
			}

			@Override
			public void post(Runnable step, long delay) {
				steps.add(step);
			}
		}, 1, 1);
		for (int seat = 1; seat <= 4; seat++)
			master.setSeat(seat, "P" + seat, 10000, seat == 1 ? 0 : seat);
		// A full wall, drawn from index 0; the tail is the last tile.
		master.back = master.wall.length - 1;
		return master;
	}

	private static void hold(GameMaster master, int k, int... tiles) {
		for (int tile : tiles)
			master.seats[k].counts[tile]++;
	}

	/** The last message of this opcode the master sent, or null. */
	private String last(int opcode) {
		for (int i = sent.size() - 1; i >= 0; i--)
			if (Integer.parseInt(sent.get(i).split(Wire.FIELD, 2)[0], 16) == opcode)
				return sent.get(i);
		return null;
	}

	private SessionSelection claim() {
		SessionSelection p = new SessionSelection(log);
		assertTrue(p.parse(last(Opcode.SELECTION)));
		return p;
	}

	private void answer(GameMaster master, int bit, int... tiles) {
		SessionSelection p = new SessionSelection(log);
		p.seatId = 1;
		p.selectionId = bit;
		System.arraycopy(tiles, 0, p.selectionValues, 0, tiles.length);
		master.onClientMessage(p.serialize());
	}

	@Test
	public void aDiscardWinsOnlyWhenItCompletesFiveMeldsAndAPairCountingExposedMelds() {
		GameMaster master = newTable();
		// Seat 3 has a pung and a chow exposed: ten concealed tiles wait on 34 or 37.
		master.seats[2].addMeld(2, 41, 41, 41, 0);
		master.seats[2].addMeld(1, 11, 12, 13, 0);
		hold(master, 2, 21, 22, 23, 31, 31, 31, 35, 36, 19, 19);
		hold(master, 1, 38, 37);

		// A near miss: 35 36 38 is no meld, so nobody claims and the next seat draws.
		master.discard(1, 38);
		assertEquals(0, master.claimBits[2] & HU);
		assertNull(last(Opcode.WIN_RESULT));
		assertEquals(1, steps.size());

		// 37 makes 17 tiles in five melds and a pair: seat 3 wins on seat 2's discard.
		master.discard(1, 37);
		assertEquals(HU, claim().selectionId);
		assertEquals(3, claim().seatId);
		SessionWinResult result = new SessionWinResult(log);
		assertTrue(result.parse(last(Opcode.WIN_RESULT)));
		assertEquals(3, result.seatId);
		int[] status = new int[5];
		for (PlayerPacket row : result.players)
			status[row.seat] = row.status;
		assertArrayEquals(new int[] { 0, 0, 4, 2, 0 }, status);
		assertEquals(GameMaster.WAIT_READY, master.phase);
	}

	@Test
	public void aWinBeatsAPungAKongBeatsAChowAndTheNearerWinnerTakesTheTile() {
		// Seat 4 can win on seat 3's 25; the player (two seats on) could only pung it, so it is
		// not asked.
		GameMaster master = newTable();
		hold(master, 3, 21, 22, 23, 24, 25, 26, 27, 28, 29, 11, 12, 13, 31, 32, 33, 25);
		hold(master, 0, 25, 25, 41);
		hold(master, 2, 25);
		master.discard(2, 25);
		assertNull(last(Opcode.REQUEST_SELECTION));
		assertEquals(HU, claim().selectionId);
		assertEquals(4, claim().seatId);

		// Seat 2 makes a kong of seat 4's 25; the player, next after seat 4, could only chow it.
		master = newTable();
		hold(master, 1, 25, 25, 25, 41, 43, 52);
		hold(master, 0, 24, 26, 44);
		hold(master, 3, 25);
		master.discard(3, 25);
		assertNull(last(Opcode.REQUEST_SELECTION));
		assertEquals(GANG, claim().selectionId);
		assertEquals(2, claim().seatId);

		// Seats 3, 4 and the player all win on seat 2's 19: seat 3, the nearest, takes it.
		master = newTable();
		for (int k : new int[] { 2, 3, 0 })
			hold(master, k, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23, 31, 32, 33, 19);
		hold(master, 1, 19);
		master.discard(1, 19);
		assertNull(last(Opcode.REQUEST_SELECTION));
		assertEquals(HU, claim().selectionId);
		assertEquals(3, claim().seatId);

		// The player next after seat 4 wins before seat 2: it is asked, and its win is taken.
		master = newTable();
		for (int k : new int[] { 0, 1 })
			hold(master, k, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23, 31, 32, 33, 19);
		hold(master, 3, 19);
		master.discard(3, 19);
		SessionRequestSelection offer = new SessionRequestSelection(log);
		assertTrue(offer.parse(last(Opcode.REQUEST_SELECTION)));
		assertEquals(1, offer.seatId);
		assertEquals(HU, offer.selectionType & HU);
		answer(master, HU, 19);
		assertEquals(HU, claim().selectionId);
		assertEquals(1, claim().seatId);
	}

	@Test
	public void onlyTheNextSeatMayChowADiscard() {
		// The player holds 24 26: seat 2's and seat 3's 25 offer nothing.
		GameMaster master = newTable();
		hold(master, 0, 24, 26, 44);
		hold(master, 1, 25);
		hold(master, 2, 25);
		master.discard(1, 25);
		master.discard(2, 25);
		assertNull(last(Opcode.REQUEST_SELECTION));

		// Seat 4, on the player's left: the chow 24 25 26 is offered, and taken when chosen.
		hold(master, 3, 25);
		master.discard(3, 25);
		SessionRequestSelection offer = new SessionRequestSelection(log);
		assertTrue(offer.parse(last(Opcode.REQUEST_SELECTION)));
		assertEquals(1, offer.seatId);
		assertEquals(CHI, offer.selectionType);
		assertEquals(CHI, offer.selections[0].actionType);
		assertEquals(1, offer.selections[0].actionSubtype);
		assertArrayEquals(new int[] { 24, 25, 26 }, Arrays.copyOf(offer.selections[0].actionArgs, 3));
		answer(master, CHI, 24, 25, 26);
		assertEquals(CHI, claim().selectionId);
		assertEquals(1, claim().seatId);
		assertArrayEquals(new int[] { 24, 25, 26 }, claim().selectionValues);
		assertEquals(1, master.seats[0].meldCount);
		assertEquals(GameMaster.WAIT_DISCARD, master.phase);
	}

	@Test
	public void aComputerSeatWithTwoExposedMeldsKeepsItsConcealedPungs() {
		// Three honour pungs and 17 18 wait either way; the search must find the pungs past the
		// exposed melds, so the seat lets go of 17 or 18 and breaks no pung.
		GameMaster master = newTable();
		master.seats[1].addMeld(2, 11, 11, 11, 0);
		master.seats[1].addMeld(1, 21, 22, 23, 0);
		hold(master, 1, 42, 42, 42, 43, 43, 43, 44, 44, 44, 17, 18);
		int discard = new ComputerPlayer().chooseDiscard(master.seats[1], master.seats);
		assertTrue(String.valueOf(discard), discard == 17 || discard == 18);
	}

	@Test
	public void aDealtFlowerIsSetAsideAndReplacedFromTheTail() {
		GameMaster master = newTable();
		master.newHand();
		assertEquals(GameMaster.WAIT_DICE, master.phase);
		// A wall with one flower, the player's (the dealer's) first tile; the tail tile is 53.
		// The other flowers lie in the middle of the wall, out of the deal.
		int[] set = HandRules.newTileSet();
		for (int i = 0, n = 0; i < 144; i++)
			master.wall[i] = i == 0 ? 61 : i >= 70 && i < 77 ? 62 + i - 70 : set[n++];

		HomeDicePacket dice = new HomeDicePacket(log);
		dice.seatId = 1;
		dice.rollCount = 1;
		master.onClientMessage(dice.serialize());
		ChangeFlowerPacket flowers = new ChangeFlowerPacket(log);
		assertTrue(flowers.parse(last(Opcode.CHANGE_FLOWER)));
		assertEquals(1, flowers.seatId);
		assertEquals(2, flowers.flowers[0]);
		assertEquals(61, flowers.flowers[1]);
		assertEquals(53, flowers.flowers[2]);
		TableSeat player = master.seats[0];
		assertEquals(0, player.counts[61]);
		assertEquals(1, player.counts[53]);
		assertEquals(1, player.flowerCount);
		assertEquals(17, player.concealedCount());
		assertEquals(142, master.back);
	}

	@Test
	public void anExhaustedWallEndsTheHandDrawn() {
		GameMaster master = newTable();
		hold(master, 3, 44);
		// The last drawable tile is gone: the next draw ends the hand.
		master.front = master.back + 1 - GameMaster.DEAD_WALL;
		master.discard(3, 44);
		steps.remove(0).run();
		GameOverPacket over = new GameOverPacket(log);
		assertTrue(over.parse(last(Opcode.GAME_OVER)));
		assertEquals(6, over.result);
		assertNull(last(Opcode.GET_CARD));

		steps.remove(0).run();
		SessionWinResult result = new SessionWinResult(log);
		assertTrue(result.parse(last(Opcode.WIN_RESULT)));
		assertEquals(0, result.seatId);
		assertEquals(0, result.playerCount);
		for (PlayerPacket row : result.players) {
			assertEquals(0, row.status);
			assertEquals(10000, row.chips);
		}
		assertNotNull(last(Opcode.DUMP_CARD));
		assertEquals(GameMaster.WAIT_READY, master.phase);
	}

	@Test
	public void aConcealedSelfDrawnAllPungsHandOfTheDealerCountsElevenTai() {
		GameMaster master = newTable();
		// The player deals (east, east round) and waits on 33 for the pair.
		hold(master, 0, 41, 41, 41, 51, 51, 51, 11, 11, 11, 15, 15, 15, 19, 19, 19, 33);
		master.wall[0] = 33;
		master.drawFor(0, false);
		SessionRequestSelection offer = new SessionRequestSelection(log);
		assertTrue(offer.parse(last(Opcode.REQUEST_SELECTION)));
		assertEquals(ZIMO, offer.selectionType & ZIMO);
		answer(master, ZIMO, 33);

		SessionWinResult result = new SessionWinResult(log);
		assertTrue(result.parse(last(Opcode.WIN_RESULT)));
		int[] items = {
			TaiCounter.item(TaiCounter.SELF_DRAWN, 1), TaiCounter.item(TaiCounter.CONCEALED, 1),
			TaiCounter.item(TaiCounter.SEAT_WIND, 1), TaiCounter.item(TaiCounter.ROUND_WIND, 1),
			TaiCounter.item(TaiCounter.DRAGON_PUNG, 1), TaiCounter.item(TaiCounter.NO_FLOWERS, 1),
			TaiCounter.item(TaiCounter.ALL_PUNGS, 4), TaiCounter.item(TaiCounter.DEALER, 1) };
		assertEquals(items.length, result.playerCount);
		assertArrayEquals(items, Arrays.copyOf(result.seatBets, items.length));
		// Each of the three others pays 300 + 11 x 100.
		assertEquals(4200, result.chipsWon);
		assertEquals(1, result.players[0].status);
		assertEquals(14200, result.players[0].chips);
		for (int i = 1; i < 4; i++) {
			assertEquals(3, result.players[i].status);
			assertEquals(1400, result.players[i].bet);
		}
	}
}
