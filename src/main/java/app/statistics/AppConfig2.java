package app.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorvevia.ergedd.api.ServerSetting;
import com.lorvevia.ergedd.data.ClientReportInfo;

import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;

/**
 * App-wide values: the state the app shares between screens during one run (deeplink, launch,
 * player size, client report) and the fixed request values and page addresses.
 */
public class AppConfig2 {

    // ------------------------------------------------------------ run state (set at run time)

    /** Values handed over by the deeplink or scheme that started the app (EntryActivity). */
    public static String scheme;
    public static String schemeSource;
    public static String source;
    public static String btnName;
    public static String backUrl;
    public static String deeplinkTarget = "";
    public static String deeplinkSource = "";
    public static String deeplinkExtra = "";
    public static String deeplinkBackParam = "";
    public static String publicityParam = "";

    /** The client report the splash fetched, and the one still waiting to be opened on home. */
    public static ClientReportInfo clientReportInfo;
    public static ClientReportInfo pendingClientReport;
    public static boolean clientReportOpened;
    public static String clientReportTargetType;
    public static boolean fromMaterial;
    public static String playStatType;
    public static boolean statEnabled = true;

    /** VIP user type sent with the welfare requests. */
    public static int userType;
    /** 2 first launch ever, 3 later launches. */
    public static int newUserState;
    public static boolean firstLaunch = true;
    /** Start of this run in milliseconds, for the init-time statistics. */
    public static long appStartTime;

    public static int screenWidth;
    public static int screenHeight;
    public static int playerWidth;
    public static int playerHeight;

    /** From the location request: 1 outside the mainland; the server's area code. */
    public static int overseasFlag;
    public static String areaCode;

    /** Album picked on the animation star page; the player adds it to the recent list. */
    public static String selectedAlbumId;

    /** Ids of the star albums played recently, newest first, kept in the preferences. */
    public static final AlbumIdStore playStarDao = new AlbumIdStore("play_star_albums");
    public static final AlbumIdStore recentAlbums = playStarDao;
    public static final AlbumIdStore historyAlbums = playStarDao;

    // ------------------------------------------------------------ fixed request values

    public static final String USER_AGENT = System.getProperty("http.agent", "Android");
    public static final int USER_TYPE = 1;

    public static final String CAROUSEL_REQUEST_PARAM = "banner";
    public static final String RIGHT_BANNER_PARAM = "welfare";
    public static final String BANNER_POSITION = "coin_pig";
    public static final String RIGHT_TYPE = "publicity";

    /** Rating prompt: the stored time that means "never ask again", and the unset time. */
    public static final long RATING_PROMPT_DONE_TIME = -1L;
    public static final Long DEFAULT_TIMESTAMP = 0L;

    /** Labels of the deeplink back button statistics. */
    public static final String DEEPLINK_BACK_LABEL = "deeplink.back";
    public static final String DEEPLINK_BACK_SOURCE = "deeplink.back";
    public static final String DEEPLINK_BACK_PARAM = "deeplink.back";
    public static final String DEEPLINK_BACK_VALUE = "deeplink.back";

    // ------------------------------------------------------------ page addresses

    /** The page hosts; moved to the server the setting "ergedd.server" names when it is set (ServerSetting). */
    private static final String H5 = ServerSetting.rewrite("https://h5.appdomain.example/");
    private static final String H5_TEST = ServerSetting.rewrite("http://h5.t.appdomain.example/");
    private static final String WELFARE = ServerSetting.rewrite("https://welfare.example/h5/");

    public static final String WELFARE_URL = WELFARE + "index";
    public static final String WELFARE_CENTER_URL = WELFARE + "center";
    public static final String WELFARE_ADDRESS_URL = WELFARE + "address";
    public static final String ADDRESS_URL = WELFARE + "address";
    public static final String WELFARE_PRIVILEGE_PATH = WELFARE + "privilege?type=";
    public static final String VIP_WELFARE_PATH = WELFARE + "vip";
    public static final String MY_VIP_PATH = WELFARE + "my_vip";
    public static final String USER_ASSETS_PATH = WELFARE + "assets";
    public static final String RIGHTS_DETAIL_URL = WELFARE + "rights/detail";

    public static final String FEEDBACK_URL = H5 + "feedback";
    public static final String LOTTERY_URL = H5 + "lottery";
    public static final String QR_CODE_URL = H5 + "vip/scan";

    public static final String VIP_AGREEMENT_URL = H5 + "agreement/vip";
    public static final String RENEW_AGREEMENT_URL = H5 + "agreement/renew";
    public static final String MEMBER_PROTOCOL_URL = H5 + "agreement/member";
    public static final String CONTRACT_PROTOCOL_URL = H5 + "agreement/contract";
    public static final String AGREEMENT_URL = H5 + "agreement/user";
    public static final String AGREEMENT_URL_ALTERNATE = H5 + "agreement/user_b";
    public static final String USER_AGREEMENT_URL = H5 + "agreement/user";
    public static final String USER_AGREEMENT_URL_ALT = H5 + "agreement/user_en";
    public static final String USER_AGREEMENT_MAINLAND = H5 + "agreement/user";
    public static final String USER_AGREEMENT_OVERSEAS = H5 + "agreement/user_en";
    public static final String SERVICE_AGREEMENT_URL = H5 + "agreement/service";
    public static final String SERVICE_AGREEMENT_URL_ALT = H5 + "agreement/service_b";
    public static final String LOGOUT_AGREEMENT_URL = H5 + "agreement/logout";
    public static final String LOGOUT_AGREEMENT_URL_ALT = H5 + "agreement/logout_b";
    public static final String PRIVACY_URL = H5 + "privacy";
    public static final String PRIVACY_URL_ALT = H5 + "privacy_b";
    public static final String PRIVACY_URL_ALTERNATE = H5 + "privacy_b";
    public static final String PRIVACY_POLICY_URL = H5 + "privacy";
    public static final String PRIVACY_POLICY_URL_ALT = H5 + "privacy_en";
    public static final String PRIVACY_POLICY_MAINLAND = H5 + "privacy";
    public static final String PRIVACY_POLICY_OVERSEAS = H5 + "privacy_en";
    /** Privacy pages of the settings screen: children's privacy and third-party SDK list. */
    public static final String CHILDREN_PRIVACY_URL = H5 + "privacy/children";
    public static final String CHILDREN_PRIVACY_URL_ALT = H5 + "privacy/children_b";
    public static final String SDK_PRIVACY_URL = H5 + "privacy/sdk";
    public static final String SDK_PRIVACY_URL_ALT = H5 + "privacy/sdk_b";

    public static final String ALBUM_INTRODUCE_URL = H5 + "album/introduce/";
    public static final String ALBUM_INTRODUCE_URL_DEBUG = H5_TEST + "album/introduce/";
    public static final String VIDEO_ALBUM_INTRODUCE_URL = H5 + "video_album/introduce/";
    public static final String VIDEO_ALBUM_INTRODUCE_URL_DEBUG = H5_TEST + "video_album/introduce/";
    public static final String BOOK_ALBUM_INTRODUCE_URL = H5 + "book_album/introduce/";
    public static final String BOOK_ALBUM_INTRODUCE_URL_DEBUG = H5_TEST + "book_album/introduce/";
    public static final String INTEGRAL_RULE_URL = H5 + "integral/rule";
    public static final String INTEGRAL_RULE_URL_TEST = H5_TEST + "integral/rule";
    public static final String INTEGRAL_RULES_URL = H5 + "integral/rule";
    public static final String INTEGRAL_RULES_URL_DEBUG = H5_TEST + "integral/rule";
    public static final String RULE_URL = H5 + "coin/rule";
    public static final String RULE_URL_TEST = H5_TEST + "coin/rule";
    public static final String SHARE_URL_RELEASE = H5 + "share";
    public static final String SHARE_URL_DEBUG = H5_TEST + "share";
    public static final String RELEASE_SHARE_URL = H5 + "share";
    public static final String DEBUG_SHARE_URL = H5_TEST + "share";

    /**
     * A list of album ids kept in the app's preferences, newest first (at most 50).
     */
    public static class AlbumIdStore {
        private static final int MAX = 50;
        private final String key;

        public AlbumIdStore(String key) {
            this.key = key;
        }

        private SharedPreferences prefs() {
            return AppContextHolder.getContext().getSharedPreferences("album_ids", Context.MODE_PRIVATE);
        }

        public synchronized ArrayList<String> getIds() {
            ArrayList<String> ids = new ArrayList<>();
            String stored = prefs().getString(key, "");
            if (!TextUtils.isEmpty(stored)) {
                for (String id : stored.split(",")) {
                    if (!TextUtils.isEmpty(id)) {
                        ids.add(id);
                    }
                }
            }
            return ids;
        }

        /** Puts the id at the front; an id already in the list moves there. */
        public synchronized void insertNew(String id) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            ArrayList<String> ids = getIds();
            ids.remove(id);
            ids.add(0, id);
            while (ids.size() > MAX) {
                ids.remove(ids.size() - 1);
            }
            save(ids);
        }

        public synchronized void deleteId(List<String> remove) {
            ArrayList<String> ids = getIds();
            ids.removeAll(remove);
            save(ids);
        }

        private void save(List<String> ids) {
            prefs().edit().putString(key, TextUtils.join(",", ids)).apply();
        }
    }
}
