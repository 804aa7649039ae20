/*
 * Static shortcuts that fetch Glide's request manager for a Context, View, Fragment or
 * FragmentActivity and cast it to the app's GlideRequests type. The withContext,
 * buildDefaultWithContext, withView, withFragment and withActivity variants just forward to the
 * matching with overload and add nothing of their own.
 */
package app.databinding;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import meta.uemapp.gfy.GlideRequests;

public final class GlideHelper {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Overload for FragmentActivity. The cast holds only when Glide returns GlideRequests.
     */
    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests withContext(Context context) {
        return with(context);
    }

    /**
     * Identical to withContext: both pass the context straight to with(Context).
     */
    public static GlideRequests buildDefaultWithContext(Context context) {
        return with(context);
    }

    public static GlideRequests withView(View view) {
        return with(view);
    }

    public static GlideRequests withFragment(Fragment fragment) {
        return with(fragment);
    }

    public static GlideRequests withActivity(FragmentActivity activity) {
        return with(activity);
    }
}
