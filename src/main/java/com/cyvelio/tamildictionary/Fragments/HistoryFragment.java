/*
 * Lists the words stored in the local SQLite "history" table in a single column, newest first,
 * including each entry's date. It shows an empty-state panel when there are none, and a floating
 * button clears the table after confirmation. The views are bound and the database is opened
 * through DBHelper in onViewCreated. A History_Adapter is built over HistoryList in "history"
 * mode, and LoadData fills that list. The helper is closed in onDestroyView. Downward scrolling
 * hides the clear button, and upward scrolling brings it back.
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
import android.widget.LinearLayout;

import com.cyvelio.tamildictionary.Adapters.History_Adapter;
import com.cyvelio.tamildictionary.DataProviders.DBHelper;
import com.cyvelio.tamildictionary.DataProviders.SearchSuggestion_DataProvider;
import com.cyvelio.tamildictionary.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {
    RecyclerView history_recycler;
    FloatingActionButton clearallhistory_fab;
    DBHelper dbHelper;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Handed to the adapter at construction; LoadData clears and refills this same object, then
     * notifies the adapter.
     */
    List<SearchSuggestion_DataProvider> HistoryList;
    History_Adapter history_adapter;
    /**
     * Static and replaced on every onViewCreated; it is separate from FavoritesFragment's field of
     * the same name.
     */
    public static LinearLayout no_history_container;
    public HistoryFragment() {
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
        dbHelper = new DBHelper(getActivity());
        // Only read queries run through this handle; the bulk delete goes through
        // dbHelper.RemoveAllHistory.
        sqLiteDatabase = dbHelper.getReadableDatabase();
        no_history_container = view.findViewById(R.id.no_history_container);
        HistoryList = new ArrayList<>();
        history_adapter = new History_Adapter(getActivity(),HistoryList,"history");
        // The RecyclerView's own bounds do not depend on its contents, so it skips remeasuring
        // itself when rows change.
        history_recycler.setHasFixedSize(true);
        history_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        history_recycler.setAdapter(history_adapter);
        // Called after the adapter and the empty panel are set up, because LoadData touches both.
        LoadData();

        clearallhistory_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleraAllHistory();
            }
        });

        // A positive dy (moving toward later rows) hides the button, and a negative dy shows it. A
        // zero dy leaves it as it is.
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
        // Closes the helper that produced sqLiteDatabase, so the handle must not be used
        // afterwards.
        dbHelper.close();
        super.onDestroyView();
    }

    //Loading the data
    public void LoadData()
    {
        // A descending id puts the newest lookup at the top of the list.
        String query = "SELECT * FROM history ORDER BY id DESC";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // Clearing before refilling keeps repeated loads from adding the same rows twice.
            if(HistoryList.size() > 0)
            {
                HistoryList.clear();
            }
            // The loop runs once per row counted, advancing after each read. With 2 rows it reads
            // two entries, for example the newest id first.
            for (int i = 0; i < cursor.getCount(); i++){
                SearchSuggestion_DataProvider wordsModel_rv_db = new SearchSuggestion_DataProvider();
                wordsModel_rv_db.setId(cursor.getString(cursor.getColumnIndex("word_id")));
                // Unlike the favorites table, each history row also carries a date, which is
                // copied into the model.
                wordsModel_rv_db.setDate(cursor.getString(cursor.getColumnIndex("date")));
                wordsModel_rv_db.setWord(cursor.getString(cursor.getColumnIndex("word")));
                wordsModel_rv_db.setMeaning(cursor.getString(cursor.getColumnIndex("meaning")));
                HistoryList.add(wordsModel_rv_db);
                cursor.moveToNext();
            }
            // The adapter is notified and the empty panel hidden only when at least one row was
            // read.
            history_recycler.getAdapter().notifyDataSetChanged();
            no_history_container.setVisibility(View.GONE);
        } else {
            no_history_container.setVisibility(View.VISIBLE);
        }
        // Closed whether or not any rows came back.
        cursor.close();
    }

    public void CleraAllHistory()
    {
        // A confirmation dialog built from delete_dialog keeps its default caution text here.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),R.style.DialogBounceAnim);
        @SuppressLint("InflateParams") View DialogView = LayoutInflater.from(getActivity()).inflate(R.layout.delete_dialog, null);
        alertDialogBuilder.setView(DialogView);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The transparent window background lets the dialog layout's own background show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button ok_btn = DialogView.findViewById(R.id.ok_btn);
        Button cancel_btn = DialogView.findViewById(R.id.cancel_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Database rows go first, then the adapter's list is emptied and redrawn, and then
                // the empty panel is shown.
                dbHelper.RemoveAllHistory();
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
                // Cancelling leaves both the table and the list as they were.
                alertDialog.dismiss();
            }
        });
    }

}
