/*
 * Wraps the item_category_list_name row and exposes its one TextView so an adapter can set a name
 * heading; the view is inflated with attachToRoot false, as RecyclerView requires.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;

public class CategoryNameViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;

    public CategoryNameViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_category_list_name, parent, false));
    }

    public CategoryNameViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_item_category_list_name);
    }

}
