/*
 * Shows the header of an audio playlist: bind fills the title, description and track count, and
 * loads the cover into one image view with a blurred, cropped copy in the view behind it. The
 * track list and distribution data come from two separate setters and are read only when the
 * play-all action is clicked. That click posts a PlayAllEvent on the EventBus. Call setDatas
 * before the user can tap the action, because the click does nothing while the list is null.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.event.PlayAllEvent;
import com.lorvevia.ergedd.util.BitmapBlurUtil;
import com.lorvevia.ergedd.util.EventTracker;
import com.lorvevia.ergedd.model.DistriutionEfficiency;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.service.AudioPlayerService;

import java.util.List;

/**
 * 音频详情的header view
 */
public class AuidoListHeaderView extends RelativeLayout {

    /**
     * These public fields are filled from the inflated layout by ButterKnife.bind in initView,
     * which every constructor calls.
     */
    @Bind(R.id.item_list_desc)
    public TextView desc;
    @Bind(R.id.item_list_image)
    public ImageView mHeaderImage;
    @Bind(R.id.item_list_bg_blur)
    public ImageView mHeaderImageBlur;
    @Bind(R.id.item_list_action)
    public View mAction;
    @Bind(R.id.playlist_count)
    public TextView playlistCounts;
    @Bind(R.id.item_list_title)
    public TextView title;

    /**
     * Stays null until setDatas is called, and onPlayAllClick ignores clicks while it is null.
     */
    private List<AudioModel> audioList = null;
    /**
     * Passed unchanged into each PlayAllEvent, and stays null if setDistriutionEfficiency is never
     * called.
     */
    private DistriutionEfficiency distributionEfficiency;
    public AuidoListHeaderView(Context context) {
        super(context);
        initView();
    }

    public AuidoListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AuidoListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setDistriutionEfficiency(DistriutionEfficiency getDistriutionEfficiency) {
        distributionEfficiency = getDistriutionEfficiency;
    }

    /**
     * Inflates the layout with this view as its parent before binding, so the ids ButterKnife
     * looks up exist as children.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.item_audio_list_header,this);
        ButterKnife.bind(this);
    }

    public void bind(AudioPlaylistModel playlistModel){
        // Uses the square image, and falls back to the generic image URL only when the square URL
        // is null or empty.
        String imageUrl = TextUtils.isEmpty(playlistModel.getSquare_image_url()) ? playlistModel.getImage() : playlistModel.getSquare_image_url();
        // The load is asynchronous: the text and click listener below are set right away, while
        // both images appear later in onResourceReady.
        Glide.with(getContext())
                .asBitmap()
                .load(imageUrl)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        if (resource != null) {

                            mHeaderImage.setImageBitmap(resource);

                            // The blurred result is kept outside the try so the catch can still
                            // show it uncropped.
                            Bitmap blurBitmap=BitmapBlurUtil.blur(getContext(),resource,50,50,5);
                            try {

                                int width = mHeaderImageBlur.getWidth();
                                // The height keeps the blur view's aspect at a width of 50 px; for
                                // example, a 1080x540 view gives 50*540/1080 = 25. A view width of
                                // 0 throws ArithmeticException, and a computed height of 0 makes
                                // createBitmap throw; both cases land in the catch.
                                Bitmap bitmap = Bitmap.createBitmap(50, 50*mHeaderImageBlur.getHeight()/width, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                // crop the blurred bitmap to the aspect ratio of the blur view
                                RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                RectF des = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                // The source and destination rectangles are the same size, so this
                                // copies the top-left region of the blurred bitmap without
                                // scaling.
                                canvas.drawBitmap(blurBitmap, new Rect((int)src.left, (int)src.top, (int)src.right, (int)src.bottom), new Rect((int)des.left, (int)des.top, (int)des.right, (int)des.bottom), new Paint());
                                mHeaderImageBlur.setImageBitmap(bitmap);
                            }catch (Exception e){
                                e.printStackTrace();
                                // Fallback when sizing or cropping fails: shows the whole blurred
                                // bitmap instead.
                                mHeaderImageBlur.setImageBitmap(blurBitmap);
                            }



                        }
                    }
                });

        title.setText(playlistModel.getName());
        desc.setText(playlistModel.getDescription());
        playlistCounts.setText(String.valueOf(playlistModel.getCount()));
        // The lambda captures this playlistModel, so a later bind replaces the listener with one
        // for the new playlist.
        mAction.setOnClickListener(view -> onPlayAllClick(playlistModel, view));
    }

    /**
     * Acts only when a list was set: it sets the player's play source, posts the event with the
     * current list and distribution data, then records the click.
     */
    void onPlayAllClick(AudioPlaylistModel playlistModel, View view) {
        if(audioList != null) {
            AudioPlayerService.setPlaySource(12);
            PlayAllEvent event = new PlayAllEvent(audioList, 0, playlistModel.getName(), playlistModel.getId(), distributionEfficiency);
            de.greenrobot.event.EventBus.getDefault().post(event);
            EventTracker.track("audio.album", "play.all.click");
        }
    }

    /**
     * Stores the given reference, which is read later when the play-all action is clicked.
     */
    public void setDatas(List<AudioModel> audioModels) {
        audioList = audioModels;
    }
}
