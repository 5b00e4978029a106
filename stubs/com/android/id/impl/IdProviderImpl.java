// Stand-in for MIUI's system id provider com.android.id.impl.IdProviderImpl (a system class, not served by any
// registry): the app only constructs it to see whether the provider is there.
package com.android.id.impl;

public class IdProviderImpl {
    public IdProviderImpl() {
    }
}
