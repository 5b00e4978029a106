/*
 * Hosts a VideoAlbumFragment for one category. start packs the name, id and source into extras,
 * and onCreate titles the page with the name and passes the id, name and source into the
 * fragment's arguments. The fragment is added only on a fresh start, because after recreation the
 * fragment manager restores the one added before.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.fragment.VideoAlbumFragment;

/**
 * The albums of one video category on a page of their own (opened from the category tabs and the
 * album park).
 */
public class VideoCategoryActivity extends UIBaseActivity {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_SOURCE = "source";

    /**
     * @param source where the category was opened from ("tab", "park")
     */
    public static void start(Context context, String name, int categoryId, String source) {
        Intent intent = new Intent(context, VideoCategoryActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_SOURCE, source);
        // A context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_category);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        setActivityTitle(name);
        setTopbarLeftAction(R.drawable.icon_back_yellow, (View v) -> finish());
        if (savedInstanceState == null) {
            VideoAlbumFragment fragment = new VideoAlbumFragment();
            // A missing category id extra falls back to 0. The name and source are passed on even
            // when they are null.
            fragment.setArguments(VideoAlbumFragment.arguments(getIntent().getIntExtra(EXTRA_CATEGORY_ID, 0), name, 0,
                    "宝宝看", getIntent().getStringExtra(EXTRA_SOURCE)));
            getSupportFragmentManager().beginTransaction().add(R.id.category_content, fragment).commit();
        }
    }

    @Override
    public String pageName() {
        return "video.category";
    }
}
