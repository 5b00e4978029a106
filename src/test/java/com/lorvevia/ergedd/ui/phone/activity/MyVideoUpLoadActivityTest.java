/*
 * Tests the video upload screen reached from the user's video list. openUploadScreen signs in,
 * grants storage permissions and follows the list's top-bar action to the upload activity, which
 * starts a picker for a result. One test answers the picker with a temporary .mp4, types a title,
 * submits and counts the server requests made after a mark. The other test cancels the picker.
 * Each test uses its own phone number, so the two users' stored videos stay apart.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import server.LocalServer;

/** My videos: a picked video gets a title and is uploaded with its cover, then stored in the user's list. */
public class MyVideoUpLoadActivityTest extends AppHarness {

    private Activity openUploadScreen(String phone) throws Exception {
        Activity main = startApp();
        CodeSignIn.signIn(phone);
        // The permissions are granted on the application's shadow before the upload screen exists,
        // so they are already held when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyVideoActivity.start(main);
        Activity videos = start(nextStarted());
        tap(videos.findViewById(R.id.topbar_right_action_text));
        // Gives the top-bar tap half a second of looper time to queue the upload screen's intent
        // before nextStarted takes it.
        idle(500);
        Intent next = nextStarted();
        assertEquals(MyVideoUpLoadActivity.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    /**
     * The returned request is later answered through receiveResult with the same intent, which is
     * how the shadow matches the answer to the activity's request.
     */
    private static ShadowActivity.IntentForResult picker(Activity upload) {
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertNotNull("the screen opens the video picker", pick);
        return pick;
    }

    /**
     * Counts the logged server requests from index mark onward that contain text. For example,
     * with mark 5 and requests 5 to 8, two of which include "POST /upload", it returns 2; a mark
     * at or past the end gives 0.
     */
    private static int count(int mark, String text) {
        int n = 0;
        java.util.List<String> all = LocalServer.requests();
        for (int i = mark; i < all.size(); i++) {
            n += all.get(i).contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pickedVideoIsUploadedAndStoredThenTheScreenCloses() throws Exception {
        Activity upload = openUploadScreen("13800001808");
        ShadowActivity.IntentForResult pick = picker(upload);
        File clip = File.createTempFile("clip", ".mp4");
        // The clip holds 300000 zero bytes, so the file the URI names exists and is not empty.
        Files.write(clip.toPath(), new byte[300000]);
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        idle(1000);

        // The mark is taken after the pick, so the counts below cover only the requests the submit
        // causes.
        int mark = CodeSignIn.mark();
        // The title field is reached by reflection on its field name, so renaming titleEditText
        // breaks this test.
        java.lang.reflect.Field title = MyVideoUpLoadActivity.class.getDeclaredField("titleEditText");
        title.setAccessible(true);
        type((EditText) title.get(upload), "My clip");
        tap(upload.findViewById(R.id.topbar_right_action_text));
        // The screen finishes only after the store request, so waiting for isFinishing lets all
        // the upload traffic arrive first.
        waitFor(() -> upload.isFinishing());

        assertTrue(CodeSignIn.requested(mark, "upload_token"));
        // Exactly two upload posts are expected, one for the video file and one for its cover.
        assertEquals("the video and its cover are uploaded", 2, count(mark, "POST /upload"));
        assertTrue(CodeSignIn.requested(mark, "POST /api/v1/user/medias/store"));
        assertTrue("the screen closes when stored", upload.isFinishing());
    }

    @Test
    public void cancellingThePickerClosesTheScreen() throws Exception {
        Activity upload = openUploadScreen("13800001809");
        // A canceled result carries no data intent, and that alone must close the screen.
        shadowOf(upload).receiveResult(picker(upload).intent, Activity.RESULT_CANCELED, null);
        idle(200);
        assertTrue(upload.isFinishing());
    }
}
