/*
 * Wraps a single-result data view in a pull-to-refresh layout so that pulling down reloads it. A
 * pull calls loadData, which starts the inner InternalDataView's load. The inner view asks this
 * class's abstract methods for its content view, loading view, miner and result. The miner is
 * built around an ObserverWrapper, so each success or error first ends the refresh animation and
 * then reaches the inner view's own callbacks. Load-more is switched off, and a retry from the
 * inner view's error state starts a new automatic refresh.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class LegoPTRDataView<T> extends SmartRefreshLayout implements DataView<T> {
    /**
     * Child that holds the content and loading views and receives each miner callback through
     * ObserverWrapper.
     */
    public InternalDataView internalDataView;

    public LegoPTRDataView(Context context) {
        this(context, null);
    }

    public LegoPTRDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableLoadMore(false);
        autoRefresh();
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                AppMethodBeat.i(45482);
                // A pull always reloads the inner view in full rather than appending, since
                // load-more is disabled in this constructor.
                loadData();
                AppMethodBeat.o(45482);
            }
        });
        internalDataView = new InternalDataView(context, null);
        internalDataView.setRetryHandler(new DataRetryHandler() {
            @Override
            public void retry() {
                AppMethodBeat.i(45486);
                // Retry goes through the same automatic refresh as a pull, so the header animation
                // shows and ObserverWrapper later ends it with finishRefresh.
                autoRefresh();
                AppMethodBeat.o(45486);
            }
        });
        addView(internalDataView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The inflate-finished hook is run here by hand because the child was added in code, and
        // the inflater only calls that hook after XML inflation.
        onFinishInflate();
    }

    public abstract View createView(Context context);

    public abstract void bindView(View view, T data);

    public LoadingView createLoadingView(Context context) {
        return new DefaultLoadingView(context);
    }

    /**
     * Default result extraction casts the miner's result to T without a check, so a miner
     * returning another type fails where the value is used, not here.
     */
    public T fetchData(DataMiner miner) {
        return (T) miner.getResult();
    }

    public abstract DataMiner createMiner(DataMinerObserver observer);

    public void loadData() {
        internalDataView.load();
    }

    public T getData() {
        return internalDataView.getData();
    }

    public void setOnDataListener(OnDataListener<T> listener) {
        internalDataView.setOnDataListener(listener);
    }

    public class InternalDataView extends LegoSimpleDataView<T> {

        public InternalDataView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onError(DataMiner miner, Throwable error) {
            AppMethodBeat.i(45492);
            // Only an error the parent view handled hides the content view; an unhandled error
            // leaves visibility unchanged and passes false on.
            boolean result = super.onError(miner, error);
            if (!result) {
                AppMethodBeat.o(45492);
                return result;
            }
            contentView.setVisibility(GONE);
            AppMethodBeat.o(45492);
            return true;
        }

        @Override
        public void onDataLoaded(DataMiner miner) {
            AppMethodBeat.i(45494);
            super.onDataLoaded(miner);
            // Shows the content view again after a success, undoing the hide from an earlier
            // handled error.
            contentView.setVisibility(VISIBLE);
            AppMethodBeat.o(45494);
        }

        @Override
        public void bindView(View view, T data) {
            AppMethodBeat.i(45496);
            LegoPTRDataView.this.bindView(view, data);
            AppMethodBeat.o(45496);
        }

        @Override
        public DataMiner createMiner(DataMinerObserver observer) {
            AppMethodBeat.i(45489);
            // Wrapping the observer here ties every miner outcome to finishRefresh on the outer
            // layout.
            DataMiner miner = LegoPTRDataView.this.createMiner(new ObserverWrapper(observer));
            AppMethodBeat.o(45489);
            return miner;
        }

        @Override
        public LoadingView createLoadingView(Context context) {
            AppMethodBeat.i(45497);
            LoadingView loadingView = LegoPTRDataView.this.createLoadingView(context);
            AppMethodBeat.o(45497);
            return loadingView;
        }

        @Override
        public View createContentView(Context context) {
            AppMethodBeat.i(45495);
            View contentView = LegoPTRDataView.this.createView(context);
            AppMethodBeat.o(45495);
            return contentView;
        }

        @Override
        public T fetchData(DataMiner miner) {
            AppMethodBeat.i(45498);
           T data =  LegoPTRDataView.this.fetchData(miner);
            AppMethodBeat.o(45498);
            return data;
        }
    }

    public class ObserverWrapper implements DataMinerObserver {
        public DataMinerObserver observer;

        public ObserverWrapper(DataMinerObserver observer) {
            this.observer = observer;
        }

        /**
         * Called before forwarding to the wrapped observer, so the refresh animation stops even if
         * that observer throws.
         */
        public final void finishLoading() {
            AppMethodBeat.i(45501);
            LegoPTRDataView.this.finishRefresh();
            AppMethodBeat.o(45501);
        }

        @Override
        public boolean onError(DataMiner miner, Throwable error) {
            AppMethodBeat.i(45499);
            finishLoading();
            boolean result = observer.onError(miner, error);
            AppMethodBeat.o(45499);
            return result;
        }

        @Override
        public void onDataLoaded(DataMiner miner) {
            AppMethodBeat.i(45500);
            finishLoading();
            observer.onDataLoaded(miner);
            AppMethodBeat.o(45500);
        }
    }
}
