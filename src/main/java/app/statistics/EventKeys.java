/*
 * Defines the event-name strings that the app's statistics code is handed, as public static String
 * fields plus two String arrays, with no methods and no per-instance state. A caller reads a field
 * and passes its value on. Only the value is the key, so two fields holding the same text name one
 * event, while values that differ only in letter case or separator name different ones. Some
 * fields are final compile-time constants and others are plain static fields that any code can
 * reassign. A few values hold a %s placeholder or end in a dot, and the caller completes them
 * before use.
 */
package app.statistics;

/**
 * Every member is static and the class declares no constructor, so Java adds a public no-argument
 * one, and an instance would carry nothing. A static final String set from a literal is a constant
 * variable: javac copies its text into each class that reads it. Editing such a value therefore
 * takes effect only in classes recompiled afterwards. Only these fields can appear as switch case
 * labels or annotation values.
 */
public class EventKeys {
    /**
     * Each value here is the field name split at its capitals and joined by underscores, with the
     * first letter raised, so christmasAlertLoginSuc becomes Christmas_alert_login_suc. String
     * comparison in Java is case-sensitive, so an all-lower-case christmas_alert_login_suc would
     * be a different key from this one.
     */
    public static final String christmasAlertReceived = "Christmas_alert_received";                     //弹框礼包显示
    public static final String christmasAlertShow = "Christmas_alert_show";                             //活动弹框显示
    public static final String christmasAlertReceive = "Christmas_alert_receive";                       //活动弹框领取
    public static final String christmasAlertLoginShow = "Christmas_alert_login_show";                  //活动弹框登录页显示
    /**
     * The login steps come as a set of five suffixes: show, before, suc, fail and close. The mine
     * side below repeats all five under Christmas_mine_login_, so the two entry points pair one to
     * one by suffix.
     */
    public static final String christmasAlertLoginBefore = "Christmas_alert_login_before";              //活动弹框登录成功前
    public static final String christmasAlertLoginSuc = "Christmas_alert_login_suc";                    //活动弹框登录成功
    public static final String christmasAlertLoginFail = "Christmas_alert_login_fail";                  //活动弹框登录失败
    public static final String christmasAlertLoginClose = "Christmas_alert_login_close";                //活动弹框登录页关闭
    /**
     * Closing is split three ways: bg, btn, and all, which has its own key next to the two
     * specific ones. A caller that wants both the specific reason and the total has to send two
     * keys, for example Christmas_alert_close_btn and Christmas_alert_close_all.
     */
    public static final String christmasAlertCloseBg = "Christmas_alert_close_bg";                       //活动弹框X上方半透明页面关闭
    public static final String christmasAlertCloseBtn = "Christmas_alert_close_btn";                     //活动弹框X关闭
    public static final String christmasAlertReceiveSuc = "Christmas_alert_receive_suc";                 //活动弹框领取成功
    public static final String christmasAlertCloseAll = "Christmas_alert_close_all";                     //活动弹框X上方半透明页面/关闭按钮
    /**
     * The Calculate keys form a set of five outcomes: suc, cancel, show, wrong and fail. The mine
     * side holds the same five under Christmas_mine_calculate_, and it declares its show key last,
     * after the share keys.
     */
    public static final String christmasAlertCalculateSuc = "Christmas_alert_calculate_suc";             //活动弹框计算成功
    public static final String christmasAlertCalculateCancel = "Christmas_alert_calculate_cancel";       //活动弹框计算取消
    public static final String christmasAlertCalculateShow = "Christmas_alert_calculate_show";           //活动弹框计算显示
    public static final String christmasAlertCalculateWrong = "Christmas_alert_calculate_wrong";         //活动弹框计算错误
    public static final String christmasAlertCalculateFail = "Christmas_alert_calculate_fail";           //活动弹框计算失败
    /**
     * The share trio is click, then suc or fail. Christmas_mine_share_ has the same three
     * suffixes, so a share from either entry point can be told apart only by the alert or mine
     * segment.
     */
    public static final String christmasAlertShareClick = "Christmas_alert_share_click";                 //活动弹框点击分享
    public static final String christmasAlertShareSuc = "Christmas_alert_share_suc";                     //活动弹框分享成功
    public static final String christmasAlertShareFail = "Christmas_alert_share_fail";                   //活动弹框分享失败
    /**
     * These five keys carry no note. The three ReceiveClose keys split a close into all, bg and
     * btn, in the same way as the plain Close keys above. christmasAlertBack and
     * christmasAlertReceiveBack differ only by the receive segment, so Christmas_alert_back and
     * Christmas_alert_receive_back are separate events.
     */
    public static final String christmasAlertReceiveCloseAll = "Christmas_alert_receive_close_all";
    public static final String christmasAlertReceiveCloseBg = "Christmas_alert_receive_close_bg";
    public static final String christmasAlertReceiveCloseBtn = "Christmas_alert_receive_close_btn";
    public static final String christmasAlertReceiveBack = "Christmas_alert_receive_back";
    public static final String christmasAlertBack = "Christmas_alert_back";

    /**
     * The mine-side set follows the same pattern with Christmas_mine_ in place of
     * Christmas_alert_. It is not a full mirror: it has a Click key where the alert side has
     * Receive, and it has no plain CloseBg, CloseBtn, CloseAll or Back keys, only the ReceiveClose
     * and ReceiveBack forms.
     */
    public static final String christmasMineShow = "Christmas_mine_show";                               //我的礼包显示
    public static final String christmasMineClick = "Christmas_mine_click";                             //我的礼包点击
    public static final String christmasMineLoginShow = "Christmas_mine_login_show";                    //我的登录页显示
    public static final String christmasMineLoginBefore = "Christmas_mine_login_before";                //我的登录成功前
    public static final String christmasMineLoginSuc = "Christmas_mine_login_suc";                      //我的登录成功
    public static final String christmasMineLoginFail = "Christmas_mine_login_fail";                    //我的登录失败
    public static final String christmasMineLoginClose = "Christmas_mine_login_close";                  //我的登录页关闭
    /**
     * Christmas_mine_received and Christmas_mine_receive_suc differ only in their last segment,
     * received against receive_suc, and are two separate keys; the alert side keeps the same split
     * between christmasAlertReceived and christmasAlertReceiveSuc.
     */
    public static final String christmasMineReceived = "Christmas_mine_received";                       //我的领取成功弹框显示
    public static final String christmasMineReceiveCloseAll = "Christmas_mine_receive_close_all";       //我的领取成功弹框关闭
    public static final String christmasMineReceiveCloseBg = "Christmas_mine_receive_close_bg";         //我的领取成功弹框X上方半透明页面关闭
    public static final String christmasMineReceiveCloseBtn = "Christmas_mine_receive_close_btn";       //我的领取成功弹框关闭X关闭
    public static final String christmasMineReceiveSuc = "Christmas_mine_receive_suc";                  //我的领取成功弹框提交成功
    public static final String christmasMineCalculateSuc = "Christmas_mine_calculate_suc";              //我的领取成功弹框计算成功显示
    public static final String christmasMineCalculateCancel = "Christmas_mine_calculate_cancel";        //我的领取成功弹框计算取消
    public static final String christmasMineCalculateWrong = "Christmas_mine_calculate_wrong";          //我的领取成功弹框计算错误
    public static final String christmasMineCalculateFail = "Christmas_mine_calculate_fail";            //我的领取成功弹框计算失败
    public static final String christmasMineReceiveBack = "Christmas_mine_receive_back";                //我的领取成功弹框返回
    public static final String christmasMineShareClick = "Christmas_mine_share_click";                  //我的领取成功弹框点击分享
    public static final String christmasMineShareSuc = "Christmas_mine_share_suc";                      //我的领取成功弹框分享成功
    public static final String christmasMineShareFail = "Christmas_mine_share_fail";                    //我的领取成功弹框分享失败
    /**
     * Declaration order has no effect on any value. This key completes the mine Calculate set of
     * suc, cancel, wrong, fail and show.
     */
    public static final String christmasMineCalculateShow = "Christmas_mine_calculate_show";


    /**
     * From here the values switch to lower case with dots. The ddb keys form a dialog set (show,
     * close, get), a math set (show, close, success, fail), and a plain success and fail with no
     * math segment. As a result, main.activity.send.ddb.success and
     * main.activity.send.ddb.math.success are distinct strings.
     */
    public static final String mainActivitySendDdbDialogShow = "main.activity.send.ddb.dialog.show";                                    //红包弹窗打开
    public static final String mainActivitySendDdbDialogClose = "main.activity.send.ddb.dialog.close";                                  //红包弹窗叉号
    public static final String mainActivitySendDdbDialogGet = "main.activity.send.ddb.dialog.get";                                      //红包弹窗领取
    public static final String mainActivitySendDdbMathShow = "main.activity.send.ddb.math.show";                                        //红包领取成功弹窗打开
    public static final String mainActivitySendDdbMathClose = "main.activity.send.ddb.math.close";                                      //红包领取成功关闭
    public static final String mainActivitySendDdbSuccess = "main.activity.send.ddb.success";                                           //红包弹窗领取成功
    public static final String mainActivitySendDdbFail = "main.activity.send.ddb.fail";                                                 //红包弹窗领取失败
    /**
     * These two math outcome keys carry no note; they extend the math set, which otherwise has
     * only show and close, so a math step can report four states.
     */
    public static final String mainActivitySendDdbMathSuccess = "main.activity.send.ddb.math.success";
    public static final String mainActivitySendDdbMathFail = "main.activity.send.ddb.math.fail";


    /**
     * This block parallels the ddb block with album in the value. Its success key is
     * album.get.success rather than album.success, and it has no plain fail key, only math.fail.
     * The dialog set (show, close, get) keeps the same three suffixes as ddb.
     */
    public static final String mainActivitySendAlbumDialogShow = "main.activity.send.album.dialog.show";                                 //视频包月弹窗打开
    public static final String mainActivitySendAlbumDialogClose = "main.activity.send.album.dialog.close";                               //视频包月弹窗叉号
    public static final String mainActivitySendAlbumDialogGet = "main.activity.send.album.dialog.get";                                   //视频包月弹窗领取
    public static final String mainActivitySendAlbumGetSuccess = "main.activity.send.album.get.success";                                 //视频包月领取成功弹窗
    public static final String mainActivitySendAlbumMathClose = "main.activity.send.album.math.close";
    /**
     * These two keys extend the success key by one more level, so
     * main.activity.send.album.get.success is a strict string prefix of both. A startsWith match
     * on the success value therefore also counts clicks on purchased and album.
     */
    public static final String mainActivitySendAlbumGetSuccessClickPurchased = "main.activity.send.album.get.success.click.purchased";  //视频包月成功领取立即查看
    public static final String mainActivitySendAlbumGetSuccessClickAlbum = "main.activity.send.album.get.success.click.album";          //视频包月成功领取查看专辑详情
    public static final String mainActivitySendAlbumMathShow = "main.activity.send.album.math.show";
    public static final String mainActivitySendAlbumMathSuccess = "main.activity.send.album.math.success";
    public static final String mainActivitySendAlbumMathFail = "main.activity.send.album.math.fail";


    /**
     * The value ends in piggy.money.click. mainHomeAbtestPiggyMonkeyClick further down ends in
     * piggy.monkey.click; the two differ by one letter and are two separate events.
     */
    public static final String mainHomeAbtestPiggyMoneyClick = "main.home.abtest.piggy.money.click";                    //节目单存钱罐icon点击

    /**
     * Values in this group start with Setting. and a capital S. The setting_wlan_btn_ keys further
     * down use lower case and underscores, so a filter on the Setting. prefix matches these but
     * not setting_wlan_btn_click_open.
     */
    public static final String settingExchangeClick = "Setting.exchange.click";
    public static final String settingExchangeViewShow = "Setting.exchange.view.show";                                  //点击后兑换码弹窗弹出
    public static final String settingExchangeSuccess = "Setting.exchange.success";                                     //兑换码兑换成功

    /**
     * The pointmall keys use underscores throughout. The integral pair and the integral_rules pair
     * each report show and click. The willexpire dialog reports show and two distinct click
     * outcomes, click_open and click_close.
     */
    public static final String pointmallIntegralShow = "pointmall_integral_show";                                      //"我的宝贝币"入口显示
    public static final String pointmallIntegralClick = "pointmall_integral_click";                                    //"我的宝贝币"入口点击
    public static final String pointmallIntegralRulesShow = "pointmall_integral_rules_show";                           //"如何获得宝贝币"入口显示
    public static final String pointmallIntegralRulesClick = "pointmall_integral_rules_click";                         //"如何获得宝贝币"入口点击
    public static final String pointmallWillexpireDialogShow = "pointmall_willexpire_dialog_show";                     //宝贝币即将到期弹框打开
    public static final String pointmallWillexpireDialogClickOpen = "pointmall_willexpire_dialog_click_open";          //宝贝币即将到期弹框点击开通vip
    public static final String pointmallWillexpireDialogClickClose = "pointmall_willexpire_dialog_click_close";        //宝贝币即将到期弹框点击我知道了

    /**
     * Setting. keys are spread through the class, covering page, login button, back, secret,
     * exchange, playSetting and funcSetting. Their place in the file is no guide, so search by
     * value prefix. The separate playSetting. and funcSetting. prefixes begin in lower case and do
     * not start with Setting.
     */
    public static final String settingPageShow = "Setting.page.show";                                                    //设置页面展示
    public static final String settingLoginButtonClick = "Setting.login.button.click";
    /**
     * The Park keys come in alone and all pairs that share a stem, for example
     * Park.column.click.alone and Park.column.click.all. A caller that reports both the specific
     * and the total event sends both keys. Park.no.change.click.alone and Park.no.change.click.all
     * further down follow the same pattern.
     */
    public static final String parkColumnClickAlone = "Park.column.click.alone";                                         //点击查看乐园栏目--无切换
    public static final String parkColumnClickAll = "Park.column.click.all";                                             //点击查看乐园栏目--全局
    public static final String parkFifteenClickAlone = "Park.fifteen.click.alone";                                       //15s小视频界面单独
    public static final String parkFifteenClickAll = "Park.fifteen.click.all";                                           //15s小视频界面全局
    /**
     * The no-change form here is written Park.tiok.no_change.click, with an underscore inside one
     * segment. The later Park.no.change.click keys use dots, so a match on no.change misses this
     * value and a match on no_change misses those.
     */
    public static final String parkTiokClick = "Park.tiok.click";                                                        //乐园1秒闪视频点击单独入口-首次乐园切换-乐园
    public static final String parkTiokNoChangeClick = "Park.tiok.no_change.click";                                      //乐园1秒闪视频点击单独入口-无切换
    /**
     * Park.Category keys keep a capital C in the second segment while Park.column does not.
     * parkCategoryAlbumPlayer further down also starts with Park.Category.
     */
    public static final String parkCategoryShow = "Park.Category.show";                                                  //乐园分类页面总入口
    public static final String parkCategoryAlbumClick = "Park.Category.album.click";                                                  //乐园分类页面单专辑详情入口
    /**
     * The A and B variants append an upper-case letter as a final segment to the all-click stem,
     * giving Park.Category.album.all.click.A and Park.Category.album.all.click.B; there is no key
     * without a letter for the all click.
     */
    public static final String parkCategoryAlbumAllClickA = "Park.Category.album.all.click.A";                                                  //乐园分类页面单专辑详情全局入口A
    public static final String parkCategoryAlbumAllClickB = "Park.Category.album.all.click.B";                                                  //乐园分类页面单专辑详情全局入口B
    public static final String settingBackClick = "Setting.back.click";
    /**
     * playSetting values keep camel case inside segments, for example
     * playSetting.periodTime.getuptime. The key for the protect-eye setting further down is
     * playSetting.protectEye.
     */
    public static final String playSettingShow = "playSetting.show";                                                 //播放器设置界面显示
    public static final String playSettingPeriodTimeClick = "playSetting.periodTime.click";                         //定时播放
    public static final String playSettingPlayTime = "playSetting.playTime";                                         //播放时间banner
    public static final String playSettingPeriodTimeGetuptime = "playSetting.periodTime.getuptime";                 //唤醒开始时间
    public static final String playSettingPeriodTimeSleeptime = "playSetting.periodTime.sleeptime";                 //休眠开始时间

    public static final String settingSecretClick = "Setting.secret.click";                  //隐私协议

    /**
     * funcSetting values are two segments long, with no click suffix. A separate pair,
     * setting_wlan_btn_click_open and setting_wlan_btn_click_close, records the open and close
     * states with a different prefix and separator.
     */
    public static final String funcSettingWlan = "funcSetting.wlan";                 //省流量模式点击
    public static final String funcSettingPlaycache = "funcSetting.playcache";                 //播放缓存点击
    public static final String funcSettingCalculate = "funcSetting.calculate";                 //清理缓存点击
    public static final String funcSettingVoice = "funcSetting.voice";                 //声音质量

    /**
     * Several login.click.* keys sit beside LOGIN_CLICK, whose value is login.click, in the
     * upper-case block. That value is a string prefix of login.click.code, login.click.other and
     * the rest, so a startsWith check on login.click counts all of them.
     */
    public static final String loginButtonClick = "login.button.click";                 //登录按钮点击
    public static final String loginClickCode = "login.click.code";                 //登录手机验证码方式点击
    public static final String loginClickProblue = "login.click.problue";                 //登录使用协议点击
    public static final String loginClickOther = "login.click.other";                 //登录换一种方式登陆点击
    public static final String loginClickQuick = "login.click.quick";                 //登录快速登陆
    public static final String loginWechatClick = "login.wechat.click";                 //微信登陆点击
    public static final String loginWechatSuccess = "login.wechat.success";                 //微信登陆成功

    /**
     * loginPhoneSuccess carries no note. Its value is login.phone.success, while the upper-case
     * block has LOGIN_SUCCESS as login.success, and these are two different keys.
     */
    public static final String loginPhoneSuccess = "login.phone.success";
    public static final String loginClickRefreshcode = "login.click.refreshcode";                 //点击刷新验证码
    /**
     * material values mix separators: this one is material.back_click with an underscore, while
     * its siblings use dots. picTransmission and materialAlbumPlayClick further down also hold
     * material. values, material.video.play.click and material.album.play.click.
     */
    public static final String materialBackClick = "material.back_click";
    public static final String materialVideoClick = "material.video.click";
    public static final String materialAlbumClick = "material.album.click";                 //点击专辑
    /**
     * my.history.item.click has no media segment. The later history keys insert audio
     * (my.history.audio.item.click) or use an underscore form (my.history_video.delete.click), so
     * each key must be copied exactly.
     */
    public static final String myHistoryItemClick = "my.history.item.click";                 //历史点击

    /**
     * The upload key and the jump key share my.video. and end in .action; a jump is recorded
     * separately from the upload it follows.
     */
    public static final String myVideoUploadSuccessAction = "my.video.upload.success.action";             //视频上传成功
    public static final String myVideoJumpClickAction = "my.video.jump.click.action";             //视频上传成功跳转点击

    /**
     * The deeplink keys share one prefix, and the two back keys differ only by the phone segment.
     */
    public static final String deeplinkAppSource = "deeplink.app.source";                 //来源渠道
    public static final String deeplinkEnterSource = "deeplink.enter.source";                 //入口渠道
    public static final String deeplinkBackClick = "deeplink.back.click";                 //返回入口
    public static final String deeplinkPhoneBackClick = "deeplink.phone.back.click";                 //系列返回按钮

    /**
     * Each home.anim.star key has an A/B copy further down, formed by replacing the leading home.
     * with main.home.abtest. For example, home.anim.star.test.show becomes
     * main.home.abtest.anim.star.test.show. The home.anim.start keys, with start spelled with a t,
     * follow the same rule.
     */
    public static final String homeAnimStarTestShow = "home.anim.star.test.show";                 //明星专区推荐位置展示
    public static final String homeAnimStarTestItemClick = "home.anim.star.test.item.click";
    public static final String homeAnimStarDetailShow = "home.anim.star.detail.show";                 //动画明星专区入口展示
    public static final String homeAnimStarDetailTopAlbumClick = "home.anim.star.detail.top.album.click";                 //明星专区入口点击
    public static final String homeAnimStarDetailTopAlbumListClick = "home.anim.star.detail.top.album.list.click";                 //明星专区专辑列表
    /**
     * The spread and shrink pair has no .action suffix. The later video.like car, ice, heart,
     * shield and unshield keys all end in click.action.
     */
    public static final String videoLikeSpreadClick = "video.like.spread.click";
    public static final String videoLikeShrinkClick = "video.like.shrink.click";
    /**
     * This key uses underscores. The other search keys (search.edit.click.action,
     * search.response.success, search.list.type.more.click) use dots, and the new.search. keys
     * form a group of their own.
     */
    public static final String searchHistoryRemoveAll = "search_history_remove_all";
    /**
     * The hdbutton trio runs click, openvip.click, openvip.success. The adVip keys further down
     * follow the same openvip path, with adVip.click and adVip.openvip.success, but have no
     * openvip.click step.
     */
    public static final String videoplayerHdbuttonClick = "videoplayer.hdbutton.click";                 //点击播放器右上角的高清标识
    public static final String videoplayerHdbuttonOpenvipClick = "videoplayer.hdbutton.openvip.click";
    public static final String videoplayerHdbuttonOpenvipSuccess = "videoplayer.hdbutton.openvip.success";

    /**
     * audioplayer.timing.select here and audioplayer.timing.click further down are different keys,
     * even though both concern the timer.
     */
    public static final String audioplayerSliderClick = "audioplayer.slider.click";                 //拖动进度条
    public static final String audioplayerTimingSelect = "audioplayer.timing.select";                 //设置定时

    /**
     * The value is audio.play.albumtitle, all lower case, while the field name has camel case;
     * only the value counts as the key.
     */
    public static final String audioPlayAlbumTitle = "audio.play.albumtitle";
    /**
     * The audio shareview keys record the target chosen after the share sheet opens (all, plus
     * per-target clicks, and later cancle, copied as written). audioShareClick records opening it.
     * The audiolist group repeats this pattern.
     */
    public static final String audioShareviewClickAll = "audio.shareview.click.all";
    public static final String audioShareviewClickMoment = "audio.shareview.click.moment";
    public static final String audioShareviewClickWechat = "audio.shareview.click.wechat";
    public static final String audioShareClick = "audio.share.click";
    /**
     * This value starts with audio.audiolist., unlike its siblings, which start with audiolist. A
     * filter on the audiolist. prefix therefore misses it, while a filter on audio. catches it.
     */
    public static final String audiolistShareClickAll = "audio.audiolist.share.click.all";
    public static final String audiolistShareClick = "audiolist.share.click";
    public static final String audiolistShareviewClickAll = "audiolist.shareview.click.all";
    public static final String audiolistShareviewClickMoment = "audiolist.shareview.click.moment";
    public static final String audiolistShareviewClickWechat = "audiolist.shareview.click.wechat";
    /**
     * The vlog keys use lower case and underscores. Entry show and entry click each exist for bbk,
     * bbx, bbt, all and mine. The bbx click field alone is named with Alt, but its value
     * vlog_bbx_enter_click carries no such suffix.
     */
    public static final String vlogBbkEnterShow = "vlog_bbk_enter_show";
    public static final String vlogBbxEnterShow = "vlog_bbx_enter_show";
    public static final String vlogBbtEnterShow = "vlog_bbt_enter_show";
    public static final String vlogAllEnterShow = "vlog_all_enter_show";
    public static final String vlogMineEnterShow = "vlog_mine_enter_show";
    public static final String vlogMineEnterClick = "vlog_mine_enter_click";
    public static final String vlogBbkEnterClick = "vlog_bbk_enter_click";
    public static final String vlogBbxEnterClickAlt = "vlog_bbx_enter_click";
    public static final String vlogBbtEnterClick = "vlog_bbt_enter_click";
    public static final String vlogAllEnterClick = "vlog_all_enter_click";
    /**
     * These vlog keys record page and flow outcomes (error page, permission, share, duration,
     * bind, login, detail) under the same vlog_ prefix and underscore style.
     */
    public static final String vlogErrorPage = "vlog_error_page";
    public static final String vlogPermissionSuccess = "vlog_permission_success";
    public static final String vlogShareActiveSuccess = "vlog_share_active_success";
    public static final String vlogDuration = "vlog_duration";
    public static final String vlogBindSuccess = "vlog_bind_success";
    public static final String vlogLoginSuccess = "vlog_login_success";
    public static final String vlogDetailShow = "vlog_detail_show";
    /**
     * goldcoin_willexpire_audio_show shares the willexpire wording with the pointmall dialog keys
     * above, but it is a separate key with its own prefix.
     */
    public static final String goldcoinWillexpireAudioShow = "goldcoin_willexpire_audio_show";
    /**
     * The home.hide keys follow the form home.hide[.same].X[.item or .info].click. The tab keys
     * use item, for example home.hide.same.tab.item.click. The park and ver.album keys further
     * down use info instead, so each X has four keys.
     */
    public static final String homeHideTabItemClick = "home.hide.tab.item.click";
    public static final String homeHideTabClick = "home.hide.tab.click";
    /**
     * The style key writes tab_abtest with an underscore, while the anim keys next to it write
     * tab.abtest with a dot. A prefix match on home.tab.abtest misses home.tab_abtest.style_click.
     */
    public static final String homeTabAbtestStyleClick = "home.tab_abtest.style_click";
    public static final String homeHideSameTabItemClick = "home.hide.same.tab.item.click";
    public static final String homeHideSameTabClick = "home.hide.same.tab.click";
    public static final String homeTabAbtestAnimTabShow = "home.tab.abtest.anim.tab.show";
    public static final String homeTabAbtestAnimItemClick = "home.tab.abtest.anim.item.click";
    public static final String homeTabAbtestAnimDetailShow = "home.tab.abtest.anim.detail.show";
    /**
     * The main.animated keys use several spellings after main.: animated.star, animated_star,
     * animated.brand, animted.start and animated.start. No single prefix covers them all. Only the
     * exact value of each field identifies it.
     */
    public static final String mainAnimatedStarTabClick = "main.animated.star.tab.click";
    public static final String mainAnimatedStarTabShow = "main.animated_star.tab.show";
    public static final String mainAnimatedStarTabListClick = "main.animated_star.tab.list.click";
    public static final String mainAnimatedBrandTabBack = "main.animated.brand.tab.back";
    public static final String mainAnimtedStartTabListClick = "main.animted.start.tab.list.click";
    public static final String mainAnimatedStartTabTopClick = "main.animated.start.tab.top.click";
    public static final String mainHomeAbtestAnimatedStartTabTopClick = "main.home.abtest.animated.start.tab.top.click";
    /**
     * The mainHomeAbtest keys mirror home.* keys by replacing home. with main.home.abtest. For
     * instance, home.anim.start.album.detail.back is mirrored by
     * main.home.abtest.anim.start.album.detail.back.
     */
    public static final String mainHomeAbtestAnimStarTestShow = "main.home.abtest.anim.star.test.show";
    public static final String mainHomeAbtestAnimStartAlbumListToPlayerSuccess = "main.home.abtest.anim.start.album.list.to.player.success";
    public static final String mainHomeAbtestAnimStartAlbumDetailBack = "main.home.abtest.anim.start.album.detail.back";
    public static final String mainHomeAbtestAnimStarDetailTopAlbumListClick = "main.home.abtest.anim.star.detail.top.album.list.click";
    public static final String mainHomeAbtestAlbumDetailItemClick = "main.home.abtest.album.detail.item.click";
    /**
     * These two keys write abtest_ver with an underscore. A prefix match on main.home.abtest.
     * misses them, since at that point the string holds an underscore instead of a dot.
     */
    public static final String mainHomeAbtestVerAlbumClick = "main.home.abtest_ver.album.click";
    public static final String mainHomeAbtestVerAlbumShow = "main.home.abtest_ver.album.show";
    /**
     * The parent.recommend keys have three levels: item.click, album.detail.show and
     * album.detail.item.click. The first is a shorter string than the other two, not a prefix of
     * them.
     */
    public static final String mainHomeAbtestParentRecommendAlbumDetailShow = "main.home.abtest.parent.recommend.album.detail.show";
    public static final String mainHomeAbtestParentRecommendAlbumDetailItemClick = "main.home.abtest.parent.recommend.album.detail.item.click";
    public static final String mainHomeAbtestParentRecommendItemClick = "main.home.abtest.parent.recommend.item.click";
    /**
     * The four piggy keys name the clicked target in the fourth segment (monkey, join, share,
     * shop), and mainHomeAbtestPiggyMoneyClick above adds money. Each target therefore has its own
     * key rather than a shared key with a parameter.
     */
    public static final String mainHomeAbtestPiggyMonkeyClick = "main.home.abtest.piggy.monkey.click";//猴子浮窗
    public static final String mainHomeAbtestPiggyJoinClick = "main.home.abtest.piggy.join.click";//成为新会员
    public static final String mainHomeAbtestPiggyShareClick = "main.home.abtest.piggy.share.click";//助力他人
    public static final String mainHomeAbtestPiggyShopClick = "main.home.abtest.piggy.shop.click";//今日必抢
    /**
     * The park and ver.album keys use info where the tab keys above use item. home.hide.park.click
     * and home.hide.park.info.click are two keys, and adding same. gives two more.
     */
    public static final String homeHideParkInfoClick = "home.hide.park.info.click";
    public static final String homeHideParkClick = "home.hide.park.click";
    public static final String homeHideSameParkInfoClick = "home.hide.same.park.info.click";
    public static final String homeHideSameParkClick = "home.hide.same.park.click";
    public static final String homeHideVerAlbumInfoClick = "home.hide.ver.album.info.click";
    public static final String homeHideVerAlbumClick = "home.hide.ver.album.click";
    public static final String homeHideSameVerAlbumInfoClick = "home.hide.same.ver.album.info.click";
    public static final String homeHideSameVerAlbumClick = "home.hide.same.ver.album.click";

    /**
     * These settings keys record the new state of the toggle as the last word, open or close, in
     * lower case with underscores.
     */
    public static final String settingWlanBtnClickOpen = "setting_wlan_btn_click_open";
    public static final String settingWlanBtnClickClose = "setting_wlan_btn_click_close";
    /**
     * The pay-result keys appear under three prefixes in this class:
     * bbx_video_purchase_pay_succ_show here, bbx_audio_purchase_pay_succ_show further down, and
     * bbx.book.purchase.pay.succ.show with dots. The failure keys follow the same pattern.
     */
    public static final String bbxVideoPurchasePaySuccShow = "bbx_video_purchase_pay_succ_show";
    public static final String bbxVideoPurchasePayFailureShow = "bbx_video_purchase_pay_failure_show";
    /**
     * The alone and all pair under Park.no.change. follows the pattern of the Park.column and
     * Park.fifteen pairs.
     */
    public static final String parkNoChangeClickAlone = "Park.no.change.click.alone";
    public static final String parkNoChangeClickAll = "Park.no.change.click.all";
    public static final String diYouInterface = "di.you.interface";
    public static final String diYouNormal = "di.you.normal";
    /**
     * home.history.recommend.item.click is a string prefix of
     * homeHistoryRecommendItemClickPlayerSuccess, which appends .player.success. A startsWith
     * match on the click key also counts the success key.
     */
    public static final String homeHistoryRecommendItemClick = "home.history.recommend.item.click";

    /**
     * The two exit keys differ only in no_music versus has_music. A single close therefore sends
     * exactly one of them, depending on the state the caller passes on.
     */
    public static final String audioExitNoMusicCloseClick = "audio_exit_no_music_close_click";
    public static final String audioExitHasMusicCloseClick = "audio_exit_has_music_close_click";
    public static final String recommendToggleStatus = "recommend_toggle_status";
    /**
     * The shield keys form several sub-flows that share one prefix: the login dialog (show, close,
     * login, agree, cancel), the plain dialog (show, sure, cancel, operate_succ), the calu dialog
     * (show, cancel, close, succ), the already dialog (show, sure), the list delete, and the
     * setting button.
     */
    public static final String shieldAlreadyDialogShow = "shield_already_dialog_show";
    public static final String shieldButtonClick = "shield_button_click";
    public static final String shieldLoginDialogShow = "shield_login_dialog_show";
    public static final String shieldLoginDialogClose = "shield_login_dialog_close";
    public static final String shieldLoginDialogLogin = "shield_login_dialog_login";
    public static final String shieldLoginDialogAgree = "shield_login_dialog_agree";
    public static final String shieldLoginDialogCancel = "shield_login_dialog_cancel";
    public static final String shieldDialogShow = "shield_dialog_show";
    public static final String shieldDialogSure = "shield_dialog_sure";
    public static final String shieldDialogCancel = "shield_dialog_cancel";
    public static final String shieldCaluDialogShow = "shield_calu_dialog_show";
    public static final String shieldCaluDialogCancel = "shield_calu_dialog_cancel";
    public static final String shieldCaluDialogClose = "shield_calu_dialog_close";
    public static final String shieldCaluDialogSucc = "shield_calu_dialog_succ";
    public static final String shieldListDeleteSucc = "shield_list_delete_succ";
    public static final String shieldAlreadyDialogSure = "shield_already_dialog_sure";
    public static final String shieldListDeleteBtnClick = "shield_list_delete_btn_click";
    public static final String shieldSettingBtnClick = "shield_setting_btn_click";
    public static final String shieldDialogOperateSucc = "shield_dialog_operate_succ";

    /**
     * These field names do not follow their values. trySeeBackAllPlay holds
     * bbx.book.detail.try.see.finish.action, and trySeeListClick holds a player.recommend.list
     * key. Look these keys up by value.
     */
    public static final String trySeeBackAllPlay = "bbx.book.detail.try.see.finish.action";
    public static final String trySeeNextPlay = "bbx.book.detail.player.see.next.action";  //绘本详情完成观看下一个
    public static final String trySeeListClick = "bbx.book.detail.player.recommend.list.click.action";
    /**
     * The field names say push, but the values start with notification_. Open is recorded as
     * notification_click_open and close as notification_close.
     */
    public static final String pushClickOpen = "notification_click_open";  //推送
    public static final String pushCloseClick = "notification_close";
    /**
     * The name does not match the value: picTransmission holds material.video.play.click, which
     * sits with the material keys.
     */
    public static final String picTransmission = "material.video.play.click";

    /**
     * From here some fields are not final. Their values are still set once when the class is
     * initialised, but any code can assign them later. They are not constant variables, so readers
     * fetch the current field value instead of a copied literal, and they cannot serve as case
     * labels.
     */
    public static String loginDialogAllShow = "Login_dialog_all_show";  //登录弹窗展示
    public static String loginDialogAllClick = "Login_dialog_all_click";

    /**
     * Each bbk position group pairs an all key with a %s template. String.format of this template
     * with 2 gives bbk.banner.child.position.2.click. Formatting it with the word all gives
     * exactly the all key above. Calling String.format with no argument throws
     * MissingFormatArgumentException.
     */
    public static String bbkBannerChildPositionAllClick = "bbk.banner.child.position.all.click";
    public static String bbkBannerChildPositionClick = "bbk.banner.child.position.%s.click";

    /**
     * The no-child variant inserts no. before child, so bbk.banner.no.child.position.%s.click
     * formatted with 0 gives bbk.banner.no.child.position.0.click, distinct from the child form
     * for position 0.
     */
    public static String bbkBannerNoChildPositionAllClick = "bbk.banner.no.child.position.all.click";
    public static String bbkBannerNoChildPositionClick = "bbk.banner.no.child.position.%s.click";

    /**
     * The video position pair follows the banner rule: the template with 1 gives
     * bbk.video.no.child.position.1.click, and with all it gives the all key.
     */
    public static String bbkVideoNoChildPositionAllClick = "bbk.video.no.child.position.all.click";
    public static String bbkVideoNoChildPositionClick = "bbk.video.no.child.position.%s.click";

    /**
     * For the child form of the video pair, the template with 3 gives
     * bbk.video.child.position.3.click.
     */
    public static String bbkVideoChildPositionAllClick = "bbk.video.child.position.all.click";
    public static String bbkVideoChildPositionClick = "bbk.video.child.position.%s.click";

    /**
     * The album pair follows the same rule: the no-child template with 5 gives
     * bbk.album.no.child.position.5.click.
     */
    public static String bbkAlbumNoChildPositionAllClick = "bbk.album.no.child.position.all.click";
    public static String bbkAlbumNoChildPositionClick = "bbk.album.no.child.position.%s.click";

    /**
     * In the child form of the album pair, a template used without String.format keeps the literal
     * %s in the key it sends.
     */
    public static String bbkAlbumChildPositionAllClick = "bbk.album.child.position.all.click";
    public static String bbkAlbumChildPositionClick = "bbk.album.child.position.%s.click";

    /**
     * The park pair completes the four sections (banner, video, album, park), each with a child
     * and a no-child template.
     */
    public static String bbkParkNoChildPositionAllClick = "bbk.park.no.child.position.all.click";
    public static String bbkParkNoChildPositionClick = "bbk.park.no.child.position.%s.click";

    /**
     * With 4, the park child template gives bbk.park.child.position.4.click. These templates are
     * non-final, so reassigning one changes the key every caller formats from then on.
     */
    public static String bbkParkChildPositionAllClick = "bbk.park.child.position.all.click";
    public static String bbkParkChildPositionClick = "bbk.park.child.position.%s.click";

    /**
     * The info-flow keys are final, unlike the position templates above. bbk.info.flow and
     * bbk.video.info.flow each have show and click, and bbx.info.flow further down has the same
     * pair.
     */
    public static final String bbkInfoFlowShow = "bbk.info.flow.show";
    public static final String bbkInfoFlowClick = "bbk.info.flow.click";

    public static final String bbkVideoInfoFlowShow = "bbk.video.info.flow.show";
    public static final String bbkVideoInfoFlowClick = "bbk.video.info.flow.click";

    /**
     * Banner positions are spelled as words (one, two, three), not digits, so these keys cannot be
     * built by formatting an index. A caller maps position 2 to the Two field by choice, and the
     * class offers nothing beyond three.
     */
    public static String homeRecommendInterfaceBannerOnePositionClick = "home.recommend.interface.banner.one.position.click";//首页推荐位1
    public static String homeRecommendInterfaceBannerTwoPositionClick = "home.recommend.interface.banner.two.position.click";//首页推荐位2
    public static String homeRecommendInterfaceBannerThreePositionClick = "home.recommend.interface.banner.three.position.click";//首页推荐位3

    /**
     * Vertical album slots run from One to Six in words, with no template. A seventh slot would
     * need a new field, and only the first carries a note.
     */
    public static String homeRecommendInterfaceVerAlbumOnePositionClick = "home.recommend.interface.ver.album.one.position.click";//竖版位1
    public static String homeRecommendInterfaceVerAlbumTwoPositionClick = "home.recommend.interface.ver.album.two.position.click";
    public static String homeRecommendInterfaceVerAlbumThreePositionClick = "home.recommend.interface.ver.album.three.position.click";
    public static String homeRecommendInterfaceVerAlbumFourPositionClick = "home.recommend.interface.ver.album.four.position.click";
    public static String homeRecommendInterfaceVerAlbumFivePositionClick = "home.recommend.interface.ver.album.five.position.click";
    public static String homeRecommendInterfaceVerAlbumSixPositionClick = "home.recommend.interface.ver.album.six.position.click";

    /**
     * Field names count the amusement slots from One, while the trailing notes number them from 5.
     * Amusement n therefore lines up with slot n+4: Four goes with 8, and Ten goes with 14.
     */
    public static String homeRecommendInterfaceAmusementOnePositionClick = "home.recommend.interface.amusement.one.position.click";//文娱推荐位5

    public static String homeRecommendInterfaceAmusementTwoPositionClick = "home.recommend.interface.amusement.two.position.click";//文娱推荐位6
    public static String homeRecommendInterfaceAmusementThreePositionClick = "home.recommend.interface.amusement.three.position.click";//文娱推荐位7
    public static String homeRecommendInterfaceAmusementFourPositionClick = "home.recommend.interface.amusement.four.position.click";//文娱推荐位8
    public static String homeRecommendInterfaceAmusementFivePositionClick = "home.recommend.interface.amusement.five.position.click";//文娱推荐位9
    public static String homeRecommendInterfaceAmusementSixPositionClick = "home.recommend.interface.amusement.six.position.click";//文娱推荐位10

    public static String homeRecommendInterfaceAmusementSevenPositionClick = "home.recommend.interface.amusement.seven.position.click";//文娱推荐位11
    public static String homeRecommendInterfaceAmusementEightPositionClick = "home.recommend.interface.amusement.eight.position.click";//文娱推荐位12
    public static String homeRecommendInterfaceAmusementNinePositionClick = "home.recommend.interface.amusement.nine.position.click";//文娱推荐位13
    public static String homeRecommendInterfaceAmusementTenPositionClick = "home.recommend.interface.amusement.ten.position.click";//文娱推荐位14

    /**
     * The three push keys share App_ and _push around one middle word. App_not_allow_push further
     * down uses the same frame, so a match on the App_ prefix together with the _push suffix
     * catches all four.
     */
    public static final String appOppoPush = "App_oppo_push";  //oppo推送弹窗展开
    public static final String appVivoPush = "App_vivo_push";
    public static final String appXiaomiPush = "App_xiaomi_push";

    /**
     * This value begins Banner. with a capital B. The upper-case block's BANNER_CLICK_PREFIX
     * starts with banner. in lower case, so the two never share a prefix.
     */
    public static final String bannerCloseClick = "Banner.close.click";  //活动栏目消失按钮

    /**
     * The pasterad keys use lower case and underscores. audio_pasterad_re and audio_pasterad_re_f
     * differ by the _f suffix alone. The close keys separate a user click (close_click) from
     * auto_close_click.
     */
    public static final String audioPasteradShow = "audio_pasterad_show";  //音频广告
    public static final String audioPasteradRe = "audio_pasterad_re";
    public static final String audioPasteradReF = "audio_pasterad_re_f";
    public static final String audioPasteradDetailClick = "audio_pasterad_detail_click";  //广告详情
    public static final String audioPasteradScreenClick = "audio_pasterad_screen_click";  //蒙版点击
    public static final String audioPasteradCloseClick = "audio_pasterad_close_click";  //关闭
    public static final String audioPasteradAutoCloseClick = "audio_pasterad_auto_close_click";  //自动关闭


    /**
     * The video.like action keys name the icon or action in the third segment and all end in
     * click.action. shield and unshield are separate keys rather than one key with a state.
     */
    public static final String videoLikeCarClickAction = "video.like.car.click.action";
    public static final String videoLikeIceClickAction = "video.like.ice.click.action";
    public static final String videoLikeHeartClickAction = "video.like.heart.click.action";
    public static final String videoLikeShieldClickAction = "video.like.shield.click.action";
    public static final String videoLikeUnshieldClickAction = "video.like.unshield.click.action";
    /**
     * The new.search keys end in .action. The goin, input, click, back, history and hot-word steps
     * each have a key, and recommend, result and think keys follow further down.
     */
    public static final String newSearchChangeHotDataAction = "new.search.change.hot.data.action";
    public static final String newSearchGoinAction = "new.search.goin.action";
    public static final String newSearchInputAction = "new.search.input.action";
    public static final String newSearchClickAction = "new.search.click.action";
    public static final String newSearchBackAction = "new.search.back.action";
    public static final String newSearchHistoryClickAction = "new.search.history.click.action";
    public static final String newSearchHotWordClickAction = "new.search.hot.word.click.action";
    /**
     * This template takes the source as %s. String.format with home gives
     * new.search.click.from.home.action, and formatting with source gives exactly
     * newSearchClickFromSourceDefaultAction. A caller that forgets to format sends the literal %s.
     */
    public static final String newSearchClickFromSourceAction = "new.search.click.from.%s.action";
    public static final String newSearchClickFromSourceDefaultAction = "new.search.click.from.source.action";
    /**
     * The ad keys record click and close under player.ad. and end in .action, unlike the other
     * player. keys, which end in click or in a result word.
     */
    public static final String playerAdClickAction = "player.ad.click.action";
    public static final String playerAdCloseAction = "player.ad.close.action";
    /**
     * The DLNA cast flow records the click as player.push.dlna.action.click, followed by one of
     * three outcome keys: success, fail or cancel.
     */
    public static final String playerPushDlnaActionClick = "player.push.dlna.action.click";

    /**
     * home.anim.start keys are spelled start with a t, unlike home.anim.star above. They also have
     * abtest copies beginning main.home.abtest.anim.start.
     */
    public static final String homeAnimStartAlbumListToPlayerSuccess = "home.anim.start.album.list.to.player.success";
    public static final String homeAnimStartAlbumDetailBack = "home.anim.start.album.detail.back";

    public static final String homeHistoryRecommendItemClickPlayerSuccess = "home.history.recommend.item.click.player.success";
    /**
     * player.share keys split into a plain click, per-target clicks, and two keys with an .all.
     * segment for success and cancel, so a share outcome is reported under .all. whichever target
     * was chosen.
     */
    public static final String playerMoreClick = "player.more.click";
    public static final String playerShareAllSuccessClick = "player.share.all.success.click";
    public static final String playerShareAllCancelClick = "player.share.all.cancel.click";
    public static final String playerShareQqClick = "player.share.qq.click";
    public static final String playerShareMomentClick = "player.share.moment.click";
    public static final String playerShareWechatClick = "player.share.wechat.click";
    public static final String playerShareClick = "player.share.click";
    /**
     * Lock and unlock are two keys, not one key with a state. BabyWatch.VideoPlay and
     * BabyLearn.VideoPlay keep their own lock and unlock pairs further down.
     */
    public static final String playerReportClick = "player.report.click";//举报点击
    public static final String playerLockClick = "player.lock.click";//锁定点击
    public static final String playerUnlockClick = "player.unlock.click";//解锁点击
    public static final String playerListenAudioClick = "player.listen.audio.click";//听音频点击
    public static final String playerReportSuccessClick = "player.report.success.click";//举报成功点击
    /**
     * The player.push.dlna outcomes have no .action segment, while the click key above does;
     * player.push.dlna.success and player.push.dlna.action.click do not share a prefix beyond
     * player.push.dlna.
     */
    public static final String playerPushDlnaSuccess = "player.push.dlna.success";
    public static final String playerPushDlnaFail = "player.push.dlna.fail";
    public static final String playerPushDlnaCancel = "player.push.dlna.cancel";

    /**
     * The value is video_player.playError, mixing an underscore in the first segment with camel
     * case in the second.
     */
    public static final String videoPlayerPlayError = "video_player.playError";

    /**
     * Publicity.Dialog keys mix capitalised segments (Dialog, Button) with lower-case ones. A
     * dismissal has an all key plus one of three specific close keys (button, return, other), so a
     * full count needs both.
     */
    public static final String publicityDialogShow = "Publicity.Dialog.show";//--普通弹框展示
    public static final String publicityDialogCloseAll = "Publicity.Dialog.close.all";//关闭按钮
    public static final String publicityDialogButtonClick = "Publicity.Dialog.Button.click";//点击按钮
    public static final String publicityDialogCloseButton = "Publicity.Dialog.close.button";//--点击关闭按钮
    public static final String publicityDialogCloseReturn = "Publicity.Dialog.close.return";//--物理返回
    public static final String publicityDialogCloseOther = "Publicity.Dialog.close.other";//--其他区域
    public static final String publicityParam = "Publicity.param";//--参数字段

    /**
     * The main dialog key uses Publicity.main.dialog.show, with a lower-case dialog, and does not
     * share the Publicity.Dialog. prefix.
     */
    public static final String publicityMainDialogShow = "Publicity.main.dialog.show";//首页中间广告位

    /**
     * The main lottery popup has show, click and close keys. The coin.pig key appends
     * .click.action. Popup.lottery and lottery.login keys further down are separate groups.
     */
    public static final String popupMainLotteryShow = "Popup.main.lottery.show";
    public static final String popupMainLotteryClick = "Popup.main.lottery.click";//--抽奖活动按钮点击
    public static final String popupMainLotteryClose = "Popup.main.lottery.close";
    public static final String popupMainLotteryCoinPigClickAction = "Popup.main.lottery.coin.pig.click.action";

    /**
     * The treaty agreement is recorded under three key styles: Login_treaty_agree and _disagree
     * here, login.treaty.check and .uncheck, and treaty.checked and .unchecked in the upper-case
     * block.
     */
    public static String loginTreatyAgree = "Login_treaty_agree";   //同意协议按钮
    public static String loginTreatyDisagree = "Login_treaty_disagree";   //不同意协议按钮

    /**
     * Clearing the cache runs in three steps: clear.click, clear.yes.click and clear.yes.success.
     * The upper-case block has CLEAR_CACHE_CLICK, _CONFIRM and _SUCCESS with the same three-step
     * shape but different strings.
     */
    public static String mineSettingFuncClearYesSuccess = "Mine.setting.func.clear.yes.success";   //清理成功
    public static String mineSettingFuncClearYesClick = "Mine.setting.func.clear.yes.click";   //清理点击
    public static String mineSettingFuncClearClick = "Mine.setting.func.clear.click";   //清理点击
    /**
     * The download keys record entering, leaving, showing and deleting. The upper-case
     * DOWNLOAD_HISTORY_ keys record back, edit and show with a separate prefix.
     */
    public static String mineSettingDownloadClick = "Mine.setting.download.click";   //下载
    public static String mineSettingDownloadBackClick = "Mine.setting.download.back.click";   //离开下载
    public static String mineSettingDownloadShow = "Mine.setting.download.show";
    public static String mineSettingDownloadDeleteClick = "Mine.setting.download.delete.click";   //删除下载

    /**
     * Each carousel-banner screen (Mine_, Setting_, BuyVip_) has six keys: success, fail, click,
     * show, show_all and click_all. The unprefixed Carousel_ pair further down has only success
     * and fail.
     */
    public static String mineCarouselBannerSuccess = "Mine_carousel_banner_success";   //carousel-banner 推荐位
    public static String mineCarouselBannerFail = "Mine_carousel_banner_fail";   //carousel-banner 推荐位
    public static String mineCarouselBannerClick = "Mine_carousel_banner_click";   //carousel-banner 推荐位
    public static String mineCarouselBannerShow = "Mine_carousel_banner_show";   //carousel-banner 推荐位
    public static String mineCarouselBannerShowAll = "Mine_carousel_banner_show_all";   //carousel-banner 推荐位
    public static String mineCarouselBannerClickAll = "Mine_carousel_banner_click_all";   //carousel-banner 推荐位

    /**
     * The vipcard renew set has five keys: success, fail, click, default_show and show. Mine_ and
     * Setting_ each hold the full set, and default_show is kept apart from show.
     */
    public static String mineVipcardRenewSuccess = "Mine_vipcard_renew_success";   //续费成功
    public static String mineVipcardRenewFail = "Mine_vipcard_renew_fail";   //续费失败
    public static String mineVipcardRenewClick = "Mine_vipcard_renew_click";   //续费点击
    public static String mineVipcardRenewDefaultShow = "Mine_vipcard_renew_default_show";   //续费显示
    public static String mineVipcardRenewShow = "Mine_vipcard_renew_show";   //续费显示

    /**
     * The value is Main.popup.dayvip.show. popupDayvipShow further down holds Popup.dayvip.show, a
     * different key for the same dialog name.
     */
    public static String mainPopupDayvipShow = "Main.popup.dayvip.show";   //弹窗展开
    /**
     * The Setting_ banner keys declare click_all before show_all, while the Mine_ set declares
     * them the other way round. Order carries no meaning; the six values match by suffix.
     */
    public static String settingCarouselBannerSuccess = "Setting_carousel_banner_success";   //carousel-banner 推荐位
    public static String settingCarouselBannerFail = "Setting_carousel_banner_fail";   //carousel-banner 推荐位
    public static String settingCarouselBannerClick = "Setting_carousel_banner_click";   //carousel-banner 推荐位
    public static String settingCarouselBannerShow = "Setting_carousel_banner_show";   //carousel-banner 推荐位
    public static String settingCarouselBannerClickAll = "Setting_carousel_banner_click_all";   //carousel-banner 推荐位
    public static String settingCarouselBannerShowAll = "Setting_carousel_banner_show_all";   //carousel-banner 推荐位
    public static String settingVipcardRenewSuccess = "Setting_vipcard_renew_success";   //续费成功
    public static String settingVipcardRenewFail = "Setting_vipcard_renew_fail";   //续费失败
    public static String settingVipcardRenewClick = "Setting_vipcard_renew_click";   //续费点击
    public static String settingVipcardRenewDefaultShow = "Setting_vipcard_renew_default_show";   //续费默认显示
    public static String settingVipcardRenewShow = "Setting_vipcard_renew_show";   //续费显示

    /**
     * The BuyVip_ set uses a capital V inside the first word, so its prefix is
     * BuyVip_carousel_banner_, and both all keys follow the Setting_ order.
     */
    public static String buyVipCarouselBannerSuccess = "BuyVip_carousel_banner_success";   //carousel-banner 推荐位
    public static String buyVipCarouselBannerFail = "BuyVip_carousel_banner_fail";   //carousel-banner 推荐位
    public static String buyVipCarouselBannerClick = "BuyVip_carousel_banner_click";   //carousel-banner 推荐位
    public static String buyVipCarouselBannerShow = "BuyVip_carousel_banner_show";   //carousel-banner 推荐位
    public static String buyVipCarouselBannerClickAll = "BuyVip_carousel_banner_click_all";   //carousel-banner 推荐位
    public static String buyVipCarouselBannerShowAll = "BuyVip_carousel_banner_show_all";   //carousel-banner 推荐位

    /**
     * Only success and fail exist without a screen prefix. CAROUSEL_BANNER_SUCCESS and _FAIL in
     * the upper-case block hold carousel.banner.success and carousel.banner.fail, which are
     * different strings.
     */
    public static String carouselBannerSuccess = "Carousel_banner_success";   //carousel-banner 推荐位
    public static String carouselBannerFail = "Carousel_banner_fail";   //carousel-banner 推荐位

    /**
     * The Coin_pige keys mix separators: most use Coin_pige_ with underscores, some use Coin.pige.
     * with dots, and some use coin.pige. in lower case. A prefix match has to try all three forms.
     */
    public static String coinPigeIconClick = "Coin_pige_icon_click";
    public static String coinPigeGoldClick = "Coin_pige_gold_click";
    public static String coinPigePhoneBackClick = "Coin.pige.phone.back.click";
    public static String coinPigeShareClick = "Coin_pige_share_click";
    public static String coinPigeShareWechatCircleClick = "Coin_pige_share_wechat_circle_click";
    public static String coinPigeShareWechatClick = "Coin_pige_share_wechat_click";

    public static String coinPigeShareModeClick = "Coin_pige_share_mode_click";

    /**
     * The cancel field's value is Coin_pige_share_cancel_click, which ends in _click even though
     * the field name does not. It differs from Coin_pige_share_all_cancel_click only by the all
     * segment.
     */
    public static String coinPigeShareSuccess = "Coin_pige_share_success";
    public static String coinPigeShareCancel = "Coin_pige_share_cancel_click";

    public static String coinPigeShareOutsideClick = "Coin.pige.hare.outside.click";
    public static String coinPigeShareAllCancelClick = "Coin_pige_share_all_cancel_click";

    /**
     * The name does not follow the value: this field holds coin.pige.join_timer, with an
     * underscore in the last segment.
     */
    public static String coinPigeShareSuccessTimeClick = "coin.pige.join_timer";
    public static String coinPigeDdstoreClick = "Coin_pige_ddstore_click";
    /**
     * Per-section icon keys put the section between Coin_ and _pige, for bbx, bbk, bbt and anim.
     * coinPigeIconClick above has no section word.
     */
    public static String coinBbxPigeIconClick = "Coin_bbx_pige_icon_click";
    public static String coinBbkPigeIconClick = "Coin_bbk_pige_icon_click";
    public static String coinBbtPigeIconClick = "Coin_bbt_pige_icon_click";
    public static String coinAnimPigeIconClick = "Coin_anim_pige_icon_click";
    /**
     * Each refresh is a start and finish pair sharing a stem: Audio, Video, Video.album and
     * Video.choiceness here, and Study, Study.album and Study.choiceness further down. A caller
     * sends both ends, and a missing finish leaves a start with no partner.
     */
    public static String audioStartRefresh = "Audio.start.refresh";
    public static String audioFinishRefresh = "Audio.finish.refresh";
    public static String videoStartRefresh = "Video.start.refresh";
    public static String videoFinishRefresh = "Video.finish.refresh";
    public static String videoAlbumStartRefresh = "Video.album.start.refresh";
    public static String videoAlbumFinishRefresh = "Video.album.finish.refresh";

    public static String videoChoicenessStartRefresh = "Video.choiceness.start.refresh";
    public static String videoChoicenessFinishRefresh = "Video.choiceness.finish.refresh";
    /**
     * The X.VideoPlay.AllRecommend.click form is repeated for AnimaStar, Mine, BabyLearn and
     * BabyWatch. videoplayerAllRecommendClick, with allRecommend spelled with a lower-case a, is a
     * different key.
     */
    public static String animaStarVideoPlayAllRecommendClick = "AnimaStar.VideoPlay.AllRecommend.click";

    /**
     * The history show and click keys exist for BabyLearn.Album and BabyWatch.Album, with the same
     * suffix in each.
     */
    public static String babyLearnAlbumHistoryShow = "BabyLearn.Album.history.show";
    /**
     * The array reference is final, but its three elements can still be overwritten by any caller.
     * The trailing comma after the last literal is allowed and adds no fourth element, so the
     * length stays 3. Index i gives history number i+1, for example index 0 gives
     * animationstar.play.history1.
     */
    public static final String animationStarHistoryKeys[] = new String[]{
            "animationstar.play.history1",
            "animationstar.play.history2",
            "animationstar.play.history3",
    };
    /**
     * This array is also of length 3 and indexed the same way: index 2 gives
     * animationstar.play.album3. An index of 3 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final String animationStarAlbumKeys[] = new String[]{
            "animationstar.play.album1",
            "animationstar.play.album2",
            "animationstar.play.album3"
    };
    public static String babyLearnAlbumHistoryClick = "BabyLearn.Album.history.click";
    /**
     * The Alt fields hold bbx_video_ values, while the unsuffixed fields with the same stem hold
     * bbx_audio_ values. For example, audioAlbumVipDialogShowAlt is
     * bbx_video_album_vip_dialog_show and audioAlbumVipDialogShow is
     * bbx_audio_album_vip_dialog_show.
     */
    public static String audioAlbumVipDialogCloseClickAlt = "bbx_video_album_vip_dialog_close_click"; //霸屏弹窗关闭

    public static String audioAlbumVipDialogCloseAllClickAlt = "bbx_video_album_vip_dialog_close_all_click"; //报屏关闭全局
    public static String audioAlbumVipDialogShowAlt = "bbx_video_album_vip_dialog_show";  //报屏显示

    /**
     * The audio vip dialog keys cover show, close, listen test, top and bottom buy buttons, pay,
     * all_show and close_all. The all keys use the same pattern as elsewhere: one specific key
     * plus one total.
     */
    public static String audioAlbumVipDialogShow = "bbx_audio_album_vip_dialog_show";  //报屏显示
    public static String audioAlbumVipDialogCloseClick = "bbx_audio_album_vip_dialog_close_click"; //霸屏弹窗关闭
    public static String audioAlbumVipListenTestBtnClick = "bbx_audio_album_vip_listen_test_btn_click"; //试听点击
    public static String audioAlbumVipTopBtnClick = "bbx_audio_album_vip_top_btn_click";   //----顶部购买入口点击
    public static String audioAlbumVipBottomBtnClick = "bbx_audio_album_vip_bottom_btn_click";   //----底部购买点击
    /**
     * BabyWatchall.show and BabyLearnall.show have no dot between the section name and all. A
     * filter on the BabyWatch. prefix misses them, and BabyListenall.show and Mineall.show follow
     * the same form.
     */
    public static String babyWatchClick = "BabyWatch.click";
    public static String babyWatchShow = "BabyWatch.show";
    public static String babyWatchallShow = "BabyWatchall.show";
    public static String babyLearnallShow = "BabyLearnall.show";
    public static String babyWatchAlbumHistoryShow = "BabyWatch.Album.history.show";
    public static String babyWatchAlbumHistoryClick = "BabyWatch.Album.history.click";
    public static String babyLearnClick = "BabyLearn.click";
    /**
     * The Alt and unsuffixed pay and all_show fields follow the video-versus-audio split noted
     * above. Only the Alt pair holds bbx_video_ values.
     */
    public static String audioAlbumVipDialogPayClickAlt = "bbx_video_album_vip_dialog_pay_click";  //全屏-弹窗-立即购买
    public static String audioAlbumVipDialogAllShowAlt = "bbx_video_album_vip_dialog_all_show";          //全屏-弹窗-显示
    public static String audioAlbumVipDialogPayClick = "bbx_audio_album_vip_dialog_pay_click";  //弹窗-立即购买
    public static String audioAlbumVipDialogAllShow = "bbx_audio_album_vip_dialog_all_show";          //弹窗-显示
    public static String audioAlbumVipDialogCloseAllClick = "bbx_audio_album_vip_dialog_close_all_click"; //报屏关闭全局

    /**
     * The privacy dialog has one show key and two mutually exclusive click keys, agree and
     * disagree.
     */
    public static final String mainPrivacyShow = "Main_privacy_show";     //隐私协议弹窗展示
    public static final String mainPrivacyAgreeClick = "Main_privacy_agree_click";
    public static final String mainPrivacyDisagreeClick = "Main_privacy_disagree_click";
    /**
     * The day-check key is followed by one of three outcomes: cancel, success or fail, each
     * sharing the Unlock_day_check prefix.
     */
    public static String unlockDayCheck = "Unlock_day_check";                                    //im老师解锁-当天打点
    public static String unlockDayCheckCancel = "Unlock_day_check_cancel";                       //im老师解锁-当天打点-取消
    public static String unlockDayCheckSuccess = "Unlock_day_check_success";                     //im老师解锁-当天打点-解锁
    public static String unlockDayCheckFail = "Unlock_day_check_fail";                            //im老师解锁-当天打点-不解锁

    /**
     * The bbx_audio_purchase keys follow a login, pay and caclute flow. Field names and values
     * don't always match letter for letter, so copy the value when adding a caller.
     */
    public static String audioPurchasePaySuccShow = "bbx_audio_purchase_pay_succ_show";                 //支付成功
    public static String audioPurchaseLoginSuccShow = "bbx_audio_purchase_login_succ_show";
    public static String audioPurchaseCaclduteDialogShow = "bbx_audio_purchase_caclute_dialog_show";
    public static String audioAlbumPurchaseBottomBtnClick = "bbx_audio_album_purchase_bottom_btn_click";
    public static String audioAlbumPurchaseTopBtnClick = "bbx_audio_album_purchase_top_btn_click";
    public static String audioAlbumPurchaseFreeBtnClick = "bbx_audio_album_purchase_free_btn_click";
    public static String audioAlbumPurchaseListenTestDialogShow = "bbx_audio_album_purchase_listen_test_dialog_show";
    public static String audioAlbumPurchaseListenTestBtnAllClick = "bbx_audio_album_purchase_listen_test_btn_all_click";
    public static String audioAlbumPurchaseListenTestDialogPayClick = "bbx_audio_album_purchase_listen_test_dialog_pay_click";
    public static String audioAlbumPurchaseListenTestDialogCloseClick = "bbx_audio_album_purchase_listen_test_dialog_close_click";
    public static String audioPurchaseLoginDialogShow = "bbx_audio_purchase_login_dialog_show";
    /**
     * Login_dialog_all has five keys: show and click above, and success, fail and close here. A
     * caller sends one outcome per dialog.
     */
    public static String loginDialogAllSuccess = "Login_dialog_all_success";
    public static String loginDialogAllFail = "Login_dialog_all_fail";
    public static String loginDialogAllClose = "Login_dialog_all_close";
    /**
     * The bbx_audio_album_purchase dialog has show, close and pay keys, each with an all
     * counterpart: close_all and pay_all, plus all_show further down.
     */
    public static String audioAlbumPurchaseDialogShow = "bbx_audio_album_purchase_dialog_show";
    public static String audioAlbumPurchaseDialogCloseAllClick = "bbx_audio_album_purchase_dialog_close_all_click";
    public static String audioAlbumPurchaseDialogPayAllClick = "bbx_audio_album_purchase_dialog_pay_all_click";
    public static String audioAlbumPurchaseDialogCloseClick = "bbx_audio_album_purchase_dialog_close_click";
    public static String audioAlbumPurchaseDialogPayClick = "bbx_audio_album_purchase_dialog_pay_click";  //支付弹窗
    public static String audioPurchaseRetryLoginBtnClick = "bbx_audio_purchase_retry_login_btn_click";
    public static String audioPurchaseLoginFailureShow = "bbx_audio_purchase_login_failure_show";
    public static String audioPurchasePayFailureShow = "bbx_audio_purchase_pay_failure_show";
    public static String audioPurchaseRetryPayBtnClick = "bbx_audio_purchase_retry_pay_btn_click";
    public static String audioPurchaseCaclduteDialogSuccess = "bbx_audio_purchase_caclute_dialog_success";
    /**
     * The name says memory info under audio album purchase, but the value is app.memory.info,
     * unrelated to purchase. Look it up by value.
     */
    public static final String audioAlbumPurchaseMemoryInfo = "app.memory.info";

    /**
     * The click and the play success are folded into one key here, while the player.recommend keys
     * in the upper-case block are split by section and click.
     */
    public static String playerRecommendClickAndPlaySuccess = "player.recommend.click.and.play.success";

    /**
     * Mine.show, Mine.click and Mineall.show are three keys. Mineall.show does not start with
     * Mine., so a prefix match on Mine. leaves it out.
     */
    public static String mineShow = "Mine.show";

    /**
     * The tab keys come in click, slide and show for BabyWatch and BabyListen. The upper-case
     * block has CATEGORY_CLICK, _SHOW and _SLIDE, plus per-section _TAB_CLICK, _DEFAULT and _SHOW,
     * under other strings.
     */
    public static String babyWatchTabClick = "BabyWatch.tab.click";

    public static String babyWatchTabSlide = "BabyWatch.tab.slide";
    public static String babyWatchTabShow = "BabyWatch.tab.show";

    public static String babyWatchPosterClick = "BabyWatch.poster.click";
    public static String babyWatchFriendClick = "BabyWatch.friend.click";
    public static String babyListenTabClick = "BabyListen.tab.click";
    public static String babyListenTabSlide = "BabyListen.tab.slide";
    public static String babyListenTabShow = "BabyListen.tab.show";

    /**
     * The Payment keys use two stems: Payment.Album (PaidContent.show, buy.click, buy.success) and
     * Payment.Play (show, buy.click, buy.success). Each buy has a click and a success key.
     */
    public static String paymentAlbumPaidContentShow = "Payment.Album.PaidContent.show";
    public static String paymentAlbumBuyClick = "Payment.Album.buy.click";
    public static String paymentAlbumBuySuccess = "Payment.Album.buy.success";
    public static String paymentPlayShow = "Payment.Play.show";


    public static String mineClick = "Mine.click";

    /**
     * The CS click and its CP.right result share Mine.CS. Popup.buy.CP.right and
     * Popup.lottery.CP.right further down put CP.right after their own stems.
     */
    public static String mineCsClick = "Mine.CS.click";

    public static String mineCsCpRight = "Mine.CS.CP.right";

    public static String mineallShow = "Mineall.show";

    /**
     * The Mine.audio keys name the control (pre, play, pause, next, lrc) in the third segment. The
     * mini.audio.player keys further down cover the same controls under a different prefix.
     */
    public static String mineAudioPreClick = "Mine.audio.pre.click";

    public static String mineVideoPlayAllRecommendClick = "Mine.VideoPlay.AllRecommend.click";

    /**
     * The BabyWatch.VideoPlay lock and unlock keys match the BabyLearn.VideoPlay pair further down
     * by suffix.
     */
    public static String babyWatchVideoPlayLockClick = "BabyWatch.VideoPlay.lock.click";

    public static String babyWatchVideoPlayUnlockClick = "BabyWatch.VideoPlay.unlock.click";

    public static String mineAudioPlayClick = "Mine.audio.play.click";

    public static String mineAudioPauseClick = "Mine.audio.pause.click";

    public static String mineAudioNextClick = "Mine.audio.next.click";
    public static String babyWatchBannerClick = "BabyWatch.banner.click";
    public static String mineAudioLrcClick = "Mine.audio.lrc.click";
    /**
     * The more menu has eight keys for both BabyWatch.VideoPlay and BabyLearn.VideoPlay:
     * more.click, then VTA, ATV, Report, Cast, AllOutside, cancel and VTA.tryClick. The upper-case
     * segment names are kept as written.
     */
    public static String babyWatchVideoPlayMoreClick = "BabyWatch.VideoPlay.more.click";
    public static String babyWatchParkClick = "BabyWatch.park.click";
    /**
     * The numbered popups Popup1 through Popup4 each have only a show key. A fifth popup would
     * need a new field, since nothing here formats the number.
     */
    public static String popup1Show = "Popup1.show";
    public static String babyWatchVideoPlayMoreVtaClick = "BabyWatch.VideoPlay.more.VTA.click";

    public static String popup2Show = "Popup2.show";
    public static String babyWatchVideoPlayMoreAtvClick = "BabyWatch.VideoPlay.more.ATV.click";

    public static String popup3Show = "Popup3.show";
    public static String babyWatchVideoPlayMoreReportClick = "BabyWatch.VideoPlay.more.Report.click";

    public static String popup4Show = "Popup4.show";
    public static String babyWatchVideoPlayMoreCastClick = "BabyWatch.VideoPlay.more.Cast.click";

    /**
     * The Popup.buy keys cover click, CP.right, login.show and login.success, renew.click and
     * renew.success, and MyVIP.show.
     */
    public static String popupBuyClick = "Popup.buy.click";
    public static String babyWatchVideoPlayMoreAllOutsideClick = "BabyWatch.VideoPlay.more.AllOutside.click";

    public static String popupCloseClick = "Popup.close.click";
    /**
     * The Popup.lottery keys (click, show, login.show, login.success, CP.right) are separate from
     * lottery.login. and Popup.main.lottery. A login on the lottery popup has one key under each
     * stem that uses it.
     */
    public static String popupLotteryClick = "Popup.lottery.click";
    public static String babyLearnVideoPlayLockClick = "BabyLearn.VideoPlay.lock.click";
    public static String babyLearnVideoPlayUnlockClick = "BabyLearn.VideoPlay.unlock.click";
    public static String popupBuyCpRight = "Popup.buy.CP.right";
    public static String babyLearnVideoPlayAllRecommendClick = "BabyLearn.VideoPlay.AllRecommend.click";
    public static String babyListenClick = "BabyListen.click";
    public static String popupBuyLoginShow = "Popup.buy.login.show";
    public static String babyLearnVideoPlayShareClick = "BabyLearn.VideoPlay.share.click";
    public static String popupBuyLoginSuccess = "Popup.buy.login.success";
    public static String babyLearnVideoPlayMoreClick = "BabyLearn.VideoPlay.more.click";

    public static String popupBuyRenewClick = "Popup.buy.renew.click";
    public static String popupBuyRenewSuccess = "Popup.buy.renew.success";
    public static String popupLotteryShow = "Popup.lottery.show";
    /**
     * The day-interface result is split into success and fail keys rather than one key with a
     * flag.
     */
    public static String popupDayinterfaceSuccess = "Popup.dayinterface.success";
    public static String popupDayinterfaceFail = "Popup.dayinterface.fail";
    /**
     * The Popup.onemoney.vip keys trace one flow: show, click and close; then login (click, fail,
     * success, relogin); then pay (cancle, repay, jumppay); then interface and open results; then
     * lock right or fail. Each step sends its own key.
     */
    public static String popupOnemoneyVipShow = "Popup.onemoney.vip.show";
    public static String popupLotteryLoginShow = "Popup.lottery.login.show";
    public static String popupOnemoneyVipClick = "Popup.onemoney.vip.click";
    public static String popupLotteryLoginSuccess = "Popup.lottery.login.success";
    public static String popupOnemoneyVipClose = "Popup.onemoney.vip.close";
    public static String popupOnemoneyVipLoginClick = "Popup.onemoney.vip.login.click";
    public static String popupOnemoneyVipLoginFail = "Popup.onemoney.vip.login.fail";
    public static String popupOnemoneyVipLoginSuccess = "Popup.onemoney.vip.login.success";
    public static String babyListenallShow = "BabyListenall.show";
    public static String popupOnemoneyVipPayCancle = "Popup.onemoney.vip.pay.cancle";
    public static String popupOnemoneyVipRepayClick = "Popup.onemoney.vip.repay.click";
    public static String popupOnemoneyVipInterfaceSuccess = "Popup.onemoney.vip.interface.success";
    public static String popupOnemoneyVipInterfaceFail = "Popup.onemoney.vip.interface.fail";
    public static String popupOnemoneyVipOpenSuccess = "Popup.onemoney.vip.open.success";
    public static String popupOnemoneyVipOpenFail = "Popup.onemoney.vip.open.fail";
    public static String popupOnemoneyVipJumppayClick = "Popup.onemoney.vip.jumppay.click";
    public static String popupOnemoneyVipReloginClick = "Popup.onemoney.vip.relogin.click";
    public static String popupOnemoneyVipLockRight = "Popup.onemoney.vip.lock.right";
    public static String popupOnemoneyVipLockFail = "Popup.onemoney.vip.lock.fail";
    public static String popupLotteryCpRight = "Popup.lottery.CP.right";
    public static String popupBuyMyVipShow = "Popup.buy.MyVIP.show";
    public static String babyWatchVideoPlayAllRecommendClick = "BabyWatch.VideoPlay.AllRecommend.click";

    /**
     * From here several groups are interleaved line by line: Unlock_dialog_all, Integral,
     * bbx_video_album_purchase, bbx.book, new.search and others. Order carries no meaning, so find
     * keys by value prefix.
     */
    public static String paymentPlayBuyClick = "Payment.Play.buy.click";
    /**
     * Unlock_dialog_all has show, success, fail, close, dismiss and no_show_for_day. The last of
     * these is a separate key, not a variant of dismiss.
     */
    public static String unlockDialogAllShow = "Unlock_dialog_all_show";
    public static String integralExchangeClickAll = "Integral_exchange_click_all";
    /**
     * The bbx_video_album_purchase button keys name the position as top_btn, btn, free_btn,
     * record_btn and bottom_btn. The dialog keys pair each action with an all form, for example
     * pay with pay_all and pay_vip with pay_vip_all.
     */
    public static final String bbxVideoAlbumPurchaseTopBtnClick = "bbx_video_album_purchase_top_btn_click";
    /**
     * The not.change and change keys are a pair under Main.video. A caller sends one or the other.
     */
    public static final String mainVideoNotChangeClick = "Main.video.not.change.click";
    public static String paymentPlayBuySuccess = "Payment.Play.buy.success";
    public static String unlockDialogAllSuccess = "Unlock_dialog_all_success";
    public static String integralExchangeClick = "Integral_exchange_click";
    public static final String bbxVideoAlbumPurchaseBtnClick = "bbx_video_album_purchase_btn_click";
    public static final String mainVideoChangeClick = "Main.video.change.click";
    public static String unlockDialogAllFail = "Unlock_dialog_all_fail";
    public static String integralExchangeShowAllClick = "Integral_exchange_show_all_click";
    public static final String bbxInfoFlowShow = "bbx.info.flow.show";
    public static final String bbxVideoAlbumRecordBtnClick = "bbx_video_album_record_btn_click";
    /**
     * The bbx.book keys use dots where the bbx_video keys use underscores, for example
     * bbx.book.album.purchase.top.btn.click against bbx_video_album_purchase_top_btn_click.
     */
    public static final String bbxBookDetailRecommendPlaySuccessAction = "bbx.book.detail.recommend.play.success.action";
    /**
     * web.page.show is a different string from PAGE_SHOW, which holds page.show in the upper-case
     * block, even though one ends with the other.
     */
    public static final String webPageShow = "web.page.show";
    /**
     * lottery.login has show, success and close keys, with no Popup. prefix.
     */
    public static final String lotteryLoginShow = "lottery.login.show";
    public static String popupOnemoneyVipNowopenClick = "Popup.onemoney.vip.nowopen.click";
    public static String unlockDialogAllClose = "Unlock_dialog_all_close";
    public static String integralExchangePackUpClick = "Integral_exchange_pack_up_click";
    public static final String bbxInfoFlowClick = "bbx.info.flow.click";
    public static final String bbxVideoAlbumPurchaseFreeBtnClick = "bbx_video_album_purchase_free_btn_click";
    public static final String bbxBookPayAlbumClickAction = "bbx.book.pay.album.click.action";
    /**
     * The new.search recommend keys name the result type (video, album, audio.album). The
     * result.click keys further down name video, album and audio. Each pair differs in the segment
     * before the type.
     */
    public static final String newSearchRecommendVideoAction = "new.search.recommend.video.action";
    public static final String videoPlayerPlayOrPauseClick = "video.player.playOrPause.click";
    public static final String lotteryLoginSuccess = "lottery.login.success";
    public static String babyWatchVideoPlayShareClick = "BabyWatch.VideoPlay.share.click";
    public static String unlockDialogAllDismiss = "Unlock_dialog_all_dismiss";
    public static String integralExchangeLogin = "Integral_exchange_login";
    /**
     * game.list has only show and click keys.
     */
    public static final String gameListShow = "game.list.show";
    public static final String bbxVideoAlbumPurchaseDialogShow = "bbx_video_album_purchase_dialog_show";
    public static final String bbxBookVipAlbumClickAction = "bbx.book.vip.album.click.action";
    public static final String newSearchRecommendAlbumAction = "new.search.recommend.album.action";
    /**
     * The value is Video.player.next.click, with a capital V, as are Video.player.show and
     * Video.player.start.play. videoPlayerPlayOrPauseClick holds video.player.playOrPause.click in
     * lower case, a different prefix.
     */
    public static final String videoPlayerNextClick = "Video.player.next.click";
    /**
     * The value keeps camel case in DownloadRecord and playSuccess.
     */
    public static final String downloadRecordAudioPlaySuccess = "DownloadRecord.audio.playSuccess";
    public static final String lotteryLoginClose = "lottery.login.close";
    public static String unlockDialogAllNoShowForDay = "Unlock_dialog_all_no_show_for_day";
    /**
     * This value uses # as a separator (ddmall#bank.problem), as does accountPay with account#pay.
     * These are the only two keys in the class with #.
     */
    public static String ddmallBankProblem = "ddmall#bank.problem";
    public static String integralExchangeLoginClose = "Integral_exchange_login_close";
    public static final String gameListClick = "game.list.click";
    public static final String bbxVideoAlbumPurchaseDialogCloseClick = "bbx_video_album_purchase_dialog_close_click";
    public static final String bbxBookAlbumPurchaseBottomBtnClick = "bbx.book.album.purchase.bottom.btn.click";
    public static final String newSearchRecommendAudioAlbumAction = "new.search.recommend.audio.album.action";
    public static final String videoPlayerShow = "Video.player.show";
    public static final String settingPlaySettingClick = "Setting.playSetting.click";
    public static final String shopLotteryClickAction = "shop.lottery.click.action";
    /**
     * The Integral.unlock keys use a dot after Integral and an underscore after unlock. Close,
     * success, error and dismiss each have one key.
     */
    public static String integralUnlockClose = "Integral.unlock_close";
    public static String integralExchangeLoginSuccess = "Integral_exchange_login_success";
    public static final String bbxVideoAlbumPurchaseDialogPayClick = "bbx_video_album_purchase_dialog_pay_click";
    public static final String bbxBookAlbumPurchaseTopBtnClick = "bbx.book.album.purchase.top.btn.click";
    public static final String newSearchResultClickVideoAction = "new.search.result.click.video.action";
    public static final String videoPlayerStartPlay = "Video.player.start.play";
    /**
     * Tab clicks are split by tab name, Integral_store_tab_click, Integral_exchange_tab_click and
     * Integral_wishlist_tab_click. The upper-case block records tabs with EXCHANGE_TAB_SHOW and
     * STORE_TAB_SHOW.
     */
    public static final String integralStoreTabClick = "Integral_store_tab_click";
    public static final String settingPlaySettingShow = "Setting.playSetting.show";
    public static final String accountPay = "account#pay";
    public static String bbxAudioAlbumPurchaseDialogAllShow = "bbx_audio_album_purchase_dialog_all_show";
    public static String integralUnlockSuccess = "Integral.unlock_success";
    public static String integralExchangeLoginFail = "Integral_exchange_login_fail";
    public static final String bbxVideoAlbumPurchaseDialogPayVipClick = "bbx_video_album_purchase_dialog_pay_vip_click";
    public static final String bbxBookAlbumCatalogTabClick = "bbx.book.album.catalog.tab.click";
    public static final String newSearchResultClickAlbumAction = "new.search.result.click.album.action";
    /**
     * Equipment.category is the only key with the Equipment prefix.
     */
    public static final String equipmentCategory = "Equipment.category";
    public static final String integralExchangeTabClick = "Integral_exchange_tab_click";
    public static String integralUnlockError = "Integral.unlock_error";
    public static String integralExchangeBack = "Integral_exchange_back";
    public static final String bbxVideoAlbumPurchaseDialogAllShow = "bbx_video_album_purchase_dialog_all_show";
    public static final String bbxBookAlbumIntroduceTabClick = "bbx.book.album.introduce.tab.click";
    public static final String newSearchResultClickAudioAction = "new.search.result.click.audio.action";
    public static final String integralWishlistTabClick = "Integral_wishlist_tab_click";
    /**
     * search.edit.click.action records the edit box and search.response.success records a
     * response, both outside the new.search. prefix.
     */
    public static final String searchEditClickAction = "search.edit.click.action";
    public static String integralUnlockDismiss = "Integral.unlock_dismiss";
    /**
     * The video.toaudio keys record pause and play as separate keys, both ending in click.
     */
    public static String videoToaudioActionPauseClick = "video.toaudio.action.pause.click";
    public static final String bbxVideoAlbumPurchaseDialogCloseAllClick = "bbx_video_album_purchase_dialog_close_all_click";
    public static final String bbxBookAlbumIntroduceEclloposeExpandClick = "bbx.book.album.introduce.ecllopose.expand.click";
    public static final String integralExchangePageShow = "Integral_exchange_page_show";
    public static final String searchResponseSuccess = "search.response.success";
    public static String babyWatchVideoPlayMoreCancelClick = "BabyWatch.VideoPlay.more.cancel.click";
    public static String integralCoinShow = "Integral_coin_show";
    public static String videoToaudioActionPlayClick = "video.toaudio.action.play.click";
    /**
     * The audioplayer playlist keys are button, close and delete, each ending in click.
     */
    public static final String audioplayerPlaylistButtonClick = "audioplayer.playlist.button.click";
    public static final String bbxVideoAlbumPurchaseDialogPayAllClick = "bbx_video_album_purchase_dialog_pay_all_click";
    public static final String bbxBookAlbumIntroduceMoreClick = "bbx.book.album.introduce.more.click";
    public static final String newSearchThinkAction = "new.search.think.action";
    public static final String integralExchangeVipPageShow = "Integral_exchange_vip_page_show";
    /**
     * The value has an or inside it (history.or.audio), so one key covers scrolling either list.
     */
    public static final String myTabHistoryOrAudioScrollAction = "my.tab.history.or.audio.scroll.action";
    public static String integralCoinBackClick = "Integral_coin_back_click";
    /**
     * The eye-mode keys split into dialog actions (show.click, close.click) and mode actions
     * (open.click, close.click). EYE_MODE_CLICK and EYE_MODE_DIALOG_DISMISS in the upper-case
     * block are further separate keys.
     */
    public static String eyeModeDialogActionShowClick = "eye.mode.dialog.action.show.click";
    public static final String audioplayerViewShow = "audioplayer.view.show";
    public static final String bbxVideoAlbumPurchaseDialogPayVipAllClick = "bbx_video_album_purchase_dialog_pay_vip_all_click";
    public static final String bbxBookAlbumPurchaseDialogShow = "bbx.book.album.purchase.dialog.show";
    public static final String newSearchThinkWordListShowAction = "new.search.think.word.list.show.action";
    public static final String integralExchangeVipPageBuyClick = "Integral_exchange_vip_page_buy_click";
    public static final String babyWatchVideoPlayMoreVtaTryClick = "BabyWatch.VideoPlay.more.VTA.tryClick";
    /**
     * The success value begins GP. and the fail value begins Gp., which differ in case. A filter
     * on either prefix catches only one of the two.
     */
    public static String gpOpenPaySuccess = "GP.open.pay.success";
    /**
     * The Account. keys start with a capital A. ACCOUNT_LOGIN_CLICK in the upper-case block holds
     * account.login.click, which differs from Account.login.click only in case and is therefore a
     * different key.
     */
    public static String accountClick = "Account.click";
    /**
     * The Integral_store keys follow the same pattern used elsewhere, with a specific click and a
     * click_all total. A caller that reports both sends two keys per tap.
     */
    public static String integralStoreShow = "Integral_store_show";
    public static String eyeModeDialogActionCloseClick = "eye.mode.dialog.action.close.click";
    public static final String audioplayerPlaylistCloseClick = "audioplayer.playlist.close.click";
    /**
     * The caclute dialog keys have four outcomes: show, success, failure and close. The same four
     * appear for bbx_video_purchase, bbx_audio_purchase, bbx_audio_vip and bbx.book.purchase, with
     * the word spelled caclute as written.
     */
    public static final String bbxVideoPurchaseCacluteDialogShow = "bbx_video_purchase_caclute_dialog_show";
    public static final String bbxBookAlbumPurchaseDialogCloseClick = "bbx.book.album.purchase.dialog.close.click";
    public static final String integralExchangeVipPageBuySuccess = "Integral_exchange_vip_page_buy_success";
    /**
     * These values use my.history_video. and my.history_audio. with an underscore.
     * my.history.audio.item.click uses dots, so history audio keys come in two prefixes.
     */
    public static final String myHistoryVideoDeleteClick = "my.history_video.delete.click";
    public static final String playSettingProtectEye = "playSetting.protectEye";
    public static String gpOpenPayFail = "Gp.open.pay.fail";
    public static String accountLoginClick = "Account.login.click";
    public static String integralStoreClickAll = "Integral_store_click_all";
    public static String eyeModeActionOpenClick = "eye.mode.action.open.click";
    public static final String audioplayerPlaylistDeleteClick = "audioplayer.playlist.delete.click";
    public static final String bbxVideoPurchaseCacluteDialogSuccess = "bbx_video_purchase_caclute_dialog_success";
    public static final String bbxBookAlbumPurchaseDialogPayClick = "bbx.book.album.purchase.dialog.pay.click";
    /**
     * The Integral caclute keys come in four groups: exchange_vip, goods_vip, exchange and goods.
     * Each has show, close, success, fail and cancel, so each group pairs with the others by
     * suffix.
     */
    public static final String integralExchangeVipCacluteDialogShow = "Integral_exchange_vip_caclute_dialog_show";
    public static final String myHistoryAudioDeleteClick = "my.history_audio.delete.click";
    public static final String settingFuncSettingClick = "Setting.funcSetting.click";
    public static String accountLoginSuccess = "Account.login.success";
    public static String integralStoreClick = "Integral_store_click";
    public static String eyeModeActionCloseClick = "eye.mode.action.close.click";
    public static final String audioplayerCycleClick = "audioplayer.cycle.click";
    public static final String bbxVideoPurchaseCacluteDialogFailure = "bbx_video_purchase_caclute_dialog_failure";
    public static final String bbxBookAlbumPurchaseDialogPayVipClick = "bbx.book.album.purchase.dialog.pay.vip.click";
    public static final String newSearchThinkWordTovideoSuccessAction = "new.search.think.word.tovideo.success.action";
    public static final String integralExchangeVipCacluteDialogClose = "Integral_exchange_vip_caclute_dialog_close";
    public static final String myHistoryAudioItemClick = "my.history.audio.item.click";
    public static String accountLoginFail = "Account.login.fail";
    /**
     * The expense-calendar key has its own login sub-flow of click, close, success and fail. The
     * Integral_coin_details keys further down repeat that login set under their own stem.
     */
    public static String integralCoinExpenseCalendar = "Integral_coin_expense_calendar";
    /**
     * The home category keys have the form home.X.category.action.show, for X in choiceness, song,
     * animation, early, story, toy and english, one field per category.
     */
    public static final String homeChoicenessCategoryActionShow = "home.choiceness.category.action.show";
    public static final String audioplayerViewCycleClick = "audioplayer.view.cycle.click";
    public static final String bbxVideoPurchaseCacluteDialogClose = "bbx_video_purchase_caclute_dialog_close";
    public static final String bbxBookAlbumPurchaseDialogAllShow = "bbx.book.album.purchase.dialog.all.show";
    public static final String integralExchangeVipCacluteDialogSuccess = "Integral_exchange_vip_caclute_dialog_success";
    public static final String myHistoryAudioItemPlaySuccess = "my.history.audio.item.playSuccess";
    public static String accountReloginClick = "Account.relogin.click";
    public static String integralCoinExpenseCalendarLoginClick = "Integral_coin_expense_calendar_login_click";
    public static final String homeSongCategoryActionShow = "home.song.category.action.show";
    public static final String audioplayerCycleAllClick = "audioplayer.cycle.all.click";
    /**
     * The video purchase login flow covers the dialog (show, close), its results (succ, failure)
     * and a retry dialog with the same steps. bbx.book.purchase.login and retry.login further down
     * have the same shape with dots.
     */
    public static final String bbxVideoPurchaseLoginDialogShow = "bbx_video_purchase_login_dialog_show";
    public static final String bbxBookAlbumPurchaseDialogCloseAllClick = "bbx.book.album.purchase.dialog.close.all.click";
    /**
     * Coin.store keys record a goods click and a dialog with show, agree and disagree.
     */
    public static final String coinStoreGoodsClick = "Coin.store.goods.click";
    public static final String integralExchangeVipCacluteDialogFail = "Integral_exchange_vip_caclute_dialog_fail";
    public static final String audiolistShareviewClickCancle = "audiolist.shareview.click.cancle";
    public static String babyLearnVideoPlayMoreVtaClick = "BabyLearn.VideoPlay.more.VTA.click";
    /**
     * The Account.bindPhone flow covers click, show, confirm.click, success, fail, phone.error and
     * code.error. The upper-case BIND_PHONE_ keys cover the same steps under bind.phone. strings.
     */
    public static String accountBindPhoneClick = "Account.bindPhone.click";
    public static String integralCoinExpenseCalendarLoginClose = "Integral_coin_expense_calendar_login_close";
    public static final String homeAnimationCategoryActionShow = "home.animation.category.action.show";
    public static final String audioplayerLyricsClick = "audioplayer.lyrics.click";
    public static final String bbxVideoPurchaseLoginDialogCloseClick = "bbx_video_purchase_login_dialog_close_click";
    public static final String bbxBookAlbumPurchaseDialogPayAllClick = "bbx.book.album.purchase.dialog.pay.all.click";
    public static final String coinStoreDialogShow = "Coin.store.dialog.show";
    public static final String integralExchangeVipCacluteDialogCancel = "Integral_exchange_vip_caclute_dialog_cancel";
    public static String babyLearnVideoPlayMoreAtvClick = "BabyLearn.VideoPlay.more.ATV.click";
    public static String accountBindPhoneShow = "Account.bindPhone.show";
    public static String integralCoinExpenseCalendarLoginSuccess = "Integral_coin_expense_calendar_login_success";
    public static final String homeEarlyCategoryActionShow = "home.early.category.action.show";
    public static final String audioplayerDiscClick = "audioplayer.disc.click";
    public static final String bbxVideoWechatLoginBtnClick = "bbx_video_wechat_login_btn_click";
    public static final String bbxBookAlbumPurchaseDialogPayVipAllClick = "bbx.book.album.purchase.dialog.pay.vip.all.click";
    public static final String coinStoreDialogAgree = "Coin.store.dialog.agree";
    public static final String integralGoodsVipPageShow = "Integral_goods_vip_page_show";
    public static final String mySettingClick = "my.setting.click";
    public static String babyLearnVideoPlayMoreCastClick = "BabyLearn.VideoPlay.more.Cast.click";
    public static String accountBindPhoneConfirmClick = "Account.bindPhone.confirm.click";
    public static String integralCoinExpenseCalendarLoginFail = "Integral_coin_expense_calendar_login_fail";
    public static final String homeStoryCategoryActionShow = "home.story.category.action.show";
    public static final String bbxVideoPurchaseLoginSuccShow = "bbx_video_purchase_login_succ_show";
    public static final String bbxBookPurchaseCacluteDialogShow = "bbx.book.purchase.caclute.dialog.show";
    /**
     * Exit.Dialog keys have one show key and several click keys for how the dialog ended: install,
     * secede, hide, again.paly, blank and physics.return.
     */
    public static final String exitDialogShow = "Exit.Dialog.show";
    public static final String coinStoreDialogDisagree = "Coin.store.dialog.disagree";
    public static final String integralGoodsVipPageBuyClick = "Integral_goods_vip_page_buy_click";
    public static String babyLearnVideoPlayMoreReportClick = "BabyLearn.VideoPlay.more.Report.click";
    /**
     * Study refresh keys pair start with finish for Study, Study.choiceness and Study.album, like
     * the Audio and Video pairs above.
     */
    public static String studyChoicenessStartRefresh = "Study.choiceness.start.refresh";
    public static String accountBindPhoneSuccess = "Account.bindPhone.success";
    public static String bbxAudioAlbumVipFreeBtnClick = "bbx_audio_album_vip_free_btn_click";
    public static String integralCoinDetailsBlackClick = "Integral_coin_details_black_click";
    public static final String homeToyCategoryActionShow = "home.toy.category.action.show";
    public static final String audioplayerTimingClick = "audioplayer.timing.click";
    public static final String bbxVideoPurchaseLoginFailureShow = "bbx_video_purchase_login_failure_show";
    public static final String bbxBookPurchaseCacluteDialogSuccess = "bbx.book.purchase.caclute.dialog.success";
    public static final String exitDialogInstallClick = "Exit.Dialog.install.click";
    public static final String integralGoodsVipPageBuySuccess = "Integral_goods_vip_page_buy_success";
    public static final String audioShareviewClickCancle = "audio.shareview.click.cancle";
    public static final String miniAudioPlayerLrc = "mini.audio.player.lrc";
    public static String babyLearnVideoPlayMoreCancelClick = "BabyLearn.VideoPlay.more.cancel.click";
    public static String studyChoicenessFinishRefresh = "Study.choiceness.finish.refresh";
    public static String accountBindPhoneFail = "Account.bindPhone.fail";
    public static String bbxAudioAlbumVipListenTestBtnAllClick = "bbx_audio_album_vip_listen_test_btn_all_click";
    public static String integralCoinDetailsLogin = "Integral_coin_details_login";
    public static final String homeEnglishCategoryActionShow = "home.english.category.action.show";
    public static final String audioplayerRecommendShow = "audioplayer.recommend.show";
    public static final String bbxVideoPurchaseRetryLoginDialogShow = "bbx_video_purchase_retry_login_dialog_show";
    public static final String bbxBookPurchaseCacluteDialogFailure = "bbx.video.purchase.caclute.dialog.failure";
    public static final String exitDialogSecedeClick = "Exit.Dialog.secede.click";
    /**
     * Permission.dialog has show, agree and disagree.
     */
    public static final String permissionDialogShow = "Permission.dialog.show";
    public static final String integralGoodsVipCacluteDialogShow = "Integral_goods_vip_caclute_dialog_show";
    /**
     * all.list has a scroll and a refresh key, both ending in .action.
     */
    public static final String allListScrollAction = "all.list.scroll.action";
    public static final String miniAudioPlayerPlayOrPause = "mini.audio.player.play.or.pause";
    public static String babyLearnVideoPlayMoreAllOutsideClick = "BabyLearn.VideoPlay.more.AllOutside.click";
    public static String studyStartRefresh = "Study.start.refresh";
    public static String accountUnmodifyToastShow = "Account.unmodify.toast.show";
    public static String bbxAudioAlbumVipListenTestDialogShow = "bbx_audio_album_vip_listen_test_dialog_show";
    public static String integralCoinDetailsLoginClose = "Integral_coin_details_login_close";
    /**
     * The home.park keys name the target (album, more) in the third segment and end in
     * action.click.
     */
    public static final String homeParkAlbumActionClick = "home.park.album.action.click";
    public static final String audioplayerRecommendClick = "audioplayer.recommend.click";
    public static final String bbxVideoPurchaseRetryLoginBtnClick = "bbx_video_purchase_retry_login_btn_click";
    public static final String bbxBookPurchaseCacluteDialogClose = "bbx.book.purchase.caclute.dialog.close";
    public static final String exitDialogHideClick = "Exit.Dialog.hide.click";
    public static final String permissionDialogAgree = "Permission.dialog.agree";
    public static final String integralGoodsVipCacluteDialogClose = "Integral_goods_vip_caclute_dialog_close";
    public static final String allListRefreshAction = "all.list.refresh.action";
    public static final String miniAudioPlayerNext = "mini.audio.player.next";
    /**
     * The adVip pair follows the hdbutton pattern: adVip.click, then adVip.openvip.success.
     */
    public static final String videoplayerAdVipClick = "videoplayer.adVip.click";
    public static final String babyLearnVideoPlayMoreVtaTryClick = "BabyLearn.VideoPlay.more.VTA.tryClick";
    public static String studyFinishRefresh = "Study.finish.refresh";
    public static String accountBindPhonePhoneError = "Account.bindPhone.phone.error";
    public static String bbxAudioAlbumVipListenTestDialogCloseClick = "bbx_audio_album_vip_listen_test_dialog_close_click";
    public static String integralCoinDetailsLoginSuccess = "Integral_coin_details_login_success";
    public static final String homeParkMoreActionClick = "home.park.more.action.click";
    public static final String audioplayerRecommendClickPosition = "audioplayer.recommend.click.position";
    public static final String bbxVideoPurchaseRetryLoginDialogCloseClick = "bbx_video_purchase_retry_login_dialog_close_click";
    public static final String bbxBookPurchaseLoginDialogShow = "bbx.book.purchase.login.dialog.show";
    public static final String exitDialogAgainPalyClick = "Exit.Dialog.again.paly.click";
    public static final String permissionDialogDisagree = "Permission.dialog.disagree";
    public static final String integralGoodsVipCacluteDialogSuccess = "Integral_goods_vip_caclute_dialog_success";
    public static final String miniAudioPlayerPre = "mini.audio.player.pre";
    public static final String videoplayerAdVipOpenvipSuccess = "videoplayer.adVip.openvip.success";
    /**
     * videoplay.speed.slide records a speed change. VIDEO_SEEK in the upper-case block is a
     * separate key.
     */
    public static String videoplaySpeedSlide = "videoplay.speed.slide";
    public static String accountBindPhoneCodeError = "Account.bindPhone.code.error";
    public static String bbxAudioAlbumVipListenTestDialogPayClick = "bbx_audio_album_vip_listen_test_dialog_pay_click";
    public static String integralCoinDetailsLoginFail = "Integral_coin_details_login_fail";
    public static final String homeHistoryVideoActionClick = "home.history.video.action.click";
    public static final String audioplayerCategoryShow = "audioplayer.category.show";
    public static final String bbxVideoPurchaseRetryLoginSuccShow = "bbx_video_purchase_retry_login_succ_show";
    public static final String bbxBookPurchaseLoginDialogCloseClick = "bbx.book.purchase.login.dialog.close.click";
    public static final String exitDialogBlankClick = "Exit.Dialog.blank.click";
    public static final String integralGoodsVipCacluteDialogFail = "Integral_goods_vip_caclute_dialog_fail";
    public static final String homePartAbtestItemClick = "home.part.abtest.item.click";
    public static final String videoplayerCycleAllClick = "videoplayer.cycle.all.click";
    /**
     * Account.myCount.click has a capital A and camel case. The mycount keys that follow are all
     * lower case (mycount.renew.click, mycount.loginout.click), except mycount.AutoRenew.click,
     * which keeps capitals in its last word.
     */
    public static String accountMyCountClick = "Account.myCount.click";
    public static String integralCoinDetailsPaySuccessAll = "Integral_coin_details_pay_success_all";
    public static final String homeHistoryRecommendActionClick = "home.history.recommend.action.click";
    public static final String audioplayerCategoryClick = "audioplayer.category.click";
    public static final String bbxVideoPurchaseRetryLoginFailureShow = "bbx_video_purchase_retry_login_failure_show";
    public static final String bbxBookWechatLoginBtnClick = "bbx.book.wechat.login.btn.click";
    public static final String exitDialogPhysicsReturnClick = "Exit.Dialog.physics.return.click";
    public static final String integralGoodsVipCacluteDialogCancel = "Integral_goods_vip_caclute_dialog_cancel";
    public static final String searchListTypeMoreClick = "search.list.type.more.click";
    public static String studyAlbumStartRefresh = "Study.album.start.refresh";
    public static String mycountRenewClick = "mycount.renew.click";
    public static String integralCoinDetailsPayFailAll = "Integral_coin_details_pay_fail_all";
    public static final String homeVideoActionShareClick = "home.video.action.share.click";
    public static final String audioplayerCategoryStart = "audioplayer.category.start";
    /**
     * The video order page has show, pay button, back button and three address keys:
     * no_fill_address, fill_address_suc and fill_address_giveup. bbx.book.purchase.order.page has
     * show, pay and back only.
     */
    public static final String bbxVideoPurchaseOrderPageShow = "bbx_video_purchase_order_page_show";
    public static final String bbxBookPurchaseLoginSuccShow = "bbx.book.purchase.login.succ.show";
    /**
     * The wlan dialog has one show key and four click outcomes: close, blank, yes and no.
     */
    public static final String wlanDialogShow = "wlan_dialog_show";
    public static final String integralExchangeCacluteDialogShow = "Integral_exchange_caclute_dialog_show";
    public static String studyAlbumFinishRefresh = "Study.album.finish.refresh";
    public static String mycountLoginoutClick = "mycount.loginout.click";
    public static String integralCoinDetailsPaySuccess = "Integral_coin_details_pay_success";
    public static final String audiolistViewPlaybtnClick = "audiolist_view_playbtn_click";
    public static final String bbxVideoPurchaseOrderPagePayBtnClick = "bbx_video_purchase_order_page_pay_btn_click";
    public static final String bbxBookPurchaseLoginFailureShow = "bbx.book.purchase.login.failure.show";
    public static final String wlanDialogClickClose = "wlan_dialog_click_close";
    public static final String materialAlbumPlayClick = "material.album.play.click";
    public static final String integralExchangeCacluteDialogClose = "Integral_exchange_caclute_dialog_close";
    public static String mycountAutoRenewClick = "mycount.AutoRenew.click";
    public static String integralCoinDetailsPayFail = "Integral_coin_details_pay_fail";
    public static final String audioplayerPlaybuttonClick = "audioplayer.playbutton.click";
    public static final String bbxVideoPurchaseOrderPageNoFillAddress = "bbx_video_purchase_order_page_no_fill_address";
    public static final String bbxBookPurchaseRetryLoginDialogShow = "bbx.book.purchase.retry.login.dialog.show";
    public static final String wlanDialogClickBlank = "wlan_dialog_click_blank";
    public static final String integralExchangeCacluteDialogSuccess = "Integral_exchange_caclute_dialog_success";
    public static final String audioplayerPlayNextClick = "audioplayer.playNext.click";
    public static final String bbxVideoPurchaseOrderPageFillAddressSuc = "bbx_video_purchase_order_page_fill_address_suc";
    public static final String bbxBookPurchaseRetryLoginBtnClick = "bbx.book.purchase.retry.login.btn.click";
    public static final String wlanDialogClickYes = "wlan_dialog_click_yes";
    public static final String integralExchangeCacluteDialogFail = "Integral_exchange_caclute_dialog_fail";
    public static String babyListenShow = "BabyListen.show";
    /**
     * App_not_allow_push follows the same App_..._push frame as the three push keys above.
     */
    public static final String appNotAllowPush = "App_not_allow_push";
    public static final String audioplayerPlayPreviousClick = "audioplayer.playPrevious.click";
    public static final String bbxVideoPurchaseOrderPageBackBtnClick = "bbx_video_purchase_order_page_back_btn_click";
    public static final String bbxBookPurchaseRetryLoginDialogCloseClick = "bbx.book.purchase.retry.login.dialog.close.click";
    public static final String wlanDialogClickNo = "wlan_dialog_click_no";
    public static final String integralExchangeCacluteDialogCancel = "Integral_exchange_caclute_dialog_cancel";
    /**
     * Popup.dayvip has show, show.all, close, click, success and fail. Main.popup.dayvip.show
     * above is a separate key.
     */
    public static String popupDayvipShow = "Popup.dayvip.show";
    public static final String bbxVideoPurchaseOrderPageFillAddressGiveup = "bbx_video_purchase_order_page_fill_address_giveup";
    public static final String bbxBookPurchaseRetryLoginSuccShow = "bbx.book.purchase.retry.login.succ.show";
    public static final String integralGoodsCacluteDialogShow = "Integral_goods_caclute_dialog_show";
    public static final String bbxBookPurchaseRetryLoginFailureShow = "bbx.book.purchase.retry.login.failure.show";
    public static final String integralGoodsCacluteDialogClose = "Integral_goods_caclute_dialog_close";
    public static String babyLearnShow = "BabyLearn.show";
    public static String videoplayerAllRecommendClick = "videoplayer.allRecommend.click";
    public static String popupDayvipShowAll = "Popup.dayvip.show.all";
    /**
     * The wish-list keys are split between VideoPlay.WishList (show, Add.click, AddSuccess.show)
     * and Integral.WishList (show, click, details.show, buy), with capitals kept inside segments.
     */
    public static final String videoPlayWishListShow = "VideoPlay.WishList.show";
    public static final String bbxBookPurchaseOrderPageShow = "bbx.book.purchase.order.page.show";
    public static final String integralGoodsCacluteDialogSuccess = "Integral_goods_caclute_dialog_success";
    public static String popupDayvipClose = "Popup.dayvip.close";
    public static String coinPigeBackClick = "Coin_pige_back_click";
    public static final String videoPlayWishListAddClick = "VideoPlay.WishList.Add.click";
    public static final String bbxVideoPurchaseRetryPayBtnClick = "bbx_video_purchase_retry_pay_btn_click";
    public static final String bbxBookPurchaseOrderPagePayBtnClick = "bbx.book.purchase.order.page.pay.btn.click";
    public static final String integralGoodsCacluteDialogFail = "Integral_goods_caclute_dialog_fail";
    public static final String homeHistoryParkItemClick = "home.history.park.item.click";
    public static String popupDayvipClick = "Popup.dayvip.click";
    /**
     * The pay_all keys for bbx_audio_album_vip and bbx_video_album_vip share every segment except
     * audio or video.
     */
    public static String bbxAudioAlbumVipDialogPayAllClick = "bbx_audio_album_vip_dialog_pay_all_click";
    public static final String videoPlayWishListAddSuccessShow = "VideoPlay.WishList.AddSuccess.show";
    public static final String bbxVideoAlbumIntroduceTabClick = "bbx_video_album_introduce_tab_click";
    public static final String bbxBookPurchaseOrderPageBackBtnClick = "bbx.book.purchase.order.page.back.btn.click";
    public static final String integralGoodsCacluteDialogCancel = "Integral_goods_caclute_dialog_cancel";
    public static String popupDayvipSuccess = "Popup.dayvip.success";
    public static String bbxVideoAlbumVipDialogPayAllClick = "bbx_video_album_vip_dialog_pay_all_click";
    public static final String integralWishListShow = "Integral.WishList.show";
    public static final String bbxVideoAlbumIntroduceEclloposeExpandClick = "bbx_video_album_introduce_ecllopose_expand_click";
    public static final String bbxBookPurchasePaySuccShow = "bbx.book.purchase.pay.succ.show";
    public static final String integralExchangeLoginClick = "Integral_exchange_login_click";
    public static String popupDayvipFail = "Popup.dayvip.fail";
    public static String bbxAudioAlbumVipPageShow = "bbx_audio_album_vip_page_show";
    public static final String integralWishListClick = "Integral.WishList.click";
    public static final String bbxVideoAlbumIntroduceMoreClick = "bbx_video_album_introduce_more_click";
    public static final String bbxBookPurchasePayFailureShow = "bbx.book.purchase.pay.failure.show";
    public static String bbxAudioAlbumVipPagePayBtnClick = "bbx_audio_album_vip_page_pay_btn_click";
    public static final String integralWishListDetailsShow = "Integral.WishList.details.show";
    /**
     * The bbx.book.menu keys cover show, a recommend count, a position template and a more click.
     * All use dots and end in .action except the count.
     */
    public static final String bbxBookMenuShowAction = "bbx.book.menu.show.action";
    public static final String bbxBookPurchaseRetryPayBtnClick = "bbx.book.purchase.retry.pay.btn.click";
    public static String bbxAudioVipPaySuccShow = "bbx_audio_vip_pay_succ_show";
    public static final String integralWishListBuy = "Integral.WishList.buy";
    public static final String bbxBookMenuRecommendCount = "bbx.book.menu.recommend.count";
    /**
     * The back-ad request keys start with video.back.ad.request and add one segment for each
     * outcome or type: ready, fail, empty, custom, third, video, img, plus custom.success.
     * video.back.ad.complete sits outside that prefix.
     */
    public static final String videoBackAdComplete = "video.back.ad.complete";
    /**
     * splashAdShow and SPLASH_AD_SHOW hold the same text, splash.ad.show, and splashAdClick and
     * SPLASH_AD_CLICK both hold splash.ad.click. Either field of a pair gives one and the same
     * key. splash.ad.jump.tohome exists only here, and splash.ad.skip only in the upper-case
     * block.
     */
    public static String splashAdShow = "splash.ad.show";
    public static String bbxAudioVipPayFailureShow = "bbx_audio_vip_pay_failure_show";
    public static final String integralExchangeVipBug = "Integral.Exchange.Vip.bug";
    /**
     * This template takes the position as %s. String.format with 4 gives
     * bbx.book.menu.recommend.position.4.click.action, and with no argument String.format throws
     * MissingFormatArgumentException.
     */
    public static final String bbxBookMenuRecommendPositionClickAction = "bbx.book.menu.recommend.position.%s.click.action";
    public static final String videoBackAdRequest = "video.back.ad.request";
    public static final String parkCategoryAlbumPlayer = "Park.Category.album.player";
    public static String splashAdJumpTohome = "splash.ad.jump.tohome";
    public static final String bbxBookMenuMoreClickAction = "bbx.book.menu.more.click.action";
    public static final String videoBackAdRequestReady = "video.back.ad.request.ready";
    public static final String mainAnimatedStarTabPlayAction = "main.animated_star.tab.play.action";
    /**
     * home.piggy.bank has show and hide actions and a click.monkey key. HOME_PIGGY_BANK_CLICK
     * holds home.piggy.bank.click, which is a string prefix of home.piggy.bank.click.monkey, so a
     * startsWith match on it also counts the monkey key.
     */
    public static final String homePiggyBankShowAction = "home.piggy.bank.show.action";
    public static String splashAdClick = "splash.ad.click";
    public static final String bbxBookListClickAction = "bbx.book.list.click.action";
    public static final String videoBackAdRequestFail = "video.back.ad.request.fail";
    public static final String homePiggyBankHideAction = "home.piggy.bank.hide.action";
    public static String bbxAudioBtnClick = "bbx_audio_btn_click";
    public static String bbxAudioPurchaseCacluteDialogFailure = "bbx_audio_purchase_caclute_dialog_failure";
    /**
     * The bbx.book.detail player keys record play, pause, start, next and up page, back, finish
     * and replay, each under bbx.book.detail. with dots.
     */
    public static final String bbxBookDetailPlayAction = "bbx.book.detail.play.action";
    public static final String videoBackAdRequestEmpty = "video.back.ad.request.empty";
    public static final String homePiggyBankClickMonkey = "home.piggy.bank.click.monkey";
    public static String bbxAudioPurchaseClick = "bbx_audio_purchase_click";
    public static String bbxAudioPurchaseCacluteDialogClose = "bbx_audio_purchase_caclute_dialog_close";
    public static final String bbxBookDetailPlayerPauseAction = "bbx.book.detail.player.pause.action";
    public static final String videoBackAdRequestCustom = "video.back.ad.request.custom";
    /**
     * BabyInfo keys have a dialog show, an age tab click, a close click (spelled cloese in the
     * value) and a submit.
     */
    public static final String babyInfoDialogShow = "BabyInfo.dialog.show";
    public static String bbxAudioPurchaseAllClick = "bbx_audio_purchase_all_click";
    public static String bbxAudioVipCacluteDialogShow = "bbx_audio_vip_caclute_dialog_show";
    public static final String bbxBookDetailPlayerStartAction = "bbx.book.detail.player.start.action";
    public static final String videoBackAdRequestThird = "video.back.ad.request.third";
    /**
     * The main.banner4 keys pair a specific click with an all click for album and normal.album.
     * main.banner4.album.click is not a prefix of main.banner4.normal.album.click.
     */
    public static final String mainBanner4AlbumClick = "main.banner4.album.click";
    public static final String babyInfoTabAgeClick = "BabyInfo.tab.age.click";
    /**
     * bbx_audio_vip_click and bbx_audio_vip_all_click follow the pattern of a specific key plus a
     * total key.
     */
    public static String bbxAudioVipClick = "bbx_audio_vip_click";
    public static String bbxAudioVipCacluteDialogSuccess = "bbx_audio_vip_caclute_dialog_success";
    /**
     * This value is coin.pige.monkey.click, in lower case with dots. It differs from Coin_pige_
     * keys above and from home.piggy.bank.click.monkey and main.home.abtest.piggy.monkey.click.
     */
    public static String coinPigeMonkeyClick = "coin.pige.monkey.click";
    public static final String bbxBookDetailPlayNextPageClickAction = "bbx.book.detail.play.next.page.click.action";
    public static final String videoBackAdRequestCustomSuccess = "video.back.ad.request.custom.success";
    public static final String mainBanner4AlbumAllClick = "main.banner4.album.all.click";
    public static final String babyInfoDialogCloeseClick = "BabyInfo.dialog.cloese.click";
    public static String bbxAudioVipAllClick = "bbx_audio_vip_all_click";
    public static String bbxAudioVipCacluteDialogFailure = "bbx_audio_vip_caclute_dialog_failure";
    public static final String bbxBookDetailPlayUpPageClickAction = "bbx.book.detail.play.up.page.click.action";
    public static final String videoBackAdRequestVideo = "video.back.ad.request.video";
    public static final String mainBanner4NormalAlbumClick = "main.banner4.normal.album.click";
    public static final String babyInfoDialogSubmit = "BabyInfo.dialog.submit";
    public static String bbxAudioVipCacluteDialogClose = "bbx_audio_vip_caclute_dialog_close";
    /**
     * The Coin_float_dialog keys cover show, close_click and extract_click. The upper-case
     * COIN_FLOAT_ keys use coin.float. strings and add a bind click.
     */
    public static String coinFloatDialogShow = "Coin_float_dialog_show";
    public static final String bbxBookDetailPlayBackClickAction = "bbx.book.detail.play.back.click.action";
    public static final String videoBackAdRequestImg = "video.back.ad.request.img";
    public static final String mainBanner4NormalAlbumAllClick = "main.banner4.normal.album.all.click";
    /**
     * The welfare keys put the screen first: Buy_vip_welfare_button_click and
     * Mine_vip_welfare_click. MINE_WELFARE_CLICK holds mine.welfare.click, a third string.
     */
    public static String buyVipWelfareButtonClick = "Buy_vip_welfare_button_click";
    public static String coinFloatDialogCloseClick = "Coin_float_dialog_close_click";
    public static String bbxAudioAlbumPurchaseListenTestBtnClick = "bbx_audio_album_purchase_listen_test_btn_click";
    public static String mineVipWelfareClick = "Mine_vip_welfare_click";
    public static String coinFloatDialogExtractClick = "Coin_float_dialog_extract_click";
    public static final String bbxBookDetailPlayerFinishAction = "bbx.book.detail.player.finish.action";
    /**
     * Mine_vip_coin_click and MINE_COIN_CLICK, which holds mine.coin.click, are two different
     * keys.
     */
    public static String mineVipCoinClick = "Mine_vip_coin_click";
    /**
     * Integral_exchange_show and Integral_exchange_page_show differ by the page segment and are
     * separate keys.
     */
    public static String integralExchangeShow = "Integral_exchange_show";
    /**
     * This key completes the bbx_video_album_purchase button set of top, btn, free, record and
     * bottom.
     */
    public static final String bbxVideoAlbumPurchaseBottomBtnClick = "bbx_video_album_purchase_bottom_btn_click";
    public static final String bbxBookDetailReplayerAction = "bbx.book.detail.replayer.action";

    /**
     * Keys the screens name in upper case. The value is the name in lower case with dots for the
     * underscores; a _PREFIX key ends in a dot and the caller appends the position or id.
     */
    public static final String ACCOUNT_LOGIN_CLICK = "account.login.click";
    /**
     * The upper-case fields are in alphabetical order of field name, and the three lower-case
     * o_coin fields come last because lower case sorts after upper case. A new constant's place is
     * found by its name.
     */
    public static final String ACCOUNT_LOGOUT = "account.logout";
    public static final String ACCOUNT_PHONE_BOUND = "account.phone.bound";
    public static final String ACCOUNT_PHONE_CLICK = "account.phone.click";
    public static final String ACCOUNT_VIP_OPEN_CLICK = "account.vip.open.click";
    public static final String ACCOUNT_VIP_PURCHASE = "account.vip.purchase";
    public static final String ACCOUNT_WECHAT_LOGGED_IN = "account.wechat.logged.in";
    /**
     * AUDIO_ keys divide into login, pay, tab and vip groups. Pay and vip each carry an unlock
     * sub-set of click, dismiss, error and show.
     */
    public static final String AUDIO_LOGIN_FAILED = "audio.login.failed";
    public static final String AUDIO_LOGIN_SUCCESS = "audio.login.success";
    public static final String AUDIO_PAUSE = "audio.pause";
    public static final String AUDIO_PAY_FAILURE_RETRY = "audio.pay.failure.retry";
    public static final String AUDIO_PAY_FAILURE_SHOW = "audio.pay.failure.show";
    public static final String AUDIO_PAY_FREE_PLAY = "audio.pay.free.play";
    public static final String AUDIO_PAY_SUCCESS = "audio.pay.success";
    public static final String AUDIO_PAY_UNLOCK_CLICK = "audio.pay.unlock.click";
    public static final String AUDIO_PAY_UNLOCK_DISMISS = "audio.pay.unlock.dismiss";
    public static final String AUDIO_PAY_UNLOCK_ERROR = "audio.pay.unlock.error";
    public static final String AUDIO_PAY_UNLOCK_SHOW = "audio.pay.unlock.show";
    public static final String AUDIO_PLAY = "audio.play";
    public static final String AUDIO_TAB_CLICK = "audio.tab.click";
    public static final String AUDIO_TAB_DEFAULT = "audio.tab.default";
    public static final String AUDIO_TAB_SHOW = "audio.tab.show";
    public static final String AUDIO_VIP_FREE_PLAY = "audio.vip.free.play";
    public static final String AUDIO_VIP_PAY_CLICK = "audio.vip.pay.click";
    public static final String AUDIO_VIP_PAY_FAIL = "audio.vip.pay.fail";
    public static final String AUDIO_VIP_PAY_SHOW = "audio.vip.pay.show";
    public static final String AUDIO_VIP_PAY_SUCCESS = "audio.vip.pay.success";
    public static final String AUDIO_VIP_UNLOCK_CLICK = "audio.vip.unlock.click";
    public static final String AUDIO_VIP_UNLOCK_DISMISS = "audio.vip.unlock.dismiss";
    public static final String AUDIO_VIP_UNLOCK_ERROR = "audio.vip.unlock.error";
    public static final String AUDIO_VIP_UNLOCK_SHOW = "audio.vip.unlock.show";
    /**
     * This prefix has no plain BANNER_CLICK partner. BANNER_CLICK_PREFIX + 2 gives banner.click.2,
     * and using the prefix alone gives banner.click. with a trailing dot.
     */
    public static final String BANNER_CLICK_PREFIX = "banner.click.";
    /**
     * BBK_ and BBX_ keys share most suffixes: ad.finished.unlock, lock.click, more.click,
     * more.hide, player.action, unlock and video.report. The BBX_ set adds two audio click keys.
     */
    public static final String BBK_AD_FINISHED_UNLOCK = "bbk.ad.finished.unlock";
    public static final String BBK_LOCK_CLICK = "bbk.lock.click";
    public static final String BBK_MORE_CLICK = "bbk.more.click";
    public static final String BBK_MORE_HIDE = "bbk.more.hide";
    public static final String BBK_PLAYER_ACTION = "bbk.player.action";
    public static final String BBK_UNLOCK = "bbk.unlock";
    public static final String BBK_VIDEO_REPORT = "bbk.video.report";
    public static final String BBX_AD_FINISHED_UNLOCK = "bbx.ad.finished.unlock";
    public static final String BBX_LOCK_CLICK = "bbx.lock.click";
    public static final String BBX_MORE_CLICK = "bbx.more.click";
    public static final String BBX_MORE_HIDE = "bbx.more.hide";
    public static final String BBX_PAY_AUDIO_CLICK = "bbx.pay.audio.click";
    public static final String BBX_PLAYER_ACTION = "bbx.player.action";
    public static final String BBX_UNLOCK = "bbx.unlock";
    public static final String BBX_VIDEO_REPORT = "bbx.video.report";
    public static final String BBX_VIP_AUDIO_CLICK = "bbx.vip.audio.click";
    /**
     * BIND_PHONE_VIEW holds bind.phone.view, while the Account.bindPhone.show key above is a
     * different string.
     */
    public static final String BIND_PHONE_CONFIRM_CLICK = "bind.phone.confirm.click";
    public static final String BIND_PHONE_FAIL = "bind.phone.fail";
    public static final String BIND_PHONE_INVALID_CODE = "bind.phone.invalid.code";
    public static final String BIND_PHONE_INVALID_NUMBER = "bind.phone.invalid.number";
    public static final String BIND_PHONE_SUCCESS = "bind.phone.success";
    public static final String BIND_PHONE_VIEW = "bind.phone.view";
    /**
     * These two keys use dots and lower case. Carousel_banner_success above uses underscores and a
     * capital C, and the two pairs never match.
     */
    public static final String CAROUSEL_BANNER_FAIL = "carousel.banner.fail";
    public static final String CAROUSEL_BANNER_SUCCESS = "carousel.banner.success";
    /**
     * CATEGORY_ has click, show and slide, like the BabyWatch.tab and BabyListen.tab trios above
     * but under a shared category. prefix.
     */
    public static final String CATEGORY_CLICK = "category.click";
    public static final String CATEGORY_SHOW = "category.show";
    public static final String CATEGORY_SLIDE = "category.slide";
    public static final String CHRISTMAS_SHARE = "christmas.share";
    /**
     * The three clear-cache keys form one sequence: click, then confirm, then success.
     */
    public static final String CLEAR_CACHE_CLICK = "clear.cache.click";
    public static final String CLEAR_CACHE_CONFIRM = "clear.cache.confirm";
    public static final String CLEAR_CACHE_SUCCESS = "clear.cache.success";
    /**
     * COIN_ keys cover click, entry click, three float keys (bind click, close click, show) and
     * harvest.
     */
    public static final String COIN_CLICK = "coin.click";
    public static final String COIN_ENTRY_CLICK = "coin.entry.click";
    public static final String COIN_FLOAT_BIND_CLICK = "coin.float.bind.click";
    public static final String COIN_FLOAT_CLOSE_CLICK = "coin.float.close.click";
    public static final String COIN_FLOAT_SHOW = "coin.float.show";
    public static final String COIN_HARVEST = "coin.harvest";
    public static final String DOWNLOAD_HISTORY_BACK = "download.history.back";
    public static final String DOWNLOAD_HISTORY_EDIT = "download.history.edit";
    public static final String DOWNLOAD_HISTORY_SHOW = "download.history.show";
    /**
     * The EXCHANGE_GOODS keys have three forms: click, id and id.click. exchange.goods.id is a
     * prefix of exchange.goods.id.click. The STORE_GOODS keys further down follow the same three
     * forms.
     */
    public static final String EXCHANGE_BACK = "exchange.back";
    public static final String EXCHANGE_CLICK = "exchange.click";
    public static final String EXCHANGE_GOODS_CLICK = "exchange.goods.click";
    public static final String EXCHANGE_GOODS_ID = "exchange.goods.id";
    public static final String EXCHANGE_GOODS_ID_CLICK = "exchange.goods.id.click";
    public static final String EXCHANGE_LOGIN_CLICK = "exchange.login.click";
    public static final String EXCHANGE_LOGIN_FAILED = "exchange.login.failed";
    public static final String EXCHANGE_LOGIN_SHOW = "exchange.login.show";
    public static final String EXCHANGE_LOGIN_SUCCESS = "exchange.login.success";
    public static final String EXCHANGE_TAB_SHOW = "exchange.tab.show";
    public static final String EYE_MODE_CLICK = "eye.mode.click";
    public static final String EYE_MODE_DIALOG_DISMISS = "eye.mode.dialog.dismiss";
    /**
     * The festival show keys share festival.0601.show, and two variants add one more segment after
     * show. The 0602 key differs only in that number. The remaining FESTIVAL_ keys cover lottery,
     * pay and vip flows.
     */
    public static final String FESTIVAL_0601_SHOW = "festival.0601.show";
    public static final String FESTIVAL_0601_SHOW_HUAWEI = "festival.0601.show.huawei";
    public static final String FESTIVAL_0601_SHOW_OPPO = "festival.0601.show.oppo";
    public static final String FESTIVAL_0602_SHOW = "festival.0602.show";
    public static final String FESTIVAL_CLOSE_CLICK = "festival.close.click";
    public static final String FESTIVAL_LOTTERY_CLICK = "festival.lottery.click";
    public static final String FESTIVAL_LOTTERY_DRAW = "festival.lottery.draw";
    public static final String FESTIVAL_LOTTERY_LOGIN_SHOW = "festival.lottery.login.show";
    public static final String FESTIVAL_LOTTERY_LOGIN_SUCCESS = "festival.lottery.login.success";
    public static final String FESTIVAL_LOTTERY_OPEN = "festival.lottery.open";
    public static final String FESTIVAL_LOTTERY_UNLOCK = "festival.lottery.unlock";
    public static final String FESTIVAL_PAY_CLICK = "festival.pay.click";
    public static final String FESTIVAL_PAY_SHOW = "festival.pay.show";
    public static final String FESTIVAL_PAY_SUCCESS = "festival.pay.success";
    public static final String FESTIVAL_VIP_CLICK = "festival.vip.click";
    public static final String FESTIVAL_VIP_LOGIN_SHOW = "festival.vip.login.show";
    public static final String FESTIVAL_VIP_LOGIN_SUCCESS = "festival.vip.login.success";
    public static final String FESTIVAL_VIP_UNLOCK = "festival.vip.unlock";
    /**
     * The FREE_VIP_ keys trace one flow: login (click, fail, success), order created, pay (cancel,
     * fail, retry, success), price (fail, loaded), and unlock (error, pass).
     */
    public static final String FREE_VIP_LOGIN_CLICK = "free.vip.login.click";
    public static final String FREE_VIP_LOGIN_FAIL = "free.vip.login.fail";
    public static final String FREE_VIP_LOGIN_SUCCESS = "free.vip.login.success";
    public static final String FREE_VIP_ORDER_CREATED = "free.vip.order.created";
    public static final String FREE_VIP_PAY_CANCEL = "free.vip.pay.cancel";
    public static final String FREE_VIP_PAY_FAIL = "free.vip.pay.fail";
    public static final String FREE_VIP_PAY_RETRY = "free.vip.pay.retry";
    public static final String FREE_VIP_PAY_SUCCESS = "free.vip.pay.success";
    public static final String FREE_VIP_PRICE_FAIL = "free.vip.price.fail";
    public static final String FREE_VIP_PRICE_LOADED = "free.vip.price.loaded";
    public static final String FREE_VIP_UNLOCK_ERROR = "free.vip.unlock.error";
    public static final String FREE_VIP_UNLOCK_PASS = "free.vip.unlock.pass";
    /**
     * H5_SHARE_CLICK holds h5.share.click, with the digit kept as written.
     */
    public static final String H5_SHARE_CLICK = "h5.share.click";
    public static final String HOME_PIGGY_BANK_CLICK = "home.piggy.bank.click";
    public static final String INTEGRAL_LOGIN_DIALOG_CLOSE = "integral.login.dialog.close";
    public static final String LISTEN_COURSE = "listen.course";
    public static final String LISTEN_VIDEO = "listen.video";
    /**
     * The LOGIN_ keys cover cancel, click, dialog open and close, a dialog login click, success
     * and the treaty check. Their values share the login. prefix with the older lower-case login
     * keys above.
     */
    public static final String LOGIN_CANCEL = "login.cancel";
    public static final String LOGIN_CLICK = "login.click";
    public static final String LOGIN_DIALOG_CLOSE = "login.dialog.close";
    public static final String LOGIN_DIALOG_OPEN = "login.dialog.open";
    public static final String LOGIN_DIALOG_WECHAT_CLICK = "login.dialog.wechat.click";
    public static final String LOGIN_SUCCESS = "login.success";
    public static final String LOGIN_TREATY_CHECK = "login.treaty.check";
    public static final String LOGIN_TREATY_UNCHECK = "login.treaty.uncheck";
    /**
     * The banner keys exist for MINE, PAY and SETTING. Each has click, show, fail and success,
     * plus CLICK_PREFIX and SHOW_PREFIX. MINE_BANNER_CLICK_PREFIX + 3 gives mine.banner.click.3,
     * which is distinct from MINE_BANNER_CLICK (mine.banner.click) by the dot and the index.
     */
    public static final String MINE_BANNER_CLICK = "mine.banner.click";
    public static final String MINE_BANNER_CLICK_PREFIX = "mine.banner.click.";
    public static final String MINE_BANNER_FAIL = "mine.banner.fail";
    public static final String MINE_BANNER_SHOW = "mine.banner.show";
    public static final String MINE_BANNER_SHOW_PREFIX = "mine.banner.show.";
    public static final String MINE_BANNER_SUCCESS = "mine.banner.success";
    public static final String MINE_COIN_CLICK = "mine.coin.click";
    public static final String MINE_SERVICE_CLICK = "mine.service.click";
    public static final String MINE_SERVICE_UNLOCKED = "mine.service.unlocked";
    /**
     * The _TAB_CLICK, _TAB_DEFAULT and _TAB_SHOW trios are repeated for MINE, AUDIO, STUDY and
     * VIDEO, so the section word is the only difference between matching keys.
     */
    public static final String MINE_TAB_CLICK = "mine.tab.click";
    public static final String MINE_TAB_DEFAULT = "mine.tab.default";
    public static final String MINE_TAB_SHOW = "mine.tab.show";
    /**
     * The _VIP_OPEN_ keys come in sets of five (click, default, fail, loaded, show) for MINE and
     * SETTING. ACCOUNT_VIP_OPEN_CLICK has only the click.
     */
    public static final String MINE_VIP_OPEN_CLICK = "mine.vip.open.click";
    public static final String MINE_VIP_OPEN_DEFAULT = "mine.vip.open.default";
    public static final String MINE_VIP_OPEN_FAIL = "mine.vip.open.fail";
    public static final String MINE_VIP_OPEN_LOADED = "mine.vip.open.loaded";
    public static final String MINE_VIP_OPEN_SHOW = "mine.vip.open.show";
    public static final String MINE_WELFARE_CLICK = "mine.welfare.click";
    public static final String NOT_LOGIN_CLICK = "not.login.click";
    public static final String NOT_LOGIN_SHOW = "not.login.show";
    /**
     * OPEN_FAIL and OPEN_SUCCESS have no section word. SHOP_OPEN_FAIL and SHOP_OPEN_SUCCESS
     * further down add shop., and the _GOODS variants add a final goods segment.
     */
    public static final String OPEN_FAIL = "open.fail";
    public static final String OPEN_SUCCESS = "open.success";
    /**
     * PAGE_CLOSE and PAGE_SHOW are two-segment keys. web.page.show above ends with page.show but
     * is a separate key.
     */
    public static final String PAGE_CLOSE = "page.close";
    public static final String PAGE_SHOW = "page.show";
    /**
     * The PAY_ALBUM and VIP_ALBUM keys pair click with click.total. VIP_ALBUM has no close key,
     * while PAY_ALBUM has one.
     */
    public static final String PAY_ALBUM_CLICK = "pay.album.click";
    public static final String PAY_ALBUM_CLICK_TOTAL = "pay.album.click.total";
    public static final String PAY_ALBUM_CLOSE = "pay.album.close";
    public static final String PAY_ALBUM_SHOW = "pay.album.show";
    public static final String PAY_BANNER_CLICK = "pay.banner.click";
    public static final String PAY_BANNER_CLICK_PREFIX = "pay.banner.click.";
    public static final String PAY_BANNER_FAIL = "pay.banner.fail";
    public static final String PAY_BANNER_SHOW = "pay.banner.show";
    public static final String PAY_BANNER_SHOW_PREFIX = "pay.banner.show.";
    public static final String PAY_BANNER_SUCCESS = "pay.banner.success";
    /**
     * The pay dialog and free-end keys each have click, close and show. PAY_FREE_PLAY and
     * PAY_PLAY_CLICK are single keys.
     */
    public static final String PAY_DIALOG_CLICK = "pay.dialog.click";
    public static final String PAY_DIALOG_CLOSE = "pay.dialog.close";
    public static final String PAY_DIALOG_SHOW = "pay.dialog.show";
    public static final String PAY_FREE_END_CLICK = "pay.free.end.click";
    public static final String PAY_FREE_END_CLOSE = "pay.free.end.close";
    public static final String PAY_FREE_END_SHOW = "pay.free.end.show";
    public static final String PAY_FREE_PLAY = "pay.free.play";
    public static final String PAY_PLAY_CLICK = "pay.play.click";
    public static final String PAY_SUCCESS = "pay.success";
    /**
     * PLAYER_RECOMMEND_ keys name the section (anima, bbk, bbx, mine) in the last segment.
     * PLAYER_RECOMMEND_CLICK is a separate generic click.
     */
    public static final String PLAYER_RECOMMEND_ANIMA = "player.recommend.anima";
    public static final String PLAYER_RECOMMEND_BBK = "player.recommend.bbk";
    public static final String PLAYER_RECOMMEND_BBX = "player.recommend.bbx";
    public static final String PLAYER_RECOMMEND_CLICK = "player.recommend.click";
    public static final String PLAYER_RECOMMEND_MINE = "player.recommend.mine";
    /**
     * PLAY_SUCCESS_BY_PAGE holds play.success.by.page, with no place for the page name, so the
     * page is not part of the key.
     */
    public static final String PLAY_SUCCESS_BY_PAGE = "play.success.by.page";
    /**
     * POSTER_CLICK_PREFIX + 1 gives poster.click.1. POSTER_ROUTE_CLICK holds poster.route.click
     * and does not begin with the prefix, because the prefix includes the dot after click.
     */
    public static final String POSTER_CLICK_PREFIX = "poster.click.";
    public static final String POSTER_ROUTE_CLICK = "poster.route.click";
    /**
     * PULL_REFRESH_ and REFRESH_ keys both pair begin with complete. The REFRESH_DONE and
     * REFRESH_START keys further down split each end into default and styled.
     */
    public static final String PULL_REFRESH_BEGIN = "pull.refresh.begin";
    public static final String PULL_REFRESH_COMPLETE = "pull.refresh.complete";
    public static final String PURCHASE_SUCCESS = "purchase.success";
    public static final String PURCHASE_VIEW_SHOW = "purchase.view.show";
    /**
     * Recommendation clicks have three forms: RECOMMEND_CLICK_PREFIX plus an index, ten fixed
     * RECOMMEND_ITEM keys indexed from 0, and first, second and third click keys.
     * RECOMMEND_CLICK_PREFIX + 0 gives recommend.click.0, while RECOMMEND_ITEM_0 gives
     * recommend.item.0.
     */
    public static final String RECOMMEND_CLICK_PREFIX = "recommend.click.";
    public static final String RECOMMEND_FIRST_CLICK = "recommend.first.click";
    /**
     * The item keys run from 0 to 9. For a position p in that range, RECOMMEND_ITEM_p holds
     * recommend.item.p, and a tenth-based position 10 has no field.
     */
    public static final String RECOMMEND_ITEM_0 = "recommend.item.0";
    public static final String RECOMMEND_ITEM_1 = "recommend.item.1";
    public static final String RECOMMEND_ITEM_2 = "recommend.item.2";
    public static final String RECOMMEND_ITEM_3 = "recommend.item.3";
    public static final String RECOMMEND_ITEM_4 = "recommend.item.4";
    public static final String RECOMMEND_ITEM_5 = "recommend.item.5";
    public static final String RECOMMEND_ITEM_6 = "recommend.item.6";
    public static final String RECOMMEND_ITEM_7 = "recommend.item.7";
    public static final String RECOMMEND_ITEM_8 = "recommend.item.8";
    public static final String RECOMMEND_ITEM_9 = "recommend.item.9";
    public static final String RECOMMEND_SECOND_CLICK = "recommend.second.click";
    public static final String RECOMMEND_THIRD_CLICK = "recommend.third.click";
    public static final String RECORD_CLICK = "record.click";
    /**
     * REFRESH_START and REFRESH_DONE come in default and styled forms. A caller picks one start
     * and the matching done for each refresh, for example refresh.start.styled and then
     * refresh.done.styled.
     */
    public static final String REFRESH_BEGIN = "refresh.begin";
    public static final String REFRESH_COMPLETE = "refresh.complete";
    public static final String REFRESH_DONE_DEFAULT = "refresh.done.default";
    public static final String REFRESH_DONE_STYLED = "refresh.done.styled";
    public static final String REFRESH_START_DEFAULT = "refresh.start.default";
    public static final String REFRESH_START_STYLED = "refresh.start.styled";
    public static final String RESULT_REFRESH = "result.refresh";
    /**
     * SETTING_ keys cover account click, the banner set, download click and the vip-open set.
     */
    public static final String SETTING_ACCOUNT_CLICK = "setting.account.click";
    public static final String SETTING_BANNER_CLICK = "setting.banner.click";
    public static final String SETTING_BANNER_CLICK_PREFIX = "setting.banner.click.";
    public static final String SETTING_BANNER_FAIL = "setting.banner.fail";
    public static final String SETTING_BANNER_SHOW = "setting.banner.show";
    public static final String SETTING_BANNER_SHOW_PREFIX = "setting.banner.show.";
    public static final String SETTING_BANNER_SUCCESS = "setting.banner.success";
    public static final String SETTING_DOWNLOAD_CLICK = "setting.download.click";
    public static final String SETTING_VIP_OPEN_CLICK = "setting.vip.open.click";
    public static final String SETTING_VIP_OPEN_DEFAULT = "setting.vip.open.default";
    public static final String SETTING_VIP_OPEN_FAIL = "setting.vip.open.fail";
    public static final String SETTING_VIP_OPEN_LOADED = "setting.vip.open.loaded";
    public static final String SETTING_VIP_OPEN_SHOW = "setting.vip.open.show";
    /**
     * The SHARE_ keys have no section word: cancel, course click and detail, dismiss, per-target
     * clicks, outside, platform chosen, success, and video click and detail.
     */
    public static final String SHARE_CANCEL = "share.cancel";
    public static final String SHARE_COURSE_CLICK = "share.course.click";
    public static final String SHARE_COURSE_DETAIL = "share.course.detail";
    public static final String SHARE_DISMISS = "share.dismiss";
    public static final String SHARE_MOMENT_CLICK = "share.moment.click";
    public static final String SHARE_OUTSIDE = "share.outside";
    public static final String SHARE_PLATFORM_CHOSEN = "share.platform.chosen";
    public static final String SHARE_SUCCESS = "share.success";
    public static final String SHARE_VIDEO_CLICK = "share.video.click";
    public static final String SHARE_VIDEO_DETAIL = "share.video.detail";
    public static final String SHARE_WECHAT_CLICK = "share.wechat.click";
    /**
     * SHOP_ENTER is the entry key. The SHOP_OPEN_ keys record the result, with and without a goods
     * segment.
     */
    public static final String SHOP_ENTER = "shop.enter";
    public static final String SHOP_OPEN_FAIL = "shop.open.fail";
    public static final String SHOP_OPEN_FAIL_GOODS = "shop.open.fail.goods";
    public static final String SHOP_OPEN_SUCCESS = "shop.open.success";
    public static final String SHOP_OPEN_SUCCESS_GOODS = "shop.open.success.goods";
    /**
     * The spot keys are numbered from 1 to 6, unlike RECOMMEND_ITEM, which starts at 0. Spot n
     * maps to six.spot.click.n, so the first spot is six.spot.click.1 and an index 0 has no field.
     */
    public static final String SIX_SPOT_CLICK_1 = "six.spot.click.1";
    public static final String SIX_SPOT_CLICK_2 = "six.spot.click.2";
    public static final String SIX_SPOT_CLICK_3 = "six.spot.click.3";
    public static final String SIX_SPOT_CLICK_4 = "six.spot.click.4";
    public static final String SIX_SPOT_CLICK_5 = "six.spot.click.5";
    public static final String SIX_SPOT_CLICK_6 = "six.spot.click.6";
    /**
     * These hold the same text as splashAdClick and splashAdShow above. SPLASH_AD_SKIP has no
     * lower-case counterpart.
     */
    public static final String SPLASH_AD_CLICK = "splash.ad.click";
    public static final String SPLASH_AD_SHOW = "splash.ad.show";
    public static final String SPLASH_AD_SKIP = "splash.ad.skip";
    /**
     * The STORE_GOODS keys use the same click, id and id.click forms as EXCHANGE_GOODS. The
     * STORE_LOGIN keys cover the login plus dismiss, fail and success.
     */
    public static final String STORE_GOODS_CLICK = "store.goods.click";
    public static final String STORE_GOODS_ID = "store.goods.id";
    public static final String STORE_GOODS_ID_CLICK = "store.goods.id.click";
    public static final String STORE_LOGIN = "store.login";
    public static final String STORE_LOGIN_DISMISS = "store.login.dismiss";
    public static final String STORE_LOGIN_FAIL = "store.login.fail";
    public static final String STORE_LOGIN_SUCCESS = "store.login.success";
    public static final String STORE_TAB_SHOW = "store.tab.show";
    /**
     * STUDY_AUDIO_MORE_CLICK stands alone. The STUDY_TAB trio follows the tab pattern.
     */
    public static final String STUDY_AUDIO_MORE_CLICK = "study.audio.more.click";
    public static final String STUDY_TAB_CLICK = "study.tab.click";
    public static final String STUDY_TAB_DEFAULT = "study.tab.default";
    public static final String STUDY_TAB_SHOW = "study.tab.show";
    /**
     * TREATY_CHECKED and TREATY_UNCHECKED hold treaty.checked and treaty.unchecked.
     * LOGIN_TREATY_CHECK above holds login.treaty.check, a third form.
     */
    public static final String TREATY_CHECKED = "treaty.checked";
    public static final String TREATY_UNCHECKED = "treaty.unchecked";
    /**
     * VIDEO_ALBUM, VIDEO_SEEK and VIDEO_TAB keys share the video. prefix, which no lower-case key
     * above uses as a whole first segment except the video.like, video.toaudio, video.player and
     * video.back.ad keys.
     */
    public static final String VIDEO_ALBUM_PAY_SUCCESS = "video.album.pay.success";
    public static final String VIDEO_ALBUM_SHOW = "video.album.show";
    public static final String VIDEO_SEEK = "video.seek";
    public static final String VIDEO_TAB_CLICK = "video.tab.click";
    public static final String VIDEO_TAB_DEFAULT = "video.tab.default";
    public static final String VIDEO_TAB_SHOW = "video.tab.show";
    /**
     * VIP_ keys split into album, audio and video families. The audio and video families each have
     * album and dialog trios of click, close and show.
     */
    public static final String VIP_ALBUM_CLICK = "vip.album.click";
    public static final String VIP_ALBUM_CLICK_TOTAL = "vip.album.click.total";
    public static final String VIP_ALBUM_SHOW = "vip.album.show";
    public static final String VIP_AUDIO_ALBUM_CLICK = "vip.audio.album.click";
    public static final String VIP_AUDIO_ALBUM_CLOSE = "vip.audio.album.close";
    public static final String VIP_AUDIO_ALBUM_SHOW = "vip.audio.album.show";
    public static final String VIP_AUDIO_DIALOG_CLICK = "vip.audio.dialog.click";
    public static final String VIP_AUDIO_DIALOG_CLOSE = "vip.audio.dialog.close";
    public static final String VIP_AUDIO_DIALOG_SHOW = "vip.audio.dialog.show";
    public static final String VIP_AUDIO_FREE_END_CLICK = "vip.audio.free.end.click";
    public static final String VIP_AUDIO_FREE_END_CLOSE = "vip.audio.free.end.close";
    public static final String VIP_AUDIO_FREE_END_SHOW = "vip.audio.free.end.show";
    /**
     * The one.money keys are a button click plus a dialog trio of click, close and show. The older
     * Popup.onemoney.vip keys above are a separate set.
     */
    public static final String VIP_BUY_ONE_MONEY_BUTTON_CLICK = "vip.buy.one.money.button.click";
    public static final String VIP_BUY_ONE_MONEY_DIALOG_CLICK = "vip.buy.one.money.dialog.click";
    public static final String VIP_BUY_ONE_MONEY_DIALOG_CLOSE = "vip.buy.one.money.dialog.close";
    public static final String VIP_BUY_ONE_MONEY_DIALOG_SHOW = "vip.buy.one.money.dialog.show";
    public static final String VIP_FREE_DIALOG_SHOW = "vip.free.dialog.show";
    public static final String VIP_FREE_PLAY = "vip.free.play";
    /**
     * VIP_GIVE keys separate the api result (api.fail, api.success) from the flow result (fail,
     * obtained, success). Only the dialog has click, close and show.
     */
    public static final String VIP_GIVE_API_FAIL = "vip.give.api.fail";
    public static final String VIP_GIVE_API_SUCCESS = "vip.give.api.success";
    public static final String VIP_GIVE_DIALOG_CLICK = "vip.give.dialog.click";
    public static final String VIP_GIVE_DIALOG_CLOSE = "vip.give.dialog.close";
    public static final String VIP_GIVE_DIALOG_SHOW = "vip.give.dialog.show";
    public static final String VIP_GIVE_FAIL = "vip.give.fail";
    public static final String VIP_GIVE_OBTAINED = "vip.give.obtained";
    public static final String VIP_GIVE_SUCCESS = "vip.give.success";
    /**
     * VIP_LIST_CLOSE and VIP_LIST_OPEN are a pair. VIP_PLAY_CLICK stands alone.
     */
    public static final String VIP_LIST_CLOSE = "vip.list.close";
    public static final String VIP_LIST_OPEN = "vip.list.open";
    public static final String VIP_PLAY_CLICK = "vip.play.click";
    /**
     * VIP_PRIVILEGE_CLICK_PREFIX + 4 gives vip.privilege.click.4. There is no plain
     * vip.privilege.click key, so the prefix is always completed before use.
     */
    public static final String VIP_PRIVILEGE_CLICK_PREFIX = "vip.privilege.click.";
    public static final String VIP_VIDEO_ALBUM_CLICK = "vip.video.album.click";
    public static final String VIP_VIDEO_ALBUM_CLOSE = "vip.video.album.close";
    public static final String VIP_VIDEO_ALBUM_SHOW = "vip.video.album.show";
    public static final String VIP_VIDEO_DIALOG_CLICK = "vip.video.dialog.click";
    public static final String VIP_VIDEO_DIALOG_CLOSE = "vip.video.dialog.close";
    public static final String VIP_VIDEO_DIALOG_SHOW = "vip.video.dialog.show";
    /**
     * These three fields have lower-case names with underscores, and their values equal their
     * names exactly.
     */
    public static final String o_coin_button_rollback = "o_coin_button_rollback";
    public static final String o_coin_rollback = "o_coin_rollback";
    public static final String o_coin_time = "o_coin_time";
}
