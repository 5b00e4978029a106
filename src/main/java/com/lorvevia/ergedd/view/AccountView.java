/*
 * Shows the current user's account header: avatar, nickname and a VIP status line, or a sign-in
 * prompt when there is no current user or its uid is empty. Construction reads a source attribute,
 * inflates the layout, binds views through ButterKnife and calls render; hosts call render again
 * to refresh and may set the report type, score text and sign-in text. A click on the sign-in
 * button records a tracking event chosen by reportType and opens one activity, and a click on the
 * score area opens another. Both are started for a result, so the view must live in an Activity
 * context.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.phone.activity.IntegralActivity;
import com.lorvevia.ergedd.ui.phone.activity.IntegralDetailActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.TrackUtil;

public class AccountView extends RelativeLayout {
    /**
     * Values accepted by setReportType; each selects which tracking event a sign-in click records.
     */
    public final static int SETTING_TYPE = 1;
    public final static int NOT_RECEIVED_TYPE = 2;
    public final static int TASK_TYPE = 3;
    public final static int TASK_COMPLETE_TYPE = 4;
    private static final String SETTING_PAGE = "setting";
    private static final String INTEGRAL_PAGE = "integral";

    @BindView(R.id.avatar)
    RoundedImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.memeber_signin)
    TextView memeberSignin;
    @BindView(R.id.memeber_signin_score)
    TextView memeberSigninScore;
    @BindView(R.id.memeber_signin_score_layout)
    LinearLayout memeberSigninScoreLayout;
    @BindView(R.id.login_indicate)
    ImageView loginIndicate;
    @BindView(R.id.user_vip_time)
    TextView userVipTime;
    @BindView(R.id.user_vip_time_remind)
    TextView userVipTimeRemind;
    @BindView(R.id.pay_svip_icon)
    ImageView paySvipIcon;

    /**
     * Filled from the first AccountView styleable attribute, and compared with "setting" when no
     * user is signed in.
     */
    private String source = "";
    String score = "0";
    /**
     * Defaults to SETTING_TYPE, so a sign-in click before any setReportType call tracks
     * points.signin.click.
     */
    private int reportType = SETTING_TYPE;

    public AccountView(Context context) {
        this(context, null);
    }

    public AccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Index 0 is the first attribute declared in the AccountView styleable; when the layout
        // omits it, source stays "".
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AccountView, 0, 0);
        if (typedArray != null) {
            if (typedArray.hasValue(0)) {
                source = typedArray.getString(0);
            }
            // Recycling returns the TypedArray to the framework, so it must not be read after
            // this.
            typedArray.recycle();
        }
        // Inflating into this view must come before bind, since bind looks up the inflated
        // children; render then relies on the bound fields.
        LayoutInflater.from(getContext()).inflate(R.layout.view_account, this);
        ButterKnife.bind(this);
        render();
    }

    private void reportTalkingdata() {
        // An unknown type such as 0 falls through to default and records the same event as
        // SETTING_TYPE.
        switch (reportType) {
            case SETTING_TYPE:
                TrackUtil.trackEvent(SETTING_PAGE, "points.signin.click");
                break;
            case NOT_RECEIVED_TYPE:
                TrackUtil.trackEvent(SETTING_PAGE, "points.notreceived.click");
                break;
            case TASK_TYPE:
                TrackUtil.trackEvent(SETTING_PAGE, "points.task.click");
                break;
            case TASK_COMPLETE_TYPE:
                TrackUtil.trackEvent(SETTING_PAGE, "points.done.click");
                break;
            default:
                TrackUtil.trackEvent(SETTING_PAGE, "points.signin.click");
                break;
        }
    }

    /**
     * Puts the view in its signed-out state: placeholder avatar, sign-in prompt and visible
     * indicator, with the SVIP badge and score area hidden.
     */
    private void setNotLoginInfo() {
        avatar.setImageResource(R.drawable.pay_unlogin_head_portrait);
        name.setText(R.string.setting_login_warn_tv);
        loginIndicate.setVisibility(VISIBLE);
        paySvipIcon.setVisibility(GONE);
        if (SETTING_PAGE.equals(source)) {
            memeberSignin.setVisibility(GONE);
        } else {
            memeberSignin.setVisibility(GONE);
        }
        memeberSigninScoreLayout.setVisibility(GONE);
    }

    /**
     * Shows the nickname and a formatted end date; only a userType of "svip" reveals the SVIP
     * badge.
     */
    private void setVipInfo(User user, String userType) {
        if ("svip".equals(userType)) {
            paySvipIcon.setVisibility(VISIBLE);
        } else {
            paySvipIcon.setVisibility(GONE);
        }
        String vip_endtime = user.getVip_endtime();
        // vip_endtime must be a decimal number; Long.parseLong throws NumberFormatException on
        // null or other text, and nothing here catches it.
        long endTime = Long.parseLong(vip_endtime);
        // The number is passed to TimeUtils.formatBySecond with the pattern yyyy-MM-dd, and a
        // fixed suffix is appended to the result.
        String endTimeStr = TimeUtils.formatBySecond(endTime, "yyyy-MM-dd");
        name.setText(user.getNickname());
        userVipTime.setText(endTimeStr + "  到期");
        userVipTimeRemind.setVisibility(VISIBLE);
        userVipTimeRemind.setText(R.string.pay_vip_hint);
    }

    public int getReportType() {
        return reportType;
    }

    @OnClick({R.id.memeber_signin, R.id.memeber_signin_score_layout})
    public void onViewClicked(View view) {
        // Both branches cast the context to Activity, so a non-Activity context throws
        // ClassCastException. Results come back to that activity's onActivityResult under request
        // codes 103 and 100.
        switch (view.getId()) {
            case R.id.memeber_signin:
                // The event is recorded before the activity starts, using reportType as it stands
                // at click time.
                reportTalkingdata();
                Intent integral = new Intent(getContext(), IntegralActivity.class);
                ((Activity) getContext()).startActivityForResult(integral, 103);
                break;
            case R.id.memeber_signin_score_layout:
                Intent scoreDetail = new Intent(getContext(), IntegralDetailActivity.class);
                ((Activity) getContext()).startActivityForResult(scoreDetail, 100);
                break;
        }
    }

    /**
     * Chooses one of three states: signed out, a VIP or SVIP line, or a lapsed or never-VIP
     * prompt. The signed-out path and a completed signed-in path both leave the sign-in button and
     * score area hidden.
     */
    public void render() {
        User mUser = User.getCurrent();
        if (mUser == null) {
            setNotLoginInfo();
            return;
        }
        if (TextUtils.isEmpty(mUser.getUid())) {
            setNotLoginInfo();
            return;
        }
        Context context = getContext();
        // When the host activity is finishing or destroyed the view is left untouched and keeps
        // whatever it showed before.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        loginIndicate.setVisibility(GONE);
        name.setTextColor(getResources().getColor(R.color.color_text_27));
        ImageDisplayer.displayImage(mUser.getAvatar_url(), avatar, true, R.drawable.pay_unlogin_head_portrait);
        String isVIP = mUser.getIs_vip();
        String isSVIP = mUser.getIs_svip();
        String vip_day = mUser.getVip_day();
        long vipDay = 0;
        // A missing or non-numeric vip_day leaves vipDay at 0; for example "3" gives 3, and "abc"
        // gives 0 after the caught exception.
        try {
            vipDay = Integer.parseInt(vip_day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SVIP is checked first, so a user with both flags set to "1" gets the SVIP badge.
        if ("1".equals(isSVIP)) {
            setVipInfo(mUser, "svip");
        } else {
            if ("1".equals(isVIP)) {
                setVipInfo(mUser, "vip");
            } else {
                // A non-VIP with a positive vip_day such as 3 gets the lapsed text; 0 or an
                // unparsable value gets the never-VIP text.
                if (vipDay > 0) {
                    name.setText(R.string.pay_vip_late);
                    userVipTime.setText(R.string.pay_vip_late_text);
                    paySvipIcon.setVisibility(GONE);
                } else {
                    name.setText(R.string.pay_unvip_name);
                    userVipTime.setText(R.string.pay_remind_text);
                    paySvipIcon.setVisibility(GONE);
                }
            }
        }
        memeberSignin.setVisibility(GONE);
        memeberSigninScoreLayout.setVisibility(GONE);
    }

    /**
     * Sets the text only; the score area's visibility is decided by render and setNotLoginInfo.
     */
    public void setMyScore(String score) {
        memeberSigninScore.setText(score);
    }

    /**
     * Takes effect on the next sign-in click; no tracking happens here.
     */
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setSignBtnText(String text) {
        memeberSignin.setText(text);
    }
}
