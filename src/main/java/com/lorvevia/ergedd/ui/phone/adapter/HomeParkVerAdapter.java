/*
 * Shows park albums as image tiles and decides where a tap leads. bindAlbum stores the album and
 * loads its icon into the rounded image, and onClick reads that stored album back. Plain albums
 * open VideoAlbumActivity. PurAlbum entries choose by jump type between the album page or a routed
 * link, direct album playback, and a custom router parse. Unknown jump types do nothing.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.mzule.activityrouter.router.Routers;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.RouterParseUtil;
import com.lorvevia.ergedd.util.Utility;

import org.jetbrains.annotations.NotNull;

import app.audio.PlayerLauncher;

import v1.AppContextHolder;

//首页公园Adapter
public class HomeParkVerAdapter extends BaseAdapter<Album, HomeParkVerAdapter.HomeParkVerViewHolder> {
    public HomeParkVerAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindHolder(@NotNull Album item, @NonNull HomeParkVerViewHolder holder, int position) {
        holder.bindAlbum(item);

    }

    @Override
    public HomeParkVerViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        return new HomeParkVerViewHolder(mContext, R.layout.home_park_ver_style_layout, parent);
    }

    public static class HomeParkVerViewHolder extends BaseViewHolder implements View.OnClickListener {
        public RoundedImageView parkImage;
        /**
         * Album bound last; it is null until bindAlbum runs with a non-null album.
         */
        public Album album;

        public HomeParkVerViewHolder(@NotNull Context context, int layoutId, ViewGroup parent) {
            super(context, layoutId, parent);
        }

        public void bindAlbum(Album album) {
            // A null album keeps the previous binding.
            if (album == null) {
                return;
            }
            this.album = album;
            ImageDisplayer.displayImage(album.getIcon_url(), parkImage);
        }

        @Override
        public void initView(View parent) {
            parkImage = parent.findViewById(R.id.park_album);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (album == null) {
                return;
            }
            // Applied to the tapped view before any navigation starts.
            Utility.disableFor1Second(v);
            String albumName = album.getName();
            // Name and video count are read up front because both album page launches below use
            // them.
            int videoNum = album.getVideo_count();
            if (album instanceof PurAlbum) {
                PurAlbum ablumExt = (PurAlbum) album;
                String url = ablumExt.getUrl();
                // Formatting is applied only to a non-empty URL.
                if (!TextUtils.isEmpty(url)) {
                    url = Utility.getFormatTargetUrl(url);
                }
                switch (ablumExt.getJumpType()) {
                    case 1:
                        // Jump type 1 opens the album page when there is no URL; otherwise it
                        // routes the formatted URL using the app context.
                        if (TextUtils.isEmpty(url)) {
                            VideoAlbumActivity.start(context, album, albumName, videoNum);
                        } else {
                            Routers.open(AppContextHolder.getContext(), url);
                        }
                        break;
                    case 2:
                        PlayerLauncher.playAlbum(context, album);
                        break;
                    // Jump type 3 passes the URL, formatted or possibly empty, to the custom
                    // router parser.
                    case 3:
                        RouterParseUtil.parseCostomRouter(url);
                        break;
                    // Any other jump type ignores the tap.
                    default:
                        break;
                }
            } else {
                VideoAlbumActivity.start(context, album, albumName, videoNum);
            }
        }
    }
}
