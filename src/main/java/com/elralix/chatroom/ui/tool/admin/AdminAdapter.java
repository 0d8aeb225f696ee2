/*
 * Lists the room's admins, one row per admin model with avatar, nickname, age badge and an action
 * button showing the relieve string. convert fills a row through bindUserInfo, then styles that
 * button and registers it for child clicks; removeAdmin drops an admin by uid from the backing
 * list and redraws the list.
 */
package com.elralix.chatroom.ui.tool.admin;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.entity.CRoomAdminModel;
import com.elralix.chatroom.util.imgload.ImageLoader;
import com.elralix.chatroom.widget.ViewGodCategory;
import com.elralix.chatroom.widget.ViewUserAge;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.base.ResourceUtils;

import java.util.Iterator;
import java.util.List;

public class AdminAdapter extends BaseQuickAdapter<CRoomAdminModel, BaseViewHolder> {
    public AdminAdapter(@Nullable List<CRoomAdminModel> data) {
        super(R.layout.item_online_list_for_set_admin, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CRoomAdminModel data) {
        AppMethodBeat.i(9672);
        bindUserInfo(holder, data);
        // Registering btnAction as a child click target lets a tap on the relieve button reach the
        // adapter's item child click listener rather than the row's own click.
        holder.setText(R.id.btnAction, ResourceUtils.getString(R.string.relieve)).addOnClickListener(R.id.btnAction)
                .setTextColor(R.id.btnAction, ResourceUtils.getColor(R.color.color_3EC4FF)).setBackgroundRes(R.id.btnAction, R.drawable.chatroom_blue_stroke_btn);
        AppMethodBeat.o(9672);
    }

    private void bindUserInfo(final BaseViewHolder holder, final CRoomAdminModel itemData) {
        AppMethodBeat.i(9672);
        ImageLoader.loadImage((Object) itemData.avatar, (ImageView) holder.getView(R.id.userAvatar));
        holder.setText(R.id.txvNickname, itemData.nickname).setTextColor(R.id.txvNickname, ResourceUtils.parseColor(itemData.chatroomNicknameColor));

        ImageView imgBigV = (ImageView) holder.getView(R.id.imgBigV);
        ViewUserAge viewUserAge = (ViewUserAge) holder.getView(R.id.viewUserAge);
        ViewGodCategory viewGodCategory = (ViewGodCategory) holder.getView(R.id.viewGodCategory);

        // Both imgBigV and viewGodCategory are set to GONE on every bind, so a recycled row never
        // keeps them visible.
        imgBigV.setVisibility(View.GONE);
        viewUserAge.bindUserInfo(itemData.gender, itemData.birthday, itemData.diamondVipIcon, holder.getAdapterPosition());
        viewGodCategory.setVisibility(View.GONE);
        AppMethodBeat.o(9672);
    }

    public void removeAdmin(String adminUid) {
        AppMethodBeat.i(9673);
        List<CRoomAdminModel> adminModels = getData();
        Iterator<CRoomAdminModel> iterator = adminModels.iterator();
        while (iterator.hasNext()) {
            CRoomAdminModel model = iterator.next();
            // TextUtils.equals treats two nulls as equal, and the break means only the first row
            // with a matching uid is removed, through the iterator so the list can be changed
            // while walking it.
            if (TextUtils.equals(adminUid, model.uid)) {
                iterator.remove();
                break;
            }
        }
        // The whole list is redrawn even when no uid matched.
        notifyDataSetChanged();
        AppMethodBeat.o(9673);
    }
}
