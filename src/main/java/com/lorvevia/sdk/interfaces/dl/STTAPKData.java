package com.lorvevia.sdk.interfaces.dl;

/**
 * The app an ad wants to download (shown when the user is asked to confirm).
 */
public class STTAPKData {
}
