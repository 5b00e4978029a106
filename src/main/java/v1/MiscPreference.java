package v1;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small stored values of the statistics: the "dr" value the buffering reports carry, and whether
 * the one-time temporary event was reported.
 */
public class MiscPreference {

    private static MiscPreference instance;

    private final SharedPreferences sp;

    private MiscPreference(Context context) {
        sp = context.getSharedPreferences("misc_preference", Context.MODE_PRIVATE);
    }

    public static synchronized MiscPreference getInstance(Context context) {
        if (instance == null) {
            instance = new MiscPreference(context.getApplicationContext());
        }
        return instance;
    }

    /** The stored "dr" value of the buffering reports, or null. */
    public String getDr() {
        return sp.getString("dr", null);
    }

    public void setTempEventReported(boolean reported) {
        sp.edit().putBoolean("temp_event_reported", reported).apply();
    }
}
