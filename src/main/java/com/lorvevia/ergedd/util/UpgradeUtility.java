/*
 * Checks for a newer app build and offers the upgrade. requestIsUpdateAPP returns at once on the
 * googleplay channel. Otherwise it asks the server asynchronously and passes the upgrade flag,
 * version and URL to updateAPP. updateAPP shows an app-store dialog when no download URL is given
 * and a download dialog when one is. If the version is not newer, it shows a toast, but only for a
 * check the user started. Confirming the download dialog downloads and installs the APK.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.OldAPI;
import com.lorvevia.ergedd.api.RecordListener;
import com.lorvevia.ergedd.api.RetrofitAdapterForOldAPI;
import com.lorvevia.ergedd.data.Upgrade;
import com.lorvevia.ergedd.view.UpgradeDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

public class UpgradeUtility {
    /**
     * Passes an empty string as the third argument to downloadAndInstallApk.
     */
    private static void checkIsAndroidO(final Activity activity, String url) {
        Utility.downloadAndInstallApk(activity, url, "");
    }

    public static void requestIsUpdateAPP(final Activity activity, final boolean isCheck, final String info) {

        final String currentHannel = ChannelUtil.getChannel();
        // Builds on this channel never contact the upgrade server.
        if ("googleplay".equals(currentHannel)) {
            return;
        }

        RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class).requestIsUpdateAPP()
                .enqueue(new RecordListener<Upgrade>() {
                    @Override
                    public void onApiSuccess(Upgrade data) {
                        boolean isUpgrade = data.isUpgrade();
                        String upgrade_url = data.getUpgrade_url();
                        long upgrade_version = data.getUpgrade_version();
                        // The info string from the caller, not anything from the server, becomes
                        // the message of the app-store dialog.
                        updateAPP(activity, isUpgrade, upgrade_version, upgrade_url, isCheck, info);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        // A failed request is only reported to analytics; no message is shown even
                        // when isCheck is true.
                        if (error != null) {
                            TrackUtil.trackEvent("update", "fail", error.getMessage(), error.getCode());
                        }
                    }
                });
    }

    public static void showUpdateAPPByMarketDialog(final Activity activity, String newVersionMsg) {
        new ZZOkCancelDialog.Build().setTitle("更新提示")
                .setMessage(newVersionMsg)
                .setLayoutId(R.layout.dialog_content)
                .setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opening a market URI can throw when no app handles it; the catch
                            // keeps that from crashing the click handler.
                            Uri uri = Uri.parse("market://details?id=com.sinyee.jalnoren.video");
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(marketIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setCancelMessage(null).build(activity).show();
    }

    private static void showUpdateDialog(Activity activity, final boolean isUpgrade, final String upgradeUrl) {
        UpgradeDialog dialog = new UpgradeDialog(activity, isUpgrade, new UpgradeDialog.OnChoiceListener() {
            @Override
            public void onChoice(boolean isConfirm) {
                // Declining does nothing; only a confirmed choice starts the download.
                if (isConfirm) {
                    checkIsAndroidO(activity, upgradeUrl);
                }
            }
        });
        dialog.show();
    }

    public static void updateAPP(Activity activity, boolean isUpgrade, long versionCode, String upgradeUrl, boolean isCheck,String newVersionMsg) {
        // Example: a server version of 70001 is above the threshold and shows a dialog, while
        // 70000 falls through to the else branch.
        if (versionCode > 70000L) {
            // An empty or null URL sends the user to the store listing instead of a direct APK
            // download.
            if (TextUtils.isEmpty(upgradeUrl)) {
                showUpdateAPPByMarketDialog(activity,newVersionMsg);
            } else {
                showUpdateDialog(activity, isUpgrade, upgradeUrl);
            }
        } else {
            // isCheck separates a user-started check, which gets feedback, from a background
            // check, which stays silent when nothing is newer.
            if (isCheck) {
                ToastUtils.show(activity, "已经是最新版了", Toast.LENGTH_SHORT);
            }
        }
    }

}
