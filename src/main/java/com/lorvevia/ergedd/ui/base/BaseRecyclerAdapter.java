package com.lorvevia.ergedd.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the items and the context of the screen. The items
 * are one list that the subclasses reach as dataList or mDataList. The list operations replace,
 * append or clear the items and refresh the list; the subclasses that keep their items elsewhere
 * override them.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Click on a row: its position and view. */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    protected Context context;
    protected Activity activity;
    protected Activity mActivity;
    protected List<T> mDataList = new ArrayList<>();
    protected List<T> dataList = mDataList;
    protected OnItemClickListener onItemClickListener;
    protected String title;
    protected String trackPage;
    /** The tracking category of the list's events (the track page). */
    protected String trackCategory;
    protected String pageType;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.mActivity = (Activity) context;
        }
    }

    /** Edit (select to delete) mode of the list. */
    protected boolean mEditMode;

    /** Hides the download icon and progress of the rows. */
    protected boolean mHideDownload;

    public void setHideDownload(boolean hideDownload) {
        this.mHideDownload = hideDownload;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        this.mEditMode = editMode;
    }

    public void setItemListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /** Replaces the items. */
    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Appends the items. */
    public void addDataList(List<T> list) {
        if (list != null && !list.isEmpty()) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {
        setDataList(list);
    }

    public void addData(List<T> list) {
        addDataList(list);
    }

    public void setDatas(List<T> list) {
        setDataList(list);
    }

    public void addDatas(List<T> list) {
        addDataList(list);
    }

    public void replaceItems(List<T> list) {
        setDataList(list);
    }

    public void addItems(List<T> list) {
        addDataList(list);
    }

    public void replaceGoods(List<T> list) {
        setDataList(list);
    }

    public void appendGoods(List<T> list) {
        addDataList(list);
    }

    public void clearItems() {
        clearData();
    }

    /** Number of data items (without headers or footers the subclass adds). */
    public int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /** Number of audio items; the audio lists count their own. */
    public int getAudioCount() {
        return getDataCount();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTrackPage(String trackPage) {
        this.trackPage = trackPage;
        this.trackCategory = trackPage;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
