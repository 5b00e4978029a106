package com.lorvevia.ergedd.data;

/**
 * A moment the server returns.
 */
public class Moment {
}
