/*
 * Opens the translate screen of a started main activity and checks its WebView. The view loads the
 * Google Translate mobile page with JavaScript on and keeps the progress bar visible until
 * onPageFinished. After onReceivedError followed by onPageFinished, the page and progress bar are
 * hidden and the offline image is shown. The tests drive the WebViewClient callbacks by hand.
 */
package com.cyvelio.tamildictionary.Fragments;

import android.view.View;
import android.webkit.WebViewClient;

import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.cyvelio.tamildictionary.AppStart;
import com.cyvelio.tamildictionary.AppTestBase;
import com.cyvelio.tamildictionary.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TraslateFragmentTest extends AppTestBase {

    /**
     * Unlike the settings helper, this one starts the app itself before clicking the translate
     * item and reading the fragment from main_container.
     */
    static TraslateFragment translate() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.nav_translate).performClick();
        AppStart.wait(100);
        return (TraslateFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void loadsTheTranslatePageWithProgressUntilItFinishes() throws Exception {
        TraslateFragment translate = translate();
        assertEquals("https://translate.google.com/m/translate#view=home&op=translate&sl=en&tl=ta",
                shadowOf(translate.translate_web).getLastLoadedUrl());
        assertTrue(translate.translate_web.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, translate.progress.getVisibility());
        assertEquals(View.GONE, translate.internet_img.getVisibility());
        // Robolectric's WebView only records the loaded URL, so the test calls onPageFinished
        // itself to finish the load.
        shadowOf(translate.translate_web).getWebViewClient().onPageFinished(translate.translate_web,
                shadowOf(translate.translate_web).getLastLoadedUrl());
        assertEquals(View.GONE, translate.progress.getVisibility());
        assertEquals(View.VISIBLE, translate.translate_web.getVisibility());
    }

    @Test
    public void aLoadErrorShowsTheOfflineImage() throws Exception {
        TraslateFragment translate = translate();
        WebViewClient client = shadowOf(translate.translate_web).getWebViewClient();
        // The error is reported before the finish callback, so the checks show that a load ending
        // after an error keeps the page hidden and the offline image visible.
        client.onReceivedError(translate.translate_web, WebViewClient.ERROR_HOST_LOOKUP, "offline",
                shadowOf(translate.translate_web).getLastLoadedUrl());
        client.onPageFinished(translate.translate_web, shadowOf(translate.translate_web).getLastLoadedUrl());
        assertEquals(View.GONE, translate.translate_web.getVisibility());
        assertEquals(View.GONE, translate.progress.getVisibility());
        assertEquals(View.VISIBLE, translate.internet_img.getVisibility());
    }
}
