package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * One grayscale (A/B test) entry of the device info the server returns.
 */
public class ABTest implements Serializable {
}
