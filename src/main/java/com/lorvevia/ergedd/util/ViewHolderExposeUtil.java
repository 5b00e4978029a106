/*
 * Groups several Exposable objects behind one Exposable, so a single exposeStart or exposeEnd call
 * reaches every registered item in insertion order. Items are added once each and removed
 * individually. destroy drops the list entirely, after which every method is a no-op.
 */
package com.lorvevia.ergedd.util;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.ui.phone.adapter.Exposable;

import java.util.concurrent.CopyOnWriteArrayList;

public class ViewHolderExposeUtil implements Exposable {

    /**
     * A copy-on-write list lets items be added or removed while a fan-out loop runs; the loop
     * keeps iterating the snapshot it started with.
     */
    public CopyOnWriteArrayList<Exposable> listExposeView;

    public ViewHolderExposeUtil() {
        listExposeView = new CopyOnWriteArrayList<>();
    }

    public void addViewHolder(Exposable exposable) {
        if (listExposeView == null) {
            return;
        }
        // The contains check keeps an item from being registered twice and getting duplicate
        // expose calls.
        if (!listExposeView.contains(exposable)) {
            listExposeView.add(exposable);
        }

    }

    public void removeViewHolder(Exposable exposable) {
        if (listExposeView == null) {
            return;
        }
        listExposeView.remove(exposable);
    }

    public void destroy() {
        if (listExposeView != null) {
            listExposeView.clear();
            // After this the list stays null, so adds are silently ignored for the rest of this
            // object's life.
            listExposeView = null;
        }
    }

    public void clearAll() {
        if (listExposeView != null) {
            listExposeView.clear();
        }
    }

    public int indexOfViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Returns -1 when the holder is not registered, but 0 once the list has been destroyed.
        return listExposeView == null ? 0 : listExposeView.indexOf(viewHolder);
    }

    @Override
    public void exposeStart() {
        if (listExposeView != null) {
            for (Exposable exposable : listExposeView) {
                if (exposable != null) {
                    exposable.exposeStart();
                }
            }
        }
    }

    @Override
    public void exposeEnd() {
        if (listExposeView != null) {
            for (Exposable exposable : listExposeView) {
                if (exposable != null) {
                     exposable.exposeEnd();
                 }
            }
        }
    }
}
