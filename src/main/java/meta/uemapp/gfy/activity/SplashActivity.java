/*
 * Sets the start-up order. The stored consent setting decides between going straight to
 * checkUpdate and first showing PrivacyPolicyDialog, whose confirm starts push in the main process
 * and then calls checkUpdate. checkUpdate starts push reporting and lets UpdateChecker call
 * openNextPage when it is done. openNextPage picks the next screen from UserSession and closes
 * this one.
 */
package meta.uemapp.gfy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.commonsdk.utils.UMUtils;

import app.activity.BaseActivity;
import app.common.AppHelper;
import app.common.UpdateChecker;
import app.dialog.PrivacyPolicyDialog;
import app.push.PushHelper;
import app.ui.binding.SplashBinding;
import app.user.UserSession;

import meta.uemapp.gfy.MainActivity;
import meta.uemapp.training.R;

/**
 * 启动页: the privacy policy until it is accepted, then the update check, then the login screen,
 * or the home screen when a user is logged in.
 */
public class SplashActivity extends BaseActivity {

    public SplashBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SplashBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        // PrivacyPolicyDialog stores "true" here when the user agrees.
        if ("true".equals(AppHelper.getSetting("confirmPrivacyPolicy"))) {
            checkUpdate();
        } else {
            // Nothing past this screen starts before the dialog's confirm listener runs.
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(context, R.style.PrivacyDialogStyle);
            dialog.setOnConfirmListener(() -> {
                // what AppApplicationLike.initUmengSDK does at a start with consent already stored
                if (UMUtils.isMainProgress(getApplication())) {
                    // Push set-up runs on its own thread, and only in the main process, while
                    // checkUpdate continues on this one.
                    new Thread(() -> PushHelper.init(getApplication())).start();
                }
                checkUpdate();
            });
            dialog.show();
        }
    }

    public void checkUpdate() {
        // the launcher reports the start to push once the user has agreed
        PushHelper.startPush(this);
        // openNextPage runs only when UpdateChecker calls it back.
        UpdateChecker.checkUpdate(this, this::openNextPage);
    }

    public void openNextPage() {
        UserSession session = UserSession.getInstance();
        // A stored user whose login has expired goes to the login screen, as if no one were logged
        // in.
        boolean loggedIn = session.getUser() != null && !session.isLoginExpired();
        startActivity(new Intent(context, loggedIn ? MainActivity.class : LoginActivity.class));
        // Finishing keeps the splash screen out of the back stack.
        finish();
    }
}
