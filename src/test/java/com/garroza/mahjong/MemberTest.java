package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.garroza.mahjong.TestSteps.answer;
import static com.garroza.mahjong.TestSteps.assertScreen;
import static com.garroza.mahjong.TestSteps.fetch;
import static com.garroza.mahjong.TestSteps.idleUntil;
import static com.garroza.mahjong.TestSteps.link;
import static com.garroza.mahjong.TestSteps.next;
import static com.garroza.mahjong.TestSteps.swipe;
import static com.garroza.mahjong.TestSteps.tap;
import static com.garroza.mahjong.TestSteps.tapForDialog;
import static com.garroza.mahjong.TestSteps.type;
import static com.garroza.mahjong.TestSteps.webView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.GameState;

/**
 * The main menu after login and the member centre (account change, role, record page) through
 * the app's own screens, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberTest extends WithStandIns {
	private long pointBalance;
	private String account;
	private String password;

	@Before
	@Override
	public void startServers() throws Exception {
		pointBalance = GameState.pointBalance;
		account = GameState.account;
		password = GameState.password;
		super.startServers();
	}

	@After
	@Override
	public void stopServers() {
		super.stopServers();
		GameState.pointBalance = pointBalance;
		GameState.account = account;
		GameState.password = password;
	}

	private static String message(AlertDialog dialog) {
		return Shadows.shadowOf(dialog).getMessage().toString();
	}

	/** The nickname dialog on screen, if one is. */
	private static AlertDialog nicknameDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog dialog = dialogs.get(i);
			if (dialog.isShowing() && dialog.findViewById(R.id.nickname) != null) return (AlertDialog) dialog;
		}
		return null;
	}

	/** Enters a nickname in the nickname dialog and presses OK. */
	private static void enterNickname(String nickname) {
		AlertDialog dialog = nicknameDialog();
		assertNotNull(dialog);
		((EditText) dialog.findViewById(R.id.nickname)).setText(nickname);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Launcher to the login screen, where a new account is registered. */
	private static Xa_lg registerAccount() throws Exception {
		Xa_lg login = TestSteps.registerAccount();
		assertEquals(login.getString(R.string.title_register),
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		return login;
	}

	/** A new account logged in: the main menu. */
	private static Xa_s logIn() throws Exception {
		Intent intent = tap(registerAccount(), 1001, 10000);
		assertScreen(Xa_s.class, intent);
		return TestSteps.open(intent);
	}

	/** The main menu to the member centre. */
	private static Intent memberCentre() throws Exception {
		Intent intent = tap(logIn(), 1005, 3000);
		assertScreen(Xa_m.class, intent);
		return intent;
	}

	@Test
	public void mainMenuAsksTheNicknameOnceRefreshesThePointsAndOpensEachScreen() throws Exception {
		Intent menu = tap(registerAccount(), 1001, 10000);
		assertScreen(Xa_s.class, menu);
		// The balance the device holds is replaced by the server's.
		long served = GameState.decodePoints(GameState.pointBalance);
		GameState.pointBalance = GameState.encodePoints(served - 1);

		// The first visit asks for a nickname, which goes to the server.
		Xa_s first = TestSteps.open(menu);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		enterNickname("Tester");
		assertEquals(first.getString(R.string.nickname_success), message(answer(before)));
		assertEquals("Tester", GameState.nickname);
		idleUntil(() -> GameState.decodePoints(GameState.pointBalance) == served, 10000);
		assertEquals(served, GameState.decodePoints(GameState.pointBalance));

		int[] tags = { 1001, 1002, 1003, 1004, 1005, 1006 };
		Class<?>[] screens = { Xa_svr.class, Xa_py.class, Xa_c.class, Xa_n.class, Xa_m.class, Xa_r.class };
		for (int i = 0; i < tags.length; i++) {
			Xa_s again = TestSteps.open(menu);
			assertNull(nicknameDialog());
			assertScreen(screens[i], tap(again, tags[i], 3000));
		}
		// Back asks before logging out to the welcome screen.
		Xa_s last = TestSteps.open(menu);
		AlertDialog exit = tapForDialog(last, 901);
		assertEquals(last.getString(R.string.alert_dlg_exitlogoutmsg), message(exit));
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertScreen(Xa_w.class, next(last, 3000));
	}

	@Test
	public void nicknameDialogRefusesAnEmptyOrTakenNickname() throws Exception {
		Xa_lg login = registerAccount();
		// A second account: the first one's name is its nickname on the server.
		String taken = GameState.account;
		tapForDialog(login, 1003);
		Intent intent = tap(login, 1001, 10000);
		Xa_s menu = TestSteps.open(intent);
		String nickname = GameState.nickname;

		// An empty nickname is refused here, and OK asks again.
		enterNickname("");
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.error_accountlength), message(refused));
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// One the server refuses shows its reason and changes nothing.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		enterNickname(taken);
		assertEquals("That nickname is taken.", message(answer(before)));
		assertEquals(nickname, GameState.nickname);
	}

	@Test
	public void memberCentreOpensItsThreeScreens() throws Exception {
		Intent member = memberCentre();
		int[] tags = { 1001, 1002, 1003, 901 };
		Class<?>[] screens = { Xa_mi.class, Xa_mrl.class, Xa_mrc.class, Xa_s.class };
		for (int i = 0; i < tags.length; i++) {
			Xa_m centre = TestSteps.open(member);
			assertScreen(screens[i], tap(centre, tags[i], 3000));
		}
	}

	@Test
	public void changedAccountAndPasswordLogIn() throws Exception {
		Xa_m centre = TestSteps.open(memberCentre());
		Intent intent = tap(centre, 1001, 3000);
		assertScreen(Xa_mi.class, intent);
		Xa_mi form = TestSteps.open(intent);
		String account = "renamed" + GameState.userId;
		type(form, 1002, account);
		type(form, 1003, "secret");
		type(form, 1004, "secret");
		AlertDialog done = tapForDialog(form, 1001);
		assertEquals(form.getString(R.string.success_update), message(done));
		assertEquals(account, GameState.account);
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertScreen(Xa_m.class, next(form, 3000));

		// The login screen offers the new account, and the server takes it with the new password.
		GameState.account = "";
		GameState.password = "";
		// Empty slots read back from the preferences file are no literal "": they stay out of the
		// history list. (Removed first, as an equal value would not replace the literal.)
		SharedPreferences prefs = form.getSharedPreferences(GameState.prefsName, 0);
		prefs.edit().remove("Saveacc_2").remove("Saveacc_3").remove("Saveacc_4").commit();
		prefs.edit().putString("Saveacc_2", new String("")).putString("Saveacc_3", new String(""))
				.putString("Saveacc_4", new String("")).commit();
		Xa_lg login = TestSteps.open(new Intent(form, Xa_lg.class));
		((BaseGameView) login.inputHandler).clickById(1006);
		ShadowLooper.idleMainLooper();
		AlertDialog history = ShadowAlertDialog.getLatestAlertDialog();
		Spinner accounts = TestSteps.find(history.getWindow().getDecorView(), Spinner.class);
		assertEquals(1, accounts.getCount());
		assertEquals(account, accounts.getItemAtPosition(0));
		history.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertScreen(Xa_s.class, tap(login, 1001, 10000));
		assertEquals(account, GameState.account);
		assertEquals("secret", GameState.password);
	}

	@Test
	public void accountFormRefusesBadLengthsAndAMismatchedConfirmation() throws Exception {
		Xa_mi form = TestSteps.open(tap(TestSteps.open(memberCentre()), 1001, 3000));
		String account = GameState.account;
		type(form, 1002, "a");
		assertEquals(form.getString(R.string.error_accountlength), message(tapForDialog(form, 1001)));
		type(form, 1002, "abcdefghijklm");
		assertEquals(form.getString(R.string.error_accountlength), message(tapForDialog(form, 1001)));
		// A cleared account field changes only the password, whose length and confirmation count.
		type(form, 1002, "");
		type(form, 1003, "s");
		type(form, 1004, "s");
		assertEquals(form.getString(R.string.error_passwordlength), message(tapForDialog(form, 1001)));
		type(form, 1003, "secret");
		type(form, 1004, "secrets");
		assertEquals(form.getString(R.string.error_passworderror), message(tapForDialog(form, 1001)));
		// A confirmation that differs only in letter case is a mismatch too.
		type(form, 1003, "secret1");
		type(form, 1004, "Secret1");
		assertEquals(form.getString(R.string.error_passworderror), message(tapForDialog(form, 1001)));
		assertEquals(account, GameState.account);
		assertNull(Shadows.shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void choosingARoleSendsItAndShowsTheResult() throws Exception {
		Xa_m centre = TestSteps.open(memberCentre());
		Intent intent = tap(centre, 1002, 3000);
		assertScreen(Xa_mrl.class, intent);
		Xa_mrl roles = TestSteps.open(intent);
		assertEquals(0, GameState.decodeValue(GameState.avatarIndex));

		// A swipe of one card width brings the second role (role 2) to the middle; a tap sends it,
		// and the server's answer is its icon (r2_icons).
		swipe(roles, 1000, 360, 360);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		swipe(roles, 640, 640, 360);
		AlertDialog done = answer(before);
		assertEquals(roles.getString(R.string.success_update), message(done));
		assertEquals(1, GameState.decodeValue(GameState.avatarIndex));
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertScreen(Xa_m.class, next(roles, 3000));
	}

	@Test
	public void recordPageLoadsAndItsLogoutLinkLeaves() throws Exception {
		Xa_m centre = TestSteps.open(memberCentre());
		Intent intent = tap(centre, 1003, 3000);
		assertScreen(Xa_mrc.class, intent);
		Xa_mrc record = TestSteps.open(intent);
		WebView web = webView(record);
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(GameState.webBaseUrl + GameState.pagePath + "?"));

		// The page the web view loads is the account's record, with a logout link.
		String page = fetch(url);
		assertTrue(page, page.contains("<td>" + GameState.account + "</td>"));
		Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, link(page, "logout=1"), null);
		assertScreen(Xa_w.class, next(record, 3000));
	}

	@Test
	public void changesOnALoginTheServerNoLongerKnowsGoToTheWelcomeScreen() throws Exception {
		Intent member = memberCentre();
		fetch(GameState.buildUrl(GameState.webBaseUrl + GameState.pagePath, 0, 0, 0, "logout=1"));

		Xa_mi form = TestSteps.open(tap(TestSteps.open(member), 1001, 3000));
		type(form, 1003, "secret");
		type(form, 1004, "secret");
		assertScreen(Xa_w.class, tap(form, 1001, 10000));

		Xa_mrl roles = TestSteps.open(tap(TestSteps.open(member), 1002, 3000));
		swipe(roles, 640, 640, 360);
		assertScreen(Xa_w.class, next(roles, 10000));
	}
}
