/*
 * Shows one HomeItem as a grid cell and starts playback when the cell is tapped. bindItem stores
 * the item and its position, then fills in the title and cover, preferring the video over the
 * album. The click listener set in initView reads those same stored fields, so a cell that is
 * rebound to another item plays the new one.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;

import app.audio.PlayerLauncher;

/**
 * One cell of a GridItemRow: the cover and name of a HomeItem's video, or of its album when it
 * has no video. A click plays that video or album.
 */
public class GridItemView extends LinearLayout {
  private ImageView imageView;
  private TextView titleView;
  private HomeItem item;
  /**
   * Passed to PlayerLauncher.playVideo together with the video; only bindItem sets it.
   */
  private int position;

  public GridItemView(Context context) {
    super(context);
    this.initView();
  }

  public GridItemView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.initView();
  }

  public GridItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initView();
  }

  /**
   * Every constructor calls this, so the image and title views exist before any bindItem.
   */
  private void initView() {
    setOrientation(VERTICAL);
    LayoutInflater.from(getContext()).inflate(R.layout.view_grid_item, this);
    imageView = findViewById(R.id.iv_grid_item_image);
    titleView = findViewById(R.id.tv_grid_item_title);
    setOnClickListener(v -> {
      if (item == null) {
        return;
      }
      Utility.disableFor1Second(v);
      // The video wins when an item has both a video and an album, which matches what bindItem
      // shows.
      if (item.getVideo() != null) {
        PlayerLauncher.playVideo(getContext(), item.getVideo(), position);
      } else if (item.getAlbum() != null) {
        PlayerLauncher.playAlbum(getContext(), item.getAlbum());
      }
    });
  }

  /**
   * A null item (past the end of the list) hides the cell but keeps its space.
   */
  public void bindItem(HomeItem item, int position) {
    this.item = item;
    this.position = position;
    // An item with neither a video nor an album is handled like a null one, but it is still
    // stored, so getItem returns it.
    if (item == null || (item.getVideo() == null && item.getAlbum() == null)) {
      setVisibility(View.INVISIBLE);
      return;
    }
    setVisibility(View.VISIBLE);
    VideoModel video = item.getVideo();
    if (video != null) {
      titleView.setText(video.getName());
      ImageDisplayer.displayImage(video.getImage(), imageView);
    } else {
      // Reached only when the video is null, so the check above guarantees the album is not null.
      Album album = item.getAlbum();
      titleView.setText(album.getName());
      ImageDisplayer.displayImage(album.getImage_url(), imageView);
    }
  }

  public HomeItem getItem() {
    return item;
  }
}
