/*
 * Binds photo-wall cells. convert casts each item to PhotoWallResponse, and bindItem sizes the
 * cell container from the screen width, loads the photo with 8 dp rounded corners and shows the
 * audit label for status 0. The constructor passes layout id 0.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.PhotoWallResponse;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ScreenUtil;

public class PhotoListAdapter extends BaseQuickAdapter {

    public void bindItem(final BaseViewHolder holder, final PhotoWallResponse item) {
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 8560, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70522);
        RelativeLayout rlPhotoImage = holder.getView(R.id.rlPhotoImage);
        YppImageView ivPhotoImage = holder.getView(R.id.ivPhotoImage);
        TextView tvAudit = holder.getView(R.id.tvAudit);

        // four square photos per row
        int width = ScreenUtil.getScreenWidth() - QMUIDisplayHelper.dpToPx(16 * 2) - QMUIDisplayHelper.dpToPx(6 * 4);
        ViewGroup.LayoutParams lp = rlPhotoImage.getLayoutParams();
        lp.width = width / 4;
        lp.height = lp.width;

        ivPhotoImage.setRadius(LuxScreenUtil.dp2px(8.0F)).loadString(item.getPhoto());
        // Only status 0 shows tvAudit; every other status hides it.
        if (item.getStatus() == 0) {
            tvAudit.setVisibility(View.VISIBLE);
        } else {
            tvAudit.setVisibility(View.GONE);
        }
        AppMethodBeat.o(70522);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        AppMethodBeat.i(70523);
        bindItem(holder, (PhotoWallResponse) o);
        AppMethodBeat.o(70523);
    }

    protected PhotoListAdapter() {
        super(0);
    }

}
