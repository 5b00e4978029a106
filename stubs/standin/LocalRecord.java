// Shared helper for the stand-ins of the analytics, push and ad SDKs that no registry serves: the calls the app makes
// to them are kept here, in memory only, oldest first ("sdk.call[args]"); nothing is sent anywhere.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class LocalRecord {
    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private LocalRecord() {
    }

    public static void add(String sdk, String call, Object... args) {
        CALLS.add(sdk + "." + call + Arrays.deepToString(args));
    }

    public static List<String> all() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void clear() {
        CALLS.clear();
    }
}
