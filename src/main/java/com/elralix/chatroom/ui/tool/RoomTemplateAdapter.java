/*
 * List adapter that renders room templates as rounded pill labels and tracks one selected row.
 * convert picks one of three styles: inactive templates are greyed out, and active ones are filled
 * with the template's own colour when selected and light grey otherwise. setSelectedPosition
 * changes the selection and rebinds every row.
 */
package com.elralix.chatroom.ui.tool;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.entity.CRoomTemplateModel;
import com.elralix.chatroom.util.CommonUtils;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.base.ScreenUtil;

import java.util.List;

public class RoomTemplateAdapter extends BaseQuickAdapter<CRoomTemplateModel, BaseViewHolder> {
    private static final int CORNER_RADIUS = 20;
    /**
     * Defaults to 0, so the first row is drawn selected until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public RoomTemplateAdapter(@Nullable List<CRoomTemplateModel> data) {
        super(R.layout.item_template, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CRoomTemplateModel item) {
        AppMethodBeat.i(9669);
        TextView tempTxv = helper.getView(R.id.txvTemplate);
        // Inactive templates get the greyed style even at the selected position.
        if (CommonUtils.isFlagOn(item.isActive)) {
            if (helper.getAdapterPosition() == selectedPosition) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(ScreenUtil.dp2px(CORNER_RADIUS));
                // The template colour must be six hex digits without '#': "3A7BFF" becomes
                // "#FF3A7BFF", fully opaque, and any other form makes parseColor throw
                // IllegalArgumentException.
                gradientDrawable.setColor(Color.parseColor("#FF" + item.getColor()));
                tempTxv.setTextColor(Color.parseColor("#FFFFFFFF"));
                tempTxv.setBackground(gradientDrawable);

            } else {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(ScreenUtil.dp2px(CORNER_RADIUS));
                gradientDrawable.setColor(Color.parseColor("#FFF5F5F5"));
                tempTxv.setTextColor(Color.parseColor("#FF95949D"));
                tempTxv.setBackground(gradientDrawable);

            }
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(ScreenUtil.dp2px(CORNER_RADIUS));
            gradientDrawable.setColor(Color.parseColor("#1A9B9B9B"));
            tempTxv.setTextColor(Color.parseColor("#C6C6C6"));
            tempTxv.setBackground(gradientDrawable);

        }
        tempTxv.setText(item.templetName);
        AppMethodBeat.o(9669);
    }

    public void setSelectedPosition(int selectedPosition) {
        AppMethodBeat.i(9670);
        this.selectedPosition = selectedPosition;
        // A full rebind redraws both the previously selected row and the new one.
        notifyDataSetChanged();
        AppMethodBeat.o(9670);
    }
}
