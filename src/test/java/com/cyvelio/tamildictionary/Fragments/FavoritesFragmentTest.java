/*
 * Tests the Favorites screen through the real UI. Words are looked up and hearted on Search, then
 * Favorites is opened from the navigation bar, and both its list and the favorites table are
 * checked. The row, count, remove and clear-all helpers come from HistoryFragmentTest, since both
 * screens share the same view ids.
 */
package com.cyvelio.tamildictionary.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.cyvelio.tamildictionary.AppStart;
import com.cyvelio.tamildictionary.AppTestBase;
import com.cyvelio.tamildictionary.R;

import org.junit.Test;

import static com.cyvelio.tamildictionary.Fragments.HistoryFragmentTest.clearAll;
import static com.cyvelio.tamildictionary.Fragments.HistoryFragmentTest.count;
import static com.cyvelio.tamildictionary.Fragments.HistoryFragmentTest.removeFirstRow;
import static com.cyvelio.tamildictionary.Fragments.HistoryFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesFragmentTest extends AppTestBase {

    /** Starts the app, marks the words as favorites on the Search screen and opens Favorites. */
    static FavoritesFragment favorites(MainActivity main, String... words) {
        for (String word : words) {
            // The fragment is fetched again on every pass. This works only while Search is the
            // screen in main_container, which is why callers navigate back to Search before
            // calling this.
            SearchFragment search = SearchFragmentTest.search(main);
            // Submitting shows the word's meanings, and the heart acts on the word that is shown.
            SearchFragmentTest.type(search, word, true);
            search.favorite_img.performClick();
        }
        main.findViewById(R.id.nav_favorites).performClick();
        AppStart.wait(100);
        return (FavoritesFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void listsFavoritesNewestFirstWithAFilledHeartOrTheEmptyState() throws Exception {
        MainActivity main = startApp();
        // With no words, only the empty state can show: a message and an outlined heart.
        FavoritesFragment favorites = favorites(main);
        assertEquals(View.VISIBLE, favorites.no_history_container.getVisibility());
        assertEquals("No Favorites Found", favorites.container_txt.getText().toString());
        assertEquals(R.drawable.round_favorite_border_100, shadowOf(favorites.container_img.getDrawable()).getCreatedFromResId());

        // Favorites is still in the container, so Search must be reopened before favorites() can
        // find a SearchFragment.
        main.findViewById(R.id.nav_search).performClick();
        AppStart.wait(100);
        favorites = favorites(main, "care", "carefully");
        assertEquals(View.GONE, favorites.no_history_container.getVisibility());
        assertEquals(2, favorites.history_recycler.getChildCount());
        // "carefully" was hearted after "care", so it is row 0. Stored words are lowercase but
        // shown with a capital first letter.
        assertEquals("Carefully", row(favorites.history_recycler, 0, R.id.word_txt));
        assertEquals("கவனமாக", row(favorites.history_recycler, 0, R.id.meaning_txt));
        assertEquals("Care", row(favorites.history_recycler, 1, R.id.word_txt));
        ImageView clear = favorites.history_recycler.getChildAt(0).findViewById(R.id.clr_btn);
        // The remove button in a favorites row uses the filled heart icon.
        assertEquals(R.drawable.round_favorite_24, shadowOf(clear.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void removingARowDeletesTheFavoriteAndTheLastShowsTheEmptyState() throws Exception {
        MainActivity main = startApp();
        FavoritesFragment favorites = favorites(main, "care", "water");
        // Row 0 is "Water", the newest, so "Care" is left.
        removeFirstRow(favorites.history_recycler);
        assertEquals(1, favorites.history_recycler.getChildCount());
        assertEquals("Care", row(favorites.history_recycler, 0, R.id.word_txt));
        assertEquals(1, count(main, "favorites"));
        // Removing a favorite leaves the history table alone; both lookups are still there.
        assertEquals(2, count(main, "history"));
        removeFirstRow(favorites.history_recycler);
        assertEquals(0, count(main, "favorites"));
        assertEquals(View.VISIBLE, favorites.no_history_container.getVisibility());
    }

    @Test
    public void clearAllAsksAboutFavoritesCancelKeepsAndOkDeletesEverything() throws Exception {
        MainActivity main = startApp();
        FavoritesFragment favorites = favorites(main, "care", "water");
        // Cancel is pressed first and must keep both rows, so only the dialog's question is
        // checked here.
        TextView question = clearAll(favorites.clearallhistory_fab, R.id.cancel_btn);
        assertEquals("Do you want to clear all the favorites ?", question.getText().toString());
        assertEquals(2, favorites.history_recycler.getChildCount());
        clearAll(favorites.clearallhistory_fab, R.id.ok_btn);
        assertEquals(0, favorites.history_recycler.getChildCount());
        assertEquals(0, count(main, "favorites"));
        // Clear-all empties favorites only; history keeps its two lookups.
        assertEquals(2, count(main, "history"));
        assertEquals(View.VISIBLE, favorites.no_history_container.getVisibility());
    }
}
