/*
 * Tests single rules of GameScreen by calling its update methods directly on the render thread
 * through GameRun. Each test starts with freshLevel, which starts level 1, stops the game's own
 * frames and removes its ghosts. The test then builds its own board with move, ghost and cell and
 * checks cell slots, lives and counters. Rows given to cell count from the bottom, so a player
 * playerRow cells down from the top stands in grid row maxRow minus playerRow.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The rules the game's jobs rest on, each taken step by step on a level whose own frames are
 * stopped.
 */
public class GameRulesTest extends GameCase {
    // Starts level 1 afresh with no ghosts and its own frames stopped.
    private void freshLevel() throws Exception {
        game.run(() -> screen.startLevel(0));
        game.pause();
        game.ghosts().clear();
    }

    @Test
    public void fillingSparesRegionsWithGreenBlueOrRedGhosts() throws Exception {
        int[] kinds = {screen.cellGreenGhost, screen.cellBlueGhost, screen.cellRedGhost, screen.cellYellowGhost};
        // freshLevel runs again for each kind, so every pass starts from a clean board.
        for (int kind : kinds) {
            freshLevel();
            game.ghost(screen.cellGreenGhost, 30, 10);
            game.ghost(kind, 1, 10);
            game.move(1, 3);
            game.move(2, screen.maxRow);
            // The trail down column 3 cuts off columns 1 and 2 with the tested ghost inside. Only
            // a yellow ghost lets that region fill to wall; the other kinds keep it empty, and the
            // green ghost at column 30 keeps the right side empty.
            int expected = kind == screen.cellYellowGhost ? screen.cellWall : screen.cellEmpty;
            for (int row = 1; row < screen.maxRow; row++) {
                assertEquals(expected, game.cell(1, row).getSlot());
                assertEquals(expected, game.cell(2, row).getSlot());
                assertEquals(screen.cellWall, game.cell(3, row).getSlot());
            }
            assertEquals(screen.cellEmpty, game.cell(4, 10).getSlot());
        }
    }

    @Test
    public void progressRoundsDownAndCompletesAtTheTarget() throws Exception {
        freshLevel();
        int walls = 0;
        // Walls 705 inner cells row by row, which comes to 79 percent once rounded down, one short
        // of the target.
        for (int row = 1; row < screen.maxRow && walls < 705; row++) {
            for (int col = 1; col < screen.maxCol && walls < 705; col++) {
                game.cell(col, row).setSlot(screen.cellWall);
                walls++;
            }
        }
        game.run(() -> screen.recalculateProgress());
        assertEquals(79, screen.progressPercent);
        assertFalse(screen.levelCompleted);
        // The last inner cell was not among the 705, so it adds one wall and lifts progress to
        // exactly 80, which completes the level.
        game.cell(screen.maxCol - 1, screen.maxRow - 1).setSlot(screen.cellWall);
        game.run(() -> screen.recalculateProgress());
        assertEquals(80, screen.progressPercent);
        assertTrue(screen.levelCompleted);
    }

    @Test
    public void aGhostOnTheTrailCutsItUntilThePlayerIsReached() throws Exception {
        freshLevel();
        game.move(1, 5);
        game.move(2, 6);
        // Moving right 5 and down 6 lays a trail in column 5 from grid row maxRow-1 down to
        // maxRow-6. The ghost sits on the third of those cells and starts the cut there before it
        // is removed.
        game.ghost(screen.cellGreenGhost, 5, screen.maxRow - 3);
        game.run(() -> screen.checkGhostsOnTrail());
        game.ghosts().clear();
        // Trail cells given by their distance below the top, in the order the cut claims them: it
        // starts at 3 and moves outward one cell each way for every three updateTrailCut calls.
        int[] cut = {3, 2, 4, 1, 5};
        // The struck cell is claimed at once and each pass adds two, so 3 cells are ghost-claimed
        // after the first pass and all 5 after the second.
        int claimed = 1;
        for (int pass = 0; pass < 2; pass++) {
            game.run(() -> {
                for (int i = 0; i < 3; i++) {
                    screen.updateTrailCut();
                }
            });
            claimed += 2;
            for (int i = 0; i < cut.length; i++) {
                int expected = i < claimed ? screen.cellWallGhostClaimed : screen.cellWallClaimed;
                assertEquals(expected, game.cell(5, screen.maxRow - cut[i]).getSlot());
            }
        }
        assertEquals(3, screen.lives);
        // The next cell is the player's, so this pass costs a life, clears the trail and sends the
        // player back to column 0, row 0.
        game.run(() -> {
            for (int i = 0; i < 3; i++) {
                screen.updateTrailCut();
            }
        });
        assertEquals(2, screen.lives);
        assertEquals(0, game.count(screen.cellWallClaimed) + game.count(screen.cellWallGhostClaimed));
        assertEquals(0, screen.playerCol + screen.playerRow);
    }

    @Test
    public void steppingOntoTheOwnTrailCostsALife() throws Exception {
        freshLevel();
        // Right 5, down 3, right 1 and up 1 leave the player at column 6, row 2, beside the trail.
        // The first step left lands on column 5, row 2, which is trail.
        game.move(1, 5);
        game.move(2, 3);
        game.move(1, 1);
        game.move(0, 1);
        assertEquals(3, screen.lives);
        game.move(3, 1);
        assertEquals(2, screen.lives);
        assertEquals(0, game.count(screen.cellWallClaimed));
    }

    @Test
    public void livesRefillOnlyAfterRunningOutAndBonusOnlyForNewLevels() throws Exception {
        freshLevel();
        // With lives left, a restart keeps them; startLevel refills to 3 only when lives are at
        // zero.
        screen.lives = 2;
        game.run(() -> screen.startLevel(0));
        assertEquals(2, screen.lives);
        screen.lives = 0;
        game.run(() -> screen.startLevel(0));
        assertEquals(3, screen.lives);

        // Finishing level 1 the first time unlocks the next level and adds a life. Finishing it
        // again unlocks nothing new, because unlockLevel returns false, so lives stay at 4.
        game.run(() -> screen.completeLevel());
        assertEquals(4, screen.lives);
        game.run(() -> screen.startLevel(0));
        game.run(() -> screen.completeLevel());
        assertEquals(4, screen.lives);
    }

    @Test
    public void aKeyWithoutANameIsIgnoredAndTheSelectionStays() throws Exception {
        game.tap(screen.controlsButton);
        game.tap(screen.downKeyButton);
        // F1 has no key name, so the label, the red selected style and the saved down code 20 all
        // stay. The next named key, S, is then taken with libGDX code 47.
        game.holdKey(KeyEvent.VK_F1, 2);
        assertEquals("Arrow down", screen.downKeyButton.getText().toString());
        assertSame(screen.redSelectedStyle, screen.downKeyButton.getStyle());
        assertEquals("20", Files.readString(folder.getRoot().toPath().resolve("le")));
        game.holdKey(KeyEvent.VK_S, 2);
        assertEquals("S", screen.downKeyButton.getText().toString());
        assertEquals(47, screen.downKeyCode);
    }

    @Test
    public void snailSlowsGhostsToEveryOtherFrameAndStopHoldsThem() throws Exception {
        freshLevel();
        Layout ghost = game.ghost(screen.cellGreenGhost, 20, 10);
        // While slowed, the ghost moves one pixel every other frame: 10 frames starting at column
        // 20 move it 5 pixels, and each frame takes one tick off slowTicks.
        screen.slowTicks = 300;
        game.steps(10);
        assertEquals(20 * 16 + 5, ghost.getX());
        assertEquals(290, screen.slowTicks);
        screen.slowTicks = 0;
        // While stopped, the ghost does not move at all in 10 frames, and stopTicks counts down in
        // the same way.
        screen.stopTicks = 300;
        game.steps(10);
        assertEquals(20 * 16 + 5, ghost.getX());
        assertEquals(290, screen.stopTicks);
    }

    @Test
    public void aBouncingRedGhostBreaksOneInnerBrickAndNeverTheBorder() throws Exception {
        freshLevel();
        // Only the brick at 5,6 may break on the first move; the other bricks around the ghost
        // have to stay.
        int[][] bricks = {{5, 6}, {6, 6}, {5, 4}, {6, 5}, {4, 5}};
        for (int[] brick : bricks) {
            game.cell(brick[0], brick[1]).setSlot(screen.cellWall);
        }
        game.ghost(screen.cellRedGhost, 5, 5);
        game.run(() -> screen.moveGhosts());
        assertEquals(screen.cellEmpty, game.cell(5, 6).getSlot());
        for (int i = 1; i < bricks.length; i++) {
            assertEquals(screen.cellWall, game.cell(bricks[i][0], bricks[i][1]).getSlot());
        }

        List<Layout> ghosts = game.ghosts();
        ghosts.clear();
        int walls = game.count(screen.cellWall);
        // At the corner cell 1,1, a ghost going in direction 2 meets the border. It turns, and the
        // unchanged wall count shows that no border cell broke.
        Layout red = game.ghost(screen.cellRedGhost, 1, 1);
        red.setDirection(2);
        game.run(() -> screen.moveGhosts());
        assertTrue(red.getDirection() != 2);
        assertEquals(walls, game.count(screen.cellWall));
    }
}
