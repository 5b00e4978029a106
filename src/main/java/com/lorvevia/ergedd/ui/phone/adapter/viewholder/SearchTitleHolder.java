/*
 * Keeps the section title text view of a search result row, found once by id so that each bind
 * only sets its text.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;

/**
 * Section title row of the search result list.
 */
public class SearchTitleHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public SearchTitleHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.search_title);
    }
}
