/*
 * Unit tests for three game helpers: key naming with last-key tracking, a spawn timer alternating
 * idle and active phases, and a counter that signals a reached threshold. Each test builds its own
 * instance, so no state is shared. The timer test measures phase lengths by counting ticks until
 * getActive flips.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PartsTest {
    @Test
    public void keyNamesNameKeysAndRecordTheLastPressed() {
        KeyNames keys = new KeyNames();
        assertEquals("Arrow up", keys.getKeyName(19));
        assertEquals("W", keys.getKeyName(51));
        // Two different codes are expected to give the same name.
        assertEquals(keys.getKeyName(7), keys.getKeyName(144));
        assertTrue(keys.isValid(62));
        assertFalse(keys.isValid(131));
        assertNull(keys.getKeyName(131));
        assertEquals(-1, keys.lastKeyCode);
        keys.keyDown(51);
        keys.keyUp(51);
        assertEquals(51, keys.lastKeyCode);
    }

    @Test
    public void spawnTimerAlternatesPhases() {
        SpawnTimer timer = new SpawnTimer(2, 3, 5, 4);
        for (int i = 0; i < 3; i++) {
            timer.tick();
            assertFalse(timer.getActive());
        }
        timer.tick();
        // With these arguments, three idle ticks pass and the fourth activates the timer.
        assertTrue(timer.getActive());
        int x = timer.getXOffset();
        int y = timer.getYOffset();
        assertTrue(x >= 0 && x < 5 && y >= 0 && y < 4);
        assertEquals(2, timer.getValueAt(x, y));
        // Only the cell at the offsets holds 2, so its right neighbour reads -1.
        assertEquals(-1, timer.getValueAt(x + 1, y));

        // Counting starts at 1 because the activating tick already ran.
        int active = 1;
        while (timer.getActive()) {
            timer.tick();
            active++;
        }
        assertTrue(active >= 1500 && active <= 1600);
        assertEquals(-1, timer.getValueAt(x, y));
        int idle = 0;
        while (!timer.getActive()) {
            timer.tick();
            idle++;
        }
        assertTrue(idle >= 1500 && idle <= 2500);
        timer.reset();
        assertFalse(timer.getActive());
    }

    @Test
    public void thresholdCounterAddsAmountsAndRestartsWhenReached() {
        ThresholdCounter counter = new ThresholdCounter(5);
        counter.accumulate(3);
        assertFalse(counter.isReached());
        counter.accumulate(2);
        assertTrue(counter.isReached());
        // Reaching the threshold restarts the count, so a second check is false.
        assertFalse(counter.isReached());
        counter.accumulate(9);
        counter.reset();
        assertFalse(counter.isReached());
    }
}
