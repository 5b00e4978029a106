package com.lorvevia.ergedd.ui.phone.protocol;

/**
 * The xiaomi_test part of ErgeTestConfig; no caller reads a field of it.
 */
public class XiaoMiTestConfig {
}
