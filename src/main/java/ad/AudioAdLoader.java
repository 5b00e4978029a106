/*
 * Requests the ad of the audio-back slot for the current track and passes the outcome to a
 * Callback. On success the first UnionBean returned is wrapped in a new AudioModel, with the ad's
 * title as its name and the ad's source URL as its resource. A failure goes straight to onFailed.
 * Callers reach loadAd through the static Companion instance.
 */
package ad;

import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.ads.AdConstants;

import java.util.List;

import app.ads.AdRequestManager2;

/**
 * Loads the audio ad played between two tracks (the AUDIO_BACK_AD slot): the first ad of the
 * slot as an AudioModel carrying it, or null when there is none.
 */
public class AudioAdLoader {

    public interface Callback {
        void onLoaded(AudioModel audio);

        void onFailed();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public void loadAd(AudioModel current, final Callback callback) {
            // A null current track sends "0" as the audio id; otherwise the track's id is sent as
            // text, e.g. id 15 becomes "15".
            String audioId = current == null ? "0" : String.valueOf(current.getId());
            AdRequestManager2.getInstance().requestUnionAds(AdConstants.AdType.AUDIO_BACK_AD, "0", "0", audioId,
                    new AdRequestManager2.UnionAdCallback() {
                        @Override
                        public void onFailure() {
                            callback.onFailed();
                        }

                        @Override
                        public void onSuccess(List<UnionBean> list) {
                            // Only the first ad of the list is used; any further ads are ignored.
                            UnionBean ad = list.get(0);
                            AudioModel audio = new AudioModel();
                            // The model keeps the ad bean itself, beside the name and resource
                            // copied from it.
                            audio.setAd(ad);
                            audio.setName(ad.getAds_title());
                            audio.setResource(ad.getSource_url());
                            callback.onLoaded(audio);
                        }
                    });
        }
    }
}
