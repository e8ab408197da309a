/*
 * Drives MainActivity under Robolectric through GameHost and checks how the activity answers the
 * back key and the game's requests: store links, toasts, vibration, the banner and full-page ads.
 * Each test gets a fresh GameHost from start(), which builds and sets up the activity and draws a
 * first frame. After every request the tests call host.frames, which idles the main looper, so
 * work the game posted to the UI thread has run before the assertions. Ad activity is read back as
 * the ordered list of messages logged under the "StartAppAd" tag.
 */
package com.BriveRix.JellyFlop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.ViewGroup;
import com.selbetra.host.GameHost;
import com.selbetra.pony.Game;
import com.selbetra.screen.WorldScreen;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	GameHost host;
	MainActivity activity;

	@Before
	public void start() {
		host = new GameHost();
		// This is the same activity instance GameHost built and set up, so lifecycle calls on
		// host.controller reach it.
		activity = host.activity;
	}

	@Test
	public void startShowsTitleScreenWithBannerInFrontOfGameView() {
		ViewGroup container = activity.findViewById(R.id.container);
		assertSame(container, activity.gameView.getParent());
		// The banner must be the container's last child, which puts it in front of the game view.
		assertSame(activity.findViewById(R.id.startAppBanner),
				container.getChildAt(container.getChildCount() - 1));
		assertTrue(host.bannerShown());
		assertEquals(Game.main, Game.State);
		assertEquals("MainScreen", host.screen());
		// The activity passes its resume on to the ad object, so "onResume" is logged while the
		// host is built.
		assertTrue(host.adCalls().contains("onResume"));
	}

	@Test
	public void backOnTitleAsksToExitAfterFullPageAd() {
		host.back();
		// Back on the title screen shows a full-page ad and then loads the next one, so the last
		// two ad calls must be showAd followed by loadAd, in that order.
		assertEquals(Arrays.asList("showAd", "loadAd"),
				host.adCalls().subList(host.adCalls().size() - 2, host.adCalls().size()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirmation", shadowOf(dialog).getTitle());
		// The negative button closes the dialog and leaves the activity running; the frame lets
		// posted UI work finish before the checks.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.frames(1);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		host.back();
		// A second back opens a new dialog, so the latest one is read again before pressing its
		// positive button, which finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.frames(1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnOtherScreensDoesNothing() {
		// The screen is swapped directly rather than through menu taps, and one frame draws it
		// before back is pressed.
		host.game.setScreen(new WorldScreen(host.game));
		host.frames(1);
		host.back();
		// No dialog was created in this test, and no full-page ad was shown either.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(host.adCalls().contains("showAd"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rateAndMoreOpenTheStoreOnlyWithANetwork() {
		activity.rate();
		host.frames(1);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		// With the default network, rate opens the store details page for the app's own package.
		assertEquals("market://details?id=com.BriveRix.JellyFlop", rate.getDataString());
		activity.moreapps();
		host.frames(1);
		assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, so both store requests must fall back to a
		// toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.rate();
		host.frames(1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Enable wifi or data first", ShadowToast.getTextOfLatestToast());
		// Clears the toast from rate so the next assertion can only pass on the toast that
		// moreapps shows.
		ShadowToast.reset();
		activity.moreapps();
		host.frames(1);
		assertEquals("Enable wifi or data first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameRequestsReachTheActivity() {
		activity.showToast("hello");
		activity.vibrate();
		activity.hideBanner();
		host.frames(1);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// The vibration lasts 300 ms.
		assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
		assertFalse(host.bannerShown());
		activity.showBanner();
		activity.showFullPageAd();
		host.frames(1);
		assertTrue(host.bannerShown());
		int calls = host.adCalls().size();
		// showFullPageAd logs the same showAd then loadAd pair that back on the title screen does.
		assertEquals(Arrays.asList("showAd", "loadAd"), host.adCalls().subList(calls - 2, calls));
		// Pausing the activity through its controller must forward onPause to the ad object as the
		// last ad call.
		host.controller.pause();
		host.frames(1);
		assertEquals("onPause", host.adCalls().get(host.adCalls().size() - 1));
	}
}
