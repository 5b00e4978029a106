package com.lorvevia.ergedd.data.shield;

import java.util.List;

/**
 * The albums the user blocked.
 */
public class ShieldModel {
    private List<ShieldAlbum> list;

    public List<ShieldAlbum> getList() {
        return list;
    }
}
