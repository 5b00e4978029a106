package com.lorvevia.ergedd.data;

/**
 * Delivery address of the user for goods exchanged with points.
 */
public class AddressInfo {
    private String name;
    private String address;
    private String phone;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
