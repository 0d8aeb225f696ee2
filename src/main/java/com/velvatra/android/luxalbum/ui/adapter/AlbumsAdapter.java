/*
 * Binds each album's name, item count and cover into the luxalbum_item_album row layout, loading
 * the cover through the image engine set in SelectionSpec.
 */
package com.velvatra.android.luxalbum.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;

/**
 * The album list of the picker's popup: cover, name and item count of each album.
 */
public class AlbumsAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {

    public AlbumsAdapter() {
        super(R.layout.luxalbum_item_album);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Album item) {
        helper.setText(R.id.tv_name, item.getDisplayName(mContext));
        helper.setText(R.id.tv_count, String.valueOf(item.getCount()));
        ImageView cover = helper.getView(R.id.iv_cover);
        // The cover is loaded as a square whose edge is the width from the ImageView's layout
        // params.
        int size = cover.getLayoutParams().width;
        // Without a cover uri or an image engine, the load is skipped and the ImageView is not
        // touched.
        if (item.getCoverUri() != null && SelectionSpec.getInstance().imageEngine != null) {
            SelectionSpec.getInstance().imageEngine.loadBitmap(mContext, size, size, cover, item.getCoverUri());
        }
    }
}
