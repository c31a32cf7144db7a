/*
 * Reports whether the device has an active network that is connected or still connecting, using
 * the context given to the constructor.
 */
package com.music.buenamusica.extras;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {

    private Context mContext;

    public CheckInternetConnection(Context context) {
        this.mContext = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            // A network that is still connecting already counts as online; a missing service or no
            // active network gives false.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
                return true;
        }
        return false;
    }
}
