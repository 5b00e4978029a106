/*
 * Wraps the LelinkSourceSDK casting library behind one shared helper that searches for receiver
 * devices, connects to one, and controls playback on it. The constructor registers four SDK
 * listeners and binds the SDK. The public control methods pass straight through to ControlManger,
 * which holds the selected device, protocol, connection flag and a numeric play state. SDK
 * callbacks are sent to UIHandler, either as messages or as posted Runnables. On that thread the
 * handler updates ControlManger and then notifies the single ControlListener. Callers get the
 * helper from getInstance and set a ControlListener to receive events; after exit() the next
 * getInstance builds a fresh helper.
 */
package com.lorvevia.ergedd.lebo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.lorvevia.ergedd.AppConfig;
import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 基于乐播sdk的封装
 */

public class LeboHelper {

    private String TAG = LeboHelper.class.getSimpleName();
    private Context mContext;
    /**
     * Holds the playback and connection state behind every public method; exit() sets it to null,
     * which is why each delegate checks it first and then silently does nothing.
     */
    private ControlManger controlManger;
    /**
     * Moves SDK callbacks onto the thread that built the helper, because UIHandler uses Handler's
     * no-argument constructor and so binds to that thread's Looper.
     */
    private UIHandler mUiHandler;
    /**
     * Message codes sent by the SDK listeners below and dispatched in UIHandler.handleMessage; a
     * code handleMessage does not match is ignored.
     */
    private static final int MSG_SEARCH_RESULT = 100;
    private static final int MSG_CONNECT_FAILURE = 101;
    private static final int MSG_CONNECT_SUCCESS = 102;
    private static final int MSG_UPDATE_PROGRESS = 103;
    /**
     * Single receiver of all search, connection and playback events; it may be null, so every call
     * site checks it and events arriving before it is set are dropped.
     */
    private ControlListener controlListener;

    private final String APP_ID = StringDecoder.decode("");
    private final String APP_SECRET = StringDecoder.decode("");
    private final String APP_MB_ID = StringDecoder.decode("");
    private final String APP_MB_SECRET = StringDecoder.decode("");

    /**
     * Process-wide instance created lazily by getInstance and cleared by exit().
     */
    private static LeboHelper leboHelper;

    /**
     * Creates the handler and ControlManger before registering the listeners, so an SDK callback
     * that fires early finds both non-null.
     */
    public LeboHelper(Context context) {
        this.mContext = context;
        mUiHandler = new UIHandler(context);
        controlManger = new ControlManger(mContext);
        // bindSdk is the last call in the chain so the listeners, including mBindSdkListener, are
        // already set when binding starts. The init credentials are picked by
        // AppConfig.isSecondaryApp().
        LelinkSourceSDK.getInstance().setBrowseResultListener(mBrowseListener).setPlayListener(mLelinkPlayerListener)
                .setConnectListener(mConnectListener)
                .setBindSdkListener(mBindSdkListener)
                .setSdkInitInfo(mContext, StringDecoder.decode(AppConfig.isSecondaryApp() ? "" : ""),
                        StringDecoder.decode(AppConfig.isSecondaryApp() ? "" : ""))
                .bindSdk();
    }

    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * True only while a manager exists and the protocol stored at connect time equals one fixed
     * decoded constant; after exit() it returns false.
     */
    public boolean isExitQuickly() {
        if (controlManger != null) {
            return StringDecoder.decode("").equals(controlManger.getProtocol());
        }
        return false;
    }

    /**
     * Double-checked creation: only the context passed on the first call is kept, and later calls
     * ignore their argument until exit() clears the instance.
     */
    public static LeboHelper getInstance(Context context) {
        if (leboHelper == null) {
            synchronized (LeboHelper.class) {
                if (leboHelper == null) {
                    leboHelper = new LeboHelper(context);
                }
            }
        }
        return leboHelper;
    }


    /**
     * Written mainly by the player callbacks below, each before it notifies the listener, so
     * getCurrentState already reflects an event when the listener runs.
     */
    public void setCurrentState(int state) {
        if (controlManger != null) {
            controlManger.setCurrentState(state);
        }
    }

    /**
     * Returns 0 when no manager exists, for example after exit().
     */
    public int getCurrentState() {
        if (controlManger != null) {
            return controlManger.getCurrentState();
        }
        return 0;
    }

    /**
     * 开始搜索
     */
    public void startBrower() {
        if (controlManger != null) {
            controlManger.startBrower();
        }
    }

    /**
     * 停止搜索
     */
    public void stopBrower() {
        if (controlManger != null) {
            controlManger.stopBrower();
        }
    }

    /**
     * 乐播开始投屏
     */
    public void start(String url, int currentPosition, String title, boolean isSingle) {
        if (controlManger != null) {
            controlManger.start(url, currentPosition, title, isSingle);
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (controlManger != null) {
            controlManger.resume();
        }

    }

    /**
     * 暂停投屏
     */
    public void pause() {
        if (controlManger != null) {
            controlManger.pause();
        }

    }

    /**
     * 停止投屏
     */
    public void stop() {
        if (controlManger != null) {
            controlManger.stop();
        }

    }

    /**
     * 退出投屏并释放单例
     */
    public void exit() {
        // After this, this object's methods are no-ops. The next getInstance builds a new helper
        // and runs the SDK listener setup again.
        if (controlManger != null) {
            controlManger.exit();
        }
        leboHelper = null;
        controlManger = null;

    }

    /**
     * 音量调节
     */
    public void setVolume(int progress) {
        if (controlManger != null) {
            controlManger.setVolume(progress);
        }
    }

    /**
     * 改变进度
     */
    public void seekTo(int progress) {
        if (controlManger != null) {
            controlManger.seekTo(progress);
        }
    }

    /**
     * 设置所选的投放对象
     */
    public void setSelectInfo(LelinkServiceInfo lelinkServiceInfo) {
        if (controlManger != null) {
            controlManger.setmSelectInfo(lelinkServiceInfo);
        }
    }

    /**
     * 重试
     */
    public void retryStart() {
        // Retrying needs a device chosen earlier through setSelectInfo or a successful connect;
        // with none selected nothing happens.
        if (controlManger != null && controlManger.getmSelectInfo() != null) {
            controlManger.retryStart();
        }

    }

    public LelinkServiceInfo getSelectInfo() {
        if (controlManger != null) {
            return controlManger.getmSelectInfo();
        }
        return null;
    }

    /**
     * False both when no device is selected and after exit(), since getSelectInfo then returns
     * null.
     */
    public boolean isOnline() {

        LelinkServiceInfo lelinkServiceInfo = getSelectInfo();
        if (lelinkServiceInfo != null) {
            return lelinkServiceInfo.isOnLine();
        }
        return false;
    }

    public boolean isConnect() {
        if (controlManger != null) {
            return controlManger.isConnect();
        }
        return false;
    }

    // 搜索结果
    IBrowseListener mBrowseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int state, List<LelinkServiceInfo> infos) { // 搜索返回的回调
            // infos.size() is read before the state check, so the size is logged even for the two
            // failure states.
            Log.i(TAG, StringDecoder.decode("") + infos.size());
            // States -1 and -2 each only show a toast on the handler thread and return; the device
            // list is forwarded only for other states.
            if (state == -1) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(StringDecoder.decode(""));
                    }
                });
                return;
            } else if (state == -2) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(StringDecoder.decode(""));
                    }
                });
                return;
            }
            if (mUiHandler != null) {
                // Message.obtain with a null target is fine here because sendMessage sets this
                // handler as the target.
                mUiHandler.sendMessage(Message.obtain(null, MSG_SEARCH_RESULT, infos));
            }
        }
    };
    //连接状态
    IConnectListener mConnectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo info, int i) { // 连接设备的回调
            // The int code goes into arg1 and is turned into a protocol string in the
            // MSG_CONNECT_SUCCESS branch.
            Log.d(TAG, StringDecoder.decode("") + info.getName() + StringDecoder.decode("") + i);
            if (mUiHandler != null) {
                mUiHandler.sendMessage(Message.obtain(null, MSG_CONNECT_SUCCESS, i, 0, info));
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int i, int j) { // 断开连接的回调
            // i picks the group and j refines it. For example, i = 212000 with j = 212013 gives
            // the device name plus one fixed suffix. An i = 212000 with an unlisted j falls to
            // default, which uses a standalone message when the name is empty.
            Log.d(TAG, StringDecoder.decode("") + info.getName() + StringDecoder.decode("") + i + StringDecoder.decode("") + j);
            // 根据断开原因和附加码生成提示文字，未知原因时为null
            String text = null;
            if (i == 212012) {
                text = info.getName() + StringDecoder.decode("");
            } else if (i == 212000) {
                switch (j) {
                    case 212013:
                        text = info.getName() + StringDecoder.decode("");
                        break;
                    case 212014:
                        text = info.getName() + StringDecoder.decode("");
                        break;
                    case 212015:
                        text = info.getName() + StringDecoder.decode("");
                        break;
                    default:
                        text = TextUtils.isEmpty(info.getName()) ? StringDecoder.decode("") : info.getName() + StringDecoder.decode("");
                        break;
                }
            } else if (i == 212010) {
                // Under i = 212010, j = 212018 takes the second suffix and every other j the
                // first.
                if (j != 212018) {
                    text = info.getName() + StringDecoder.decode("");
                } else {
                    text = info.getName() + StringDecoder.decode("");
                }

            }
            // Sent even when text is still null. The handler then skips the toast but still marks
            // the connection down and calls onLeboConnectFail, so every disconnect reaches the
            // listener as a connect failure.
            if (mUiHandler != null) {
                mUiHandler.sendMessage(Message.obtain(null, MSG_CONNECT_FAILURE, text));
            }
        }
    };

    /**
     * 播放相关回调
     */
    ILelinkPlayerListener mLelinkPlayerListener = new ILelinkPlayerListener() {
        // Kept as a field rather than a local because onError's posted Runnable reads it, and
        // because its value carries over between onError calls.
        String text = null;

        @Override
        public void onLoading() { // 调用播放时候的Loading回调
            // Each player callback follows the same order: record the state number, then post the
            // listener call to the handler thread.
            setCurrentState(4);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (controlListener != null) {
                        controlListener.onLeboLoading();
                    }
                }
            });
        }

        @Override
        public void onStart() { // 调用播放时候的开始播放回调
            setCurrentState(1);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (controlListener != null) {
                        controlListener.onLeboStart();
                    }
                }
            });
        }

        @Override
        public void onPause() { // 暂停回调
            setCurrentState(2);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (controlListener != null) {
                        controlListener.onLeboPause();
                    }
                }
            });
        }

        @Override
        public void onCompletion() { // 播放结束回调
            setCurrentState(8);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (controlListener != null) {
                        controlListener.onLeboComplete();
                    }
                }
            });
        }

        @Override
        public void onStop() {  // 结束播放回调
            Log.i(TAG, StringDecoder.decode(""));
            setCurrentState(3);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // controlManger is checked inside the Runnable because the Runnable may run
                    // after exit() has cleared it.
                    if (controlListener != null && controlManger != null) {
                        controlListener.onLeboStop(controlManger.getProtocol());
                    }
                }
            });
        }

        @Override
        public void onError(int what, int what1) { // 错误回调
            // The state is set before the message is chosen, so it is recorded even when no branch
            // matches.
            setCurrentState(5);
            Log.d(TAG, StringDecoder.decode("") + what + StringDecoder.decode("") + what1);
            // 提示文字保存在字段中，未匹配的错误码沿用上一次的文字
            if (what == 210000) {
                if (what1 == 210001) {
                    text = StringDecoder.decode("");
                } else if (what1 == 210004) {
                    text = StringDecoder.decode("");
                } else if (what1 != 210002) {
                    if (what1 == 210003) {
                        text = StringDecoder.decode("");
                    } else {
                        text = StringDecoder.decode("");
                    }
                }
            } else if (what == 211000) {
                if (what1 == 211001) {
                    text = StringDecoder.decode("");
                } else if (what1 == 211002) {
                    text = StringDecoder.decode("");
                } else if (what1 == 211004) {
                    text = StringDecoder.decode("");
                } else if (what1 == 211026) {
                    text = StringDecoder.decode("");
                }
            } else if (what == 211010) {
                if (what1 == 211012) {
                    text = StringDecoder.decode("");
                } else if (what1 == 211011) {
                    text = StringDecoder.decode("");
                } else if (what1 == 211026) {
                    text = StringDecoder.decode("");
                } else if (what1 == 211027) {
                    text = StringDecoder.decode("");
                }
            } else if (what == 210010) {
                if (what1 == 210012) {
                    text = StringDecoder.decode("");
                } else if (what1 == 211026) {
                    text = StringDecoder.decode("");
                } else if (what1 == 22100) {
                    text = StringDecoder.decode("");
                } else if (what1 == 211027) {
                    text = StringDecoder.decode("");
                }
            } else if (what == 210030) {
                if (what1 == 210012) {
                    text = StringDecoder.decode("");
                }
            } else if (what == 210020) {
                if (what1 == 210012) {
                    text = StringDecoder.decode("");
                }
            } else if (what == 210040 && what1 == 210012) {
                text = StringDecoder.decode("");
            } else if (what == 211005) {
                if (what1 == 211031) {
                    text = StringDecoder.decode("");
                } else if (what1 == 211030) {
                    text = StringDecoder.decode("");
                }
            } else if (what == 211020) {
                if (what1 == 211036) {
                    text = StringDecoder.decode("");
                }
            } else if (what == -1) {
                text = StringDecoder.decode("");
                if (what1 == -2) {
                    text = StringDecoder.decode("");
                }
            }

            // The Runnable reads the text field when it runs, not when it is posted, and it pairs
            // the toast with onLeboError.
            if (mUiHandler != null) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(text);
                        if (controlListener != null) {
                            controlListener.onLeboError();
                        }
                    }
                });
            }

        }

        @Override
        public void onInfo(int what, int extra) { // 调用播放时候的Info回调
            // 没有作任何的处理
        }

        @Override
        public void onPositionUpdate(long duration, long position) { // 当前播放进度的回调
            if (mUiHandler != null) {
                Message message = new Message();
                message.what = MSG_UPDATE_PROGRESS;
                // The casts keep only the low 32 bits of each long, so values above
                // Integer.MAX_VALUE wrap.
                message.arg1 = (int) duration;
                message.arg2 = (int) position;
                mUiHandler.sendMessage(message);
            }
        }

        @Override
        public void onSeekComplete(int i) {
            // 没有作任何的处理
        }

        @Override
        public void onInfo(int i, String s) {
            // 没有作任何的处理
        }

        @Override
        public void onVolumeChanged(float v) {

            // 没有作任何的处理

        }

    };

    IBindSdkListener mBindSdkListener = new IBindSdkListener() {
        @Override
        public void onBindCallback(boolean isSuccess) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + isSuccess);
            // The option is set after every bind callback, whether or not isSuccess is true.
            LelinkSourceSDK.getInstance().setOption(1048649, true);
        }
    };

    /**
     * A non-static inner class, so it reads the helper's current controlListener and controlManger
     * each time a message arrives.
     */
    class UIHandler extends Handler {

        private WeakReference<Context> mReference;

        UIHandler(Context cxt) {
            mReference = new WeakReference<>(cxt);
        }

        @Override
        public void handleMessage(Message msg) {
            final Context cxt = mReference.get();
            // If the context has been collected, every message is dropped, including the
            // connection-state updates below.
            if (cxt == null) return;
            switch (msg.what) {
                case MSG_SEARCH_RESULT: //搜索结果
                    // The unchecked list cast and the listener call sit inside the try, so an
                    // exception from either is logged and does not reach the Looper.
                    try {
                        if (msg.obj != null) {
                            if (controlListener != null) {
                                controlListener.onLeboSearch((List<LelinkServiceInfo>) msg.obj);
                            }
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                    break;
                case MSG_CONNECT_FAILURE: // 连接失败的情况，弹出toast提示
                    if (msg.obj != null) {
                        Toast.makeText(cxt, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    // The connection flag is cleared whether or not a toast message was available.
                    if (controlManger != null) {
                        controlManger.setConnect(false);
                    }
                    if (controlListener != null) {
                        controlListener.onLeboConnectFail();
                    }
                    break;
                case MSG_CONNECT_SUCCESS: // 连接成功
                    try {
                        if (msg.obj != null) {
                            LelinkServiceInfo info = (LelinkServiceInfo) msg.obj;
                            // arg1 values 1, 3 and 5 each map to their own constant, and any other
                            // value maps to the fourth.
                            String protocol = msg.arg1 == 1 ? StringDecoder.decode("") :
                                    (msg.arg1 == 3 ? StringDecoder.decode("") : (msg.arg1 == 5 ? StringDecoder.decode("") : StringDecoder.decode("")));
                            ToastUtils.showShort(info.getName() + StringDecoder.decode(""));
                            if (controlManger != null) {
                                controlManger.setProtocol(protocol);
                                controlManger.setConnect(true);
                                // The connected device replaces any earlier selection, so
                                // retryStart and isOnline use it from here on.
                                controlManger.setmSelectInfo(info);
                            }

                            if (controlListener != null) {
                                controlListener.onLeboConnect();
                            }
                        }

                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                    break;
                case MSG_UPDATE_PROGRESS:
                    if (controlListener != null) {
                        // arg1 carries duration and arg2 position, matching the order set in
                        // onPositionUpdate.
                        controlListener.onLeboProgressUpdate(msg.arg1, msg.arg2);
                    }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
