package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoModel;

/**
 * Fetches the iqiyi play address of one video (its play info) and reports it to an
 * IqiyiPlayListener. reset() drops a fetch still in flight, so its answer reaches nobody;
 * notifyPrepared() tells the listener that the fetched address played.
 */
public class VideoUrlFetcher {

    /**
     * Why a fetch failed: "1,&lt;api code&gt;" for an API error, "2,401" when the request failed
     * without a code, "2,402" for empty play info; url is the address that was asked.
     */
    public static class ErrorInfo {
        public String errorCode;
        public String errorMessage;
        public String url;

        public ErrorInfo(String errorCode, String url) {
            this.errorCode = errorCode;
            this.url = url;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getUrl() {
            return url;
        }
    }

    private final VideoModel videoModel;
    private IqiyiPlayListener listener;
    private retrofit2.Call<?> call;

    public VideoUrlFetcher(VideoModel videoModel, IqiyiPlayListener listener) {
        this.videoModel = videoModel;
        this.listener = listener;
    }

    public void start() {
        final String url = RetrofitAdapter.API_BASE_URL + "videos/" + videoModel.getId() + "/play_info";
        retrofit2.Call<com.lorvevia.ergedd.api.ApiResponse<PlayInfo>> c =
                RetrofitAdapter.getInstance().create(VideoAPI.class).getIqiyiPlayInfo(videoModel.getId());
        call = c;
        c.enqueue(new BaseApiListener<PlayInfo>() {
            @Override
            public void onApiSuccess(PlayInfo playInfo) {
                if (listener == null) {
                    return;
                }
                if (playInfo == null || playInfo.getSections() == null || playInfo.getSections().length == 0
                        || playInfo.getSections()[0].getUrl() == null) {
                    listener.onGetIQiYiUrlError(videoModel, new ErrorInfo("2,402", url));
                    return;
                }
                PlayInfo.Section section = playInfo.getSections()[0];
                listener.onGetIQiYiSucess(videoModel, section.getUrl(), section.getMd5());
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                if (listener == null) {
                    return;
                }
                ErrorInfo info = errorMessage != null && errorMessage.getCode() > 0
                        ? new ErrorInfo("1," + errorMessage.getCode(), url) : new ErrorInfo("2,401", url);
                info.errorMessage = errorMessage == null ? null : errorMessage.getMessage();
                listener.onGetIQiYiUrlError(videoModel, info);
            }
        });
    }

    public void reset() {
        listener = null;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void notifyPrepared() {
        if (listener != null) {
            listener.onPlaySucess();
        }
    }
}
