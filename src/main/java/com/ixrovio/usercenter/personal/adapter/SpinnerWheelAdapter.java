/*
 * Supplies CityBean names to a spinner wheel. The constructor stores the list and names
 * member_count_tv as the item text view, getItemsCount reports the list size, and getItem takes
 * the dialog_item_text row from the base class and writes the city name into it. getItemText
 * returns an empty string, so the text seen comes from getItem.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.CityBean;
import com.elralix.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class SpinnerWheelAdapter extends AbstractWheelTextAdapter {
    /**
     * May be null; the wheel then reports zero items.
     */
    public List<CityBean> cities;

    public SpinnerWheelAdapter(Context context, List<CityBean> cities) {
        super(context, R.layout.dialog_item_text, 0);
        AppMethodBeat.i(70531);
        this.cities = cities;
        setItemTextResource(R.id.member_count_tv);
        AppMethodBeat.o(70531);
    }

    @Override
    public int getItemsCount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8562, 0);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        AppMethodBeat.i(70532);
        // A null list counts as 0 items, so the wheel shows nothing.
        int count = cities != null ? cities.size() : 0;
        AppMethodBeat.o(70532);
        return count;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(index), cachedView, parent}, this, false, 8562, 1);
        if (result.isSupported) {
            return (View) result.result;
        }

        AppMethodBeat.i(70535);

        // The base class returns the row view for this index, and the city name is then written
        // over whatever text it set.
        View view = super.getItem(index, cachedView, parent);
        TextView textView = (TextView) view.findViewById(R.id.member_count_tv);

        if (cities != null) {
            // index must lie in 0 to cities.size() - 1, or List.get throws.
            textView.setText(cities.get(index).getName());
        }

        AppMethodBeat.o(70535);
        return view;
    }

    @Override
    public CharSequence getItemText(int index) {
        return "";
    }
}
