package com.lorvevia.ergedd.data;

/**
 * The user's rights the server returns.
 */
public class MyRightsData {
}
