package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads images into views with Glide. Nothing is loaded into a view whose screen is finishing,
 * which Glide would refuse.
 */
public class ImageDisplayer {

    private static final int NO_PLACEHOLDER = -1;

    /** The screen behind the context is finishing or destroyed (or there is none). */
    public static boolean isActivityFinished(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return context == null;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean cannotLoad(ImageView view) {
        return view == null || isActivityFinished(view.getContext());
    }

    public static void displayImage(String url, ImageView view) {
        displayImage(url, 0, 0, null, null, view, null, false, NO_PLACEHOLDER);
    }

    /** fade: cross-fade the image in. */
    public static void displayImage(String url, ImageView view, boolean fade) {
        displayImage(url, 0, 0, null, null, view, null, fade, NO_PLACEHOLDER);
    }

    public static void displayImage(String url, ImageView view, boolean fade, int placeholder) {
        displayImage(url, 0, 0, null, null, view, null, fade, placeholder);
    }

    public static void displayImage(String url, ImageView view, ImageView.ScaleType scaleType) {
        displayImage(url, 0, 0, null, null, view, scaleType, false, NO_PLACEHOLDER);
    }

    public static void displayImage(String url, ImageView view, ImageView.ScaleType scaleType, int placeholder) {
        displayImage(url, 0, 0, null, null, view, scaleType, false, placeholder);
    }

    /** Loads the image at the given size in pixels. */
    public static void displayImage(String url, int width, int height, ImageView view) {
        displayImage(url, width, height, null, null, view, null, false, NO_PLACEHOLDER);
    }

    public static void displayImage(String url, int width, int height, ImageView view, ImageView.ScaleType scaleType) {
        displayImage(url, width, height, null, null, view, scaleType, false, NO_PLACEHOLDER);
    }

    /**
     * Loads url into view. width and height (pixels, 0 = the view's size) set the decoded size;
     * crop "center_crop" crops the image to that size; format names the wished encoding, which
     * Glide works out by itself; scaleType (may be null) is set on the view; fade cross-fades;
     * placeholder (-1 = none) shows while loading and on failure.
     */
    public static void displayImage(String url, int width, int height, String crop, String format,
                                    ImageView view, ImageView.ScaleType scaleType, boolean fade, int placeholder) {
        if (cannotLoad(view)) {
            return;
        }
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        RequestOptions options = new RequestOptions();
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        if ("center_crop".equals(crop)) {
            options = options.centerCrop();
        }
        if (placeholder != NO_PLACEHOLDER && placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        RequestBuilder<Drawable> request = Glide.with(view).load(TextUtils.isEmpty(url) ? null : url).apply(options);
        if (fade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(view);
    }

    /** Loads url with rounded corners of radius dp. */
    public static void loadRoundImage(String url, ImageView view, float radius) {
        if (cannotLoad(view)) {
            return;
        }
        int px = Math.max(1, Utility.dp2px(view.getContext(), radius));
        Glide.with(view).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(px)))
                .into(view);
    }

    /** Loads an image into the view (a cover picture), with the context of the calling screen. */
    public static void display(Context context, String url, ImageView view) {
        if (view == null || isActivityFinished(context)) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    /**
     * Plays the first GIF once and then the second one in a loop (an intro and its repeating
     * part), both drawable resources.
     */
    public static void loadGif(final Context context, int first, final int second, final ImageView view) {
        if (view == null || isActivityFinished(context)) {
            return;
        }
        Glide.with(context).asGif().load(first).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target,
                                        boolean isFirstResource) {
                // Glide allows no new load into the same target from its own callback.
                view.post(() -> loop(context, second, view));
                return true;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                resource.setLoopCount(1);
                resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        loop(context, second, view);
                    }
                });
                return false;
            }
        }).into(view);
    }

    private static void loop(Context context, int gif, ImageView view) {
        if (isActivityFinished(context)) {
            return;
        }
        Glide.with(context).asGif().load(gif).into(view);
    }
}
