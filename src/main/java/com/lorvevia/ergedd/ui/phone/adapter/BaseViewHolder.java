/*
 * Base holder that caches the item view's Context and hands the view to initView for setup; the
 * second constructor inflates a layout into the parent without attaching it.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Runs inside the base constructor, before a subclass's field initializers and constructor
        // body have executed.
        initView(itemView);
    }

    public BaseViewHolder(@NotNull Context context, int layoutId, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(layoutId,parent,false));
    }

    public abstract void initView(View itemView);
}
