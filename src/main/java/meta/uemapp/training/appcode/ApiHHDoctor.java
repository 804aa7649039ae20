/*
 * Declares static SDK entry points whose bodies are empty, so each call returns immediately.
 */
package meta.uemapp.training.appcode;

import android.app.Activity;

public class ApiHHDoctor {
    public static void initSDK() {
    }

    public static void hhDoctor_CallAdult(Activity activity,String userToken) {
    }

    public static void hhDoctor_CallChild(Activity activity,String userToken) {
    }
}
