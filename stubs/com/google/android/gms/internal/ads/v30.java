/*
 * Stand-in for an ads SDK interface, which can't be had here: a remote interface behind a binder.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface v30 extends IInterface {
}
