package game;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the game for each test, saving into a folder of the test's own, and ends it after.
 */
public abstract class GameCase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    GameRun game;
    GameScreen screen;

    @Before
    public void start() throws Exception {
        game = new GameRun(folder.getRoot());
        screen = game.screen;
    }

    @After
    public void stop() throws Exception {
        game.close();
    }
}
