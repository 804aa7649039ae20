/*
 * Receives AuthUtil's results: device support, a fetched token, and a confirmed login tap.
 */
package app.login;

public abstract class AuthCallback {
    public abstract void onAuthSupported();
    public abstract void onTokenReceived(String token);
    public abstract void onLoginConfirmed();
}
