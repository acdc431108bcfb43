/*
 * Shows search suggestions from a list the caller owns, one lowercased word per row. Only the word
 * text is bound, so other fields of each entry are ignored here. The item count follows the list
 * size, so the caller must notify the adapter after changing that list.
 */
package com.cyvelio.tamildictionary.Adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvelio.tamildictionary.DataProviders.SearchSuggestion_DataProvider;
import com.cyvelio.tamildictionary.R;

import java.util.List;

public class Search_Suggestions_Adapter extends
        RecyclerView.Adapter<Search_Suggestions_Adapter.MyViewHolder> {

    Context context;
    List<SearchSuggestion_DataProvider> searchSuggestion_dataProviderList;
    int lastPosition = -1;

    public Search_Suggestions_Adapter(Context context, List<SearchSuggestion_DataProvider> searchSuggestion_dataProviderList) {
        this.context = context;
        this.searchSuggestion_dataProviderList = searchSuggestion_dataProviderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_suggestion_itm, parent, false);
        return new MyViewHolder(itemView);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            //get RecyclerView Object
            SearchSuggestion_DataProvider searchSuggestion_dataProvider = searchSuggestion_dataProviderList.get(position);

            //set suggestion text
            holder.suggestion_txt.setText(searchSuggestion_dataProvider.getWord().toLowerCase());


        } catch (Exception e) {
            // A row whose word is null throws here; the exception is printed and the row's text is
            // not set.
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return searchSuggestion_dataProviderList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * This is the only view bound for each row, and it is looked up once when the holder is
         * created.
         */
        public TextView suggestion_txt;


        public MyViewHolder(View view) {
            super(view);

            //Attach all view to the UI element
            suggestion_txt = view.findViewById(R.id.suggestion_txt);

        }
    }
}
