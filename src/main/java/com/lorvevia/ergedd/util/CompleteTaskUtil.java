/*
 * Reports a finished task to the integral API with a signed request and hands the outcome to a
 * CompleteResult callback, logging success or failure under a shared pv label.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.data.TaskDoneInfo;
import com.lorvevia.ergedd.data.User;

import java.util.TreeMap;

public class CompleteTaskUtil {

    public static final String CHECKIN_ACTION = "checkin";

    public static final String DAILY_ACTION = "daily";

    public static final String BEGINNER_ACTION = "beginner";

    public static final String MEMORIAL_ACTION = "memorial";


    /**
     * Static, so setPv() changes the label for all later tracking calls made here; it is read when
     * the response arrives, not when completeTask() is called.
     */
    private static String pv = "setting";

    /**
     * Returns silently without calling completeResult when there is no current user or the uid is
     * empty; completeResult must not be null, since both callbacks call it without a check.
     */
    public static void completeTask(Context context, final String taskId, final String action, final CompleteResult completeResult) {
        User user = User.getCurrent();
        if (user == null) {
            return;
        }
        String userId = user.getUid();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String randomParam = Utility.getRandomParam();
        // A TreeMap keeps the keys sorted, so the map iterates as action, rand_str, task_id, uid
        // regardless of insertion order; the same four values are sent in the request.
        TreeMap<String, Object> signMap = new TreeMap<>();
        signMap.put("uid", userId);
        signMap.put("action", action);
        signMap.put("task_id", taskId);
        signMap.put("rand_str", randomParam);
        String sign = Utility.getSignString(context, signMap);
        IntegralAPI api = RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class);
        api.taskDone(userId, action, taskId, randomParam, sign).enqueue(new BaseApiListener<TaskDoneInfo>() {

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                TrackUtil.trackEvent(pv, "task.done.fail", taskId, action);
                completeResult.onFailed(errorMessage);
            }

            @Override
            public void onApiSuccess(TaskDoneInfo taskDoneInfo) {
                TrackUtil.trackEvent(pv, "task.done.success", taskId, action);
                completeResult.onSuccess(taskDoneInfo);
            }
        });

    }

    public interface CompleteResult {
        void onSuccess(TaskDoneInfo taskDoneInfo);

        void onFailed(ApiErrorMessage errorMessage);
    }

    public static String getPv() {
        return pv;
    }

    public static void setPv(String pv) {
        CompleteTaskUtil.pv = pv;
    }

}
