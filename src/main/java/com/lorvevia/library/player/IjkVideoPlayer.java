package com.lorvevia.library.player;

/**
 * Player used when the strategy picks "ijk". It plays through the system decoder; the proxy
 * address it is created with is the local cache server the sources are read through.
 */
public class IjkVideoPlayer extends SystemVideoPlayer {
    private final String proxyAddress;

    private IjkVideoPlayer(String proxyAddress) {
        super();
        this.proxyAddress = proxyAddress;
    }

    public static IjkVideoPlayer create(String proxyAddress) {
        return new IjkVideoPlayer(proxyAddress);
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    @Override
    public String getName() {
        return "ijk";
    }
}
