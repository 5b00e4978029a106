package com.lorvevia.ergedd.ui.phone.adapter;

/**
 * A list item whose time on screen is tracked: started when it is attached, ended when it leaves.
 */
public interface Exposable {

    void exposeStart();

    void exposeEnd();
}
