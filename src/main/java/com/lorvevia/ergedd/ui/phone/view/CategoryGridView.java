/*
 * A grid of six category labels, each showing a category name with an icon above it and opening
 * that category's album screen when tapped. bindCategories pairs labels with list entries by
 * index, picks each icon by category id and installs click handlers that also record a tracking
 * event.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.ui.phone.activity.AlbumCategoryActivity;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.List;

public class CategoryGridView extends LinearLayout {

  @BindViews({R.id.category_0, R.id.category_1, R.id.category_2, R.id.category_3, R.id.category_4, R.id.category_5})
  TextView[] textViews;

  public CategoryGridView(Context context) {
    super(context);
    this.initView();
  }

  public CategoryGridView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.initView();
  }

  public CategoryGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initView();
  }

  public final void initView(){
    LayoutInflater.from(this.getContext()).inflate(R.layout.view_category_grid, this);
    ButterKnife.bind(this);
  }

  public void bindCategories(final List<AlbumCategory> categories) {
    // Only the first six categories are shown. Labels past the end of the list keep whatever text,
    // icon and listener they already had.
    for (int i = 0; i < textViews.length; i++) {
      if(i < categories.size()) {
        textViews[i].setText(categories.get(i).getName());
        textViews[i].setCompoundDrawablesWithIntrinsicBounds(null, getCategoryIcon(categories.get(i).getId()), null, null);
        // A copy of i, because the lambda can capture only an effectively final variable.
        final int index = i;
        textViews[i].setOnClickListener(view -> this.onCategoryClick(categories, index, view));
      }
    }
  }

  private void onCategoryClick(List<AlbumCategory> categories, int position, View view) {
    AlbumCategoryActivity.start(this.getContext(), categories.get(position));
    // Uses the same event source as the banner carousel, plus the category name and its index in
    // the list.
    TrackUtil.trackEvent("video.home.selected", "category.click", categories.get(position).getName(), position);
  }

  /**
   * 根据ID返回id 对应的图标
   */
  public final Drawable getCategoryIcon(int id){
    // Ids 1 to 6 each have their own icon. Any other id, such as 0 or 7, falls back to the common
    // icon, the same one used for id 5.
    switch (id){
      case 1:
        return getResources().getDrawable(R.drawable.icon_category_chinese);
      case 2:
        return getResources().getDrawable(R.drawable.icon_category_english);
      case 3:
        return getResources().getDrawable(R.drawable.icon_category_story);
      case 4:
        return getResources().getDrawable(R.drawable.icon_category_anim);
      case 5:
        return getResources().getDrawable(R.drawable.icon_category_common);
      case 6:
        return getResources().getDrawable(R.drawable.icon_category_education);

    }
    return getResources().getDrawable(R.drawable.icon_category_common);
  }
}
