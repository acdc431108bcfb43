/*
 * Runs the splash screen three times in one test to cover the launch paths. A first launch copies
 * the dictionary database, with 14 rows in eng_words, and goes to the intro, whose button leads to
 * MainActivity. A later launch starts MainActivity after a wait. A launch carrying word and
 * word_id extras passes both on to MainActivity unchanged, and only after the wait.
 */
package com.cyvelio.tamildictionary;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import com.cyvelio.tamildictionary.Activities.IntroHelpActivity;
import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.cyvelio.tamildictionary.Activities.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchCopiesDatabaseAndShowsIntroLaterLaunchHandsOnTheWord() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, AppStart.launcher()).setup().get();
        AppStart.settle();
        assertTrue(splash.isFinishing());
        // The copied file is opened read-only to count its rows, then closed so later launches
        // work on the same database.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("dictionary_db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(14, db.rawQuery("SELECT * FROM eng_words", null).getCount());
        db.close();
        Activity intro = AppStart.follow();
        assertTrue(intro instanceof IntroHelpActivity);
        // Clicks the Button that AppStart.find returns from the intro's view tree, which must lead
        // on to MainActivity.
        AppStart.find(intro.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(AppStart.follow() instanceof MainActivity);
        // The second launch skips the intro, and the next started activity after the wait is
        // MainActivity.
        splash = Robolectric.buildActivity(SplashScreen.class, AppStart.launcher()).setup().get();
        AppStart.wait(500);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(SplashScreen.class,
                AppStart.launcher().putExtra("word", "water").putExtra("word_id", "7")).setup();
        AppStart.settle();
        // Right after settling nothing has been started yet; MainActivity, with both extras,
        // appears only after the wait.
        assertNull(shadowOf(app).getNextStartedActivity());
        AppStart.wait(500);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("water", main.getStringExtra("word"));
        assertEquals("7", main.getStringExtra("word_id"));
    }
}
