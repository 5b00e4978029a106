package com.lorvevia.ergedd.data;

/**
 * IP info the server returns.
 */
public class IPData {
}
