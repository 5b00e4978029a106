package com.lorvevia.ergedd.event;

/**
 * The points balance changed.
 */
public class IntegralRefreshEvent {
}
