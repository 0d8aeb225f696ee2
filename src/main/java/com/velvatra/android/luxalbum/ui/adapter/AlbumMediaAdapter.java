/*
 * Shows a RecyclerView grid that combines rows from a Cursor with a separate list of AlbumItem
 * objects, which can be narrowed to one album. Source items go through applyFilter into
 * filteredItems. rebuildMergedDisplayAsync then copies the cursor rows on the main thread, merges
 * them with the filtered list on a computation thread, and writes the result into mergedItems back
 * on the main thread. The flags hasData and mergedMode decide what getItemCount, getItemId,
 * getItemViewType and onBindViewHolder read: mergedItems, or cursor rows followed by
 * filteredItems, or nothing while a merge is pending. A request counter drops results from merges
 * that a newer one has replaced, and cell clicks pass through the SelectionSpec interceptors
 * before they change the shared SelectedItemCollection.
 */
package com.velvatra.android.luxalbum.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.helper.interceptor.Interceptor;
import com.velvatra.android.luxalbum.listener.OnSelectNumListener;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.IncapableCause;
import com.velvatra.android.luxalbum.widget.AlbumMediaGrid;
import com.velvatra.android.luxalbum.widget.CheckView;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.util.base.LogDevUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 相册页
 */
public class AlbumMediaAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> implements AlbumMediaGrid.OnMediaGridClickListener {
    /**
     * View type for the capture cell; its value is 1, and the media type below shifts it to 2, so
     * the two values stay distinct for onCreateViewHolder.
     */
    private static final int VIEW_TYPE_CAPTURE = 0b01;//拍摄cell
    private static final int VIEW_TYPE_MEDIA = VIEW_TYPE_CAPTURE << 1;//媒体cell
    /**
     * Caps how many media rows are copied out of the cursor per rebuild. Together with the
     * filtered count, it decides whether the full sort-merge or the fallback merge runs.
     */
    private static final int MERGE_MAX_COUNT = 1500; // 全量合并上限，超出兜底策略
    public final SelectedItemCollection selectedItems;
    public final Drawable placeholder;
    /**
     * Taken from the SelectionSpec singleton in the constructor; countable mode and thumbnailScale
     * are read from it while binding.
     */
    public SelectionSpec selectionSpec;
    public RecyclerView recyclerView;
    /**
     * Cached cell width in pixels; 0 means computeGridWidth has not produced a value yet.
     */
    public int columnWidth;
    public OnMediaClickListener mediaClickListener;
    public OnPhotoCapture photoCaptureListener;
    public OnSelectNumListener selectNumListener;
    public boolean shootingMode;

    public final List<AlbumItem> sourceItems = new ArrayList<>();//全量数据源
    public final List<AlbumItem> filteredItems = new ArrayList<>();//按专辑过滤后的媒体数据
    public final List<AlbumItem> mergedItems = new ArrayList<>();//显示数据 = capture + merge(filteredMedia, cursorMedia)
    public final CompositeDisposable disposables = new CompositeDisposable();//Rx 管理
    /**
     * Incremented on every rebuild and on cancel; a merge result is applied only if its own number
     * still equals the current value.
     */
    public final AtomicInteger requestSeq = new AtomicInteger();

    @Nullable
    public OnDisplayMergeListener displayMergeListener;
    /**
     * True while source items exist and a merge result is awaited; with mergedMode false this
     * makes getItemCount return 0, so no half-built grid is shown.
     */
    public boolean hasData;// 合并进行中，暂不展示
    /**
     * When true, every position lookup uses mergedItems; when false, positions below the cursor
     * count read the cursor and the rest read filteredItems.
     */
    public boolean mergedMode;// 是否展示合并结果
    /**
     * Album filtering applies only when this is true and currentAlbum is non-null.
     */
    public boolean filterByAlbum;// —— 过滤与显示 —— //
    @Nullable
    public Album currentAlbum;

    public AlbumMediaAdapter(Context context, SelectedItemCollection selectedItems, RecyclerView recyclerView, boolean shootingMode) {
        super(null);
        this.shootingMode = shootingMode;
        this.selectedItems = selectedItems;
        selectionSpec = SelectionSpec.getInstance();
        this.recyclerView = recyclerView;
        // One solid color drawable shared by all cells and handed to each grid through PreBindInfo
        // as the image placeholder.
        placeholder = new ColorDrawable(Color.parseColor("#eeeeee"));
    }

    /**
     * 后台线程合并展示数据，返回完整列表
     *
     * @param cap          Cursor 中的 capture（可空）
     * @param mediaCapable 媒体数量是否不超过上限
     * @param cursorMedia  从 Cursor 读取的媒体列表
     * @param pickerMedia  过滤后的 Picker 媒体列表
     * @return 完整的展示列表（capture? + merged-dedupe-sorted）
     */
    public static List buildMergedList(AlbumItem cap,
                                       boolean mediaCapable,
                                       List<AlbumItem> cursorMedia,
                                       List<AlbumItem> pickerMedia) throws Exception {
        // Runs on the computation thread and touches only the lists copied in
        // rebuildMergedDisplayAsync; the capture item, when given, is always placed ahead of the
        // merged media.
        final List<AlbumItem> out = new ArrayList<>();
        if (cap != null) out.add(cap);

        // 合并 cursor 与 filtered
        if (mediaCapable) {
            // 数量允许：执行去重+排序
            out.addAll(AlbumItem.mergeDedupeAndSortByDate(cursorMedia, pickerMedia));
        } else {
            // 数量超限：仅对 filtered 按日期倒序后去重合并
            out.addAll(AlbumItem.mergeDedupe(cursorMedia, AlbumItem.sortByDateDesc(pickerMedia)));
        }

        return out;
    }

    /**
     * Runs on the main thread. The request check matters because an older merge may finish after a
     * newer one began: if request 3 is running and applyFilter raises the counter to 4, the late
     * result of 3 is ignored here. Setting mergedMode and clearing hasData together switch
     * getItemCount to mergedItems.size(), and null entries in the result are skipped.
     */
    private void applyMergedResult(int request, List result) throws Exception {
        // 丢弃过期请求
        if (request != requestSeq.get()) return;

        mergedMode = true;
        hasData = false;
        mergedItems.clear();
        if (result != null) {
            for (Object o : result) {
                final AlbumItem it = (AlbumItem) o;
                if (it != null) mergedItems.add(it);
            }
        }
        notifyDataSetChangedSafe();
        notifyMergeFinished();
    }

    /**
     * On a failed merge the adapter falls back to cursor rows plus filteredItems, which
     * getItemCount shows because hasData is cleared. The listener still hears the end, so a
     * loading state does not stay up.
     */
    private void onMergeError(int request, Throwable ignored) throws Exception {
        if (request != requestSeq.get()) return;
        mergedMode = false;
        hasData = false;
        mergedItems.clear();
        notifyDataSetChangedSafe();
        notifyMergeFinished();
    }

    /**
     * The all-media album takes every non-null item, and items without a bucket id belong only to
     * a picker-granted album. Otherwise the numeric bucket id is compared as text with the album
     * id, so bucket 42 matches an album whose id is "42".
     */
    public static boolean matchesAlbum(@Nullable AlbumItem item, @NonNull Album album) {
        if (item == null) return false;
        if (album.isAll()) return true;
        if (album.isPickerGranted()) {
            return !item.hasBucketId;
        }
        if (!item.hasBucketId) {
            return false;
        }
        return String.valueOf(item.bucketId).equals(album.getId());
    }

    /**
     * 读取图片宽高（解码边界后释放，低占内存）
     */
    public final void readImageSize(AlbumItem item) {
        if (null == item) {
            return;
        }
        // Only images are measured. With inJustDecodeBounds set, decodeStream fills outWidth and
        // outHeight without allocating pixels, and try-with-resources closes the stream. A failed
        // decode reports -1, which Math.max turns into 0; on an exception the item keeps its
        // previous width and height.
        if (item.isImage()) {
            try (InputStream stream = EnvironmentService.getInstance().getContext().getContentResolver().openInputStream(item.cropUri)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(stream, null, options);

                int width = options.outWidth;
                int height = options.outHeight;

                item.width = Math.max(0, width);
                item.height = Math.max(0, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.isVideo()) {
            // 视频不读取尺寸
        }
    }

    /**
     * 执行拦截器
     *
     * @return true表示拦截
     */
    public final boolean dispatchInterceptors(AlbumItem item) {
        // Interceptors are tried in list order, and only those whose supported types contain the
        // item's mimeType are asked. The size is read lazily when a matching interceptor meets a
        // zero width or height, so isAccepted can see dimensions; a video, or an image whose read
        // fails, stays at 0 and is read again on the next call. The first interceptor that accepts
        // ends the loop, and a true result makes onCheckClick and onThumbnailClick return without
        // acting.
        if (null == item) {
            return false;
        }
        // 遍历自定义的拦截器
        List<Interceptor> interceptors = SelectionSpec.getInstance().interceptors;
        if (null != interceptors) {
            for (Interceptor interceptor : interceptors) {
                // 匹配mimeType
                if (MimeType.isContains(interceptor.getSupportedTypes(), item.mimeType)) {
                    if (item.width == 0 || item.height == 0) {
                        // 读取图片尺寸
                        readImageSize(item);
                    }
                    // 执行拦截
                    if (interceptor.isAccepted(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnPhotoCaptureListener(OnPhotoCapture onPhotoCaptureListener) {
        this.photoCaptureListener = onPhotoCaptureListener;
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        mediaClickListener = listener;
    }

    public void setOnSelectNumListener(OnSelectNumListener listener) {
        selectNumListener = listener;
    }

    /**
     * Wraps notifyDataSetChanged so that an exception thrown by RecyclerView is only logged; each
     * path that finishes a merge refreshes through here.
     */
    public final void notifyDataSetChangedSafe() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            LogDevUtil.log("AlbumMediaAdapter notify failed: " + e.getMessage());
        }
    }

    /**
     * 移动端绑定选择UI
     */
    public final void bindCheckState(AlbumItem item, AlbumMediaGrid holder) {
        // In countable mode, checkedNumOf gives a positive number for a selected item. Any other
        // value means unselected (onItemCheckToggled treats Integer.MIN_VALUE as that marker) and
        // is passed on unchanged. Unselected cells are disabled once maxSelectableReached is true,
        // so one selection change can alter other cells' state.
        if (selectionSpec.isCountable()) {
            int checkedNumOfItem = selectedItems.checkedNumOf(item);
            if (checkedNumOfItem > 0) {
                // 选中状态
                holder.setCheckEnabled(true);
                holder.setCheckedNum(checkedNumOfItem);
                holder.setItemEnable(true);
            } else {
                // 未选中状态
                if (selectedItems.maxSelectableReached()) {
                    holder.setCheckEnabled(false);
                    holder.setCheckedNum(Integer.MIN_VALUE);
                    holder.setItemEnable(false);
                } else {
                    holder.setCheckEnabled(true);
                    holder.setCheckedNum(checkedNumOfItem);
                    holder.setItemEnable(true);
                }
            }
        } else {
            // Without counting, a selected cell gets setImage and no mask. An unselected one gets
            // loadThumbnail, with a mask only when the limit is reached.
            if (selectedItems.isSelected(item)) {
                // 选中状态
                holder.setCheckEnabled(true);
                holder.setChecked(true);

                holder.setImage(item);
                holder.setMaskVisible(false);
                holder.setItemEnable(true);
            } else {
                if (selectedItems.maxSelectableReached()) {
                    holder.setCheckEnabled(false);
                    holder.setChecked(false);
                    holder.setMaskVisible(true);
                    holder.setItemEnable(false);
                } else {
                    holder.setCheckEnabled(true);
                    holder.setChecked(false);
                    holder.setMaskVisible(false);
                    holder.setItemEnable(true);
                }
                holder.loadThumbnail();
            }
        }
    }

    // —— 监听设置 —— //
    public void setOnDisplayMergeListener(@Nullable OnDisplayMergeListener listener) {
        this.displayMergeListener = listener;
    }

    // —— 过滤控制 —— //
    public void setFilterEnabled(boolean enabled) {
        // Turning the filter off also forgets the album, so a later setFilterEnabled(true) filters
        // nothing until setAlbum or setAlbumFilterQuiet supplies one; either way applyFilter
        // starts a new merge.
        filterByAlbum = enabled;
        if (!enabled) {
            currentAlbum = null;
        }
        applyFilter();
    }

    /**
     * 在不触发重合并的前提下预设当前过滤状态。
     */
    public void setAlbumFilterQuiet(@Nullable Album album, boolean enabled) {
        // Only the two fields change; they take effect the next time applyFilter or replaceItems
        // runs.
        filterByAlbum = enabled;
        currentAlbum = enabled ? album : null;
    }

    // —— 数据注入/更新 —— //
    public void setSourceItems(List<AlbumItem> items) {
        // Null entries are dropped here. applyFilter then rebuilds filteredItems and starts a
        // merge, which fires onMergeStart and later onMergeEnd.
        sourceItems.clear();
        if (items != null) {
            // 做一次防御性复制，避免外部可变引用影响
            for (AlbumItem it : items) {
                if (it != null) sourceItems.add(it);
            }
        }
        applyFilter(); // setSourceItems → 过滤 → rebuildMergedDisplayAsync()（会触发 onMergeStart/onMergeEnd）
    }

    /**
     * 替换数据源并按当前条件过滤，不触发重合并。
     */
    public void replaceItems(@Nullable List<AlbumItem> items) {
        // Unlike setSourceItems, this neither starts a merge nor notifies, and mergedMode and
        // mergedItems stay as they were. A non-empty list sets hasData, so while mergedMode is
        // false getItemCount returns 0 until a later swapCursor or refreshMergedDisplay produces a
        // merged list.
        sourceItems.clear();
        filteredItems.clear();
        if (items != null) {
            for (AlbumItem it : items) {
                if (it != null) sourceItems.add(it);
            }
        }
        if (sourceItems.isEmpty()) {
            hasData = false;
            return;
        }

        hasData = true;
        if (filterByAlbum && currentAlbum != null) {
            for (AlbumItem it : sourceItems) {
                if (matchesAlbum(it, currentAlbum)) {
                    filteredItems.add(it);
                }
            }
        } else {
            filteredItems.addAll(sourceItems);
        }
    }

    /**
     * 多选选择
     */
    public final void onItemCheckToggled(final AlbumItem item, RecyclerView.ViewHolder holder) {
        // Countable mode tells selected from unselected by the Integer.MIN_VALUE marker from
        // checkedNumOf. Adding goes through checkSelectable, which may refuse and report the
        // cause, while removal is never refused. Each change refreshes the whole grid because
        // bindCheckState reads maxSelectableReached for every unselected cell.
        if (selectionSpec.isCountable()) {
            int checkedNumOfItem = selectedItems.checkedNumOf(item);
            if (checkedNumOfItem == Integer.MIN_VALUE) {
                // 未选中，尝试选中
                if (checkSelectable(holder.itemView.getContext(), item)) {
                    selectedItems.add(item);
                    notifyDataChanged();
                }
            } else {
                // 取消
                selectedItems.remove(item);
                notifyDataChanged();
            }
        } else {
            if (selectedItems.isSelected(item)) {
                // 已选择的数据，再次点击，取消选中
                selectedItems.remove(item);
                notifyDataChanged();
            } else {
                if (checkSelectable(holder.itemView.getContext(), item)) { // 判断是否可选择
                    // 选中图片
                    selectedItems.add(item);
                    notifyDataChanged();
                }
            }
        }
    }

    @Override
    public void onCheckClick(CheckView check, AlbumItem item, RecyclerView.ViewHolder holder) {
        // 判断是否拦截
        if (dispatchInterceptors(item)) {
            return;
        }
        onItemCheckToggled(item, holder);
        // The count is reported after every toggle attempt, including one refused by
        // checkSelectable.
        if (selectNumListener != null) {
            selectNumListener.onNumberSelected(selectedItems.count());
        }
    }

    @Override
    public void onThumbnailClick(ImageView thumbnail, AlbumItem item, RecyclerView.ViewHolder holder) {
        // 判断是否拦截
        if (dispatchInterceptors(item)) {
            return;
        }

        if (mediaClickListener != null) {
            // No album is passed. getAdapterPosition can be RecyclerView.NO_POSITION if the cell
            // is clicked while the adapter has pending updates.
            mediaClickListener.onItemClick(null, item, holder.getAdapterPosition());
        }
    }

    @Override
    public int resolveItemType(int position, Cursor cursor) {
        // Gives the view type of a cursor row: the row becomes an AlbumItem, and only a capture
        // row yields the capture type. A null or closed cursor, or a parse failure, falls back to
        // media.
        try {
            if (cursor == null || cursor.isClosed()) {
                return VIEW_TYPE_MEDIA;//防御空 Cursor
            }
            AlbumItem item = AlbumItem.valueOf(cursor);
            if (item != null && item.isCapture()) {
                return VIEW_TYPE_CAPTURE;
            } else {
                return VIEW_TYPE_MEDIA;
            }
        } catch (Exception e) {
            return VIEW_TYPE_MEDIA; // 防御兜底
        }
    }

    // —— RecyclerView.Adapter —— //
    @Override
    public int getItemCount() {
        // The flags give three display states. While a merge is pending (hasData true, mergedMode
        // false) there are 0 items; in merged mode there are mergedItems.size(); otherwise cursor
        // rows come first and then filteredItems, so 10 cursor rows and 3 filtered items give 13.
        // A running rebuild does not clear mergedMode, so a previous merged list stays visible
        // until the new result replaces it.
        if (hasData && !mergedMode) {
            // 合并未完成，暂不展示
            return 0;
        }
        if (mergedMode) {
            //mergedMode=true  => 显示 mergedItems.size()
            return mergedItems.size();
        }
        //mergedMode=false => 显示 cursorCount + filteredItems.size()（回退，显示 cursor 拍摄/媒体 + filtered 追加）
        return getCursorCount() + filteredItems.size();
    }

    @Override
    public long getItemId(int position) {
        try {
            if (mergedMode) {
                if (position < 0 || position >= mergedItems.size()) return position;
                final AlbumItem it = mergedItems.get(position);
                return it != null ? it.id : position;
            } else {
                // Positions past the cursor rows index filteredItems from 0: with 10 cursor rows,
                // position 12 is filteredItems.get(2). Out-of-range positions and null items use
                // the position itself as the id.
                final int cursorCount = getCursorCount();
                if (position < cursorCount) {
                    return super.getItemId(position);
                }
                final int filteredPos = position - cursorCount;
                if (filteredPos < 0 || filteredPos >= filteredItems.size()) return position;
                final AlbumItem it = filteredItems.get(filteredPos);
                return it != null ? it.id : position;
            }
        } catch (Exception e) {
            LogDevUtil.log("AlbumMediaAdapter getItemId failed: " + e.getMessage());
            return position;
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            if (mergedMode) {
                if (position < 0 || position >= mergedItems.size()) return VIEW_TYPE_MEDIA;
                final AlbumItem it = mergedItems.get(position);
                return (it != null && it.isCapture()) ? VIEW_TYPE_CAPTURE : VIEW_TYPE_MEDIA;
            } else {
                // Cursor rows get their type from the base class, and the filtered tail holds only
                // media.
                if (position < getCursorCount()) {
                    return super.getItemViewType(position);
                }
                return VIEW_TYPE_MEDIA; // filtered 仅媒体
            }
        } catch (Exception e) {
            LogDevUtil.log("AlbumMediaAdapter getItemViewType failed: " + e.getMessage());
            return VIEW_TYPE_MEDIA;
        }
    }

    @Override
    public void onBindCursorViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        try {
            // Used for cursor rows. The capture cell's icon text is the shooting glyph in
            // shootingMode and the camera glyph otherwise, and media rows go through bindMediaItem
            // like filtered and merged items.
            if (cursor == null || cursor.isClosed()) return;
            AlbumItem item = AlbumItem.valueOf(cursor);
            if (item == null) return;
            if (holder instanceof CaptureViewHolder) {
                if (item.isCapture()) {
                    if (shootingMode) {
                        (((CaptureViewHolder) holder).cameraIcon).setText(LuxResourcesKt.getString(R.string.lux_iconfont_40_shooting));
                    } else {
                        (((CaptureViewHolder) holder).cameraIcon).setText(LuxResourcesKt.getString(R.string.lux_iconfont_40_camera));
                    }
                }
            } else if (holder instanceof AlbumMediaAdapter.MediaViewHolder) {
                bindMediaItem((AlbumMediaAdapter.MediaViewHolder) holder, item);
            }
        } catch (Exception e) {
            LogDevUtil.log("AlbumMediaAdapter onBind(cursor) failed: " + e.getMessage());
        }
    }

    @Override
    public void swapCursor(Cursor newCursor) {
        // These final fields are assigned only after the superclass constructor returns, so they
        // can be null only while that constructor is still running; the base class then receives
        // the cursor directly.
        if (filteredItems == null || sourceItems == null) {
            // 字段为空时直接交给父类处理
            super.changeCursor(newCursor, true);
            return;
        }
        // With no source items there is nothing to merge, so the merged state is dropped and the
        // cursor is shown as is. With source items, hasData hides the grid until
        // rebuildMergedDisplayAsync has merged the new cursor's rows.
        if (sourceItems.isEmpty()) {
            hasData = false;
            mergedMode = false;
            mergedItems.clear();
            super.changeCursor(newCursor, true);
        } else {
            hasData = true;
            super.changeCursor(newCursor, false);
            rebuildMergedDisplayAsync();
        }
    }

    /**
     * 按当前过滤条件得到符合条件的数据源，并重建展示数据
     */
    public final void applyFilter() {
        // filteredItems is rebuilt from scratch, matching each source item against currentAlbum
        // with matchesAlbum. rebuildMergedDisplayAsync is called afterwards on every path, even
        // when nothing changed.
        filteredItems.clear();
        if (!sourceItems.isEmpty()) {
            hasData = true;
            if (filterByAlbum && currentAlbum != null) {
                for (AlbumItem it : sourceItems) {
                    if (matchesAlbum(it, currentAlbum)) {
                        filteredItems.add(it);
                    }
                }
            } else {
                filteredItems.addAll(sourceItems);
            }
        } else {
            hasData = false;
        }
        rebuildMergedDisplayAsync();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // In merged mode the cursor is not read at all; capture and media cells both come from
            // mergedItems.
            if (mergedMode) {
                if (position < 0 || position >= mergedItems.size()) return;
                final AlbumItem item = mergedItems.get(position);
                if (item == null) return;

                if (holder instanceof CaptureViewHolder) {
                    if (item.isCapture()) {
                        if (shootingMode) {
                            (((CaptureViewHolder) holder).cameraIcon).setText(LuxResourcesKt.getString(R.string.lux_iconfont_40_shooting));
                        } else {
                            (((CaptureViewHolder) holder).cameraIcon).setText(LuxResourcesKt.getString(R.string.lux_iconfont_40_camera));
                        }
                    }
                } else if (holder instanceof MediaViewHolder) {
                    bindMediaItem((MediaViewHolder) holder, item);
                }
                return;
            }

            final int cursorCount = getCursorCount();
            // Outside merged mode, the base class binds cursor rows, and later rows bind
            // filteredItems at the position minus the cursor count.
            if (position < cursorCount) {
                // 交给基类读取 cursor
                super.onBindViewHolder(holder, position);
                return;
            }

            if (holder instanceof MediaViewHolder) {
                final int filteredPos = position - cursorCount;
                if (filteredPos < 0 || filteredPos >= filteredItems.size()) return;
                final AlbumItem item = filteredItems.get(filteredPos);
                if (item != null) bindMediaItem((MediaViewHolder) holder, item);
            }
        } catch (Exception e) {
            LogDevUtil.log("AlbumMediaAdapter onBind failed: " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType produces only these two types. Only the capture cell gets a click
        // listener here; media cells report clicks through AlbumMediaGrid to this adapter.
        if (viewType == VIEW_TYPE_CAPTURE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.luxalbum_item_albummedia_capture, parent, false);
            CaptureViewHolder holder = new CaptureViewHolder(view);
            holder.itemView.setOnClickListener(v -> onCaptureClick(v));//绑定点击
            return holder;
        } else if (viewType == VIEW_TYPE_MEDIA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.luxalbum_media_grid_item, parent, false);
            return new AlbumMediaAdapter.MediaViewHolder(view);
        }
        return null;
    }

    public final boolean checkSelectable(Context context, AlbumItem item) {
        // handleCause receives the cause even when it is null; the item is selectable exactly when
        // isAcceptable returned null.
        IncapableCause cause = selectedItems.isAcceptable(item);
        IncapableCause.handleCause(context, cause);
        return cause == null;
    }

    /**
     * 处理媒体内容
     *
     * @param holder AlbumMediaGrid 网格项的 ViewHolder
     * @param item   要绑定的 {@link AlbumItem}
     */
    public final void bindMediaItem(MediaViewHolder holder, AlbumItem item) {
        // PreBindInfo is set before bindMedia so the bind sees this cell's width, placeholder,
        // countable flag and holder. The adapter registers itself as the grid listener, so check
        // and thumbnail clicks arrive at onCheckClick and onThumbnailClick.
        holder.grid.setPreBindInfo(new AlbumMediaGrid.PreBindInfo(
                computeGridWidth(holder.grid.getContext()),
                placeholder,
                selectionSpec.isCountable(),
                holder
        ));
        holder.grid.bindMedia(item);
        holder.grid.setOnMediaGridClickListener(this);
        if (selectedItems != null) {
            bindCheckState(item, holder.grid);
        }
    }

    // —— 工具方法 —— //
    public void cancelMergedDisplay() {
        // Raising the counter makes any in-flight result fail the request check, and clear
        // disposes its subscription. mergedMode and mergedItems are left as they are, no notify is
        // sent and onMergeEnd is not called.
        requestSeq.incrementAndGet();
        disposables.clear();
        hasData = false;
    }

    /**
     * 在主线程读取 Cursor 快照，后台合并，主线程回写结果。
     */
    public final void rebuildMergedDisplayAsync() {
        try {
            // Disposing first and then taking a new number keeps at most one merge subscription
            // live, and only its result can pass the request check.
            disposables.clear();
            final int request = requestSeq.incrementAndGet();
            // With no source items nothing is merged: the adapter reverts to the cursor display
            // and reports the end at once, without a matching onMergeStart.
            if (sourceItems.isEmpty()) {
                hasData = false;
                mergedMode = false;
                mergedItems.clear();
                notifyDataSetChangedSafe();
                notifyMergeFinished();
                return;
            }

            hasData = true;
            notifyMergeStarted();

            // Copies are taken on the main thread so the background callable never touches the
            // cursor, filteredItems or sourceItems, which may change while it runs.
            final List<AlbumItem> pickerSnapshot = new ArrayList<>(filteredItems);

            AlbumItem capturePickerTmp = null;
            List<AlbumItem> mediaCursorTmp = new ArrayList<>();

            Cursor cursor = getCursor();
            if (cursor != null && !cursor.isClosed()) {
                // The walk moves the shared cursor, so its position is saved here and put back in
                // finally. A saved position of -1, before the first row, is not restored.
                int oldPos;
                try {
                    oldPos = cursor.getPosition();
                } catch (Exception ignore) {
                    oldPos = -1;
                }
                try {
                    // A continue inside this do-while still jumps to the moveToNext condition, so
                    // null and capture rows are skipped without ending the walk. The last capture
                    // row seen wins, and it does not count toward MERGE_MAX_COUNT.
                    if (cursor.moveToFirst()) {
                        do {
                            AlbumItem item = AlbumItem.valueOfNoDuration(cursor);
                            if (item == null) continue;
                            if (item.isCapture()) {
                                capturePickerTmp = item;
                                continue;
                            }
                            mediaCursorTmp.add(item);

                            // 达到上限后停止继续收集，后面走兜底逻辑
                            if (mediaCursorTmp.size() >= MERGE_MAX_COUNT) {
                                // Rows after the 1500th media row are never read, so merged mode
                                // does not show them.
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    LogDevUtil.log("AlbumMediaAdapter snapshot cursor failed: " + e.getMessage());
                } finally {
                    // 恢复 Cursor 原位置
                    try {
                        if (!cursor.isClosed() && oldPos >= 0 && oldPos < cursor.getCount()) {
                            cursor.moveToPosition(oldPos);
                        }
                    } catch (Exception ignore) {
                        // 忽略恢复失败
                    }
                }
            }

            // Final copies, because the lambda below can only capture effectively final locals.
            final AlbumItem capturePicker = capturePickerTmp;
            final List<AlbumItem> mediaCursor = mediaCursorTmp;

            // 判断数量是否允许进行“去重 + 按日期排序”的全量合并
            final boolean preSorted = (mediaCursor.size() + pickerSnapshot.size()) <= MERGE_MAX_COUNT;

            // preSorted picks the strategy. 1000 cursor rows plus 400 filtered items make 1400,
            // within the cap, so both lists go to the combined sort-merge. A walk that stopped at
            // 1500 rows plus any filtered item exceeds the cap, so only the filtered list is
            // sorted before merging.
            final AlbumItem capture = capturePicker;
            // The merge runs on the computation scheduler, and both outcomes return to the main
            // thread, where each handler checks its own request number. The subscription is kept
            // in disposables so the next rebuild or cancelMergedDisplay can dispose it.
            Disposable d = Observable.fromCallable(() -> buildMergedList(capture, preSorted, mediaCursor, pickerSnapshot))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // --- onSuccess 等价 ---
                        applyMergedResult(request, result);
                    }, throwable -> {
                        // --- onError 等价 ---
                        onMergeError(request, throwable);
                    });

            disposables.add(d);
        } catch (Exception e) {
            // Any failure while preparing the merge falls back to the cursor plus filteredItems
            // display.
            mergedMode = false;
            hasData = false;
            mergedItems.clear();
            notifyDataSetChangedSafe();
            // 异常也要通知结束，避免宿主一直处于加载态
            notifyMergeFinished();
            LogDevUtil.log("AlbumMediaAdapter rebuildMergedDisplayAsync failed: " + e.getMessage());
        }
    }

    // —— 对外 API —— //
    public void refreshMergedDisplay() {
        // Starts a merge from the current filteredItems and cursor without filtering again.
        rebuildMergedDisplayAsync();
    }

    public final void notifyMergeStarted() {
        // Exceptions from the listener are swallowed, so they never interrupt the merge flow that
        // calls this.
        try {
            if (displayMergeListener != null) {
                displayMergeListener.onMergeStart();
            }
        } catch (Exception ignore) {
        }
    }

    public final void notifyMergeFinished() {
        try {
            if (displayMergeListener != null) {
                displayMergeListener.onMergeEnd();
            }
        } catch (Exception ignore) {
        }
    }

    public void setAlbum(@Nullable Album album, boolean enabled) {
        // Unlike setFilterEnabled(false), this keeps the album even when filtering is disabled;
        // applyFilter ignores it until filtering is on again.
        filterByAlbum = enabled;
        currentAlbum = album;
        applyFilter();
    }

    public int countItemsWithoutBucket() {
        // Counts over all source items, not the filtered ones; these are the items that
        // matchesAlbum assigns to a picker-granted album.
        int count = 0;
        for (AlbumItem item : sourceItems) {
            if (item == null) continue;
            if (!item.hasBucketId) count++;
        }
        return count;
    }

    @Nullable
    public Uri getFirstUnbucketedUri() {
        // Returns the first such item in source order whose getUri is non-null, or null when there
        // is none.
        for (AlbumItem item : sourceItems) {
            if (item == null || item.hasBucketId) continue;
            Uri uri = item.getUri();
            if (uri != null) {
                return uri;
            }
        }
        return null;
    }

    public int getSourceCount() {
        return sourceItems.size();
    }

    public int getFilteredCount() {
        return filteredItems.size();
    }

    @NonNull
    public List<AlbumItem> getFilteredItems() {
        // Returns a copy, so callers cannot change the list the adapter reads positions from.
        return new ArrayList<>(filteredItems);
    }

    public final int getCursorCount() {
        // Every position calculation in the cursor display depends on this count, so a null,
        // closed or failing cursor counts as 0 rows.
        try {
            Cursor cursor = getCursor();
            if (cursor == null || cursor.isClosed()) {
                return 0;
            }
            return cursor.getCount();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 计算网格宽度，动态展示图片
     */
    public final int computeGridWidth(Context context) {
        // Computed once and cached: the screen width minus the gaps between columns is split
        // across the span count, then scaled. With 1080 px, 4 px spacing and 4 spans, (1080 - 12)
        // / 4 = 267, and a scale of 0.5 gives 133. The layout manager is cast to
        // GridLayoutManager, and a result of 0 is recomputed on every call.
        if (columnWidth == 0) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            final Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // 屏幕宽度减去列间距总和
            int spacing = (metrics.widthPixels - (resources.getDimensionPixelSize(R.dimen.luxalbum_media_grid_spacing) * (spanCount - 1)));
            columnWidth = spacing / spanCount;

            // 按缩略图比例缩放
            columnWidth = (int) (columnWidth * selectionSpec.thumbnailScale);
        }
        return columnWidth;
    }

    public interface OnMediaClickListener {
        /**
         * This adapter always passes null as the album.
         */
        void onItemClick(Album album, AlbumItem item, int adapterPosition);
    }

    public interface OnPhotoCapture {
        void onCapture();
    }

    /**
     * onMergeStart fires only when a merge is actually launched. onMergeEnd fires after a result,
     * an error, an empty source list or a setup failure; a merge that is superseded or cancelled
     * never reports its own end.
     */
    public interface OnDisplayMergeListener {
        void onMergeStart();

        void onMergeEnd();
    }

    /**
     * 功能：点击拍摄cell
     */
    private void onCaptureClick(View view) {
        // Registered in onCreateViewHolder on the whole capture cell.
        if (photoCaptureListener != null) photoCaptureListener.onCapture();
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {

        public AlbumMediaGrid grid;

        public MediaViewHolder(View itemView) {
            super(itemView);
            // The cast relies on the grid item layout's root view being the AlbumMediaGrid itself.
            grid = (AlbumMediaGrid) itemView;
        }
    }

    /**
     * 功能：拍摄cell 布局viewHolder
     */
    public static class CaptureViewHolder extends RecyclerView.ViewHolder {

        public LuxIconFont cameraIcon;

        public CaptureViewHolder(View itemView) {
            super(itemView);
            // The icon whose text both bind paths switch between the shooting and camera glyphs.
            cameraIcon = itemView.findViewById(R.id.iv_camera);
        }
    }

}
