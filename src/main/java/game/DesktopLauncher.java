package game;

import android.content.Context;
import android.content.ContextWrapper;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import interstitial.InterstitialAd;

/**
 * Starts the game in a desktop window and is its Controller: progress and keys are saved through
 * FileStore, one value a file, and the interstitial ads come from the ad service.
 */
public class DesktopLauncher implements Controller {
    // The key names GameScreen asks for, in the order saveKeys takes them: up, down, right, left.
    static final String[] KEY_NAMES = {"fel", "le", "jobbra", "balra"};
    static final String PROGRESS = "progress";

    private final FileStore store;
    private final InterstitialAd ad = new InterstitialAd();
    private final Map<String, Integer> keys = new HashMap<String, Integer>();
    private Boolean running = false;
    private int unlockedLevel = 0;

    DesktopLauncher(File filesDir) {
        store = new FileStore(filesContext(filesDir));
        ad.start();
    }

    public static void main(String[] args) {
        start(new File("files"));
    }

    /**
     * Opens the game window and returns when the game ends.
     */
    static void start(File filesDir) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Game");
        config.setWindowedMode(711, 400);
        config.setForegroundFPS(60);
        config.disableAudio(true);
        new Lwjgl3Application(new GameScreen(new DesktopLauncher(filesDir)), config);
    }

    // The files folder of the app is filesDir on the desktop.
    static Context filesContext(File filesDir) {
        return new ContextWrapper(null) {
            @Override
            public File getFilesDir() {
                return filesDir;
            }

            @Override
            public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
                filesDir.mkdirs();
                return new FileOutputStream(new File(filesDir, name));
            }
        };
    }

    @Override
    public Boolean isReady() {
        return ad.isStarted();
    }

    @Override
    public Boolean isDown() {
        return ad.isLoaded();
    }

    @Override
    public void reset() {
        ad.show();
    }

    @Override
    public Boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(Boolean running) {
        this.running = running;
    }

    @Override
    public void loadProgress() {
        unlockedLevel = readNumber(PROGRESS, 0);
    }

    @Override
    public int getUnlockedLevel() {
        return unlockedLevel;
    }

    /**
     * Saves level as the highest unlocked one; true only when it was locked before.
     */
    @Override
    public Boolean unlockLevel(int level) {
        loadProgress();
        if (level <= unlockedLevel) {
            return false;
        }
        unlockedLevel = level;
        store.writeFile(PROGRESS, String.valueOf(level));
        return true;
    }

    @Override
    public void loadKeys() {
        for (String name : KEY_NAMES) {
            keys.put(name, readNumber(name, -1));
        }
    }

    @Override
    public int getKey(String name) {
        return keys.getOrDefault(name, -1);
    }

    @Override
    public void saveKeys(int up, int down, int right, int left) {
        int[] codes = {up, down, right, left};
        for (int i = 0; i < codes.length; i++) {
            store.writeFile(KEY_NAMES[i], String.valueOf(codes[i]));
            keys.put(KEY_NAMES[i], codes[i]);
        }
    }

    private int readNumber(String name, int missing) {
        return store.fileExists(name) ? Integer.parseInt(store.readFile(name)) : missing;
    }
}
