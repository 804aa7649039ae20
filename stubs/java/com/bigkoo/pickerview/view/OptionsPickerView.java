// Stand-in for com.contrarywind:Android-PickerView's view.OptionsPickerView (not served by any registry).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * A picker of linked options: the first wheel shows the first list, the second wheel the list that
 * belongs to the first wheel's item. It keeps the selection and tells the select-change listener of
 * every change (the starting selection included). Shown as a dialog, or over the bottom of the
 * activity's content.
 */
public class OptionsPickerView<T> {
    private final PickerOptions options;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private final int[] selected = new int[3];
    private Dialog dialog;
    private FrameLayout overlay;

    public OptionsPickerView(PickerOptions options) {
        // The stored optionsSelectListener is never called in this stub; the library calls it from
        // returnData(), which this stub lacks.
        this.options = options;
        Context context = options.context;
        FrameLayout container = new FrameLayout(context);
        contentView = LayoutInflater.from(context).inflate(options.layoutRes, container, false);
        for (int i = 0; i < wheels.length; i++) {
            int id = context.getResources().getIdentifier("options" + (i + 1), "id", context.getPackageName());
            View wheel = id != 0 ? contentView.findViewById(id) : null;
            wheels[i] = wheel instanceof WheelView ? (WheelView) wheel : null;
        }
        for (WheelView wheel : wheels) {
            if (wheel == null) {
                continue;
            }
            if (options.textSizeContent > 0) {
                wheel.setContentTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        options.textSizeContent, context.getResources().getDisplayMetrics()));
            }
            if (options.lineSpacingMultiplier > 0) {
                wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            }
        }
        if (wheels[0] != null) {
            wheels[0].setOnItemSelectedListener(index -> {
                selected[0] = index;
                showSecondList(options.isRestoreItem ? 0 : selected[1]);
                notifySelectionChanged();
            });
        }
        if (wheels[1] != null) {
            wheels[1].setOnItemSelectedListener(index -> {
                selected[1] = index;
                notifySelectionChanged();
            });
        }
        // The library fills a third wheel from a third list passed to setPicker; this stub's
        // setPicker takes two lists, so the wheel stays hidden.
        if (wheels[2] != null) {
            wheels[2].setVisibility(View.GONE); // no third list is ever given
        }
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    /** The first wheel's items and, for each of them, the items of the second wheel. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        selected[0] = 0;
        selected[1] = 0;
        selected[2] = 0;
        if (wheels[0] != null) {
            wheels[0].setItems(options1Items);
            wheels[0].setCurrentItem(0);
        }
        if (wheels[1] != null) {
            wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        }
        showSecondList(0);
        notifySelectionChanged();
    }

    private void showSecondList(int index) {
        List<T> list = options2Items != null && selected[0] < options2Items.size()
                ? options2Items.get(selected[0]) : null;
        int size = list == null ? 0 : list.size();
        selected[1] = Math.max(0, Math.min(index, size - 1));
        if (wheels[1] != null && options2Items != null) {
            wheels[1].setItems(list);
            wheels[1].setCurrentItem(selected[1]);
        }
    }

    private void notifySelectionChanged() {
        if (options.optionsSelectChangeListener != null && options1Items != null && !options1Items.isEmpty()) {
            options.optionsSelectChangeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
        }
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (options.isDialog) {
            if (dialog == null) {
                dialog = new Dialog(options.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(contentView);
                dialog.setCanceledOnTouchOutside(options.cancelable);
            }
            dialog.show();
            return;
        }
        if (overlay == null) {
            overlay = new FrameLayout(options.context);
            overlay.setClickable(true);
            overlay.setOnClickListener(v -> {
                if (options.cancelable) {
                    dismiss();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            overlay.addView(contentView, params);
        }
        ViewGroup content = ((Activity) options.context).findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        if (options.isDialog) {
            return dialog != null && dialog.isShowing();
        }
        return overlay != null && overlay.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
