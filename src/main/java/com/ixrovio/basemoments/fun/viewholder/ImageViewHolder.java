/*
 * Binds image rows. After the shared bind, it fills the publishImg grid with a new
 * PathImageAdapter for the item's images and sets the browse-count text. The column count comes
 * from the number of images, and the spacing decoration is replaced on each bind to match it. Taps
 * on a picture go to the IPictureClickListener along with the image views, image paths and preview
 * paths that the picture adapter exposes. pathMode and maxImageSize are passed to each new
 * PathImageAdapter.
 */
package com.ixrovio.basemoments.fun.viewholder;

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
import com.ixrovio.basemoments.util.MomentsUtil;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class ImageViewHolder extends BaseMomentsViewHolder {

    public RecyclerView picturesView;
    public int pathMode;
    public IPictureClickListener pictureClickListener;
    /**
     * 340dp converted to pixels once at construction and handed to every picture adapter built by
     * this delegate.
     */
    public int maxImageSize;

    public ImageViewHolder(int pathMode, IPictureClickListener pictureClickListener,String pageType) {
        AppMethodBeat.i(15141);
        this.pathMode = pathMode;
        this.pictureClickListener = pictureClickListener;
        this.pageType = pageType;
        maxImageSize = QMUIDisplayHelper.dpToPx(340);
        AppMethodBeat.o(15141);
    }

    /**
     * Returns the dispatcher's result when it reports the call handled, otherwise a new delegate;
     * MomentsListAdapter registers the result once for item type 1.
     */
    public static ImageViewHolder create(int pathMode, IPictureClickListener pictureClickListener, String pageType) {

        PatchResult patch = PatchDispatcher.dispatch(new Object[]{new Integer(pathMode), pictureClickListener, pageType}, null, true, 10077, 0);

        if (patch.isSupported) {
            return (ImageViewHolder)patch.result;
        }

        AppMethodBeat.i(15145);
        ImageViewHolder viewHolder = new ImageViewHolder(pathMode, pictureClickListener, pageType);
        AppMethodBeat.o(15145);
        return viewHolder;
    }

    @Override
    public void convert(BaseViewHolder holder, FunInfo item, int position) {
        if(PatchDispatcher.dispatch(new Object[]{holder, item, new Integer(position)}, this, false, 10077, 1).isSupported) return;
        AppMethodBeat.i(15153);
        // The shared bind runs first so the getContentLayoutId() layout is already in flContent
        // before publishImg is looked up.
        super.convert(holder, item, position);
        picturesView = holder.getView(R.id.publishImg);
        bindPictures(holder, item);

        // The count is formatted by MomentsUtil.formatCount into the browse-count string, and then
        // written to the view that super.convert just cached.
        String viewCountText = holder.getContext().getString(R.string.basemoments_browse_count_text, MomentsUtil.INSTANCE.formatCount(item.getPageView()));
        setBrowseCount(viewCountText);
        AppMethodBeat.o(15153);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.moments_item_image;
    }

    /**
     * Null, empty or one image gives 1 column; exactly 2 or 4 give 2 columns; 3 or 5 and more give
     * 3. For example, 4 images form a 2x2 grid and 5 images fill rows of 3 and 2.
     */
    public final int computeSpanCount(List<ImageInfo> imageInfoList) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{imageInfoList}, this, false, 10077, 3);
        if(patch.isSupported) return (Integer)patch.result;
        AppMethodBeat.i(15162);
        int spanCount = 1;
        if (imageInfoList != null && imageInfoList.size() > 1) {
            if (imageInfoList.size() == 2 || imageInfoList.size() == 4) {
                spanCount = 2;
            } else {
                spanCount = 3;
            }
        }
        AppMethodBeat.o(15162);
        return spanCount;
    }

    public final void bindPictures(BaseViewHolder holder, FunInfo item) {
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 10077, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15157);
        List<ImageInfo> imageInfoList = item.getImgsInfo();
        // A new adapter is built on every bind, so the click lambda below captures this row's
        // holder and adapter, not those of a previously bound row.
        PathImageAdapter mAdapter = new PathImageAdapter(imageInfoList, pathMode, maxImageSize);
        int spanCount = computeSpanCount(imageInfoList);
        GridLayoutManager layoutManager = new GridLayoutManager(holder.getContext(), spanCount);
        picturesView.setLayoutManager(layoutManager);
        // Spacing is added only for more than one image. An existing decoration is removed first
        // so each bind keeps at most one, made for its own span count.
        if (picturesView.getItemDecorationCount() != 0) picturesView.removeItemDecorationAt(0);
        if (imageInfoList != null && imageInfoList.size() > 1) {
            // Spacing is 4dp and built with the same span count as the layout manager, so gaps
            // line up with the columns.
            GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(spanCount, QMUIDisplayHelper.dpToPx(4), false);
            picturesView.addItemDecoration(spacingItemDecoration);
        }
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onPictureItemClick(holder, mAdapter, adapter, view, position));
        picturesView.setAdapter(mAdapter);
        picturesView.setNestedScrollingEnabled(false);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(15157);
    }

    /**
     * The tapped cell's ivPublishImg goes to the listener together with the outer row's adapter
     * position, which counts headers, and the image views and paths of that row's adapter.
     */
    private void onPictureItemClick(BaseViewHolder holder, PathImageAdapter mAdapter, BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, mAdapter, adapter, view, new Integer(position)}, this, false, 10077, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(15168);
        if (pictureClickListener != null) {
            ImageView imageView = view.findViewById(R.id.ivPublishImg);
            pictureClickListener.onPictureClick(imageView, holder.getAdapterPosition(), mAdapter.getImageViews() ,mAdapter.getImagePaths(), mAdapter.getPreviewPaths());
        }
        AppMethodBeat.o(15168);
    }
}
