// Stand-in for the Lebo cast SDK's LelinkSourceSDK (not served by any registry). Binding succeeds at once; browsing
// finds no device unless a test adds one with addDevice. Playing on an on-line device "connects" and reports
// loading and start; pause, resume, seek, volume and stop report back the same way; playing on a missing or
// off-line device reports onError. All answers come on the main thread; nothing is sent on the network.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.MainThread;

public class LelinkSourceSDK {
    public static final int BROWSE_SUCCESS = 1;
    public static final int PROTOCOL_LELINK = 1;
    public static final int ERROR_NO_DEVICE = -1;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final List<LelinkServiceInfo> devices = new ArrayList<>();
    private final Map<Integer, Object[]> options = new HashMap<>();
    private IBrowseListener browseListener;
    private ILelinkPlayerListener playListener;
    private IConnectListener connectListener;
    private IBindSdkListener bindSdkListener;
    private LelinkServiceInfo connected;
    private boolean bound;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /** Test hook: a device that later browsing finds. */
    public synchronized void addDevice(LelinkServiceInfo info) {
        devices.add(info);
    }

    /** Test hook: forget the added devices. */
    public synchronized void clearDevices() {
        devices.clear();
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
        return this;
    }

    public LelinkSourceSDK setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        connectListener = listener;
        return this;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        bindSdkListener = listener;
        return this;
    }

    /**
     * The app id and secret are ignored. The SDK uses them to authenticate the binding, which here
     * always succeeds at once.
     */
    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        return this;
    }

    public void bindSdk() {
        bound = true;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (bindSdkListener != null) {
                    bindSdkListener.onBindCallback(true);
                }
            }
        });
    }

    public void unBindSdk() {
        bound = false;
        connected = null;
    }

    /**
     * Options are only stored and never read, so they change nothing here, unlike in the SDK,
     * where they configure casting.
     */
    public void setOption(int option, Object... values) {
        options.put(option, values);
    }

    public void startBrowse() {
        final List<LelinkServiceInfo> found;
        synchronized (this) {
            found = new ArrayList<>(devices);
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (browseListener != null) {
                    browseListener.onBrowse(BROWSE_SUCCESS, found);
                }
            }
        });
    }

    /**
     * This is empty because browsing here gives one immediate answer, so there is nothing to stop,
     * while the SDK keeps searching until stopped.
     */
    public void stopBrowse() {
    }

    /**
     * Only the device in the info is checked. The URL, local path, start position and media asset
     * are never read, unlike in the SDK, which sends them to the receiver.
     */
    public void startPlayMedia(final LelinkPlayerInfo info) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                LelinkServiceInfo target = info == null ? null : info.getLelinkServiceInfo();
                boolean known;
                synchronized (LelinkSourceSDK.this) {
                    known = target != null && devices.contains(target);
                }
                if (!bound || !known || !target.isOnLine()) {
                    if (playListener != null) {
                        playListener.onError(ERROR_NO_DEVICE, 0);
                    }
                    return;
                }
                if (connected != target) {
                    connected = target;
                    if (connectListener != null) {
                        connectListener.onConnect(target, PROTOCOL_LELINK);
                    }
                }
                if (playListener != null) {
                    playListener.onLoading();
                    playListener.onStart();
                }
            }
        });
    }

    public void pause() {
        playerEvent(new Runnable() {
            @Override
            public void run() {
                playListener.onPause();
            }
        });
    }

    public void resume() {
        playerEvent(new Runnable() {
            @Override
            public void run() {
                playListener.onStart();
            }
        });
    }

    public void stopPlay() {
        playerEvent(new Runnable() {
            @Override
            public void run() {
                playListener.onStop();
            }
        });
    }

    public void seekTo(final int position) {
        playerEvent(new Runnable() {
            @Override
            public void run() {
                playListener.onSeekComplete(position);
            }
        });
    }

    public void setVolume(final int percent) {
        playerEvent(new Runnable() {
            @Override
            public void run() {
                playListener.onVolumeChanged(percent);
            }
        });
    }

    private void playerEvent(final Runnable event) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (connected != null && playListener != null) {
                    event.run();
                }
            }
        });
    }
}
