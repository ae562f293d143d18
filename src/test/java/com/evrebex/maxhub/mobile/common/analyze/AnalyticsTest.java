/*
 * Points the analytics agent's post URL at a local report endpoint through a system property and
 * restores it afterwards. The test then opens two screens, fires two events and one error. It
 * waits until the endpoint has reports holding the last event and the crash, and until the app's
 * cache and crash folders are empty. Only then does it check that every expected event code
 * arrived and that the first report carries the app's package name and version.
 */
package com.evrebex.maxhub.mobile.common.analyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrebex.maxhub.mobile.modules.about.AboutActivity;
import com.evrebex.maxhub.mobile.modules.devices.DeviceActivity;
import com.renvivex.fridayreport.AnalyzeConfig;
import com.renvivex.fridayreport.Define;
import com.renvivex.fridayreport.FridayAnalyzeAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.Device;
import standin.ReportEndpoint;

/** The app's analytics: screens, events and an error reach the report endpoint. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Gives each test a fresh folder for the endpoint, removed when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ReportEndpoint endpoint;
    private String postUrl;

    @Before
    public void setUp() throws Exception {
        endpoint = new ReportEndpoint(0, folder.getRoot(), 0);
        // The earlier value is kept so tearDown can put it back; the new URL has to be in place
        // before any activity below starts reporting.
        postUrl = System.getProperty(AnalyzeConfig.POST_URL_PROPERTY);
        System.setProperty(AnalyzeConfig.POST_URL_PROPERTY, endpoint.getUrl());
    }

    @After
    public void tearDown() {
        System.setProperty(AnalyzeConfig.POST_URL_PROPERTY, postUrl);
        endpoint.stop();
    }

    @Test
    public void screensEventsAndErrorArePostedWithTheAppsFields() throws Exception {
        // Opening and pausing the launcher before the About screen gives the reports page views
        // from two screens.
        ActivityController<DeviceActivity> launcher = Robolectric.buildActivity(DeviceActivity.class).setup();
        launcher.pause();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // The events go through the app's proxy, while the error goes straight to the agent.
        FridayAnalyzeProxy.INSTANCE.onEvent("FIRST_EVENT");
        FridayAnalyzeProxy.INSTANCE.onEvent("SECOND_EVENT");
        FridayAnalyzeAgent.onError("an error");
        about.pause().stop().destroy();

        Application app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getFilesDir(), Define.DEFAULT_CACHE_DIR);
        File crash = new File(app.getFilesDir(), Define.DEFAULT_CRASH_DIR);
        // Polls for up to 15 s: the last event and the crash must both have arrived, and both
        // local folders must be empty, so nothing is still queued on the phone.
        assertTrue(Device.await(() -> codes().contains("SECOND_EVENT") && codes().contains("crash")
                && cache.list().length == 0 && crash.list().length == 0, 15000));
        List<String> codes = codes();
        assertTrue(codes.contains("page_view"));
        assertTrue(codes.contains("FIRST_EVENT"));
        // The app's fields in $cp are checked only on the first report the endpoint received.
        JSONObject first = read(endpoint.getReports()[0]);
        assertEquals("com.evrebex.maxhub.mobile", first.getJSONObject("$cp").getString("package_name"));
        assertEquals("1.0.0", first.getJSONObject("$cp").getString("app_version"));
    }

    /**
     * Collects the $code of every event in every received report; on any parse failure it returns
     * what it has so far, and the await above simply polls again.
     */
    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        try {
            for (File report : endpoint.getReports()) {
                JSONArray events = read(report).getJSONArray("$sp");
                for (int i = 0; i < events.length(); i++) {
                    codes.add(events.getJSONObject(i).getString("$code"));
                }
            }
        } catch (Exception e) {
            // a report still being written
        }
        return codes;
    }

    private static JSONObject read(File report) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(report.toPath())));
    }
}
