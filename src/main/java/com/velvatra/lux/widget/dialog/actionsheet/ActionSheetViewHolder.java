/*
 * Binds one action-sheet row. The constructor looks up the row's title, tips, cell and divider
 * views and records their layout text colors and sizes, and bind then copies a model onto those
 * views. Recycled holders are bound many times, so bind sets each property it touches on both
 * branches of every check rather than changing only what the model specifies. An unset model field
 * restores the cached defaults.
 */
package com.velvatra.lux.widget.dialog.actionsheet;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

public class ActionSheetViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView tipsView;
    public LinearLayout cellView;
    public View lineView;
    public int horizontalPadding;
    public int verticalPadding;
    public int tipsVerticalPadding;
    /**
     * Captured once from the inflated layout. Restoring from these undoes a custom color or size
     * left by an earlier bind of this recycled holder.
     */
    private ColorStateList defaultTitleColors;
    /**
     * Pixels, as returned by getTextSize, which is why the restore below uses COMPLEX_UNIT_PX.
     */
    private float defaultTitleSize;
    private ColorStateList defaultTipsColors;
    private float defaultTipsSize;

    public ActionSheetViewHolder(@NonNull View itemView) {
        super(itemView);
        AppMethodBeat.i(62685);
        titleView = itemView.findViewById(R.id.itemTitle);
        tipsView = itemView.findViewById(R.id.itemTips);
        cellView = itemView.findViewById(R.id.itemCell);
        lineView = itemView.findViewById(R.id.itemLine);
        defaultTitleColors = titleView.getTextColors();
        defaultTitleSize = titleView.getTextSize();
        defaultTipsColors = tipsView.getTextColors();
        defaultTipsSize = tipsView.getTextSize();
        horizontalPadding = LuxResourcesKt.getDimensionPixelSize(R.dimen.lux_action_sheet_padding);
        // Rows without tips get 18dp top and bottom padding, and rows with tips use the smaller
        // 12dp.
        verticalPadding = LuxScreenUtil.dpToPx(18.0F);
        tipsVerticalPadding = LuxScreenUtil.dpToPx(12.0F);
        AppMethodBeat.o(62685);
    }

    public void bind(ActionSheetModel model, boolean isEnd) {
        if (PatchDispatcher.dispatch(new Object[]{model, new Boolean(isEnd)}, this, false, 16451, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(62688);
        // The last row hides its divider, so no line appears below it.
        if (isEnd) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(model.titleTips)) {
            cellView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            tipsView.setVisibility(View.GONE);
            titleView.setText(model.title);
            // Clears any tips text a previous binding left in this reused view.
            tipsView.setText("");
        } else {
            cellView.setPadding(horizontalPadding, tipsVerticalPadding, horizontalPadding, tipsVerticalPadding);
            tipsView.setVisibility(View.VISIBLE);
            titleView.setText(model.title);
            tipsView.setText(model.titleTips);
        }

        itemView.setEnabled(model.enable);

        // A color of 0 or a size of 0 or less means unset. The view then falls back to its
        // layout default.
        if (model.titleColor != 0) {
            titleView.setTextColor(model.titleColor);
        } else {
            titleView.setTextColor(defaultTitleColors);
        }
        if (model.titleSize > 0) {
            // setTextSize(float) treats the model's value as sp, unlike the pixel default restored
            // below.
            titleView.setTextSize(model.titleSize);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleSize);
        }
        if (model.tipsColor != 0) {
            tipsView.setTextColor(model.tipsColor);
        } else {
            tipsView.setTextColor(defaultTipsColors);
        }
        if (model.tipsSize > 0) {
            tipsView.setTextSize(model.tipsSize);
        } else {
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTipsSize);
        }

        AppMethodBeat.o(62688);
    }

}
