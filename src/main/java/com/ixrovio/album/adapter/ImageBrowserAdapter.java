/*
 * Shows MediaItems one per page in a ViewPager. instantiateItem builds a zoomable PhotoView
 * through createPage, adds it to the container and returns it as the page key, and destroyItem
 * removes that same view. A tap on a photo calls the listener given to setFinishListener, if one
 * was set before that page was built.
 */
package com.ixrovio.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixrovio.album.interfaces.OnFinishActivityListener;
import com.ixrovio.album.util.AlbumImageLoader;
import com.elralix.album.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {
    private List<MediaItem> items;
    private OnFinishActivityListener finishListener;

    public ImageBrowserAdapter(List<MediaItem> itemList) {
        AppMethodBeat.i(18282);
        // A null list leaves an empty list; a non-null list is kept by reference, so later changes
        // to it reach the pager after notifyDataSetChanged.
        items = new ArrayList<>();
        if (itemList != null) {
            items = itemList;
        }
        AppMethodBeat.o(18282);
    }

    public void setFinishListener(OnFinishActivityListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(18283);
        int count = (items != null && items.size() > 0) ? items.size() : 0;
        AppMethodBeat.o(18283);
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough.
        return view == o;
    }


    public View createPage(@NonNull ViewGroup container, int position) {
        AppMethodBeat.i(18284);
        Context context = container.getContext();
        PhotoView photoView = new PhotoView(context);
        AlbumImageLoader.INSTANCE.loadImageSimple(items.get(position).getFilePath(), photoView);
        // The listener is read when the page is built, so pages created before setFinishListener
        // get no tap handler.
        if (finishListener != null) {
            photoView.setOnPhotoTapListener(
                    (view, x, y) -> onPhotoTap(view, x, y));
        }
        container.addView(photoView);
        AppMethodBeat.o(18284);
        return photoView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page whenever the data set
        // changes.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AppMethodBeat.i(18286);
        View view = createPage(container, position);
        AppMethodBeat.o(18286);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        AppMethodBeat.i(18285);
        container.removeView((View) object);
        AppMethodBeat.o(18285);
    }

    /**
     * Tap coordinates are ignored; any tap on the photo goes straight to the listener.
     */
    private void onPhotoTap(ImageView view, float x, float y) {
        AppMethodBeat.i(18287);
        finishListener.onFinishActivity();
        AppMethodBeat.o(18287);
    }
}
