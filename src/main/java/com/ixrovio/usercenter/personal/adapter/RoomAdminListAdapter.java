/*
 * Binds rows of the room admin list in uc_item_room_admin. convert casts each item to
 * UserAdminResponseDo, and bindItem loads the anchor avatar and level icon, sets the name, and
 * shows an animated living badge only while the anchor is live. Taps on the cancel button and on
 * the avatar go to the base adapter's child-click callback, so the host handles them.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.UserAdminResponseDo;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class RoomAdminListAdapter extends BaseQuickAdapter {

    public RoomAdminListAdapter(@Nullable List data) {
        super(R.layout.uc_item_room_admin, data);
    }

    public void bindItem(BaseViewHolder holder, UserAdminResponseDo item) {
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 8561, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70528);
        YppImageView ivAvatar = holder.getView(R.id.avatarIv);
        TextView tvLivingState = holder.getView(R.id.liveTv);
        TextView tvAnchorName = holder.getView(R.id.titleTv);
        YppImageView tvLevelName = holder.getView(R.id.starLevelIv);

        ivAvatar.loadString(item.getAnchorAvatar());

        // A fresh APNG drawable is built from R.raw.uc_icon_living on each bind of a live row and
        // started after it is attached. The non-live branch clears the drawable so a recycled row
        // does not keep showing it.
        if (item.getIsLiving()) {
            FrameAnimationDrawable drawable = APNGDrawable.fromResource(mContext, R.raw.uc_icon_living);
            tvLivingState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvLivingState.setVisibility(View.VISIBLE);
            drawable.start();
        } else {
            tvLivingState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvLivingState.setVisibility(View.GONE);
        }
        tvAnchorName.setText(item.getAnchorName());
        tvLevelName.loadString(item.getLevelIcon());

        // Both ids are registered on every bind so the host's child-click listener can tell the
        // cancel button from the avatar.
        holder.addOnClickListener(R.id.cancelAdminTv);
        holder.addOnClickListener(R.id.avatarIv);

        AppMethodBeat.o(70528);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        AppMethodBeat.i(70530);
        bindItem(holder, (UserAdminResponseDo) o);
        AppMethodBeat.o(70530);
    }
}
