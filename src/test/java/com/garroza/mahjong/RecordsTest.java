package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static com.garroza.mahjong.TestSteps.enter;
import static com.garroza.mahjong.TestSteps.fetch;
import static com.garroza.mahjong.TestSteps.idleUntil;
import static com.garroza.mahjong.TestSteps.link;
import static com.garroza.mahjong.TestSteps.tap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.ui.GameState;

/**
 * Single-play records (Xa_sglrc: the local record page, reset, save and restore through the
 * stand-in) and the single-play ranking (Xa_sglrk: the signed record query and the rr values the
 * page sends back), from the title screen the welcome screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest extends WithStandIns {
	/** Records as ResultScreen keeps them (encodeRecord text), with the labels the page pairs them with. */
	private static final Object[][] RECORD = {
		{ "SingleRecord_Point", 5230L, R.string.html_record_point },
		{ "SingleRecord_Zhimo", 3L, R.string.html_record_zhiomo },
		{ "SingleRecord_Hu", 7L, R.string.html_record_hu },
		{ "SingleRecord_Gun", 2L, R.string.html_record_gun },
		{ "SingleRecord_Lose", 4L, R.string.html_record_lose },
		{ "SingleRecord_Game", 2L, R.string.html_record_game },
		{ "SingleRecord_WinTai", 21L, R.string.html_record_wintai },
		{ "SingleRecord_LoseTai", 9L, R.string.html_record_losetai },
		{ "SingleRecord_WinPoint", 4100L, R.string.html_record_winpoint },
		{ "SingleRecord_LosePoint", 1870L, R.string.html_record_losepoint },
		{ "SingleRecord_Round", 16L, R.string.html_record_round },
		{ "SingleRecord_Time", 90061L, R.string.html_record_time },
		{ "Single_RolePoint3", 880L, 0 },
	};
	private String nickname;

	@Before
	@Override
	public void startServers() throws Exception {
		nickname = GameState.nickname;
		GameState.nickname = "";
		super.startServers();
	}

	@After
	@Override
	public void stopServers() {
		super.stopServers();
		GameState.nickname = nickname;
	}

	@Test
	public void theRecordPageShowsTheRecordsWhichAreSavedResetAndRestoredWithTheCode() throws Exception {
		Xa_sgl title = title("Tester");
		keepRecord(title);
		Xa_sglrc records = open(title, RecordListener.MESSAGE_ID);
		String page = page(records);
		assertRecordShown(records, page, "Tester", "2024-05-01 20:15:00");

		// Save: the stand-in keeps the record under a code, which the dialog shows and the app keeps.
		AlertDialog saved = follow(records, page, "itwjs:save");
		String code = ((EditText) saved.findViewById(R.id.code)).getText().toString();
		assertTrue(code, code.matches("[0-9]{8}"));
		assertEquals(code, prefs(records).getString("RecordKey", ""));

		// Reset clears the records and goes back to the title screen.
		click(records, page, "itwjs:reset").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent back = TestSteps.next(records, 2000);
		assertEquals(Xa_sgl.class.getName(), back.getComponent().getClassName());
		for (Object[] r : RECORD)
			assertFalse((String) r[0], prefs(records).contains((String) r[0]));

		// The player takes another nickname; a restore with the kept code brings back the saved
		// nickname and records.
		title = TestSteps.open(back);
		ButtonSkin rename = new ButtonSkin();
		rename.setId(R.id.menu_nickname);
		title.onResult(rename);
		enter("Other");
		records = open(title, RecordListener.MESSAGE_ID);
		assertTrue(page(records).contains("<td>Other</td>"));
		AlertDialog restore = click(records, page(records), "itwjs:restore");
		assertEquals(code, ((EditText) restore.findViewById(R.id.code)).getText().toString());
		restore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Xa_sglrc screen = records;
		idleUntil(() -> prefs(screen).contains("SingleRecord_Point"), 10000);
		for (Object[] r : RECORD)
			assertEquals((String) r[0], (long) (Long) r[1], GameState.decodeRecord(prefs(records).getString((String) r[0], "")));
		assertEquals("Tester", GameState.nickname);
		// The restore counts as the last play.
		assertRecordShown(records, page(records), "Tester", prefs(records).getString("SingleRecord_Last", "-"));
	}

	@Test
	public void aRestoreRefusesAnEmptyCodeAndTheServerRefusesAnUnknownOne() throws Exception {
		Xa_sgl title = title("Tester");
		keepRecord(title);
		Xa_sglrc records = open(title, RecordListener.MESSAGE_ID);
		String page = page(records);

		// An empty code sends nothing: no answer comes and the records stay.
		int toasts = ShadowToast.shownToastCount();
		click(records, page, "itwjs:restore").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> false, 2000);
		assertEquals(toasts, ShadowToast.shownToastCount());
		// A code the stand-in keeps nothing under: its refusal is shown and the records stay.
		AlertDialog unknown = click(records, page, "itwjs:restore");
		((EditText) unknown.findViewById(R.id.code)).setText("00000000");
		unknown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> ShadowToast.shownToastCount() > toasts, 10000);
		assertEquals("No record is kept under that code.", ShadowToast.getTextOfLatestToast());
		assertEquals(5230L, GameState.decodeRecord(prefs(records).getString("SingleRecord_Point", "")));
	}

	@Test
	public void theRankingOpensWithTheSignedRecordsAndTheRestoreLinkSetsTheRecordBack() throws Exception {
		Xa_sgl title = title("Tester");
		keepRecord(title);
		Xa_sglrk ranking = open(title, RankListener.MESSAGE_ID);
		WebView view = webView(ranking);
		String url = Shadows.shadowOf(view).getLastLoadedUrl();
		assertTrue(url, url.startsWith(GameState.webBaseUrl + GameState.rankPagePath + "?"));
		Map<String, String> query = query(url);
		// The language and the page's own parameters stand apart, each once.
		assertEquals(url, url.indexOf("single=1"), url.lastIndexOf("single=1"));
		assertEquals(String.valueOf(GameState.language), query.get("l"));
		assertEquals("1", query.get("single"));
		assertEquals("90061", query.get("r1"));
		assertEquals("16", query.get("r2"));
		assertEquals("5230", query.get("r12"));
		assertTrue(query.get("key"), query.get("key").matches("[0-9a-f]{32}"));
		assertEquals("Tester", query.get("name"));

		// The page the WebView fetches ranks the records it was opened with; its own address sends
		// no rr values, so the local record stays.
		String page = fetch(url);
		assertTrue(page, page.contains("Tester: 5230 points"));
		WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
		client.onPageFinished(view, url);
		assertEquals(5230L, GameState.decodeRecord(prefs(ranking).getString("SingleRecord_Point", "")));

		// Another game changes the local record; the page's restore link sets it back.
		prefs(ranking).edit().putString("SingleRecord_Point", GameState.encodeRecord(100)).commit();
		String restore = link(page, "rr1=");
		client.onPageFinished(view, restore);
		assertEquals(5230L, GameState.decodeRecord(prefs(ranking).getString("SingleRecord_Point", "")));
		assertEquals(90061L, GameState.decodeRecord(prefs(ranking).getString("SingleRecord_Time", "")));

		// A nickname with a space and '&', taken on the ranking's menu, reaches the page whole.
		ButtonSkin rename = new ButtonSkin();
		rename.setId(R.id.menu_nickname);
		ranking.onResult(rename);
		enter("Tom & Ann");
		url = Shadows.shadowOf(webView(TestSteps.open(new Intent(ranking, Xa_sglrk.class)))).getLastLoadedUrl();
		assertEquals("Tom & Ann", Uri.decode(query(url).get("name")));
	}

	@Test
	public void theRankingsClearLinkZeroesEveryRecordOnTheDevice() throws Exception {
		Xa_sgl title = title("Tester");
		keepRecord(title);
		Xa_sglrk ranking = open(title, RankListener.MESSAGE_ID);
		WebView view = webView(ranking);
		WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
		String clear = link(fetch(Shadows.shadowOf(view).getLastLoadedUrl()), "rr0=");
		client.onPageFinished(view, clear);
		// rr0 zeroes the thirteen records the ranking knows and stamps the last play; the role
		// points stay.
		for (Object[] r : RECORD)
			if (((String) r[0]).startsWith("SingleRecord_"))
				assertEquals((String) r[0], "0", prefs(ranking).getString((String) r[0], null));
		assertEquals(880L, GameState.decodeRecord(prefs(ranking).getString("Single_RolePoint3", "")));
		assertEquals("0", prefs(ranking).getString("SingleRecord_Login", null));
		assertFalse("2024-05-01 20:15:00".equals(prefs(ranking).getString("SingleRecord_Last", "")));
	}

	/** The launcher to the title screen, whose first visit asks for the nickname. */
	private static Xa_sgl title(String name) throws Exception {
		Xa_w welcome = TestSteps.launch();
		Xa_sgl title = TestSteps.open(tap(welcome, 1001, 2000));
		enter(name);
		assertEquals(name, GameState.nickname);
		return title;
	}

	/** The records a played game leaves, written as ResultScreen writes them. */
	private static void keepRecord(Context context) {
		SharedPreferences.Editor editor = prefs(context).edit();
		for (Object[] r : RECORD)
			editor.putString((String) r[0], GameState.encodeRecord((Long) r[1]));
		editor.putString("SingleRecord_Last", "2024-05-01 20:15:00");
		editor.commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE);
	}

	/** Taps a title-screen button and opens the screen it starts. */
	private static <T extends Xa> T open(Xa_sgl title, int tag) throws Exception {
		return TestSteps.open(tap(title, tag, 2000));
	}

	private static void assertRecordShown(Xa_sglrc records, String page, String name, String last) {
		assertTrue(page, page.contains(cell(records, R.string.html_record_account, name)));
		for (Object[] r : RECORD) {
			if ((Integer) r[2] != 0) {
				String value = r[0].equals("SingleRecord_Time") ? "1 01:01:01" : String.valueOf(r[1]);
				assertTrue(page, page.contains(cell(records, (Integer) r[2], value)));
			}
		}
		assertTrue(page, page.contains(cell(records, R.string.html_record_last, last)));
	}

	private static String cell(Context context, int label, String value) {
		return "<td>" + context.getString(label) + "</td><td>" + value + "</td>";
	}

	/** The page the record screen last loaded into its WebView. */
	private static String page(Xa_sglrc records) {
		ShadowWebView.LoadDataWithBaseURL data = Shadows.shadowOf(records.webView).getLastLoadDataWithBaseURL();
		assertNotNull(data);
		return data.data;
	}

	/** Hands the page's link to the WebView's client, as a tap on it does; returns the dialog it opens. */
	private static AlertDialog click(Xa_sglrc records, String page, String href) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Shadows.shadowOf(records.webView).getWebViewClient().shouldOverrideUrlLoading(records.webView,
				link(page, href)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != before && dialog.isShowing());
		return dialog;
	}

	/** Taps the page's link, presses OK in the dialog it opens and waits for the dialog that answers. */
	private static AlertDialog follow(Xa_sglrc records, String page, String href) throws Exception {
		AlertDialog dialog = click(records, page, href);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog, 10000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static WebView webView(Xa_sglrk ranking) {
		for (int i = 0; i < ranking.adContainer.getChildCount(); i++)
			if (ranking.adContainer.getChildAt(i) instanceof WebView)
				return (WebView) ranking.adContainer.getChildAt(i);
		throw new AssertionError("no web view");
	}

	/** The query values; a name given twice keeps its last value. */
	private static Map<String, String> query(String url) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String part : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] kv = part.split("=", 2);
			if (kv.length == 2)
				values.put(kv[0], kv[1]);
		}
		return values;
	}
}
