package com.lorvevia.sdk.ad.common.model;

/**
 * The configuration of one ad slot, as the ad SDK hands it to its creators and views.
 */
public class AdConfig {
}
