/*
 * Wheel adapter that shows a list of strings, one per row, using the shared picker item layout.
 * The date wheels and the single-choice picker both use it. A null list counts as empty, and each
 * row's text is written straight into the row's text view.
 */
package com.velvatra.android.h5container.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.velvatra.h5container.R;

import java.util.List;

/**
 * 年月日选择器Adapter
 */
public class DatePickerAdapter extends AbstractWheelTextAdapter {

    /**
     * 年月日List
     */
    private List<String> items;

    /**
     * 构造
     *
     * @param context 上下文
     * @param items   年月日List
     */
    public DatePickerAdapter(Context context, List<String> items) {
        // The base class is given 0 as the text view id, and the real id is set just below with
        // setItemTextResource, so both rows and labels point at member_count_tv.
        super(context, R.layout.dialog_picker_item_text, 0);
        AppMethodBeat.i(22074);
        this.items = items;
        setItemTextResource(R.id.member_count_tv);
        AppMethodBeat.o(22074);
    }

    @Override
    public int getItemsCount() {
        AppMethodBeat.i(22075);
        // A null list gives 0 rows, so the wheel shows nothing instead of failing.
        int allSize = items != null ? items.size() : 0;
        AppMethodBeat.o(22075);
        return allSize;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        AppMethodBeat.i(22076);
        // The base class inflates a new row or reuses cachedView, and the string for index is then
        // written over whatever text that row held.
        View view = super.getItem(index, cachedView, parent);
        TextView textView = (TextView) view.findViewById(R.id.member_count_tv);
        if (items != null) {
            // Index is trusted to be below getItemsCount; the wheel asks only for positions in
            // that range.
            textView.setText(items.get(index));
        }
        AppMethodBeat.o(22076);
        return view;
    }


    /**
     * Returns an empty string because the visible text is set in getItem, not through this hook.
     */
    @Override
    protected CharSequence getItemText(int index) {
        return "";
    }


}
