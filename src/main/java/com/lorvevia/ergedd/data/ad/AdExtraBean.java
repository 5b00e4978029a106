package com.lorvevia.ergedd.data.ad;

/**
 * Extra settings of an ad.
 */
public class AdExtraBean {
    private String background_audio_url;

    public String getBackground_audio_url() {
        return background_audio_url;
    }
}
