// Stand-in for the Xiaomi MiMo ad SDK's NativeAdData (not served by any registry): the plain native ad a stand-in
// load answers with (title from the tag id, local data-URL images).
package com.miui.zeus.mimo.sdk;

import java.util.ArrayList;
import java.util.List;

import standin.PlainAds;

public class NativeAdData {
    private final String title;

    NativeAdData(String tagId) {
        this.title = PlainAds.title("Xiaomi", tagId);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return title;
    }

    public String getIconUrl() {
        return PlainAds.IMAGE_URL;
    }

    public List<String> getImageList() {
        List<String> images = new ArrayList<>();
        images.add(PlainAds.IMAGE_URL);
        return images;
    }
}
