/*
 * Plays levels on real Box2D physics by drawing lines with drags and tapping the on-screen
 * buttons, then reads PlayScreen's fields directly: player and target positions, lines, gifts,
 * score and the isComplete, isLost and isPause flags. play(level) goes from the title screen
 * through world 1 to the level's box, and drop() presses Play and steps frames until the level is
 * won or lost. Taps take world units and drags take screen pixels; a drag pixel divided by 10
 * gives world x, and 48 minus pixel y divided by 10 gives world y. GameSettings and Game's static
 * fields carry progress between the calls.
 */
package com.selbetra.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import com.badlogic.gdx.graphics.Texture;
import com.selbetra.host.GameHost;
import com.selbetra.pony.Game;
import com.selbetra.pony.JellyLine;
import com.selbetra.prefs.GameSettings;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays levels through the device stand-in with real Box2D. Taps are in world units (80x48),
 * drags in screen pixels (800x480).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	GameHost host;

	@Before
	public void start() {
		// The counter is static and survives between tests, so it is zeroed before the host is
		// built; everyFourthCompletionShowsAFullPageAd needs it to start at zero.
		PlayScreen.counter = 0;
		host = new GameHost();
	}

	/** Opens world 1 and taps the level's box on level select. */
	private PlayScreen play(int level) {
		host.tapWorld(40, 9);
		host.seconds(2);
		host.tapWorld(12, 22);
		// Boxes sit in rows of three, 20 units apart, each row 15 units lower: level 5 gives x
		// 42.5 and y 16, and level 6 gives x 62.5 and y 16.
		host.tapWorld((level - 1) % 3 * 20 + 22.5f, 31 - (level - 1) / 3 * 15);
		host.frames(3);
		return screen();
	}

	private PlayScreen screen() {
		return (PlayScreen) host.game.getScreen();
	}

	/** Taps Play and runs frames until the level's panel shows; true if a line wobbled. */
	private boolean drop() {
		// (76, 5) is the Play button.
		host.tapWorld(76, 5);
		boolean wobbled = false;
		// The 600-frame cap (ten seconds) keeps a level that neither ends nor fails from hanging
		// the test; OR-ing isAnim each frame counts a wobble seen on any frame.
		for (int i = 0; i < 600 && !screen().isComplete && !screen().isLost; i++) {
			host.frames(1);
			for (JellyLine line : lines()) {
				wobbled |= line.isAnim;
			}
		}
		host.frames(1);
		return wobbled;
	}

	private List<JellyLine> lines() {
		return screen().lines;
	}

	private void completeLevel1() {
		// In world units this line runs from (8, 22) down to (28, 17), a slope that carries the
		// player into the target in level 1.
		host.drag(80, 260, 280, 310);
		drop();
		assertTrue(screen().isComplete);
	}

	@Test
	public void tutorialLineBouncesThePlayerIntoTheShell() {
		PlayScreen screen = play(1);
		assertNotNull(screen.jarPos);
		assertNotNull(screen.targetPos);
		assertEquals(3, screen.gifts.size());
		assertNotNull("level 1 shows the hand", screen.start);

		host.drag(80, 260, 280, 310);
		assertEquals(1, lines().size());
		host.seconds(0.5f);
		// Half a second after drawing, before Play, the line is not yet wobbling.
		assertFalse(lines().get(0).isAnim);
		assertTrue("the line wobbles when the player hits it", drop());
		assertTrue(screen.isComplete);
		assertFalse(screen.isLost);
		assertEquals(3, screen.score);
		assertEquals(3, GameSettings.getStar(0));
		// Three stars are stored at index 0 for level 1, and the reached level rises to 2.
		assertEquals(2, GameSettings.getLevel());
		assertTrue(host.bannerShown());

		// (38, 15) is Next on the complete panel; it builds a new PlayScreen for level 2.
		host.tapWorld(38, 15);
		assertNotSame(screen, screen());
		assertEquals(2, Game.LevelNO);
		assertEquals("level 2 is not played yet", 0, GameSettings.getStar(1));
		assertEquals(2, GameSettings.getLevel());
	}

	@Test
	public void linesAreLimitedToThreeAndRemovedByHolding() {
		play(1);
		host.drag(100, 150, 250, 150);
		host.drag(300, 150, 450, 150);
		host.drag(500, 150, 650, 150);
		host.drag(100, 300, 250, 300);
		// The fourth drag adds no line, so at most three lines exist at a time.
		assertEquals(3, lines().size());

		// Pixel (370, 146) lies on the second line, drawn along y 150 from x 300 to 450.
		host.touch(MotionEvent.ACTION_DOWN, 370, 146);
		host.seconds(0.5f);
		// Half a second of holding is not enough to remove a line.
		assertEquals(3, lines().size());
		host.seconds(0.7f);
		host.touch(MotionEvent.ACTION_UP, 370, 146);
		host.frames(2);
		assertEquals(2, lines().size());
		// The remaining second entry starts at x 50, which is pixel 500 / 10, the start of the
		// third drag, so the middle line was the one removed.
		assertEquals("the held line went", 50, lines().get(1).pos.x, 0.01f);
	}

	@Test
	public void fallingOffFailsTheLevelAndVibratesOnlyWhenOn() {
		Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// setVib() flips the setting, here from the default on to off, so the first loss must not
		// vibrate.
		GameSettings.setVib();
		PlayScreen first = play(1);
		// With no line drawn the player falls off and the level is lost.
		drop();
		assertTrue(first.isLost);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		List<String> ads = host.adCalls();
		assertEquals("showAd", ads.get(ads.size() - 2));

		GameSettings.setVib();
		// Counting managed textures before Retry shows that the replaced screen releases its
		// textures.
		int textures = Texture.getNumManagedTextures();
		// (31, 15) is Retry on the failed panel.
		host.tapWorld(31, 15);
		host.frames(3);
		assertNotSame("Retry starts the level again", first, screen());
		assertEquals("the old level's textures are released", textures,
				Texture.getNumManagedTextures());
		drop();
		assertTrue(screen().isLost);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());

		// (48, 15) on the failed panel returns to the title screen.
		host.tapWorld(48, 15);
		assertEquals("MainScreen", host.screen());
	}

	@Test
	public void pauseStopsThePhysicsAndStopRestarts() {
		PlayScreen screen = play(1);
		host.tapWorld(76, 5);
		host.seconds(0.3f);
		// (76, 44) is the pause button, pressed after 0.3 s of falling.
		host.tapWorld(76, 44);
		assertTrue(screen.isPause);
		assertTrue(host.bannerShown());
		// This gap grows as the player falls, so it must not change while paused.
		float y = screen.jarPos.y - screen.playerRect.y;
		host.seconds(0.5f);
		assertEquals(y, screen.jarPos.y - screen.playerRect.y, 0.001f);

		// (39, 23) resumes, and the gap grows again.
		host.tapWorld(39, 23);
		assertFalse(screen.isPause);
		host.seconds(0.2f);
		assertTrue(screen.jarPos.y - screen.playerRect.y > y);

		// While playing, (76, 5) restarts the level with a new screen that has not yet been
		// started.
		host.tapWorld(76, 5);
		assertNotSame("Stop restarts the level", screen, screen());
		assertFalse(screen().isTap);

		host.frames(3);
		host.tapWorld(76, 44);
		host.tapWorld(48, 15);
		assertEquals("MainScreen", host.screen());
		List<String> ads = host.adCalls();
		assertEquals("showAd", ads.get(ads.size() - 2));
	}

	@Test
	public void everyFourthCompletionShowsAFullPageAd() {
		play(1);
		for (int completion = 1; completion <= 8; completion++) {
			int ads = host.adCalls().size();
			completeLevel1();
			// Only completions 4 and 8 add ad calls, judged by whether the ad list grew.
			assertEquals("completion " + completion, completion % 4 == 0,
					host.adCalls().size() > ads);
			// (25, 15) on the complete panel replays level 1, so each loop draws the same winning
			// line.
			host.tapWorld(25, 15);
			host.frames(3);
		}
	}

	@Test
	public void lastLevelOfAWorldUnlocksTheNextWorld() {
		// Level 6 must be reached so that its box at (62.5, 16) is tappable.
		GameSettings.setLevel(6);
		play(6);
		// In world units this line runs from (6, 22) to (20, 17).
		host.drag(60, 260, 200, 310);
		drop();
		assertTrue(screen().isComplete);
		// Completing the last level of world 1 unlocks world 2 and level 7.
		assertEquals(2, GameSettings.getWorld());
		assertEquals(7, GameSettings.getLevel());
		// Next after a world's last level goes to world select instead of another level.
		host.tapWorld(38, 15);
		assertEquals("WorldScreen", host.screen());
	}

	@Test
	public void everyLevelFileLoadsWithTheBodiesItNeeds() {
		for (int level = 1; level <= 24; level++) {
			Game.LevelNO = level;
			// Six levels per world: level 13 gives (12 / 6) + 1 = 3.
			Game.WorldNO = (level - 1) / 6 + 1;
			host.game.setScreen(new PlayScreen(host.game));
			host.frames(3);
			PlayScreen screen = screen();
			assertNotNull("player in level " + level, screen.jarPos);
			assertNotNull("target in level " + level, screen.targetPos);
			assertEquals("coins in level " + level, 3, screen.gifts.size());
			// The hand hint exists only in level 1.
			assertEquals("hand only in level 1", level == 1, screen.start != null);
		}
	}
}
