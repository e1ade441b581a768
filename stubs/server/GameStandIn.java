// Stand-in for the game's socket game server (app.network.SocketClient's peer): the login
// handshake, the lobby with its tables, and tables where the player meets three computer seats
// run by the project's own single-play game master (app.session.GameMaster).
package server;

import app.network.BasePacket;
import app.network.ByteValuePacket;
import app.network.CounterPacket;
import app.network.DescribedPacket;
import app.network.DeviceConfig;
import app.network.HeaderPacket;
import app.network.ListPacket;
import app.network.LocatedPacket;
import app.network.LongPairPacket;
import app.network.NameTag;
import app.network.NamedPacket;
import app.network.PacketContext;
import app.network.RecordPacket;
import app.network.StatePacket;
import app.network.StringPacket;
import app.network.ThreeFieldPacket;
import app.network.TimedPacket;
import app.network.Wire;
import app.session.DebugLogger;
import app.session.GameMaster;
import app.session.InitSessionPacket;
import app.session.Opcode;
import app.session.SessionNoEnoughPoint;
import app.session.SessionOption;
import app.session.SessionWinResult;

import network.RequestPacket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One TCP connection per player, one message per writeUTF/readUTF frame, texts in the app.network
 * and app.session packet forms (opcode first, in hex).
 *
 * Login: 1701 (check code) is answered with 1702 = md5("Placeholder_" + value + "$"), as Xa_svr
 * sends it; then 1704 (login check) is answered with 1501/1528 (account, password, ..., the 1704
 * value); 1502 lets the player into the lobby, 1503 refuses with Xa_svr's error codes. A client
 * that writes "0" is dropped; a second login of the same account drops the first connection
 * with "0". The server sends 1703 every KEEP_ALIVE_SECONDS, which the client echoes.
 *
 * Lobby: 1504 or 1765 asks for the snapshot 1751 (stakes, round options, players, tables); the
 * lobby's players then get the updates 1752 (table opened), 1753 (closed), 1754/1755 (player
 * in/out), 1756/1757 (seat taken/left), 1758 (password and note), 1760 (in play) and 1762 (open
 * to joins or not). 1706 joins a table and 1705 opens one; 1764 answers with the table, 1765 with
 * an error code (12001 full, 12002 points, 12003 no table).
 *
 * Table: the player sits with computer seats in every other seat. Once seated (1764) the server
 * introduces the player (3001, by user id, so the table view knows its seat) and hands the table
 * to a GameMaster, whose session messages go to the player as they are and to which the
 * player's session packets (3001..3039) go. 1517 leaves the table. A table the player opened
 * tells its options (3029, the speed as the value) once the player is introduced; a player left
 * below the table's entry after a hand is told so (3033, the entry as the points).
 */
final class GameStandIn {
	static final int KEEP_ALIVE_SECONDS = 20;
	static final int MAX_USERS = 100, MAX_ROOMS = 25;
	/** Xa_svr's login error codes, and Xa_lb's join error codes. */
	static final int LOGIN_BAD_KEY = 11008, LOGIN_NO_ACCOUNT = 11003, LOGIN_WRONG_PASSWORD = 11004;
	static final int JOIN_FULL = 12001, JOIN_POINTS = 12002, JOIN_NO_TABLE = 12003, JOIN_OTHER = 12015;
	/** The stakes (base, per tai) and round counts (0 = no limit) a table may be opened with. */
	static final int[][] STAKES = { { 100, 20 }, { 300, 50 }, { 500, 100 }, { 1000, 200 } };
	static final byte[] ROUNDS = { 1, 2, 4, 0 };
	/** The characters of the computer seats (the ones with voices and animations). */
	static final int[] ROLES = { 1, 2, 4, 5, 6, 7, 8, 9, 10 };
	static final String[] BOT_NAMES = { "Ah Ming", "Xiao Mei", "Lao Wang", "Ah Hua", "Da Zhi", "Xiao Long" };

	/** A seat's occupant seen from the lobby: a player or a computer seat. */
	static final class Seated {
		final int id;
		final String name;
		final int role;
		final long points;
		final byte level;
		/** Set for a computer seat that only lasts while a player sits at its table. */
		final boolean temporary;

		Seated(int id, String name, int role, long points, byte level, boolean temporary) {
			this.id = id;
			this.name = name;
			this.role = role;
			this.points = points;
			this.level = level;
			this.temporary = temporary;
		}
	}

	/** A table of the lobby. slots hold player ids (0 = free seat); slot k is seat number k + 1. */
	static final class Room {
		final int id;
		final long base, perTai;
		final byte speed, rounds;
		String password = "", note = "";
		final int[] slots = new int[4];
		/** Opened by a player: it closes when the player leaves. */
		final boolean opened;
		Table table = null;

		Room(int id, long base, long perTai, byte speed, byte rounds, boolean opened) {
			this.id = id;
			this.base = base;
			this.perTai = perTai;
			this.speed = speed;
			this.rounds = rounds;
			this.opened = opened;
		}
	}

	private final Accounts accounts;
	private final PacketContext codec = new PacketContext();
	private final Random random = new SecureRandom();
	private final List<Client> clients = new ArrayList<Client>();
	private final Map<Integer, Room> rooms = new TreeMap<Integer, Room>();
	private final Map<Integer, Seated> players = new TreeMap<Integer, Seated>();
	private int nextRoomId = 1, nextBotId = 1;
	private ServerSocket serverSocket;
	private ScheduledExecutorService timer;

	GameStandIn(Accounts accounts) {
		this.accounts = accounts;
		// Three tables wait in the lobby with computer seats at them.
		addPresetRoom(0, 1, 1, 2);
		addPresetRoom(1, 2, 0, 1);
		addPresetRoom(2, 0, 2, 3);
	}

	private void addPresetRoom(int stake, int speed, int rounds, int bots) {
		Room room = new Room(nextRoomId++, STAKES[stake][0], STAKES[stake][1], (byte) speed, ROUNDS[rounds], false);
		room.note = "Computer table";
		for (int k = 0; k < bots; k++) {
			room.slots[k] = addBot(false).id;
		}
		rooms.put(room.id, room);
	}

	private Seated addBot(boolean temporary) {
		int id = nextBotId++;
		Seated bot = new Seated(id, BOT_NAMES[(id - 1) % BOT_NAMES.length] + " " + id, ROLES[random.nextInt(ROLES.length)],
				20000 + random.nextInt(30) * 1000, (byte) (1 + random.nextInt(20)), temporary);
		players.put(id, bot);
		return bot;
	}

	static ThreadFactory daemonThreads(final String name) {
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}
		};
	}

	void start(InetAddress address, int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, address);
		timer = Executors.newSingleThreadScheduledExecutor(daemonThreads("game-stand-in-keep-alive"));
		timer.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				keepAlive();
			}
		}, KEEP_ALIVE_SECONDS, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop();
			}
		}, "game-stand-in-accept");
		accept.setDaemon(true);
		accept.start();
	}

	int port() {
		return serverSocket.getLocalPort();
	}

	/** Sends the lobby's players back to the main menu (1516) and drops every connection. */
	void stop() {
		List<Client> all;
		synchronized (this) {
			all = new ArrayList<Client>(clients);
		}
		for (Client c : all) {
			if (c.inLobby) {
				c.send(header(1516));
			}
			c.close();
		}
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
		}
		if (timer != null) {
			timer.shutdownNow();
		}
	}

	synchronized int onlineCount() {
		int n = 0;
		for (Client c : clients) {
			if (c.account != null) {
				n++;
			}
		}
		return n;
	}

	synchronized int roomCount() {
		return rooms.size();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				socket.setTcpNoDelay(true);
				Client c = new Client(socket);
				synchronized (this) {
					clients.add(c);
				}
				Thread t = new Thread(c, "game-stand-in-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void keepAlive() {
		List<Client> all;
		synchronized (this) {
			all = new ArrayList<Client>(clients);
		}
		for (Client c : all) {
			if (c.account != null) {
				c.send(header(1703));
			}
		}
	}

	//
	// One player's connection
	//

	final class Client implements Runnable {
		private final Socket socket;
		private DataOutputStream out;
		private long checkValue = 0;
		private long loginCheck = 0;
		private boolean checked = false;
		Accounts.Account account = null;
		boolean inLobby = false;
		Room room = null;
		int slot = -1;

		Client(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				synchronized (this) {
					out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				}
				checkValue = 1 + random.nextInt(Integer.MAX_VALUE - 1);
				send(counter(1701, checkValue));
				while (true) {
					String text = in.readUTF();
					if ("0".equals(text)) {
						break;
					}
					handle(text);
				}
			} catch (IOException e) {
				// connection closed
			} finally {
				close();
				leave();
			}
		}

		synchronized void send(String text) {
			if (out == null) {
				return;
			}
			try {
				out.writeUTF(text);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		private void handle(String text) {
			int op;
			try {
				op = Integer.parseInt(text.split(Wire.FIELD, 2)[0], 16);
			} catch (NumberFormatException e) {
				return;
			}
			if (op == 1702) {
				StringPacket answer = new StringPacket(codec);
				answer.parse(text);
				if (!Accounts.md5(String.format(Locale.US, "Placeholder_%d$", checkValue)).equals(answer.text)) {
					refuse(LOGIN_BAD_KEY);
					return;
				}
				checked = true;
				loginCheck = 1 + random.nextInt(Integer.MAX_VALUE - 1);
				send(counter(1704, loginCheck));
			} else if ((op == 1501 || op == 1528) && checked && account == null) {
				login(text);
			} else if (account == null) {
				return;
			} else if (op == 1504 || op == 1765) {
				inLobby = true;
				send(snapshot(account));
			} else if (op == 1706) {
				CounterPacket p = new CounterPacket(codec);
				if (p.parse(text)) {
					join(this, (int) p.value);
				}
			} else if (op == 1705) {
				DescribedPacket p = new DescribedPacket(codec);
				if (p.parse(text)) {
					open(this, p);
				}
			} else if (op == 1506) {
				NameTag p = new NameTag(codec);
				if (p.parse(text)) {
					rename(this, p.code, p.nameA, p.nameB);
				}
			} else if (op == 1517) {
				leaveTable(this);
			} else if (op >= Opcode.INIT_SESSION && op <= Opcode.CHAT) {
				Room r = room;
				if (r != null && r.table != null) {
					r.table.fromPlayer(text);
				}
			}
			// 1703 (the keep-alive echoed) and 1708 (pause/resume) need no answer
		}

		private void refuse(int code) {
			NamedPacket p = new NamedPacket(codec);
			p.sequenceNo = 1503;
			p.code = code;
			send(p.toText());
		}

		private void login(String text) {
			RequestPacket p = new RequestPacket(codec);
			if (!p.parse(text) || p.checkCode != (int) loginCheck) {
				refuse(LOGIN_BAD_KEY);
				return;
			}
			Accounts.Account a = accounts.find(p.account);
			if (a == null) {
				refuse(LOGIN_NO_ACCOUNT);
				return;
			}
			if (!a.password.equals(p.password)) {
				refuse(LOGIN_WRONG_PASSWORD);
				return;
			}
			Client old = null;
			synchronized (GameStandIn.this) {
				for (Client c : clients) {
					if (c != this && c.account == a) {
						old = c;
					}
				}
			}
			if (old != null) {
				// a second login drops the first connection
				old.send("0");
				old.close();
			}
			TimedPacket ok = new TimedPacket(codec);
			ok.sequenceNo = 1502;
			synchronized (GameStandIn.this) {
				account = a;
				ok.timeA = a.points;
				ok.timeB = a.coins;
				ok.countA = onlineCount();
				ok.countB = rooms.size();
				ok.kind = a.level;
				ok.stamp = System.currentTimeMillis() / 1000;
				ok.text = a.nickname;
				Seated me = new Seated(a.userId, a.nickname, a.role, a.points, a.level, false);
				players.put(me.id, me);
				broadcast(playerRecord(me), this);
			}
			send(ok.toText());
		}

		/** The connection is gone: its table closes and it leaves the lobby. */
		private void leave() {
			leaveTable(this);
			synchronized (GameStandIn.this) {
				clients.remove(this);
				if (account != null && players.remove(account.userId) != null) {
					broadcast(counter(1755, account.userId), this);
				}
				account = null;
			}
		}
	}

	//
	// Tables
	//

	private synchronized void join(Client c, int roomId) {
		Room room = rooms.get(roomId);
		if (c.room != null) {
			return;
		}
		if (room == null) {
			c.send(joinError(JOIN_NO_TABLE, 0, c.account));
			return;
		}
		int slot = -1;
		for (int k = 3; k >= 0; k--) {
			if (room.slots[k] == 0) {
				slot = k;
			}
		}
		if (slot < 0 || room.table != null) {
			c.send(joinError(JOIN_FULL, 0, c.account));
			return;
		}
		long needed = room.base + room.perTai * 2;
		if (c.account.points < needed) {
			c.send(joinError(JOIN_POINTS, needed, c.account));
			return;
		}
		seat(c, room, slot);
	}

	private synchronized void open(Client c, DescribedPacket p) {
		if (c.room != null) {
			return;
		}
		if (rooms.size() >= MAX_ROOMS) {
			c.send(joinError(JOIN_NO_TABLE, 0, c.account));
			return;
		}
		if (p.timeA <= 0 || p.timeB <= 0 || p.levelA < 0 || p.levelA > 2) {
			c.send(joinError(JOIN_OTHER, 0, c.account));
			return;
		}
		long needed = p.timeA + p.timeB * 2;
		if (c.account.points < needed) {
			c.send(joinError(JOIN_POINTS, needed, c.account));
			return;
		}
		Room room = new Room(nextRoomId++, p.timeA, p.timeB, p.levelA, p.levelB, true);
		// Xa_o sends the password field as labelA and the note as labelB
		room.password = p.labelA == null ? "" : p.labelA;
		room.note = p.labelB == null ? "" : p.labelB;
		rooms.put(room.id, room);
		broadcast(roomAdded(room), null);
		seat(c, room, 0);
	}

	/** Seats the player, fills the other free seats with computer seats and starts the table. */
	private void seat(Client c, Room room, int slot) {
		room.slots[slot] = c.account.userId;
		broadcast(threeField(1756, room.id, slot, c.account.userId), c);
		for (int k = 0; k < 4; k++) {
			if (room.slots[k] == 0) {
				Seated bot = addBot(true);
				room.slots[k] = bot.id;
				broadcast(playerRecord(bot), c);
				broadcast(threeField(1756, room.id, k, bot.id), c);
			}
		}
		broadcast(counter(1760, room.id), c);
		broadcast(seatState(room, 1), c);
		c.room = room;
		c.slot = slot;
		c.inLobby = false;
		room.table = new Table(c, room, slot);

		LocatedPacket p = new LocatedPacket(codec);
		p.sequenceNo = 1764;
		p.idLong = c.account.points;
		p.kind = (byte) slot;
		p.count = room.id;
		p.timeA = room.base;
		p.timeB = room.perTai;
		p.flagA = room.speed;
		p.flagB = room.rounds;
		p.flagC = 0;
		p.labelA = room.password;
		p.labelB = room.note;
		c.send(p.toText());
		room.table.start();
	}

	/** The player leaves its table: the computer seats it brought go, an opened table closes. */
	private synchronized void leaveTable(Client c) {
		Room room = c.room;
		if (room == null) {
			return;
		}
		if (room.table != null) {
			room.table.close();
			room.table = null;
		}
		c.room = null;
		c.slot = -1;
		for (int k = 0; k < 4; k++) {
			Seated s = players.get(room.slots[k]);
			if (room.slots[k] == (c.account == null ? -1 : c.account.userId) || (s != null && s.temporary)) {
				broadcast(threeField(1757, room.id, k, room.slots[k]), c);
				if (s != null && s.temporary) {
					players.remove(s.id);
					broadcast(counter(1755, s.id), c);
				}
				room.slots[k] = 0;
			}
		}
		if (room.opened) {
			rooms.remove(room.id);
			broadcast(counter(1753, room.id), c);
		} else {
			broadcast(seatState(room, 0), c);
		}
	}

	private synchronized void rename(Client c, int code, String password, String note) {
		Room room = c.room;
		if (room == null || !room.opened || room.id != code) {
			return;
		}
		room.password = password == null ? "" : password;
		room.note = note == null ? "" : note;
		System.out.printf("[game stand-in] table %d: password \"%s\", note \"%s\"%n", room.id, room.password, room.note);
		NameTag p = new NameTag(codec);
		p.sequenceNo = 1758;
		p.code = room.id;
		p.nameA = room.password;
		p.nameB = room.note;
		broadcast(p.toText(), c);
	}

	/**
	 * A running table: the player and the computer seats, refereed by the project's single-play
	 * game master. Every call into the game master runs on the table's own thread.
	 */
	final class Table implements GameMaster.Output {
		private final Client client;
		private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(
				daemonThreads("game-stand-in-table"));
		private final GameMaster master;
		private final DebugLogger log = new DebugLogger();
		private final int seatNo;
		private final Room room;
		/** The points a player needs to join the table. */
		private final long entry;

		Table(Client client, Room room, int slot) {
			this.client = client;
			this.seatNo = slot + 1;
			this.room = room;
			entry = room.base + room.perTai * 2;
			master = new GameMaster(new Random(), this, seatNo, room.speed);
			for (int k = 0; k < 4; k++) {
				if (k == slot) {
					master.setSeat(k + 1, client.account.nickname, client.account.points, 0);
				} else {
					Seated s = players.get(room.slots[k]);
					master.setSeat(k + 1, s.name, s.points, s.role);
				}
			}
		}

		/**
		 * Starts the hand. The online table view announces no load (only single play sends 3003),
		 * so the table starts once the player is seated: the player is introduced and the game
		 * master gets the loaded packet the table stands for. Until the view has loaded, its
		 * messages wait in the app's queue.
		 */
		void start() {
			run(new Runnable() {
				@Override
				public void run() {
					introduce();
					if (room.opened) {
						SessionOption option = new SessionOption(log);
						option.seatId = seatNo;
						option.optionValue = room.speed;
						send(option.serialize());
					}
					app.session.BasePacket loaded = new app.session.BasePacket(log);
					loaded.gameId = Opcode.LOADED;
					loaded.seatId = seatNo;
					master.onClientMessage(loaded.serialize());
				}
			}, 0);
		}

		/** A session packet from the player. */
		void fromPlayer(final String text) {
			run(new Runnable() {
				@Override
				public void run() {
					master.onClientMessage(text);
				}
			}, 0);
		}

		/** Tells the table view which seat is the player's (the seat with the player's user id). */
		private void introduce() {
			InitSessionPacket p = new InitSessionPacket(log);
			p.seatId = seatNo;
			p.players[0].userId = client.account.userId;
			p.players[0].seatNo = seatNo;
			p.players[0].nickname = client.account.nickname;
			p.players[0].coins = client.account.points;
			p.players[0].level = client.account.level;
			send(p.serialize());
		}

		@Override
		public void send(String text) {
			boolean belowEntry = false;
			if (text.startsWith(Integer.toString(Opcode.WIN_RESULT, 16) + Wire.FIELD)) {
				// the player's points after the hand (the player's row comes first)
				SessionWinResult r = new SessionWinResult(log);
				if (r.parse(text)) {
					synchronized (accounts) {
						client.account.points = r.players[0].chips;
						client.account.hands++;
					}
					belowEntry = r.players[0].chips < entry;
				}
			}
			client.send(text);
			if (belowEntry) {
				SessionNoEnoughPoint p = new SessionNoEnoughPoint(log);
				p.seatId = seatNo;
				p.points = entry;
				client.send(p.serialize());
			}
		}

		@Override
		public void post(Runnable step, long delay) {
			run(step, delay);
		}

		private void run(final Runnable step, long delay) {
			try {
				thread.schedule(new Runnable() {
					@Override
					public void run() {
						try {
							step.run();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}, delay, TimeUnit.MILLISECONDS);
			} catch (RejectedExecutionException e) {
				// the table has closed
			}
		}

		void close() {
			thread.shutdownNow();
		}
	}

	//
	// Messages
	//

	private void broadcast(String text, Client except) {
		for (Client c : clients) {
			if (c != except && c.inLobby && c.account != null) {
				c.send(text);
			}
		}
	}

	private String header(int op) {
		BasePacket p = new BasePacket(codec);
		p.sequenceNo = op;
		return p.header();
	}

	private String counter(int op, long value) {
		CounterPacket p = new CounterPacket(codec);
		p.sequenceNo = op;
		p.value = value;
		return p.toText();
	}

	private String threeField(int op, int roomId, int slot, int playerId) {
		ThreeFieldPacket p = new ThreeFieldPacket(codec);
		p.sequenceNo = op;
		p.idA = roomId;
		p.kind = (byte) slot;
		p.idB = playerId;
		return p.toText();
	}

	private String seatState(Room room, int state) {
		ByteValuePacket p = new ByteValuePacket(codec);
		p.sequenceNo = 1762;
		p.idA = room.id;
		p.kind = (byte) state;
		return p.toText();
	}

	private String joinError(int code, long needed, Accounts.Account a) {
		LongPairPacket p = new LongPairPacket(codec);
		p.sequenceNo = 1765;
		p.index = code;
		p.timeA = needed;
		p.timeB = a.points;
		return p.toText();
	}

	/** A player's lobby record: the level and the chair picture are packed into timeB. */
	private static long packedLevel(Seated s) {
		return ((long) (s.level & 0x1f) << 4) | ((long) (s.role % 8) << 9);
	}

	private String playerRecord(Seated s) {
		RecordPacket p = new RecordPacket(codec);
		p.sequenceNo = 1754;
		p.countA = s.id;
		p.timeA = s.points;
		p.countB = s.role - 1;
		p.timeB = packedLevel(s);
		p.label = s.name;
		return p.toText();
	}

	private String roomAdded(Room room) {
		StatePacket p = new StatePacket(codec);
		p.sequenceNo = 1752;
		p.idA = room.id;
		p.timeA = room.base;
		p.timeB = room.perTai;
		p.flagA = 0;
		p.flagB = room.speed;
		p.flagC = room.rounds;
		p.count = 0;
		p.flagD = (byte) (room.id % 7);
		p.flagE = 1;
		p.flagF = 0;
		return p.toText();
	}

	/** 1751: stakes and round options, then the players, then the tables. */
	private synchronized String snapshot(Accounts.Account a) {
		ListPacket list = new ListPacket(codec);
		list.sequenceNo = 1751;
		list.weight = (short) onlineCount();
		list.stamp = a.points;
		for (byte r : ROUNDS) {
			list.bytes.add(r);
		}
		for (int[] stake : STAKES) {
			list.firsts.add(stake[0]);
			list.seconds.add(stake[1]);
		}
		StringBuilder people = new StringBuilder();
		for (Seated s : players.values()) {
			HeaderPacket h = new HeaderPacket(codec);
			h.idA = s.id;
			h.timeA = s.points;
			// the portrait: the app's icon slot k holds role k + 1 (as the login's icon)
			h.idB = s.role - 1;
			h.timeB = packedLevel(s);
			h.label = s.name;
			people.append(people.length() > 0 ? Wire.RECORD : "").append(h.toText());
		}
		StringBuilder tables = new StringBuilder();
		for (Room room : rooms.values()) {
			DeviceConfig d = new DeviceConfig(codec);
			d.mode = (short) room.id;
			d.idA = (int) room.base;
			d.idB = (int) room.perTai;
			d.typeA = room.speed;
			d.typeB = room.rounds;
			d.typeC = (byte) (room.id % 7);
			// listed (Xa_lb drops a table whose level is 0); 1 in typeE closes it to joins
			d.typeD = 1;
			d.typeE = (byte) (room.table != null ? 1 : 0);
			System.arraycopy(room.slots, 0, d.slots, 0, 4);
			d.labelA = room.password;
			d.labelB = room.note;
			tables.append(tables.length() > 0 ? Wire.RECORD : "").append(d.toText());
		}
		return list.toText() + Wire.SECTION + people + Wire.SECTION + tables;
	}
}
