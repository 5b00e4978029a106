/*
 * Renders one audio category block: a title and icon, up to two rows of playlists, and a more
 * button. bindCategory tags both rows with tracking strings built from the category name, a
 * channel, a type and the category id as key. It renders the first row from index 0, and the
 * second from index 3 when there are more than three playlists. Tapping more posts a
 * CategoryMoreEvent for the category on the default EventBus and sends a tracking event.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.CategoryMoreEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.AudioAlbumItemRow;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AudioRecommendCategoryHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.row0)
    AudioAlbumItemRow row0;
    @BindView(R.id.row1)
    AudioAlbumItemRow row1;
    @BindView(R.id.more)
    View more;

    public AudioRecommendCategoryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindCategory(AudioCategoryModel categoryModel){
        // A null category, or missing or empty playlists, returns before any view is set, so a
        // recycled holder keeps its previous content.
        if(categoryModel == null || categoryModel.getPlaylists()==null||
                categoryModel.getPlaylists().size() == 0)return;
        row0.setPv("audio.home.selected");
        row0.setAc(categoryModel.getName()+".album.click");
        row1.setPv("audio.home.selected");
        row1.setAc(categoryModel.getName()+".album.click");
        row0.setChannel("original");
        row0.setType(6);
        row0.setKey(String.valueOf(categoryModel.getId()));
        row1.setChannel("original");
        row1.setType(6);
        row1.setKey(String.valueOf(categoryModel.getId()));

        //设置标题和Icon
        title.setText(categoryModel.getName());
        // The icon is requested at 20 by 20 dp, converted to pixels.
        ImageDisplayer.displayImage(categoryModel.getImage(), Utility.dp2px(20), Utility.dp2px(20),
                icon);
        //显示专辑
        List<AudioPlaylistModel> data = new ArrayList<>();
        for(AudioPlaylistModel model : categoryModel.getPlaylists()){
            data.add(model);
        }
        // With three or fewer playlists the second row is hidden and not rendered; with seven,
        // row0 renders from index 0 and row1 from index 3.
        if(data.size() <= 3){
            row1.setVisibility(View.GONE);
        } else {
            row1.setVisibility(View.VISIBLE);
        }

        row0.render(data, 0, "");
        if(data.size() > 3) {
            row1.render(data, 3, "");
        }

        //设置更多监听
        more.setOnClickListener((View v) ->{
            // The listener is replaced on every bind and captures this bind's category, so a
            // recycled holder posts the category it currently shows.
            EventBus.getDefault().post(new CategoryMoreEvent(categoryModel));
            TrackUtil.trackEvent("audio.home.selected", categoryModel.getName()+".more.click");
        });
    }
}
