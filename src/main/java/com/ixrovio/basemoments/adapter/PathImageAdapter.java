/*
 * Binds ImageInfo items into image cells and sizes each cell from the item count and the image's
 * aspect ratio. convert hands each item to bindImage, which picks the preview URL over the
 * original, sizes the view and loads the image, either directly or through loadImage. A single
 * item gets a cell size from one of three ratio bands; with more items the cells are square and
 * take a half or a third of the available width. Bound paths and a position-to-view map build up
 * in fields exposed by getters, and imageLoadDisposable keeps the subscription from the latest
 * cropped load.
 */
package com.ixrovio.basemoments.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.ImageInfo;
import com.ixrovio.basemoments.listener.GlideMonitorRequestListener;
import com.mivomex.common.SimpleSubscriber;
import com.mivomex.common.util.ImageLoaderNew;
import com.mivomex.common.util.fix.FixCrashKtKt;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PathImageAdapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {
    /**
     * Pixels subtracted from the screen width to get the width left for images.
     */
    public int sidePadding;
    /**
     * Maps layout position to the bound image view; binding the same position again replaces the
     * entry.
     */
    public SparseArray<ImageView> imageViews = new SparseArray<>();
    /**
     * Grows by one path on every bind, in bind order; previewPaths receives the same value each
     * time.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ArrayList<String> previewPaths = new ArrayList<>();
    // 正常的图片展示的宽高比范围
    public double minRatio = (double) 9 / 16;
    /**
     * Upper bound of the normal width/height band, about 1.333; a single image at or above it is
     * handled as wide.
     */
    public double maxRatio = 4f / 3;
    /**
     * Holds only the subscription from the most recent cropped load; each new one overwrites it.
     */
    public Disposable imageLoadDisposable = null;

    /**
     * The item layout is fixed, and sidePadding is kept for the width calculations in bindImage.
     */
    public PathImageAdapter(@Nullable List<ImageInfo> data, int sidePadding, int maxImgRatio) {
        super(R.layout.basemoments_item_publish_img, data);
        AppMethodBeat.i(12618);
        this.sidePadding = sidePadding;
        AppMethodBeat.o(12618);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ImageInfo item) {
        AppMethodBeat.i(12631);
        bindImage(baseViewHolder, item);
        AppMethodBeat.o(12631);
    }

    public void bindImage(BaseViewHolder holder, final ImageInfo item) {
        // When the patch dispatcher handles the call, binding is skipped entirely.
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 10012, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12622);
        YppImageView ivImg = holder.getView(R.id.ivPublishImg);
        TextView tvTag = holder.getView(R.id.tvTag);
        // 只有长图的长图角标
        float rate = (item.getWidth() == 0 || item.getHeight() == 0) ? 1 : (float) item.getHeight() / item.getWidth();
        tvTag.setVisibility(rate >= 3f ? View.VISIBLE : View.GONE);
        if (mData.size() == 1) {
            // 一张图时
            int maxWidth = ScreenUtil.getScreenWidth() - sidePadding;
            ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
            // Width over height, the reverse of rate; zero dimensions give 1, which lands in the
            // normal band.
            float ratio = (item.getWidth() == 0 || item.getHeight() == 0) ? 1 : (float) item.getWidth() / item.getHeight();
            ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
            int replaceWidth = -1;
            int replaceHeight = -1;
            boolean needCrop = false;
            // A 1080x1920 image gives 0.5625, equal to 9/16, so it takes this fixed 107x190 dp box
            // and loadImage crops it to that size.
            if (ratio <= minRatio) {
                // 超长图
                layoutParams.width = ScreenUtil.dp2px(107);
                layoutParams.height = ScreenUtil.dp2px(190);
                replaceWidth = layoutParams.width;
                replaceHeight = layoutParams.height;
                scaleType = ImageView.ScaleType.MATRIX;
                needCrop = true;
            } else if (ratio < maxRatio) {
                // 正常图 9:16 - 4:3
                layoutParams.height = ScreenUtil.dp2px(182);
                // Normal band keeps a fixed 182 dp height and lets the width follow the ratio, so
                // a square image gets a 182 dp square.
                layoutParams.width = (int) (layoutParams.height * ratio);
            } else if (ratio >= maxRatio || ratio == maxRatio) {
                // 超宽图
                layoutParams.height = ScreenUtil.dp2px(138);
                layoutParams.width = (int) (layoutParams.height * ratio);
                if (layoutParams.width > maxWidth) {
                    layoutParams.width = maxWidth;
                }
            }
            ivImg.setLayoutParams(layoutParams);
            final String imagePath;
            // A non-empty preview URL wins over the original image URL; the multi-image branch
            // makes the same choice.
            if (!TextUtils.isEmpty(item.getPreviewImg())) {
                imagePath = item.getPreviewImg();
            } else {
                imagePath = item.getImg();
            }
            // replaceWidth and replaceHeight stay -1 and needCrop stays false in every band except
            // the very long one.
            loadImage(imagePath, ivImg, replaceWidth, replaceHeight, scaleType, needCrop);
            previewPaths.add(imagePath);
            imagePaths.add(imagePath);
        } else {
            // 多张图时
            int maxWidth = QMUIDisplayHelper.getScreenWidth(mContext) - sidePadding;
            ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
            // Two or four items use two columns with one 4 dp gap, and any other count uses three
            // columns with 8 dp of gaps; with maxWidth 1000 px and dp_4 at 12 px, cells are 494
            // px.
            float width = mData.size() == 2 || mData.size() == 4 ?
                    (float) (maxWidth - ResourceUtils.getDimension(R.dimen.dp_4)) / 2 :
                    (float) (maxWidth - ResourceUtils.getDimension(R.dimen.dp_8)) / 3;
            layoutParams.width = (int) width;
            // Height equals width, so multi-image cells are always square.
            layoutParams.height = (int) width;
            final String imagePath;
            if (!TextUtils.isEmpty(item.getPreviewImg())) {
                imagePath = item.getPreviewImg();
            } else {
                imagePath = item.getImg();
            }
            ivImg.setRadius(LuxScreenUtil.dp2px(4f))
                    .setPlaceholderRes(R.drawable.basemoments_bg_img)
                    .loadString(imagePath);
            previewPaths.add(imagePath);
            imagePaths.add(imagePath);
        }
        // Keyed by layout position so a cell's view can be found through getImageViews.
        imageViews.put(holder.getLayoutPosition(), ivImg);
        AppMethodBeat.o(12622);
    }

    public ArrayList<String> getImagePaths() {
        // Returns the adapter's own list, so changes by the caller show up here.
        return this.imagePaths;
    }

    public ArrayList<String> getPreviewPaths() {
        return this.previewPaths;
    }

    public SparseArray<ImageView> getImageViews() {
        return this.imageViews;
    }

    public final void loadImage(String path, @NonNull YppImageView iv, int replaceWidth, int replaceHeight, final ImageView.ScaleType scaleType, boolean needCrop) {
        if (PatchDispatcher.dispatch(new Object[]{path, iv, new Integer(replaceWidth), new Integer(replaceHeight), scaleType, new Boolean(needCrop)}, this, false, 10012, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(12629);
        // The crop path decodes a drawable at the replace size and sets it with the given scale
        // type by hand; the other path lets the view load the URL, with a listener that reports
        // failures.
        if (needCrop) {
            imageLoadDisposable = ImageLoaderNew.INSTANCE.loadDrawable(path, replaceWidth, replaceHeight, true)
                    .subscribeWith(new SimpleSubscriber<Drawable>() {
                        @Override
                        public void onResult(boolean isSuccess, Drawable drawable) {
                            AppMethodBeat.i(12613);
                            handleResult(isSuccess, drawable);
                            AppMethodBeat.o(12613);
                        }

                        public void handleResult(boolean isSuccess, Drawable drawable) {
                            if (PatchDispatcher.dispatch(new Object[]{new Boolean(isSuccess), drawable}, this, false, 10011, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(12294);
                            if (isSuccess && null != drawable) {
                                // A recycled bitmap is reported and never set on the view.
                                if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
                                    FixCrashKtKt.reportCrash("BitmapRecycle", new Throwable("return"), "PathImageAdapter");
                                    AppMethodBeat.o(12294);
                                    return;
                                }
                                iv.setScaleType(scaleType);
                                iv.setRadius(LuxScreenUtil.dp2px(4f))
                                        .setPlaceholderRes(R.drawable.basemoments_bg_img)
                                        .setImageDrawable(drawable);
                            } else {
                                // A failed load or a null drawable is reported under the same
                                // category and key that the non-crop listener uses.
                                Soraka.INSTANCE.reportErrorWithContent(
                                        "MOMENT",
                                        "MOMENT_DYNAMIC_IMAGE_LOAD_FAILED",
                                        "XXQ:\u52a8\u6001\u56fe\u7247\u52a0\u8f7d\u5f02\u5e38",
                                        "load image failed"
                                );
                            }
                            AppMethodBeat.o(12294);
                        }
                    });
        } else {
            iv.setRadius(LuxScreenUtil.dp2px(4f))
                    .setPlaceholderRes(R.drawable.basemoments_bg_img)
                    .replaceListener(new GlideMonitorRequestListener("MOMENT", "MOMENT_DYNAMIC_IMAGE_LOAD_FAILED", "XXQ:\u52a8\u6001\u56fe\u7247\u52a0\u8f7d\u5f02\u5e38"))
                    .loadString(path);
        }
        AppMethodBeat.o(12629);
    }
}
