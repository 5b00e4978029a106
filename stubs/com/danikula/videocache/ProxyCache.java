// Stand-in for danikula AndroidVideoCache's ProxyCache (not served by any registry). Only its nested b_2 is used by
// the app (under that obfuscated name): the per-URL setting object the app keeps and hands to the server with
// HttpProxyCacheServer.t(url, setting); the server keeps it with the URL and reads nothing from it.
package com.danikula.videocache;

public class ProxyCache {
    private ProxyCache() {
    }

    public static class b_2 {
    }
}
