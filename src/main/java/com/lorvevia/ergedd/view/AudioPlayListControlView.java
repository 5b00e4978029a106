/*
 * Shows the current audio play queue in a bottom-anchored dialog, with a button that cycles the
 * play mode. onCreateView styles the dialog window and binds the views. onViewCreated then sets up
 * the immersive bars and calls init, which fills the list from AudioPlayerState.getCurrent() and
 * registers this fragment on the default EventBus. While registered, bus events keep the playing
 * row, the list contents and the title count in step with the player, and a pay event with code
 * REPEAT or SUCC closes the dialog; onDestroyView unregisters. The chosen mode is held in
 * mAudioPlayMode and written to both AppSettings and AudioPlayerService.
 */
package com.lorvevia.ergedd.view;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioListRefreshEvent;
import com.lorvevia.ergedd.event.PlayModeChangedEvent;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.event.PayAudioStatusEvent;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.adapter.AudioListControlAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.view.dialog.BaseDialogFragment;

import java.util.List;

import de.greenrobot.event.EventBus;

import common.AppSettings;

public class AudioPlayListControlView extends BaseDialogFragment {

    /**
     * Filled by the generated binding when onCreateView calls ButterKnife.bind; these stay null
     * until then.
     */
    @BindView(R.id.rv_fragment_audio_list)
    RecyclerView mAudioList;
    @BindView(R.id.audio_player_mode)
    ImageView mAudioPlayerModeImage;
    @BindView(R.id.list_title_tv)
    TextView mListTitleTv;
    @BindView(R.id.audio_mode_des_tv)
    TextView mAudioModeDesTv;

    /**
     * Both are created in init only when a current player state with a non-null audio list exists,
     * which is why the event handlers check mAudioAdapter for null.
     */
    LinearLayoutManager mLayoutManager;
    AudioListControlAdapter mAudioAdapter;

    /**
     * Play mode code read from and written to AudioPlayerService; setAudioModeDrawable maps 12, 13
     * and 14 to the list-loop, single-loop and random icons and labels.
     */
    private int mAudioPlayMode;

    /**
     * Returns early when there is no current player state or it has no audio list, leaving the
     * list empty and the fragment off the event bus.
     */
    private void init() {
        AudioPlayerState audioPlayerState = AudioPlayerState.getCurrent();
        if (audioPlayerState == null) {
            return;
        }

        if (audioPlayerState.getAudios() == null) {
            return;
        }

        mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        mAudioList.setLayoutManager(mLayoutManager);
        // The adapter gets a close callback so that a list row can dismiss this dialog.
        mAudioAdapter = new AudioListControlAdapter(getActivity(), true, new ICallback() {
            @Override
            public void close() {
                dismiss();
            }
        });
        // Item change animations are turned off, so the notifyDataSetChanged calls from bus events
        // redraw rows in place.
        mAudioList.setItemAnimator(null);
        mAudioAdapter.setDatas(audioPlayerState.getAudios());
        // The title shows the queue size, so three audios give "当前播放(3)"; message code 317
        // refreshes it later.
        mListTitleTv.setText("当前播放(" + audioPlayerState.getAudios().size() + ")");
        mAudioList.setAdapter(mAudioAdapter);
        // Registration is skipped if already present, so a repeated init does not subscribe twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loads the service's current mode into mAudioPlayMode before the click listener can
        // change it.
        refreshPlayMode();

        mAudioPlayerModeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toast_text = null;
                // Cycles 13 to 14 to 12, and any other value, including 12, goes to 13. Starting
                // at 12, the first tap gives 13 (single loop), the second 14 (random), and the
                // third 12 again.
                switch (mAudioPlayMode) {
                    default:
                        mAudioPlayMode = 13;
                        toast_text = getString(R.string.mode_single_circle);
                        break;
                    case 13:
                        mAudioPlayMode = 14;
                        toast_text = getString(R.string.mode_random_play);
                        break;
                    case 14:
                        mAudioPlayMode = 12;
                        toast_text = getString(R.string.mode_order_play);
                        break;
                }
                if (!TextUtils.isEmpty(toast_text)) {
                    ToastUtils.show(getContext(), toast_text,
                            R.layout.disagree_login_treaty_toast_layout, Toast.LENGTH_SHORT);
                }
                // The new mode is applied in this order: icon and label, saved setting, running
                // player. Then PlayModeChangedEvent tells other subscribers about it.
                setAudioModeDrawable();
                //保存到本地
                AppSettings.getInstance(getContext()).setAudioPlayMode(mAudioPlayMode);
                //设置到播放器里面
                AudioPlayerService.setPlayMode(mAudioPlayMode);

                EventBus.getDefault().post(new PlayModeChangedEvent());
                StaticsEventUtil.statisCommonTdEvent("audioplayer.cycle.click", null);
                StaticsEventUtil.statisCommonTdEvent("audioplayer.cycle.all.click", null);
            }
        });
    }

    /**
     * Called from init so that mAudioPlayMode matches the service before the icon is drawn.
     */
    private void refreshPlayMode() {
        mAudioPlayMode = AudioPlayerService.getPlayMode();
        setAudioModeDrawable();
    }

    /**
     * Returns while the views are unbound. Unknown codes leave the icon and label unchanged.
     */
    private void setAudioModeDrawable() {
        if (mAudioPlayerModeImage == null) {
            return;
        }
        switch (mAudioPlayMode) {
            case 12:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_play_aes_blue);
                mAudioModeDesTv.setText("列表循环");
                break;
            case 13:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_play_single_bule);
                mAudioModeDesTv.setText("单曲循环");
                break;
            case 14:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_play_random_blue);
                mAudioModeDesTv.setText("随机播放");
                break;
            default:
                break;
        }
    }

    /**
     * Runs from onCreateView, before the dialog's content is set, which requestWindowFeature
     * requires.
     */
    private void setDialogStyle() {
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot dismiss the dialog, so it closes only through
        // close(), a row callback or a pay event.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得该窗口的属性
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());
        // The width is the shorter screen side, so the sheet is no wider than the screen in
        // portrait even when shown in landscape; a 2340x1080 screen gives 1080 either way.
        params.width = (width > height) ? height : width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口生效
        window.setAttributes(params);
    }


    /**
     * Bound by the generated binding to clicks on rlContent; it logs a statistic, then dismisses.
     */
    @OnClick(R.id.rlContent)
    public void close() {
        StaticsEventUtil.statisCommonTdEvent("audioplayer.playlist.close.click", null);
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setDialogStyle();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_audio_playlist_control, container);
        // Binding must follow inflation so that the annotated fields are set before init runs in
        // onViewCreated.
        ButterKnife.bind(this, v);
        EyeModeUtil.getInstance().checkEyeMode(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init, so bus events stop reaching a fragment whose views
        // are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Any exception from ImmersionBar teardown is printed and swallowed so that destruction
        // continues.
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only message code 317 is handled, and it only updates the title count. It stops early when
     * the state or its list is missing or empty.
     */
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 317:
                //同步播放列表状态为当前播放
                AudioPlayerState audioPlayerState = AudioPlayerState.getCurrent();
                if (audioPlayerState == null) {
                    return;
                }
                if (audioPlayerState.getAudios() == null) {
                    return;
                }
                if (audioPlayerState.getAudios().size() == 0) {
                    return;
                }
                List<AudioModel> audioModels = audioPlayerState.getAudios();
                mListTitleTv.setText("当前播放(" + audioModels.size() + ")");
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the status and navigation bars transparent and hides the navigation bar before
        // init fills the list.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .transparentBar()
                .keyboardEnable(false)
                .navigationBarColor(R.color.white)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();

        init();
        StaticsEventUtil.statisCommonTdEvent("audioplayer.view.show", null);
    }

    /**
     * Ignores events until init has created the adapter; the adapter then moves the playing-item
     * highlight.
     */
    public void onEventMainThread(AudioChangedEvent event) {
        if (mAudioAdapter == null) {
            return;
        }
        mAudioAdapter.onPlayingItemChanged(event);
    }

    public void onEventMainThread(AudioListRefreshEvent event) {
        // Redraws all rows from the adapter's current data; like the handler above, it does
        // nothing before init.
        if (mAudioAdapter == null) {
            return;
        }
        mAudioAdapter.notifyDataSetChanged();
    }

    /**
     * Only REPEAT and SUCC close the dialog; other codes are ignored.
     */
    public void onEventMainThread(PayAudioStatusEvent event) {
        switch (event.code) {
            case REPEAT:
            case SUCC:
                dismiss();
                break;
        }
    }

    /**
     * Implemented in init so that the adapter can close this dialog.
     */
    public interface ICallback {
        void close();
    }
}
