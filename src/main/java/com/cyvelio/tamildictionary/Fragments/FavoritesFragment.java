/*
 * Lists the favorite words saved in the local SQLite "favorites" table in a single column, newest
 * first. When there are none it shows an empty-state panel, and a floating button deletes them all
 * after a confirmation dialog. onViewCreated binds the views, opens the database through DBHelper,
 * builds a History_Adapter over HistoryList and calls LoadData; onDestroyView closes the helper.
 * LoadData fills the shared list in place and then notifies the adapter. The clear button hides
 * while the list scrolls down and returns when it scrolls up.
 */
package com.cyvelio.tamildictionary.Fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelio.tamildictionary.Adapters.History_Adapter;
import com.cyvelio.tamildictionary.DataProviders.DBHelper;
import com.cyvelio.tamildictionary.DataProviders.SearchSuggestion_DataProvider;
import com.cyvelio.tamildictionary.R;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment {
    RecyclerView history_recycler;
    FloatingActionButton clearallhistory_fab;
    DBHelper dbHelper;
    SQLiteDatabase sqLiteDatabase;
    /**
     * The adapter is built from this list object, and LoadData refills this same object and then
     * notifies the adapter rather than assigning a new list.
     */
    List<SearchSuggestion_DataProvider> HistoryList;
    History_Adapter history_adapter;
    ImageView container_img;
    TextView container_txt;
    /**
     * Static and reassigned in every onViewCreated, so it points at the panel of the most recently
     * created view; HistoryFragment has its own separate field.
     */
    public static LinearLayout no_history_container;
    public FavoritesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        history_recycler = view.findViewById(R.id.history_recycler);
        clearallhistory_fab = view.findViewById(R.id.clearallhistory_fab);
        container_img = view.findViewById(R.id.container_img);
        container_txt = view.findViewById(R.id.container_txt);
        dbHelper = new DBHelper(getActivity());
        // A readable handle is enough here because this class only queries; deleting goes through
        // dbHelper.RemoveAllFavorite.
        sqLiteDatabase = dbHelper.getReadableDatabase();
        no_history_container = view.findViewById(R.id.no_history_container);
        HistoryList = new ArrayList<>();
        // Uses the same adapter class as HistoryFragment but passes "favorite" where that class
        // passes "history".
        history_adapter = new History_Adapter(getActivity(),HistoryList,"favorite");
        // Row changes do not change the RecyclerView's own size, so the RecyclerView can skip
        // remeasuring itself when items change.
        history_recycler.setHasFixedSize(true);
        history_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        history_recycler.setAdapter(history_adapter);
        // The layout is shared with the history screen, so the empty-state image and text are
        // switched to favorites wording here.
        container_img.setImageResource(R.drawable.round_favorite_border_100);
        container_txt.setText("No Favorites Found");
        // Must come after the adapter is attached and no_history_container is assigned, because
        // LoadData uses both.
        LoadData();

        clearallhistory_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleraAllFavorites();
            }
        });

        // A dy above 0 is a downward scroll and hides the button, and a dy below 0 shows it again.
        // A dy of 0, as in a layout pass, leaves it unchanged.
        history_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy >0){
                    if (clearallhistory_fab.getVisibility()==View.VISIBLE){
                        clearallhistory_fab.hide();
                    }
                }else if (dy <0){
                    if (clearallhistory_fab.getVisibility()!=View.VISIBLE){
                        clearallhistory_fab.show();
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The sqLiteDatabase handle was obtained from this helper, so it should not be queried
        // after this point.
        dbHelper.close();
        super.onDestroyView();
    }

    //Loading the data
    public void LoadData()
    {
        // Sorting by the table's own id in descending order puts the most recently added favorite
        // first.
        String query = "SELECT * FROM favorites ORDER BY id DESC";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        // With no rows only the empty panel is shown. Otherwise the panel is hidden after the list
        // is rebuilt.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // The list is cleared before refilling, so a repeated call does not duplicate entries.
            if(HistoryList.size() > 0)
            {
                HistoryList.clear();
            }
            // The loop runs getCount() times, reading the current row and then advancing. With 3
            // rows it reads rows 0, 1 and 2 and leaves the cursor past the end.
            for (int i = 0; i < cursor.getCount(); i++){
                SearchSuggestion_DataProvider wordsModel_rv_db = new SearchSuggestion_DataProvider();
                // The model id comes from the word_id column, the dictionary word's id, not from
                // the favorites row id used for ordering.
                wordsModel_rv_db.setId(cursor.getString(cursor.getColumnIndex("word_id")));
                wordsModel_rv_db.setWord(cursor.getString(cursor.getColumnIndex("word")));
                wordsModel_rv_db.setMeaning(cursor.getString(cursor.getColumnIndex("meaning")));
                HistoryList.add(wordsModel_rv_db);
                cursor.moveToNext();
            }
            history_recycler.getAdapter().notifyDataSetChanged();
            no_history_container.setVisibility(View.GONE);
        } else {
            no_history_container.setVisibility(View.VISIBLE);
        }
        // Runs on both branches, so the cursor is released even when the table is empty.
        cursor.close();
    }

    public void CleraAllFavorites()
    {
        // Builds a confirmation dialog from delete_dialog; only the OK button deletes anything.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),R.style.DialogBounceAnim);
        @SuppressLint("InflateParams") View DialogView = LayoutInflater.from(getActivity()).inflate(R.layout.delete_dialog, null);
        alertDialogBuilder.setView(DialogView);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // A transparent window background lets the dialog layout's own drawn background show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button ok_btn = DialogView.findViewById(R.id.ok_btn);
        Button cancel_btn = DialogView.findViewById(R.id.cancel_btn);
        TextView txt = DialogView.findViewById(R.id.caution_txt);
        // Overrides the layout's caution text; the history screen leaves it unchanged.
        txt.setText("Do you want to clear all the favorites ?");
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the stored rows first, then empties the adapter's list, redraws and
                // shows the empty panel, so the screen matches the now-empty table.
                dbHelper.RemoveAllFavorite();
                history_adapter.ClearList();
                history_recycler.getAdapter().notifyDataSetChanged();
                if (no_history_container.getVisibility() == View.GONE)
                {
                    no_history_container.setVisibility(View.VISIBLE);
                }
                alertDialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the table and the list untouched.
                alertDialog.dismiss();
            }
        });
    }
}
