/*
 * RecyclerView adapter that draws each LocationInfo as one row of moments_item_address. convert
 * casts the item, and bindLocation puts the address into tvAddress and mirrors the row's selected
 * flag onto that view.
 */
package com.ixrovio.moments.location;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.R;
import com.ixrovio.moments.data.response.LocationInfo;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter {
    @Override // com.elralix.ui.recycleview.BaseQuickAdapter
    public void convert(BaseViewHolder baseViewHolder, Object obj) {
        AppMethodBeat.i(2525);
        bindLocation(baseViewHolder, (LocationInfo) obj);
        AppMethodBeat.o(2525);
    }

    public LocationAdapter(@Nullable List<LocationInfo> list) {
        super(R.layout.moments_item_address, list);
    }

    public void bindLocation(BaseViewHolder baseViewHolder, LocationInfo locationInfo) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, locationInfo}, this, false, 9249, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2523);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tvAddress);
        baseViewHolder.setText(R.id.tvAddress, locationInfo.getAddress());
        // The selected state is reapplied from the model on every bind, so a recycled row never
        // keeps another row's selection.
        textView.setSelected(locationInfo.isSelected());
        AppMethodBeat.o(2523);
    }
}
