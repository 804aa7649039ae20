/*
 * Checks that StepService turns step-counter readings into its hourly step records, using a
 * step-counter sensor added to Robolectric's shadow SensorManager. The @Before method first runs
 * the @After reset, so any AppHelper cache from an earlier test is cleared. It then adds the
 * sensor before any service is built, so the service finds one when it registers its listener.
 * Each test starts the service, sends running totals through walk() and reads the results back
 * from service.database.
 */
package meta.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.common.AppHelper;

/**
 * StepService counts the step counter's readings into its hourly records. The service reaches the
 * app only through AppHelper.getApplication(), which any Application answers, so the plain one is
 * used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepServiceTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private ShadowSensorManager sensors;
    private Sensor counter;

    @Before
    public void stepCounter() {
        // Clears an AppHelper cache that a test class run earlier may have left behind.
        forgetApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // ShadowSensor.newInstance builds a sensor of the step-counter type, and addSensor lets
        // the service's lookup of that type find it.
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
    }

    @After
    public void forgetApplication() {
        // AppHelper caches the Application and its files dir; each test has its own
        AppHelper.application = null;
        AppHelper.filesDirPath = null;
    }

    @Test
    public void stepsAreCountedIntoTheRecords() {
        // startCommand(0, 1) delivers onStartCommand with flags 0 and start id 1; the listener is
        // expected to be registered once create and start have run.
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create().startCommand(0, 1);
        StepService service = controller.get();
        assertTrue(sensors.hasListener(service.stepListener, counter));

        // The first reading gives nothing on its own: after 1000 and then 1050, today's total is
        // 1050 - 1000 = 50.
        walk(1000);
        walk(1050);

        assertEquals(50, service.database.queryTodaySteps());
        // The third comma-separated field of the last record holds the raw counter value, 1050,
        // not the gain.
        assertEquals("1050", service.database.queryLastRecord().split(",")[2]);

        controller.destroy();
        // With no sensor argument, hasListener looks across all sensors, so this proves the
        // listener is gone everywhere.
        assertFalse(sensors.hasListener(service.stepListener));
    }

    @Test
    public void aSmallGainWithinAMinuteWaitsForTheNextWrite() {
        StepService service = Robolectric.buildService(StepService.class).create().startCommand(0, 1).get();

        walk(1000);
        walk(1005);
        // A gain of 5 (1000 to 1005) writes nothing yet.
        assertEquals(0, service.database.queryTodaySteps());
        walk(1020);

        // The held 5 is not lost: the next write covers the whole 1020 - 1000 = 20.
        assertEquals(20, service.database.queryTodaySteps());
    }

    @Test
    public void aCounterBelowTheLastReadingCountsAsARestart() {
        StepService service = Robolectric.buildService(StepService.class).create().startCommand(0, 1).get();

        walk(1000);
        // A reading of 30 after 1000 is taken as a counter that restarted from zero, so all 30
        // count instead of 30 - 1000 = -970.
        walk(30);

        assertEquals(30, service.database.queryTodaySteps());
    }

    /** The step counter reports its running total, as the sensor does after each step. */
    private void walk(int total) {
        // The value array has one element, the running total; the readings of one test are sent
        // back to back, so their timestamps lie close together.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter)
                .setValues(new float[] {total})
                .setTimestamp(System.nanoTime())
                .build());
    }
}
