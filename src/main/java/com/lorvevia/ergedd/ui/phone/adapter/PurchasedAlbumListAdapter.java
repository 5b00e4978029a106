/*
 * Displays purchased content in a RecyclerView with two row layouts: items whose data type is
 * "albums" or "playlists" use the album row, and "collects" items use the book row. Each bind
 * reads the wrapped data object, picks an image, title, description and expiry label from
 * whichever model it holds, and tags the row view with its position and kind. The adapter itself
 * is the click listener for every row; it reads those tags back, sets the shared video source
 * value and hands the position to the registered ButtonActionHelper. The item list is shared by
 * reference with the caller, and addDatas and replaceAll change it in place before notifying the
 * RecyclerView.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.data.PurchasedAlbumInfo;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookImgInfo;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.track.PageSourceConstants;

import java.util.ArrayList;
import java.util.List;

import listener.ButtonActionHelper;

public class PurchasedAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Row kind tags stored on each item view and read back in onClick to choose the video source.
     */
    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_COLLECT = "collect";

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; album rows use code 1 and collect rows use code 2.
     */
    public final int albumViewType = 1;
    public final int collectViewType = 2;

    /**
     * Backing list held by reference, so later appends and clears also change the list the caller
     * passed in.
     */
    public List<PurchasedAlbumInfo> items;
    public Context context;
    public ButtonActionHelper listener;

    public PurchasedAlbumListAdapter(Context context, List<PurchasedAlbumInfo> itemList) {
        this.items = itemList;
        this.context = context;
    }

    /**
     * Appends rows and notifies only the new range: with 10 rows and 5 added, start is 10 and rows
     * 10 to 14 are reported as inserted. Requires items to be non-null.
     */
    public void addDatas(List<PurchasedAlbumInfo> list) {
        int start = this.items.size();
        this.items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Maps the item's data_type string to a layout code; "albums" and "playlists" share the album
     * row, "collects" gets the book row, and any other value falls back to the superclass value.
     */
    @Override
    public int getItemViewType(int position) {
        PurchasedAlbumInfo data = getItem(position);
        String data_type = data.getData_type();

        switch (data_type) {
            case "albums":
            case "playlists":
                return albumViewType;
            case "collects":
                return collectViewType;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Returns null when the list is null or empty instead of indexing into it.
     */
    public PurchasedAlbumInfo getItem(int position) {
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    public void setOnAlbumClickListener(ButtonActionHelper listener) {
        this.listener = listener;
    }

    /**
     * Re-derives the view type from the item so the holder cast matches the holder that
     * onCreateViewHolder built for that type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {

            case collectViewType:
                PurchasedBookViewHolder purchasedBookViewHolder = (PurchasedBookViewHolder) holder;
                PurchasedAlbumInfo collectInfo = items.get(position);
                // Tags and the click listener are set before the null-data check, so a row with no
                // data is still clickable and still reports its position.
                purchasedBookViewHolder.itemView.setTag(R.id.album_list_position, position);
                purchasedBookViewHolder.itemView.setTag(R.id.album_list_position_type, TYPE_COLLECT);
                purchasedBookViewHolder.itemView.setOnClickListener(this);
                if (collectInfo == null || collectInfo.getData() == null) {
                    return;
                }
                Object object = collectInfo.getData();
                // Only BookAlbumInfo payloads fill the book row; any other object leaves the
                // recycled views showing their previous content.
                if (object instanceof BookAlbumInfo) {
                    BookAlbumInfo info = (BookAlbumInfo) object;
                    if (info == null) {
                        return;
                    }
                    // Prefers the vertical cover and falls back to the horizontal one when it is
                    // empty; with no ext info the empty url is passed to the image loader.
                    String url = "";
                    BookImgInfo imgInfo = info.getExt();
                    if (imgInfo != null) {
                        url = imgInfo.getVer_image();
                        if (TextUtils.isEmpty(url)) {
                            url = imgInfo.getHor_image();
                        }
                    }
                    ImageDisplayer.displayImage(url, PurchasedBookViewHolder.getImage(purchasedBookViewHolder));

                    PurchasedBookViewHolder.getTitle(purchasedBookViewHolder).setText(info.getName());
                    PurchasedBookViewHolder.getDesc(purchasedBookViewHolder).setText(info.getDescription());

                    String expires = info.getExpires_at();

                    // An empty expiry means permanent access and shows the forever label;
                    // otherwise the expiry text fills the placeholder in the timer string.
                    if (TextUtils.isEmpty(expires)) {
                        PurchasedBookViewHolder.getTimer(purchasedBookViewHolder).setText(context.getString(R.string.purchase_list_item_timer_forever_title));
                    } else {
                        String realings = String.format(context.getString(R.string.purchase_list_item_timer_title), expires);
                        PurchasedBookViewHolder.getTimer(purchasedBookViewHolder).setText(realings);
                    }
                }
                break;
            case albumViewType:
                PurchasedViewHolder purchasedViewHolder = (PurchasedViewHolder) holder;
                PurchasedAlbumInfo albumInfo = items.get(position);
                purchasedViewHolder.itemView.setTag(R.id.album_list_position, position);
                purchasedViewHolder.itemView.setTag(R.id.album_list_position_type, TYPE_ALBUM);
                purchasedViewHolder.itemView.setOnClickListener(this);
                if (albumInfo == null || albumInfo.getData() == null) {
                    return;
                }
                // These defaults stay empty when the payload is neither PurAlbum nor
                // AudioPlaylistModel, so the row then shows blank text and the forever label.
                String imgUrl = "";
                String title = "";
                String desc = "";
                String timerstemp = "";
                Object albumObject = albumInfo.getData();
                if (albumObject instanceof PurAlbum) {
                    PurAlbum info = (PurAlbum) albumObject;
                    imgUrl = info.getImage_url();
                    title = info.getName();
                    desc = info.getDescription();
                    timerstemp = info.getExpires_at();
                } else if (albumObject instanceof AudioPlaylistModel) {
                    AudioPlaylistModel playlistModel = (AudioPlaylistModel) albumObject;
                    imgUrl = playlistModel.getImage();
                    title = playlistModel.getName();
                    desc = playlistModel.getDescription();
                    timerstemp = playlistModel.getExpires_at();
                }

                ImageDisplayer.displayImage(imgUrl, PurchasedViewHolder.getImage(purchasedViewHolder));
                PurchasedViewHolder.getTitle(purchasedViewHolder).setText(title);
                PurchasedViewHolder.getDesc(purchasedViewHolder).setText(desc);
                // Same expiry rule as the book row, written to the counts view of the album
                // layout.
                if (TextUtils.isEmpty(timerstemp)) {
                    PurchasedViewHolder.getCounts(purchasedViewHolder).setText(context.getString(R.string.purchase_list_item_timer_forever_title));
                } else {
                    String realings = String.format(context.getString(R.string.purchase_list_item_timer_title), timerstemp);
                    PurchasedViewHolder.getCounts(purchasedViewHolder).setText(realings);
                }
                break;
        }

    }

    /**
     * Single handler for all rows, using the position and kind tags set during binding.
     */
    @Override
    public void onClick(View view) {
        int position = (int) view.getTag(R.id.album_list_position);
        String type = (String) view.getTag(R.id.album_list_position_type);
        // With no listener registered, nothing happens and the video source is left unchanged.
        if (listener != null) {
            // Album rows mark the source as "buy" and collect rows reset it to an empty string
            // before the listener runs, so the listener sees the value for this click.
            switch (type) {
                case TYPE_ALBUM:
                    PageSourceConstants.VIDEO_SOURCE = "buy";
                    break;
                case TYPE_COLLECT:
                    PageSourceConstants.VIDEO_SOURCE = "";
                    break;
            }
            listener.onItemClick(position, view);
        }
    }

    /**
     * Inflates the book layout for collect rows and the album list layout for album rows, using
     * the parent only for layout params without attaching.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;

        switch (type) {
            case collectViewType:
                View bookItemView = LayoutInflater.from(context).inflate(R.layout.purchased_book_list_item, viewGroup, false);
                holder = new PurchasedBookViewHolder(bookItemView);
                break;
            case albumViewType:
                View albumItemView = LayoutInflater.from(context).inflate(R.layout.item_album_list, viewGroup, false);
                holder = new PurchasedViewHolder(albumItemView);
                break;
        }

        return holder;
    }

    /**
     * Clears the existing list in place rather than replacing it, creates a new list only when
     * none exists, then refreshes every row.
     */
    public void replaceAll(List<PurchasedAlbumInfo> infos) {
        if (this.items != null) {
            items.clear();
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Holds the album row's image, name, description and expiry views, looked up once when the row
     * is created.
     */
    public class PurchasedViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public TextView title;
        public TextView desc;
        public TextView counts;

        public PurchasedViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.rcniv_item_category_list_image);
            title = itemView.findViewById(R.id.tv_item_category_list_name);
            desc = itemView.findViewById(R.id.tv_item_category_list_desc);
            counts = itemView.findViewById(R.id.tv_item_category_list_counts);
        }

        public static RoundedImageView getImage(PurchasedViewHolder viewHolder) {
            return viewHolder.image;
        }

        public static TextView getTitle(PurchasedViewHolder viewHolder) {
            return viewHolder.title;
        }

        public static TextView getDesc(PurchasedViewHolder viewHolder) {
            return viewHolder.desc;
        }

        public static TextView getCounts(PurchasedViewHolder viewHolder) {
            return viewHolder.counts;
        }
    }

    /**
     * Holds the book row's cover, title, description and expiry timer views, looked up once when
     * the row is created.
     */
    public class PurchasedBookViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public TextView title;
        public TextView desc;
        public TextView timer;

        public PurchasedBookViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ebook_album_img_layout);
            title = itemView.findViewById(R.id.e_book_album_title);
            desc = itemView.findViewById(R.id.e_book_album_desc);
            timer = itemView.findViewById(R.id.e_book_album_timer);
        }

        public static RoundedImageView getImage(PurchasedBookViewHolder holder) {
            return holder.image;
        }

        public static TextView getTitle(PurchasedBookViewHolder holder) {
            return holder.title;
        }

        public static TextView getDesc(PurchasedBookViewHolder holder) {
            return holder.desc;
        }

        public static TextView getTimer(PurchasedBookViewHolder holder) {
            return holder.timer;
        }
    }
}
