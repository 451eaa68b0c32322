package com.ba.gig.utils;

import android.app.NotificationChannel;

public final /* synthetic */ class AppUtils$$ExternalSyntheticApiModelOutline0 {
    /**
     * NotificationChannel exists only from API 26, so call this only on such devices.
     */
    public static /* synthetic */ NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }
}
