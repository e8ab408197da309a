/*
 * Runs the title menu. Once its atlas has loaded, it draws a looping nine-frame character
 * animation bobbing over animated water, a pulsing logo and five buttons, and it routes taps to
 * the world screen, to the sound and vibration toggles, or to the rating and more-apps actions of
 * the platform activity. update handles input, an optional particle tween and a small position and
 * velocity simulation, while render draws the scene and advances the per-frame counters angle,
 * angle1 and scale. Each draw refreshes the button rectangles, so taps are tested against the last
 * rendered layout.
 */
package com.selbetra.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selbetra.pony.Game;
import com.selbetra.pony.Screen;
import com.selbetra.pony.SoundAsset;
import com.selbetra.pony.TweenParticle;
import com.selbetra.prefs.GameSettings;

public class MainScreen extends Screen {
    AtlasRegion logo, bg, rate, buble, ban, more, vib, water, tap, music;
    AtlasRegion[] pony = new AtlasRegion[9];
    boolean isInit = false;
    Animation ponyAnim;
    float angle, angle3, angle1;
    /**
     * Downward acceleration added to velocity.y each frame, scaled by the frame time.
     */
    float gravity = -4.5f;
    float scale = 1f;
    Rectangle startRect = new Rectangle();
    Rectangle vibRect = new Rectangle();
    Rectangle musicRect = new Rectangle();
    Rectangle rateRect = new Rectangle();
    Rectangle moreRect = new Rectangle();
    boolean isScale, isTween;
    Rectangle ac = new Rectangle();
    float delta;
    Vector2 position;
    Vector2 velocity;

    public MainScreen(Game game) {
        super(game);
        loadAssets();
        position = new Vector2(0, 300);
        velocity = new Vector2();
        Game.State = Game.main;
        // The banner ad is shown on entry.
        game.mainActivity.showBanner();
    }

    public void initGameAssets() {
        TextureAtlas texture = game.assetManager.get("data/packMain", TextureAtlas.class);
        bg = getImage(texture, "bg");
        water = getImage(texture, "water");
        tap = getImage(texture, "tap");
        vib = getImage(texture, "vibrate");
        rate = getImage(texture, "rate");
        music = getImage(texture, "music");
        ban = getImage(texture, "ban");
        logo = getImage(texture, "logo");
        more = getImage(texture, "more");

        // Animation frames come from regions named "1" to "9", each shown for 0.3 seconds in a
        // loop.
        for (int i = 0; i < pony.length; i++) {
            pony[i] = getImage(texture, (i+1)+"");

        }
        ponyAnim = new Animation(0.3f, pony);
        ponyAnim.setPlayMode(PlayMode.LOOP);
        isInit=true;
    }

    private void setBounds() {

    }

    private AtlasRegion getImage(TextureAtlas texture, String name) {
        return  texture.findRegion(name);
    }

    public void loadAssets() {
        if (!game.assetManager.isLoaded("data/packMain")) {
            game.assetManager.load("data/packMain", TextureAtlas.class);
        }

    }

    public float getHeight(AtlasRegion texture) {
        return texture.getRegionHeight()*48f/480f;
    }

    public float getWidth(AtlasRegion texture) {
        return texture.getRegionWidth()*80f/800f;
    }

    private void drawImage(AtlasRegion tex, float x, float y, float scale) {
        game.batcher.draw(tex, x, y, getWidth(tex)/2, getHeight(tex)/2, getWidth(tex), getHeight(tex), scale, scale, 0);
    }

    @Override
    public void update(float deltaTime) {
        if (Gdx.input.justTouched()) {
            game.camera.update();
            game.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            game.camera.unproject(game.touchPoint);
            checkBounds();
        }
        updateTween();
        delta = Gdx.graphics.getDeltaTime();
        // Whenever position.y drops below 300, the vertical speed resets to 25 so it climbs back
        // up; with a 0.016-second frame, velocity.y then falls to about 24.93 and position.y rises
        // by roughly 0.8.
        if(position.y<300){
        velocity.y=25f;
        }
        velocity.add(1, gravity * delta);
        // Horizontal motion is a fixed 0.65 per frame, independent of velocity.x, and wraps from
        // beyond 480 back to -100.
        position.add(0.65f, velocity.y * delta * 2);
        if(position.x>480){
        	position.x=-100;
        }
    }

	private void updateBgPos() {
		
	}

    private void checkBounds() {

        // The else-if chain lets one tap trigger at most one button, checked in this order.
        if (checkTouch(startRect)) {
            SoundAsset.playClick();
            game.setScreen(new WorldScreen(game));
        } else if (checkTouch(musicRect)) {
            SoundAsset.playClick();
            GameSettings.setSound();
        } else if (checkTouch(rateRect)) {
            game.mainActivity.rate();
            SoundAsset.playClick();

        } else if (checkTouch(moreRect)) {
            game.mainActivity.moreapps();
            SoundAsset.playClick();
        } else if (checkTouch(vibRect)) {
            SoundAsset.playClick();
            GameSettings.setVib();
        }
    }
    private void updateTween() {
        // The tween runs once per request: the particle is tweened to (1000,1600) over one second,
        // then the flag is cleared so the tween does not restart every frame.
        if (isTween) {
            game.particle.setX(game.particle.getX());
            game.particle.setY(game.particle.getY());
            Tween.to(game.particle, TweenParticle.POSITION_XY, 1).target(1000, 1600).ease(Quart.INOUT).start(game.manager);
            isTween = false;
        }
    }
    private boolean checkTouch(Rectangle rect) {
        return rect.contains(game.touchPoint.x, game.touchPoint.y);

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
            // all assets are loaded.
            if (game.assetManager.update()) {
                if (!isInit) {
                    // init some data
                    initGameAssets();
                }
                updateBgPos();
                game.batcher.begin();
                drawImage(bg, 0, 0, 1);
                // angle advances one degree per frame and wraps at 360; its sine bobs the
                // character by up to 3 units around y 10 and shifts the water by up to 1 unit.
                angle += 1;
                angle %= 360;
                angle3 += 1;
                angle3 %= 60;
                game.batcher.draw(ponyAnim.getKeyFrame(deltaTime), 35, MathUtils.sinDeg(angle) * 3 + 10, getWidth(pony[8])/2, getHeight(pony[8])/2, getWidth(pony[4]), getHeight(pony[8]), 1, scale, 0);
                drawImage(water, 0, -MathUtils.sinDeg(angle), 1);
                // The tap, vibrate and logo images rotate by angle1, while more, rate and music
                // rotate by -angle1, so the buttons rock in opposite directions while sharing the
                // pulsing scale.
                setRect(tap, 30, 5, startRect, scale,angle1);
                setRect(more, 68, 1, moreRect, scale,-angle1);
                setRect(rate, 2, 1, rateRect, scale,-angle1);
                setRect(vib, 2, 10, vibRect, scale,angle1);
                // The ban image is drawn over the vibrate button when vibration is off, and over
                // the music button when sound is off.
                if(!GameSettings.getVib()){
                	drawImage(ban, 2.5f, 10, 1);
                }
                setRect(music, 73, 10, musicRect, scale,-angle1);
                if(!GameSettings.getSoundStatus()){
                	drawImage(ban, 72, 9, 1);
                }
                // Subtracting half the logo's width centres it on x 40.
                setRect(logo,40-getWidth(logo)/2, 20, ac, scale,angle1);
                game.batcher.end();
                setBounds();
                setScale();
            }
        }
		/**
		 * Swings angle1 between -1 and 1 in steps of 0.02 and moves scale by 0.0005 per step.
		 * Starting from scale 1, it climbs for 50 frames to about 1.025 and angle 1, then falls
		 * for 100 frames to about 0.975 and angle -1, and repeats.
		 */
		private void setScale() {
			if(isScale){
				scale-=0.0005f;
				angle1-=0.02f;
				if(angle1<=-1){
					isScale=false;
				}
				}else{
					scale+=0.0005f;
					angle1+=0.02;
					if(angle1>=1){
						isScale=true;
					}
				}
		}
        /**
         * Rotation and scaling pivot around the region's centre, while rect keeps the unscaled,
         * unrotated bounds.
         */
        private void setRect(AtlasRegion tex, float x, float y, Rectangle rect, float scale, float angle) {
        game.batcher.draw(tex, x,y,getWidth(tex)/2, getHeight(tex)/2, getWidth(tex),getHeight(tex), scale,scale, angle);
        rect.set(x, y, getWidth(tex), getHeight(tex));
    		}

        @Override
        public void dispose() {

        }

    }
