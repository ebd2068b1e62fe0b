/*
 * Stand-in for the ads SDK's binder stub of RemoteInterface, which can't be had here: it wraps a
 * binder, whose asBinder() gives it back.
 */
package client;

import android.os.IBinder;

public final class RemoteInterfaceStub {
    private RemoteInterfaceStub() {
    }

    public static RemoteInterface asInterface(IBinder binder) {
        return () -> binder;
    }
}
