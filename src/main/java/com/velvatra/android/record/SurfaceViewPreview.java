/*
 * Provides a SurfaceView-backed preview. The constructor inflates the surface layout into the
 * parent, keeps the SurfaceView and listens to its holder. Surface changes push the new dimensions
 * into the base class through setSurfaceSize, and destruction pushes zeros. isReady checks
 * getWidth and getHeight. The holder and its Surface are fetched from the view on each call rather
 * than cached.
 */
package com.velvatra.android.record;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class SurfaceViewPreview extends PreviewImpl {

    public final SurfaceView surfaceView;

    public SurfaceViewPreview(Context context, ViewGroup parent) {
        AppMethodBeat.i(20172);
        // Inflating with the parent as root attaches the layout to it and returns the parent, so
        // the SurfaceView is looked up inside that tree.
        final View view = View.inflate(context, R.layout.surface_view, parent);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        final SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                PatchResult proxy = PatchDispatcher.dispatch(new Object[]{h, new Integer(format), new Integer(width), new Integer(height)}, this, false, 18903, 0);
                if (proxy.isSupported) {
                    return;
                }
                AppMethodBeat.i(20167);
                // The size is stored on every change, but resetSurface is skipped while the view
                // is in a layout pass, so it runs only for changes outside layout.
                setSurfaceSize(width, height);
                if (!ViewCompat.isInLayout(surfaceView)) {
                    resetSurface();
                }
                AppMethodBeat.o(20167);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                if (PatchDispatcher.dispatch(new Object[]{h}, this, false, 18903, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(20169);
                // Clears the stored size to 0x0 when the surface goes away.
                setSurfaceSize(0, 0);
                AppMethodBeat.o(20169);
            }
        });
        AppMethodBeat.o(20172);
    }

    @Override
    public Class getPreviewClass() {
        // Tells callers the preview target is a SurfaceHolder, matching what getSurfaceHolder
        // returns.
        return SurfaceHolder.class;
    }

    @Override
    public Surface getSurface2() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 18904, 0);
        if (proxy.isSupported) {
            return (Surface) proxy.result;
        }
        AppMethodBeat.i(20173);
        // This goes through getSurfaceHolder, so a dispatched holder result also decides which
        // Surface is returned.
        Surface surface = getSurfaceHolder().getSurface();
        AppMethodBeat.o(20173);
        return surface;
    }


    @Override
    public SurfaceHolder getSurfaceHolder() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 18904, 1);
        if (proxy.isSupported) {
            return (SurfaceHolder) proxy.result;
        }
        AppMethodBeat.i(20175);
        SurfaceHolder holder = surfaceView.getHolder();
        AppMethodBeat.o(20175);
        return holder;
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public boolean isReady() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 18904, 2);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppMethodBeat.i(20183);
        // Ready only when both dimensions are nonzero: 1080x1920 gives true, while 1080x0 or 0x0
        // gives false.
        boolean ready = (getWidth() == 0 || getHeight() == 0) ? false : true;
        AppMethodBeat.o(20183);
        return ready;
    }
}
