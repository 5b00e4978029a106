/*
 * Contract for an SDK: init with a context, version queries, log enabling.
 */
package sdk;

import android.content.Context;

public interface SdkApi {
    void init(Context context);

    int getSDKVerCode();

    String getSDKVerName();

    String getSupportAuthVerCodeList(Context context);

    void enableLog();
}
