package com.lorvevia.sdk.interfaces.feedlist;

import java.util.List;

/**
 * The material of a native ad: source network, title, description, images and icon.
 */
public interface STTNativeAdDataComm {
    int getDataSource();

    String getTitle();

    String getDesc();

    List<String> getImageList();

    String getImageUrl();

    String getIconUrl();
}
