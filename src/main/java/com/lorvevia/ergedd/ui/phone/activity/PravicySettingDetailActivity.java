/*
 * Shows the explanation text for one permission, chosen by an integer code passed in the launching
 * Intent. startPermissionDetail builds that Intent, and onCreate reads the code to pick the title
 * and content strings. Some strings are altered when AppContextHolder reports the alternate
 * flavor. Below the text, a redirect line is formatted with the app name. The part of it from the
 * first "《" to the end is colored and made clickable, and a tap opens WebActivity at the privacy
 * URL for the current flavor.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.DeviceUtils;

import v1.AppContextHolder;

import app.statistics.AppConfig2;

public class PravicySettingDetailActivity extends UIBaseActivity {
    /**
     * Intent extra key; onCreate reads it back with -1 as the fallback.
     */
    public static final String EXTRA_PERMISSION_CODE = "permission_code";
    @BindView(R.id.redirect)
    TextView mRedirect;
    @BindView(R.id.content)
    TextView mContent;
    /**
     * Stays -1 when the extra is absent, which the switch treats like any code other than 1 to 4.
     */
    public int permissionCode = -1;

    /**
     * This and getActivityForWeb both return the inherited mActivity field; the back action and
     * the link tap go through them.
     */
    public static Activity getActivityForBack(PravicySettingDetailActivity activity) {
        return activity.mActivity;
    }

    public static Activity getActivityForWeb(PravicySettingDetailActivity activity) {
        return activity.mActivity;
    }

    /**
     * The code is expected to be 1 for storage, 2 for location, 3 for phone or 4 for camera,
     * matching the switch in onCreate.
     */
    public static void startPermissionDetail(Context context, int permissionCode) {
        Intent intent = new Intent(context, PravicySettingDetailActivity.class);
        intent.putExtra(EXTRA_PERMISSION_CODE, permissionCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pravicy_settinng_detail);
        // The bind call must follow setContentView, or the required views for mRedirect and
        // mContent cannot be found.
        ButterKnife.bind(this);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false to setBackByDeeplink before pressing back on the activity returned
                // by getActivityForBack.
                setBackByDeeplink(false);
                getActivityForBack(PravicySettingDetailActivity.this).onBackPressed();
            }
        });
        ImmersionBar.with(PravicySettingDetailActivity.this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .init();
        permissionCode = getIntent().getIntExtra(EXTRA_PERMISSION_CODE, -1);
        // For example, a code of 2 sets the location title and content. Any other value, such as
        // the default -1, leaves the title and content as the layout sets them.
        switch (permissionCode) {
            case 1:
                setActivityTitle(R.string.storage_title);
                // In the alternate flavor, every occurrence of one fixed substring in the loaded
                // text is replaced by another before display; the location text gets the same
                // treatment, while the phone and camera texts do not.
                mContent.setText(AppContextHolder.isAlternateFlavor() ? getResources().getString(R.string.storage_content).replace("儿歌点点", "儿歌大全") : getResources().getString(R.string.storage_content));
                break;
            case 2:
                setActivityTitle(R.string.location_title);
                mContent.setText(AppContextHolder.isAlternateFlavor() ? getResources().getString(R.string.location_content).replace("儿歌点点", "儿歌大全") : getResources().getString(R.string.location_content));
                break;
            case 3:
                setActivityTitle(R.string.phone_title);
                // The phone text takes no argument: the permission list shows it unformatted too.
                mContent.setText(String.format(getResources().getString(R.string.phone_content), DeviceUtils.getAppName(this)));
                break;
            case 4:
                setActivityTitle(R.string.camera_title);
                mContent.setText(getResources().getString(R.string.camera_content));
                break;
            default:
                break;
        }

        // The app name is put into the redirect template through a format placeholder.
        String redirect = String.format(getResources().getString(R.string.redirect), DeviceUtils.getAppName(PravicySettingDetailActivity.this));
        // The redirect text must contain "《". If it does not, indexOf returns -1 and setSpan
        // throws, because a span cannot start before the text.
        int mobileIndex = redirect.indexOf("《");
        SpannableString spannableString = new SpannableString(redirect);
        // The color and the click span cover the same range, from the first "《" to the end, so
        // exactly the colored text is tappable.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_80)), mobileIndex, redirect.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(PravicySettingDetailActivity.getActivityForWeb(PravicySettingDetailActivity.this), AppContextHolder.isAlternateFlavor() ? AppConfig2.PRIVACY_URL_ALT : AppConfig2.PRIVACY_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the underline that ClickableSpan draws by default, so the link shows
                // only its color.
                ds.setUnderlineText(false);
            }
        }, mobileIndex, redirect.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would do nothing.
        mRedirect.setMovementMethod(LinkMovementMethod.getInstance());
        mRedirect.setText(spannableString);

    }


}
