/*
 * Wraps a CropView child that does the actual cropping, passing configuration and bitmap calls
 * straight through and translating its crop rectangle into this view's coordinate space. The
 * child's change events go to an optional delegate. A deferred restore is replayed after the next
 * bitmap is set, and each layout pass makes the child recompute its own layout. Saving reads the
 * crop result and its scale on a newly created single-thread executor and hands the bitmap, with
 * the caller's listener, to a save helper.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.listener.OnSaveImageListener;
import com.velvatra.android.luxalbum.model.CropResult;
import com.velvatra.android.luxalbum.utils.SaveImageHelper;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.thread.YPPThreadPoolUtils;

/**
 * Hosts one CropView and forwards calls to it, offsetting the crop coordinates it reports. Both
 * constructors create that child.
 */
public class PhotoCropView extends FrameLayout {
    /**
     * Public and assigned in both constructors. restore, onLayout, getResult and getBitmap check
     * it for null, while the other forwarding methods call it directly.
     */
    public CropView cropView;
    // Set when restore() is requested before the crop view exists; applied on the next setBitmap().
    public boolean pendingRestore;

    public PhotoCropView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor funnels here with null attributes; the child is built from this
     * view's context and added to this layout once its listener and padding are set.
     */
    public PhotoCropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(2234);
        cropView = new CropView(getContext());
        cropView.setListener(new CropView.CropViewListener() {
            @Override
            public void onChange(boolean value) {
                if (PatchDispatcher.dispatch(new Object[]{new Boolean(value)}, this, false, 14567, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(2232);
                // The delegate is read through getDelegate at the moment each event fires, so a
                // delegate set after construction still receives events; while it is null, events
                // are dropped.
                if (PhotoCropView.getDelegate(PhotoCropView.this) != null) {
                    PhotoCropView.getDelegate(PhotoCropView.this).onCropStateChanged(value);
                }
                AppMethodBeat.o(2232);
            }

            // Update events from the child are ignored.
            @Override
            public void onUpdate(boolean value) {

            }
        });
        // Reserves 113dp at the bottom of the crop area, converted to pixels for the current
        // screen density.
        cropView.setBottomPadding(LuxScreenUtil.dp2px(113.0F));
        addView(cropView);
        AppMethodBeat.o(2234);
    }

    /**
     * Null until setDelegate is called; onChange checks it before forwarding.
     */
    public PhotoCropViewDelegate delegate;


    public void fitToView() {
        // When the dispatcher reports the call as supported, the method returns at once and skips
        // its body; getters instead return the dispatcher's result cast to their type. The same
        // guard opens every method below except setDelegate and getDelegate.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14568, 0).isSupported) {
            return;
        }
        // The i and o calls with the same number bracket the body; in this class every path that
        // returns after i, including the early null returns, calls o first.
        AppMethodBeat.i(2236);
        cropView.fitToView();
        AppMethodBeat.o(2236);
    }

    /**
     * requestLayout is queued before the child takes the bitmap, so the next layout pass, and with
     * it onLayout's updateLayout call, sees the new image. A deferred restore runs only after the
     * bitmap is in place, and the flag is cleared first so it is applied once.
     */
    public void setBitmap(Bitmap bitmap, int orientation, boolean freeform, boolean fit) {
        if (PatchDispatcher.dispatch(new Object[]{bitmap, new Integer(orientation), new Boolean(freeform), new Boolean(fit)}, this, false, 14568, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(2238);
        requestLayout();
        cropView.setBitmap(bitmap, orientation, freeform, fit);
        if (pendingRestore) {
            pendingRestore = false;
            cropView.restore();
        }
        AppMethodBeat.o(2238);
    }

    public void setShadowBitmap(Bitmap bitmap) {
        if (PatchDispatcher.dispatch(new Object[]{bitmap}, this, false, 14568, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2240);
        cropView.setShadowBitmap(bitmap);
        AppMethodBeat.o(2240);
    }

    public void clear() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14568, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(2242);
        cropView.clear();
        AppMethodBeat.o(2242);
    }

    public void reset() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14568, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(2244);
        cropView.reset();
        AppMethodBeat.o(2244);
    }

    public void setAspectRatio(float aspectRatio) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(aspectRatio)}, this, false, 14568, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(2246);
        cropView.setAspectRatio(aspectRatio);
        AppMethodBeat.o(2246);
    }

    public void setFreeform(boolean freeform) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(freeform)}, this, false, 14568, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(2251);
        cropView.setFreeform(freeform);
        AppMethodBeat.o(2251);
    }

    public void setCanMoveMask(boolean canMoveMask) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(canMoveMask)}, this, false, 14568, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(2252);
        cropView.setCanMoveMask(canMoveMask);
        AppMethodBeat.o(2252);
    }

    /**
     * With the child present this restores at once; the deferred branch is taken only when
     * cropView is null, which the constructors never leave it.
     */
    public void restore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14568, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(2253);
        CropView currentCropView = cropView;
        if (currentCropView != null) {
            currentCropView.restore();
        } else {
            pendingRestore = true;
        }
        AppMethodBeat.o(2253);
    }

    /**
     * The frame positions its children first, then the child recomputes its layout from the new
     * bounds.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, false, 14568, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(2262);
        super.onLayout(changed, left, top, right, bottom);
        CropView currentCropView = cropView;
        if (currentCropView != null) {
            currentCropView.updateLayout();
        }
        AppMethodBeat.o(2262);
    }

    /**
     * Returns the crop's left edge shifted left by 14dp in pixels; for example, where 14dp
     * converts to 42px, a crop left of 100 gives 58. The value goes negative if the crop starts
     * within 14dp of the left edge.
     */
    public float getRectX() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 14568, 13);
        if (patchResult.isSupported) {
            return (Float) patchResult.result;
        }
        AppMethodBeat.i(2255);
        float cropLeft = cropView.getCropLeft() - LuxScreenUtil.dp2px(14.0F);
        AppMethodBeat.o(2255);
        return cropLeft;
    }

    // Crop top relative to the content area, excluding the status bar.
    public float getRectY() {
        // Subtracts both the 14dp inset and the status bar height, which is measured with the
        // context from EnvironmentService rather than this view's context; for example, a crop top
        // of 300, a 42px inset and a 72px status bar give 186.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 14568, 14);
        if (patchResult.isSupported) {
            return (Float) patchResult.result;
        }
        AppMethodBeat.i(2257);
        int statusBarHeight = LuxStatusBarHelper.getStatusBarHeight(EnvironmentService.getInstance().getContext());
        float rectY = cropView.getCropTop() - LuxScreenUtil.dp2px(14.0F) - statusBarHeight;
        AppMethodBeat.o(2257);
        return rectY;
    }

    /**
     * Width and height are returned unadjusted, since the offsets applied to the origin do not
     * change the crop's size.
     */
    public float getRectSizeX() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 14568, 15);
        if (patchResult.isSupported) {
            return (Float) patchResult.result;
        }
        AppMethodBeat.i(2258);
        float cropWidth = cropView.getCropWidth();
        AppMethodBeat.o(2258);
        return cropWidth;
    }

    /**
     * Returns the child's result as is, or null when there is no child.
     */
    @Nullable
    public CropResult getResult() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 14568, 18);
        if (patchResult.isSupported) {
            return (CropResult) patchResult.result;
        }
        AppMethodBeat.i(2261);
        CropView currentCropView = cropView;
        if (currentCropView != null) {
            CropResult result = currentCropView.getResult();
            AppMethodBeat.o(2261);
            return result;
        }
        AppMethodBeat.o(2261);
        return null;
    }

    public float getRectSizeY() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 14568, 16);
        if (patchResult.isSupported) {
            return (Float) patchResult.result;
        }
        AppMethodBeat.i(2259);
        float cropHeight = cropView.getCropHeight();
        AppMethodBeat.o(2259);
        return cropHeight;
    }

    /**
     * Returns only the bitmap field of the child's result, dropping the crop scale that saveImage
     * passes on.
     */
    @Nullable
    public Bitmap getBitmap() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 14568, 17);
        if (patchResult.isSupported) {
            return (Bitmap) patchResult.result;
        }
        AppMethodBeat.i(2260);
        CropView currentCropView = cropView;
        if (currentCropView != null) {
            Bitmap bitmap = currentCropView.getResult().result;
            AppMethodBeat.o(2260);
            return bitmap;
        }
        AppMethodBeat.o(2260);
        return null;
    }

    /**
     * Runs on the executor thread started by cropAndSaveImage. A null result or null bitmap ends
     * with a toast and no listener call; otherwise the bitmap and its crop scale go to
     * SaveImageHelper together with the listener.
     */
    private void saveImage(String path, OnSaveImageListener onSaveImageListener) {
        if (PatchDispatcher.dispatch(new Object[]{path, onSaveImageListener}, this, false, 14568, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(2264);
        CropResult result = getResult();
        Bitmap bitmap = result != null ? result.result : null;
        if (bitmap == null) {
            LuxToast.showToast("图片不存在");
            AppMethodBeat.o(2264);
            return;
        }
        SaveImageHelper.saveBitmap(bitmap, result.cropScale, path, onSaveImageListener);
        AppMethodBeat.o(2264);
    }

    /**
     * Each call creates a new single-thread executor with a fixed name and submits one task, so
     * this returns before saving starts. The crop result is read when the task runs, not when this
     * method is called, so crop changes made in between are what gets saved.
     */
    public void cropAndSaveImage(String path, OnSaveImageListener onSaveImageListener) {
        if (PatchDispatcher.dispatch(new Object[]{path, onSaveImageListener}, this, false, 14568, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(2263);
        YPPThreadPoolUtils.INSTANCE.newSingleExecutor("lux_album_cropAndSaveImage_thread").execute(() -> saveImage(path, onSaveImageListener));
        AppMethodBeat.o(2263);
    }

    /**
     * Callback pair for a crop outcome: an exception on failure or a Uri on success.
     */
    public interface OnCropResultListener {
        void onFailure(Exception exc);

        void onSuccess(Uri uri);
    }

    /**
     * Receives the crop-state flag that the child reports through onChange.
     */
    public interface PhotoCropViewDelegate {
        void onCropStateChanged(boolean state);
    }

    public void setDelegate(PhotoCropViewDelegate photoCropViewDelegate) {
        this.delegate = photoCropViewDelegate;
    }

    /**
     * Static accessor used by the anonymous listener in the constructor to read the current
     * delegate; it may return null.
     */
    public static PhotoCropViewDelegate getDelegate(PhotoCropView photoCropView) {
        return photoCropView.delegate;
    }
}
