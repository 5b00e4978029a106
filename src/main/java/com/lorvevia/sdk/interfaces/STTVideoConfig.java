package com.lorvevia.sdk.interfaces;

/**
 * How video ads play; DEFAULT is the SDK's default behaviour.
 */
public class STTVideoConfig {

    public static final STTVideoConfig DEFAULT = new STTVideoConfig();
}
