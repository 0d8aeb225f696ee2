package com.velvatra.perviewphoto;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Load callback for one pager page; position and imageView identify which page reports its state
 * to the adapter.
 */
public class ImageWatcher$ImagePagerAdapter$1 implements ImageWatcher.LoadCallback {
    public int position;
    public ImageView imageView;
    public ImageWatcher.ImagePagerAdapter adapter;

    @Override
    public void showLoadedImage(ImageView imageView, Drawable drawable) {
        int width;
        int height;
        int top;
        if (PatchDispatcher.dispatch(new Object[]{imageView, drawable}, this, false, 19024, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(46186);
        boolean z = true;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Fit the image to the view width; images wider than the view are centered vertically
        if (intrinsicWidth * 1.0f / intrinsicHeight > ImageWatcher.getViewWidth(this.adapter.watcher) * 1.0f / ImageWatcher.getViewHeight(this.adapter.watcher)) {
            width = ImageWatcher.getViewWidth(this.adapter.watcher);
            // Example with a 1080x1920 view and a 2000x1000 image: ratio 2.0 > 0.5625, height =
            // 1080 / 2000 * 1000 = 540, top = (1920 - 540) / 2 = 690.
            height = (int) (width * 1.0f / intrinsicWidth * intrinsicHeight);
            top = (ImageWatcher.getViewHeight(this.adapter.watcher) - height) / 2;
            imageView.setTag(R.id.image_orientation, "horizontal");
        } else {
            // Taller images also fill the width and are pinned to the top; a 1000x4000 image in a
            // 1080-wide view becomes 4320 high and runs past the bottom.
            width = ImageWatcher.getViewWidth(this.adapter.watcher);
            height = (int) (width * 1.0f / intrinsicWidth * intrinsicHeight);
            imageView.setTag(R.id.image_orientation, "vertical");
            top = 0;
        }
        ImageWatcher.setImageReady(this.adapter.watcher, true);
        imageView.setImageDrawable(drawable);
        this.adapter.notifyItemState(this.position, false, false);
        // The computed size and offset are stored as STATE_DEFAULT and applied to the view at
        // once.
        ViewState.restore(imageView, ViewState.write(imageView, ViewState.STATE_DEFAULT).width(width).height(height).translationX(0).translationY(top).tag);
        imageView.setAlpha(1.0f);
        imageView.animate().alpha(1.0f).start();
        // Stops an animated drawable when the page leaves the window. It checks whichever drawable
        // the view holds at that moment.
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 19023, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(46181);
                Drawable drawable2 = imageView.getDrawable();
                if (drawable2 instanceof Animatable) {
                    ((Animatable) drawable2).stop();
                }
                AppMethodBeat.o(46181);
            }
        });
        Drawable drawable2 = imageView.getDrawable();
        if (drawable2 instanceof Animatable) {
            Animatable animatable = (Animatable) drawable2;
            // Starts the animation only if it is not already running, so a repeat load does not
            // restart it.
            if (animatable.isRunning()) {
                z = false;
            }
            if (z) {
                animatable.start();
            }
        }
        AppMethodBeat.o(46186);
    }

    @Override
    public void showLoadFailed(ImageView imageView, Drawable drawable) {
        if (PatchDispatcher.dispatch(new Object[]{imageView, drawable}, this, false, 19024, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(46188);
        this.adapter.notifyItemState(this.position, true, false);
        AppMethodBeat.o(46188);
    }

    @Override
    public void showLoadingPlaceholder(ImageView imageView, Drawable drawable) {
        boolean z = true;
        if (PatchDispatcher.dispatch(new Object[]{imageView, drawable}, this, false, 19024, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(46190);
        ImageWatcher.ImagePagerAdapter imagePagerAdapter = this.adapter;
        int i = this.position;
        // Uses the page's own image view rather than the argument: the last flag is true only
        // while that view still has no drawable.
        if (this.imageView.getDrawable() != null) {
            z = false;
        }
        imagePagerAdapter.notifyItemState(i, false, z);
        AppMethodBeat.o(46190);
    }
}
