/*
 * Reads the album from the arguments and pulls its price, VIP price and free-episode count by
 * checking which of three types it is. It fills the price texts and picks either the free-for-VIP
 * row or the VIP-price row, with that radio preselected. The pay button dismisses the dialog and
 * tells the callback to pay normally, pay at the VIP price, or open VIP, depending on the checked
 * radio and the user. The callback is optional; without it the buttons only dismiss.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.util.Utility;

import java.io.Serializable;

/**
 * Lets the user choose between buying an album (video Album, AudioPlaylistModel or BookAlbumInfo,
 * given under {@link #ALBUM}) at its price and the VIP offer: the VIP price, or free for VIP when
 * the album has no VIP price. The choice goes to the {@link ICallback}.
 */
public class PurchaseChooseDialog extends DialogFragment {
    /**
     * Argument key; a missing value, or a value of any other type, leaves both prices empty and
     * the free count at 0.
     */
    public static final String ALBUM = "album";

    RadioGroup mTabs;
    TextView mCheapPrice;
    TextView mOriginal;
    TextView mNormal;
    TextView mNormalTitle;
    Button mPayBtn;
    ImageView mCloseBtn;
    RelativeLayout mVipFreeTxt;
    RelativeLayout mVipCheapTxt;
    RadioButton mVipFreeRadio;
    RadioButton mVipRadio;
    TextView tvFreeText;

    /**
     * Not saved with the instance state: after the fragment is recreated it stays null until
     * setiCallback runs again.
     */
    private ICallback iCallback;
    private Unbinder unbinder;

    public interface ICallback {
        /**
         * @param isDirectPay true to buy at the VIP price as a VIP user, false for the normal
         *                    order at the album's price
         */
        void goPay(boolean isDirectPay);

        void openVIP();

        void close();

        void show();
    }

    public void setiCallback(ICallback iCallback) {
        this.iCallback = iCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.ZZDialogDimEnabled);
        // Back and outside taps are ignored, so the dialog closes only through pay or close.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_purchase_choose, container, false);
        // The view fields are null until bind fills them, which is why initView runs only after
        // this line.
        unbinder = ButterKnife.bind(this, view);
        initView();
        if (iCallback != null) {
            // show() is reported each time the view is created, including after recreation if the
            // callback was set again.
            iCallback.show();
        }
        return view;
    }

    private void initView() {
        Serializable item = getArguments() == null ? null : getArguments().getSerializable(ALBUM);
        String price = null;
        String vipPrice = null;
        int free = 0;
        if (item instanceof Album) {
            price = ((Album) item).getPrice();
            vipPrice = ((Album) item).getVip_price();
            free = ((Album) item).getFree();
        } else if (item instanceof AudioPlaylistModel) {
            price = ((AudioPlaylistModel) item).getPrice();
            vipPrice = ((AudioPlaylistModel) item).getVip_price();
            free = ((AudioPlaylistModel) item).getFree();
        } else if (item instanceof BookAlbumInfo) {
            price = ((BookAlbumInfo) item).getPrice();
            vipPrice = ((BookAlbumInfo) item).getVip_price();
            free = ((BookAlbumInfo) item).getFree();
        }

        mNormal.setText(formatPrice(price));
        mOriginal.setText(formatPrice(price));
        // Adds the strike-through flag to the existing paint flags, so the original price appears
        // crossed out.
        mOriginal.getPaint().setFlags(mOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // For example, a VIP price of null, "" or "0" gives the free-for-VIP row, while "9.9"
        // gives the VIP row showing ¥9.9.
        boolean vipFree = isZero(vipPrice);
        if (vipFree) {
            mVipFreeTxt.setVisibility(View.VISIBLE);
            mVipCheapTxt.setVisibility(View.GONE);
            mVipFreeRadio.setVisibility(View.VISIBLE);
            mVipRadio.setVisibility(View.GONE);
            // The VIP option starts checked in both branches, so a plain tap on pay takes the VIP
            // path.
            mVipFreeRadio.setChecked(true);
        } else {
            mVipFreeTxt.setVisibility(View.GONE);
            mVipCheapTxt.setVisibility(View.VISIBLE);
            mVipFreeRadio.setVisibility(View.GONE);
            mVipRadio.setVisibility(View.VISIBLE);
            mCheapPrice.setText(formatPrice(vipPrice));
            mVipRadio.setChecked(true);
        }
        if (free > 0) {
            tvFreeText.setVisibility(View.VISIBLE);
            // For example, free = 3 shows "前3集免费".
            tvFreeText.setText("前" + free + "集免费");
        } else {
            tvFreeText.setVisibility(View.GONE);
        }
        mPayBtn.setOnClickListener(v -> onPayClick());
    }

    /**
     * Empty counts as zero, so the free-for-VIP row is shown. Text that does not parse returns
     * false, so the raw text is shown as a VIP price. Negative values also count as zero.
     */
    private static boolean isZero(String price) {
        if (TextUtils.isEmpty(price)) {
            return true;
        }
        try {
            return Double.parseDouble(price) <= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String formatPrice(String price) {
        // For example, "12" becomes "¥12", and null or "" stays blank rather than showing "¥null".
        return TextUtils.isEmpty(price) ? "" : "¥" + price;
    }

    /**
     * Same choice as the book purchase dialog: the VIP option buys at the VIP price for a VIP or a
     * logged-out user (the login comes first), and sends a logged-in non-VIP to open VIP.
     */
    private void onPayClick() {
        int checked = mTabs.getCheckedRadioButtonId();
        // Either VIP radio counts as the VIP option; any other id, including -1 when nothing is
        // checked, means a normal order.
        boolean vipOption = checked == R.id.vip_layout || checked == R.id.vip_free_layout;
        // dismissAllowingStateLoss does not throw when called after the state is saved; the dialog
        // is dismissed before any callback runs.
        dismissAllowingStateLoss();
        if (iCallback == null) {
            return;
        }
        if (!vipOption) {
            iCallback.goPay(false);
        } else if (Utility.getUserStatus() && !User.getCurrent().isVip()) {
            iCallback.openVIP();
        } else {
            iCallback.goPay(true);
        }
    }

    /**
     * The close button.
     */
    public void close() {
        dismissAllowingStateLoss();
        if (iCallback != null) {
            iCallback.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // unbind nulls the bound fields so the destroyed views are not kept by the fragment.
            unbinder.unbind();
            unbinder = null;
        }
    }
}
