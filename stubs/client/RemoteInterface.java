/*
 * Stand-in for the ads SDK's remote video controller interface, which can't be had here.
 */
package client;

import android.os.IInterface;

public interface RemoteInterface extends IInterface {
}
