/*
 * Binds FunInfo items to rows with a nine-grid of at most four images. When an item has no image
 * infos, the grid instead shows one image whose URL is the video URL plus a fixed query, and the
 * video marker tvVideo is shown. rlMoreImage is also resized to one quarter of the usable row
 * width. A new grid adapter is created on each bind.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.ImageInfo;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.usercenter.R;
import com.mivomex.common.util.ImageLoader;
import com.mivomex.common.view.nineimage.LQRNineGridImageView;
import com.mivomex.common.view.nineimage.LQRNineGridImageViewAdapter;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class UserMinePathAdapter extends BaseQuickAdapter<FunInfo, BaseViewHolder> {

    /**
     * When the grid reports this many images or fewer, loadImage uses the ImageLoader call that
     * takes ImageLoader.a.
     */
    private static final int SINGLE_IMAGE_COUNT = 1;
    /**
     * Used both to cap how many images are shown and to divide the row width into cells.
     */
    private static final int MAX_IMAGES = 4;

    public UserMinePathAdapter(@Nullable List<FunInfo> data) {
        super(R.layout.uc_item_mine_path, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, FunInfo item) {
        AppMethodBeat.i(15643);
        bindFunInfo(helper, item);
        AppMethodBeat.o(15643);
    }

    protected void bindFunInfo(BaseViewHolder helper, FunInfo funInfo) {
        AppMethodBeat.i(15641);
        RelativeLayout rlMoreImage = (RelativeLayout) helper.e(R.id.rlMoreImage);
        LQRNineGridImageView nineImage = (LQRNineGridImageView) helper.e(R.id.nineImage);
        TextView tvVideo = (TextView) helper.e(R.id.tvVideo);

        LQRNineGridImageViewAdapter gridViewAdapter = new LQRNineGridImageViewAdapter() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, Object item, int count, int position) {
                AppMethodBeat.i(15640);
                loadImage(context, imageView, (String) item, count, position);
                AppMethodBeat.o(15640);
            }

            protected void loadImage(Context context, ImageView imageView, String url, int size, int pos) {
                AppMethodBeat.i(15638);
                // size is the image count the grid passes in, so a single image takes the other
                // loading call.
                if (size <= SINGLE_IMAGE_COUNT) {
                    ImageLoader.b(url, ImageLoader.a, imageView);
                } else {
                    ImageLoader.b(url, imageView);
                }
                AppMethodBeat.o(15638);
            }

            @Override
            protected ImageView generateImageView(Context context, int index) {
                AppMethodBeat.i(15639);
                ImageView imageView = super.generateImageView(context, index);
                AppMethodBeat.o(15639);
                return imageView;
            }
        };

        // Usable width is the screen width minus margin_twelve on both sides.
        int width = ScreenUtil.getScreenWidth() - v.getResources().getDimensionPixelSize(R.dimen.margin_twelve) * 2;
        ViewGroup.LayoutParams params = rlMoreImage.getLayoutParams();
        // Each cell is (width - 4 * margin_six) / 4, using integer division. For example, a 1080
        // px screen with margin_twelve 36 and margin_six 18 gives width 1008 and cells of (1008 -
        // 72) / 4 = 234 px square.
        params.width = (width - v.getResources().getDimensionPixelSize(R.dimen.margin_six) * MAX_IMAGES) / MAX_IMAGES;
        params.height = (width - v.getResources().getDimensionPixelSize(R.dimen.margin_six) * MAX_IMAGES) / MAX_IMAGES;
        nineImage.setAdapter(gridViewAdapter);

        List<ImageInfo> imageInfos = funInfo.getImgsInfo();
        // A null or empty image list falls back to one image built from the video URL; a null
        // video URL would produce a string that begins with "null".
        if (imageInfos == null || imageInfos.isEmpty()) {
            imageInfos = new ArrayList<>();
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setImg(funInfo.getVideo() + "?vframe/jpg/offset/0");
            imageInfos.add(imageInfo);
            IconFontUtils.a(tvVideo);
            // tvVideo is shown only in this branch and hidden in the other, so a recycled row
            // never keeps the marker from a previous item.
            tvVideo.setVisibility(View.VISIBLE);
        } else {
            // For example, six images are cut to the first four. subList is a view backed by the
            // entity's list, and it is only read here.
            if (imageInfos.size() > MAX_IMAGES) {
                imageInfos = imageInfos.subList(0, MAX_IMAGES);
            }
            tvVideo.setVisibility(View.GONE);
        }

        nineImage.setImagesData(extractImageUrls(imageInfos));
        AppMethodBeat.o(15641);
    }

    /**
     * Copies each image URL in order; a null or empty input gives an empty list.
     */
    private List<String> extractImageUrls(List<ImageInfo> imageInfos) {
        AppMethodBeat.i(15642);
        List<String> urls = new ArrayList<>();
        if (imageInfos != null && !imageInfos.isEmpty()) {
            for (ImageInfo imageInfo : imageInfos) {
                urls.add(imageInfo.getImg());
            }
        }
        AppMethodBeat.o(15642);
        return urls;
    }
}
