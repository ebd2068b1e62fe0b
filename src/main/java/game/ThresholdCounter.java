/*
 * Adds amounts until a threshold is reached; checking isReached when the count is high enough
 * clears it.
 */
package game;

public class ThresholdCounter {
    private int count = 0;
    private int threshold = 0;

    ThresholdCounter(int t) {
        threshold = t;
    }

    public void accumulate(int n) {
        count += n;
    }

    public void reset() {
        count = 0;
    }

    public Boolean isReached() {
        Boolean r = false;

        if (count >= threshold) {
            r = true;
            // Any excess is dropped: with threshold 10 and count 13, isReached returns true and
            // the count goes to 0, not 3.
            count = 0;
        }

        return r;
    }
}
