/*
 * Binds each blocked-user model into a list row. The avatar image is loaded, the nickname is shown
 * in the model's nickname colour, and the age view gets the gender, birthday, diamond VIP icon and
 * row position. convert only delegates to bindUser, which is protected, so a subclass can override
 * the binding.
 */
package com.elralix.chatroom.ui.blacklist;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.entity.BlackUserModel;
import com.elralix.chatroom.util.imgload.ImageLoader;
import com.elralix.chatroom.widget.ViewGodCategory;
import com.elralix.chatroom.widget.ViewUserAge;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.base.ResourceUtils;

import java.util.List;

public class BlackUserAdapter extends BaseQuickAdapter<BlackUserModel, BaseViewHolder> {

    public BlackUserAdapter(@Nullable List<BlackUserModel> data) {
        super(R.layout.item_black_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackUserModel item) {
        AppMethodBeat.i(9589);
        bindUser(helper, item);
        AppMethodBeat.o(9589);
    }

    protected void bindUser(BaseViewHolder helper, BlackUserModel item) {
        AppMethodBeat.i(9589);
        ImageLoader.loadImage((Object) item.getAvatar(), (ImageView) helper.getView(R.id.userAvatar));
        helper.setText(R.id.txvNickname, item.getNickname());
        helper.setTextColor(R.id.txvNickname, ResourceUtils.getColor(item.getChatroomNicknameColor()));
        ImageView imgBigV = (ImageView) helper.getView(R.id.imgBigV);
        ViewUserAge viewUserAge = (ViewUserAge) helper.getView(R.id.viewUserAge);
        ViewGodCategory viewGodCategory = (ViewGodCategory) helper.getView(R.id.viewGodCategory);
        viewUserAge.bindUserInfo(item.getGender(), item.getBirthday(), item.getDiamondVipIcon(), helper.getAdapterPosition());
        // Both the badge image and the category view are hidden on every bind, whatever the model
        // holds, so a recycled row never keeps them visible.
        imgBigV.setVisibility(View.GONE);
        viewGodCategory.setVisibility(View.GONE);
        AppMethodBeat.o(9589);
    }

}
