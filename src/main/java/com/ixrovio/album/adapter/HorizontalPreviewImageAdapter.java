/*
 * Binds MediaItems into a horizontal strip of preview thumbnails. convert casts each item and
 * passes it to bindPreview, which loads the image from the file path and colors the item's frame
 * by its preview-selection flag. The list is handed to the base adapter as given.
 */
package com.ixrovio.album.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.album.R;
import com.ixrovio.album.util.AlbumImageLoader;
import com.elralix.album.entity.MediaItem;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class HorizontalPreviewImageAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        AppMethodBeat.i(18281);
        bindPreview(baseViewHolder, (MediaItem) item);
        AppMethodBeat.o(18281);
    }

    public HorizontalPreviewImageAdapter(@Nullable List data) {
        super(R.layout.album_item_horizontal_image, data);
    }

    protected void bindPreview(BaseViewHolder baseViewHolder, MediaItem item) {
        AppMethodBeat.i(18280);
        RelativeLayout relativeLayout = (RelativeLayout) baseViewHolder.getView(R.id.rlItemPhoto);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.ivPreviewThumbnail);
        AlbumImageLoader.INSTANCE.loadImageDefault(item.getFilePath(), imageView);
        // Both branches set a color, so a cell bound before never keeps the accent color of an
        // earlier item.
        if (item.isPreviewSelect()) {
            // mContext is the adapter's inherited context field; it must be set before binding.
            relativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.xxqui_colorAccent));
        } else {
            relativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        AppMethodBeat.o(18280);
    }

}
