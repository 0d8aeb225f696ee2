/*
 * Shows a grid of album videos for picking. The grid is fed by a cursor from the
 * ImagePickerViewModel and by album item lists pushed in by the host. mPickerViewModel, set in
 * initViewModel, must exist before initData2 builds the RecyclerView and adapter and subscribes to
 * the cursor. Cursors then go through onCursorChanged, either straight into updateCursor or, while
 * cursorPending is set, into pendingCursor until onAlbumItemsLoaded merges both. The loading flag,
 * the adapter and the cursor's row count decide the empty-state text. Tapping an item or the
 * camera entry launches a screen with request code 8193, and a 122 result is forwarded to the
 * host.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseFragment;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.android.luxalbum.ui.ImagePickerViewModel;
import com.velvatra.android.luxalbum.ui.adapter.AlbumMediaAdapter;
import com.velvatra.android.luxalbum.utils.FixedGridLayoutManager;
import com.velvatra.android.luxalbum.utils.MediaStoreCompat;
import com.velvatra.android.luxalbum.widget.MediaGridInset;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Most methods first ask PatchDispatcher, and when it reports isSupported they return at once or
 * return its result, skipping the body. Otherwise AppMethodBeat.i and o bracket the body with the
 * same id on each exit path.
 */
public class VideoFragment extends BaseFragment implements AlbumMediaAdapter.OnMediaClickListener, AlbumMediaAdapter.OnPhotoCapture {
    public AlbumMediaAdapter adapter;
    public TextView emptyView;
    /**
     * Checked first by updateEmptyView. While it is true, the loading text is shown whatever the
     * cursor holds.
     */
    public boolean loading;
    public ImagePickerViewModel mPickerViewModel;
    public MediaStoreCompat mediaStoreCompat;
    /**
     * While true, incoming cursors are parked in pendingCursor instead of reaching the adapter.
     */
    public boolean cursorPending;
    /**
     * Holds at most the latest parked cursor, because each new one overwrites it.
     * onAlbumItemsLoaded consumes and clears it.
     */
    @Nullable
    public Cursor pendingCursor;
    /**
     * Read in initData2, in onItemClick for the duration limits, and in updateEmptyView to decide
     * whether the first row is the camera entry.
     */
    public SelectionSpec selectionSpec;

    /**
     * Does nothing once the fragment is detached from its activity. The permission result arrives
     * asynchronously in onPermissionResult.
     */
    @Override // com.velvatra.android.luxalbum.ui.adapter.AlbumMediaAdapter.OnPhotoCapture
    public void onCapture() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14709, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(9127);
        if (getActivity() != null) {
            YppPermission.instance.requestCameraAndAudio(getActivity(), "unknown", granted -> onPermissionResult(granted));
        }
        AppMethodBeat.o(9127);
    }

    /**
     * When permission is granted, it opens the record screen with request code 8193. This is the
     * same code onItemClick uses, so onActivityResult forwards results from both screens. A denial
     * does nothing.
     */
    private Unit onPermissionResult(Boolean bool) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bool}, this, false, 14709, 19);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(9128);
        if (bool.booleanValue()) {
            ARouter.getInstance().build("/luxalbum/record").withBoolean("isFromPublish", true).navigation(getActivity(), 8193);
        }
        AppMethodBeat.o(9128);
        return null;
    }

    /**
     * Scoping the view model to the activity gives this fragment the same instance as anything
     * else in that activity that asks for ImagePickerViewModel. The fragment scope is a fallback
     * when no activity is attached.
     */
    @Override
    public void initViewModel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14709, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(8691);
        super.initViewModel();
        if (getActivity() != null) {
            this.mPickerViewModel = (ImagePickerViewModel) ViewModelProviders.of(getActivity()).get(ImagePickerViewModel.class);
        } else {
            this.mPickerViewModel = (ImagePickerViewModel) ViewModelProviders.of(this).get(ImagePickerViewModel.class);
        }
        AppMethodBeat.o(8691);
    }

    /**
     * The adapter and emptyView are created before the observer is registered, because the first
     * cursor delivery goes through updateCursor and updateEmptyView, which need both.
     */
    @Override
    public void initData2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14709, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(8695);
        super.initData2();
        this.selectionSpec = SelectionSpec.getInstance();
        // mediaStoreCompat is built only when showOriginal is set. A missing CaptureStrategy is
        // only logged, and the null is still passed on.
        if (this.selectionSpec.showOriginal) {
            this.mediaStoreCompat = new MediaStoreCompat(getActivity(), this);
            if (this.selectionSpec.captureStrategy == null) {
                Log.e(this.className, "Don't forget to set CaptureStrategy.");
            }
            this.mediaStoreCompat.setCaptureStrategy(this.selectionSpec.captureStrategy);
        }
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
        this.emptyView = (TextView) this.rootView.findViewById(R.id.tv_empty);
        int spanCount = Math.max(SelectionSpec.getInstance().maxSelectable, 1);
        recyclerView.setLayoutManager(new FixedGridLayoutManager(getActivity(), spanCount));
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.luxalbum_media_grid_spacing);
        int spacing = Math.max(SelectionSpec.getInstance().maxCropCount, dimensionPixelSize);
        recyclerView.addItemDecoration(new MediaGridInset(spanCount, spacing, true, LuxScreenUtil.dpToPx(2.0f)));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with no cursor and gets its first one through swapCursor.
        this.adapter = new AlbumMediaAdapter(getActivity(), null, recyclerView, true);
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnMediaClickListener(this);
        this.adapter.setOnPhotoCaptureListener(this);
        // Without an activity, no observer is registered, so this fragment never receives cursors.
        if (getActivity() != null) {
            // Observing with the view lifecycle as owner stops updates once the fragment's view is
            // destroyed.
            this.mPickerViewModel.cursorLiveData.observe(getViewLifecycleOwner(), cursor -> onCursorChanged(cursor));
        }
        AppMethodBeat.o(8695);
    }

    /**
     * A closed cursor is logged and dropped. Open and null cursors proceed. While pending, the
     * host is also told the picker can paint via notifyPickerReady.
     */
    private void onCursorChanged(Cursor cursor) {
        if (PatchDispatcher.dispatch(new Object[]{cursor}, this, false, 14709, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(9131);
        if (cursor == null || !cursor.isClosed()) {
            // Hold the cursor back until the album items arrive
            if (this.cursorPending) {
                this.pendingCursor = cursor;
                notifyPickerReady();
            } else {
                updateCursor(cursor);
            }
            AppMethodBeat.o(9131);
            return;
        }
        LogUtil.log("VideoFragment observe.cursor closed");
        AppMethodBeat.o(9131);
    }

    /**
     * Runs once the album items are ready and ends the pending phase. For example, after a parked
     * open cursor, the items are replaced and the cursor is swapped in. With no parked cursor, or
     * a closed one, only the merged display is refreshed. Any exception from the adapter is
     * swallowed.
     */
    public void onAlbumItemsLoaded(@Nullable List<AlbumItem> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 14709, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(8699);
        // Clearing the flag first sends later cursors straight to updateCursor, even when this
        // call returns early.
        this.cursorPending = false;
        Cursor cursor = this.pendingCursor;
        this.pendingCursor = null;
        // Without an adapter, the parked cursor has already been dropped and is not retried.
        if (this.adapter == null) {
            AppMethodBeat.o(8699);
            return;
        }
        try {
            AlbumMediaAdapter albumMediaAdapter = this.adapter;
            if (list == null) {
                list = new ArrayList<>();
            }
            albumMediaAdapter.replaceItems(list);
            if (cursor == null || cursor.isClosed()) {
                this.adapter.refreshMergedDisplay();
            } else {
                this.adapter.swapCursor(cursor);
            }
            updateEmptyView(cursor);
        } catch (Exception unused) {
        }
        AppMethodBeat.o(8699);
    }

    /**
     * A null cursor still refreshes the empty view, as zero rows, but is never swapped into the
     * adapter. A closed cursor changes nothing.
     */
    public final void updateCursor(@Nullable Cursor cursor) {
        if (PatchDispatcher.dispatch(new Object[]{cursor}, this, false, 14709, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(8702);
        if (cursor == null || !cursor.isClosed()) {
            updateEmptyView(cursor);
            AlbumMediaAdapter albumMediaAdapter = this.adapter;
            if (albumMediaAdapter != null && cursor != null) {
                albumMediaAdapter.swapCursor(cursor);
            }
            AppMethodBeat.o(8702);
            return;
        }
        AppMethodBeat.o(8702);
    }

    /**
     * Only an ImagePickerActivity host is notified; with any other host, or none, this is a no-op.
     */
    public final void notifyPickerReady() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14709, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(8705);
        if (getActivity() instanceof ImagePickerActivity) {
            ((ImagePickerActivity) getActivity()).markInitialPaintReady();
        }
        AppMethodBeat.o(8705);
    }

    /**
     * Unlike onAlbumItemsLoaded, this sets source items and does not touch the cursor. The empty
     * view is recomputed from the cursor the adapter already holds. A null list becomes empty.
     */
    public void setAlbumItems(List<AlbumItem> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 14709, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(8706);
        if (this.adapter == null) {
            AppMethodBeat.o(8706);
            return;
        }
        try {
            AlbumMediaAdapter albumMediaAdapter = this.adapter;
            if (list == null) {
                list = new ArrayList<>();
            }
            albumMediaAdapter.setSourceItems(list);
            updateEmptyView(this.adapter.getCursor());
        } catch (Exception unused) {
        }
        AppMethodBeat.o(8706);
    }

    /**
     * This and the following setters do nothing until initData2 has created the adapter.
     */
    public void setDisplayMergeListener(@Nullable AlbumMediaAdapter.OnDisplayMergeListener onDisplayMergeListener) {
        if (PatchDispatcher.dispatch(new Object[]{onDisplayMergeListener}, this, false, 14709, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(8710);
        AlbumMediaAdapter albumMediaAdapter = this.adapter;
        if (albumMediaAdapter != null) {
            albumMediaAdapter.setOnDisplayMergeListener(onDisplayMergeListener);
        }
        AppMethodBeat.o(8710);
    }

    public void clearSelection() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14709, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(8712);
        AlbumMediaAdapter albumMediaAdapter = this.adapter;
        if (albumMediaAdapter != null) {
            albumMediaAdapter.cancelMergedDisplay();
        }
        AppMethodBeat.o(8712);
    }

    public void setMediaSelectable(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 14709, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(8714);
        AlbumMediaAdapter albumMediaAdapter = this.adapter;
        if (albumMediaAdapter != null) {
            albumMediaAdapter.setFilterEnabled(z);
        }
        AppMethodBeat.o(8714);
    }

    /**
     * Applies the album and refreshes the empty view. setAlbum below uses the quiet filter variant
     * and leaves the empty view unchanged.
     */
    public void selectAlbum(@Nullable Album album, boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{album, new Boolean(z)}, this, false, 14709, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(8716);
        AlbumMediaAdapter albumMediaAdapter = this.adapter;
        if (albumMediaAdapter != null) {
            albumMediaAdapter.setAlbum(album, z);
            updateEmptyView(this.adapter.getCursor());
        }
        AppMethodBeat.o(8716);
    }

    public void setAlbum(@Nullable Album album, boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{album, new Boolean(z)}, this, false, 14709, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(8718);
        AlbumMediaAdapter albumMediaAdapter = this.adapter;
        if (albumMediaAdapter != null) {
            albumMediaAdapter.setAlbumFilterQuiet(album, z);
        }
        AppMethodBeat.o(8718);
    }

    /**
     * Returns 0 before the adapter exists; otherwise it returns the adapter's count of items
     * without a bucket.
     */
    public int getSelectedCount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14709, 12);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(9116);
        AlbumMediaAdapter albumMediaAdapter = this.adapter;
        if (albumMediaAdapter == null) {
            AppMethodBeat.o(9116);
            return 0;
        }
        int countItemsWithoutBucket = albumMediaAdapter.countItemsWithoutBucket();
        AppMethodBeat.o(9116);
        return countItemsWithoutBucket;
    }

    /**
     * Returns the adapter's source item count, or 0 before the adapter exists.
     */
    public int getCheckedCount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14709, 13);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(9118);
        AlbumMediaAdapter albumMediaAdapter = this.adapter;
        if (albumMediaAdapter == null) {
            AppMethodBeat.o(9118);
            return 0;
        }
        int sourceCount = albumMediaAdapter.getSourceCount();
        AppMethodBeat.o(9118);
        return sourceCount;
    }

    /**
     * Returns null before the adapter exists; otherwise it returns the adapter's first unbucketed
     * Uri, which may itself be null.
     */
    @Nullable
    public Uri getCaptureUri() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14709, 14);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        AppMethodBeat.i(9119);
        AlbumMediaAdapter albumMediaAdapter = this.adapter;
        if (albumMediaAdapter == null) {
            AppMethodBeat.o(9119);
            return null;
        }
        Uri firstUnbucketedUri = albumMediaAdapter.getFirstUnbucketedUri();
        AppMethodBeat.o(9119);
        return firstUnbucketedUri;
    }

    /**
     * The loading state takes priority, and a missing adapter leaves the view untouched. Otherwise
     * the view is hidden when there is real content, either in the cursor or in the adapter's
     * filtered items.
     */
    public final void updateEmptyView(Cursor cursor) {
        int hasContent;
        if (PatchDispatcher.dispatch(new Object[]{cursor}, this, false, 14709, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(9121);
        if (this.emptyView == null) {
            AppMethodBeat.o(9121);
            return;
        }
        try {
            if (this.loading) {
                this.emptyView.setText("加载中");
                this.emptyView.setVisibility(View.VISIBLE);
                AppMethodBeat.o(9121);
            } else if (this.adapter == null) {
                AppMethodBeat.o(9121);
            } else {
                // With capture enabled the first cursor row is the camera entry, not a video
                int rowCount = (cursor == null || cursor.isClosed()) ? 0 : cursor.getCount();
                SelectionSpec spec = this.selectionSpec;
                // With showOriginal, more than one row is needed. For example, 1 row shows the
                // empty text unless getFilteredCount is above 0, while 2 rows hide it. Without
                // showOriginal, any row counts.
                if (rowCount > ((spec == null || !spec.showOriginal) ? 0 : 1) || this.adapter.getFilteredCount() > 0) {
                    hasContent = 1;
                } else {
                    hasContent = 0;
                }
                this.emptyView.setText("该相册中没有视频");
                this.emptyView.setVisibility(hasContent != 0 ? View.GONE : View.VISIBLE);
                AppMethodBeat.o(9121);
            }
        } catch (Exception unused) {
            AppMethodBeat.o(9121);
        }
    }

    /**
     * For example, with limits of 3 and 60 s, a video of 3000 ms or 60000 ms is rejected with a
     * toast, while 3001 ms opens the editor. Non-video and null items skip both checks.
     */
    @Override // com.velvatra.android.luxalbum.ui.adapter.AlbumMediaAdapter.OnMediaClickListener
    public void onItemClick(Album album, AlbumItem albumItem, int i) {
        if (PatchDispatcher.dispatch(new Object[]{album, albumItem, new Integer(i)}, this, false, 14709, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(9123);
        int minSeconds = this.selectionSpec.maxCount;
        int maxSeconds = this.selectionSpec.maxDuration;
        // Only videos strictly inside the allowed duration range can be edited
        if (albumItem != null) {
            if (albumItem.isVideo() && albumItem.duration <= ((long) minSeconds) * 1000) {
                LuxToast.showToast("请上传" + minSeconds + "~" + maxSeconds + "s的视频");
                AppMethodBeat.o(9123);
                return;
            } else if (albumItem.isVideo() && albumItem.duration >= ((long) maxSeconds) * 1000) {
                LuxToast.showToast("请上传" + minSeconds + "~" + maxSeconds + "s的视频");
                AppMethodBeat.o(9123);
                return;
            }
        }
        // The item travels as the DATA extra, and a null item is still launched.
        Intent intent = new Intent(getActivity(), VideoEditActivity.class);
        intent.putExtra("DATA", albumItem);
        startActivityForResult(intent, 8193);
        AppMethodBeat.o(9123);
    }

    /**
     * Only request 8193 with result 122 is forwarded, and the intent is passed through unchanged.
     * Other results are ignored, as are results that arrive while detached.
     */
    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, false, 14709, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(9125);
        super.onActivityResult(i, i2, intent);
        // Pass the edited video back to the hosting activity and close it
        if (i == 8193 && i2 == 122 && getActivity() != null) {
            getActivity().setResult(122, intent);
            getActivity().finish();
        }
        AppMethodBeat.o(9125);
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_fragment_video;
    }

    /**
     * The flag is stored even when emptyView is missing, so a later updateEmptyView still honours
     * it. Turning loading off recomputes visibility from the adapter's current cursor.
     */
    public void setLoading(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 14709, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(8708);
        this.loading = z;
        if (this.emptyView == null) {
            AppMethodBeat.o(8708);
            return;
        }
        try {
            if (this.loading) {
                this.emptyView.setText("加载中");
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setText("该相册中没有视频");
                AlbumMediaAdapter albumMediaAdapter = this.adapter;
                updateEmptyView(albumMediaAdapter != null ? albumMediaAdapter.getCursor() : null);
            }
        } catch (Exception unused) {
        }
        AppMethodBeat.o(8708);
    }

    /**
     * This only sets the flag. A cursor already parked in pendingCursor stays until clearPending
     * or onAlbumItemsLoaded.
     */
    public void setCursorPending(boolean z) {
        this.cursorPending = z;
    }

    /**
     * Drops any parked cursor without handing it to the adapter, and later cursors go straight to
     * updateCursor.
     */
    public void clearPending() {
        this.cursorPending = false;
        this.pendingCursor = null;
    }
}
