package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game as DesktopLauncher.start does, in a window of its own, and runs test steps on its
 * render thread. Keys and the mouse reach the window as a user's would, through the X server.
 */
class GameRun implements AutoCloseable {
    final GameScreen screen;
    final DesktopLauncher launcher;
    private final Thread thread;

    GameRun(File dir) throws Exception {
        Gdx.app = null;
        thread = new Thread(() -> DesktopLauncher.start(dir), "game");
        thread.start();
        long until = System.currentTimeMillis() + 30000;
        while (Gdx.app == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        screen = call(() -> (GameScreen) Gdx.app.getApplicationListener());
        launcher = (DesktopLauncher) screen.controller;
    }

    <T> T call(Callable<T> step) throws Exception {
        FutureTask<T> task = new FutureTask<T>(step);
        Gdx.app.postRunnable(task);
        try {
            return task.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new Exception(e.getCause());
        }
    }

    void run(Runnable step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Waits until the game has drawn the given number of frames. */
    void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            run(() -> { });
        }
    }

    /** Touches the middle of an actor on the stage and lets it go, as a finger would. */
    void tap(Actor actor) throws Exception {
        run(() -> {
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            screen.stage.stageToScreenCoordinates(p);
            screen.stage.touchDown((int) p.x, (int) p.y, 0, 0);
            screen.stage.touchUp((int) p.x, (int) p.y, 0, 0);
        });
    }

    /** The texts of the buttons and labels on the stage. */
    List<String> texts() throws Exception {
        return call(() -> {
            List<String> texts = new ArrayList<String>();
            for (Actor actor : screen.stage.getActors()) {
                if (actor instanceof TextButton) {
                    texts.add(((TextButton) actor).getText().toString());
                }
            }
            return texts;
        });
    }

    boolean onStage(Actor actor) throws Exception {
        return call(() -> actor.getStage() == screen.stage);
    }

    /** Holds an AWT key down in the game window for the given number of frames. */
    void holdKey(int awtKey, int count) throws Exception {
        Robot robot = pointAtWindow(0, 0);
        robot.keyPress(awtKey);
        awaitSeen(() -> call(() -> Gdx.input.isKeyPressed(Input.Keys.ANY_KEY)));
        frames(count);
        robot.keyRelease(awtKey);
        awaitSeen(() -> !call(() -> Gdx.input.isKeyPressed(Input.Keys.ANY_KEY)));
        frames(2);
    }

    /** Drags the mouse across the game window by dx pixels a frame, for the given frames. */
    void drag(int dx, int count) throws Exception {
        Robot robot = pointAtWindow(-dx * count / 2, 0);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= count; i++) {
            robot.waitForIdle();
            frames(1);
            robot.mouseMove(x - dx * count / 2 + dx * i, y);
        }
        robot.waitForIdle();
        frames(2);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        frames(2);
    }

    private int x;
    private int y;

    // Puts the pointer at the given offset from the window's middle, so that the window has the
    // keyboard.
    private Robot pointAtWindow(int dx, int dy) throws Exception {
        Lwjgl3Window window = call(() -> ((Lwjgl3Graphics) Gdx.graphics).getWindow());
        x = call(() -> window.getPositionX() + Gdx.graphics.getWidth() / 2);
        y = call(() -> window.getPositionY() + Gdx.graphics.getHeight() / 2);
        Robot robot = new Robot();
        robot.mouseMove(x + dx, y + dy);
        robot.waitForIdle();
        frames(2);
        return robot;
    }

    /** Unlocks levels up to the given index, then starts it from the level select. */
    void startLevel(int index) throws Exception {
        if (index > 0) {
            launcher.unlockLevel(index);
        }
        tap(screen.playButton);
        tap(this.<List<TextButton>>field("levelButtons").get(index));
    }

    /** Stops the game's own frames, so that a test takes its steps alone. */
    void pause() throws Exception {
        run(() -> screen.setPaused(false));
    }

    /** Runs the game's frame update the given number of times, as render does. */
    void steps(int count) throws Exception {
        run(() -> {
            screen.batch.begin();
            for (int i = 0; i < count; i++) {
                screen.updateGame();
            }
            screen.batch.end();
        });
    }

    /** Moves the player cell by cell: 0 up, 1 right, 2 down, 3 left. */
    void move(int dir, int cells) throws Exception {
        run(() -> {
            for (int i = 0; i < cells; i++) {
                screen.movePlayer(dir);
            }
        });
    }

    List<Layout> ghosts() throws Exception {
        return field("enemyList");
    }

    /** Puts a ghost of the given kind on a cell, moving diagonally (or along the wall for blue). */
    Layout ghost(int kind, int col, int row) throws Exception {
        Layout ghost = new Layout(kind);
        ghost.setMovement(kind == screen.cellBlueGhost ? 1 : 0);
        ghost.setDirection(kind == screen.cellBlueGhost ? -1 : 0);
        ghost.setX(col * screen.cellSize);
        ghost.setY(row * screen.cellSize);
        ghosts().add(ghost);
        return ghost;
    }

    /** A grid cell by column and bottom-up row. */
    Layout cell(int col, int row) throws Exception {
        return this.<List<List<Layout>>>field("grid").get(row).get(col);
    }

    /** Turns the inner cells of the columns 1 to lastCol into wall. */
    void wallUpTo(int lastCol) throws Exception {
        for (int row = 1; row < screen.maxRow; row++) {
            for (int col = 1; col <= lastCol; col++) {
                cell(col, row).setSlot(screen.cellWall);
            }
        }
    }

    int count(int kind) throws Exception {
        int n = 0;
        for (int row = 0; row <= screen.maxRow; row++) {
            for (int col = 0; col <= screen.maxCol; col++) {
                n += cell(col, row).getSlot() == kind ? 1 : 0;
            }
        }
        return n;
    }

    /** Waits up to ten seconds for the stage to show a text. */
    List<String> await(String text) throws Exception {
        awaitSeen(() -> texts().contains(text));
        return texts();
    }

    // Asks frame by frame, up to ten seconds, until the game shows what the test waits for.
    private void awaitSeen(Callable<Boolean> seen) throws Exception {
        long until = System.currentTimeMillis() + 10000;
        while (!seen.call() && System.currentTimeMillis() < until) {
        }
    }

    /** Reads a private field of the game. */
    @SuppressWarnings("unchecked")
    <T> T field(String name) throws Exception {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(screen);
    }

    boolean ended(long millis) throws InterruptedException {
        thread.join(millis);
        return !thread.isAlive();
    }

    @Override
    public void close() throws Exception {
        if (thread.isAlive()) {
            Gdx.app.postRunnable(() -> Gdx.app.exit());
            thread.join(30000);
        }
    }
}
