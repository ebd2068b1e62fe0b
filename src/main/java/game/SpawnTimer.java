/*
 * Turns a value on and off at a random cell on a countdown, with one call to tick per step. It
 * starts inactive and counts down from min. When the count reaches zero it flips: on activation it
 * picks offsets below rangeX and rangeY and stays on for 1500 to 1599 ticks, and when it goes off
 * it waits 1500 to 2499 ticks.
 */
package game;

import java.util.Random;

public class SpawnTimer {
    private int remaining = 0;
    private Boolean active = false;
    private int xOffset = -1;
    private int yOffset = -1;
    private int value = -1;
    private int rangeX = 0;
    private int rangeY = 0;
    Random random = new Random();
    /**
     * maxX and maxY must be positive, or nextInt throws when the timer activates.
     */
    public SpawnTimer(int value, int min, int maxX, int maxY) {
        this.value = value;
        remaining = min;
        rangeX = maxX;
        rangeY = maxY;
    }

    /**
     * Only clears the flag. If remaining is already at or below zero, the next tick activates
     * again at once.
     */
    public void reset() {
        active = false;
    }

    public void tick() {
        // Countdown finished while inactive: activate at a random position for a random time
        if (remaining <= 0 && active == false) {
            active = true;
            remaining = random.nextInt(100) + 1500;
            xOffset = random.nextInt(rangeX);
            yOffset = random.nextInt(rangeY);
        }
        // Countdown finished while active: turn off for a random time
        else if (remaining <= 0 && active == true) {
            active = false;
            remaining = random.nextInt(1000) + 1500;
        }

        // With min 10, ten ticks bring remaining to 0 and the eleventh tick activates.
        remaining -= 1;
    }

    public Boolean getActive() {
        return active;
    }

    public int getValue() {
        return value;
    }

    public int getValueAt(int xOffset, int yOffset) {
        // Gives the value only for the chosen cell while active; otherwise -1.
        return (this.xOffset == xOffset && this.yOffset == yOffset && active == true) ? value : -1;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }
}
