/*
 * Turns incoming Firebase data messages that carry a "word" key into a system notification which,
 * when tapped, opens MainActivity with the word and its id as extras. onMessageReceived copies
 * four payload entries into instance fields and passes them to sendNotification. sendNotification
 * builds the intent, the pending intent, the channel and the notification. Token refreshes are
 * only handed to the superclass.
 */
package com.cyvelio.tamildictionary.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.cyvelio.tamildictionary.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Overwritten on each qualifying message just before sendNotification runs; sendNotification
     * reads its parameters, not these fields.
     */
    String word,word_id,message,title;
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a "word" entry are dropped. The other three keys are not checked, so
        // any of them can reach sendNotification as null.
        if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("word")) {
            word  = remoteMessage.getData().get("word");
            word_id = remoteMessage.getData().get("word_id");
            message = remoteMessage.getData().get("message");
            title = remoteMessage.getData().get("title");
            sendNotification(title,word,word_id,message);
        }

    }
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);



    }



    private void sendNotification(String title, String word, String word_id, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("word",word);
        intent.putExtra("word_id",word_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_CLEAR_TOP above removes activities stacked over an existing MainActivity
        // so that it receives the extras. FLAG_ONE_SHOT lets this pending intent be sent only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The builder and the Oreo-and-later channel below must use this same id, or the
        // notification is not shown on those versions.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,channelId)
                        .setSmallIcon(R.drawable.ic_noyification)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message; registering an id that already exists does not reset that
            // channel's importance.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new word notification replace the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
