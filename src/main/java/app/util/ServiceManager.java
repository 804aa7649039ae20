/*
 * getInstance makes one shared instance with double-checked locking on the volatile field, and
 * init makes it the process-wide default handler, keeping the previous handler to chain to.
 */
package app.util;

import android.app.Application;

/**
 * The app's crash handler: an uncaught exception is written to the log file and sent to the
 * server through Logger, then handed to the handler that was installed before (the system's, or
 * a crash reporter's), which ends the process.
 */
public class ServiceManager implements Thread.UncaughtExceptionHandler {
    public static volatile ServiceManager instance;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping a second install keeps defaultHandler from pointing at this handler, which
        // would make uncaughtException call itself endlessly.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Errors and other Throwables are wrapped because logError takes an Exception; the
            // original ex is still passed on below.
            Exception exception = ex instanceof Exception ? (Exception) ex : new Exception(ex);
            Logger.logError("uncaught exception in thread " + thread.getName(), exception, true);
        } catch (Throwable ignored) {
            // A failure while logging must not stop the hand-off to the previous handler.
            ignored.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
