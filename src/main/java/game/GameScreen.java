package game;

import c1.m_2;

import java.util.ArrayList;
import java.util.Random;

import k1.n_2;
import k1.o_2;

import m1.b0_2;

public class GameScreen extends x0.d_2 {

    d1.i_2 redAtlas;
    k1.f_2 helpText;
    d1.i_2 greenAtlas;
    k1.f_2.a_2 helperStyle;
    d1.i_2 pauseAtlas;
    n_2 helpTable;
    d1.i_2 soundOnAtlas;
    k1.i_2 helpScrollSkin;
    d1.i_2 soundOffAtlas;
    n_2 backTable;
    d1.i_2 quitAtlas;
    d1.i_2 lockedAtlas;
    d1.i_2 unlockedAtlas;
    k1.k_2 redSkin;
    k1.k_2 greenSkin;
    k1.k_2 pauseSkin;
    k1.k_2 soundOnSkin;
    k1.k_2 soundOffSkin;
    k1.k_2 quitSkin;
    k1.k_2 lockedSkin;
    k1.k_2 unlockedSkin;
    o_2.a_2 redButtonStyle;
    o_2.a_2 redSelectedStyle;
    o_2.a_2 greenButtonStyle;
    o_2.a_2 greenKeyStyle;
    o_2.a_2 pauseStyle;
    o_2.a_2 soundOnStyle;
    o_2.a_2 soundOffStyle;
    o_2.a_2 quitStyle;
    o_2.a_2 lockedStyle;
    o_2.a_2 unlockedStyle;
    o_2.a_2 textStyle;
    o_2.a_2 titleStyle;
    o_2.a_2 subtitleStyle;
    o_2.a_2 bodyStyle;
    o_2.a_2 bgStyle;
    o_2 quitButton;
    o_2 pauseButton;

    c1.j_2 viewport;
    o1.a_2 screenViewport;
    j1.h_2 stage;
    Random random;
    k1.k_2 defaultSkin;
    c1.k_2 bgPixmap;
    d1.d_2 glyphLayout;

    d1.h_2 batch;
    d1.b_2 fontDark;
    d1.b_2 fontSmall;
    d1.b_2 fontMedium;
    d1.b_2 fontTitle;
    d1.b_2 fontSmallDim;
    d1.b_2 fontMediumDim;
    d1.b_2 fontMediumShadow;
    d1.b_2 fontLarge;

    o_2 playButton;
    o_2 resumeButton;
    o_2 mainMenuButton;
    o_2 soundButton;
    o_2 creditsButton;
    o_2 howToPlayButton;
    o_2 controlsButton;

    o_2 statusLabel;
    o_2 gameOverLabel;
    o_2 titleLabel;
    o_2 codeCreditLabel;
    o_2 nameCreditLabel;
    o_2 iconCreditLabel;
    o_2 siteLabel;
    o_2 chooseLevelLabel;
    o_2 congratsLabel;
    o_2 nextLevelLabel;
    o_2 messageLabel;

    o_2 moveUpLabel;
    o_2 moveDownLabel;
    o_2 moveRightLabel;
    o_2 moveLeftLabel;
    o_2 keyHintLabel;
    o_2 upKeyButton;
    o_2 downKeyButton;
    o_2 leftKeyButton;
    o_2 rightKeyButton;

    //***************************************************
    //configurable keys
    //***************************************************
    public int upKeyCode;
    public int downKeyCode;
    public int leftKeyCode;
    public int rightKeyCode;

    private KeyNames keys;
    //***************************************************
    //***************************************************
    //***************************************************

    private ArrayList<AnimatedSprite> enemies = new ArrayList<AnimatedSprite>();

    /**
     * grid.get(row).get(col): row 0 is drawn at the bottom, because drawBoard uses row * cellSize
     * as y. The player's row counts from the top, so the player's cell is grid row maxRow -
     * playerRow. Ghost pixel positions use the grid's bottom-up rows directly.
     */
    private ArrayList<ArrayList<Layout>> grid = new ArrayList<ArrayList<Layout>>();

    /**
     * One counter per direction: 0 up, 1 right, 2 down, 3 left. These are the same numbers
     * movePlayer takes.
     */
    private ArrayList<ThresholdCounter> inputButtons = new ArrayList<ThresholdCounter>();
    private ArrayList<Layout> enemyList = new ArrayList<Layout>();
    private ArrayList<GridPoint> freeCells = new ArrayList<GridPoint>();
    private ArrayList<GridPoint> trailCells = new ArrayList<GridPoint>();
    private ArrayList<SpawnTimer> powerUps = new ArrayList<SpawnTimer>();
    private ArrayList<GridPoint> pathCells = new ArrayList<GridPoint>();
    private ArrayList<LevelConfig> levelConfigs = new ArrayList<LevelConfig>();
    public long startTimeSeconds = 0;
    public long messageExpireSeconds = 0;
    private ArrayList<o_2> levelButtons = new ArrayList<o_2>();

    public int cellSize = 16;
    public int screenWidth = 0;
    public int screenHeight = 400;
    public int maxCol = 0;
    public int maxRow = 0;
    public int gridOffsetX = 0;
    public boolean needsRedraw = false;

    public boolean soundOn = true;

    //********************************************************************************************************
    //********************************************************************************************************
    //********************************************************************************************************
    // Grid cell constants
    //********************************************************************************************************
    //********************************************************************************************************
    //********************************************************************************************************

    final int cellEmpty = 0;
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

    final int fillMarkA = 15;
    final int fillMarkB = 16;
    final int fillMarkC = 17;

    public int playerCol = 0;
    public int playerRow = 0;
    public int playerDirection = 1;

    final int stateNullA = 0;
    final int stateOneA = 1;
    final int stateTwoA = 2;
    final int stateThreeA = 3;
    final int stateMinusOneA = -1;

    final int stepOneA = 1;
    final int stepOneB = 1;
    final int stepMinusOneA = -1;

    final int startZeroA = 0;
    final int startOneA = 1;
    final int startTwoA = 2;
    final int startThreeA = 3;

    final int endZeroA = 0;
    final int endOneA = 1;

    public int targetPercent = 80;
    public int progressPercent = 0;
    public int trailCheckTicks = 0;
    public Boolean trailCut = false;
    public Boolean gameOver = false;
    public int lives = 3;
    public int bonusSpawnPercent = 20;
    public int yellowGhostCount = 0;
    public Boolean yellowSpawned = false;
    public int slowTicks = 0;
    public int stopTicks = 0;
    public int stopBonus = 0;
    public int levelCount = 20;
    public int currentLevel = 0;
    public Boolean levelCompleted = false;
    public Boolean keyHeld = false;
    public int configTarget = 0;
    public Boolean configMode = false;

    Controller b;

    public
    GameScreen(Controller b) {
        this.b = b;
    }

    public static d1.b_2 createFont(String fontPath, int size, c1.b_2 color, c1.b_2 shadowColor) {
        com.badlogic.gdx.graphics.g2d.freetype.a_2 generator =
                new com.badlogic.gdx.graphics.g2d.freetype.a_2(x0.i_2.e.b(fontPath));
        com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2 parameter =
                new com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2();
        parameter.a = size;
        parameter.d = color;
        parameter.g = 2;
        parameter.h = shadowColor;
        d1.b_2 font = generator.q(parameter);
        font.m().f().t(m_2.a_2.Linear, m_2.a_2.Linear);
        generator.c();
        return font;
    }

    /**
     * With lives left, only the trail is removed and the player returns to 0, 0; filled walls and
     * ghosts stay.
     */
    public void loseLife() {
        lives -= stepOneA;
        if (lives > endZeroA) {
            restartLevel();
        } else {
            showMenu();
            setPaused(false);
        }
    }

    public Boolean isEdgeRight(int col, int row) {
        return isWallEdge(row, col + stepOneA, row - stepOneB, col);
    }

    public Boolean isEdgeDown(int col, int row) {
        return isWallEdge(row + stepOneA, col + stepOneA, row, col + stepOneA);
    }

    public void drawPlayer() {
        // playerDirection holds a cell constant (7..11) and is used directly as the sprite index.
        AnimatedSprite playerAni = enemies.get(playerDirection);
        playerAni.drawNextFrame(batch, gridOffsetX + ((playerCol) * cellSize), ((maxRow - playerRow) * cellSize), 2);
    }

    public void drawBoard() {
        if (grid.isEmpty() == false) {
            for (int row = 0; row <= maxRow; row++) {
                for (int col = 0; col <= maxCol; col++) {
                    AnimatedSprite iconSpr = enemies.get(grid.get(row).get(col).getSlot());
                    iconSpr.draw(batch, gridOffsetX + (col * cellSize), row * cellSize);
                }
            }
        }
    }

    public void drawEnemies() {
        for (int i = 0; i < enemyList.size(); i++) {
            // Positions are in pixels, so ghosts are drawn between cells while moving.
            AnimatedSprite enemySpr = enemies.get(enemyList.get(i).getSlot());
            enemySpr.draw(batch, gridOffsetX + enemyList.get(i).getWidth(), enemyList.get(i).getHeight());
        }
    }

    public void showMenu() {
        setPaused(false);
        if (b.isDown().equals(true)) {
            b.reset();
            b0_2.c(new b0_2.a_2() {
                @Override
                public void run() {
                    showGameOver();
                }
            }, 1f);
        } else {
            showGameOver();
        }
    }

    public void showMessage(String message, long duration) {
        glyphLayout = new d1.d_2(fontSmall, message);
        float popupWidth = (float) Math.ceil(glyphLayout.d + 16);
        float popupHeight = (float) Math.ceil(glyphLayout.e + 16);
        float popupX = ((float) screenWidth - popupWidth) / 2;
        messageLabel.W(popupWidth);
        messageLabel.Q(popupHeight);
        messageLabel.S(popupX, popupHeight - 24f);
        messageLabel.Z0(message);
        // Times are whole seconds. hideExpiredMessage acts once the current second is past start +
        // duration, so the message stays between duration and duration + 1 seconds.
        // startTimeSeconds is refreshed only in updateGame, so the countdown advances only while
        // the game runs.
        startTimeSeconds = System.currentTimeMillis() / 1000;
        messageExpireSeconds = startTimeSeconds + duration;
        stage.O(messageLabel);
    }

    public void initPowerUps() {
        powerUps.clear();
        // The first arguments equal cellSnail and cellStop, the values updatePowerUps compares
        // against.
        powerUps.add(new SpawnTimer(2, 1000, maxCol, maxRow));
        powerUps.add(new SpawnTimer(1, 2000, maxCol, maxRow));
    }

    public void loadUi() {

        fontDark =
                createFont(
                        "fonts/kenvector_future_thin.ttf",
                        16,
                        new c1.b_2(-1),
                        new c1.b_2(0));
        fontSmall =
                createFont("fonts/kenvector_future_thin.ttf", 16, new c1.b_2(-1), new c1.b_2(0x000000ff));
        fontMedium =
                createFont("fonts/kenvector_future_thin.ttf", 24, new c1.b_2(-1), new c1.b_2(0x000000ff));
        fontTitle =
                createFont("fonts/kenvector_future_thin.ttf", 48, new c1.b_2(-1), new c1.b_2(0x000000ff));
        fontSmallDim =
                createFont("fonts/kenvector_future_thin.ttf", 16, new c1.b_2(1098394111), new c1.b_2(0));
        fontMediumDim =
                createFont("fonts/kenvector_future_thin.ttf", 24, new c1.b_2(1098394111), new c1.b_2(0));
        fontMediumShadow =
                createFont(
                        "fonts/kenvector_future_thin.ttf",
                        24,
                        new c1.b_2(-1657732353),
                        new c1.b_2(0));
        fontLarge =
                createFont(
                        "fonts/kenvector_future_thin.ttf",
                        36,
                        new c1.b_2(-1657732353),
                        new c1.b_2(0));

        redAtlas =
                new d1.i_2(
                        x0.i_2.e.b("atlas/b_szeles_hatter_piros.atlas"));
        redSkin = new k1.k_2(redAtlas);

        redButtonStyle = new o_2.a_2();
        redButtonStyle.a =
                redSkin.w("b_szeles_hatter_piros");
        redButtonStyle.p = fontLarge;

        redSelectedStyle = new o_2.a_2();
        redSelectedStyle.a =
                redSkin.w("b_szeles_hatter_piros");
        redSelectedStyle.p = fontMediumShadow;

        greenAtlas =
                new d1.i_2(
                        x0.i_2.e.b("atlas/b_szeles_hatter_zold.atlas"));
        greenSkin = new k1.k_2(greenAtlas);

        greenButtonStyle = new o_2.a_2();
        greenButtonStyle.a =
                greenSkin.w("b_szeles_hatter_zold");
        greenButtonStyle.p = fontMediumDim;

        greenKeyStyle = new o_2.a_2();
        greenKeyStyle.a =
                greenSkin.w("b_szeles_hatter_zold");
        greenKeyStyle.p = fontSmallDim;

        pauseAtlas =
                new d1.i_2(x0.i_2.e.b("atlas/b_pause.atlas"));
        pauseSkin = new k1.k_2(pauseAtlas);

        pauseStyle = new o_2.a_2();
        pauseStyle.a = pauseSkin.w("b_pause");
        pauseStyle.p = fontMediumDim;

        soundOnAtlas =
                new d1.i_2(x0.i_2.e.b("atlas/b_sound_on.atlas"));
        soundOnSkin = new k1.k_2(soundOnAtlas);

        soundOnStyle = new o_2.a_2();
        soundOnStyle.a = soundOnSkin.w("b_sound_on");
        soundOnStyle.p = fontMediumDim;

        soundOffAtlas =
                new d1.i_2(x0.i_2.e.b("atlas/b_sound_off.atlas"));
        soundOffSkin = new k1.k_2(soundOffAtlas);

        soundOffStyle = new o_2.a_2();
        soundOffStyle.a = soundOffSkin.w("b_sound_off");
        soundOffStyle.p = fontMediumDim;

        quitAtlas =
                new d1.i_2(x0.i_2.e.b("atlas/b_quit.atlas"));
        quitSkin = new k1.k_2(quitAtlas);

        quitStyle = new o_2.a_2();
        quitStyle.a = quitSkin.w("b_quit");
        quitStyle.p = fontMediumDim;

        lockedAtlas =
                new d1.i_2(x0.i_2.e.b("atlas/locked.atlas"));
        lockedSkin = new k1.k_2(lockedAtlas);

        lockedStyle = new o_2.a_2();
        lockedStyle.a = lockedSkin.w("locked");
        lockedStyle.p = fontMedium;

        unlockedAtlas =
                new d1.i_2(x0.i_2.e.b("atlas/unlocked.atlas"));
        unlockedSkin = new k1.k_2(unlockedAtlas);

        unlockedStyle = new o_2.a_2();
        unlockedStyle.a = unlockedSkin.w("unlocked");
        unlockedStyle.p = fontMedium;

        textStyle = new o_2.a_2();
        textStyle.p = fontSmall;

        titleStyle = new o_2.a_2();
        titleStyle.p = fontTitle;

        subtitleStyle = new o_2.a_2();
        subtitleStyle.p = fontMedium;

        bodyStyle = new o_2.a_2();
        bodyStyle.p = fontMedium;

        quitButton = new o_2("", quitStyle);
        quitButton.S(0, screenHeight - (int) quitButton.x());
        quitButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        x0.i_2.a.e();
                    }
                });
        quitButton.q0(true);

        pauseButton = new o_2("", pauseStyle);
        pauseButton.S(
                screenWidth - (int) pauseButton.C(), screenHeight - (int) pauseButton.x());
        pauseButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        showPauseMenu();
                        setPaused(false);
                    }
                });
        pauseButton.q0(true);

        playButton = new o_2("PLAY", redButtonStyle);
        playButton.S(
                (int) (screenWidth - playButton.C()) / 2, 176);
        playButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        showPlayMenu();
                    }
                });
        playButton.q0(true);

        howToPlayButton = new o_2("HOW TO PLAY?", greenKeyStyle);
        howToPlayButton.S(
                (int) (screenWidth - howToPlayButton.C()) / 2, 124);
        howToPlayButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        showHowToPlay();
                    }
                });
        howToPlayButton.q0(true);

        controlsButton = new o_2("CONTROL\nSETTINGS", greenKeyStyle);
        controlsButton.S(
                (int) (screenWidth - controlsButton.C()) / 2, 74);
        controlsButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        showControlSettings();
                    }
                });
        controlsButton.q0(true);

        creditsButton = new o_2("CREDITS", greenButtonStyle);
        creditsButton.S(
                (int) (screenWidth - creditsButton.C()) / 2, 24);
        creditsButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        showCredits();
                    }
                });
        creditsButton.q0(true);

        mainMenuButton = new o_2("MAIN", redButtonStyle);
        mainMenuButton.S(
                (int) (screenWidth - mainMenuButton.C()) / 2,
                screenHeight - ((int) mainMenuButton.x() + 8));
        mainMenuButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        showMainMenu();
                    }
                });
        mainMenuButton.q0(true);

        resumeButton = new o_2("RESUME", greenButtonStyle);
        resumeButton.S(
                (int) (screenWidth - resumeButton.C()) / 2,
                screenHeight
                        - ((int) mainMenuButton.x() + 8 + 8)
                        - ((int) resumeButton.x() + 8 + 8));
        resumeButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        resumeGame();
                        setPaused(true);
                    }
                });
        resumeButton.q0(true);

        soundButton = new o_2("", soundOnStyle);
        soundButton.S(0, screenHeight - (int) soundButton.x());
        soundButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        if (soundOn) {
                            soundOn = false;
                            soundButton.W0(soundOffStyle);
                        } else {
                            soundOn = true;
                            soundButton.W0(soundOnStyle);
                        }
                    }
                });
        soundButton.q0(true);

        // Matches the icon to soundOn as it is when the UI is built.
        if (soundOn) {
            soundButton.W0(soundOnStyle);
        } else {
            soundButton.W0(soundOffStyle);
        }

        statusLabel = new o_2("", subtitleStyle);
        statusLabel.S(
                (int) (screenWidth - statusLabel.C()) / 2,
                (int) (screenHeight - statusLabel.x() - 2));
        statusLabel.q0(true);

        codeCreditLabel = new o_2("Code & graphics:", textStyle);
        codeCreditLabel.S(
                (int) ((screenWidth - codeCreditLabel.C()) / 2), screenHeight - 150);
        codeCreditLabel.q0(true);

        nameCreditLabel = new o_2("Jordan Sample", textStyle);
        nameCreditLabel.S(
                (int) ((screenWidth - nameCreditLabel.C()) / 2), screenHeight - 170);
        nameCreditLabel.q0(true);

        iconCreditLabel = new o_2("Icon graphics & font:", textStyle);
        iconCreditLabel.S(
                (int) ((screenWidth - iconCreditLabel.C()) / 2), screenHeight - 220);
        iconCreditLabel.q0(true);

        siteLabel = new o_2("www.kenney.nl", textStyle);
        siteLabel.S(
                (int) ((screenWidth - siteLabel.C()) / 2), screenHeight - 240);
        siteLabel.q0(true);

        gameOverLabel = new o_2("GAME OVER", bodyStyle);
        gameOverLabel.S(
                (int) ((screenWidth - gameOverLabel.C()) / 2), (int) ((screenHeight - gameOverLabel.x()) / 2));
        gameOverLabel.q0(true);

        titleLabel = new o_2("PACK XONIX MAN", titleStyle);
        titleLabel.S(
                (int) ((screenWidth - titleLabel.C()) / 2),
                ((screenHeight - titleLabel.x()) / 2) + 96);
        titleLabel.q0(true);

        chooseLevelLabel = new o_2("CHOOSE AN UNLOCKED LEVEL", bodyStyle);
        chooseLevelLabel.S(
                (int) ((screenWidth - chooseLevelLabel.C()) / 2), screenHeight - 48);
        chooseLevelLabel.q0(true);

        congratsLabel = new o_2("CONGRATULATION!", bodyStyle);
        congratsLabel.S(
                (int) ((screenWidth - congratsLabel.C()) / 2), screenHeight - 80);
        congratsLabel.q0(true);

        nextLevelLabel = new o_2("PLAY NEXT LEVEL", bodyStyle);
        nextLevelLabel.S(
                (int) ((screenWidth - nextLevelLabel.C()) / 2), screenHeight - 124);
        nextLevelLabel.q0(true);

        helperStyle = new k1.f_2.a_2(fontDark, c1.b_2.e);

        helpText =
                new k1.f_2(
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
        helpText.g0(1, 8);
        helpText.j0(false);

        helpTable = new n_2();
        helpTable.M0();
        helpTable.v0(helpText);
        helpTable.M0();

        helpScrollSkin = new k1.i_2(helpTable);

        backTable = new n_2();
        backTable.u0(true);
        backTable.v0(helpScrollSkin).e().d();

        defaultSkin = new k1.k_2();

        bgPixmap = new c1.k_2(1, 1, c1.k_2.c_2.RGBA8888);
        bgPixmap.y(c1.b_2.e);
        bgPixmap.t();
        defaultSkin.j("background", new m_2(bgPixmap));
        defaultSkin.j("default", fontDark);

        bgStyle = new o_2.a_2();
        bgStyle.a =
                defaultSkin.O("background", new c1.b_2(0.5019608F, 0.5019608F, 0.5019608F, 1.0F));
        bgStyle.p = defaultSkin.E("default");

        defaultSkin.j("default", bgStyle);

        messageLabel = new o_2(" ", defaultSkin);
        messageLabel.q0(true);

        moveUpLabel = new o_2("Move up: ", textStyle);
        moveUpLabel.S(
                (int) ((screenWidth / 2 - moveUpLabel.C()) / 2), screenHeight - 160);
        moveUpLabel.q0(true);

        upKeyButton = new o_2(" ", greenButtonStyle);
        upKeyButton.S(
                (int) ((screenWidth / 2 - upKeyButton.C()) / 2), screenHeight - 210);
        upKeyButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        // Clearing lastKeyCode first keeps a key pressed before this button was
                        // chosen from being assigned.
                        keys.lastKeyCode = -1;
                        resetArrowButtons();
                        upKeyButton.W0(redSelectedStyle);
                        // configTarget uses the direction numbers of movePlayer: up 0, right 1,
                        // down 2, left 3.
                        configTarget = 0;
                    }
                });
        upKeyButton.q0(true);

        moveDownLabel = new o_2("Move down: ", textStyle);
        moveDownLabel.S(
                (int) ((screenWidth / 2 - moveDownLabel.C()) / 2), screenHeight - 240);
        moveDownLabel.q0(true);

        downKeyButton = new o_2(" ", greenButtonStyle);
        downKeyButton.S(
                (int) ((screenWidth / 2 - downKeyButton.C()) / 2), screenHeight - 290);
        downKeyButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        keys.lastKeyCode = -1;
                        resetArrowButtons();
                        downKeyButton.W0(redSelectedStyle);
                        configTarget = 2;
                    }
                });
        downKeyButton.q0(true);

        moveRightLabel = new o_2("Move right: ", textStyle);
        moveRightLabel.S(
                (int) (((screenWidth / 2) * 3 - moveRightLabel.C()) / 2),
                screenHeight - 160);
        moveRightLabel.q0(true);

        rightKeyButton = new o_2(" ", greenButtonStyle);
        rightKeyButton.S(
                (int) (((screenWidth / 2) * 3 - rightKeyButton.C()) / 2), screenHeight - 210);
        rightKeyButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        keys.lastKeyCode = -1;
                        resetArrowButtons();
                        rightKeyButton.W0(redSelectedStyle);
                        configTarget = 1;
                    }
                });
        rightKeyButton.q0(true);

        moveLeftLabel = new o_2("Move left: ", textStyle);
        moveLeftLabel.S(
                (int) (((screenWidth / 2) * 3 - moveLeftLabel.C()) / 2),
                screenHeight - 240);
        moveLeftLabel.q0(true);

        leftKeyButton = new o_2(" ", greenButtonStyle);
        leftKeyButton.S(
                (int) (((screenWidth / 2) * 3 - leftKeyButton.C()) / 2), screenHeight - 290);
        leftKeyButton.l(
                new l1.c_2() {
                    @Override
                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                        keys.lastKeyCode = -1;
                        resetArrowButtons();
                        leftKeyButton.W0(redSelectedStyle);
                        configTarget = 3;
                    }
                });
        leftKeyButton.q0(true);

        keyHintLabel =
                new o_2(
                        "If you have a hardware keyboard, you can configure it here.\n"
                                + "Tap the button you want to set, then press the key you want\n"
                                + "to associate on the keyboard.",
                        textStyle);
        keyHintLabel.S(
                (int) ((screenWidth - keyHintLabel.C()) / 2), screenHeight - 130);
        keyHintLabel.q0(true);
    }

    public void buildLevelSelect() {
        b.loadProgress();
        // Five buttons per row, 57 px apart, with rows 53 px apart. With screenWidth 711 the
        // columns start at 217, 274, 331, 388 and 445, and the four rows sit at y 283, 230, 177
        // and 124.
        int levelBtnX = (screenWidth - 277) / 2;
        int levelBtnRow = 0;
        int levelBtnCol = 0;
        levelButtons.clear();

        for (int i = 0; i < levelCount; i++) {
            final int levelIndex = i;
            // Levels up to and including getUnlockedLevel() are playable. Locked ones get a
            // listener with an empty body.
            if (i <= b.getUnlockedLevel()) {
                levelButtons.add(new o_2(String.valueOf(i + 1), unlockedStyle));
                levelButtons
                        .get(levelButtons.size() - 1)
                        .l(
                                new l1.c_2() {
                                    @Override
                                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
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
                levelButtons.add(new o_2(String.valueOf(i + 1), lockedStyle));
                levelButtons
                        .get(levelButtons.size() - 1)
                        .l(
                                new l1.c_2() {
                                    @Override
                                    public void b(l1.c_2.a_2 event, j1.b_2 actor) {
                                    }
                                });
            }

            levelButtons
                    .get(levelButtons.size() - 1)
                    .S(levelBtnX, (screenHeight - 45) - 72 - (53 * levelBtnRow));
            levelButtons.get(levelButtons.size() - 1).q0(true);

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
     * Only the requested direction's counter keeps its amount; the other three are reset, so a
     * change of direction starts from zero. The move uses amounts from earlier frames, since
     * handleInput adds the new amount after this call.
     */
    public void steerPlayer(int directionA) {
        if (directionA != startZeroA) {
            inputButtons.get(startZeroA).reset();
        } else {
            if (inputButtons.get(startZeroA).isReached().equals(true)) {
                movePlayer(startZeroA);
                playerDirection = cellPlayerNorth;
            }
        }
        if (directionA != startTwoA) {
            inputButtons.get(startTwoA).reset();
        } else {
            if (inputButtons.get(startTwoA).isReached().equals(true)) {
                movePlayer(startTwoA);
                playerDirection = cellPlayerSouth;
            }
        }
        if (directionA != startOneA) {
            inputButtons.get(startOneA).reset();
        } else {
            if (inputButtons.get(startOneA).isReached().equals(true)) {
                movePlayer(startOneA);
                playerDirection = cellPlayerEast;
            }
        }
        if (directionA != startThreeA) {
            inputButtons.get(startThreeA).reset();
        } else {
            if (inputButtons.get(startThreeA).isReached().equals(true)) {
                movePlayer(startThreeA);
                playerDirection = cellPlayerWest;
            }
        }
    }

    public void loadTextures() {
        enemies.add((cellEmpty), new AnimatedSprite("textures/clean.png"));
        enemies.add((cellStop), new AnimatedSprite("textures/stop.png"));
        enemies.add((cellSnail), new AnimatedSprite("textures/csiga.png"));
        enemies.add((cellWall), new AnimatedSprite("textures/hatarolo.png"));
        enemies
                .add((cellWallClaimed), new AnimatedSprite("textures/hataroloakcioban.png"));
        enemies.add(
                (cellWallGhostClaimed), new AnimatedSprite("textures/hataroloszellemerinti.png"));
        enemies.add((cellBlueGhost), new AnimatedSprite("textures/kekszellem.png"));
        enemies.add((cellPlayerFace), new AnimatedSprite("textures/pac.png"));
        enemies.add((cellPlayerEast), new AnimatedSprite("textures/pac_kelet.png"));
        enemies.add((cellPlayerWest), new AnimatedSprite("textures/pac_nyugat.png"));
        enemies.add((cellPlayerSouth), new AnimatedSprite("textures/pac_del.png"));
        enemies.add((cellPlayerNorth), new AnimatedSprite("textures/pac_eszak.png"));
        enemies.add((cellRedGhost), new AnimatedSprite("textures/pirosszellem.png"));
        enemies.add((cellYellowGhost), new AnimatedSprite("textures/sargaszellem.png"));
        enemies.add((cellGreenGhost), new AnimatedSprite("textures/zoldszellem.png"));
    }

    public void startLevel(int levelIndex) {
        currentLevel = levelIndex;
        levelCompleted = false;
        resetGrid();
        // Lives are refilled only after they ran out, so the lives left, including bonus lives,
        // carry into the next level.
        if (lives <= endZeroA) {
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
        // Needs the freshly reset grid. Green and red ghosts start on empty interior cells, blue
        // ones on empty cells next to a wall.
        spawnEnemies();
        updateStatusText();
        initPowerUps();
    }

    public void restartLevel() {
        trailCut = false;
        freeCells.clear();
        trailCells.clear();
        resetTrailCells();
        resetPlayerPosition();
        updateStatusText();
    }

    /**
     * Column 0 in the top row, which is border wall, so the player starts off any trail.
     */
    public void resetPlayerPosition() {
        playerCol = 0;
        playerRow = 0;
    }

    public void resetArrowButtons() {
        upKeyButton.W0(greenButtonStyle);
        downKeyButton.W0(greenButtonStyle);
        rightKeyButton.W0(greenButtonStyle);
        leftKeyButton.W0(greenButtonStyle);
    }

    /**
     * Every border cell (row 0, row maxRow, column 0, column maxCol) is wall and the rest empty.
     * floodFill, findFreeNeighbor and randomWallAdjacentCell depend on this border in place of
     * bounds checks.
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

    public void spawnEnemies() {
        // A level without a config adds no ghosts.
        if (currentLevel < levelConfigs.size()) {
            enemyList.clear();
            if (levelConfigs.get(currentLevel).getYellowGhosts() > 0) {
                yellowGhostCount = levelConfigs.get(currentLevel).getYellowGhosts();
                yellowSpawned = false;
            } else {
                yellowGhostCount = 0;
            }
            if (levelConfigs.get(currentLevel).getGreenGhosts() > 0) {
                for (int i = 0; i < levelConfigs.get(currentLevel).getGreenGhosts(); i++) {
                    enemyList.add(new Layout(cellGreenGhost));
                    GridPoint spwn = randomCell(false);
                    // Y 0 selects diagonal movement and X a random direction 0..3. Positions are
                    // cell multiples, so the first frame is on a cell.
                    enemyList.get(enemyList.size() - 1).setY(endZeroA);
                    enemyList.get(enemyList.size() - 1).setX(random.nextInt(4));
                    enemyList.get(enemyList.size() - 1).setWidth(spwn.getCol() * cellSize);
                    enemyList.get(enemyList.size() - 1).setHeight(spwn.getRow() * cellSize);
                }
            }
            if (levelConfigs.get(currentLevel).getRedGhosts() > 0) {
                for (int i = 0; i < levelConfigs.get(currentLevel).getRedGhosts(); i++) {
                    enemyList.add(new Layout(cellRedGhost));
                    GridPoint spwn = randomCell(false);
                    enemyList.get(enemyList.size() - 1).setY(endZeroA);
                    enemyList.get(enemyList.size() - 1).setX(random.nextInt(4));
                    enemyList.get(enemyList.size() - 1).setWidth(spwn.getCol() * cellSize);
                    enemyList.get(enemyList.size() - 1).setHeight(spwn.getRow() * cellSize);
                }
            }
            if (levelConfigs.get(currentLevel).getBlueGhosts() > 0) {
                for (int i = 0; i < levelConfigs.get(currentLevel).getBlueGhosts(); i++) {
                    enemyList.add(new Layout(cellBlueGhost));
                    GridPoint spwn = randomWallAdjacentCell();
                    // Y 1 selects wall gliding, and X -1 means no direction until
                    // chooseGhostDirection picks one.
                    enemyList.get(enemyList.size() - 1).setY(endOneA);
                    enemyList.get(enemyList.size() - 1).setX(-startOneA);
                    enemyList.get(enemyList.size() - 1).setWidth(spwn.getCol() * cellSize);
                    enemyList.get(enemyList.size() - 1).setHeight(spwn.getRow() * cellSize);
                }
            }
        }
    }

    /**
     * True only when both cells lie inside the grid, the first is plain wall and the second is
     * not. Trail and claimed cells do not count as wall here.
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
     * The board is drawn first, so power-ups, player and ghosts appear over it. The trail spread
     * and trail hits are checked before the ghosts move. While stopTicks > 0, ghosts do not move
     * and slowTicks does not count down.
     */
    public void updateGame() {
        startTimeSeconds = System.currentTimeMillis() / 1000;
        hideExpiredMessage();
        drawBoard();
        updatePowerUps();
        drawPlayer();
        drawEnemies();
        updateTrailCut();
        checkPlayerHit();
        spawnBonusEnemies();
        if (stopTicks <= 0) {
            if (consumeSlowTick()) {
                // while slowed, the ghosts move only on every other frame
                if (stopBonus > 0) {
                    // -1 and then 2 make the frames alternate, so slowTicks 300 lets the ghosts
                    // move on 150 of those frames. The return skips only ghost movement, since
                    // drawing is already done.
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
        return isWallEdge(row + stepOneA, col, row, col + stepOneA);
    }

    public Boolean isEdgeLeft(int col, int row) {
        return isWallEdge(row + stepOneA, col - stepOneA, row + stepOneA, col);
    }

    public void spawnBonusEnemies() {
        // Yellow ghosts appear once per level, the first time progress exceeds bonusSpawnPercent.
        // With yellowGhostCount 0, yellowSpawned stays false and nothing is added.
        if (yellowSpawned.equals(false)) {
            if (bonusSpawnPercent < progressPercent) {
                for (int i = 0; i < yellowGhostCount; i++) {
                    enemyList.add(new Layout(cellYellowGhost));
                    GridPoint spwn = randomCell(true);
                    enemyList.get(enemyList.size() - 1).setY(startZeroA);
                    enemyList.get(enemyList.size() - 1).setX(random.nextInt(4));
                    enemyList.get(enemyList.size() - 1).setWidth(spwn.getCol() * cellSize);
                    enemyList.get(enemyList.size() - 1).setHeight(spwn.getRow() * cellSize);
                    yellowSpawned = true;
                }
            }
        }
    }

    /**
     * Picks a random interior cell: plain wall when wall is true, otherwise empty. At least one
     * cell must match, since Random.nextInt(0) throws IllegalArgumentException. Yellow ghosts ask
     * for wall only after progress exceeds bonusSpawnPercent, and progress above zero means an
     * interior wall exists.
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
        GridPoint coord = freeCells.get(random.nextInt(freeCells.size()));
        return coord;
    }

    public GridPoint randomWallAdjacentCell() {
        freeCells.clear();
        // Scans the border too, but border cells are wall. The neighbour lookups therefore run
        // only for empty interior cells and stay in range. At least one empty cell next to a wall
        // must exist.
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
        GridPoint coord = freeCells.get(random.nextInt(freeCells.size()));
        return coord;
    }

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
        Boolean hit = false;
        for (int i = 0; i < enemyList.size(); i++) {
            // getY() holds the movement kind: 0 for diagonal movers (green, red, yellow), 1 for
            // wall gliders (blue, see moveBouncingGhosts). getX() holds the direction, and
            // getWidth()/getHeight() the pixel position.
            if (enemyList.get(i).getY() == endZeroA) {
                Boolean erase = false;
                if (enemyList.get(i).getSlot() == cellRedGhost) {
                    erase = true;
                }
                int turnRight;
                int turnLeft;
                // yellow ghosts move inside the wall, the others in the empty area
                if (enemyList.get(i).getSlot() == cellYellowGhost) {
                    // For yellow, empty (0) cells block and wall (3) cells are open; for the
                    // others it is the reverse. getCellType returns -1 off the grid, which also
                    // blocks. Other cell types, such as trail, count as neither blocked nor open.
                    turnRight = 0;
                    turnLeft = 3;
                } else {
                    turnRight = 3;
                    turnLeft = 0;
                }
                Boolean changed = false;
                // Ghosts move one pixel per frame, so turning and collision checks happen only
                // when the position lies exactly on a cell. With cellSize 16 that is every 16
                // frames.
                if (isOnGrid(enemyList.get(i).getWidth(), enemyList.get(i).getHeight())) {
                    if (isPlayerAt(enemyList.get(i).getWidth(), enemyList.get(i).getHeight())) {
                        hit = true;
                    }
                    // Direction d moves toward the diagonal cell getCellType(.., d) reads: 0 is +x
                    // +y, 1 is +x -y, 2 is -x -y, 3 is -x +y. When that cell is blocked, the ghost
                    // picks another direction from the neighbouring diagonals.
                    if (enemyList.get(i).getX() == 0) {
                        if ((getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 0) == turnRight)
                                || (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 0) < 0)) {
                            if (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 1) == turnLeft) {
                                enemyList.get(i).setX(1);
                            } else if (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 3)
                                    != turnLeft) {
                                enemyList.get(i).setX(2);
                            } else {
                                enemyList.get(i).setX(3);
                            }
                            changed = true;
                        }
                    } else if (enemyList.get(i).getX() == 1) {
                        if ((getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 1) == turnRight)
                                || (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 1) < 0)) {
                            if (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 2) == turnLeft) {
                                enemyList.get(i).setX(2);
                            } else if (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 0)
                                    != turnLeft) {
                                enemyList.get(i).setX(3);
                            } else {
                                enemyList.get(i).setX(0);
                            }
                            changed = true;
                        }
                    } else if (enemyList.get(i).getX() == 2) {
                        if ((getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 2) == turnRight)
                                || (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 2) < 0)) {
                            if (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 3) == turnLeft) {
                                enemyList.get(i).setX(3);
                            } else if (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 1)
                                    == turnLeft) {
                                enemyList.get(i).setX(1);
                            } else {
                                enemyList.get(i).setX(0);
                            }
                            changed = true;
                        }
                    } else if (enemyList.get(i).getX() == 3) {
                        if ((getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 3) == turnRight)
                                || (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 3) < 0)) {
                            if (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 2) == turnLeft) {
                                enemyList.get(i).setX(2);
                            } else if (getCellType(enemyList.get(i).getWidth(), enemyList.get(i).getHeight(), 0)
                                    != turnLeft) {
                                enemyList.get(i).setX(1);
                            } else {
                                enemyList.get(i).setX(0);
                            }
                            changed = true;
                        }
                    }
                }
                // A red ghost breaks a brick only on the frame it turns, not on every frame.
                if ((changed.equals(true)) && (erase.equals(true))) {
                    clearNeighborWalls(enemyList.get(i).getWidth(), enemyList.get(i).getHeight());
                }
                // No pixel step on a frame with a turn; the ghost moves in its new direction on
                // the next frame.
                if (changed.equals(false)) {
                    if (enemyList.get(i).getX() == 0) {
                        enemyList.get(i).setWidth(enemyList.get(i).getWidth() + 1);
                        enemyList.get(i).setHeight(enemyList.get(i).getHeight() + 1);
                    } else if (enemyList.get(i).getX() == 1) {
                        enemyList.get(i).setWidth(enemyList.get(i).getWidth() + 1);
                        enemyList.get(i).setHeight(enemyList.get(i).getHeight() - 1);
                    } else if (enemyList.get(i).getX() == 2) {
                        enemyList.get(i).setWidth(enemyList.get(i).getWidth() - 1);
                        enemyList.get(i).setHeight(enemyList.get(i).getHeight() - 1);
                    } else if (enemyList.get(i).getX() == 3) {
                        enemyList.get(i).setWidth(enemyList.get(i).getWidth() - 1);
                        enemyList.get(i).setHeight(enemyList.get(i).getHeight() + 1);
                    }
                }
            }
        }
        // A life is lost at most once per frame, even if several ghosts touched the player.
        if (hit.equals(true)) {
            loseLife();
        }
    }

    @Override
    public
    void c() {
        batch.c();
        fontDark.c();
        fontSmall.c();
        fontMedium.c();
        fontTitle.c();
        fontSmallDim.c();
        fontMediumDim.c();
        fontLarge.c();
        fontMediumShadow.c();
        redAtlas.c();
        greenAtlas.c();
        pauseAtlas.c();
        soundOnAtlas.c();
        soundOffAtlas.c();
        quitAtlas.c();
        lockedAtlas.c();
        unlockedAtlas.c();
        redSkin.c();
        greenSkin.c();
        pauseSkin.c();
        soundOnSkin.c();
        soundOffSkin.c();
        quitSkin.c();
        lockedSkin.c();
        unlockedSkin.c();
        for (int i = 0; i < enemies.size(); i++) {
            enemies.get(i).texture.c();
        }
    }

    // Blue ghosts: they glide along the walls.
    public void moveBouncingGhosts() {
        Boolean hit = false;
        for (int i = 0; i < enemyList.size(); i++) {
            if (enemyList.get(i).getY() == stepOneA) {
                if (isOnGrid(enemyList.get(i).getWidth(), enemyList.get(i).getHeight())) {
                    int col = enemyList.get(i).getWidth() / cellSize;
                    int row = enemyList.get(i).getHeight() / cellSize;
                    // chooseGhostDirection never returns a negative value (its fallback is 2), so
                    // the check below always passes.
                    int retval = chooseGhostDirection(enemyList.get(i).getX(), col, row);
                    if (retval >= startZeroA) {
                        if (retval != enemyList.get(i).getX()) {
                            enemyList.get(i).setX(retval);
                        }
                    }
                    if (isPlayerAt(enemyList.get(i).getWidth(), enemyList.get(i).getHeight())) {
                        hit = true;
                    }
                }
                // Blue directions: 0 lowers y, 2 raises y, 3 lowers x, 1 raises x, one pixel per
                // frame. A direction of -1 from spawning moves nowhere, but ghosts spawn on cell
                // multiples, so the first on-grid check replaces it.
                if (enemyList.get(i).getX() == startZeroA) {
                    enemyList.get(i).setHeight(enemyList.get(i).getHeight() - stepOneA);
                } else {
                    if (enemyList.get(i).getX() == startTwoA) {
                        enemyList.get(i).setHeight(enemyList.get(i).getHeight() + stepOneA);
                    } else {
                        if (enemyList.get(i).getX() == startThreeA) {
                            enemyList.get(i).setWidth(enemyList.get(i).getWidth() - stepOneA);
                        } else {
                            if (enemyList.get(i).getX() == startOneA) {
                                enemyList.get(i).setWidth(enemyList.get(i).getWidth() + stepOneA);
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

    public void updatePowerUps() {
        for (int i = 0; i < powerUps.size(); i++) {
            powerUps.get(i).tick();
            if (powerUps.get(i).getActive()) {
                AnimatedSprite powerUpSpr = enemies.get(powerUps.get(i).getValue());
                powerUpSpr.draw(
                        batch,
                        gridOffsetX + (powerUps.get(i).getXOffset() * cellSize),
                        powerUps.get(i).getYOffset() * cellSize);
                // Power-ups are looked up with the grid's bottom-up row. 2 (the cellSnail value)
                // sets slowTicks, 1 (the cellStop value) sets stopTicks, each to 300 frames.
                // continue keeps the second check from running on an entry that was just reset.
                if (powerUps.get(i).getValueAt(playerCol, maxRow - playerRow) == startTwoA) {
                    slowTicks = 300;
                    powerUps.get(i).reset();
                    continue;
                }
                if (powerUps.get(i).getValueAt(playerCol, maxRow - playerRow) == stepOneA) {
                    stopTicks = 300;
                    powerUps.get(i).reset();
                }
            }
        }
    }

    @Override
    public
    void e() {
        random = new Random();
        batch = new d1.h_2();
        keys = new KeyNames();

        // The logical width keeps the display's aspect ratio at a fixed height of 400. A 1920 x
        // 1080 display gives round(1.777 * 400) = 711.
        screenWidth =
                (int)
                        Math.round(
                                (double) x0.i_2.b.getWidth() / x0.i_2.b.getHeight() * screenHeight);
        // 711 / 16 - 1 = 43, so columns 0..43 (44 cells, 704 px). Rows: 400 / 16 - 3 = 22, so rows
        // 0..22 fill 368 px and leave 32 px above the board.
        maxCol = ((screenWidth) / cellSize) - stepOneA;
        maxRow = (screenHeight / cellSize) - 3;
        // Centres the board horizontally: (711 - 704) / 2 = 3.
        gridOffsetX = (screenWidth - (((maxCol + stepOneA) * cellSize))) / 2;

        // The cell constants are used here only as the direction numbers 0..3.
        inputButtons.add(cellEmpty, new ThresholdCounter(2));
        inputButtons.add(cellStop, new ThresholdCounter(2));
        inputButtons.add(cellSnail, new ThresholdCounter(2));
        inputButtons.add(cellWall, new ThresholdCounter(2));

        loadTextures();
        loadUi();
        buildLevelTable();
        viewport = new c1.j_2();
        screenViewport = new o1.a_2(screenWidth, screenHeight, viewport);
        screenViewport.a();
        stage = new j1.h_2(screenViewport);
        x0.m_2 multiplexer = new x0.m_2();
        multiplexer.a(stage);
        multiplexer.a(keys);
        x0.i_2.d.g(multiplexer);

        b.loadKeys();
        // A negative stored value for the up key means no saved keys, so the defaults are used and
        // written back.
        if (b.getKey("fel") >= startZeroA) {
            upKeyCode = b.getKey("fel");
            downKeyCode = b.getKey("le");
            leftKeyCode = b.getKey("balra");
            rightKeyCode = b.getKey("jobbra");
        } else {
            upKeyCode = 19;
            downKeyCode = 20;
            rightKeyCode = 22;
            leftKeyCode = 21;
            b.saveKeys(upKeyCode, downKeyCode, rightKeyCode, leftKeyCode);
        }
        showMainMenu();
    }

    public void handleInput() {
        if (x0.i_2.d.b()) {
            if (x0.i_2.d.q() > 0) {
                steerPlayer(stepOneA);
                // Negative amounts are flipped, so every counter receives only positive values.
                inputButtons.get(stepOneA).accumulate(x0.i_2.d.q());
            }
            if (x0.i_2.d.q() < 0) {
                steerPlayer(startThreeA);
                inputButtons.get(startThreeA).accumulate(x0.i_2.d.q() * stepMinusOneA);
            }
            if (x0.i_2.d.c() > 0) {
                steerPlayer(startTwoA);
                inputButtons.get(startTwoA).accumulate(x0.i_2.d.c());
            }
            if (x0.i_2.d.c() < 0) {
                steerPlayer(startZeroA);
                inputButtons.get(startZeroA).accumulate(x0.i_2.d.c() * stepMinusOneA);
            }
        }
    }

    @Override
    public
    void f() {
        if (b.isReady().equals(true)) {
            batch.L(screenViewport.d().f);
            x0.i_2.g.d(0, 0, 0, 1);
            // color buffer bit
            x0.i_2.g.e0(16384);
            batch.A();
            // While not running, the board and ghosts are drawn only behind the level-complete,
            // game-over or main-menu screens.
            if (b.isRunning().equals(true)) {
                pollConfigKeys();
                if (keyHeld.equals(false)) {
                    handleInput();
                }
                updateGame();
            } else if (levelCompleted.equals(true)
                    || gameOver.equals(true)
                    || (needsRedraw)) {
                drawBoard();
                drawEnemies();
            }
            batch.h();
            stage.M();
            stage.W();
            if (configMode) {
                configMoveNotify();
            }
        }
    }

    /**
     * dir: 0 up, 1 right, 2 down, 3 left. playerRow counts from the top, so down increases it. The
     * position is clamped to 0..maxCol and 0..maxRow, and the trail and fill checks run even when
     * the step was clamped.
     */
    public void movePlayer(int dir) {
        if ((playerCol < this.maxCol) && (dir == 1)) {
            int next = playerCol + stepOneA;
            playerCol = next;
        } else {
            if ((playerCol > startZeroA) && (dir == startThreeA)) {
                int next = playerCol + stepMinusOneA;
                playerCol = next;
            }
        }
        if ((playerRow < this.maxRow) && (dir == startTwoA)) {
            int next = playerRow + stepOneB;
            playerRow = next;
        } else {
            if ((playerRow > startZeroA) && (dir == startZeroA)) {
                int next = playerRow + stepMinusOneA;
                playerRow = next;
            }
        }
        movePlayerUp();
        fillEnclosedArea();
    }

    /**
     * Returns the first empty four-way neighbour of any trail cell, in trail order, or null when
     * the trail borders no empty cell.
     */
    public GridPoint findFrontier() {
        GridPoint coord = null;
        if (trailCells.size() > startZeroA) {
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
        return isWallEdge(row - stepOneB, col, row - stepOneB + stepOneA, col - stepOneA);
    }

    /**
     * Runs after every move. Stepping back onto the player's own trail costs a life. Stepping onto
     * an empty cell extends the trail and records it in trailCells in laying order. Other cell
     * types are left as they are.
     */
    public void movePlayerUp() {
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
        return isWallEdge(row - stepOneB, col + stepOneA, row - stepOneB, col);
    }

    /**
     * Turns both fill marks A and B and both trail states back into empty. After a lost life this
     * erases the whole trail.
     */
    public void resetTrailCells() {
        for (int startN = 0; startN <= maxRow; startN++) {
            for (int j = 0; j <= maxCol; j++) {
                if ((grid.get(startN).get(j).getSlot() == fillMarkA)
                        || (grid.get(startN).get(j).getSlot() == fillMarkB)
                        || (grid.get(startN).get(j).getSlot() == cellWallClaimed)
                        || (grid.get(startN).get(j).getSlot() == cellWallGhostClaimed)) {
                    grid.get(startN).get(j).setSlot(cellEmpty);
                }
            }
        }
    }

    public void setPaused(Boolean value) {
        b.setRunning(value);
    }

    /**
     * Picks a blue ghost's next direction from the wall edges around its cell. The preference
     * order depends on the current direction, with -1 meaning none yet. Returns 0..3; when no edge
     * matches, it falls back to 2.
     */
    public int chooseGhostDirection(int currentTypeA, int col, int row) {
        int retval;
        if (currentTypeA < 0) {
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
        } else if (currentTypeA == 2) {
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
        } else if (currentTypeA == 1) {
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
        } else if (currentTypeA == 0) {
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
        } else if (currentTypeA == 3) {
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
        if (retval < startZeroA) {
            retval = startTwoA;
        }
        return retval;
    }

    public void configMoveNotify() {
        // configTarget -1 means no key button is selected; 0 up, 1 right, 2 down, 3 left. A key
        // code that isValid rejects is discarded, so the next press can try again. After any
        // accepted key all four codes are saved.
        if (configTarget > -stepOneA) {
            if (keys.lastKeyCode > endZeroA) {
                if (keys.isValid(keys.lastKeyCode).equals(true)) {
                    if (configTarget == endZeroA) {
                        upKeyCode = keys.lastKeyCode;
                        resetArrowButtons();
                        upKeyButton.Z0(keys.getKeyName(upKeyCode));
                        configTarget = -startOneA;
                        keys.lastKeyCode = -stepOneA;
                    } else {
                        if (configTarget == startTwoA) {
                            downKeyCode = keys.lastKeyCode;
                            resetArrowButtons();
                            downKeyButton.Z0(keys.getKeyName(downKeyCode));
                            configTarget = -startOneA;
                            keys.lastKeyCode = -stepOneA;
                        } else {
                            if (configTarget == startOneA) {
                                rightKeyCode = keys.lastKeyCode;
                                resetArrowButtons();
                                rightKeyButton.Z0(keys.getKeyName(rightKeyCode));
                                configTarget = -startOneA;
                                keys.lastKeyCode = -stepOneA;
                            } else {
                                if (configTarget == startThreeA) {
                                    leftKeyCode = keys.lastKeyCode;
                                    resetArrowButtons();
                                    leftKeyButton.Z0(keys.getKeyName(leftKeyCode));
                                    configTarget = -startOneA;
                                    keys.lastKeyCode = -stepOneA;
                                }
                            }
                        }
                    }
                    b.saveKeys(upKeyCode, downKeyCode, rightKeyCode, leftKeyCode);
                } else {
                    keys.lastKeyCode = -stepOneA;
                }
            }
        }
    }

    // When the player gets back to the wall, every region cut off by the trail is flooded:
    // regions holding a ghost are released again, the others become wall.
    public void fillEnclosedArea() {
        pathCells.clear();
        Boolean playing = true;
        // Filling runs only when the step ended on a plain wall cell while a trail exists. Steps
        // onto empty or trail cells were already handled by movePlayerUp just before this.
        if (grid.get(maxRow - playerRow).get(playerCol).getSlot() == cellWall) {
            if (trailCells.size() > startZeroA) {
                // Each pass handles one region next to the trail. Flooding turns the region's
                // empty cells into a mark, so findFrontier cannot return them again. The loop ends
                // when findFrontier returns null, and that null is still appended to pathCells.
                while (playing.equals(true)) {
                    pathCells.add(findFrontier());
                    if (pathCells.get(pathCells.size() - 1) == null) {
                        playing = false;
                        continue;
                    }
                    // The first flood marks the region's empty cells with fillMarkA so the ghost
                    // test can look for that mark.
                    floodFill(
                            pathCells.get(pathCells.size() - 1).getCol(),
                            pathCells.get(pathCells.size() - 1).getRow(),
                            cellEmpty,
                            fillMarkA);
                    // A region with a blue, green or red ghost on or next to it is re-marked
                    // fillMarkB and later returned to empty. Yellow ghosts are not counted, so a
                    // region holding only yellows is filled.
                    if (hasNeighborOfType(fillMarkA)) {
                        floodFill(
                                pathCells.get(pathCells.size() - 1).getCol(),
                                pathCells.get(pathCells.size() - 1).getRow(),
                                fillMarkA,
                                fillMarkB);
                        continue;
                    }
                    // Regions without such a ghost get fillMarkC, which sealTrail turns into wall.
                    floodFill(
                            pathCells.get(pathCells.size() - 1).getCol(),
                            pathCells.get(pathCells.size() - 1).getRow(),
                            fillMarkA,
                            fillMarkC);
                }
                // sealTrail must run before resetTrailCells. In the other order, the trail cells
                // (claimed and ghost-claimed) would go back to empty instead of becoming wall.
                // resetTrailCells then clears fillMarkA and fillMarkB.
                sealTrail();
                resetTrailCells();
                // May call completeLevel when the new wall share reaches targetPercent.
                recalculateProgress();
                trailCells.clear();
                trailCut = false;
            }
        }
    }

    /**
     * Ghost pixel positions are divided by cellSize, so a ghost between cells maps to the lower
     * cell index. The 3 x 3 check in isTypeAround still covers the cell it is moving into. Yellow
     * ghosts are ignored.
     */
    public Boolean hasNeighborOfType(int targetType) {
        Boolean retval = false;
        if (enemyList.size() > 0) {
            for (int i = 0; i < enemyList.size(); i++) {
                if ((enemyList.get(i).getSlot() == cellBlueGhost
                        || enemyList.get(i).getSlot() == cellGreenGhost
                        || enemyList.get(i).getSlot() == cellRedGhost)
                        && isTypeAround(enemyList.get(i).getWidth() / cellSize,
                        enemyList.get(i).getHeight() / cellSize, targetType)) {
                    return true;
                }
            }
        }
        return retval;
    }

    // Checks the cell and its eight neighbours for the given type.
    public Boolean isTypeAround(int col, int row, int type) {
        try {
            if ((col < maxCol || col >= 0) && (row < maxRow || row >= 0)) {
                if (grid.get(row).get(col).getSlot() == type) {
                    return true;
                }
                // Neighbours in row maxRow or column maxCol are skipped; those are border wall and
                // never hold fill marks. An index error makes the result false.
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

    public void completeLevel() {
        // A life is gained only when a next level exists and unlockLevel returns true for it.
        if (levelCount > currentLevel + stepOneA) {
            if (b.unlockLevel(currentLevel + stepOneA)) {
                lives++;
            }
        }
        hideAllLabels();
        levelCompleted = true;
        b.setRunning(false);
        b0_2.c(
                new b0_2.a_2() {
                    @Override
                    public void run() {
                        showLevelComplete();
                    }
                },
                1f);
    }

    public void showLevelComplete() {
        if (b.isDown().equals(true)) {
            b.reset();
            b0_2.c(
                    new b0_2.a_2() {
                        @Override
                        public void run() {
                            stage.O(statusLabel);
                            stage.O(congratsLabel);
                            stage.O(nextLevelLabel);
                            stage.O(playButton);
                        }
                    },
                    1f);
        } else {
            stage.O(statusLabel);
            stage.O(congratsLabel);
            stage.O(nextLevelLabel);
            stage.O(playButton);
        }
    }

    /**
     * Recursive four-way fill with no bounds checks. It relies on the wall border from resetGrid:
     * it is only started on an empty interior cell, and a wall never matches the target.
     * Precondition: fillValue must differ from target. The current cell is marked before
     * recursing, and that is what keeps the fill from revisiting it. Recursion depth can reach the
     * region's size. On a 43 x 22 grid the interior is 42 x 21 = 882 cells.
     */
    public void floodFill(int col, int row, int target, int fillValue) {
        grid.get(row).get(col).setSlot(fillValue);
        if (grid.get(row - stepOneA).get(col).getSlot() == target) {
            floodFill(col, row - stepOneA, target, fillValue);
        }
        if (grid.get(row).get(col + stepOneA).getSlot() == target) {
            floodFill(col + stepOneA, row, target, fillValue);
        }
        if (grid.get(row + stepOneA).get(col).getSlot() == target) {
            floodFill(col, row + stepOneA, target, fillValue);
        }
        if (grid.get(row).get(col - stepOneA).getSlot() == target) {
            floodFill(col - stepOneA, row, target, fillValue);
        }
    }

    public void showCredits() {
        hideAllLabels();
        stage.O(codeCreditLabel);
        stage.O(nameCreditLabel);
        stage.O(iconCreditLabel);
        stage.O(siteLabel);
        stage.O(mainMenuButton);
    }

    public Boolean edgeSouthwestWall(int col, int row) {
        return isWallEdge(row - stepOneA, col - stepOneA, row, col - stepOneA);
    }

    public Boolean isEdgeDownLeft(int col, int row) {
        return isWallEdge(row, col - stepOneA, row + stepOneA, col);
    }

    public void showPlayMenu() {
        hideAllLabels();
        stage.O(chooseLevelLabel);
        buildLevelSelect();
        // Relies on buildLevelSelect having just built exactly levelCount buttons.
        for (int i = 0; i < levelCount; i++) {
            stage.O(levelButtons.get(i));
        }
    }

    public void recalculateProgress() {
        int wallCount = 0;
        int cellCount = 0;
        // Only the interior counts. With maxCol 43 and maxRow 22 that is 42 x 21 = 882 cells.
        // Integer division floors, so 705 walls give 79 and 706 give 80, enough for the default
        // target of 80.
        for (int row = 1; row <= maxRow - stepOneA; row++) {
            for (int col = 1; col <= maxCol - stepOneA; col++) {
                if (grid.get(row).get(col).getSlot() == cellWall) {
                    wallCount++;
                }
                cellCount++;
            }
        }
        if (wallCount > endZeroA) {
            progressPercent = (wallCount * 100) / cellCount;
            if (progressPercent >= targetPercent) {
                completeLevel();
            }
        } else {
            progressPercent = 0;
        }
        updateStatusText();
    }

    public void buildLevelTable() {
        levelConfigs.clear();
        int type = 0;
        int ghostCount = 0;
        int yellowType = 0;
        int yellowCount = 0;
        // The switch covers indices 0..19, matching levelCount 20. Any higher index would repeat
        // the values of the last case reached.
        for (int i = 0; i < levelCount; i++) {
            switch (i) {
                case 0:
                    type = 0;
                    ghostCount = 1;
                    yellowType = 0;
                    yellowCount = 1;
                    break;

                case 1:
                    type = 0;
                    ghostCount = 1;
                    yellowType = 0;
                    yellowCount = 2;
                    break;

                case 2:
                    type = 0;
                    ghostCount = 2;
                    yellowType = 0;
                    yellowCount = 1;
                    break;

                case 3:
                    type = 0;
                    ghostCount = 2;
                    yellowType = 0;
                    yellowCount = 2;
                    break;

                case 4:
                    type = 1;
                    ghostCount = 1;
                    yellowType = 0;
                    yellowCount = 1;
                    break;

                case 5:
                    type = 1;
                    ghostCount = 1;
                    yellowType = 0;
                    yellowCount = 2;
                    break;

                case 6:
                    type = 1;
                    ghostCount = 2;
                    yellowType = 0;
                    yellowCount = 2;
                    break;

                case 7:
                    type = 2;
                    ghostCount = 2;
                    yellowType = 0;
                    yellowCount = 2;
                    break;

                case 8:
                    type = 1;
                    ghostCount = 2;
                    yellowType = 1;
                    yellowCount = 2;
                    break;

                case 9:
                    type = 2;
                    ghostCount = 2;
                    yellowType = 1;
                    yellowCount = 2;
                    break;

                case 10:
                    type = 2;
                    ghostCount = 2;
                    yellowType = 1;
                    yellowCount = 3;
                    break;

                case 11:
                    type = 2;
                    ghostCount = 3;
                    yellowType = 1;
                    yellowCount = 3;
                    break;

                case 12:
                    type = 3;
                    ghostCount = 3;
                    yellowType = 0;
                    yellowCount = 3;
                    break;

                case 13:
                    type = 3;
                    ghostCount = 3;
                    yellowType = 1;
                    yellowCount = 3;
                    break;

                case 14:
                    type = 2;
                    ghostCount = 2;
                    yellowType = 2;
                    yellowCount = 2;
                    break;

                case 15:
                    type = 2;
                    ghostCount = 2;
                    yellowType = 2;
                    yellowCount = 3;
                    break;

                case 16:
                    type = 2;
                    ghostCount = 3;
                    yellowType = 2;
                    yellowCount = 3;
                    break;

                case 17:
                    type = 3;
                    ghostCount = 3;
                    yellowType = 2;
                    yellowCount = 3;
                    break;

                case 18:
                    type = 3;
                    ghostCount = 3;
                    yellowType = 1;
                    yellowCount = 4;
                    break;

                case 19:
                    type = 3;
                    ghostCount = 4;
                    yellowType = 1;
                    yellowCount = 4;
                    break;
            }
            LevelConfig element = new LevelConfig(type, ghostCount, yellowType, yellowCount);
            levelConfigs.add(element);
        }
    }

    // Returns the type of the cell diagonally ahead in the given direction, -1 outside the grid.
    public int getCellType(int x, int y, int distanceMode) {
        int retval = -stepOneA;
        // Example with cellSize 16: x = 32, y = 48 is column 2, row 3, and mode 0 reads row 4,
        // column 3.
        int col = x / cellSize;
        int row = y / cellSize;
        if (distanceMode == 0) {
            if (row + stepOneA > maxRow) {
            } else {
                if (col + stepOneA > maxCol) {
                } else {
                    retval = grid.get(row + stepOneA).get(col + stepOneA).getSlot();
                }
            }
        } else {
            if (distanceMode == startThreeA) {
                if (row + stepOneA > maxRow) {
                } else {
                    if (col + stepMinusOneA < startZeroA) {
                    } else {
                        retval = grid.get(row + stepOneA).get(col + stepMinusOneA).getSlot();
                    }
                }
            } else {
                if (distanceMode == startTwoA) {
                    if (row + stepMinusOneA < startZeroA) {
                    } else {
                        if (col + stepMinusOneA < startZeroA) {
                        } else {
                            retval = grid.get(row + stepMinusOneA).get(col + stepMinusOneA).getSlot();
                        }
                    }
                } else {
                    if (distanceMode == startOneA) {
                        if (row + stepMinusOneA < startZeroA) {
                        } else {
                            if (col + stepOneA > maxCol) {
                            } else {
                                retval = grid.get(row + stepMinusOneA).get(col + stepOneA).getSlot();
                            }
                        }
                    }
                }
            }
        }
        return retval;
    }

    public void showMainMenu() {
        hideAllLabels();
        resetGrid();
        needsRedraw = true;
        stage.O(titleLabel);
        stage.O(playButton);
        stage.O(howToPlayButton);
        stage.O(controlsButton);
        stage.O(quitButton);
        stage.O(creditsButton);
    }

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
        Boolean spreading = false;
        if (trailCut.equals(true)) {
            // trailCheckTicks counts 0, 1, 2, and the spread runs on the frame where it is already
            // 2. That is once every three frames.
            if (trailCheckTicks >= startTwoA) {
                trailCheckTicks = 0;
                if (trailCells.size() > startZeroA) {
                    int lastCol = -stepOneA;
                    int lastRow = -stepOneA;
                    // The trail is walked in the order it was laid. In one pass, two cells become
                    // ghost-claimed: the last untouched cell before the first touched run, and the
                    // first untouched cell after it. The cut thus grows by one cell toward each
                    // end.
                    for (int i = 0; i < trailCells.size(); i++) {
                        // The player's own cell is reached here only when no forward spread
                        // returned earlier in the walk, and then a life is lost.
                        if ((trailCells.get(i).getRow() == maxRow - playerRow)
                                && (trailCells.get(i).getCol() == playerCol)) {
                            loseLife();
                            return;
                        }
                        if (grid.get(trailCells.get(i).getRow()).get(trailCells.get(i).getCol()).getSlot()
                                == cellWallGhostClaimed) {
                            if (lastCol >= startZeroA) {
                                grid.get(lastRow).get(lastCol).setSlot(cellWallGhostClaimed);
                            }
                            spreading = true;
                        } else {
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
     * No bounds checks. Trail cells are made only from empty cells, which never lie on the wall
     * border, so every neighbour index is valid. The order is row - 1, col + 1, row + 1, col - 1.
     */
    public GridPoint findFreeNeighbor(int col, int row) {
        GridPoint cell = null;
        if (grid.get(row - stepOneA).get(col).getSlot() == cellEmpty) {
            cell = new GridPoint(col, row - stepOneA);
        } else if (grid.get(row).get(col + stepOneA).getSlot() == cellEmpty) {
            cell = new GridPoint(col + stepOneA, row);
        } else if (grid.get(row + stepOneA).get(col).getSlot() == cellEmpty) {
            cell = new GridPoint(col, row + stepOneA);
        } else if (grid.get(row).get(col - stepOneA).getSlot() == cellEmpty) {
            cell = new GridPoint(col - stepOneA, row);
        }
        return cell;
    }

    public void showHowToPlay() {
        hideAllLabels();
        stage.O(backTable);
        stage.O(mainMenuButton);
    }

    public void showControlSettings() {
        mainMenuButton.S(
                (int) (screenWidth - mainMenuButton.C()) / 2,
                screenWidth - 54);
        configTarget = -stepOneA;
        resetArrowButtons();
        hideAllLabels();
        configMode = true;
        stage.O(mainMenuButton);
        upKeyButton.Z0(keys.getKeyName(upKeyCode));
        downKeyButton.Z0(keys.getKeyName(downKeyCode));
        rightKeyButton.Z0(keys.getKeyName(rightKeyCode));
        leftKeyButton.Z0(keys.getKeyName(leftKeyCode));
        stage.O(moveUpLabel);
        stage.O(upKeyButton);
        stage.O(moveDownLabel);
        stage.O(downKeyButton);
        stage.O(moveRightLabel);
        stage.O(rightKeyButton);
        stage.O(moveLeftLabel);
        stage.O(leftKeyButton);
        stage.O(keyHintLabel);
    }

    /**
     * Keyboard steering moves one cell per frame while a configured key is down, checked in the
     * order left, right, up, down. keyHeld stays true while a key is down, which makes f skip
     * handleInput. It drops back to false on the first frame with no key.
     */
    public void pollConfigKeys() {
        Boolean pressed;
        if (x0.i_2.d.a(leftKeyCode)) {
            movePlayer(startThreeA);
            playerDirection = cellPlayerWest;
            pressed = true;
        } else if (x0.i_2.d.a(rightKeyCode)) {
            movePlayer(stepOneA);
            playerDirection = cellPlayerEast;
            pressed = true;
        } else if (x0.i_2.d.a(upKeyCode)) {
            movePlayer(startZeroA);
            playerDirection = cellPlayerNorth;
            pressed = true;
        } else if (x0.i_2.d.a(downKeyCode)) {
            movePlayer(startTwoA);
            playerDirection = cellPlayerSouth;
            pressed = true;
        } else if (keyHeld.equals(true)) {
            pressed = false;
        } else {
            return;
        }
        keyHeld = pressed;
    }

    public void showGameOver() {
        hideAllLabels();
        updateStatusText();
        gameOver = true;
        mainMenuButton.S((int) (screenWidth - mainMenuButton.C()) / 2, 112);
        stage.O(statusLabel);
        stage.O(gameOverLabel);
        stage.O(mainMenuButton);
    }

    /**
     * Both trail states and fillMarkC become wall.
     */
    public void sealTrail() {
        for (int startN = 0; startN <= maxRow; startN++) {
            for (int j = 0; j <= maxCol; j++) {
                if ((grid.get(startN).get(j).getSlot() == cellWallClaimed)
                        || (grid.get(startN).get(j).getSlot() == cellWallGhostClaimed)
                        || (grid.get(startN).get(j).getSlot() == fillMarkC)) {
                    grid.get(startN).get(j).setSlot(cellWall);
                }
            }
        }
    }

    // A red ghost that bounced breaks one wall brick next to it.
    public void clearNeighborWalls(int x, int y) {
        // Only interior bricks are broken, because the limits keep row 0, row maxRow, column 0 and
        // column maxCol intact. The order is row + 1, row - 1, col + 1, col - 1, and at most one
        // brick goes per call. Progress is recomputed because it can drop.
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

    public void resumeGame() {
        hideAllLabels();
        stage.O(statusLabel);
        stage.O(pauseButton);
    }

    public void showPauseMenu() {
        hideAllLabels();
        stage.O(resumeButton);
        stage.O(mainMenuButton);
    }

    public void hideExpiredMessage() {
        if (messageLabel.A() != null) {
            if (startTimeSeconds > messageExpireSeconds) {
                messageLabel.N();
            }
        }
    }

    public void updateStatusText() {
        // Prefixing "0" and keeping the last two characters pads to two digits: 3 lives gives
        // "03", 80 gives "80".
        String target = "0" + targetPercent;
        String progress = "0" + progressPercent;
        String live = "0" + lives;
        statusLabel.Z0(
                "lives: "
                        + live.substring(live.length() - 2)
                        + "    progress: "
                        + progress.substring(progress.length() - 2)
                        + "/"
                        + target.substring(target.length() - 2)
                        + "%");
    }

    /**
     * Takes ghost pixel coordinates and flips the row to the player's top-down count. A hit is the
     * same cell or one of its four orthogonal neighbours, not a diagonal one.
     */
    public Boolean isPlayerAt(int x, int y) {
        Boolean retval = false;
        int row = maxRow - (y / cellSize);
        int col = x / cellSize;
        if ((row == playerRow) && (col == playerCol)) {
            retval = true;
        } else {
            if ((row + stepOneA == playerRow) && (col == playerCol)) {
                retval = true;
            } else {
                if ((row - stepOneA == playerRow) && (col == playerCol)) {
                    retval = true;
                } else {
                    if ((row == playerRow) && (col + stepOneA == playerCol)) {
                        retval = true;
                    } else {
                        if (row == playerRow) {
                            if (col - stepOneA == playerCol) {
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
     * A ghost standing on a trail cell turns it ghost-claimed and starts the spread in
     * updateTrailCut. Only the first such ghost per frame is handled. The limits skip row maxRow
     * and column maxCol, which are border wall.
     */
    public void checkPlayerHit() {
        if (enemyList.size() > startZeroA) {
            for (int i = 0; i < enemyList.size(); i++) {
                if (isOnGrid(enemyList.get(i).getWidth(), enemyList.get(i).getHeight())) {
                    int row = enemyList.get(i).getHeight() / cellSize;
                    int col = enemyList.get(i).getWidth() / cellSize;
                    if ((row >= startZeroA) && (col >= startZeroA)) {
                        if ((row < this.maxRow) && (col < this.maxCol)) {
                            if (grid.get(row).get(col).getSlot() == cellWallClaimed) {
                                grid.get(row).get(col).setSlot(cellWallGhostClaimed);
                                trailCut = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void hideAllLabels() {
        // Clears the flags f reads for redrawing the board, so a screen that needs one must set
        // its flag after calling this.
        needsRedraw = false;
        levelCompleted = false;
        gameOver = false;
        configMode = false;
        quitButton.N();
        pauseButton.N();
        playButton.N();
        resumeButton.N();
        mainMenuButton.N();
        soundButton.N();
        creditsButton.N();
        howToPlayButton.N();
        codeCreditLabel.N();
        nameCreditLabel.N();
        iconCreditLabel.N();
        siteLabel.N();
        statusLabel.N();
        gameOverLabel.N();
        backTable.N();
        titleLabel.N();
        chooseLevelLabel.N();
        congratsLabel.N();
        nextLevelLabel.N();
        controlsButton.N();
        upKeyButton.N();
        downKeyButton.N();
        leftKeyButton.N();
        rightKeyButton.N();
        moveUpLabel.N();
        moveDownLabel.N();
        moveLeftLabel.N();
        moveRightLabel.N();
        keyHintLabel.N();
        messageLabel.N();
        if (levelButtons.isEmpty() == false) {
            for (int i = 0; i < levelButtons.size(); i++) {
                levelButtons.get(i).N();
            }
        }
        // Restores the main button's usual position, since showGameOver and showControlSettings
        // move it.
        mainMenuButton.S(
                (int) (screenWidth - mainMenuButton.C()) / 2,
                screenHeight - ((int) mainMenuButton.x() + 8));
    }
}
