package com.lorvevia.ergedd.data;

/**
 * Result of claiming the coins for a share.
 */
public class ShareCoinInfo {
}
