/*
 * Binds medal entries in a grid. Each background square gets a quarter of the screen width after
 * subtracting 59dp. The icon inside it is that side divided by ICON_RATIO. Then the icon URL is
 * loaded and the medal name is set.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.MedalResponseDo;
import com.mivomex.common.util.ImageLoader;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class UserInfoMedalListAdapter extends BaseQuickAdapter<MedalResponseDo,BaseViewHolder> {
    /**
     * The background side divided by this gives the icon side. For example, a 225 px background
     * gives (int)(225 / 1.4363636) = 156 px.
     */
    public final static float ICON_RATIO = 1.4363636F;
    public UserInfoMedalListAdapter(@LayoutRes int layoutResId, @Nullable List<MedalResponseDo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalResponseDo item) {
        AppMethodBeat.i(15632);
        bindMedal(helper,item);
        AppMethodBeat.o(15632);
    }

    protected void bindMedal(BaseViewHolder holder,MedalResponseDo mrd){
        AppMethodBeat.i(15631);
        // The cast truncates the difference, then integer division by 4 drops the remainder. For
        // example, a 1080 px screen with 59dp = 177 px gives (1080 - 177) / 4 = 225 px.
        int bgWidth = (int)(QMUIDisplayHelper.getScreenWidth(v) - QMUIDisplayHelper.dpToPx(59)) / 4;
        View bgView = holder.e(R.id.medalBgView);
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) bgView.getLayoutParams();
        // Width and height are both set so the background is square; setLayoutParams then applies
        // the change.
        layoutParams.width=bgWidth;
        layoutParams.height = bgWidth;
        bgView.setLayoutParams(layoutParams);

        ImageView iconIV = (ImageView) holder.e(R.id.medalIv);
        int iconWidth = (int)(bgWidth/ICON_RATIO);
        ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams)iconIV.getLayoutParams();
        iconParams.width = iconWidth;
        iconParams.height = iconWidth;
        iconIV.setLayoutParams(iconParams);
        ImageLoader.b(mrd.getMedalIcon(),14,iconIV);
        TextView textView = (TextView) holder.e(R.id.medalTv);
        // The name is set only when the holder returns a view for medalTv, so a layout passed to
        // the constructor without that view still binds.
        if(textView!=null){
            textView.setText(mrd.getMedalName());
        }
        AppMethodBeat.o(15631);
    }
}
