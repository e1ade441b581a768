// Stand-in for the game's HTTP API (app.response.ServerApi and the other posts to its web
// addresses) and for the web pages the screens' WebViews open. It answers from what the client
// sends and from the in-memory accounts; billing answers unpaid and credits nothing.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every API call is a form POST to the address prefix plus a path part (the GameState parts:
 * sync, login, info, item, role, report, save, privilege, ping, battery, logout, list, message;
 * channel and checkout are whole addresses). The reply is the XML the caller's handler parses:
 * a result element whose code the callers test (100 ok, 11000 login ok, 1100x login errors,
 * -1 for a request whose ud and lgk match no login). The request signature (key) is not checked:
 * its salt comes from a hidden string the client does not have.
 *
 * The pages (GET) are notice (Xa_n), content (the ranking, Xa_r), page (tp=0 the exchange shop,
 * Xa_c; tp=5 the web payment, Xa_pw), member (Xa_mrc), rank (the single-play ranking,
 * Xa_sglrk), service, download, rate, agreement and rules (the welcome menu's pages), and
 * banner (the welcome screen's bottom banner);
 * their links carry the query values the screens' WebViewClients react to.
 */
final class HttpStandIn implements HttpHandler {
	/** The version code of the newest release the stand-in knows of (the manifest's). */
	static final int RELEASED_VERSION = 1;
	/** Login reply codes Xa_lg knows. */
	static final int LOGIN_OK = 11000, LOGIN_NO_ACCOUNT = 11003, LOGIN_WRONG_PASSWORD = 11004;
	/** Points per coin in the exchange shop, and the price (NTD) of one coin in a MyCard order. */
	static final int POINTS_PER_COIN = 1000, COIN_PRICE = 30;
	/** The coin packages of the web payment, as Xa_pmyc offers them. */
	static final int[] COIN_PACKAGES = { 1, 3, 6, 10, 30, 100 };
	/** The one notice (type 3, shown on the game menu) and the notice board's text. */
	static final String NOTICE_TITLE = "Stand-in server";
	static final String NOTICE = "This server keeps accounts, records and tables in memory only; they are gone when it stops.";
	/** The come-back notification's one text. */
	static final String COME_BACK = "The tables are waiting for you.";

	private final Accounts accounts;
	private final String gameHost;
	private final int gamePort;
	private final GameStandIn game;
	private HttpServer server;
	private ExecutorService executor;

	HttpStandIn(Accounts accounts, GameStandIn game, String gameHost, int gamePort) {
		this.accounts = accounts;
		this.game = game;
		this.gameHost = gameHost;
		this.gamePort = gamePort;
	}

	void start(InetAddress address, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(address, port), 0);
		executor = Executors.newCachedThreadPool(GameStandIn.daemonThreads("http-stand-in"));
		server.setExecutor(executor);
		server.createContext("/", this);
		server.start();
	}

	int port() {
		return server.getAddress().getPort();
	}

	void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> p = params(exchange);
			String path = exchange.getRequestURI().getPath();
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			String reply;
			if ("/sync".equals(path)) {
				reply = config(p, base);
			} else if ("/login".equals(path)) {
				reply = login(p);
			} else if ("/info".equals(path)) {
				reply = register();
			} else if ("/item".equals(path)) {
				reply = serverList(p);
			} else if ("/role".equals(path)) {
				reply = role(p);
			} else if ("/list".equals(path)) {
				reply = coins(p);
			} else if ("/save".equals(path)) {
				reply = save(p);
			} else if ("/message".equals(path)) {
				reply = share(p, base);
			} else if ("/logout".equals(path)) {
				reply = logout(p);
			} else if ("/report".equals(path) || "/ping".equals(path) || "/privilege".equals(path)
					|| "/battery".equals(path)) {
				reply = result(100, "");
			} else if ("/channel".equals(path)) {
				reply = myCardOrder(p);
			} else if ("/checkout".equals(path)) {
				reply = checkout(p);
			} else {
				String html = page(path, p, base);
				if (html == null) {
					send(exchange, 404, "text/plain", "not found");
				} else if (html.startsWith("redirect:")) {
					exchange.getResponseHeaders().set("Location", html.substring(9));
					send(exchange, 302, "text/plain", "");
				} else {
					send(exchange, 200, "text/html; charset=utf-8", html);
				}
				return;
			}
			send(exchange, 200, "text/xml; charset=utf-8", reply);
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	//
	// API calls
	//

	/** postDeviceInfo: the config ConfigXmlHandler reads. */
	private String config(Map<String, String> p, String base) {
		StringBuilder b = new StringBuilder();
		// the login screen's Facebook button shows; the Facebook stand-in opens no session
		tag(b, "fblogin", "1");
		tag(b, "firstforceadmob", "0");
		tag(b, "analytics", "0");
		tag(b, "singlevungle", "0");
		tag(b, "singleadcolony", "0");
		tag(b, "enabletapjoy", "0");
		// video switches: the free-point screen shows its video buttons; the ad stand-ins have no video
		tag(b, "enableadcolonyv4vc", "1");
		tag(b, "enableadcolony", "1");
		tag(b, "enablevungle", "1");
		// single play: open, no end time, no network needed
		tag(b, "singletime", "20371231T235959");
		tag(b, "blocksingle", "0");
		tag(b, "forcenetwork", "0");
		tag(b, "noanimspeed", "0");
		// the come-back notification a day (1440 minutes) after leaving through the exit dialog
		tag(b, "notificationdelay", "1440");
		b.append("<notificationmessagelist>");
		tag(b, "notificationmessage", COME_BACK);
		b.append("</notificationmessagelist>");
		tag(b, "showbanner", "0");
		tag(b, "showbannertype", "0,1,1");
		tag(b, "admobid", "stand-in-admob-banner");
		tag(b, "admobinterstitialid", "stand-in-admob-interstitial");
		tag(b, "fbadbannerid", "stand-in-fb-banner");
		tag(b, "fbadinterstitialid", "stand-in-fb-interstitial");
		tag(b, "checkouturl", base + "checkout");
		tag(b, "baseenumurl1", base);
		tag(b, "baseenumurl2", base);
		tag(b, "baseenumurl3", base);
		tag(b, "baseweburl", base);
		tag(b, "keepaliveclientinterval", String.valueOf(GameStandIn.KEEP_ALIVE_SECONDS));
		tag(b, "keepaliveclienttry", "3");
		tag(b, "marqueeinterval", "10000");
		tag(b, "marquee", "Stand-in server: accounts and tables live in memory.");
		tag(b, "marquee", String.format(Locale.US, "%d players online.", game.onlineCount()));
		b.append("<notice>");
		tag(b, "title", NOTICE_TITLE);
		tag(b, "message", NOTICE);
		tag(b, "type", "3");
		b.append("</notice>");
		// the welcome menu's pages: rate (type 2), user agreement (14) and rules (15)
		notice(b, "Rate", base + "rate", 2);
		notice(b, "User agreement", base + "agreement", 14);
		notice(b, "Rules", base + "rules", 15);
		tag(b, "interstitial", "0");
		tag(b, "singlead", "0");
		tag(b, "onlinead", "0");
		// payment switches: the screens open, the billing stand-ins take no payment
		tag(b, "enablegooglewallet", "1");
		tag(b, "enablemycard", "1");
		// 0: the menu's buy button opens the payment chooser (Xa_py); 1 would go straight to Google Play
		tag(b, "enableshop", "0");
		tag(b, "enablewebpayment", "1");
		tag(b, "enablefbshare", "1");
		tag(b, "fbshareerrorvalid", "0");
		if (number(p.get("vc"), RELEASED_VERSION) < RELEASED_VERSION) {
			b.append("<update>");
			tag(b, "url", base + "download");
			tag(b, "size", "0");
			tag(b, "message", String.format(Locale.US, "Version code %d is available.", RELEASED_VERSION));
			tag(b, "force", "0");
			b.append("</update>");
		}
		// the welcome screen's bottom banner: its page's title is the one the client shows
		tag(b, "welcomebannerurl", base + "banner");
		tag(b, "disablejointime", "0");
		tag(b, "walletrecovery", "0");
		return result(100, b.toString());
	}

	/** login: account and password against the accounts; the reply lists the game server. */
	private String login(Map<String, String> p) {
		Accounts.Account a = accounts.find(p.get("acc"));
		if (a == null) {
			return result(LOGIN_NO_ACCOUNT, "");
		}
		if (!a.password.equals(p.get("pwd"))) {
			return result(LOGIN_WRONG_PASSWORD, "");
		}
		boolean first = a.logins == 0;
		String key = accounts.login(a);
		StringBuilder b = new StringBuilder();
		tag(b, "account", a.name);
		tag(b, "userid", String.valueOf(a.userId));
		tag(b, "point", String.valueOf(a.points));
		tag(b, "cointotal", a.coins > 0 ? "1" : "0");
		tag(b, "icon", String.valueOf(a.icon));
		tag(b, "level", String.valueOf(a.level));
		tag(b, "loginkey", key);
		tag(b, "firstlogin", first ? "1" : "0");
		servers(b);
		return result(LOGIN_OK, b.toString());
	}

	/** fetchInfo (RegisterTask): a new account, its name and password. */
	private String register() {
		Accounts.Account a = accounts.register();
		StringBuilder b = new StringBuilder();
		tag(b, "account", a.name);
		tag(b, "password", a.password);
		tag(b, "gettime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		return result(100, b.toString());
	}

	/** fetchItems (ServerFetchTask): the game server list. */
	private String serverList(Map<String, String> p) {
		if (accounts.session(p.get("ud"), p.get("lgk")) == null) {
			return result(-1, "");
		}
		StringBuilder b = new StringBuilder();
		servers(b);
		return result(100, b.toString());
	}

	private void servers(StringBuilder b) {
		b.append("<server><gs>");
		tag(b, "name", "Stand-in");
		tag(b, "host", gameHost);
		tag(b, "port", String.valueOf(gamePort));
		tag(b, "order", "0");
		tag(b, "user", String.valueOf(game.onlineCount()));
		tag(b, "maxuser", String.valueOf(GameStandIn.MAX_USERS));
		tag(b, "session", String.valueOf(game.roomCount()));
		tag(b, "maxsession", String.valueOf(GameStandIn.MAX_ROOMS));
		tag(b, "serverid", "1");
		tag(b, "info", "In-memory stand-in");
		tag(b, "sicon", "0");
		b.append("</gs></server>");
	}

	/**
	 * role: with a role value (requestRole) the role choice; otherwise (loginFirstTime) first=1
	 * sets the nickname to acc (one another account has is refused), first=0 changes the account
	 * name and the password (an empty one keeps its value).
	 */
	private String role(Map<String, String> p) {
		Accounts.Account a = accounts.session(p.get("ud"), p.get("lgk"));
		if (a == null) {
			return result(-1, "");
		}
		if (p.containsKey("role")) {
			a.role = (int) number(p.get("role"), a.role);
			// the icon is the role's place among the app's icon sheets (r1_icons is 0)
			a.icon = a.role - 1;
		} else if ("1".equals(p.get("first"))) {
			String nickname = value(p, "acc").trim();
			if (nickname.length() < 2 || nickname.length() > 10) {
				return result(101, tagged("msg", "A nickname has 2 to 10 characters."));
			}
			for (Accounts.Account other : accounts.all()) {
				if (other != a && other.nickname.equalsIgnoreCase(nickname)) {
					return result(103, tagged("msg", "That nickname is taken."));
				}
			}
			a.nickname = nickname;
		} else {
			String name = value(p, "acc").trim();
			String password = value(p, "pwd");
			if (!"".equals(name) && !accounts.rename(a, name)) {
				return result(102, tagged("msg", "That account name is taken."));
			}
			if (!"".equals(password)) {
				a.password = password;
			}
		}
		StringBuilder b = new StringBuilder();
		tag(b, "account", a.name);
		tag(b, "level", String.valueOf(a.level));
		tag(b, "roleicon", String.valueOf(a.icon));
		tag(b, "point", String.valueOf(a.points));
		tag(b, "status", String.valueOf(a.status));
		return result(100, b.toString());
	}

	/** fetchList: the account's coins and points. */
	private String coins(Map<String, String> p) {
		Accounts.Account a = accounts.session(p.get("ud"), p.get("lgk"));
		if (a == null) {
			return result(-1, "");
		}
		StringBuilder b = new StringBuilder();
		tag(b, "coin", String.valueOf(a.coins));
		tag(b, "point", String.valueOf(a.points));
		return result(100, b.toString());
	}

	/** uploadSaveData: saveaction 1 keeps the record under a new code, 0 gives back a kept one. */
	private String save(Map<String, String> p) {
		String data = value(p, "savedata");
		if ("1".equals(p.get("saveaction"))) {
			String code = accounts.keepRecord(data);
			StringBuilder b = new StringBuilder();
			tag(b, "key", code);
			tag(b, "msg", "Record kept under code " + code + ".");
			tag(b, "mailtext", "Your single-play record code is " + code + ".");
			return result(100, b.toString());
		}
		String record = accounts.record(data);
		if (record == null) {
			return result(101, tagged("msg", "No record is kept under that code."));
		}
		StringBuilder b = new StringBuilder();
		tag(b, "record", record);
		tag(b, "msg", "Record restored.");
		return result(100, b.toString());
	}

	/**
	 * sendMessage: q=1 asks what to share (query stays set, so the app posts it first); q=0
	 * reports the post. Sharing earns no points here.
	 */
	private String share(Map<String, String> p, String base) {
		Accounts.Account a = accounts.session(p.get("ud"), p.get("lgk"));
		if (a == null) {
			return result(-1, "");
		}
		StringBuilder b = new StringBuilder();
		if ("1".equals(p.get("q"))) {
			System.out.printf("[http stand-in] share query from %s answered%n", a.nickname);
			tag(b, "query", "1");
			tag(b, "sharetitle", a.nickname);
			tag(b, "sharemsg", String.format(Locale.US, "%s has %d points.", a.nickname, a.points));
			tag(b, "shareurl", base + "share");
			tag(b, "dataid", String.valueOf(a.userId));
		} else {
			tag(b, "query", "0");
			tag(b, "addpoint", "0");
			tag(b, "point", String.valueOf(a.points));
		}
		return result(100, b.toString());
	}

	private String logout(Map<String, String> p) {
		Accounts.Account a = accounts.session(p.get("ud"), p.get("lgk"));
		if (a != null) {
			accounts.logout(a);
		}
		return result(100, "");
	}

	/**
	 * fetchChannelConfig (the MyCard order): the order is made for the chosen coins, unpaid. The
	 * MyCard stand-in completes no payment, so nothing is ever credited for it.
	 */
	private String myCardOrder(Map<String, String> p) {
		Accounts.Account a = accounts.session(p.get("ud"), p.get("lgk"));
		if (a == null) {
			return result(-1, "");
		}
		int coins = (int) number(p.get("cn"), 0);
		if (coins <= 0) {
			return result(101, tagged("msg", "No coin package chosen."));
		}
		Accounts.Order o = accounts.order(coins, coins * COIN_PRICE);
		StringBuilder b = new StringBuilder();
		tag(b, "mycardid", o.id);
		tag(b, "price", String.valueOf(o.price));
		tag(b, "coin", String.valueOf(o.coins));
		tag(b, "currentcoin", String.valueOf(a.coins));
		return result(100, b.toString());
	}

	/** The purchase check: no purchase is ever verified, so nothing is added. */
	private String checkout(Map<String, String> p) {
		Accounts.Account a = accounts.find((int) number(p.get("ud"), 0));
		StringBuilder b = new StringBuilder("<checkout>");
		tag(b, "result", "0");
		tag(b, "currentcoins", String.valueOf(a == null ? 0 : a.coins));
		tag(b, "addcoins", "0");
		b.append("</checkout>");
		return b.toString();
	}

	//
	// Pages
	//

	private String page(String path, Map<String, String> p, String base) {
		Accounts.Account a = accounts.session(p.get("ud"), p.get("lgk"));
		String self = "ud=" + enc(value(p, "ud")) + "&lgk=" + enc(value(p, "lgk"));
		StringBuilder b = new StringBuilder();
		if ("1".equals(p.get("logout")) && a != null) {
			// the screens leave on logout=1 when this address starts loading
			accounts.logout(a);
			a = null;
		}
		if ("/notice".equals(path)) {
			b.append("<h1>Notices</h1><p><b>").append(NOTICE_TITLE).append("</b><br>").append(NOTICE).append("</p>");
			logoutLink(b, a, "/notice", self);
			return html("Notices", b);
		} else if ("/content".equals(path)) {
			b.append("<h1>Ranking</h1><ol>");
			List<Accounts.Account> list = accounts.all();
			Collections.sort(list, new Comparator<Accounts.Account>() {
				@Override
				public int compare(Accounts.Account x, Accounts.Account y) {
					return Long.compare(y.points, x.points);
				}
			});
			for (Accounts.Account r : list) {
				b.append("<li>").append(esc(r.nickname)).append(": ").append(r.points).append(" points</li>");
			}
			b.append("</ol>");
			logoutLink(b, a, "/content", self);
			return html("Ranking", b);
		} else if ("/page".equals(path) && "5".equals(p.get("tp"))) {
			b.append("<h1>Web payment</h1>");
			if (a != null) {
				b.append("<p>Coins: ").append(a.coins).append("</p><p><a href=\"/pay/selectarea.phtml?").append(self)
						.append("\">Choose your area</a></p>");
			} else {
				b.append("<p>Please log in first.</p>");
			}
			logoutLink(b, a, "/page?tp=5", self);
			return html("Web payment", b);
		} else if ("/page".equals(path)) {
			return exchangeShop(a, self, b);
		} else if ("/exchange".equals(path)) {
			return exchange(a, p, self, b);
		} else if (path.startsWith("/pay/")) {
			return payment(path, a, p, self, b);
		} else if ("/member".equals(path)) {
			b.append("<h1>Member record</h1>");
			if (a != null) {
				b.append("<table>");
				row(b, "Account", a.name);
				row(b, "Nickname", a.nickname);
				row(b, "User id", String.valueOf(a.userId));
				row(b, "Points", String.valueOf(a.points));
				row(b, "Coins", String.valueOf(a.coins));
				row(b, "Level", String.valueOf(a.level));
				row(b, "Logins", String.valueOf(a.logins));
				row(b, "Hands played online", String.valueOf(a.hands));
				b.append("</table>");
			} else {
				b.append("<p>Please log in first.</p>");
			}
			logoutLink(b, a, "/member", self);
			return html("Member record", b);
		} else if ("/rank".equals(path)) {
			return singleRanking(p, b);
		} else if ("/service".equals(path)) {
			b.append("<h1>Customer service</h1>");
			if ("1".equals(p.get("tp"))) {
				b.append("<p>The stand-in server sends no passwords. Register a new account from the login screen.</p>");
			} else {
				b.append("<p>The stand-in server has no customer service.</p>");
			}
			return html("Customer service", b);
		} else if ("/rate".equals(path)) {
			b.append("<h1>Rate the game</h1><p>The stand-in server has no store page to rate the game on.</p>");
			return html("Rate the game", b);
		} else if ("/agreement".equals(path)) {
			b.append("<h1>User agreement</h1><p>The stand-in server keeps no user agreement.</p>");
			return html("User agreement", b);
		} else if ("/rules".equals(path)) {
			b.append("<h1>Rules</h1><p>The stand-in server keeps no rules page.</p>");
			return html("Rules", b);
		} else if ("/download".equals(path)) {
			b.append("<h1>Download</h1><p>The stand-in server has no newer version than version code ")
					.append(RELEASED_VERSION).append(".</p>");
			return html("Download", b);
		} else if ("/banner".equals(path)) {
			// itw:close is the command with which the welcome screen takes the banner down
			b.append("<p>Stand-in banner: no offers. <a href=\"itw:close\">Close</a></p>");
			return html("banner", b);
		} else if ("/share".equals(path)) {
			b.append("<h1>Shared</h1><p>").append(esc(value(p, "userid"))).append("</p>");
			return html("Shared", b);
		}
		return null;
	}

	/** The exchange shop (Xa_c): coins for points; a done exchange reports addpoint and point. */
	private String exchangeShop(Accounts.Account a, String self, StringBuilder b) {
		b.append("<h1>Exchange shop</h1>");
		if (a != null) {
			b.append("<p>Coins: ").append(a.coins).append(", points: ").append(a.points).append("</p><ul>");
			for (int coins : COIN_PACKAGES) {
				b.append("<li><a href=\"/exchange?coins=").append(coins).append('&').append(self).append("\">")
						.append(coins).append(" coins for ").append(coins * POINTS_PER_COIN).append(" points</a></li>");
			}
			b.append("</ul>");
		} else {
			b.append("<p>Please log in first.</p>");
		}
		logoutLink(b, a, "/page?tp=0", self);
		return html("Exchange shop", b);
	}

	private String exchange(Accounts.Account a, Map<String, String> p, String self, StringBuilder b) {
		if (a == null) {
			return "redirect:/page?tp=0&logout=1";
		}
		int coins = (int) number(p.get("coins"), 0);
		long added = 0;
		synchronized (accounts) {
			if (coins > 0 && a.coins >= coins) {
				a.coins -= coins;
				added = (long) coins * POINTS_PER_COIN;
				a.points += added;
			}
		}
		if (added == 0) {
			b.append("<h1>Exchange shop</h1><p>Not enough coins for that exchange.</p><p><a href=\"/page?tp=0&")
					.append(self).append("\">Back</a></p>");
			return html("Exchange shop", b);
		}
		return "redirect:/page?tp=0&" + self + "&addpoint=" + added + "&point=" + a.points;
	}

	/**
	 * The web payment: selectarea.phtml (the screen blocks back there), the coin packages, the
	 * order (unpaid: the stand-in takes no payment) and its result page success.phtml, which
	 * reports the order as it stands and the unchanged balance.
	 */
	private String payment(String path, Accounts.Account a, Map<String, String> p, String self, StringBuilder b) {
		b.append("<h1>Web payment</h1>");
		if (a == null) {
			b.append("<p>Please log in first.</p>");
			return html("Web payment", b);
		}
		if ("/pay/selectarea.phtml".equals(path)) {
			b.append("<ul>");
			for (String area : new String[] { "Taiwan", "Hong Kong", "Macau" }) {
				b.append("<li><a href=\"/pay/products.phtml?area=").append(enc(area)).append('&').append(self).append("\">")
						.append(area).append("</a></li>");
			}
			b.append("</ul>");
		} else if ("/pay/products.phtml".equals(path)) {
			b.append("<ul>");
			for (int coins : COIN_PACKAGES) {
				b.append("<li><a href=\"/pay/order.phtml?coins=").append(coins).append('&').append(self).append("\">")
						.append(coins).append(" coins, NTD ")
						.append(coins * COIN_PRICE).append("</a></li>");
			}
			b.append("</ul>");
		} else if ("/pay/order.phtml".equals(path)) {
			int coins = (int) number(p.get("coins"), 0);
			if (coins <= 0) {
				return null;
			}
			Accounts.Order o = accounts.order(coins, coins * COIN_PRICE);
			b.append("<p>Order ").append(o.id).append(": ").append(o.coins).append(" coins, NTD ").append(o.price)
					.append(". The stand-in server takes no payment.</p><p><a href=\"/pay/success.phtml?order=")
					.append(o.id).append('&').append(self).append("&point=").append(a.points).append("\">Order status</a></p>");
		} else if ("/pay/success.phtml".equals(path)) {
			Accounts.Order o = accounts.order(value(p, "order"));
			b.append("<p>").append(o == null ? "No such order." : "Order " + o.id + " is unpaid; nothing was credited.")
					.append("</p><p>Coins: ").append(a.coins).append(", points: ").append(a.points).append("</p>");
		} else {
			return null;
		}
		return html("Web payment", b);
	}

	/**
	 * The single-play ranking (Xa_sglrk): the records r1..r13 the page is opened with are kept
	 * under the name; the links carry the rr values RecordPageClient applies on the device.
	 */
	private String singleRanking(Map<String, String> p, StringBuilder b) {
		String name = value(p, "name").trim();
		Accounts.SingleRecord mine = null;
		if (!"".equals(name) && p.containsKey("r1")) {
			mine = accounts.singleRecord(name, true);
			synchronized (accounts) {
				for (int i = 0; i < 13; i++) {
					mine.values[i] = number(p.get("r" + (i + 1)), mine.values[i]);
				}
			}
		} else if (!"".equals(name)) {
			mine = accounts.singleRecord(name, false);
		}
		b.append("<h1>Single-play ranking</h1><ol>");
		List<Accounts.SingleRecord> list = accounts.singleRecords();
		Collections.sort(list, new Comparator<Accounts.SingleRecord>() {
			@Override
			public int compare(Accounts.SingleRecord x, Accounts.SingleRecord y) {
				// r12 is the single-play point balance
				return Long.compare(y.values[11], x.values[11]);
			}
		});
		for (Accounts.SingleRecord r : list) {
			b.append("<li>").append(esc(r.name)).append(": ").append(r.values[11]).append(" points</li>");
		}
		b.append("</ol><p><a href=\"/rank?rr0=0\">Clear the records on this device</a></p>");
		if (mine != null) {
			b.append("<p><a href=\"/rank?name=").append(enc(name));
			for (int i = 0; i < 13; i++) {
				b.append("&rr").append(i + 1).append('=').append(mine.values[i]);
			}
			b.append("\">Restore the record kept for ").append(esc(name)).append("</a></p>");
		}
		return html("Single-play ranking", b);
	}

	private static void logoutLink(StringBuilder b, Accounts.Account a, String path, String self) {
		if (a != null) {
			b.append("<p><a href=\"").append(path).append(path.indexOf('?') >= 0 ? '&' : '?').append(self)
					.append("&logout=1\">Log out</a></p>");
		}
	}

	private static void row(StringBuilder b, String name, String value) {
		b.append("<tr><td>").append(esc(name)).append("</td><td>").append(esc(value)).append("</td></tr>");
	}

	private static String html(String title, StringBuilder body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>";
	}

	//
	// Helpers
	//

	private static String result(int code, String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><result code=\"" + code + "\">" + body + "</result>";
	}

	private static void tag(StringBuilder b, String name, String text) {
		b.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append('>');
	}

	private static void notice(StringBuilder b, String title, String message, int type) {
		b.append("<notice>");
		tag(b, "title", title);
		tag(b, "message", message);
		tag(b, "type", String.valueOf(type));
		b.append("</notice>");
	}

	private static String tagged(String name, String text) {
		StringBuilder b = new StringBuilder();
		tag(b, name, text);
		return b.toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String value(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v;
	}

	/** A decimal number, or def when the text is none. */
	private static long number(String text, long def) {
		try {
			return Long.parseLong(text.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/**
	 * The query and form values; a name given twice keeps the last value that is a number when
	 * there is one (the single-play ranking address repeats its query).
	 */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		List<String> parts = new ArrayList<String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			Collections.addAll(parts, query.split("&"));
		}
		if ("POST".equals(exchange.getRequestMethod())) {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			Collections.addAll(parts, new String(body.toByteArray(), "UTF-8").split("&"));
		}
		for (String part : parts) {
			String[] kv = part.split("=", 2);
			if (kv.length < 2 || "".equals(kv[0])) {
				continue;
			}
			String name = URLDecoder.decode(kv[0], "UTF-8");
			String value = URLDecoder.decode(kv[1], "UTF-8");
			if (p.containsKey(name) && number(value, Long.MIN_VALUE) == Long.MIN_VALUE
					&& number(p.get(name), Long.MIN_VALUE) != Long.MIN_VALUE) {
				continue;
			}
			p.put(name, value);
		}
		return p;
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
