/*
 * Shows the current audio playlist as a bottom-anchored dialog where the user can switch play mode
 * and pick or remove tracks. On view creation it registers with EventBus and fills an
 * AudioMediaListAdapter from AudioPlayerState.getCurrent(). If that list is null or empty, it
 * shows a toast and dismisses instead. Events delivered on the main thread keep the adapter's
 * playing row, row animations, title count and play mode label in step with AudioPlayerService. A
 * click message with what 315 is debounced through a Handler for 500 ms; then playAudio hands the
 * adapter's list and the clicked position to the service and posts the resulting events. onDestroy
 * unregisters from EventBus and clears the Handler.
 */
package com.lorvevia.ergedd.view.audio.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioIndexEvent;
import com.lorvevia.ergedd.event.AudioListRefreshEvent;
import com.lorvevia.ergedd.event.PlayModeChangedEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.ui.phone.adapter.AudioMediaListAdapter;
import com.lorvevia.ergedd.view.dialog.BaseDialogFragment;

import java.util.List;

import de.greenrobot.event.EventBus;

public class AudioListDialog extends BaseDialogFragment implements Handler.Callback {
    private AudioMediaListAdapter adapter;
    /**
     * Delivers the delayed click messages back to handleMessage on this class. It is set to null
     * in onDestroy after its pending messages are removed.
     */
    private Handler mHandler = new Handler(this);
    private TextView listTitle;
    private ConstraintLayout playModelContent;
    private TextView playModelTitle;
    private ImageView playModelIcon;
    private RecyclerView recyclerView;
    private View clContent;
    /**
     * Holds the adapter position from the last debounced click. The value -1 means no click is
     * pending, and playAudio puts it back to -1 after starting playback.
     */
    private int audioItemClickPosition = -1;
    /**
     * Created on the first playAudio run and reused afterwards; on later clicks its audios and
     * position are overwritten before it is posted again.
     */
    private AlbumCoverLoadEvent mAudioListUpdateEvent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window styling is applied before the layout is inflated.
        setDialogStyle();
        return inflater.inflate(R.layout.media_audio_list_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registration is undone in onDestroy, so the onEventMainThread methods only receive
        // events between those two points.
        EventBus.getDefault().register(this);
        initView(view);
    }

    private void initView(View view) {
        clContent = view.findViewById(R.id.clContent);
        listTitle = view.findViewById(R.id.audio_media_list_title);
        playModelContent = view.findViewById(R.id.audio_media_play_model_content);
        playModelIcon = view.findViewById(R.id.audio_media_play_model_icon);
        playModelTitle = view.findViewById(R.id.audio_media_play_model_title);
        recyclerView = view.findViewById(R.id.audio_media_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AudioMediaListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Tapping the outer content area closes the dialog.
        clContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        playModelContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelClick();
            }
        });
        // Runs after the adapter is attached, so the list data goes into the RecyclerView that was
        // just set up.
        initAdapterDatas();
    }

    private void initAdapterDatas() {
        AudioPlayerState playerState = AudioPlayerState.getCurrent();
        // A missing or empty playlist shows a toast and dismisses at once. In that case the title,
        // play mode views and adapter data are left untouched.
        if (playerState == null || playerState.getAudios() == null || playerState.getAudios().size() == 0) {
            ToastUtils.showShort("当前播放列表为空。");
            dismiss();
            return;
        }
        List<AudioModel> datas = playerState.getAudios();
        // The title ends with the track count in parentheses; for example, five audios give a
        // title ending in (5).
        listTitle.setText("当前播放(" + datas.size() + ")");
        initPlayModel();
        adapter.replaceAll(datas);
    }

    /**
     * Refreshes only the count in the title and is used for message 317. Unlike initAdapterDatas,
     * it leaves the title as it was when the list is empty rather than dismissing.
     */
    private void initAudioTitle() {
        AudioPlayerState playerState = AudioPlayerState.getCurrent();
        if (playerState == null || playerState.getAudios() == null || playerState.getAudios().size() == 0) {
            return;
        }
        List<AudioModel> audios = playerState.getAudios();
        listTitle.setText("当前播放(" + audios.size() + ")");
    }

    /**
     * Maps the service's play mode code to an icon and title text for codes 12, 13 and 14. Any
     * other value leaves both views as they were.
     */
    private void initPlayModel() {
        int playModel = AudioPlayerService.getPlayMode();
        switch (playModel) {
            case 12:
                playModelIcon.setImageResource(playModelOrderIconForTheme());
                playModelTitle.setText("列表循环");
                break;
            case 13:
                playModelIcon.setImageResource(playModelSingleIconForTheme());
                playModelTitle.setText("单曲循环");
                break;
            case 14:
                playModelIcon.setImageResource(playModelRandomIconForTheme());
                playModelTitle.setText("随机播放");
                break;
        }
    }

    /**
     * Advances the play mode in the cycle 12 → 13 → 14 → 12, shows a custom-layout toast naming
     * the new mode, and then redraws the icon and title from the service. For any other mode
     * nothing is set and no toast appears, because toastTitle stays empty.
     */
    private void modelClick() {
        int playModel = AudioPlayerService.getPlayMode();
        String toastTitle = "";
        switch (playModel) {
            case 12:
                AudioPlayerService.setPlayMode(13);
                toastTitle = getString(R.string.mode_single_circle);
                break;

            case 13:
                AudioPlayerService.setPlayMode(14);
                toastTitle = getString(R.string.mode_random_play);
                break;

            case 14:
                AudioPlayerService.setPlayMode(12);
                toastTitle = getString(R.string.mode_order_play);
                break;
        }
        if (!TextUtils.isEmpty(toastTitle)) {
            com.lorvevia.ergedd.util.ToastUtils.show(getContext(), toastTitle, R.layout.disagree_login_treaty_toast_layout, Toast.LENGTH_SHORT);
        }
        initPlayModel();
    }

    /**
     * Picks the order-mode icon from the page stored on the current source report. Pages other
     * than BBT, BBX, ANIMATED_STAR and MINE keep the bbk drawable.
     */
    private int playModelOrderIconForTheme() {
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        int icon = R.drawable.icon_audio_meida_list_model_order_bbk;
        switch (page) {
            case BBT:
                icon = R.drawable.icon_audio_meida_list_model_order_bbt;
                break;
            case BBX:
                icon = R.drawable.icon_audio_meida_list_model_order_bbx;
                break;
            case ANIMATED_STAR:
                icon = R.drawable.icon_audio_meida_list_model_order_anim;
                break;
            case MINE:
                icon = R.drawable.icon_audio_meida_list_model_order_mine;
                break;

        }

        return icon;
    }


    /**
     * Same page-to-drawable choice as playModelOrderIconForTheme, for the random-mode icon, with
     * bbk as the default.
     */
    private int playModelRandomIconForTheme() {
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        int icon = R.drawable.icon_audio_meida_list_model_random_bbk;
        switch (page) {
            case BBT:
                icon = R.drawable.icon_audio_meida_list_model_random_bbt;
                break;
            case BBX:
                icon = R.drawable.icon_audio_meida_list_model_random_bbx;
                break;
            case ANIMATED_STAR:
                icon = R.drawable.icon_audio_meida_list_model_random_anim;
                break;
            case MINE:
                icon = R.drawable.icon_audio_meida_list_model_random_mine;
                break;

        }

        return icon;
    }


    /**
     * Same page-to-drawable choice, for the single-mode icon, with bbk as the default.
     */
    private int playModelSingleIconForTheme() {
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        int icon = R.drawable.icon_audio_meida_list_model_single_bbk;
        switch (page) {
            case BBT:
                icon = R.drawable.icon_audio_meida_list_model_single_bbt;
                break;
            case BBX:
                icon = R.drawable.icon_audio_meida_list_model_single_bbx;
                break;
            case ANIMATED_STAR:
                icon = R.drawable.icon_audio_meida_list_model_single_anim;
                break;
            case MINE:
                icon = R.drawable.icon_audio_meida_list_model_single_mine;
                break;

        }
        return icon;
    }

    /**
     * Besides closing the dialog, this turns off the adapter's updating flag. The null check
     * covers a call made before initView has created the adapter.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (adapter != null) {
            adapter.setUpdating(false);
        }
    }

    /**
     * Called from onCreateView, so it relies on the dialog and its window already existing. The
     * height is 0.616 × ScreenUtils.getScreenHeight(); for example, 2000 gives 1232. The window is full width and
     * anchored to the bottom.
     */
    private void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.CacheClearDialogAnimStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (int) (ScreenUtils.getScreenHeight() * 0.616);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Clears the adapter's playing position, stops event delivery and drops any pending debounced
     * click before nulling the Handler, so a queued 315 message does not reach handleMessage
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.setPlayingPosition(-1);
        }
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Walks only the rows currently attached to the RecyclerView, pairing each view holder with
     * its layout position, and lets the adapter set that row's animation. Player states 1 and 6
     * are passed as paused, and other states as not paused.
     */
    private void updateChange(PlayerStateEvent event) {
        boolean isPause = event.state == 1 || event.state == 6;
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            AudioMediaListAdapter.AudioMediaViewHolder viewHolder = (AudioMediaListAdapter.AudioMediaViewHolder) recyclerView.findContainingViewHolder(child);
            int position = recyclerView.getChildLayoutPosition(child);
            adapter.updateAnimation(viewHolder, position, isPause);
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, which is why these
     * handlers update views directly.
     */
    public void onEventMainThread(AudioChangedEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.updatePlayingInfo(event);
    }

    public void onEventMainThread(AudioListRefreshEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter updates its own state first; then updateChange refreshes the animation of the
     * visible rows.
     */
    public void onEventMainThread(PlayerStateEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.onPlayerStateChanged(event);
        updateChange(event);
    }

    /**
     * First refreshes the row currently marked as playing. If the event's list equals the
     * adapter's list, the mark moves to event.position and that row is refreshed too. Otherwise
     * the mark is cleared to -1, since a different list is playing.
     */
    public void onEventMainThread(final AlbumCoverLoadEvent event) {
        adapter.notifyItemChanged(adapter.getPlayingPosition());
        if (event.audios.equals(adapter.getDatas())) {
            adapter.setPlayingPosition(event.position);
            adapter.notifyItemChanged(adapter.getPlayingPosition());
        } else {
            adapter.setPlayingPosition(-1);
        }
    }

    public void onEventMainThread(PlayModeChangedEvent event) {
        initPlayModel();
    }


    /**
     * Dispatches on what: 315 is a track click to debounce, 316 removes a track, and 317 refreshes
     * the title count.
     */
    public void onEventMainThread(Message message) {
        switch (message.what) {
            // Each new 315 cancels any pending one and re-sends the same Message 500 ms later, so
            // during rapid clicks only the last click reaches handleMessage.
            case 315:
                mHandler.removeMessages(315);
                mHandler.sendMessageDelayed(message, 500);
                break;
            case 316:
                final AudioModel removeAudio = (AudioModel) message.obj;
                if (removeAudio == null || adapter == null) return;
                adapter.removeData(removeAudio);
                // With no current audio, playback restarts at position 0.
                int position = 0;
                final AudioModel currentAudio = AudioPlayerService.getCurrentAudio();
                if (currentAudio != null) {
                    int currentPosition = adapter.getDatas().indexOf(currentAudio);
                    // If the removed audio is the same instance as the current one, playback
                    // continues at arg1 when that index is still inside the shortened list,
                    // otherwise at 0. If a different audio is current, its new index is used. For
                    // example, removing the current track with arg1 4 from five items leaves four,
                    // so position becomes 0.
                    position = removeAudio == currentAudio ? message.arg1 < adapter.getItemCount() ? message.arg1 : 0 : currentPosition;
                }
                // The service receives the shortened list whenever a track was removed. Only
                // removing the current audio announces the new index through AudioIndexEvent.
                AudioPlayerService.setPlaylistAndStart(adapter.getDatas(), position);
                if (removeAudio == currentAudio) {
                    EventBus.getDefault().post(new AudioIndexEvent(position));
                }
                break;
            case 317:
                initAudioTitle();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages that arrive after the fragment is detached or while it is being removed are
        // consumed with no effect.
        if (this.isDetached() || this.isRemoving()) {
            return true;
        }

        if (message.what == 315) {
            mHandler.removeMessages(315);

            // arg1 carries the clicked adapter position, and playAudio reads it from this field.
            audioItemClickPosition = message.arg1;
            playAudio.run();
        }
        return true;
    }

    /**
     * Starts playback of the adapter's list at audioItemClickPosition, returning early for a null
     * or empty list, a position of -1, or one at or past the end. It calls resetPlayPosition and
     * hands the list to the service. It then either starts the service with ACTION_PLAY when no
     * play was requested, or posts PlayerStateEvent(1). Finally it posts the AlbumCoverLoadEvent
     * that marks the playing row.
     */
    private final Runnable playAudio = () -> {
        List<AudioModel> list = adapter.getDatas();
        if (list == null || list.size() == 0 || audioItemClickPosition >= list.size() || audioItemClickPosition == -1) {
            return;
        }

        String playListName = "";
        int playListId = 0;
        // Without a current player state, the playlist name stays empty and the id stays 0.
        AudioPlayerState lastInfo = AudioPlayerState.getCurrent();
        if (lastInfo != null) {
            playListName = lastInfo.getPlayListName();
            playListId = lastInfo.getPlaylistId();
        }

        AudioPlayerService.resetPlayPosition();
        if (mAudioListUpdateEvent == null) {
            mAudioListUpdateEvent = new AlbumCoverLoadEvent(adapter.getDatas(), audioItemClickPosition, playListName, playListId);
        } else {
            mAudioListUpdateEvent.setAudios(adapter.getDatas());
            mAudioListUpdateEvent.setPosition(audioItemClickPosition);
            mAudioListUpdateEvent.setPlayListName("");
        }
        AudioPlayerService.setPlaylistAndPlay(adapter.getDatas(), audioItemClickPosition, playListName, playListId, false);

        if (!AudioPlayerService.isPlayRequested()) {
            AudioPlayerService.startAudioServiceAction(getActivity(), "ACTION_PLAY");
        } else {
            EventBus.getDefault().post(new PlayerStateEvent(1));
        }
        EventBus.getDefault().post(mAudioListUpdateEvent);
        // Clearing the position makes a later run without a new click return at the guard.
        audioItemClickPosition = -1;
    };
}
