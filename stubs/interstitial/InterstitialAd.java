/*
 * Stand-in for an interstitial ad service, which is not rebuilt here. Once started it holds a
 * loaded ad; showing it prints a line and loads the next one.
 */
package interstitial;

public final class InterstitialAd {
    private boolean started;
    private boolean loaded;

    public void start() {
        started = true;
        load();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        System.out.println("Interstitial ad shown");
        load();
    }

    private void load() {
        loaded = true;
    }
}
