/*
 * Adapts a list of T to a RecyclerView whose rows run, in order: an optional header row, the data
 * rows, an optional footer row and an optional load-more row. While the data list is empty and an
 * empty view is set, the rows are only the empty view, plus the header and footer where enabled.
 * getItemCount and getItemViewType derive this layout afresh on every call from the layouts' child
 * counts, the data size and the load-more flags, and the data and header/footer mutators send
 * notify calls at positions shifted by the header row. onCreateViewHolder hands out the shared
 * header, footer and empty layouts as item views, inflates the load-more layout, and creates data
 * holders by reflection on the subclass's holder type argument. Binding a row near the end or the
 * top fires the load-more or up-fetch listener, and the caller reports back through
 * loadMoreComplete, loadMoreEnd or loadMoreFail.
 */
package com.velvatra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velvatra.adapter.entity.IExpandable;
import com.velvatra.adapter.loadmore.LoadMoreView;
import com.velvatra.adapter.loadmore.SimpleLoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, bound by convert. Around the data rows it can show a
 * header row, a footer row, an empty view (when there is no data) and a load-more row at the end.
 * Listener positions are data indexes: the adapter position less the header rows.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Fixed row types, chosen by getItemViewType ahead of the data types; a subclass's
     * getDefItemViewType must return other values, or its rows would be treated as header, empty,
     * footer or load-more rows.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    /**
     * The layout of every data row made by onCreateDefViewHolder; it stays 0 when the constructor
     * gets 0, so a subclass then has to build its rows another way.
     */
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * Held by reference: a non-null list passed in is the very list that addData, remove and
     * replaceData change.
     */
    protected List<T> mData;

    /**
     * Made lazily by addHeaderView and afterwards only emptied, never set back to null;
     * onCreateViewHolder hands this same view to each header holder.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    /**
     * Holds the one empty view; setting another view swaps its child rather than the row.
     */
    private FrameLayout mEmptyLayout;
    /**
     * Set false by isUseEmpty to hide the empty row without removing it; setEmptyView sets it back
     * to true.
     */
    private boolean mIsUseEmpty = true;
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;
    private boolean headerViewAsFlow;
    private boolean footerViewAsFlow;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    /**
     * False after loadMoreEnd; with an end view marked gone this removes the load-more row, and
     * loadMoreComplete, openLoadMore or setNewData set it back.
     */
    private boolean mNextLoadEnable = false;
    private boolean mLoadMoreEnable = false;
    /**
     * True from a load-more request until loadMoreComplete, loadMoreEnd or loadMoreFail, so a
     * second bind near the end sends no second request.
     */
    private boolean mLoading = false;
    /**
     * How many rows before the end a bind starts loading; 1 means the last row, which is the
     * load-more row itself.
     */
    private int mPreLoadNumber = 1;

    private UpFetchListener mUpFetchListener;
    private boolean mUpFetchEnable;
    private boolean mUpFetching;
    /**
     * Binding any adapter position at or below this fires the up-fetch listener.
     */
    private int mStartUpFetchPosition = 1;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;
    private SpanSizeLookup mSpanSizeLookup;

    /**
     * Set by bindToRecyclerView or by setOnLoadMoreListener with a RecyclerView, not by
     * onAttachedToRecyclerView; getViewByPosition, the empty view from a layout id, the no-more
     * footer and the posting of load-more requests need it.
     */
    private RecyclerView mRecyclerView;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        // A null list becomes a new empty ArrayList, so mData is never null after construction.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Binds a data row; item is the data at the row's adapter position less the header row.
     */
    protected abstract void convert(K helper, T item);

    /**
     * Partial bind for a notifyItemChanged with payloads; by default a full convert.
     */
    protected void convertPayloads(@NonNull K helper, T item, @NonNull List<Object> payloads) {
        convert(helper, item);
    }

    // ---- RecyclerView ----

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
        // setAdapter also triggers onAttachedToRecyclerView, which installs the grid span lookup.
        recyclerView.setAdapter(this);
    }

    @Nullable
    public View getViewByPosition(int position, int viewId) {
        return getViewByPosition(getRecyclerView(), position, viewId);
    }

    @Nullable
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        // The position is a layout position, so with a header row the first data item is at 1; the
        // result is null while that row isn't laid out.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(@IntRange(from = 0) int position) {
        // Any index outside 0 until the data size gives null rather than an exception, e.g.
        // getItem(5) on a three-item list.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(@Nullable List<T> data) {
        // Replaces the list reference itself; with a load-more listener set, the loading state is
        // reset so the new first page can request the next one.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        // Clearing is skipped when data is mData itself, since clear would empty the source before
        // addAll copied it; otherwise the current list is emptied and refilled in place.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setData(@IntRange(from = 0) int index, @NonNull T data) {
        mData.set(index, data);
        // index is a data index; the notify is shifted past the header row, e.g. index 2 with a
        // header rebinds adapter position 3.
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /**
     * Rebinds the row of the data item at index, past the header rows.
     */
    public void refreshNotifyItemChanged(int index) {
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void refreshNotifyItemChanged(int index, Object payload) {
        notifyItemChanged(index + getHeaderLayoutCount(), payload);
    }

    /**
     * Adapter position of the last data item (header rows counted).
     */
    public int getBottomDataPosition() {
        // With a header row and five items this gives 1 + 5 - 1 = 5; with no data it points before
        // the data rows (0 with a header, -1 without).
        return getHeaderLayoutCount() + mData.size() - 1;
    }

    public void addData(@IntRange(from = 0) int position, @NonNull T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        // Passes 1 so that adding to an empty list, which replaces the empty row, refreshes
        // everything instead of a single insert.
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        // The new item is last, so its adapter position is the new size less one plus the header
        // row.
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(@IntRange(from = 0) int position, @NonNull Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        // The first inserted row: with a header, three items and two added, 5 - 2 + 1 = 4, so rows
        // 4 and 5 are inserted.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void remove(@IntRange(from = 0) int position) {
        mData.remove(position);
        // The data index becomes an adapter position before any notify call.
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        // Passing 0 makes a removal that empties the list refresh everything, as the empty row
        // then appears.
        compatibilityDataSizeChanged(0);
        // Rows from the removed position on are rebound, so holders that moved up see their new
        // positions.
        notifyItemRangeChanged(internalPosition, mData.size() - internalPosition);
    }

    /**
     * When the list had just become non-empty (or empty), the empty view row came or went too.
     */
    private void compatibilityDataSizeChanged(int size) {
        // size is how many items were just added, or 0 after a removal, so equality with the
        // current size means the list was empty before an add or is empty after a removal; e.g.
        // adding one item to an empty list gives 1 == 1 and a full refresh.
        final int dataSize = mData == null ? 0 : mData.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    // ---- expandable items ----

    public boolean isExpandable(T item) {
        return item instanceof IExpandable;
    }

    /**
     * Index of the expanded parent whose sub items hold this item, or -1.
     */
    @SuppressWarnings("unchecked")
    public int getParentPosition(@NonNull T item) {
        int position = mData.indexOf(item);
        if (position == -1) {
            return -1;
        }
        // Items that aren't IExpandable get the highest level, so the nearest expandable item
        // above them with a level of 0 or more is their parent.
        int level = item instanceof IExpandable ? ((IExpandable) item).getLevel() : Integer.MAX_VALUE;
        // Level 0 items are their own top-level parent; level -1 marks an item with no parent.
        if (level == 0) {
            return position;
        } else if (level == -1) {
            return -1;
        }
        // Walks up from the item itself, whose own level never beats itself, so the first item
        // above with a smaller non-negative level wins; e.g. in [A level 0, B level 1, c plain], c
        // at 2 gives B at 1, and B gives A at 0.
        for (int i = position; i >= 0; i--) {
            T temp = mData.get(i);
            if (temp instanceof IExpandable) {
                IExpandable expandable = (IExpandable) temp;
                if (expandable.getLevel() >= 0 && expandable.getLevel() < level) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ---- header, footer and empty view ----

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public int getHeaderLayoutCount() {
        // One header view or ten give the same 1: this counts adapter rows, and a header layout
        // left with no children is no row.
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    public int getFooterLayoutCount() {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    public int getEmptyViewCount() {
        // The empty row shows only when an empty view is set, isUseEmpty hasn't turned it off and
        // the data list has no items; getItemCount and getItemViewType then switch to the
        // empty-mode layout.
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        if (!mIsUseEmpty) {
            return 0;
        }
        if (mData.size() != 0) {
            return 0;
        }
        return 1;
    }

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        return addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    public int addHeaderView(View header, int index, int orientation) {
        // The first header view creates the layout with that call's orientation; the orientation
        // passed on later calls is ignored.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(orientation);
            mHeaderLayout.setLayoutParams(layoutParamsFor(orientation));
        }
        final int childCount = mHeaderLayout.getChildCount();
        // An index below 0 or past the last child appends, so the default -1 adds at the end; the
        // returned index is the one actually used.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mHeaderLayout.addView(header, index);
        // Only the first child makes the header row appear and needs a notify; later views are
        // laid out inside the existing row.
        if (mHeaderLayout.getChildCount() == 1) {
            int position = getHeaderViewPosition();
            // -1 means the header row is hidden because the empty view shows without it, so no row
            // is inserted.
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int setHeaderView(View header) {
        return setHeaderView(header, 0);
    }

    public int setHeaderView(View header, int index) {
        // With no child at index this becomes an add, appended when index is past the end;
        // otherwise the view at index is swapped in place without a notify.
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() <= index) {
            return addHeaderView(header, index);
        }
        mHeaderLayout.removeViewAt(index);
        mHeaderLayout.addView(header, index);
        return index;
    }

    public int addFooterView(View footer) {
        return addFooterView(footer, -1);
    }

    public int addFooterView(View footer, int index) {
        return addFooterView(footer, index, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index, int orientation) {
        // Same lazy creation as the header layout; the first footer view's orientation decides the
        // layout's size params.
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(orientation);
            mFooterLayout.setLayoutParams(layoutParamsFor(orientation));
        }
        final int childCount = mFooterLayout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mFooterLayout.addView(footer, index);
        // Notifies only when the footer row first appears, at the position getFooterViewPosition
        // computes.
        if (mFooterLayout.getChildCount() == 1) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int setFooterView(View footer) {
        return setFooterView(footer, 0);
    }

    public int setFooterView(View footer, int index) {
        if (mFooterLayout == null || mFooterLayout.getChildCount() <= index) {
            return addFooterView(footer, index);
        }
        mFooterLayout.removeViewAt(index);
        mFooterLayout.addView(footer, index);
        return index;
    }

    public void removeHeaderView(View header) {
        // A missing or empty header layout means there is nothing to remove.
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeView(header);
        // The row goes only with its last view; removing one of several views just lays out the
        // header row again.
        if (mHeaderLayout.getChildCount() == 0) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeAllViews();
        // getHeaderViewPosition doesn't read the header's child count, so it gives the same
        // position after removeAllViews.
        int position = getHeaderViewPosition();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        int position = getFooterViewPosition();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    /**
     * Adds the default "no more" footer, a line of grey text, unless a footer is already there.
     */
    public void addDefaultNoMoreView() {
        // Needs the RecyclerView for a Context; any existing footer row suppresses the default
        // one.
        if (getFooterLayoutCount() > 0 || getRecyclerView() == null) {
            return;
        }
        Context context = getRecyclerView().getContext();
        TextView textView = new TextView(context);
        // 16dp in pixels: at density 2.0 that is 32px of padding above and below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.GRAY);
        textView.setText("没有更多了");
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(textView);
    }

    private int getHeaderViewPosition() {
        // The header is row 0 unless the empty view is showing without it, which gives -1.
        if (getEmptyViewCount() == 1) {
            if (mHeadAndEmptyEnable) {
                return 0;
            }
        } else {
            return 0;
        }
        return -1;
    }

    private int getFooterViewPosition() {
        if (getEmptyViewCount() == 1) {
            // In empty mode the footer follows the empty row (position 1) and the header row when
            // both are shown, giving 2; it is -1 when the footer is hidden in empty mode.
            int position = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                position++;
            }
            if (mFootAndEmptyEnable) {
                return position;
            }
        } else {
            // Otherwise it follows the header and data rows: a header and four items put it at 5.
            return getHeaderLayoutCount() + mData.size();
        }
        return -1;
    }

    private static RecyclerView.LayoutParams layoutParamsFor(int orientation) {
        // Vertical layouts fill the width and wrap their height; horizontal ones wrap the width
        // and fill the height.
        if (orientation == LinearLayout.VERTICAL) {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setHeaderViewAsFlow(boolean headerViewAsFlow) {
        // Read by the grid span lookup: true gives header rows one span instead of the full row.
        this.headerViewAsFlow = headerViewAsFlow;
    }

    public boolean isHeaderViewAsFlow() {
        return headerViewAsFlow;
    }

    /**
     * In a grid, true lets the footer row take one span instead of the whole row.
     */
    public void setFooterViewAsFlow(boolean footerViewAsFlow) {
        this.footerViewAsFlow = footerViewAsFlow;
    }

    public boolean isFooterViewAsFlow() {
        return footerViewAsFlow;
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        // Inflating against viewGroup without attaching gives the view layout params, which
        // setEmptyView copies into the empty row's size.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }

    /**
     * Needs the RecyclerView from bindToRecyclerView: the layout is inflated against its parent.
     */
    public void setEmptyView(int layoutResId) {
        setEmptyView(layoutResId, (ViewGroup) getRecyclerView().getParent());
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        // Only the first call makes the container and may insert a row; later calls swap the child
        // inside the existing row.
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            // The container fills the RecyclerView unless the empty view brings its own width and
            // height, which are copied over.
            final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        // The row is inserted only if it actually shows (data empty, view set), at 1 when a header
        // row stays above it, else at 0.
        if (insert && getEmptyViewCount() == 1) {
            int position = 0;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                position++;
            }
            notifyItemInserted(position);
        }
    }

    @Nullable
    public View getEmptyView() {
        return mEmptyLayout;
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        setHeaderFooterEmpty(isHeadAndEmpty, false);
    }

    /**
     * Whether the header and the footer still show while the empty view does.
     */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
    }

    public void isUseEmpty(boolean isUseEmpty) {
        // Changes the flag only; callers need a notify for the row to appear or disappear.
        mIsUseEmpty = isUseEmpty;
    }

    // ---- load more ----

    public void setLoadMoreView(LoadMoreView loadingView) {
        // Its getLayoutId is read in getLoadingView when the load-more holder is created.
        this.mLoadMoreView = loadingView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        openLoadMore(requestLoadMoreListener);
        // An already known RecyclerView is kept; the one passed is only a fallback.
        if (getRecyclerView() == null) {
            setRecyclerView(recyclerView);
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        openLoadMore(requestLoadMoreListener);
    }

    private void openLoadMore(RequestLoadMoreListener requestLoadMoreListener) {
        // Opening load more enables the row at once; it still stays hidden until the data list has
        // items.
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        // Values of 1 or less are ignored, so the trigger distance never drops below the last row.
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    public int getLoadMoreViewCount() {
        // The row needs a listener and enabled load more; after loadMoreEnd it stays only if the
        // end view isn't marked gone; and an empty list hides it, so an empty first page never
        // triggers load more.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndMoreGone()) {
            return 0;
        }
        if (mData.size() == 0) {
            return 0;
        }
        return 1;
    }

    public int getLoadMoreViewPosition() {
        // The load-more row comes after the header, data and footer rows: with 1 + 10 + 1 rows it
        // is at 12.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more pages: the load-more row shows its end view, or is removed when gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        // Does nothing while the row isn't shown, so calls after a gone end or before any data
        // change nothing.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreEndGone(gone);
        // With gone true the row count has just dropped to 0, so the row is removed; otherwise it
        // stays and shows the end state.
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // Re-arms the row: the default status lets the next bind near the end request another
        // page.
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // mNextLoadEnable is left true; the fail status stops autoLoadMore until a tap on the row
        // resets it.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void setEnableLoadMore(boolean enable) {
        // The counts before and after the flag change decide between a remove, an insert with the
        // default status, or no notify.
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        } else if (newLoadMoreCount == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // E.g. with 21 rows and mPreLoadNumber 1, only binds at position 20 or later go on; with
        // 5, binds at 16 or later do.
        if (position < getItemCount() - mPreLoadNumber) {
            return;
        }
        // Only the default status starts a request, so a loading, failed or ended row doesn't fire
        // again.
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        // The status turns loading first, so the convert that follows in onBindViewHolder shows
        // the loading view.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (!mLoading) {
            mLoading = true;
            // Posting moves the request out of the bind pass, where RecyclerView doesn't allow
            // adapter notify calls; without a RecyclerView the listener runs at once, inside the
            // bind.
            if (getRecyclerView() != null) {
                getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                });
            } else {
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }

    // ---- up fetch (loading older rows when the top is reached) ----

    public void setUpFetchEnable(boolean upFetch) {
        this.mUpFetchEnable = upFetch;
    }

    public boolean isUpFetchEnable() {
        return mUpFetchEnable;
    }

    public void setStartUpFetchPosition(int startUpFetchPosition) {
        mStartUpFetchPosition = startUpFetchPosition;
    }

    public void setUpFetching(boolean upFetching) {
        this.mUpFetching = upFetching;
    }

    public boolean isUpFetching() {
        return mUpFetching;
    }

    public void setUpFetchListener(UpFetchListener upFetchListener) {
        mUpFetchListener = upFetchListener;
    }

    private void autoUpFetch(int positions) {
        // While isUpFetching is true no further callbacks fire; the caller sets it around its
        // fetch.
        if (!isUpFetchEnable() || isUpFetching()) {
            return;
        }
        // positions is a raw adapter position, header row included; with the default 1, binding
        // row 0 or 1 triggers, on every such bind.
        if (positions <= mStartUpFetchPosition && mUpFetchListener != null) {
            mUpFetchListener.onUpFetch();
        }
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    @Nullable
    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    @Nullable
    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    @Nullable
    public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    public void setOnItemClick(View v, int position) {
        // Calls the listener without a null check; bindViewClickListener checks for one before
        // calling this.
        getOnItemClickListener().onItemClick(BaseQuickAdapter.this, v, position);
    }

    public boolean setOnItemLongClick(View v, int position) {
        return getOnItemLongClickListener().onItemLongClick(BaseQuickAdapter.this, v, position);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        int count;
        // Empty mode: the empty row plus a header and a footer row, each only where its flag
        // allows and it has views, e.g. 3 with both.
        if (getEmptyViewCount() == 1) {
            count = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterLayoutCount() != 0) {
                count++;
            }
        } else {
            // Otherwise header + data + footer + load-more rows, e.g. 1 + 10 + 1 + 1 = 13.
            count = getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            // Empty mode orders rows as header, empty, footer when a header is shown, else empty,
            // footer; getItemCount keeps positions within these.
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            switch (position) {
                case 0:
                    return header ? HEADER_VIEW : EMPTY_VIEW;
                case 1:
                    return header ? EMPTY_VIEW : FOOTER_VIEW;
                case 2:
                    return FOOTER_VIEW;
                default:
                    return EMPTY_VIEW;
            }
        }
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        // After the header row, positions map to data indexes, e.g. position 3 with a header is
        // item 2; footer and load-more rows come after the data.
        int adjPosition = position - numHeaders;
        int adapterCount = mData.size();
        if (adjPosition < adapterCount) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition = adjPosition - adapterCount;
        int numFooters = getFooterLayoutCount();
        if (adjPosition < numFooters) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        // RecyclerView's default gives 0 for every position; a subclass with several row types
        // overrides this, receiving data indexes.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mContext and the inflater follow the parent of the latest holder creation.
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        K baseViewHolder;
        switch (viewType) {
            case LOADING_VIEW:
                baseViewHolder = getLoadingView(parent);
                break;
            case HEADER_VIEW:
                // The same header layout object is the item view of every header holder, so it is
                // taken out of its previous parent first; a view can have only one parent.
                baseViewHolder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case EMPTY_VIEW:
                baseViewHolder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            case FOOTER_VIEW:
                baseViewHolder = createBaseViewHolder(detach(mFooterLayout));
                break;
            default:
                baseViewHolder = onCreateDefViewHolder(parent, viewType);
                // Only data rows get the item click and long-click listeners.
                bindViewClickListener(baseViewHolder);
        }
        baseViewHolder.setAdapter(this);
        return baseViewHolder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private K getLoadingView(ViewGroup parent) {
        View view = getItemView(mLoadMoreView.getLayoutId(), parent);
        K holder = createBaseViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the failed row tries the page again.
                if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                    mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            }
        });
        return holder;
    }

    private void bindViewClickListener(final BaseViewHolder baseViewHolder) {
        if (baseViewHolder == null) {
            return;
        }
        final View view = baseViewHolder.itemView;
        // Listeners are attached only if set when the holder is created, so setting one later
        // misses holders that already exist; the getter is checked again at click time.
        if (getOnItemClickListener() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = baseViewHolder.getAdapterPosition();
                    // NO_POSITION means the row's position is unknown, e.g. just after it was
                    // removed, so the click is dropped.
                    if (position == RecyclerView.NO_POSITION || getOnItemClickListener() == null) {
                        return;
                    }
                    // Reported positions are data indexes: adapter position 3 with a header row
                    // reports 2.
                    setOnItemClick(v, position - getHeaderLayoutCount());
                }
            });
        }
        if (getOnItemLongClickListener() != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = baseViewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || getOnItemLongClickListener() == null) {
                        return false;
                    }
                    return setOnItemLongClick(v, position - getHeaderLayoutCount());
                }
            });
        }
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every data row uses mLayoutResId here; subclasses can override this to pick layouts by
        // viewType.
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        // Inflating with the parent but not attaching gives the item layout params of the
        // RecyclerView's type.
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * Makes the holder of the class given as K (a BaseViewHolder subclass with a View
     * constructor); plain BaseViewHolder when K can't be found or made.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class temp = getClass();
        Class z = null;
        // Walks from the runtime class up through its superclasses until one's generic superclass
        // names a holder class, e.g. class A extends BaseQuickAdapter<Item, MyHolder> yields
        // MyHolder.
        while (z == null && null != temp) {
            z = getInstancedGenericKClass(temp);
            temp = temp.getSuperclass();
        }
        K k = null;
        if (z != null) {
            k = createGenericKInstance(z, view);
        }
        // When no class is found or construction fails, a plain BaseViewHolder is returned under
        // an unchecked cast.
        return k != null ? k : (K) new BaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    private K createGenericKInstance(Class z, View view) {
        try {
            Constructor constructor;
            // A non-static inner holder class needs its enclosing adapter as the first constructor
            // argument; the constructor is looked up with this adapter's runtime class as that
            // type.
            if (z.isMemberClass() && !java.lang.reflect.Modifier.isStatic(z.getModifiers())) {
                constructor = z.getDeclaredConstructor(getClass(), View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(this, view);
            } else {
                constructor = z.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private Class getInstancedGenericKClass(Class z) {
        Type type = z.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            for (Type temp : types) {
                // Type arguments that are type variables, such as an unbound K, match neither
                // branch, so the caller moves on to the superclass.
                if (temp instanceof Class) {
                    Class tempClass = (Class) temp;
                    if (BaseViewHolder.class.isAssignableFrom(tempClass)) {
                        return tempClass;
                    }
                } else if (temp instanceof ParameterizedType) {
                    // A generic holder such as MyHolder<X> arrives as a ParameterizedType; its raw
                    // class is used.
                    Type rawType = ((ParameterizedType) temp).getRawType();
                    if (rawType instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) rawType)) {
                        return (Class<?>) rawType;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Both triggers run on every bind, whatever the row type, before the row itself is bound.
        autoUpFetch(position);
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case LOADING_VIEW:
                mLoadMoreView.convert(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                // Header, empty and footer rows carry their views directly and need no binding.
                break;
            default:
                // Data rows bind with their data index, the adapter position less the header row.
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position, @NonNull List<Object> payloads) {
        // Without payloads this is an ordinary full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        autoUpFetch(position);
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case LOADING_VIEW:
                mLoadMoreView.convert(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                // Same as the full bind except that data rows go to convertPayloads along with the
                // payloads.
                convertPayloads(holder, getItem(position - getHeaderLayoutCount()), payloads);
                break;
        }
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Fixed rows span all columns of a staggered grid.
        if (isFixedViewType(type)) {
            setFullSpan(holder);
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        // Only staggered-grid params change here; GridLayoutManager spans come from the lookup set
        // in onAttachedToRecyclerView.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must already be set when the adapter is attached, or no span lookup
        // is installed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The lookup in place at attach time is kept and still serves data rows when no
            // SpanSizeLookup was given.
            final GridLayoutManager.SpanSizeLookup defSpanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // E.g. with 3 spans, a header row takes all 3, or 1 when headerViewAsFlow is
                    // set.
                    if (type == HEADER_VIEW && isHeaderViewAsFlow()) {
                        return 1;
                    }
                    if (type == FOOTER_VIEW && isFooterViewAsFlow()) {
                        return 1;
                    }
                    if (mSpanSizeLookup == null) {
                        return isFixedViewType(type) ? gridManager.getSpanCount() : defSpanSizeLookup.getSpanSize(position);
                    }
                    // A custom lookup gets the data index, e.g. position 4 with a header becomes
                    // 3; it is read at call time, so it may be set after attaching.
                    return isFixedViewType(type) ? gridManager.getSpanCount()
                        : mSpanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    // ---- callbacks ----

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public interface RequestLoadMoreListener {
        /**
         * Runs once per request; until loadMoreComplete, loadMoreEnd or loadMoreFail is called,
         * mLoading stays true and no further request is sent.
         */
        void onLoadMoreRequested();
    }

    public interface UpFetchListener {
        /**
         * Fires on each bind near the top until setUpFetching(true) is called.
         */
        void onUpFetch();
    }

    public interface OnItemClickListener {
        /**
         * @param position data index of the row
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * The returned value becomes the row's long-click result, i.e. whether the long click was
         * consumed.
         */
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
