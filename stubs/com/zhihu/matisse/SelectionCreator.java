// Stand-in for Matisse's SelectionCreator (not served by any registry): the selection the app describes.
// forResult opens Android's own document picker for the chosen media types (several at once when more than one may
// be selected); the result comes to the activity's onActivityResult, and Matisse.obtainResult reads it, applying
// the filters and the maximum count.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * forResult opens Android's ACTION_GET_CONTENT document picker, unlike Matisse, which starts its
 * own gallery activity. countable, restrictOrientation, thumbnailScale, imageEngine,
 * showSingleMediaType and originalEnable are stored but never read here.
 */
public final class SelectionCreator {
    private final Matisse matisse;
    final Set<MimeType> mimeTypes;
    final List<Filter> filters = new ArrayList<>();
    boolean countable;
    int maxSelectable = 1;
    int orientation;
    float thumbnailScale = 0.5f;
    ImageEngine imageEngine;
    boolean showSingleMediaType;
    boolean originalEnable;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        this.showSingleMediaType = single;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        this.originalEnable = enable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        if (filter != null) {
            filters.add(filter);
        }
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Matisse.lastSelection = this;
        boolean images = true;
        boolean videos = true;
        List<String> names = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            images &= type.isImage();
            videos &= type.isVideo();
            names.add(type.getMimeTypeName());
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(images ? "image/*" : videos ? "video/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, names.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
