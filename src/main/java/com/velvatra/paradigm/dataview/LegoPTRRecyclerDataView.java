/*
 * Binds a list-based data view to a pull-to-refresh recycler widget that supports both refreshing
 * and paging. The widget calls onRefresh or onLoadMore through the handler set in createView. Each
 * call starts a miner with this view as observer, typed 2 for refresh and 3 for load more, and
 * onDataLoaded and onError branch on that type. Refresh results go to the base class and re-enable
 * paging only when data exists, while load-more results are appended to the adapter. The
 * canRefresh and canLoadMore flags come from XML attributes or setters and gate the widget's
 * gestures.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.lego.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.util.base.ListUtils;

import java.util.ArrayList;

public abstract class LegoPTRRecyclerDataView<T> extends AdapterView<T> implements LegoPTRRecyclerView.PullToRefreshHandler {
	public boolean canRefresh = true;
	public boolean canLoadMore = true;
	public OnRefreshListener refreshListener;

	public LegoPTRRecyclerDataView(Context context) {
		this(context, null);
	}

	public LegoPTRRecyclerDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			// XML attributes override the field defaults of true; without attrs, both stay
			// enabled.
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LegoPTRRecyclerDataView);
			canRefresh = ta.getBoolean(R.styleable.LegoPTRRecyclerDataView_canRefresh, canRefresh);
			canLoadMore = ta.getBoolean(R.styleable.LegoPTRRecyclerDataView_canLoadMore, canLoadMore);
			ta.recycle();
		}
		setCanRefresh(canRefresh);
	}

	@Override
	public void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
		createRefreshMiner(this).setType(
				 2).start();
	}

	@Override
	public boolean onError(final DataMiner miner, Throwable e) {

		int type = miner.getType();
		// Types 1 and 2 both go to the base error handling; only type 2, which onRefresh sets,
		// also stops the refresh animation.
		if (2 == type || 1 == type) {
			if (2 == type) {
				LegoPTRRecyclerView recyclerView = (LegoPTRRecyclerView) contentView;
				if (recyclerView != null) {
					recyclerView.stopRefresh();
					// After a failed refresh, paging stays possible only if earlier data is still
					// present and canLoadMore allows it.
					recyclerView.setCanLoadMore(hasData(data) && canLoadMore);
				}
			}

			return super.onError(miner, e);
		}

		if (3 == type) {
			LegoPTRRecyclerView recyclerView = (LegoPTRRecyclerView) contentView;
			if (recyclerView != null) {
				recyclerView.stopLoadMore();
				recyclerView.setCanLoadMore(hasData(data) && canLoadMore);
			}
			// A failed page is reported as handled without reaching the base error handling.
			return true;
		}
		return false;
	}

    public abstract DataMiner createRefreshMiner(DataMinerObserver observer);

    public abstract DataMiner createLoadMiner(DataMinerObserver observer);

	@Override
	public void onLoadMore() {
		if (refreshListener != null) {
			refreshListener.onLoadMore(this);
		}
		createLoadMiner(this).setType(3)
				.start();
	}

	@Override
	public void onDataLoaded(DataMiner miner) {
		int type = miner.getType();

		if (type == 2 || type == 1) {
			super.onDataLoaded(miner);
		}
		if (type == 2) {
			if (contentView != null) {

				LegoPTRRecyclerView recyclerView = (LegoPTRRecyclerView) contentView;
				recyclerView.stopRefresh();
				recyclerView.setCanLoadMore(hasData(data) && canLoadMore);
				// hasMore is left unchanged while the loading view is in state 3.
				if(loadingView.getState() != 3){
					recyclerView.setHasMore(hasData(data) && canLoadMore);
				}
			}

		} else if (type == 3) {
			// Pages are appended rather than replacing data; an empty page, such as 0 items, turns
			// off both load-more and hasMore, which ends paging.
			ArrayList<T> list = this.fetchData(miner);
			LegoPTRRecyclerView recyclerView = (LegoPTRRecyclerView) contentView;
			if (recyclerView != null) {
				recyclerView.stopLoadMore();
				if (!ListUtils.isEmpty(list)) {
					adapter.addData(list);
				}
				recyclerView.setCanLoadMore(hasData(list) && canLoadMore);
				recyclerView.setHasMore(hasData(list) && canLoadMore);
			}
		}
	}

	@Override
	public DataMiner createMiner(DataMinerObserver observer) {
		// The base class's plain load uses the refresh miner, so the first load and a
		// pull-to-refresh fetch the same data.
		return createRefreshMiner(observer);
	}

    public RecyclerView getRecyclerView() {
        return contentView == null ? null : ((LegoPTRRecyclerView) contentView).getRecyclerView();
    }

    @Override
	public void load() {
		// With refreshing enabled, loading goes through the widget's own automatic refresh instead
		// of the base load; contentView must exist by then or the call throws
		// NullPointerException.
		if (!canRefresh) {
			super.load();
		} else {
			((LegoPTRRecyclerView) contentView).autoRefresh();
		}
	}

	public boolean hasData(ArrayList<T> data) {
		if (data == null || data.isEmpty()) {
			return false;
		}
		return true;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// Before createView has run, only the field is set, and canLoadMore takes effect with the
		// next refresh result.
		if (contentView != null) {
			((LegoPTRRecyclerView) contentView).setCanLoadMore(canLoadMore);
		}
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
		if (contentView != null) {
			((LegoPTRRecyclerView) contentView).setCanRefresh(canRefresh);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public View createView(BaseQuickAdapter<T, ?> adapter) {
		LegoPTRRecyclerView recyclerView = new LegoPTRRecyclerView(getContext());
		recyclerView.setPullToRefreshHandler(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setCanRefresh(canRefresh);
		// Paging starts disabled and is enabled only after a refresh returns data.
		recyclerView.setCanLoadMore(false);
		return recyclerView;
	}

	@Override
	public RecyclerView findRecyclerView(View contentView) {
		return ((LegoPTRRecyclerView) contentView).getRecyclerView();
	}

}
