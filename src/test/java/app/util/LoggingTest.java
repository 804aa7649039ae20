/*
 * Checks crash handling and page tracking by reading their outputs rather than calling the
 * loggers. A crash is looked for in the weekly log file under files/log and in ServerStandIn's
 * client logs. Page events are looked for in the lines of log_data.dat. producerLogs parses that
 * file as one JSON object per line, and pageLog picks the first record of a given event type and
 * page, which the tests then check field by field.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.support.RouteRegistry;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivityTest;
import meta.uemapp.gfy.activity.WebActivity;
import standin.ServerStandIn;

/**
 * Logging and analytics: a crash is written to the log file and reported to
 * the server stand-in's client log; the pages the user opens and leaves reach the log producer
 * (the SLS stand-in, which keeps its logs in the app's log_data.dat).
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void noRoutesYet() {
        // Each test starts with an empty static route list, so no route from an earlier test
        // decides where the app goes.
        RouteRegistry.routes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    @Test
    public void crashOfAThreadIsLoggedAndReported() throws Exception {
        // The thread has no handler of its own, so its exception falls to the default
        // uncaught-exception handler.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("cache index unreadable");
        }, "cache-worker");
        worker.start();
        worker.join();

        // The report reaches ServerStandIn asynchronously, so the test pumps until a client log
        // holds the exception's text.
        AppHarness.pumpUntil("the crash report", () -> ServerStandIn.clientLogs().stream()
                .anyMatch(info -> info.contains("IllegalStateException: cache index unreadable")));
        String log = new String(Files.readAllBytes(new File(AppHarness.application().getFilesDir(),
                "log/log_" + new SimpleDateFormat("yyyyMMww").format(new Date()) + ".log").toPath()), StandardCharsets.UTF_8);
        // The line must name the thread, cache-worker, as well as carry the exception text checked
        // next.
        assertTrue(log, log.contains(" e uncaught exception in thread cache-worker"));
        assertTrue(log, log.contains("IllegalStateException: cache index unreadable"));
    }

    @Test
    public void pageStartAndEndReachTheLogProducer() throws IOException {
        String url = "https://portal.example/MyCenter2/Index";
        Intent open = new Intent(AppHarness.application(), WebActivity.class).putExtra("url", url);

        // Pausing right after setup makes WebActivity leave its page as well as open it, so both a
        // start and an end are expected.
        Robolectric.buildActivity(WebActivity.class, open).setup().pause();

        JsonObject start = pageLog("pageStart", "WebActivity");
        assertNotNull("no pageStart of WebActivity", start);
        // params is itself a JSON string, so it is parsed a second time to reach the url.
        assertEquals(url, JsonParser.parseString(start.get("params").getAsString()).getAsJsonObject().get("url").getAsString());
        assertEquals("meta.uemapp.training.gfy", start.get("__tag__:appId").getAsString());
        JsonObject end = pageLog("pageEnd", "WebActivity");
        assertNotNull("no pageEnd of WebActivity", end);
        // The duration is stored as a string; only its presence is checked, not its value.
        assertFalse(end.get("millisecond").getAsString().isEmpty());
    }

    // ---------------------------------------------------------------- rules

    /** MainActivity is @NotTracker: the home screen logs no page of its own. */
    @Test
    public void notTrackerActivityLogsNoPage() throws IOException {
        MainActivityTest.logIn("zhangsan", "Passw0rd1");
        MainActivityTest.openHome();

        // Finding SplashActivity's page start shows the producer was writing during this run, so
        // the absence of MainActivity below does not just reflect an empty file.
        assertNotNull(pageLog("pageStart", "SplashActivity"));
        for (JsonObject log : producerLogs()) {
            assertFalse(log.toString(), "MainActivity".equals(log.get("eventId").getAsString()));
        }
    }

    // ---------------------------------------------------------------- helpers

    private static List<JsonObject> producerLogs() throws IOException {
        List<JsonObject> logs = new ArrayList<>();
        File file = new File(AppHarness.application().getFilesDir(), "log_data.dat");
        // If the file does not exist yet, the list is empty and pageLog returns null.
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                // Blank lines are skipped; every other line must be a whole JSON object, or
                // parsing throws.
                if (!line.trim().isEmpty()) {
                    logs.add(JsonParser.parseString(line).getAsJsonObject());
                }
            }
        }
        return logs;
    }

    private static JsonObject pageLog(String eventType, String page) throws IOException {
        for (JsonObject log : producerLogs()) {
            // Records without eventType are skipped, and the first match in file order wins.
            if (log.has("eventType") && eventType.equals(log.get("eventType").getAsString())
                    && page.equals(log.get("eventId").getAsString())) {
                return log;
            }
        }
        return null;
    }
}
