package com.lorvevia.ergedd.data;

/**
 * Token of the iqiyi video source.
 */
public class IqiyiToken {
}
