/*
 * Tests the Search screen through the real widgets. Text is set on the SearchView and rows are
 * tapped with real touch events, then the suggestion list, the per-section result lists, the
 * heart, speech and the history and favorites tables are checked. Most helpers wait on AppStart
 * after acting, so the background lookups have reached the UI before the assertions run; the last
 * test steps that handoff by hand.
 */
package com.cyvelio.tamildictionary.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.cyvelio.tamildictionary.AppStart;
import com.cyvelio.tamildictionary.AppTestBase;
import com.cyvelio.tamildictionary.DataProviders.DBHelper;
import com.cyvelio.tamildictionary.DataProviders.Preferencemanager;
import com.cyvelio.tamildictionary.DataProviders.SearchSuggestion_DataProvider;
import com.cyvelio.tamildictionary.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchFragmentTest extends AppTestBase {

    static SearchFragment search(Activity main) {
        // This only works while Search is the fragment in main_container.
        return (SearchFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each suggestion and result row is a TextView itself, so its text is read directly.
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    static void type(SearchFragment search, String text, boolean submit) {
        // setQuery fires the text-change callback, which brings up suggestions. With submit true
        // it fires the submit callback too, which runs the full lookup.
        search.searchview.setQuery(text, submit);
        AppStart.wait(100);
    }

    /** A finger's tap on a row of the list, as the touch screen delivers it. */
    static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // The point is the centre of the row, in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms after going down, well short of a long press, so it counts as a
        // single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.wait(100);
    }

    static List<String> section(View container, RecyclerView list) {
        // Null marks a hidden section, so a hidden section can be told apart from one that is
        // shown but empty.
        return container.getVisibility() == View.VISIBLE ? rows(list) : null;
    }

    @Test
    public void typingShowsWordsStartingWithTheTextShortestFirstAndClearingResets() throws Exception {
        SearchFragment search = search(startApp());
        // Without submit, only suggestions appear.
        type(search, "ca", false);
        assertEquals(View.VISIBLE, search.suggestion_container.getVisibility());
        List<String> words = new ArrayList<>();
        for (SearchSuggestion_DataProvider item : search.searchList) {
            words.add(item.getWord());
        }
        // The words are ordered shortest first. "cat" and "car" both have three letters and appear
        // in this order.
        assertEquals(Arrays.asList("cat", "car", "care", "carry", "careful", "carefully"), words);
        // RecyclerView lays out only the rows that fit, so the screen is compared with a prefix of
        // the full list.
        assertEquals(words.subList(0, search.suggestion_recycler.getChildCount()), rows(search.suggestion_recycler));

        // Clearing the text hides the suggestions and brings back the placeholder image.
        type(search, "", false);
        assertEquals(View.GONE, search.suggestion_container.getVisibility());
        assertEquals(View.VISIBLE, search.no_search_img.getVisibility());
    }

    @Test
    public void tappingASuggestionShowsMeaningsBySectionAndWritesHistory() throws Exception {
        MainActivity main = startApp();
        SearchFragment search = search(main);
        type(search, "wat", false);
        // Row 0 of the suggestions for "wat" is "water".
        tap(search.suggestion_recycler, 0);

        assertEquals("\" water \"", search.searched_word_txt.getText().toString());
        assertEquals(View.VISIBLE, search.result_container.getVisibility());
        assertEquals(View.GONE, search.no_search_img.getVisibility());
        // The meanings of "water" split into two nouns and one verb; every other section stays
        // hidden.
        assertEquals(Arrays.asList("தண்ணீர்", "நீர்"), section(search.noun_container, search.result_noun_recycler));
        assertEquals(Arrays.asList("நீர் ஊற்று"), section(search.verb_container, search.result_verb_recycler));
        assertNull(section(search.adjective_container, search.result_adj_recycler));
        assertNull(section(search.adverb_container, search.result_adv_recycler));
        assertNull(section(search.others_container, search.result_other_recycler));

        Cursor history = new DBHelper(main).getReadableDatabase().rawQuery("SELECT * FROM history", null);
        assertEquals(1, history.getCount());
        history.moveToFirst();
        assertEquals("water", history.getString(history.getColumnIndex("word")));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), history.getString(history.getColumnIndex("date")));
        // The history row joins the meanings in section order, nouns before the verb.
        assertEquals("தண்ணீர்,நீர்,நீர் ஊற்று", history.getString(history.getColumnIndex("meaning")));
    }

    @Test
    public void heartAddsTheShownWordToFavoritesOnceAndShowsFilledWhenLookedUpAgain() throws Exception {
        MainActivity main = startApp();
        SearchFragment search = search(main);
        type(search, "care", true);
        // A word that is not yet a favorite shows the outlined heart.
        assertEquals(R.drawable.round_favorite_border_24, shadowOf(search.favorite_img.getDrawable()).getCreatedFromResId());
        search.favorite_img.performClick();
        assertEquals(R.drawable.round_favorite_24, shadowOf(search.favorite_img.getDrawable()).getCreatedFromResId());
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // A second tap reports the word as already added and writes no second row.
        search.favorite_img.performClick();
        assertEquals("Already Added..!", ShadowToast.getTextOfLatestToast());
        Cursor favorites = new DBHelper(main).getReadableDatabase().rawQuery("SELECT * FROM favorites", null);
        assertEquals(1, favorites.getCount());
        favorites.moveToFirst();
        assertEquals("care", favorites.getString(favorites.getColumnIndex("word")));
        assertEquals("கவனிப்பு,அக்கறை,கவனி", favorites.getString(favorites.getColumnIndex("meaning")));

        // Looking up a different word and then coming back shows the heart is set from the
        // favorites table, not left over on screen.
        type(search, "water", true);
        type(search, "care", true);
        assertEquals(R.drawable.round_favorite_24, shadowOf(search.favorite_img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void speakerSpeaksTheHeadingAndFoundWordsAreSpokenUnlessTheSettingIsOff() throws Exception {
        MainActivity main = startApp();
        SearchFragment search = search(main);
        // A submitted lookup speaks the heading by itself while pronunciation is on.
        type(search, "water", true);
        ShadowTextToSpeech speech = shadowOf(search.textToSpeech);
        assertEquals("\" water \"", speech.getLastSpokenText());
        // Clearing the text lets the next check tell a new utterance apart from the old one.
        speech.clearLastSpokenText();
        search.pronounce_img.performClick();
        assertEquals("\" water \"", speech.getLastSpokenText());

        speech.clearLastSpokenText();
        // With the pronunciation setting at "0", a lookup still shows its heading but speaks
        // nothing.
        new Preferencemanager(main).SetPronounce("0");
        type(search, "cat", true);
        assertEquals("\" cat \"", search.searched_word_txt.getText().toString());
        assertNull(speech.getLastSpokenText());

        main.findViewById(R.id.nav_history).performClick();
        AppStart.wait(100);
        // Leaving Search shuts down its TextToSpeech.
        assertTrue(speech.isShutdown());
    }

    @Test
    public void microphoneFillsTheBoxWithTheFirstResultOrSaysSpeechIsNotSupported() throws Exception {
        MainActivity main = startApp();
        SearchFragment search = search(main);
        search.speechtotxt_fab.performClick();
        // The fab starts speech recognition for a result, which the test then answers as the
        // recognizer would.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("car", "cat"))));
        AppStart.wait(100);
        // Only the first of the two results fills the search box, as a query without submit, so it
        // brings up suggestions.
        assertEquals("car", search.searchview.getQuery().toString());
        assertEquals(View.VISIBLE, search.suggestion_container.getVisibility());
        assertEquals("car", rows(search.suggestion_recycler).get(0));

        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, and the fragment answers with a toast.
        shadowOf(app).checkActivities(true);
        search.speechtotxt_fab.performClick();
        assertEquals("Speech not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectedTextOrAWordExtraIsLookedUp() throws Exception {
        startApp();
        // Selected text comes in as ACTION_PROCESS_TEXT with padding spaces; the heading shows it
        // trimmed.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_PROCESS_TEXT)
                .setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "  carefully ")).setup().get();
        AppStart.wait(100);
        assertEquals("\" carefully \"", search(main).searched_word_txt.getText().toString());
        assertEquals(Arrays.asList("கவனமாக"), section(search(main).adverb_container, search(main).result_adv_recycler));

        // The same word and word_id extras that the notification test's intent carries open a
        // lookup too.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("word", "book").putExtra("word_id", "12")).setup().get();
        AppStart.wait(100);
        assertEquals("\" book \"", search(main).searched_word_txt.getText().toString());
        assertEquals(Arrays.asList("புத்தகம்"), section(search(main).noun_container, search(main).result_noun_recycler));
    }

    @Test
    public void meaningsAreRoutedBySectionByTheirType() throws Exception {
        SearchFragment search = search(startApp());
        // "good" has both an adjective and a noun, and each lands in its own section.
        type(search, "good", true);
        assertEquals(Arrays.asList("நல்ல"), section(search.adjective_container, search.result_adj_recycler));
        assertEquals(Arrays.asList("நன்மை"), section(search.noun_container, search.result_noun_recycler));
        assertNull(section(search.verb_container, search.result_verb_recycler));
        type(search, "hello", true);
        // A new lookup hides sections left over from the last one; "hello" fills only the others
        // section.
        assertEquals(Arrays.asList("வணக்கம்"), section(search.others_container, search.result_other_recycler));
        assertNull(section(search.adjective_container, search.result_adj_recycler));
        assertNull(section(search.noun_container, search.result_noun_recycler));
    }

    @Test
    public void aWordNotFoundBringsBackThePlaceholderAndWritesNoHistory() throws Exception {
        MainActivity main = startApp();
        SearchFragment search = search(main);
        type(search, "water", true);
        // "zebra" is not in the dictionary, so the placeholder returns in place of the old result.
        type(search, "zebra", true);
        assertEquals(View.GONE, search.result_container.getVisibility());
        assertEquals(View.VISIBLE, search.no_search_img.getVisibility());
        // Only the earlier "water" lookup was recorded; a failed lookup adds no history row.
        assertEquals(1, new DBHelper(main).getReadableDatabase().rawQuery("SELECT * FROM history", null).getCount());
    }

    @Test
    public void tamilModeSuggestsTamilWordsAndShowsTheirEnglishMeanings() throws Exception {
        SearchFragment search = search(startApp());
        // The Tamil radio button switches the hint, the suggestions and the meaning direction.
        search.ml_rdo.performClick();
        assertEquals("வார்த்தையை உள்ளிடவும்", search.searchview.getQueryHint().toString());
        type(search, "நீர்", false);
        assertEquals(Arrays.asList("நீர்", "நீர் ஊற்று"), rows(search.suggestion_recycler));
        tap(search.suggestion_recycler, 0);
        assertEquals("\" நீர் \"", search.searched_word_txt.getText().toString());
        // English meanings of a Tamil word are all listed in the others section.
        assertEquals(Arrays.asList("water"), section(search.others_container, search.result_other_recycler));
        assertNull(section(search.noun_container, search.result_noun_recycler));

        type(search, "நீர்", true);
        search.favorite_img.performClick();
        // Duplicate favorites are caught in Tamil mode as well.
        search.favorite_img.performClick();
        assertEquals("Already Added..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsOnScreenChangeOnlyWhenTheBackgroundWorkIsHandedBack() throws Exception {
        SearchFragment search = search(startApp());
        type(search, "water", true);
        // The lookup of "hello" has run in the background, but the UI thread has not had it yet.
        search.searchview.setQuery("hello", true);
        // The first background run delivers work to the main thread, idling that thread queues the
        // lookup, and the second run does the lookup. Its result has still not been handed back to
        // the main thread, so the lists keep showing the two nouns of "water".
        AppStart.background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.background.runAll();
        assertEquals(2, search.result_noun_recycler.getAdapter().getItemCount());
        // Settling hands the result back, and only then do the lists switch to "hello".
        AppStart.settle();
        assertEquals(Arrays.asList("வணக்கம்"), section(search.others_container, search.result_other_recycler));

        type(search, "ca", false);
        // A shown suggestion is tapped while those for "wat" are on their way.
        search.searchview.setQuery("wat", false);
        // The suggestions for "wat" have been computed but not delivered, so row 0 still shows
        // "cat" from the "ca" list.
        AppStart.background.runAll();
        tap(search.suggestion_recycler, 0);
        // The tap looks up the row that was shown, not the suggestion still on its way.
        assertEquals("\" cat \"", search.searched_word_txt.getText().toString());
    }
}
