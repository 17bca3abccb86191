/*
 * Checks that the idiom database is downloaded over HTTP and then read through DataRepository.
 * setUp starts a ServiceHost that answers the path chengyu.db with a sample database built in the
 * cache directory, and tearDown stops it so the next test can bind the same port. Each test either
 * puts a database file in place or removes it, and then reopens it through databaseReadFromDisk
 * before any look-up. AppDatabase is one shared instance, so it may still hold the file an earlier
 * test opened.
 */
package lib.game.core.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvovia.normetec.data.AppDatabase;
import com.tormerio.app.framework.HSApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.ad.sdk.remote.RemoteConfig;
import e.n.a.p.g.b.adapter.FileDownloader;
import modules.farm.core.common.utils.JsonConverter;
import okhttp3.Request;
import standin.server.ServiceHost;

/** The idiom database: downloaded from the configured URL into its file, then each look-up as the JSON Unity gets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class DataRepositoryTest {
    private ServiceHost host;

    @Before
    public void setUp() throws Exception {
        Context context = HSApplication.getContext();
        // The port is fixed, so the first test's download only reaches this host if the configured
        // database URL names it.
        host = new ServiceHost(18085).answer("chengyu.db", ServiceHost.sampleIdiomDatabase(context.getCacheDir())).start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The app's database with the file an earlier test left open closed, so the next look-up opens the one on disk. */
    private static AppDatabase databaseReadFromDisk() {
        AppDatabase db = AppDatabase.getInstance(HSApplication.getContext(), new ExecutorHolder());
        SQLiteDatabase open = db.getDatabase();
        // Null means no handle has been opened yet, so there is nothing to close.
        if (open != null) {
            open.close();
        }
        return db;
    }

    @Test
    public void downloadedDatabaseAnswersEachLookUpAsJson() {
        String url = RemoteConfig.getString("Application", "Chengyu", "ChengyuDBURL");
        File target = AppDatabase.getDatabaseFile();
        // downloadToFile writes the response body to the given path and returns that file.
        // Comparing it with getDatabaseFile shows the bytes landed where AppDatabase reads.
        File file = FileDownloader.getInstance().downloadToFile(new Request.Builder().url(url).build(), target.getAbsolutePath());
        assertEquals(target, file);

        AppDatabase db = databaseReadFromDisk();
        DataRepository repo = DataRepository.getInstance(db, new ExecutorHolder());
        // getExplanation takes a comma-separated list of names. The third name has no row and adds
        // no entry, so three names give a two-element array in input order.
        assertEquals("[{\"idiom\":\"一心一意\",\"pinyin\":\"yi xin yi yi\",\"explanation\":\"心思专一\"},"
                        + "{\"idiom\":\"三心二意\",\"pinyin\":\"san xin er yi\",\"explanation\":\"拿不定主意\"}]",
                JsonConverter.toJson(repo.getExplanation("一心一意,三心二意,无此成语")));
        // Look-ups by id give a single object rather than an array.
        assertEquals("{\"id\":7,\"idiom\":\"一心一意\",\"options\":\"一,心,意\"}", JsonConverter.toJson(repo.getQuestionById(7)));
        assertEquals("{\"id\":3,\"words\":\"三心二意\",\"level\":2}", JsonConverter.toJson(repo.getBubbleById(3)));
        // An id with no row serialises as the JSON literal null, so the repository returns null
        // instead of throwing.
        assertEquals("null", JsonConverter.toJson(repo.getBubbleById(4)));
    }

    @Test
    public void withoutTheFileLookUpsFindNothing() {
        // The file is deleted before databaseReadFromDisk closes the old handle, so the look-up
        // cannot read an earlier copy and must answer null rather than fail.
        AppDatabase.getDatabaseFile().delete();
        AppDatabase db = databaseReadFromDisk();
        assertEquals("null", JsonConverter.toJson(DataRepository.getInstance(db, new ExecutorHolder()).getQuestionById(7)));
    }
}
