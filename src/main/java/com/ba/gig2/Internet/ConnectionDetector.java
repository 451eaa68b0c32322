/*
 * Shared singleton that reports whether the active network is connected, using the application
 * context saved by getInstance.
 */
package com.ba.gig2.Internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectionDetector {
    private Context _context;

    private static ConnectionDetector instance = new ConnectionDetector();
    static Context context;
    ConnectivityManager connectivityManager;

    /**
     * Each call replaces the static context with the application context, so no Activity is kept;
     * it must run before isOnline.
     */
    public static ConnectionDetector getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        return instance;
    }

    boolean connected = false;

    /**
     * On any exception, such as a null context, it logs and returns the last stored result, which
     * is false before any successful check.
     */
    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            connected = activeNetworkInfo != null
                    && activeNetworkInfo.isConnected();


            return connected;


        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }

}
