/*
 * Shows a centred, non-cancellable dialog about shielding an album, in one of two modes chosen by
 * the TYPE argument. Type 1 asks to add the shield, shows the cancel button and logs a show event.
 * Type 2 says the album is already shielded, hides cancel, plays a sound effect and logs its own
 * event. The confirm button reports sure() or exit() through ICallback depending on the mode, and
 * the cancel button reports cancel(). Both buttons close through dismiss(), which stops the sound
 * effect player, and onStop stops it as well.
 */
package com.lorvevia.ergedd.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.view.dialog.BaseDialogFragment;

public class ShieldAlbumDialog extends BaseDialogFragment {

    @BindView(R.id.shield_cancel)
    LinearLayout mShieldCancel;
    @BindView(R.id.shield_tips)
    TextView mShieldTips;

    private View view;
    private Album mAlbum;
    /**
     * Mode read from the arguments in init: 1 means add and 2 means already shielded. Any other
     * value leaves the layout's text and button visibility unchanged.
     */
    private int type = 1;
    /**
     * Argument keys: callers put an int under TYPE and a Serializable Album under ALBUM.
     */
    public static String TYPE = "type";

    public static String ALBUM = "album";


    private ICallback iCallback;

    /**
     * Reports false to BaseDialogFragment, alongside setCancelable(false) in setDialogStyle.
     */
    @Override
    public boolean backEnable() {
        return false;
    }

    public void setiCallback(ICallback iCallback) {
        this.iCallback = iCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setDialogStyle runs before the view is returned, because requestWindowFeature has to
        // come before the dialog's content is set.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_shield_add, container);
        setDialogStyle();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        Bundle bundle = getArguments();
        // Arguments are required: a null from getArguments() throws here. A missing TYPE reads as
        // 0 and matches neither mode.
        mAlbum = (Album) bundle.getSerializable(ALBUM);
        type = bundle.getInt(TYPE);
        if (type == 1) {
            mShieldCancel.setVisibility(View.VISIBLE);
            mShieldTips.setText(getResources().getString(R.string.album_shield_add_title));
            StaticsEventUtil.statisCommonTdEvent("shield_dialog_show", null);
        } else if (type == 2) {
            mShieldTips.setText(getResources().getString(R.string.album_shield_already_title));
            mShieldCancel.setVisibility(View.GONE);
            // Sound effect 3 plays only in mode 2. playRing swallows any failure, so the dialog
            // still shows.
            playRing(3);
            StaticsEventUtil.statisCommonTdEvent("shield_already_dialog_show", null);
        }
    }

    private void playRing(int type) {
        try {
            AudioPlayerService.playSoundEffect(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDialogStyle() {
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(window.FEATURE_NO_TITLE);
        // Neither back nor a touch outside closes it, so it closes through its buttons.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        window.setGravity(Gravity.CENTER);
        // Zero decor padding together with WRAP_CONTENT lets the dialog take its size from the
        // layout itself.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @OnClick(R.id.shield_cancel)
    public void close() {
        if (iCallback != null) {
            iCallback.cancel();
        }
        dismiss();
    }

    @OnClick(R.id.shield_add)
    public void shieldAdd() {
        // The mode picks the callback: 1 calls sure, 2 calls exit, and any other value just
        // dismisses.
        if (type == 1) {
            if (iCallback != null) iCallback.sure();
        }else if(type == 2){
            if(iCallback != null) iCallback.exit();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        AudioPlayerService.stopSoundEffectPlayer();
        super.dismiss();
    }

    public interface ICallback {
        void sure();

        void cancel();
        void exit();
    }

    @Override
    public void onStop() {
        super.onStop();
        AudioPlayerService.stopSoundEffectPlayer();
    }

}
