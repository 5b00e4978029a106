/*
 * Shows a scrolling list of games that comes from one of two JSON lists built into the code, with
 * pull-to-refresh and load-more on scroll. onCreate binds the views, sets up the title bar from
 * the intent extras, then calls initViews before loadInitialData, because loadGames uses the
 * adapter that initViews creates. Every load goes through loadGames, which picks a JSON list by
 * the "source" extra, parses it with Gson and then either replaces or appends adapter items. The
 * noMoreData and loading fields are shared between the scroll listener, the refresh handler and
 * loadGames to decide when a new load may start.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.GameBean;
import com.lorvevia.ergedd.data.GameDataBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.GameListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.List;

import annotation.PageTrack;

@PageTrack("game_list")
public class GameListActivity extends UIBaseActivity {
    /**
     * Views are assigned by ButterKnife.bind in onCreate and stay null until then, so no method
     * here that touches them may run before that call.
     */
    @BindView(R.id.layout_ptr)
    PtrPendulumLayout layoutPtr;
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.img_network_error_default)
    ImageView imgNetworkErrorDefault;

    /**
     * Page id sent to TrackUtil.trackPageView when the screen is created.
     */
    public String pageId = "game.list";
    public static final String TITLE_KEY = "title";

    // 启动activity
    public static void start(Context context, String title) {
        // A null context returns quietly without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GameListActivity.class);
        // setFlags replaces the whole flag set, so the intent carries FLAG_ACTIVITY_NEW_TASK
        // whether or not the context is an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the title extra is set here; SOURCE_KEY is not, so a screen opened through start()
        // reads a null source and shows the default game list.
        intent.putExtra(TITLE_KEY, title);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @BindView(R.id.game_list)
    RecyclerView gameList;
    public GameListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Set once a load returns fewer than 20 games; the scroll listener then stops asking for more
     * until a pull-to-refresh clears it.
     */
    public boolean noMoreData = false;
    /**
     * Set at the start of loadGames and cleared after parsing succeeds, so scroll events that
     * arrive meanwhile do not start a second load.
     */
    public boolean loading = false;
    public String source = "";
    public final static String SOURCE_KEY = "source";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, since the bound views are looked up in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        ButterKnife.bind(this);
        TrackUtil.trackPageView(pageId);
        StaticsEventUtil.statisCommonTdEvent("game.list.show", null);
        String title = getIntent().getStringExtra(TITLE_KEY);
        // May be null when the extra is missing; every check on it uses "bbk".equals(source),
        // which is false for null, so null falls to the default branches.
        source = getIntent().getStringExtra(SOURCE_KEY);
        setActivityTitle(title);
        // The source value picks the title color here, the back icon on the next line and the JSON
        // list in loadGames.
        if ("bbk".equals(source)) {
            setActivityTitleColor(getResources().getColor(R.color.new_action_bar_text));
        } else {
            setActivityTitleColor(getResources().getColor(R.color.color_67D585));
        }
        setTopbarLeftAction("bbk".equals(source) ? R.drawable.video_album_finsh : R.drawable.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        initViews();
        loadInitialData();
    }


    /**
     * Passes false, so with an empty adapter loadGames takes the replace path through showGames
     * rather than appending.
     */
    public final void loadInitialData() {
        loadGames(false);
    }

    public final void initViews() {
        // Gives a white status bar with dark icons and a black navigation bar, with content kept
        // clear of the system bars.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .init();
        //设置下拉刷新
        layoutPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both flags are cleared first so a refresh is never blocked by an earlier load
                // that hit the 20-item limit.
                noMoreData = false;
                loading = false;
                loadGames(true);
            }
        });

        gameList.setHasFixedSize(true);
        // The same manager instance is kept in the field because the scroll listener reads the
        // last visible position and item count from it.
        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        gameList.setLayoutManager(layoutManager);
        adapter = new GameListAdapter(mActivity);
        gameList.setAdapter(adapter);


        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skips the check while the list is empty, so scrolling an empty screen never
                // triggers a load.
                if (adapter.getItemCount() == 0) return;
                int position = layoutManager.findLastVisibleItemPosition();
                int adapterCount = layoutManager.getItemCount();
                // For example, with 14 items the threshold is 12: if the last visible position is
                // 12 or 13 and dy is positive, loadGames(false) runs, unless a flag blocks it.
                if (noMoreData || loading) {
                    return;
                }
                // 向下滑动到倒数第二项时加载更多
                if (position >= adapterCount - 2 && dy > 0) {
                    loadGames(false);
                }
            }
        });


    }


    /**
     * Loads the built-in list and routes it: a refresh or an empty adapter replaces the items,
     * otherwise they are appended; an empty result with nothing shown turns on the error image.
     * isRefresh also ends the pull-to-refresh animation.
     */
    public final void loadGames(final boolean isRefresh) {
        loading = true;
        try {
            // 游戏列表来自本地内置的JSON
            String json = "";
            if ("bbk".equals(source)) {
                json = getBbkGameJson();
            } else {
                json = getDefaultGameJson();
            }
            // The anonymous TypeToken subclass supplies the full target type to Gson.
            GameDataBean bean = new Gson().fromJson(json, new TypeToken<GameDataBean>() {
            }.getType());
            // Gson returns null for empty JSON input; the error view is shown and the method
            // returns early.
            if (bean == null) {
                showNetworkError();
                return;
            }
            List<GameBean> gameList = bean.getData();
            // Cleared only after parsing succeeds, before the items reach the adapter.
            loading = false;

            // Each built-in list holds 14 games, below 20, so every load sets noMoreData and one
            // load shows the whole list.
            if (gameList == null || gameList.size() == 0 || gameList.size() < 20) {
                noMoreData = true;
            }

            if (gameList != null && gameList.size() > 0) {
                // Checks the adapter's own data count, so a second non-refresh call with items
                // already present appends the same list again.
                if (adapter.getDataCount() == 0 || isRefresh) {
                    showGames(gameList);
                } else {
                    appendGames(gameList);
                }
            } else if (adapter.getDataCount() == 0) {
                // Reached only when the parsed list is null or empty and nothing is on screen yet;
                // items already shown are kept as they are.
                showNetworkError();
            }
            // The refresh animation is ended only for calls that came from the refresh handler.
            if (isRefresh) {
                layoutPtr.refreshComplete();
            }

        } catch (Exception e) {
            // Any parse or view exception is printed and swallowed, so the screen keeps whatever
            // it showed before.
            e.printStackTrace();
        }
    }


    /**
     * Default JSON list used whenever the source is not "bbk": a single "data" array of 14 objects
     * with title, desc, click_url, orientation and image_id, parsed into GameDataBean by
     * loadGames.
     */
    public final String getDefaultGameJson() {
        return "{\n" +
                "  \"data\": [\n" +
                "    {\n" +
                "      \"title\": \"Typing Rocket Junior\",\n" +
                "      \"desc\": \"发射火箭，你就是未来的科学家，练习字母认知！\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/typing_rocket_junior/html/index.html\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game7\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"分割小星星\",\n" +
                "      \"desc\": \"糟糕！小星星被果冻粘住了，需要你们的帮助，把星星们救出来！\",\n" +
                "      \"click_url\": \"http://sda.4399.com/4399swf/upload_swf/ftp16/ssj/4/8/game.htm\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"认时间\",\n" +
                "      \"desc\": \"小火车要出发啦！几点出发呢？\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/math/timetrain/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game14\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Birthday Candle Counting\",\n" +
                "      \"desc\": \"生日快乐！吃蛋糕数数我们该放几根蜡烛呢？\",\n" +
                "      \"click_url\": \" http://h5game.yhb360.com/media.abcya.com/games/kindergarten_counting/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game6\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"儿童涂色\",\n" +
                "      \"desc\": \"你的涂画册一定是最棒的！\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/ftp19/ssj/20160721/t2/index.htm\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game13\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Let Me Grow\",\n" +
                "      \"desc\": \"给花儿开凿引水渠，要动动脑筋哦！\",\n" +
                "      \"click_url\": \" http://h5game.yhb360.com/media.abcya.com/games/let_me_grow/html/index.html\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game8\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"拼图益智\",\n" +
                "      \"desc\": \"观察力训练,需要将五彩的积木拼成完整图案。\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/ftp22/gamehwq/20170522/11/game.htm\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game12\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Graphing\",\n" +
                "      \"desc\": \"数数淘气小毛球，数学思维统计也可以超有趣。\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/fuzz_bugs_graphing/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game15\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"美味糖果大爆炸\",\n" +
                "      \"desc\": \"锻炼观察力和协调能力，快来试试吧！\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/ftp22/gamehwq/20170527/06/index.htm\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game3\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Letter & Number Tracing\",\n" +
                "      \"desc\": \"字母和数字连线，换种方式学字母和数字！\",\n" +
                "      \"click_url\": \" http://h5game.yhb360.com/media.abcya.com/games/letter_trace/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game4\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Connect the Dots\",\n" +
                "      \"desc\": \"换种方式练习数数，快来试试吧！\",\n" +
                "      \"click_url\": \" http://h5game.yhb360.com/media.abcya.com/games/connect_the_dots/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game5\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Counting, Sorting, & Comparing\",\n" +
                "      \"desc\": \"数数，分类，比较，来试试吧！\",\n" +
                "      \"click_url\": \" http://h5game.yhb360.com/media.abcya.com/games/counting_sorting_comparing/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game11\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Counting Fish\",\n" +
                "      \"desc\": \"数一数小鱼的数量，回答问题。\",\n" +
                "      \"click_url\": \" http://h5game.yhb360.com/media.abcya.com/games/counting_fish/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game10\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Lineum\",\n" +
                "      \"desc\": \"用一条线创造出一片草地，空间逻辑训练。\",\n" +
                "      \"click_url\": \" http://h5game.yhb360.com/media.abcya.com/games/lineum/html/index.html\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game9\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * JSON list used when the source extra equals "bbk"; same structure and field names as the
     * default list, also 14 entries, in a different order and with different text.
     */
    public final String getBbkGameJson() {
        return "{\n" +
                "  \"data\": [\n" +
                "    {\n" +
                "      \"title\": \"儿童涂色\",\n" +
                "      \"desc\": \"儿童涂画册，小朋友相信你的涂画一定是最棒的\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/ftp19/ssj/20160721/t2/index.htm\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"拼图益智\",\n" +
                "      \"desc\": \"观察力训练, 需要将五彩的积木按照给出的拼图样式进行拼凑\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/ftp22/gamehwq/20170522/11/game.htm\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game2\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"认时间\",\n" +
                "      \"desc\": \"小火车认时间,换一种方式认识时间\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/math/timetrain/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game3\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"分割小星星\",\n" +
                "      \"desc\": \"小星星被果冻粘住了，需要你们的帮助\",\n" +
                "      \"click_url\": \"http://sda.4399.com/4399swf/upload_swf/ftp16/ssj/4/8/game.htm\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game4\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Let Me Grow\",\n" +
                "      \"desc\": \"给花儿开凿引水渠，要动动脑筋哦！\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/let_me_grow/html/index.html\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game5\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"美味糖果大爆炸\",\n" +
                "      \"desc\": \"锻炼观察力和协调能力，快来试试吧！\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/ftp22/gamehwq/20170527/06/index.htm\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game6\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Typing Rocket Junior \",\n" +
                "      \"desc\": \"点击键盘字母，发射火箭，练习字母认知！\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/typing_rocket_junior/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game7\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Birthday Candle Counting\",\n" +
                "      \"desc\": \"生日聚会，训练从1数到10\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/kindergarten_counting/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game8\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Graphing\",\n" +
                "      \"desc\": \"小毛球来捣蛋，数一数它们\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/fuzz_bugs_graphing/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game9\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Lineum\",\n" +
                "      \"desc\": \"魔法，一下变成大草地！\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/lineum/html/index.html\",\n" +
                "      \"orientation\": \"2\",\n" +
                "      \"image_id\": \"game10\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Counting Fish\",\n" +
                "      \"desc\": \"有多少条小鱼呢？\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/counting_fish/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game11\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Connect the Dots\",\n" +
                "      \"desc\": \"换种方式练习数数，快来试试吧！\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/connect_the_dots/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game12\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Counting, Sorting & Comparing\",\n" +
                "      \"desc\": \"捣蛋小毛球需要归类\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/counting_sorting_comparing/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game13\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Letter & Number Tracing\",\n" +
                "      \"desc\": \"能为字母精灵找对朋友吗？\",\n" +
                "      \"click_url\": \"http://h5game.yhb360.com/media.abcya.com/games/letter_trace/html/index.html\",\n" +
                "      \"orientation\": \"1\",\n" +
                "      \"image_id\": \"game14\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * 追加游戏数据
     *
     * @param gameList
     */
    public final void appendGames(List<GameBean> gameList) {
        // Adds the parsed games after the existing adapter items without clearing them.
        adapter.addItems(gameList);
    }

    /**
     * 刷新游戏数据
     *
     * @param array
     */
    public final void showGames(List<GameBean> array) {
        // Replaces all adapter items, then hides the error image, the loading bar and the progress
        // bar's parent so the list is shown.
        adapter.replaceItems(array);
        imgNetworkErrorDefault.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((ViewGroup) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    /**
     * 显示网络错误
     */
    public final void showNetworkError() {
        // Shows the error image and hides the progress bar and its parent container; the list
        // items themselves are left unchanged.
        imgNetworkErrorDefault.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((ViewGroup) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

}
