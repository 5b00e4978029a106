// Stand-in for danikula AndroidVideoCache's HttpProxyCacheServer under the obfuscated name some of the app's code
// uses (com.danikula.videocache.b_2, not served by any registry): the same server, made with a context and a cache
// directory. See HttpProxyCacheServer.
package com.danikula.videocache;

import android.content.Context;

public class b_2 extends HttpProxyCacheServer {
    public b_2(Context context, String cacheDirectory) {
        super(context, cacheDirectory);
    }
}
