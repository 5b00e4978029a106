/*
 * Pairs a selected album with a list of BrandEntranceItem entries that setFriendArray() keeps in
 * their natural order, and getMainAlbum() picks the first entry flagged as main from that sorted
 * list.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class NewFriendInfo implements Serializable {
    private static final long serialVersionUID = 6011474095268515418L;
    private Album selectedAlbum;
    private List<BrandEntranceItem> friendArray;

    public List<BrandEntranceItem> getFriendArray() {
        return friendArray;
    }

    /**
     * Collections.sort reorders the given list in place, so the caller's own list is sorted too
     * and must be modifiable.
     */
    public void setFriendArray(List<BrandEntranceItem> friendArray) {
        this.friendArray = friendArray;
        Collections.sort(this.friendArray);
    }

    /**
     * Returns the first item, in sorted order, whose is_main is exactly the string "1"; returns
     * null for a null or empty list or when no item matches.
     */
    public BrandEntranceItem getMainAlbum() {
        if (friendArray == null || friendArray.size() == 0) {
            return null;
        }
        for (BrandEntranceItem item : friendArray) {
            if ("1".equals(item.is_main)) {
                return item;
            }
        }
        return null;
    }

    public Album getSelectedAlbum() {
        return selectedAlbum;

    }

    public void setSelectedAlbum(Album selectedAlbum) {
        this.selectedAlbum = selectedAlbum;
    }
}
