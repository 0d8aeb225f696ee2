/*
 * Builds a dialog whose content is a button bar over three wheels, which stay hidden until
 * setPicker gives them lists. setPicker replaces each wheel's adapter, which also resets its row
 * to 0, so setSelectOptions only sticks when called after it. Confirm reads the current rows of
 * all three wheels, hidden ones included, passes them to the listener and closes the dialog;
 * cancel only closes it. show places the window at the bottom at full width before showing it.
 */
package com.velvatra.lux.component.picker.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.lux.R;
import com.velvatra.lux.component.picker.pickerview.adapter.LuxPickerArrayWheelAdapter;
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerOptionsSelectListener;
import com.velvatra.lux.component.picker.wheelview.view.LuxPickerWheelView;

import java.util.List;

/**
 * A bottom dialog with up to three independent wheels (ids options1..options3) and a cancel and a
 * confirm button; confirm reports the rows of the wheels to the listener.
 */
public class LuxOptionsPickerView<T> {
    private final Dialog dialog;
    private final LinearLayout root;
    private final LuxPickerWheelView[] wheels = new LuxPickerWheelView[3];
    private final LuxPickerOptionsSelectListener listener;

    public LuxOptionsPickerView(Context context, LuxPickerOptionsSelectListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView, which runs last
        // in this constructor.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", Color.parseColor("#8C8C8C"));
        TextView confirm = button(context, "确定", Color.parseColor("#262626"));
        View space = new View(context);
        bar.addView(cancel);
        // The weighted spacer takes the free width, pushing cancel to the left edge and confirm to
        // the right.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new LuxPickerWheelView(context);
            wheels[i].setId(ids[i]);
            // Hidden until setPicker gives this column a list, so unused columns take no width.
            wheels[i].setVisibility(View.GONE);
            // Zero width with equal weights splits the row evenly among the visible wheels.
            columns.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            if (this.listener != null) {
                // A column without a list has a null adapter and row 0, so calling setPicker(list)
                // and then confirming reports (row, 0, 0).
                this.listener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                        wheels[2].getCurrentItem(), v);
            }
            dismiss();
        });
        dialog.setContentView(root);
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        // Converts 16dp to pixels; at density 2 this gives 32px of padding on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        return view;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<T> options2, List<T> options3) {
        // Java does not allow a generic List<T>[] to be created, so the three lists go into a
        // wildcard array.
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < wheels.length; i++) {
            if (lists[i] == null) {
                // setAdapter(null) also resets the wheel's row to 0, and that 0 is what confirm
                // reports for this column.
                wheels[i].setAdapter(null);
                wheels[i].setVisibility(View.GONE);
            } else {
                wheels[i].setAdapter(new LuxPickerArrayWheelAdapter<>(lists[i]));
                wheels[i].setVisibility(View.VISIBLE);
            }
        }
    }

    public void setSelectOptions(int option1) {
        wheels[0].setCurrentItem(option1);
    }

    public void setSelectOptions(int option1, int option2) {
        wheels[0].setCurrentItem(option1);
        wheels[1].setCurrentItem(option2);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setCurrentItem(option1);
        wheels[1].setCurrentItem(option2);
        wheels[2].setCurrentItem(option3);
    }

    /**
     * Lets callers reach a wheel by R.id.options1, options2 or options3, for example to style it.
     */
    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public void show() {
        // getWindow can return null; in that case the dialog shows with its default placement.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
