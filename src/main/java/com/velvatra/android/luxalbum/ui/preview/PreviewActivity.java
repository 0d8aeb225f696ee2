/*
 * Shows album items full screen in a ViewPager2 so the user can page through them, check or
 * uncheck each one, crop or edit it, and confirm the selection. initView builds the selection,
 * both adapters and the selected-item strip before any data arrives. With request code 23 (the
 * default when the extra is absent), items come from the current album's cursor, built on an io
 * thread by buildAlbumItems and merged with any picker items the caller passed. Otherwise they
 * come from the selection list in the launch bundle. selectedCollection holds the real selection,
 * and mCheckView, the strip adapter and the next-step button are redrawn from it after each
 * change. Results leave through finishWithResult, and the crop and crop-preview screens report
 * back through onActivityResult.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.crop.BitmapBatchCropCallback;
import com.velvatra.android.luxalbum.crop.BitmapBatchCropUtils;
import com.velvatra.android.luxalbum.helper.EditType;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerViewModel;
import com.velvatra.android.luxalbum.ui.LoadingDialogFragment;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.luxalbum.ui.croppreview.CropPreViewImageActivity;
import com.velvatra.android.luxalbum.ui.paint.PaintActivity;
import com.velvatra.android.luxalbum.utils.ConvertUtils;
import com.velvatra.android.luxalbum.utils.FileUtils;
import com.velvatra.android.luxalbum.utils.IncapableCause;
import com.velvatra.android.luxalbum.utils.PhotoMetadataUtils;
import com.velvatra.android.luxalbum.widget.CheckView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps all preview state in public fields so that the static bridges below and the anonymous
 * listeners created in initView and initSelectList can reach it.
 */
public class PreviewActivity extends BaseAppCompatActivity implements OnFragmentInteractionListener {


    /**
     * Called from the page-change callback in initView; it only delegates to updateCheckState.
     */
    public static void refreshCheckState(PreviewActivity previewActivity, AlbumItem albumItem) {
        AppMethodBeat.i(6962);
        previewActivity.updateCheckState(albumItem);
        AppMethodBeat.o(6962);
    }

    /**
     * Called from the same page-change callback, right after refreshCheckState, so the strip
     * highlight follows the page shown.
     */
    public static void refreshSelectList(PreviewActivity previewActivity, AlbumItem albumItem) {
        AppMethodBeat.i(6964);
        previewActivity.scrollSelectListTo(albumItem);
        AppMethodBeat.o(6964);
    }

    /**
     * Read by the strip's item-click listener in initSelectList, together with getContentAdapter
     * and getSelectedItems below.
     */
    public static PreViewSelectAdapter getSelectAdapter(PreviewActivity previewActivity) {
        return previewActivity.selectAdapter;
    }

    public static PreviewContentAdapter getContentAdapter(PreviewActivity previewActivity) {
        return previewActivity.contentAdapter;
    }

    public static List getSelectedItems(PreviewActivity previewActivity) {
        return previewActivity.selectedItems;
    }

    public static LoadingDialogFragment getLoadingDialog(PreviewActivity previewActivity) {
        return previewActivity.loadingDialog;
    }

    public static SelectedItemCollection getSelectedCollection(PreviewActivity previewActivity) {
        return previewActivity.selectedCollection;
    }

    /**
     * Key for the caller's bundle. The same bundle restores selectedCollection in initView and
     * supplies the "state_selection" list read by initSelectList and applyAlbumItems.
     */
    private static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    @BindView(3399)
    FrameLayout mTopToolbar;
    @BindView(2949)
    ConstraintLayout mBottomToolbar;
    @BindView(2980)
    CheckView mCheckView;
    @BindView(3465)
    View viewCheckIcon;
    @BindView(3068)
    LinearLayout frCheckedView;
    @BindView(3433)
    TextView tv_check;
    @BindView(3434)
    TextView tv_crop;
    @BindView(3442)
    TextView tvNextStep;
    @BindView(3062)
    FrameLayout flBack;
    @BindView(3260)
    RecyclerView rVSelectList;
    @BindView(3466)
    ViewPager2 viewPager;

    /**
     * Holds the real selection. It is restored from the launch bundle in initView and written back
     * in onSaveInstanceState, and the check view, strip and button are refreshed from it.
     */
    public SelectedItemCollection selectedCollection;
    public PreviewContentAdapter contentAdapter;
    public PreviewViewModel viewModel;
    /**
     * Backs the horizontal strip. It is created only in initSelectList, and only when the launch
     * bundle carries a "state_selection" list. Outside request code 23, items stay in the strip
     * when unchecked and their gray flag records the unchecked state.
     */
    public PreViewSelectAdapter selectAdapter;
    /**
     * Copy of the list last handed to the pager. The strip click listener falls back to it when
     * the content adapter has no data.
     */
    public List<AlbumItem> selectedItems;
    /**
     * Stays -1 until the first page is set. onPageSelected compares against it so that reselecting
     * the same page does not redraw the check state.
     */
    public int currentPosition = -1;
    /**
     * Comes from "extra_request_code" in initView, defaulting to 23. Several methods branch on
     * whether it equals 23.
     */
    public int requestCode;
    public LoadingDialogFragment loadingDialog;
    public EditType editType;
    /**
     * Set by the first initCurrentPage call. Later cursor deliveries still add data but no longer
     * move the pager or run the single-mode auto-check.
     */
    public boolean initialized;
    /**
     * Flipped by onClick on every call, so the toolbars alternate between sliding out and sliding
     * back.
     */
    public boolean toolbarHidden = false;
    /**
     * Like most methods here, it returns at once when PatchDispatcher reports the call as
     * supported, and then skips its own body. Passing a null list means no picker-items extra is
     * written.
     */
    public static void startPreview(Activity activity, Bundle bundle, AlbumItem albumItem, int requestCode) {
        if (PatchDispatcher.dispatch(new Object[]{activity, bundle, albumItem, new Integer(requestCode)}, null, true, 14649, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6875);
        startPreviewWithList(activity, bundle, albumItem, requestCode, null);
        AppMethodBeat.o(6875);
    }


    /**
     * The request code is used twice: once for startActivityForResult and once as an extra, which
     * initView reads back to choose between album mode and selection mode.
     */
    public static void startPreviewWithList(Activity activity, Bundle bundle, AlbumItem albumItem, int requestCode, @Nullable List<AlbumItem> list) {
        if (PatchDispatcher.dispatch(new Object[]{activity, bundle, albumItem, new Integer(requestCode), list}, null, true, 14649, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6877);
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", albumItem);
        intent.putExtra("extra_request_code", requestCode);
        // A null list and an empty list are handled the same way. In both cases no extra is
        // written and getPickerItemsExtra later returns null. The list is copied into an ArrayList
        // because the parcelable-list extra requires that type.
        if (list != null && !list.isEmpty()) {
            intent.putParcelableArrayListExtra("extra_picker_items", new ArrayList<>(list));
        }
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(6877);
    }

    /**
     * Writes the same extras as startPreviewWithList, but starts the preview through the fragment,
     * so the result is delivered to the fragment. The intent's context is the fragment's host
     * activity.
     */
    public static void startPreviewFromFragment(Fragment fragment, Bundle bundle, AlbumItem albumItem, int requestCode, @Nullable List<AlbumItem> list) {
        if (PatchDispatcher.dispatch(new Object[]{fragment, bundle, albumItem, new Integer(requestCode), list}, null, true, 14649, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6883);
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", albumItem);
        intent.putExtra("extra_request_code", requestCode);
        if (list != null && !list.isEmpty()) {
            intent.putParcelableArrayListExtra("extra_picker_items", new ArrayList<>(list));
        }
        fragment.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(6883);
    }

    /**
     * Always returns a new list, so the caller's list is never changed. For example, given [A, B]
     * and an item C that indexOfItem does not find, it returns [A, B, C]. Given a null item it
     * returns a copy of [A, B], and given a null list with item C it returns [C].
     */
    @NonNull
    public static List<AlbumItem> ensureItemIncluded(@Nullable List<AlbumItem> list, @Nullable AlbumItem albumItem) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{list, albumItem}, null, true, 14649, 6);
        if (dispatch.isSupported) {
            return (List) dispatch.result;
        }
        AppMethodBeat.i(6891);
        ArrayList arrayList = new ArrayList();
        if (list != null && !list.isEmpty()) {
            arrayList.addAll(list);
        }
        if (albumItem == null) {
            AppMethodBeat.o(6891);
            return arrayList;
        }
        if (indexOfItem(arrayList, albumItem) < 0) {
            arrayList.add(albumItem);
        }
        AppMethodBeat.o(6891);
        return arrayList;
    }

    /**
     * Returns 0 for an empty list, a null item or an item that is not found. For example, an item
     * matching the third of three entries gives 2. The result is therefore always a valid index
     * for a non-empty list.
     */
    public static int findStartPosition(@NonNull List<AlbumItem> list, @Nullable AlbumItem albumItem) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{list, albumItem}, null, true, 14649, 7);
        if (dispatch.isSupported) {
            return ((Integer) dispatch.result).intValue();
        }
        AppMethodBeat.i(6893);
        if (list.isEmpty()) {
            AppMethodBeat.o(6893);
            return 0;
        } else if (albumItem == null) {
            AppMethodBeat.o(6893);
            return 0;
        } else {
            int indexOfItem = indexOfItem(list, albumItem);
            if (indexOfItem < 0) {
                indexOfItem = 0;
            }
            AppMethodBeat.o(6893);
            return indexOfItem;
        }
    }

    /**
     * Returns -1 for a null or empty list, a null item, or no match. Each matching pass scans the
     * whole list before the next pass starts, so a uri match late in the list wins over an id
     * match earlier on.
     */
    public static int indexOfItem(@Nullable List<AlbumItem> list, @Nullable AlbumItem albumItem) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{list, albumItem}, null, true, 14649, 4);
        if (dispatch.isSupported) {
            return ((Integer) dispatch.result).intValue();
        }
        AppMethodBeat.i(6886);
        if (list == null || list.isEmpty() || albumItem == null) {
            AppMethodBeat.o(6886);
            return -1;
        }
        // match by uri first, then by content key, then by id
        if (albumItem.uri != null) {
            for (int i = 0; i < list.size(); i++) {
                AlbumItem candidate = list.get(i);
                if (!(candidate == null || candidate.uri == null || !candidate.uri.equals(albumItem.uri))) {
                    AppMethodBeat.o(6886);
                    return i;
                }
            }
        }
        // This pass is skipped when the item has no content key, so items without a uri match and
        // without a key fall through to the id comparison.
        String contentKey = AlbumItem.contentKey(albumItem);
        if (!TextUtils.isEmpty(contentKey)) {
            for (int i = 0; i < list.size(); i++) {
                if (contentKey.equals(AlbumItem.contentKey(list.get(i)))) {
                    AppMethodBeat.o(6886);
                    return i;
                }
            }
        }
        // Ids are compared as primitives, and null entries are skipped. For example, an item whose
        // uri and content key match nothing but whose id equals that of the entry at index 1
        // returns 1.
        for (int i = 0; i < list.size(); i++) {
            AlbumItem candidate = list.get(i);
            if (!(candidate == null || candidate.id != albumItem.id)) {
                AppMethodBeat.o(6886);
                return i;
            }
        }
        AppMethodBeat.o(6886);
        return -1;
    }

    /**
     * Runs on the io scheduler chosen in handleAlbumData. It emits one list, then completes. Each
     * cursor row becomes an AlbumItem, and rows over the size limit are dropped.
     */
    private void buildAlbumItems(Cursor cursor, List<AlbumItem> list, ObservableEmitter<List<AlbumItem>> observableEmitter) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{cursor, list, observableEmitter}, this, false, 14649, 39).isSupported) {
            return;
        }
        AppMethodBeat.i(6958);
        ArrayList arrayList = new ArrayList();
        try {
            if (cursor.moveToFirst()) {
                do {
                    AlbumItem item = AlbumItem.valueOf(cursor);
                    // skip files larger than 20 MB
                    if (item.size <= 20971520) {
                        // An item that is already selected is replaced by the instance held in
                        // selectedCollection, so changes made to that instance, such as its
                        // cropUri, show up in the pager. If findSelected returns null, the row is
                        // left out.
                        if (selectedCollection.isSelected(item)) {
                            if (selectedCollection.findSelected(item) != null) {
                                arrayList.add(selectedCollection.findSelected(item));
                            }
                        } else {
                            arrayList.add(item);
                        }
                    }
                } while (cursor.moveToNext());
            }
            // Without picker items, the cursor list is emitted as it is. With picker items, the
            // emitted list is whatever AlbumItem.mergeDedupeAndSortByDate builds from both lists.
            if (list == null || list.isEmpty()) {
                observableEmitter.onNext(arrayList);
            } else {
                observableEmitter.onNext(AlbumItem.mergeDedupeAndSortByDate(arrayList, list));
            }
            observableEmitter.onComplete();
        } catch (Exception e) {
            LogUtil.error("QTX", "相册Cursor异常：：：" + e.getMessage());
        } finally {
            // Runs on success and on exception alike, so handleAlbumData's isClosed check rejects
            // this cursor if it is delivered again.
            cursor.close();
            AppMethodBeat.o(6958);
        }
    }

    /**
     * Error consumer of the album stream. It only logs, so the pager stays as it was.
     */
    public static void onAlbumLoadError(Throwable th) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{th}, null, true, 14649, 38).isSupported) {
            return;
        }
        AppMethodBeat.i(6954);
        LogUtil.log("查询图片/视频相册发生异常：" + th.getMessage());
        AppMethodBeat.o(6954);
    }

    /**
     * Acts on the page currently shown, not on currentPosition. allowUncheck is true, so tapping a
     * checked item unchecks it.
     */
    private void onCheckClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14649, 37).isSupported) {
            return;
        }
        AppMethodBeat.i(6952);
        AlbumItem item = contentAdapter.getItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(6952);
            return;
        }
        toggleItemChecked(item, true);
        AppMethodBeat.o(6952);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14649, 36).isSupported) {
            return;
        }
        AppMethodBeat.i(6950);
        onBackPressed();
        AppMethodBeat.o(6950);
    }

    /**
     * Opens the editor only when the item is already in the strip or canSelectItem accepts it. A
     * rejection is reported to the user inside canSelectItem. FULL_EDIT opens PaintActivity
     * instead of CropActivity, and request code 1 sends the result to handleCropResult.
     */
    private void onCropClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14649, 35).isSupported) {
            return;
        }
        AppMethodBeat.i(6949);
        AlbumItem item = contentAdapter.getItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(6949);
            return;
        }
        if (selectAdapter.getData().contains(item) || canSelectItem(item)) {
            Intent intent = new Intent(PreviewActivity.this, CropActivity.class);
            if (EditType.FULL_EDIT == editType) {
                intent = new Intent(PreviewActivity.this, PaintActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("input_albumitem", item);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
        AppMethodBeat.o(6949);
    }

    private void onNextClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14649, 34).isSupported) {
            return;
        }
        AppMethodBeat.i(6948);
        // For images, every selected item is batch-cropped while a loading dialog is shown, and
        // then the crop preview screen opens. For any other action, the selection is returned
        // immediately with source page 1.
        if (SelectionSpec.getInstance().selectedIndex == SelectionSpec.ACTION_IMAGE) {
            loadingDialog = LoadingDialogFragment.Companion.newInstance();
            loadingDialog.show(getSupportFragmentManager());
            // createOutputs is given selectedCollection.count(), so there are as many outputs as
            // selected items passed to batchCrop.
            BitmapBatchCropUtils.batchCrop(EnvironmentService.getInstance().getContext(), (ArrayList) selectedCollection.asList(), BitmapBatchCropUtils.createOutputs(EnvironmentService.getInstance().getContext(), selectedCollection.count()),
                    new BitmapBatchCropCallback() {
                        @Override
                        public void onCropComplete(@NonNull ArrayList<AlbumItem> albumItemList) {
                            if (PatchDispatcher.dispatch(new Object[]{albumItemList}, this, false, 14646, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(6619);
                            if (loadingDialog != null && loadingDialog.isVisible()) {
                                loadingDialog.dismiss();
                            }
                            // The cropped list replaces the selection with collection type 0. The
                            // preview opens at the first cropped item under request code 27, which
                            // onActivityResult handles.
                            selectedCollection.overwrite(albumItemList, 0);
                            CropPreViewImageActivity.start(PreviewActivity.this, selectedCollection.getDataWithBundle(), albumItemList.get(0), 27);
                            AppMethodBeat.o(6619);
                        }
                    });
        } else {
            finishWithResult(1, selectedCollection.getDataWithBundle());
        }
        AppMethodBeat.o(6948);
    }

    /**
     * Only flips the icon's selected state. initBottomBar resets it to unselected.
     */
    private void onCheckedViewClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14649, 40).isSupported) {
            return;
        }
        AppMethodBeat.i(6960);
        viewCheckIcon.setSelected(!viewCheckIcon.isSelected());
        AppMethodBeat.o(6960);
    }

    /**
     * Observer of the albums LiveData set up in initView. The first album becomes the current
     * album and its cursor is loaded.
     */
    private void onAlbumSelected(List<Album> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 14649, 41).isSupported) {
            return;
        }
        AppMethodBeat.i(6961);
        SelectionSpec.getInstance().currentAlbum = list.get(0);
        loadAlbum();
        AppMethodBeat.o(6961);
    }

    /**
     * Mirrors a check change in the strip: the item is removed if present and appended otherwise.
     * The strip is hidden when empty, and then the button label and the strip highlight are
     * refreshed.
     */
    public final void toggleSelection(AlbumItem albumItem) {
        if (PatchDispatcher.dispatch(new Object[]{albumItem}, this, false, 14649, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(6931);
        List<AlbumItem> data = selectAdapter.getData();
        if (data != null) {
            int indexOf = data.indexOf(albumItem);
            if (indexOf > -1) {
                selectAdapter.remove(indexOf);
            } else {
                selectAdapter.addData(albumItem);
            }
            setSelectListVisible(data.size() > 0);
        }
        updateNextStepButton();
        scrollSelectListTo(albumItem);
        AppMethodBeat.o(6931);
    }

    /**
     * Asks selectedCollection whether the item may be added and passes the cause to
     * IncapableCause.handleCause. The item is accepted only when the cause is null.
     */
    public final boolean canSelectItem(AlbumItem albumItem) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{albumItem}, this, false, 14649, 22);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(6927);
        IncapableCause cause = selectedCollection.isAcceptable(albumItem);
        IncapableCause.handleCause(this, cause);
        boolean acceptable = cause == null;
        AppMethodBeat.o(6927);
        return acceptable;
    }

    /**
     * Runs once, on the first list delivered to the pager. It jumps without animation to the
     * launch item's index and syncs the check view and strip to that item.
     */
    public final void initCurrentPage(@NonNull List<AlbumItem> list, @Nullable AlbumItem albumItem) {
        if (PatchDispatcher.dispatch(new Object[]{list, albumItem}, this, false, 14649, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(6915);
        if (!initialized) {
            initialized = true;
            int position = findStartPosition(list, albumItem);
            if (position >= list.size()) {
                position = list.size() - 1;
            }
            AlbumItem startItem = list.get(position);
            viewPager.setCurrentItem(position, false);
            currentPosition = position;
            updateCheckState(startItem);
            scrollSelectListTo(startItem);
            // In single mode, swiping is turned off and the shown item is selected. performClick
            // reaches onCheckClick only if bindListeners has already run. The isSelected check
            // that follows adds the item if it is still unselected, without adding it twice.
            if (isSingleMode()) {
                viewPager.setUserInputEnabled(false);
                mCheckView.performClick();
                AlbumItem item = contentAdapter.getItem(viewPager.getCurrentItem());
                if (item != null && !selectedCollection.isSelected(item)) {
                    selectedCollection.add(item);
                    updateNextStepButton();
                }
            } else {
                viewPager.setUserInputEnabled(true);
            }
        }
        AppMethodBeat.o(6915);
    }

    /**
     * Returns null when the launcher passed no list or an empty one.
     */
    @Nullable
    public final ArrayList<AlbumItem> getPickerItemsExtra() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14649, 8);
        if (dispatch.isSupported) {
            return (ArrayList) dispatch.result;
        }
        AppMethodBeat.i(6895);
        ArrayList<AlbumItem> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("extra_picker_items");
        AppMethodBeat.o(6895);
        return parcelableArrayListExtra;
    }

    /**
     * Observer of the view model's cursor LiveData. A null cursor is ignored and a closed one is
     * logged and skipped. Otherwise the rows are built on an io thread, and applyAlbumItems
     * receives the list on the main thread. The subscription is passed to register.
     */
    public final void handleAlbumData(Cursor cursor) {
        if (PatchDispatcher.dispatch(new Object[]{cursor}, this, false, 14649, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(6911);
        if (cursor != null) {
            if (cursor.isClosed()) {
                LogUtil.log("PreviewActivity handleAlbumData cursor isClosed");
                AppMethodBeat.o(6911);
                return;
            }
            List<AlbumItem> pickerItemsExtra = getPickerItemsExtra();
            PreviewActivity activity = this;
            register(Observable.<List<AlbumItem>>create(emitter -> activity.buildAlbumItems(cursor, pickerItemsExtra, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(albumItems -> activity.applyAlbumItems(albumItems), e -> onAlbumLoadError(e)));
        }
        AppMethodBeat.o(6911);
    }

    /**
     * Fills the pager for the current mode and then calls initCurrentPage. The launch item from
     * "extra_item" decides the starting page in both modes.
     */
    public final void applyAlbumItems(List<AlbumItem> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 14649, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(6913);
        AlbumItem albumItem = (AlbumItem) getIntent().getParcelableExtra("extra_item");
        // Album mode: the album list, plus the launch item if it is missing, becomes both
        // selectedItems and the pager data. An empty result leaves the pager untouched.
        if (requestCode == 23) {
            List<AlbumItem> ensureItemIncluded = ensureItemIncluded(list, albumItem);
            if (ensureItemIncluded.isEmpty()) {
                AppMethodBeat.o(6913);
                return;
            }
            selectedItems.clear();
            selectedItems.addAll(ensureItemIncluded);
            contentAdapter.addData(ensureItemIncluded);
            contentAdapter.notifyDataSetChanged();
            initCurrentPage(ensureItemIncluded, albumItem);
            AppMethodBeat.o(6913);
            return;
        }
        // Selection mode: the pager shows the "state_selection" list from the launch bundle. If
        // that list is absent or empty, nothing is shown and initCurrentPage does not run.
        Bundle bundleExtra = getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE);
        List parcelableArrayList = bundleExtra != null ? bundleExtra.getParcelableArrayList("state_selection") : null;
        if (parcelableArrayList != null && !parcelableArrayList.isEmpty()) {
            selectedItems.clear();
            selectedItems.addAll(parcelableArrayList);
            contentAdapter.addData(parcelableArrayList);
            contentAdapter.notifyDataSetChanged();
            initCurrentPage(parcelableArrayList, albumItem);
            AppMethodBeat.o(6913);
            return;
        }
        AppMethodBeat.o(6913);
    }


    /**
     * allowUncheck false makes the call add-only, which handleCropResult relies on so that
     * cropping never deselects an item. Both modes update selectedCollection and the check view,
     * showing a number when the spec is countable and a plain check otherwise.
     */
    public final void toggleItemChecked(AlbumItem albumItem, boolean allowUncheck) {
        if (PatchDispatcher.dispatch(new Object[]{albumItem, new Boolean(allowUncheck)}, this, false, 14649, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(6921);
        // The item's cropUri must exist on disk. Otherwise a "file does not exist" toast is shown
        // and nothing changes.
        if (albumItem == null || !FileUtils.exists(albumItem.cropUri)) {
            LuxToast.showToast("文件不存在");
            AppMethodBeat.o(6921);
            return;
        }
        // Album mode: the strip is kept in step through toggleSelection, which adds or removes the
        // item itself.
        if (requestCode == 23) {
            if (!selectedCollection.isSelected(albumItem)) {
                if (canSelectItem(albumItem)) {
                    selectedCollection.add(albumItem);
                    if (SelectionSpec.getInstance().isCountable()) {
                        mCheckView.setCheckedNum(selectedCollection.checkedNumOf(albumItem));
                    } else {
                        mCheckView.setChecked(true);
                    }
                    toggleSelection(albumItem);
                }
            } else if (allowUncheck) {
                selectedCollection.remove(albumItem);
                if (SelectionSpec.getInstance().isCountable()) {
                    mCheckView.setCheckedNum(Integer.MIN_VALUE);
                } else {
                    mCheckView.setChecked(false);
                }
                toggleSelection(albumItem);
            }
        } else {
            // Selection mode: only items already in the strip can change state. A gray item is
            // re-added and un-grayed, and a non-gray item is removed and grayed, so the strip
            // keeps its length.
            int indexOf = selectAdapter.getData().indexOf(albumItem);
            if (indexOf > -1) {
                if (selectAdapter.getData().get(indexOf).gray) {
                    selectedCollection.add(albumItem);
                    if (SelectionSpec.getInstance().isCountable()) {
                        mCheckView.setCheckedNum(selectedCollection.checkedNumOf(albumItem));
                    } else {
                        mCheckView.setChecked(true);
                    }
                    selectAdapter.getData().get(indexOf).gray = false;
                } else if (allowUncheck) {
                    selectedCollection.remove(albumItem);
                    if (SelectionSpec.getInstance().isCountable()) {
                        mCheckView.setCheckedNum(Integer.MIN_VALUE);
                    } else {
                        mCheckView.setChecked(false);
                    }
                    selectAdapter.getData().get(indexOf).gray = true;
                }
            }
            updateNextStepButton();
            scrollSelectListTo(albumItem);
        }
        // For images, the zoom scale is recomputed from the first selected item's crop uri after
        // every toggle, so it follows whichever item is now first.
        if (SelectionSpec.getInstance().selectedIndex == SelectionSpec.ACTION_IMAGE) {
            List<AlbumItem> selected = selectedCollection.asList();
            if (selected.size() > 0) {
                SelectionSpec.getInstance().setZoomScale(PhotoMetadataUtils.getImageScale(selected.get(0).getCropUri(), PreviewActivity.this));
            }
        }
        AppMethodBeat.o(6921);
    }

    /**
     * Must run after initView has created the adapters, because the handlers read them.
     */
    public final void bindListeners() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14649, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(6917);

        PreviewActivity activity = this;

        mCheckView.setOnClickListener(view -> activity.onCheckClick(view));

        flBack.setOnClickListener(view -> activity.onBackClick(view));

        tv_crop.setOnClickListener(view -> activity.onCropClick(view));

        tvNextStep.setOnClickListener(view -> activity.onNextClick(view));

        // Setting a null listener still makes a View clickable in Android, so taps on the toolbars
        // are consumed instead of reaching the pager below.
        mTopToolbar.setOnClickListener(null);
        mBottomToolbar.setOnClickListener(null);

        AppMethodBeat.o(6917);
    }

    /**
     * Puts the new crop uri on both the strip item and the pager item for the current page and
     * then checks the item. For example, cropping page 2 updates strip and pager entries that
     * match that item and redraws page 2.
     */
    public final void handleCropResult(Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{intent}, this, false, 14649, 33).isSupported) {
            return;
        }
        AppMethodBeat.i(6947);
        Uri uri = (Uri) intent.getParcelableExtra("output_uri");
        AlbumItem item = contentAdapter.getItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(6947);
            return;
        }
        List<AlbumItem> data = selectAdapter.getData();
        if (!ListUtils.isEmpty(data)) {
            int indexOf = data.indexOf(item);
            if (indexOf > -1) {
                AlbumItem selectedItem = selectAdapter.getItem(indexOf);
                if (selectedItem != null) {
                    selectedItem.cropUri = uri;
                    selectAdapter.setSelectedItem(selectedItem);
                    selectAdapter.notifyDataSetChanged();
                }
            }
        }
        item.cropUri = uri;
        contentAdapter.notifyItemChanged(viewPager.getCurrentItem());

        viewPager.setCurrentItem(viewPager.getCurrentItem());
        // allowUncheck false means that an item which is already selected stays selected after
        // cropping.
        toggleItemChecked(item, false);

        // Rebuilds the selection from the strip items that are not grayed, keeping the strip
        // order. If every item is gray or the strip is empty, the selection is left unchanged.
        ArrayList<AlbumItem> arrayList = new ArrayList<>();
        arrayList.addAll(selectAdapter.getData());
        for (Iterator<AlbumItem> iterator = arrayList.iterator(); iterator.hasNext(); ) {
            if (iterator.next().gray) {
                iterator.remove();
            }
        }
        if (!ListUtils.isEmpty(arrayList)) {
            selectedCollection.setSelection(arrayList);
        }
        AppMethodBeat.o(6947);
    }

    /**
     * Builds the strip from the launch bundle's "state_selection" list. Without a bundle or that
     * list, it returns before selectAdapter is created.
     */
    public final void initSelectList() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14649, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(6929);
        Bundle bundleExtra = getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE);
        if (bundleExtra == null) {
            AppMethodBeat.o(6929);
            return;
        }
        List<AlbumItem> selected = bundleExtra.getParcelableArrayList("state_selection");
        if (selected == null) {
            AppMethodBeat.o(6929);
            return;
        }
        selectAdapter = new PreViewSelectAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rVSelectList.setLayoutManager(linearLayoutManager);
        rVSelectList.setAdapter(selectAdapter);
        rVSelectList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                if (PatchDispatcher.dispatch(new Object[]{rect, view, recyclerView, state}, this, false, 14647, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(6621);
                super.getItemOffsets(rect, view, recyclerView, state);
                int position = recyclerView.getChildAdapterPosition(view);
                // Spacing: the first item gets a 16dp left gap and the others 12dp, and the last
                // gets a 16dp right gap. For example, with three items the gaps run 16, 12, 12 and
                // then 16 on the right.
                rect.left = position == 0 ? ConvertUtils.dpToPx(16.0f) : ConvertUtils.dpToPx(12.0f);
                // The last position is taken from the size of the list captured here, not from the
                // adapter's current size.
                if (position == selected.size() - 1) {
                    rect.right = ConvertUtils.dpToPx(16.0f);
                }
                AppMethodBeat.o(6621);
            }
        });
        selectAdapter.setNewData(selected);
        setSelectListVisible(selected.size() > 0);
        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (PatchDispatcher.dispatch(new Object[]{baseQuickAdapter, view, new Integer(position)}, this, false, 14648, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(6624);
                // Jumps the pager without animation to the tapped item's index in the pager data,
                // which falls back to selectedItems when empty. An item that is not there shows a
                // "not in current album" toast instead.
                AlbumItem item = getSelectAdapter(PreviewActivity.this).getItem(position);
                List data = getContentAdapter(PreviewActivity.this).getData();
                if (ListUtils.isEmpty(data)) {
                    data = getSelectedItems(PreviewActivity.this);
                }
                if (item != null && !ListUtils.isEmpty(data)) {
                    int indexOf = data.indexOf(item);
                    if (indexOf >= 0) {
                        viewPager.setCurrentItem(indexOf, false);
                        currentPosition = indexOf;
                    } else {
                        LuxToast.showToast("不在当前相册");
                    }
                }
                AppMethodBeat.o(6624);
            }
        });
        AppMethodBeat.o(6929);
    }

    /**
     * Reads editType from the spec, so initView must call this before anything else that uses
     * editType. The crop button is always shown in multi mode but depends on showDivider in single
     * mode. Optional drawables, height and text colors from the spec override the defaults only
     * when set.
     */
    public final void initBottomBar() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14649, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(6909);
        editType = SelectionSpec.getInstance().editType;
        if (isSingleMode()) {
            tv_crop.setVisibility(SelectionSpec.getInstance().showDivider ? View.VISIBLE : View.GONE);
        } else {
            tv_crop.setVisibility(View.VISIBLE);
        }
        if (EditType.FULL_EDIT == editType) {
            tv_crop.setText("编辑");
            tvNextStep.setBackgroundResource(R.drawable.luxalbum_full_edit_button_selector);
        } else {
            tvNextStep.setBackgroundResource(R.drawable.luxalbum_common_button_bottom_selector);
            tv_crop.setText("裁剪");
        }
        viewCheckIcon.setSelected(false);

        frCheckedView.setVisibility(SelectionSpec.getInstance().hideStatusBar ? View.VISIBLE : View.GONE);
        PreviewActivity activity = this;
        frCheckedView.setOnClickListener(view -> activity.onCheckedViewClick(view));
        if (SelectionSpec.getInstance().selectedDrawable != null) {
            viewCheckIcon.setBackground(SelectionSpec.getInstance().getSelectedDrawable());
        }
        if (SelectionSpec.getInstance().normalDrawable != null) {
            tvNextStep.setBackground(SelectionSpec.getInstance().getNormalDrawable());
        }
        if (SelectionSpec.getInstance().offset > 0) {
            tvNextStep.setHeight(SelectionSpec.getInstance().offset);
        }
        if (SelectionSpec.getInstance().tintList != null) {
            tvNextStep.setTextColor(SelectionSpec.getInstance().tintList);
        }
        AppMethodBeat.o(6909);
    }


    /**
     * Single mode means the spec's spanCount is at most 1. For example, 1 is single and 9 is
     * multi.
     */
    public final boolean isSingleMode() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14649, 12);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(6902);
        boolean single = SelectionSpec.getInstance().spanCount <= 1;
        AppMethodBeat.o(6902);
        return single;
    }

    /**
     * The exit animation is applied after super.finish(), and only in preview mode, matching the
     * entry animation set in onCreate.
     */
    @Override
    public void finish() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14649, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(6901);
        super.finish();
        if (SelectionSpec.getInstance().isPreviewMode()) {
            overridePendingTransition(R.anim.luxalbum_activity_stay, R.anim.luxalbum_activity_bottom_out);
        }
        AppMethodBeat.o(6901);
    }

    @Override
    public int getLayoutId() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14649, 9);
        if (dispatch.isSupported) {
            return ((Integer) dispatch.result).intValue();
        }
        AppMethodBeat.i(6897);
        // Full screen is set before the layout is
        // returned.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layoutId = R.layout.luxalbum_activity_preview;
        AppMethodBeat.o(6897);
        return layoutId;
    }

    /**
     * The order matters. The bottom bar and request code come first, then selectedCollection is
     * restored before updateNextStepButton reads it. The adapters and strip exist before any data
     * is applied, and the click listeners are bound last.
     */
    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14649, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(6905);
        super.initView();
        initBottomBar();
        requestCode = getIntent().getIntExtra("extra_request_code", 23);
        ViewGroup.LayoutParams lp = mTopToolbar.getLayoutParams();
        // The window is full screen, so the top bar is stretched by the status-bar height to keep
        // 44dp of toolbar below it.
        lp.height = LuxStatusBarHelper.getStatusBarHeight(this) + LuxScreenUtil.dpToPx(44.0f);
        mTopToolbar.setLayoutParams(lp);

        viewModel = ViewModelProviders.of(this).get(PreviewViewModel.class);
        selectedItems = new ArrayList<>();
        selectedCollection = new SelectedItemCollection(this);
        mCheckView.setVisibility(isSingleMode() ? View.GONE : View.VISIBLE);
        mCheckView.setCountable(SelectionSpec.getInstance().isCountable());
        mCheckView.setCheckIconColor(SelectionSpec.getInstance().backgroundColor);
        mCheckView.setCheckNumColor(SelectionSpec.getInstance().textColor);

        Bundle bundle = getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE);
        selectedCollection.onCreate(bundle);

        updateNextStepButton();

        contentAdapter = new PreviewContentAdapter(PreviewActivity.this);
        viewPager.setAdapter(contentAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 14645, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(6618);
                PreviewContentAdapter adapter = (PreviewContentAdapter) viewPager.getAdapter();
                // Check state and strip highlight are only refreshed when the page really changes,
                // but currentPosition is always updated.
                if (adapter != null && currentPosition != position) {
                    AlbumItem item = adapter.getItem(position);
                    refreshCheckState(PreviewActivity.this, item);
                    refreshSelectList(PreviewActivity.this, item);
                }
                currentPosition = position;
                AppMethodBeat.o(6618);
            }
        });

        // The strip must exist before data arrives, because initCurrentPage calls
        // scrollSelectListTo.
        initSelectList();
        if (requestCode == 23) {
            // With no current album, the album list is loaded first and onAlbumSelected picks its
            // first entry. Otherwise the current album's cursor is loaded directly.
            if (SelectionSpec.getInstance().currentAlbum == null) {
                ImagePickerViewModel imagePickerViewModel = new ViewModelProvider(this).get(ImagePickerViewModel.class);
                imagePickerViewModel.albums.observe(this, list -> onAlbumSelected(list));
                imagePickerViewModel.loadAlbums();
            } else {
                loadAlbum();
            }
        } else {
            // Runs synchronously, so in selection mode initCurrentPage finishes before
            // bindListeners has attached the click handlers.
            applyAlbumItems(selectedCollection.asList());
        }

        // For images, the zoom scale is computed from the first restored item's crop uri.
        if (SelectionSpec.getInstance().selectedIndex == SelectionSpec.ACTION_IMAGE) {
            if (selectedCollection.asList().size() > 0) {
                SelectionSpec.getInstance().setZoomScale(PhotoMetadataUtils.getImageScale(selectedCollection.asList().get(0).getCropUri(), PreviewActivity.this));
            }
        }
        bindListeners();
        AppMethodBeat.o(6905);
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    /**
     * Asks the view model for the current album's cursor and sends each cursor delivered through
     * cursorLiveData to handleAlbumData.
     */
    public final void loadAlbum() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14649, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(6907);
        viewModel.loadCursor(SelectionSpec.getInstance().currentAlbum);
        PreviewActivity activity = this;
        viewModel.cursorLiveData.observe(this, cursor -> activity.handleAlbumData(cursor));
        AppMethodBeat.o(6907);
    }

    /**
     * Results other than -1 (RESULT_OK) are ignored. Request 1 comes from onCropClick and request
     * 27 from the crop preview opened by onNextClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, false, 14649, 32).isSupported) {
            return;
        }
        AppMethodBeat.i(6945);
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != -1) {
            AppMethodBeat.o(6945);
            return;
        }
        if (requestCode == 1 && intent != null) {
            handleCropResult(intent);
        }
        if (requestCode == 27) {
            // Source page 1 passes the preview's result bundle straight back to this screen's
            // caller. Any other value replaces the selection with the returned list and its
            // collection type, then redraws both adapters.
            if (intent.getIntExtra("source_page", -1) == 1) {
                finishWithResult(intent.getIntExtra("source_page", -1), intent.getBundleExtra("extra_result_bundle"));
            } else {
                Bundle bundleExtra = intent.getBundleExtra("extra_result_bundle");
                ArrayList<AlbumItem> parcelableArrayList = bundleExtra.getParcelableArrayList("state_selection");
                int collectionType = bundleExtra.getInt("state_collection_type", 0);
                if (parcelableArrayList != null) {
                    selectedCollection.overwrite(parcelableArrayList, collectionType);
                }
                selectAdapter.notifyDataSetChanged();
                contentAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(6945);
    }

    /**
     * In multi mode, the current selection is returned with source page -1 before the default back
     * handling runs. In single mode, the activity closes without calling finishWithResult.
     */
    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14649, 30).isSupported) {
            return;
        }
        AppMethodBeat.i(6941);
        if (!isSingleMode()) {
            finishWithResult(-1, selectedCollection.getDataWithBundle());
        }
        super.onBackPressed();
        AppMethodBeat.o(6941);
    }

    /**
     * Slides both toolbars by their measured heights, the top one up and the bottom one down when
     * hiding, and the reverse when showing. For example, with a 100px top bar, hiding moves it by
     * -100 and the next call moves it by +100.
     */
    @Override
    public void onClick() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14649, 28).isSupported) {
            return;
        }
        AppMethodBeat.i(6936);
        if (toolbarHidden) {
            mTopToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(mTopToolbar.getMeasuredHeight()).start();
            mBottomToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(-mBottomToolbar.getMeasuredHeight()).start();
        } else {
            mTopToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(-mTopToolbar.getMeasuredHeight()).start();
            mBottomToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(mBottomToolbar.getMeasuredHeight()).start();
        }
        toolbarHidden = !toolbarHidden;
        AppMethodBeat.o(6936);
    }

    /**
     * The entry animation is applied in preview mode. When the spec disables the toolbar, the
     * activity finishes right after creation.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchDispatcher.dispatch(new Object[]{bundle}, this, false, 14649, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(6898);
        super.onCreate(bundle);
        if (SelectionSpec.getInstance().isPreviewMode()) {
            overridePendingTransition(R.anim.luxalbum_activity_bottom_in, R.anim.luxalbum_activity_stay);
        }
        if (!SelectionSpec.getInstance().showToolbar) {
            finish();
        }
        AppMethodBeat.o(6898);
    }

    /**
     * The selection is written into the state bundle before the superclass saves its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchDispatcher.dispatch(new Object[]{bundle}, this, false, 14649, 29).isSupported) {
            return;
        }
        AppMethodBeat.i(6939);
        selectedCollection.onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
        AppMethodBeat.o(6939);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 14649, 42).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Always reports result code 121, with the bundle under "extra_result_bundle" and the source
     * page under "source_page", then finishes.
     */
    public void finishWithResult(int sourcePage, Bundle bundle) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(sourcePage), bundle}, this, false, 14649, 31).isSupported) {
            return;
        }
        AppMethodBeat.i(6943);
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", bundle);
        intent.putExtra("source_page", sourcePage);
        setResult(121, intent);
        finish();
        AppMethodBeat.o(6943);
    }

    /**
     * Album mode, not countable: an unchecked item's check view is disabled once the selection
     * limit is reached, so no more can be added. A checked item stays enabled so that it can still
     * be unchecked.
     */
    public final void updateCheckState(AlbumItem albumItem) {
        if (PatchDispatcher.dispatch(new Object[]{albumItem}, this, false, 14649, 27).isSupported) {
            return;
        }
        AppMethodBeat.i(6935);
        if (requestCode == 23) {
            if (SelectionSpec.getInstance().isCountable()) {
                mCheckView.setCheckedNum(selectedCollection.checkedNumOf(albumItem));
            } else {
                boolean checked = selectedCollection.isSelected(albumItem);
                mCheckView.setChecked(checked);
                if (checked) {
                    mCheckView.setEnabled(true);
                } else {
                    mCheckView.setEnabled(!selectedCollection.maxSelectableReached());
                }
            }
        } else {
            boolean checked = selectedCollection.isSelected(albumItem);
            if (SelectionSpec.getInstance().isCountable()) {
                mCheckView.setCheckedNum(selectedCollection.checkedNumOf(albumItem));
            } else {
                mCheckView.setChecked(checked);
            }
        }
        AppMethodBeat.o(6935);
    }


    /**
     * Returns early until both the button and selectedCollection exist, because initBottomBar can
     * run before selectedCollection is created. The image action always shows "next step".
     * Otherwise the label depends on the edit type and single mode, and a non-empty spec title
     * overrides all of these. For example, with 2 selected, spanCount 9 and title T, it reads
     * "T(2/9)".
     */
    public final void updateNextStepButton() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14649, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(6925);
        TextView textView = tvNextStep;
        if (textView == null || selectedCollection == null) {
            AppMethodBeat.o(6925);
            return;
        }
        if (selectedCollection.count() > 0) {
            if (SelectionSpec.getInstance().selectedIndex == SelectionSpec.ACTION_IMAGE) {
                tvNextStep.setText("下一步");
            } else if (SelectionSpec.getInstance().editType == EditType.FULL_EDIT) {
                tvNextStep.setText(LuxResourcesKt.getString(R.string.luxalbum_full_edit_select_complete, selectedCollection.count(), SelectionSpec.getInstance().spanCount));
            } else {
                if (isSingleMode()) {
                    tvNextStep.setText("确定");
                } else {
                    textView.setText("完成(" + selectedCollection.count() + ")");
                }
            }
            tvNextStep.setEnabled(true);
            if (!TextUtils.isEmpty(SelectionSpec.getInstance().title)) {
                tvNextStep.setText(SelectionSpec.getInstance().title + "(" + selectedCollection.count() + "/" + SelectionSpec.getInstance().spanCount + ")");
            }
        } else {
            if (SelectionSpec.getInstance().selectedIndex == SelectionSpec.ACTION_IMAGE) {
                tvNextStep.setText("下一步");
            } else if (SelectionSpec.getInstance().editType == EditType.FULL_EDIT) {
                tvNextStep.setText("发送");
            } else {
                textView.setText("完成(0)");
            }
            tvNextStep.setEnabled(false);
            if (!TextUtils.isEmpty(SelectionSpec.getInstance().title)) {
                tvNextStep.setText(SelectionSpec.getInstance().title);
            }
        }

        // The strip is hidden in single mode, and in multi mode it is visible only while something
        // is selected.
        if (isSingleMode()) {
            rVSelectList.setVisibility(View.GONE);
        } else {
            rVSelectList.setVisibility(selectedCollection.count() > 0 ? View.VISIBLE : View.GONE);
        }
        AppMethodBeat.o(6925);
    }

    /**
     * Highlights the item in the strip and scrolls to it when present. An item that is not in the
     * strip is still passed to setSelectedItem, but no scroll happens.
     */
    public final void scrollSelectListTo(AlbumItem albumItem) {
        if (PatchDispatcher.dispatch(new Object[]{albumItem}, this, false, 14649, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(6933);
        List<AlbumItem> data = selectAdapter.getData();
        if (!ListUtils.isEmpty(data)) {
            int indexOf = data.indexOf(albumItem);
            selectAdapter.setSelectedItem(albumItem);
            selectAdapter.notifyDataSetChanged();
            if (indexOf > -1 && indexOf < data.size()) {
                rVSelectList.smoothScrollToPosition(Math.max(indexOf, 0));
            }
        }
        AppMethodBeat.o(6933);
    }

    /**
     * Only toggles the strip's visibility. Callers decide from the strip data or the selection
     * count.
     */
    public final void setSelectListVisible(boolean visible) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(visible)}, this, false, 14649, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(6932);
        rVSelectList.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(6932);
    }
}
