package com.lorvevia.ergedd.data;

/**
 * Goods list of the old points store.
 */
public class StoreList {
}
