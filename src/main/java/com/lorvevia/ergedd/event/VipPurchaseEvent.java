package com.lorvevia.ergedd.event;

/**
 * A VIP purchase finished.
 */
public class VipPurchaseEvent {
}
