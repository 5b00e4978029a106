/*
 * Holds a VIP welfare dialog as parsed from the server: top-level texts plus two RulesArrBean
 * objects, rules and rules_arr, of the same shape. Both classes are Serializable and have no
 * setters, so they can be handed between screens but are filled only by deserialization.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * VIP welfare dialog: its type, texts and rules.
 */
public class VipWelfareInfo implements Serializable {
    private String type;
    private String title;
    private String detail;
    private String button;
    private String image_url;
    /**
     * rules and rules_arr share one type, and either is null when the response leaves it out.
     */
    private RulesArrBean rules;
    private RulesArrBean rules_arr;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getButton() {
        return button;
    }

    public String getImage_url() {
        return image_url;
    }

    public RulesArrBean getRules() {
        return rules;
    }

    public RulesArrBean getRules_arr() {
        return rules_arr;
    }

    /**
     * Every field is a string, including dur and num, so callers must parse any numbers
     * themselves.
     */
    public static class RulesArrBean implements Serializable {
        private String id;
        private String type;
        private String dur;
        private String num;
        private String click_url;
        private String background_audio_url;

        /**
         * Tabs the entry shows on, as "1.3".
         */
        private String support_tab;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getDur() {
            return dur;
        }

        public String getNum() {
            return num;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getBackground_audio_url() {
            return background_audio_url;
        }

        public String getSupport_tab() {
            return support_tab;
        }
    }
}
