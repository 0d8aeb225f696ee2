/*
 * Item delegate for a multi-type list that shows one image per PersonalEntity in the
 * uc_fragment_head_image layout. create stores the caller's ImageClickListener, and convert casts
 * the item and calls bindImage. bindImage loads the image from getContent and attaches a click
 * handler that reports the bound position back to that listener.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.PersonalEntity;
import com.ixrovio.usercenter.personal.interfaces.ImageClickListener;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Description: 图片列表的adapter代理类
 */

public class HeaderImageViewHolder implements ItemViewDelegate {
    /**
     * May be null, in which case image taps are ignored.
     */
    public ImageClickListener clickListener;

    public static HeaderImageViewHolder create(ImageClickListener clickListener) {
        HeaderImageViewHolder holder = new HeaderImageViewHolder();
        holder.clickListener = clickListener;
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_fragment_head_image;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        AppMethodBeat.i(70514);
        // Because of this cast, any other item type routed to this delegate throws
        // ClassCastException.
        bindImage(holder, (PersonalEntity) item, position);
        AppMethodBeat.o(70514);
    }

    public void bindImage(BaseViewHolder holder, PersonalEntity item, final int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, item, new Integer(position)}, this, false, 8558, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(70513);
        YppImageView imageIv = holder.getView(R.id.imageIv);
        imageIv.loadString(item.getContent());

        // A new listener replaces the previous one on every bind, so a recycled view reports the
        // position of its latest bind. The position is captured when the row is bound, not read at
        // click time.
        imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8557, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(70507);
                if (clickListener != null) {
                    clickListener.onImageClick(position);
                }
                AppMethodBeat.o(70507);
            }
        });
        AppMethodBeat.o(70513);
    }

}
