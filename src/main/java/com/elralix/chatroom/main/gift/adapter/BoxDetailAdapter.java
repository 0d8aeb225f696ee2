/*
 * Binds BoxDetail items to item_box_detail rows for a BaseQuickAdapter list. For each row it loads
 * the gift image with a default placeholder, then fills in the count, gift name, creation time and
 * description.
 */
package com.elralix.chatroom.main.gift.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.main.gift.model.BoxDetail;
import com.elralix.chatroom.util.imgload.ImageLoader;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class BoxDetailAdapter extends BaseQuickAdapter<BoxDetail, BaseViewHolder> {

    public BoxDetailAdapter(@Nullable List<BoxDetail> data) {
        super(R.layout.item_box_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxDetail item) {
        AppMethodBeat.i(9430);
        // AppMethodBeat.o is called before the early return, so the trace calls stay paired. A
        // null item leaves the recycled row showing its previous content.
        if (item == null) {
            AppMethodBeat.o(9430);
            return;
        }
        ImageView giftImageView = helper.getView(R.id.box_icon);
        // The placeholder shows while the gift image loads and when giftImg gives no image.
        ImageLoader.loadUrlWithPlaceholder(item.giftImg, giftImageView, R.drawable.chatroom_img_gift_default);
        TextView boxCountTv = helper.getView(R.id.box_count);
        boxCountTv.setText(item.amount);
        TextView giftNameTv = helper.getView(R.id.gift_name);
        giftNameTv.setText(item.giftName);
        TextView createTimeTv = helper.getView(R.id.create_time);
        createTimeTv.setText(item.createTime);
        TextView descTv = helper.getView(R.id.desc);
        descTv.setText(item.depict);
        AppMethodBeat.o(9430);
    }

}
