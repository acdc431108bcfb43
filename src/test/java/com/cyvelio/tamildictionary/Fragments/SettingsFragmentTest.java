/*
 * Drives the settings screen of a started main activity and checks what each control does. The
 * pronounce switch stores "1" or "0" through Preferencemanager and shows that state when the
 * screen is opened again. The share, privacy and update rows start send or view intents. The
 * feedback dialogs either mark a bad field or add a message to the "Messages" collection of
 * MainActivity.db. The static helpers open the screen by clicking its navigation item, and fill
 * and submit a dialog by clicking its row, so each test calls startApp and then settings before
 * using them.
 */
package com.cyvelio.tamildictionary.Fragments;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.cyvelio.tamildictionary.AppStart;
import com.cyvelio.tamildictionary.AppTestBase;
import com.cyvelio.tamildictionary.DataProviders.Preferencemanager;
import com.cyvelio.tamildictionary.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsFragmentTest extends AppTestBase {

    /**
     * Clicks the navigation item and waits before reading whatever fragment now sits in
     * main_container; the pronounce test calls it again after changing the switch to see the state
     * the screen then shows.
     */
    static SettingsFragment settings(MainActivity main) {
        main.findViewById(R.id.nav_settings).performClick();
        AppStart.wait(100);
        return (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Opens a feedback dialog from its row, fills it in and submits it. */
    static AlertDialog submit(MainActivity main, int row, String name, String email, String text) {
        // The settle after pressing lets the dialog's answer come back, so callers can check field
        // errors, the dialog's state or the stored message right away.
        AlertDialog dialog = press(main, row, name, email, text);
        AppStart.settle();
        return dialog;
    }

    /** As submit, but the answer is not yet handed back. */
    static AlertDialog press(MainActivity main, int row, String name, String email, String text) {
        main.findViewById(row).performClick();
        // Settling lets the clicked row show its dialog first; otherwise getLatestDialog could
        // hand back an earlier dialog or none.
        AppStart.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.report_user_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.report_user_email)).setText(email);
        ((EditText) dialog.findViewById(R.id.report_txt)).setText(text);
        // Submit is clicked only after all three fields hold their text, because the checks read
        // those fields.
        dialog.findViewById(R.id.submit_btn).performClick();
        return dialog;
    }

    /**
     * The id must be the TextInputLayout around a field, such as report_user_name_hint, not the
     * EditText inside it, or the cast fails; null means the field has no error.
     */
    static CharSequence error(AlertDialog dialog, int field) {
        return ((TextInputLayout) dialog.findViewById(field)).getError();
    }

    @Test
    public void pronounceSwitchStoresTheSettingAndShowsItWhenOpenedAgain() throws Exception {
        MainActivity main = startApp();
        Preferencemanager preferences = new Preferencemanager(main);
        SettingsFragment settings = settings(main);
        // A fresh start shows the switch on, and one click turns it off, stores "0" and shows the
        // disabled toast.
        assertTrue(settings.pronounce_switch.isChecked());
        settings.pronounce_switch.performClick();
        assertEquals("0", preferences.GetPronounce());
        assertEquals("Word pronounce disabled", ShadowToast.getTextOfLatestToast());
        // The newly opened screen must show the stored off state, and clicking it there stores "1"
        // again.
        assertFalse(settings(main).pronounce_switch.isChecked());
        settings(main).pronounce_switch.performClick();
        assertEquals("1", preferences.GetPronounce());
    }

    @Test
    public void shareSendsTheShareTextAndLinkAndPolicyAndUpdateOpenTheirPages() throws Exception {
        MainActivity main = startApp();
        settings(main).share_container.performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the share words, a blank line, then the short share URL.
        assertEquals(main.getString(R.string.App_share_words) + "\n\n" + main.getString(R.string.short_share_url),
                share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.privacy_container).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://dictionary-app.example/privacy_policy.html", privacy.getDataString());
        main.findViewById(R.id.update_container).performClick();
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // The update row opens the same short share URL that the share text ends with.
        assertEquals(main.getString(R.string.short_share_url), update.getDataString());
    }

    @Test
    public void feedbackMarksTheFirstBadFieldAndCloseShutsTheDialog() throws Exception {
        MainActivity main = startApp();
        settings(main);
        // Only the name is empty, so the name layout is the one that gets an error.
        AlertDialog dialog = submit(main, R.id.report_container, "", "a@b.in", "More words please");
        assertEquals("Please enter your name", error(dialog, R.id.report_user_name_hint));
        assertEquals("Suggestions/Requests", ((EditText) dialog.findViewById(R.id.report_txt)).getHint().toString());
        // Each submit opens a new dialog; here a valid name leaves no name error while the address
        // "a" is rejected.
        dialog = submit(main, R.id.report_container, "Asha", "a", "More words please");
        assertEquals("Please enter a valid e-mail id", error(dialog, R.id.report_user_email_hint));
        assertNull(error(dialog, R.id.report_user_name_hint));
        // The contact row uses the same dialog layout, but a short message puts its error on the
        // EditText itself rather than on a TextInputLayout.
        dialog = submit(main, R.id.contact_container, "Asha", "a@b.in", "Hey");
        assertEquals("Please enter your Message", ((EditText) dialog.findViewById(R.id.report_txt)).getError().toString());
        // A rejected submit leaves the dialog open, and only the close button dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.report_dialog_close_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void goodFeedbackGoesIntoTheMessagesCollection() throws Exception {
        MainActivity main = startApp();
        settings(main);
        // The count is taken first so that the test does not depend on the collection starting
        // empty.
        int sent = MainActivity.db.collection("Messages").documents.size();
        AlertDialog dialog = submit(main, R.id.contact_container, "Asha", "asha@example.com", "Thank you for the app");
        assertFalse(dialog.isShowing());
        Map<String, Map<String, Object>> messages = MainActivity.db.collection("Messages").documents;
        assertEquals(sent + 1, messages.size());
        // documents keeps insertion order, so the new message sits at index sent; with two earlier
        // messages, it is at index 2.
        Map<String, Object> message = messages.values().toArray(new Map[0])[sent];
        assertEquals("Asha", message.get("User_Name"));
        assertEquals("asha@example.com", message.get("User_Email"));
        assertEquals("Thank you for the app", message.get("Message"));
        // Time and token change from run to run, so only their presence is checked.
        assertTrue(message.containsKey("Time") && message.containsKey("token"));
        assertEquals("Message Sent Successfully..", ShadowToast.getTextOfLatestToast());

        // The user leaves Settings before the answer comes back.
        ShadowToast.reset();
        // press does not settle, so the answer is still pending while the user switches to search.
        press(main, R.id.report_container, "Asha", "asha@example.com", "More words please");
        main.findViewById(R.id.nav_search).performClick();
        // The fragment change is carried out before the answer is handed back, and the success
        // toast must still appear after that.
        main.getSupportFragmentManager().executePendingTransactions();
        AppStart.settle();
        assertEquals("Message Sent Successfully..", ShadowToast.getTextOfLatestToast());
    }
}
