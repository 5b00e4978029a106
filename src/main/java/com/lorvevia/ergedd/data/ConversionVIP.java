package com.lorvevia.ergedd.data;

/**
 * Result of converting points into VIP.
 */
public class ConversionVIP {
}
