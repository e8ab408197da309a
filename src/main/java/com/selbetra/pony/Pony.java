package com.selbetra.pony;

import android.content.Context;

import com.BriveRix.JellyFlop.MainActivity;
import com.selbetra.screen.MainScreen;

/*This class initiate all the resources and draw the game*/
public class Pony extends Game {
	public Pony(MainActivity mainActivity, Context context) {
		super(mainActivity, context);
	}

	@Override
	public void create() {
		super.create();
	}

	@Override
	public void render() {
		// Bottom-left corner of the camera view, computed before super.render() so screens see
		// this frame's values.
		POS_X = camera.position.x - camera.viewportWidth / 2f;
		POS_Y = camera.position.y - camera.viewportHeight / 2f;
		super.render();
	}

	@Override
	public Screen getStartScreen() {
		return new MainScreen(this);
	}

	/**
	 * Disposes the current screen when the app shuts down.
	 */
	@Override
	public void dispose() {
		super.dispose();
	}

}
