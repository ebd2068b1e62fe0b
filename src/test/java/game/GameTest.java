/*
 * Drives the whole game through GameRun as a user would. Buttons are tapped on the stage, keys and
 * drags go through the window, and results are read from stage texts, screen fields and the files
 * saved into the test's temporary folder. Menu tests check what each screen shows and that MAIN
 * leads back. Level tests start a level, often pause its frames and clear its ghosts, then build a
 * board and step it by hand. The saved files, one per key name plus one for progress, show what
 * outlives the window.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The game's jobs, each run as a user runs it: the game as DesktopLauncher starts it, its buttons
 * pressed on the stage and its keys typed into its window.
 */
public class GameTest extends GameCase {
    /**
     * The button texts of the main menu in stage order, which each menu test expects after going
     * back.
     */
    static final List<String> MAIN_MENU =
            Arrays.asList("PACK XONIX MAN", "PLAY", "HOW TO PLAY?", "CONTROL\nSETTINGS", "", "CREDITS");

    /**
     * Reads a value saved by DesktopLauncher's FileStore from the test's folder, which holds one
     * value per file.
     */
    private String saved(String name) throws Exception {
        return Files.readString(folder.getRoot().toPath().resolve(name));
    }

    @Test
    public void startsOnTheMainMenu() throws Exception {
        assertEquals(MAIN_MENU, game.texts());
        // The quit icon is checked by its presence on the stage.
        assertTrue(game.onStage(screen.quitButton));
    }

    @Test
    public void quitIconEndsTheProgram() throws Exception {
        game.tap(screen.quitButton);
        // Quitting ends the game thread, and ended waits up to ten seconds for that.
        assertTrue(game.ended(10000));
    }

    @Test
    public void creditsShowTheirLinesAndLeadBack() throws Exception {
        game.tap(screen.creditsButton);
        assertEquals(Arrays.asList("Code & graphics:", "Jordan Sample", "Icon graphics & font:", "www.kenney.nl", "MAIN"),
                game.texts());
        game.tap(screen.mainMenuButton);
        assertEquals(MAIN_MENU, game.texts());
    }

    @Test
    public void howToPlayShowsTheHelpInAScrollPane() throws Exception {
        game.tap(screen.howToPlayButton);
        assertTrue(game.onStage(screen.helpText));
        // The help text sits in a table inside the scroll pane.
        assertSame(screen.helpScrollPane, screen.helpTable.getParent());
        assertTrue(screen.helpText.getText().toString().contains("Fill up at least 80 percent"));
        assertEquals(Arrays.asList("MAIN"), game.texts());
        game.tap(screen.mainMenuButton);
        assertEquals(MAIN_MENU, game.texts());
    }

    @Test
    public void controlSettingsTakeTheNextNamedKey() throws Exception {
        game.tap(screen.controlsButton);
        List<String> texts = game.texts();
        assertTrue(texts.containsAll(Arrays.asList("MAIN", "Arrow up", "Arrow down", "Arrow right", "Arrow left")));
        // Tapping a key button marks it red until a key is held in the window.
        game.tap(screen.upKeyButton);
        assertSame(screen.redSelectedStyle, screen.upKeyButton.getStyle());
        game.holdKey(KeyEvent.VK_W, 2);
        assertEquals("W", screen.upKeyButton.getText().toString());
        assertSame(screen.greenButtonStyle, screen.upKeyButton.getStyle());
        // saveKeys writes all four codes at once: 51 for W, and the defaults for down, right and
        // left.
        assertEquals(Arrays.asList("51", "20", "22", "21"),
                Arrays.asList(saved("fel"), saved("le"), saved("jobbra"), saved("balra")));
        game.tap(screen.mainMenuButton);
        assertEquals(MAIN_MENU, game.texts());
    }

    @Test
    public void levelSelectUnlocksLevelsUpToTheProgress() throws Exception {
        // Progress 2 unlocks the level buttons 0 to 2; the rest show the locked style.
        game.launcher.unlockLevel(2);
        game.tap(screen.playButton);
        List<TextButton> levels = game.field("levelButtons");
        assertEquals(20, levels.size());
        for (int i = 0; i < levels.size(); i++) {
            assertTrue(game.onStage(levels.get(i)));
            assertSame(i <= 2 ? screen.unlockedStyle : screen.lockedStyle, levels.get(i).getStyle());
        }
        List<String> shown = game.texts();
        // Tapping a locked level does nothing: the stage keeps its texts and the game does not
        // start.
        game.tap(levels.get(3));
        assertEquals(shown, game.texts());
        assertFalse(screen.controller.isRunning());
    }

    @Test
    public void aLevelStartsWithItsBoardGhostsStatusAndHint() throws Exception {
        // Second marks taken before and after the start bound the moment the level's hint was
        // shown.
        long before = System.currentTimeMillis() / 1000;
        game.startLevel(4);
        long after = System.currentTimeMillis() / 1000;
        game.pause();
        assertEquals("lives: 03    progress: 00/80%", screen.statusLabel.getText().toString());
        assertTrue(game.onStage(screen.pauseButton) && game.onStage(screen.messageLabel));
        // The hint expires six seconds after it is shown, so its expiry minus 6 has to fall
        // between the two marks.
        long shown = screen.messageExpireSeconds - 6;
        assertTrue(before <= shown && shown <= after);
        // The grid is maxCol+1 by maxRow+1 cells. Its edge has 2(maxCol+1) + 2(maxRow+1) - 4 =
        // 2(maxCol+maxRow) cells, all wall, and every other cell is empty at the start.
        int border = 2 * (screen.maxCol + screen.maxRow);
        assertEquals(border, game.count(screen.cellWall));
        assertEquals((screen.maxCol + 1) * (screen.maxRow + 1) - border, game.count(screen.cellEmpty));
        // Counts ghosts by slot value; level index 4 starts with one red, one green and one blue
        // ghost and no others.
        int[] kinds = new int[16];
        for (Layout ghost : game.ghosts()) {
            kinds[ghost.getSlot()]++;
        }
        assertEquals(1, kinds[screen.cellRedGhost]);
        assertEquals(1, kinds[screen.cellGreenGhost]);
        assertEquals(1, kinds[screen.cellBlueGhost]);
        assertEquals(3, game.ghosts().size());

        // Moving the expiry back 7 seconds puts it in the past, so a single step removes the hint.
        screen.messageExpireSeconds -= 7;
        game.steps(1);
        assertFalse(game.onStage(screen.messageLabel));
    }

    @Test
    public void keysAndDragsSteerThePlayerWhoLaysATrail() throws Exception {
        game.startLevel(0);
        List<Layout> ghosts = game.ghosts();
        game.run(() -> ghosts.clear());
        // Holding right moves the player along the top border in row 0. Holding down then leaves
        // claimed trail in that column for every row passed.
        game.holdKey(KeyEvent.VK_RIGHT, 3);
        assertTrue(screen.playerCol > 0);
        assertEquals(0, screen.playerRow);
        int col = screen.playerCol;
        game.holdKey(KeyEvent.VK_DOWN, 3);
        int rows = screen.playerRow;
        assertTrue(rows > 0);
        // Player rows count down from the top while cell rows count up, hence maxRow - row.
        for (int row = 1; row <= rows; row++) {
            assertEquals(screen.cellWallClaimed, game.cell(col, screen.maxRow - row).getSlot());
        }
        // A drag of 6 pixels a frame over 8 frames, 48 pixels in all, moves the player at least 3
        // columns right along the same row and leaves trail beside the column.
        game.drag(6, 8);
        assertTrue(screen.playerCol >= col + 3);
        assertEquals(rows, screen.playerRow);
        assertEquals(screen.cellWallClaimed, game.cell(col + 1, screen.maxRow - rows).getSlot());
    }

    @Test
    public void aRegionCutOffWithoutGhostsBecomesWall() throws Exception {
        game.startLevel(0);
        game.pause();
        game.ghosts().clear();
        // The green ghost at column 30 keeps the right side. The trail down column 2 cuts off
        // columns 1 and 2, which fill to wall while column 3 stays empty.
        game.ghost(screen.cellGreenGhost, 30, 10);
        game.move(1, 2);
        game.move(2, screen.maxRow);
        for (int row = 1; row < screen.maxRow; row++) {
            assertEquals(screen.cellWall, game.cell(1, row).getSlot());
            assertEquals(screen.cellWall, game.cell(2, row).getSlot());
            assertEquals(screen.cellEmpty, game.cell(3, row).getSlot());
        }
        // The filled columns bring progress to 4 percent with no life lost.
        assertEquals("lives: 03    progress: 04/80%", screen.statusLabel.getText().toString());
    }

    @Test
    public void ghostsMoveEachAfterItsKind() throws Exception {
        game.startLevel(8);
        game.pause();
        // The grid is reset and columns 1 to 10 are walled, then the level's ghosts spawn and
        // progress is recalculated for that board; level index 8 gives five ghosts.
        game.run(() -> screen.resetGrid());
        game.wallUpTo(10);
        game.run(() -> {
            screen.spawnEnemies();
            screen.recalculateProgress();
        });
        assertEquals(5, game.ghosts().size());
        for (int step = 0; step < 400; step++) {
            game.steps(1);
            for (Layout ghost : game.ghosts()) {
                // Only ghosts standing exactly on a 16-pixel cell are checked. Yellow ones must be
                // on wall and the rest on empty cells, and blue ones must have a wall among their
                // eight neighbours.
                if (ghost.getX() % 16 != 0 || ghost.getY() % 16 != 0) {
                    continue;
                }
                int col = ghost.getX() / 16;
                int row = ghost.getY() / 16;
                int slot = game.cell(col, row).getSlot();
                if (ghost.getSlot() == screen.cellYellowGhost) {
                    assertEquals(screen.cellWall, slot);
                } else {
                    assertEquals(screen.cellEmpty, slot);
                }
                if (ghost.getSlot() == screen.cellBlueGhost) {
                    int walls = 0;
                    for (int[] d : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}, {-1, -1}, {1, 1}, {-1, 1}, {1, -1}}) {
                        walls += game.cell(col + d[0], row + d[1]).getSlot() == screen.cellWall ? 1 : 0;
                    }
                    assertTrue(walls > 0);
                }
            }
        }
        // During the 400 steps one more ghost, a yellow one, is added after the first five.
        assertEquals(6, game.ghosts().size());
        assertEquals(screen.cellYellowGhost, game.ghosts().get(5).getSlot());
    }

    @Test
    public void ghostsTakeLivesUntilTheGameIsOver() throws Exception {
        game.startLevel(0);
        game.pause();
        game.ghosts().clear();
        game.move(1, 5);
        game.move(2, 3);
        // Right 5 and down 3 leave the player at column 5, grid row maxRow-3. The ghost starts one
        // cell below, so one move reaches the player.
        Layout ghost = game.ghost(screen.cellGreenGhost, 5, screen.maxRow - 4);
        game.run(() -> screen.moveGhosts());
        assertEquals(2, screen.lives);
        // A lost life sends the player back to 0,0, removes the trail and updates the status
        // label.
        assertEquals(0, screen.playerCol + screen.playerRow);
        assertEquals(0, game.count(screen.cellWallClaimed));
        assertEquals("lives: 02    progress: 00/80%", screen.statusLabel.getText().toString());

        screen.lives = 1;
        // With one life left, the ghost is put on the top border next to the player's start at
        // column 0, so the next touch ends the game.
        ghost.setX(16);
        ghost.setY(screen.maxRow * 16);
        game.run(() -> screen.moveGhosts());
        // The game over screen comes some frames later, so await waits for its text.
        assertTrue(game.await("GAME OVER").containsAll(Arrays.asList("GAME OVER", "MAIN", "lives: 00    progress: 00/80%")));
        game.tap(screen.mainMenuButton);
        assertEquals(MAIN_MENU, game.texts());
    }

    @Test
    public void powerUpsSlowAndStopTheGhosts() throws Exception {
        game.startLevel(0);
        game.pause();
        List<SpawnTimer> powerUps = game.field("powerUps");
        int[] ticks = new int[2];
        for (int i = 0; i < 2; i++) {
            SpawnTimer powerUp = powerUps.get(i);
            // Ticks a power-up's timer until it shows, then puts the player on its cell; its y
            // offset is a grid row, which maxRow minus that turns into a player row.
            while (!powerUp.getActive()) {
                powerUp.tick();
            }
            screen.playerCol = powerUp.getXOffset();
            screen.playerRow = screen.maxRow - powerUp.getYOffset();
            game.steps(1);
            // One step picks the power-up up, which hides it and starts about 300 ticks of slow or
            // stop.
            assertFalse(powerUp.getActive());
            ticks[i] = screen.slowTicks + screen.stopTicks;
            screen.slowTicks = 0;
            screen.stopTicks = 0;
        }
        // Each of the two power-ups gives 300 ticks, within one.
        assertEquals(300, ticks[0], 1);
        assertEquals(300, ticks[1], 1);
    }

    @Test
    public void aLevelIsCompleteAtEightyPercent() throws Exception {
        game.startLevel(0);
        game.pause();
        game.ghosts().clear();
        game.ghost(screen.cellGreenGhost, 40, 10);
        // Columns 1 to 33 are walled, and a trail down column 34 cuts them off from the ghost at
        // column 40, bringing progress to exactly 80 percent.
        game.wallUpTo(33);
        game.move(1, 34);
        game.move(2, screen.maxRow);
        // Completing level 1 for the first time adds a life and saves progress 1.
        assertEquals(4, screen.lives);
        assertEquals("1", saved(DesktopLauncher.PROGRESS));
        assertTrue(game.await("PLAY").containsAll(
                Arrays.asList("lives: 04    progress: 80/80%", "CONGRATULATION!", "PLAY NEXT LEVEL", "PLAY")));
        game.tap(screen.playButton);
        List<TextButton> levels = game.field("levelButtons");
        // Only level index 1 opens next; index 2 stays locked.
        assertSame(screen.unlockedStyle, levels.get(1).getStyle());
        assertSame(screen.lockedStyle, levels.get(2).getStyle());
    }

    @Test
    public void pauseOffersResumeAndMainAndResumeKeepsTheBoard() throws Exception {
        game.startLevel(0);
        List<Layout> ghosts = game.ghosts();
        game.run(() -> ghosts.clear());
        game.move(1, 2);
        game.move(2, 2);
        // Pausing stops the game and shows only RESUME and MAIN.
        game.tap(screen.pauseButton);
        assertEquals(Arrays.asList("RESUME", "MAIN"), game.texts());
        assertFalse(screen.controller.isRunning());
        int trail = game.count(screen.cellWallClaimed);
        int col = screen.playerCol;
        int row = screen.playerRow;
        // Frames pass while paused, yet the trail and the player's place must be unchanged after
        // resuming.
        game.frames(5);
        game.tap(screen.resumeButton);
        assertTrue(screen.controller.isRunning());
        assertTrue(game.onStage(screen.statusLabel) && game.onStage(screen.pauseButton));
        assertTrue(trail > 0);
        assertEquals(trail, game.count(screen.cellWallClaimed));
        assertEquals(col, screen.playerCol);
        assertEquals(row, screen.playerRow);
    }

    @Test
    public void progressAndKeysSurviveARestart() throws Exception {
        // Unlocking level 3 and setting A as the left key are both saved before the game quits.
        game.launcher.unlockLevel(3);
        game.tap(screen.controlsButton);
        game.tap(screen.leftKeyButton);
        game.holdKey(KeyEvent.VK_A, 2);
        game.tap(screen.mainMenuButton);
        game.tap(screen.quitButton);
        assertTrue(game.ended(10000));

        // A new GameRun on the same folder reads what the first run saved, and GameCase's stop
        // closes it.
        game = new GameRun(folder.getRoot());
        screen = game.screen;
        // The left key loads as 29, the libGDX code of A, and the up key keeps its default 19.
        assertEquals(29, screen.leftKeyCode);
        assertEquals(19, screen.upKeyCode);
        game.tap(screen.playButton);
        List<TextButton> levels = game.field("levelButtons");
        assertSame(screen.unlockedStyle, levels.get(3).getStyle());
        assertSame(screen.lockedStyle, levels.get(4).getStyle());
    }
}
