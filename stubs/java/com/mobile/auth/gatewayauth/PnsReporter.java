/* Stand-in for the reporter of the one-click phone login SDK (see PhoneNumberAuthHelper): switches the helper's log of its steps on or off. */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnabled;

    public void setLoggerEnable(boolean enabled) {
        // Only stores the flag; no log output is switched here.
        this.loggerEnabled = enabled;
    }
}
