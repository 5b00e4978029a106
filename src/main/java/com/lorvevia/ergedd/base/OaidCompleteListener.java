package com.lorvevia.ergedd.base;

/**
 * Told when the OAID lookup has finished (with or without an id).
 */
public interface OaidCompleteListener {
    void complete();
}
