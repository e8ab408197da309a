/*
 * Runs the libGDX lifecycle for the game. create loads two bitmap fonts, tween support,
 * preferences, two cameras, the start screen, the sprite batch and the sounds. Each frame, render
 * refreshes the sound flag, the music and the tweens, then drives the single current Screen.
 * setScreen swaps screens by disposing the old one first.
 */
package com.selbetra.pony;

import android.content.Context;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.BriveRix.JellyFlop.MainActivity;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.selbetra.prefs.GameSettings;

/**
 * Base game loop that owns the cameras, fonts, tweens and the current screen; State holds one of
 * the main, level, play or world codes.
 */
public abstract class Game implements ApplicationListener {
	public static int State;
	public static final int main = 18;
	public static final int level = 19;
	public static final int play = 20;
	public static final int world = 21;
	/**
	 * These are world units seen by camera; 80 by 48 keeps the same 5:3 ratio as the 800 by 480
	 * font camera.
	 */
	public final float ViewportWidth = 80;
	public final float ViewportHeight = 48;
	public OrthographicCamera camera, fontCam;
	public float POS_X, POS_Y;
	public static int LevelNO, WorldNO;
	protected Screen screen;
	public SpriteBatch batcher;
	public Vector3 touchPoint;// to get the touch points
	public AssetManager assetManager;
	public static boolean isSoundOn;
	/**
	 * Holds the total seconds since the first frame, not the last frame's length.
	 */
	float deltaTime;
	public TweenManager manager;
	public MainActivity mainActivity;
	public Particle particle;
	public BitmapFont noFont,txtFont;
	TextureRegion fontTexture1,fontTexture2;
	int count = 0;
	Context context;

	/**
	 * The outgoing screen is disposed before it is replaced, so a screen must already be set by
	 * create.
	 */
	public void setScreen(Screen currentScreen) {
		screen.dispose();
		screen = currentScreen;
	}

	public Game(MainActivity mainActivity, Context context) {
		this.context = context;
		this.mainActivity = mainActivity;
	}

	public Screen getScreen() {
		return screen;
	}

	@Override
	public void create() {
		fontTexture1 = new TextureRegion(new Texture(
				Gdx.files.internal("data/font/no.png")));
		fontTexture1.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		noFont = new BitmapFont(Gdx.files.internal("data/font/no.fnt"),
				fontTexture1, false);
		fontTexture2 = new TextureRegion(new Texture(
				Gdx.files.internal("data/font/txt.png")));
		fontTexture2.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		txtFont = new BitmapFont(Gdx.files.internal("data/font/txt.fnt"),
				fontTexture2, false);
		
		Tween.registerAccessor(Particle.class, new TweenParticle());
		assetManager = new AssetManager();
		particle = new Particle();
		manager = new TweenManager();
		touchPoint = new Vector3();

		GameSettings.loadPrefs();

		camera = new OrthographicCamera(ViewportWidth, ViewportHeight);
		// Centering at half the viewport, here (40, 24), puts world origin (0, 0) at the
		// bottom-left corner of the view.
		camera.position.set(camera.viewportWidth / 2f,
				camera.viewportHeight / 2f, 0);
		camera.update();
		fontCam = new OrthographicCamera(800, 480);
		fontCam.position.set(fontCam.viewportWidth / 2f,
				fontCam.viewportHeight / 2f, 0);
		fontCam.update();
		// The start screen is built while batcher is still null, so its constructor cannot draw
		// with it.
		screen = getStartScreen();
		batcher = new SpriteBatch();
		// loads the sounds into the static fields of SoundAsset
		new SoundAsset();

	}

	public abstract Screen getStartScreen();

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void render() {
		// After three frames of 0.016 s each, screens get 0.048, while tweens advance by only
		// 0.016 per frame.
		deltaTime += Gdx.graphics.getDeltaTime();
		// getting sound on or off
		isSoundOn = GameSettings.getSoundStatus();
		// calling function to play sound on or off
		SoundAsset.playSound();
		// calling of manager
		manager.update(Gdx.graphics.getDeltaTime());
		// calling of screens
		screen.render(deltaTime);
		// Render runs before update, so each frame draws the state left by the previous update.
		screen.update(deltaTime);

	}

	@Override
	public void pause() {

	}

	@Override
	public void dispose() {
		screen.dispose();

	}

}
