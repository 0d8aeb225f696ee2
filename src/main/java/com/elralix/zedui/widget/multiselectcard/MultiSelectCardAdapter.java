/*
 * Binds each multi-select item to a grid cell and toggles its selection on tap while enforcing an
 * upper limit. The owning view sets selectedCount and maxCount before display. convert colors each
 * cell by its selected flag and wires a click handler. onItemClick updates the shared count, flips
 * the item, notifies the DataListener and rebinds the row. A tap that would go past the limit is
 * refused and reported through OnResultListener.onSelectLimit instead.
 */
package com.elralix.zedui.widget.multiselectcard;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

class MultiSelectCardAdapter extends BaseQuickAdapter<IMultiSelectItem, BaseViewHolder> {

    private MultiSelectCardView.OnResultListener resultListener;
    /**
     * Running count of selected items, seeded by the owning view from the data and kept in step by
     * onItemClick.
     */
    private int selectedCount;
    /**
     * Upper bound on selectedCount; an item that is already selected can be deselected whatever
     * this value is.
     */
    private int maxCount;
    private DataListener dataListener;

    public MultiSelectCardAdapter(@NonNull List data) {
        super(R.layout.item_interest_card, data);

    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setResultListener(MultiSelectCardView.OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, IMultiSelectItem item) {
        AppMethodBeat.i(23474);
        // Captured when the row is bound; the click handler refreshes the row at this position.
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tvContent, item.getContent());
        TextView tvContent = helper.getView(R.id.tvContent);
        if (item.isSelected()) {
            tvContent.setTextColor(Color.parseColor("#3EC4FF"));
            tvContent.setBackgroundResource(R.drawable.bg_interest_cart_item_select);
        } else {
            tvContent.setTextColor(Color.parseColor("#111111"));
            tvContent.setBackgroundResource(R.drawable.bg_interest_cart_item_normal);
        }
        helper.itemView.setOnClickListener(v -> onItemClick(item, position, v));
        AppMethodBeat.o(23474);
    }

    private void onItemClick(IMultiSelectItem item, int position, View v) {
        AppMethodBeat.i(23476);
        // 已达到可选上限时，不再允许选中新的条目
        if (!item.isSelected() && selectedCount >= maxCount) {
            if (resultListener != null) {
                resultListener.onSelectLimit();
            }
            AppMethodBeat.o(23476);
            return;
        }
        // The count is adjusted from the old flag before the flip. For example, with max 3 and
        // count 3, tapping an unselected item stops above, while tapping a selected one drops the
        // count to 2.
        if (item.isSelected()) {
            selectedCount--;
        } else {
            selectedCount++;
        }
        item.setSelected(!item.isSelected());
        // The listener runs after the flip, so the title reads the new count.
        if (dataListener != null) {
            dataListener.onDataChanged();
        }
        notifyItemChanged(position);
        AppMethodBeat.o(23476);
    }


    public interface DataListener {
        void onDataChanged();
    }
}
