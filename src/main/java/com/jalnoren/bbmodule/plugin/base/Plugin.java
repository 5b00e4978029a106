package com.jalnoren.bbmodule.plugin.base;

import android.support.v4.app.FragmentActivity;

/**
 * A plugin of the game module: loaded and unloaded with its screen, and told when the screen
 * pauses and resumes.
 */
public abstract class Plugin {

    protected FragmentActivity activity;

    public Plugin() {
    }

    public Plugin(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract void load();

    public abstract void unload();

    public void pauseLogic() {
    }

    public void resumeLogic() {
    }
}
