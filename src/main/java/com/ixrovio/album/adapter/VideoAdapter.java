/*
 * Binds MediaItems into the video grid. Each cell gets the same three-column height as the image
 * grid, a thumbnail loaded from the file path and a duration label.
 */
package com.ixrovio.album.adapter;

import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.album.R;
import com.ixrovio.album.util.AlbumImageLoader;
import com.elralix.album.entity.MediaItem;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.base.ScreenUtil;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        AppMethodBeat.i(18289);
        bindVideo(baseViewHolder, (MediaItem) item);
        AppMethodBeat.o(18289);
    }

    public VideoAdapter(@Nullable List mediaItemList) {
        super(R.layout.album_item_video, mediaItemList);
    }

    protected void bindVideo(BaseViewHolder holder, MediaItem item) {
        AppMethodBeat.i(18288);
        ImageView imageView = (ImageView) holder.getView(R.id.ivThumbnail);
        TextView durationText = (TextView) holder.getView(R.id.tvVideoDuration);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Same three-column sizing as the image grid, worked out again on every bind from the
        // context mContext.
        int space = mContext.getResources().getDimensionPixelSize(R.dimen.margin_ten);
        int itemSize = (ScreenUtil.getScreenWidth() - space * 4) / 3;
        // Only the height is forced here; the width is left as the layout gives it.
        lp.height = itemSize;
        AlbumImageLoader.INSTANCE.loadImageDefault(item.getFilePath(), imageView);
        // The duration is divided by 1000 into whole seconds before formatting, so 75999 becomes
        // 75 and shows as 01:15. Values of an hour or more gain an hours field.
        durationText.setText(DateUtils.formatElapsedTime(item.getDuration() / 1000L));
        AppMethodBeat.o(18288);
    }
}
