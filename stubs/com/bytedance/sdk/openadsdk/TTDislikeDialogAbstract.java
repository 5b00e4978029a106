// Stand-in for the Pangle (CSJ) ad SDK's TTDislikeDialogAbstract (not served by any registry): only passed through
// by the app.
package com.bytedance.sdk.openadsdk;

public abstract class TTDislikeDialogAbstract {
}
