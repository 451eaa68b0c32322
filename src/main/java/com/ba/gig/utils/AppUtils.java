/*
 * Static helpers that render HTML into a TextView and build notification channels.
 */
package com.ba.gig.utils;

import android.app.NotificationChannel;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

public class AppUtils {

    /**
     * A null view or a null/empty value leaves the view unchanged; API 24+ uses compact mode,
     * older releases use single-argument fromHtml.
     */
    public static void setHtmOnView(TextView userInfo, String value) {
        if (userInfo != null) {
            if (value != null && !value.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    userInfo.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT));
                } else
                    userInfo.setText(Html.fromHtml(value));
            }
        }
    }

    /**
     * NotificationChannel exists only from API 26, so callers check the version first.
     */
    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }


}
