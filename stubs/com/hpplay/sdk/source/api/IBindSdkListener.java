// Stand-in for the Lebo cast SDK's IBindSdkListener (not served by any registry).
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
