package com.lorvevia.ergedd.data;

/**
 * Banner list of the old API.
 */
public class BannerModel {

    /**
     * One slide; the list is parsed from JSON by ApiUtils.parseSlides.
     */
    public static class Slides {
    }
}
