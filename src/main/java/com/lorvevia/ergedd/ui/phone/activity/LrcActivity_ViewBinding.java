/*
 * Wires an LrcActivity to the views of its window: the constructor looks up each required view by
 * resource id, stores it in the activity's fields and hooks the back button's click to
 * backClicked. unbind reverses this by nulling every field it set and detaching the click
 * listener. Binding must happen once, on the UI thread, after the activity's layout is set; unbind
 * may run only once per binding.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.AudioRecommendView;
import com.lorvevia.ergedd.view.EasyViewPager;
import com.lorvevia.ergedd.view.audio.IndicatorSeekBar;

/**
 * Implements ButterKnife's Unbinder so the activity can hold this object and release its views
 * when it is torn down.
 */
public class LrcActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  public LrcActivity target;

  /**
   * Kept so unbind can remove the click listener it attached to the back view.
   */
  public View backView;

  @UiThread
  public LrcActivity_ViewBinding(LrcActivity target) {
    // Searches the whole window hierarchy, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LrcActivity_ViewBinding(final LrcActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.bg = Utils.findRequiredViewAsType(source, R.id.lrc_bg, "field 'bg'", ImageView.class);
    target.mLrcViewPager = Utils.findRequiredViewAsType(source, R.id.vp_lrc, "field 'mLrcViewPager'", EasyViewPager.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.audio_player_progress, "field 'seekBar'", SeekBar.class);
    target.currentTextView = Utils.findRequiredViewAsType(source, R.id.progress_current, "field 'currentTextView'", TextView.class);
    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.progress_total, "field 'totalTextView'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Bound as a plain View, since no narrower type is requested for the loading indicator.
    target.loading = Utils.findRequiredView(source, R.id.loading_view, "field 'loading'");
    target.mAudioPlayerNext = Utils.findRequiredViewAsType(source, R.id.audio_player_next, "field 'mAudioPlayerNext'", ImageView.class);
    target.mAudioPlayerPrev = Utils.findRequiredViewAsType(source, R.id.audio_player_prev, "field 'mAudioPlayerPrev'", ImageView.class);
    target.mAudioPlayerStop = Utils.findRequiredViewAsType(source, R.id.audio_player_play, "field 'mAudioPlayerStop'", ImageView.class);
    target.mAudioPlayerModeImage = Utils.findRequiredViewAsType(source, R.id.audio_player_mode, "field 'mAudioPlayerModeImage'", ImageView.class);
    target.mAudioPlayerTimeControlImage = Utils.findRequiredViewAsType(source, R.id.audio_player_limit, "field 'mAudioPlayerTimeControlImage'", ImageView.class);
    target.mTimeControlLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_audio_time_controll, "field 'mTimeControlLayout'", RelativeLayout.class);
    target.mRecommenView = Utils.findRequiredViewAsType(source, R.id.recommend_container, "field 'mRecommenView'", AudioRecommendView.class);
    target.mPlayList = Utils.findRequiredViewAsType(source, R.id.audio_play_list, "field 'mPlayList'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopView'", RelativeLayout.class);
    target.alarmSeekBar = Utils.findRequiredViewAsType(source, R.id.alarm_seek_bar, "field 'alarmSeekBar'", IndicatorSeekBar.class);
    target.audioConfirmBtn = Utils.findRequiredViewAsType(source, R.id.audio_btn_confirm, "field 'audioConfirmBtn'", TextView.class);
    // The description names the target method, so a missing back view reports which click handler
    // could not be bound.
    view = Utils.findRequiredView(source, R.id.back, "method 'backClicked'");
    backView = view;
    // The debouncing listener drops rapid repeat taps, so backClicked is not run twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LrcActivity target = this.target;
    // A second unbind fails fast here instead of nulling fields of a detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.mLrcViewPager = null;
    target.seekBar = null;
    target.currentTextView = null;
    target.totalTextView = null;
    target.title = null;
    target.loading = null;
    target.mAudioPlayerNext = null;
    target.mAudioPlayerPrev = null;
    target.mAudioPlayerStop = null;
    target.mAudioPlayerModeImage = null;
    target.mAudioPlayerTimeControlImage = null;
    target.mTimeControlLayout = null;
    target.mRecommenView = null;
    target.mPlayList = null;
    target.share = null;
    target.mTopView = null;
    target.alarmSeekBar = null;
    target.audioConfirmBtn = null;

    // Removing the listener breaks the reference from the view to the anonymous listener, which
    // captures the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
