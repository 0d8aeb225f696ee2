/*
 * Pager adapter for a full-screen image browser. Each page is a PhotoView created on demand,
 * filled by Glide from a MediaItem's file path and added to the pager's container; destroyItem
 * removes it again. A tap on a photo calls the OnFinishActivityListener given to
 * setFinishListener, but only on pages created after that call. getItemPosition makes the pager
 * rebuild every page whenever the data changes.
 */
package com.ixrovio.moments.loader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.imageloader.glide.GlideApp;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixrovio.basemoments.data.response.MediaItem;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {
    public List<MediaItem> mediaItems;
    public OnFinishActivityListener finishListener;

    /**
     * A null list becomes an empty ArrayList. Otherwise the caller's list object itself is kept,
     * so later changes to it show up after notifyDataSetChanged.
     */
    public ImageBrowserAdapter(List<MediaItem> mediaItems) {
        AppMethodBeat.i(2191);
        this.mediaItems = new ArrayList();
        if (mediaItems != null) {
            this.mediaItems = mediaItems;
        }
        AppMethodBeat.o(2191);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9245, 0);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(2194);
        // A null list and an empty list both count as zero pages.
        int size = (this.mediaItems == null || this.mediaItems.size() <= 0) ? 0 : this.mediaItems.size();
        AppMethodBeat.o(2194);
        return size;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the PhotoView itself as the page key, so an identity comparison
        // is enough.
        return view == obj;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(2493);
        View createPhotoView = createPhotoView(viewGroup, i);
        AppMethodBeat.o(2493);
        return createPhotoView;
    }

    public View createPhotoView(ViewGroup viewGroup, int i) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{viewGroup, new Integer(i)}, this, false, 9245, 1);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(2197);
        PhotoView photoView = new PhotoView(viewGroup.getContext());
        // get(i) is not bounds-checked; the pager only asks for positions below getCount.
        GlideApp.with(photoView.getContext()).load(this.mediaItems.get(i).getFilePath()).centerCrop().into(photoView);
        // The tap listener is attached only if a finish listener exists at this moment. Pages
        // built earlier get no listener when setFinishListener is called later.
        if (this.finishListener != null) {
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override // com.github.chrisbanes.photoview.OnPhotoTapListener
                public final void onPhotoTap(ImageView imageView, float f, float f2) {
                    ImageBrowserAdapter.this.onPhotoTap(imageView, f, f2);
                }
            });
        }
        // PagerAdapter expects instantiateItem to add the page to the container itself.
        viewGroup.addView(photoView);
        AppMethodBeat.o(2197);
        return photoView;
    }

    /**
     * The tap coordinates are ignored, so any tap on the photo reaches the finish listener.
     */
    private void onPhotoTap(ImageView view, float f, float f2) {
        if (PatchDispatcher.dispatch(new Object[]{view, new Float(f), new Float(f2)}, this, false, 9245, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(2494);
        this.finishListener.onFinishActivity();
        AppMethodBeat.o(2494);
    }

    public void setFinishListener(OnFinishActivityListener onFinishActivityListener) {
        this.finishListener = onFinishActivityListener;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        if (PatchDispatcher.dispatch(new Object[]{viewGroup, new Integer(i), obj}, this, false, 9245, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2199);
        // obj is the PhotoView returned by instantiateItem, so removing it undoes the addView made
        // there.
        viewGroup.removeView((View) obj);
        AppMethodBeat.o(2199);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getItemPosition(@NonNull Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every existing page is
        // destroyed and re-created from the current list.
        return -2;
    }
}
