package game;

/**
 * A grid cell or a ghost of the kind in slot. A ghost also has a pixel position, a direction and a
 * movement. These start at 0 until set. Only the slot is given at construction, and setters accept
 * any value.
 */
public class Layout {
    private int direction;
    private int movement;
    private int slot;
    private int x;
    private int y;
    private int frames = 0;
    private Boolean visible = false;

    Layout(int slot) {
        this.slot = slot;
    }
    
    public int getDirection() {
        return direction;
    }

    public int getMovement() {
        return movement;
    }

    public int getSlot() {
        return slot;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setMovement(int movement) {
        this.movement = movement;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
