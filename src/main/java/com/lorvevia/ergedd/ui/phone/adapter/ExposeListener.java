package com.lorvevia.ergedd.ui.phone.adapter;

/**
 * Exposure callbacks of a view holder (same contract as {@link Exposable}).
 */
public interface ExposeListener extends Exposable {
}
