/*
 * Lays out medal cells three to a row. convert casts each item to MedalResponseDo, and bindItem
 * sizes a square background from the screen width and sizes the medal image to two thirds of it.
 * It then loads the icon with 7 dp rounded corners and sets the name when the layout has a text
 * view. The caller supplies the layout id, so the same binding serves layouts with or without
 * medalTv.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.MedalResponseDo;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

public class MedalListAdapter extends BaseQuickAdapter {

    public MedalListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public void bindItem(final BaseViewHolder holder, final MedalResponseDo item) {
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 8559, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70519);
        // three medals per row
        int width = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dpToPx(60)) / 3;

        View background = holder.getView(R.id.medalBgView);
        ConstraintLayout.LayoutParams backgroundParams = (ConstraintLayout.LayoutParams) background.getLayoutParams();
        backgroundParams.width = width;
        backgroundParams.height = width;
        background.setLayoutParams(backgroundParams);

        YppImageView medalIV = holder.getView(R.id.medalIv);
        // The image is two thirds of the cell: 300 / 1.5 = 200 px, truncated to int.
        int medalWidth = (int) (width / 1.5f);
        ConstraintLayout.LayoutParams medalIvParams = (ConstraintLayout.LayoutParams) medalIV.getLayoutParams();
        medalIvParams.width = medalWidth;
        medalIvParams.height = medalWidth;
        medalIV.setLayoutParams(medalIvParams);
        medalIV.setRadius(LuxScreenUtil.dp2px(7.0F)).loadString(item.getMedalIcon());

        TextView medalTV = holder.getView(R.id.medalTv);
        // The null check lets layouts without medalTv use this adapter.
        if (medalTV != null) {
            medalTV.setVisibility(View.VISIBLE);
            medalTV.setText(item.getMedalName());
        }
        AppMethodBeat.o(70519);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        AppMethodBeat.i(70521);
        bindItem(holder, (MedalResponseDo) o);
        AppMethodBeat.o(70521);
    }
}
