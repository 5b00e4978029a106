/*
 * Removes downloaded games. For each model, it deletes the game's local directory if its download
 * finished, then deletes its database row. The work runs on a new thread through RxJava, and the
 * result goes to a no-op observer on the main thread, so callers get no completion signal.
 * ObserverImpl supplies empty Observer methods, so an anonymous subclass overrides only what it
 * needs.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;

import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.game.GameModel;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

public class DeleteHelper {

    /**
     * The work is subscribed on Schedulers.newThread(), so synchronized covers only setting up the
     * subscription, not the deletions.
     */
    public static synchronized void deleteGames(final List<GameModel> models) {
        Observable.create(new ObservableOnSubscribe<String>() {
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                try {
                    for (GameModel model : models) {
                        // The files must go before the row, because deleteLocalGameFileById looks
                        // the path up from that row.
                        deleteLocalGameFileById(model.getId());
                        LocalDatabaseHelper.getHelper().getGameDAO().deleteById(model.getId());
                    }
                } catch (Exception e) {
                }
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverImpl<String>() {
                    public void onNext(String lst) {

                    }
                });
    }

    /**
     * Deletes the directory at the given path; a null or empty path is ignored.
     */
    public static synchronized void deleteLocalGameFile(String obj) {
        if (!TextUtils.isEmpty(obj))
            FileUtil.deleteDir(obj);
    }

    private static synchronized void deleteLocalGameFileById(String id) {
        GameModel model = (GameModel) LocalDatabaseHelper.getHelper().getGameDAO().queryForId(id);
        // The directory is removed only for a known id whose download is marked finished.
        if (model != null && model.isIs_finished()) {
            String filepath = model.getGame_local_path();
            if (!TextUtils.isEmpty(filepath)) {
                FileUtil.deleteDir(filepath);
            }
        }
    }

    public static class ObserverImpl<T> implements Observer<T> {
        public void onSubscribe(Disposable d) {

        }

        public void onNext(T lst) {

        }

        public void onError(Throwable e) {

        }

        public void onComplete() {

        }
    }
}
