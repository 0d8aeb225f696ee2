/*
 * Renders each VideoAutoInfo as a uc_item_video_setting row showing the entry's text, with a mark
 * that is visible only for the selected entry. BaseQuickAdapter calls convert for each bound row,
 * and convert delegates to bindItem.
 */
package com.ixrovio.usercenter.setting.videosetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.usercenter.R;
import com.ixrovio.userinfo.bean.VideoAutoInfo;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class VideoSettingAdapter extends BaseQuickAdapter<VideoAutoInfo, BaseViewHolder> {
    public VideoSettingAdapter(@Nullable List<VideoAutoInfo> data) {
        super(R.layout.uc_item_video_setting, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoAutoInfo item) {
        AppMethodBeat.i(74589);
        bindItem(helper, item);
        AppMethodBeat.o(74589);
    }

    public void bindItem(BaseViewHolder helper, VideoAutoInfo item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 8668, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(74586);
        final TextView tvSelect = (TextView) helper.getView(R.id.tvSelected);
        // The mark view is given the icon font before its visibility is set.
        IconFontUtils.applyIconFont(tvSelect);
        helper.setText(R.id.tvAddress, item.getContent());
        // INVISIBLE rather than GONE keeps the mark's space in the layout, so the row keeps the
        // same layout when the selection moves to another entry.
        tvSelect.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        AppMethodBeat.o(74586);
    }
}
