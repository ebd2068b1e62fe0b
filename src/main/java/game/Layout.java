package game;

/**
 * Position and size start at 0 until set. Only the slot is given at construction, and setters
 * accept any value.
 */
public class Layout {
    private int x;
    private int y;
    private int slot;
    private int width;
    private int height;
    private int frames = 0;
    private Boolean visible = false;

    Layout(int slot) {
        this.slot = slot;
    }
    
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getSlot() {
        return slot;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
