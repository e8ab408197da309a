/*
 * Shows the six levels of the selected world as a 3-by-2 grid of tiles with number labels, star
 * ratings and lock overlays, and turns a tap into a return to the world list or the start of a
 * level. The constructor queues the atlas, and render polls it each frame, filling the region
 * fields once through initGameAssets before anything is drawn. A level's global index is
 * (WorldNO-1)*6 plus its tile index, and that index is compared with the stored level from
 * GameSettings to decide whether the level is playable.
 */
package com.selbetra.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selbetra.pony.Game;
import com.selbetra.pony.Screen;
import com.selbetra.pony.SoundAsset;
import com.selbetra.pony.TweenParticle;
import com.selbetra.prefs.GameSettings;

public class LevelScreen extends Screen {
    TextureAtlas.AtlasRegion bg, back, txt, lock, active, inactive,star1, star2, star3;
    TextureAtlas.AtlasRegion[] level = new TextureAtlas.AtlasRegion[6];
    boolean isInit = false;
    float angle;
    Rectangle[] lvlRect = new Rectangle[6];
    Rectangle backRect = new Rectangle();

    public LevelScreen(Game game) {
        super(game);
        loadAssets();
        game.particle.setX(1000);
        game.particle.setY(1600);
        // The particle is placed at (1000,1600) and tweened to (0,0) over 1.5 seconds.
        Tween.to(game.particle, TweenParticle.POSITION_XY, 1.5f).target(0, 0).ease(Elastic.OUT).start(game.manager);
        Game.State = Game.level;
    }

    private AtlasRegion getImage(TextureAtlas texture, String name) {
        return texture.findRegion(name);
    }

    public void loadAssets() {
        if (!game.assetManager.isLoaded("data/packL")) {
            game.assetManager.load("data/packL", TextureAtlas.class);
        }
    }

    /**
     * Converts region pixels to world units at one tenth scale, so a 120-pixel-tall region is 12
     * units tall; getWidth does the same horizontally.
     */
    public float getHeight(AtlasRegion texture) {
        return texture.getRegionHeight()*48f/480f;
    }

    public float getWidth(AtlasRegion texture) {
        return texture.getRegionWidth()*80f/800f;
    }

    private void drawImage(AtlasRegion tex, float x, float y, float scale) {
        game.batcher.draw(tex, x, y, getWidth(tex)/2, getHeight(tex)/2, getWidth(tex), getHeight(tex), scale, scale, 0);
    }

    private boolean checkTouch(Rectangle rect) {
        return rect.contains(game.touchPoint.x, game.touchPoint.y);

    }

    /**
     * Draws the tile rotating around its top centre and records its unrotated bounds in rect,
     * which checkBounds later tests taps against.
     */
    private void setRect(AtlasRegion tex, float x, float y, Rectangle rect, float angle) {
        game.batcher.draw(tex, x, y, getWidth(tex)/2, getHeight(tex), getWidth(tex), getHeight(tex), 1, 1, angle);
        rect.set(x, y, getWidth(tex), getHeight(tex));
    }

    public void initGameAssets() {
        TextureAtlas texture = game.assetManager.get("data/packL", TextureAtlas.class);
        bg = getImage(texture, "bg");
        back = getImage(texture, "back");
        lock = getImage(texture, "l");
        active =getImage(texture,"active");
        inactive =getImage(texture,"inactive");

        // All six tiles share the same "box" region; only their rectangles differ.
        for (int i = 0; i < level.length; i++) {
            level[i] = getImage(texture, "box");
            lvlRect[i] = new Rectangle();
        }
        isInit = true;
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
            game.setScreen(new WorldScreen(game));
            game.mainActivity.showFullPageAd();
        } else {
            for (int i = 0; i < lvlRect.length; i++) {
                if (checkTouch(lvlRect[i])) {
                    // This is the zero-based global index: in world 2, tile 3 is index 9, which is
                    // playable only when the stored level is at least 10.
                    int no=((Game.WorldNO-1)*6)+i;
                	
                    SoundAsset.playClick();
                    if (no<GameSettings.getLevel()) {
                        // This is the one-based level number, one more than the index above; world
                        // 2, tile 3 gives 10.
                        Game.LevelNO = (i+1)+((Game.WorldNO-1)*6);
                        game.mainActivity.hideBanner();
                        game.setScreen(new PlayScreen(game));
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
            game.batcher.begin();
            game.batcher.end();
        }
        if (game.assetManager.update()) {
            if (!isInit) {
                initGameAssets();
            }

            game.batcher.begin();

            drawImage(bg, 0, 0, 1);
            setRect(back, 2, 2, backRect, 0);
            for (int i = 0; i < level.length; i++) {
                // Column is i%3 and row is i/3, giving x of 15, 35 or 55 and y of 25 or 10; tile 4
                // sits at (35,10).
                setRect(level[i], (((i % 3) * 20) + 15), 25 - ((i / 3 *15)), lvlRect[i], MathUtils.sinDeg(angle));
                setStar(i);
            }
            // Labels use the font camera's projection, so their positions are in that camera's
            // coordinates; the world projection is restored afterwards for the lock overlays.
            game.batcher.setProjectionMatrix(game.fontCam.combined);
            for (int i = 0; i < level.length; i++) {
                game.noFont.setScale(2f);
                game.noFont.draw(game.batcher, "" + (i + 1), (i % 3) * 200 + 190, 350 - ((i / 3 *150)));
            }
            game.batcher.setProjectionMatrix(game.camera.combined);
            for (int i = 0; i < level.length; i++) {
            	int no=((Game.WorldNO-1)*6)+i;
                if (no>=GameSettings.getLevel()) {
                	drawImage(lock, (((i % 3) * 20) + 15), 25 - ((i / 3 *15)), 1);
                }                           
            }

            game.batcher.end();
        }

    }

	/**
	 * Maps the stored star count for this tile's level to active or inactive images and draws
	 * three stars at 0.8 scale, 1.5, 4.5 and 7.5 units from the tile's left edge and 1 unit above
	 * its bottom. A count outside 0 to 3 reuses whatever images the previous call left in the
	 * fields.
	 */
	private void setStar(int i) {
		int no=((Game.WorldNO-1)*6)+i;
		if(GameSettings.getStar(no)==0){
			star1=inactive;
			star2=inactive;
			star3=inactive;
		}else if(GameSettings.getStar(no)==1){
			star1=active;
			star2=inactive;
			star3=inactive;
		}else if(GameSettings.getStar(no)==2){
			star1=active;
			star2=active;
			star3=inactive;
		}else if(GameSettings.getStar(no)==3){
			star1=active;
			star2=active;
			star3=active;
		}
		 drawImage(star1, ((i % 3) * 20) + 16.5f, 26 - ((i / 3 *15)), 0.8f);
		 drawImage(star2, ((i % 3) * 20) + 19.5f, 26 - ((i / 3 *15)), 0.8f);
		 drawImage(star3, ((i % 3) * 20) + 22.5f, 26 - ((i / 3 *15)), 0.8f);
		
		
	}

    @Override
    public void dispose() {

    }
}
