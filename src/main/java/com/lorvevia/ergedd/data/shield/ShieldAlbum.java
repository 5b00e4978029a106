package com.lorvevia.ergedd.data.shield;

import java.util.Objects;

/**
 * An album the user blocked; two entries are the same album when their ids match.
 */
public class ShieldAlbum {
    private String id;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ShieldAlbum && Objects.equals(id, ((ShieldAlbum) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public String getId() {
        return id;
    }
}
