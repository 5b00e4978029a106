package com.lorvevia.ergedd.event;

/**
 * WeChat authorised; the code is exchanged for the binding.
 */
public class WechatAuthEvent {

    public String code;

    public WechatAuthEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
