package coin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;

import org.junit.Test;

/** The coins allocated to the device at the app's start. */
public class CoinManagerTest extends AppHarness {

    @Test
    public void appStartAllocatesCoinsOnceTheDeviceIsKnown() throws Exception {
        int mark = CodeSignIn.mark();
        // before the device has its id from the server there is nothing to allocate to
        CoinManager.getInstance().allocateCoin2();
        idle(500);
        assertFalse(CodeSignIn.requested(mark, "coin/allocate"));

        startApp();
        waitFor(() -> CodeSignIn.requested(mark, "coin/allocate"));
        assertTrue(CodeSignIn.requested(mark, "coin/allocate"));
    }
}
