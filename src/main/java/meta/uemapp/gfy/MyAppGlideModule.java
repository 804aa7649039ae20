/*
 * Registers an app-wide Glide module, letting Glide generate its API.
 */
package meta.uemapp.gfy;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
