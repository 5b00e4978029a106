/*
 * Builds and fills one list row that shows up to two audio playlists side by side. Either
 * constructor finds both slots' layout, name, count and image views and sizes each image to a 16:9
 * box half the screen wide. bind then shows a slot only when its playlist is non-null and attaches
 * that slot's click listener.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

public class AudioCollectionHolder {

    public View rootView;

    public Activity activity;

    public View itemOneLayout;
    public TextView itemOneName;
    public TextView itemOneCount;
    public RoundCornerNetworkImageView itemOneImage;

    public View itemTwoLayout;
    public TextView itemTwoName;
    public TextView itemTwoCount;
    public RoundCornerNetworkImageView itemTwoImage;

    /**
     * Inflates the row with no parent, then records the activity. The View-only constructor leaves
     * activity null.
     */
    public AudioCollectionHolder(Activity activity) {
        this(LayoutInflater.from(activity)
                .inflate(R.layout.fragment_audio_collection_list_litem, null, false));
        this.activity = activity;
    }

    public AudioCollectionHolder(View itemView) {
        rootView = itemView;
        itemOneLayout = rootView.findViewById(R.id.list_item_one);
        itemOneName = rootView.findViewById(R.id.list_item_one_name);
        itemOneCount = rootView.findViewById(R.id.list_item_one_count);
        itemOneImage = rootView.findViewById(R.id.list_item_one_image);
        itemTwoLayout = rootView.findViewById(R.id.list_item_two);
        itemTwoName = rootView.findViewById(R.id.list_item_two_name);
        itemTwoCount = rootView.findViewById(R.id.list_item_two_count);
        itemTwoImage = rootView.findViewById(R.id.list_item_two_image);

        itemOneImage.setCornerRadius(3);
        itemTwoImage.setCornerRadius(3);

        // The params are checked because the Activity constructor inflates without a parent. For a
        // 1080-pixel width the height is 1080 / 2 = 540, then 540 * 9 / 16 = 303 after integer
        // division.
        if (itemOneImage.getLayoutParams() != null) {
            itemOneImage.getLayoutParams().height = Utility.getWidth() / 2 * 9 / 16;
        }
        if (itemTwoImage.getLayoutParams() != null) {
            itemTwoImage.getLayoutParams().height = Utility.getWidth() / 2 * 9 / 16;
        }
    }

    public View getView() {
        return rootView;
    }

    public void bind(AudioPlaylistModel one, View.OnClickListener oneClickListener,
                     AudioPlaylistModel two, View.OnClickListener twoClickListener) {

        // Both slots start hidden so a reused row given a null playlist does not keep showing the
        // previous one. INVISIBLE rather than GONE keeps the empty slot's space in the row.
        itemOneLayout.setVisibility(View.INVISIBLE);
        itemTwoLayout.setVisibility(View.INVISIBLE);

        // This is the same half-width 16:9 size the constructor gave the image views. It is passed
        // so the image loader can size its request.
        int imageWidth = Utility.getWidth() / 2;
        int imageHeight = imageWidth * 9 / 16;


        if (null != one) {
            itemOneLayout.setVisibility(View.VISIBLE);
            itemOneName.setText(one.getName());
            itemOneCount.setText("共 " + String.valueOf(one.getCount()) + " 首");
            ImageDisplayer.displayImage(one.getImage(), imageWidth, imageHeight, itemOneImage);
            itemOneLayout.setOnClickListener(oneClickListener);
        }
        if (null != two) {
            itemTwoLayout.setVisibility(View.VISIBLE);
            itemTwoName.setText(two.getName());
            itemTwoCount.setText("共 " + String.valueOf(two.getCount()) + " 首");
            ImageDisplayer.displayImage(two.getImage(), imageWidth, imageHeight, itemTwoImage);
            itemTwoLayout.setOnClickListener(twoClickListener);
        }
    }
}
