// Stand-in for an internal reporting helper of the vivo ad SDK (not served by any registry), imported by the app's
// ad wrappers under this obfuscated name: i reports a click and j a show for a placement and slot. The stand-in
// keeps them locally (standin.LocalRecord.all()); nothing is sent.
package com.vivo.mobilead.util;

import standin.LocalRecord;

public final class v0_2 {
    private v0_2() {
    }

    public static void i(String placementId, int slotIndex) {
        LocalRecord.add("vivo", "click", placementId, slotIndex);
    }

    public static void j(String placementId, int slotIndex) {
        LocalRecord.add("vivo", "show", placementId, slotIndex);
    }
}
