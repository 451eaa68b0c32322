/*
 * Drives the messaging service with one data message and checks the notification it posts and
 * where tapping it leads. The title, body and AppLink travel as one JSON string under the single
 * key "data". The test reads the title and body back from the notification's extras. It then fires
 * the content intent and expects SplashScreen to start with the AppLink value in its
 * fromNotification extra.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ba.gig2.pushnotification.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push notifications: a data message reaching the messaging service is shown, and its tap opens SplashScreen. */
public class PushNotificationTest extends AppTestCase {

    @Test
    public void aDataMessageBecomesANotificationThatOpensTheApp() throws Exception {
        // The service is built through Robolectric so it has a context to reach the notification
        // manager; onMessageReceived is then called directly with a hand-built message.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com")
                .addData("data", "{\"title\":\"Claim registered\",\"body\":\"Your claim 4711 was registered.\",\"AppLink\":\"claims\"}")
                .build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must result from the one message, so get(0) below is that
        // notification.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Claim registered", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your claim 4711 was registered.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent is what a tap does; the activity it starts is then taken from
        // the application's started-activity queue.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("claims", opened.getStringExtra("fromNotification"));
    }
}
