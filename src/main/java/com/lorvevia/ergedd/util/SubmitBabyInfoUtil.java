/*
 * Sends the current user's baby nickname, gender and birthday to the user API and reports the
 * result to the caller through SubmitResult. submitBabyInfo takes the uid and existing baby id
 * from User.getCurrent() and signs the sorted parameters with Utility.getSignString. It then
 * enqueues the Retrofit call; on either outcome it logs a tracking event under the shared pv label
 * and then forwards to the callback.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.data.BabyInfo;
import com.lorvevia.ergedd.data.BabySuccess;
import com.lorvevia.ergedd.data.User;

import java.util.TreeMap;

public class SubmitBabyInfoUtil {
    /**
     * Page label for both tracking events. It is read when the response arrives, so a setPv call
     * made while a request is in flight changes the label that request logs.
     */
    private static String pv = "login";

    public static String getPv() {
        return pv;
    }

    public static void setPv(String pv) {
        SubmitBabyInfoUtil.pv = pv;
    }

    public interface SubmitResult{
        void onSuccess(BabySuccess result);
        void onFailed(ApiErrorMessage exception);
    }

    /**
     * Returns without calling either callback when there is no current user or its uid is empty,
     * so the caller gets no signal in those cases.
     */
    public static void submitBabyInfo(Context context, String nike, String birs,String gender, SubmitResult submitResult) {
        User user = User.getCurrent();
        if (null == user) {
            return;
        }
        String uid = user.getUid();
        BabyInfo info = user.getBaby();
        if(TextUtils.isEmpty(uid)){
            return;
        }
        String bid = "0";//新增为0
        if(info!=null){
            bid = info.getBabyid();
        }
        String rand_str = Utility.getRandomParam();
        // TreeMap keeps keys sorted, so getSignString always sees the same key order. The same six
        // values go to submitBabyInfo below, so any change here must be mirrored there.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("babyid", bid);
        params.put("nickname", nike);
        params.put("gender", gender);
        params.put("birthday", birs);
        params.put("rand_str", rand_str);
        String text = Utility.getSignString(context, params);
        RetrofitUserAdapter.getInstance()
                .create(UserAPI.class)
                .submitBabyInfo(uid,bid,nike, gender, birs,rand_str,text)
                .enqueue(new BaseApiListener<BabySuccess>(){
                    @Override
                    public void onApiSuccess(BabySuccess result) {
                        TrackUtil.trackEvent(pv,"baby.info_submit_success");
                        submitResult.onSuccess(result);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage exception) {
                        TrackUtil.trackEvent(pv,"baby.info_submit_fail");
                        submitResult.onFailed(exception);
                    }
                });
    }
}
