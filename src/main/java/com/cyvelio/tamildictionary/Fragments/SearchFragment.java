/*
 * Looks up dictionary words as the user types, submits, speaks or arrives with a word, and shows
 * the meanings grouped by word type. Each text change runs SearchOperation, which fills the
 * prefix-match suggestion list. Tapping a suggestion runs FindMeaning directly. A submit goes
 * through SubmitFindMeaning, which first turns the typed word into a word_id. FindMeaning fills
 * five result lists by type, writes a history row and sets the favorite icon. The fields lang,
 * word, word_id and meaning are shared across the tasks and listeners; each task queries in
 * doInBackground and changes the adapters' lists only in onPostExecute.
 */
package com.cyvelio.tamildictionary.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvelio.tamildictionary.Adapters.Search_Suggestions_Adapter;
import com.cyvelio.tamildictionary.DataProviders.DBHelper;
import com.cyvelio.tamildictionary.DataProviders.Preferencemanager;
import com.cyvelio.tamildictionary.DataProviders.SearchSuggestion_DataProvider;
import com.cyvelio.tamildictionary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchFragment extends Fragment {
    /**
     * Created in onViewCreated and used by every task, the favorite button and the history insert,
     * so nothing here may run before onViewCreated.
     */
    DBHelper dbHelper;

    SearchView searchview;
    CardView suggestion_container;

    RecyclerView suggestion_recycler;
    /**
     * Backing list of the suggestion adapter; the click listener indexes it by tapped position, so
     * it must only change together with notifyDataSetChanged.
     */
    List<SearchSuggestion_DataProvider> searchList;
    Search_Suggestions_Adapter search_suggestions_adapter;
    RecyclerView result_noun_recycler, result_verb_recycler, result_adj_recycler, result_adv_recycler, result_other_recycler;
    /**
     * Each list belongs to one result adapter and is refilled only in FindMeaning.onPostExecute;
     * onClose also empties the noun list.
     */
    List<SearchSuggestion_DataProvider> result_noun_List, result_verb_List, result_adj_List, result_adv_List, result_othr_List;
    Search_Suggestions_Adapter search_result_noun_adapter, search_result_verb_adapter, search_result_adj_adapter
            , search_result_adv_adapter, search_result_othr_adapter;
    LinearLayout noun_container, verb_container, adjective_container, adverb_container, others_container;
    TextView searched_word_txt;
    /**
     * Passed to startActivityForResult and matched in onActivityResult to pick out the speech
     * recognizer's reply.
     */
    int REQ_CODE_SPEECH_INPUT = 100;
    FloatingActionButton speechtotxt_fab;
    TextToSpeech textToSpeech;
    /**
     * Either "eng" or "mal"; each task reads it to choose which table to search, and the radio
     * group switches it.
     */
    String lang = "eng";
    RadioGroup language_rdo_grp;
    NestedScrollView result_container;
    LinearLayout serched_word_container;
    ImageView no_search_img, pronounce_img, favorite_img;
    /**
     * The word on screen, its comma-joined meanings and its id; the favorite button stores all
     * three, and FindMeaning writes the same values into history.
     */
    String word,meaning,word_id;
    ProgressBar search_progress;
    RadioButton ml_rdo,en_rdo;
    /**
     * The hosting activity's intent, checked at the end of onViewCreated for a word to look up;
     * set to null once a word has been shown by other means.
     */
    Intent intent;
    Preferencemanager preferencemanager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchview = view.findViewById(R.id.searchview);
        suggestion_container = view.findViewById(R.id.suggestion_container);
        result_noun_recycler = view.findViewById(R.id.result_noun_recycler);
        result_verb_recycler = view.findViewById(R.id.result_verb_recycler);
        result_adj_recycler = view.findViewById(R.id.result_adj_recycler);
        result_adv_recycler = view.findViewById(R.id.result_adv_recycler);
        result_other_recycler = view.findViewById(R.id.result_other_recycler);
        noun_container = view.findViewById(R.id.noun_container);
        verb_container = view.findViewById(R.id.verb_container);
        searched_word_txt = view.findViewById(R.id.searched_word_txt);
        adjective_container = view.findViewById(R.id.adjective_container);
        adverb_container = view.findViewById(R.id.adverb_container);
        others_container = view.findViewById(R.id.others_container);
        speechtotxt_fab = view.findViewById(R.id.speechtotxt_fab);
        language_rdo_grp = view.findViewById(R.id.language_rdo_grp);
        result_container = view.findViewById(R.id.result_container);
        serched_word_container = view.findViewById(R.id.serched_word_container);
        no_search_img = view.findViewById(R.id.no_search_img);
        pronounce_img = view.findViewById(R.id.pronounce_img);
        favorite_img = view.findViewById(R.id.favorite_img);
        // Results and suggestions start hidden, so the no_search_img placeholder is what the user
        // sees until a lookup succeeds.
        result_container.setVisibility(View.GONE);

        ml_rdo = view.findViewById(R.id.ml_rdo);
        en_rdo = view.findViewById(R.id.en_rdo);
        suggestion_container.setVisibility(View.GONE);

        search_progress = view.findViewById(R.id.search_progress);
        search_progress.setVisibility(View.GONE);

        suggestion_recycler = view.findViewById(R.id.suggestion_recycler);
        dbHelper = new DBHelper(getActivity());
        preferencemanager = new Preferencemanager(getActivity());
        searchList = new ArrayList<>();
        result_noun_List = new ArrayList<>();
        result_verb_List = new ArrayList<>();
        result_adj_List = new ArrayList<>();
        result_adv_List = new ArrayList<>();
        result_othr_List = new ArrayList<>();

        // Captured here but only examined after all listeners are attached, so a launch word can
        // run through the normal search path.
        intent = getActivity().getIntent();


        try {
            // The engine starts asynchronously; the UK locale is applied only after onInit reports
            // a status other than ERROR.
            textToSpeech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        textToSpeech.setLanguage(Locale.UK);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // All six recyclers use Search_Suggestions_Adapter over their own list. Refreshing means
        // editing that same list object and calling notifyDataSetChanged. A one-column
        // GridLayoutManager makes each recycler a plain vertical list.
        search_suggestions_adapter = new Search_Suggestions_Adapter(getActivity(), searchList);
        suggestion_recycler.setHasFixedSize(true);
        suggestion_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        suggestion_recycler.setAdapter(search_suggestions_adapter);

        search_result_noun_adapter = new Search_Suggestions_Adapter(getActivity(), result_noun_List);
        result_noun_recycler.setHasFixedSize(true);
        result_noun_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        result_noun_recycler.setAdapter(search_result_noun_adapter);

        search_result_verb_adapter = new Search_Suggestions_Adapter(getActivity(), result_verb_List);
        result_verb_recycler.setHasFixedSize(true);
        result_verb_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        result_verb_recycler.setAdapter(search_result_verb_adapter);

        search_result_adj_adapter = new Search_Suggestions_Adapter(getActivity(), result_adj_List);
        result_adj_recycler.setHasFixedSize(true);
        result_adj_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        result_adj_recycler.setAdapter(search_result_adj_adapter);

        search_result_adv_adapter = new Search_Suggestions_Adapter(getActivity(), result_adv_List);
        result_adv_recycler.setHasFixedSize(true);
        result_adv_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        result_adv_recycler.setAdapter(search_result_adv_adapter);

        search_result_othr_adapter = new Search_Suggestions_Adapter(getActivity(), result_othr_List);
        result_other_recycler.setHasFixedSize(true);
        result_other_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        result_other_recycler.setAdapter(search_result_othr_adapter);

        dbHelper.getReadableDatabase().getPath();

        // Set before the listener below is attached, so it fires no onCheckedChanged; lang already
        // starts as "eng" to match.
        en_rdo.setChecked(true);

        language_rdo_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the table used by the next search and the hint change; results already
                // shown stay as they are.
                if(checkedId == R.id.ml_rdo){
                    lang = "mal";
                    searchview.setQueryHint("வார்த்தையை உள்ளிடவும்");
                }else if (checkedId == R.id.en_rdo){
                    lang = "eng";
                    searchview.setQueryHint("Enter the word");
                }
            }
        });


        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The typed text still needs its word_id, so it goes through SubmitFindMeaning
                // rather than straight to FindMeaning; returning false leaves the default submit
                // handling to the SearchView.
                new SubmitFindMeaning().execute(query);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Every non-empty change starts a new task without cancelling older ones.
                    // AsyncTask.execute runs tasks one after another, so the task for the latest
                    // text finishes last and its rows are the ones left in searchList.
                    if (newText.length() > 0) {
                        new SearchOperation().execute(newText);
                    } else {
                        // Empty text returns the screen to its starting state: no suggestions, no
                        // results, placeholder image shown.
                        searchList.clear();
                        suggestion_recycler.getAdapter().notifyDataSetChanged();
                        suggestion_container.setVisibility(View.GONE);
                        result_container.setVisibility(View.GONE);
                        no_search_img.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        searchview.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Only the suggestion list and the noun list are emptied here; returning false
                // lets the SearchView carry out its own close handling.
                if (searchList.size() > 0) {
                    searchList.clear();
                }
                if (result_noun_List.size() > 0) {
                    result_noun_List.clear();
                }
                if (result_noun_recycler.getVisibility() == View.VISIBLE) {
                    result_noun_recycler.setVisibility(View.GONE);
                }
                if (suggestion_container.getVisibility() == View.VISIBLE) {
                    suggestion_container.setVisibility(View.GONE);
                    no_search_img.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });

        suggestion_recycler.addOnItemTouchListener(new Recycler_Touch_Listener(getActivity(), suggestion_recycler, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // searchList is the adapter's own list, so the tapped position maps to the same
                // row the user saw.
                SearchSuggestion_DataProvider item = searchList.get(position);
                searched_word_txt.setText("\" " + item.getWord() + " \"");
                if (suggestion_container.getVisibility() == View.VISIBLE) {
                    suggestion_container.setVisibility(View.GONE);
                    result_noun_recycler.setVisibility(View.VISIBLE);
                    no_search_img.setVisibility(View.GONE);
                }
                // The suggestion row already carries its word_id, so the exact-match query in
                // SubmitFindMeaning is skipped. For example, tapping a row with id 12 and word
                // "cat" runs FindMeaning with ("12", "cat").
                new FindMeaning().execute(item.getId(), item.getWord());
                word = item.getWord();
                // Clearing the intent marks any word passed in at launch as replaced by the user's
                // own choice.
                if(intent != null){
                    intent=null;
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        speechtotxt_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptSpeechInput();
            }
        });

        pronounce_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the label exactly as displayed, including the quote marks added around
                // the word.
                textToSpeech.speak(searched_word_txt.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        favorite_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // word_id is the value FindMeaning stored after its last lookup that found
                // meanings. The count check keeps at most one favorite row per word_id from this
                // button. The cursor is closed on both branches.
                Cursor favorite = dbHelper.FavoriteCursorCount(word_id);
                if(favorite.getCount()>0){
                    Toast.makeText(getActivity(), "Already Added..!", Toast.LENGTH_SHORT).show();
                }else{
                    dbHelper.Insert_Favorite_Word(word_id,word,meaning);
                    favorite_img.setImageResource(R.drawable.round_favorite_24);
                    Toast.makeText(getActivity(), "Added to favorites", Toast.LENGTH_SHORT).show();
                }
                favorite.close();
            }
        });



        // EXTRA_PROCESS_TEXT carries text selected in another app and sent through the
        // text-selection menu. setQuery with submit true calls onQueryTextSubmit, so it follows
        // the typed-search path; trim drops spaces selected around the word.
        if(intent.hasExtra(Intent.EXTRA_PROCESS_TEXT)){

            CharSequence selectedString = intent.getCharSequenceExtra(Intent
                    .EXTRA_PROCESS_TEXT);
            searchview.setQuery(String.valueOf(selectedString).trim(),true);
        }else if(intent.hasExtra("word")){

            // A "word" extra bypasses the search view. With the query empty, SubmitFindMeaning's
            // onPostExecute takes its second branch and labels the result with this field.
            word = intent.getStringExtra("word");
            searched_word_txt.setText(intent.getStringExtra("word"));
            new SubmitFindMeaning().execute(word);
            // Nulled so the extra is not acted on again from this field; onResume also removes it
            // from the activity's intent.
            intent = null;
        }

    }

    /**
     * Showing speech input dialog
     */
    private void PromptSpeechInput() {
        // Asks for free-form speech in the device's default locale, independent of the lang radio
        // selection.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Speak The Word now");
        try {
            // Started from the fragment so the reply arrives in this fragment's onActivityResult;
            // a device with no recognizer activity gets a toast instead of a crash.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    "Speech not supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK && null != data) {

            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Takes the first entry of the recognizer's result list and does not submit. Changing
            // the query still fires onQueryTextChange, so suggestions for the spoken word appear.
            searchview.setQuery(result.get(0),false);
        }
    }


    /**
     * Turns an exact word into its word_id in the background, then hands that id and the query
     * text to a new FindMeaning on the UI thread.
     */
    private class SubmitFindMeaning extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Stays null when no row matches, and null is then passed on to FindMeaning as the id.
            String word_id=null;
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            Cursor cursor;
            if (lang.equals("eng")) {
                // With no wildcard in the argument, LIKE matches the whole word, ignoring ASCII
                // case as SQLite does by default. Only the first row's word_id is kept; a Tamil
                // word carries the word_id of the English word it translates.
                cursor = database.rawQuery("SELECT * FROM eng_words WHERE word LIKE ?",
                        new String[]{String.valueOf(strings[0])});
            } else {
                // Same exact-word lookup against mal_words when the other language is selected.
                cursor = database.rawQuery("SELECT * FROM mal_words WHERE word LIKE ?",
                        new String[]{String.valueOf(strings[0])});
            }
            // The loop breaks on its first pass, so with several matching rows only the first
            // row's word_id is used.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    word_id = cursor.getString(cursor.getColumnIndex("word_id"));
                    break;
                }
            }
            cursor.close();

            return word_id;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String word_id) {
            try {
                // Text in the search view wins over the word field; the field is used only when
                // the query is empty, as after a launch with a "word" extra.
                if (searchview.getQuery().toString().length() > 0) {
                    searched_word_txt.setText("\" " + searchview.getQuery().toString() + " \"");
                    word = searchview.getQuery().toString();
                    new FindMeaning().execute(word_id,searchview.getQuery().toString());
                }else if(word != null && word.length()>0){
                    searched_word_txt.setText("\" " + word + " \"");
                    new FindMeaning().execute(word_id,searchview.getQuery().toString());
                }
                // After a submit, the suggestion list is hidden and the noun recycler is shown
                // again in its place.
                if (suggestion_container.getVisibility() == View.VISIBLE) {
                    suggestion_container.setVisibility(View.GONE);
                    result_noun_recycler.setVisibility(View.VISIBLE);
                    no_search_img.setVisibility(View.GONE);
                }
                if(search_progress.getVisibility() == View.VISIBLE){
                    search_progress.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            if(search_progress.getVisibility() == View.GONE){
                search_progress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the meanings from the database in the background, then on the UI thread replaces all
     * five result lists with them and refreshes their sections.
     */
    private class FindMeaning extends AsyncTask<String, Void, String> {
        // The shown lists belong to their adapters, so the background fills these instead.
        List<SearchSuggestion_DataProvider> nouns = new ArrayList<>(), verbs = new ArrayList<>(),
                adjectives = new ArrayList<>(), adverbs = new ArrayList<>(), others = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            // Returned unchanged at the end so onPostExecute has the id for the history row and
            // the favorite check.
            String word_id = strings[0];
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                // For English input, the meanings are the mal_words rows sharing the word_id,
                // sorted by type. The type decides the section: "n" noun, "v" verb, "a" adjective,
                // "adv" adverb, anything else or null goes to others. Rows typed "a", "n" and "x"
                // land in the adjectives, nouns and others lists.
                if (lang.equals("eng")) {
                    Cursor word_cursor = db.rawQuery("SELECT * FROM mal_words WHERE word_id=? ORDER BY type ASC",
                            new String[]{String.valueOf(word_id)});
                    if (word_cursor.getCount() > 0) {
                        word_cursor.moveToFirst();
                        for (int i = 0; i < word_cursor.getCount(); i++) {
                            SearchSuggestion_DataProvider resultdata = new SearchSuggestion_DataProvider();
                            resultdata.setWord(word_cursor.getString(word_cursor.getColumnIndex("word")));
                            resultdata.setId(word_cursor.getString(word_cursor.getColumnIndex("word_id")));
                            if (word_cursor.getString(word_cursor.getColumnIndex("type")) != null
                                    && word_cursor.getString(word_cursor.getColumnIndex("type")).equals("n")) {
                                nouns.add(resultdata);
                            }else if (word_cursor.getString(word_cursor.getColumnIndex("type")) != null
                                    && word_cursor.getString(word_cursor.getColumnIndex("type")).equals("v")) {
                                verbs.add(resultdata);
                            }else if (word_cursor.getString(word_cursor.getColumnIndex("type")) != null
                                    && word_cursor.getString(word_cursor.getColumnIndex("type")).equals("a")) {
                                adjectives.add(resultdata);
                            }else if (word_cursor.getString(word_cursor.getColumnIndex("type")) != null
                                    && word_cursor.getString(word_cursor.getColumnIndex("type")).equals("adv")) {
                                adverbs.add(resultdata);
                            }else {
                                others.add(resultdata);
                            }
                            // Builds meaning as a comma-joined list in row order; rows "A" then
                            // "B" give "A,B", with no space after the comma.
                            if(i==0) {
                                meaning = word_cursor.getString(word_cursor.getColumnIndex("word"));
                            }else {
                                meaning = meaning + "," + word_cursor.getString(word_cursor.getColumnIndex("word"));
                            }

                            word_cursor.moveToNext();
                        }
                    }
                    word_cursor.close();

                } else {
                    // For the other language, the word must equal a mal_words row exactly, unlike
                    // the LIKE used at submit. Each matching row's word_id then selects English
                    // rows from eng_words. No type is read there, so every meaning goes to the
                    // others section.
                    Cursor cursor = db.rawQuery("SELECT * FROM mal_words WHERE word=?",
                            new String[]{String.valueOf(strings[1])});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            Cursor word_cursor = db.rawQuery("SELECT * FROM eng_words WHERE word_id=?",
                                    new String[]{String.valueOf(cursor.getString(cursor.getColumnIndex("word_id")))});
                            if (word_cursor.getCount() > 0) {
                                word_cursor.moveToFirst();
                                for (int j = 0; j < word_cursor.getCount(); j++) {
                                    SearchSuggestion_DataProvider resultdata = new SearchSuggestion_DataProvider();
                                    resultdata.setWord(word_cursor.getString(word_cursor.getColumnIndex("word")));
                                    resultdata.setId(word_cursor.getString(word_cursor.getColumnIndex("word_id")));
                                    others.add(resultdata);
                                    // only the very first match starts the list; later ones are appended
                                    if(i==0 && j==0){
                                        meaning = word_cursor.getString(word_cursor.getColumnIndex("word"));
                                    }else {
                                        meaning = meaning +","+ word_cursor.getString(word_cursor.getColumnIndex("word"));
                                    }
                                    word_cursor.moveToNext();
                                }

                            }
                            word_cursor.close();
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // On a failed query the lists keep whatever rows were already collected, and
                // onPostExecute shows those.
                e.printStackTrace();

            }
            return word_id;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String word_id) {
            try {
                // The lists are emptied before the new rows go in, so results from an earlier word
                // never mix with the new ones.
                if (result_noun_List.size() > 0) {
                    result_noun_List.clear();
                }
                if (result_verb_List.size() > 0) {
                    result_verb_List.clear();
                }
                if (result_adv_List.size() > 0) {
                    result_adv_List.clear();
                }
                if (result_adj_List.size() > 0) {
                    result_adj_List.clear();
                }
                if (result_othr_List.size() > 0) {
                    result_othr_List.clear();
                }
                // The five lists were emptied just above, so after addAll each adapter holds
                // exactly this lookup's rows before it is notified.
                result_noun_List.addAll(nouns);
                result_verb_List.addAll(verbs);
                result_adj_List.addAll(adjectives);
                result_adv_List.addAll(adverbs);
                result_othr_List.addAll(others);
                result_noun_recycler.getAdapter().notifyDataSetChanged();
                result_verb_recycler.getAdapter().notifyDataSetChanged();
                result_adj_recycler.getAdapter().notifyDataSetChanged();
                result_adv_recycler.getAdapter().notifyDataSetChanged();
                result_other_recycler.getAdapter().notifyDataSetChanged();
                // A section whose list is empty is hidden so no empty heading shows.
                if (result_noun_List.size() <= 0) {
                    noun_container.setVisibility(View.GONE);
                } else {
                    noun_container.setVisibility(View.VISIBLE);
                }
                if (result_verb_List.size() <= 0) {
                    verb_container.setVisibility(View.GONE);
                } else {
                    verb_container.setVisibility(View.VISIBLE);
                }
                if (result_adv_List.size() <= 0) {
                    adverb_container.setVisibility(View.GONE);
                } else {
                    adverb_container.setVisibility(View.VISIBLE);
                }
                if (result_adj_List.size() <= 0) {
                    adjective_container.setVisibility(View.GONE);
                } else {
                    adjective_container.setVisibility(View.VISIBLE);
                }
                if (result_othr_List.size() <= 0) {
                    others_container.setVisibility(View.GONE);
                } else {
                    others_container.setVisibility(View.VISIBLE);
                }
                // When nothing was found in any section, the placeholder image replaces the
                // results and no history or favorite work is done.
                if (result_noun_List.size() <= 0 && result_verb_List.size() <= 0 && result_adj_List.size() <= 0
                        && result_adv_List.size() <= 0 && result_othr_List.size() <= 0) {
                    if (result_container.getVisibility() == View.VISIBLE) {
                        result_container.setVisibility(View.GONE);
                    }
                    if (no_search_img.getVisibility() == View.GONE) {
                        no_search_img.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (result_container.getVisibility() == View.GONE) {
                        result_container.setVisibility(View.VISIBLE);
                    }
                    if (no_search_img.getVisibility() == View.VISIBLE) {
                        no_search_img.setVisibility(View.GONE);
                    }
                    Date c = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + c);

                    // Stores the lookup date as two-digit day, abbreviated month name and
                    // four-digit year, separated by hyphens, using the device's default locale.
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                    String formattedDate = df.format(c);

                    // Copied to the fragment field so a later tap on the favorite button saves
                    // this same id.
                    SearchFragment.this.word_id = word_id;
                    dbHelper.Insert_History_Word(word_id,word,formattedDate,meaning);

                    // The icon shows filled when a favorite row for this word_id already exists
                    // and outlined otherwise.
                    Cursor favorite = dbHelper.FavoriteCursorCount(word_id);
                    if(favorite.getCount()>0){
                        favorite_img.setImageResource(R.drawable.round_favorite_24);
                    }
                    else {
                        favorite_img.setImageResource(R.drawable.round_favorite_border_24);
                    }
                    favorite.close();
                    // Removing focus from the search view lets the results be read without the
                    // search field still active.
                    searchview.clearFocus();
                    // A missing preference counts as enabled, so pronunciation plays by default;
                    // any stored value other than "1" turns it off.
                    if(preferencemanager.GetPronounce() == null || preferencemanager.GetPronounce().equals("1")){
                        textToSpeech.speak(searched_word_txt.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed outside the try so the progress bar is hidden even when updating the results
            // threw.
            if(search_progress.getVisibility() == View.VISIBLE){
                search_progress.setVisibility(View.GONE);
            }

        }

        @Override
        protected void onPreExecute() {
            if(search_progress.getVisibility() == View.GONE){
                search_progress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lists words starting with the typed text, in the table chosen by lang, as suggestions.
     */
    private class SearchOperation extends AsyncTask<String, Void, String> {
        // Filled in the background; searchList takes these rows on the UI thread.
        List<SearchSuggestion_DataProvider> found = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            try {
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                if (lang.equals("eng")) {
                    // Appending "%" makes LIKE a prefix match, and ordering by length puts shorter
                    // words first; typing "ca" lists "cat" before "cable".
                    cursor = database.rawQuery("SELECT * FROM eng_words WHERE word LIKE ? ORDER BY length(word)",
                            new String[]{strings[0] + "%"});
                } else {
                    cursor = database.rawQuery("SELECT * FROM mal_words WHERE word LIKE ? ORDER BY length(word)",
                            new String[]{strings[0] + "%"});
                }
                // Every matching row becomes a suggestion carrying its word and word_id, which the
                // click listener later hands to FindMeaning.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        SearchSuggestion_DataProvider resultdata = new SearchSuggestion_DataProvider();
                        resultdata.setWord(cursor.getString(cursor.getColumnIndex("word")));
                        resultdata.setId(cursor.getString(cursor.getColumnIndex("word_id")));
                        found.add(resultdata);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return strings[0];
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String suggest) {
            try {
                // searchList is replaced rather than appended to, so only the newest task's rows
                // remain; an empty result hides the suggestion box.
                if (searchList.size() > 0) {
                    searchList.clear();
                }
                searchList.addAll(found);
                if (searchList.size() > 0) {
                    suggestion_container.setVisibility(View.VISIBLE);
                    // The noun recycler is hidden while suggestions cover the results; choosing a
                    // suggestion or submitting shows it again.
                    result_noun_recycler.setVisibility(View.GONE);
                } else {
                    suggestion_container.setVisibility(View.GONE);
                }
                suggestion_recycler.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(search_progress.getVisibility() == View.VISIBLE){
                search_progress.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            if(search_progress.getVisibility() == View.GONE){
                search_progress.setVisibility(View.VISIBLE);
            }
        }
    }

    // The speech engine is bound in onViewCreated, once per view.
    @Override
    public void onDestroyView() {
        // Releases the speech engine before the view is torn down; onViewCreated makes a new one
        // if the view is built again.
        textToSpeech.shutdown();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Clearing focus keeps the search field from taking input straight away on return, and any
        // open suggestion list is hidden.
        searchview.clearFocus();
        if (suggestion_container.getVisibility() == View.VISIBLE) {
            suggestion_container.setVisibility(View.GONE);
        }
        // Removing these extras from the activity's intent means a later onViewCreated for this
        // activity will not repeat the launch lookup.
        getActivity().getIntent().removeExtra("word");
        getActivity().getIntent().removeExtra("word_id");
        super.onResume();
    }
}
