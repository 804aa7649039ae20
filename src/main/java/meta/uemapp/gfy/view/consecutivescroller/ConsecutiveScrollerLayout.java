/*
 * Scrolls through its own scrollY. scrollTo always clamps it between 0 and getScrollRange, which
 * comes from the contentHeight that onMeasure sums. A drag goes through onInterceptTouchEvent and
 * onTouchEvent into scrollAsChild. A fling runs on the OverScroller, and computeScroll feeds it
 * step by step into scrollAsChild. Both offer the distance to the outer parents first, then move
 * this layout, then report the rest back up. As a parent, it receives inner lists' pre-scroll and
 * leftover scroll in the same chain: childHelper talks to the outer parent and parentHelper tracks
 * the inner child.
 */
package meta.uemapp.gfy.view.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChild3;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

/**
 * A vertical layout whose children scroll as one page (the home page, the mall tab and its goods
 * pages are laid out in it).
 *
 * Children are stacked top to bottom. A child with a fixed or wrap_content height gets its full
 * height (a wrap_content list shows all its rows); a match_parent child gets the height of this
 * layout, so a list or pager at the end fills the screen once the layout has scrolled to it and
 * then scrolls inside itself. A drag anywhere, or the scroll of a list inside, moves the whole
 * page: scrolling up moves the outer layouts first, then the inner ones, then the list; scrolling
 * down moves the list back to its top first, then the layouts, and what is left over goes to the
 * parent (a SwipeRefreshLayout pulls to refresh with it).
 */
public class ConsecutiveScrollerLayout extends ViewGroup implements NestedScrollingParent3, NestedScrollingChild3 {

    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    /**
     * Runs flings in scroll coordinates; computeScroll reads its position frame by frame.
     */
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * scrollConsumed and scrollOffset are reused by every dispatch in scrollAsChild and reset
     * before each use; index 1 holds the vertical part.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];

    private VelocityTracker velocityTracker;
    private boolean dragging;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * The touch y of the last drag step, corrected by any window offset the parents report, so a
     * view moved by its parents does not count that move as finger motion.
     */
    private float lastY;
    /**
     * The scroller position already applied, so each computeScroll frame moves only by the
     * difference.
     */
    private int lastFlingY;
    /**
     * Padding plus every visible child's height and vertical margins, from the last onMeasure.
     */
    private int contentHeight;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Turns on the child helper so scrolls reach an outer parent such as a SwipeRefreshLayout.
        setNestedScrollingEnabled(true);
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int viewport = MeasureSpec.getSize(heightMeasureSpec);
        int content = getPaddingTop() + getPaddingBottom();
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec;
            // A fixed height is given exactly.
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.MATCH_PARENT && heightMode != MeasureSpec.UNSPECIFIED) {
                int fill = viewport - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, fill), MeasureSpec.EXACTLY);
            } else {
                // Measured unbounded, so a list reports the height of all its rows.
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            // Heights are summed without any viewport limit; that sum is what the page scrolls
            // through.
            content += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        contentHeight = content;
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height;
        // Content 2500 under AT_MOST 1000 gives a 1000 px layout and a scroll range of 1500.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = viewport;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(content, viewport);
        } else {
            height = content;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            top += lp.topMargin;
            // Children sit one below another at full height in unscrolled coordinates; scrollY
            // shifts them all together.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        // a section that went away may leave the page scrolled past its new end
        scrollTo(0, getScrollY());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child with no params fills the width and wraps its height.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Any other params are converted, so the casts in onMeasure and onLayout always find
        // MarginLayoutParams.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- scrolling

    /** How far the page can scroll: the children's height past this layout's own. */
    public int getScrollRange() {
        // Before the first measure and layout both heights are 0, so the range is 0 and every
        // scroll clamps to 0.
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll passes through here, including View's own calls; x is forced to 0, and with
        // a range of 1500 a y of 1800 stops at 1500.
        super.scrollTo(0, Math.max(0, Math.min(y, getScrollRange())));
    }

    /** Scrolls this layout by dy as far as it can; returns how much it moved. */
    private int scrollSelf(int dy) {
        int before = getScrollY();
        scrollTo(0, before + dy);
        // Returns the distance actually moved, which is less than dy at an end, or 0.
        return getScrollY() - before;
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Scroll bars use the full content height, never less than the view's own.
        return Math.max(contentHeight, getHeight());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return Math.max(0, getScrollY());
    }

    /**
     * Scrolls by dy the way a drag does: the parents' pre-scroll, this layout, then the rest to the
     * parents. Returns how much of dy was taken.
     */
    private int scrollAsChild(int dy, int type) {
        int taken = 0;
        scrollConsumed[1] = 0;
        // The outer parents get the first claim on dy. What they take is removed from dy, and
        // lastY is corrected by how far they moved this view in the window.
        if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset, type)) {
            taken += scrollConsumed[1];
            dy -= scrollConsumed[1];
            lastY -= scrollOffset[1];
        }
        int used = scrollSelf(dy);
        scrollConsumed[1] = 0;
        // The distance moved and the part still left go up, and the parents add what they take of
        // the rest into scrollConsumed. For dy 100, if this layout moves 60 before its end and a
        // refresh layout takes 40, the result is 100.
        dispatchNestedScroll(0, used, 0, dy - used, scrollOffset, type, scrollConsumed);
        lastY -= scrollOffset[1];
        // A result of 0 means nothing moved, and computeScroll uses that to end a fling.
        return taken + used + scrollConsumed[1];
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastY = ev.getY();
                // A touch during a fling counts as a drag at once, so it stops the fling and keeps
                // the gesture from the children.
                dragging = !scroller.isFinished();
                scroller.abortAnimation();
                trackVelocity(ev);
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float y = ev.getY(index);
                // a list inside that scrolls itself passes its scroll here; only other drags are taken over
                if (!dragging && Math.abs(y - lastY) > touchSlop
                        && (getNestedScrollAxes() & ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
                    // lastY restarts here so the slop distance is not scrolled; from the next
                    // event on, the drag reaches onTouchEvent with dragging already true.
                    dragging = true;
                    lastY = y;
                    trackVelocity(ev);
                    if (getParent() != null) {
                        // Outer views must not take the drag away once the page has started it.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture also ends here, because a gesture kept by a child never reaches
                // onTouchEvent's UP.
                endDrag();
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastY = ev.getY();
                scroller.abortAnimation();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                // Returning true on DOWN keeps the gesture coming here even where no child handles
                // touches.
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float y = ev.getY(index);
                // dy is positive when the finger moves up, and that scrolls the content up.
                int dy = (int) (lastY - y);
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    // The slop itself is not scrolled: a 30 px first move with a 24 px slop
                    // scrolls 6 px.
                    dy += dy > 0 ? -touchSlop : touchSlop;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    lastY = y;
                    scrollAsChild(dy, ViewCompat.TYPE_TOUCH);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // The velocity is negated to match dy, so a finger moving up gives a positive
                    // fling; computeCurrentVelocity has already capped it at the system maximum.
                    int velocityY = (int) -velocityTracker.getYVelocity(activePointerId);
                    // If no parent claims the fling in pre-fling, it is reported as consumed and
                    // run by this layout.
                    if (Math.abs(velocityY) > minFlingVelocity && !dispatchNestedPreFling(0, velocityY)) {
                        dispatchNestedFling(0, velocityY, true);
                        fling(velocityY);
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        dragging = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (velocityTracker != null) {
            // The tracker is recycled and cleared, so trackVelocity obtains a new one for the next
            // gesture.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    /** Goes on scrolling the page (and past its ends, the parents) at this speed, slowing down. */
    public void fling(int velocityY) {
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
        lastFlingY = getScrollY();
        // The bounds are unlimited, so the scroller runs its full course; each computeScroll step
        // is clamped by scrollTo and by the parents.
        scroller.fling(0, lastFlingY, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            // When the scroller finishes, the non-touch nested scroll opened by fling is closed as
            // well.
            if (hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
            return;
        }
        int y = scroller.getCurrY();
        // Only the step since the last frame is applied; positions 300 then 340 give dy 40.
        int dy = y - lastFlingY;
        lastFlingY = y;
        // A frame with no movement is skipped without ending the fling.
        if (dy != 0 && scrollAsChild(dy, ViewCompat.TYPE_NON_TOUCH) == 0) {
            // nothing takes the rest of the fling
            scroller.abortAnimation();
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            return;
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    // ---------------------------------------------------------------- lists inside (nested scrolling parent)

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Any vertical scroll from a child is accepted, of either type.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        // A list starting its own scroll stops this layout's fling. The scroll is opened towards
        // the outer parents with the same type, so the chain can pass it on.
        scroller.abortAnimation();
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        // Ending the inner scroll also ends this layout's scroll with the outer parents.
        stopNestedScroll(type);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public int getNestedScrollAxes() {
        // Non-zero while a child's nested scroll is accepted; onInterceptTouchEvent reads it and
        // leaves such drags to the child.
        return parentHelper.getNestedScrollAxes();
    }

    /** Scrolling up, the page goes first (the outer layouts before this one), then the list. */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // The parents' share is collected separately and added to consumed, which the child may
        // already have filled.
        int[] parentConsumed = new int[2];
        if (dispatchNestedPreScroll(0, dy, parentConsumed, null, type)) {
            consumed[1] += parentConsumed[1];
            dy -= parentConsumed[1];
        }
        // Only upward scrolls are taken before the list. With dy 50 and 30 of range left, this
        // layout moves 30 and the list gets 20. Downward scrolls reach the list first and return
        // as leftover in onNestedScroll.
        if (dy > 0) {
            consumed[1] += scrollSelf(dy);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    /** What the list left over moves this layout, and what this one leaves goes to the parents. */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type, int[] consumed) {
        // dyUnconsumed is what the list could not scroll; a list at its top given -80 passes all
        // of it, and this layout moves back by what it can.
        int used = scrollSelf(dyUnconsumed);
        consumed[1] += used;
        // The parents add what they take into the same consumed array, so the child learns the
        // total.
        dispatchNestedScroll(0, used, 0, dyUnconsumed - used, null, type, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // These entry points pass a throwaway array, so what was taken is not reported back to the
        // caller.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH, new int[2]);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Pre-fling is only passed on; this layout never claims a fling before the list does.
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    /** A list that could not fling hands its fling to the page. */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (!consumed) {
            dispatchNestedFling(0, velocityY, true);
            // The velocity keeps the list's sign, which fling reads the same way. The fling then
            // runs through scrollAsChild, so it moves this layout and the outer parents but not
            // the list.
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- this page inside another (nested scrolling child)

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The helper keeps the enabled flag and the links to the outer parent for both touch and
        // non-touch types; the child methods below only forward to it.
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    @Override
    public void stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                     int[] offsetInWindow, int type, int[] consumed) {
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The child helper is told of the detach, so it can close its nested scroll with the outer
        // parent.
        childHelper.onDetachedFromWindow();
    }
}
