/*
 * Sends three kinds of signed requests to an integral API: coin allocation, coin binding
 * (claiming), and a confirmation-status check. Each request signs a sorted map of uid, a fresh
 * random string and the device id. checkCoinStatus runs only for a context whose simple class name
 * equals targetName. When the server asks for confirmation, CoinStatusListener stores a
 * CoinFloatDialog in coinDialog and shows it, and a click on it calls bindCoin2. All three
 * requests are skipped when the device id is empty. The singleton's coinDialog and targetName are
 * the state these classes share.
 */
package coin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvevia.ergedd.event.StateEvent;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.video.CoinStatusResult;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.CoinFloatDialog;

import java.util.TreeMap;

import de.greenrobot.event.EventBus;

import retrofit2.Call;

import v1.AppContextHolder;
import common.AppSettings;

public class CoinManager {

    /**
     * Created lazily by getInstance, which checks for null again inside the lock so that two
     * threads can't each create an instance.
     */
    public static CoinManager instance;
    /**
     * Set by CoinStatusListener when a confirm dialog is shown, and read by bindCoin2 to dismiss
     * it or re-enable its button. Nothing here sets it back to null.
     */
    public CoinFloatDialog coinDialog;
    /**
     * Empty by default, so checkCoinStatus returns early until setTargetName gives it the name of
     * a class.
     */
    public String targetName = "";

    public static CoinManager getInstance() {
        if (instance == null) {
            synchronized (CoinManager.class) {
                if (null == instance) {
                    instance = new CoinManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fire-and-forget: the result is only logged.
     */
    public void allocateCoin2() {
        String didValue = AppSettings.getInstance(AppContextHolder.get().getApplicationContext()).getDid();
        if (TextUtils.isEmpty(didValue)) {
            return;
        }
        // A logged-out user sends and signs an empty uid.
        String uid = "";
        User user = User.getCurrent();
        if (user != null) {
            uid = user.getUid();
        }
        // A fresh random value goes into both the signed map and the request, so the server can
        // check the signature for this one call.
        final String randary = Utility.getRandomParam();
        // TreeMap keeps the keys in alphabetical order (did, rand_str, uid), so getSignString
        // always receives them in the same order.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("rand_str", randary);
        map.put("did", didValue);
        String sign = Utility.getSignString(AppContextHolder.get().getApplicationContext(), map);
        Call<ApiResponse<Void>> call = RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).allocateCoin(didValue, uid, randary, sign);
        call.enqueue(new BaseApiListener<Void>() {
            @Override
            public void onApiSuccess(Void data) {
                Log.d("Coin---->", "分配金币成功");
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                Log.d("Coin---->", "分配金币失败");
            }
        });
    }

    /**
     * Reached from a dialog click, or directly with no dialog shown.
     */
    public void bindCoin2(final BindCallback callback) {
        if (coinDialog != null) {
            coinDialog.dismiss();
        } else {
            // With no dialog ever shown, a StateEvent(true) is posted on the default EventBus
            // instead of dismissing.
            EventBus.getDefault().post(new StateEvent(true));
        }
        String didValue = AppSettings.getInstance(AppContextHolder.get().getApplicationContext()).getDid();
        if (TextUtils.isEmpty(didValue)) {
            // The dialog was already dismissed above, so re-enabling its button is the only UI
            // change before returning.
            if (coinDialog != null) {
                coinDialog.setBtnStatus(true);
            }
            return;
        }
        String uid = "";
        User user = User.getCurrent();
        if (user != null) {
            uid = user.getUid();
        }
        final String randary = Utility.getRandomParam();
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("rand_str", randary);
        map.put("did", didValue);
        String sign = Utility.getSignString(AppContextHolder.get().getApplicationContext(), map);
        Call<ApiResponse<Void>> call = RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).bindCoin(didValue, uid, randary, sign);
        call.enqueue(new BaseApiListener<Void>() {
            @Override
            public void onApiSuccess(Void data) {
                // On success the event is tracked, a toast is shown, and then the optional
                // callback runs.
                TrackUtil.trackEvent("coin", "receive.auto");
                ToastUtils.show(AppContextHolder.get(), "提取成功", Toast.LENGTH_SHORT);
                if (callback != null) {
                    callback.onBind();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // On failure the button is re-enabled and the server's message is shown as a
                // toast.
                if (coinDialog != null) {
                    coinDialog.setBtnStatus(true);
                }
                ToastUtils.show(AppContextHolder.get(), error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The whole body is inside try, so any exception is printed and the request is not made.
     */
    public void checkCoinStatus(Context activity, final BindCallback callback) {
        try {
            if (activity == null) {
                return;
            }
            // For example, with targetName "MainActivity", a MainActivity context goes on and any
            // other class returns.
            if (!targetName.equals(activity.getClass().getSimpleName())) {
                return;
            }
            String didValue = AppSettings.getInstance(activity).getDid();
            if (TextUtils.isEmpty(didValue)) {
                return;
            }
            String uid = "";
            User user = User.getCurrent();
            if (user != null) {
                uid = user.getUid();
            }
            final String randary = Utility.getRandomParam();
            TreeMap<String, Object> map = new TreeMap<>();
            map.put("uid", uid);
            map.put("rand_str", randary);
            map.put("did", didValue);
            String sign = Utility.getSignString(AppContextHolder.get().getApplicationContext(), map);
            Call<ApiResponse<CoinStatusResult>> call = RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).checkConfirm(didValue, uid, randary, sign);
            // The listener keeps this manager, the context and the callback, so it can show the
            // dialog on that context and pass the callback on to bindCoin2.
            call.enqueue(new CoinStatusListener(this, activity, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null name makes the equals call in checkCoinStatus throw, and that method's catch prints
     * it.
     */
    public void setTargetName(String name) {
        this.targetName = name;
        Log.d("name---->", name);
    }

    /**
     * Called only after a bind request succeeds.
     */
    public interface BindCallback {
        void onBind();
    }

}
