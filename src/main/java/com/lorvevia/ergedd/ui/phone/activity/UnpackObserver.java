/*
 * Receives the unpack outcome on the main thread and decides what the page shows. Status 0 opens
 * the unpacked game, while a failed status or an error falls back to the previously stored copy
 * when there is one, and otherwise shows a toast and closes the page.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.game.GameModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UnpackObserver implements Observer<CoinPigGameWebActivity.UnpackResult> {
    public final DownloadTaskListener listener;

    public UnpackObserver(DownloadTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull CoinPigGameWebActivity.UnpackResult result) {
        if (result.status == 0) {
            // The unpack folder passes through GameModel.getGameLocalPath before it reaches the
            // fragment; startGameFragment ignores the call if a fragment is already attached.
            String gameLocalPath = GameModel.getGameLocalPath(result.localPath);
            CoinPigGameWebActivity.invokeStartGameFragment(listener.activity, gameLocalPath, CoinPigGameWebActivity.getGameName(listener.activity));
        } else {
            // With a stored copy, openGame reopens it, even though it may be older or its files
            // may have been cleared.
            if (listener.model != null) {
                CoinPigGameWebActivity.invokeOpenGame(listener.activity, listener.model);
            } else {
                ToastUtils.showShort(R.string.the_courseware_resource_failed);
                CoinPigGameWebActivity.getUnpackActivity(listener.activity).finish();
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Reached when the MD5 check fails or unpackGame throws; it takes the same fallback as a
        // failed status.
        if (listener.model != null) {
            CoinPigGameWebActivity.invokeOpenGame(listener.activity, listener.model);
        } else {
            ToastUtils.showShort(R.string.the_courseware_resource_failed);
            CoinPigGameWebActivity.getErrorActivity(listener.activity).finish();
        }
    }

    @Override
    public void onComplete() {
    }
}
