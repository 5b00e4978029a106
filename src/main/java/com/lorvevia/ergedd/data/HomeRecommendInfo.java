package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * Home page slots: p1 the banners, p2 the recommended albums, p3 the posters.
 */
public class HomeRecommendInfo {
    private List<HomeRecommendInfoItem> p1;
    private List<HomeRecommendInfoItem> p2;
    private List<HomeRecommendInfoItem> p3;

    public List<HomeRecommendInfoItem> getP1() {
        return p1;
    }

    public List<HomeRecommendInfoItem> getP2() {
        return p2;
    }

    public List<HomeRecommendInfoItem> getP3() {
        return p3;
    }
}
