/*
 * Supplies the video screen fragment, a new VideoFragmentV3 instance on each call.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoFragmentV3;

public class VideoFragmentFactory {
    public static UIBaseFragment create() {
        return new VideoFragmentV3();
    }
}
