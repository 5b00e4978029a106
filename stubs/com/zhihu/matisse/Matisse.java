// Stand-in for Matisse's Matisse (com.zhihu.android:matisse, not served by any registry): from(activity).choose(...)
// describes a selection (see SelectionCreator); obtainResult / obtainPathResult read the picked items from the
// result Intent, dropping those a filter of the last selection refuses (its message is shown) and any beyond the
// maximum count.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Reads the picked items from the result Intent's ClipData or data uri, unlike Matisse, whose own
 * picker returns them in Intent extras. Here the filters and maximum count of the last forResult
 * are applied while reading, and refused items are dropped after their message shows; Matisse
 * applies them while the user picks.
 */
public final class Matisse {
    static SelectionCreator lastSelection;
    private static Context appContext;

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        appContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    Activity getActivity() {
        return activity.get();
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return accept(uris);
    }

    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = path(uri);
            paths.add(path != null ? path : uri.toString());
        }
        return paths;
    }

    private static List<Uri> accept(List<Uri> uris) {
        SelectionCreator selection = lastSelection;
        Context context = appContext;
        if (selection == null || context == null) {
            return uris;
        }
        List<Uri> accepted = new ArrayList<>();
        for (Uri uri : uris) {
            if (accepted.size() >= selection.maxSelectable) {
                break;
            }
            Item item = item(context, uri);
            IncapableCause cause = null;
            for (Filter filter : selection.filters) {
                cause = filter.filter(context, item);
                if (cause != null) {
                    break;
                }
            }
            if (cause != null) {
                IncapableCause.handleCause(context, cause);
            } else {
                accepted.add(uri);
            }
        }
        return accepted;
    }

    private static Item item(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String mime = resolver.getType(uri);
        long size = 0;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            size = new File(uri.getPath()).length();
            if (mime == null) {
                String name = uri.getLastPathSegment();
                int dot = name == null ? -1 : name.lastIndexOf('.');
                if (dot >= 0) {
                    mime = android.webkit.MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
                }
            }
        } else {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    size = cursor.getLong(0);
                }
            } catch (RuntimeException ignored) {
                // no size known
            }
        }
        return new Item(uri, mime, size, 0);
    }

    private static String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = appContext;
        if (context == null || !"content".equals(uri.getScheme())) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no file path for this uri
        }
        return null;
    }
}
