// Shared helper for the stand-ins of the ad SDKs that no registry serves (Pangle, Baidu, GDT, vivo, OPPO, iQiyi,
// Xiaomi): what the one plain ad each load answers with is made of (a title from the request, a local data-URL
// image, a plain view, a small logo), and the "shown" moment of a view. Nothing here leaves the machine.
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class PlainAds {
    /** A 1x1 grey PNG as a data URL, so image loaders find a picture without any network. */
    public static final String IMAGE_URL =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGM4c+bMfwAIMANkhLK+mwAAAABJRU5ErkJggg==";

    private PlainAds() {
    }

    public static String title(String sdk, String slotId) {
        return sdk + " ad " + (slotId == null ? "" : slotId);
    }

    /** A plain view for an ad: its title on a light background. */
    public static TextView view(Context context, String title) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public static Bitmap logo() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    /** Runs shown once, when view is (or becomes) attached to a window. */
    public static void whenShown(final View view, final Runnable shown) {
        if (view == null) {
            return;
        }
        if (view.isAttachedToWindow()) {
            MainThread.post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MainThread.post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
