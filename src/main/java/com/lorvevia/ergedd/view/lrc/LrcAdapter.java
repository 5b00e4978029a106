/*
 * Holds the parsed lyric rows and the index of the current row. Any change to the rows, the index
 * or the size flag refreshes the list. getView reuses a row view only when it was built for the
 * same size.
 */
package com.lorvevia.ergedd.view.lrc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of {@link LrcView}; the current row is highlighted.
 */
public class LrcAdapter extends BaseAdapter {
    private List<LrcRow> lrcs;
    /**
     * -1 means no row is current, so nothing is highlighted; every new list or clear resets to it.
     */
    private int currentIndex = -1;
    private boolean small;

    public List<LrcRow> getLrcs() {
        return lrcs;
    }

    public void setLrcs(List<LrcRow> lrcs) {
        this.lrcs = lrcs;
        currentIndex = -1;
        notifyDataSetChanged();
    }

    public void setCurrentIndex(int index) {
        // When the index has not changed, the refresh is skipped, so repeated calls with the same
        // index do not rebind the visible rows.
        if (currentIndex != index) {
            currentIndex = index;
            notifyDataSetChanged();
        }
    }

    public void setSmall(boolean small) {
        this.small = small;
        notifyDataSetChanged();
    }

    public void clear() {
        lrcs = null;
        currentIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lrcs == null ? 0 : lrcs.size();
    }

    @Override
    public LrcRow getItem(int position) {
        // There is no null check here; the list asks only for positions below getCount, which is 0
        // when lrcs is null.
        return lrcs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LrcRowView rowView;
        // The tag holds the size flag. Boolean.valueOf returns the shared TRUE/FALSE objects, so
        // == works here. Views built for the other size are not reused.
        if (convertView instanceof LrcRowView && ((LrcRowView) convertView).getTag() == Boolean.valueOf(small)) {
            rowView = (LrcRowView) convertView;
        } else {
            rowView = new LrcRowView(parent.getContext(), small);
            rowView.setTag(Boolean.valueOf(small));
        }
        rowView.setParentHeight(parent.getHeight());
        rowView.setText(getItem(position).content);
        rowView.setCurrent(position == currentIndex);
        return rowView;
    }
}
