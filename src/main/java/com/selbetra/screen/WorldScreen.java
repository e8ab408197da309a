/*
 * Lists five worlds as tiles, locking those beyond the stored world progress. A tap on an unlocked
 * world opens its level screen, a tap on a locked one shows a toast, and a tap on the back button
 * returns to the main menu with a full-page ad. render polls the shared "data/packL" atlas;
 * initGameAssets then builds the regions and rectangles once and starts a tween that moves the
 * shared particle's x from 80 to 0, which render uses to slide the tiles into place.
 */
package com.selbetra.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.selbetra.pony.Game;
import com.selbetra.pony.Screen;
import com.selbetra.pony.SoundAsset;
import com.selbetra.pony.TweenParticle;
import com.selbetra.prefs.GameSettings;

public class WorldScreen extends Screen {
	TextureAtlas.AtlasRegion bg, back, txt, lock;
	TextureAtlas.AtlasRegion[] world = new TextureAtlas.AtlasRegion[5];
	boolean isInit = false;
	float angle;
	Rectangle[] worldRect = new Rectangle[5];
	Rectangle backRect = new Rectangle();

	public WorldScreen(Game game) {
		super(game);
		loadAssets();
		Game.State = Game.world;
	}

	public void initGameAssets() {
		TextureAtlas atlas = game.assetManager.get("data/packL", TextureAtlas.class);
		bg = getImage(atlas, "bg");
		back = getImage(atlas, "back");
		txt = getImage(atlas, "txt");
		lock= getImage(atlas, "lock");

		// World regions are named "w1" to "w5", and each world gets its own hit rectangle here.
		for (int i = 0; i < world.length; i++) {
			world[i] = getImage(atlas, "w" + (i + 1));
			worldRect[i] = new Rectangle();
		}
		
		game.particle.setX(80);
		game.particle.setY(1600);
		Tween.to(game.particle, TweenParticle.POSITION_XY, 1.5f).target(0, 0).ease(Circ.OUT).start(game.manager);
		isInit = true;

	}

	private TextureAtlas.AtlasRegion getImage(TextureAtlas atlas, String key) {
		return atlas.findRegion(key);
	}

	public void loadAssets() {
		if (!game.assetManager.isLoaded("data/packL")) {

			game.assetManager.load("data/packL", TextureAtlas.class);
		}
	}

	public float getHeight(TextureAtlas.AtlasRegion texture) {
		return texture.getRegionHeight() * 48f / 480f;
	}

	public float getWidth(TextureAtlas.AtlasRegion texture) {
		return texture.getRegionWidth() * 80f / 800f;
	}

	private void drawImage(TextureAtlas.AtlasRegion tex, float x, float y,
			float scale) {
		game.batcher.draw(tex, x, y, 0, 0, getWidth(tex), getHeight(tex),
				scale, scale, 0);

	}

	private boolean checkTouch(Rectangle rect) {
		// worldRect entries are null until initGameAssets runs, so a tap during loading counts as
		// a miss.
		if (rect == null) {
			return false;
		} else {
			return rect.contains(game.touchPoint.x, game.touchPoint.y);
		}
	}

	private void setRect(TextureAtlas.AtlasRegion tex, float x, float y,
			Rectangle rect, float scale) {
		game.batcher.draw(tex, x, y, 0, 0, getWidth(tex), getHeight(tex),
				scale, scale, 0);
		// The rectangle is scaled like the drawing; with an origin of (0,0), both grow from the
		// bottom-left corner.
		rect.set(x, y, getWidth(tex) * scale, getHeight(tex) * scale);
	}

	@Override
	public void update(float deltaTime) {
		if (Gdx.input.justTouched()) {
			game.camera.update();
			game.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			game.camera.unproject(game.touchPoint);
			checkBounds();
		}

	}

	private void checkBounds() {
		if (checkTouch(backRect)) {
			SoundAsset.playClick();
			game.mainActivity.showFullPageAd();
			game.setScreen(new MainScreen(game));
		} else {
			for (int i = 0; i < worldRect.length; i++) {
				if (checkTouch(worldRect[i])) {
					SoundAsset.playClick();
					// World i+1 is playable when the stored world is greater than i: with 2
					// stored, the first two worlds open and the third shows a toast.
					if (GameSettings.getWorld() > i) {
						Game.WorldNO = i + 1;
						game.setScreen(new LevelScreen(game));
					} else {
						game.mainActivity.showToast("  Clear Previous World First.  ");
					}

				}

			}

		}
	}

	@Override
	public void render(float deltaTime) {
		game.camera.update();
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.batcher.setProjectionMatrix(game.camera.combined);
		if (!game.assetManager.update()) {

			// assets not loaded;
			game.batcher.begin();

			game.batcher.end();

		}
		// all game assets are loaded
		if (game.assetManager.update()) {

			if (!isInit) {
				// init some data
				initGameAssets();
			}

			game.batcher.begin();

			drawImage(bg, 0, 0, 1);
			drawImage(txt, 40 - getWidth(txt) / 2, 40, 1);

			setRect(back, 2, 2, backRect, 1);
			// Tiles sit at x = i*19+5 (5, 24, 43, 62, 81). The first two shift left and the rest
			// shift right by the particle's x, so with x starting at 80 they slide in from both
			// sides.
			for (int i = 0; i < world.length; i++) {
				if(i<2){
				 setRect(world[i], i * 19 + 5 - game.particle.getX(), 15,worldRect[i], 0.7f);
				}else{
			     setRect(world[i], i * 19 + 5 + game.particle.getX(), 15,worldRect[i], 0.7f);	
				}
			}
			// Locks cover every world from the stored world index upward; each sits 0.7 units
			// right of and above its tile and moves by the same particle offset.
			for (int i = GameSettings.getWorld(); i < world.length; i++) {
				if(i<2){
				 drawImage(lock, i * 19 + 5 + 0.7f - game.particle.getX(), 15.7f, 0.7f);
				}else{
			     drawImage(lock, i * 19 + 5 + 0.7f + game.particle.getX(), 15.7f, 0.7f);	
				}
			}

			game.batcher.end();
		}

	}

	@Override
	public void dispose() {

	}
}
