/*
 * Bootstraps the app through Tinker, which loads the named ApplicationLike class through the named
 * loader.
 */
package meta.uemapp.gfy;

import com.tencent.tinker.loader.app.TinkerApplication;

public class AppApplication extends TinkerApplication {
    public AppApplication() {
        super(15, "meta.uemapp.gfy.AppApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
