package com.lorvevia.sdk.ad.common.model;

public class AdConfig {
}
