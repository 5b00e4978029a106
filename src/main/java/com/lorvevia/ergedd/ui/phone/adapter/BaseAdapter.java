/*
 * Holds a list of items for a RecyclerView and leaves view creation and binding to subclasses
 * through createHolder and bindHolder. onBindViewHolder tags each item view with its position,
 * then passes the item found at that position. The add, remove and replace methods change the list
 * and send the matching change notification. The exposure calls (add/remove/clear holders, start,
 * end, destroy) are forwarded to a ViewHolderExposeUtil, which exists only when exposeViewHolder()
 * returned true during construction; otherwise they do nothing.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.ViewHolderExposeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> implements Exposable {
    protected Context mContext;
    protected OnItemClickListener itemClickListener;
    /**
     * Created in the constructor and only cleared or extended afterwards, never reassigned within
     * this class.
     */
    private List<T> mDatas;
    /**
     * Stays null when exposeViewHolder() returns false, and every forwarding method checks for
     * null first.
     */
    protected ViewHolderExposeUtil viewHolderExposeUtil;

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.mDatas = new ArrayList<>();
        // This overridable call runs from the base constructor, before a subclass constructor
        // body, so an override must not rely on subclass fields.
        if (exposeViewHolder()) {
            viewHolderExposeUtil = new ViewHolderExposeUtil();
        }
    }

    public boolean exposeViewHolder() {
        return true;
    }

    public void addViewHolder(Exposable viewHolder){
        if (null != viewHolderExposeUtil){
            viewHolderExposeUtil.addViewHolder(viewHolder);
        }
    }

    public void clearAll(){
        if (null != viewHolderExposeUtil){
            viewHolderExposeUtil.clearAll();
        }
    }

    public void removeViewHolder(Exposable visibleViewHolder){
        if (null != viewHolderExposeUtil){
            viewHolderExposeUtil.removeViewHolder(visibleViewHolder);
        }
    }

    @Override
    public void exposeStart() {
        if (null != viewHolderExposeUtil){
            viewHolderExposeUtil.exposeStart();
        }
    }

    @Override
    public void exposeEnd() {
        if (null != viewHolderExposeUtil){
            viewHolderExposeUtil.exposeEnd();
        }
    }

    public void destroy() {
        if (null != viewHolderExposeUtil){
            viewHolderExposeUtil.destroy();
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The position is stored under tag_adapter_position so click or exposure code can read it
        // back from the view.
        holder.itemView.setTag(R.id.tag_adapter_position,position);
        // getItemForPosition returns null for an out-of-range position, so bindHolder can be
        // handed null here despite its annotation.
        bindHolder(getItemForPosition(position), holder, position);
    }

    public abstract VH createHolder(@NotNull ViewGroup parent, int viewType);

    public abstract void bindHolder(@NotNull T t, @NonNull VH holder, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void addData(T item) {
        if (item == null) return;
        // With 3 items, startPos is 3 and the new row is announced as one insertion at index 3.
        int startPos = mDatas.size();
        mDatas.add(item);
        notifyItemRangeInserted(startPos, 1);
    }

    public void addDataLists(List<T> items) {
        addDataLists(items, true);
    }

    /**
     * When the flag is true, only the appended range is announced; with 2 existing items and 3 new
     * ones, that is notifyItemRangeInserted(2, 3). When the flag is false, the whole list is
     * rebound.
     */
    public void addDataLists(List<T> items, boolean notifyDataSetChanged) {
        if (items == null || items.size() == 0) return;
        int startPos = mDatas.size();
        mDatas.addAll(items);
        if (notifyDataSetChanged) {
            notifyItemRangeInserted(startPos, items.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeData(T item) {
        if (item == null) return;
        // The index is read before removal because notifyItemRemoved needs the position the item
        // held.
        int index = mDatas.indexOf(item);
        mDatas.remove(item);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItemForPosition(int position) {
        // For a list of 3 items, position 3 fails the size check (3 < 4) and yields null, as does
        // any negative position.
        if (position < 0) return null;
        if (mDatas == null || mDatas.size() == 0) return null;
        if (mDatas.size() < position + 1) return null;
        return mDatas.get(position);
    }

    /**
     * Returns the live list, so changes made through it send no adapter notification.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public void replaceAll(List<T> datas) {
        // A null or empty list leaves the current data unchanged; use clearData to empty the
        // adapter.
        if (datas == null || datas.size() == 0) return;
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Its type parameter is independent of the adapter's T, and the field that stores it uses the
     * raw type.
     */
    public interface OnItemClickListener<T> {
        void onItemClickListener(T t, View view);
    }
}
