/*
 * Fetches playlist 201 through the app's Retrofit AudioAPI, opens its AudioPlayListActivity and
 * taps the share button. The dialog that opens must be a ShareBottomPop. It is drawn to a PNG, and
 * a tap on its share_wechat entry must end in the weixin_share_not_installed toast, which is read
 * back through Robolectric's ShadowToast.
 */
package com.lorvevia.ergedd.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.api.AudioAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The share sheet of an audio album's page: without WeChat installed the SDK's answer is shown, nothing is sent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareBottomPopTest extends AudioHarness {

    @Test
    public void wechatShareAnswersNotInstalled() throws Exception {
        // Under Robolectric a started activity is only recorded, not run, so the next statement
        // takes that intent from nextStarted() and starts the page itself.
        AudioPlayListActivity.startWithPlaylist(app, RetrofitAdapter.getInstance().create(AudioAPI.class)
                .playlist("201").execute().body().getData());
        AudioPlayListActivity page = (AudioPlayListActivity) start(nextStarted());
        RealTime.settle(1500);
        tap(page.shareButton);
        Dialog sheet = dialog();
        // The sheet's own String.valueOf is the failure message, so a wrong dialog type names
        // itself in the report.
        assertTrue(String.valueOf(sheet), sheet instanceof ShareBottomPop);

        idle(300);
        drawPng(sheet.getWindow().getDecorView(), "share_sheet");
        tap(sheet.findViewById(R.id.share_wechat));
        RealTime.settle(300);
        assertEquals(app.getString(R.string.weixin_share_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
