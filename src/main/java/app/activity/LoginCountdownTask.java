/*
 * Each tick runs on the UI thread and reads and changes state it shares with LoginActivity:
 * countdownSeconds, smsTimer and the send-code link in its binding.
 */
package app.activity;

import java.util.TimerTask;

import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.training.R;

/**
 * One second of the wait after an SMS code was sent: LoginActivity schedules it every 1000 ms on
 * its smsTimer. The send-code link shows the seconds left and takes no taps until they run out;
 * then the timer stops, the count goes back to 120 and the link reads as before.
 */
public class LoginCountdownTask extends TimerTask {

    public final LoginActivity activity;

    public LoginCountdownTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The timer runs on its own thread; the views belong to the UI thread.
        activity.runOnUiThread(() -> {
            // Starting from 120, the link shows 120, 119 … 1 over the first 120 ticks; the 121st
            // tick finds 0 and ends the wait.
            if (activity.countdownSeconds > 0) {
                activity.binding.phoneTitle.setEnabled(false);
                activity.binding.phoneTitle.setText(activity.getString(R.string.sms_countdown, activity.countdownSeconds));
                activity.countdownSeconds--;
            } else {
                activity.smsTimer.cancel();
                // A cancelled Timer accepts no new tasks, so the next wait needs a new timer; the
                // reset gives that wait the full 120 seconds.
                activity.countdownSeconds = 120;
                activity.binding.phoneTitle.setEnabled(true);
                activity.binding.phoneTitle.setText(R.string.get_code);
            }
        });
    }
}
