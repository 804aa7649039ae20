/*
 * Callback types for permission outcomes: a granted/denied abstract pair and a grant-only
 * interface.
 */
package app.bridge;

public abstract class PermissionResultListener {

    public abstract void onGranted();

    public abstract void onDenied();

    public interface PermissionGrantListener {
        public void onGranted();
    }
}
