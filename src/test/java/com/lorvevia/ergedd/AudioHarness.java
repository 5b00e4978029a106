package com.lorvevia.ergedd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.playback.MediaNotificationManager;

import com.lorvevia.ergedd.api.AudioAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.service.AudioPlayerService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host's part for audio: the device is on Wi-Fi, the media player knows each audio file the stand-in
 * server hands out, and the audio service the app asks Android to start is created as Android would.
 */
public abstract class AudioHarness extends AppHarness {

    private final Map<Class<?>, ServiceController<?>> running = new HashMap<>();
    private final List<Intent> requests = new ArrayList<>();
    private int startId;
    private long lastCommand;

    @Before
    public void onWifi() {
        // A new process: the notifier singleton is made again from this Application, nothing plays or was asked
        // to, mobile data is not yet allowed, no stop timer is set.
        MediaNotificationManager.instance = null;
        AudioPlayerService.playRequested = false;
        AudioPlayerService.playing = false;
        AudioPlayerService.cellularAllowed = false;
        AudioPlayerService.playSource = null;
        AudioPlayerService.stopCallback = null;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Android stops the services when the process ends. */
    @After
    public void stopServices() {
        for (ServiceController<?> s : running.values()) {
            s.destroy();
        }
        idle(500);
    }

    /** A touch on the screen's play button pauses the playing track, another plays it on. */
    protected static void assertPlayPauses(Activity screen) throws Exception {
        tap(screen.findViewById(R.id.audio_player_play));
        RealTime.settle(1000);
        waitFor(() -> !AudioPlayerService.isPlaying());
        assertFalse("a tap pauses", AudioPlayerService.isPlaying());
        tap(screen.findViewById(R.id.audio_player_play));
        RealTime.settle(1000);
        waitFor(AudioPlayerService::isPlaying);
        assertTrue("another plays on", AudioPlayerService.isPlaying());
    }

    /** From the first track, a touch on the screen's next button plays the second, one on previous the first again. */
    protected static void assertNextThenPrevious(Activity screen) throws Exception {
        tap(screen.findViewById(R.id.audio_player_next));
        RealTime.settle(1000);
        waitFor(() -> AudioPlayerService.getCurrentIndex() == 1 && AudioPlayerService.isPlaying());
        assertEquals(1, AudioPlayerService.getCurrentIndex());
        assertTrue(AudioPlayerService.isPlaying());
        tap(screen.findViewById(R.id.audio_player_prev));
        RealTime.settle(1000);
        waitFor(() -> AudioPlayerService.getCurrentIndex() == 0);
        assertEquals(0, AudioPlayerService.getCurrentIndex());
    }

    /** The audios of the stand-in's playlist, each known to the media player as a playable file. */
    protected static List<AudioModel> audios(int... ids) throws Exception {
        AudioAPI api = RetrofitAdapter.getInstance().create(AudioAPI.class);
        List<AudioModel> list = new ArrayList<>();
        for (int id : ids) {
            AudioModel audio = api.audio(id).execute().body().getData();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getResource()),
                    new ShadowMediaPlayer.MediaInfo((int) (audio.getDuration() * 1000), 0));
            list.add(audio);
        }
        return list;
    }

    /**
     * Hands each start request the app sent for that service, oldest first, to the service as Android would:
     * created at the first request, the same instance for the rest (a second apart, as a person acts).
     */
    protected <T extends Service> ServiceController<T> runService(Class<T> cls) throws InterruptedException {
        @SuppressWarnings("unchecked")
        ServiceController<T> c = (ServiceController<T>) running.get(cls);
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            requests.add(intent);
        }
        boolean started = false;
        for (Iterator<Intent> it = requests.iterator(); it.hasNext(); ) {
            Intent intent = it.next();
            if (!cls.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            it.remove();
            if (c == null) {
                c = Robolectric.buildService(cls, intent).create();
                running.put(cls, c);
            } else {
                // The audio service drops a command that comes within a second (wall clock) of the last one.
                Thread.sleep(Math.max(0, lastCommand + 1100 - System.currentTimeMillis()));
            }
            c.get().onStartCommand(intent, 0, ++startId);
            lastCommand = System.currentTimeMillis();
            started = true;
            RealTime.settle(1000);
        }
        if (!started) {
            throw new AssertionError("the app did not start " + cls.getSimpleName());
        }
        return c;
    }

    /** Android destroys the service (e.g. when the app stops it or the process ends). */
    protected void destroyService(Class<? extends Service> cls) throws InterruptedException {
        ServiceController<?> c = running.remove(cls);
        if (c != null) {
            c.destroy();
        }
        RealTime.settle(1000);
    }

    /** Plays the list from index 0 the way the album list does: playlist set, then ACTION_PLAY to the service. */
    protected ServiceController<AudioPlayerService> play(List<AudioModel> list, String name, int playlistId)
            throws InterruptedException {
        AudioPlayerService.setPlaylistAndPlay(list, 0, name, playlistId, false);
        AudioPlayerService.startAudioServiceAction(app, AudioPlayerService.ACTION_PLAY);
        return runService(AudioPlayerService.class);
    }
}
