/*
 * Placeholder container that shows at most one of three lazily built children: a loading
 * animation, an empty message, or an error view with a reload button. Each getter inflates its
 * view on first use, gives it wrap-content parameters and caches it. showView swaps the chosen
 * view in by clearing all children first. The state field starts at 1, becomes 2 after
 * setErrorState and 3 after showEmpty, and decides whether onClick retries. Retries go to the
 * handler given through setRetryHandler.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class DefaultLoadingView extends RelativeLayout implements LoadingView, View.OnClickListener {

    public ImageView loadingImage;

    public View emptyView;
    public View errorView;
    public View loadingView;

    public Context context;

    /**
     * Read by onClick, where only the value 2 triggers a retry.
     */
    public int state = 1;

    public DataRetryHandler retryHandler;

    public AnimationDrawable loadingAnimation;

    public DefaultLoadingView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void showEmpty() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12395, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(45185);
        state = 3;
        showView(getEmptyView());
        AppMethodBeat.o(45185);
    }

    public LayoutParams createLayoutParams() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12395, 6);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        AppMethodBeat.i(45172);
        // A new params object is built on each call, so the three children never share one
        // instance.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        AppMethodBeat.o(45172);
        return params;
    }

    public View createEmptyView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12395, 2);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(45162);
        View inflate = View.inflate(getContext(), R.layout.layout_default_view_empty, null);
        AppMethodBeat.o(45162);
        return inflate;
    }

    public View createErrorView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12395, 1);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(45160);
        View inflate = View.inflate(getContext(), R.layout.layout_default_view_error, null);
        // The reload button goes through onRetry, which retries whatever the state is, unlike
        // onClick.
        inflate.findViewById(R.id.tvReload).setOnClickListener(view -> onRetry(view));
        AppMethodBeat.o(45160);
        return inflate;
    }

    public View createLoadingView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12395, 0);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(45156);
        View inflate = View.inflate(getContext(), R.layout.layout_default_loading_view, null);
        loadingImage = (ImageView) inflate.findViewById(R.id.loading_image);
        loadingAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.default_page_loading_anim);
        loadingImage.setImageDrawable(loadingAnimation);
        // Stopping first makes start take effect even if this drawable was already running,
        // because start does nothing on a running animation.
        loadingAnimation.stop();
        loadingAnimation.start();
        AppMethodBeat.o(45156);
        return inflate;
    }

    public final void showView(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 12395, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(45187);
        // Every child is removed, not only the three placeholders, so the chosen view ends up
        // alone. A null view leaves the container empty.
        removeAllViews();
        if (view != null) {
            addView(view);
        }
        AppMethodBeat.o(45187);
    }

    public View getEmptyView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12395, 14);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(45193);
        // Inflated once and then reused, so text or images set through setEmptyText or
        // setEmptyImage carry over to every showEmpty call and can be set before the view is ever
        // shown.
        if (emptyView == null) {
            emptyView = createEmptyView();
            emptyView.setLayoutParams(createLayoutParams());
        }
        View view = emptyView;
        AppMethodBeat.o(45193);
        return view;
    }

    public View getErrorView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12395, 13);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(45191);
        // Cached like the empty view, so its reload listener is attached only once.
        if (errorView == null) {
            errorView = createErrorView();
            errorView.setLayoutParams(createLayoutParams());
        }
        View view = errorView;
        AppMethodBeat.o(45191);
        return view;
    }

    public View getLoadingView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12395, 12);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(45189);
        // Building the loading view starts its animation, so the first call here begins animating
        // even before showView adds it.
        if (loadingView == null) {
            loadingView = createLoadingView();
            loadingView.setLayoutParams(createLayoutParams());
        }
        View view = loadingView;
        AppMethodBeat.o(45189);
        return view;
    }

    private void onRetry(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 12395, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(45198);
        // With no handler set, the reload tap does nothing.
        if (retryHandler != null) {
            retryHandler.retry();
        }
        AppMethodBeat.o(45198);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void onClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 12395, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(45176);
        // State 1 has an empty branch and state 3 matches neither branch, so a click retries only
        // in the error state.
        if (state == 1) {

        } else if (state == 2) {
            if (retryHandler != null) {
                retryHandler.retry();
            }
        }
        AppMethodBeat.o(45176);
    }

    @Override
    public void setErrorState(Throwable throwable) {
        if (PatchDispatcher.dispatch(new Object[]{throwable}, this, false, 12395, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(45183);
        state = 2;
        showView(getErrorView());
        AppMethodBeat.o(45183);
    }

    @Override
    public void setRetryHandler(DataRetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    /**
     * 设置空布局图片
     */
    public void setEmptyImage(int res) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(res)}, this, false, 12395, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(45166);
        // Negative ids are ignored and leave the current image. Any other id builds the empty view
        // if needed and sets its image.
        if (res < 0) {
            AppMethodBeat.o(45166);
            return;
        }
        ((ImageView) getEmptyView().findViewById(R.id.iv_empty_image)).setImageResource(res);
        AppMethodBeat.o(45166);
    }

    /**
     * 设置空布局文字
     */
    public void setEmptyText(String text) {
        if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 12395, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(45165);
        ((TextView) getEmptyView().findViewById(R.id.tv_empty_text)).setText(text);
        AppMethodBeat.o(45165);
    }

    /**
     * 设置错误布局图片
     */
    public void setErrorViewImage(int res) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(res)}, this, false, 12395, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(45169);
        // Same negative-id guard as setEmptyImage, applied to the error view's image.
        if (res < 0) {
            AppMethodBeat.o(45169);
            return;
        }
        ((ImageView) getErrorView().findViewById(R.id.imgNetWorkError)).setImageResource(res);
        AppMethodBeat.o(45169);
    }
}
