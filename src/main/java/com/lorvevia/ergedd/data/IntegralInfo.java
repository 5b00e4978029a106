package com.lorvevia.ergedd.data;

/**
 * Points info the server returns.
 */
public class IntegralInfo {
}
