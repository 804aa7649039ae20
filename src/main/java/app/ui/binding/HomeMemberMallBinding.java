/*
 * Holds the views of the home member mall fragment layout, whose root must be a
 * ConsecutiveScrollerLayout. inflate builds the layout and passes it to bind. bind finds the down
 * image, down root, tab layout and view pager by id, stops at the first one that is absent, and
 * names it in the thrown exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import meta.uemapp.gfy.view.consecutivescroller.ConsecutiveScrollerLayout;
import meta.uemapp.gfy.view.consecutivescroller.ConsecutiveViewPager2;
import meta.uemapp.training.R;

public final class HomeMemberMallBinding {

    @NonNull
    public final ConsecutiveScrollerLayout scrollerLayout;

    @NonNull
    public final ImageView downImage;

    @NonNull
    public final LinearLayout downRoot;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ConsecutiveViewPager2 viewPager;

    public HomeMemberMallBinding(@NonNull ConsecutiveScrollerLayout scrollerLayout,
      @NonNull ImageView downImage, @NonNull LinearLayout downRoot,
      @NonNull TabLayout tabLayout, @NonNull ConsecutiveViewPager2 viewPager) {
        this.scrollerLayout = scrollerLayout;
        this.downImage = downImage;
        this.downRoot = downRoot;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public ConsecutiveScrollerLayout getRoot() {
        return scrollerLayout;
    }

    @NonNull
    public static HomeMemberMallBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and then added by hand, so attachToParent true needs a
        // non-null parent or addView throws.
        View root = inflater.inflate(R.layout.fragment_home_member_mall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeMemberMallBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block with break reaches the error path; id then still holds the id of the
        // view just looked up, so the message names exactly that view.
        missingId: {
            id = R.id.down_image;
            ImageView downImage = rootView.findViewById(id);
            if (downImage == null) {
                break missingId;
            }

            id = R.id.down_root;
            LinearLayout downRoot = rootView.findViewById(id);
            if (downRoot == null) {
                break missingId;
            }

            id = R.id.tl;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.vp;
            ConsecutiveViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // rootView is cast without a check, so a root of another type throws
            // ClassCastException here.
            return new HomeMemberMallBinding((ConsecutiveScrollerLayout) rootView, downImage,
                downRoot, tabLayout, viewPager);
        }
        // getResourceName turns the int id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
