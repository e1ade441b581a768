package app.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.network.DeviceConfig;
import app.network.HeaderPacket;
import app.network.ListPacket;
import app.network.LocatedPacket;
import app.network.PacketContext;
import app.network.StatePacket;
import app.network.TimedPacket;
import app.network.Wire;
import network.RequestPacket;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** parse(serialize(x)) gives x back, one test per packet family, negative numbers included. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PacketRoundTripTest {
	private final PacketContext codec = new PacketContext();
	private final DebugLogger log = new DebugLogger();

	@Test
	public void loginAndLobbyPacketsComeBack() {
		RequestPacket login = new RequestPacket(codec);
		login.sequenceNo = 1501;
		login.account = "player1";
		login.password = "pw";
		login.deviceId = "dev";
		login.macAddress = "00:11";
		login.clientVersion = -7;
		login.clientKey = "key";
		login.localIp = "127.0.0.1";
		login.points = Long.MIN_VALUE;
		login.checkCode = 0x7fffffff;
		RequestPacket login2 = new RequestPacket(codec);
		assertTrue(login2.parse(login.toText()));
		assertEquals(1501, login2.sequenceNo);
		assertEquals("player1", login2.account);
		assertEquals("pw", login2.password);
		assertEquals("dev", login2.deviceId);
		assertEquals("00:11", login2.macAddress);
		assertEquals(-7, login2.clientVersion);
		assertEquals("key", login2.clientKey);
		assertEquals("127.0.0.1", login2.localIp);
		assertEquals(Long.MIN_VALUE, login2.points);
		assertEquals(0x7fffffff, login2.checkCode);

		TimedPacket room = new TimedPacket(codec);
		room.sequenceNo = 1502;
		room.timeA = -1L;
		room.timeB = 1L << 40;
		room.countA = Integer.MIN_VALUE;
		room.countB = 3;
		room.valueA = -123456789L;
		room.valueB = 0;
		room.kind = -128;
		room.stamp = 99;
		room.text = "welcome";
		TimedPacket room2 = new TimedPacket(codec);
		assertTrue(room2.parse(room.toText()));
		assertEquals(1502, room2.sequenceNo);
		assertEquals(-1L, room2.timeA);
		assertEquals(1L << 40, room2.timeB);
		assertEquals(Integer.MIN_VALUE, room2.countA);
		assertEquals(3, room2.countB);
		assertEquals(-123456789L, room2.valueA);
		assertEquals(0, room2.valueB);
		assertEquals(-128, room2.kind);
		assertEquals(99, room2.stamp);
		assertEquals("welcome", room2.text);

		LocatedPacket joined = new LocatedPacket(codec);
		joined.sequenceNo = 1764;
		joined.idLong = -2L;
		joined.kind = 3;
		joined.count = 42;
		joined.timeA = -60;
		joined.timeB = 60;
		joined.flagA = -1;
		joined.flagB = 0;
		joined.flagC = 1;
		joined.labelA = "Table";
		joined.labelB = "";
		LocatedPacket joined2 = new LocatedPacket(codec);
		assertTrue(joined2.parse(joined.toText()));
		assertEquals(1764, joined2.sequenceNo);
		assertEquals(-2L, joined2.idLong);
		assertEquals(3, joined2.kind);
		assertEquals(42, joined2.count);
		assertEquals(-60, joined2.timeA);
		assertEquals(60, joined2.timeB);
		assertEquals(-1, joined2.flagA);
		assertEquals(0, joined2.flagB);
		assertEquals(1, joined2.flagC);
		assertEquals("Table", joined2.labelA);
		assertEquals("", joined2.labelB);

		StatePacket added = new StatePacket(codec);
		added.sequenceNo = 1752;
		added.idA = 7;
		added.timeA = -1000;
		added.timeB = 1000;
		added.flagA = 3;
		added.flagB = -5;
		added.flagC = 127;
		added.count = -9;
		added.flagD = 1;
		added.flagE = 2;
		added.flagF = -128;
		StatePacket added2 = new StatePacket(codec);
		assertTrue(added2.parse(added.toText()));
		assertEquals(1752, added2.sequenceNo);
		assertEquals(7, added2.idA);
		assertEquals(-1000, added2.timeA);
		assertEquals(1000, added2.timeB);
		assertEquals(3, added2.flagA);
		assertEquals(-5, added2.flagB);
		assertEquals(127, added2.flagC);
		assertEquals(-9, added2.count);
		assertEquals(1, added2.flagD);
		assertEquals(2, added2.flagE);
		assertEquals(-128, added2.flagF);
	}

	@Test
	public void sessionTablePacketsComeBack() {
		DealCardPacket deal = new DealCardPacket(log);
		deal.roomId = -3;
		deal.seatId = 2;
		deal.flags[0] = 16;
		deal.flags[1] = -1;
		deal.flags[2] = 127;
		for (int i = 0; i < 17; i++)
			deal.cardIds[i] = i % 2 == 0 ? 11 + i : -i;
		DealCardPacket deal2 = new DealCardPacket(log);
		deal2.gameId = 0;
		assertTrue(deal2.parse(deal.serialize()));
		assertEquals(Opcode.DEAL_CARD, deal2.gameId);
		assertEquals(-3, deal2.roomId);
		assertEquals(2, deal2.seatId);
		assertArrayEquals(deal.flags, deal2.flags);
		assertArrayEquals(deal.cardIds, deal2.cardIds);

		SessionBanfengPacket round = new SessionBanfengPacket(log);
		round.headerBytes = new byte[] {1, -2, 3};
		round.values = new int[] {0, -1, 1, 2, 3, 4};
		round.subValues = new int[] {3, 0, 1, -2};
		round.flags = new byte[] {0, 1, -1, 2};
		round.checksum = -99;
		SessionBanfengPacket round2 = new SessionBanfengPacket(log);
		assertTrue(round2.parse(round.serialize()));
		assertEquals(Opcode.BANFENG, round2.gameId);
		assertArrayEquals(round.headerBytes, round2.headerBytes);
		assertArrayEquals(round.values, round2.values);
		assertArrayEquals(round.subValues, round2.subValues);
		assertArrayEquals(round.flags, round2.flags);
		assertEquals(-99, round2.checksum);

		SessionSelection claim = new SessionSelection(log);
		claim.seatId = 1;
		claim.selectionId = 0x20;
		claim.selectionMode = -4;
		claim.selectionValues = new int[] {23, -24, 25};
		SessionSelection claim2 = new SessionSelection(log);
		assertTrue(claim2.parse(claim.serialize()));
		assertEquals(Opcode.SELECTION, claim2.gameId);
		assertEquals(1, claim2.seatId);
		assertEquals(0x20, claim2.selectionId);
		assertEquals(-4, claim2.selectionMode);
		assertArrayEquals(claim.selectionValues, claim2.selectionValues);

		// A flower change with no flowers is whole; a session start cut before its players is not.
		ChangeFlowerPacket flowers = new ChangeFlowerPacket(log);
		flowers.seatId = 2;
		assertTrue(new ChangeFlowerPacket(log).parse(flowers.serialize()));
		InitSessionPacket start = new InitSessionPacket(log);
		assertFalse(start.parse(start.serialize().split(Wire.SECTION)[0]));
	}

	@Test
	public void sectionedPacketsAndTheirRecordsComeBack() {
		// Lobby snapshot 1751 as a server sends it; the lobby splits it with its own literals.
		ListPacket list = new ListPacket(codec);
		list.sequenceNo = 1751;
		list.kind = -2;
		list.weight = Short.MIN_VALUE;
		list.stamp = -77;
		list.flagF = 1;
		list.flagO = -1;
		list.bytes.addAll(Arrays.asList((byte) 5, (byte) -6, (byte) 127));
		list.firsts.addAll(Arrays.asList(10, -1));
		list.seconds.addAll(Arrays.asList(20, 300));
		HeaderPacket player = new HeaderPacket(codec);
		player.idA = 8;
		player.timeA = -8;
		player.idB = -80;
		player.timeB = 1L << 33;
		player.label = "Lin";
		DeviceConfig table = new DeviceConfig(codec);
		table.mode = -3;
		table.idA = 30;
		table.idB = -31;
		table.typeA = 1;
		table.typeB = -2;
		table.typeC = 3;
		table.typeD = -4;
		table.typeE = 4;
		table.slots = new int[] {8, 0, -1, 9};
		table.labelA = "East";
		table.labelB = "fast";
		DeviceConfig table2 = new DeviceConfig(codec);
		table2.mode = 2;
		table2.labelA = "West";
		String snapshot = list.toText() + "\u0004" + player.toText() + "\u0004" + table.toText() + "\u0002" + table2.toText();
		String[] sections = snapshot.split("\u0004", 4);
		assertEquals(3, sections.length);
		ListPacket listBack = new ListPacket(codec);
		assertTrue(listBack.parse(sections[0]));
		assertEquals(1751, listBack.sequenceNo);
		assertEquals(-2, listBack.kind);
		assertEquals(Short.MIN_VALUE, listBack.weight);
		assertEquals(-77, listBack.stamp);
		assertEquals(1, listBack.flagF);
		assertEquals(-1, listBack.flagO);
		assertEquals(list.bytes, listBack.bytes);
		assertEquals(list.firsts, listBack.firsts);
		assertEquals(list.seconds, listBack.seconds);
		// Longer and empty lists come back whole; a list entry that is no number refuses the snapshot.
		ListPacket longList = new ListPacket(codec);
		for (int i = 0; i < 22; i++) {
			longList.bytes.add((byte) i);
			longList.firsts.add(i);
			longList.seconds.add(-i);
		}
		ListPacket longBack = new ListPacket(codec);
		assertTrue(longBack.parse(longList.toText()));
		assertTrue(new ListPacket(codec).parse(new ListPacket(codec).toText()));
		assertEquals(longList.bytes, longBack.bytes);
		assertEquals(longList.seconds, longBack.seconds);
		assertFalse(new ListPacket(codec).parse(longList.toText().replace("\u00025\u0002", "\u0002x\u0002")));
		HeaderPacket playerBack = new HeaderPacket(codec);
		assertTrue(playerBack.parse(sections[1].split("\u0002")[0]));
		assertEquals(8, playerBack.idA);
		assertEquals(-8, playerBack.timeA);
		assertEquals(-80, playerBack.idB);
		assertEquals(1L << 33, playerBack.timeB);
		assertEquals("Lin", playerBack.label);
		String[] rooms = sections[2].split("\u0002");
		assertEquals(2, rooms.length);
		DeviceConfig tableBack = new DeviceConfig(codec);
		assertTrue(tableBack.parse(rooms[0]));
		assertEquals(-3, tableBack.mode);
		assertEquals(30, tableBack.idA);
		assertEquals(-31, tableBack.idB);
		assertEquals(1, tableBack.typeA);
		assertEquals(-2, tableBack.typeB);
		assertEquals(3, tableBack.typeC);
		assertEquals(-4, tableBack.typeD);
		assertEquals(4, tableBack.typeE);
		assertArrayEquals(table.slots, tableBack.slots);
		assertEquals("East", tableBack.labelA);
		assertEquals("fast", tableBack.labelB);
		assertTrue(tableBack.parse(rooms[1]));
		assertEquals(2, tableBack.mode);
		assertEquals("West", tableBack.labelA);

		SessionWinResult win = new SessionWinResult(log);
		win.seatId = 3;
		win.tableId = -1;
		win.pot = -5000;
		win.timeLeft = 30;
		win.dealer = 2;
		win.chipsWon = 1L << 36;
		win.playerCount = 3;
		win.cardCodes = new byte[] {11, -12, 13, 14, 15};
		win.handRanks = new int[] {1, 2, -3, 4, 5, 6, 7, 8};
		for (int i = 0; i < 24; i++)
			win.seatScores[i] = i - 12;
		win.seatBets[0] = (3 << 8) | 5;
		win.seatBets[1] = -1;
		win.seatBets[2] = 7;
		for (int i = 0; i < 4; i++) {
			win.players[i].seat = i + 1;
			win.players[i].seatState = -i;
			win.players[i].chips = -1000L * i;
			win.players[i].bet = 1L << (40 + i);
			win.players[i].status = i == 2 ? 1 : 0;
		}
		SessionWinResult win2 = new SessionWinResult(log);
		assertTrue(win2.parse(win.serialize()));
		assertEquals(Opcode.WIN_RESULT, win2.gameId);
		assertEquals(3, win2.seatId);
		assertEquals(-1, win2.tableId);
		assertEquals(-5000, win2.pot);
		assertEquals(30, win2.timeLeft);
		assertEquals(2, win2.dealer);
		assertEquals(1L << 36, win2.chipsWon);
		assertEquals(3, win2.playerCount);
		assertArrayEquals(win.cardCodes, win2.cardCodes);
		assertArrayEquals(win.handRanks, win2.handRanks);
		assertArrayEquals(win.seatScores, win2.seatScores);
		assertArrayEquals(win.seatBets, win2.seatBets);
		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, win2.players[i].seat);
			assertEquals(-i, win2.players[i].seatState);
			assertEquals(-1000L * i, win2.players[i].chips);
			assertEquals(1L << (40 + i), win2.players[i].bet);
			assertEquals(i == 2 ? 1 : 0, win2.players[i].status);
		}

		DumpCardPacket dump = new DumpCardPacket(log);
		dump.seatId = 1;
		dump.cardCount = 3;
		dump.cardValues[0] = 11;
		dump.cardValues[1] = -1;
		dump.cardValues[2] = 68;
		for (int i = 0; i < 4; i++) {
			dump.players[i].cardId = i + 1;
			dump.players[i].cardCount = (byte) (i + 2);
			dump.players[i].suits = new byte[] {(byte) (i % 5), 0, -1, 0, 4};
			for (int k = 0; k < i + 2; k++)
				dump.players[i].cardValues[k] = 10 * i + k - 5;
		}
		DumpCardPacket dump2 = new DumpCardPacket(log);
		assertTrue(dump2.parse(dump.serialize()));
		assertEquals(Opcode.DUMP_CARD, dump2.gameId);
		assertEquals(1, dump2.seatId);
		assertEquals(3, dump2.cardCount);
		assertArrayEquals(dump.cardValues, dump2.cardValues);
		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, dump2.players[i].cardId);
			assertEquals(i + 2, dump2.players[i].cardCount);
			assertArrayEquals(dump.players[i].suits, dump2.players[i].suits);
			assertArrayEquals(dump.players[i].cardValues, dump2.players[i].cardValues);
		}

		SessionRequestSelection ask = new SessionRequestSelection(log);
		ask.seatId = 2;
		ask.selectionType = 0x15;
		ask.selectionIndex = -17;
		ask.selectionSize = 2;
		ask.selections[0].actionType = 1;
		ask.selections[0].actionSubtype = 2;
		ask.selections[1].actionType = 4;
		ask.selections[1].actionSubtype = -1;
		for (int k = 0; k < 9; k++) {
			ask.selections[0].actionArgs[k] = 11 + k;
			ask.selections[1].actionArgs[k] = -k;
		}
		SessionRequestSelection ask2 = new SessionRequestSelection(log);
		assertTrue(ask2.parse(ask.serialize()));
		assertEquals(Opcode.REQUEST_SELECTION, ask2.gameId);
		assertEquals(2, ask2.seatId);
		assertEquals(0x15, ask2.selectionType);
		assertEquals(-17, ask2.selectionIndex);
		assertEquals(2, ask2.selectionSize);
		for (int i = 0; i < 2; i++) {
			assertEquals(ask.selections[i].actionType, ask2.selections[i].actionType);
			assertEquals(ask.selections[i].actionSubtype, ask2.selections[i].actionSubtype);
			assertArrayEquals(ask.selections[i].actionArgs, ask2.selections[i].actionArgs);
		}
	}
}
