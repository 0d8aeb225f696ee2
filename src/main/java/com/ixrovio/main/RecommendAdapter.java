/*
 * Binds each PeopleInfo to one recommendation row: the name, a gender icon, a rounded cover image
 * and a follow toggle whose selected state mirrors the item's isSelect flag. Taps on the toggle
 * are only registered as child clicks here. The adapter's owner decides what a tap means, must
 * change isSelect itself, and must then refresh the adapter so this method redraws the toggle.
 */
package com.ixrovio.main;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.app.R;
import com.ixrovio.basemoments.data.response.PeopleInfo;
import com.mivomex.common.util.ImageLoader;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<PeopleInfo, BaseViewHolder> {

    public RecommendAdapter(@Nullable List<PeopleInfo> data) {
        super(R.layout.homepage_item_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PeopleInfo item) {
        AppMethodBeat.i(7796);
        ImageView ivThumbnail = helper.getView(R.id.ivThumbnail);
        TextView tvName = helper.getView(R.id.tvName);
        ImageView ivGender = helper.getView(R.id.ivGender);
        TextView tvChooseFollow = helper.getView(R.id.tvChooseFollow);

        tvName.setText(item.getTitle());
        // A gender of 0 picks the female icon; every other value, including unknown ones, picks
        // the male icon.
        ivGender.setImageResource(item.getGender() == 0 ? R.drawable.ic_female : R.drawable.ic_male);
        ImageLoader.loadRoundedImageWithLoading(item.getCoverImg(), (int) ResourceUtil.getDimension(R.dimen.dp_6), ivThumbnail);
        // Rows are recycled, so the selected state is set on every bind; otherwise a reused row
        // would keep the previous item's toggle state.
        tvChooseFollow.setSelected(item.isSelect());

        // Routes taps on the toggle to the adapter's item-child-click listener instead of handling
        // them here; RecommendDialog installs that listener.
        helper.addOnClickListener(R.id.tvChooseFollow);
        AppMethodBeat.o(7796);
    }
}
