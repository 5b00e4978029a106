package com.lorvevia.ergedd.data;

/**
 * Result of exchanging points for VIP.
 */
public class VipExchangeInfo {
}
