/*
 * Drives PromotionInstaller through one download and its completion under Robolectric. The test
 * asks twice for the same package and expects a single DownloadManager request. It then places an
 * empty APK where the installer looks, sends the completion broadcast, and checks that an install
 * intent was started with a FileProvider content URI.
 */
package lib.game.core.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/** Cross-promotion: the APK is downloaded to Download/cross_promotion.apk, and its completion opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class PromotionInstallerTest {

    @Test
    public void downloadThenInstallOnCompletionOnlyOncePerPackage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromotionInstaller.downloadAndInstall(activity, "com.example.loopback", "http://127.0.0.1:18085/app.apk");
        // A second call for the same package must not enqueue another download.
        PromotionInstaller.downloadAndInstall(activity, "com.example.loopback", "http://127.0.0.1:18085/app.apk");
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        assertEquals(1, shadow.getRequestCount());
        assertEquals("http://127.0.0.1:18085/app.apk", shadowOf(shadow.getRequest(0)).getUri().toString());

        // An empty file is enough, because only the started intent is checked and not the package
        // inside it.
        File apk = new File(activity.getExternalFilesDir("Download"), PromotionInstaller.APK_NAME);
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        activity.getApplicationContext().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Broadcasts are delivered on the main looper, so it is idled before looking for the
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(HSApplication.application).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The authority ties the URI to the app's FileProvider. The MIME type is the one the
        // system package installer handles.
        assertEquals("com.happy.quiz.cn.updateIdiomFileProvider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
