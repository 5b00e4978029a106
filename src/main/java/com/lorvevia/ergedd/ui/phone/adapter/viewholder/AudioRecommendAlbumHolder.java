/*
 * Shows a recommended audio album list in two AudioAlbumItemRow rows, which ButterKnife binds in
 * the constructor. renderAlbums sets each row's tracking strings, channel and type. It then
 * renders the first row from index 0, and the second from index 3 only when there are more than
 * three albums.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.view.AudioAlbumItemRow;

import java.util.List;

public class AudioRecommendAlbumHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.row0)
    AudioAlbumItemRow row0;
    @BindView(R.id.row1)
    AudioAlbumItemRow row1;

        public AudioRecommendAlbumHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void renderAlbums(List<AudioPlaylistModel> albumList){
            // A null or empty list returns before the rows are touched, so a recycled holder keeps
            // whatever it showed before.
            if(albumList == null || albumList.size() == 0) return;

            row0.setPv("audio.home.selected");
            row0.setAc("selected.album.click");

            row1.setPv("audio.home.selected");
            row1.setAc("selected.album.click");

            row0.setChannel("original");
            row0.setType(8);

            row1.setChannel("original");
            row1.setType(8);

            if(albumList.size() <= 3){
                row1.setVisibility(View.GONE);
            } else {
                row1.setVisibility(View.VISIBLE);
            }

            row0.render(albumList, 0, "");
            if(albumList.size() > 3) {
                row1.render(albumList, 3, "");
            }
        }
    }
