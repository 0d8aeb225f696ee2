/*
 * Extends the paged pull-to-refresh list with header views that load together with the first page.
 * A refresh builds a DataMinerGroup with one miner per header followed by the list miner. When the
 * group's result arrives, fetchData binds each header view and takes the page from the last miner.
 * createAdapter installs the header views, and createView adds a scroll listener that shows a
 * floating copy of one chosen header once the list scrolls past it. Load-more uses the list miner
 * alone, and an alternate refresh miner can replace the whole group.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;

import java.util.ArrayList;

public abstract class LegoPTRHeaderRecyclerDView<T> extends LegoPTRRecyclerDataView<T> {

  public View headerView;
  /**
   * When set, createRefreshMiner returns createAlternateMiner, and fetchData reads the list from
   * the group's miner at index 1 instead of binding headers.
   */
  public boolean useAlternateStrategy = false;

  public LegoPTRHeaderRecyclerDView(Context context) {
    super(context);
  }

  public LegoPTRHeaderRecyclerDView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public abstract View createHeaderView(int header);

  public abstract void bindHeader(int header, View v, DataMiner miner);

  public abstract int getHeaderCount();

  public abstract BaseQuickAdapter createListAdapter();

  public abstract DataMiner createHeaderMiner(int position, DataMinerObserver observer);

  public abstract DataMiner createListMiner(DataMinerObserver observer);

  public abstract DataMiner createAlternateMiner(DataMinerObserver observer);

  public int getListRefreshDataMinerDependOn() {
      return -1;
  }

  @Override
  public final DataMiner createLoadMiner(DataMinerObserver observer) {
    return createListMiner(observer);
  }

  @Override
  public final DataMiner createRefreshMiner(DataMinerObserver observer) {
    if (useAlternateStrategy) {
      return createAlternateMiner(observer);
    }
    // Creators are added in header order, so miner i belongs to header i and the list miner sits
    // at index getHeaderCount(); with 2 headers, the list is miner 2.
    DataMinerGroup<ArrayList<T>> group = new DataMinerGroup<>(observer);
    for (int i = 0; i < getHeaderCount(); i++) {
      final int headerIndex = i;
      group.addCreator(new DataMinerGroup.MinerCreator() {
        @Override
        public DataMiner create(DataMinerObserver observer) {
          AppMethodBeat.i(45502);
          DataMiner miner = createHeaderMiner(headerIndex, observer);
              miner.setType(1);
          AppMethodBeat.o(45502);
          return miner;
        }
      });
    }
    group.addCreator(new DataMinerGroup.MinerCreator() {
      @Override
      public DataMiner create(DataMinerObserver observer) {
        AppMethodBeat.i(45505);
        DataMiner miner = createListMiner(observer).setType(1);
        AppMethodBeat.o(45505);
        return miner;
      }
    });
    return group;
  }

  @Override
  public final ArrayList<T> fetchData(DataMiner miner) {
    if (miner instanceof DataMinerGroup) {
      DataMinerGroup<ArrayList<T>> group = (DataMinerGroup<ArrayList<T>>) miner;
      if (useAlternateStrategy) {
          return collectList(group.getMiner(1));
      }
      for (int i = 0; i < getHeaderCount(); i++) {
        // Relies on createAdapter having made header layout child i the view for header i.
        bindHeader(i, adapter.getHeaderLayout().getChildAt(i), group);
        // The sticky header gets a second copy, created on first use and kept hidden until the
        // scroll listener shows it; both copies are bound from the same group.
        if (i == getStickHeader()) {
          if (headerView == null) {
            headerView = this.createHeaderView(getStickHeader());
            headerView.setVisibility(GONE);
          }
          bindHeader(i, headerView, group);
        }
      }
      return collectList(group.getMiner(getHeaderCount()));
    }

    return super.fetchData(miner);

  }

  public ArrayList<T> collectList(DataMiner miner) {
      return super.fetchData(miner);
  }

  public int getStickHeader() {
    // -1 means no sticky header, and createView then adds no scroll listener.
    return -1;
  }

  public void updateHeaderVisibility(View view, RecyclerView recyclerView, int stickPosition, int dx, int dy) {
    int firstVisibleItem = RecyclerViewHelper.findFirstVisiblePosition(recyclerView);
    int firstCompleteVisibleItem = RecyclerViewHelper.findFirstCompletelyVisiblePosition(recyclerView);
    // Shows the floating header once the sticky row has started scrolling off; with stickPosition
    // 2, first visible 2 and first fully visible 3, it is shown, while first visible 1 hides it.
    if (firstVisibleItem >= stickPosition && firstCompleteVisibleItem > stickPosition) {
      if (view.getParent() == null) {
        addView(view);
      }
      view.setVisibility(View.VISIBLE);
    } else {
      // If no item is fully visible, the floating header keeps its current state instead of
      // hiding.
      if (firstCompleteVisibleItem != RecyclerView.NO_POSITION) {
        view.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public boolean onError(DataMiner miner, Throwable e) {
    return super.onError(miner, e);
  }

  @Override
  public LoadingView createLoadingView(Context context) {
    return super.createLoadingView(context);
  }

  @Override
  public final BaseQuickAdapter createAdapter() {
    BaseQuickAdapter adapter = createListAdapter();
    // Headers added by the list adapter itself would shift the child indices that fetchData binds
    // by, so they are rejected.
    if (adapter.getHeaderLayoutCount() != 0) {
      throw new RuntimeException("header必须通过createHeaderView创建");
    }
    for (int i = 0; i < this.getHeaderCount(); i++) {
      adapter.addHeaderView(this.createHeaderView(i));
    }
    return adapter;
  }

  @Override
  public void onDataLoaded(DataMiner miner) {
    super.onDataLoaded(miner);
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    // Cleared only after super.onRefresh has built and started the miner, so the alternate choice
    // applies to that one refresh's miner.
    useAlternateStrategy = false;
  }

  public void setRefreshStrategy(int refreshStrategy) {
    if (refreshStrategy != 0 && refreshStrategy != 1) {
      // Only 0 and 1 are accepted; any other value throws IllegalArgumentException.
      throw new IllegalArgumentException("请参考src");
    }
  }

  @Override
  public View createView(BaseQuickAdapter adapter) {
    View contentView = super.createView(adapter);
    RecyclerView recyclerView = findRecyclerView(contentView);
    if (getStickHeader() != -1) {
        // Offsets the sticky header index by any header-layout children beyond this class's own
        // headers; with sticky header 1, 4 layout children and 3 headers, the threshold is 2.
        final int stickPosition = getStickHeader() + adapter.getHeaderLayout().getChildCount() - getHeaderCount();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(45509);
                if (headerView != null) {
                    updateHeaderVisibility(headerView, recyclerView, stickPosition, dx, dy);
                }
                AppMethodBeat.o(45509);
            }
        });
    }
    return contentView;
  }
}
