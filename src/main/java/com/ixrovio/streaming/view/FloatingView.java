/*
 * Keeps one shared floating view and moves it into and out of a FrameLayout container. attachTo
 * records the container and moves an existing view into it. show builds a view only when none
 * exists, then adds it to that container. dismiss runs detach on the main thread, which saves the
 * view's params and x/y so the next show builds a new view in the same place. Each method but the
 * constructor first defers to PatchDispatcher and returns early when it marks the call supported.
 */
package com.ixrovio.streaming.view;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.streaming.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.lang.ref.WeakReference;

public class FloatingView implements IFloatingView {

    /**
     * Current view, or null. ensureView checks only this field, so while it is set show never
     * builds another view.
     */
    public FloatingMagnetView magnetView;
    public EnFloatingView enFloatingView;
    /**
     * Weak so the singleton does not hold on to the container. Once the container is collected,
     * getParentLayout returns null and addToParent skips silently.
     */
    public WeakReference<FrameLayout> parentLayout;
    /**
     * 初始处理
     */
    public ViewGroup.LayoutParams layoutParams;
    /**
     * Saved by detach. restorePosition treats 0,0 as nothing saved, so a view left exactly at the
     * top-left corner comes back at its gravity position instead.
     */
    public float posX, posY;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    public static volatile FloatingView instance;
    @LayoutRes
    public int layoutId = R.layout.stm_float_doodle;

    public static FloatingView getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 663, 0);
        if (result.isSupported) {
            return (FloatingView) result.result;
        }
        AppMethodBeat.i(50304);
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        FloatingView floatingView = instance;
        AppMethodBeat.o(50304);
        return floatingView;
    }

    public FloatingView() {
        AppMethodBeat.i(50299);
        // Default for the first view. detach overwrites it with the last view's params, which
        // later views reuse.
        layoutParams = createDefaultLayoutParams();
        AppMethodBeat.o(50299);
    }

    private void restorePosition() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 663, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(50347);
        /*
          初始位置
         */
        if (posX != 0 || posY != 0) {
            // Runs later from the view's post queue, by which time detach may already have cleared
            // magnetView. Example: a saved (0, 300) is restored because posY is non-zero.
            if (magnetView != null) {
                magnetView.setX(posX);
                magnetView.setY(posY);
            }
        }
        AppMethodBeat.o(50347);
    }

    /**
     * 移除view
     */
    private void detach() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 663, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(50350);
        if (null == magnetView) {
            AppMethodBeat.o(50350);
            return;
        }

        // Values are saved and the view removed only while it sits in the recorded container.
        // Otherwise the view is just forgotten, and the older saved values stay.
        if (getParentLayout() != null && magnetView.getParent() == getParentLayout()) {
            layoutParams = enFloatingView.getLayoutParams();
            posX = enFloatingView.getX();
            posY = enFloatingView.getY();
            getParentLayout().removeView(magnetView);
        }
        // The next show then builds a new view, which gets no listener from this class until
        // setMagnetViewListener is called again.
        magnetView.setMagnetViewListener(null);
        magnetView = null;
        AppMethodBeat.o(50350);
    }

    /**
     * 移除view
     */
    public FloatingView dismiss() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 663, 1);
        if (result.isSupported) {
            return (FloatingView) result.result;
        }
        AppMethodBeat.i(50307);
        // Detaching touches views, so off the main thread it is posted to the main looper. dismiss
        // may be called from any thread, but from another thread it takes effect later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            detach();
        } else {
            new Handler(Looper.getMainLooper()).post(this::detach);
        }
        AppMethodBeat.o(50307);
        return this;
    }

    public FloatingView show() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 663, 3);
        if (result.isSupported) {
            return (FloatingView) result.result;
        }
        AppMethodBeat.i(50312);
        ensureView();

        AppMethodBeat.o(50312);
        return this;
    }

    /**
     * 确保有该view
     */
    public final void ensureView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 663, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(50310);
        // Locks on this so two concurrent callers cannot both see null and build two views.
        synchronized (this) {
            if (null != magnetView) {
                AppMethodBeat.o(50310);
                return;
            }
            enFloatingView = new EnFloatingView(EnvironmentService.getInstance().getContext(), layoutId);
            magnetView = enFloatingView;
            magnetView.setLayoutParams(layoutParams);
            magnetView.post(this::restorePosition);
            // With no container recorded yet, the view stays unattached until attachTo adds it;
            // show will not retry.
            addToParent(enFloatingView);
        }
        AppMethodBeat.o(50310);
    }

    public final void addToParent(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 663, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(50338);

        if (getParentLayout() == null) {
            AppMethodBeat.o(50338);
            return;
        }
        getParentLayout().addView(view);
        AppMethodBeat.o(50338);
    }

    /**
     * 绑定view
     */
    public FloatingView attachTo(FrameLayout parentLayout) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parentLayout}, this, false, 663, 5);
        if (result.isSupported) {
            return (FloatingView) result.result;
        }
        AppMethodBeat.i(50317);
        // With no view yet, only the container is recorded for show to use. A null container is
        // stored the same way, which clears the target.
        if (null == parentLayout || null == magnetView) {
            this.parentLayout = new WeakReference<>(parentLayout);
            AppMethodBeat.o(50317);
            return this;
        }
        View view = magnetView;

        if (view.getParent() == parentLayout) {
            AppMethodBeat.o(50317);
            return this;
        }
        // A view may have only one parent; addView on a view that still has one throws
        // IllegalStateException.
        if (magnetView.getParent() != null) {
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
        this.parentLayout = new WeakReference<>(parentLayout);
        parentLayout.addView(magnetView);
        AppMethodBeat.o(50317);
        return this;
    }

    /**
     * 解除绑定view
     */
    public FloatingView detachFrom(FrameLayout parentLayout) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parentLayout}, this, false, 663, 7);
        if (result.isSupported) {
            return (FloatingView) result.result;
        }
        AppMethodBeat.i(50323);
        // Removes the view only from this container and keeps magnetView, so show will not build a
        // new one. A later attachTo re-adds this same view.
        if (null != magnetView && null != parentLayout && magnetView.getParent() == parentLayout) {
            parentLayout.removeView(magnetView);
            magnetView.setMagnetViewListener(null);
        }
        // The reference is dropped only if it names this same container, so detaching from another
        // layout leaves the target in place.
        if (getParentLayout() == parentLayout) {
            this.parentLayout = null;
        }
        AppMethodBeat.o(50323);
        return this;
    }

    public final FrameLayout getParentLayout() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 663, 12);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        AppMethodBeat.i(50340);
        if (parentLayout == null) {
            AppMethodBeat.o(50340);
            return null;
        }
        FrameLayout layout = parentLayout.get();
        AppMethodBeat.o(50340);
        return layout;
    }

    public final FrameLayout.LayoutParams createDefaultLayoutParams() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 663, 13);
        if (result.isSupported) {
            return (FrameLayout.LayoutParams) result.result;
        }
        AppMethodBeat.i(50342);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Places the view at the right edge, vertically centred; with the margin below it sits
        // 20dp in from that edge.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.setMargins(0, 0, LuxScreenUtil.dpToPx(20), 0);
        AppMethodBeat.o(50342);
        return params;
    }

    /**
     * 点击事件
     */
    public FloatingView setMagnetViewListener(MagnetViewListener listener) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{listener}, this, false, 663, 9);
        if (result.isSupported) {
            return (FloatingView) result.result;
        }
        AppMethodBeat.i(50333);
        // Reaches only the current view and is not stored. With no view the listener is dropped,
        // and a view built later starts without it.
        if (null != magnetView) {
            magnetView.setMagnetViewListener(listener);
        }
        AppMethodBeat.o(50333);
        return this;
    }

    /**
     * 最大化时间
     */
    public void setMaximizationTime(String time) {
        if (PatchDispatcher.dispatch(new Object[]{time}, this, false, 663, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(50335);
        // Passed only to a view that exists now; it is not kept for a view built later.
        if (null != magnetView && null != enFloatingView) {
            enFloatingView.setMaximizationTime(time);
        }
        AppMethodBeat.o(50335);
    }
}
