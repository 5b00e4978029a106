/*
 * Shows which permission groups in a given array (phone, storage, location) will be asked for,
 * with one row per matched group, then hands the whole array to
 * PermissionManager2.requestPermission on agree or calls closePermissionFlow on disagree. The
 * constructor sets the content view and then initView binds views, logs show events, and makes a
 * row visible for each matching entry. If no entry matches any group, initView posts a task that
 * dismisses the dialog and requests the array directly. statisticsPermissionDetail logs which mix
 * of rows is visible.
 */
package com.lorvevia.ergedd.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.permission.PermissionManager2;

public class PermissitonIconConfirmTipsDialog extends Dialog {
    @BindView(R.id.dialog_message)
    TextView mDialogMessage;
    @BindView(R.id.dialog_content)
    TextView mDialogContent;
    @BindView(R.id.phone_icon)
    LinearLayout mPhone;
    @BindView(R.id.phone_des)
    TextView mPhoneDes;
    @BindView(R.id.storage_icon)
    LinearLayout mStorage;
    @BindView(R.id.location_icon)
    LinearLayout mLocation;
    String[] tmp;
    /**
     * May be null or empty; then no row matches and initView takes the direct-request path.
     */
    String[] per;
    private boolean isHasLocation = false;

    public PermissitonIconConfirmTipsDialog(Context context, String[] per) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_per_icon_confirm);
        this.per = per;
        initView();
    }

    @OnClick({R.id.btn_confirm})
    public void gotoRequest(View v) {
        dismiss();
        // Passes the whole array, entries that matched no row included.
        PermissionManager2.getInstance().requestPermission(getContext(), per);
        TrackUtil.trackEvent("permission.pop", "up1.click");
        StaticsEventUtil.statisCommonTdEvent("Permission.dialog.agree", null);
    }

    @OnClick({2131296733})
    public void enterApp(View v) {
        // The disagree path requests nothing; it only dismisses and ends the flow.
        dismiss();
        PermissionManager2.getInstance().closePermissionFlow();
        StaticsEventUtil.statisCommonTdEvent("Permission.dialog.disagree", null);
    }

    public void initView() {
        ButterKnife.bind(this);//绑定黄油刀控件

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Logged at construction, before show, even when the direct-request path closes the dialog
        // without showing it.
        TrackUtil.trackEvent("permission.pop", "up1.showsuccess");
        StaticsEventUtil.statisCommonTdEvent("Permission.dialog.show", null);

        mDialogMessage.setText(String.format(getContext().getResources().getString(R.string.permissiton_tips), getContext().getResources().getString(R.string.app_name)));
        mDialogContent.setText(String.format(getContext().getResources().getString(R.string.permission_dialog_content), getContext().getResources().getString(R.string.app_name)));
        mPhoneDes.setText(String.format(getContext().getResources().getString(R.string.phone_permission_des), getContext().getResources().getString(R.string.app_name)));

        // Becomes true once any entry matches a group; duplicates, such as both storage
        // permissions, only set the same row visible again.
        boolean visible = false;
        if (per != null && per.length > 0) {
            for (String s : per) {
                // Entries must be non-null because equals is called on each one.
                if (s.equals(Manifest.permission.READ_PHONE_STATE)) {
                    mPhone.setVisibility(View.VISIBLE);
                    visible = true;
                }
                if (s.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || s.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    mStorage.setVisibility(View.VISIBLE);
                    visible = true;
                }
                if (s.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || s.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mLocation.setVisibility(View.VISIBLE);
                    visible = true;
                }
            }
        }

        if (visible) {
            // The user-tag and pop counters are recorded only when at least one row was shown.
            StaticsEventUtil.statisPermission(StatisBusiness.UserTag.s);
            StaticsEventUtil.statisPermission(StatisBusiness.UserTag.s1);
            StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.POP, null);

            statisticsPermissionDetail();
        } else {
            // nothing to explain, request the permissions directly
            mLocation.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    PermissionManager2.getInstance().requestPermission(getContext(), per);
                }
            });

        }

    }

    @Override
    public void show() {
        super.show();
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

    /**
     * Checks the full set first, then the pairs phone+storage, phone+location and
     * storage+location, then single rows, and the first match wins: phone and location visible
     * gives up1.phone_location.showsuccee. It reads the rows' visibility as initView and the
     * layout leave it.
     */
    public void statisticsPermissionDetail() {
        if (mPhone.getVisibility() == View.VISIBLE && mStorage.getVisibility() == View.VISIBLE
                && mLocation.getVisibility() == View.VISIBLE) {
            TrackUtil.trackEvent("permission.pop", "up1.all.showsuccee");
        } else if (mPhone.getVisibility() == View.VISIBLE && mStorage.getVisibility() == View.VISIBLE) {
            TrackUtil.trackEvent("permission.pop", "up1.phone_storage.showsuccee");
        } else if (mPhone.getVisibility() == View.VISIBLE && mLocation.getVisibility() == View.VISIBLE) {
            TrackUtil.trackEvent("permission.pop", "up1.phone_location.showsuccee");
        } else if (mStorage.getVisibility() == View.VISIBLE && mLocation.getVisibility() == View.VISIBLE) {
            TrackUtil.trackEvent("permission.pop", "up1.location_storage.showsuccee");
        } else if (mPhone.getVisibility() == View.VISIBLE) {
            TrackUtil.trackEvent("permission.pop", "up1.phone.showsuccee");
        } else if (mStorage.getVisibility() == View.VISIBLE) {
            TrackUtil.trackEvent("permission.pop", "up1.storage.showsuccee");
        } else if (mLocation.getVisibility() == View.VISIBLE) {
            // location alone is not tracked
        }
    }
}
