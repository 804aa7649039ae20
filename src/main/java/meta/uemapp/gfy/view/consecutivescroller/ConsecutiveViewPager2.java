/*
 * Wraps a ViewPager2 that is created in code and fills this frame, so the pager can be placed and
 * sized like any plain child. setAdapter and getViewPager2 are the only ways to reach it.
 */
package meta.uemapp.gfy.view.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The pager at the end of a ConsecutiveScrollerLayout (the mall tab's category pages): a
 * ViewPager2 filling this view. Its pages' vertical lists pass their scroll on through it, so the
 * page around the pager scrolls with them.
 */
public class ConsecutiveViewPager2 extends FrameLayout {

    private final ViewPager2 viewPager2;

    public ConsecutiveViewPager2(Context context) {
        this(context, null);
    }

    public ConsecutiveViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        // Because the pager fills this view, a height given to this view, such as a match_parent
        // height from ConsecutiveScrollerLayout, becomes the pager's height.
        addView(viewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        viewPager2.setAdapter(adapter);
    }

    /** The pager itself, for a TabLayoutMediator. */
    public ViewPager2 getViewPager2() {
        return viewPager2;
    }
}
