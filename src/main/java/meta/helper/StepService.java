/*
 * Counts steps in the background as an Android service and keeps one SQLite row for each hour of
 * walking. The first start command opens the database and copies the newest row into the service
 * fields. It then registers listeners on the step counter and step detector sensors when the
 * device has them. Each counter event compares the sensor's running total with stepEnd and either
 * adds the difference to the current hour's row or closes that row and inserts one for the new
 * hour. lastRecordTime, stepStart, stepEnd and stepCount always mirror the newest row; the
 * listener, loadLastRecord and StepDatabase all share them.
 */
package meta.helper;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import app.common.AppHelper;
import app.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 后台计步服务
 */
@SuppressWarnings("WeakerAccess")
public class StepService extends Service implements Handler.Callback {

    /**
     * 最近一次传感器事件的时间
     */
    public Date lastSensorTime;

    /**
     * 上次插入记录时间
     */
    public Date lastRecordTime = new Date(0L);

    /**
     * 步数开始点
     */
    public int  stepStart = 0;

    /**
     * 步数结束点
     */
    public int  stepEnd = 0;

    /**
     * 当前记录的步数
     */
    public int  stepCount = 0;

    /**
     * 当前计步点
     */
    public int  currentSteps = 0;

    /**
     * 上次写数据库的时间
     */
    public Date lastSavedTime = new Date(0L);

    /**
     * 数据库
     */
    public StepDatabase database;

    /**
     * 传感器管理器
     */
    public SensorManager sensorManager;

    /**
     * 计步监听器
     */
    public StepCounterListener  stepListener;

    /**
     * 计步传感器
     */
    public Sensor               stepSensor;

    /**
     * 探测监听器
     */
    public StepDetectorListener countListener;

    /**
     * 探测传感器
     */
    public Sensor               countSensor;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 停止时
     */
    @Override
    public void onDestroy() {
        Log.d("计步", "onDestroy");
        if (this.database != null) this.database.close();
        // Each sensor may still be null when the device lacks it, so unregistering needs both the
        // listener and the sensor; sensorManager is set in the same start command that creates the
        // listeners.
        if (this.stepListener != null && this.stepSensor != null)
            this.sensorManager.unregisterListener(this.stepListener, this.stepSensor);
        if (this.countListener != null && this.countSensor != null)
            this.sensorManager.unregisterListener(this.countListener, this.countSensor);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("计步", "onStartCommand");
        // The database is built only once, and loadLastRecord must run after it because it queries
        // it; this restores the last hour's counters so later events continue that row.
        if (this.database == null) {
            this.database = new StepDatabase();
            loadLastRecord();
        }
        // The null checks make repeated start commands harmless, so each listener is registered at
        // most once.
        if (this.sensorManager == null) this.sensorManager = (SensorManager) AppHelper.getApplication().getSystemService(SENSOR_SERVICE);
        if (this.stepListener == null) this.stepListener = new StepCounterListener();
        if (this.countListener == null) this.countListener = new StepDetectorListener();
        if (this.stepSensor == null) {
            // getDefaultSensor gives null when no such sensor exists; the field then stays null
            // and the next start command tries again.
            this.stepSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER); // 获取传感器类型
            if (this.stepSensor != null)
                this.sensorManager.registerListener(this.stepListener, this.stepSensor, SensorManager.SENSOR_DELAY_FASTEST); // 注册监听器
        }
        if (this.countSensor == null) {
            this.countSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR); // 获取传感器类型
            if (this.countSensor != null)
                this.sensorManager.registerListener(this.countListener, this.countSensor, SensorManager.SENSOR_DELAY_FASTEST); // 注册监听器
        }
        // START_STICKY asks the system to recreate the service after it is killed; the new
        // instance starts with empty fields and reloads them from the database.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     *　处理信息
     * @param msg 处理信息的信息对象
     * @return 处理返回结果
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        return false;
    }

    /**
     * 计步传感器事件处理
     */
    public class StepCounterListener implements SensorEventListener {
        /**
         * 传感器精度变化
         * @param sensor 传感器服务
         * @param accuracy 精度
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * 传感器数值变化
         * @param event 传感器事件
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            Log.d("计步", "onSensorChanged");
            // The step counter reports the total steps since boot in values[0], as a float that is
            // truncated here.
            StepService.this.currentSteps = (int) event.values[0];
            StepService.this.lastSensorTime = new Date();
            if (StepService.this.currentSteps == StepService.this.stepEnd) return;
            // Writes are throttled: the event is skipped if it comes within 60 s of the last save
            // and adds at most 10 steps. A reading below stepEnd means the counter restarted, so
            // the whole reading counts as new. Example: stepEnd 5000, reading 5008 after 20 s
            // gives 8, so nothing is written and stepEnd stays 5000 until a later event.
            if (StepService.this.lastSensorTime.getTime() < StepService.this.lastSavedTime.getTime() + 60000L &&
                    (StepService.this.currentSteps > StepService.this.stepEnd ? StepService.this.currentSteps - StepService.this.stepEnd : StepService.this.currentSteps) <= 10)
                return;
            // A sensor time earlier than the newest row means the clock went back, so the table is
            // wiped. Reloading from the empty table gives the fallback row, and the days > 1
            // branch below then starts fresh.
            if (StepService.this.lastSensorTime.getTime() < StepService.this.lastRecordTime.getTime()) {
                StepService.this.database.clearSteps();
                StepService.this.loadLastRecord();//自定义的方法，获取数据库中最后一行数据。
            }
            // The reading falls within the hour of the current row, so only that row grows. The
            // hour is capped at 9000 steps. Example: stepCount 8950 plus 100 gives 9050, so
            // addStep becomes 0, yet stepEnd still advances and those steps are dropped.
            if (StepService.this.lastSensorTime.getTime() < StepService.this.lastRecordTime.getTime() + 60 * 60 * 1000) {     // 在数据库最后时间1小时内
                Logger.logInfo("在数据库最后时间1小时内:" + StepService.this.currentSteps);
                long addStep = StepService.this.currentSteps >= StepService.this.stepEnd ? StepService.this.currentSteps - StepService.this.stepEnd : StepService.this.currentSteps;
                if (addStep + StepService.this.stepCount > 300 * 30) addStep = 0;
                StepService.this.stepCount += addStep;
                StepService.this.stepEnd = StepService.this.currentSteps;
                // The row key is lastRecordTime formatted to the hour, the same text used when the
                // row was inserted.
                StepService.this.database.updateRecord(new SimpleDateFormat("yyyy/MM/dd HH:00:00").format(StepService.this.lastRecordTime),
                        StepService.this.stepEnd, StepService.this.stepCount);
                StepService.this.lastSavedTime = StepService.this.lastSensorTime;
                return;
            }
            // Both times are cut to midnight by formatting and reparsing, and the difference in
            // milliseconds is divided by one day. Example: last row 23:00 yesterday, event 00:30
            // today gives 1.
            long days = (new Date((new SimpleDateFormat("yyyy/MM/dd")).format(StepService.this.lastSensorTime)).getTime() -
                    new Date((new SimpleDateFormat("yyyy/MM/dd")).format(StepService.this.lastRecordTime)).getTime()) / (60 * 60 * 1000 * 24);
            // For the same or the next day, the old row is first finished with the new steps, then
            // a row starting at the current reading with count 0 is inserted for the current hour.
            if (days <= 1) {                        // 和最后记录相隔1天内
                Logger.logInfo("和最后记录间隔1天内:" + StepService.this.currentSteps);
                long todaySum = StepService.this.database.queryTodaySteps();
                // timeDiff is the number of seconds since the start of the old row's hour.
                long timeDiff = (StepService.this.lastSensorTime.getTime() - StepService.this.lastRecordTime.getTime()) / 1000;
                long addStep = StepService.this.currentSteps >= StepService.this.stepEnd ? StepService.this.currentSteps - StepService.this.stepEnd : StepService.this.currentSteps;
                // Plausibility check: the steps are discarded if they exceed 2.5 per second over
                // timeDiff, or if they would push today's total past 900000. Example: 2 hours is
                // 7200 s, allowing at most 18000 steps.
                if (addStep > timeDiff * 2.5 || addStep + todaySum > 900000) addStep = 0;
                StepService.this.stepCount += addStep;
                StepService.this.stepEnd = StepService.this.currentSteps;
                StepService.this.database.updateRecord(new SimpleDateFormat("yyyy/MM/dd HH:00:00").format(StepService.this.lastRecordTime),
                        StepService.this.stepEnd, StepService.this.stepCount);
                // The new row's time is the event time truncated to the start of its hour.
                StepService.this.lastRecordTime = new Date((new SimpleDateFormat("yyyy/MM/dd HH:00:00")).format(StepService.this.lastSensorTime));
                StepService.this.stepStart = StepService.this.currentSteps;
                StepService.this.stepEnd = StepService.this.currentSteps;
                StepService.this.stepCount = 0;
                StepService.this.database.insertRecord(new SimpleDateFormat("yyyy/MM/dd HH:00:00").format(StepService.this.lastRecordTime),
                        StepService.this.stepStart, StepService.this.stepEnd, StepService.this.stepCount);
                StepService.this.lastSavedTime = StepService.this.lastSensorTime;
                return;
            }
            // After a gap of more than a day the old row is left untouched, and steps taken since
            // it are not added anywhere.
            if (days > 1) {                         // 和最后记录间隔几天以上
                Logger.logInfo("和最后记录间隔几天1天以上:" + StepService.this.currentSteps);
                StepService.this.lastRecordTime = new Date((new SimpleDateFormat("yyyy/MM/dd HH:00:00")).format(StepService.this.lastSensorTime));
                StepService.this.stepStart = StepService.this.currentSteps;
                StepService.this.stepEnd = StepService.this.currentSteps;
                StepService.this.stepCount = 0;
                StepService.this.database.insertRecord(new SimpleDateFormat("yyyy/MM/dd HH:00:00").format(StepService.this.lastRecordTime),
                        StepService.this.stepStart, StepService.this.stepEnd, StepService.this.stepCount);
                StepService.this.lastSavedTime = StepService.this.lastSensorTime;
                return;
            }
        }
    }

    /**
     * 探测传感器事件处理
     */
    public class StepDetectorListener implements SensorEventListener {
        /**
         * 传感器精度变化
         * @param sensor 传感器服务
         * @param accuracy 精度
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * 传感器数值变化
         * @param event 传感器事件
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            float step = event.values[0];
        }
    }

    /**
     * 从数据库读取最后一条记录
     */
    public final void loadLastRecord() {
        // The text is "time,start,end,count", as built by queryLastRecord; the time is parsed back
        // with Date(String).
        String[] strings = StepService.this.database.queryLastRecord().split(",");
        StepService.this.lastRecordTime = new Date(strings[0]);
        StepService.this.stepStart = Integer.parseInt(strings[1]);
        StepService.this.stepEnd = Integer.parseInt(strings[2]);
        StepService.this.stepCount = Integer.parseInt(strings[3]);
    }

    /**
     * 计步存储，sqlite数据库
     */
    public class StepDatabase {
        /**
         * 可写的数据库
         */
        public SQLiteDatabase database;

        /**
         * 构造函数，打开数据库并创建表
         */
        public StepDatabase() {
            // The database lives in the app's files directory; the table is created only if it is
            // missing.
            this.database = SQLiteDatabase.openOrCreateDatabase(AppHelper.getApplication().getFilesDir() + "/appdata.db", null);
            if (this.database == null) return;
            // theTime keys have the fixed form "yyyy/MM/dd HH:00:00", so their text order matches
            // time order, which the newest-row query relies on.
            this.database.execSQL("create table if not exists step(theTime text primary key unique,stepStart int,stepEnd int,stepCount int);");
        }

        /**
         * 关闭数据库
         */
        public void close() {
            if (this.database != null) this.database.close();
        }

        /**
         * 清除数据
         */
        public void clearSteps() {
            database.execSQL("delete from step;");
        }

        /**
         * 查询数据库最近的一条记录
         * @return 最近的一条记录
         */
        public String queryLastRecord() {
            // Sorting theTime descending with limit "1" returns the newest hour row.
            Cursor cursor = StepDatabase.this.database.query("step", new String[] {"theTime", "stepStart", "stepEnd", "stepCount"},
                    null, null, null, null, "theTime desc", "1");
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0) + "," + cursor.getInt(1) + "," + cursor.getInt(2) + "," + cursor.getInt(3);
            // With an empty table, zero counters and a time far in the past send the next event
            // into the days > 1 branch, which creates the first row.
            return "2000/01/01 00:00:00,0,0,0";
        }

        /**
         * 查询今天的步数
         * @return 今天的步数
         */
        public int queryTodaySteps() {
            // Sums stepCount over rows whose first 10 characters match today's date in the same
            // "yyyy/MM/dd" form as the keys.
            Cursor cursor = StepDatabase.this.database.query("step", new String[] {"sum(stepCount)"},
                    "substr(theTime,1,10)=?", new String[]{(new SimpleDateFormat("yyyy/MM/dd")).format(new Date())},
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) return cursor.getInt(0);
            return 0;
        }

        /**
         * 插入新纪录到数据库
         * @param theTime 时间
         * @param stepStart 开始步数
         * @param stepEnd 结束步数
         * @param stepCount 运动步数
         */
        public void insertRecord(String theTime, int stepStart, int stepEnd, int stepCount) {
            // Values are passed as bind arguments; theTime is the primary key, so each hour may
            // hold only one row.
            StepDatabase.this.database.execSQL("insert into step(theTime,stepStart,stepEnd,stepCount) values(?,?,?,?);",
                    new Object[] {theTime, stepStart, stepEnd, stepCount});
        }

        /**
         * 更新已有记录
         * @param theTime 时间
         * @param stepEnd 最后步数
         * @param stepCount 运动步数
         */
        public void updateRecord(String theTime, int stepEnd, int stepCount) {
            // Only the row whose key equals theTime changes; stepStart is kept as inserted.
            StepDatabase.this.database.execSQL("update step set stepEnd=?,stepCount=? where theTime=?;",
                    new Object[] {stepEnd, stepCount, theTime});
        }
    }
}
