/*
 * Reports whether the device currently has a connected active network, using the system
 * connectivity service.
 */
package lp.game.fone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Vrai si un reseau est connecte. Demande la permission ACCESS_NETWORK_STATE.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When no network is active the result is null, which counts as offline, just as a missing
        // service does.
        return info != null && info.isConnected();
    }
}
