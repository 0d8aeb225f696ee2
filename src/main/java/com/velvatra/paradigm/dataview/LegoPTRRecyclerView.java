/*
 * Wraps a RecyclerView in a SmartRefreshLayout so that pull-to-refresh and load-more gestures
 * reach one PullToRefreshHandler, and manages a "no more data" footer on the list's
 * BaseQuickAdapter. The constructor builds the RecyclerView and the footer, adds the list to fill
 * the layout, and sends both gestures to refreshHandler, which may be set later or not at all.
 * Callers end each gesture with stopRefresh or stopLoadMore, and report paging with setHasMore,
 * which adds or removes the footer on the adapter that getAdapter returns. Most methods first ask
 * PatchDispatcher, and when its result is supported they skip their own body and return that
 * result.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvatra.util.base.ScreenUtil;

public class LegoPTRRecyclerView extends SmartRefreshLayout {
    /**
     * Created in the constructor; any adapter set on it must be a BaseQuickAdapter, or getAdapter
     * throws a ClassCastException.
     */
    public RecyclerView recyclerView;
    /**
     * Built once by createFooterView and reused; setStateEnd adds or removes this same instance,
     * and setFooterViewText edits its text.
     */
    public View footerView;
    public PullToRefreshHandler refreshHandler;
    /**
     * When false, setStateEnd still clears the adapter's footer layout but never adds the no-more
     * footer.
     */
    public boolean displayNoMore = true;

    public LegoPTRRecyclerView(Context context) {
        super(context);
        AppMethodBeat.i(45528);
        this.recyclerView = new RecyclerView(context);
        // The footer is inflated before any adapter exists; only setStateEnd attaches it, later
        // on.
        this.footerView = createFooterView();
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Both callbacks read refreshHandler when the gesture fires, so a gesture that comes
        // before setPullToRefreshHandler calls nothing.
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When the dispatcher reports the call supported, the handler is skipped entirely.
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 12407, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(45523);
                if (refreshHandler != null) {
                    refreshHandler.onLoadMore();
                }
                AppMethodBeat.o(45523);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 12407, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(45522);
                if (refreshHandler != null) {
                    refreshHandler.onRefresh();
                }
                AppMethodBeat.o(45522);
            }
        });
        AppMethodBeat.o(45528);
    }

    public final View createFooterView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12408, 0);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(45529);
        // Inflated with a null root, so the layout params in the XML are dropped; the next line
        // sets full width and a 40dp height, e.g. 120 px at density 3.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.default_list_no_more_item, null);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(40.0F)));
        AppMethodBeat.o(45529);
        return relativeLayout;
    }

    /**
     * loadEnd true means there are no more pages, so the footer is added; false removes it.
     */
    private void setStateEnd(boolean loadEnd) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(loadEnd)}, this, false, 12408, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(45543);

        // Runs even when displayNoMore is false or the footer is missing, so every other view in
        // the adapter's footer layout is cleared on every call.
        if (getAdapter() != null && getAdapter().getFooterLayout() != null) {
            getAdapter().getFooterLayout().removeAllViews();
        }
        // Without an adapter there is nothing to attach to; getAdapter re-reads the RecyclerView's
        // current adapter on each call.
        if (footerView == null || !displayNoMore || getAdapter() == null) {
            AppMethodBeat.o(45543);
            return;
        }

        if (loadEnd) {
            getAdapter().addFooterView(footerView);
        } else {
            getAdapter().removeFooterView(footerView);
        }

        AppMethodBeat.o(45543);
    }

    public void stopLoadMore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12408, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(45534);
        // Ends the load-more state started by the gesture that reached refreshHandler.onLoadMore.
        finishLoadMore();
        AppMethodBeat.o(45534);
    }

    public void stopRefresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12408, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(45533);
        finishRefresh();
        AppMethodBeat.o(45533);
    }


    public void resetNoMoreData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12408, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(45535);
        // Clears only the refresh layout's own no-more-data flag; the adapter footer handled by
        // setHasMore is left untouched.
        setNoMoreData(false);
        AppMethodBeat.o(45535);
    }

    public BaseQuickAdapter<?, ?> getAdapter() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12408, 6);
        if (result.isSupported) {
            return (BaseQuickAdapter<?, ?>) result.result;
        }
        AppMethodBeat.i(45538);
        // Unchecked cast: gives null when no adapter is set, and throws ClassCastException for an
        // adapter not derived from BaseQuickAdapter.
        BaseQuickAdapter<?, ?> baseQuickAdapter = (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
        AppMethodBeat.o(45538);
        return baseQuickAdapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseQuickAdapter<?, ?> adapter) {
        if (PatchDispatcher.dispatch(new Object[]{adapter}, this, false, 12408, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(45540);
        // Accepts only BaseQuickAdapter, the type that getAdapter casts back to.
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(45540);
    }

    public void setCanLoadMore(boolean enableLoadMore) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(enableLoadMore)}, this, false, 12408, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(45532);
        // Forwards to the refresh layout's own enable switch; setCanRefresh below does the same
        // for pull-to-refresh.
        setEnableLoadMore(enableLoadMore);
        AppMethodBeat.o(45532);
    }

    public void setCanRefresh(boolean canRefresh) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(canRefresh)}, this, false, 12408, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(45530);
        setEnableRefresh(canRefresh);
        AppMethodBeat.o(45530);
    }

    public void setDisplayNoMore(boolean display) {
        // Takes effect on the next setHasMore call; a footer already on screen stays until then.
        displayNoMore = display;
    }

    public void setFooterViewText(String displayText) {
        if (PatchDispatcher.dispatch(new Object[]{displayText}, this, false, 12408, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(45541);
        // Expects the footer layout to contain a TextView with id tv_footer_text; if it does not,
        // findViewById returns null and setText throws.
        if (footerView != null) {
            ((TextView) footerView.findViewById(R.id.tv_footer_text)).setText(displayText);
        }
        AppMethodBeat.o(45541);
    }

    public void setHasMore(boolean hasMore) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasMore)}, this, false, 12408, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(45542);
        // Inverted: setHasMore(false) marks the end and shows the footer, while setHasMore(true)
        // removes it.
        setStateEnd(!hasMore);
        AppMethodBeat.o(45542);
    }

    public void setPullToRefreshHandler(PullToRefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    /**
     * Receives the refresh layout's two gesture callbacks, one call per gesture.
     */
    public interface PullToRefreshHandler {
        void onRefresh();

        void onLoadMore();
    }

}
