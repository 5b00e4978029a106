/*
 * Builds and posts the single media-control notification for audio playback, and can also pin a
 * Service to the foreground with it. The start and show methods all go through postNotification.
 * It creates a notification for the running API level, fills its big and small RemoteViews through
 * fillNotification and updateViews, and posts it. It then starts or drops the service's foreground
 * state, depending on the stopping flag. Cover art loads asynchronously through Glide, and the
 * notification is reposted when the bitmap arrives. The foreground, stopping, coverUrl and
 * coverPending fields are shared across these calls, and most methods that change them synchronize
 * on the instance.
 */
package app.playback;

import static android.app.PendingIntent.FLAG_IMMUTABLE;
import static android.app.PendingIntent.FLAG_UPDATE_CURRENT;
import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.lorvevia.ergedd.event.CoverRefreshEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.Log;

import de.greenrobot.event.EventBus;
import v1.AppContextHolder;
import common.AppSettings;

public class MediaNotificationManager {

    /**
     * The same id is used by notify, cancel and startForeground, so each post replaces the
     * previous notification rather than adding one.
     */
    public static final int NOTIFICATION_ID = 0x0C;
    public Context context;
    public String packageName;
    public NotificationManager manager;
    public String channelId;
    public static MediaNotificationManager instance;
    /**
     * True after startForeground and false after any cancel path. It decides whether stop cancels,
     * whether a post survives, and whether a loaded cover is reposted.
     */
    public boolean foreground = false;
    /**
     * The image URL of the last rendered audio, compared with the next audio's image when deciding
     * on a cover load.
     */
    public String coverUrl = null;
    /**
     * Marks that a cover load should run. It is cleared only when Glide delivers a bitmap.
     */
    public boolean coverPending = false;
    /**
     * A one-shot flag. The next post with a service drops foreground instead of starting it, and
     * cover loads are skipped while it is set.
     */
    public boolean stopping = false;

    public MediaNotificationManager(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.packageName = "com.lorvevia.ergedd";
        this.channelId = ChannelUtil.getChannel(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static MediaNotificationManager getInstance() {
        if (instance == null) {
            instance = new MediaNotificationManager(AppContextHolder.getContext());
        }
        return instance;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public void createChannel() {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // The arguments are (id, name, importance). The package name serves as the channel id,
        // matching createBuilder, and the ChannelUtil value is the name users see.
        NotificationChannel notificationChannel = new NotificationChannel(packageName, channelId, importance);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setShowBadge(true);
        // A null sound keeps the frequent reposts during playback silent.
        notificationChannel.setSound(null, null);
        // 设置锁屏可见 VISIBILITY_PUBLIC=可见
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (manager != null) {
            manager.createNotificationChannel(notificationChannel);
        }
    }

    public synchronized void stop() {
        if (foreground) {
            cancelNotification();
            foreground = false;
        }
        // Clearing the cover state makes the next render with an image reload it.
        resetCover();
    }

    public synchronized void stopForeground(Service service) {
        if (foreground) {
            cancelNotification();
            foreground = false;
        }
        // Unlike stop, this always takes the service out of the foreground, even when the flag was
        // already false, and it leaves the cover state alone.
        service.stopForeground(true);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public Notification.Builder createBuilder() {
        return new Notification.Builder(context, packageName)
                .setSmallIcon(R.drawable.icon_notification)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setTicker(context.getResources().getString(R.string.application_name))
                // 使用通知时间
                .setWhen(System.currentTimeMillis());
    }

    public Notification createNotification() {
        final Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every post. Creating a channel with an existing id does not add a second
            // channel.
            createChannel();
            notification = createBuilder().build();
        } else {
            notification = createCompatBuilder().build();
        }
        return notification;
    }

    public NotificationCompat.Builder createCompatBuilder() {
        // This channelless builder is used only below API 26, where channels do not exist.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_notification)
                .setTicker(context.getResources().getString(R.string.application_name))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                // 设置优先级
                .setPriority(Notification.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis());
    }

    public synchronized boolean isForeground() {
        return foreground;
    }

    public final synchronized void cancelNotification() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * With coverUrl null and coverPending true, the next updateViews that sees a non-empty image
     * starts a Glide load.
     */
    public void resetCover() {
        this.coverUrl = null;
        this.coverPending = true;
    }

    public synchronized void showNotification(AudioModel audioModel) {
        // A null service means only notify runs. Unless already foreground, the post is cancelled
        // straight after.
        startNotification(null, audioModel);
    }

    public synchronized void startNotification(Service service, AudioModel audio) {
        postNotification(service, audio, null,
                true, AppSettings.getInstance(AppContextHolder.getContext()).getPlayMode());
    }

    public synchronized void startNotificationWithCover(Service service, AudioModel audio, Bitmap cover) {
        postNotification(service, audio, cover,
                true, AppSettings.getInstance(AppContextHolder.getContext()).getPlayMode());
    }

    public synchronized void postNotification(Service service, AudioModel audio,
                                              Bitmap cover, boolean playing, int currentPlayMode) {
        if (manager != null) {
            try {
                Notification notification = createNotification();
                notification = fillNotification(audio, cover, playing, currentPlayMode, notification);
                // Posted before any foreground handling, so a notification is issued even when no
                // service is given.
                manager.notify(NOTIFICATION_ID, notification);
                if (service != null) {
                    if (stopping) {
                        service.stopForeground(true);
                        foreground = false;
                    } else {
                        service.startForeground(NOTIFICATION_ID, notification);
                        foreground = true;
                    }
                }
                // Consumed by every successful post, whether or not a service was passed.
                stopping = false;
                if (!foreground) {
                    // A notification that no foreground service owns is removed again right after
                    // being posted.
                    cancelNotification();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setStopping(boolean stopping) {
        this.stopping = stopping;
    }


    /**
     * The passed notification is changed in place and returned. Both layouts share the same tap
     * target and get identical content from updateViews.
     */
    public final Notification fillNotification(AudioModel audio, Bitmap cover,
                                               boolean playing, int currentPlayMode,
                                               Notification notification) {
        RemoteViews bigContentView = new RemoteViews(context.getPackageName(),
                R.layout.media_notification_content);
        RemoteViews smallContentView = new RemoteViews(context.getPackageName(),
                R.layout.media_notification_content_small);
        //创建一个PendingIntent
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT refreshes a matching existing intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                3, notificationIntent,
                FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE);
        notification.bigContentView = bigContentView;
        notification.contentView = smallContentView;
        notification.contentIntent = contentIntent;
        // Plain assignment replaces any flags the builder set. FLAG_NO_CLEAR stops the user from
        // swiping the notification away.
        notification.flags = Notification.FLAG_NO_CLEAR;
        updateViews(bigContentView, audio, cover, playing, currentPlayMode, notification);
        updateViews(smallContentView, audio, cover, playing, currentPlayMode, notification);
        return notification;
    }

    public final void updateViews(final RemoteViews views, AudioModel audio, Bitmap cover,
                                  boolean playing, int currentPlayMode,
                                  final Notification notification) {
        // The int cast keeps the low 32 bits, so after about 24.8 days of uptime the code turns
        // negative. Any int is a valid request code.
        int requestCode = (int) SystemClock.uptimeMillis();
        String label = null;
        if (audio != null) {
            label = audio.getName();
            // Marks a load when the image differs from the last one, or for any non-empty image
            // while not stopping. Since fillNotification calls this twice, each view gets its own
            // load.
            if (!TextUtils.isEmpty(audio.getImage()) &&
                    (!audio.getImage().equals(coverUrl) || !stopping)) {
                coverPending = true;
            }
            // Updated even when the image is empty, which then keeps the load check below from
            // firing.
            coverUrl = audio.getImage();
        }
        int idPlayPause = R.id.media_notification_play_or_pause;
        views.setTextViewText(R.id.media_notification_title,
                TextUtils.isEmpty(label) ? DeviceUtils.getAppName(context) : label);
        Intent nowPlayingIntent = new Intent(context, MainActivity.class);
        nowPlayingIntent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent clickIntent =
                PendingIntent.getActivity(context, requestCode,
                        nowPlayingIntent, FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT);

        Intent pauseIntent = new Intent(context, AudioPlayerService.class);
        // The button shows the opposite action: while playing it sends ACTION_PAUSE with a pause
        // icon, otherwise ACTION_RESUME with a play icon.
        if (playing) {
            pauseIntent.setAction("ACTION_PAUSE");
            views.setImageViewResource(idPlayPause, R.drawable.icon_notification_pause);
        } else {
            pauseIntent.setAction("ACTION_RESUME");
            views.setImageViewResource(idPlayPause, R.drawable.icon_notification_play);
        }
        PendingIntent pendingPlayIntent =
                PendingIntent.getService(context, requestCode, pauseIntent,
                        FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(idPlayPause, pendingPlayIntent);


        Intent nextIntent = new Intent(context, AudioPlayerService.class);
        nextIntent.setAction("ACTION_NEXT");
        PendingIntent pendingNextIntent =
                PendingIntent.getService(context, requestCode, nextIntent,
                        FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.media_notification_next, pendingNextIntent);

        Intent prevIntent = new Intent(context, AudioPlayerService.class);
        prevIntent.setAction("ACTION_PREV");
        PendingIntent pendingPrevIntent =
                PendingIntent.getService(context, requestCode, prevIntent,
                        FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE);

        // mode
        switch (currentPlayMode) {
            case 13:
                views.setImageViewResource(R.id.media_notification_mode,
                        R.drawable.icon_notification_repeat_single);
                break;
            case 14:
                views.setImageViewResource(R.id.media_notification_mode,
                        R.drawable.icon_notification_repeat_random);
                break;
            case 12:
                views.setImageViewResource(R.id.media_notification_mode,
                        R.drawable.icon_notification_repeat_circle);
                break;
            default:
                break;
        }
        Intent modeIntent = new Intent(context, AudioPlayerService.class);
        modeIntent.setAction("ACTION_UPDATE_MODE");
        PendingIntent pendingModeIntent =
                PendingIntent.getService(context, requestCode, modeIntent,
                        FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.media_notification_mode, pendingModeIntent);

        views.setOnClickPendingIntent(R.id.media_notification_prev, pendingPrevIntent);
        views.setOnClickPendingIntent(R.id.media_notification_title, clickIntent);
        views.setOnClickPendingIntent(R.id.media_notification_image, clickIntent);
        Intent closeIntent = new Intent(context, AudioPlayerService.class);
        closeIntent.setAction("ACTION_EXIT");
        PendingIntent pendingCloseIntent =
                PendingIntent.getService(context, requestCode, closeIntent,
                        FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.media_notification_close, pendingCloseIntent);
        views.setOnClickPendingIntent(R.id.media_notification_close, pendingCloseIntent);
        // A load needs a URL, a pending mark and no stop in progress.
        if (!TextUtils.isEmpty(coverUrl) &&
                coverPending && !stopping) {
            try {
                Log.d("cover:", "刷新封面" + coverUrl);
                Glide.with(context).asBitmap().load(coverUrl).fitCenter()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                                        @Nullable Transition<? super Bitmap> transition) {
                                // Cleared on delivery, so later renders of the same image while
                                // stopping skip reloading.
                                coverPending = false;
                                views.setImageViewBitmap(R.id.media_notification_image, resource);
                                // Locking on the manager gives a consistent read of foreground
                                // against postNotification and stop. A cover arriving after stop
                                // therefore does not bring the notification back.
                                synchronized (MediaNotificationManager.this) {
                                    if (notification != null && foreground) {
                                        manager.notify(NOTIFICATION_ID, notification);
                                    }
                                }
                                // Shares the bitmap with the player service and tells subscribers
                                // through EventBus that the cover changed.
                                AudioPlayerService.setCoverBitmap(resource);
                                Log.d("cover:", "刷新封面成功");
                                EventBus.getDefault().post(new CoverRefreshEvent());
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
