/*
 * Hosts a BrandEntranceFragment in R.id.container and sets the top-bar title from an optional
 * title extra. That extra is parsed as JSON and its title field is used. If the extra is absent,
 * is not valid JSON or has an empty title, a fixed default title is used instead. The left top-bar
 * button finishes the activity.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.fragment.BrandEntranceFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendActivity extends UIBaseActivity {
    private Fragment fragment;

    /**
     * Returns the page description string resource for the base class.
     */
    @Override
    public String getDes() {
        return getResources().getString(R.string.page_desc_friend);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        initViews();
    }

    private void initViews() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        this.fragment = new BrandEntranceFragment();
        transaction.add(R.id.container, this.fragment, "tag_fragment_audio_list");

        // commitAllowingStateLoss lets the transaction commit even if the activity state has
        // already been saved.
        transaction.commitAllowingStateLoss();
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)){
            setActivityTitle("伙伴");
        }else {
            setTitleFromJson(title);
        }
        setTopbarLeftAction(R.drawable.video_album_finsh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Example: {"title":"News"} gives "News". {} gives an empty optString and falls back to the
     * default. Text that is not JSON throws JSONException, which is logged before the same default
     * is applied.
     */
    private void setTitleFromJson(String title) {
        try {
           JSONObject jsonObject =  new JSONObject(title);
           String pageTitle = jsonObject.optString("title");
           if (!TextUtils.isEmpty(pageTitle)){
               setActivityTitle(pageTitle);
               return;
           }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setActivityTitle("伙伴");
    }
}
