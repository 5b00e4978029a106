// Stand-in for SVGAPlayer's SVGAParser (not served by any registry), with the obfuscated member names the app calls:
// t(assetName, completion) parses an asset and x(url, completion) a URL. The stand-in decodes no SVGA animation
// and fetches nothing: both fail softly, answering onError on the main thread, so the app's views stay plain.
package com.opensource.svgaplayer;

import android.content.Context;

import java.net.URL;

import standin.MainThread;

public class SVGAParser {
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Parses the named asset. */
    public void t(String assetName, ParseCompletion completion) {
        fail(completion);
    }

    /** Parses the animation at the URL. */
    public void x(URL url, ParseCompletion completion) {
        fail(completion);
    }

    private static void fail(final ParseCompletion completion) {
        if (completion == null) {
            return;
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                completion.onError();
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
