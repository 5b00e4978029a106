// Stand-in for a Weibo SDK (3.x) callback interface the app's CopyRightAlbumActivity declares under its obfuscated
// name com.sina.weibo.sdk.api.a.e (not served by any registry); the app calls none of its members, so it has none.
package com.sina.weibo.sdk.api.a;

public interface e {
}
