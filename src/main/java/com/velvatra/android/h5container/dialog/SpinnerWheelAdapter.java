/*
 * Wheel adapter that shows the name of each H5City in a list, one per row, using the shared picker
 * item layout. The province and city wheels of the city picker use it. A null list counts as
 * empty.
 */
package com.velvatra.android.h5container.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.velvatra.android.h5ext.dialog.addresspicker.H5City;
import com.velvatra.h5container.R;

import java.util.List;

/**
 * 省市区Adapter
 */
public class SpinnerWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * 省市List
     */
    private List<H5City> cities;

    /**
     * 构造
     *
     * @param context 上下文
     * @param cities  省市数据
     */
    public SpinnerWheelAdapter(Context context, List<H5City> cities) {
        // The text view id passed here is 0, and the real id is set just below with
        // setItemTextResource.
        super(context, R.layout.dialog_picker_item_text, 0);
        AppMethodBeat.i(22098);
        this.cities = cities;
        setItemTextResource(R.id.member_count_tv);
        AppMethodBeat.o(22098);
    }

    @Override
    public int getItemsCount() {
        AppMethodBeat.i(22099);
        // A null list gives 0 rows, so the wheel stays empty.
        int allSize = cities != null ? cities.size() : 0;
        AppMethodBeat.o(22099);
        return allSize;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        AppMethodBeat.i(22100);
        // The base class inflates or reuses the row, and the city name at index is then written
        // into it.
        View view = super.getItem(index, cachedView, parent);
        TextView textView = (TextView) view.findViewById(R.id.member_count_tv);
        if (cities != null) {
            textView.setText(cities.get(index).name);
        }
        AppMethodBeat.o(22100);
        return view;
    }


    /**
     * Returns an empty string because getItem writes each row's name itself.
     */
    @Override
    protected CharSequence getItemText(int index) {
        return "";
    }


}
