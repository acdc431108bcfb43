/*
 * Tests the History screen and holds the helpers FavoritesFragmentTest shares. Words are looked up
 * on Search, then History is opened, and each check compares the on-screen rows with the row
 * counts read from the app's own SQLite tables through DBHelper. Every step waits on AppStart, so
 * the background lookups and the list animations finish before anything is read.
 */
package com.cyvelio.tamildictionary.Fragments;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.cyvelio.tamildictionary.AppStart;
import com.cyvelio.tamildictionary.AppTestBase;
import com.cyvelio.tamildictionary.DataProviders.DBHelper;
import com.cyvelio.tamildictionary.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class HistoryFragmentTest extends AppTestBase {

    /** Starts the app, looks the words up on the Search screen and opens the given screen. */
    static MainActivity open(int screen, String... words) throws Exception {
        MainActivity main = startApp();
        for (String word : words) {
            // Each submitted word shows its meanings and writes one history row.
            SearchFragmentTest.type(SearchFragmentTest.search(main), word, true);
        }
        main.findViewById(screen).performClick();
        AppStart.wait(100);
        return main;
    }

    static String row(RecyclerView list, int position, int view) {
        return ((TextView) list.getChildAt(position).findViewById(view)).getText().toString();
    }

    static int count(MainActivity main, String table) {
        // The table name is pasted into the SQL, so it must be one of the app's table names.
        return new DBHelper(main).getReadableDatabase().rawQuery("SELECT * FROM " + table, null).getCount();
    }

    static void removeFirstRow(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.clr_btn).performClick();
        // Waiting 500 ms instead of 100 gives the removed row time to slide out before the list is
        // checked.
        AppStart.wait(500);
    }

    /** Opens the clear-all dialog and presses one of its buttons. */
    static TextView clearAll(View fab, int button) {
        fab.performClick();
        // Settling lets the dialog actually show before it is fetched.
        AppStart.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        AppStart.wait(100);
        // The caution text is still readable from the dialog after the button closes it.
        return dialog.findViewById(R.id.caution_txt);
    }

    @Test
    public void listsLookedUpWordsNewestFirstOrTheEmptyState() throws Exception {
        MainActivity main = open(R.id.nav_history);
        HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(View.VISIBLE, history.no_history_container.getVisibility());
        assertEquals("No History Found", ((TextView) main.findViewById(R.id.container_txt)).getText().toString());

        main.findViewById(R.id.nav_search).performClick();
        AppStart.wait(100);
        // The lookup is typed in capitals but is listed below as "Water", so history shows the
        // word with only its first letter capitalized.
        SearchFragmentTest.type(SearchFragmentTest.search(main), "WATER", true);
        SearchFragmentTest.type(SearchFragmentTest.search(main), "good", true);
        main.findViewById(R.id.nav_history).performClick();
        AppStart.wait(100);
        history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView list = history.history_recycler;
        assertEquals(View.GONE, history.no_history_container.getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("Good", row(list, 0, R.id.word_txt));
        // ltr_btn holds the word's first letter.
        assertEquals("G", row(list, 0, R.id.ltr_btn));
        // A word's meanings are stored joined by commas, with no spaces.
        assertEquals("நல்ல,நன்மை", row(list, 0, R.id.meaning_txt));
        assertEquals("Water", row(list, 1, R.id.word_txt));
        // The row's date is the day of the lookup in dd-MMM-yyyy form.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), row(list, 1, R.id.date_txt));
    }

    @Test
    public void removingARowDeletesItsWordAndTheLastShowsTheEmptyState() throws Exception {
        // The rows are shown newest first: good, cat, water.
        MainActivity main = open(R.id.nav_history, "water", "cat", "good");
        HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Two rows' removes are pressed before either has slid out.
        history.history_recycler.getChildAt(0).findViewById(R.id.clr_btn).performClick();
        // Row 1 is taken while row 0 is still on screen, so "good" and "cat" are both removed, and
        // both removals must survive each other's animation.
        history.history_recycler.getChildAt(1).findViewById(R.id.clr_btn).performClick();
        AppStart.wait(500);
        assertEquals(1, history.history_recycler.getChildCount());
        assertEquals("Water", row(history.history_recycler, 0, R.id.word_txt));
        assertEquals(1, count(main, "history"));
        removeFirstRow(history.history_recycler);
        assertEquals(0, count(main, "history"));
        assertEquals(View.VISIBLE, history.no_history_container.getVisibility());
    }

    @Test
    public void clearAllAsksFirstCancelKeepsAndOkDeletesEverything() throws Exception {
        MainActivity main = open(R.id.nav_history, "water", "cat");
        HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Cancel must change neither the list nor the table.
        clearAll(history.clearallhistory_fab, R.id.cancel_btn);
        assertEquals(2, history.history_recycler.getChildCount());
        assertEquals(2, count(main, "history"));
        clearAll(history.clearallhistory_fab, R.id.ok_btn);
        assertEquals(0, history.history_recycler.getChildCount());
        assertEquals(0, count(main, "history"));
        assertEquals(View.VISIBLE, history.no_history_container.getVisibility());
    }
}
