/*
 * Shows the device's media as a grid and turns taps, camera captures, crops and previews into a
 * picked result for the host activity. Cursors arrive from a shared ImagePickerViewModel once the
 * fragment first becomes visible and go to AlbumMediaAdapter. While deferLoad is set, the latest
 * cursor is parked in pendingCursor until onItemsLoaded supplies the item list. Preview, crop and
 * camera screens report back through onActivityResult, which rewrites the shared
 * SelectedItemCollection. deliverSelection then finishes the host with result code 121, after an
 * asynchronous path check behind a loading dialog when needed. initViewModel and initData2 must
 * fill viewModel, selectedItems and mediaAdapter before later callbacks use them.
 */
package com.velvatra.android.luxalbum.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseFragment;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.helper.CaptureStrategy;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.helper.dispatcher.PageEnum;
import com.velvatra.android.luxalbum.helper.dispatcher.PageWrapper;
import com.velvatra.android.luxalbum.listener.OnSelectNumListener;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.adapter.AlbumMediaAdapter;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
import com.velvatra.android.luxalbum.utils.FixedGridLayoutManager;
import com.velvatra.android.luxalbum.utils.MediaStoreCompat;
import com.velvatra.android.luxalbum.utils.PathUtils;
import com.velvatra.android.luxalbum.utils.PickerPathCompat;
import com.velvatra.android.luxalbum.widget.MediaGridInset;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * 图片展示Fragment，包括开启相机入口
 */

public class AlbumFragment extends BaseFragment implements AlbumMediaAdapter.OnMediaClickListener, OnSelectNumListener, AlbumMediaAdapter.OnPhotoCapture {
    /**
     * Holds either the loading text or the empty-album text; it stays null until initData2, and
     * every method that touches it checks for null first.
     */
    public TextView emptyView;
    /**
     * Created only when selectionSpec.showOriginal is set and a CaptureStrategy is configured;
     * while it is null, a granted camera permission launches nothing.
     */
    public MediaStoreCompat mediaStoreCompat;
    public SelectionSpec selectionSpec;
    public ImagePickerViewModel viewModel;
    /**
     * Restored from the fragment arguments in initData2 and handed to both the host activity and
     * the adapter, so all of them work on one selection.
     */
    public SelectedItemCollection selectedItems;
    public AlbumMediaAdapter mediaAdapter;
    /**
     * Held while an asynchronous path lookup runs; showLoadingDialog reuses it while it is
     * visible, and dismissLoadingDialog clears it.
     */
    public LoadingDialogFragment loadingDialog;

    /**
     * While true, updateEmptyView shows the loading text no matter what the cursor holds.
     */
    public boolean loading;
    /**
     * While true, cursors from the view model are parked in pendingCursor instead of being
     * applied; onItemsLoaded and resetDeferredState clear it.
     */
    public boolean deferLoad;
    /**
     * Only the newest cursor received during deferral is kept; onItemsLoaded consumes it once and
     * sets it back to null.
     */
    @Nullable
    public Cursor pendingCursor;

    /**
     * The arguments carry the saved selection state that initData2 reads back through restoreFrom.
     */
    public static AlbumFragment newInstance(Bundle args) {
        // When the dispatcher reports the call as supported, its result is returned and the body
        // below is skipped; every method here except the plain setters starts with the same check.
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{args}, null, true, 14614, 0);
        if (_p.isSupported) {
            return (AlbumFragment) _p.result;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket each body with a matching number, and every
        // early return calls o first so each i is paired.
        AppMethodBeat.i(4802);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(4802);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_fragment_album;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * Runs after the view is inflated, because it looks views up in rootView; selectedItems must
     * exist before the adapter is built, since the adapter receives it.
     */
    @Override
    public void initData2() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 2);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4811);
        super.initData2();
        selectionSpec = SelectionSpec.getInstance();
        // Camera capture support is prepared only in this mode.
        if (selectionSpec.showOriginal) {
            mediaStoreCompat = new MediaStoreCompat(getActivity(), this);

            CaptureStrategy captureStrategy = selectionSpec.captureStrategy;
            // Without a strategy, the compat object is dropped so that the permission callback
            // skips the capture.
            if (captureStrategy == null) {
                Log.e(className, "Don't forget to set CaptureStrategy.");
                mediaStoreCompat = null;
            } else {
                mediaStoreCompat.setCaptureStrategy(captureStrategy);
            }
        }
        selectedItems = new SelectedItemCollection(getActivity());
        // Rebuilds the selection from whatever state the caller put in the arguments.
        selectedItems.restoreFrom(getArguments());

        FragmentActivity activity = getActivity();
        // The host receives the same collection instance, so both the activity and the grid see
        // one selection.
        if (activity != null && activity instanceof ImagePickerActivity) {
            ((ImagePickerActivity) activity).setSelectedItems(selectedItems);
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.tv_empty);

        // The column count comes from maxSelectable clamped to at least 1; for example, 0 gives
        // one column and 4 gives four.
        int spanCount = Math.max(SelectionSpec.getInstance().maxSelectable, 1);

        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.luxalbum_media_grid_spacing);
        // The inset is the larger of maxCropCount and the dimension resource; for example, a 4px
        // dimension and a maxCropCount of 9 give 9.
        int spacing2 = Math.max(SelectionSpec.getInstance().maxCropCount, spacing);
        // The decoration is added only when none exists yet, so running initData2 again on the
        // same RecyclerView does not stack insets.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new MediaGridInset(spanCount, spacing2, true, LuxScreenUtil.dp2px(2F)));
        }

        mediaAdapter = new AlbumMediaAdapter(getActivity(), selectedItems, recyclerView, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mediaAdapter);
        // The three listeners send item taps, selection-count changes and capture taps back to
        // this fragment.
        mediaAdapter.setOnMediaClickListener(this);
        mediaAdapter.setOnSelectNumListener(this);
        mediaAdapter.setOnPhotoCaptureListener(this);
        AppMethodBeat.o(4811);
    }

    /**
     * Scoping to the activity when attached makes the fragment share one ImagePickerViewModel with
     * its host; the fragment scope is used only when no activity is present.
     */
    @Override
    public void initViewModel() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 1);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4807);
        super.initViewModel();
        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(ImagePickerViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(ImagePickerViewModel.class);
        }
        AppMethodBeat.o(4807);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{requestCode, resultCode, data}, this, false, 14614, 25);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4895);
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and 121, the code this fragment itself sets when it finishes the host,
        // are accepted; any other code, such as a cancel, is ignored.
        if (resultCode != Activity.RESULT_OK && resultCode != 121) {
            AppMethodBeat.o(4895);
            return;
        }

        // Code 23 comes from previewItem; codes 26 and 27 are handled the same way.
        if (requestCode == 23
                || requestCode == 26
                || requestCode == 27) {
            // 预览或编辑返回，data携带选中状态的完整列表
            if (data != null) {
                Bundle bundleExtra = data.getBundleExtra("extra_result_bundle");
                if (bundleExtra != null) {
                    // The returned list replaces the whole selection together with its collection
                    // type, which defaults to 0 when the extra is absent.
                    ArrayList<AlbumItem> privateSelectedItems = bundleExtra.getParcelableArrayList("state_selection");
                    int collectionType = bundleExtra.getInt("state_collection_type", 0);
                    if (privateSelectedItems != null) {
                        selectedItems.overwrite(privateSelectedItems, collectionType);
                    }
                    // Without a source_page extra (-1), the user stays on the grid and only the
                    // count and cells refresh; any other value delivers the selection at once.
                    int sourcePage = data.getIntExtra("source_page", -1);
                    if (sourcePage == -1) {
                        onNumberSelected(selectedItems.count());
                        mediaAdapter.notifyDataSetChanged();
                    } else {

                        deliverSelection();
                    }
                }
            }
        } else if (requestCode == 24) {
            // 回调从这里进来，调取裁剪
            Uri uri = mediaStoreCompat.getCurrentPhotoUri();
            startCrop(uri);
        } else if (requestCode == 25) {
            onCropResult(data);
        } else if (requestCode == 30 && data != null) {
            Uri uri = data.getParcelableExtra("output_uri");
            ArrayList<AlbumItem> result = new ArrayList<>();
            AlbumItem item = new AlbumItem();
            item.cropUri = uri;
            // showIndex is set just before a camera capture; the id comes from the uri's trailing
            // numeric segment, or from the current time when parsing throws, and the flag is reset
            // so it affects one result.
            if (SelectionSpec.getInstance().showIndex) {
                long id;
                try {
                    id = ContentUris.parseId(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    id = System.currentTimeMillis();
                }
                item.id = id;
                item.setFilePath(PathUtils.getPath(getContext(), uri));
                item.uri = uri;
                SelectionSpec.getInstance().showIndex = false;
            }
            result.add(item);
            selectedItems.overwrite(result, 0);
            deliverSelection();
        }
        AppMethodBeat.o(4895);
    }

    /**
     * Registration depends on viewModel being set by initViewModel; if it is null, no cursors ever
     * reach the grid.
     */
    @Override
    public void onFirstVisible() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 3);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4814);
        super.onFirstVisible();
        if (viewModel != null) {
            // The fragment is the lifecycle owner, so the observer ends with this fragment rather
            // than the activity. It is registered only on first visibility.
            viewModel.eventLiveData.observe(this, this::onCursorChanged);
        }
        AppMethodBeat.o(4814);
    }

    /**
     * A closed cursor is ignored entirely; a null cursor still refreshes the empty view but leaves
     * the adapter's cursor unchanged.
     */
    public final void applyCursor(@Nullable Cursor cursor) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{cursor}, this, false, 14614, 5);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4823);
        if (cursor != null && cursor.isClosed()) {
            AppMethodBeat.o(4823);
            return;
        }
        if (emptyView != null) {
            updateEmptyView(cursor);
        }
        if (mediaAdapter != null && cursor != null) {
            mediaAdapter.swapCursor(cursor);
        }
        AppMethodBeat.o(4823);
    }

    /**
     * When the selection is already full, a toast is shown instead of asking for the camera;
     * otherwise the permission answer arrives in onCameraPermissionResult.
     */
    @Override
    public void onCapture() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 35);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4960);
        if (selectedItems.maxSelectableReached()) {
            LuxToast.showText(ResourceUtils.getString(R.string.luxalbum_max_select_count, selectionSpec.spanCount));
            AppMethodBeat.o(4960);
            return;
        }
        if (getActivity() != null) {
            YppPermission.instance.requestCamera(getActivity(), "unknown", this::onCameraPermissionResult);
        }
        AppMethodBeat.o(4960);
    }

    /**
     * Serves as the Kotlin permission callback and returns null; the capture starts only when
     * permission is granted, mediaStoreCompat exists and an activity is attached.
     */
    private Unit onCameraPermissionResult(Boolean granted) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{granted}, this, false, 14614, 36);
        if (_p.isSupported) {
            return (Unit) _p.result;
        }
        AppMethodBeat.i(4965);
        if (granted && mediaStoreCompat != null && getActivity() != null) {
            // Marks that the next camera or crop result should take its id from the returned uri.
            selectionSpec.showIndex = true;
            mediaStoreCompat.dispatchCaptureIntent(getActivity(), 24);
        }
        AppMethodBeat.o(4965);
        return null;
    }

    /**
     * Sends the source uri to CropActivity under input_uri; the result comes back as request 25
     * and is handled by onCropResult.
     */
    public final void startCrop(Uri uri) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{uri}, this, false, 14614, 26);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4898);
        Intent intent = new Intent(getActivity(), CropActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("input_uri", uri);
        intent.putExtras(bundle);
        startActivityForResult(intent, 25);
        AppMethodBeat.o(4898);
    }

    /**
     * Unlike code 30, this adds the cropped image to the existing selection; for example, two
     * selected items plus one crop overwrite the collection with three items of type 0 before
     * delivery.
     */
    public final void onCropResult(Intent data) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{data}, this, false, 14614, 27);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4903);
        if (selectedItems == null || data == null) {
            AppMethodBeat.o(4903);
            return;
        }
        Uri outputUri = data.getParcelableExtra("output_uri");
        String outputPath = data.getStringExtra("output_path");
        String inputPath = data.getStringExtra("input_path");
        // The crop scale defaults to 1 when CropActivity does not send one.
        float cropScale = data.getFloatExtra("image_crop_scale", 1f);
        ArrayList<AlbumItem> result = new ArrayList<>();
        AlbumItem item = new AlbumItem();
        item.cropUri = outputUri;
        if (SelectionSpec.getInstance().showIndex) {
            long id;
            try {
                id = ContentUris.parseId(outputUri);
            } catch (Exception e) {
                e.printStackTrace();
                id = System.currentTimeMillis();
            }
            item.id = id;
            SelectionSpec.getInstance().showIndex = false;
        }
        item.uri = outputUri;
        // An explicit output_path wins; when it is empty, the path is resolved from the output
        // uri.
        item.setFilePath(TextUtils.isEmpty(outputPath) ? PathUtils.getPath(getContext(), outputUri) : outputPath);
        item.orgImagePath = inputPath;
        item.imageCropScale = cropScale;
        result.add(item);
        List<AlbumItem> selectItemList = selectedItems.asList();
        selectItemList.addAll(result);
        // The cast requires asList to return an ArrayList; any other List type would throw
        // ClassCastException here.
        selectedItems.overwrite((ArrayList<AlbumItem>) selectItemList, 0);
        deliverSelection();
        AppMethodBeat.o(4903);
    }

    /**
     * Opens the preview with request 23, passing the current selection state, the tapped item and
     * the filtered grid items from getItems.
     */
    public final void previewItem(AlbumItem item) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{item}, this, false, 14614, 21);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4881);
        PreviewActivity.startPreviewFromFragment(this, selectedItems.getDataBundle(), item, 23, getItems());
        AppMethodBeat.o(4881);

    }

    /**
     * A path that resolves synchronously is returned at once; otherwise the loading dialog covers
     * the asynchronous lookup, whose two callbacks both dismiss it.
     */
    public final void returnPickedItem(AlbumItem item) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{item}, this, false, 14614, 22);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4885);
        if (getContext() == null || getActivity() == null) {
            AppMethodBeat.o(4885);
            return;
        }
        String path = PickerPathCompat.resolveLocalPath(getContext(), item);
        if (!TextUtils.isEmpty(path)) {
            returnPickedPath(path);
            AppMethodBeat.o(4885);
            return;
        }
        showLoadingDialog();
        PickerPathCompat.resolveAsync(getContext(), item, this::onPickedPathLoaded, this::onPickedPathError);
        AppMethodBeat.o(4885);
    }

    /**
     * Returns a one-element parcelable list under extra_result_bundle with code 121 and finishes
     * the host; without an activity, nothing is returned.
     */
    public final void returnSingleItem(AlbumItem item) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{item}, this, false, 14614, 24);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4890);
        Intent intent = new Intent();
        ArrayList<AlbumItem> pickedItems = new ArrayList<>();
        pickedItems.add(item);
        intent.putParcelableArrayListExtra("extra_result_bundle", pickedItems);
        if (getActivity() != null) {
            getActivity().setResult(121, intent);
            getActivity().finish();
        }
        AppMethodBeat.o(4890);
    }

    /**
     * Uses the same extra key as returnSingleItem but with a list of strings, so the receiver must
     * know which mode produced it.
     */
    public final void returnPickedPath(String path) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{path}, this, false, 14614, 23);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4887);
        Intent intent = new Intent();
        ArrayList<String> pickedPaths = new ArrayList<>();
        pickedPaths.add(path);
        intent.putStringArrayListExtra("extra_result_bundle", pickedPaths);
        if (getActivity() != null) {
            getActivity().setResult(121, intent);
            getActivity().finish();
        }
        AppMethodBeat.o(4887);
    }

    /**
     * Without a context nothing happens. In the picker flow, when at least one item is copyable,
     * all items are verified asynchronously before finishing; in every other case the host
     * finishes straight away.
     */
    public final void deliverSelection() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 28);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4906);
        if (getContext() == null) {
            AppMethodBeat.o(4906);
            return;
        }
        List<AlbumItem> pickedItems = selectedItems.asList();
        if (needsPickerFlow()
                && PickerPathCompat.hasCopyableItem(getContext(), pickedItems)) {
            showLoadingDialog();
            PickerPathCompat.verifyAllAsync(
                    getContext(),
                    pickedItems,
                    () -> onCopiedItemsLoaded(pickedItems),
                    this::onCopyError);
            AppMethodBeat.o(4906);
            return;
        }
        finishWithResult();
        AppMethodBeat.o(4906);
    }

    /**
     * In single-pick mode (spanCount 1 with keepScreenOn off), the flow is needed unless the
     * action is preview or edit; every other mode returns true. For example, spanCount 3 gives
     * true, and spanCount 1 with ACTION_EDIT gives false.
     */
    public final boolean needsPickerFlow() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 29);
        if (_p.isSupported) {
            return (Boolean) _p.result;
        }
        AppMethodBeat.i(4910);
        if (selectionSpec.spanCount == 1 && !SelectionSpec.getInstance().keepScreenOn) {
            boolean need = selectionSpec.selectedIndex != SelectionSpec.ACTION_PREVIEW
                    && selectionSpec.selectedIndex != SelectionSpec.ACTION_EDIT;
            AppMethodBeat.o(4910);
            return need;
        }
        AppMethodBeat.o(4910);
        return true;
    }

    /**
     * The dialog is dismissed before the attachment check, so it never lingers after the fragment
     * or activity has gone.
     */
    private void onCopiedItemsLoaded(List<AlbumItem> pickedItems) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{pickedItems}, this, false, 14614, 38);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4970);
        dismissLoadingDialog();
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            AppMethodBeat.o(4970);
            return;
        }
        // Finishing requires every picked item to have a non-empty path; otherwise a read-failure
        // toast is shown and the picker stays open.
        if (!isAllPathsLoaded(pickedItems)) {
            LuxToast.showText("文件读取失败");
            AppMethodBeat.o(4970);
            return;
        }
        finishWithResult();
        AppMethodBeat.o(4970);
    }

    /**
     * Dismisses the dialog in every case but shows the failure toast only while the fragment is
     * attached.
     */
    private void onCopyError(Throwable error) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{error}, this, false, 14614, 37);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4968);
        dismissLoadingDialog();
        if (isAdded()) {
            LuxToast.showText("文件读取失败");
        }
        AppMethodBeat.o(4968);
    }

    /**
     * Fails when the collection's path list is null, differs in size from pickedItems, or has any
     * empty entry; for example, paths a, empty, c give false, and two paths for three items give
     * false. Two empty lists give true.
     */
    public final boolean isAllPathsLoaded(List<AlbumItem> pickedItems) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{pickedItems}, this, false, 14614, 30);
        if (_p.isSupported) {
            return (Boolean) _p.result;
        }
        AppMethodBeat.i(4914);
        List<String> paths = selectedItems.asPathList();
        if (paths == null || paths.size() != pickedItems.size()) {
            AppMethodBeat.o(4914);
            return false;
        }
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                AppMethodBeat.o(4914);
                return false;
            }
        }
        AppMethodBeat.o(4914);
        return true;
    }

    /**
     * Follows the same order as onCopiedItemsLoaded: dismiss the dialog, check attachment, then
     * reject an empty path with a toast.
     */
    private void onPickedPathLoaded(String path) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{path}, this, false, 14614, 40);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4975);
        dismissLoadingDialog();
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            AppMethodBeat.o(4975);
            return;
        }
        if (TextUtils.isEmpty(path)) {
            LuxToast.showText("文件读取失败");
            AppMethodBeat.o(4975);
            return;
        }
        returnPickedPath(path);
        AppMethodBeat.o(4975);
    }

    private void onPickedPathError(Throwable error) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{error}, this, false, 14614, 39);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4972);
        dismissLoadingDialog();
        if (isAdded()) {
            LuxToast.showText("文件读取失败");
        }
        AppMethodBeat.o(4972);
    }

    /**
     * Skips when no activity is attached or a dialog is already visible; an existing dialog that
     * is not visible is replaced by a new one.
     */
    public final void showLoadingDialog() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 32);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4940);
        if (getActivity() == null
                || (loadingDialog != null && loadingDialog.isVisible())) {
            AppMethodBeat.o(4940);
            return;
        }
        loadingDialog = LoadingDialogFragment.Companion.newInstance();
        loadingDialog.show(getActivity().getSupportFragmentManager());
        AppMethodBeat.o(4940);
    }

    /**
     * The reference is cleared even when the dialog was not visible, so the next show builds a
     * fresh one.
     */
    public final void dismissLoadingDialog() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 33);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4948);
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        AppMethodBeat.o(4948);
    }

    /**
     * The result's shape depends on the mode checked in needsPickerFlow. Single-pick preview or
     * edit returns parcelable items, other single-pick actions return path strings, and
     * multi-select returns the data bundle plus a path list under extra_result_bundle_list.
     */
    public final void finishWithResult() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 31);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4926);
        Intent intent = new Intent();
        if (selectionSpec.spanCount == 1 && !SelectionSpec.getInstance().keepScreenOn) {
            if (selectionSpec.selectedIndex == SelectionSpec.ACTION_PREVIEW
                    || selectionSpec.selectedIndex == SelectionSpec.ACTION_EDIT) {
                // The casts require asList and asPathList to return ArrayList instances.
                intent.putParcelableArrayListExtra("extra_result_bundle", (ArrayList<AlbumItem>) selectedItems.asList());
            } else {
                intent.putStringArrayListExtra("extra_result_bundle", (ArrayList<String>) selectedItems.asPathList());
            }
        } else {
            intent.putExtra("extra_result_bundle", selectedItems.getDataBundle());
            intent.putExtra("extra_result_bundle_list", (ArrayList<String>) selectedItems.asPathList());
        }
        if (getActivity() != null) {
            getActivity().setResult(121, intent);
            getActivity().finish();
        }
        AppMethodBeat.o(4926);
    }

    /**
     * Only an ImagePickerActivity host receives the count; any other host ignores it.
     */
    @Override
    public void onNumberSelected(int number) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{number}, this, false, 14614, 34);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4956);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            AppMethodBeat.o(4956);
            return;
        }
        if (activity instanceof ImagePickerActivity) {
            ((ImagePickerActivity) activity).updateSelectionCount(number);
        }
        AppMethodBeat.o(4956);
    }

    /**
     * In single-pick mode, a configured pageDispatcher decides first; only a page from ALBUM_IMAGE
     * to preview or crop short-circuits, and any other page falls through to selectedIndex.
     */
    @Override
    public void onItemClick(Album album, AlbumItem item, int position) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{album, item, position}, this, false, 14614, 20);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4877);
        if (selectionSpec.spanCount == 1 && !SelectionSpec.getInstance().keepScreenOn) {
            if (selectionSpec.pageDispatcher != null) {
                PageWrapper result = selectionSpec.pageDispatcher.createPage(item);
                if (result.from == PageEnum.ALBUM_IMAGE) {
                    switch (result.to) {
                        case PREVIEW_IMAGE:
                            previewItem(item);
                            AppMethodBeat.o(4877);
                            return;
                        case CROP_IMAGE:
                            startCrop(item.uri);
                            AppMethodBeat.o(4877);
                            return;
                        default:
                            break;
                    }
                }
            }

            int action = selectionSpec.selectedIndex;

            // A camera action resolves and returns a path, a preview action returns the item
            // itself, and any other action crops the image.
            if (action == SelectionSpec.ACTION_CAMERA) {
                returnPickedItem(item);
            } else if (action == SelectionSpec.ACTION_PREVIEW) {
                returnSingleItem(item);
            } else {
                // A GIF is returned uncropped unless showPlaceholder is set.
                if (item.isGif() && !selectionSpec.showPlaceholder) {
                    returnSingleItem(item);
                    AppMethodBeat.o(4877);
                    return;
                }
                startCrop(item.uri);
            }
        } else {
            // In multi-select mode, a full selection blocks previewing a new item, but an item
            // that is already selected can still be opened.
            if (selectedItems.maxSelectableReached() && !selectedItems.isSelected(item)) {
                LuxToast.showText(ResourceUtils.getString(R.string.luxalbum_max_select_count, SelectionSpec.getInstance().spanCount));
                AppMethodBeat.o(4877);
                return;
            }
            previewItem(item);
        }
        AppMethodBeat.o(4877);
    }

    /**
     * Returns an empty immutable list before the adapter exists; otherwise it returns the
     * adapter's filtered items.
     */
    public List<AlbumItem> getItems() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 18);
        if (_p.isSupported) {
            return (List<AlbumItem>) _p.result;
        }
        AppMethodBeat.i(4869);
        if (mediaAdapter == null) {
            List<AlbumItem> empty = Collections.emptyList();
            AppMethodBeat.o(4869);
            return empty;
        }
        List<AlbumItem> filtered = mediaAdapter.getFilteredItems();
        AppMethodBeat.o(4869);
        return filtered;
    }

    /**
     * Switches the adapter's album, then recomputes the empty view from the adapter's current
     * cursor.
     */
    public void setCurrentAlbum(@Nullable Album album, boolean filterEnabled) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{album, filterEnabled}, this, false, 14614, 13);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4848);
        if (mediaAdapter != null) {
            mediaAdapter.setAlbum(album, filterEnabled);
            updateEmptyView(mediaAdapter.getCursor());
        }
        AppMethodBeat.o(4848);
    }

    public void setShowMerged(boolean showMerged) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{showMerged}, this, false, 14614, 12);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4845);
        if (mediaAdapter != null) {
            mediaAdapter.setFilterEnabled(showMerged);
        }
        AppMethodBeat.o(4845);
    }

    public void clearSelection() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 11);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4844);
        if (mediaAdapter != null) {
            mediaAdapter.cancelMergedDisplay();
        }
        AppMethodBeat.o(4844);
    }

    /**
     * Uses the adapter's quiet setter and, unlike setCurrentAlbum, leaves the empty view as it is.
     */
    public void applyAlbumFilter(@Nullable Album album, boolean filterEnabled) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{album, filterEnabled}, this, false, 14614, 14);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4853);
        if (mediaAdapter != null) {
            mediaAdapter.setAlbumFilterQuiet(album, filterEnabled);
        }
        AppMethodBeat.o(4853);
    }

    /**
     * Returns the adapter's source count, or 0 before the adapter exists.
     */
    public int getSelectedCount() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 16);
        if (_p.isSupported) {
            return (Integer) _p.result;
        }
        AppMethodBeat.i(4861);
        if (mediaAdapter == null) {
            AppMethodBeat.o(4861);
            return 0;
        }
        int count = mediaAdapter.getSourceCount();
        AppMethodBeat.o(4861);
        return count;
    }

    /**
     * Returns the adapter's count of items without a bucket, or 0 before the adapter exists.
     */
    public int getItemCount2() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 15);
        if (_p.isSupported) {
            return (Integer) _p.result;
        }
        AppMethodBeat.i(4856);
        if (mediaAdapter == null) {
            AppMethodBeat.o(4856);
            return 0;
        }
        int count = mediaAdapter.countItemsWithoutBucket();
        AppMethodBeat.o(4856);
        return count;
    }

    /**
     * Returns the adapter's first uri without a bucket, or null before the adapter exists.
     */
    @Nullable
    public Uri getCaptureUri() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 17);
        if (_p.isSupported) {
            return (Uri) _p.result;
        }
        AppMethodBeat.i(4864);
        if (mediaAdapter == null) {
            AppMethodBeat.o(4864);
            return null;
        }
        Uri uri = mediaAdapter.getFirstUnbucketedUri();
        AppMethodBeat.o(4864);
        return uri;
    }

    /**
     * The loading flag wins over any cursor. Otherwise the grid counts as non-empty when the
     * cursor has more rows than the threshold (1 with showOriginal, else 0) or the filtered list
     * is non-empty; for example, with showOriginal a single-row cursor and no filtered items still
     * show the empty text.
     */
    public final void updateEmptyView(Cursor cursor) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{cursor}, this, false, 14614, 19);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4873);
        if (emptyView == null) {
            AppMethodBeat.o(4873);
            return;
        }
        try {
            if (loading) {
                emptyView.setText("加载中");
                emptyView.setVisibility(View.VISIBLE);
                AppMethodBeat.o(4873);
                return;
            }
            if (mediaAdapter == null) {
                AppMethodBeat.o(4873);
                return;
            }
            int itemCount;
            if (cursor == null || cursor.isClosed()) {
                itemCount = 0;
            } else {
                itemCount = cursor.getCount();
            }
            boolean hasItem = itemCount > (selectionSpec != null && selectionSpec.showOriginal ? 1 : 0)
                    || mediaAdapter.getFilteredCount() > 0;
            emptyView.setText("该相册中没有图片");
            emptyView.setVisibility(hasItem ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(4873);
    }

    public void setDeferLoad(boolean deferLoad) {
        this.deferLoad = deferLoad;
    }

    /**
     * Drops a parked cursor without applying it.
     */
    public void resetDeferredState() {
        deferLoad = false;
        pendingCursor = null;
    }

    /**
     * Ends deferral and takes the parked cursor once. A null list becomes empty. Without a usable
     * cursor, the merged display is refreshed instead of swapping cursors.
     */
    public void onItemsLoaded(@Nullable List<AlbumItem> items) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{items}, this, false, 14614, 4);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4821);
        deferLoad = false;
        Cursor cursor = pendingCursor;
        pendingCursor = null;
        if (mediaAdapter == null) {
            AppMethodBeat.o(4821);
            return;
        }
        try {
            mediaAdapter.replaceItems(items == null ? new ArrayList<>() : items);
            if (cursor == null || cursor.isClosed()) {
                mediaAdapter.refreshMergedDisplay();
            } else {
                mediaAdapter.swapCursor(cursor);
            }
            updateEmptyView(cursor);
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(4821);
    }

    /**
     * Closed cursors are logged and dropped. While deferred, each new cursor overwrites the parked
     * one and the host is told that the first paint can proceed.
     */
    private void onCursorChanged(Cursor cursor) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{cursor}, this, false, 14614, 41);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4977);
        if (cursor != null && cursor.isClosed()) {
            LogUtil.log("AlbumFragment observe.cursor closed");
            AppMethodBeat.o(4977);
            return;
        }
        if (deferLoad) {
            pendingCursor = cursor;
            notifyActivityCursor();
            AppMethodBeat.o(4977);
            return;
        }
        applyCursor(cursor);
        AppMethodBeat.o(4977);
    }

    /**
     * Only an ImagePickerActivity host is notified; any other host is left alone.
     */
    public final void notifyActivityCursor() {
        PatchResult _p = PatchDispatcher.dispatch(new Object[0], this, false, 14614, 6);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4827);
        FragmentActivity activity = getActivity();
        if (activity instanceof ImagePickerActivity) {
            ((ImagePickerActivity) activity).markInitialPaintReady();
        }
        AppMethodBeat.o(4827);
    }

    /**
     * A null list becomes empty before it reaches the adapter, and the empty view is recomputed
     * from the adapter's cursor.
     */
    public void setMediaItems(List<AlbumItem> items) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{items}, this, false, 14614, 8);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4833);
        if (mediaAdapter == null) {
            AppMethodBeat.o(4833);
            return;
        }
        try {
            mediaAdapter.setSourceItems(items == null ? new ArrayList<>() : items);
            updateEmptyView(mediaAdapter.getCursor());
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(4833);
    }

    /**
     * The flag is stored before the view is touched, so the updateEmptyView call in the else
     * branch sees the new value; clearing it restores the empty text and then recomputes
     * visibility.
     */
    public void setLoadingState(boolean loading) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{loading}, this, false, 14614, 9);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4837);
        this.loading = loading;
        if (emptyView == null) {
            AppMethodBeat.o(4837);
            return;
        }
        try {
            if (loading) {
                emptyView.setText("加载中");
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setText("该相册中没有图片");
                updateEmptyView(mediaAdapter != null ? mediaAdapter.getCursor() : null);
            }
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(4837);
    }

    /**
     * Before the adapter exists, the listener is neither stored nor applied.
     */
    public void setDisplayMergeListener(@Nullable AlbumMediaAdapter.OnDisplayMergeListener listener) {
        PatchResult _p = PatchDispatcher.dispatch(new Object[]{listener}, this, false, 14614, 10);
        if (_p.isSupported) {
            return;
        }
        AppMethodBeat.i(4841);
        if (mediaAdapter != null) {
            mediaAdapter.setOnDisplayMergeListener(listener);
        }
        AppMethodBeat.o(4841);
    }
}
