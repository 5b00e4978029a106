package com.lorvevia.ergedd.data.video;

/**
 * Tea timer setting the server returns.
 */
public class TeaTimerConfigInfo {
}
