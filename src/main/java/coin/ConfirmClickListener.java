/*
 * Turns a click on the confirm dialog into bindCoin2, using the manager and callback held by the
 * status listener.
 */
package coin;

import com.lorvevia.ergedd.view.CoinFloatDialog;

public class ConfirmClickListener implements CoinFloatDialog.IClickListener {
    public final CoinStatusListener statusListener;

    public ConfirmClickListener(CoinStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onClick() {
        statusListener.manager.bindCoin2(statusListener.callback);
    }
}
