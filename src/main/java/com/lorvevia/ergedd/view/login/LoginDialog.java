/*
 * Shows a full-screen login dialog whose pages sit in a ViewPager that cannot be swiped. The pages
 * report back through LoginGeneralHomeListener: nextPage moves forward, backAction moves back, and
 * loginSuccess or loginFailed finishes the attempt. Build collects the config and callbacks, puts
 * the config in the argument bundle and shows the dialog; onCreateView reads the config back and
 * dismisses the dialog if it is absent. onAttach switches the activity to landscape when it is not
 * already in landscape, and dismiss switches back only in that case. WeChat results arrive as
 * EventBus events while the dialog is registered, from onResume until onDestroy.
 */
package com.lorvevia.ergedd.view.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.event.BlocksChangedEvent;
import com.lorvevia.ergedd.event.PriceRefreshEvent;
import com.lorvevia.ergedd.event.WeChatLoginFailedEvent;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.data.LoginDeviceInfo;
import com.lorvevia.ergedd.data.LoginDialogBuildDataInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.shield.ShieldAlbum;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.GeneralPagerAdapter;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.FixedSpeedScroller;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.share.WeChatClient;
import com.lorvevia.ergedd.view.LoadingView;
import com.lorvevia.ergedd.view.dialog.BaseDialogFragment;
import com.lorvevia.ergedd.view.login.auto.LoginAutoApi;
import com.lorvevia.ergedd.view.login.content.KeyBoardInput;
import com.lorvevia.ergedd.view.login.content.LoginMainFragment;
import com.lorvevia.ergedd.view.login.content.PhoneCodeLoginFragment;
import com.lorvevia.ergedd.view.login.content.PhoneLoginFragment;
import com.lorvevia.ergedd.view.login.listener.LoginDismissCallback;
import com.lorvevia.ergedd.view.login.listener.LoginFailedCallback;
import com.lorvevia.ergedd.view.login.listener.LoginGeneralHomeListener;
import com.lorvevia.ergedd.view.login.listener.LoginSuccessCallback;
import com.lorvevia.ergedd.view.login.view.CustomViewPager;

import app.shield.BlockListManager;
import app.shield.HttpCacheManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import common.AppSettings;

/**
 * The page list and keyBoardInputs are built together in the same order, so a ViewPager position
 * also indexes the matching KeyBoardInput.
 */
public class LoginDialog extends BaseDialogFragment implements LoginGeneralHomeListener, ViewPager.OnPageChangeListener {
    private CustomViewPager viewPager;
    private LoadingView rootLoading;
    private ArrayList<KeyBoardInput> keyBoardInputs;
    private GeneralPagerAdapter adapter;
    /**
     * Set only by requestTokenFinish. When true, LoginMainFragment is placed first and every other
     * page shifts up by one index.
     */
    private boolean showMobile;
    /**
     * Cleared by mobileLoginFail. While it is false, pressing back on page 1 closes the dialog
     * instead of returning to page 0.
     */
    private boolean normalState = true;
    /**
     * Label sent with the WeChat success statistics event; wechatLoginAction replaces it with the
     * caller's source.
     */
    private String wechatSucFrom = "quick";
    private Activity currentActivity;

    private boolean isLandscape = false;

    private LoginSuccessCallback loginSuccessCallback;
    private LoginFailedCallback loginFailedCallback;
    private LoginDismissCallback loginDismissCallback;
    private LoginDialogBuildDataInfo mLoginDialogBuildDataInfo;//配置信息
    /**
     * Filled asynchronously by lastLoginInfo. It stays null until that request succeeds, and
     * getLastLoginType returns it as is.
     */
    private LoginDeviceInfo lastLoginType;

    public static final String BUILD_DATA_TYPE = "BUILD_DATA_TYPE";//入参信息

    public static final String PHONE_LOGIN_QUICK_TAG = "quick";
    public static final String PHONE_LOGIN_OTHER_TAG = "other";

    public static final String SHOW_LOGIN_TYPE = "SHOW_LOGIN_TYPE";

    public static final int ANIM_ALPHA = R.style.CacheClearLoadingDialogAnimStyle;
    public static final int ANIM_BOTTOM_TOP = R.style.CacheClearDialogAnimStyle;//底部弹出
    public static final int ANIM_RIGHT_TO_LEFT = R.style.DlnaPopupWindowAnimation;//右部弹出

    @Override
    public int getDialogTheme() {
        return R.style.MyDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // The arguments must come from Build.builder; for a dialog created any other way,
        // getArguments is null and this read fails.
        mLoginDialogBuildDataInfo = (LoginDialogBuildDataInfo) bundle.getSerializable(BUILD_DATA_TYPE);
        // Without config there is no animation or cancel setting to apply, so the dialog closes
        // and no view is created.
        if (mLoginDialogBuildDataInfo == null) {
            dismiss();
            return null;
        }
        setDialogStyle();
        return inflater.inflate(R.layout.login_general_layout, container, false);
    }

    private void setDialogStyle() {
        // Makes the window fill the screen, with no decor padding and centered gravity.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(mLoginDialogBuildDataInfo.getShowAnim());
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.LoginDialogWindowAnim);
        window.setAttributes(params);
        // Cancelability comes from Build, which defaults it to false.
        setCancelable(mLoginDialogBuildDataInfo.isCancelable());
    }

    //开启横屏
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity, because the context is cast without a check.
        currentActivity = (Activity) context;
        // isLandscape records that this dialog called ScreenUtils.x, so dismiss calls ScreenUtils.v only in that
        // case.
        if (!ScreenUtils.isLandscape()) {
            if (currentActivity != null) {
                isLandscape = true;
                //开启横屏
                ScreenUtils.setLandscape(currentActivity);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(R.color.black)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarDarkIcon(false)
                .init();
        initView(view);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    private void initView(View view) {
        viewPager = (CustomViewPager) view.findViewById(R.id.rootViewpager);
        rootLoading = (LoadingView) view.findViewById(R.id.rootLoading);
        // With swiping off, pages change only through setCurrentItem in nextPage and backAction.
        viewPager.setSlidingEnable(false);
        viewPager.addOnPageChangeListener(this);
        // Installs the custom scroller before the adapter is set.
        setPageDuration();
        // Called with false, so the pages are PhoneLoginFragment at 0 and PhoneCodeLoginFragment
        // at 1. keyBoardInputs is also built here, before anything iterates over it.
        requestTokenFinish(false);//默认无法直接跳到一键登录界面

        lastLoginInfo();
    }

    //获取最后一个登录类型
    private void lastLoginInfo() {
        // Success only updates the pages; a failure leaves lastLoginType null and shows nothing.
        RetrofitUserAdapter.getInstance().create(UserAPI.class)
                .lastLoginDeviceInfo()
                .enqueue(new BaseApiListener<LoginDeviceInfo>() {
                    @Override
                    public void onApiSuccess(LoginDeviceInfo login) {
                        if (login != null)
                            updateLastLoginType(login);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {

                    }
                });
    }

    @Override
    public LoginDeviceInfo getLastLoginType() {
        return lastLoginType;
    }

    private void updateLastLoginType(LoginDeviceInfo login) {
        lastLoginType = login;
        // Pushes the result to every page, including pages not yet shown.
        for (KeyBoardInput input : keyBoardInputs) {
            input.lastLoginType(login);
        }
    }

    private List<Fragment> getContentFragments() {
        // Each page is given this dialog as its listener before it is added to the list.
        List<Fragment> fragments = new ArrayList<>();
        LoginMainFragment mainFragment = new LoginMainFragment();
        mainFragment.setLoginAction(this);
        PhoneLoginFragment loginFragment = new PhoneLoginFragment();
        loginFragment.setListener(this);
        PhoneCodeLoginFragment loginCodeFragment = new PhoneCodeLoginFragment();
        loginCodeFragment.setListener(this);

        if (showMobile) {
            fragments.add(mainFragment);
        }
        fragments.add(loginFragment);
        fragments.add(loginCodeFragment);
        keyBoardInputs = new ArrayList<>();
        if (showMobile) {
            keyBoardInputs.add(mainFragment);
        }
        keyBoardInputs.add(loginFragment);
        keyBoardInputs.add(loginCodeFragment);
        return fragments;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed and routed to backAction; the matching
        // up event and all other keys return false and pass on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            backAction();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check stops a later onResume from registering the same subscriber a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because unregistering waits until onDestroy, events still reach the dialog while it is
        // paused or stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void nextPage(String phone) {
        // Hides the keyboard, moves forward one page and gives the phone number to the page that
        // is now current. With the two-page setup, a call from page 0 lands on page 1 and passes
        // the number to PhoneCodeLoginFragment. ViewPager clamps the index, so a call on the last
        // page stays there and that page receives the number.
        hideKeyBoardAction();
        int currentPosition = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentPosition + 1);
        keyBoardInputs.get(viewPager.getCurrentItem()).phoneNum(phone);
    }

    @Override
    public void wechatLoginAction(String from) {
        this.wechatSucFrom = from;
        weChatLogin();
    }

    //微信登录
    private void weChatLogin() {
        // When WeChat is not installed, a toast is shown and the loading views on all pages are
        // cleared.
        if (!WeChatClient.getInstance(getActivity()).isWXAppInstalled()) {
            ToastUtils.show(currentActivity, R.string.weixin_login_not_installed, Toast.LENGTH_SHORT);
            hideLoading();
            return;
        }
        WeChatClient.getInstance(getActivity()).login();
    }

    private void hideKeyBoardAction() {
        // Asks every page to hide its keyboard, but only when the soft keyboard is visible.
        if (KeyboardUtils.isSoftInputVisible(getActivity())) {
            for (KeyBoardInput input : keyBoardInputs) {
                input.hideKeyBoard();
            }
        }
    }

    @Override
    public void loginSuccess(int type, User user) {
        ToastUtils.show(currentActivity, R.string.login_success, Toast.LENGTH_LONG);
        if (type != 2) {
            if (user == null) return;
            User.setCurrent(user);
            User.setTokens(user.getSid());
            if (user.getBaby() != null) {
                AppSettings.getInstance(getContext()).setBabyStatus(0);
            }
            // For non-WeChat types, the auto-login and success callbacks run only after the pay
            // records are fetched, which can be after dismiss below has already closed the dialog.
            PayRecordManager.getInstance().fetchRecords(() -> {
                // 自动登录回调
                if (LoginAutoApi.getInstance().getAutoLoginSuccess() != null)
                    LoginAutoApi.getInstance().getAutoLoginSuccess().loginSuccess(type, user);
                if (loginSuccessCallback != null)
                    loginSuccessCallback.loginSuccess(type, user);
            });
            // 登陆成功之后 拉举 并刷新
            BlockListManager.getSharedInstance().loadBlocks(getContext(),
                    new BlockListManager.BlocksCallback() {
                        @Override
                        public void onDeleteBlocksSucc() {
                            // do nothing
                        }

                        @Override
                        public void onGetBlocksSucc(List<ShieldAlbum> albums) {
                            HttpCacheManager.getSharedInstance().resetFlags();
                            EventBus.getDefault().post(new BlocksChangedEvent());
                        }
                    });

            // 登陆后根据VIP状态判断是否需要加入小米黑名单
            if (user.isVip()) {
                LoginUtil.xiaomiBlackList(getContext(),"add");
            } else {
                LoginUtil.xiaomiBlackList(getContext(),"remove");
            }
        } else {
            if (LoginAutoApi.getInstance().getAutoLoginSuccess() != null)
                LoginAutoApi.getInstance().getAutoLoginSuccess().loginSuccess(type, user);
            if (loginSuccessCallback != null)
                loginSuccessCallback.loginSuccess(type, user);
        }
        // Every path that reaches this line dismisses the dialog, which also restores portrait
        // when needed and fires the dismiss callback.
        dismiss();
    }


    @Override
    public void loginFailed(int type, String data) {
        // Notifies both failure callbacks, then clears the loading views; the dialog stays open so
        // the user can try again.
        if (loginFailedCallback != null)
            loginFailedCallback.loginFailed(type, data);
        if (LoginAutoApi.getInstance().getAutoLoginFailed() != null)
            LoginAutoApi.getInstance().getAutoLoginFailed().loginFailed(type, data);
        hideLoading();
    }

    @Override
    public void mobileLoginFail() {
        // Moves to the next page with an empty number and clears normalState, so pressing back on
        // page 1 later closes the dialog.
        nextPage("");
        normalState = false;
    }


    @Override
    public void backAction() {
        // Back on page 0 closes the dialog; on any other page, the keyboard is hidden and the
        // page's state is cleared first. For example, after mobileLoginFail, back on page 1
        // dismisses; in the normal state it returns to page 0.
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition == 0) {
            dismiss();
            return;
        }
        hideKeyBoardAction();
        KeyBoardInput keyBoardInput = keyBoardInputs.get(currentPosition);
        keyBoardInput.clearState();
        if (!normalState && currentPosition == 1) {
            dismiss();
        } else {
            viewPager.setCurrentItem(currentPosition - 1);
        }
    }

    @Override
    public void dismiss() {
        // isLandscape is cleared before setPortrait, so a second dismiss does not rotate the
        // screen again.
        if (isLandscape) {//关闭横屏
            if (currentActivity != null) {
                isLandscape = false;
                ScreenUtils.setPortrait(currentActivity);
            }
        }
        super.dismiss();
        // The dismiss callback fires after the dialog has closed, on every dismiss path, including
        // a successful login.
        if (loginDismissCallback != null) loginDismissCallback.dismiss();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every page receives the new position and showMobile and decides for itself whether to
        // show its keyboard.
        for (KeyBoardInput input : keyBoardInputs) {
            input.showKeyBoard(position, showMobile);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    public void setLoginSuccessCallback(LoginSuccessCallback loginSuccessCallback) {
        this.loginSuccessCallback = loginSuccessCallback;
    }

    public void setLoginFailedCallback(LoginFailedCallback loginFailedCallback) {
        this.loginFailedCallback = loginFailedCallback;
    }

    public void setLoginDismissCallback(LoginDismissCallback loginDismissCallback) {
        this.loginDismissCallback = loginDismissCallback;
    }

    private void hideLoading() {
        // Assumes keyBoardInputs exists, which holds once initView has run.
        for (KeyBoardInput keyBoardInput : keyBoardInputs) {
            keyBoardInput.hideLoadingView();
        }
    }

    //获取支持类型
    private void requestTokenFinish(boolean mobile) {
        // The flag is stored before the pages are built, because getContentFragments reads it.
        showMobile = mobile;
        rootLoading.hideLoading();
        adapter = new GeneralPagerAdapter(getChildFragmentManager(), getContentFragments());
        viewPager.setAdapter(adapter);
    }

    /**
     * 反射修改ViewPager的切换速度
     */
    private void setPageDuration() {
        try {
            // Depends on ViewPager's private field mScroller. If the field cannot be found or set,
            // the exception is printed and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getActivity(), new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
            // The duration is set on the scroller after it is installed on the pager, with 300
            // passed to setmDuration.
            mScroller.setmDuration(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a PriceRefreshEvent as a WeChat success: after logging wechatSucFrom, it passes the
     * event's user to loginSuccess with type 2.
     */
    public void onEventMainThread(PriceRefreshEvent data) {
        StaticsEventUtil.statisCommonTdEvent("login.wechat.success", wechatSucFrom);
        loginSuccess(2, data.getUser());
    }

    public void onEventMainThread(WeChatLoginFailedEvent data) {
        // Reports a WeChat failure as type 2 with empty data.
        loginFailed(2, "");
    }

    //弹窗信息生成管理
    public static final class Build {
        private FragmentManager mFragmentManager = null;
        private LoginFailedCallback loginFailedCallback;
        private LoginSuccessCallback loginCallback;
        private LoginDismissCallback loginDismissCallback;
        private LoginDialogBuildDataInfo dataInfo;

        /**
         * Each Build starts with a fresh config whose cancelable flag is false until Cancelable
         * changes it.
         */
        public Build() {
            dataInfo = new LoginDialogBuildDataInfo();
            dataInfo.setCancelable(false);
        }

        public Build setLoginFailedCallback(LoginFailedCallback callback) {
            this.loginFailedCallback = callback;
            return this;
        }

        public Build setLoginDismissCallback(LoginDismissCallback callback) {
            this.loginDismissCallback = callback;
            return this;
        }

        public Build setLoginSuccessCallback(LoginSuccessCallback callback) {
            this.loginCallback = callback;
            return this;
        }

        public Build Cancelable(boolean cancelable) {
            dataInfo.setCancelable(cancelable);
            return this;
        }

        public Build setShowAnim(int showAnim) {
            dataInfo.setShowAnim(showAnim);
            return this;
        }

        public Build setFragmentManager(FragmentManager fragmentManager) {
            this.mFragmentManager = fragmentManager;
            return this;
        }

        public void builder() {
            LoginDialog loginDialog = new LoginDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUILD_DATA_TYPE, dataInfo);
            loginDialog.setArguments(bundle);
            loginDialog.setLoginSuccessCallback(loginCallback);
            loginDialog.setLoginFailedCallback(loginFailedCallback);
            loginDialog.setLoginDismissCallback(loginDismissCallback);
            // Without an explicit FragmentManager, it uses the current activity's support manager,
            // but only when that activity is a UIBaseActivity. With no current activity, or one of
            // another type, the dialog is never shown and no callback runs.
            if (mFragmentManager == null) {
                if (AppManager.getInstance().currentActivity() == null) {
                    return;
                }
                if (AppManager.getInstance().currentActivity() instanceof UIBaseActivity) {
                    mFragmentManager = ((UIBaseActivity) AppManager.getInstance().currentActivity()).getSupportFragmentManager();
                } else {
                    return;
                }
            }
            // The class's simple name is used as the fragment tag.
            String sic = LoginDialog.class.getSimpleName();
            loginDialog.show(mFragmentManager, sic);
        }
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, so all config
     * must travel in the arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public LoginDialog() {
    }
}
