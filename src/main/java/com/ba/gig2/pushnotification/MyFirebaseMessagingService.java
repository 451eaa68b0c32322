package com.ba.gig2.pushnotification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Called when the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        // The token is only logged here; nothing passes it on.
        Log.e(TAG, "Refreshed token: " + token);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logs what arrived, then shows it as a notification (sendNotification).
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        sendNotification(remoteMessage);
    }


    private void scheduleJob() {
    }

    private void handleNow() {
        Log.e(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(RemoteMessage remoteMessage) {

        if (remoteMessage.getData()!= null) {
            try {
                JSONObject jsonObject = new JSONObject(remoteMessage.getData().toString());
                Log.e("jsonObject", jsonObject.toString());
                if (jsonObject.has("data")) {

                    // From here on, fields are read from the nested "data" object, not the top
                    // level.
                    jsonObject = new JSONObject(jsonObject.getJSONObject("data").toString());

                    // getString throws when body or AppLink is absent. A message with a title but
                    // without either of them goes to the catch below.
                    if (jsonObject.has("title"))
                    {
                        String Body = jsonObject.getString("body");
                        String Title = jsonObject.getString("title");
                        String fromNotification = jsonObject.getString("AppLink");
                        Log.e("Notification","Title = "+ Title + " Message =" + Body);

                        Log.e("jsonObject", jsonObject.toString());
                        Body = Body == null ? "" : Body;
                        fromNotification = fromNotification == null ? "" : fromNotification;
                        PushNotificationManager.showMessageInNotification(this, Title, Body, fromNotification,0);
                    }

                }
            } catch (JSONException e) {
                Log.e("exception", "" + e);
                // Falls back to the notification payload. Appending "" turns a null title or body
                // into the text "null".
                PushNotificationManager.showMessageInNotification(this, remoteMessage.getNotification().getTitle() + "", remoteMessage.getNotification().getBody() + "", "",0);
            }
        }

    }
}
