/*
 * Holds string constants that name log sources, and three static helpers that turn a category id
 * into a source name. The bbk and bbx helpers return either the bare word or that word wrapped
 * with the BBK or BBX prefix and a "_list" suffix. The bbt helper always returns the bare word.
 */
package com.lorvevia.ergedd.util.log.api.source;

import android.text.TextUtils;

/**
 * 加上原始来源后的接口或内部定义的日志来源，此类用于记录当前日志来源的对应值
 */
public interface SourceChainConfig {

    /**
     * With hasSubTitle true, 2 gives "english"; with it false, 2 gives "bbk_english_list". Unknown
     * ids return null whatever the flag is. The id table matches
     * ScrollTabUtil.getBbkTabForCategoryId.
     */
    static String getBbkTabName(int categoryId, boolean hasSubTitle) {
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
            if (hasSubTitle) {
                return source;
            } else {
                return BBK + "_" + source + "_list";
            }
        }
        return null;
    }

    /**
     * Takes no hasSubTitle flag and adds no prefix, so 6 gives just "music"; ids without a case
     * return null.
     */
    static String getBbtTabName(int categoryId) {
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
            return source;
        }
        return null;
    }

    /**
     * Works like getBbkTabName but uses the bbx table: 14 with hasSubTitle false gives
     * "bbx_art_list", and 9 returns null either way.
     */
    static String getBbxTabName(int categoryId, boolean hasSubTitle) {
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
            if (hasSubTitle) {
                return source;
            } else {
                return BBX + "_" + source + "_list";
            }
        }
        return null;
    }

    /**
     * Interface fields are implicitly public, static and final, so these act as shared constants.
     */
    String BBT_BANNER_CLICK = "banner_click";

    /**
     * Two-argument format template; for example, String.format(BANNER_CLICK_VALUE, "bbt", "3")
     * gives "bbt_3".
     */
    String BANNER_CLICK_VALUE = "%s_%s";

    String SEARCH = "search";

    String SEARCH_AUDIO = "search_audio";

    String MINE = "mine";

    String HOME_MINE = "home_mine_audio";

    String HOME_AUDIO = "home_audio";

    String COLLECT_VER_ALBUM = "collect_ver_album";

    String COLLECT_PLAY = "collect_play";

    String CATEGORY_BANNER = "category_banner";

    /**
     * Prefix used by getBbkTabName. BBX below plays the same role for getBbxTabName, while
     * getBbtTabName does not use BBT.
     */
    String BBK = "bbk";

    String MY_HISTORY_VIDEO_CLICK = "history_video_click";

    String MY_HISTORY_RECOMMEND_CLICK = "history_video_recommend_click";

    String MY_HISTORY_RECOMMEND_AUDIO_CLICK = "history_recommend_audio";

    String HOME_HISTORY_RECOMMEND = "home_history_recommend";

    String BBT = "bbt";

    String BBX = "bbx";

    String ANIM = "anim";

    String COLLECT_BANNER = "collect_banner";

    /**
     * These two values use dots rather than underscores, unlike most other constants here.
     */
    String BRAND_TOP_ALBUM_CLICK = "brand.top.album.click";

    String BRAND_LIST_ALBUM_CLICK = "brand.list.album.click";

    String ALBUM_LIST = "album_list";

    String BBK_COLLECT_LIST = "bbk_collect_list";

    String SEARCH_RESPONSE = "search_response";
}
