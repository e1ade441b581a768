package com.garroza.mahjong;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.ui.GameState;
import app.ui2.AnimationManager;
import app.ui2.SceneNode;
import server.StandInServers;

/**
 * The README's run command, not a test (its name matches none of the test patterns, so a plain
 * mvn test leaves it out):
 *
 * mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Dtaps=1002,1003,1001
 *
 * Sets the device's clock to the real date, starts the stand-in servers (HTTP on 18080, the game
 * server on 2104), then the app from its launcher Xa_spl, idling the main looper while the servers
 * answer. It follows the app from screen to screen as the system would (the screen left is paused
 * and stopped, destroyed once finished; when the current screen finishes, the one under it comes
 * back), logs each screen it reaches, each toast and each page a WebView is given, and writes a
 * picture of each screen to target/screens/ (a menu screen's scene drawn by the screen's own
 * drawFrame, with the window's views, an open menu and the dialog on top over it; for the GL table,
 * its scene graph through the nodes' canvas drawSelf under them; its animations go on as its GL
 * frames would run them). The taps (-Dtaps, comma separated) are played one after another; the
 * README's Run section lists their forms. After the taps it goes on for -Dwait seconds (60).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppRun {
	private static final Pattern LINK = Pattern.compile("href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL);
	private static final List<String> BUTTONS = Arrays.asList("ok", "yes", "no", "mid");
	private final File screens = new File(System.getProperty("screens", "target/screens"));
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<WebView, Object[]> loads = new HashMap<>();
	private final Map<WebView, String> pages = new HashMap<>();
	private final Map<String, String> fetched = new HashMap<>();
	private final Map<Field, Object> fresh = new HashMap<>();
	private Activity current;
	private int shots = 0;
	private int toasts = 0;
	/** -Dshots: pictures every so many milliseconds while the run waits (0: none). */
	private final long every = Long.getLong("shots", 0);
	private long lastShot = 0;

	@Test
	public void run() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Time clock = new Time();
		clock.setToNow();
		log("device clock %s", clock.format("%Y-%m-%d %H:%M:%S"));
		StandInServers servers = new StandInServers(StandInServers.HTTP_PORT, StandInServers.GAME_PORT);
		servers.start();
		log("stand-ins: HTTP on 127.0.0.1:%d, game server on 127.0.0.1:%d", servers.httpPort(), servers.gamePort());
		try {
			screens.mkdirs();
			for (Field f : GameState.class.getFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && (f.getType().isPrimitive() || f.getType() == String.class)) {
					fresh.put(f, f.get(null));
				}
			}
			open(new Intent(app, Xa_spl.class));
			follow(30000, true);
			for (String each : System.getProperty("taps", "").split(",")) {
				String tap = each.trim();
				if (!"".equals(tap)) {
					boolean idle = tap.startsWith("idle=");
					try {
						tap(tap);
					} catch (Exception e) {
						log("tap %s failed: %s", tap, e);
					}
					if (!follow(idle ? Long.parseLong(tap.substring(5)) * 1000 : Long.getLong("tapwait", 8) * 1000, !idle)) {
						shoot(current, "after_" + tap.replaceAll("[^\\w=.-]", "_"));
					}
				}
			}
			follow(Long.getLong("wait", 60) * 1000, false);
			shoot(current, "end");
		} finally {
			servers.stop();
		}
	}

	private static void log(String format, Object... args) {
		System.out.println("[AppRun] " + String.format(Locale.US, format, args));
	}

	/** A new screen: logged, left to settle for two seconds, then pictured. */
	private void reach(Activity activity, String how) throws Exception {
		current = activity;
		log("%s %s", how, activity.getClass().getSimpleName());
		idle(2000);
		shoot(activity, "");
	}

	/**
	 * Starts the screen the intent names over the current one, which is paused, then stopped (and
	 * destroyed if it has finished).
	 */
	private void open(Intent intent) throws Exception {
		ActivityController<? extends Activity> under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (under != null) {
			under.pause();
		}
		stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
		if (under != null) {
			under.stop();
		}
		drop();
		reach(stack.get(stack.size() - 1).get(), "reached");
	}

	/** Destroys the finished screens under the top one, as the system does. */
	private void drop() {
		for (int i = stack.size() - 2; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				stack.remove(i).destroy();
			}
		}
	}

	/**
	 * Idles the main looper for up to millis while the servers answer, opening each screen the
	 * app starts and going back to the screen under one that finished; with untilScreen it returns
	 * once a screen has been reached. Returns whether one was.
	 */
	private boolean follow(long millis, boolean untilScreen) throws Exception {
		boolean reached = false;
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && !(reached && untilScreen)) {
			Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
			if (intent != null && intent.getComponent() == null) {
				log("the app asks the system to open %s", intent);
			} else if (intent != null) {
				open(intent);
				reached = true;
			} else if (!stack.isEmpty() && current.isFinishing()) {
				drop();
				stack.remove(stack.size() - 1).pause().stop().destroy();
				if (stack.isEmpty()) {
					log("%s finished; no screen is left", current.getClass().getSimpleName());
				} else {
					reach(stack.get(stack.size() - 1).restart().resume().get(), "back on");
					reached = true;
				}
			}
			idle(100);
		}
		return reached;
	}

	private void idle(long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			frame();
			Thread.sleep(10);
			watch();
			if (every > 0 && System.currentTimeMillis() - lastShot >= every) {
				lastShot = System.currentTimeMillis();
				shoot(current, "now");
			}
		}
	}

	/** What the GL thread's frame does besides drawing: the GL table's animations go on. */
	private void frame() throws ReflectiveOperationException {
		View gl = findGl(current.getWindow().getDecorView());
		if (gl != null) {
			synchronized (get(gl.getClass(), "lock", gl)) {
				AnimationManager.update();
			}
		}
	}

	/** Logs the toasts shown and the pages the WebViews were given since the last look. */
	private void watch() throws ReflectiveOperationException {
		List<Toast> shown = Shadows.shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			log("toast \"%s\"", get(ShadowToast.class, "text", Shadows.shadowOf(shown.get(toasts))));
		}
		for (View window : windows()) {
			WebView web = TestSteps.find(window, WebView.class);
			if (web != null) {
				ShadowWebView s = Shadows.shadowOf(web);
				Object[] now = { s.getLastLoadedUrl(), s.getLastLoadDataWithBaseURL(), s.getLastLoadData() };
				Object[] was = loads.put(web, now);
				for (int i = 0; i < now.length; i++) {
					if (now[i] != null && (was == null || was[i] != now[i])) {
						String url = s.getLastLoadedUrl();
						pages.put(web, i > 0 ? (i == 1 ? s.getLastLoadDataWithBaseURL().data : s.getLastLoadData().data)
								: fetched.containsKey(url) ? fetched.remove(url) : fetch(url));
						log("page %s%s", i == 0 ? url + ": " : "", text(pages.get(web)));
					}
				}
				if (was == null && now[0] != null && s.getWebViewClient() != null) {
					// The page the view opened with has loaded; its client hears so, as on a device.
					s.getWebViewClient().onPageFinished(web, (String) now[0]);
				}
			}
		}
	}

	/** A page's text, tags left out. */
	private static String text(String page) {
		return page.replaceAll("(?s)<title>.*?</title>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
	}

	/** What the server answers for the address, as a WebView loads it ("" if it cannot be loaded). */
	private static String fetch(String url) {
		try {
			return url.startsWith("http") ? TestSteps.fetch(url) : "";
		} catch (IOException | AssertionError e) {
			return "";
		}
	}

	/** The grid of the screen's open menu, or null. */
	private static View menu(Activity activity) throws ReflectiveOperationException {
		CustomMenu menu = activity instanceof Xa ? ((Xa) activity).menuView : null;
		return menu == null ? null : (View) get(CustomMenu.class, "menuView", menu);
	}

	/** The windows on screen, the top one first: the dialogs showing, then the screen's. */
	private List<View> windows() {
		List<View> windows = new ArrayList<>();
		for (Dialog d : dialogs()) {
			windows.add(0, d.getWindow().getDecorView());
		}
		windows.add(current.getWindow().getDecorView());
		return windows;
	}

	/** The dialogs showing over the current screen, the top one last. */
	private List<Dialog> dialogs() {
		List<Dialog> dialogs = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && c != current) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (d.isShowing() && c == current) {
				dialogs.add(d);
			}
		}
		return dialogs;
	}

	private void tap(String tap) throws Exception {
		log("tap %s on %s", tap, current.getClass().getSimpleName());
		BaseGameView view = current instanceof Xa ? ((Xa) current).inputHandler : null;
		List<Dialog> dialogs = dialogs();
		Dialog top = dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
		if (BUTTONS.contains(tap) || tap.startsWith("type=") || tap.startsWith("pick=")) {
			if (!(top instanceof AlertDialog)) {
				throw new IllegalStateException("no dialog with buttons is open");
			}
			AlertDialog dialog = (AlertDialog) top;
			String[] texts = tap.startsWith("type=") ? tap.substring(5).split("\\|", -1) : new String[0];
			List<EditText> fields = new ArrayList<>();
			fields(dialog.getWindow().getDecorView(), fields);
			for (int i = 0; i < texts.length; i++) {
				fields.get(i).setText(texts[i]);
			}
			SeekBar bar = TestSteps.find(dialog.getWindow().getDecorView(), SeekBar.class);
			if (tap.startsWith("pick=") && bar != null) {
				bar.setProgress(Integer.parseInt(tap.substring(5)));
			} else if (tap.startsWith("pick=")) {
				Shadows.shadowOf(dialog).clickOnItem(Integer.parseInt(tap.substring(5)));
			} else {
				dialog.getButton(new int[] { -1, -1, -2, -3 }[Math.max(0, BUTTONS.indexOf(tap))]).performClick();
			}
		} else if ("back".equals(tap) || "menu".equals(tap)) {
			int key = "back".equals(tap) ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU;
			current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			View menu = menu(current);
			if ("menu".equals(tap) && menu != null) {
				StringBuilder items = new StringBuilder("menu:");
				ViewGroup table = menu.findViewById(R.id.custom_menu_table);
				for (int r = 0; r < table.getChildCount(); r++) {
					for (int c = 0; c < ((ViewGroup) table.getChildAt(r)).getChildCount(); c++) {
						items.append(' ').append(current.getResources().getResourceEntryName(((ViewGroup) table.getChildAt(r)).getChildAt(c).getId()));
					}
				}
				log("%s", items);
			}
		} else if (tap.startsWith("item=")) {
			if (menu(current) == null) {
				throw new IllegalStateException("no menu is open");
			}
			menu(current).findViewById(R.id.class.getField(tap.substring(5)).getInt(null)).performClick();
		} else if (tap.startsWith("link=")) {
			link(tap.substring(5));
		} else if ("start".equals(tap)) {
			start();
		} else if ("alarm".equals(tap)) {
			alarm();
		} else if (tap.startsWith("idle=")) {
			return;
		} else if (tap.indexOf(':') > 0) {
			String[] xy = tap.split(":");
			float[] point = { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
			if (view != null) {
				int[] at = new int[2];
				view.getLocationInWindow(at);
				view.viewMatrix.mapPoints(point);
				point[0] += at[0];
				point[1] += at[1];
			}
			long now = SystemClock.uptimeMillis();
			current.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
			current.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
		} else if (view != null) {
			view.clickById(Integer.parseInt(tap));
		} else {
			log("%s has no widgets to tap by tag", current.getClass().getSimpleName());
		}
	}

	/**
	 * Follows a link on the page on top as a tap would: the page's first link whose address or text
	 * contains part (or part itself, an address), through the WebViewClient's
	 * shouldOverrideUrlLoading, then, if the client lets it load, the server's answer (redirects
	 * through the client again) with the page-load callbacks a WebView makes.
	 */
	private void link(String part) throws Exception {
		WebView web = null;
		for (View window : windows()) {
			web = web == null ? TestSteps.find(window, WebView.class) : web;
		}
		String page = pages.get(web);
		if (page == null) {
			throw new IllegalStateException("no page is open");
		}
		ShadowWebView s = Shadows.shadowOf(web);
		String url = part.contains(":") ? part : null;
		Matcher m = LINK.matcher(page);
		while (url == null && m.find()) {
			String href = m.group(1).replace("&amp;", "&");
			if (href.contains(part) || m.group(2).contains(part)) {
				url = href.contains(":") ? href : new URL(new URL(s.getLastLoadedUrl() == null ? GameState.webBaseUrl : s.getLastLoadedUrl()), href).toString();
			}
		}
		if (url == null) {
			throw new IllegalStateException("no link with " + part + " on the page");
		}
		log("link %s", url);
		s.performSuccessfulPageLoadClientCallbacks();
		while (url != null && !s.getWebViewClient().shouldOverrideUrlLoading(web, url)) {
			String answer = fetch(url);
			if (answer.startsWith("redirect:")) {
				url = new URL(new URL(url), answer.substring(9)).toString();
			} else {
				fetched.put(url, answer);
				web.loadUrl(url);
				url = null;
			}
		}
	}

	/** The text fields under view, in their order. */
	private static void fields(View view, List<EditText> found) {
		if (view instanceof EditText) {
			found.add((EditText) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			fields(((ViewGroup) view).getChildAt(i), found);
		}
	}

	/**
	 * The app starts again as a new process would: its screens are taken down, GameState's plain
	 * values go back to those the run began with (the stored preferences stay), and the launcher
	 * opens.
	 */
	private void start() throws Exception {
		if (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
		}
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).destroy();
		}
		for (Map.Entry<Field, Object> value : fresh.entrySet()) {
			value.getKey().set(null, value.getValue());
		}
		open(new Intent(app, Xa_spl.class));
	}

	/** The next alarm goes off: its broadcast reaches the receiver it names, and its notification is tapped. */
	private void alarm() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).peekNextScheduledAlarm();
		if (alarm == null) {
			log("no alarm is set");
			return;
		}
		alarms.cancel(alarm.operation);
		SystemClock.setCurrentTimeMillis(alarm.triggerAtTime);
		log("alarm at %tF %<tT goes off", alarm.triggerAtTime);
		Intent broadcast = Shadows.shadowOf(alarm.operation).getSavedIntent();
		((BroadcastReceiver) Class.forName(broadcast.getComponent().getClassName()).getDeclaredConstructor().newInstance())
				.onReceive(app, broadcast);
		for (Notification n : Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			log("notification \"%s\": %s (tapped)", n.extras.getCharSequence(Notification.EXTRA_TITLE), n.extras.getCharSequence(Notification.EXTRA_TEXT));
			n.contentIntent.send();
		}
	}

	/** Writes a picture of the screen to the screens folder. */
	private void shoot(Activity activity, String suffix) throws ReflectiveOperationException {
		View decor = activity.getWindow().getDecorView();
		int w = decor.getWidth() > 0 ? decor.getWidth() : 1280;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 720;
		Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.BLACK);
		BaseGameView view = activity instanceof Xa ? ((Xa) activity).inputHandler : null;
		if (view != null && !activity.isDestroyed()) {
			// The scene through the screen's own drawFrame, on a canvas of the scene's size.
			Bitmap scene = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888);
			synchronized (view.lock) {
				SurfaceHolder holder = view.holder;
				android.graphics.Matrix matrix = new android.graphics.Matrix(view.viewMatrix);
				view.holder = new CanvasHolder(new Canvas(scene));
				view.viewMatrix.reset();
				try {
					view.drawFrame();
				} finally {
					view.holder = holder;
					view.viewMatrix.set(matrix);
				}
			}
			canvas.drawBitmap(scene, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
		}
		View gl = findGl(decor);
		if (gl != null) {
			// The GL table: its scene graph (960x640, y up) through the nodes' own canvas drawSelf.
			Matrix design = new Matrix();
			design.setScale(w / 960f, h / 640f);
			synchronized (get(gl.getClass(), "lock", gl)) {
				drawNode(canvas, (SceneNode) get(gl.getClass(), "sceneLayer", gl), design, 640);
			}
			canvas.setMatrix(null);
		}
		// The window's views over it, without the window background.
		Drawable background = decor.getBackground();
		decor.setBackground(null);
		decor.draw(canvas);
		decor.setBackground(background);
		// The host draws and lays out no pages: a page the screen shows is its text in the box its
		// layout parameters give it in its parent.
		for (Map.Entry<WebView, String> page : pages.entrySet()) {
			WebView web = page.getKey();
			if (web.isShown() && web.getRootView() == decor) {
				View parent = (View) web.getParent();
				ViewGroup.LayoutParams lp = web.getLayoutParams();
				int[] at = new int[2];
				parent.getLocationInWindow(at);
				Rect box = new Rect(at[0], at[1], at[0] + parent.getWidth(), at[1] + parent.getHeight());
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
					box.set(box.left + m.leftMargin, box.top + m.topMargin, box.right - m.rightMargin, box.bottom - m.bottomMargin);
				}
				Gravity.apply(lp instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) lp).gravity : Gravity.NO_GRAVITY,
						lp.width < 0 ? box.width() : lp.width, lp.height < 0 ? box.height() : lp.height, new Rect(box), box);
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				canvas.drawRect(box, paint);
				paint.setColor(Color.BLACK);
				paint.setTextSize(28);
				canvas.save();
				canvas.clipRect(box);
				canvas.drawText(text(page.getValue()), box.left + 12, box.top + 40, paint);
				canvas.restore();
			}
		}
		// and an open menu and the dialog on top, if they are up
		for (View top : new View[] { menu(activity), windows().get(0) }) {
			if (top == null || top.getWidth() == 0 || top == decor) {
				continue;
			}
			canvas.save();
			canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
			top.draw(canvas);
			canvas.restore();
		}
		String name = String.format(Locale.US, "%02d_%s%s.png", ++shots, activity.getClass().getSimpleName(),
				"".equals(suffix) ? "" : "_" + suffix);
		File file = new File(screens, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			log("screenshot %s", file.getPath());
		} catch (Exception e) {
			log("screenshot %s failed: %s", file.getPath(), e);
		}
	}

	private static View findGl(View view) {
		View found = view instanceof GLSurfaceView ? view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = findGl(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	private static Object get(Class<?> type, String name, Object owner) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * A node in SceneNode.renderTree's order (z < 0 children, itself, the rest), placed as
	 * SceneNode.applyFlippedTransform places it, but with the y pivots flipped too, as GL has them.
	 */
	@SuppressWarnings("unchecked")
	private static void drawNode(Canvas canvas, SceneNode node, Matrix parent, int parentHeight) throws ReflectiveOperationException {
		if (node.isVisible()) {
			call(node, "ensureSorted");
			call(node, "validateBounds");
			call(node, "applyAlpha");
			Point origin = new Point();
			node.computeOrigin(origin);
			int w = node.getWidth2(), h = node.getHeight2();
			Matrix matrix = new Matrix(parent);
			matrix.preTranslate(origin.x, parentHeight - origin.y - h);
			matrix.preRotate(node.getRotation(), w * node.getRotationCenter().x, h * (1 - node.getRotationCenter().y));
			matrix.preScale(node.getScale().x, node.getScale().y, w * node.getScaleCenter().x, h * (1 - node.getScaleCenter().y));
			boolean drawn = false;
			for (SceneNode child : (List<SceneNode>) get(SceneNode.class, "children", node)) {
				drawn = drawn || child.getZOrder() >= 0 && drawSelf(canvas, node, matrix);
				drawNode(canvas, child, matrix, h);
			}
			if (!drawn) {
				drawSelf(canvas, node, matrix);
			}
		}
	}

	/** drawSelf with the node's own alpha and colour matrix, as GL uses them. */
	private static boolean drawSelf(Canvas canvas, SceneNode node, Matrix matrix) throws ReflectiveOperationException {
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(node.getAlpha());
		if (node.getColorMatrix() != null) {
			paint.setColorFilter(new ColorMatrixColorFilter(node.getColorMatrix()));
		}
		canvas.setMatrix(matrix);
		call(node, "drawSelf", canvas, paint);
		return true;
	}

	private static void call(SceneNode node, String name, Object... args) throws ReflectiveOperationException {
		Method method = SceneNode.class.getDeclaredMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[] { Canvas.class, Paint.class });
		method.setAccessible(true);
		method.invoke(node, args);
	}

	/** Hands drawFrame a canvas on a bitmap instead of the surface's. */
	private static final class CanvasHolder implements SurfaceHolder {
		private final Canvas canvas;

		CanvasHolder(Canvas canvas) {
			this.canvas = canvas;
		}

		@Override
		public Canvas lockCanvas() {
			return canvas;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}
