package com.lorvevia.ergedd.data;

/**
 * How an album, playlist or book is paid for: free (NORMAL), for VIPs (VIP), bought (PAY), or
 * bought and free for VIPs (PAY_VIPF).
 */
public enum PayType {

    NORMAL, VIP, PAY, PAY_VIPF
}
