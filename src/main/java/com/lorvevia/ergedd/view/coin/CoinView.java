/*
 * Lays out coin ImageViews over the view in a six-column grid, where odd columns sit half a coin
 * lower, and makes each coin bob up and down. A tap fades the coin out and passes its Coin to the
 * ICoinClickListener. Share state, the share sheet and crediting a share go through the
 * CoinPigHelper singleton, whose results come back to this view's listeners. setWaters rebuilds
 * the coins, and onPause and onResume stop and restart their animations.
 */
package com.lorvevia.ergedd.view.coin;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Coin;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.util.CoinPigHelper;
import com.lorvevia.ergedd.view.ShareBottomPop;

import java.util.ArrayList;
import java.util.List;

/**
 * The coins of the coin pig page, floating over the pig; a tap collects one. It also wires the
 * page's shop and share buttons (the sharing itself is CoinPigHelper's).
 */
public class CoinView extends FrameLayout {
    /**
     * Number of columns; coins fill them left to right and wrap to a new row.
     */
    private static final int SLOTS = 6;

    private ICoinClickListener coinClickListener;
    private final List<View> coinViews = new ArrayList<>();
    /**
     * Holds the running bob animators so stopAnim can cancel them; when it is empty, onResume
     * knows none are running.
     */
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private CoinResult findInfo;
    private boolean sourceState = true;

    public interface ICoinClickListener {
        void changeScore(String score);

        void changeShareStatus(boolean status);

        void clickCoin(Coin coin);

        void clickEnterShop();
    }

    public interface IShareListener {
        void onShare(long coin);
    }

    public CoinView(Context context) {
        this(context, null);
    }

    public CoinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCoinClickListener(ICoinClickListener listener) {
        this.coinClickListener = listener;
        // Registers with the singleton helper, then asks it to push the current share status so
        // the listener starts in the right state.
        CoinPigHelper.getInstance().setCoinClickListener(isEnable -> {
            if (coinClickListener != null) {
                coinClickListener.changeShareStatus(isEnable);
            }
        });
        CoinPigHelper.getInstance().changeShareStatus();
    }

    public void handShopClick(View shopButton) {
        shopButton.setOnClickListener(v -> {
            if (coinClickListener != null) {
                coinClickListener.clickEnterShop();
            }
        });
    }

    /**
     * The share button opens the share sheet; dismissListener is told when it closes.
     */
    public void handShareClick(View shareButton, DialogInterface.OnDismissListener dismissListener) {
        shareButton.setOnClickListener(v -> {
            // The helper needs an Activity; with any other context the tap does nothing.
            if (getContext() instanceof Activity) {
                CoinPigHelper.getInstance().share(dismissListener, (Activity) getContext(), () -> setSharing(true));
            }
        });
    }

    public boolean isSharing() {
        return CoinPigHelper.getInstance().isSharing();
    }

    public void setSharing(boolean sharing) {
        CoinPigHelper.getInstance().setSharing(sharing);
    }

    public ShareBottomPop.Target getShareTarget() {
        return CoinPigHelper.getInstance().getShareTarget();
    }

    /**
     * A share was done: it is credited, and the listener gets the new coin total.
     */
    public void shareSucc(IShareListener listener) {
        if (getContext() instanceof Activity) {
            // The listener gets the new coin total first, then the score listener gets it as a
            // string.
            CoinPigHelper.getInstance().shareSucc(coins -> {
                if (listener != null) {
                    listener.onShare(coins);
                }
                setCoinScore(coins);
            }, (Activity) getContext());
        }
    }

    public void setSourceState(boolean state) {
        this.sourceState = state;
    }

    public void setCoinScore(long score) {
        if (coinClickListener != null) {
            coinClickListener.changeScore(String.valueOf(score));
        }
    }

    public void setFindInfo(CoinResult result) {
        this.findInfo = result;
    }

    /**
     * Shows one coin per entry, spread over the slots across the view.
     */
    public void setWaters(List<Coin> coins) {
        // Animations are cancelled before the old coins are removed, so no animator keeps driving
        // a view that was dropped.
        stopAnim();
        for (View view : coinViews) {
            removeView(view);
        }
        coinViews.clear();
        if (coins == null) {
            return;
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        // Before layout getWidth() is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < coins.size(); i++) {
            final Coin coin = coins.get(i);
            final ImageView coinView = new ImageView(getContext());
            coinView.setImageResource(R.drawable.coin_enter_icon_yellow);
            LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.START);
            int slot = i % SLOTS;
            // Spreads columns 0 to 5 evenly so column 0 touches the left edge and column 5 the
            // right edge. Example: width 1080 and size 144 give (936 * 2) / 5 = 374 for column 2.
            params.leftMargin = (width - size) * slot / (SLOTS - 1);
            // Each row is one coin high, and odd columns drop half a coin. Example: coin 7 is in
            // column 1, row 1, so its top is 144 + 72 = 216 at size 144.
            params.topMargin = (i / SLOTS) * size + (slot % 2) * size / 2;
            coinView.setOnClickListener(v -> collect(coinView, coin));
            addView(coinView, params);
            coinViews.add(coinView);
        }
        startAnim();
    }

    private void collect(View coinView, Coin coin) {
        // The click is removed first so a second tap during the 300 ms fade cannot collect the
        // same coin twice.
        coinView.setOnClickListener(null);
        coinView.animate().translationY(-coinView.getHeight()).alpha(0f).setDuration(300)
                .withEndAction(() -> {
                    removeView(coinView);
                    // The view leaves the layout and the list only after the fade; the listener
                    // below is told at once.
                    coinViews.remove(coinView);
                }).start();
        if (coinClickListener != null) {
            coinClickListener.clickCoin(coin);
        }
    }

    private void startAnim() {
        for (View view : coinViews) {
            // Each coin moves 12 px up and back over 1.6 s, repeating until cancelled.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -12f, 0f);
            animator.setDuration(1600);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            animators.add(animator);
        }
    }

    private void stopAnim() {
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    public void onResume() {
        // Restarts only if nothing is running, so a resume without a pause adds no second set of
        // animators.
        if (animators.isEmpty()) {
            startAnim();
        }
    }

    public void onPause() {
        stopAnim();
    }
}
