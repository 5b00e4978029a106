/*
 * Entry activity that does one-time and daily bookkeeping, then hands off to the splash screen.
 * onCreate records the first install time, uploads stored play counts at most once a day, fetches
 * a referer key into preferences, and warns when free space is low. It then either exits the
 * process, when AppUtil.shouldExit says so, or opens BSplashActivity, finishes, and runs
 * AppInitializer. The upload helpers send all stored video and audio play records as URL-encoded
 * JSON and clear the local tables once the server responds.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.j256.ormlite.table.TableUtils;
import com.lorvevia.ergedd.AppContext;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioPlayRecordInfo;
import com.lorvevia.ergedd.data.video.VideoPlayRecordInfo;
import com.lorvevia.ergedd.helper.EventCounter;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.model.RefererKeyModel;
import com.lorvevia.ergedd.model.audio.AudioPlayRecordModel;
import com.lorvevia.ergedd.model.video.VideoPlayRecordModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.util.AppInitializer;
import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.DeviceUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BWelcomeActivity extends BaseActivity {
    /**
     * Never assigned in this class, so it keeps its default of false.
     */
    private boolean isTablet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveInstallTime();
        recordDailyPlayCounts();
        fetchRefererKey();
        checkStorage(); // 检查内存空间

        // Set before the exit check, so it is recorded even when the process then exits.
        AppPreferences.getInstance(mContext).setAppLaunched(true);
        DeviceUtils.init();
        if (AppUtil.shouldExit(mContext)) {
            // Ends the whole process with status -1, skipping the splash and initialization.
            System.exit(-1);
        } else {
            // Opens the splash first. The initializer runs after this activity has called finish.
            openSplash();
            AppInitializer.init(mContext);
        }
    }

    private void saveInstallTime() {
        long time = AppPreferences.getInstance(AppContext.getContext()).getInstallTime();
        // -1 marks "not recorded yet", so only the first launch stores a time.
        if (time == -1) {
            AppPreferences.getInstance(AppContext.getContext()).setInstallTime(System.currentTimeMillis());
        }
    }

    private static void recordDailyPlayCounts() {
        long now = System.currentTimeMillis();
        long lastUpdateTime = AppPreferences.getInstance(AppContext.getContext()).getLastPlayCountUploadTime();
        // 1000L * 3600 * 24 = 86,400,000 ms, one day. The L suffix keeps the product in long
        // arithmetic.
        if (now - lastUpdateTime >= 1000L * 3600 * 24) {
            // Formatted with the device's default time zone, for example "2024-01-31"-style text
            // built from year, month and day.
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            LocalDatabaseHelper dbHelper = LocalDatabaseHelper.getHelper();
            try {
                uploadVideoPlayRecords(day, dbHelper);
                uploadAudioPlayRecords(day, dbHelper);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Updated even when an upload throws, and before the asynchronous responses
                // arrive, so a failed attempt waits another full day.
                AppPreferences.getInstance(AppContext.getContext()).setLastPlayCountUploadTime(now);
            }
        }
    }

    private static void uploadVideoPlayRecords(String day, LocalDatabaseHelper dbHelper) throws Exception {
        final List<VideoPlayRecordInfo> videoInfos = dbHelper.getPlayRecordVideosDAO().queryForAll();
        if (videoInfos != null && videoInfos.size() > 0) {
            List<VideoPlayRecordModel> models = new ArrayList<>();
            int size = videoInfos.size();
            for (int i = 0; i < size; i++) {
                VideoPlayRecordInfo info = videoInfos.get(i);
                int id = info.getId();
                int count = info.getVideoLocalPlayCount();
                // Each record is sent as its id and its local play count, with the upload day and
                // a fixed 1.
                models.add(new VideoPlayRecordModel(id, count, day, 1));
            }
            String json = JsonParser.toJson(models);
            // The JSON is URL-encoded as UTF-8 before being passed as a request parameter.
            String param = URLEncoder.encode(json, "UTF-8");
            ServerApi.batchUploadLocalVideosPlayCounts(param, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Delete upload videos
                        LocalDatabaseHelper.getHelper().getPlayRecordVideosDAO().delete(videoInfos);
                        // Rows are removed only once the server has answered the request.
                        TableUtils.clearTable(LocalDatabaseHelper.getHelper().getConnectionSource(), VideoPlayRecordInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }
            });
        }
    }

    /**
     * Same flow as the video upload, using the audio record table and DAO.
     */
    private static void uploadAudioPlayRecords(String day, LocalDatabaseHelper dbHelper) throws Exception {
        final List<AudioPlayRecordInfo> audioInfos = dbHelper.getPlayRecordAudiosDAO().queryForAll();
        if (audioInfos != null && audioInfos.size() > 0) {
            List<AudioPlayRecordModel> models = new ArrayList<>();
            int size = audioInfos.size();
            for (int i = 0; i < size; i++) {
                AudioPlayRecordInfo info = audioInfos.get(i);
                int id = info.getId();
                int count = info.getAudioLocalPlayCount();
                models.add(new AudioPlayRecordModel(id, count, day, 1));
            }
            String json = JsonParser.toJson(models);
            String param = URLEncoder.encode(json, "UTF-8");
            ServerApi.batchloadLocalAudiosPlayCounts(param, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Delete upload audio record
                        LocalDatabaseHelper.getHelper().getPlayRecordAudiosDAO().delete(audioInfos);
                        // Empties the whole audio record table after the batch delete above.
                        TableUtils.clearTable(LocalDatabaseHelper.getHelper().getConnectionSource(), AudioPlayRecordInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }
            });
        }
    }

    private static void fetchRefererKey() {
        ServerApi.requestRefererkey(new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Fallback key stored when the response cannot be parsed.
                String key = "http://www.default-referer.example";
                try {
                    RefererKeyModel model = JsonParser.fromJson(response, RefererKeyModel.class);
                    key = model.getRecord().getRefererKey();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after a parse failure too, so a response always leaves some key stored.
                    AppPreferences.getInstance(AppContext.getContext()).setRefererKey(key);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // A network error stores the same fallback key.
                AppPreferences.getInstance(AppContext.getContext()).setRefererKey("http://www.default-referer.example");
            }
        });
    }

    private void openSplash() {
        BSplashActivity.start(mContext);
        // Because isTablet is always false here, only the phone event can be counted.
        if (isTablet) {
            if (AppUtil.isNewUser()) {
                EventCounter.onEvent(mContext, "TABLET_NEWUSER_OPEN_COUNTS");
            }
        } else {
            if (AppUtil.isNewUser()) {
                EventCounter.onEvent(mContext, "PHONE_NEWUSER_OPEN_COUNTS");
            }
        }
        // Closes this activity so going back from the splash does not return here.
        finish();
    }

    /**
     * 当存储空间不足时提示用户
     */
    private void checkStorage() {
        long length = StorageUtils.getSDAvailableSize(mContext, Environment.DIRECTORY_MOVIES);
        // 1024 * 1024 * 150 = 157,286,400 bytes (150 MiB). It fits in int, and a free size at or
        // below this shows the notice.
        if (length <= 1024 * 1024 * 150) {
            String string = "快没存储空间了，请清理 SD 卡或者内存。";
            AppUtil.showNotice(mContext, string, Toast.LENGTH_LONG);
        }

    }
}
