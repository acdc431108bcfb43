/*
 * Binds saved lookups into a RecyclerView list that the caller owns, as history rows or favorites
 * depending on the type string. Each row shows the word with its first letter capitalized, that
 * letter on a badge, the date and the meaning. Tapping a row's clear button slides the row out,
 * and when the animation ends the entry is dropped from the list, the owning fragment's empty view
 * is toggled, and DBHelper deletes every row in the matching table that has the entry's word id.
 * ClearList empties the same list, and pending animation callbacks check that list before removing
 * anything.
 */
package com.cyvelio.tamildictionary.Adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelio.tamildictionary.DataProviders.DBHelper;
import com.cyvelio.tamildictionary.DataProviders.SearchSuggestion_DataProvider;
import com.cyvelio.tamildictionary.Fragments.FavoritesFragment;
import com.cyvelio.tamildictionary.Fragments.HistoryFragment;
import com.cyvelio.tamildictionary.R;

import java.util.List;

public class History_Adapter extends RecyclerView.Adapter<History_Adapter.MyViewHolder> {

    Context context;
    /**
     * The constructor keeps the caller's list reference, so removals here and in ClearList change
     * that same list.
     */
    List<SearchSuggestion_DataProvider> searchSuggestion_dataProviderList;
    /**
     * Assigned in every MyViewHolder constructor, so it is null until the first holder is created
     * and is then shared by all rows.
     */
    DBHelper dbHelper;
    /**
     * "favorite" swaps the clear icon and "history" picks history deletion; any other value is
     * treated as favorites on removal.
     */
    String type;

    public History_Adapter(Context context, List<SearchSuggestion_DataProvider> searchSuggestion_dataProviderList, String type) {
        this.context = context;
        this.searchSuggestion_dataProviderList = searchSuggestion_dataProviderList;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_itm, parent, false);
        return new MyViewHolder(itemView);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            //get RecyclerView Object
            final SearchSuggestion_DataProvider searchSuggestion_dataProvider = searchSuggestion_dataProviderList.get(position);

            //convert Word first character to uppercase and rest to lowercase
            String term = searchSuggestion_dataProvider.getWord().charAt(0) + "";
            // For "hELLO", term becomes "H" and rest becomes "ello", giving "Hello", and the badge
            // shows "H". An empty word throws in charAt, and the catch below prints it and skips
            // the rest of this binding.
            term = term.toUpperCase();
            String rest = searchSuggestion_dataProvider.getWord().substring(1, searchSuggestion_dataProvider.getWord().length());
            rest = rest.toLowerCase();
            String Word = term + rest;
            //set Word text
            holder.word_txt.setText(Word);
            //set LTR button text
            holder.ltr_btn.setText((searchSuggestion_dataProvider.getWord().charAt(0) + "").toUpperCase());

            //Set Date
            holder.date_txt.setText(searchSuggestion_dataProvider.getDate());

            //Set Meaning


            holder.meaning_txt.setText(searchSuggestion_dataProvider.getMeaning());

            // Only favorites change the icon; history rows keep the layout's default image.
            if (type.equals("favorite")) {
                holder.clr_btn.setImageResource(R.drawable.round_favorite_24);

            }
            //remove function
            holder.clr_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //create animation and using them in there
                    Animation slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out);
                    holder.container.startAnimation(slideOutAnimation);

                    //add animation listener to animation object
                    slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        // Removal waits until the slide-out finishes, so the row stays in the list
                        // at its position while the animation runs.
                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Rows above may have gone since this row was bound, so the item is
                            // looked up again; a cleared list no longer holds it.
                            int current = searchSuggestion_dataProviderList.indexOf(searchSuggestion_dataProvider);
                            if (current < 0) {
                                return;
                            }
                            //remove the each item function
                            searchSuggestion_dataProviderList.remove(current);
                            notifyItemRemoved(current);
                            // A full refresh rebinds every row.
                            notifyDataSetChanged();

                            //check the type
                            if (type.equals("history")) {
                                //show the empty view only when the list is empty
                                if (searchSuggestion_dataProviderList.size() > 0) {
                                    // The empty view is a static field of the fragment, so the
                                    // fragment must have set it before any removal finishes.
                                    HistoryFragment.no_history_container.setVisibility(View.GONE);
                                } else {
                                    HistoryFragment.no_history_container.setVisibility(View.VISIBLE);

                                }

                                //remove each item from database

                                dbHelper.RemoveSingleHistory(searchSuggestion_dataProvider.getId());
                            } else {

                                //show the empty view only when the list is empty
                                if (searchSuggestion_dataProviderList.size() > 0) {
                                    // The same static-field rule applies to FavoritesFragment.
                                    FavoritesFragment.no_history_container.setVisibility(View.GONE);
                                } else {
                                    FavoritesFragment.no_history_container.setVisibility(View.VISIBLE);

                                }

                                //remove each item from database

                                dbHelper.RemoveSingleFavorite(searchSuggestion_dataProvider.getId());
                            }


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });

        } catch (Exception e) {
            // Any exception while binding is printed, and the rest of this row's setup is skipped,
            // including the click listener.
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return searchSuggestion_dataProviderList.size();
    }

    /**
     * Holds a row's views; each construction also assigns a new DBHelper to the adapter-wide
     * dbHelper.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView word_txt, date_txt, meaning_txt;
        ImageButton clr_btn;
        Button ltr_btn;
        LinearLayout container;

        public MyViewHolder(View view) {
            super(view);
            //Attach all view to the UI element
            word_txt = view.findViewById(R.id.word_txt);
            clr_btn = view.findViewById(R.id.clr_btn);
            ltr_btn = view.findViewById(R.id.ltr_btn);
            date_txt = view.findViewById(R.id.date_txt);
            meaning_txt = view.findViewById(R.id.meaning_txt);
            // This is the view that the slide-out animation runs on.
            container = view.findViewById(R.id.container);

            //create database helper class object
            dbHelper = new DBHelper(context);

        }
    }

    //clear the list
    public void ClearList() {
        // The size check avoids a full refresh when there is nothing to clear; removal animations
        // still running afterwards find their item missing and stop.
        if (searchSuggestion_dataProviderList.size() > 0) {
            searchSuggestion_dataProviderList.clear();
            notifyDataSetChanged();

        }

    }
}
