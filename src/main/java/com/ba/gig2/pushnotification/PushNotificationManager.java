/*
 * Posts a sound-and-vibrate, auto-cancelling notification whose tap opens SplashScreen with the
 * given app link as the "fromNotification" extra. On Android O and later it first makes sure the
 * "btic" channel exists, since the builder posts to that id. isAppRunning separately scans the
 * running processes for one whose name equals a given package name.
 */
package com.ba.gig2.pushnotification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ba.AfyaHealth.SplashScreen;
import com.ba.gigHealth.R;

import java.util.List;

public class PushNotificationManager {

    /**
     * @param appLink  passed to the splash screen as the "fromNotification" extra.
     */
    public static void showMessageInNotification(Context con, String heading, String msg,String appLink, int NotificationNum) {


        // Prepare a notification with vibration and sound
        NotificationCompat.Builder builder = new NotificationCompat.Builder(con, "btic");

        // Set pending intent
        Intent intent = new Intent(con, SplashScreen.class);
        // If SplashScreen is already on top it is reused rather than started again, and any
        // activities above an existing instance are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromNotification",appLink);
        // The request code keeps the low 28 bits of the clock, so it is never negative; 0x12345678
        // & 0xfffffff gives 0x2345678. Distinct codes give each notification its own
        // PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite an earlier notification's
        // extra. Two calls in the same millisecond share one.
        PendingIntent pi = PendingIntent.getActivity(con,
                (int)(System.currentTimeMillis() & 0xfffffff), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        builder.setContentIntent(pi);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(heading);
        // msg is parsed as HTML for both summary and content text, while heading is shown as plain
        // text.
        bigTextStyle.setSummaryText(Html.fromHtml(msg));


        builder.setStyle(bigTextStyle);
        builder.setSmallIcon(R.mipmap.lanucher_icon_round);
        builder.setContentTitle(heading);
        builder.setContentText(Html.fromHtml(msg));
        // PRIORITY_MAX, sound and vibration defaults take effect only below Android O. From O on,
        // the channel's DEFAULT importance governs.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setSound(notificationSound);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setAutoCancel(true);



        // Get an instance of the Notification manager
        NotificationManager mNotificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android Oreo Notification
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Must equal the id passed to the builder. Creating a channel that already exists
            // keeps its settings, so calling this on every notification is harmless.
            String channel_id = "btic";

            CharSequence name = "BTIC Channel";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(
                    channel_id, name, importance);

            mNotificationManager.createNotificationChannel(mChannel);
        }          // Build the notification and display it

        // The clock, truncated to int, gives each notification its own id, so later ones do not
        // replace earlier ones unless two share a millisecond.
        long id = System.currentTimeMillis();
        mNotificationManager.notify((int) id, builder.build());


    }

    /**
     * Returns true at the first process whose name equals packageName. It returns false when the
     * list is null or nothing matches.
     */
    public static boolean isAppRunning(final Context context, final String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null)
        {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                Log.e("Push Notifications","Activity = " + processInfo.processName);
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


}
