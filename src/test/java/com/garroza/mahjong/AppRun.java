package com.garroza.mahjong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui2.AnimationManager;
import app.ui2.SceneNode;
import server.StandInServers;

/**
 * The README's run command, not a test (its name matches none of the test patterns, so a plain
 * mvn test leaves it out):
 *
 * mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Dtaps=1002,1003,1001
 *
 * Starts the stand-in servers (HTTP on 18080, the game server on 2104), then the app from its
 * launcher Xa_spl, idling the main looper while the servers answer. It follows the app from
 * screen to screen, logs each screen it reaches and writes a picture of it to target/screens/
 * (a menu screen's scene drawn by the screen's own drawFrame, with the window's views and the
 * dialog in front over it; for the GL table, its scene graph through the nodes' canvas drawSelf
 * under them; for other screens, the window's views and the dialog). The taps (-Dtaps, comma separated) are played one after
 * another on the current screen: a number taps the widget with that tag, x:y taps that point
 * (1280x720 scene units on the menu screens, pixels elsewhere), ok presses the latest dialog's
 * OK button, item:N picks entry N of the latest list dialog, back presses the back key. After
 * the taps it goes on for -Dwait seconds (60). The GL table's animations go on as its frames
 * would run them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppRun {
	private final File screens = new File(System.getProperty("screens", "target/screens"));
	private Activity current;
	private int shots = 0;

	@Test
	public void run() throws Exception {
		StandInServers servers = new StandInServers(StandInServers.HTTP_PORT, StandInServers.GAME_PORT);
		servers.start();
		log("stand-ins: HTTP on 127.0.0.1:%d, game server on 127.0.0.1:%d", servers.httpPort(), servers.gamePort());
		try {
			screens.mkdirs();
			reach(Robolectric.buildActivity(Xa_spl.class).setup().get());
			follow(30000, true);
			for (String tap : System.getProperty("taps", "").split(",")) {
				if (!"".equals(tap.trim())) {
					tap(tap.trim());
					if (!follow(Long.getLong("tapwait", 8) * 1000, true)) {
						shoot(current, "after_" + tap.trim().replace(':', 'x'));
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
	private void reach(Activity activity) throws Exception {
		current = activity;
		log("reached %s", activity.getClass().getSimpleName());
		idle(2000);
		shoot(activity, "");
	}

	/**
	 * Idles the main looper for up to millis while the servers answer, opening each screen the
	 * app starts; with untilScreen it returns once a new screen has been reached. Returns whether
	 * one was.
	 */
	private boolean follow(long millis, boolean untilScreen) throws Exception {
		boolean reached = false;
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Intent intent = Shadows.shadowOf(current).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				reach(Robolectric.buildActivity(type, intent).setup().get());
				reached = true;
				if (untilScreen) {
					break;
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

	private void tap(String tap) {
		log("tap %s on %s", tap, current.getClass().getSimpleName());
		BaseGameView view = current instanceof Xa ? ((Xa) current).inputHandler : null;
		if ("ok".equals(tap)) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
		} else if (tap.startsWith("item:")) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				Shadows.shadowOf(dialog).clickOnItem(Integer.parseInt(tap.substring(5)));
			}
		} else if ("back".equals(tap)) {
			current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (tap.indexOf(':') > 0) {
			String[] xy = tap.split(":");
			float[] point = { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
			View target = current.getWindow().getDecorView();
			if (view != null) {
				view.viewMatrix.mapPoints(point);
				target = view;
			}
			long now = SystemClock.uptimeMillis();
			target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
			target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
		} else if (view != null) {
			view.clickById(Integer.parseInt(tap));
		} else {
			log("%s has no widgets to tap by tag", current.getClass().getSimpleName());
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
		if (view != null) {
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
		// and the dialog in front, if one is up
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().getWidth() > 0) {
			View top = dialog.getWindow().getDecorView();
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
