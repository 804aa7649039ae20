package app.bridge;

public abstract class PermissionResultListener {

    public abstract void onStart();

    public abstract void onStop();

    public interface PermissionGrantListener {
        public void run();
    }
}
