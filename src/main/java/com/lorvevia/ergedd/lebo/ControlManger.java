/*
 * Wraps the LelinkSourceSDK singleton to cast media to a selected receiver: callers set the target
 * device with setmSelectInfo, browse for devices, then call start, pause, resume, seekTo,
 * setVolume or stop, and call exit when done. The class also keeps the chosen device, a protocol
 * string, a connection flag and a playback state code that start reads to choose between resuming
 * and starting new media. The last LelinkPlayerInfo built by start is kept so that retryStart can
 * send it again.
 */
package com.lorvevia.ergedd.lebo;

import android.content.Context;
import android.util.Log;

import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.util.ToastUtils;

public class ControlManger {
    private static final String TAG = "ControlManger";
    private Context mContext;
    /**
     * 选中的sdk服务信息
     */
    private LelinkServiceInfo mSelectInfo;

    private String protocol;
    /**
     * 重试播放用
     */
    private LelinkPlayerInfo lelinkPlayerInfo;
    private boolean isConnect;
    private  boolean isPause;
    public ControlManger(Context context) {
        mContext = context;
    }

    /**
     * 当前播放状态（1 播放中，2 暂停，3 初始）
     */
    private int mCurrentState = 3;
    public int getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(int state) {
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
    }
    public void setmSelectInfo(LelinkServiceInfo mSelectInfo) {
        this.mSelectInfo = mSelectInfo;
    }
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    public String getProtocol() {
        return protocol;
    }
    public LelinkServiceInfo getmSelectInfo() {
        return mSelectInfo;
    }
    public void setConnect(boolean connect) {
        isConnect = connect;
    }
    public boolean isConnect() {
        return isConnect;
    }
    public void setPause(boolean pause) {
        isPause = pause;
    }
    //开始浏览
    public void startBrower(){
        LelinkSourceSDK.getInstance().startBrowse();
    }
    //停止浏览
    public void stopBrower(){
        LelinkSourceSDK.getInstance().stopBrowse();
    }
    //开始播放
    public void start(String url,int startPosition,String title,boolean isUrl) {
        // Without a selected receiver nothing is sent; a toast is shown and the state stays as it
        // was.
        if (mSelectInfo == null) {
            ToastUtils.showShort(StringDecoder.decode(""));
            return;
        }
        //暂停状态则恢复播放
        if (mCurrentState == 2) {
            mCurrentState = 1;
            LelinkSourceSDK.getInstance().resume();
            return;
        }

        lelinkPlayerInfo = new LelinkPlayerInfo();
        if(isUrl){
            lelinkPlayerInfo.setUrl(url);
        }else{
            lelinkPlayerInfo.setLocalPath(url);
        }
        // A position of 0 or less leaves the start position unset.
        if(startPosition>0){
            lelinkPlayerInfo.setStartPosition(startPosition);
        }
        Log.i(StringDecoder.decode(""),StringDecoder.decode("")+url+StringDecoder.decode("")+(isUrl?StringDecoder.decode(""):StringDecoder.decode(""))
                +StringDecoder.decode("")+mSelectInfo.getTypes());
        lelinkPlayerInfo.setType(102);
        lelinkPlayerInfo.setResolutionLevel(3);
        lelinkPlayerInfo.setLelinkServiceInfo(mSelectInfo);
        MediaAssetBean mediaAssetBean = new MediaAssetBean();
        mediaAssetBean.setName(title);
        lelinkPlayerInfo.setMediaAsset(mediaAssetBean);
        LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);

    }
    /**
     * Resends the player info from the last full start; before any start it does nothing.
     */
    public void  retryStart(){
        if(lelinkPlayerInfo!=null){
            LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
        }
    }
    public void resume() {
        LelinkSourceSDK.getInstance().resume();
    }

    public void pause() {
        LelinkSourceSDK.getInstance().pause();
    }


    public void stop() {
        LelinkSourceSDK.getInstance().stopPlay();
    }

    /**
     * Browsing is stopped first and then the SDK is unbound; playback is not stopped here.
     */
    public void exit() {
        stopBrower();
        LelinkSourceSDK.getInstance().unBindSdk();
    }

    //音量
    public void setVolume(int volume) {
        LelinkSourceSDK.getInstance().setVolume(volume);
    }

    //快进，快退
    public void seekTo(int msec) {
        LelinkSourceSDK.getInstance().seekTo(msec);
    }

}
