/*
 * onLayoutChildren scraps all views and places every item in order. It moves right along a row and
 * starts a new row below the tallest item of the previous one. No scrolling is offered, and
 * auto-measure lets RecyclerView run this layout to size a wrap_content list.
 */
package meta.uemapp.gfy.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a RecyclerView's items out left to right and wraps them into a new row when the next one
 * does not fit the width (the search page's keyword chips). Every item is laid out; a
 * wrap_content list grows to hold all its rows.
 */
public class FlowManager extends RecyclerView.LayoutManager {

    public FlowManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts from scrap, so views are reused and none are left over from the last
        // layout.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Sizes include decorations and margins, so neighbouring items sit side by side
            // without overlap.
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // a row takes at least one item, however wide
            if (x > left && x + width > right) {
                // For example, with width 300 and items 120 wide, the first two sit at x 0 and x
                // 120. The third, at x 240, would end at 360, so it moves to x 0 one row height
                // lower.
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y, x + width, y + height);
            x += width;
            // The row's height is its tallest item; shorter items stay aligned to the row's top.
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
