/*
 * Starts the app through AppHarness the way a phone opens it, runs it until the first screen shows
 * any text, prints a description of that screen, and fails if the screen is still blank.
 */
package meta.uemapp.gfy;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: the server stand-in, then the app from its manifest (Application and
 * MAIN/LAUNCHER activity) as a phone starts it; prints the texts the screen shows, then stops.
 * Run alone: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void start() {
        Activity screen = AppHarness.launch();
        // pumpUntil keeps running the app until the lambda returns true, so the print below sees
        // the screen after its first content has arrived.
        AppHarness.pumpUntil("the first screen", () -> !AppHarness.visibleTexts(screen).isEmpty());
        System.out.println(AppHarness.describeScreen(screen));
        assertFalse(AppHarness.visibleTexts(screen).isEmpty());
    }
}
