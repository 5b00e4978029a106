/*
 * Chooses a video player engine and the engine to fall back to after a playback error.
 * selectPlayer builds an ordered candidate list in players, preferring IJK, then EXO, then
 * ORIGINAL, and makes its first entry currentPlayer. A non-empty force_player value stored with
 * Hawk bypasses that list. nextPlayer walks forward through the same list from currentPlayer, and
 * getPlayer chooses between the two depending on whether the caller reports an error. Caching,
 * preloading and hardware decoding are all reported as disabled.
 */
package app.audio;

import android.text.TextUtils;

import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.IjkHelper;
import com.lorvevia.library.player.VideoPlayerStrategy;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class DefaultPlayerStrategy extends VideoPlayerStrategy {
    public static final String TAG = "VideoPlayerStrategy";
    /**
     * Candidate engines in preference order. The list is kept across calls, so later selectPlayer
     * calls only append engines not yet present.
     */
    public List<VideoPlayerStrategy.Player> players = new ArrayList<>();
    /**
     * Engine last chosen by selectPlayer, nextPlayer or resetPlayer. It stays null until one of
     * them assigns it, and a forced player does not set it.
     */
    public VideoPlayerStrategy.Player currentPlayer;

    public DefaultPlayerStrategy() {
    }

    /**
     * Throws when currentPlayer is null or not one of the three known engines; otherwise it falls
     * back to ORIGINAL.
     */
    public final VideoPlayerStrategy.Player resetPlayer() {
        if (currentPlayer != VideoPlayerStrategy.Player.IJK && currentPlayer != VideoPlayerStrategy.Player.EXO && currentPlayer != VideoPlayerStrategy.Player.ORIGINAL) {
            throw new RuntimeException("Unknown video player type!");
        }

        currentPlayer = VideoPlayerStrategy.Player.ORIGINAL;
        return currentPlayer;
    }

    public final VideoPlayerStrategy.Player getDefaultPlayer() {
        if (isExoSupported()) {
            return VideoPlayerStrategy.Player.EXO;
        }
        return VideoPlayerStrategy.Player.ORIGINAL;
    }

    /**
     * Matches the lower-cased brand or product by substring, so any name containing meizu counts.
     */
    public static boolean isMeizuDevice() {
        String[] blackList = {"meizu"};
        String brand = DeviceUtils.getBrand().toLowerCase();
        String product = DeviceUtils.getProduct().toLowerCase();
        for (String item : blackList) {
            String lowerCase = item.toLowerCase();
            if (brand.contains(lowerCase) || product.contains(lowerCase)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public VideoPlayerStrategy.Player selectPlayer() {
        // A recognised forced value returns at once without touching players or currentPlayer; an
        // unrecognised value falls through to normal selection.
        final String forcePlayer = Hawk.get("force_player", "");
        if (!TextUtils.isEmpty(forcePlayer)) {
            switch (forcePlayer) {
                case "exo":
                    return VideoPlayerStrategy.Player.EXO;
                case "ijk":
                    return VideoPlayerStrategy.Player.IJK;
                case "original":
                    return VideoPlayerStrategy.Player.ORIGINAL;
            }
        }
        String[] playerOrder = {"ijk", "exo", "original"};
        for (String vp : playerOrder) {
            if (TextUtils.equals(vp, "ijk") && !players.contains(VideoPlayerStrategy.Player.IJK)) {
                // IJK is never offered on Meizu devices.
                if (isMeizuDevice()) {
                    continue;
                }
                // On an empty list the native IJK library is loaded first, and IJK is added only
                // if that succeeded; when earlier entries exist, IJK is appended without that
                // check.
                if (players.isEmpty()) {
                    if (!IjkHelper.isSoLoaded) {
                        IjkHelper.loadIjkSoLibrary();
                    }
                    if (IjkHelper.isSoLoaded) {
                        players.add(VideoPlayerStrategy.Player.IJK);
                    }
                } else {
                    players.add(VideoPlayerStrategy.Player.IJK);
                }
            }

            if (TextUtils.equals(vp, "exo") && isExoSupported() && !players.contains(VideoPlayerStrategy.Player.EXO)) {
                players.add(VideoPlayerStrategy.Player.EXO);
            }

            if (TextUtils.equals(vp, "original") && !players.contains(VideoPlayerStrategy.Player.ORIGINAL)) {
                players.add(VideoPlayerStrategy.Player.ORIGINAL);
            }
        }

        // Example: with the library loaded and EXO supported, players becomes [IJK, EXO, ORIGINAL]
        // and IJK is chosen.
        if (!players.isEmpty()) {
            currentPlayer = players.get(0);
        } else {
            currentPlayer = getDefaultPlayer();
        }

        return currentPlayer;
    }

    @Override
    public VideoPlayerStrategy.Player nextPlayer() {
        // Advances one step. From the last entry, or from an engine absent from the list, it falls
        // back to ORIGINAL. In the example above, IJK gives EXO, then EXO gives ORIGINAL.
        int i = players.indexOf(currentPlayer);
        if (i >= players.size() - 1 || i == -1) {
            currentPlayer = VideoPlayerStrategy.Player.ORIGINAL;
        } else {
            i++;
            currentPlayer = players.get(i);
            if (currentPlayer == VideoPlayerStrategy.Player.IJK) {
                if (!IjkHelper.isSoLoaded) {
                    IjkHelper.loadIjkSoLibrary();
                }
                if (!IjkHelper.isSoLoaded) {
                    // ijk 库加载失败时跳过 ijk
                    i = players.indexOf(currentPlayer);
                    if (i >= players.size() - 1 || i == -1) {
                        currentPlayer = VideoPlayerStrategy.Player.ORIGINAL;
                    } else {
                        currentPlayer = players.get(i + 1);
                    }
                }
            }
        }

        return currentPlayer;
    }

    @Override
    public VideoPlayerStrategy.Player getPlayer(boolean isError) {
        // A reported error only advances when a player was already chosen; otherwise the list is
        // rebuilt and its first entry returned.
        if (isError && currentPlayer != null) {
            return nextPlayer();
        }
        return selectPlayer();
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isPreloadEnabled() {
        return false;
    }

    @Override
    public boolean isHardwareDecodeEnabled() {
        return false;
    }
}
