/*
 * Connects an already-inflated IntegralActivity layout to that activity's view fields and routes
 * taps on ten of those views to the activity's single onViewClicked method. The two-argument
 * constructor looks up every view by resource id under a root view, casts it to the expected
 * widget type, and assigns it to the activity. For each clickable view it keeps its own reference
 * and attaches a debouncing listener. unbind later reverses both steps: it nulls the activity's
 * fields and then detaches each kept listener, and it may run only once per binding.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.AccountView;
import com.lorvevia.ergedd.view.MyScrollView;

/**
 * Holds the activity being bound and the ten clickable views, so unbind can undo the wiring
 * without asking the activity for anything.
 */
public class IntegralActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value as its marker that the
   * bindings are gone.
   */
  public IntegralActivity target;

  /**
   * Kept separately from target.integralExchangeImg because unbind nulls the activity's fields
   * before it removes listeners, and it still needs this view to detach the listener. The nine
   * View fields below follow the same pattern.
   */
  public View integralExchangeImgView;

  public View signinLoginView;

  public View signinHelpView;

  public View signinGetAllView;

  public View integralBabyinfoPrefectView;

  public View integralVipPrefectView;

  public View integralVideoPrefectView;

  public View integralSharePrefectView;

  public View integralMemorialDayPrefectView;

  public View integralBirthdayPrefectView;

  /**
   * Binds against the window's decor view, so every id is searched in the whole window;
   * setContentView must already have run, or the required lookups in the other constructor will
   * fail.
   */
  @UiThread
  public IntegralActivity_ViewBinding(IntegralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the UI thread because it reads views and sets listeners on them. Any id that is
   * missing under source, or any view of the wrong class, throws during construction, so a layout
   * change that drops or retypes one of these ids fails here at bind time.
   */
  @UiThread
  public IntegralActivity_ViewBinding(final IntegralActivity target, View source) {
    // Set first so the binding is marked active before any lookup can throw.
    this.target = target;

    // findRequiredViewAsType combines lookup and cast; the quoted description is used only to name
    // the field in the exception message when the view is absent or has another type.
    target.accountView = Utils.findRequiredViewAsType(source, R.id.account_view, "field 'accountView'", AccountView.class);
    // One local is reused for every clickable view: each is looked up raw, cast into the activity
    // field, stored in this binding, and then given a listener, in that order.
    View view;
    // The description names both the field and the method, because this single view feeds both the
    // field and the click handler, and either one would be left unbound if it were missing.
    view = Utils.findRequiredView(source, R.id.integral_exchange_img, "field 'integralExchangeImg' and method 'onViewClicked'");
    // castView checks the already-found view against ImageView; a mismatch throws with the same id
    // and field name instead of a later ClassCastException in activity code.
    target.integralExchangeImg = Utils.castView(view, R.id.integral_exchange_img, "field 'integralExchangeImg'", ImageView.class);
    integralExchangeImgView = view;
    // DebouncingOnClickListener ignores further clicks until the accepted one has been handled and
    // the main thread has posted its reset, so a fast double tap reaches onViewClicked only once,
    // across all ten listeners here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All ten listeners call the same method with the tapped view, so the activity must branch
        // on clickedView's id; the lambda captures target, which is why unbind has to remove these
        // listeners.
        target.onViewClicked(clickedView);
      }
    });
    // Same raw-lookup, cast, store and listener sequence as above, here for a TextView.
    view = Utils.findRequiredView(source, R.id.signin_login, "field 'signinLogin' and method 'onViewClicked'");
    target.signinLogin = Utils.castView(view, R.id.signin_login, "field 'signinLogin'", TextView.class);
    signinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_help, "field 'signinHelp' and method 'onViewClicked'");
    target.signinHelp = Utils.castView(view, R.id.signin_help, "field 'signinHelp'", ImageView.class);
    signinHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These two views and the scroll container are plain fields with no click handling; the
    // activity drives their visibility and content itself.
    target.imgNetworkErrorDefault = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, "field 'imgNetworkErrorDefault'", ImageView.class);
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'pbarNetworkErrorLoading'", ProgressBar.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", MyScrollView.class);
    // Field and id names differ here and on the next line; the binding follows the ids, so
    // renaming a field does not change which view it receives.
    target.signTitle = Utils.findRequiredViewAsType(source, R.id.signin_warn_text, "field 'signTitle'", TextView.class);
    target.signExplain = Utils.findRequiredViewAsType(source, R.id.signin_tomrroy_warn, "field 'signExplain'", TextView.class);
    // The seven sign-in slots are bound as rows of three views each (image, text, integral), first
    // through seventh, 21 fields in all, and every one is required.
    target.signinFirstImg = Utils.findRequiredViewAsType(source, R.id.signin_first_img, "field 'signinFirstImg'", ImageView.class);
    target.signinFirstText = Utils.findRequiredViewAsType(source, R.id.signin_first_text, "field 'signinFirstText'", TextView.class);
    target.signinFirstIntegral = Utils.findRequiredViewAsType(source, R.id.signin_first_integral, "field 'signinFirstIntegral'", TextView.class);
    target.signinSecondImg = Utils.findRequiredViewAsType(source, R.id.signin_second_img, "field 'signinSecondImg'", ImageView.class);
    target.signinSecondText = Utils.findRequiredViewAsType(source, R.id.signin_second_text, "field 'signinSecondText'", TextView.class);
    target.signinSecondIntegral = Utils.findRequiredViewAsType(source, R.id.signin_second_integral, "field 'signinSecondIntegral'", TextView.class);
    target.signinThirdImg = Utils.findRequiredViewAsType(source, R.id.signin_third_img, "field 'signinThirdImg'", ImageView.class);
    target.signinThirdText = Utils.findRequiredViewAsType(source, R.id.signin_third_text, "field 'signinThirdText'", TextView.class);
    target.signinThirdIntegral = Utils.findRequiredViewAsType(source, R.id.signin_third_integral, "field 'signinThirdIntegral'", TextView.class);
    target.signinFouthImg = Utils.findRequiredViewAsType(source, R.id.signin_fouth_img, "field 'signinFouthImg'", ImageView.class);
    target.signinFouthText = Utils.findRequiredViewAsType(source, R.id.signin_fouth_text, "field 'signinFouthText'", TextView.class);
    target.signinFouthIntegral = Utils.findRequiredViewAsType(source, R.id.signin_fouth_integral, "field 'signinFouthIntegral'", TextView.class);
    target.signinFifthImg = Utils.findRequiredViewAsType(source, R.id.signin_fifth_img, "field 'signinFifthImg'", ImageView.class);
    target.signinFifthText = Utils.findRequiredViewAsType(source, R.id.signin_fifth_text, "field 'signinFifthText'", TextView.class);
    target.signinFifthIntegral = Utils.findRequiredViewAsType(source, R.id.signin_fifth_integral, "field 'signinFifthIntegral'", TextView.class);
    target.signinSixthImg = Utils.findRequiredViewAsType(source, R.id.signin_sixth_img, "field 'signinSixthImg'", ImageView.class);
    target.signinSixthText = Utils.findRequiredViewAsType(source, R.id.signin_sixth_text, "field 'signinSixthText'", TextView.class);
    target.signinSixthIntegral = Utils.findRequiredViewAsType(source, R.id.signin_sixth_integral, "field 'signinSixthIntegral'", TextView.class);
    target.signinSeventhImg = Utils.findRequiredViewAsType(source, R.id.signin_seventh_img, "field 'signinSeventhImg'", ImageView.class);
    target.signinSeventhText = Utils.findRequiredViewAsType(source, R.id.signin_seventh_text, "field 'signinSeventhText'", TextView.class);
    target.signinSeventhIntegral = Utils.findRequiredViewAsType(source, R.id.signin_seventh_integral, "field 'signinSeventhIntegral'", TextView.class);
    // The receive-integral pair sits outside the seven slot rows and has no click handling, unlike
    // signinGetAll just after it.
    target.signinReceiveIntegral = Utils.findRequiredViewAsType(source, R.id.signin_receive_integral, "field 'signinReceiveIntegral'", TextView.class);
    target.signinReceiveIntegralText = Utils.findRequiredViewAsType(source, R.id.signin_receive_integral_text, "field 'signinReceiveIntegralText'", TextView.class);
    // signinGetAll is the only clickable view inside the sign-in block besides signinLogin and
    // signinHelp.
    view = Utils.findRequiredView(source, R.id.signin_get_all, "field 'signinGetAll' and method 'onViewClicked'");
    target.signinGetAll = Utils.castView(view, R.id.signin_get_all, "field 'signinGetAll'", TextView.class);
    signinGetAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Containers such as this RelativeLayout are bound as fields so the activity can show or hide
    // a whole section; none of them has a listener.
    target.signinReceiveLayout = Utils.findRequiredViewAsType(source, R.id.signin_receive_layout, "field 'signinReceiveLayout'", RelativeLayout.class);
    // Each task group (new, daily, memorial) binds a warning text, a title LinearLayout, and
    // per-task rows of title, score, clickable view, and container.
    target.integralNewTaskWarn = Utils.findRequiredViewAsType(source, R.id.integral_new_task_warn, "field 'integralNewTaskWarn'", TextView.class);
    target.taskNewTitle = Utils.findRequiredViewAsType(source, R.id.task_new_title, "field 'taskNewTitle'", LinearLayout.class);
    target.integralBabyinfoTitle = Utils.findRequiredViewAsType(source, R.id.integral_babyinfo_title, "field 'integralBabyinfoTitle'", TextView.class);
    target.integralBabyinfoScore = Utils.findRequiredViewAsType(source, R.id.integral_babyinfo_score, "field 'integralBabyinfoScore'", TextView.class);
    // Babyinfo, vip, video, share, memorial-day and birthday each contribute one clickable view
    // wired to onViewClicked, making six of the ten listeners.
    view = Utils.findRequiredView(source, R.id.integral_babyinfo_prefect, "field 'integralBabyinfoPrefect' and method 'onViewClicked'");
    target.integralBabyinfoPrefect = Utils.castView(view, R.id.integral_babyinfo_prefect, "field 'integralBabyinfoPrefect'", TextView.class);
    integralBabyinfoPrefectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.taskNewBabyinfo = Utils.findRequiredViewAsType(source, R.id.task_new_babyinfo, "field 'taskNewBabyinfo'", RelativeLayout.class);
    target.integralVipTitle = Utils.findRequiredViewAsType(source, R.id.integral_vip_title, "field 'integralVipTitle'", TextView.class);
    target.integralVipScore = Utils.findRequiredViewAsType(source, R.id.integral_vip_score, "field 'integralVipScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.integral_vip_prefect, "field 'integralVipPrefect' and method 'onViewClicked'");
    target.integralVipPrefect = Utils.castView(view, R.id.integral_vip_prefect, "field 'integralVipPrefect'", TextView.class);
    integralVipPrefectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.taskNewVip = Utils.findRequiredViewAsType(source, R.id.task_new_vip, "field 'taskNewVip'", RelativeLayout.class);
    target.integralDaliyTaskWarn = Utils.findRequiredViewAsType(source, R.id.integral_daliy_task_warn, "field 'integralDaliyTaskWarn'", TextView.class);
    target.taskDailyTitle = Utils.findRequiredViewAsType(source, R.id.task_daily_title, "field 'taskDailyTitle'", LinearLayout.class);
    target.integralVideoTitle = Utils.findRequiredViewAsType(source, R.id.integral_video_title, "field 'integralVideoTitle'", TextView.class);
    target.integralVideoScore = Utils.findRequiredViewAsType(source, R.id.integral_video_score, "field 'integralVideoScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.integral_video_prefect, "field 'integralVideoPrefect' and method 'onViewClicked'");
    target.integralVideoPrefect = Utils.castView(view, R.id.integral_video_prefect, "field 'integralVideoPrefect'", TextView.class);
    integralVideoPrefectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.taskDailyVideo = Utils.findRequiredViewAsType(source, R.id.task_daily_video, "field 'taskDailyVideo'", RelativeLayout.class);
    target.integralShareTitle = Utils.findRequiredViewAsType(source, R.id.integral_share_title, "field 'integralShareTitle'", TextView.class);
    target.integralShareScore = Utils.findRequiredViewAsType(source, R.id.integral_share_score, "field 'integralShareScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.integral_share_prefect, "field 'integralSharePrefect' and method 'onViewClicked'");
    target.integralSharePrefect = Utils.castView(view, R.id.integral_share_prefect, "field 'integralSharePrefect'", TextView.class);
    integralSharePrefectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.taskDailyShare = Utils.findRequiredViewAsType(source, R.id.task_daily_share, "field 'taskDailyShare'", RelativeLayout.class);
    // The memorial group binds extra views that the other groups lack: a layout per task, an award
    // text, and a birthday warning text.
    target.integralMemorialDayWarn = Utils.findRequiredViewAsType(source, R.id.integral_memorial_day_warn, "field 'integralMemorialDayWarn'", TextView.class);
    target.taskMemorialTitle = Utils.findRequiredViewAsType(source, R.id.task_memorial_title, "field 'taskMemorialTitle'", LinearLayout.class);
    target.integralMemorialDayTitle = Utils.findRequiredViewAsType(source, R.id.integral_memorial_day_title, "field 'integralMemorialDayTitle'", TextView.class);
    target.integralMemorialDayScore = Utils.findRequiredViewAsType(source, R.id.integral_memorial_day_score, "field 'integralMemorialDayScore'", TextView.class);
    // Looked up before the memorial-day clickable view, but the binding order does not matter for
    // correctness, since every lookup is independent and searches the same source root.
    target.integralMemorialDayLayout = Utils.findRequiredViewAsType(source, R.id.integral_memorial_day_layout, "field 'integralMemorialDayLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.integral_memorial_day_prefect, "field 'integralMemorialDayPrefect' and method 'onViewClicked'");
    target.integralMemorialDayPrefect = Utils.castView(view, R.id.integral_memorial_day_prefect, "field 'integralMemorialDayPrefect'", TextView.class);
    integralMemorialDayPrefectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.integralMemorialDayAward = Utils.findRequiredViewAsType(source, R.id.integral_memorial_day_award, "field 'integralMemorialDayAward'", TextView.class);
    target.taskMemorialVip = Utils.findRequiredViewAsType(source, R.id.task_memorial_vip, "field 'taskMemorialVip'", RelativeLayout.class);
    target.integralBirthdayTitle = Utils.findRequiredViewAsType(source, R.id.integral_birthday_title, "field 'integralBirthdayTitle'", TextView.class);
    target.integralBirthdayScore = Utils.findRequiredViewAsType(source, R.id.integral_birthday_score, "field 'integralBirthdayScore'", TextView.class);
    // Despite the memorial prefix in its name, this layout is bound to the birthday row's own id
    // and is unrelated to integralMemorialDayLayout.
    target.integralMemorialBirthdayLayout = Utils.findRequiredViewAsType(source, R.id.integral_memorial_birthday_layout, "field 'integralMemorialBirthdayLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.integral_birthday_prefect, "field 'integralBirthdayPrefect' and method 'onViewClicked'");
    target.integralBirthdayPrefect = Utils.castView(view, R.id.integral_birthday_prefect, "field 'integralBirthdayPrefect'", TextView.class);
    integralBirthdayPrefectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.integralBirthdayWarn = Utils.findRequiredViewAsType(source, R.id.integral_birthday_warn, "field 'integralBirthdayWarn'", TextView.class);
    target.taskMemorialBirthday = Utils.findRequiredViewAsType(source, R.id.task_memorial_birthday, "field 'taskMemorialBirthday'", RelativeLayout.class);
    // The three group label texts are bound last and, like the other non-clickable fields, are
    // only nulled by unbind.
    target.taskNewText = Utils.findRequiredViewAsType(source, R.id.task_new_text, "field 'taskNewText'", TextView.class);
    target.taskDailyText = Utils.findRequiredViewAsType(source, R.id.task_daily_text, "field 'taskDailyText'", TextView.class);
    target.taskMemorialText = Utils.findRequiredViewAsType(source, R.id.task_memorial_text, "field 'taskMemorialText'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version, because only it clears the fields and
   * listeners listed here.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is nulled on the next lines while the activity's fields
    // still need clearing.
    IntegralActivity target = this.target;
    // A second unbind throws here, before it can reach the view fields below, which are already
    // null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work so that any later call sees the bindings as gone, even if
    // a step below throws.
    this.target = null;

    // Every activity field set in the constructor is nulled here, so the activity no longer holds
    // these views once the binding is released.
    target.accountView = null;
    target.integralExchangeImg = null;
    target.signinLogin = null;
    target.signinHelp = null;
    target.imgNetworkErrorDefault = null;
    target.pbarNetworkErrorLoading = null;
    target.mainContent = null;
    target.signTitle = null;
    target.signExplain = null;
    target.signinFirstImg = null;
    target.signinFirstText = null;
    target.signinFirstIntegral = null;
    target.signinSecondImg = null;
    target.signinSecondText = null;
    target.signinSecondIntegral = null;
    target.signinThirdImg = null;
    target.signinThirdText = null;
    target.signinThirdIntegral = null;
    target.signinFouthImg = null;
    target.signinFouthText = null;
    target.signinFouthIntegral = null;
    target.signinFifthImg = null;
    target.signinFifthText = null;
    target.signinFifthIntegral = null;
    target.signinSixthImg = null;
    target.signinSixthText = null;
    target.signinSixthIntegral = null;
    target.signinSeventhImg = null;
    target.signinSeventhText = null;
    target.signinSeventhIntegral = null;
    target.signinReceiveIntegral = null;
    target.signinReceiveIntegralText = null;
    target.signinGetAll = null;
    target.signinReceiveLayout = null;
    target.integralNewTaskWarn = null;
    target.taskNewTitle = null;
    target.integralBabyinfoTitle = null;
    target.integralBabyinfoScore = null;
    target.integralBabyinfoPrefect = null;
    target.taskNewBabyinfo = null;
    target.integralVipTitle = null;
    target.integralVipScore = null;
    target.integralVipPrefect = null;
    target.taskNewVip = null;
    target.integralDaliyTaskWarn = null;
    target.taskDailyTitle = null;
    target.integralVideoTitle = null;
    target.integralVideoScore = null;
    target.integralVideoPrefect = null;
    target.taskDailyVideo = null;
    target.integralShareTitle = null;
    target.integralShareScore = null;
    target.integralSharePrefect = null;
    target.taskDailyShare = null;
    target.integralMemorialDayWarn = null;
    target.taskMemorialTitle = null;
    target.integralMemorialDayTitle = null;
    target.integralMemorialDayScore = null;
    target.integralMemorialDayLayout = null;
    target.integralMemorialDayPrefect = null;
    target.integralMemorialDayAward = null;
    target.taskMemorialVip = null;
    target.integralBirthdayTitle = null;
    target.integralBirthdayScore = null;
    target.integralMemorialBirthdayLayout = null;
    target.integralBirthdayPrefect = null;
    target.integralBirthdayWarn = null;
    target.taskMemorialBirthday = null;
    target.taskNewText = null;
    target.taskDailyText = null;
    target.taskMemorialText = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped;
    // otherwise a view that outlives unbind would still forward taps to onViewClicked and keep the
    // activity reachable.
    integralExchangeImgView.setOnClickListener(null);
    // Dropping the reference after detaching means this binding retains no views once unbind
    // returns.
    integralExchangeImgView = null;
    signinLoginView.setOnClickListener(null);
    signinLoginView = null;
    signinHelpView.setOnClickListener(null);
    signinHelpView = null;
    signinGetAllView.setOnClickListener(null);
    signinGetAllView = null;
    integralBabyinfoPrefectView.setOnClickListener(null);
    integralBabyinfoPrefectView = null;
    integralVipPrefectView.setOnClickListener(null);
    integralVipPrefectView = null;
    integralVideoPrefectView.setOnClickListener(null);
    integralVideoPrefectView = null;
    integralSharePrefectView.setOnClickListener(null);
    integralSharePrefectView = null;
    integralMemorialDayPrefectView.setOnClickListener(null);
    integralMemorialDayPrefectView = null;
    integralBirthdayPrefectView.setOnClickListener(null);
    integralBirthdayPrefectView = null;
  }
}
