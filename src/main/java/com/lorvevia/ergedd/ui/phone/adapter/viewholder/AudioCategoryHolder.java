/*
 * Holds the name text, image and container layout of one audio category row; it binds no data
 * itself, so the adapter fills these views after construction.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;

public class AudioCategoryHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public ImageView imageView;
    public RelativeLayout layout;

    /**
     * Inflates item_audio_category without attaching it and hands view lookup to the View
     * constructor.
     */
    public AudioCategoryHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_audio_category, parent, false));
    }

    /**
     * A field stays null when the layout lacks its id.
     */
    public AudioCategoryHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.audio_category_name);
        imageView = (ImageView) itemView.findViewById(R.id.audio_category_image);
        layout = (RelativeLayout) itemView.findViewById(R.id.audio_category_layout);
    }
}
