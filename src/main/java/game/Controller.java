package game;

/**
 * Queries return boxed Boolean, so callers that unbox them need non-null results.
 */
public interface Controller {
    Boolean isActive();

    Boolean isCellSet(int i);

    Boolean isDown();

    Boolean isHeld();

    void setFlag(Boolean v);

    void setBounds(int x, int y, int w, int h);

    void reset();

    void clear();

    void release();

    int indexOf(String s);
    int size();
}
