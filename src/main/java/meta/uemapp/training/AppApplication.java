/*
 * At process start, registers the crash handler with the application context, then loads AppConfig
 * from resources and then from its config URL, and finally calls ApiHHDoctor.initSDK.
 */
package meta.uemapp.training;

import android.app.Application;

import meta.mhelper.CrashHandler;
import meta.uemapp.training.appcode.ApiHHDoctor;
import meta.uemapp.training.appcode.AppConfig;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(this.getApplicationContext());
        AppConfig.iniFromResources();
        AppConfig.iniFromAppConfigUrl();
        ApiHHDoctor.initSDK();
    }
}
