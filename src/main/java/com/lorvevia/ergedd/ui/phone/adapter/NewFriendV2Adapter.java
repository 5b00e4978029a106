/*
 * Builds the brand page from a list of FriendModel rows. getItemViewType returns each model's
 * type, onCreateViewHolder makes a holder for it, and onBindViewHolder fills that holder from the
 * same model. The banner, description, title and topic views are built in code, while album tiles
 * are inflated. Unlike NewFriendAdapter, taps go to the OnFriendItemClickListener given at
 * construction, which may be null and is checked on each tap. The holders are inner classes so
 * they can reach that listener. setAlbumCount has to match the list handed to setItems for
 * getSpanIndex to place topics in the right column.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.friend.FriendModel;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;

import listener.OnFriendItemClickListener;

/**
 * Rows of the brand page (NewFriendActivityV2), by FriendModel.type: 1 the banner image on its
 * background, 2 the logo and description, 3 one album, 4 the title of the past topics,
 * 5 one past topic. Taps go to the OnFriendItemClickListener.
 */
public class NewFriendV2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_DESCRIPTION = 2;
    public static final int TYPE_ALBUM = 3;
    public static final int TYPE_TOPIC_TITLE = 4;
    public static final int TYPE_TOPIC = 5;

    private final Context context;
    private final OnFriendItemClickListener listener;
    /**
     * Never null, since setItems replaces a null list with an empty one.
     */
    private List<FriendModel> items = new ArrayList<>();
    /**
     * Read only by getSpanIndex and not derived from items, so the caller must set it.
     */
    private int albumCount;

    public NewFriendV2Adapter(Context context, OnFriendItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Number of album rows; the topics start after the banner, the description, the albums and
     * the topic title, which getSpanIndex relies on.
     */
    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    /**
     * Keeps the caller's list, so rows the caller appends later show after notifyDataSetChanged.
     */
    public void setItems(List<FriendModel> list) {
        // A null list becomes a fresh empty list, so getItemCount and the other readers never need
        // a null check.
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions return 0, which falls to the topic branch in onCreateViewHolder.
        if (position < 0 || position >= items.size()) {
            return 0;
        }
        return items.get(position).type;
    }

    /** Column (0, 1, 2) of a topic row in the three-column topic grid. */
    public int getSpanIndex(int position) {
        // albumCount + 3 is the position of the first topic: the banner is at 0, the description
        // at 1, the albums at 2 through albumCount + 1 and the title at albumCount + 2. With 4
        // albums the first topic is at position 7, and position 11 gives index 4, which is column
        // 1. Positions before the topics return 0.
        int index = position - (albumCount + 3);
        return index < 0 ? 0 : index % 3;
    }

    /** True when the banner row (type 1) is not shown. */
    public boolean isHeaderHidden() {
        // Only the first row is checked, so the banner counts as shown only when it leads the
        // list.
        return items.isEmpty() || items.get(0).type != TYPE_BANNER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case must create the holder class that onBindViewHolder casts to for the same type.
        // The title and topic rows need only their TextView, so they get plain holders.
        switch (viewType) {
            case TYPE_BANNER:
                return new BannerHolder(parent.getContext());
            case TYPE_DESCRIPTION:
                return new DescriptionHolder(parent.getContext());
            case TYPE_ALBUM:
                return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_brand_video_item, parent, false));
            case TYPE_TOPIC_TITLE:
                TextView title = newText(parent.getContext(), 16);
                title.setText("往期专题");
                title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(parent.getContext(), 48)));
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(title) {
                };
            case TYPE_TOPIC:
            // Unknown types, including the 0 returned for out-of-range positions, share the topic
            // row.
            default:
                TextView topic = newText(parent.getContext(), 14);
                topic.setMaxLines(2);
                topic.setEllipsize(TextUtils.TruncateAt.END);
                int padding = ScreenUtils.dp2px(parent.getContext(), 8);
                topic.setPadding(padding, padding, padding, padding);
                // A fixed 56 dp height, together with at most two lines and an end ellipsis, gives
                // every topic cell the same size.
                topic.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(parent.getContext(), 56)));
                return new RecyclerView.ViewHolder(topic) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendModel model = items.get(position);
        switch (model.type) {
            case TYPE_BANNER:
                ((BannerHolder) holder).bind(model);
                break;
            case TYPE_DESCRIPTION:
                ((DescriptionHolder) holder).bind(model);
                break;
            case TYPE_ALBUM:
                ((AlbumHolder) holder).bind(model.album);
                break;
            // The title text is set at creation, so there is nothing to bind.
            case TYPE_TOPIC_TITLE:
                break;
            case TYPE_TOPIC:
                TextView topic = (TextView) holder.itemView;
                // topics may be null; the row then shows empty text, and a tap still passes null
                // to onTopicSelected.
                FriendModel.PastTopicsModule topics = model.topics;
                topic.setText(topics == null ? "" : topics.title);
                // The listener is reassigned on every bind, so a recycled cell reports the topic
                // it shows now.
                topic.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onTopicSelected(topics);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the title, topic and description views: centered text at the given sp size.
     */
    private static TextView newText(Context context, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return textView;
    }

    /** Banner: bg_image fills the row, image sits on it; a tap plays the brand's album. */
    class BannerHolder extends RecyclerView.ViewHolder {
        final ImageView background;
        final ImageView image;

        /**
         * The row height is three fifths of the screen width, fixed at creation, e.g. 1080 * 3 / 5
         * = 648 px. Both images fill the row, the background cropped and the foreground image
         * scaled to fit inside it.
         */
        BannerHolder(Context context) {
            super(new FrameLayout(context));
            FrameLayout layout = (FrameLayout) itemView;
            int screenWidth = ScreenUtils.getWidth(context);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 3 / 5));
            background = new ImageView(context);
            background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void bind(FriendModel model) {
            ImageDisplayer.displayImage(model.getBg_image(), background);
            ImageDisplayer.displayImage(model.getImage(), image);
            // A tap passes the whole model to onBannerSelected, not just an album.
            itemView.setOnClickListener(v -> {
                Utility.disableFor1Second(v);
                if (listener != null) {
                    listener.onBannerSelected(model);
                }
            });
        }
    }

    /** Logo and description of the brand. */
    class DescriptionHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView description;

        /**
         * Vertical layout with 16 dp padding at the sides and bottom and 8 dp at the top. The logo
         * is 40 dp high with its width following the image, and the description sits 8 dp below
         * it.
         */
        DescriptionHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = ScreenUtils.dp2px(context, 16);
            layout.setPadding(padding, padding / 2, padding, padding);
            logo = new ImageView(context);
            logo.setAdjustViewBounds(true);
            layout.addView(logo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(context, 40)));
            description = newText(context, 13);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = padding / 2;
            layout.addView(description, params);
        }

        void bind(FriendModel model) {
            ImageDisplayer.displayImage(model.getLogo(), logo);
            description.setText(model.getDescription());
        }
    }

    /** One album tile (view_brand_video_item). */
    class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        AlbumHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_iv_play_list_image);
            title = itemView.findViewById(R.id.item_tv_play_list_title);
        }

        void bind(Album album) {
            // A null album hides the tile but keeps its space, and the old click listener is
            // dropped. A real album makes the tile visible again because the holder may be reused.
            // No brand color is applied here.
            if (album == null) {
                itemView.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            title.setText(TextUtils.isEmpty(album.getTitle()) ? album.getName() : album.getTitle());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageDisplayer.displayImage(album.getImage_url(), image);
            itemView.setOnClickListener(v -> {
                Utility.disableFor1Second(v);
                if (listener != null) {
                    listener.onAlbumSelected(album);
                }
            });
        }
    }
}
