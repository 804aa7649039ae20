/*
 * Provides a JUnit rule and static helpers for tests that run the whole app under Robolectric.
 * before() sets the public storage folder, starts ServerStandIn and only then creates the
 * Application. after() stops the server and waits, with bounded polling, for the HTTP,
 * error-reporting and OkHttp threads. Only then does it reload the seed data and reset statics,
 * because those threads still read the session and the cached Application. The static helpers
 * drive the UI the way a user does: launch from the launcher intent, pump the main looper until a
 * condition holds, read the visible texts and click by text, always searching the showing dialogs
 * before the activity.
 */
package meta.uemapp.gfy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common.AppHelper;
import app.support.ActivityStack;
import app.support.ErrorReporter;
import app.support.TinkerPatchManager;
import app.user.ApiClient;
import app.user.Session;
import app.user.UserSession;
import app.util.HttpUtils;
import app.util.ServiceManager;
import app.wechat.WeChatPay;
import standin.ServerStandIn;

/**
 * Support for tests that run the app as a phone starts it: Robolectric creates the Application of
 * the manifest (Tinker's AppApplication), launch() starts the manifest's launcher activity.
 * As a rule ({@code @Rule public AppHarness app = new AppHarness();}) it starts the server stand-in
 * and then the Application before each test; after it, it stops the stand-in, reloads its seed data and clears the static
 * state that outlives Robolectric's per-test Application but not a real process (Tinker's and
 * Bugly's singletons, which would refuse the next install, the cached Application, the user
 * session, the crash handler, the event bus, the WeChat API). Every test class that starts the app uses the rule, so
 * the next test's Application starts clean.
 */
public class AppHarness extends ExternalResource {

    /**
     * The longest pumpUntil waits (30 s) before it fails the test.
     */
    public static final long TIMEOUT_MS = 30_000;

    @Override
    protected void before() {
        // as on a phone, the public folders (Pictures, Download) lie inside the external storage,
        // where the FileProvider's external-path root finds them
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ServerStandIn.start();
        // then the app, as a phone starts it with its server up (robolectric.properties:
        // lazyApplication); a thread of the last test may have kept that test's app in AppHelper
        AppHelper.application = null;
        // The return value is dropped: this call is what makes Robolectric build the Application
        // and run its onCreate now, with the server already up.
        application();
    }

    @Override
    protected void after() {
        // Stopping the server first makes requests still in flight fail quickly, so the waits
        // below end sooner.
        ServerStandIn.stop();
        // requests still running end now (failing); their failure logging, on the worker threads,
        // reads UserSession and AppHelper.getApplication(), so it must be over before the reset
        awaitIdle(HttpUtils.executor);
        awaitIdle(ErrorReporter.executor);
        // OkHttp's call threads belong to neither executor, so they are found by thread name.
        awaitOkHttpCalls();
        // Reloads the seed data, so whatever this test changed on the server is gone for the next
        // test.
        ServerStandIn.reset();
        // The statics are cleared last, after every background thread that reads them has finished
        // or timed out.
        resetStatics();
    }

    /**
     * Waits at most 10 s. A ThreadPoolExecutor is polled every 10 ms until no task is active and
     * its queue is empty. Any other executor gets an empty task, and the wait for it proves only
     * that the earlier tasks are done when it runs tasks in order.
     */
    private static void awaitIdle(ExecutorService executor) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            if (executor instanceof ThreadPoolExecutor) {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
                // Reaching the deadline simply ends the loop, and the reset goes ahead.
                while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
            } else {
                // one thread, in order: the tasks before this one are done when it is
                executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            // still busy after 10 s: the reset goes ahead
            System.err.println("AppHarness: background work still running: " + e);
        }
    }

    /**
     * OkHttp names a thread after the URL it is calling while the call runs ("OkHttp https://...");
     * the app's client reads UserSession in its interceptor.
     */
    private static void awaitOkHttpCalls() {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            boolean busy = false;
            // getAllStackTraces gives a snapshot of the live threads; the prefix "OkHttp http"
            // matches threads calling both http: and https: URLs.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.isAlive() && thread.getName().startsWith("OkHttp http")) {
                    busy = true;
                    break;
                }
            }
            if (!busy) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up the wait instead of swallowing the
                // interrupt.
                Thread.currentThread().interrupt();
                return;
            }
        }
        System.err.println("AppHarness: OkHttp calls still running");
    }

    /**
     * Each line returns one static to the value a fresh process would have. Library fields that
     * cannot be reached directly are set by reflection.
     */
    public static void resetStatics() {
        // Tinker's instance and installed flag are reset reflectively. A renamed or missing field
        // makes setStatic throw IllegalStateException, so the reset fails loudly instead of
        // leaving the flag set.
        setStatic("com.tencent.tinker.lib.tinker.Tinker", "sInstance", null);
        setStatic("com.tencent.tinker.lib.tinker.Tinker", "sInstalled", false);
        setStatic("com.tencent.bugly.beta.tinker.TinkerManager", "isInstalled", false);
        // EventBus.getDefault creates a new bus when defaultInstance is null, so the subscribers
        // this test registered are dropped along with the old bus.
        setStatic(EventBus.class.getName(), "defaultInstance", null);
        AppHelper.application = null;
        AppHelper.cache.clear();
        Session.instances.clear();
        UserSession.instance = null;
        // its client holds the cookie jar of the session it was made with
        ApiClient.instance = null;
        ActivityStack.instance = null;
        // the app's crash handler (and Tinker's before it) is the JVM's default handler: a thread
        // of this test dying later must not run the app's crash logging during the next test's
        // start, and the next start's handler must not chain back to this one
        Thread.setDefaultUncaughtExceptionHandler(null);
        ServiceManager.instance = null;
        // The TinkerPatchManager singleton itself is kept; only its pending hotfix and update are
        // cleared.
        TinkerPatchManager.getInstance().hotFixInfo = null;
        TinkerPatchManager.getInstance().pendingUpdate = null;
        WeChatPay.api = null;
        // the other folders under the storage of the test that is over
        AppHelper.downloadDir = null;
        AppHelper.webCacheDir = null;
        AppHelper.filesDirPath = null;
        // each test has new storage folders: forget the last test's photo and temp folders and
        // the FileProvider roots built on them
        AppHelper.photoDir = null;
        AppHelper.tempDir = null;
        AppHelper.mediaPath = null;
        // the web-file cache timer, the top layer and the routes of the last test's app
        if (app.common.WebFileCache.cacheTimer != null) app.common.WebFileCache.cacheTimer.cancel();
        app.common.WebFileCache.cacheTimer = null;
        app.common.WebFileCache.caching = false;
        app.bridge.MLayview.current = null;
        app.support.RouteRegistry.routes.clear();
        // FileProvider keeps a static cache of path roots for each authority; clearing it makes
        // the next getUriForFile rebuild the roots from the new test's folders.
        clearStaticMap("androidx.core.content.FileProvider", "sCache");
    }

    /**
     * Clears the static map in place instead of replacing it, so code holding a reference to the
     * same map also sees it empty. A missing class or field becomes an IllegalStateException.
     */
    private static void clearStaticMap(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * setAccessible reaches private fields, and Field.set unboxes a Boolean into a primitive
     * boolean field, so false works for sInstalled and isInstalled.
     */
    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application application() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * Starts the activity the package manager names for MAIN/LAUNCHER, as the launcher of a phone.
     */
    public static Activity launch() {
        Application app = application();
        // The package manager resolves the MAIN/LAUNCHER intent filter from the merged manifest;
        // null means no activity declares it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
        }
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity. setup()
            // runs create, start, postCreate, resume and makes the activity visible.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper (and lets background threads work) until the condition holds.
     */
    public static void pumpUntil(String what, BooleanSupplier condition) {
        // Each round idles the main looper, so posted work and results handed over by background
        // threads run, and then checks the condition. It sleeps 20 ms only when the condition
        // still fails. The condition is checked before the deadline, so one that first holds on
        // the last round still passes.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The next activity the app asked to start, or null; it stays queued.
     */
    public static Intent peekStartedActivity() {
        // Unlike getNextStartedActivity, this does not take the intent off the queue.
        return shadowOf(application()).peekNextStartedActivity();
    }

    public static List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        // getShownDialogs lists every dialog shown in this test, dismissed ones too; the isShowing
        // filter keeps those on screen now, in the order they were shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /**
     * The texts (and the hints of empty fields) the activity and its showing dialogs display.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // The activity's texts come first, then each showing dialog's texts in the order the
        // dialogs were shown.
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : showingDialogs()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * What the screen shows, window by window.
     */
    public static String describeScreen(Activity activity) {
        StringBuilder out = new StringBuilder();
        appendWindow(out, activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        for (Dialog dialog : showingDialogs()) {
            appendWindow(out, "dialog " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
        }
        return out.toString();
    }

    private static void appendWindow(StringBuilder out, String name, View root) {
        out.append("[").append(name).append("]\n");
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            // Indents the continuation lines of a multi-line text under its window, so "a\nb"
            // becomes "  a\n  b".
            out.append("  ").append(text.replace("\n", "\n  ")).append("\n");
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // The hint is used only for an empty EditText; the hint of a plain TextView is never
            // read.
            if ((text == null || text.length() == 0) && view instanceof EditText) {
                text = textView.getHint();
            }
            // Texts that are empty or only whitespace are dropped, and the rest are stored
            // trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Clicks the shown view whose text is exactly this, in the showing dialogs first, as a user
     * taps what is on top.
     */
    public static void click(Activity activity, String text) {
        View target = null;
        List<Dialog> dialogs = showingDialogs();
        // Searches from the dialog shown last to the first, so the one on top wins; the loop stops
        // at the first match.
        for (int i = dialogs.size() - 1; i >= 0 && target == null; i--) {
            target = findByText(dialogs.get(i).getWindow().getDecorView(), text);
        }
        if (target == null) {
            target = findByText(activity.getWindow().getDecorView(), text);
        }
        if (target == null) {
            throw new AssertionError("nothing shown reads \"" + text + "\"");
        }
        // Idling after the click lets the click handler's posted work run before the caller checks
        // the result.
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findByText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // A match is exact after trimming, and String.valueOf turns a null text into "null". The
        // search is depth-first, so the first match in child order is returned.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
