/*
 * Holds app-wide configuration values: two settings kept as strings, a daily display cap, a WeChat
 * link and slogan, and a list of action rules. It is plain data with no logic and can be
 * serialized.
 */
package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.cooperate.ActionRule;

import java.io.Serializable;
import java.util.List;

public class AppConfig implements Serializable{
    /**
     * Held as strings, so any numeric use of this limit or the following duration needs conversion
     * by the caller.
     */
    private String sensitive_show_limit;
    private String back_app_show_home_duration;
    int gdt_daily_max_display_count;
    String wechat_url;
    String wechat_slogan;

    /**
     * May be null when the configuration source omits the rules; no default list is created.
     */
    private List<ActionRule> action_rules;

    public List<ActionRule> getAction_rules() {
        return action_rules;
    }

    public String getBack_app_show_home_duration() {
        return back_app_show_home_duration;
    }

    public int getGdt_daily_max_display_count() {
        return gdt_daily_max_display_count;
    }

    public String getSensitive_show_limit() {
        return sensitive_show_limit;
    }

    public String getWechat_slogan() {
        return wechat_slogan;
    }

    public String getWechat_url() {
        return wechat_url;
    }

    public void setAction_rules(List<ActionRule> action_rules) {
        this.action_rules = action_rules;
    }

    public void setBack_app_show_home_duration(String back_app_show_home_duration) {
        this.back_app_show_home_duration = back_app_show_home_duration;
    }

    public void setGdt_daily_max_display_count(int gdt_daily_max_display_count) {
        this.gdt_daily_max_display_count = gdt_daily_max_display_count;
    }

    public void setSensitive_show_limit(String sensitive_show_limit) {
        this.sensitive_show_limit = sensitive_show_limit;
    }

    public void setWechat_slogan(String wechat_slogan) {
        this.wechat_slogan = wechat_slogan;
    }

    public void setWechat_url(String wechat_url) {
        this.wechat_url = wechat_url;
    }
}
