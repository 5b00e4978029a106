// Stand-in for AndPermission's Rationale (not served by any registry) under the obfuscated name the app imports
// (k4.e_2): explains a request before it goes on.
package k4;

import android.content.Context;

public interface e_2<T> {
    void showRationale(Context context, T data, f_2 executor);
}
