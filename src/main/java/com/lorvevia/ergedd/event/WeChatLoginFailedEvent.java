package com.lorvevia.ergedd.event;

/**
 * The WeChat sign-in failed.
 */
public class WeChatLoginFailedEvent {
}
