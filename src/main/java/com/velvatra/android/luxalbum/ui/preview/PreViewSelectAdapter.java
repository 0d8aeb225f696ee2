/*
 * Binds each selected album item to a small thumbnail row in the preview's selection strip.
 * convert hands every row to bindItemView, which loads the thumbnail through the shared image
 * engine. It shows the highlight background only for the item whose id matches selectedItem, and
 * lays a translucent white mask over items flagged gray. setSelectedItem only stores the
 * reference, so the highlight changes only once rows are bound again.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ResourceUtils;

public class PreViewSelectAdapter extends BaseQuickAdapter<AlbumItem, BaseViewHolder> {

    /**
     * Item shown as current, compared by id rather than by reference; null means no row is
     * highlighted.
     */
    public AlbumItem selectedItem;

    public PreViewSelectAdapter() {
        super(R.layout.luxalbum_item_preview_selected, null);
    }

    public void bindItemView(BaseViewHolder baseViewHolder, AlbumItem item) {
        // When the dispatcher reports the call as handled, the body is skipped.
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, item}, this, false, 14643, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6616);
        ImageView ivImage = (ImageView) baseViewHolder.getView(R.id.iv_image);
        // A light gray placeholder is shown until the thumbnail loads; the request passes a size
        // of 64dp converted to pixels.
        ColorDrawable placeDrawable = new ColorDrawable(Color.parseColor("#eeeeee"));
        SelectionSpec.getInstance().imageEngine.loadBitmapWithPlaceholder(ivImage.getContext(), LuxScreenUtil.dp2px(ivImage.getContext(), 64), placeDrawable, ivImage, item.getCropUri());
        // Matching ids, such as selectedItem.id 7 and item.id 7, show vBg; a null selection hides
        // it on every row.
        if(selectedItem != null && selectedItem.id == item.id){
            baseViewHolder.setVisible(R.id.vBg, true);
        } else {
            baseViewHolder.setVisible(R.id.vBg, false);
        }
        // Both branches set the mask color because a recycled row view keeps whatever color its
        // previous item left; the vBg branches above do the same.
        if(item.gray){
            baseViewHolder.setBackgroundColor(R.id.view_mask, ResourceUtils.getColor(R.color.color_B3FFFFFF));
        } else {
            baseViewHolder.setBackgroundColor(R.id.view_mask, ResourceUtils.getColor(R.color.transparent));
        }
        AppMethodBeat.o(6616);
    }

    public void setSelectedItem(AlbumItem selectedItem){
        this.selectedItem = selectedItem;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, AlbumItem item) {
        AppMethodBeat.i(6617);
        bindItemView(baseViewHolder, (AlbumItem) item);
        AppMethodBeat.o(6617);
    }
}
