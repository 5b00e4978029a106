/*
 * Handles the confirmation-status reply. When confirmation is needed, it builds a CoinFloatDialog
 * on the stored context with the returned points, stores it in the manager's coinDialog and shows
 * it. ConfirmClickListener reads this listener's manager and callback to start the bind.
 */
package coin;

import android.content.Context;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.data.video.CoinStatusResult;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.view.CoinFloatDialog;

public class CoinStatusListener extends BaseApiListener<CoinStatusResult> {
    public final CoinManager manager;
    public final Context context;
    public final CoinManager.BindCallback callback;

    public CoinStatusListener(CoinManager manager, Context activity, CoinManager.BindCallback callback) {
        this.manager = manager;
        this.context = activity;
        this.callback = callback;
    }

    @Override
    public void onApiSuccess(CoinStatusResult data) {
        // A null result, or a result that needs no confirmation, shows nothing.
        if (data != null && data.isNeed_confirm()) {
            manager.coinDialog = new CoinFloatDialog(context, data.getPoint());
            Log.d("name---->", context.getClass().getSimpleName());
            manager.coinDialog.setListener(new ConfirmClickListener(this));
            manager.coinDialog.show();
        }
    }

    @Override
    public void onApiFailure(ApiErrorMessage error) {
        // A failure shows nothing to the user.
        if (error != null) {
            error.getMessage();
        }
    }
}
