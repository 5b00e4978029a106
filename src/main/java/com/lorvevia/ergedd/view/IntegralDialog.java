/*
 * Shows a full-width modal dialog in one of two forms: a notice with a title and HTML content, or
 * a seven-day sign-in grid built from a list of SigninInfo. Each constructor sets up the window,
 * logs a "view" event under a tracking key made by adding a suffix to pv, binds the views with
 * ButterKnife and then fills them. For the grid, initView(List) walks the entries in order. It
 * passes each one to setSignResul, which picks the day slot by index, and setSignStatus paints
 * that slot using colours read through the stored context. dismiss() also notifies the optional
 * listener, and the close button and show() add tracking and eye-mode handling.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.SigninInfo;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.List;

public class IntegralDialog extends Dialog {
    /**
     * Style value that makes the list constructor load the sign-in success layout.
     */
    public static final String SIGNIN_SUCCESS = "signin_success";
    /**
     * Tracking key. Each constructor appends exactly one suffix, so title "Daily" gives
     * "integral.dialog.Daily", and the close click logs under that same key.
     */
    private String pv = "integral.dialog";
    /**
     * Only the second and third constructors assign this, and setSignStatus reads colours through
     * it, so the grid painting path relies on the list constructor having stored it.
     */
    private Context context;
    /**
     * Invoked by dismiss() after the dialog closes. Only the first constructor sets it, so the
     * other two never notify anyone.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    @BindView(R.id.view_integral_title)
    TextView viewIntegralTitle;
    @BindView(R.id.view_integral_content)
    TextView viewIntegralContent;
    @BindView(R.id.view_integral_close)
    ImageView viewIntegralClose;


    public IntegralDialog(Context context, String title, String content, DialogInterface.OnDismissListener onDismissListener) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_integral_dialog);
        mOnDismissListener = onDismissListener;
        // Full screen width with height following the content, written into the window's own
        // attribute object.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The title becomes part of the tracking key before the "view" event is logged.
        pv += "." + title;
        TrackUtil.trackEvent(pv, "view");

        // Binding must come after setContentView because it looks the views up in the inflated
        // layout, and initView then writes through the bound fields.
        ButterKnife.bind(this);
        initView(title, content);
    }

    /**
     * Content is parsed as HTML, so markup such as font tags renders as styled text instead of
     * appearing literally.
     */
    private void initView(String title, String content){
        viewIntegralTitle.setText(title);
        viewIntegralContent.setText(Html.fromHtml(content));
    }

    /**
     * Same setup as the listener constructor, except that dismissal notifies no listener and the
     * context is kept for later colour lookups.
     */
    public IntegralDialog(Context context, String title, String content) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_integral_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        pv += "." + title;
        TrackUtil.trackEvent(pv, "view");

        ButterKnife.bind(this);
        this.context = context;
        initView(title, content);
    }

    /**
     * The style argument only chooses the layout. Any value other than SIGNIN_SUCCESS leaves the
     * content view unset, and the tracking suffix is fixed regardless of the list.
     */
    public IntegralDialog(Context context, String style, List<SigninInfo> signinInfoss) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        if (SIGNIN_SUCCESS.equals(style)) {
            setContentView(R.layout.view_signin_success_dialog);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        pv += ".签到成功";
        TrackUtil.trackEvent(pv, "view");

        ButterKnife.bind(this);
        this.context = context;
        initView(signinInfoss);

    }

    /**
     * Entry i fills day slot i. A null entry shows point "0", an empty title and the unlit look.
     * Trace for styles 1,1,0: at i=0 the next entry is also "1", so day one is drawn unlit; at i=1
     * the next entry is "0", so day two stays lit; day three is unlit.
     */
    private void initView(List<SigninInfo> signinInfos) {
        for (int i = 0; i < signinInfos.size(); i++) {
            SigninInfo signinInfo = signinInfos.get(i);
            String point = "0";
            String title = "";
            String style = "0";
            if (signinInfo != null) {
                point = signinInfo.getPoint();
                title = signinInfo.getTitle();
                style = signinInfo.getStyle();
            }

            // The last entry has no successor, so it always keeps its own style.
            if (i < signinInfos.size() - 1) {
                SigninInfo nextSigninInfo = signinInfos.get(i + 1);
                String curStyle = "0";
                if (nextSigninInfo != null) {
                    curStyle = nextSigninInfo.getStyle();
                }
                //点亮行为加强处理，如果当前签到和后一个签到都颜色点亮，只点亮后一个
                if ("1".equals(style) && "1".equals(curStyle)) {
                    style = "0";
                }
            }
            setSignResul(point, title, style, i);
        }
    }

    /**
     * A lit entry also rewrites the shared content line as "+point" plus the coin label, and the
     * attendance line counts the days left to index 6. For example, index 4 gives 6 - 4 = 2 more
     * days. The switch then paints one slot; an index outside 0..6 paints nothing, though the
     * attendance text is still updated.
     */
    private void setSignResul(String point, String title, String style, int index) {
        //处理全勤效果
        if ("1".equals(style)) {
            TextView contentIntegralView = (TextView) findViewById(R.id.view_integral_content);
            contentIntegralView.setText("+" + point + "点点币");
            TextView fullAttendance = (TextView) findViewById(R.id.view_integral_desciption);
            // Index 6 is the seventh and last slot, so lighting it means the full-attendance prize
            // has been reached.
            if (6 == index) {
                fullAttendance.setText("恭喜获得全勤大奖");
            } else {
                fullAttendance.setText("再签到" + (6 - index) + "天可获得全勤大奖");
            }
        }

        switch (index) {
            case 0:
                setFirstDay(point, title, style);
                break;
            case 1:
                setSecondDay(point, title, style);
                break;
            case 2:
                setThirdDay(point, title, style);
                break;
            case 3:
                setFourthDay(point, title, style);
                break;
            case 4:
                setFifthDay(point, title, style);
                break;
            case 5:
                setSixthDay(point, title, style);
                break;
            case 6:
                setSeventhDay(point, title, style);
                break;
        }
    }

    /**
     * Style "1" gets the today icon and highlight colours. Any other value, including null, gets
     * the default icon and grey tones. The title and the "+point" text are set in both cases.
     */
    private void setSignStatus(String point, String title, String style, ImageView image, TextView statusTitle, TextView integralNum) {
        if ("1".equals(style)) {
            image.setBackgroundResource(R.drawable.signin_today_icon);
            statusTitle.setTextColor(context.getResources().getColor(R.color.color_signin_today));
            integralNum.setTextColor(context.getResources().getColor(R.color.color_signin_today_integral));
        } else {
            image.setBackgroundResource(R.drawable.signin_default_icon);
            statusTitle.setTextColor(context.getResources().getColor(R.color.color_text_99));
            integralNum.setTextColor(context.getResources().getColor(R.color.gray_a4));
        }
        statusTitle.setText(title);
        integralNum.setText("+" + point);
    }

    /**
     * Each day helper looks up its own image, title and points views by id and hands them to
     * setSignStatus. Only the ids differ between the seven helpers.
     */
    private void setFirstDay(String point, String title, String style) {
        ImageView image = (ImageView) findViewById(R.id.signin_first_img);
        TextView statusTitle = (TextView) findViewById(R.id.signin_first_text);
        TextView integralNum = (TextView) findViewById(R.id.signin_first_integral);
        setSignStatus(point, title, style, image, statusTitle, integralNum);
    }

    private void setSecondDay(String point, String title, String style) {
        ImageView image = (ImageView) findViewById(R.id.signin_second_img);
        TextView statusTitle = (TextView) findViewById(R.id.signin_second_text);
        TextView integralNum = (TextView) findViewById(R.id.signin_second_integral);
        setSignStatus(point, title, style, image, statusTitle, integralNum);
    }

    private void setThirdDay(String point, String title, String style) {
        ImageView image = (ImageView) findViewById(R.id.signin_third_img);
        TextView statusTitle = (TextView) findViewById(R.id.signin_third_text);
        TextView integralNum = (TextView) findViewById(R.id.signin_third_integral);
        setSignStatus(point, title, style, image, statusTitle, integralNum);
    }


    private void setFourthDay(String point, String title, String style) {
        ImageView image = (ImageView) findViewById(R.id.signin_fouth_img);
        TextView statusTitle = (TextView) findViewById(R.id.signin_fouth_text);
        TextView integralNum = (TextView) findViewById(R.id.signin_fouth_integral);
        setSignStatus(point, title, style, image, statusTitle, integralNum);
    }

    private void setFifthDay(String point, String title, String style) {
        ImageView image = (ImageView) findViewById(R.id.signin_fifth_img);
        TextView statusTitle = (TextView) findViewById(R.id.signin_fifth_text);
        TextView integralNum = (TextView) findViewById(R.id.signin_fifth_integral);
        setSignStatus(point, title, style, image, statusTitle, integralNum);
    }

    private void setSixthDay(String point, String title, String style) {
        ImageView image = (ImageView) findViewById(R.id.signin_sixth_img);
        TextView statusTitle = (TextView) findViewById(R.id.signin_sixth_text);
        TextView integralNum = (TextView) findViewById(R.id.signin_sixth_integral);
        setSignStatus(point, title, style, image, statusTitle, integralNum);
    }

    private void setSeventhDay(String point, String title, String style) {
        ImageView image = (ImageView) findViewById(R.id.signin_seventh_img);
        TextView statusTitle = (TextView) findViewById(R.id.signin_seventh_text);
        TextView integralNum = (TextView) findViewById(R.id.signin_seventh_integral);
        setSignStatus(point, title, style, image, statusTitle, integralNum);
    }

    /**
     * Runs only while the dialog is showing, so a repeated call neither closes it twice nor
     * notifies the listener twice. The listener fires after the window has been dismissed.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(this);
            }
        }
    }

    @OnClick(R.id.view_integral_close)
    public void onViewClicked() {
        // Logged under the same key as the "view" event, so open and close events can be paired.
        TrackUtil.trackEvent(pv, "close.click");
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Eye mode is checked on the decor view every time the dialog is shown.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }
}
