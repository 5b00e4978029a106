/*
 * Read-only string attributes of an ad, looked up by key with a caller-supplied fallback value. It
 * also defines three standard keys.
 */
package com.lorvevia.sdk.interfaces;

/**
 * STT广告扩展属性
 */
public interface STTAdExtras {
    String EXTRA_MATERIAL_ID = "stt.MATERIALID";
    String EXTRA_IMG_URL = "stt.IMGURL";
    String EXTRA_CLICK_URL = "stt.CLCKURL";


    /**
     * 获取String类型的扩展参数
     *
     * @param key          对应的Key
     * @param defaultValue 默认值
     */
    String getStringExtra(String key, String defaultValue);


    /**
     * Has no attributes: it returns defaultValue for every key, including the three constants
     * above.
     */
    STTAdExtras EMPTY = new STTAdExtras() {
        @Override
        public String getStringExtra(String key, String defaultValue) {
            return defaultValue;
        }
    };
}
