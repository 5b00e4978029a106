/*
 * Runs a repeating enter/exit animation loop for banner ad containers, keyed by an integer index
 * that must also be stored as the container's tag. flushAnimation marks the index as running and
 * calls startAnims, which starts an enter animation and posts a Task on the main thread after
 * intervalTime; the Task plays the exit animation, whose end callback calls showContainer and so
 * startAnims again, closing the loop. Per-index state lives in four lists of maps (run flag, enter
 * set, exit set, Task), and the removeBannerTask overloads cancel animations, unpost tasks and
 * drop that state for one index or for all of them.
 */
package com.lorvevia.ergedd.advertisement;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lorvevia.ergedd.data.ad.AnimsManager;
import com.lorvevia.ergedd.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v1.AppContextHolder;
import common.AppSettings;

public class BannerAnimsUtil {

    private static BannerAnimsUtil instance = null;
    private String playerTag = "video.player";
    /**
     * Delay in milliseconds between starting the enter animation and running the exit Task; shared
     * by every index and overwritten by each flushAnimation call.
     */
    private long intervalTime = 15000;
    /**
     * Bound to the main looper, so Task and the animators it starts run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Entries of {INDEXT_KEY, RUN_STATUS}; an index with a true flag makes flushAnimation return
     * early.
     */
    private List<Map<Object, Object>> bannerRunList = new ArrayList<>();
    private String INDEXT_KEY = "index_key";
    private String RUN_STATUS = "run_status";

    /**
     * Entries of {INDEXT_KEY, CONTAINER_KEY, START_ANIM_SET_KEY}, at most one per index, so the
     * enter AnimatorSet is built once and replayed.
     */
    private List<Map<Object, Object>> animatirSetList = new ArrayList<>();
    private String CONTAINER_KEY = "container_key";
    private String START_ANIM_SET_KEY = "start_anims_set_key";
    /**
     * Entries of {INDEXT_KEY, TASK_KEY}; the same Task object is reposted on every loop, which
     * lets removeCallbacks find it.
     */
    private List<Map<Object, Object>> taskList = new ArrayList<>();
    private String TASK_KEY = "task_key";
    /**
     * Entries of {INDEXT_KEY, CONTAINER_KEY, EXIT_ANIM_SET_KEY}; showContainer also looks up the
     * container to restart from here.
     */
    private List<Map<Object, Object>> exitAnimsList = new ArrayList<>();
    private String EXIT_ANIM_SET_KEY = "exit_anim_set_key";

    public static BannerAnimsUtil getInstance() {
        if (instance == null) {
            synchronized (BannerAnimsUtil.class) {
                if (instance == null) {
                    instance = new BannerAnimsUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 隐藏指定索引的横幅广告容器
     */
    private void hideContainer(int index) {
        // Sets GONE on every container registered in the enter list under index; the tag is not
        // checked here.
        if (animatirSetList == null || animatirSetList.size() == 0)
            return;
        for (int i = 0; i < animatirSetList.size(); i++) {
            Map<Object, Object> anims = animatirSetList.get(i);
            if (anims != null && (int) anims.get(INDEXT_KEY) == index) {
                View container = (View) anims.get(CONTAINER_KEY);
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Looks up the Task for the index, creating and registering one on first use, then posts it
     * intervalTime ms ahead; e.g. with intervalTime 8000 the exit animation begins 8 s later.
     */
    private void initDelayTask(Activity activity, View container, int index, int height) {
        // Does nothing unless the container's tag equals index; a null or non-Integer tag throws
        // on the cast, which startAnims catches.
        if ((int) container.getTag() == index) {
            Task task = null;
            // Searches for an existing Task by index; the else branch treats an empty list the
            // same way as a miss.
            if (taskList != null && taskList.size() > 0) {
                boolean hasTask = false;
                for (int i = 0; i < taskList.size(); i++) {
                    Map<Object, Object> map = taskList.get(i);
                    if (map != null && (int) map.get(INDEXT_KEY) == index) {
                        hasTask = true;
                        task = (Task) map.get(TASK_KEY);
                        break;
                    }
                }
                if (!hasTask) {
                    task = new Task(activity, container, index, height);
                    Map<Object, Object> map = new HashMap<>();
                    map.put(INDEXT_KEY, index);
                    map.put(TASK_KEY, task);
                    taskList.add(map);
                }
            } else {
                task = new Task(activity, container, index, height);
                Map<Object, Object> map = new HashMap<>();
                map.put(INDEXT_KEY, index);
                map.put(TASK_KEY, task);
                taskList.add(map);
            }
            if (task != null) {
                handler.postDelayed(task, intervalTime);
            }
        }
    }

    /**
     * The context argument is not used; the switch is read through AppContextHolder's application
     * context, and a closed switch disables the whole loop.
     */
    private boolean isHideAnims(Context context) {
        return !AppSettings.getInstance(AppContextHolder.getContext().getApplicationContext()).isBannerAnimOpen();
    }

    /**
     * 重新开始指定索引容器的动画
     *
     * @param context
     * @param index
     * @param height
     */
    private void showContainer(final Context context, int index, int height) {
        // Called when an exit animation ends; it reruns startAnims for each exit-list entry with
        // this index, which replays the enter animation and reposts the Task.
        if (exitAnimsList == null || exitAnimsList.size() == 0) {
            return;
        }
        for (int i = 0; i < exitAnimsList.size(); i++) {
            Map<Object, Object> anims = exitAnimsList.get(i);
            if (anims != null && (int) anims.get(INDEXT_KEY) == index) {
                View container = (View) anims.get(CONTAINER_KEY);
                // The cast assumes context is an Activity; Task always passes its Activity field.
                startAnims((Activity) context, container, index, height);
            }
        }
    }

    /**
     * 开始动画
     *
     * @param activity
     * @param container
     * @param index
     * @param height
     */
    private void startAnims(Activity activity, View container, int index, int height) {
        // Scheduling comes before starting the enter animation; any exception from either, such as
        // a bad tag cast, is printed and swallowed.
        try {
            initDelayTask(activity, container, index, height);
            startEnterAnims(container, index, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始横幅广告入场和被撑起动画
     *
     * @param container
     * @param index
     * @param height
     */
    private void startEnterAnims(View container, int index, int height) {
        // Plays the top-to-bottom enter motion for the container, sized by height, only while the
        // tag still equals index.
        if ((int) container.getTag() == index) {
            AnimatorSet animSet = null;
            boolean hasAnims = false;
            if (animatirSetList != null && animatirSetList.size() != 0) {
                for (int i = 0; i < animatirSetList.size(); i++) {
                    Map<Object, Object> animsMap = animatirSetList.get(i);
                    if (animsMap != null && (int) animsMap.get(INDEXT_KEY) == index) {
                        animSet = (AnimatorSet) animsMap.get(START_ANIM_SET_KEY);
                        hasAnims = true;
                        break;
                    }
                }
            }
            // On the first run for this index, builds the set from AnimsManager and caches it with
            // its container; later runs reuse the cached set.
            if (!hasAnims) {
                animSet = AnimsManager.getInstance().bannerTopToBottomAnims(container, height);
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                Map<Object, Object> map = new HashMap<>();
                map.put(INDEXT_KEY, index);
                map.put(CONTAINER_KEY, container);
                map.put(START_ANIM_SET_KEY, animSet);
                animatirSetList.add(map);
            }

            // Not restarting a set that is still running keeps a repeat call from jumping the
            // animation back to its start.
            if (animSet != null && !animSet.isStarted())
                animSet.start();
        }
    }

    /**
     * Delayed step of the loop: when run, it plays the exit animation for its container and index,
     * using layoutHeight for the bottom-to-top motion and for the next cycle.
     */
    public class Task implements Runnable {
        private Activity context;
        private View container;
        private int index;
        private int layoutHeight;
        private long repeatCount = 0;

        public Task(Activity context, View container, int index, int layoutHeight) {
            this.context = context;
            this.container = container;
            this.index = index;
            this.layoutHeight = layoutHeight;
        }

        @Override
        public void run() {
            // Exceptions are printed rather than thrown, so a bad tag cannot crash the main-thread
            // handler.
            try {
                startExitAnims(container, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 结束横幅广告入场和被撑起动画
         *
         * @param container 横幅广告容器
         * @param index     动画执行的当前索引
         */
        public void startExitAnims(View container, int index) {
            // Like startEnterAnims, it acts only while the tag equals index and builds the exit
            // set once per index, attaching the listener that drives the loop.
            if ((int) container.getTag() == index) {
                AnimatorSet animSet = null;
                boolean hasAnims = false;
                if (exitAnimsList != null && exitAnimsList.size() != 0) {
                    for (int i = 0; i < exitAnimsList.size(); i++) {
                        Map<Object, Object> animsMap = exitAnimsList.get(i);
                        if (animsMap != null && (int) animsMap.get(INDEXT_KEY) == index) {
                            animSet = (AnimatorSet) animsMap.get(EXIT_ANIM_SET_KEY);
                            hasAnims = true;
                            break;
                        }
                    }
                }
                if (!hasAnims) {
                    animSet = AnimsManager.getInstance().bannerBottomToTopAnims(container, layoutHeight);
                    animSet.addListener(new Animator.AnimatorListener() {
                        // Set on cancel so that the end callback, which AnimatorSet also fires
                        // after a cancel, does not restart the loop; removeBannerTask relies on
                        // this.
                        private boolean cancelled = false;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            cancelled = false;
                            Log.d("adAnim-->", "onAnimationStart");
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Log.d("adAnim-->", "onAnimationEnd");
                            if (cancelled) {
                                return;
                            }
                            // A normal finish restarts the cycle: the enter animation plays again
                            // and the Task is reposted after intervalTime.
                            showContainer(Task.this.context, index, layoutHeight);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                            Log.d("adAnim-->", "onAnimationCancel");
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            Log.d("adAnim-->", "onAnimationRepeat");
                        }
                    });
                    Map<Object, Object> map = new HashMap<>();
                    map.put(INDEXT_KEY, index);
                    map.put(CONTAINER_KEY, container);
                    map.put(EXIT_ANIM_SET_KEY, animSet);
                    exitAnimsList.add(map);
                }
                if (animSet != null && !animSet.isStarted()) {
                    animSet.start();
                }
            }
        }
    }

    /**
     * 刷新横幅广告动画
     *
     * @param activity
     * @param container
     * @param time
     * @param index
     * @param anihinHeight
     */
    public void flushAnimation(Activity activity, View container, long time, int index, int anihinHeight) {
        // Checked before any state changes, so with the switch off nothing is recorded or
        // scheduled.
        if (isHideAnims(activity)) {
            return;
        }
        // Assigned before the running check, so even a call that returns early changes the delay
        // for every index's next posting.
        intervalTime = time;
        // Only a container whose tag equals index is marked running; otherwise startAnims below
        // still runs, but its own tag checks make it do nothing.
        if ((int) container.getTag() == index) {
            boolean runAnims = false;
            if (bannerRunList != null && bannerRunList.size() > 0) {
                for (int i = 0; i < bannerRunList.size(); i++) {
                    Map<Object, Object> map = bannerRunList.get(i);
                    if ((int) map.get(INDEXT_KEY) == index) {
                        runAnims = (boolean) map.get(RUN_STATUS);
                        break;
                    }
                }
                // A true flag means the loop is already going; since updateBannerList is only
                // called with true here, repeat calls return until removeBannerTask clears the
                // entry. E.g. a first call for index 3 stores {3, true} and starts; a second call
                // for 3 returns here.
                if (runAnims) {
                    return;
                } else {
                    updateBannerList(index, true);
                }
            } else {
                updateBannerList(index, true);
            }
        }
        startAnims(activity, container, index, anihinHeight);
    }


    /**
     * Replaces the index's first matching entry with a new {index, status} entry appended at the
     * end, keeping one flag per index.
     */
    private void updateBannerList(int index, boolean status) {
        if (bannerRunList != null && bannerRunList.size() > 0) {
            for (int i = 0; i < bannerRunList.size(); i++) {
                Map<Object, Object> map = bannerRunList.get(i);
                if ((int) map.get(INDEXT_KEY) == index) {
                    bannerRunList.remove(i);
                    break;
                }
            }
        }
        Map<Object, Object> map = new HashMap<>();
        map.put(INDEXT_KEY, index);
        map.put(RUN_STATUS, status);
        bannerRunList.add(map);
    }

    /**
     * 移除所有任务
     */
    public void removeBannerTask() {
        // Cancels every enter and exit set before clearing the lists; the exit listeners'
        // cancelled flag keeps these cancels from restarting the loop. Errors are printed and
        // swallowed.
        try {
            if (animatirSetList != null && animatirSetList.size() != 0) {
                for (int i = 0; i < animatirSetList.size(); i++) {
                    Map<Object, Object> map = animatirSetList.get(i);
                    if (map != null) {
                        AnimatorSet animSet = (AnimatorSet) map.get(START_ANIM_SET_KEY);
                        if (animSet != null)
                            animSet.cancel();
                    }
                }
                animatirSetList.clear();
            }
            if (exitAnimsList != null && exitAnimsList.size() != 0) {
                for (int i = 0; i < exitAnimsList.size(); i++) {
                    Map<Object, Object> map = exitAnimsList.get(i);
                    if (map != null) {
                        AnimatorSet animSet = (AnimatorSet) map.get(EXIT_ANIM_SET_KEY);
                        if (animSet != null)
                            animSet.cancel();
                    }
                }
                exitAnimsList.clear();
            }
            if (bannerRunList != null)
                bannerRunList.clear();
            // Unposting the Tasks stops any pending exit animation, so no index runs again until a
            // new flushAnimation call.
            if (handler != null && taskList != null) {
                for (int i = 0; i < taskList.size(); i++) {
                    Map<Object, Object> map = taskList.get(i);
                    if (map != null) {
                        Task task = (Task) map.get(TASK_KEY);
                        if (task != null)
                            handler.removeCallbacks(task);
                    }
                }
                taskList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除横幅广告状态
     *
     * @param index 位置当前位置索引
     */
    public void removeBannerTask(int index) {
        // Drops one index's state from all four lists, cancelling its animations and unposting its
        // Task, so the next flushAnimation for it builds everything afresh.
        try {
            if (animatirSetList != null && animatirSetList.size() != 0) {
                for (int i = 0; i < animatirSetList.size(); i++) {
                    Map<Object, Object> map = animatirSetList.get(i);
                    if (map != null) {
                        if ((int) map.get(INDEXT_KEY) == index) {
                            AnimatorSet animSet = (AnimatorSet) map.get(START_ANIM_SET_KEY);
                            if (animSet != null)
                                animSet.cancel();
                            animatirSetList.remove(i);
                            break;
                        }
                    }

                }
            }
            if (exitAnimsList != null && exitAnimsList.size() != 0) {
                for (int i = 0; i < exitAnimsList.size(); i++) {
                    Map<Object, Object> map = exitAnimsList.get(i);
                    if (map != null) {
                        if ((int) map.get(INDEXT_KEY) == index) {
                            AnimatorSet animSet = (AnimatorSet) map.get(EXIT_ANIM_SET_KEY);
                            if (animSet != null)
                                animSet.cancel();
                            exitAnimsList.remove(i);
                            break;
                        }
                    }
                }
            }
            if (bannerRunList != null && bannerRunList.size() != 0) {
                for (int i = 0; i < bannerRunList.size(); i++) {
                    Map<Object, Object> map = bannerRunList.get(i);
                    if ((int) map.get(INDEXT_KEY) == index) {
                        bannerRunList.remove(i);
                        break;
                    }
                }
            }
            if (handler != null && taskList != null) {
                for (int i = 0; i < taskList.size(); i++) {
                    Map<Object, Object> map = taskList.get(i);
                    if (map != null) {
                        if ((int) map.get(INDEXT_KEY) == index) {
                            Task task = (Task) map.get(TASK_KEY);
                            if (task != null)
                                handler.removeCallbacks(task);
                            taskList.remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
