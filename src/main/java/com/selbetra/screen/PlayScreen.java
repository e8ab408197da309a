/*
 * Runs one level: it loads a physics scene from a JSON file into a Box2D world, lets the player
 * drag out up to three bouncy lines, and then, on a Play tap, lets the player body fall under
 * gravity toward a target. The constructor queues the texture atlases and fixes the level file
 * path. Each render call waits for the asset manager, runs initGameAssets once, and then advances
 * a three-step state machine through updateScene and present; the LOADING step parses the scene
 * and reads its named bodies. Touch callbacks shape the drawn line and touchUp turns it into a
 * JellyLine, while the static collide1 and collide2 pair links physics contacts to
 * collisionDetection.
 */
package com.selbetra.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.selbetra.pony.Game;
import com.selbetra.pony.Gift;
import com.selbetra.pony.JellyLine;
import com.selbetra.pony.Screen;
import com.selbetra.pony.SoundAsset;
import com.selbetra.pony.TweenParticle;
import com.selbetra.prefs.GameSettings;
import com.gushikustudios.rube.PolySpatial;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.SimpleSpatial;
import com.gushikustudios.rube.loader.RubeSceneLoader;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the screen and its own input processor; it is registered for input only once
 * initGameAssets has fetched every region.
 */
public class PlayScreen extends Screen implements InputProcessor {
    /**
     * Static scratch vectors overwritten during scene conversion; no value in them is meant to
     * outlive a single use.
     */
    private static final Vector2 mTmp = new Vector2();
    private static final Vector2 mTmp3 = new Vector2();
    /**
     * Seconds between flips of mHideLoadingText in updateScene.
     */
    private static final float FLASH_RATE = 0.25f;
    /**
     * Upper bound on the frame time passed to updateScene and present, for example a 0.5 s hitch
     * is treated as 0.25 s.
     */
    private static final float MAX_DELTA_TIME = 0.25f;
    /**
     * Built in the constructor from Game.LevelNO, so level 3 reads "data/level3.json";
     * processSceneLoad reads it a frame or more later.
     */
    private static String RUBE_SCENE_FILE_LIST = "";
    /**
     * A contact body pair that collisionDetection reads and then sets back to null on every call.
     */
    public static Body collide1, collide2;
    static int counter = 0;
    static boolean isMain = false;
    TextureAtlas.AtlasRegion portal, inactive, active, compBg, star, lineTex, jar, hand,
            play, stop, pause, jarCap, playerTex, tri, bg, shell, menu, next, retry;
    /**
     * Nine frames taken from regions "1" to "9"; they drive lineAnim, and line[0] is also the
     * line-count icon.
     */
    TextureAtlas.AtlasRegion[] line = new TextureAtlas.AtlasRegion[9];
    /**
     * isTap marks that Play was pressed and the player is dynamic; isOnce guards the one-time win
     * or loss effects; isHand ends the level-1 hint; isVisible shows the drag preview.
     */
    boolean isTap, isOnce, isComplete, isLost, isPause, isInit = false, isHand, isHand1, isVisible;
    private int mVelocityIter = 8;
    private int mPositionIter = 3;
    /**
     * Cap rotation in degrees; after Play it drops 5 per frame from 0 and stops at -90, which
     * takes 18 frames.
     */
    private int jarAngle;
    private float mSecondsPerStep = 1.0f / 60;
    private float mAccumulator;
    /**
     * touchDown is where a drag started and touchUp is its latest point, both in world units;
     * touch1 is the point tested for press-and-hold removal.
     */
    Vector3 touch1 = new Vector3(), touchDown = new Vector3(), touchUp = new Vector3();
    ShapeRenderer sr = new ShapeRenderer();
    /**
     * The delta field is the press-and-hold timer; render's delta parameter hides it inside
     * render. widthOfLine is worked out in render and read back in touchUp.
     */
    float delta, alpha, widthOfLine;
    Vector3 touch = new Vector3();
    BodyDef bd = new BodyDef();
    /**
     * handPos, start and end are set only for level 1; jarPos and targetPos are copied from scene
     * bodies in processScene.
     */
    Vector2 handPos, start, end, posLine = new Vector2(), sizeLine = new Vector2(), jarPos, targetPos;
    /**
     * distance and angle (in degrees) describe the current drag from touchDown to touchUp.
     */
    float scoreUpdate, distance, angle;
    ArrayList<JellyLine> lines;
    ArrayList<Gift> gifts;
    Animation lineAnim;
    /**
     * The bodies named "plat"; their user data is set again on every updateScene call.
     */
    Array<Body> platBodies;
    Body platform;
    private Body player;
    int score;
    private Vector3 mCamPos;
    private Vector3 mCurrentPos;
    private Box2DDebugRenderer mDebugRender;
    private float mFlashLoadingText;
    private boolean mHideLoadingText;
    private OrthographicCamera mTextCam;
    private GAME_STATE mState, mPrevState, mNextState;
    private World mWorld;
    private RubeScene mScene;
    private PolygonSpriteBatch mPolyBatch;
    private com.badlogic.gdx.utils.Array<SimpleSpatial> mSpatials;
    private com.badlogic.gdx.utils.Array<PolySpatial> mPolySpatials;
    private Map<String, Texture> mTextureMap;
    private Map<Texture, TextureRegion> mTextureRegionMap;
    /**
     * Hit areas that are refreshed whenever their button is drawn and then tested by checkBounds
     * against game.touchPoint.
     */
    Rectangle playRect, pauseRect, nextRect, retryRect, menuRect, playerRect, targetRect,
            resumeRect;

    public PlayScreen(Game game) {
        super(game);
        // rubeCreate runs first so that the camera and the state machine are ready before any
        // render call.
        rubeCreate();
        loadAssets();
        lines = new ArrayList<>();
        gifts = new ArrayList<>();
        playRect = new Rectangle();
        pauseRect = new Rectangle();
        nextRect = new Rectangle();
        retryRect = new Rectangle();
        menuRect = new Rectangle();
        playerRect = new Rectangle();
        targetRect = new Rectangle();
        resumeRect = new Rectangle();
        // Must be assigned before the LOADING state runs; a new PlayScreen built after LevelNO++
        // therefore opens the next level file.
        RUBE_SCENE_FILE_LIST = "data/level" + Game.LevelNO + ".json";

        game.particle.setX(400);
        game.particle.setY(800);
        // Moves the shared particle from (400, 800) to the origin over 1.5 s with an elastic ease,
        // driven by game.manager.
        Tween.to(game.particle, TweenParticle.POSITION_XY, 1.5f).target(0, 0).ease(Elastic.OUT)
                .start(game.manager);
        // Setting the play state here is what lets touchDown, touchDragged and touchUp react.
        Game.State = Game.play;
    }

    private void rubeCreate() {
        // Centres the camera on its viewport, so world (0, 0) sits at the lower-left corner.
        game.camera.position.set(game.camera.viewportWidth / 2, game.camera.viewportHeight / 2,
                0f);
        mCamPos = new Vector3();
        mCurrentPos = new Vector3();

        mDebugRender = new Box2DDebugRenderer();
        mPolyBatch = new PolygonSpriteBatch();
        mTextureMap = new HashMap<>();
        mTextureRegionMap = new HashMap<>();

        // Both the current and the next state begin at STARTING, so the first updateScene call
        // asks for LOADING.
        mState = mNextState = GAME_STATE.STARTING;
    }

    public void initGameAssets() {
        // Both atlases must already be loaded; render calls this only after assetManager.update()
        // reports that loading is finished.
        TextureAtlas gameplay = game.assetManager.get("data/pack", TextureAtlas.class);
        lineTex = getImage(gameplay, "1");
        star = getImage(gameplay, "star");
        jar = getImage(gameplay, "jar");
        jarCap = getImage(gameplay, "jarCap");
        play = getImage(gameplay, "play");
        pause = getImage(gameplay, "pause");
        stop = getImage(gameplay, "stop");
        shell = getImage(gameplay, "shell");
        compBg = getImage(gameplay, "clrBg");
        inactive = getImage(gameplay, "inactive");
        active = getImage(gameplay, "active");
        menu = getImage(gameplay, "menu");
        portal = getImage(gameplay, "portal");
        next = getImage(gameplay, "nst");
        retry = getImage(gameplay, "retry");
        for (int i = 0; i < line.length; i++) {
            line[i] = getImage(gameplay, 1 + i + "");
        }
        // Nine frames at 0.01 s give a 0.09 s loop, so a 0.2 s bounce plays just over two cycles.
        lineAnim = new Animation(0.01f, line);
        lineAnim.setPlayMode(Animation.PlayMode.LOOP);
        gameplay = game.assetManager.get("data/packBg", TextureAtlas.class);
        // The background region depends on the world, for example WorldNO 2 uses "bg2".
        bg = getImage(gameplay, "bg" + Game.WorldNO);
        tri = getImage(gameplay, "tri");
        hand = getImage(gameplay, "hand");
        isInit = true;
        // Input is turned on last, so touches arrive only after isInit is true and every region is
        // set.
        Gdx.input.setInputProcessor(this);
    }

    private TextureAtlas.AtlasRegion getImage(TextureAtlas atlas, String name) {
        return atlas.findRegion(name);
    }

    /**
     * Finds the JellyLine the player touched by matching the player's user data against one body
     * of the pair and the line's platform body against the other, then starts that line's bounce.
     */
    void collisionDetection() {
        // Both bodies need user data, which is why updateScene keeps labelling the "plat" bodies.
        if (collide1 != null && collide2 != null)
            if (collide1.getUserData() != null && collide2.getUserData() != null)
                for (int i = 0; i < lines.size(); i++) {
                    JellyLine platform = lines.get(i);
                    if ((player.getUserData().equals(collide1.getUserData())
                            && platform.platform.equals(collide2))
                            || (player.getUserData().equals(collide2.getUserData())
                            && platform.platform.equals(collide1))) {
                        SoundAsset.playJump();
                        platform.isAnim = true;
                        // Only the first matching line bounces for a given contact.
                        break;
                    }
                }
        // The pair is always cleared, so a contact reported once triggers at most one bounce.
        collide1 = collide2 = null;
    }

    public void loadAssets() {
        // Only queues loading; the atlases become available over later assetManager.update() calls
        // in render.
        if (!game.assetManager.isLoaded("data/pack")) {
            game.assetManager.load("data/pack", TextureAtlas.class);
        }
        if (!game.assetManager.isLoaded("data/packBg")) {
            game.assetManager.load("data/packBg", TextureAtlas.class);
        }
    }

    // Converts the region's pixel height to world units.
    public float getHeight(TextureAtlas.AtlasRegion texture) {
        // The factor is one tenth, so a region 120 pixels tall is 12 units tall.
        return (float) texture.getRegionHeight() * 48 / 480;
    }

    // Converts the region's pixel width to world units.
    public float getWidth(TextureAtlas.AtlasRegion texture) {
        return (float) texture.getRegionWidth() * 80 / 800;
    }

    private void drawImage(TextureAtlas.AtlasRegion tex, float x, float y, float scale) {
        // Scales only the width by scale, keeping the height at 1, and rotates by 0, so scale 0.5
        // draws a region at half its width and full height.
        game.batcher.draw(tex, x, y, 0, getHeight(tex) / 2, getWidth(tex), getHeight(tex), scale,
                1, 0);
    }

    /**
     * Called only on a just-touched frame in the RUNNING state, after game.touchPoint has been
     * unprojected into world units.
     */
    private void checkBounds() {
        if (checkRect(pauseRect)) {
            // Pausing happens only once until Resume clears isPause, so repeated taps don't show
            // the banner again.
            if (!isPause) {
                game.mainActivity.showBanner();
                SoundAsset.playClick();
                isPause = true;
            }
        }
        // Menu and Retry respond only while a pause, win or loss panel is showing.
        if (isPause || isComplete || isLost) {
            if (checkRect(menuRect)) {
                game.mainActivity.hideBanner();
                SoundAsset.playClick();
                if (isPause) {
                    game.mainActivity.showFullPageAd();
                }
                // The full-page ad appears only when leaving from the pause panel; the win and
                // loss paths show their ads in render.
                game.setScreen(new MainScreen(game));
            } else if (checkRect(retryRect)) {
                game.mainActivity.hideBanner();
                SoundAsset.playClick();
                game.setScreen(new PlayScreen(game));
            }
        }
        if (checkRect(resumeRect)) {
            SoundAsset.playClick();
            game.mainActivity.hideBanner();
            isPause = false;
        }
        if (isComplete) {
            if (checkRect(nextRect)) {
                SoundAsset.playClick();
                // Levels 6, 12, 18 and 24 end a world and lead to the world list; any other level
                // moves to the next one, for example level 5 becomes 6 and loads
                // "data/level6.json".
                if (Game.LevelNO == 6 || Game.LevelNO == 12 || Game.LevelNO == 18
                        || Game.LevelNO == 24) {
                    game.mainActivity.showBanner();
                    game.setScreen(new WorldScreen(game));
                } else {
                    Game.LevelNO++;
                    game.setScreen(new PlayScreen(game));
                }
            }
        }
    }

    private boolean checkRect(Rectangle rect) {
        // game.touchPoint holds the last just-touched position in world units, set in
        // updatePhysics.
        return rect.contains(game.touchPoint.x, game.touchPoint.y);
    }

    @Override
    public void update(float deltaTime) {
        // playerRect and targetRect are set while drawing in render, so this test uses the values
        // from the previous frame.
        if (playerRect.overlaps(targetRect)) {
            isComplete = true;
        }
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            // A gift is collected when its bounds overlap the player's 5 by 5 box, adding one to
            // the score, which later becomes the star count.
            if (gift.bounds.overlaps(playerRect)) {
                SoundAsset.playCoin();
                gifts.remove(i);
                score++;
            }
        }
        if (Gdx.input.isTouched()) {
            // Press-and-hold removal works only before Play; once the player is falling, lines can
            // no longer be removed.
            if (!isTap) {
                touch1.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                game.camera.unproject(touch1);
                for (int i = 0; i < lines.size(); i++) {
                    JellyLine jellyLine = lines.get(i);
                    // Holding a line for over a second removes it.
                    if (jellyLine.pol.contains(touch1.x, touch1.y)) {
                        // delta is shared across all lines and reset in touchDown and after each
                        // removal. It adds up over the frames one press covers.
                        delta += Gdx.graphics.getDeltaTime();
                        if (delta > 1) {
                            lines.remove(i);
                            // The Box2D body is destroyed together with the list entry, and i--
                            // makes sure the line that shifts into slot i is still checked.
                            mWorld.destroyBody(jellyLine.platform);
                            delta = 0;
                            i--;
                        }
                    }
                }
            }
        }
        // player stays null until the scene is processed, so contact checks wait for loading to
        // finish.
        if (player != null) {
            collisionDetection();
        }
    }

    private void setRect(TextureAtlas.AtlasRegion tex, float x, float y, Rectangle rect) {
        // Draws the button and records its hit area at the same spot, so each panel's rectangles
        // match whatever was drawn last.
        drawImage(tex, x, y, 1);
        rect.set(x, y, getWidth(tex), getHeight(tex));
    }

    @Override
    public void render(float delta) {
        game.camera.update();
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batcher.setProjectionMatrix(game.camera.combined);
        // While loading is still in progress only an empty batch is run, so the screen shows just
        // the cleared colour.
        if (!game.assetManager.update()) {
            game.batcher.begin();
            game.batcher.end();
        }
        if (game.assetManager.update()) {
            // initGameAssets runs on the first frame after loading finishes, guarded by isInit.
            if (!isInit) {
                initGameAssets();
            }
            if (delta > MAX_DELTA_TIME) {
                delta = MAX_DELTA_TIME;
            }
            game.batcher.begin();
            // The background is drawn in its own batch before the world sprites, so everything
            // else appears on top of it.
            drawImage(bg, 0, 0, 1);
            game.batcher.end();
            updateScene(delta);
            // A tap on Next, Menu, Retry or Stop in this frame has already replaced and disposed
            // this screen (and Next has raised LevelNO), so nothing more is stored or drawn.
            if (game.getScreen() != this) {
                return;
            }

            present(delta);
            // The state chosen during updateScene is applied only after present, so a new state is
            // drawn from the next frame; loading therefore takes two frames before the world
            // appears.
            mPrevState = mState;
            mState = mNextState;

            game.batcher.begin();
            if (isVisible) {
                // The preview gets thinner as it grows, keeping width times height near the
                // texture's area; for a 10 by 2 region, a distance of 20 gives 1, while a distance
                // of 5 keeps 2.
                if (distance > getWidth(lineTex)) {
                    widthOfLine = getWidth(lineTex) * getHeight(lineTex) / distance;
                } else {
                    widthOfLine = getHeight(lineTex);
                }
                // Drawn from touchDown with its origin at the left middle, so it turns about the
                // start of the drag.
                game.batcher.draw(lineTex, touchDown.x, touchDown.y, 0, widthOfLine / 2, distance,
                        widthOfLine, 1, 1, angle);
            }
            for (JellyLine jellyLine : lines) {
                if (jellyLine.isAnim) {
                    jellyLine.delta += Gdx.graphics.getDeltaTime();
                    // A bounce lasts about 0.2 s; resetting delta to 0 returns the line to its
                    // first frame.
                    if (jellyLine.delta > 0.2f) {
                        jellyLine.delta = 0;
                        jellyLine.isAnim = false;
                    }
                }
                game.batcher.draw(lineAnim.getKeyFrame(jellyLine.delta), jellyLine.pos.x,
                        jellyLine.pos.y, 0, jellyLine.size.y / 2, jellyLine.size.x, jellyLine.size.y,
                        1, 1, jellyLine.angle);
            }
            for (Gift gift : gifts) {
                drawImage(star, gift.bounds.x, gift.bounds.y, 1);
            }
            if (jarPos != null) {
                // The jar is centred on the player's starting position and raised by one unit.
                drawImage(jar, jarPos.x - getWidth(jar) / 2, jarPos.y - getHeight(jar) / 2 + 1, 1);
                // The cap turns about its own top-left corner as jarAngle falls after Play.
                game.batcher.draw(jarCap, jarPos.x - getWidth(jarCap) / 2,
                        jarPos.y - getHeight(jar) / 2 + 0.5f, 0, getHeight(jarCap),
                        getWidth(jarCap), getHeight(jarCap), 1, 1, jarAngle);
                if (jarAngle > -90) {
                    if (isTap) {
                        jarAngle -= 5;
                    }
                }
            }
            // Play and Stop share one spot, and playRect keeps the same size for both, taken from
            // the pause region scaled by 1.5.
            if (!isTap)
                drawImage(play, 72, 1, 1);
            else
                drawImage(stop, 72, 1, 1);
            playRect.set(72, 1, getWidth(pause) * 1.5f, getHeight(pause) * 1.5f);
            if (player != null) {
                // The player box is 5 by 5 around the body position; the target box is a 1 by 1
                // square at the centre of the shell image.
                playerRect.set(player.getPosition().x - 2.5f, player.getPosition().y - 2.5f, 5, 5);
                targetRect.set(targetPos.x + getWidth(shell) / 2, targetPos.y + getHeight(shell) / 2,
                        1, 1);
                drawImage(shell, targetPos.x, targetPos.y, 1);
            }
            drawImage(pause, 72, 40, 1);
            pauseRect.set(72, 40, getWidth(pause) * 1.5f, getHeight(pause) * 1.5f);
            if (isPause) {
                pauseScreen();
            }
            if (isComplete) {
                if (!isOnce) {
                    isOnce = true;
                    // counter is static, so it persists across PlayScreen instances. Completions 1
                    // to 3 show a banner and the 4th shows a full-page ad, then it starts over.
                    if (counter >= 3) {
                        game.mainActivity.showFullPageAd();
                        counter = 0;
                    } else {
                        game.mainActivity.showBanner();
                        counter++;
                    }
                    SoundAsset.playComplete();
                }
                // Clearing isPause keeps the pause panel from being drawn over the win panel in
                // later frames.
                isPause = false;
                // Runs on every frame while the win panel is shown, so the saved progress is
                // written again each time.
                completeScreen(score);
            }
            if (isLost) {
                // isOnce is shared with the win branch, so only the first outcome of a run plays
                // its sound and ad.
                if (!isOnce) {
                    isOnce = true;
                    if (GameSettings.getVib())
                        game.mainActivity.vibrate();
                    game.mainActivity.showFullPageAd();
                    SoundAsset.playOver();
                }
                overScreen();
                // The pause panel is closed each frame so that only the loss panel is shown.
                isPause = false;
            }
            if (player != null) {
                // Marker at the top edge while the player is above the screen.
                if (player.getPosition().y > game.ViewportHeight) {

                    // A small marker rotated 90 degrees, scaled to 0.3 about its centre and fixed
                    // at y 41.5, follows the player's x position.
                    game.batcher.draw(tri, player.getPosition().x - getWidth(tri) / 2, 41.5f,
                            getWidth(tri) / 2, getHeight(tri) / 2, getWidth(tri), getHeight(tri),
                            0.3f, 0.3f, 90);
                }
            }
            // The hint runs only on level 1, where processScene sets start.
            if (start != null && !isHand) {
                // Each frame the hand moves a fraction of the remaining gap equal to the frame
                // time, about 1/60 at 60 frames per second, so it slows as it nears end.
                handPos.lerp(end, Gdx.graphics.getDeltaTime());
                drawImage(hand, handPos.x - 1, handPos.y - getHeight(hand), 1);
                // The hint stops for good once x reaches 26.4, so end has to lie beyond that x for
                // it to finish.
                if (handPos.x >= 26.4f) {
                    isHand = true;
                    handPos.set(start);
                }
            }
            // Drawn at half width by drawImage's x-only scale.
            drawImage(line[0], 2, 45, 0.5f);
            game.batcher.setProjectionMatrix(game.fontCam.combined);
            game.noFont.setScale(0.5f);
            game.noFont.setColor(Color.YELLOW);
            // Shows how many lines can still be drawn; for example, two lines placed shows "X 1".
            game.noFont.draw(game.batcher, "X " + (3 - lines.size()), 90, 468);
            game.noFont.setColor(Color.WHITE);
            game.noFont.setScale(1f);
            // The world projection is restored before end so that the next batch begins with world
            // coordinates.
            game.batcher.setProjectionMatrix(game.camera.combined);
            game.batcher.end();
        }
    }

    private void pauseScreen() {
        // Buttons use world units, while the caption below uses the font camera's pixel
        // coordinates.
        drawImage(compBg, 13.5f, 8.5f, 1);
        setRect(menu, 45, 12, menuRect);
        setRect(retry, 28, 12, retryRect);
        setRect(play, 36, 20, resumeRect);
        game.batcher.setProjectionMatrix(game.fontCam.combined);
        game.txtFont.setScale(1f);
        game.txtFont.draw(game.batcher, "Game Paused", 230, 350);
        game.batcher.setProjectionMatrix(game.camera.combined);
    }

    private void overScreen() {
        drawImage(compBg, 13.5f, 8.5f, 1);
        setRect(menu, 45, 12, menuRect);
        setRect(retry, 28, 12, retryRect);
        game.batcher.setProjectionMatrix(game.fontCam.combined);
        game.txtFont.setScale(1.25f);
        game.txtFont.draw(game.batcher, "Level Failed", 230, 300);
        game.txtFont.setScale(1f);
        game.batcher.setProjectionMatrix(game.camera.combined);
    }

    private void completeScreen(int count) {
        // Stars are stored under a zero-based index, so level 1 uses slot 0, and the next level is
        // unlocked.
        GameSettings.setStar(Game.LevelNO - 1, count);
        GameSettings.setLevel(Game.LevelNO + 1);
        // Finishing level 6, 12 or 18 unlocks worlds 2, 3 and 4 in turn.
        if (Game.LevelNO == 6) {
            GameSettings.setWorld(2);
        }
        if (Game.LevelNO == 12) {
            GameSettings.setWorld(3);
        }
        if (Game.LevelNO == 18) {
            GameSettings.setWorld(4);
        }
        drawImage(compBg, 13.5f, 8.5f, 1);
        setRect(menu, 48, 12, menuRect);
        setRect(retry, 22, 12, retryRect);
        setRect(next, 35, 12, nextRect);
        // Three empty stars are drawn first and then count of them are covered, so two gifts fill
        // the stars at x 22 and 34 and leave 46 empty.
        for (int i = 0; i < 3; i++) {
            drawImage(inactive, i * 12 + 22, 20, 1);
        }
        for (int i = 0; i < count; i++) {
            drawImage(active, i * 12 + 22, 20, 1);
        }
        game.batcher.setProjectionMatrix(game.fontCam.combined);
        game.txtFont.setScale(1f);
        game.txtFont.draw(game.batcher, "Level Complete", 200, 325);
        game.txtFont.setScale(1f);
        game.batcher.setProjectionMatrix(game.camera.combined);
    }

    private void drawScore(int score, float x, float y, TextureAtlas.AtlasRegion[] num) {
        String text = String.valueOf(score);
        for (int i = 0; i < text.length(); i++) {
            // Each character becomes a digit index. num needs ten regions, and score must be
            // non-negative, because '-' would give a negative index.
            int pos = text.charAt(i) - '0';
            drawImage(num[pos], getWidth(num[pos]) * i + x, y, 1);
        }
    }

    @Override
    public void dispose() {
        // Input is detached first so that no callback reaches a disposed screen.
        Gdx.input.setInputProcessor(null);
        sr.dispose();
        mDebugRender.dispose();
        mPolyBatch.dispose();
        // Only the textures this screen created from scene files are released here; the atlas
        // regions stay with the asset manager.
        for (Texture texture : mTextureMap.values()) {
            texture.dispose();
        }
        // mWorld is null if the screen is disposed before its scene has loaded.
        if (mWorld != null) {
            mWorld.dispose();
        }
    }

    private void updateScene(float delta) {
        mFlashLoadingText += delta;
        // The loading text flips between shown and hidden every 0.25 s of clamped frame time.
        if (mFlashLoadingText > FLASH_RATE) {
            mFlashLoadingText = 0;
            mHideLoadingText = !mHideLoadingText;
        }

        // processScene looks up the "plat" bodies once; their user data is reassigned every frame.
        if (platBodies != null) {
            if (platBodies.size > 0)
                for (int i = 0; i < platBodies.size; i++) {
                    platBodies.get(i).setUserData("platform");
                }
        }
        // STARTING and LOADING each last one call, and the physics step runs only in RUNNING.
        switch (mState) {
            case STARTING:
                initiateSceneLoad();
                break;

            case LOADING:
                processSceneLoad();
                break;

            case RUNNING:
                updatePhysics(delta);
                break;
        }

        game.camera.update();
        // Keeps touch set to the current pointer position in world units.
        touch.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        game.camera.unproject(touch);
    }

    private void present(float delta) {
        switch (mState) {
            case STARTING:
            case LOADING:
                // During loading, only an empty batch runs, on the half-periods when the text is
                // shown.
                if (!mHideLoadingText) {
                    game.batcher.begin();
                    game.batcher.end();
                }
                break;

            case RUNNING:
                renderWorld(delta);
                break;
        }
    }

    private void initiateSceneLoad() {
        // The state only moves forward here; the scene is read on the next frame.
        mNextState = GAME_STATE.LOADING;
    }

    private void processSceneLoad() {
        RubeSceneLoader loader = new RubeSceneLoader();
        // Reads and builds the whole scene within one frame, using the path set in the
        // constructor.
        mScene = loader.addScene(Gdx.files.internal(RUBE_SCENE_FILE_LIST));
        processScene();
        mNextState = GAME_STATE.RUNNING;
    }

    private void processScene() {
        // Sprites and textured polygons are built while the scene still holds its images and
        // bodies.
        createSpatialsFromRubeImages(mScene);
        createPolySpatialsFromRubeFixtures(mScene);

        mWorld = mScene.getWorld();

        mVelocityIter = mScene.velocityIterations;
        mPositionIter = mScene.positionIterations;

        if (mScene.stepsPerSecond != 0) {
            // For example, 60 steps per second gives 1/60 s.
            mSecondsPerStep = 1 / (float) mScene.stepsPerSecond;
        }

        mWorld.setContactListener(new Collision());

        mScene.printStats();
        // The scene must contain bodies named "player" and "target", plus "start" and "end" on
        // level 1; the first body found for each name is used.
        player = mScene.getNamed(Body.class, "player").get(0);
        if (Game.LevelNO == 1) {
            start = new Vector2(mScene.getNamed(Body.class, "start").get(0).getPosition());
            handPos = new Vector2(start);
            end = new Vector2(mScene.getNamed(Body.class, "end").get(0).getPosition());
        }
        player.setUserData("player");
        // Zero restitution on the player's first fixture stops it from bouncing off surfaces.
        player.getFixtureList().get(0).setRestitution(0);
        // The jar stays at the player's starting position even after the player moves.
        jarPos = new Vector2(player.getPosition());
        targetPos = new Vector2(mScene.getNamed(Body.class, "target").get(0).getPosition());
        for (int i = 0; i < mScene.getNamed(Body.class, "coin").size; i++) {
            // Each "coin" body becomes a Gift at its position; only its bounds are used from then
            // on.
            gifts.add(new Gift(mScene.getNamed(Body.class, "coin").get(i).getPosition()));
        }
        platBodies = mScene.getNamed(Body.class, "plat");
        // Cleared last, after every named lookup has read from the scene.
        mScene.clear();
    }

    private void updatePhysics(float delta) {
        // The level is lost once the player falls below y 0.
        if (player.getPosition().y < 0f) {
            isLost = true;
        }
        mAccumulator += delta;

        if (Gdx.input.justTouched()) {
            game.camera.update();
            // Turns the tap into world units in game.touchPoint, which checkBounds and checkRect
            // then test.
            game.camera.unproject(game.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            checkBounds();
            if (checkRect(playRect)) {
                if (!isPause && !isLost && !isComplete) {
                    if (!isTap) {
                        // The first Play tap makes the player dynamic so it starts to fall; a
                        // second tap, on Stop, restarts the level.
                        player.setType(BodyDef.BodyType.DynamicBody);
                        isTap = true;
                    } else {
                        game.setScreen(new PlayScreen(game));
                    }
                }
            }
        }
        // A tap on Stop, or on a panel's button, may have replaced and disposed this screen and
        // its world above.
        if (game.getScreen() != this) {
            return;
        }
        // Gravity is set to (0, -25) again on every frame.
        mWorld.setGravity(new Vector2(0, -25));
        // Pausing, winning or losing skips the step, which freezes every body where it is.
        if (!isPause && !isLost && !isComplete) {
            mWorld.step(Gdx.graphics.getDeltaTime(), 4, 4);
        }
    }

    private void renderWorld(float delta) {
        // Image sprites are drawn first, then the textured polygons in their own batch, both using
        // the world camera.
        if (mSpatials != null && mSpatials.size > 0) {
            game.batcher.setProjectionMatrix(game.camera.combined);

            game.batcher.begin();
            for (int i = 0; i < mSpatials.size; i++) {
                mSpatials.get(i).render(game.batcher, 0);
            }
            game.batcher.end();
        }

        if (mPolySpatials != null && mPolySpatials.size > 0) {
            mPolyBatch.setProjectionMatrix(game.camera.combined);
            mPolyBatch.begin();
            for (int i = 0; i < mPolySpatials.size; i++) {
                mPolySpatials.get(i).render(mPolyBatch, 0);
            }
            mPolyBatch.end();
        }
    }

    private void createSpatialsFromRubeImages(RubeScene scene) {
        com.badlogic.gdx.utils.Array<RubeImage> images = scene.getImages();

        // Each image's file is loaded from "data/" and cached by path, so many images share one
        // texture per file.
        if (images != null && images.size > 0) {
            mSpatials = new com.badlogic.gdx.utils.Array<SimpleSpatial>();

            for (int i = 0; i < images.size; i++) {
                RubeImage image = images.get(i);
                mTmp.set(image.width, image.height);

                String textureFileName = "data/" + image.file;

                Texture texture = mTextureMap.get(textureFileName);
                if (texture == null) {
                    texture = new Texture(textureFileName);
                    mTextureMap.put(textureFileName, texture);
                }

                SimpleSpatial spatial = new SimpleSpatial(texture, image.flip, image.body,
                        image.color, mTmp, image.center, image.angleInRads * MathUtils.radDeg);

                mSpatials.add(spatial);
            }
        }
    }

    private void createPolySpatialsFromRubeFixtures(RubeScene scene) {
        com.badlogic.gdx.utils.Array<Body> bodies = scene.getBodies();
        // Polygon and circle outlines are split into triangles so they can be drawn as textured
        // regions.
        EarClippingTriangulator ect = new EarClippingTriangulator();

        if (bodies != null && bodies.size > 0) {
            mPolySpatials = new com.badlogic.gdx.utils.Array<PolySpatial>();
            Vector2 bodyPos = new Vector2();

            for (int i = 0; i < bodies.size; i++) {
                Body body = bodies.get(i);
                bodyPos.set(body.getPosition());
                float bodyAngle = body.getAngle() * MathUtils.radDeg;

                com.badlogic.gdx.utils.Array<Fixture> fixtures = body.getFixtureList();
                if (fixtures != null && fixtures.size > 0) {
                    for (int j = 0; j < fixtures.size; j++) {
                        Fixture fixt = fixtures.get(j);

                        // Only fixtures with a "TextureMask" custom property are drawn; all others
                        // are left untextured.
                        String textureFileName = (String) scene.getCustom(fixt, "TextureMask",
                                null);
                        if (textureFileName != null) {
                            textureFileName = "data/" + textureFileName;

                            Texture texture = mTextureMap.get(textureFileName);
                            TextureRegion textureRegion;
                            if (texture == null) {
                                texture = new Texture(textureFileName);
                                // Repeat wrapping lets the texture tile across polygons larger
                                // than the image.
                                texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
                                mTextureMap.put(textureFileName, texture);

                                textureRegion = new TextureRegion(texture);
                                mTextureRegionMap.put(texture, textureRegion);
                            } else {
                                textureRegion = mTextureRegionMap.get(texture);
                            }

                            if (fixt.getType() == Shape.Type.Polygon) {
                                PolygonShape shape = (PolygonShape) fixt.getShape();

                                int vertCount = shape.getVertexCount();
                                PolygonRegion polyRegion;
                                float[] verts = new float[vertCount * 2];

                                // On static bodies the vertices are turned into world space once,
                                // by rotating with the body angle and adding its position; other
                                // bodies keep local vertices and pass the body to PolySpatial.
                                if (body.getType() == BodyDef.BodyType.StaticBody) {
                                    for (int k = 0; k < vertCount; k++) {
                                        shape.getVertex(k, mTmp);
                                        mTmp.rotate(bodyAngle);
                                        mTmp.add(bodyPos);

                                        // Converts world units to pixels at 32 per unit; a local
                                        // vertex (1, 0.5) on a static body at (10, 2) with angle 0
                                        // becomes (352, 80).
                                        verts[k * 2] = mTmp.x * 32f;
                                        verts[k * 2 + 1] = mTmp.y * 32f;
                                    }

                                    short[] triangles = ect.computeTriangles(verts).toArray();
                                    polyRegion = new PolygonRegion(textureRegion, verts,
                                            triangles);

                                    PolySpatial spatial = new PolySpatial(polyRegion, Color.WHITE);
                                    mPolySpatials.add(spatial);

                                } else {
                                    for (int k = 0; k < vertCount; k++) {
                                        shape.getVertex(k, mTmp);

                                        verts[k * 2] = mTmp.x * 32f;
                                        verts[k * 2 + 1] = mTmp.y * 32f;
                                    }

                                    short[] triangles = ect.computeTriangles(verts).toArray();
                                    polyRegion = new PolygonRegion(textureRegion, verts,
                                            triangles);

                                    PolySpatial spatial = new PolySpatial(polyRegion, body,
                                            Color.WHITE);
                                    mPolySpatials.add(spatial);
                                }
                            } else if (fixt.getType() == Shape.Type.Circle) {
                                CircleShape shape = (CircleShape) fixt.getShape();

                                PolygonRegion polyRegion;
                                float radius = shape.getRadius();

                                // The number of vertices grows with the radius and is truncated,
                                // so radius 0.5 gives 6 points, 60 degrees apart, and radius 2
                                // gives 24.
                                int vertCount = (int) (12 * radius);
                                float[] verts = new float[vertCount * 2];

                                if (body.getType() == BodyDef.BodyType.StaticBody) {
                                    mTmp3.set(shape.getPosition());

                                    for (int k = 0; k < vertCount; k++) {
                                        mTmp.set(radius, 0);
                                        mTmp.rotate((float) 360 * k / vertCount);
                                        // The circle's own centre offset is added before the body
                                        // transform so that off-centre circles land in the right
                                        // place.
                                        mTmp.add(mTmp3);

                                        mTmp.rotate(bodyAngle);
                                        mTmp.add(bodyPos);

                                        verts[k * 2] = mTmp.x * 32f;
                                        verts[k * 2 + 1] = mTmp.y * 32f;
                                    }

                                    short[] triangles = ect.computeTriangles(verts).toArray();
                                    polyRegion = new PolygonRegion(textureRegion, verts,
                                            triangles);

                                    PolySpatial spatial = new PolySpatial(polyRegion, Color.WHITE);
                                    mPolySpatials.add(spatial);
                                } else {
                                    mTmp3.set(shape.getPosition());

                                    for (int k = 0; k < vertCount; k++) {
                                        mTmp.set(radius, 0);
                                        mTmp.rotate((float) 360 * k / vertCount);
                                        mTmp.add(mTmp3);

                                        verts[k * 2] = mTmp.x * 32f;
                                        verts[k * 2 + 1] = mTmp.y * 32f;
                                    }

                                    short[] triangles = ect.computeTriangles(verts).toArray();
                                    polyRegion = new PolygonRegion(textureRegion, verts,
                                            triangles);

                                    PolySpatial spatial = new PolySpatial(polyRegion, body,
                                            Color.WHITE);
                                    mPolySpatials.add(spatial);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Key, mouse-move and scroll events are not used; returning false leaves them unhandled.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    private void createBox(Vector2 pos, Vector2 size, final float angle) {
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Touch input is handled only while Game.State is Game.play, which the constructor sets.
        if (Game.State == Game.play) {
            // A new drag starts with length and angle at zero and the hold timer reset, which also
            // starts press-and-hold removal over.
            touchDown.set(x, y, 0);
            delta = 0;
            game.camera.unproject(touchDown);

            angle = 0;
            distance = 0;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (Game.State == Game.play) {
            // Length grows only while it is under 18; after that only the angle follows the
            // finger, which caps lines at about 18 units.
            if (distance < 18) {
                touchUp.set(x, y, 0);
                game.camera.unproject(touchUp);
                // atan2 gives radians; draw() and cosDeg expect degrees.
                angle = MathUtils.atan2((touchUp.y - touchDown.y), (touchUp.x - touchDown.x))
                        * MathUtils.radiansToDegrees;
                // For example, a drag from (10, 10) to (13, 14) gives a distance of 5 at about
                // 53.13 degrees.
                distance = (float) (Math
                        .sqrt((Math.pow((touchUp.x - touchDown.x), 2) + Math
                                .pow((touchUp.y - touchDown.y), 2))));
                // The preview appears only before Play, while fewer than three lines exist, and
                // once the drag is longer than one unit.
                if ((distance > 1) && !isTap && lines.size() < 3) {
                    isVisible = true;
                }
            } else {
                touchUp.set(x, y, 0);
                game.camera.unproject(touchUp);
                angle = MathUtils.atan2((touchUp.y - touchDown.y), (touchUp.x - touchDown.x))
                        * MathUtils.radiansToDegrees;
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (Game.State == Game.play) {
            if (isInit) {
                // The preview is hidden on every release, even when no line is created.
                isVisible = false;
                touchUp.set(x, y, 0);
                game.camera.unproject(touchUp);
                // lastPointX and lastPointY are twice the midpoint, so halving them below gives
                // the line's centre. For example, touchDown (10, 20), distance 8, angle 0 and
                // widthOfLine 1.2 give (28, 41.2), so posLine is (14, 20.6).
                float lastPointX = (distance * MathUtils.cosDeg(angle)) + touchDown.x * 2;
                float lastPointY = (distance * MathUtils.sinDeg(angle)) + touchDown.y * 2
                        + widthOfLine;
                posLine.set(lastPointX / 2, lastPointY / 2);
                // Half-extents, so distance 8 and widthOfLine 1.2 give (4, 0.6).
                sizeLine.set(distance / 2, widthOfLine / 2);
                // A line is created only under the preview's own conditions and only when the drag
                // started above y 0.
                if ((distance > 1) && !isTap && lines.size() < 3 && isInit
                        && (touchDown.y > 0)) {
                    createBox(posLine, sizeLine, angle * MathUtils.degreesToRadians);
                    lines.add(new JellyLine(new Vector2(touchDown.x, touchDown.y), sizeLine, angle, posLine, mWorld));
                }
            }
        }

        return false;
    }

    /**
     * The three load phases; each one's next state takes effect only after present has drawn the
     * current frame.
     */
    private enum GAME_STATE {
        STARTING, LOADING, RUNNING
    }
}
