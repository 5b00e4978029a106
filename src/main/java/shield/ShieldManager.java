package shield;

import android.content.Context;

import com.lorvevia.ergedd.data.shield.ShieldAlbum;

import java.util.List;

import app.shield.BlockListManager;

/**
 * The block list screen's access to the user's blocked albums, through BlockListManager, which
 * keeps the blocked ids the feeds filter by.
 */
public class ShieldManager {
    private static volatile ShieldManager instance;

    public interface ShieldCallback extends BlockListManager.BlocksCallback {
    }

    private ShieldManager() {
    }

    public static ShieldManager getInstance() {
        if (instance == null) {
            synchronized (ShieldManager.class) {
                if (instance == null) {
                    instance = new ShieldManager();
                }
            }
        }
        return instance;
    }

    public void getBlocks(Context context, ShieldCallback callback) {
        BlockListManager.getSharedInstance().loadBlocks(context, callback);
    }

    /**
     * Unblocks the given albums (their ids are sent joined with ",").
     */
    public void deleteBlocks(Context context, List<ShieldAlbum> albums, ShieldCallback callback) {
        if (albums == null || albums.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (ShieldAlbum album : albums) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(album.getId());
        }
        BlockListManager.getSharedInstance().deleteBlocks(context, ids.toString(), callback);
    }
}
