// Stand-in for Matisse's Filter (not served by any registry): a rule a picked item must pass; needFiltering tells
// whether the item is of a type the rule applies to.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        MimeType type = MimeType.of(item.mimeType);
        return type != null && constraintTypes().contains(type);
    }
}
