package com.lorvevia.ergedd.data;

/**
 * WeChat response data.
 */
public class WXRespData {
}
