/*
 * Modal purchase prompt for a paid or VIP album. The constructor reads the pay type and id from an
 * audio playlist, album or book album model. initView then sets the title, message and button
 * text, plays a prompt sound and logs a show event. Closing logs a close event, the purchase
 * button logs a click and passes control to the listener, and every dismissal stops the prompt
 * sound. isFreeEnd switches the texts, sounds and event keys to their free-end variants.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.statistics.EventKeys;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.EyeModeUtil;

public class PayRequireDialog extends Dialog {
    @BindView(R.id.tips_content)
    TextView mTipContent;
    @BindView(R.id.tips_btn)
    TextView mTipBtn;
    @BindView(R.id.purchase_title)
    TextView mTitle;

    private PayType payType;
    /**
     * albumType records the kind of model: 1 for AudioPlaylistModel, 2 for Album, 3 for
     * BookAlbumInfo. It defaults to 1 and decides which text, sound and events are used.
     */
    private int albumType = 1;
    private int albumId;
    private IRetryListener retryListener;
    private Object playlistModel;
    boolean isFreeEnd ;
    /**
     * Touching outside does not dismiss this dialog. Binding must come before initView, which
     * writes to the bound text views. isFreeEnd is stored so that close and purchase log the same
     * variant.
     */
    public PayRequireDialog(Context context, Object playlistModel,boolean isFreeEnd, IRetryListener listener) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_pay_require);
        retryListener = listener;
        this.playlistModel = playlistModel;
        ButterKnife.bind(this);
        this.isFreeEnd=isFreeEnd;
        initView(isFreeEnd);
    }

    private void initView(boolean isFreeEnd) {
        // If playlistModel matches none of these types, payType stays null and the switch below
        // throws NullPointerException. Callers must therefore pass one of the three models with a
        // non-null pay type.
        if (playlistModel instanceof AudioPlaylistModel) {
            payType = ((AudioPlaylistModel) playlistModel).getPayType();
            albumId = ((AudioPlaylistModel) playlistModel).getId();
            albumType = 1;
        } else if (playlistModel instanceof Album) {
            payType = ((Album) playlistModel).getPayType();
            albumId = ((Album) playlistModel).getId();
            albumType = 2;
        }else if(playlistModel instanceof BookAlbumInfo){
            payType = ((BookAlbumInfo) playlistModel).getPayType();
            albumId = ((BookAlbumInfo) playlistModel).getId();
            albumType = 3;
        }

        // Only PAY and VIP set the text, play a sound and log a show event; any other pay type
        // sets no text here and logs nothing.
        switch (payType) {
            case PAY:
                mTitle.setText(getContext().getResources().getString(R.string.bbx_purchase));
                // Free-end prompts play sound type 2 for both PAY and VIP.
                if(isFreeEnd) {
                    mTipContent.setText(getContext().getResources().getString(R.string.bbx_purchase_free_content));
                    playRing(2);
                }else{
                    mTipContent.setText(getContext().getResources().getString(R.string.bbx_purchase_content));
                    playRing(1);
                }


                mTipBtn.setText(getContext().getResources().getString(R.string.goto_purchase));
                statisPVData(1,payType,isFreeEnd);
                break;
            case VIP:
                mTitle.setText(getContext().getResources().getString(R.string.purchase_vip));
                if(isFreeEnd) {
                    mTipContent.setText(getContext().getResources().getString(R.string.bbx_vip_free_content));
                    playRing(2);
                }else{
                    // For a VIP prompt that is not free-end, Album models (type 2) get the
                    // video-specific message and sound 4, and audio playlists get sound 1. A book
                    // album (type 3) gets the general VIP message with sound 4.
                    mTipContent.setText(getContext().getResources().getString(albumType == 2 ? R.string.bbx_video_vip_free_content : R.string.bbx_vip_content));
                    playRing(albumType==1?1:4);
                }

                mTipBtn.setText(getContext().getResources().getString(R.string.goto_open_vip));
                statisPVData(1, payType,isFreeEnd);
                break;
            default:
                break;

        }
    }

    //播放提示音
    private void playRing(int type) {
      // An exception from sound playback is printed and swallowed, so it does not stop the dialog
      // from being built.
      try {
          AudioPlayerService.playSoundEffect(type);
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    /**
     * 购买提示框埋点
     * @param eventType 1弹窗展示 2关闭 3点击跳转
     */
    private void statisPVData(int eventType, PayType payType,boolean isFreeEnd) {
        // Each call can send two events: first an album-level one carrying albumId as a string,
        // then a dialog-level one with no value. For example, VIP with albumType 2, not free-end,
        // and eventType 1 sends VIP_VIDEO_ALBUM_SHOW with the id, then VIP_VIDEO_DIALOG_SHOW.
        switch (payType) {
            case PAY:{
                // PAY events do not depend on albumType, so they are logged for all three kinds of
                // model.
                if(isFreeEnd){
                    switch (eventType){
                        case 1:
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_FREE_END_SHOW,String.valueOf(albumId));
                            break;
                        case 2:
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_FREE_END_CLOSE,String.valueOf(albumId));
                            break;
                        case 3:
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_FREE_END_CLICK,String.valueOf(albumId));
                        default:
                            break;
                    }
                }else{
                    switch (eventType) {
                        case 1:
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_ALBUM_SHOW, String.valueOf(albumId));
                            break;
                        case 2:
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_ALBUM_CLOSE, String.valueOf(albumId));
                            break;
                        case 3:
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_ALBUM_CLICK, String.valueOf(albumId));
                        default:
                            break;
                    }
                }
                switch (eventType) {
                    case 1:
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_DIALOG_SHOW, null);
                        break;
                    case 2:
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_DIALOG_CLOSE, null);
                        break;
                    case 3:
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_DIALOG_CLICK,null);
                    default:
                        break;
                }
            }

            break;
            case VIP:{
               // VIP free-end album events are sent only for audio playlists; video and book
               // albums log nothing at this level.
               if(isFreeEnd){
                   switch (eventType){
                       case 1:
                           if(albumType==1) {
                               StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_AUDIO_FREE_END_SHOW, String.valueOf(albumId));
                           }
                           break;
                       case 2:
                           if(albumType==1) {
                               StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_AUDIO_FREE_END_CLOSE, String.valueOf(albumId));
                           }
                           break;
                       case 3:
                           if(albumType==1) {
                               StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_AUDIO_FREE_END_CLICK, String.valueOf(albumId));
                           }
                       default:
                           break;
                   }
                }else{
                   switch (eventType){
                       case 1:
                           if(albumType==1) {
                               StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_AUDIO_ALBUM_SHOW, String.valueOf(albumId));
                           }else if(albumType==2){
                               StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_VIDEO_ALBUM_SHOW, String.valueOf(albumId));
                           }
                           break;
                       case 2:
                           if(albumType==1) {
                               StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_AUDIO_ALBUM_CLOSE, String.valueOf(albumId));
                           }else if(albumType==2){
                               StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_VIDEO_ALBUM_CLOSE, String.valueOf(albumId));
                           }
                           break;
                       case 3:
                           if(albumType==1) {
                               StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_AUDIO_ALBUM_CLICK, String.valueOf(albumId));
                           }else if(albumType==2){
                               StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_VIDEO_ALBUM_CLICK, String.valueOf(albumId));
                           }
                       default:
                           break;
                   }
               }
                // VIP dialog-level events cover only albumType 1 and 2. A VIP prompt for a book
                // album therefore sends no events at all.
                switch (eventType){
                    case 1:
                        if(albumType==1) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_AUDIO_DIALOG_SHOW, null);
                        }else if(albumType==2){
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_VIDEO_DIALOG_SHOW, null);
                        }
                        break;
                    case 2:
                        if(albumType==1) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_AUDIO_DIALOG_CLOSE, null);
                        }else if(albumType==2){
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_VIDEO_DIALOG_CLOSE, null);
                        }
                        break;
                    case 3:
                        if(albumType==1) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_AUDIO_DIALOG_CLICK,null);
                        }else if(albumType==2){
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_VIDEO_DIALOG_CLICK, null);
                        }
                    default:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    @OnClick(R.id.close)
    public void close() {
        // Only this button logs a close event. A back press, or a direct call to dismiss, stops
        // the sound but sends nothing.
        statisPVData(2, payType,isFreeEnd);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Stopping the sound effect here covers close, purchase and any other dismissal, so the
        // prompt sound does not keep playing after the dialog is gone.
        AudioPlayerService.stopSoundEffectPlayer();
        super.dismiss();
    }

    @OnClick(R.id.retry_pay_btn)
    public void purchase() {
        statisPVData(3, payType,isFreeEnd);
        // The dialog is dismissed, which stops its sound, before the listener starts the purchase
        // flow. With a null listener the button only logs the click and closes the dialog.
        dismiss();
        if (retryListener != null) {
            retryListener.gotoPurchase();
        }
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show, so the eye-mode check is applied to the window's root view
        // each time the prompt appears.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

    /**
     * The caller implements this to start the purchase after the user taps the purchase button.
     */
    public interface IRetryListener {
        void gotoPurchase();
    }
}
