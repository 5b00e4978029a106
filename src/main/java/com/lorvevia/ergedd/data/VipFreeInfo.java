package com.lorvevia.ergedd.data;

/**
 * Result of claiming free VIP days.
 */
public class VipFreeInfo {
}
