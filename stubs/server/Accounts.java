// Stand-in for the game's account database, shared by the HTTP API stand-in and the socket game
// server stand-in. Everything lives in memory and is gone when the stand-ins stop.
package server;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The accounts (looked up by name without regard to case, or by user id), the login sessions
 * (a login key per account), the single-play records kept under a code, the single-play
 * ranking and the MyCard orders. Every method is synchronized on the store.
 */
final class Accounts {
	/** Points a new account starts with. */
	static final long START_POINTS = 50000;
	/** Coins a new account starts with, for the exchange shop (no payment ever adds any). */
	static final int START_COINS = 10;

	static final class Account {
		final int userId;
		String name;
		String password;
		String nickname;
		long points = START_POINTS;
		int coins = START_COINS;
		byte level = 1;
		int icon = 0;
		int role = 0;
		long status = 0;
		String loginKey = "";
		int logins = 0;
		int hands = 0;

		Account(int userId, String name, String password) {
			this.userId = userId;
			this.name = name;
			this.password = password;
			this.nickname = name;
		}
	}

	/** A MyCard order; the stand-in takes no payment, so every order stays unpaid. */
	static final class Order {
		final String id;
		final int coins;
		final int price;

		Order(String id, int coins, int price) {
			this.id = id;
			this.coins = coins;
			this.price = price;
		}
	}

	/** One line of the single-play ranking: a nickname and its record values r1..r13. */
	static final class SingleRecord {
		final String name;
		final long[] values = new long[13];

		SingleRecord(String name) {
			this.name = name;
		}
	}

	private final Random random = new SecureRandom();
	private final Map<String, Account> byName = new HashMap<String, Account>();
	private final Map<Integer, Account> byId = new HashMap<Integer, Account>();
	private final Map<String, String> records = new HashMap<String, String>();
	private final Map<String, SingleRecord> singleRecords = new HashMap<String, SingleRecord>();
	private final List<Order> orders = new ArrayList<Order>();
	private int nextUserId = 1001;

	private static String key(String name) {
		return name.toLowerCase(Locale.US);
	}

	/** Creates an account with a free guest name and a random password. */
	synchronized Account register() {
		String name;
		do {
			name = String.format(Locale.US, "guest%04d", random.nextInt(10000));
		} while (byName.containsKey(key(name)));
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
		}
		Account a = new Account(nextUserId++, name, password.toString());
		byName.put(key(name), a);
		byId.put(a.userId, a);
		return a;
	}

	synchronized Account find(String name) {
		return name == null ? null : byName.get(key(name.trim()));
	}

	synchronized Account find(int userId) {
		return byId.get(userId);
	}

	/** A new login key for the account; the old one stops working. */
	synchronized String login(Account a) {
		a.loginKey = md5(a.name + System.nanoTime() + random.nextLong());
		a.logins++;
		return a.loginKey;
	}

	synchronized void logout(Account a) {
		a.loginKey = "";
	}

	/** The account a request's ud and lgk name, or null when they do not match a login. */
	synchronized Account session(String ud, String lgk) {
		try {
			Account a = byId.get(Integer.parseInt(ud == null ? "" : ud.trim()));
			if (a != null && !"".equals(a.loginKey) && a.loginKey.equals(lgk)) {
				return a;
			}
		} catch (NumberFormatException e) {
		}
		return null;
	}

	/** Renames the account; false when another account has the name. */
	synchronized boolean rename(Account a, String name) {
		Account other = byName.get(key(name));
		if (other != null && other != a) {
			return false;
		}
		byName.remove(key(a.name));
		a.name = name;
		byName.put(key(name), a);
		return true;
	}

	synchronized List<Account> all() {
		return new ArrayList<Account>(byId.values());
	}

	/** Keeps a single-play record and returns the code it can be restored with. */
	synchronized String keepRecord(String record) {
		String code;
		do {
			code = String.format(Locale.US, "%08d", random.nextInt(100000000));
		} while (records.containsKey(code));
		records.put(code, record);
		return code;
	}

	/** The record kept under code, or null. */
	synchronized String record(String code) {
		return code == null ? null : records.get(code.trim());
	}

	synchronized SingleRecord singleRecord(String name, boolean create) {
		SingleRecord r = singleRecords.get(name);
		if (r == null && create) {
			r = new SingleRecord(name);
			singleRecords.put(name, r);
		}
		return r;
	}

	synchronized List<SingleRecord> singleRecords() {
		return new ArrayList<SingleRecord>(singleRecords.values());
	}

	synchronized Order order(int coins, int price) {
		Order o = new Order(String.format(Locale.US, "SI%06d", orders.size() + 1), coins, price);
		orders.add(o);
		return o;
	}

	synchronized Order order(String id) {
		for (Order o : orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
