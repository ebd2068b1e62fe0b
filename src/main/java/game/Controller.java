/*
 * Declares run state, key binding, level unlocking and progress operations, several returning
 * Boolean wrappers, which may be null.
 */
package game;

public interface Controller {
    Boolean isReady();

    Boolean unlockLevel(int level);

    Boolean isDown();

    Boolean isRunning();

    void setRunning(Boolean running);

    void saveKeys(int up, int down, int right, int left);

    void reset();

    void loadProgress();

    void loadKeys();

    int getKey(String name);
    int getUnlockedLevel();
}
