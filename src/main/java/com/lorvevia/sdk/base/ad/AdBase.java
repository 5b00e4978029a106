package com.lorvevia.sdk.base.ad;

/**
 * Base of the SDK's ad types that hold no request of their own beyond the release state.
 */
public class AdBase extends BaseAd {
}
