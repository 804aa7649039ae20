/*
 * Must run before any class in a secondary dex is used, since MultiDex.install is what makes those
 * classes loadable.
 */
package app.loader;

import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Installs the app's secondary dex files before Tinker loads, on VMs without native multidex.
 */
public class AppInstaller {
    public static void install(Context context) {
        MultiDex.install(context);
    }
}
