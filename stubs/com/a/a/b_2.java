// Stand-in for danikula AndroidVideoCache's CacheListener under the obfuscated name an older player screen of the
// app uses (com.a.a.b_2, not served by any registry): a(cacheFile, url, percentsAvailable) = onCacheAvailable.
package com.a.a;

import java.io.File;

public interface b_2 {
    void a(File cacheFile, String url, int percentsAvailable);
}
