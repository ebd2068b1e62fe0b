/*
 * Runs a grid-claiming arcade game on libGDX: create sizes a grid of 16-pixel cells to the window,
 * loads sprites, fonts and scene2d widgets, and shows the main menu, after which render drives
 * every frame. While the controller reports running, keyboard and drag input move the player,
 * extendTrail lays a trail of claimed cells across empty space, and fillEnclosedArea turns regions
 * cut off without a ghost into wall when the player reaches wall again. Ghosts move one pixel per
 * frame but decide, bounce and hit only on cell-aligned frames, and touching the player or a cut
 * trail that spreads to the player costs a life through loseLife. The grid, enemy list, trail list
 * and progress counters are shared state that startLevel and restartLevel reset. Each menu screen
 * first calls hideAllLabels and then adds its own actors to the stage.
 */
package game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;
import java.util.Random;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.badlogic.gdx.utils.Timer;

public class GameScreen extends ApplicationAdapter {

    TextureAtlas redAtlas;
    Label helpText;
    TextureAtlas greenAtlas;
    Label.LabelStyle helperStyle;
    TextureAtlas pauseAtlas;
    Table helpTable;
    TextureAtlas soundOnAtlas;
    ScrollPane helpScrollPane;
    TextureAtlas soundOffAtlas;
    Table backTable;
    TextureAtlas quitAtlas;
    TextureAtlas lockedAtlas;
    TextureAtlas unlockedAtlas;
    Skin redSkin;
    Skin greenSkin;
    Skin pauseSkin;
    Skin soundOnSkin;
    Skin soundOffSkin;
    Skin quitSkin;
    Skin lockedSkin;
    Skin unlockedSkin;
    TextButton.TextButtonStyle redButtonStyle;
    TextButton.TextButtonStyle redSelectedStyle;
    TextButton.TextButtonStyle greenButtonStyle;
    TextButton.TextButtonStyle greenKeyStyle;
    TextButton.TextButtonStyle pauseStyle;
    TextButton.TextButtonStyle soundOnStyle;
    TextButton.TextButtonStyle soundOffStyle;
    TextButton.TextButtonStyle quitStyle;
    TextButton.TextButtonStyle lockedStyle;
    TextButton.TextButtonStyle unlockedStyle;
    TextButton.TextButtonStyle textStyle;
    TextButton.TextButtonStyle titleStyle;
    TextButton.TextButtonStyle subtitleStyle;
    TextButton.TextButtonStyle bodyStyle;
    TextButton.TextButtonStyle bgStyle;
    TextButton quitButton;
    TextButton pauseButton;

    OrthographicCamera camera;
    FitViewport screenViewport;
    Stage stage;
    Random random;
    Skin defaultSkin;
    Pixmap bgPixmap;
    GlyphLayout glyphLayout;

    SpriteBatch batch;
    BitmapFont fontDark;
    BitmapFont fontSmall;
    BitmapFont fontMedium;
    BitmapFont fontTitle;
    BitmapFont fontSmallDim;
    BitmapFont fontMediumDim;
    BitmapFont fontMediumShadow;
    BitmapFont fontLarge;

    TextButton playButton;
    TextButton resumeButton;
    TextButton mainMenuButton;
    TextButton soundButton;
    TextButton creditsButton;
    TextButton howToPlayButton;
    TextButton controlsButton;

    TextButton statusLabel;
    TextButton gameOverLabel;
    TextButton titleLabel;
    TextButton codeCreditLabel;
    TextButton nameCreditLabel;
    TextButton iconCreditLabel;
    TextButton siteLabel;
    TextButton chooseLevelLabel;
    TextButton congratsLabel;
    TextButton nextLevelLabel;
    TextButton messageLabel;

    TextButton moveUpLabel;
    TextButton moveDownLabel;
    TextButton moveRightLabel;
    TextButton moveLeftLabel;
    TextButton keyHintLabel;
    TextButton upKeyButton;
    TextButton downKeyButton;
    TextButton leftKeyButton;
    TextButton rightKeyButton;

    //***************************************************
    //configurable keys
    //***************************************************
    public int upKeyCode;
    public int downKeyCode;
    public int leftKeyCode;
    public int rightKeyCode;

    /**
     * Added to the input multiplexer after the stage; assignPressedKey reads its lastKeyCode, and
     * each key button sets that to -1 so a key pressed before the button was tapped is not taken.
     */
    private KeyNames keys;
    //***************************************************
    //***************************************************
    //***************************************************

    private ArrayList<AnimatedSprite> sprites = new ArrayList<AnimatedSprite>();

    /**
     * Indexed as grid.get(row).get(col) with row 0 drawn at the bottom of the screen, so it is
     * bottom-up while playerRow is top-down; code converts with maxRow - playerRow. Each Layout
     * slot holds one of the cell constants below.
     */
    private ArrayList<ArrayList<Layout>> grid = new ArrayList<ArrayList<Layout>>();

    /**
     * One counter per direction, indexed by the dir constants because create adds them in order 0
     * to 3; steerPlayer resets every counter except the one for the current drag.
     */
    private ArrayList<ThresholdCounter> dragCounters = new ArrayList<ThresholdCounter>();
    /**
     * Ghosts as Layouts whose slot is the ghost's sprite index, with pixel X and Y (Y up, no
     * gridOffsetX) and a movement kind that picks moveGhosts or moveBouncingGhosts.
     */
    private ArrayList<Layout> enemyList = new ArrayList<Layout>();
    /**
     * Scratch list reused by randomCell and randomWallAdjacentCell for candidate cells; its
     * contents are meaningless between calls.
     */
    private ArrayList<GridPoint> freeCells = new ArrayList<GridPoint>();
    /**
     * Trail cells in the order the player laid them, as (col, bottom-up row); updateTrailCut walks
     * this order, so the last entry is normally the player's own cell.
     */
    private ArrayList<GridPoint> trailCells = new ArrayList<GridPoint>();
    private ArrayList<SpawnTimer> powerUps = new ArrayList<SpawnTimer>();
    /**
     * Starting cells found by fillEnclosedArea in one fill; it ends with a null entry and is
     * cleared at the start of the next fill.
     */
    private ArrayList<GridPoint> pathCells = new ArrayList<GridPoint>();
    /**
     * One config per level index, built by buildLevelTable; spawnEnemies reads the entry for
     * currentLevel.
     */
    private ArrayList<LevelConfig> levelConfigs = new ArrayList<LevelConfig>();
    /**
     * Wall-clock second, set by showMessage and refreshed every running frame by updateGame,
     * compared against messageExpireSeconds.
     */
    public long startTimeSeconds = 0;
    public long messageExpireSeconds = 0;
    /**
     * Rebuilt by buildLevelSelect each time the level menu opens, so it holds levelCount buttons
     * once that has run.
     */
    private ArrayList<TextButton> levelButtons = new ArrayList<TextButton>();

    /**
     * Pixel size of one cell in the virtual screen; the grid, sprites and ghost pixel positions
     * are all scaled by it.
     */
    public int cellSize = 16;
    /**
     * Virtual width, computed in create from the window aspect ratio and the fixed 400-pixel
     * height.
     */
    public int screenWidth = 0;
    public int screenHeight = 400;
    /**
     * Highest column and row index, both inclusive; create derives them so the grid fits the
     * virtual screen with room left above it.
     */
    public int maxCol = 0;
    public int maxRow = 0;
    /**
     * Horizontal margin that centres the grid; added to every X at draw time but never stored in
     * positions.
     */
    public int gridOffsetX = 0;
    /**
     * Makes render draw the board behind a menu while the game is not running; set by showMainMenu
     * and cleared by hideAllLabels.
     */
    public boolean needsRedraw = false;

    /**
     * Only this flag and the sound button's style change when toggled.
     */
    public boolean soundOn = true;

    //********************************************************************************************************
    //********************************************************************************************************
    //********************************************************************************************************
    // Grid cell constants
    //********************************************************************************************************
    //********************************************************************************************************
    //********************************************************************************************************

    final int cellEmpty = 0;
    /**
     * Cell constants double as indices into sprites, because loadTextures adds the sprites in this
     * same order; a grid slot or ghost type picks its sprite directly.
     */
    final int cellStop = 1;
    final int cellSnail = 2;
    final int cellWall = 3;
    final int cellWallClaimed = 4;
    final int cellWallGhostClaimed = 5;
    final int cellBlueGhost = 6;
    final int cellPlayerFace = 7;
    final int cellPlayerEast = 8;
    final int cellPlayerWest = 9;
    final int cellPlayerSouth = 10;
    final int cellPlayerNorth = 11;
    final int cellRedGhost = 12;
    final int cellYellowGhost = 13;
    final int cellGreenGhost = 14;

    /**
     * Temporary marks used only inside fillEnclosedArea: A marks a region being examined, B a
     * region holding a ghost (later emptied again), C a region to become wall. No sprite exists
     * for them, so none may remain on the grid when drawBoard runs.
     */
    final int fillMarkA = 15;
    final int fillMarkB = 16;
    final int fillMarkC = 17;

    /**
     * Player cell with row counted from the top: 0 is the top row, so the matching grid row is
     * maxRow - playerRow; resetPlayerPosition puts the player in the top-left corner cell.
     */
    public int playerCol = 0;
    public int playerRow = 0;
    /**
     * Sprite index used by drawPlayer, one of the cellPlayer constants once startLevel or a move
     * has set it.
     */
    public int playerDirection = 1;

    // The player's directions, as movePlayer takes them
    final int dirUp = 0;
    /**
     * These values also index dragCounters and are the values configTarget takes while a key is
     * being assigned.
     */
    final int dirRight = 1;
    final int dirDown = 2;
    final int dirLeft = 3;

    /**
     * Percent of interior cells that must be wall to finish a level; recalculateProgress compares
     * against it.
     */
    public int targetPercent = 80;
    public int progressPercent = 0;
    /**
     * Frame counter that makes updateTrailCut act on every third frame only.
     */
    public int trailCheckTicks = 0;
    /**
     * Set by checkGhostsOnTrail when a ghost reaches a trail cell; updateTrailCut then spreads the
     * ghost mark along the trail until it reaches the player.
     */
    public Boolean trailCut = false;
    public Boolean gameOver = false;
    /**
     * Lives carry across levels: startLevel refills to 3 only when they have run out, and
     * completeLevel can add one.
     */
    public int lives = 3;
    /**
     * Yellow ghosts appear once progressPercent is strictly above this value, so at 21 percent
     * with the value 20.
     */
    public int bonusSpawnPercent = 20;
    /**
     * Yellow ghosts waiting for spawnBonusEnemies; spawnEnemies stores the level's count here
     * instead of spawning them.
     */
    public int yellowGhostCount = 0;
    public Boolean yellowSpawned = false;
    /**
     * Frames of slow motion left; ghosts then move only every other frame.
     */
    public int slowTicks = 0;
    /**
     * Frames during which ghosts do not move at all; slowTicks is not consumed during these
     * frames.
     */
    public int stopTicks = 0;
    /**
     * Alternates while slowed: 2 after a moving frame, -1 after a skipped frame, giving a move on
     * every second frame.
     */
    public int stopBonus = 0;
    /**
     * Number of levels; buildLevelTable, buildLevelSelect and showPlayMenu all loop to this count,
     * and buildLevelTable has cases for indices 0 to 19.
     */
    public int levelCount = 20;
    public int currentLevel = 0;
    public Boolean levelCompleted = false;
    /**
     * True while a configured key was down last frame; render then skips drag input so keys and
     * drags do not both move the player.
     */
    public Boolean keyHeld = false;
    /**
     * Direction whose key is being assigned, or -1 when no key button is selected.
     */
    public int configTarget = 0;
    /**
     * Set only by showControlSettings and cleared by hideAllLabels; render calls assignPressedKey
     * only while it is true.
     */
    public Boolean configMode = false;

    /**
     * Supplies the run state (ready, running), saved progress and saved keys; all persistence goes
     * through it.
     */
    Controller controller;

    public
    GameScreen(Controller controller) {
        // Only stores the controller; nothing graphical exists until libGDX calls create.
        this.controller = controller;
    }

    /**
     * Builds a FreeType font with a 2-pixel border in shadowColor, so passing Color.CLEAR gives a
     * borderless look; linear filtering keeps scaled text smooth.
     */
    public static BitmapFont createFont(String fontPath, int size, Color color, Color shadowColor) {
        FreeTypeFontGenerator generator =
                new FreeTypeFontGenerator(Gdx.files.internal(fontPath));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter =
                new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.color = color;
        parameter.borderWidth = 2;
        parameter.borderColor = shadowColor;
        BitmapFont font = generator.generateFont(parameter);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The generator is only needed to produce the font; the returned font owns its texture and
        // is disposed in dispose.
        generator.dispose();
        return font;
    }

    /**
     * With lives left the player returns to the corner and the trail is cleared, while the grid
     * and ghosts stay as they are; at zero the game-over path runs. Example: lives 1 becomes 0, so
     * endGame runs.
     */
    public void loseLife() {
        lives -= 1;
        if (lives > 0) {
            restartLevel();
        } else {
            endGame();
            setPaused(false);
        }
    }

    /**
     * True when the cell (row, col + 1) is wall and (row - 1, col) is not, with all four indices
     * inside the grid; the other isEdge helpers differ only in the two cells they pass to
     * isWallEdge.
     */
    public Boolean isEdgeRight(int col, int row) {
        return isWallEdge(row, col + 1, row - 1, col);
    }

    public Boolean isEdgeDown(int col, int row) {
        return isWallEdge(row + 1, col + 1, row, col + 1);
    }

    /**
     * Converts the top-down playerRow to a screen Y; with maxRow 22 and playerRow 0 the sprite is
     * drawn at y = 352, the top grid row.
     */
    public void drawPlayer() {
        AnimatedSprite playerAni = sprites.get(playerDirection);
        playerAni.drawNextFrame(batch, gridOffsetX + ((playerCol) * cellSize), ((maxRow - playerRow) * cellSize), 2);
    }

    /**
     * Draws every cell from its slot's sprite; the grid row index is used directly as Y because
     * rows are bottom-up. Empty grid means nothing is drawn, which covers frames before resetGrid
     * has run.
     */
    public void drawBoard() {
        if (grid.isEmpty() == false) {
            for (int row = 0; row <= maxRow; row++) {
                for (int col = 0; col <= maxCol; col++) {
                    AnimatedSprite iconSpr = sprites.get(grid.get(row).get(col).getSlot());
                    iconSpr.draw(batch, gridOffsetX + (col * cellSize), row * cellSize);
                }
            }
        }
    }

    /**
     * Ghost X and Y are grid-relative pixels, so only gridOffsetX is added when drawing.
     */
    public void drawEnemies() {
        for (int i = 0; i < enemyList.size(); i++) {
            AnimatedSprite enemySpr = sprites.get(enemyList.get(i).getSlot());
            enemySpr.draw(batch, gridOffsetX + enemyList.get(i).getX(), enemyList.get(i).getY());
        }
    }

    /**
     * Stops the game loop first; when controller.isDown() reports true it calls controller.reset()
     * and shows the game-over screen one second later through libGDX Timer, otherwise at once.
     */
    public void endGame() {
        setPaused(false);
        if (controller.isDown().equals(true)) {
            controller.reset();
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    showGameOver();
                }
            }, 1f);
        } else {
            showGameOver();
        }
    }

    /**
     * Sizes the gray popup to the text plus 8 pixels of padding on each side, centres it
     * horizontally and records an expiry second for hideExpiredMessage.
     */
    public void showMessage(String message, long duration) {
        glyphLayout = new GlyphLayout(fontSmall, message);
        float popupWidth = (float) Math.ceil(glyphLayout.width + 16);
        float popupHeight = (float) Math.ceil(glyphLayout.height + 16);
        float popupX = (screenWidth - popupWidth) / 2;
        messageLabel.setWidth(popupWidth);
        messageLabel.setHeight(popupHeight);
        // The popup sits near the bottom of the screen, its bottom edge 24 pixels below its own
        // height.
        messageLabel.setPosition(popupX, popupHeight - 24f);
        messageLabel.setText(message);
        // Seconds are whole numbers, so a 6-second message shown at second 100 expires at 106 and
        // hideExpiredMessage removes it once the clock reads 107.
        startTimeSeconds = System.currentTimeMillis() / 1000;
        messageExpireSeconds = startTimeSeconds + duration;
        stage.addActor(messageLabel);
    }

    /**
     * Two SpawnTimers, one for each pickup type, both told the grid bounds; earlier timers are
     * dropped so a restarted level begins fresh.
     */
    public void initPowerUps() {
        powerUps.clear();
        powerUps.add(new SpawnTimer(cellSnail, 1000, maxCol, maxRow));
        powerUps.add(new SpawnTimer(cellStop, 2000, maxCol, maxRow));
    }

    /**
     * Builds every font, style and widget once; positions are computed from screenWidth and
     * screenHeight, so create must set those before calling it. Widgets are created here but only
     * added to the stage by the show methods.
     */
    public void loadUi() {

        fontDark =
                createFont(
                        "fonts/kenvector_future_thin.ttf",
                        16,
                        Color.WHITE,
                        Color.CLEAR);
        fontSmall =
                createFont("fonts/kenvector_future_thin.ttf", 16, Color.WHITE, Color.BLACK);
        fontMedium =
                createFont("fonts/kenvector_future_thin.ttf", 24, Color.WHITE, Color.BLACK);
        fontTitle =
                createFont("fonts/kenvector_future_thin.ttf", 48, Color.WHITE, Color.BLACK);
        fontSmallDim =
                createFont("fonts/kenvector_future_thin.ttf", 16, new Color(1098394111), Color.CLEAR);
        fontMediumDim =
                createFont("fonts/kenvector_future_thin.ttf", 24, new Color(1098394111), Color.CLEAR);
        fontMediumShadow =
                createFont(
                        "fonts/kenvector_future_thin.ttf",
                        24,
                        new Color(-1657732353),
                        Color.CLEAR);
        fontLarge =
                createFont(
                        "fonts/kenvector_future_thin.ttf",
                        36,
                        new Color(-1657732353),
                        Color.CLEAR);

        // Each image button follows the same pattern: an atlas, a Skin wrapping it, and a
        // TextButtonStyle whose up drawable is the region of the same name; the atlases and skins
        // are disposed in dispose.
        redAtlas =
                new TextureAtlas(
                        Gdx.files.internal("atlas/b_szeles_hatter_piros.atlas"));
        redSkin = new Skin(redAtlas);

        redButtonStyle = new TextButton.TextButtonStyle();
        redButtonStyle.up =
                redSkin.getDrawable("b_szeles_hatter_piros");
        redButtonStyle.font = fontLarge;

        redSelectedStyle = new TextButton.TextButtonStyle();
        redSelectedStyle.up =
                redSkin.getDrawable("b_szeles_hatter_piros");
        redSelectedStyle.font = fontMediumShadow;

        greenAtlas =
                new TextureAtlas(
                        Gdx.files.internal("atlas/b_szeles_hatter_zold.atlas"));
        greenSkin = new Skin(greenAtlas);

        greenButtonStyle = new TextButton.TextButtonStyle();
        greenButtonStyle.up =
                greenSkin.getDrawable("b_szeles_hatter_zold");
        greenButtonStyle.font = fontMediumDim;

        greenKeyStyle = new TextButton.TextButtonStyle();
        greenKeyStyle.up =
                greenSkin.getDrawable("b_szeles_hatter_zold");
        greenKeyStyle.font = fontSmallDim;

        pauseAtlas =
                new TextureAtlas(Gdx.files.internal("atlas/b_pause.atlas"));
        pauseSkin = new Skin(pauseAtlas);

        pauseStyle = new TextButton.TextButtonStyle();
        pauseStyle.up = pauseSkin.getDrawable("b_pause");
        pauseStyle.font = fontMediumDim;

        soundOnAtlas =
                new TextureAtlas(Gdx.files.internal("atlas/b_sound_on.atlas"));
        soundOnSkin = new Skin(soundOnAtlas);

        soundOnStyle = new TextButton.TextButtonStyle();
        soundOnStyle.up = soundOnSkin.getDrawable("b_sound_on");
        soundOnStyle.font = fontMediumDim;

        soundOffAtlas =
                new TextureAtlas(Gdx.files.internal("atlas/b_sound_off.atlas"));
        soundOffSkin = new Skin(soundOffAtlas);

        soundOffStyle = new TextButton.TextButtonStyle();
        soundOffStyle.up = soundOffSkin.getDrawable("b_sound_off");
        soundOffStyle.font = fontMediumDim;

        quitAtlas =
                new TextureAtlas(Gdx.files.internal("atlas/b_quit.atlas"));
        quitSkin = new Skin(quitAtlas);

        quitStyle = new TextButton.TextButtonStyle();
        quitStyle.up = quitSkin.getDrawable("b_quit");
        quitStyle.font = fontMediumDim;

        lockedAtlas =
                new TextureAtlas(Gdx.files.internal("atlas/locked.atlas"));
        lockedSkin = new Skin(lockedAtlas);

        lockedStyle = new TextButton.TextButtonStyle();
        lockedStyle.up = lockedSkin.getDrawable("locked");
        lockedStyle.font = fontMedium;

        unlockedAtlas =
                new TextureAtlas(Gdx.files.internal("atlas/unlocked.atlas"));
        unlockedSkin = new Skin(unlockedAtlas);

        unlockedStyle = new TextButton.TextButtonStyle();
        unlockedStyle.up = unlockedSkin.getDrawable("unlocked");
        unlockedStyle.font = fontMedium;

        // Styles with a font and no drawable give plain text that is laid out like a button; the
        // labels below use them.
        textStyle = new TextButton.TextButtonStyle();
        textStyle.font = fontSmall;

        titleStyle = new TextButton.TextButtonStyle();
        titleStyle.font = fontTitle;

        subtitleStyle = new TextButton.TextButtonStyle();
        subtitleStyle.font = fontMedium;

        bodyStyle = new TextButton.TextButtonStyle();
        bodyStyle.font = fontMedium;

        // Anchored to the top-left corner of the virtual screen; tapping it exits the application.
        quitButton = new TextButton("", quitStyle);
        quitButton.setPosition(0, screenHeight - (int) quitButton.getHeight());
        quitButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        Gdx.app.exit();
                    }
                });
        quitButton.setTransform(true);

        // Pausing shows the pause menu and then stops the game loop; the board is not drawn behind
        // it because hideAllLabels clears needsRedraw.
        pauseButton = new TextButton("", pauseStyle);
        pauseButton.setPosition(
                screenWidth - (int) pauseButton.getWidth(), screenHeight - (int) pauseButton.getHeight());
        pauseButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        showPauseMenu();
                        setPaused(false);
                    }
                });
        pauseButton.setTransform(true);

        // Centred with integer division; its height 176 places it above the three green buttons at
        // 124, 74 and 24.
        playButton = new TextButton("PLAY", redButtonStyle);
        playButton.setPosition(
                (int) (screenWidth - playButton.getWidth()) / 2, 176);
        playButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        showPlayMenu();
                    }
                });
        playButton.setTransform(true);

        howToPlayButton = new TextButton("HOW TO PLAY?", greenKeyStyle);
        howToPlayButton.setPosition(
                (int) (screenWidth - howToPlayButton.getWidth()) / 2, 124);
        howToPlayButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        showHowToPlay();
                    }
                });
        howToPlayButton.setTransform(true);

        controlsButton = new TextButton("CONTROL\nSETTINGS", greenKeyStyle);
        controlsButton.setPosition(
                (int) (screenWidth - controlsButton.getWidth()) / 2, 74);
        controlsButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        showControlSettings();
                    }
                });
        controlsButton.setTransform(true);

        creditsButton = new TextButton("CREDITS", greenButtonStyle);
        creditsButton.setPosition(
                (int) (screenWidth - creditsButton.getWidth()) / 2, 24);
        creditsButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        showCredits();
                    }
                });
        creditsButton.setTransform(true);

        // Default spot is 8 pixels below the top; showGameOver and showControlSettings move it,
        // and hideAllLabels puts it back here.
        mainMenuButton = new TextButton("MAIN", redButtonStyle);
        mainMenuButton.setPosition(
                (int) (screenWidth - mainMenuButton.getWidth()) / 2,
                screenHeight - ((int) mainMenuButton.getHeight() + 8));
        mainMenuButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        showMainMenu();
                    }
                });
        mainMenuButton.setTransform(true);

        // Placed below the main-menu button with 16 pixels of spacing around each.
        resumeButton = new TextButton("RESUME", greenButtonStyle);
        resumeButton.setPosition(
                (int) (screenWidth - resumeButton.getWidth()) / 2,
                screenHeight
                        - ((int) mainMenuButton.getHeight() + 8 + 8)
                        - ((int) resumeButton.getHeight() + 8 + 8));
        resumeButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        // Restores the status line and pause button before restarting the game
                        // loop.
                        resumeGame();
                        setPaused(true);
                    }
                });
        resumeButton.setTransform(true);

        soundButton = new TextButton("", soundOnStyle);
        soundButton.setPosition(0, screenHeight - (int) soundButton.getHeight());
        soundButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        // Only flips the flag and swaps the button's style between the two sound
                        // images.
                        if (soundOn) {
                            soundOn = false;
                            soundButton.setStyle(soundOffStyle);
                        } else {
                            soundOn = true;
                            soundButton.setStyle(soundOnStyle);
                        }
                    }
                });
        soundButton.setTransform(true);

        // Brings the button's look in line with soundOn as it stands when loadUi runs.
        if (soundOn) {
            soundButton.setStyle(soundOnStyle);
        } else {
            soundButton.setStyle(soundOffStyle);
        }

        // Created with empty text, so its width here is that of an empty button; updateStatusText
        // sets the real text later.
        statusLabel = new TextButton("", subtitleStyle);
        statusLabel.setPosition(
                (int) (screenWidth - statusLabel.getWidth()) / 2,
                (int) (screenHeight - statusLabel.getHeight() - 2));
        statusLabel.setTransform(true);

        codeCreditLabel = new TextButton("Code & graphics:", textStyle);
        codeCreditLabel.setPosition(
                (int) ((screenWidth - codeCreditLabel.getWidth()) / 2), screenHeight - 150);
        codeCreditLabel.setTransform(true);

        nameCreditLabel = new TextButton("Jordan Sample", textStyle);
        nameCreditLabel.setPosition(
                (int) ((screenWidth - nameCreditLabel.getWidth()) / 2), screenHeight - 170);
        nameCreditLabel.setTransform(true);

        iconCreditLabel = new TextButton("Icon graphics & font:", textStyle);
        iconCreditLabel.setPosition(
                (int) ((screenWidth - iconCreditLabel.getWidth()) / 2), screenHeight - 220);
        iconCreditLabel.setTransform(true);

        siteLabel = new TextButton("www.kenney.nl", textStyle);
        siteLabel.setPosition(
                (int) ((screenWidth - siteLabel.getWidth()) / 2), screenHeight - 240);
        siteLabel.setTransform(true);

        gameOverLabel = new TextButton("GAME OVER", bodyStyle);
        gameOverLabel.setPosition(
                (int) ((screenWidth - gameOverLabel.getWidth()) / 2), (int) ((screenHeight - gameOverLabel.getHeight()) / 2));
        gameOverLabel.setTransform(true);

        titleLabel = new TextButton("PACK XONIX MAN", titleStyle);
        titleLabel.setPosition(
                (int) ((screenWidth - titleLabel.getWidth()) / 2),
                ((screenHeight - titleLabel.getHeight()) / 2) + 96);
        titleLabel.setTransform(true);

        chooseLevelLabel = new TextButton("CHOOSE AN UNLOCKED LEVEL", bodyStyle);
        chooseLevelLabel.setPosition(
                (int) ((screenWidth - chooseLevelLabel.getWidth()) / 2), screenHeight - 48);
        chooseLevelLabel.setTransform(true);

        congratsLabel = new TextButton("CONGRATULATION!", bodyStyle);
        congratsLabel.setPosition(
                (int) ((screenWidth - congratsLabel.getWidth()) / 2), screenHeight - 80);
        congratsLabel.setTransform(true);

        nextLevelLabel = new TextButton("PLAY NEXT LEVEL", bodyStyle);
        nextLevelLabel.setPosition(
                (int) ((screenWidth - nextLevelLabel.getWidth()) / 2), screenHeight - 124);
        nextLevelLabel.setTransform(true);

        // fontDark has no border, which suits the long help text.
        helperStyle = new Label.LabelStyle(fontDark, Color.WHITE);

        helpText =
                new Label(
                        "\n\n\n\n"
                                + "After starting the game, move the player\n"
                                + "inside the area. Then you draw a row of\n"
                                + "bricks after you.\n"
                                + "\n"
                                + "Try to enclose an empty part of the area.\n"
                                + "The enclosed part is filled with blue bricks.\n"
                                + "Fill up at least 80 percent of the area to\n"
                                + "complete the level.\n"
                                + "\n"
                                + "You can control the player with a touch screen\n"
                                + "or a connected mouse. Slowly slide your finger\n"
                                + "anywhere on the touch screen to move.\n"
                                + "\n"
                                + "Four types of ghosts hinder your work.\n"
                                + "The blues glide along the walls. The greens\n"
                                + "move diagonally and bounce off it when they hit\n"
                                + "the wall. Reds move in a similar way to greens,\n"
                                + "but they can break down bricks. You can only\n"
                                + "encounter yellows above level 8. They move\n"
                                + "diagonally in the wall.\n"
                                + "\n"
                                + "Avoid colliding with the ghosts and the stripe\n"
                                + "drawn after you because you will lose a life.\n"
                                + "You have 3 lives. If you lose everything, the\n"
                                + "game ends. After each new level you successfully\n"
                                + "complete, you will receive a bonus life and the\n"
                                + "next level will be available.\n"
                                + "\n"
                                + "From time to time useful gifts appear in the area.\n"
                                + "Pick up these. The snail slows down the ghosts\n"
                                + "for a short time and 'STOP signal' stops them.\n",
                        helperStyle);
        // The label block is centred while each line inside it is left aligned; wrapping stays off
        // so the explicit newlines set the layout.
        helpText.setAlignment(Align.center, Align.left);
        helpText.setWrap(false);

        helpTable = new Table();
        helpTable.row();
        helpTable.add(helpText);
        helpTable.row();

        // The scroll pane lets the help text be dragged when it is taller than the screen.
        helpScrollPane = new ScrollPane(helpTable);

        // Fills the whole stage so the scroll pane gets the full screen area.
        backTable = new Table();
        backTable.setFillParent(true);
        backTable.add(helpScrollPane).expand().fill();

        // A skin built in code around a 1x1 white pixel, which newDrawable tints for the popup
        // background.
        defaultSkin = new Skin();

        bgPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        bgPixmap.setColor(Color.WHITE);
        bgPixmap.fill();
        defaultSkin.add("background", new Texture(bgPixmap));
        defaultSkin.add("default", fontDark);

        bgStyle = new TextButton.TextButtonStyle();
        bgStyle.up =
                defaultSkin.newDrawable("background", new Color(0.5019608F, 0.5019608F, 0.5019608F, 1.0F));
        bgStyle.font = defaultSkin.getFont("default");

        // Registered under "default" so the TextButton constructor that takes a skin picks this
        // style.
        defaultSkin.add("default", bgStyle);

        // The message popup; showMessage sizes, positions and fills it each time it is shown.
        messageLabel = new TextButton(" ", defaultSkin);
        messageLabel.setTransform(true);

        // Left-column widgets are centred in the left half of the screen: x = (screenWidth / 2 -
        // width) / 2.
        moveUpLabel = new TextButton("Move up: ", textStyle);
        moveUpLabel.setPosition(
                (int) ((screenWidth / 2 - moveUpLabel.getWidth()) / 2), screenHeight - 160);
        moveUpLabel.setTransform(true);

        upKeyButton = new TextButton(" ", greenButtonStyle);
        upKeyButton.setPosition(
                (int) ((screenWidth / 2 - upKeyButton.getWidth()) / 2), screenHeight - 210);
        upKeyButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        // Discards any key seen before this tap, then highlights only this button;
                        // assignPressedKey takes the next valid key for configTarget.
                        keys.lastKeyCode = -1;
                        resetArrowButtons();
                        upKeyButton.setStyle(redSelectedStyle);
                        configTarget = dirUp;
                    }
                });
        upKeyButton.setTransform(true);

        moveDownLabel = new TextButton("Move down: ", textStyle);
        moveDownLabel.setPosition(
                (int) ((screenWidth / 2 - moveDownLabel.getWidth()) / 2), screenHeight - 240);
        moveDownLabel.setTransform(true);

        downKeyButton = new TextButton(" ", greenButtonStyle);
        downKeyButton.setPosition(
                (int) ((screenWidth / 2 - downKeyButton.getWidth()) / 2), screenHeight - 290);
        downKeyButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        keys.lastKeyCode = -1;
                        resetArrowButtons();
                        downKeyButton.setStyle(redSelectedStyle);
                        configTarget = dirDown;
                    }
                });
        downKeyButton.setTransform(true);

        moveRightLabel = new TextButton("Move right: ", textStyle);
        // Right-column widgets are centred on three quarters of the width: x = (screenWidth / 2 *
        // 3 - width) / 2.
        moveRightLabel.setPosition(
                (int) (((screenWidth / 2) * 3 - moveRightLabel.getWidth()) / 2),
                screenHeight - 160);
        moveRightLabel.setTransform(true);

        rightKeyButton = new TextButton(" ", greenButtonStyle);
        rightKeyButton.setPosition(
                (int) (((screenWidth / 2) * 3 - rightKeyButton.getWidth()) / 2), screenHeight - 210);
        rightKeyButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        keys.lastKeyCode = -1;
                        resetArrowButtons();
                        rightKeyButton.setStyle(redSelectedStyle);
                        configTarget = dirRight;
                    }
                });
        rightKeyButton.setTransform(true);

        moveLeftLabel = new TextButton("Move left: ", textStyle);
        moveLeftLabel.setPosition(
                (int) (((screenWidth / 2) * 3 - moveLeftLabel.getWidth()) / 2),
                screenHeight - 240);
        moveLeftLabel.setTransform(true);

        leftKeyButton = new TextButton(" ", greenButtonStyle);
        leftKeyButton.setPosition(
                (int) (((screenWidth / 2) * 3 - leftKeyButton.getWidth()) / 2), screenHeight - 290);
        leftKeyButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        keys.lastKeyCode = -1;
                        resetArrowButtons();
                        leftKeyButton.setStyle(redSelectedStyle);
                        configTarget = dirLeft;
                    }
                });
        leftKeyButton.setTransform(true);

        // Centred explanation above the four key buttons on the control settings screen.
        keyHintLabel =
                new TextButton(
                        "If you have a hardware keyboard, you can configure it here.\n"
                                + "Tap the button you want to set, then press the key you want\n"
                                + "to associate on the keyboard.",
                        textStyle);
        keyHintLabel.setPosition(
                (int) ((screenWidth - keyHintLabel.getWidth()) / 2), screenHeight - 130);
        keyHintLabel.setTransform(true);
    }

    /**
     * Rebuilds the level buttons from saved progress: levels up to controller.getUnlockedLevel()
     * get the unlocked style and start the level, later ones get the locked style and an empty
     * listener. Buttons form rows of five, 57 pixels apart.
     */
    public void buildLevelSelect() {
        controller.loadProgress();
        // A row of five spans 277 pixels; with screenWidth 711 the first column starts at x = 217.
        int levelBtnX = (screenWidth - 277) / 2;
        int levelBtnRow = 0;
        int levelBtnCol = 0;
        levelButtons.clear();

        for (int i = 0; i < levelCount; i++) {
            final int levelIndex = i;
            // The comparison is inclusive, so an unlocked level of 0 still makes the first level
            // playable.
            if (i <= controller.getUnlockedLevel()) {
                levelButtons.add(new TextButton(String.valueOf(i + 1), unlockedStyle));
                levelButtons
                        .get(levelButtons.size() - 1)
                        .addListener(
                                new ChangeListener() {
                                    @Override
                                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                                        // Puts the status line and pause button up, builds the
                                        // level, shows a six-second hint and only then starts the
                                        // game loop.
                                        resumeGame();
                                        startLevel(levelIndex);
                                        showMessage(
                                                "slowly slide your finger anywhere on\n"
                                                        + "the touch screen to move the player",
                                                6);
                                        setPaused(true);
                                    }
                                });
            } else {
                levelButtons.add(new TextButton(String.valueOf(i + 1), lockedStyle));
                levelButtons
                        .get(levelButtons.size() - 1)
                        .addListener(
                                new ChangeListener() {
                                    @Override
                                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                                    }
                                });
            }

            // Rows step down 53 pixels from y = 283 with the 400-pixel height: 283, 230, 177 and
            // 124 for the 20 buttons.
            levelButtons
                    .get(levelButtons.size() - 1)
                    .setPosition(levelBtnX, (screenHeight - 45) - 72 - (53 * levelBtnRow));
            levelButtons.get(levelButtons.size() - 1).setTransform(true);

            // After the fifth button the column count wraps and x returns to the row start.
            levelBtnCol++;
            if (levelBtnCol >= 5) {
                levelBtnCol = 0;
                levelBtnRow++;
                levelBtnX = (screenWidth - 277) / 2;
            } else {
                levelBtnX = levelBtnX + 57;
            }
        }
    }

    /**
     * A drag in one direction resets the counters of the other three, so only continuous sliding
     * one way moves the player; the move happens when that direction's counter reports isReached,
     * and the player's sprite turns to match.
     */
    public void steerPlayer(int direction) {
        if (direction != dirUp) {
            dragCounters.get(dirUp).reset();
        } else {
            if (dragCounters.get(dirUp).isReached().equals(true)) {
                movePlayer(dirUp);
                playerDirection = cellPlayerNorth;
            }
        }
        if (direction != dirDown) {
            dragCounters.get(dirDown).reset();
        } else {
            if (dragCounters.get(dirDown).isReached().equals(true)) {
                movePlayer(dirDown);
                playerDirection = cellPlayerSouth;
            }
        }
        if (direction != dirRight) {
            dragCounters.get(dirRight).reset();
        } else {
            if (dragCounters.get(dirRight).isReached().equals(true)) {
                movePlayer(dirRight);
                playerDirection = cellPlayerEast;
            }
        }
        if (direction != dirLeft) {
            dragCounters.get(dirLeft).reset();
        } else {
            if (dragCounters.get(dirLeft).isReached().equals(true)) {
                movePlayer(dirLeft);
                playerDirection = cellPlayerWest;
            }
        }
    }

    /**
     * sprites.add(index, ...) requires the list to have exactly index elements, so these calls
     * must stay in ascending constant order on an empty list.
     */
    public void loadTextures() {
        sprites.add((cellEmpty), new AnimatedSprite("textures/clean.png"));
        sprites.add((cellStop), new AnimatedSprite("textures/stop.png"));
        sprites.add((cellSnail), new AnimatedSprite("textures/csiga.png"));
        sprites.add((cellWall), new AnimatedSprite("textures/hatarolo.png"));
        sprites
                .add((cellWallClaimed), new AnimatedSprite("textures/hataroloakcioban.png"));
        sprites.add(
                (cellWallGhostClaimed), new AnimatedSprite("textures/hataroloszellemerinti.png"));
        sprites.add((cellBlueGhost), new AnimatedSprite("textures/kekszellem.png"));
        sprites.add((cellPlayerFace), new AnimatedSprite("textures/pac.png"));
        sprites.add((cellPlayerEast), new AnimatedSprite("textures/pac_kelet.png"));
        sprites.add((cellPlayerWest), new AnimatedSprite("textures/pac_nyugat.png"));
        sprites.add((cellPlayerSouth), new AnimatedSprite("textures/pac_del.png"));
        sprites.add((cellPlayerNorth), new AnimatedSprite("textures/pac_eszak.png"));
        sprites.add((cellRedGhost), new AnimatedSprite("textures/pirosszellem.png"));
        sprites.add((cellYellowGhost), new AnimatedSprite("textures/sargaszellem.png"));
        sprites.add((cellGreenGhost), new AnimatedSprite("textures/zoldszellem.png"));
    }

    /**
     * Order matters: resetGrid must run before spawnEnemies, which picks empty cells of the new
     * grid, and before initPowerUps and updateStatusText. Lives are refilled only when they ran
     * out.
     */
    public void startLevel(int levelIndex) {
        currentLevel = levelIndex;
        levelCompleted = false;
        resetGrid();
        if (lives <= 0) {
            lives = 3;
        }
        gameOver = false;
        progressPercent = 0;
        trailCut = false;
        yellowSpawned = false;
        playerDirection = cellPlayerFace;
        enemyList.clear();
        freeCells.clear();
        trailCells.clear();
        resetTrailCells();
        resetPlayerPosition();
        // Also clears enemyList again and queues yellow ghosts for spawnBonusEnemies.
        spawnEnemies();
        updateStatusText();
        initPowerUps();
    }

    /**
     * Used after losing a life: only the trail and player position reset, so filled wall, ghosts,
     * power-ups and progress all carry over.
     */
    public void restartLevel() {
        trailCut = false;
        freeCells.clear();
        trailCells.clear();
        resetTrailCells();
        resetPlayerPosition();
        updateStatusText();
    }

    /**
     * Row 0 is top-down, so this is the top-left corner cell, which resetGrid makes wall.
     */
    public void resetPlayerPosition() {
        playerCol = 0;
        playerRow = 0;
    }

    /**
     * Returns all four key buttons to the unselected style before one is highlighted or after a
     * key is assigned.
     */
    public void resetArrowButtons() {
        upKeyButton.setStyle(greenButtonStyle);
        downKeyButton.setStyle(greenButtonStyle);
        rightKeyButton.setStyle(greenButtonStyle);
        leftKeyButton.setStyle(greenButtonStyle);
    }

    /**
     * Each border cell (column 0 or maxCol, row 0 or maxRow) becomes wall and every other cell
     * empty. With maxCol 43 and maxRow 22 that is a 44 by 23 grid with 42 by 21 = 882 empty
     * interior cells.
     */
    public void resetGrid() {
        grid.clear();
        for (int row = 0; row <= maxRow; row++) {
            grid.add(row, new ArrayList<Layout>());
            for (int col = 0; col <= maxCol; col++) {
                if (col == 0 && row == 0) {
                    grid.get(row).add(new Layout(cellWall));
                } else {
                    if (col == 0 && row == maxRow) {
                        grid.get(row).add(new Layout(cellWall));
                    } else {
                        if (row == 0 && col == maxCol) {
                            grid.get(row).add(new Layout(cellWall));
                        } else {
                            if (row == maxRow && col == maxCol) {
                                grid.get(row).add(new Layout(cellWall));
                            } else {
                                if (col == 0) {
                                    grid.get(row).add(new Layout(cellWall));
                                } else {
                                    if (col == maxCol) {
                                        grid.get(row).add(new Layout(cellWall));
                                    } else {
                                        if (row == 0) {
                                            grid.get(row).add(new Layout(cellWall));
                                        } else {
                                            if (row == maxRow) {
                                                grid.get(row).add(new Layout(cellWall));
                                            } else {
                                                grid.get(row).add(new Layout(cellEmpty));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when currentLevel has no config. Green and red ghosts start on random empty
     * cells, blue ghosts on empty cells beside a wall, and all positions are cell multiples so
     * their first frame is cell-aligned.
     */
    public void spawnEnemies() {
        if (currentLevel < levelConfigs.size()) {
            enemyList.clear();
            // Yellow ghosts are not spawned here; their count waits in yellowGhostCount until
            // progress passes bonusSpawnPercent.
            if (levelConfigs.get(currentLevel).getYellowGhosts() > 0) {
                yellowGhostCount = levelConfigs.get(currentLevel).getYellowGhosts();
                yellowSpawned = false;
            } else {
                yellowGhostCount = 0;
            }
            if (levelConfigs.get(currentLevel).getGreenGhosts() > 0) {
                for (int i = 0; i < levelConfigs.get(currentLevel).getGreenGhosts(); i++) {
                    enemyList.add(new Layout(cellGreenGhost));
                    GridPoint spawn = randomCell(false);
                    // Movement 0 is diagonal, in a random direction 0..3. Positions are cell
                    // multiples, so the first frame is on a cell.
                    enemyList.get(enemyList.size() - 1).setMovement(0);
                    enemyList.get(enemyList.size() - 1).setDirection(random.nextInt(4));
                    enemyList.get(enemyList.size() - 1).setX(spawn.getCol() * cellSize);
                    enemyList.get(enemyList.size() - 1).setY(spawn.getRow() * cellSize);
                }
            }
            if (levelConfigs.get(currentLevel).getRedGhosts() > 0) {
                for (int i = 0; i < levelConfigs.get(currentLevel).getRedGhosts(); i++) {
                    enemyList.add(new Layout(cellRedGhost));
                    GridPoint spawn = randomCell(false);
                    enemyList.get(enemyList.size() - 1).setMovement(0);
                    enemyList.get(enemyList.size() - 1).setDirection(random.nextInt(4));
                    enemyList.get(enemyList.size() - 1).setX(spawn.getCol() * cellSize);
                    enemyList.get(enemyList.size() - 1).setY(spawn.getRow() * cellSize);
                }
            }
            // Blue ghosts need a wall next to them because chooseGhostDirection steers by nearby
            // wall edges.
            if (levelConfigs.get(currentLevel).getBlueGhosts() > 0) {
                for (int i = 0; i < levelConfigs.get(currentLevel).getBlueGhosts(); i++) {
                    enemyList.add(new Layout(cellBlueGhost));
                    GridPoint spawn = randomWallAdjacentCell();
                    // Movement 1 is wall gliding, and direction -1 means none until
                    // chooseGhostDirection picks one.
                    enemyList.get(enemyList.size() - 1).setMovement(1);
                    enemyList.get(enemyList.size() - 1).setDirection(-1);
                    enemyList.get(enemyList.size() - 1).setX(spawn.getCol() * cellSize);
                    enemyList.get(enemyList.size() - 1).setY(spawn.getRow() * cellSize);
                }
            }
        }
    }

    /**
     * True only when both cells are inside the grid, the first is plain wall and the second is
     * not; claimed trail cells count as not wall. Out-of-range indices give false instead of an
     * exception.
     */
    public Boolean isWallEdge(int row, int col, int row2, int col2) {
        Boolean retval = false;
        if (row <= maxRow && row2 <= maxRow && row >= 0 && row2 >= 0) {
            if (col <= maxCol && col2 <= maxCol && col >= 0 && col2 >= 0) {
                if (grid.get(row).get(col).getSlot() == cellWall) {
                    if (grid.get(row2).get(col2).getSlot() != cellWall) {
                        retval = true;
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Runs one game frame inside the open sprite batch: message expiry, drawing (power-ups also
     * handle pickups), trail cut and ghost checks, bonus spawns, then ghost movement. Ghosts are
     * drawn before they move, so what is shown lags their state by one frame.
     */
    public void updateGame() {
        startTimeSeconds = System.currentTimeMillis() / 1000;
        hideExpiredMessage();
        drawBoard();
        updatePowerUps();
        drawPlayer();
        drawEnemies();
        updateTrailCut();
        checkGhostsOnTrail();
        spawnBonusEnemies();
        // A stop freezes all ghosts and counts down; slow motion is checked only when no stop is
        // active.
        if (stopTicks <= 0) {
            if (consumeSlowTick()) {
                // while slowed, the ghosts move only on every other frame
                if (stopBonus > 0) {
                    // Returning here skips both movers for this frame; the next slowed frame sees
                    // -1, moves, and sets the bonus back to 2.
                    stopBonus = -1;
                    return;
                }
                stopBonus = 2;
            }
            moveGhosts();
            moveBouncingGhosts();
        } else {
            stopTicks--;
        }
    }

    public Boolean isEdgeUp(int col, int row) {
        return isWallEdge(row + 1, col, row, col + 1);
    }

    public Boolean isEdgeLeft(int col, int row) {
        return isWallEdge(row + 1, col - 1, row + 1, col);
    }

    /**
     * Spawns all pending yellow ghosts once, on random wall cells, the first frame progress
     * exceeds bonusSpawnPercent. With a count of zero the flag stays false and the check repeats
     * harmlessly each frame.
     */
    public void spawnBonusEnemies() {
        if (yellowSpawned.equals(false)) {
            if (bonusSpawnPercent < progressPercent) {
                for (int i = 0; i < yellowGhostCount; i++) {
                    enemyList.add(new Layout(cellYellowGhost));
                    GridPoint spawn = randomCell(true);
                    enemyList.get(enemyList.size() - 1).setMovement(0);
                    enemyList.get(enemyList.size() - 1).setDirection(random.nextInt(4));
                    enemyList.get(enemyList.size() - 1).setX(spawn.getCol() * cellSize);
                    enemyList.get(enemyList.size() - 1).setY(spawn.getRow() * cellSize);
                    yellowSpawned = true;
                }
            }
        }
    }

    /**
     * Collects interior cells (border excluded) that are wall when wall is true, or empty
     * otherwise, and picks one at random.
     */
    public GridPoint randomCell(Boolean wall) {
        freeCells.clear();
        for (int row = 1; row < maxRow; row++) {
            for (int col = 1; col < maxCol; col++) {
                if (wall.equals(true)) {
                    if (grid.get(row).get(col).getSlot() == cellWall) {
                        freeCells.add(new GridPoint(col, row));
                    }
                } else {
                    if (grid.get(row).get(col).getSlot() == cellEmpty) {
                        freeCells.add(new GridPoint(col, row));
                    }
                }
            }
        }
        // Random.nextInt throws IllegalArgumentException for a bound of 0, so at least one
        // matching cell must exist.
        return freeCells.get(random.nextInt(freeCells.size()));
    }

    /**
     * Picks a random empty cell with a wall directly above, below, left or right. The empty test
     * comes first, so border cells, which resetGrid makes wall, are skipped before any neighbour
     * lookup could leave the grid.
     */
    public GridPoint randomWallAdjacentCell() {
        freeCells.clear();
        for (int row = 0; row <= maxRow; row++) {
            for (int col = 0; col <= maxCol; col++) {
                if (grid.get(row).get(col).getSlot() == cellEmpty) {
                    if ((grid.get(row - 1).get(col).getSlot() == cellWall)
                            || (grid.get(row + 1).get(col).getSlot() == cellWall)
                            || (grid.get(row).get(col - 1).getSlot() == cellWall)
                            || (grid.get(row).get(col + 1).getSlot() == cellWall)) {
                        freeCells.add(new GridPoint(col, row));
                    }
                }
            }
        }
        return freeCells.get(random.nextInt(freeCells.size()));
    }

    /**
     * Uses up one frame of slow motion; returns true while any remained before this call, so 300
     * slow frames give 150 ghost moves.
     */
    public Boolean consumeSlowTick() {
        Boolean retval = false;
        if (slowTicks > 0) {
            retval = true;
            slowTicks--;
        }
        return retval;
    }

    // Diagonally moving ghosts (green, red, yellow): they bounce when the cell ahead is blocked.
    public void moveGhosts() {
        // Collisions are gathered over the whole loop so several ghosts touching the player in one
        // frame cost only one life.
        Boolean hit = false;
        for (int i = 0; i < enemyList.size(); i++) {
            // getMovement() is 0 for diagonal movers (green, red, yellow) and 1 for wall gliders
            // (blue, see moveBouncingGhosts). getX() and getY() are the pixel position.
            if (enemyList.get(i).getMovement() == 0) {
                Boolean erase = false;
                // Red ghosts are the only ones that break wall when they bounce.
                if (enemyList.get(i).getSlot() == cellRedGhost) {
                    erase = true;
                }
                int turnRight;
                int turnLeft;
                // yellow ghosts move inside the wall, the others in the empty area
                if (enemyList.get(i).getSlot() == cellYellowGhost) {
                    turnRight = 0;
                    turnLeft = 3;
                } else {
                    turnRight = 3;
                    turnLeft = 0;
                }
                // On a cell-aligned frame the ghost checks the diagonal cell ahead; for non-yellow
                // ghosts turnRight holds the wall type 3 and turnLeft the empty type 0, so it
                // bounces when wall or the grid edge is ahead. Example: moving 0 (right and up)
                // with wall above-right, it turns to 1 (right and down) when that diagonal is
                // empty.
                Boolean changed = false;
                // Decisions, hits and bounces happen only when x and y are multiples of cellSize,
                // once every 16 one-pixel steps.
                if (isOnGrid(enemyList.get(i).getX(), enemyList.get(i).getY())) {
                    if (isPlayerAt(enemyList.get(i).getX(), enemyList.get(i).getY())) {
                        hit = true;
                    }
                    if (enemyList.get(i).getDirection() == 0) {
                        if ((getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 0) == turnRight)
                                || (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 0) < 0)) {
                            if (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 1) == turnLeft) {
                                enemyList.get(i).setDirection(1);
                            } else if (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 3)
                                    != turnLeft) {
                                enemyList.get(i).setDirection(2);
                            } else {
                                enemyList.get(i).setDirection(3);
                            }
                            changed = true;
                        }
                    } else if (enemyList.get(i).getDirection() == 1) {
                        if ((getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 1) == turnRight)
                                || (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 1) < 0)) {
                            if (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 2) == turnLeft) {
                                enemyList.get(i).setDirection(2);
                            } else if (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 0)
                                    != turnLeft) {
                                enemyList.get(i).setDirection(3);
                            } else {
                                enemyList.get(i).setDirection(0);
                            }
                            changed = true;
                        }
                    } else if (enemyList.get(i).getDirection() == 2) {
                        if ((getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 2) == turnRight)
                                || (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 2) < 0)) {
                            if (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 3) == turnLeft) {
                                enemyList.get(i).setDirection(3);
                            } else if (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 1)
                                    == turnLeft) {
                                enemyList.get(i).setDirection(1);
                            } else {
                                enemyList.get(i).setDirection(0);
                            }
                            changed = true;
                        }
                    } else if (enemyList.get(i).getDirection() == 3) {
                        if ((getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 3) == turnRight)
                                || (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 3) < 0)) {
                            if (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 2) == turnLeft) {
                                enemyList.get(i).setDirection(2);
                            } else if (getCellType(enemyList.get(i).getX(), enemyList.get(i).getY(), 0)
                                    != turnLeft) {
                                enemyList.get(i).setDirection(1);
                            } else {
                                enemyList.get(i).setDirection(0);
                            }
                            changed = true;
                        }
                    }
                }
                // Breaking happens at the bouncing position, so a red ghost erodes the wall it
                // just struck.
                if ((changed.equals(true)) && (erase.equals(true))) {
                    clearNeighborWalls(enemyList.get(i).getX(), enemyList.get(i).getY());
                }
                // A turning frame does not move the ghost; the new direction applies on the next
                // frame. Directions 0 to 3 move one pixel diagonally: right-up, right-down,
                // left-down, left-up with Y pointing up.
                if (changed.equals(false)) {
                    if (enemyList.get(i).getDirection() == 0) {
                        enemyList.get(i).setX(enemyList.get(i).getX() + 1);
                        enemyList.get(i).setY(enemyList.get(i).getY() + 1);
                    } else if (enemyList.get(i).getDirection() == 1) {
                        enemyList.get(i).setX(enemyList.get(i).getX() + 1);
                        enemyList.get(i).setY(enemyList.get(i).getY() - 1);
                    } else if (enemyList.get(i).getDirection() == 2) {
                        enemyList.get(i).setX(enemyList.get(i).getX() - 1);
                        enemyList.get(i).setY(enemyList.get(i).getY() - 1);
                    } else if (enemyList.get(i).getDirection() == 3) {
                        enemyList.get(i).setX(enemyList.get(i).getX() - 1);
                        enemyList.get(i).setY(enemyList.get(i).getY() + 1);
                    }
                }
            }
        }
        if (hit.equals(true)) {
            loseLife();
        }
    }

    @Override
    public
    void dispose() {
        // Releases every font, atlas, skin and sprite texture created in create and loadUi; the
        // stage is disposed before the default skin it draws from.
        batch.dispose();
        fontDark.dispose();
        fontSmall.dispose();
        fontMedium.dispose();
        fontTitle.dispose();
        fontSmallDim.dispose();
        fontMediumDim.dispose();
        fontLarge.dispose();
        fontMediumShadow.dispose();
        redAtlas.dispose();
        greenAtlas.dispose();
        pauseAtlas.dispose();
        soundOnAtlas.dispose();
        soundOffAtlas.dispose();
        quitAtlas.dispose();
        lockedAtlas.dispose();
        unlockedAtlas.dispose();
        redSkin.dispose();
        greenSkin.dispose();
        pauseSkin.dispose();
        soundOnSkin.dispose();
        soundOffSkin.dispose();
        quitSkin.dispose();
        lockedSkin.dispose();
        unlockedSkin.dispose();
        // Each AnimatedSprite's texture is disposed directly through its field.
        for (int i = 0; i < sprites.size(); i++) {
            sprites.get(i).texture.dispose();
        }
        stage.dispose();
        // fontDark is disposed above; the skin keeps only its background texture
        defaultSkin.remove("default", BitmapFont.class);
        defaultSkin.dispose();
        bgPixmap.dispose();
    }

    // Blue ghosts: they glide along the walls.
    public void moveBouncingGhosts() {
        // Collisions are collected across all wall gliders and applied once after the loop.
        Boolean hit = false;
        for (int i = 0; i < enemyList.size(); i++) {
            if (enemyList.get(i).getMovement() == 1) {
                if (isOnGrid(enemyList.get(i).getX(), enemyList.get(i).getY())) {
                    // The ghost is cell-aligned here, so integer division gives its exact cell.
                    int col = enemyList.get(i).getX() / cellSize;
                    int row = enemyList.get(i).getY() / cellSize;
                    int retval = chooseGhostDirection(enemyList.get(i).getDirection(), col, row);
                    // chooseGhostDirection never returns a negative value, so the direction is
                    // always replaced by its choice on aligned frames.
                    if (retval >= 0) {
                        if (retval != enemyList.get(i).getDirection()) {
                            enemyList.get(i).setDirection(retval);
                        }
                    }
                    if (isPlayerAt(enemyList.get(i).getX(), enemyList.get(i).getY())) {
                        hit = true;
                    }
                }
                // Wall gliders move one pixel straight: 0 is down, 1 right, 2 up and 3 left,
                // different from the diagonal numbering in moveGhosts. A direction of -1 matches
                // none of these and leaves the ghost still.
                if (enemyList.get(i).getDirection() == 0) {
                    enemyList.get(i).setY(enemyList.get(i).getY() - 1);
                } else {
                    if (enemyList.get(i).getDirection() == 2) {
                        enemyList.get(i).setY(enemyList.get(i).getY() + 1);
                    } else {
                        if (enemyList.get(i).getDirection() == 3) {
                            enemyList.get(i).setX(enemyList.get(i).getX() - 1);
                        } else {
                            if (enemyList.get(i).getDirection() == 1) {
                                enemyList.get(i).setX(enemyList.get(i).getX() + 1);
                            }
                        }
                    }
                }
            }
        }
        if (hit.equals(true)) {
            loseLife();
        }
    }

    /**
     * Each SpawnTimer is ticked once per frame; active ones are drawn at their cell and checked
     * against the player's cell.
     */
    public void updatePowerUps() {
        for (int i = 0; i < powerUps.size(); i++) {
            powerUps.get(i).tick();
            if (powerUps.get(i).getActive()) {
                AnimatedSprite powerUpSpr = sprites.get(powerUps.get(i).getValue());
                powerUpSpr.draw(
                        batch,
                        gridOffsetX + (powerUps.get(i).getXOffset() * cellSize),
                        powerUps.get(i).getYOffset() * cellSize);
                // Power-ups are looked up with the grid's bottom-up row. cellSnail sets slowTicks,
                // cellStop sets stopTicks, each to 300 frames.
                // continue keeps the second check from running on an entry that was just reset.
                if (powerUps.get(i).getValueAt(playerCol, maxRow - playerRow) == cellSnail) {
                    slowTicks = 300;
                    powerUps.get(i).reset();
                    continue;
                }
                if (powerUps.get(i).getValueAt(playerCol, maxRow - playerRow) == cellStop) {
                    stopTicks = 300;
                    powerUps.get(i).reset();
                }
            }
        }
    }

    @Override
    public
    void create() {
        // Order matters: screen size and grid bounds come first because loadUi positions widgets
        // from them; loadTextures must fill sprites before any drawing; the stage must exist
        // before showMainMenu adds actors.
        random = new Random();
        batch = new SpriteBatch();
        keys = new KeyNames();

        // Keeps the virtual height at 400 and scales the width to the window's aspect ratio; a
        // 1920 by 1080 window gives round(1.7778 * 400) = 711.
        screenWidth =
                (int)
                        Math.round(
                                (double) Gdx.graphics.getWidth() / Gdx.graphics.getHeight() * screenHeight);
        // 711 / 16 = 44 columns, so maxCol is 43 and the grid is 704 pixels wide.
        maxCol = ((screenWidth) / cellSize) - 1;
        // 400 / 16 = 25 rows minus 3 leaves room above the grid for the status line and buttons:
        // maxRow 22, 23 rows, 368 pixels.
        maxRow = (screenHeight / cellSize) - 3;
        // Splits the spare width evenly: (711 - 704) / 2 = 3 pixels on the left.
        gridOffsetX = (screenWidth - (((maxCol + 1) * cellSize))) / 2;

        // ThresholdCounter is built with 2 for each of the four directions; add by index requires
        // the dir order 0 to 3.
        dragCounters.add(dirUp, new ThresholdCounter(2));
        dragCounters.add(dirRight, new ThresholdCounter(2));
        dragCounters.add(dirDown, new ThresholdCounter(2));
        dragCounters.add(dirLeft, new ThresholdCounter(2));

        loadTextures();
        loadUi();
        buildLevelTable();
        camera = new OrthographicCamera();
        screenViewport = new FitViewport(screenWidth, screenHeight, camera);
        screenViewport.apply();
        stage = new Stage(screenViewport);
        // The stage gets input before KeyNames, so UI widgets see touches and keys first.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(keys);
        Gdx.input.setInputProcessor(multiplexer);

        // A saved up key of 0 or more means a full set was saved; otherwise the arrow keys become
        // the defaults and are saved at once.
        controller.loadKeys();
        if (controller.getKey("fel") >= 0) {
            upKeyCode = controller.getKey("fel");
            downKeyCode = controller.getKey("le");
            leftKeyCode = controller.getKey("balra");
            rightKeyCode = controller.getKey("jobbra");
        } else {
            upKeyCode = Input.Keys.UP;
            downKeyCode = Input.Keys.DOWN;
            rightKeyCode = Input.Keys.RIGHT;
            leftKeyCode = Input.Keys.LEFT;
            controller.saveKeys(upKeyCode, downKeyCode, rightKeyCode, leftKeyCode);
        }
        showMainMenu();
    }

    /**
     * Reads this frame's touch drag. Each direction first calls steerPlayer, which may move with
     * what was gathered on earlier frames, and then adds this frame's distance to that direction's
     * counter. Positive Y delta is a downward drag in screen coordinates.
     */
    public void handleInput() {
        if (Gdx.input.isTouched()) {
            if (Gdx.input.getDeltaX() > 0) {
                steerPlayer(dirRight);
                dragCounters.get(dirRight).accumulate(Gdx.input.getDeltaX());
            }
            if (Gdx.input.getDeltaX() < 0) {
                steerPlayer(dirLeft);
                dragCounters.get(dirLeft).accumulate(-Gdx.input.getDeltaX());
            }
            if (Gdx.input.getDeltaY() > 0) {
                steerPlayer(dirDown);
                dragCounters.get(dirDown).accumulate(Gdx.input.getDeltaY());
            }
            if (Gdx.input.getDeltaY() < 0) {
                steerPlayer(dirUp);
                dragCounters.get(dirUp).accumulate(-Gdx.input.getDeltaY());
            }
        }
    }

    @Override
    public
    void render() {
        // Nothing is drawn until the controller reports ready.
        if (controller.isReady().equals(true)) {
            batch.setProjectionMatrix(screenViewport.getCamera().combined);
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.begin();
            // While running, keys are polled first; drag input is skipped for any frame in which a
            // configured key was held.
            if (controller.isRunning().equals(true)) {
                pollConfigKeys();
                if (keyHeld.equals(false)) {
                    handleInput();
                }
                updateGame();
            } else if (levelCompleted.equals(true)
                    || gameOver.equals(true)
                    || (needsRedraw)) {
                // With the game stopped, the board and ghosts are drawn as a still backdrop for
                // the level-complete, game-over and main-menu screens.
                drawBoard();
                drawEnemies();
            }
            batch.end();
            stage.act();
            stage.draw();
            // Key assignment runs after drawing, so a newly assigned key name appears on the
            // following frame.
            if (configMode) {
                assignPressedKey();
            }
        }
    }

    /**
     * Moves one cell unless the player is already at that edge; down increases playerRow because
     * it counts from the top. The trail and fill steps run even when the move was blocked by the
     * edge.
     */
    public void movePlayer(int dir) {
        if ((playerCol < this.maxCol) && (dir == dirRight)) {
            playerCol++;
        } else {
            if ((playerCol > 0) && (dir == dirLeft)) {
                playerCol--;
            }
        }
        if ((playerRow < this.maxRow) && (dir == dirDown)) {
            playerRow++;
        } else {
            if ((playerRow > 0) && (dir == dirUp)) {
                playerRow--;
            }
        }
        // extendTrail must run first: it claims the new empty cell or costs a life, and
        // fillEnclosedArea then acts only when the player stands on plain wall.
        extendTrail();
        fillEnclosedArea();
    }

    /**
     * Returns the first empty cell next to any trail cell, scanning the trail in the order it was
     * laid, or null when no trail cell touches empty space.
     */
    public GridPoint findFrontier() {
        GridPoint coord = null;
        if (trailCells.size() > 0) {
            for (int i = 0; i < trailCells.size(); i++) {
                coord = findFreeNeighbor(trailCells.get(i).getCol(), trailCells.get(i).getRow());
                if (coord != null) {
                    break;
                }
            }
        }
        return coord;
    }

    public Boolean isEdgeUpLeft(int col, int row) {
        return isWallEdge(row - 1, col, row, col - 1);
    }

    /**
     * Stepping onto one's own trail costs a life; an empty cell becomes claimed and is recorded in
     * trailCells; wall cells are left unchanged.
     */
    public void extendTrail() {
        if (grid.get(maxRow - playerRow).get(playerCol).getSlot() == cellWallClaimed) {
            loseLife();
        } else {
            if (grid.get(maxRow - playerRow).get(playerCol).getSlot() == cellEmpty) {
                grid.get(maxRow - playerRow).get(playerCol).setSlot(cellWallClaimed);
                trailCells.add(new GridPoint(playerCol, maxRow - playerRow));
            }
        }
    }

    public Boolean isEdgeUpRight(int col, int row) {
        return isWallEdge(row - 1, col + 1, row - 1, col);
    }

    /**
     * Turns trail and fill marks A and B back to empty. After a death this erases the trail; after
     * a fill it frees regions marked B, since sealTrail has already turned the trail into wall.
     */
    public void resetTrailCells() {
        for (int row = 0; row <= maxRow; row++) {
            for (int col = 0; col <= maxCol; col++) {
                if ((grid.get(row).get(col).getSlot() == fillMarkA)
                        || (grid.get(row).get(col).getSlot() == fillMarkB)
                        || (grid.get(row).get(col).getSlot() == cellWallClaimed)
                        || (grid.get(row).get(col).getSlot() == cellWallGhostClaimed)) {
                    grid.get(row).get(col).setSlot(cellEmpty);
                }
            }
        }
    }

    /**
     * Passes the value straight to controller.setRunning, so true lets render run the game loop
     * and false stops it.
     */
    public void setPaused(Boolean value) {
        controller.setRunning(value);
    }

    /**
     * Checks wall-edge patterns around the ghost's cell in a priority order that depends on its
     * current direction, so a ghost follows the wall it is already travelling along; the first
     * matching test wins, and -1 from the current direction starts the choice for a new ghost.
     */
    public int chooseGhostDirection(int currentDirection, int col, int row) {
        int retval;
        if (currentDirection < 0) {
            if (isEdgeDownLeft(col, row)) {
                retval = 2;
            } else if (isEdgeUp(col, row)) {
                retval = 1;
            } else if (isEdgeRight(col, row)) {
                retval = 0;
            } else if (isEdgeUpLeft(col, row)) {
                retval = 3;
            } else {
                retval = -1;
            }
        } else if (currentDirection == 2) {
            if (isEdgeDownLeft(col, row)) {
                retval = 2;
            } else if (edgeSouthwestWall(col, row)) {
                retval = 3;
            } else if (isEdgeUp(col, row)) {
                retval = 1;
            } else if (isEdgeRight(col, row)) {
                retval = 0;
            } else if (isEdgeUpLeft(col, row)) {
                retval = 3;
            } else {
                retval = -1;
            }
        } else if (currentDirection == 1) {
            if (isEdgeUp(col, row)) {
                retval = 1;
            } else if (isEdgeLeft(col, row)) {
                retval = 2;
            } else if (isEdgeRight(col, row)) {
                retval = 0;
            } else if (isEdgeUpLeft(col, row)) {
                retval = 3;
            } else if (isEdgeDownLeft(col, row)) {
                retval = 2;
            } else {
                retval = -1;
            }
        } else if (currentDirection == 0) {
            if (isEdgeRight(col, row)) {
                retval = 0;
            } else if (isEdgeDown(col, row)) {
                retval = 1;
            } else if (isEdgeUpLeft(col, row)) {
                retval = 3;
            } else if (isEdgeDownLeft(col, row)) {
                retval = 2;
            } else if (isEdgeUp(col, row)) {
                retval = 1;
            } else {
                retval = -1;
            }
        } else if (currentDirection == 3) {
            if (isEdgeUpLeft(col, row)) {
                retval = 3;
            } else if (isEdgeUpRight(col, row)) {
                retval = 0;
            } else if (isEdgeDownLeft(col, row)) {
                retval = 2;
            } else if (isEdgeUp(col, row)) {
                retval = 1;
            } else if (isEdgeRight(col, row)) {
                retval = 0;
            } else {
                retval = -1;
            }
        } else {
            retval = -1;
        }
        // When no edge pattern matches, the ghost heads in direction 2, upward.
        if (retval < 0) {
            retval = 2;
        }
        return retval;
    }

    /**
     * Assigns the last pressed key to the selected direction, updates that button's text to the
     * key name and saves all four keys; an invalid key is discarded and the button stays selected
     * for another try.
     */
    public void assignPressedKey() {
        if (configTarget > -1) {
            // lastKeyCode is positive only after a key press recorded since the button was tapped,
            // since the listeners set it to -1.
            if (keys.lastKeyCode > 0) {
                if (keys.isValid(keys.lastKeyCode).equals(true)) {
                    if (configTarget == dirUp) {
                        upKeyCode = keys.lastKeyCode;
                        resetArrowButtons();
                        upKeyButton.setText(keys.getKeyName(upKeyCode));
                        configTarget = -1;
                        keys.lastKeyCode = -1;
                    } else {
                        if (configTarget == dirDown) {
                            downKeyCode = keys.lastKeyCode;
                            resetArrowButtons();
                            downKeyButton.setText(keys.getKeyName(downKeyCode));
                            configTarget = -1;
                            keys.lastKeyCode = -1;
                        } else {
                            if (configTarget == dirRight) {
                                rightKeyCode = keys.lastKeyCode;
                                resetArrowButtons();
                                rightKeyButton.setText(keys.getKeyName(rightKeyCode));
                                configTarget = -1;
                                keys.lastKeyCode = -1;
                            } else {
                                if (configTarget == dirLeft) {
                                    leftKeyCode = keys.lastKeyCode;
                                    resetArrowButtons();
                                    leftKeyButton.setText(keys.getKeyName(leftKeyCode));
                                    configTarget = -1;
                                    keys.lastKeyCode = -1;
                                }
                            }
                        }
                    }
                    // The argument order is up, down, right, left, the same order create uses.
                    controller.saveKeys(upKeyCode, downKeyCode, rightKeyCode, leftKeyCode);
                } else {
                    // Clearing the code means the same invalid key is not examined again on every
                    // frame.
                    keys.lastKeyCode = -1;
                }
            }
        }
    }

    // When the player gets back to the wall, every region cut off by the trail is flooded:
    // regions holding a ghost are released again, the others become wall.
    public void fillEnclosedArea() {
        // Each loop pass takes one empty region touching the trail, marks it A, and then turns it
        // into B if a ghost is in or next to it or C otherwise; since A is always replaced,
        // findFrontier moves on to another region until none remain.
        pathCells.clear();
        Boolean playing = true;
        // Filling runs only when the step ended on a plain wall cell while a trail exists. Steps
        // onto empty or trail cells were already handled by extendTrail just before this.
        if (grid.get(maxRow - playerRow).get(playerCol).getSlot() == cellWall) {
            if (trailCells.size() > 0) {
                while (playing.equals(true)) {
                    pathCells.add(findFrontier());
                    if (pathCells.get(pathCells.size() - 1) == null) {
                        playing = false;
                        continue;
                    }
                    // Marks the whole empty region reached from the frontier cell with A.
                    floodFill(
                            pathCells.get(pathCells.size() - 1).getCol(),
                            pathCells.get(pathCells.size() - 1).getRow(),
                            cellEmpty,
                            fillMarkA);
                    // Blue, green and red ghosts are searched for around A cells; a region holding
                    // one becomes B and is later emptied again.
                    if (hasNeighborOfType(fillMarkA)) {
                        floodFill(
                                pathCells.get(pathCells.size() - 1).getCol(),
                                pathCells.get(pathCells.size() - 1).getRow(),
                                fillMarkA,
                                fillMarkB);
                        continue;
                    }
                    // No ghost in the region, so it becomes C and sealTrail turns it into wall.
                    floodFill(
                            pathCells.get(pathCells.size() - 1).getCol(),
                            pathCells.get(pathCells.size() - 1).getRow(),
                            fillMarkA,
                            fillMarkC);
                }
                // sealTrail must run before resetTrailCells; in the other order the trail cells
                // would be erased to empty instead of becoming wall.
                sealTrail();
                resetTrailCells();
                recalculateProgress();
                trailCells.clear();
                trailCut = false;
            }
        }
    }

    /**
     * True when any blue, green or red ghost has a cell of targetType in or around its cell;
     * yellow ghosts are left out because they live in the wall.
     */
    public Boolean hasNeighborOfType(int targetType) {
        Boolean retval = false;
        if (enemyList.size() > 0) {
            for (int i = 0; i < enemyList.size(); i++) {
                // A ghost between cells maps to the cell it left by integer division, which the 3
                // by 3 check in isTypeAround covers.
                if ((enemyList.get(i).getSlot() == cellBlueGhost
                        || enemyList.get(i).getSlot() == cellGreenGhost
                        || enemyList.get(i).getSlot() == cellRedGhost)
                        && isTypeAround(enemyList.get(i).getX() / cellSize,
                        enemyList.get(i).getY() / cellSize, targetType)) {
                    return true;
                }
            }
        }
        return retval;
    }

    // Checks the cell and its eight neighbours for the given type.
    public Boolean isTypeAround(int col, int row, int type) {
        // The nine cells are checked in turn and the first match returns true; neighbour checks
        // stop short of the last row and column, and any index error is caught and gives false.
        try {
            if ((col < maxCol || col >= 0) && (row < maxRow || row >= 0)) {
                if (grid.get(row).get(col).getSlot() == type) {
                    return true;
                }
                int above = row + 1;
                int right = col + 1;
                if (above < maxRow) {
                    if (right < maxCol && grid.get(above).get(right).getSlot() == type) {
                        return true;
                    }
                }
                if (right < maxCol && grid.get(row).get(right).getSlot() == type) {
                    return true;
                }
                int below = row - 1;
                if (below >= 0 && right < maxCol && grid.get(below).get(right).getSlot() == type) {
                    return true;
                }
                if (below >= 0 && grid.get(below).get(col).getSlot() == type) {
                    return true;
                }
                int left = col - 1;
                if (below >= 0) {
                    if (left >= 0 && grid.get(below).get(left).getSlot() == type) {
                        return true;
                    }
                }
                if (left >= 0 && grid.get(row).get(left).getSlot() == type) {
                    return true;
                }
                if (above < maxRow && left >= 0 && grid.get(above).get(left).getSlot() == type) {
                    return true;
                }
                if (above < maxRow && grid.get(above).get(col).getSlot() == type) {
                    return true;
                }
            }
        } catch (IndexOutOfBoundsException ignored) {
        }
        return false;
    }

    /**
     * Unlocks the next level when there is one and adds a life when controller.unlockLevel returns
     * true; the level-complete screen appears one second after the loop stops.
     */
    public void completeLevel() {
        if (levelCount > currentLevel + 1) {
            if (controller.unlockLevel(currentLevel + 1)) {
                lives++;
            }
        }
        hideAllLabels();
        levelCompleted = true;
        controller.setRunning(false);
        // hideAllLabels clears levelCompleted, so the flag is set after it to keep the board drawn
        // behind the level-complete screen.
        Timer.schedule(
                new Timer.Task() {
                    @Override
                    public void run() {
                        showLevelComplete();
                    }
                },
                1f);
    }

    /**
     * Uses the same one-second delay as endGame when controller.isDown() reports true; the play
     * button on this screen leads back to the level menu.
     */
    public void showLevelComplete() {
        if (controller.isDown().equals(true)) {
            controller.reset();
            Timer.schedule(
                    new Timer.Task() {
                        @Override
                        public void run() {
                            stage.addActor(statusLabel);
                            stage.addActor(congratsLabel);
                            stage.addActor(nextLevelLabel);
                            stage.addActor(playButton);
                        }
                    },
                    1f);
        } else {
            stage.addActor(statusLabel);
            stage.addActor(congratsLabel);
            stage.addActor(nextLevelLabel);
            stage.addActor(playButton);
        }
    }

    /**
     * Recursive four-way fill from (col, row) over cells equal to target. Neighbours are indexed
     * without bounds checks, so the region must be enclosed by cells of another type; the wall
     * border provides that.
     */
    public void floodFill(int col, int row, int target, int fillValue) {
        grid.get(row).get(col).setSlot(fillValue);
        if (grid.get(row - 1).get(col).getSlot() == target) {
            floodFill(col, row - 1, target, fillValue);
        }
        if (grid.get(row).get(col + 1).getSlot() == target) {
            floodFill(col + 1, row, target, fillValue);
        }
        if (grid.get(row + 1).get(col).getSlot() == target) {
            floodFill(col, row + 1, target, fillValue);
        }
        if (grid.get(row).get(col - 1).getSlot() == target) {
            floodFill(col - 1, row, target, fillValue);
        }
    }

    /**
     * Replaces the current screen with the credit lines and the main-menu button.
     */
    public void showCredits() {
        hideAllLabels();
        stage.addActor(codeCreditLabel);
        stage.addActor(nameCreditLabel);
        stage.addActor(iconCreditLabel);
        stage.addActor(siteLabel);
        stage.addActor(mainMenuButton);
    }

    /**
     * Same test as the other edge helpers: (row - 1, col - 1) is wall and (row, col - 1) is not.
     */
    public Boolean edgeSouthwestWall(int col, int row) {
        return isWallEdge(row - 1, col - 1, row, col - 1);
    }

    public Boolean isEdgeDownLeft(int col, int row) {
        return isWallEdge(row, col - 1, row + 1, col);
    }

    /**
     * Rebuilds the buttons so lock states match saved progress, then adds levelCount of them,
     * which buildLevelSelect guarantees exist.
     */
    public void showPlayMenu() {
        hideAllLabels();
        stage.addActor(chooseLevelLabel);
        buildLevelSelect();
        for (int i = 0; i < levelCount; i++) {
            stage.addActor(levelButtons.get(i));
        }
    }

    /**
     * Counts wall cells among interior cells only, so the border never counts. Can be called after
     * red ghosts break wall, so progress can also go down.
     */
    public void recalculateProgress() {
        int wallCount = 0;
        int cellCount = 0;
        for (int row = 1; row <= maxRow - 1; row++) {
            for (int col = 1; col <= maxCol - 1; col++) {
                if (grid.get(row).get(col).getSlot() == cellWall) {
                    wallCount++;
                }
                cellCount++;
            }
        }
        if (wallCount > 0) {
            // Integer division rounds down: with 882 interior cells, 705 walls give 79 percent and
            // 706 give 80, which completes the level at the default target.
            progressPercent = (wallCount * 100) / cellCount;
            if (progressPercent >= targetPercent) {
                completeLevel();
            }
        } else {
            progressPercent = 0;
        }
        updateStatusText();
    }

    /**
     * Fills one LevelConfig per level index; every index from 0 to 19 has a case, so no values
     * carry over from the previous index. Yellow ghosts appear from index 8 on, except index 12.
     */
    public void buildLevelTable() {
        levelConfigs.clear();
        int redGhosts = 0;
        int greenGhosts = 0;
        int yellowGhosts = 0;
        int blueGhosts = 0;
        for (int i = 0; i < levelCount; i++) {
            switch (i) {
                case 0:
                    redGhosts = 0;
                    greenGhosts = 1;
                    yellowGhosts = 0;
                    blueGhosts = 1;
                    break;

                case 1:
                    redGhosts = 0;
                    greenGhosts = 1;
                    yellowGhosts = 0;
                    blueGhosts = 2;
                    break;

                case 2:
                    redGhosts = 0;
                    greenGhosts = 2;
                    yellowGhosts = 0;
                    blueGhosts = 1;
                    break;

                case 3:
                    redGhosts = 0;
                    greenGhosts = 2;
                    yellowGhosts = 0;
                    blueGhosts = 2;
                    break;

                case 4:
                    redGhosts = 1;
                    greenGhosts = 1;
                    yellowGhosts = 0;
                    blueGhosts = 1;
                    break;

                case 5:
                    redGhosts = 1;
                    greenGhosts = 1;
                    yellowGhosts = 0;
                    blueGhosts = 2;
                    break;

                case 6:
                    redGhosts = 1;
                    greenGhosts = 2;
                    yellowGhosts = 0;
                    blueGhosts = 2;
                    break;

                case 7:
                    redGhosts = 2;
                    greenGhosts = 2;
                    yellowGhosts = 0;
                    blueGhosts = 2;
                    break;

                case 8:
                    redGhosts = 1;
                    greenGhosts = 2;
                    yellowGhosts = 1;
                    blueGhosts = 2;
                    break;

                case 9:
                    redGhosts = 2;
                    greenGhosts = 2;
                    yellowGhosts = 1;
                    blueGhosts = 2;
                    break;

                case 10:
                    redGhosts = 2;
                    greenGhosts = 2;
                    yellowGhosts = 1;
                    blueGhosts = 3;
                    break;

                case 11:
                    redGhosts = 2;
                    greenGhosts = 3;
                    yellowGhosts = 1;
                    blueGhosts = 3;
                    break;

                case 12:
                    redGhosts = 3;
                    greenGhosts = 3;
                    yellowGhosts = 0;
                    blueGhosts = 3;
                    break;

                case 13:
                    redGhosts = 3;
                    greenGhosts = 3;
                    yellowGhosts = 1;
                    blueGhosts = 3;
                    break;

                case 14:
                    redGhosts = 2;
                    greenGhosts = 2;
                    yellowGhosts = 2;
                    blueGhosts = 2;
                    break;

                case 15:
                    redGhosts = 2;
                    greenGhosts = 2;
                    yellowGhosts = 2;
                    blueGhosts = 3;
                    break;

                case 16:
                    redGhosts = 2;
                    greenGhosts = 3;
                    yellowGhosts = 2;
                    blueGhosts = 3;
                    break;

                case 17:
                    redGhosts = 3;
                    greenGhosts = 3;
                    yellowGhosts = 2;
                    blueGhosts = 3;
                    break;

                case 18:
                    redGhosts = 3;
                    greenGhosts = 3;
                    yellowGhosts = 1;
                    blueGhosts = 4;
                    break;

                case 19:
                    redGhosts = 3;
                    greenGhosts = 4;
                    yellowGhosts = 1;
                    blueGhosts = 4;
                    break;
            }
            // Constructor order is red, green, yellow, blue.
            levelConfigs.add(new LevelConfig(redGhosts, greenGhosts, yellowGhosts, blueGhosts));
        }
    }

    // Returns the type of the cell diagonally ahead in the given direction, -1 outside the grid.
    public int getCellType(int x, int y, int direction) {
        // Pixel position is turned into its cell by integer division, so a ghost mid-move reads
        // from the cell it is leaving; an unknown direction also gives -1.
        int retval = -1;
        int col = x / cellSize;
        int row = y / cellSize;
        if (direction == 0) {
            if (row + 1 > maxRow) {
            } else {
                if (col + 1 > maxCol) {
                } else {
                    retval = grid.get(row + 1).get(col + 1).getSlot();
                }
            }
        } else {
            if (direction == 3) {
                if (row + 1 > maxRow) {
                } else {
                    if (col - 1 < 0) {
                    } else {
                        retval = grid.get(row + 1).get(col - 1).getSlot();
                    }
                }
            } else {
                if (direction == 2) {
                    if (row - 1 < 0) {
                    } else {
                        if (col - 1 < 0) {
                        } else {
                            retval = grid.get(row - 1).get(col - 1).getSlot();
                        }
                    }
                } else {
                    if (direction == 1) {
                        if (row - 1 < 0) {
                        } else {
                            if (col + 1 > maxCol) {
                            } else {
                                retval = grid.get(row - 1).get(col + 1).getSlot();
                            }
                        }
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Resets the grid so the backdrop is an empty bordered field; needsRedraw is set after
     * hideAllLabels, which clears it.
     */
    public void showMainMenu() {
        hideAllLabels();
        resetGrid();
        needsRedraw = true;
        stage.addActor(titleLabel);
        stage.addActor(playButton);
        stage.addActor(howToPlayButton);
        stage.addActor(controlsButton);
        stage.addActor(quitButton);
        stage.addActor(creditsButton);
    }

    /**
     * True when both pixel coordinates are multiples of cellSize: (32, 48) is aligned, (33, 48) is
     * not.
     */
    public Boolean isOnGrid(int x, int y) {
        Boolean retval = false;
        if (x % cellSize == 0) {
            if (y % cellSize == 0) {
                retval = true;
            }
        }
        return retval;
    }

    // Once a ghost touched the trail, the touched part spreads along it step by step.
    public void updateTrailCut() {
        // Every third frame the ghost mark on the trail grows one cell in each direction. Example:
        // trail t0 to t5 with the player on t5 and t2 marked: the first pass marks t1 and t3, the
        // second t0 and t4, and the third reaches t5 and costs a life.
        Boolean spreading = false;
        if (trailCut.equals(true)) {
            // Counts 0, 1, 2: two frames only increment, the third acts and resets, so a full cut
            // of a long trail takes three frames per cell.
            if (trailCheckTicks >= 2) {
                trailCheckTicks = 0;
                if (trailCells.size() > 0) {
                    int lastCol = -1;
                    int lastRow = -1;
                    for (int i = 0; i < trailCells.size(); i++) {
                        // Trail rows are bottom-up, so the player's row is converted before
                        // comparing.
                        if ((trailCells.get(i).getRow() == maxRow - playerRow)
                                && (trailCells.get(i).getCol() == playerCol)) {
                            loseLife();
                            return;
                        }
                        // lastCol and lastRow hold the last unmarked cell before a marked one;
                        // marking it spreads the cut toward the start of the trail.
                        if (grid.get(trailCells.get(i).getRow()).get(trailCells.get(i).getCol()).getSlot()
                                == cellWallGhostClaimed) {
                            if (lastCol >= 0) {
                                grid.get(lastRow).get(lastCol).setSlot(cellWallGhostClaimed);
                            }
                            spreading = true;
                        } else {
                            // The first unmarked cell after a marked run is marked and the pass
                            // stops, spreading the cut one cell toward the player.
                            if (spreading.equals(true)) {
                                grid.get(trailCells.get(i).getRow())
                                        .get(trailCells.get(i).getCol())
                                        .setSlot(cellWallGhostClaimed);
                                return;
                            }
                            lastCol = trailCells.get(i).getCol();
                            lastRow = trailCells.get(i).getRow();
                        }
                    }
                }
            } else {
                trailCheckTicks++;
            }
        }
    }

    /**
     * Checks row - 1, col + 1, row + 1 and col - 1 in that order and returns the first empty one,
     * or null. Trail cells are never on the border, so all four neighbours exist.
     */
    public GridPoint findFreeNeighbor(int col, int row) {
        GridPoint cell = null;
        if (grid.get(row - 1).get(col).getSlot() == cellEmpty) {
            cell = new GridPoint(col, row - 1);
        } else if (grid.get(row).get(col + 1).getSlot() == cellEmpty) {
            cell = new GridPoint(col + 1, row);
        } else if (grid.get(row + 1).get(col).getSlot() == cellEmpty) {
            cell = new GridPoint(col, row + 1);
        } else if (grid.get(row).get(col - 1).getSlot() == cellEmpty) {
            cell = new GridPoint(col - 1, row);
        }
        return cell;
    }

    public void showHowToPlay() {
        hideAllLabels();
        stage.addActor(backTable);
        stage.addActor(mainMenuButton);
    }

    /**
     * Clears any earlier selection, turns on configMode after hideAllLabels (which clears it) and
     * shows each current key's name from KeyNames.
     */
    public void showControlSettings() {
        mainMenuButton.setPosition(
                (int) (screenWidth - mainMenuButton.getWidth()) / 2,
                screenWidth - 54);
        configTarget = -1;
        resetArrowButtons();
        hideAllLabels();
        configMode = true;
        stage.addActor(mainMenuButton);
        upKeyButton.setText(keys.getKeyName(upKeyCode));
        downKeyButton.setText(keys.getKeyName(downKeyCode));
        rightKeyButton.setText(keys.getKeyName(rightKeyCode));
        leftKeyButton.setText(keys.getKeyName(leftKeyCode));
        stage.addActor(moveUpLabel);
        stage.addActor(upKeyButton);
        stage.addActor(moveDownLabel);
        stage.addActor(downKeyButton);
        stage.addActor(moveRightLabel);
        stage.addActor(rightKeyButton);
        stage.addActor(moveLeftLabel);
        stage.addActor(leftKeyButton);
        stage.addActor(keyHintLabel);
    }

    /**
     * Keyboard steering moves one cell per frame while a configured key is down, checked in the
     * order left, right, up, down. keyHeld stays true while a key is down, which makes render skip
     * handleInput. It drops back to false on the first frame with no key.
     */
    public void pollConfigKeys() {
        Boolean pressed;
        if (Gdx.input.isKeyPressed(leftKeyCode)) {
            movePlayer(dirLeft);
            playerDirection = cellPlayerWest;
            pressed = true;
        } else if (Gdx.input.isKeyPressed(rightKeyCode)) {
            movePlayer(dirRight);
            playerDirection = cellPlayerEast;
            pressed = true;
        } else if (Gdx.input.isKeyPressed(upKeyCode)) {
            movePlayer(dirUp);
            playerDirection = cellPlayerNorth;
            pressed = true;
        } else if (Gdx.input.isKeyPressed(downKeyCode)) {
            movePlayer(dirDown);
            playerDirection = cellPlayerSouth;
            pressed = true;
        } else if (keyHeld.equals(true)) {
            pressed = false;
        } else {
            return;
        }
        keyHeld = pressed;
    }

    /**
     * gameOver is set after hideAllLabels, which clears it, so render keeps drawing the board
     * behind the message.
     */
    public void showGameOver() {
        hideAllLabels();
        updateStatusText();
        gameOver = true;
        mainMenuButton.setPosition((int) (screenWidth - mainMenuButton.getWidth()) / 2, 112);
        stage.addActor(statusLabel);
        stage.addActor(gameOverLabel);
        stage.addActor(mainMenuButton);
    }

    /**
     * Turns the trail (claimed or ghost-claimed) and C regions into plain wall across the whole
     * grid.
     */
    public void sealTrail() {
        for (int row = 0; row <= maxRow; row++) {
            for (int col = 0; col <= maxCol; col++) {
                if ((grid.get(row).get(col).getSlot() == cellWallClaimed)
                        || (grid.get(row).get(col).getSlot() == cellWallGhostClaimed)
                        || (grid.get(row).get(col).getSlot() == fillMarkC)) {
                    grid.get(row).get(col).setSlot(cellWall);
                }
            }
        }
    }

    // A red ghost that bounced breaks one wall brick next to it.
    public void clearNeighborWalls(int x, int y) {
        // Breaks the first wall found above, below, right or left of the ghost's cell (with grid
        // rows counted upward), skipping the border rows and columns; progress is only recomputed
        // when a brick was removed.
        int col = x / cellSize;
        int row = y / cellSize;
        Boolean cleared = false;
        if (row + 1 < maxRow && grid.get(row + 1).get(col).getSlot() == cellWall) {
            grid.get(row + 1).get(col).setSlot(cellEmpty);
            cleared = true;
        }
        if (cleared.equals(false)) {
            if (row - 1 > 0 && grid.get(row - 1).get(col).getSlot() == cellWall) {
                grid.get(row - 1).get(col).setSlot(cellEmpty);
                cleared = true;
            }
        }
        if (cleared.equals(false)) {
            if (col + 1 < maxCol && grid.get(row).get(col + 1).getSlot() == cellWall) {
                grid.get(row).get(col + 1).setSlot(cellEmpty);
                cleared = true;
            }
        }
        if (cleared.equals(false) && col - 1 > 0 && grid.get(row).get(col - 1).getSlot() == cellWall) {
            grid.get(row).get(col - 1).setSlot(cellEmpty);
            cleared = true;
        }
        if (cleared.equals(true)) {
            recalculateProgress();
        }
    }

    /**
     * The in-game overlay is the status line plus the pause button.
     */
    public void resumeGame() {
        hideAllLabels();
        stage.addActor(statusLabel);
        stage.addActor(pauseButton);
    }

    /**
     * The main-menu button here uses the top position restored by hideAllLabels.
     */
    public void showPauseMenu() {
        hideAllLabels();
        stage.addActor(resumeButton);
        stage.addActor(mainMenuButton);
    }

    /**
     * Removes the popup once the current second passes its expiry; called only from updateGame, so
     * the popup stays while the game is stopped.
     */
    public void hideExpiredMessage() {
        if (messageLabel.getStage() != null) {
            if (startTimeSeconds > messageExpireSeconds) {
                messageLabel.remove();
            }
        }
    }

    /**
     * Pads each value to two digits by prefixing 0 and keeping the last two characters: lives 3,
     * progress 45 and target 80 give "lives: 03    progress: 45/80%".
     */
    public void updateStatusText() {
        String target = "0" + targetPercent;
        String progress = "0" + progressPercent;
        String live = "0" + lives;
        statusLabel.setText(
                "lives: "
                        + live.substring(live.length() - 2)
                        + "    progress: "
                        + progress.substring(progress.length() - 2)
                        + "/"
                        + target.substring(target.length() - 2)
                        + "%");
    }

    /**
     * Hits when the ghost's cell is the player's cell or directly above, below, left or right of
     * it. Example with maxRow 22: a ghost at (80, 320) is col 5, row 2, so player cells (5,2),
     * (5,1), (5,3), (4,2) and (6,2) all hit.
     */
    public Boolean isPlayerAt(int x, int y) {
        Boolean retval = false;
        // Ghost Y is bottom-up, so the row is flipped to compare with the top-down playerRow.
        int row = maxRow - (y / cellSize);
        int col = x / cellSize;
        if ((row == playerRow) && (col == playerCol)) {
            retval = true;
        } else {
            if ((row + 1 == playerRow) && (col == playerCol)) {
                retval = true;
            } else {
                if ((row - 1 == playerRow) && (col == playerCol)) {
                    retval = true;
                } else {
                    if ((row == playerRow) && (col + 1 == playerCol)) {
                        retval = true;
                    } else {
                        if (row == playerRow) {
                            if (col - 1 == playerCol) {
                                retval = true;
                            }
                        }
                    }
                }
            }
        }
        return retval;
    }

    /**
     * A cell-aligned ghost standing on a claimed trail cell marks it ghost-claimed and starts the
     * spreading cut; the last row and column are not checked.
     */
    public void checkGhostsOnTrail() {
        if (enemyList.size() > 0) {
            for (int i = 0; i < enemyList.size(); i++) {
                if (isOnGrid(enemyList.get(i).getX(), enemyList.get(i).getY())) {
                    int row = enemyList.get(i).getY() / cellSize;
                    int col = enemyList.get(i).getX() / cellSize;
                    if ((row >= 0) && (col >= 0)) {
                        if ((row < this.maxRow) && (col < this.maxCol)) {
                            if (grid.get(row).get(col).getSlot() == cellWallClaimed) {
                                grid.get(row).get(col).setSlot(cellWallGhostClaimed);
                                trailCut = true;
                                // One new cut per frame is enough, since updateTrailCut spreads
                                // from any marked cell.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every screen actor from the stage; each show method calls this first so screens
     * never overlap.
     */
    public void hideAllLabels() {
        // Clears the flags render reads for redrawing the board, so a screen that needs one must set
        // its flag after calling this.
        needsRedraw = false;
        levelCompleted = false;
        gameOver = false;
        configMode = false;
        quitButton.remove();
        pauseButton.remove();
        playButton.remove();
        resumeButton.remove();
        mainMenuButton.remove();
        soundButton.remove();
        creditsButton.remove();
        howToPlayButton.remove();
        codeCreditLabel.remove();
        nameCreditLabel.remove();
        iconCreditLabel.remove();
        siteLabel.remove();
        statusLabel.remove();
        gameOverLabel.remove();
        backTable.remove();
        titleLabel.remove();
        chooseLevelLabel.remove();
        congratsLabel.remove();
        nextLevelLabel.remove();
        controlsButton.remove();
        upKeyButton.remove();
        downKeyButton.remove();
        leftKeyButton.remove();
        rightKeyButton.remove();
        moveUpLabel.remove();
        moveDownLabel.remove();
        moveLeftLabel.remove();
        moveRightLabel.remove();
        keyHintLabel.remove();
        messageLabel.remove();
        if (levelButtons.isEmpty() == false) {
            for (int i = 0; i < levelButtons.size(); i++) {
                levelButtons.get(i).remove();
            }
        }
        // Restores the main-menu button to its default top position after screens that move it.
        mainMenuButton.setPosition(
                (int) (screenWidth - mainMenuButton.getWidth()) / 2,
                screenHeight - ((int) mainMenuButton.getHeight() + 8));
    }
}
