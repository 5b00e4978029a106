/*
 * Groups tracking string constants into nested interfaces: event IDs, trigger actions, and labels
 * for where a video or study page was opened from. Fields declared in an interface are implicitly
 * public, static and final, so every constant here can be read as TrackConstant.VideoSource.SEARCH
 * without an instance.
 */
package com.lorvevia.ergedd.util.track;

public class TrackConstant {
    public interface EventID {
        String EVENT_ID_APP_INIT = "app_init";  //App初始化
        String EVENT_ID_APP_EXIT = "app_exit";  //App退出
    }

    public interface Action {
        String AUTO = "auto";
        String TOUCH = "touch";
    }

    public interface VideoSource {
        String VIDEO_PLAY_TOP = "play_top";                 // 视频播放页
        /**
         * Each video spot pattern takes two arguments in order, video ID then ad ID; for example,
         * String.format(TOP_HEAD_SPOT, "12", "7") yields "video/12/head_spot/7".
         */
        String TOP_HEAD_SPOT = "video/%s/head_spot/%s";         // 顶部广告点击: video/{video_id}/head_spot/{adid}
        String TOP_SIX_SPOT = "video/%s/six_spot/%s";           // 6个广告位: video/{video_id}/six_spot/{adid}
        String TOP_DIAMOND_SPOT = "video/%s/diamond_spot/%s";   // 18个广告位: video/{video_id}/diamond_spot/{adid}
        String LIST_SPOT = "video/%s/list_spot/%s";             // 列表中的广告位: video/{video_id}/list_spot/{adid}

        String HOT_SEARCH = "hot_search";                    // 热门搜索
        String SEARCH = "search";                            // 搜索
        String GUESS_LIKE = "guess_like";                    // 猜你喜欢
        String RECOMMEND_SEARCH = "recommend_search";        // 相关搜索推荐
        String PLAY_LIST = "play_list";                      // 自动连播（最新推荐）
        String PLAY_START = "play_star";                     // 点击开始播放
        String HISTORY = "history";                          // 历史记录
        String RECOMMEND_HISTORY = "recommend_history";       // 历史记录推荐
        /**
         * The leading colon lets this be appended to another source label, so "search" becomes
         * "search:history".
         */
        String SUFFIX_HISTORY = ":history";                   // 历史记录后缀


        /**
         * Study spot patterns take just one argument, the course ID;
         * String.format(STUDY_TOP_HEAD_SPOT, "5") yields "study/5/head_spot".
         */
        String STUDY_TOP_HEAD_SPOT = "study/%s/head_spot";             // banner广告位点击: study/{course_id}/head_spot
        String STUDY_TOP_SIX_SPOT = "study/%s/six_spot";               // 九宫格中间广告位点击: study/{course_id}/six_spot
        String STUDY_LIST_SPOT = "study/%s/list_spot";                 // 列表广告位点击: study/{course_id}/list_spot
        String STUDY_BUY = "buy";                                        // 购买
        String STUDY_RECOMMEND_BUY = "recommend_buy";                    // 相关课程推荐购买
    }
}
