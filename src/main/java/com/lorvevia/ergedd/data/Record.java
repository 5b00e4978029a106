package com.lorvevia.ergedd.data;

/**
 * A VIP order record.
 */
public class Record {
}
