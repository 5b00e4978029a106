package com.lorvevia.ergedd.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import v1.AppContextHolder;

/**
 * Runs the app's downloads one after another, in the order they were added. A task is known by
 * its address. Over mobile data the tasks wait until mobile downloads are allowed; a paused task
 * keeps its place until it is resumed.
 */
public class DownloadManager2 {

    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final List<String> paused = new ArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private DownloadTask running;
    private DownloadTask restarting;
    private boolean allowMobile;

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    /** Queues the task; false when its address is empty or already queued. */
    public synchronized boolean addTask(DownloadTask task) {
        if (task == null || TextUtils.isEmpty(task.getUrl()) || tasks.containsKey(task.getUrl())) {
            return false;
        }
        tasks.put(task.getUrl(), task);
        scheduleNext();
        return true;
    }

    public synchronized void removeTask(DownloadTask task) {
        if (task != null) {
            removeTask(task.getUrl());
        }
    }

    /** Cancels and forgets the task of the address. */
    public synchronized void removeTask(String url) {
        DownloadTask task = url == null ? null : tasks.remove(url);
        paused.remove(url);
        if (task != null) {
            task.cancel();
            if (task == running) {
                running = null;
            }
        }
        scheduleNext();
    }

    /** Starts a paused task again. */
    public synchronized void resumeTask(String url) {
        if (paused.remove(url)) {
            scheduleNext();
        }
    }

    /** Starts the task of the address from the beginning. */
    public synchronized void restartTask(String url) {
        DownloadTask task = tasks.get(url);
        if (task == null) {
            return;
        }
        paused.remove(url);
        if (task == running) {
            task.cancel();
            restarting = task;
            return;
        }
        scheduleNext();
    }

    /** Pauses the task when it runs or waits, resumes it when paused. */
    public synchronized void toggleTask(String url) {
        DownloadTask task = tasks.get(url);
        if (task == null) {
            return;
        }
        if (paused.contains(url)) {
            resumeTask(url);
        } else {
            paused.add(url);
            if (task == running) {
                task.cancel();
                running = null;
                scheduleNext();
            }
        }
    }

    public void handleTaskClick(String url) {
        toggleTask(url);
    }

    /** Tells the user the audio is already downloading. */
    public void showDownloading(String url) {
        final Context context = AppContextHolder.getContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A download failed outside the manager: its task is dropped so it can be added again. */
    public void onDownloadError(String url) {
        removeTask(url);
    }

    /** A task is running or waiting to run. */
    public synchronized boolean isDownloading() {
        return tasks.size() > paused.size();
    }

    public synchronized void setAllowMobileNetwork(boolean allow) {
        allowMobile = allow;
        scheduleNext();
    }

    public void setAllowMobileData(boolean allow) {
        setAllowMobileNetwork(allow);
    }

    public void setAllowCellular(boolean allow) {
        setAllowMobileNetwork(allow);
    }

    public void allowMobileTasks(boolean allow) {
        setAllowMobileNetwork(allow);
    }

    public void setCellularAllowed(boolean allow) {
        setAllowMobileNetwork(allow);
    }

    private boolean networkAllows() {
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return info.getType() != ConnectivityManager.TYPE_MOBILE || allowMobile;
    }

    private synchronized void scheduleNext() {
        if (running != null || !networkAllows()) {
            return;
        }
        for (DownloadTask task : tasks.values()) {
            if (!paused.contains(task.getUrl())) {
                running = task;
                task.clearCancel();
                final DownloadTask next = task;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean done = next.run();
                        finished(next, done);
                    }
                });
                return;
            }
        }
    }

    private synchronized void finished(DownloadTask task, boolean done) {
        if (task == restarting) {
            restarting = null;
            if (running == task) {
                running = null;
                scheduleNext();
                return;
            }
        }
        if (running == task) {
            running = null;
        }
        if (done || !paused.contains(task.getUrl())) {
            // finished, or failed: a failed task leaves the list and may be added again
            if (tasks.get(task.getUrl()) == task) {
                tasks.remove(task.getUrl());
                paused.remove(task.getUrl());
            }
        }
        scheduleNext();
    }
}
