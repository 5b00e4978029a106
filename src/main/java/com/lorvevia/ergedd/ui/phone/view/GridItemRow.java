/*
 * A row of two GridItemView cells plus an ad area. bindRow first decides from app settings whether
 * to hide the ad area, then bindItemPair fills the two cells from a flat item list, two items per
 * row.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.HomeItem;

import java.util.List;

import v1.AppContextHolder;
import common.AppSettings;

/**
 * 用于展示两个 HomeItem
 */
public class GridItemRow extends LinearLayout {

  @BindViews({R.id.item0, R.id.item1})
  GridItemView[] items;
  @BindView(R.id.view_item_ad)
  ImageView viewItemAd;

  @BindView(R.id.iv_baidulogo)
  ImageView ivBaidulogo;
  @BindView(R.id.iv_adlogo)
  ImageView ivAdlogo;

  @BindView(R.id.rl_ad_layout)
  RelativeLayout rlAdLayout;

  public GridItemRow(Context context) {
    super(context);
    this.initView();
  }

  public GridItemRow(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.initView();
  }

  public GridItemRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initView();
  }

  public final void initView() {
    LayoutInflater.from(this.getContext()).inflate(R.layout.view_video_row, this);
    ButterKnife.bind(this);
  }

  public void bindRow(final List<HomeItem> dataset, int rowIndex){
    // 广告控制隐藏
    String advertCode = AppSettings.getInstance(AppContextHolder.getContext()).getAdvertCode();
    // The ad area is hidden only when ad control is enabled and the stored code is exactly "1".
    // Nothing here makes it visible again, so a hidden row stays hidden through later binds.
    if (AppContextHolder.isAdControlEnabled() && "1".equals(advertCode)) {
      rlAdLayout.setVisibility(View.GONE);
    }
    bindItemPair(dataset, rowIndex);

  }

  public final void bindItemPair(final List<HomeItem> dataset, int rowIndex) {
    // 获取两个item
    int pos0 = rowIndex * 2;
    HomeItem item0 = null;
    if (pos0 < dataset.size()) {
      item0 = dataset.get(pos0);
    }

    int pos1 = pos0 + 1;
    HomeItem item1 = null;
    if (pos1 < dataset.size()) {
      item1 = dataset.get(pos1);
    }

    // Both cells are always bound, and a cell receives null when the list has no item at its
    // position.
    items[0].bindItem(item0, pos0);
    items[1].bindItem(item1, pos1);
  }

}
