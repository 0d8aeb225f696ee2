/*
 * Binds each MediaItem of a list into a cell of a three-column album grid. The constructor fixes
 * one cell height from the screen width, and convert hands every item to bindImage. bindImage
 * loads the thumbnail, shows the item's selection number and toggles the selection area and shadow
 * through setGone. It also registers clicks on the selection area with the holder.
 */
package com.ixrovio.album.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.album.R;
import com.ixrovio.album.util.AlbumImageLoader;
import com.elralix.album.entity.MediaItem;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.base.ScreenUtil;

import java.util.List;

public class AlbumImageAdapter extends BaseQuickAdapter {

    /**
     * Cell height in pixels, shared by every bound cell and set once in the constructor.
     */
    private final int itemSize;
    private boolean selectable;


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object mediaItem) {
        AppMethodBeat.i(18279);
        bindImage(baseViewHolder, (MediaItem) mediaItem);
        AppMethodBeat.o(18279);
    }

    public AlbumImageAdapter(List<MediaItem> mediaItemList, boolean optional, Context context) {
        super(R.layout.album_item_album_image, mediaItemList);
        AppMethodBeat.i(18277);
        selectable = optional;
        int space = context.getResources().getDimensionPixelSize(R.dimen.margin_ten);
        // The width is split into four gaps and three columns: with a 1080 px screen and a 30 px
        // margin, (1080 - 120) / 3 = 320 px.
        itemSize = (ScreenUtil.getScreenWidth() - space * 4) / 3;
        AppMethodBeat.o(18277);
    }

    protected void bindImage(BaseViewHolder holder, MediaItem item) {
        AppMethodBeat.i(18278);
        ImageView imageView = (ImageView) holder.getView(R.id.ivThumbnail);
        TextView photoTextView = (TextView) holder.getView(R.id.tvChoosePhoto);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Only the height is set here; the width is left as the layout gives it.
        lp.height = itemSize;  //将图片设置成一样的大小
        AlbumImageLoader.INSTANCE.loadImageDefault(item.getFilePath(), imageView); //加载本地图片
        int number = item.getNumber();
        photoTextView.setSelected(item.isSelected());
        // A number of 0 or less clears the text, so items without a selection number show nothing.
        photoTextView.setText(number > 0 ? String.valueOf(number) : "");
        holder.setGone(R.id.rlItemPhoto, selectable);
        holder.setGone(R.id.vShadow, item.isNotOptional());
        holder.addOnClickListener(R.id.rlItemPhoto);
        AppMethodBeat.o(18278);
    }

}
