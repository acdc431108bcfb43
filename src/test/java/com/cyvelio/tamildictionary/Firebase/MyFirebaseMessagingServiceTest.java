/*
 * Checks the messaging service end to end under Robolectric. A data message is handed straight to
 * a freshly created service, the notifications are read back from the shadow NotificationManager,
 * and tapping one is followed into MainActivity to check the lookup it opens. A message with no
 * word must post nothing.
 */
package com.cyvelio.tamildictionary.Firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.cyvelio.tamildictionary.AppStart;
import com.cyvelio.tamildictionary.AppTestBase;
import com.cyvelio.tamildictionary.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTestBase {

    /** Hands the service a data message, as Firebase does, and returns the notifications shown. */
    List<Notification> push(String... pairs) {
        Bundle data = new Bundle();
        // Arguments are read as alternating key and value, so an odd count would run past the
        // array.
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        // create() runs the service's onCreate before the message is delivered, the order Android
        // uses.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // This returns every notification posted so far in the test, not only the latest one.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushedWordPostsANotificationThatOpensTheWordsMeanings() throws Exception {
        // The app is launched first so that the tapped notification opens into an app that has
        // already been through its first run.
        startApp();
        List<Notification> shown = push("word", "run", "word_id", "8", "title", "Word of the day", "message", "run: ஓடு");
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals("Word of the day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("run: ஓடு", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_noyification, notification.getSmallIcon().getResId());

        // Under Robolectric, sending the PendingIntent only records the activity start; follow()
        // then builds and shows that activity.
        notification.contentIntent.send();
        MainActivity main = (MainActivity) AppStart.follow();
        // The extra 100 ms lets the lookup started by the word extra finish on the background
        // thread and reach the UI.
        AppStart.wait(100);
        assertEquals("\" run \"", ((TextView) main.findViewById(R.id.searched_word_txt)).getText().toString());
        // findViewById inside the verb list returns its first row's text, here the only verb
        // meaning.
        assertEquals("ஓடு", ((TextView) main.findViewById(R.id.result_verb_recycler).findViewById(R.id.suggestion_txt)).getText().toString());
    }

    @Test
    public void aMessageWithoutAWordPostsNothing() {
        // No app launch is needed, because without a word the service must post nothing at all.
        assertTrue(push("title", "News", "message", "Hello").isEmpty());
    }
}
