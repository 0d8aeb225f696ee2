/*
 * Base view that loads one value of type T through a DataMiner and shows it, with a loading view
 * centred over the content. Subclasses supply the miner, the content view and the binding. load
 * starts a miner with this view as its observer, and the miner reports back through onDataLoaded
 * or onError. A successful load stores the value in data, binds it into contentView and hides the
 * loading view; an error shows the loading view's error state unless earlier content can stay on
 * screen. The loading view's retry action calls load again.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public abstract class LegoSimpleDataView<T> extends RelativeLayout implements DataView<T>, DataMinerObserver {
    public View contentView;
    public LoadingView loadingView;
    public T data;
    public DataView.OnDataListener dataListener;

    public LegoSimpleDataView(Context context) {
        this(context, null);
    }

    private void retryLoad() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12409, 15).isSupported) {
            return;
        }
        load();
    }

    public LegoSimpleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createLoadingView can be overridden and runs from the constructor, so an override runs
        // before the subclass's field initialisers.
        loadingView = createLoadingView(context);
        loadingView.setRetryHandler(() -> retryLoad());
        // Content is added before the loading view, so the loading view is drawn on top; this also
        // calls the abstract createContentView during construction.
        ensureContentView();
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParam.addRule(CENTER_IN_PARENT);
        addView((View) loadingView, layoutParam);
    }

    public LoadingView createLoadingView(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 12409, 1);
        if (result.isSupported) {
            return (LoadingView) result.result;
        }
        return new DefaultLoadingView(context);
    }

    @Override
    public boolean onError(DataMiner miner, Throwable throwable) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{miner, throwable}, this, false, 12409, 5);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The listener hears every error, even when the old content stays visible.
        if (dataListener != null) {
            dataListener.onError(throwable);
        }
        // The error UI is shown when there is nothing to fall back on: no content view, no data
        // yet, or a loading view already in state 3. The method returns true only in that case;
        // when earlier data exists it returns false and leaves the old content visible.
        if (contentView == null || data == null || loadingView.getState() == 3) {
            loadingView.setErrorState(throwable);
            ((View) loadingView).setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public void onDataLoaded(DataMiner miner) {
        if (PatchDispatcher.dispatch(new Object[]{miner}, this, false, 12409, 6).isSupported) {
            return;
        }
        // data is replaced before showData, so getData already returns the new value while
        // bindView runs.
        data = fetchData(miner);
        showData(data);
        if (dataListener != null) {
            dataListener.onSuccess(data);
        }
    }

    public T getData() {
        return data;
    }

    public T fetchData(DataMiner miner) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{miner}, this, false, 12409, 4);
        if (result.isSupported) {
            return (T) result.result;
        }
        return (T) miner.getResult();
    }

    public void setData(T data) {
        this.data = data;
        showData(data);
    }

    public void showData(T data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 12409, 7).isSupported) {
            return;
        }
        // The loading view is hidden only after binding, so if bindView throws, the loading view
        // stays visible.
        ensureContentView();
        bindView(contentView, data);
        ((View) loadingView).setVisibility(GONE);
    }

    private void ensureContentView() {
        if (contentView == null) {
            contentView = createContentView(getContext());
            // Keeps layout params that the subclass set on its view; otherwise the content fills
            // this layout.
            if (contentView.getLayoutParams() == null) {
                addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                addView(contentView);
            }
        }
    }

    public void load() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12409, 8).isSupported) {
            return;
        }
        loadWithState(0);
    }

    public void loadWithState(int state) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(state)}, this, false, 12409, 9).isSupported) {
            return;
        }
        // A new miner is created on every call, with this view as observer, so each load and each
        // retry reports to onDataLoaded or onError.
        createMiner(this).setType(2).start();
    }

    public abstract DataMiner createMiner(DataMinerObserver observer);

    public abstract void bindView(View view, T data);

    public abstract View createContentView(Context context);


    public void setOnDataListener(DataView.OnDataListener<T> dataListener) {
        this.dataListener = dataListener;
    }

    public void setRetryHandler(DataRetryHandler retryHandler) {
        if (PatchDispatcher.dispatch(new Object[]{retryHandler}, this, false, 12409, 0).isSupported) {
            return;
        }
        // Replaces the retry action set in the constructor, so retry no longer calls load unless
        // the new handler does.
        loadingView.setRetryHandler(retryHandler);
    }
}
