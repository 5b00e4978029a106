/*
 * Turns a flat list of typed rows into the brand partner page. getItemViewType reads each row's
 * type, onCreateViewHolder builds a matching holder, and onBindViewHolder casts that holder back
 * by the same type and fills it from the row's BrandStyle, Album or BrandEntranceItem. The banner,
 * intro and title views are built in code, while the album and entrance tiles are inflated from
 * layouts. Row data lives in mDataList from BaseRecyclerAdapter and is swapped wholesale through
 * replaceAll. Holders never call the activity directly; every tap goes through the static post
 * helper, so the adapter keeps no listener state and a receiver only has to be registered on the
 * default EventBus.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.BrandEntranceItem;
import com.lorvevia.ergedd.data.BrandStyle;
import com.lorvevia.ergedd.data.NewFriendAdapterData;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.Utility;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Rows of the brand partner page (NewFriendActivity), by NewFriendAdapterData type:
 * 1 the brand banner, 2 the intro text with the play button, 3 one album of the brand,
 * 4 the title above the entrances, 5 one brand entrance.
 * Taps are posted on the EventBus as Messages that NewFriendActivity handles:
 * 312 play the main album, 313 play the album in obj, 310 select the entrance in obj.
 */
public class NewFriendAdapter extends BaseRecyclerAdapter<NewFriendAdapterData> {

    /**
     * Row type ids, returned by NewFriendAdapterData.getType and used as RecyclerView view types,
     * so a holder created for one id is only ever bound to rows carrying that same id.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTRO = 2;
    public static final int TYPE_ALBUM = 3;
    public static final int TYPE_TITLE = 4;
    public static final int TYPE_ENTRANCE = 5;

    /**
     * Message.what codes posted by the holders; a receiver must compare against these exact
     * numbers.
     */
    public static final int MSG_SELECT_ENTRANCE = 310;
    public static final int MSG_PLAY_MAIN = 312;
    public static final int MSG_PLAY_ALBUM = 313;

    /**
     * The Activity goes to the base class, and bindBanner later reads it as mActivity to get the
     * status bar height.
     */
    public NewFriendAdapter(Activity context) {
        super(context);
    }

    /** Replaces all rows. */
    public void replaceAll(List<NewFriendAdapterData> list) {
        // Delegates entirely to the base adapter's setDataList, so any copying or change
        // notification happens there.
        setDataList(list);
    }

    /** The first album of the brand shown in the header, or null when there is no header. */
    public Album getMainAlbum() {
        // Linear scan in row order: returns the album of the first type-3 row whose album is
        // non-null. Rows of other types and type-3 rows without an album are skipped, and an empty
        // list yields null.
        for (NewFriendAdapterData data : mDataList) {
            if (data.getType() == TYPE_ALBUM && data.getAlbum() != null) {
                return data.getAlbum();
            }
        }
        return null;
    }

    /** True when the brand header (type 1) is not among the rows. */
    public boolean isHeaderHidden() {
        // Scans every row rather than only the first, so a banner anywhere in the list counts as
        // shown; an empty list reports hidden.
        for (NewFriendAdapterData data : mDataList) {
            if (data.getType() == TYPE_BANNER) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions map to 0, which matches no TYPE_ constant and so falls into the
        // entrance holder through onCreateViewHolder's default branch.
        if (position < 0 || position >= mDataList.size()) {
            return 0;
        }
        return mDataList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch must create the view class that onBindViewHolder later casts to: ImageView
        // for 1, IntroHolder for 2, AlbumHolder for 3, TextView for 4 and EntranceHolder for 5.
        // Changing one side without the other gives a ClassCastException at bind time.
        switch (viewType) {
            case TYPE_BANNER:
                ImageView banner = new ImageView(parent.getContext());
                banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Height starts as WRAP_CONTENT; bindBanner replaces it with a computed height
                // once the brand's image size is known.
                banner.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SimpleHolder(banner);
            case TYPE_INTRO:
                return new IntroHolder(parent);
            case TYPE_ALBUM:
                return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_brand_video_item, parent, false));
            case TYPE_TITLE:
                // The title text is fixed at creation; only its color changes per brand, in
                // onBindViewHolder.
                TextView title = new TextView(parent.getContext());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setGravity(Gravity.CENTER);
                title.setText("更多伙伴");
                title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SimpleHolder(title);
            case TYPE_ENTRANCE:
            default:
                // Type 5 and any unknown type share the entrance layout, so the type 0 returned
                // for an out-of-range position still gets a holder.
                return new EntranceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_brand_entrance_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch goes by the row's own type rather than by the holder's view type. Both come
        // from the same row, so the casts below hold only as long as getItemViewType and this
        // switch stay in step.
        NewFriendAdapterData data = mDataList.get(position);
        // style may be null; each branch below either checks it or passes it to a bind that checks
        // it, and the entrance branch does not use it.
        BrandStyle style = data.getBrandInfo();
        switch (data.getType()) {
            case TYPE_BANNER:
                bindBanner((ImageView) holder.itemView, style);
                break;
            case TYPE_INTRO:
                ((IntroHolder) holder).bind(style);
                break;
            case TYPE_ALBUM:
                ((AlbumHolder) holder).bind(data.getAlbum(), style);
                break;
            case TYPE_TITLE:
                // Without a style the title keeps whatever color its TextView already had, which
                // for a reused view is the color from its previous bind.
                if (style != null) {
                    ((TextView) holder.itemView).setTextColor(Utility.parseColor(style.getIntro_color()));
                }
                break;
            case TYPE_ENTRANCE:
                ((EntranceHolder) holder).bind(data.getFriendInfo());
                break;
            default:
                break;
        }
    }

    /** The banner keeps its aspect ratio at full width; the status bar height is added on top. */
    private void bindBanner(ImageView banner, BrandStyle style) {
        // Without a style the banner stays as it was last bound or as it was created: no image, no
        // padding and a WRAP_CONTENT height.
        if (style == null) {
            return;
        }
        int screenWidth = ScreenUtils.getWidth(banner.getContext());
        // topPadding is 0 when no activity was given, so the banner then starts at the very top
        // with no room left for the status bar.
        int topPadding = mActivity == null ? 0 : ImmersionBar.getStatusBarHeight(mActivity);
        // Scales the image to the screen width: for a 750x300 image on a 1080 px screen, 1080 *
        // 1.0 / 750 * 300 = 432 px. The float factor keeps the division from truncating to an
        // integer ratio first. A width of 0 or less falls back to WRAP_CONTENT.
        int height = style.getBanner_image_width() > 0
                ? (int) (screenWidth * 1.f / style.getBanner_image_width() * style.getBanner_image_height())
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The status bar height is added only to a computed height, e.g. 432 + 72 = 504 px.
        // WRAP_CONTENT is a negative constant and is kept unchanged rather than offset.
        params.height = height > 0 ? height + topPadding : height;
        banner.setLayoutParams(params);
        // The top padding pushes the image below the status bar while the view itself covers the
        // extra height.
        banner.setPadding(0, topPadding, 0, 0);
        ImageDisplayer.displayImage(style.getBanner_image_url(), banner);
    }

    /**
     * Message.obtain takes a Message from the shared pool. what holds one of the MSG_ codes and
     * obj holds the payload, which is null for MSG_PLAY_MAIN. Only subscribers registered on the
     * default EventBus receive it.
     */
    private static void post(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
    }

    static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /** Intro lines of the brand and a play button for its main album. */
    static class IntroHolder extends RecyclerView.ViewHolder {
        final ImageView badge;
        final TextView intro;
        final TextView play;

        /**
         * The whole row is built in code: a vertical, horizontally centered LinearLayout with 12
         * dp padding holding the badge (40 dp high, its width following the image through
         * adjustViewBounds), the intro text and the play button.
         */
        IntroHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = ScreenUtils.dp2px(parent.getContext(), 12);
            layout.setPadding(padding, padding, padding, padding);
            badge = new ImageView(parent.getContext());
            badge.setAdjustViewBounds(true);
            layout.addView(badge, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(parent.getContext(), 40)));
            intro = new TextView(parent.getContext());
            intro.setGravity(Gravity.CENTER);
            intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            layout.addView(intro, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            play = new TextView(parent.getContext());
            play.setGravity(Gravity.CENTER);
            play.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            play.setText("播放");
            // From the 12 dp base the button gets 24 dp of side padding and 6 dp of top and bottom
            // padding.
            play.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
            LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            playParams.topMargin = padding;
            layout.addView(play, playParams);
            // The listener is set once per holder rather than in bind because it carries no row
            // data; the receiver decides which album counts as the main one.
            play.setOnClickListener(v -> {
                Utility.disableFor1Second(v);
                post(MSG_PLAY_MAIN, null);
            });
        }

        void bind(BrandStyle style) {
            // With no style the holder keeps the badge, text and colors left from any earlier
            // bind.
            if (style == null) {
                return;
            }
            ImageDisplayer.displayImage(style.getBrand_image_url(), badge);
            // Lines are joined with "\n", as in BrandHeaderView.
            if (style.getIntro_text() != null) {
                intro.setText(TextUtils.join("\n", style.getIntro_text()));
            }
            // Colors come from the brand style strings through Utility.parseColor, and the play
            // button reuses the album title color.
            intro.setTextColor(Utility.parseColor(style.getIntro_color()));
            play.setTextColor(Utility.parseColor(style.getAlbum_title_color()));
        }
    }

    /** One album tile (view_brand_video_item); a tap plays that album. */
    static class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        /**
         * Views are looked up in view_brand_video_item; if either id is missing from that layout,
         * findViewById returns null and bind fails on it.
         */
        AlbumHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_iv_play_list_image);
            title = itemView.findViewById(R.id.item_tv_play_list_title);
        }

        void bind(Album album, BrandStyle style) {
            // A null album makes the tile INVISIBLE, which unlike GONE keeps its space in the
            // layout. The click listener is also cleared, so a recycled tile cannot still post the
            // album it showed before.
            if (album == null) {
                itemView.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
                return;
            }
            // Visibility has to be reset because a recycled holder may have been hidden by an
            // earlier null album.
            itemView.setVisibility(View.VISIBLE);
            // Falls back to the name when the title is null or empty.
            title.setText(TextUtils.isEmpty(album.getTitle()) ? album.getName() : album.getTitle());
            if (style != null) {
                title.setTextColor(Utility.parseColor(style.getAlbum_title_color()));
            }
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageDisplayer.displayImage(album.getImage_url(), image);
            itemView.setOnClickListener(v -> {
                Utility.disableFor1Second(v);
                // The lambda captures the album bound here, so the message carries this row's
                // album.
                post(MSG_PLAY_ALBUM, album);
            });
        }
    }

    /** One brand entrance (view_brand_entrance_item); a tap swaps the header to that brand. */
    static class EntranceHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        EntranceHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageview);
            title = itemView.findViewById(R.id.title);
        }

        /**
         * A null item returns early, leaving the image, the title and the click listener from any
         * previous bind in place.
         */
        void bind(BrandEntranceItem item) {
            if (item == null) {
                return;
            }
            // Images are requested square at a third of the screen width, e.g. 360x360 px on a
            // 1080 px screen.
            int size = ScreenUtils.getWidth(itemView.getContext()) / 3;
            // Prefers the square image and falls back to image_url when squ_image is null or
            // empty.
            String url = TextUtils.isEmpty(item.getSqu_image()) ? item.getImage_url() : item.getSqu_image();
            ImageDisplayer.displayImage(url, size, size, image);
            title.setText(item.getTitle());
            itemView.setOnClickListener(v -> post(MSG_SELECT_ENTRANCE, item));
        }
    }
}
