/*
 * Builds tab names and sends list scroll and refresh events through StaticsEventUtil. Three tables
 * map category ids to a tab word, and each table formats that word with its own prefix. Fixed
 * strings name the anim tab and the mine tabs.
 */
package com.lorvevia.ergedd.util.log;

import android.text.TextUtils;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;

public class ScrollTabUtil {
    /**
     * Skips the event when source is null or empty, which is the case for a LogOnScrollListener
     * made without a source.
     */
    public static void sendScrollLog(String source) {
        if (!TextUtils.isEmpty(source)) {
            StaticsEventUtil.statisCommonTdEvent("all.list.scroll.action", source);
        }
    }

    /**
     * Unlike sendScrollLog, this sends the event even when source is null or empty.
     */
    public static void sendRefreshLog(String source) {
        StaticsEventUtil.statisCommonTdEvent("all.list.refresh.action", source);
    }

    /**
     * A known id gives a formatted name; for example, 3 gives "bbk_story_tab". Any other id leaves
     * source empty, and the method returns null. The ids and words match
     * SourceChainConfig.getBbkTabName, so a change here needs the same change there.
     */
    public static String getBbkTabForCategoryId(int categoryId) {
        String source = "";
        switch (categoryId) {
            case -1:
                source = "choice";
                break;
            case 1:
                source = "song";
                break;
            case 2:
                source = "english";
                break;
            case 3:
                source = "story";
                break;
            case 4:
                source = "animation";
                break;
            case 5:
                source = "toy";
                break;
            case 6:
                source = "early";
                break;
        }
        if (!TextUtils.isEmpty(source)) {
            return String.format("bbk_%s_tab", source);
        }
        return null;
    }

    /**
     * Takes no category id and always returns the same name.
     */
    public static String getAnimTabForCategoryId() {
        return "anim_tab";
    }

    /**
     * Uses a different table from the bbk one: 5 gives "bbt_encyclopedia_tab", while 3 and 4 have
     * no case and return null.
     */
    public static String getBbtTabForCategoryId(int categoryId) {
        String source = "";
        switch (categoryId) {
            case 1:
                source = "song";
                break;
            case 2:
                source = "story";
                break;
            case 5:
                source = "encyclopedia";
                break;
            case 6:
                source = "music";
                break;
            case 7:
                source = "country";
                break;
            case 8:
                source = "english";
                break;
        }
        if (!TextUtils.isEmpty(source)) {
            return String.format("bbt_%s_tab", source);
        }
        return null;
    }

    /**
     * This table has no cases from 0 to 6 or from 9 to 11. For example, 8 gives "bbx_mind_tab" and
     * 10 returns null.
     */
    public static String getBbxTabForCategoryId(int categoryId) {
        String source = "";
        switch (categoryId) {
            case -1:
                source = "choice";
                break;
            case 7:
                source = "english";
                break;
            case 8:
                source = "mind";
                break;
            case 12:
                source = "combine";
                break;
            case 13:
                source = "country";
                break;
            case 14:
                source = "art";
                break;
            case 15:
                source = "science";
                break;

        }
        if (!TextUtils.isEmpty(source)) {
            return String.format("bbx_%s_tab", source);
        }
        return null;
    }

    public static String getMyTabName() {
        return "mine_tab";
    }

    public static String getMyVideoTabName() {
        return "mine_video_history_tab";
    }

    public static String getMyAudioTabName() {
        return "mine_audio_history_tab";
    }
}
