/*
 * Rejects a picker item when item.e() is true and item.d is greater than mMaxSize, by returning an
 * IncapableCause with a localized message. Every other case returns null, which leaves the item
 * selectable.
 */
package com.lorvevia.ergedd.util.fileup.filter;

import android.content.Context;

import sizeutil.FileSizeUtils;

import com.lorvevia.ergedd.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

import com.zhihu.matisse.filter.Filter;

import com.zhihu.matisse.internal.entity.IncapableCause;

public class VideoSizeFilter extends Filter {
    /**
     * Compared directly against item.d and converted only for the message text.
     */
    private int mMaxSize;

    public VideoSizeFilter(int maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        // Every MimeType is listed, so needFiltering excludes no item by type, and only item.e()
        // narrows the check.
        return MimeType.ofAll();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }

        if (item.e()) {
            if (item.d > mMaxSize) {
                int video_max_size = (int) FileSizeUtils.toDisplaySize(mMaxSize);
                return new IncapableCause(0,
                        context.getString(R.string.file_up_load_filter_title, video_max_size + ""));
            }
        }

        return null;
    }
}
