package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.garroza.mahjong.TestSteps.assertScreen;
import static com.garroza.mahjong.TestSteps.idleUntil;
import static com.garroza.mahjong.TestSteps.tap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;

import java.io.DataOutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.xml.sax.InputSource;

import app.imageloader.AppUtils;
import app.network.ReceiveThread;
import app.network.SocketClient;
import app.response.ConfigXmlHandler;
import app.session.DebugLogger;
import app.session.SessionWinResult;
import app.ui.GameState;
import app.ui.UpdateInfo;
import app.ui2.BitmapSprite;
import app.ui2.GlSurfaceRenderer;
import app.ui2.TextureCache;
import com.garroza.mj16hd.table.MahjongTable;
import com.garroza.mj16hd.table.ResultScreen;

/** Values one part of the app writes into GameState and another part reads back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStateTest {
	/** What a test set in the shared GameState would outlive it; put the defaults back. */
	@After
	public void restoreState() {
		GameState.updateInfo = new UpdateInfo();
		GameState.limitCleared = false;
		GameState.googlePayEnabled = false;
		GameState.myCardEnabled = false;
		GameState.notices.clear();
		GameState.singleMode = false;
		GameState.mySeatNo = 0;
	}

	/**
	 * Taps the widget and returns the screen the app starts within ms of its own clock. The waits
	 * where nothing opens step the clock alone, as no thread of the app's answers these taps, and
	 * stay short: the host's ViewFlipper divides by zero when an empty marquee flips (after 3 s).
	 */
	private static Intent tapOnAppClock(Xa screen, int tag, long ms) {
		((BaseGameView) screen.inputHandler).clickById(tag);
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		return Shadows.shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void screenOpenedBeforeStartupGoesToSplashAndStaysAfterIt() throws Exception {
		GameState.appState = 0; // a new process: Xa_spl has not run
		Xa_w early = Robolectric.buildActivity(Xa_w.class).setup().get();
		Intent restart = TestSteps.next(early, 500);
		assertScreen(Xa_spl.class, restart);
		assertTrue(early.isFinishing());

		Xa_w welcome = TestSteps.open(TestSteps.next(TestSteps.open(restart), 15000));
		assertFalse(welcome.isFinishing());
		assertNotNull(welcome.inputHandler);
	}

	@Test
	public void lineFromTheServerReachesTheReceiveQueueAndADropQueuesZero() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		SocketClient client = new SocketClient();
		assertTrue(client.connect("127.0.0.1", server.getLocalPort()));
		Socket peer = server.accept();
		DataOutputStream out = new DataOutputStream(peer.getOutputStream());
		out.writeUTF("hello");
		out.flush();

		// Read the way the screens' poll runnables do, on the main thread.
		final List<String> read = new ArrayList<String>();
		ReceiveThread receiver = new ReceiveThread(new Handler(Looper.getMainLooper()), new Runnable() {
			@Override
			public void run() {
				synchronized (GameState.messageQueue) {
					if (!GameState.messageQueue.isEmpty())
						read.add(GameState.messageQueue.remove(0));
				}
			}
		});
		receiver.setDaemon(true);
		receiver.start();
		idleUntil(() -> read.size() >= 1, 5000);
		peer.close();
		idleUntil(() -> read.size() >= 2, 5000);
		assertEquals(Arrays.asList("hello", "0"), read);

		receiver.running = false;
		synchronized (GameState.messageQueue) {
			GameState.messageQueue.notify();
		}
		client.disconnect();
		server.close();
	}

	@Test
	public void singlePlayResultIsShownOnTheRecordPage() throws Exception {
		// The single-play menu first (its first opening sets up the record), then a game's end.
		Xa_sgl single = TestSteps.open(tap(TestSteps.launch(), 1001, 2000));

		// The single-play table's result screen, as MahjongView builds it, with the local player
		// (seat 1) winning by self-draw.
		TextureCache cache = new TextureCache();
		GlSurfaceRenderer renderer = new GlSurfaceRenderer(new Object(), cache, 960, 640, true);
		BitmapSprite root = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions), cache);
		Handler handler = new Handler(Looper.getMainLooper());
		Messenger messenger = new Messenger(handler);
		MahjongTable table = new MahjongTable(messenger, handler, single, root, renderer);
		for (int s = 1; s <= 4; s++)
			table.assignSeat(s, s, (byte) (s - 1));
		GameState.singleMode = true;
		GameState.mySeatNo = 1;
		SessionWinResult result = new SessionWinResult(new DebugLogger());
		for (int i = 0; i < 4; i++)
			result.players[i].seat = i + 1;
		result.players[0].status = 1;
		result.players[0].chips = 12345;
		result.players[0].bet = 20;
		new ResultScreen(single, table, messenger, handler, root, renderer).showResult(result);

		Xa_sglrc record = TestSteps.open(tap(single, RecordListener.MESSAGE_ID, 2000));
		String page = Shadows.shadowOf(record.webView).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains(row(record, R.string.html_record_point, "12345")));
		assertTrue(page, page.contains(row(record, R.string.html_record_zhiomo, "1")));
		assertTrue(page, page.contains(row(record, R.string.html_record_winpoint, "20")));
		assertTrue(page, page.contains(row(record, R.string.html_record_round, "1")));
	}

	private static String row(Xa screen, int label, String value) {
		return "<td>" + screen.getString(label) + "</td><td>" + value + "</td>";
	}

	@Test
	public void configReplyReachesPaymentUpdateAndSinglePlayReaders() throws Exception {
		Xa_w welcome = TestSteps.launch();
		ConfigXmlHandler config = new ConfigXmlHandler();
		// ServerApi parses with android.util.Xml, whose native Expat the host lacks; the JDK's
		// namespace-aware SAX parser gives the handler the same local names.
		SAXParserFactory sax = SAXParserFactory.newInstance();
		sax.setNamespaceAware(true);
		sax.newSAXParser().parse(new InputSource(new StringReader("<result code=\"0\">"
				+ "<enablegooglewallet>1</enablegooglewallet><enablemycard>0</enablemycard>"
				+ "<update><message>update now</message><url>http://127.0.0.1:1/a.apk</url>"
				+ "<size>10</size><force>1</force></update>"
				+ "<blocksingle>1</blocksingle>"
				+ "<notice><title>t</title><message>single play is closed</message><type>13</type></notice>"
				+ "</result>")), config);
		assertEquals("0", config.resultCode);

		// Payment menu: Google Wallet is offered, MyCard is not.
		Xa_py payment = TestSteps.open(new Intent(welcome, Xa_py.class));
		assertNull(tapOnAppClock(payment, 1002, 500));
		assertScreen(Xa_pgwl.class, tap(payment, 1001, 2000));

		// Welcome screen: the forced update offers no cancel.
		TestSteps.open(new Intent(welcome, Xa_w.class));
		AlertDialog update = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "update now".equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getMessage())))
				update = (AlertDialog) d;
		assertNotNull(update);
		assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		// Single play: while it is blocked the start button shows the closing notice instead.
		Xa_sgl single = TestSteps.open(new Intent(welcome, Xa_sgl.class));
		assertNull(tapOnAppClock(single, SinglePlayListener.MESSAGE_ID, 500));
		ShadowLooper.idleMainLooper();
		assertEquals("single play is closed", String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}
}
