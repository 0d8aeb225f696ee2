/*
 * Binds each MediaItem of a publish grid into a square cell whose side is imageSize. A file path
 * equal to "add_img" marks the add-picture placeholder. For that item, the icon view and the image
 * view get opposite setGone flags and no image is loaded. Any other path is loaded into the image
 * view with rounded corners.
 */
package com.ixrovio.basemoments.publish;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.MediaItem;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

public class PublishImageAdapter extends BaseQuickAdapter {
    /**
     * Side length written to both the width and the height of each cell's rlPublish layout params,
     * so callers pass it in pixels.
     */
    public int imageSize;

    public PublishImageAdapter(@Nullable List<MediaItem> mediaItems, int imageSize) {
        super(R.layout.moments_item_publish_image, mediaItems);
        this.imageSize = imageSize;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        AppMethodBeat.i(15261);
        MediaItem imageUrl = (MediaItem) item;
        // convert only casts the adapter item and hands it on, so all binding rules live in
        // bindImage.
        bindImage(helper, imageUrl);
        AppMethodBeat.o(15261);
    }

    public void bindImage(BaseViewHolder helper, MediaItem item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 10083, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(15258);
        RelativeLayout rlPublish = helper.getView(R.id.rlPublish);
        YppImageView imageView = helper.getView(R.id.ivUploadImage);
        TextView tvAddIcon = helper.getView(R.id.tvSelectImg);
        IconFontUtils.applyIconFont(tvAddIcon);
        ViewGroup.LayoutParams layoutParams = rlPublish.getLayoutParams();
        // Width and height both take imageSize, so every cell is square whatever the shape of its
        // image.
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        helper.setGone(R.id.tvSelectImg, TextUtils.equals("add_img", item.getFilePath()));
        helper.setGone(R.id.ivUploadImage, !TextUtils.equals("add_img", item.getFilePath()));
        // The placeholder has no picture to load, so binding stops here. Any other path is loaded
        // with a 4 dp corner radius, converted to pixels first.
        if (TextUtils.equals("add_img", item.getFilePath())) {
            AppMethodBeat.o(15258);
            return;
        }
        imageView.setRadius(LuxScreenUtil.dp2px(4.0F)).loadString(item.getFilePath());
        AppMethodBeat.o(15258);
    }
}
