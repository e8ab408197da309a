/*
 * Walks the menu screens by tapping where each button is drawn, then checks the current screen,
 * the game state, the music, the click sounds, the store intents, the ad calls and the values
 * stored in GameSettings. tapWorld turns world units into 800x480 pixels with y flipped, and
 * presses and releases with two frames after each. openWorldSelect and openLevelSelect chain the
 * taps from the title screen, so level select is always reached through world 1. The last test
 * rebuilds the host to show that the settings persist across a restart and only ever rise.
 */
package com.selbetra.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import com.badlogic.gdx.Gdx;
import com.selbetra.host.GameHost;
import com.selbetra.pony.Game;
import com.selbetra.pony.SoundAsset;
import com.selbetra.prefs.GameSettings;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Taps go where the screens draw their buttons, in world units (80x48). */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	/**
	 * Replaced in settingsAreSeededOnceAndOnlyRise to simulate a restart of the app.
	 */
	GameHost host;

	@Before
	public void start() {
		host = new GameHost();
	}

	/** Robolectric's SoundPool records each play; sounds from asset files have no name there. */
	private int soundsPlayed() {
		// Reaches the private SoundPool that libGDX's Android audio holds, found by reflection.
		SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
		// Tests compare this count before and after taps, so only the difference matters.
		return ReflectionHelpers.<List<?>>getField(shadowOf(pool), "playedSounds").size();
	}

	private void openWorldSelect() {
		// (40, 9) is the title screen's play button; two seconds of frames pass before the world
		// screen is tapped.
		host.tapWorld(40, 9);
		host.seconds(2);
	}

	private void openLevelSelect() {
		openWorldSelect();
		// (12, 22) is world 1's box; two frames draw the level screen.
		host.tapWorld(12, 22);
		host.frames(2);
	}

	@Test
	public void titleScreenTogglesSoundAndVibrationAndOpensTheStore() {
		assertTrue(SoundAsset.gameMusic1.isPlaying());
		int clicks = soundsPlayed();
		// (76, 13) is the sound toggle: turning sound off stops the music and still adds one
		// click.
		host.tapWorld(76, 13);
		assertFalse(GameSettings.getSoundStatus());
		assertFalse(SoundAsset.gameMusic1.isPlaying());
		assertEquals(clicks + 1, soundsPlayed());
		// (6, 14) is the vibration toggle.
		host.tapWorld(6, 14);
		assertFalse(GameSettings.getVib());
		assertEquals("no click while the sound is off", clicks + 1, soundsPlayed());
		host.tapWorld(76, 13);
		// Across the four toggle taps only two clicks play in all, so a tap made while the sound
		// is off adds none.
		host.tapWorld(6, 14);
		assertTrue(GameSettings.getSoundStatus());
		assertTrue(SoundAsset.gameMusic1.isPlaying());
		assertTrue(GameSettings.getVib());
		assertEquals(clicks + 2, soundsPlayed());

		// (7, 5) and (73, 5) are the rate and more-apps buttons; both leave the title screen
		// showing.
		host.tapWorld(7, 5);
		assertEquals("market://details?id=com.BriveRix.JellyFlop",
				shadowOf(host.activity).getNextStartedActivity().getDataString());
		host.tapWorld(73, 5);
		assertEquals("market", shadowOf(host.activity).getNextStartedActivity().getData().getScheme());
		assertEquals("MainScreen", host.screen());

		openWorldSelect();
		assertEquals("WorldScreen", host.screen());
		assertEquals(Game.world, Game.State);
	}

	@Test
	public void worldSelectOpensOnlyUnlockedWorlds() {
		openWorldSelect();
		// (31, 22) is world 2's box, which stays locked while the stored world is 1, so a toast
		// appears and the screen does not change.
		host.tapWorld(31, 22);
		assertEquals("  Clear Previous World First.  ", ShadowToast.getTextOfLatestToast());
		assertEquals("WorldScreen", host.screen());

		host.tapWorld(7, 5);
		assertEquals("MainScreen", host.screen());
		// The last ad call is expected to be the loadAd that follows this showAd.
		assertEquals("showAd", host.adCalls().get(host.adCalls().size() - 2));

		// Raising the stored world to 2 lets the same tap open world 2's level select.
		GameSettings.setWorld(2);
		openWorldSelect();
		host.tapWorld(31, 22);
		assertEquals("LevelScreen", host.screen());
		assertEquals(Game.level, Game.State);
		assertEquals(2, Game.WorldNO);
	}

	@Test
	public void levelSelectStartsReachedLevelsAndShowsStoredStars() {
		// Index 5 is level 6, since PlayTest stores level 1's stars at index 0.
		GameSettings.setStar(5, 2);
		openLevelSelect();
		assertEquals(1, Game.WorldNO);
		LevelScreen screen = (LevelScreen) host.game.getScreen();
		assertSame(screen.active, screen.star1);
		assertSame(screen.active, screen.star2);
		assertSame(screen.inactive, screen.star3);

		// (42.5, 31) is level 2's box; the stored level is still 1, so the tap is ignored.
		host.tapWorld(42.5f, 31);
		assertEquals("level 2 is not reached yet", "LevelScreen", host.screen());

		host.tapWorld(7, 5);
		assertEquals("WorldScreen", host.screen());
		assertEquals("showAd", host.adCalls().get(host.adCalls().size() - 2));

		host.seconds(2);
		host.tapWorld(12, 22);
		// (22.5, 31) is level 1's box, which is always reachable.
		host.tapWorld(22.5f, 31);
		assertEquals("PlayScreen", host.screen());
		assertEquals(Game.play, Game.State);
		assertEquals(1, Game.LevelNO);
		// The banner is hidden while a level is being played.
		assertFalse(host.bannerShown());
	}

	@Test
	public void settingsAreSeededOnceAndOnlyRise() {
		assertTrue(GameSettings.getSoundStatus());
		assertTrue(GameSettings.getVib());
		assertEquals(1, GameSettings.getLevel());
		assertEquals(1, GameSettings.getWorld());
		// Index 23 is the last of the 24 levels; a fresh install stores no stars there.
		assertEquals(0, GameSettings.getStar(23));

		GameSettings.setLevel(5);
		// Each setter keeps the larger value: level stays 5, world stays 3 and the stars stay 3.
		GameSettings.setLevel(3);
		GameSettings.setWorld(3);
		GameSettings.setWorld(2);
		GameSettings.setStar(4, 3);
		GameSettings.setStar(4, 1);
		host.tapWorld(76, 13);
		host.tapWorld(6, 14);

		// The activity is shut down fully before a new host is built, so everything read back,
		// including the music staying off, comes from stored settings.
		host.controller.pause().stop().destroy();
		host = new GameHost();
		assertFalse(GameSettings.getSoundStatus());
		assertFalse(GameSettings.getVib());
		assertFalse(SoundAsset.gameMusic1.isPlaying());
		assertEquals(5, GameSettings.getLevel());
		assertEquals(3, GameSettings.getWorld());
		assertEquals(3, GameSettings.getStar(4));
	}
}
