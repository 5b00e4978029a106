package com.lorvevia.ergedd.data;

/**
 * Pay status of an order.
 */
public class OrderStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
