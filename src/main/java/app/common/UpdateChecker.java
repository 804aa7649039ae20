/*
 * Fetches the update configuration as JSON and compares its version fields with the installed
 * version name. When they match, it shows an update dialog; otherwise it passes the config to the
 * hot-fix manager. The optional callback runs once the check is finished, whether it succeeded,
 * failed or had nothing to do. The one exception is the dialog path, where the callback waits for
 * the user to confirm.
 */
package app.common;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.dialog.UpdateDialog;
import app.support.ApkUtils;
import app.support.ImageUrlUtil;
import app.support.TinkerPatchManager;
import app.util.DeviceUtils;
import app.util.HttpLogger;
import app.util.HttpUtils;
import app.util.RequestConfig;
import app.util.StringUtils;

import meta.uemapp.gfy.model.OldUpdateBean;
import meta.uemapp.training.R;

public class UpdateChecker {

	/**
	 * The callback is the signal to continue after the check, so every path that does not show the
	 * dialog calls it before returning.
	 */
	public interface UpdateCallback {
		void onComplete();
	}

	public static void checkUpdate(final Activity activity, final UpdateCallback callback) {
		try {
			String updateUrl = WebConfig.getUpdateConfigUrl();
			// An empty config URL skips the network request and completes at once.
			if (StringUtils.isEmpty(updateUrl)) {
				if (callback != null)
					callback.onComplete();
				return;
			}
			Log.d("AppUpdate", "start:" + updateUrl);
			HttpUtils.Callback2<JsonObject> handle = new HttpUtils.Callback2<JsonObject>() {

				@Override
				public void onFailure(int taskId, Exception e, RequestConfig config) {
					HttpLogger.logFailure(this, taskId, e, config);
					if (callback != null)
						callback.onComplete();
				}

				@Override
				public void onSuccess(JsonObject ret, RequestConfig config) {
					try {
						Log.d("AppUpdate", "request config success");
						String versionName = DeviceUtils.getVersionName(AppHelper.getApplication());
						OldUpdateBean updateBean = new Gson().fromJson(ret.toString(), OldUpdateBean.class);
						// Shows the dialog when ImageUrlUtil.isVersionMatch matches the installed
						// version against either the force-update version or the normal version.
						boolean isoldversion = (ImageUrlUtil.isVersionMatch(updateBean.getForceUpdateVersion(), versionName)
								|| ImageUrlUtil.isVersionMatch(updateBean.getVersion(), versionName));
						if (isoldversion) {
							// Sets the download path of the APK named by the URL (ApkUtils.path),
							// which the dialog checks for an earlier download.
							ApkUtils.openUrl(activity, updateBean.getAppUrl());
							UpdateDialog dlg = new UpdateDialog(activity, R.style.PrivacyDialogStyle, updateBean);
							// Here the callback runs only from the dialog's confirm listener, so
							// if the dialog closes in any other way, the callback is not called.
							dlg.setOnConfirmListener(() -> {
								if (callback != null) {
									callback.onComplete();
								}
							});
							dlg.show();
						} else {
							// When no app update applies, the same config is passed on for a
							// hot-fix check before completing.
							TinkerPatchManager.getInstance().checkHotFix(updateBean);
							if (callback != null)
								callback.onComplete();
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null)
							callback.onComplete();
					}
				}

				@Override
				public void onStart(int taskId) {
					HttpLogger.logProgressMax(this, taskId);
				}

				@Override
				public void onProgressChange(int progress) {
					HttpLogger.logProgress(this, progress);
				}
			};
			// Reads the URL again from WebConfig instead of using updateUrl, sends it as a GET
			// with no body, and delivers the result as a JsonObject to the handler on the main
			// thread.
			HttpUtils.sendRequestAsyncMainThread(
					WebConfig.getUpdateConfigUrl(),
					null,
					JsonObject.class,
					RequestConfig.forGet(),
					handle,
					true);
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null)
				callback.onComplete();
		}
	}

}
