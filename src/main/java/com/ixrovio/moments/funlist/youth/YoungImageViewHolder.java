/*
 * Youth-list delegate for posts with pictures. It adds an image grid to the base row and forwards
 * picture taps to an IPictureClickListener. convert runs the base binding first, which inflates
 * moments_item_image into the content frame, and only then looks up the publishImg RecyclerView.
 * bindImages builds a new PathImageAdapter on each bind, picks a column count from the number of
 * images, and resets the grid's spacing decoration. Taps go through onPictureClick, which passes
 * the holder's adapter position and the adapter's image views and paths to the listener.
 */
package com.ixrovio.moments.funlist.youth;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.adapter.PathImageAdapter;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.ImageInfo;
import com.ixrovio.basemoments.interfaces.IPictureClickListener;
import com.ixrovio.basemoments.util.GridSpacingItemDecoration;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class YoungImageViewHolder extends BaseYoungMomentsViewHolder {
    public RecyclerView imageList;
    public IPictureClickListener pictureClickListener;
    public int imageType;
    /**
     * Fixed at 340dp converted to pixels, and passed to every PathImageAdapter as its width limit.
     */
    public int maxWidth;

    public YoungImageViewHolder(int imageType, IPictureClickListener pictureClickListener) {
        AppMethodBeat.i(2156);
        this.imageType = imageType;
        this.pictureClickListener = pictureClickListener;
        maxWidth = QMUIDisplayHelper.dpToPx(340);
        AppMethodBeat.o(2156);
    }

    public static YoungImageViewHolder newInstance(int imageType, IPictureClickListener pictureClickListener) {
        // If the dispatch result is supported, its value is returned as the instance instead of
        // constructing a new one.
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{new Integer(imageType), pictureClickListener}, null, true, 9242, 0);
        if (proxyResult.isSupported) {
            return (YoungImageViewHolder) proxyResult.result;
        }
        AppMethodBeat.i(2158);
        YoungImageViewHolder holder = new YoungImageViewHolder(imageType, pictureClickListener);
        AppMethodBeat.o(2158);
        return holder;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.moments_item_image;
    }

    @Override
    public void convert(BaseViewHolder helper, FunInfo item, int position) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item, new Integer(position)}, this, false, 9242, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(2162);
        // This call must come before the lookup below, because on a row's first bind super.convert
        // inflates the layout that contains publishImg.
        super.convert(helper, item, position);
        imageList = helper.getView(R.id.publishImg);
        bindImages(helper, item);
        AppMethodBeat.o(2162);
    }

    public final void bindImages(BaseViewHolder helper, FunInfo funInfo) {
        if (PatchDispatcher.dispatch(new Object[]{helper, funInfo}, this, false, 9242, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2165);
        // The same list feeds the adapter, the column count and the spacing check.
        List<ImageInfo> imagePaths = funInfo.getImgsInfo();
        final PathImageAdapter adapter = new PathImageAdapter(
                imagePaths,
                imageType,
                maxWidth);
        final int spanCount = calcSpanCount(imagePaths);
        // A new layout manager is set on each bind, so the column count always matches this post's
        // images.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(helper.getContext(), spanCount);
        imageList.setLayoutManager(gridLayoutManager);
        final int itemDecorationCount = imageList.getItemDecorationCount();
        // Removes at most one earlier decoration before a new one may be added, so spacing does not
        // pile up or linger when a recycled row is rebound.
        if (itemDecorationCount != 0) {
            imageList.removeItemDecorationAt(0);
        }
        // A single image gets no spacing decoration. Two or more images get 4dp gaps laid out
        // across spanCount columns.
        if (imagePaths.size() > 1) {
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(spanCount, QMUIDisplayHelper.dpToPx(4), false);
            imageList.addItemDecoration(gridSpacingItemDecoration);
        }
        // The lambda captures this bind's helper and adapter, so a tap reports the row and images
        // it was bound with.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> onPictureClick(helper, adapter, baseAdapter, view, position));
        imageList.setAdapter(adapter);
        // With nested scrolling off, the grid does not start nested scrolls with the enclosing
        // list.
        imageList.setNestedScrollingEnabled(false);
        // Called on the adapter just attached, so the grid lays out this post's images right away.
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(2165);
    }

    public final int calcSpanCount(List<ImageInfo> images) {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{images}, this, false, 9242, 3);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        AppMethodBeat.i(2166);
        // Null, empty and single-image lists get one column. Two or four images get two columns (a
        // 2x1 or 2x2 grid), and any other count above one gets three. For example, 3 images fill
        // one row of three, and 5 images fill a row of three and a row of two.
        int spanCount = 1;
        if (images != null && images.size() > 1)
            spanCount = images.size() == 2 ? 2 : images.size() == 4 ? 2 : 3;
        AppMethodBeat.o(2166);
        return spanCount;
    }

    private void onPictureClick(BaseViewHolder holder, PathImageAdapter adapter, BaseQuickAdapter baseAdapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, adapter, baseAdapter, view, new Integer(position)}, this, false, 9242, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(2171);
        // Without a listener the tap is ignored.
        if (pictureClickListener != null) {
            // ivPublishImg is looked up inside the tapped cell and passed as the clicked image
            // view.
            ImageView imageView = view.findViewById(R.id.ivPublishImg);
            pictureClickListener.onPictureClick(imageView,
                    holder.getAdapterPosition(),
                    adapter.getImageViews(),
                    adapter.getImagePaths(),
                    adapter.getPreviewPaths());
        }
        AppMethodBeat.o(2171);
    }
}
