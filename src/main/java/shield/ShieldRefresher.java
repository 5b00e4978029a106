package shield;

import com.lorvevia.ergedd.event.BlocksChangedEvent;

import app.shield.HttpCacheManager;
import de.greenrobot.event.EventBus;

/**
 * After the block list changed: drops the cached feed pages and tells the feeds to reload, so
 * unblocked albums show again.
 */
public class ShieldRefresher {
    private static volatile ShieldRefresher instance;

    private ShieldRefresher() {
    }

    public static ShieldRefresher getInstance() {
        if (instance == null) {
            synchronized (ShieldRefresher.class) {
                if (instance == null) {
                    instance = new ShieldRefresher();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        HttpCacheManager.getSharedInstance().resetFlags();
        EventBus.getDefault().post(new BlocksChangedEvent());
    }
}
