/*
 * Abstract data view that shows a list of T in a RecyclerView. createContentView gets an adapter,
 * a content view and the RecyclerView inside it from the subclass, then applyLayout configures
 * that RecyclerView through RecyclerViewUtil according to layoutType. The layout type and span
 * count come from XML attributes in the constructor, or later from setLayoutType, which switches
 * to the grid setup. Lists pass through setData and bindView into the adapter, and getData reads
 * them back from it.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.lego.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;

public abstract class AdapterView<T> extends LegoSimpleDataView<ArrayList<T>> {
	public RecyclerView recyclerView;
	/**
	 * Created only for layout types 1 and 4, or by setLayoutType, and stays null for lists and
	 * staggered grids, so setSpanSizeLookup has nothing to act on for those.
	 */
	public GridLayoutManagerFix layoutManager;

	public BaseQuickAdapter<T, ?> adapter;
	public int layoutType = 0;
	public RecyclerView.ItemDecoration itemDecoration;

	public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
		this.itemDecoration = itemDecoration;
	}

	public BaseQuickAdapter<T, ?> getAdapter() {
		return adapter;
	}

	public abstract BaseQuickAdapter<T, ?> createAdapter();

	public abstract View createView(BaseQuickAdapter<T,?> adapter);

	public abstract RecyclerView findRecyclerView(View contentView);

	public int spanCount;
	/**
	 * Passed to the list setups only, that is layout types 0 and 3.
	 */
	public int emptyColor = -1710619;

	public AdapterView(Context context) {
		this(context, null);
	}

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LegoAdapterView);
			layoutType = a.getInt(R.styleable.LegoAdapterView_layoutType, 0);
			// Types 1, 4, 2 and 5 read a span count and must have more than one span, otherwise
			// construction fails. Only types 1 and 4 also get a GridLayoutManagerFix, because the
			// staggered setups receive just the count. Types 0 and 3 leave spanCount at 0.
			if (layoutType == 1
					|| layoutType == 4
					|| layoutType == 2
					|| layoutType == 5) {
				spanCount = a.getInt(R.styleable.LegoAdapterView_spanCount, 0);
				if (spanCount <= 1) {
					throw new RuntimeException("grid/stagger's spanCount must > 1");
				}
				if (layoutType == 1 || layoutType == 4) {
					layoutManager = createLayoutManager(context, spanCount);
				}
			}
			a.recycle();
		}
	}

	@Override
	public final View createContentView(Context context) {
		PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 12389, 1);
		if (result.isSupported) {
			return (View) result.result;
		}
		// The adapter is assigned here and nowhere else in this class, so bindView, setData and
		// getData dereference null unless createContentView has already run.
		adapter = createAdapter();
		View view = createView(adapter);
		recyclerView = findRecyclerView(view);

		// Reads the fields as they stand now, so setLayoutType or setItemDecoration calls made
		// before content creation take effect here.
		applyLayout(recyclerView, layoutType, spanCount, emptyColor, itemDecoration);

		return view;
	}

	/**
	 * 刷新装饰器
	 */
	public void refreshDecoration() {
		if (PatchDispatcher.dispatch(new Object[0], this, false, 12389, 16).isSupported) {
			return;
		}
		// Re-runs the setup with the current fields, for example after setItemDecoration, because
		// that setter only stores the decoration. recyclerView must already exist.
		applyLayout(recyclerView, layoutType, spanCount, emptyColor, itemDecoration);
	}

	/**
	 * 生成 LayoutManager
	 */
	public final GridLayoutManagerFix createLayoutManager(Context context, int spanCount) {
		PatchResult result = PatchDispatcher.dispatch(new Object[]{context, new Integer(spanCount)}, this, false, 12389, 14);
		if (result.isSupported) {
			return (GridLayoutManagerFix) result.result;
		}
		return new GridLayoutManagerFix(context, spanCount);
	}

	public void applyLayout(RecyclerView contentView,int layoutType,int spanCount,int emptyColor,RecyclerView.ItemDecoration itemDecoration) {
		if (PatchDispatcher.dispatch(new Object[]{contentView, new Integer(layoutType), new Integer(spanCount), new Integer(emptyColor), itemDecoration},
				this, false, 12389, 17).isSupported) {
			return;
		}
		// A layoutType that matches no case leaves the RecyclerView unconfigured.
		switch (layoutType) {
			case 0:
				RecyclerViewUtil.setupVerticalList(contentView, emptyColor);
				break;
			case 1:
				// layoutManager is assigned in setLayoutType, or in the constructor for grids
				// declared through XML attributes.
				RecyclerViewUtil.setupVerticalGrid(contentView, layoutManager, spanCount, itemDecoration);
				break;
			case 4:
				RecyclerViewUtil.setupHorizontalGrid(contentView, layoutManager, spanCount, itemDecoration);
				break;
			case 3:
				RecyclerViewUtil.setupHorizontalList(contentView, emptyColor);
				break;
			case 5:
				RecyclerViewUtil.setupHorizontalStaggeredGrid(contentView, spanCount, itemDecoration);
				break;
			case 2:
				RecyclerViewUtil.setupVerticalStaggeredGrid(contentView, spanCount, itemDecoration);
				break;
		}
	}

	/**
	 * 切换为网格布局，并在内容已创建时立即应用
	 */
	public void setLayoutType(int spanCount, RecyclerView.ItemDecoration itemDecoration) {
		if (PatchDispatcher.dispatch(new Object[]{new Integer(spanCount), itemDecoration}, this, false, 12389, 10).isSupported) {
			return;
		}
		// A fresh manager replaces the previous one, so any SpanSizeLookup set earlier has to be
		// set again after this call.
		layoutManager = createLayoutManager(getContext(), spanCount);
		layoutType = 1;
		this.spanCount = spanCount;
		this.itemDecoration = itemDecoration;
		// Before the content view exists only the fields change, and createContentView applies
		// them later.
		if (this.contentView != null) {
			applyLayout(recyclerView, 1, spanCount, 0, itemDecoration);
		}
	}

	@Override
	public final void bindView(View view, ArrayList<T> data) {
		if (PatchDispatcher.dispatch(new Object[]{view, data}, this, false, 12389, 2).isSupported) {
			return;
		}
		adapter.setNewData(data);
	}

	public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
		if (PatchDispatcher.dispatch(new Object[]{spanSizeLookup}, this, false, 12389, 15).isSupported) {
			return;
		}
		// Does nothing until the manager has been created.
		if (layoutManager == null) {
			return;
		}
		layoutManager.setSpanSizeLookup(spanSizeLookup);
	}

	@Override
	public void setData(ArrayList<T> data) {
		if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 12389, 3).isSupported) {
			return;
		}
		// The empty state is used only when the adapter has no header views. With headers, even an
		// empty list goes through super.setData. Here null goes to the adapter before the loading
		// view switches to its empty state and is made visible.
		if (adapter.getHeaderLayoutCount() == 0 && ListUtil.isEmpty(data)) {
			bindView(contentView, null);
			this.loadingView.showEmpty();
			((View)this.loadingView).setVisibility(View.VISIBLE);
		} else {
			super.setData(data);
		}
	}

	@Override
	public ArrayList<T> getData() {
			PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12389, 4);
			if (result.isSupported) {
				return (ArrayList<T>) result.result;
			}
			// Unchecked cast: the adapter's list must actually be an ArrayList, or this throws
			// ClassCastException.
			return (ArrayList<T>)adapter.getData();
	}

	public interface LayoutType {}

}
