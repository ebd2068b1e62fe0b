package game;

/**
 * Queries return boxed Boolean, so callers that unbox them need non-null results.
 */
public interface Controller {
    Boolean isReady();

    Boolean unlockLevel(int i);

    Boolean isDown();

    Boolean isRunning();

    void setRunning(Boolean v);

    void saveKeys(int up, int down, int right, int left);

    void reset();

    void loadProgress();

    void loadKeys();

    int getKey(String s);
    int getUnlockedLevel();
}
