/*
 * Shows a list of reason strings, one per row, and highlights at most one row. The caller picks
 * the row by position through setSelectedPosition, which redraws both the old and the new row so
 * that only the chosen row's text view is in the selected state.
 */
package com.elralix.chatroom.ui.blacklist;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class BlackReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition = RecyclerView.NO_POSITION;

    public BlackReasonAdapter(@Nullable List<String> data) {
        super(R.layout.item_black_reason, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppMethodBeat.i(9586);
        TextView txvReason = (TextView) helper.getView(R.id.txvReason);
        txvReason.setText(item);
        int adapterPosition = helper.getAdapterPosition();
        txvReason.setSelected(selectedPosition == adapterPosition);
        AppMethodBeat.o(9586);
    }

    /**
     * 设置点击对象太
     */
    public void setSelectedPosition(int selectedPosition) {
        AppMethodBeat.i(9587);
        // The old row is redrawn before the field changes, because convert compares each row
        // against this field. Moving from 2 to 5 rebinds row 2, now unselected, and then row 5,
        // now selected.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);
        AppMethodBeat.o(9587);
    }
}
