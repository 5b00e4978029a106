/*
 * Opens VlogWebActivity on the vlog page served by LocalServer and tests two native paths:
 * uploadFile with a temporary video, and the bind-phone dialog opened through the page's
 * JavaScript bridge. Each result is read from the last script the activity ran in its WebView,
 * which carries an isSuccessful or isAuthenticated flag. Requests are read from those recorded
 * after a CodeSignIn mark. Each test that expects traffic signs in before taking the mark.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.view.dialog.FileUploadProgressDialogFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import server.LocalServer;

/** The vlog page: video uploads to the file server and the phone binding its page asks for. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VlogWebActivityTest extends AppHarness {

    private VlogWebActivity open() throws Exception {
        Activity main = startApp();
        VlogWebActivity.start(main, LocalServer.baseUrl() + "/h5/vlog.html");
        VlogWebActivity vlog = (VlogWebActivity) start(nextStarted());
        drawPng(vlog.getWindow().getDecorView(), "vlog_web");
        return vlog;
    }

    /**
     * String.valueOf turns a missing script into the text "null", so the contains checks never
     * meet a null.
     */
    private static String lastScript(VlogWebActivity vlog) {
        return String.valueOf(shadowOf(vlog.webView).getLastEvaluatedJavascript());
    }

    private static File clip() throws Exception {
        // A temporary file of 300000 zero bytes, used as a non-empty upload.
        File f = File.createTempFile("clip", ".mp4");
        Files.write(f.toPath(), new byte[300000]);
        return f;
    }

    @Test
    public void signedInVideoUploadReachesTheServerAndThePageIsTold() throws Exception {
        VlogWebActivity vlog = open();
        CodeSignIn.signIn("13800001805");
        int mark = CodeSignIn.mark();
        vlog.uploadFile(clip().getAbsolutePath(), vlog.VIDEO_TYPE);
        // That script is the upload's final report to the page, so its arrival means the upload
        // ended, whether it worked or not.
        waitFor(() -> lastScript(vlog).contains("isSuccessful"));
        // A signed-in upload must fetch a token and then POST to the upload path.
        assertTrue(CodeSignIn.requested(mark, "upload_token"));
        assertTrue(CodeSignIn.requested(mark, "POST /upload"));
        assertTrue(lastScript(vlog), lastScript(vlog).contains("\"isSuccessful\":true"));
    }

    @Test
    public void refusedVideoUploadClosesTheProgressAndTellsThePage() throws Exception {
        VlogWebActivity vlog = open();
        CodeSignIn.signIn("13800001808");
        // The file server answers the upload with 404, its request id set.
        System.setProperty("qiniu.upload.url", LocalServer.baseUrl() + "/refused/upload");
        // The property is restored in finally, so a failed wait cannot leave later uploads pointed
        // at the refusing path.
        try {
            vlog.uploadFile(clip().getAbsolutePath(), vlog.VIDEO_TYPE);
            waitFor(() -> lastScript(vlog).contains("isSuccessful"));
        } finally {
            System.setProperty("qiniu.upload.url", LocalServer.baseUrl() + "/upload");
        }
        assertTrue(lastScript(vlog), lastScript(vlog).contains("\"isSuccessful\":false"));
        // The progress dialog's tag is its class's simple name.
        assertNull("the progress is closed",
                vlog.getSupportFragmentManager().findFragmentByTag(FileUploadProgressDialogFragment.class.getSimpleName()));
    }

    @Test
    public void signedOutNothingIsUploaded() throws Exception {
        VlogWebActivity vlog = open();
        User.logout();
        int mark = CodeSignIn.mark();
        vlog.uploadFile(clip().getAbsolutePath(), vlog.VIDEO_TYPE);
        // With nothing to wait for, a fixed one-second idle gives any upload time to start before
        // its absence is checked.
        idle(1000);
        assertFalse(CodeSignIn.requested(mark, "upload_token"));
        // "/upload" matches any request path containing it, the POST included.
        assertFalse(CodeSignIn.requested(mark, "/upload"));
    }

    private static View bindDialog(VlogWebActivity vlog, String phone) throws Exception {
        // The bridge registered as "native" is fetched through the WebView shadow, and its method
        // is called by reflection, the same way the page's script reaches it.
        Object bridge = shadowOf(vlog.webView).getJavascriptInterface("native");
        bridge.getClass().getMethod("realNameAuthenticate", String.class).invoke(bridge, "{\"messageID\":7,\"data\":{}}");
        idle(500);
        Fragment dialog = vlog.getSupportFragmentManager().findFragmentByTag("VlogBindPhoneDialog");
        assertNotNull("the page's request opens the bind dialog", dialog);
        View root = dialog.getView();
        drawPng(root.getRootView(), "vlog_bind_phone");
        // The number typed here is the one whose sent code is then awaited on LocalServer.
        type(root.findViewById(R.id.vlog_bind_phone), phone);
        tap(root.findViewById(R.id.vlog_bind_send));
        waitFor(() -> LocalServer.sentCode(phone) != null);
        return root;
    }

    @Test
    public void pageAsksToBindAPhoneAndTheSmsCodeBindsIt() throws Exception {
        VlogWebActivity vlog = open();
        CodeSignIn.signIn("13800001806");
        View root = bindDialog(vlog, "13900001806");
        assertNotNull("the server sent a code", LocalServer.sentCode("13900001806"));
        // The code LocalServer recorded for that number is typed back, so the code entered is
        // always the right one.
        type(root.findViewById(R.id.vlog_bind_code), LocalServer.sentCode("13900001806"));
        tap(root.findViewById(R.id.vlog_bind_confirm));
        waitFor(() -> lastScript(vlog).contains("isAuthenticated\":true"));
        assertTrue(lastScript(vlog), lastScript(vlog).contains("\"isAuthenticated\":true"));
        // A successful bind also removes the dialog fragment.
        assertEquals(null, vlog.getSupportFragmentManager().findFragmentByTag("VlogBindPhoneDialog"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        VlogWebActivity vlog = open();
        CodeSignIn.signIn("13800001807");
        View root = bindDialog(vlog, "13900001807");
        String code = LocalServer.sentCode("13900001807");
        // Picks a six-digit code that differs from the sent one, whatever the sent code is.
        type(root.findViewById(R.id.vlog_bind_code), code.equals("000000") ? "111111" : "000000");
        TextView tip = root.findViewById(R.id.vlog_bind_tip);
        // The tip before confirm is kept, so that any change to it counts as the refusal being
        // shown.
        String sentTip = tip.getText().toString();
        tap(root.findViewById(R.id.vlog_bind_confirm));
        waitFor(() -> !tip.getText().toString().equals(sentTip));
        assertFalse("the tip tells of the refusal", tip.getText().toString().equals(sentTip));
        assertNotNull("the dialog stays", vlog.getSupportFragmentManager().findFragmentByTag("VlogBindPhoneDialog"));
        assertFalse(lastScript(vlog).contains("\"isAuthenticated\":true"));
    }
}
