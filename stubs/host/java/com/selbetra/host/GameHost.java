// Device stand-in: runs MainActivity under Robolectric and plays the GL thread that Android would
// run for the game view. It sets the no-op GL, calls AndroidGraphics.onSurfaceChanged once (that
// runs the game's create()) and then onDrawFrame once a frame at about 60 fps, idling the main
// looper between frames. Touches are MotionEvents on the game view, so they reach the game through
// libGDX's own AndroidInput. It also reports what the game shows.
package com.selbetra.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.BriveRix.JellyFlop.MainActivity;
import com.BriveRix.JellyFlop.R;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.selbetra.pony.Game;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class GameHost {
	public static final int WIDTH = 800, HEIGHT = 480;
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final Game game;
	private final AndroidGraphics graphics;
	private final GL20 gl = NoGL.create();
	private int toastsSeen, adCallsSeen;
	private AlertDialog dialogSeen;

	public GameHost() {
		// No libGDX core natives: their Java stand-ins are the Shadow* classes here.
		GdxNativesLoader.disableNativesLoading = true;
		// 1.5.5's loader picks Box2D's arm64 library (libgdx-box2darm64.so) only with these set.
		if (System.getProperty("os.arch").equals("aarch64")) {
			SharedLibraryLoader.isARM = true;
			SharedLibraryLoader.abi = "64";
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		game = (Game) activity.getApplicationListener();
		graphics = (AndroidGraphics) activity.getGraphics();
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
		frames(1);
	}

	/**
	 * Draws n frames, 16 ms apart, running what the game posted to the UI thread. Assets that the
	 * game queued finish loading before the next frame, so that runs are repeatable.
	 */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			// On a device the GL thread draws while the main looper runs on its own. Here the two
			// take turns, so UI posts run only between frames.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
			game.assetManager.finishLoading();
			graphics.onDrawFrame((GL10) gl);
		}
		shadowOf(getMainLooper()).idle();
	}

	public void seconds(float seconds) {
		frames(Math.round(seconds * 60));
	}

	/** Touches the game view at screen pixel (x, y), y downwards, 800x480. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Presses at one point, moves to the other in ten steps, and lifts. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	/** Presses and releases the back key, dispatched as Android does. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** Taps a point given in the game's world units (80x48, y upwards). */
	public void tapWorld(float x, float y) {
		tap(x * WIDTH / 80, HEIGHT - y * HEIGHT / 48);
	}

	public String screen() {
		return game.getScreen().getClass().getSimpleName();
	}

	public boolean bannerShown() {
		return activity.findViewById(R.id.startAppBanner).getVisibility() == View.VISIBLE;
	}

	/** A boolean of the current screen, such as PlayScreen's isComplete. */
	public boolean flag(String name) {
		try {
			Field field = game.getScreen().getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.getBoolean(game.getScreen());
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	public List<String> adCalls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd")) {
			calls.add(item.msg);
		}
		return calls;
	}

	/** What the game shows now, and what it asked of the activity since the last report. */
	public String report() {
		StringBuilder out = new StringBuilder("screen: " + screen() + " (state " + Game.State + ")");
		if (screen().equals("PlayScreen")) {
			out.append(", level ").append(Game.LevelNO);
			String[][] panels = {{"isComplete", "Level Complete"}, {"isLost", "Level Failed"},
					{"isPause", "Game Paused"}};
			for (String[] panel : panels) {
				if (flag(panel[0])) {
					out.append(", \"").append(panel[1]).append('"');
				}
			}
		}
		out.append(bannerShown() ? ", banner shown" : ", banner hidden");
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			out.append("\n  toast: \"").append(ShadowToast.getTextOfLatestToast()).append('"');
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
			dialogSeen = dialog;
			out.append("\n  dialog: \"").append(shadowOf(dialog).getTitle()).append("\" ")
					.append(shadowOf(dialog).getMessage());
		}
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			out.append("\n  intent: ").append(intent.getAction()).append(' ').append(intent.getData());
		}
		List<String> ads = adCalls();
		for (; adCallsSeen < ads.size(); adCallsSeen++) {
			out.append("\n  ad: ").append(ads.get(adCallsSeen));
		}
		return out.toString();
	}
}
