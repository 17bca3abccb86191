/*
 * Opens the real-name dialog over a test activity that counts notifications. It submits the dialog
 * first empty and then filled in, and checks the toast, the dialog closing, the listener call and
 * the request the local GameServer recorded. The activity is registered with
 * NativeRealNameNotifier before the submit and unregistered at the end, so later tests don't see
 * it.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.happy.quiz.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.game.core.realname.NativeRealNameNotifier;
import standin.server.GameServer;

/** The settings real-name row's dialog: empty input is refused; an accepted pair tells the registered screens. */
@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {
    /**
     * A minimal activity that implements the notifier's listener and only counts
     * refreshRealNameStatus calls.
     */
    public static class Screen extends Activity implements NativeRealNameNotifier.Listener {
        int refreshed;

        @Override
        public void refreshRealNameStatus() {
            refreshed++;
        }
    }

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // The server records every request it handles in requests, which the test searches
        // afterwards.
        server = new GameServer(18080, "loopbackGameKey1", "loopbackLogKey01").start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void verifiesTheNameAndIdAndTellsTheOpenScreens() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        NativeRealNameNotifier.register(screen);
        RealNameDialog dialog = new RealNameDialog(screen);
        dialog.create();
        dialog.show();
        // Submitting with both fields empty must be refused with the first wrong-input tip, shown
        // as a custom toast.
        dialog.findViewById(R.id.real_name_submit).performClick();
        assertTrue(ShadowToast.showedCustomToast(screen.getString(R.string.register_wrong_tip_01), android.R.id.message));

        ((EditText) dialog.findViewById(R.id.real_name_input)).setText("张三");
        ((EditText) dialog.findViewById(R.id.real_name_id_input)).setText("110101199001011237");
        dialog.findViewById(R.id.real_name_submit).performClick();
        // The reply arrives asynchronously, so this alternates 10 ms sleeps with draining the main
        // looper, for up to about 10 s (1000 × 10 ms), until the dialog closes.
        for (int i = 0; i < 1000 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        // Exactly one refresh, so the registered screen was told once about the accepted pair.
        assertEquals(1, screen.refreshed);
        // The entered ID must appear in the body of the first anti_addiction/verify request; get()
        // throws, failing the test, if there was no such request.
        assertTrue(server.requests.stream().filter(r -> r.path.equals("anti_addiction/verify")).findFirst().get().body.contains("110101199001011237"));
        NativeRealNameNotifier.unregister(screen);
    }
}
