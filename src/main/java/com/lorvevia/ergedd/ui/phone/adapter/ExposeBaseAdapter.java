package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import listener.ButtonActionHelper;

/**
 * Adapter whose attached view holders report their exposure. Holders that implement
 * {@link Exposable} start exposing when attached and end when detached; the page ends or restarts
 * all of them when it is hidden or shown again.
 */
public abstract class ExposeBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context adapterContext;
    private String pageSource;
    private String pageTag;
    private ButtonActionHelper itemClickListener;
    private final List<Exposable> exposedHolders = new ArrayList<>();
    protected Activity activity;
    protected List<T> dataList = new ArrayList<>();
    protected List<T> items = dataList;
    protected String trackCategory;

    public ExposeBaseAdapter(Context context) {
        this.adapterContext = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Ends the exposure of the holders on screen, as when the page is hidden.
     */
    public void exposeEnd() {
        onPageInvisible();
    }

    public List<T> getDatas() {
        return dataList;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public int getDataCount() {
        return dataList.size();
    }

    /**
     * Replaces the items and refreshes the list.
     */
    public void setDatas(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items and refreshes the list. Takes a Collection so that subclasses may declare
     * their own addDatas(List) for another item type.
     */
    public void addDatas(Collection<? extends T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Whether attached holders are tracked at all.
     */
    public boolean exposeViewHolder() {
        return true;
    }

    public void addViewHolder(Exposable holder) {
        if (holder != null && !exposedHolders.contains(holder)) {
            exposedHolders.add(holder);
        }
    }

    public void removeViewHolder(Exposable holder) {
        exposedHolders.remove(holder);
    }

    /**
     * The page became visible again: the holders on screen start a new exposure.
     */
    public void onPageVisible() {
        for (Exposable holder : new ArrayList<>(exposedHolders)) {
            holder.exposeStart();
        }
    }

    /**
     * The page was hidden: the exposure of the holders on screen ends.
     */
    public void onPageInvisible() {
        for (Exposable holder : new ArrayList<>(exposedHolders)) {
            holder.exposeEnd();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (exposeViewHolder() && holder instanceof Exposable) {
            ((Exposable) holder).exposeStart();
            addViewHolder((Exposable) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (exposeViewHolder() && holder instanceof Exposable) {
            ((Exposable) holder).exposeEnd();
            removeViewHolder((Exposable) holder);
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }

    public Context getAdapterContext() {
        return adapterContext;
    }

    public void setItemClickListener(ButtonActionHelper itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ButtonActionHelper getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Adds items after the current ones.
     */
    public void appendAlbums(@NonNull List<T> items) {
    }

    /**
     * Replaces all items.
     */
    public void replaceAlbums(@NonNull List<T> items) {
    }
}
