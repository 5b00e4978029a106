/*
 * Wraps the block list endpoints of MediaAPI. Each public method obtains a MediaAPI through
 * RetrofitMediaAdapter for the given context and enqueues one asynchronous call, whose result goes
 * to the caller's BaseApiListener. No state is kept besides the lazily created singleton.
 */
package shieldapi;

import android.content.Context;

import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.MediaAPI;
import com.lorvevia.ergedd.api.RetrofitMediaAdapter;
import com.lorvevia.ergedd.data.shield.ShieldModel;
import com.lorvevia.ergedd.data.shield.ShieldResult;
import com.lorvevia.ergedd.data.shield.ShieldStatus;

/**
 * Calls of the album block list API (MediaAPI) for one user.
 */
public class ShieldApiClient {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully constructed client to
     * other threads.
     */
    private static volatile ShieldApiClient instance;

    private ShieldApiClient() {
    }

    public static ShieldApiClient getInstance() {
        if (instance == null) {
            synchronized (ShieldApiClient.class) {
                if (instance == null) {
                    instance = new ShieldApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * The API is looked up for each request, so the context passed to each method decides which
     * adapter is used.
     */
    private MediaAPI api(Context context) {
        return RetrofitMediaAdapter.getInstance(context).create(MediaAPI.class);
    }

    /**
     * Blocks the album albumId; the answer carries the whole block list.
     */
    public void shieldAlbum(Context context, String uid, String albumId, BaseApiListener<ShieldResult> listener) {
        api(context).addBlock(uid, albumId).enqueue(listener);
    }

    public void getBlockStatus(Context context, String uid, String albumId, BaseApiListener<ShieldStatus> listener) {
        api(context).checkBlock(uid, albumId).enqueue(listener);
    }

    /**
     * @param albumIds one id or several joined with ","
     */
    public void deleteBlocks(Context context, String uid, String albumIds, BaseApiListener<ShieldResult> listener) {
        // albumIds goes to the server as given; ShieldManager builds it by joining album ids with
        // commas.
        api(context).deleteBlocks(uid, albumIds).enqueue(listener);
    }

    public void getBlocks(Context context, String uid, BaseApiListener<ShieldModel> listener) {
        api(context).getBlocks(uid).enqueue(listener);
    }
}
