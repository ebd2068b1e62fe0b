/*
 * Stand-in for the ads SDK's binder stub of v30, which can't be had here: it wraps a binder, whose
 * asBinder() gives it back.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class u30 {
    private u30() {
    }

    public static v30 i5(IBinder binder) {
        return () -> binder;
    }
}
