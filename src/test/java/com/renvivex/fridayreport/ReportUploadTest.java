/*
 * Tests the analytics agent against a local report endpoint under Robolectric. setUp saves the
 * agent's post URL system property, points it at the endpoint and starts the agent; tearDown stops
 * the agent, restores the property and stops the endpoint. One test checks that a batch the
 * endpoint refuses stays in the cache directory and is posted whole once the code becomes 0. The
 * other checks that a crash recorded before uninit is posted at the next init.
 */
package com.renvivex.fridayreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.ReportEndpoint;

/** The agent's upload loop against the stand-in endpoint: refused batches stay and go later. */
@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ReportEndpoint endpoint;
    private File cacheDir;
    private String postUrl;

    @Before
    public void setUp() throws Exception {
        endpoint = new ReportEndpoint(0, folder.getRoot(), 1);
        // Read before the next line overwrites it, so tearDown can put the old value back.
        postUrl = System.getProperty(AnalyzeConfig.POST_URL_PROPERTY);
        System.setProperty(AnalyzeConfig.POST_URL_PROPERTY, endpoint.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        cacheDir = new File(app.getFilesDir(), Define.DEFAULT_CACHE_DIR);
        // Started last, once the property already names the endpoint.
        FridayAnalyzeAgent.init(app);
    }

    @After
    public void tearDown() {
        FridayAnalyzeAgent.uninit();
        System.setProperty(AnalyzeConfig.POST_URL_PROPERTY, postUrl);
        endpoint.stop();
    }

    @Test
    public void refusedBatchIsKeptAndSentAgain() throws Exception {
        for (int i = 0; i < 5; i++) {
            FridayAnalyzeAgent.onEvent("EVENT_" + i);
        }
        // Events reach the cache directory off this thread, so the test waits for a file before
        // asking for a send.
        await(() -> cacheDir.list() != null && cacheDir.list().length > 0);
        // Counting reports first lets the wait see a new post arrive even though the endpoint
        // refuses it.
        int before = endpoint.getReports().length;
        FridayAnalyzeAgent.sendEvents();
        await(() -> endpoint.getReports().length > before);
        // Gives the agent time to handle the refusal before the cache is checked.
        Thread.sleep(300);
        assertTrue("refused batch stays on disk", cacheDir.list().length > 0);

        endpoint.setCode(0);
        FridayAnalyzeAgent.sendEvents();
        // An empty cache means the agent dropped the batch after the endpoint's answer of 0.
        await(() -> cacheDir.list().length == 0);
        File[] reports = endpoint.getReports();
        // The newest report is the retried batch, so all 5 events must be in it, in order.
        JSONObject last = new JSONObject(new String(Files.readAllBytes(reports[reports.length - 1].toPath())));
        JSONArray events = last.getJSONArray("$sp");
        assertEquals(5, events.length());
        assertEquals("EVENT_0", events.getJSONObject(0).getString("$code"));
        assertEquals("com.evrebex.maxhub.mobile", last.getJSONObject("$cp").getString("package_name"));
    }

    @Test
    public void crashOfOneRunIsPostedAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File crashDir = new File(app.getFilesDir(), Define.DEFAULT_CRASH_DIR);
        FridayAnalyzeAgent.onError("JavaCrash", "crash of the first run");
        // The crash file is written before onError returns, so no wait is needed here.
        assertEquals(1, crashDir.list().length);
        FridayAnalyzeAgent.uninit();

        endpoint.setCode(0);
        FridayAnalyzeAgent.init(app);
        // The new init posts the saved crash and empties the directory.
        await(() -> crashDir.list().length == 0);
        File[] reports = endpoint.getReports();
        JSONObject event = new JSONObject(new String(Files.readAllBytes(reports[reports.length - 1].toPath())))
                .getJSONArray("$sp").getJSONObject(0);
        assertEquals("crash", event.getString("$code"));
        assertEquals("crash of the first run", event.getString("value"));
    }

    /**
     * Polls every 50 ms for up to 10 s and fails the test instead of hanging. It only sleeps and
     * never runs the main looper, so the agent must make progress on its own threads.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
