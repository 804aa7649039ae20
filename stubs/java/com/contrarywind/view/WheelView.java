// Stand-in for com.contrarywind:wheelview's com.contrarywind.view.WheelView (not served by any registry):
// a wheel of items, built here on the platform's NumberPicker wheel.
package com.contrarywind.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of items on a wheel (an item's getPickerViewText if it is an IPickerViewData, its
 * toString otherwise) and tells its listener which item the user turned it to.
 */
public class WheelView extends NumberPicker {
    private static final int VISIBLE_ROWS = 3;

    /** Told the index of the item the wheel was turned to. */
    public interface OnItemSelectedListener {
        /**
         * The library declares this as the separate interface
         * com.contrarywind.listener.OnItemSelectedListener, not nested in WheelView.
         */
        void onItemSelected(int index);
    }

    private final List<Object> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private float textSizePx;
    private float lineSpacingMultiplier;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The wheel is turned, not typed into.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldIndex, newIndex) -> {
            if (listener != null && !items.isEmpty()) {
                listener.onItemSelected(newIndex);
            }
        });
        setItems(null);
    }

    /** The items the wheel shows; an empty wheel shows a blank row and cannot be turned. */
    public void setItems(List<?> newItems) {
        // The library's WheelView takes its items through setAdapter(WheelAdapter); this setItems
        // exists only in the stub.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setWrapSelectorWheel(false);
        setEnabled(!items.isEmpty());
    }

    /** The index of the item at the wheel's centre (0 for an empty wheel). */
    public int getCurrentItem() {
        return items.isEmpty() ? 0 : getValue();
    }

    /** Turns the wheel to this item (the listener hears only of the user's turns). */
    public void setCurrentItem(int index) {
        setValue(Math.max(0, Math.min(index, getMaxValue())));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The size of the items' text, in pixels. */
    public void setContentTextSize(float px) {
        textSizePx = px;
        // Below API 29 NumberPicker cannot change its text size, so only the measured row height
        // uses it; the library's wheel draws its text at this size on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            setTextSize(px);
        }
        requestLayout();
    }

    /** The height of a row as a multiple of the text size (the wheel shows three rows). */
    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textSize = textSizePx > 0 ? textSizePx
                : Build.VERSION.SDK_INT >= 29 ? getTextSize() : 0;
        if (lineSpacingMultiplier > 0 && textSize > 0
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = Math.round(VISIBLE_ROWS * textSize * lineSpacingMultiplier)
                    + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
