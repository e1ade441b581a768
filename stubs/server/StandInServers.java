// Starts the stand-ins for the game's two servers: the HTTP API (with its web pages) and the
// socket game server, both on the loopback address and sharing one in-memory account store.
package server;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Usable from tests (start and stop) and from a command line:
 * java server.StandInServers [httpPort [gamePort]] (defaults 18080 and 2104; 0 picks a free
 * port). The app finds the HTTP stand-in through its server_address setting and GameState's
 * port 18080, and the game server through the server list the HTTP stand-in gives.
 */
public final class StandInServers {
	public static final int HTTP_PORT = 18080;
	public static final int GAME_PORT = 2104;

	private final int httpPort;
	private final int gamePort;
	private final Accounts accounts = new Accounts();
	private GameStandIn game;
	private HttpStandIn http;

	public StandInServers(int httpPort, int gamePort) {
		this.httpPort = httpPort;
		this.gamePort = gamePort;
	}

	public synchronized void start() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		game = new GameStandIn(accounts);
		game.start(loopback, gamePort);
		http = new HttpStandIn(accounts, game, loopback.getHostAddress(), game.port());
		try {
			http.start(loopback, httpPort);
		} catch (IOException e) {
			game.stop();
			throw e;
		}
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop();
			http = null;
		}
		if (game != null) {
			game.stop();
			game = null;
		}
	}

	public int httpPort() {
		return http.port();
	}

	public int gamePort() {
		return game.port();
	}

	public static void main(String[] args) throws Exception {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : HTTP_PORT;
		int gamePort = args.length > 1 ? Integer.parseInt(args[1]) : GAME_PORT;
		final StandInServers servers = new StandInServers(httpPort, gamePort);
		servers.start();
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				servers.stop();
			}
		}));
		System.out.printf("HTTP stand-in on 127.0.0.1:%d, game server stand-in on 127.0.0.1:%d%n",
				servers.httpPort(), servers.gamePort());
		Thread.currentThread().join();
	}
}
