/*
 * Runs the media picker screen. It hosts either an image grid fragment or a video fragment, keeps
 * the bottom bar's count, preview, edit and next-step controls in step with the selection, and
 * returns the selection bundle to the caller. There are two routes. The legacy route applies when
 * SystemPhotoPickerHelper.hasStoragePermission() is false or full access is held; there, the view
 * model's album list drives the album popup. The picker route shows only URIs granted through the
 * system photo picker. On that route, a first-paint hold keeps the fragment loading until both
 * initialPaintReady and pickerItemsReady are set, and granted URIs are resolved on an io thread. A
 * generation counter and content keys drop stale results and skip unchanged reloads, while the
 * shared SelectionSpec singleton carries the config and the current album.
 */
package com.velvatra.android.luxalbum.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.crop.BitmapBatchCropCallback;
import com.velvatra.android.luxalbum.crop.BitmapBatchCropUtils;
import com.velvatra.android.luxalbum.helper.EditType;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.adapter.AlbumMediaAdapter;
import com.velvatra.android.luxalbum.ui.adapter.AlbumsAdapter;
import com.velvatra.android.luxalbum.ui.croppreview.CropPreViewImageActivity;
import com.velvatra.android.luxalbum.ui.paint.PaintActivity;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
import com.velvatra.android.luxalbum.utils.PermissionUtil;
import com.velvatra.android.luxalbum.utils.PickerAlbumAccessHelper;
import com.velvatra.android.luxalbum.utils.PickerUriStore;
import com.velvatra.android.luxalbum.utils.SystemPhotoPickerHelper;
import com.velvatra.android.luxalbum.video.VideoFragment;
import com.velvatra.android.luxalbum.widget.AlbumPopupWindow;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.Lux;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.utils.LuxViewsKt;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.LocationUtils;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * View fields stay null until initView looks them up, so no method that touches a view may run
 * before it.
 */
public class ImagePickerActivity extends BaseAppCompatActivity {
    public ConstraintLayout toolbarLayout;
    public TextView nextStepView;
    public ConstraintLayout bottomLayout;
    public ConstraintLayout wrapperLayout;

    public TextView titleView;
    public LuxIconFont arrowIcon;
    public LinearLayout albumNameLayout;

    /**
     * Built lazily on the first showAlbumPopup call and reused for every later show.
     */
    public AlbumPopupWindow albumPopup;

    public FrameLayout maskView;

    /**
     * 预览
     */
    public TextView previewView;

    /**
     * 编辑
     */
    public TextView editView;

    /**
     * 取消
     */
    public TextView cancelView;

    /**
     * checkedView
     */
    public TextView checkView;

    /**
     * 选中后是否是原图
     */
    public LinearLayout checkedContainer;
    /**
     * 选中原图图标
     */
    public View checkIconView;

    public TextView storageText;

    public LuxButton storageButton;

    public LinearLayout storageLayout;

    public View accessBannerView;

    public TextView selectMorePhotosView;

    /**
     * After initView exactly one of the two fragment fields is non-null, chosen by
     * SelectionSpec.videoOnly. Every delegating method tests albumFragment first.
     */
    public AlbumFragment albumFragment;
    public VideoFragment videoFragment;
    /**
     * Supplied from outside through setSelectedItems and null until then. The next-step and back
     * handlers check for null, but the preview and edit handlers do not; they rely on those
     * buttons being disabled at a count of zero.
     */
    public SelectedItemCollection selectedItems;
    /**
     * Set only while a batch crop runs. dismissLoadingDialog always nulls it, even when the
     * dismiss throws.
     */
    public LoadingDialogFragment loadingDialog;
    public ImagePickerViewModel viewModel;
    /**
     * Set when onPermissionResult has already started loadAlbums, so that the next legacy-route
     * onResume does not start a second load. The legacy branch of onResume clears it afterwards.
     */
    public boolean viewModelRefreshPending;
    /**
     * True only when the access mode is not PICKER_ONLY and popupAlbums is non-empty. It gates
     * loadAlbumIntoFragment and the fragment's merged display.
     */
    public boolean hasExtraAlbums;
    @Nullable
    public String restoredUrisKey;
    @Nullable
    public String displayedUrisKey;
    /**
     * Incremented on every load and by clearPickerDisplayItems. An async result that carries an
     * older value is discarded.
     */
    public int loadGeneration;
    /**
     * True from the moment restorePersistedPickerItems starts reading the store until the async
     * result or its failure arrives. Before the first paint it blocks duplicate restores.
     */
    public boolean persistedLoadInFlight;
    /**
     * The four flags form the first-paint gate. holdInitialPaint means the fragment is deferring
     * its own load, and initialPaintCommitted becomes true exactly once, after which the hold can
     * never restart.
     */
    public boolean holdInitialPaint;
    public boolean initialPaintCommitted;
    public boolean initialPaintReady;
    public boolean pickerItemsReady;
    @Nullable
    public List<AlbumItem> pendingPickerItems;
    /**
     * Cleared before each new load, in clearPickerDisplayItems and in onDestroy, which disposes
     * any in-flight URI resolution.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Final so that references stay valid. applyPickerAlbums refills it in place from each view
     * model emission.
     */
    public final List<Album> pickerAlbums = new ArrayList<>();
    /**
     * Rebuilt by updatePickerAlbums. onAlbumNameClicked passes a copy to the popup.
     */
    public List<Album> popupAlbums = new ArrayList<>();
    /**
     * Stays PICKER_ONLY until updatePickerAlbums first calls resolveAccessMode.
     */
    public PickerAlbumAccessHelper.AccessMode accessMode = PickerAlbumAccessHelper.AccessMode.PICKER_ONLY;

    @Override
    public int getLayoutId() {
        // Layout inflated by the base class; every findViewById call in initView resolves against
        // it.
        return R.layout.luxalbum_activity_bximagepicker;
    }

    @Override
    public void initView() {
        // Base initialisation runs first so the views below exist.
        super.initView();

        LuxStatusBarHelper.INSTANCE.setTranslucent(this);

        albumNameLayout = findViewById(R.id.ll_albumName);
        toolbarLayout = findViewById(R.id.cl_toolbar);
        titleView = findViewById(R.id.tv_title);
        arrowIcon = findViewById(R.id.ivArrow);

        nextStepView = findViewById(R.id.tv_next_step);
        wrapperLayout = findViewById(R.id.cl_wrapper);
        cancelView = findViewById(R.id.tv_cancel);
        previewView = findViewById(R.id.tv_preview);
        editView = findViewById(R.id.tv_edit);
        checkView = findViewById(R.id.tv_check);
        checkedContainer = findViewById(R.id.frCheckedView);
        checkIconView = findViewById(R.id.viewCheckIcon);
        maskView = findViewById(R.id.fl_mask);
        bottomLayout = findViewById(R.id.cl_bottom);
        storageText = findViewById(R.id.tv_storage);
        storageButton = findViewById(R.id.btn_storage);
        storageLayout = findViewById(R.id.ll_storage);
        accessBannerView = findViewById(R.id.ll_picker_access_banner);
        selectMorePhotosView = findViewById(R.id.tv_select_more_photos);

        // The status bar is made translucent just above, so the wrapper is padded by the status
        // bar height to keep the toolbar out from under it.
        LuxViewsKt.setPaddingTop(wrapperLayout, LuxStatusBarHelper.getStatusBarHeight(getEnvironmentContext()));
        // Starts in the zero-selection state, so next-step and preview are disabled until the
        // fragment reports a selection.
        updateSelectionCount(0);
        updateAlbumTitle();
        styleBottomBar();
        // Must run after styleBottomBar, since both touch the same views.
        bindClickListeners();

        // Only AlbumFragment receives this bundle; the video fragment is created without
        // arguments.
        Bundle imageData = getIntent().getBundleExtra("extra_default_bundle");

        if (SelectionSpec.getInstance().videoOnly) {
            videoFragment = new VideoFragment();
            ActivityUtils.replaceFragmentInContainer(getSupportFragmentManager(), videoFragment, R.id.content_fl);
        } else {
            albumFragment = AlbumFragment.newInstance(imageData);
            ActivityUtils.replaceFragmentInContainer(getSupportFragmentManager(), albumFragment, R.id.content_fl);
        }
        // The view model is scoped to this activity, so its albums LiveData survives configuration
        // changes and may emit its last value to the observer at once.
        viewModel = ViewModelProviders.of(this).get(ImagePickerViewModel.class);


        // The route is re-evaluated on every emission. The legacy route drops any picker state,
        // takes the first album as current and binds the popup to this list, returning early on an
        // empty list. The picker route forwards the list to applyPickerAlbums, which may complete
        // the first paint.
        viewModel.albums.observe(this, albums -> {
            if (shouldUseLegacyRoute()) {
                prepareLegacyAlbumUi();
                if (ListUtils.isEmpty(albums)) {
                    return;
                }
                SelectionSpec.getInstance().currentAlbum = albums.get(0);
                bindAlbumNameClick(albums);
            } else {
                applyPickerAlbums(albums);
            }
        });
        // The bottom bar is hidden only for single selection without keepBottomBar; every other
        // configuration shows it.
        if ((SelectionSpec.getInstance().maxSelectable == 1) && !SelectionSpec.getInstance().keepBottomBar) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // This local only feeds the legacy log line. The branch itself uses isPickerRoute, which
        // also requires that full access is not held.
        boolean pickerRoute = SystemPhotoPickerHelper.hasStoragePermission();
        if (isPickerRoute()) {
            LogUtil.log("LuxAlbumPicker", "initView route=picker-new, sdk=" + Build.VERSION.SDK_INT);
            // The storage prompt is never shown on the picker route. The banner starts hidden and
            // updateAccessBanner reveals it once an access mode is resolved.
            storageLayout.setVisibility(View.GONE);
            if (accessBannerView != null) {
                accessBannerView.setVisibility(View.GONE);
            }
            if (selectMorePhotosView != null) {
                selectMorePhotosView.setOnClickListener(this::onSelectMorePhotosClicked);
            }
            // Registered before any items arrive, so the first merge end already clears the
            // loading state.
            registerDisplayMergeListener();
            // The hold starts before the permission request so the fragment defers its own load
            // until commitInitialPaint pushes albums and items together.
            beginInitialPaintHold();
        } else {
            LogUtil.log("LuxAlbumPicker", "initView route=legacy, pickerRoute=" + pickerRoute + ", sdk=" + Build.VERSION.SDK_INT);
            if (accessBannerView != null) {
                accessBannerView.setVisibility(View.GONE);
            }
        }

        //权限
        YppPermission.instance.requestStorageIfNeeded(this, PermissionUtil.getStoragePermissions(), true, isGranted -> {
            // Both granted and denied results go through onPermissionResult, which on the picker
            // route loads albums whatever the result.
            onPermissionResult(isGranted);
            return null;
        });

        // These SelectionSpec overrides run after styleBottomBar, so they replace the background
        // and colours it set. An offset of 0 or less keeps the layout height.
        if (SelectionSpec.getInstance().normalDrawable != null) {
            nextStepView.setBackground(SelectionSpec.getInstance().getNormalDrawable());
        }
        if (SelectionSpec.getInstance().offset > 0) {
            nextStepView.setHeight(SelectionSpec.getInstance().offset);
        }
        if (SelectionSpec.getInstance().tintList != null) {
            nextStepView.setTextColor(SelectionSpec.getInstance().tintList);
        }
    }

    public final void beginInitialPaintHold() {
        // Idempotent: it does nothing while a hold is active and can never restart after the first
        // commit.
        if (holdInitialPaint || initialPaintCommitted) {
            return;
        }
        holdInitialPaint = true;
        // Readiness is cleared so stale flags from an earlier attempt cannot let
        // commitInitialPaint fire before both sides arrive again.
        initialPaintReady = false;
        pickerItemsReady = false;
        pendingPickerItems = null;
        showPickerLoading();
        // The fragment defers its own loading (setDeferLoad or setCursorPending) so it shows
        // nothing until the committed items arrive.
        if (albumFragment != null) {
            albumFragment.setDeferLoad(true);
        } else if (videoFragment != null) {
            videoFragment.setCursorPending(true);
        }
        LogUtil.log("LuxAlbumPicker", "beginInitialPaintHold");
    }

    public void markInitialPaintReady() {
        // Ignored outside a hold or after the commit. Otherwise it marks the album side ready and
        // tries to commit, which still waits for pickerItemsReady.
        if (!holdInitialPaint || initialPaintCommitted) {
            return;
        }
        initialPaintReady = true;
        commitInitialPaint();
    }

    public final void commitInitialPaint() {
        // All four conditions must hold. For example, if items resolve first, pickerItemsReady is
        // true but initialPaintReady is false, so this returns, and the later album-side call
        // completes the commit.
        if (!holdInitialPaint || initialPaintCommitted || !initialPaintReady || !pickerItemsReady) {
            return;
        }
        if (isFinishingOrDestroyed()) {
            return;
        }
        // The flags flip before the push, so updatePickerAlbums below no longer treats the state
        // as deferred. It then reads counts from the fragment rather than from pendingPickerItems,
        // which is nulled here.
        initialPaintCommitted = true;
        holdInitialPaint = false;
        List<AlbumItem> items = pendingPickerItems != null ? pendingPickerItems : Collections.<AlbumItem>emptyList();
        pendingPickerItems = null;
        LogUtil.log("LuxAlbumPicker", "commitInitialPaint pickerCount=" + items.size());
        try {
            registerDisplayMergeListener();
            Album current = SelectionSpec.getInstance().currentAlbum;
            if (albumFragment != null) {
                // The album filter is set before the items, so the first display already reflects
                // the current album and merged mode.
                albumFragment.applyAlbumFilter(current, hasExtraAlbums);
                albumFragment.onItemsLoaded(items);
            } else if (videoFragment != null) {
                videoFragment.setAlbum(current, hasExtraAlbums);
                videoFragment.onAlbumItemsLoaded(items);
            }
            // applyFilter is false because the filter was just applied above; only the popup list,
            // banner and title are refreshed.
            updatePickerAlbums(false);
            // A non-empty list keeps loading visible until the merge listener's onMergeEnd. An
            // empty list produces no merge, so loading is cleared here.
            if (items.isEmpty()) {
                dismissPickerLoading();
            }
        } catch (Exception e) {
            LogUtil.log("LuxAlbumPicker", "commitInitialPaint failed: " + e.getMessage());
            dismissPickerLoading();
        }
    }

    /**
     * Ends the hold without marking a commit, and releases the fragment's deferred state so it can
     * load on its own again.
     */
    public final void resetInitialPaintState() {
        holdInitialPaint = false;
        initialPaintReady = false;
        pickerItemsReady = false;
        pendingPickerItems = null;
        if (albumFragment != null) {
            albumFragment.resetDeferredState();
        } else if (videoFragment != null) {
            videoFragment.clearPending();
        }
    }

    public final void applyPickerAlbums(@Nullable List<Album> albums) {
        // The list is copied into the final field; a null or empty input leaves pickerAlbums
        // empty.
        pickerAlbums.clear();
        if (!ListUtils.isEmpty(albums)) {
            pickerAlbums.addAll(albums);
        }
        // Before the first paint this re-enters the hold, which does nothing if one is already
        // active. An empty album list leaves nothing to wait for, so the album side counts as
        // ready at once. For a non-empty list, the album side relies on markInitialPaintReady.
        if (isPickerRoute() && !initialPaintCommitted) {
            beginInitialPaintHold();
            if (ListUtils.isEmpty(albums)) {
                initialPaintReady = true;
            }
        }
        // refreshPickerAccess may resolve FULL_ACCESS and switch to the legacy UI. In that case
        // initialPaintCommitted becomes true and the commit below does nothing.
        refreshPickerAccess();
        commitInitialPaint();
    }

    public final void prepareLegacyAlbumUi() {
        try {
            resetInitialPaintState();
            // Marking the paint committed turns every later hold and commit call into a no-op for
            // the legacy UI.
            initialPaintCommitted = true;
            dismissPickerLoading();
            if (accessBannerView != null) {
                accessBannerView.setVisibility(View.GONE);
            }
            // Merged mode is switched off before syncing, then the picker grid, keys and pending
            // loads are cleared so no granted-only items remain on screen.
            hasExtraAlbums = false;
            syncFragmentAccessState();
            clearPickerDisplayItems();
        } catch (Exception e) {
            LogUtil.log("LuxAlbumPicker", "prepareLegacyAlbumUi failed: " + e.getMessage());
        }
    }

    public final void refreshPickerAccess() {
        // Only the picker route of a live activity resolves access here.
        if (!isPickerRoute() || isFinishingOrDestroyed()) {
            return;
        }
        // updatePickerAlbums may itself switch to the legacy UI. The route is checked again
        // afterwards, and grants are reconciled only when full access was not resolved.
        updatePickerAlbums(true);
        if (isPickerRoute() && accessMode != PickerAlbumAccessHelper.AccessMode.FULL_ACCESS) {
            reconcilePickerGrant();
        }
        LogUtil.log("LuxAlbumPicker", "pickerAccess mode=" + accessMode + " popupAlbums=" + popupAlbums.size());
    }

    public final void updatePickerAlbums(boolean applyFilter) {
        if (!isPickerRoute() || isFinishingOrDestroyed()) {
            return;
        }
        // Access is re-resolved from the current album list on every call. FULL_ACCESS hands the
        // screen to the legacy UI with the first album as current, and then returns.
        accessMode = PickerAlbumAccessHelper.resolveAccessMode(this, pickerAlbums);
        if (accessMode == PickerAlbumAccessHelper.AccessMode.FULL_ACCESS) {
            prepareLegacyAlbumUi();
            if (!ListUtils.isEmpty(pickerAlbums)) {
                SelectionSpec.getInstance().currentAlbum = pickerAlbums.get(0);
                bindAlbumNameClick(pickerAlbums);
            }
            return;
        }
        // The picker entry's count normally comes from the fragment. During the hold the fragment
        // has no items yet, so items without a bucket id are counted in pendingPickerItems
        // instead. For example, 5 pending items of which 2 have bucket ids give a pickerCount of
        // 3.
        int pickerCount = getCurrentPickerCount();
        if (holdInitialPaint && !initialPaintCommitted && pendingPickerItems != null) {
            pickerCount = 0;
            for (AlbumItem item : pendingPickerItems) {
                if (item != null && !item.hasBucketId) {
                    pickerCount++;
                }
            }
        }
        // If the fragment offers no URI during the hold, the first pending item without a bucket
        // id supplies the URI passed to buildPopupAlbums.
        Uri currentBucketUri = getCurrentAlbumUri();
        if (holdInitialPaint && !initialPaintCommitted && currentBucketUri == null && pendingPickerItems != null) {
            for (AlbumItem item : pendingPickerItems) {
                if (item != null && !item.hasBucketId && item.getUri() != null) {
                    currentBucketUri = item.getUri();
                    break;
                }
            }
        }
        popupAlbums = PickerAlbumAccessHelper.buildPopupAlbums(pickerAlbums, pickerCount, accessMode, currentBucketUri);
        hasExtraAlbums = accessMode != PickerAlbumAccessHelper.AccessMode.PICKER_ONLY
                && !ListUtils.isEmpty(popupAlbums);
        // While deferred, neither the fragment's merged state nor the album filter is touched;
        // commitInitialPaint applies them at the commit.
        boolean deferred = holdInitialPaint && !initialPaintCommitted;
        if (!deferred && applyFilter) {
            syncFragmentAccessState();
        }
        updateAccessBanner();
        updateAlbumNameState(applyFilter && !deferred);
    }

    public final void syncFragmentAccessState() {
        // Exactly one fragment receives hasExtraAlbums, through setShowMerged or
        // setMediaSelectable.
        if (albumFragment != null) {
            albumFragment.setShowMerged(hasExtraAlbums);
        } else if (videoFragment != null) {
            videoFragment.setMediaSelectable(hasExtraAlbums);
        }
    }

    public final boolean isPickerRoute() {
        // Read fresh on every call, so the route can differ between calls, such as between
        // initView and a later onResume.
        return SystemPhotoPickerHelper.hasStoragePermission() && !PickerAlbumAccessHelper.hasFullAccess(this);
    }

    public final boolean isPickerRouteEnabled() {
        return isPickerRoute();
    }

    public final boolean shouldUseLegacyRoute() {
        // The exact negation of isPickerRoute.
        return !SystemPhotoPickerHelper.hasStoragePermission() || PickerAlbumAccessHelper.hasFullAccess(this);
    }

    public final void updateAccessBanner() {
        if (accessBannerView == null) {
            return;
        }
        // On the picker route the banner is visible for every mode except FULL_ACCESS.
        if (accessMode == PickerAlbumAccessHelper.AccessMode.FULL_ACCESS) {
            accessBannerView.setVisibility(View.GONE);
            return;
        }
        accessBannerView.setVisibility(View.VISIBLE);
    }

    private void onSelectMorePhotosClicked(View view) {
        launchSystemPhotoPicker();
    }

    public final void launchSystemPhotoPicker() {
        // Launches only when SystemPhotoPickerHelper.hasStoragePermission() is true and the
        // activity is alive.
        if (!SystemPhotoPickerHelper.hasStoragePermission() || isFinishingOrDestroyed()) {
            return;
        }
        try {
            SelectionSpec spec = SelectionSpec.getInstance();
            boolean videoOnly = spec.videoOnly;
            // imagesOnly can be true only when videoOnly is false, so the intent never asks for
            // both restrictions.
            boolean imagesOnly = !videoOnly && spec.isImageOnly();
            LogUtil.log("LuxAlbumPicker", "launchSystemPhotoPicker videoOnly=" + videoOnly + " imageOnly=" + imagesOnly);
            // Request code 100 ties the result to the matching branch in onActivityResult.
            Intent intent = SystemPhotoPickerHelper.createPickIntent(100, imagesOnly, videoOnly);
            // Availability is checked after the intent is built; when the picker is unavailable,
            // the user gets a toast and nothing launches.
            if (!SystemPhotoPickerHelper.isPhotoPickerAvailable(this)) {
                LogUtil.log("LuxAlbumPicker", "launchSystemPhotoPicker unavailable");
                LuxToast.showToast("当前设备不支持系统相册选择");
                return;
            }
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            LogUtil.log("LuxAlbumPicker", "launchSystemPhotoPicker ActivityNotFoundException: " + e.getMessage());
            LuxToast.showToast("无法打开系统相册");
        } catch (Exception e) {
            LogUtil.log("LuxAlbumPicker", "launchSystemPhotoPicker failed: " + e.getMessage());
            LuxToast.showToast("打开系统相册失败");
        }
    }

    public final void handlePhotoPickerResult(@NonNull List<Uri> uris) {
        if (ListUtils.isEmpty(uris) || isFinishingOrDestroyed()) {
            return;
        }
        try {
            LogUtil.log("LuxAlbumPicker", "handlePhotoPickerResult count=" + uris.size());
            // The toast about rejected types is shown before the grants are persisted. The
            // filtering itself happens later, in buildAlbumItems.
            notifyUnsupportedFiltered(uris);
            PickerUriStore.grantPersistableRead(this, uris);
            // Both keys are nulled so the next reconcile cannot treat the grant as unchanged, and
            // the reload covers the whole granted set from the store, not just the URIs returned
            // here.
            restoredUrisKey = null;
            displayedUrisKey = null;
            if (isPickerRoute()) {
                restorePersistedPickerItems();
            }
        } catch (Exception e) {
            LogUtil.log("LuxAlbumPicker", "handlePhotoPickerResult failed: " + e.getMessage());
        }
    }

    public final void displayPickerItems(@NonNull List<AlbumItem> items) {
        // Outside the picker route, or with no fragment, nothing is displayed; only the loading
        // state is cleared.
        if (!isPickerRouteEnabled() || isFinishingOrDestroyed()
                || (albumFragment == null && videoFragment == null)) {
            dismissPickerLoading();
            return;
        }
        LogUtil.log("LuxAlbumPicker", "displayPickerUris itemCount=" + items.size()
                + " holdInitialPaint=" + holdInitialPaint);
        String key = computeItemsKey(items);
        // During the hold the items are only stashed and flagged ready. The fragment receives them
        // in commitInitialPaint once the album side is also ready.
        if (holdInitialPaint && !initialPaintCommitted) {
            pendingPickerItems = items;
            pickerItemsReady = true;
            displayedUrisKey = key;
            commitInitialPaint();
            return;
        }
        // After the first paint, an identical key means the same URIs in the same order, so the
        // fragment is not reset. Loading still has to be cleared, since no merge will end it.
        if (initialPaintCommitted && key.equals(displayedUrisKey)) {
            dismissPickerLoading();
            return;
        }
        // The key is recorded before the push, so a reload that resolves to the same list skips
        // the next time.
        displayedUrisKey = key;
        registerDisplayMergeListener();
        if (albumFragment != null) {
            albumFragment.setMediaItems(items);
        } else if (videoFragment != null) {
            videoFragment.setAlbumItems(items);
        }
        // applyFilter is true so the popup count and the fragment's album filter follow the new
        // items.
        updatePickerAlbums(true);
        // An empty list triggers no merge callback, so loading is cleared directly.
        if (items.isEmpty()) {
            dismissPickerLoading();
        }
    }

    public final void loadPickerUris(@NonNull List<Uri> uris) {
        if (isFinishingOrDestroyed() || (albumFragment == null && videoFragment == null)) {
            persistedLoadInFlight = false;
            dismissPickerLoading();
            return;
        }
        // Any earlier subscription is disposed before a new one starts, so only the latest load
        // can deliver.
        disposables.clear();
        // Each load captures its own generation. For example, load A takes 3 and load B takes 4;
        // if A still reports, 3 != 4 and its result is dropped.
        final int generation = ++loadGeneration;
        final Context appContext = getApplicationContext();
        final Set<MimeType> mimeTypes = SelectionSpec.getInstance().mimeTypes;
        // Captured now because the commit may happen before the async result returns.
        final boolean firstLoad = !initialPaintCommitted;
        // Resolution runs on the io scheduler from the application context and the captured MIME
        // set. Results and errors return on the main thread.
        Disposable disposable = Observable.fromCallable(
                        () -> resolvePickerItemsOnWorker(appContext, uris, mimeTypes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        items -> onPickerUrisResolved(generation, firstLoad, items),
                        throwable -> onPickerUrisFailed(generation, throwable));
        disposables.add(disposable);
    }

    private void onPickerUrisResolved(int generation, boolean firstLoad,
                                      @NonNull List<AlbumItem> items) throws Exception {
        // A result arriving after finish or destroy only resets the flags and clears loading.
        if (isFinishingOrDestroyed()) {
            persistedLoadInFlight = false;
            dismissPickerLoading();
            return;
        }
        // A stale generation returns without touching persistedLoadInFlight, because a newer load
        // owns that flag.
        if (generation != loadGeneration) {
            return;
        }
        persistedLoadInFlight = false;
        displayPickerItems(items);
        // After the first paint, an empty result also clears loading here.
        if (!firstLoad && items.isEmpty()) {
            dismissPickerLoading();
        }
    }

    private void onPickerUrisFailed(int generation, Throwable throwable) throws Exception {
        // Failures from superseded loads are ignored.
        if (generation != loadGeneration) {
            return;
        }
        persistedLoadInFlight = false;
        // During the hold a failure completes the first paint with an empty list, so the hold
        // cannot stay stuck.
        if (holdInitialPaint && !initialPaintCommitted) {
            pendingPickerItems = Collections.emptyList();
            pickerItemsReady = true;
            commitInitialPaint();
        } else {
            dismissPickerLoading();
        }
        LogUtil.log("LuxAlbumPicker", "displayPickerUris failed: " + throwable.getMessage());
    }

    public final void restorePersistedPickerItems() {
        if (!isPickerRouteEnabled() || isFinishingOrDestroyed()
                || (albumFragment == null && videoFragment == null)) {
            return;
        }
        // Before the first paint, a second restore is dropped while one is already loading. After
        // the commit, a new restore starts and its generation supersedes the running one.
        if (persistedLoadInFlight && !initialPaintCommitted) {
            return;
        }
        try {
            // Restarts the hold only if the first paint has not happened, so later restores keep
            // the current grid behind the loading state.
            if (!initialPaintCommitted) {
                beginInitialPaintHold();
            }
            showPickerLoading();
            List<Uri> uris = PickerUriStore.loadGrantedMediaUris(this);
            // The key of the raw granted URI list, before MIME filtering, is recorded for
            // reconcilePickerGrant.
            restoredUrisKey = computeUrisKey(uris);
            persistedLoadInFlight = true;
            LogUtil.log("LuxAlbumPicker", "restorePersistedPickerItems count=" + uris.size());
            // An empty grant needs no worker and goes straight to displayPickerItems, which
            // completes any hold.
            if (uris.isEmpty()) {
                persistedLoadInFlight = false;
                displayPickerItems(Collections.emptyList());
                return;
            }
            loadPickerUris(uris);
        } catch (Exception e) {
            // On failure the hold is completed with an empty list, or loading is cleared if no
            // hold is active.
            persistedLoadInFlight = false;
            if (holdInitialPaint) {
                pendingPickerItems = Collections.emptyList();
                pickerItemsReady = true;
                commitInitialPaint();
            } else {
                dismissPickerLoading();
            }
            LogUtil.log("LuxAlbumPicker", "restorePersistedPickerItems failed: " + e.getMessage());
        }
    }

    public final void reconcilePickerGrant() {
        if (!isPickerRouteEnabled() || isFinishingOrDestroyed() || (albumFragment == null && videoFragment == null)) {
            return;
        }
        // Before the first paint, a running restore already covers the grant.
        if (persistedLoadInFlight && !initialPaintCommitted) {
            return;
        }
        PickerUriStore.GrantSnapshot snapshot = PickerUriStore.snapshotGrantedMediaUris(this);
        // Either key may match: restoredUrisKey covers the raw store list, while displayedUrisKey
        // covers the items after filtering.
        boolean restoredMatches = snapshot.key.equals(restoredUrisKey);
        boolean displayedMatches = snapshot.key.equals(displayedUrisKey);
        if (restoredMatches || displayedMatches) {
            // The guard above ensures one fragment exists, so videoFragment is non-null whenever
            // albumFragment is null.
            int selectedCount = albumFragment != null
                    ? albumFragment.getSelectedCount()
                    : videoFragment.getCheckedCount();
            // 授权快照未变化：已有已选项、授权为空或首屏已提交时无需重新加载
            if (selectedCount > 0 || snapshot.count == 0 || initialPaintCommitted) {
                // 仍在等待首屏时以空列表结束等待
                if (holdInitialPaint && !pickerItemsReady) {
                    pendingPickerItems = Collections.emptyList();
                    pickerItemsReady = true;
                    commitInitialPaint();
                }
                return;
            }
            // 保险去重：选择页首屏提交前或加载仍未返回时，保留加载中状态。
            if (persistedLoadInFlight || holdInitialPaint) {
                return;
            }
        }
        // Reached when the snapshot matches neither key, or when it matches with nothing selected,
        // a non-empty grant, no commit yet and no load or hold running.
        restorePersistedPickerItems();
    }

    public final void clearPickerDisplayItems() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        try {
            restoredUrisKey = null;
            displayedUrisKey = null;
            // Bumping the generation and clearing disposables ensures no in-flight result can
            // repaint the grid after it is emptied.
            persistedLoadInFlight = false;
            loadGeneration++;
            disposables.clear();
            dismissPickerLoading();
            if (albumFragment != null) {
                // The selection is cleared before the items, so no selected entry refers to an
                // item that is no longer shown.
                albumFragment.clearSelection();
                albumFragment.setMediaItems(Collections.<AlbumItem>emptyList());
            } else if (videoFragment != null) {
                videoFragment.clearSelection();
                videoFragment.setAlbumItems(Collections.<AlbumItem>emptyList());
            }
        } catch (Exception e) {
            LogUtil.log("LuxAlbumPicker", "clearPickerDisplayItems failed: " + e.getMessage());
        }
    }

    public final int getCurrentPickerCount() {
        // The album fragment reports getItemCount2 and the video fragment getSelectedCount; with
        // no fragment the result is 0.
        if (albumFragment != null) {
            return albumFragment.getItemCount2();
        }
        if (videoFragment != null) {
            return videoFragment.getSelectedCount();
        }
        return 0;
    }

    @Nullable
    public final Uri getCurrentAlbumUri() {
        // Delegates to whichever fragment exists and returns null when neither does.
        if (albumFragment != null) {
            return albumFragment.getCaptureUri();
        }
        if (videoFragment != null) {
            return videoFragment.getCaptureUri();
        }
        return null;
    }

    public final void registerDisplayMergeListener() {
        // onMergeStart does nothing, while onMergeEnd clears loading. This callback is how
        // non-empty loads finish their loading state.
        AlbumMediaAdapter.OnDisplayMergeListener listener = new AlbumMediaAdapter.OnDisplayMergeListener() {
            @Override
            public void onMergeStart() {
            }

            @Override
            public void onMergeEnd() {
                dismissPickerLoading();
            }
        };
        // Installed on whichever fragment exists; each call passes a new listener instance.
        if (albumFragment != null) {
            albumFragment.setDisplayMergeListener(listener);
        } else if (videoFragment != null) {
            videoFragment.setDisplayMergeListener(listener);
        }
    }

    public final void showPickerLoading() {
        try {
            if (isFinishingOrDestroyed()) {
                return;
            }
            // Any loading dialog is closed first, so only the fragment's own loading state is
            // shown.
            dismissLoadingDialog();
            if (albumFragment != null) {
                albumFragment.setLoadingState(true);
            } else if (videoFragment != null) {
                videoFragment.setLoading(true);
            }
        } catch (Exception e) {
            LogUtil.log("LuxAlbumPicker", "showPickerLoading failed: " + e.getMessage());
        }
    }

    public final void dismissPickerLoading() {
        try {
            dismissLoadingDialog();
            if (albumFragment != null) {
                albumFragment.setLoadingState(false);
            } else if (videoFragment != null) {
                videoFragment.setLoading(false);
            }
        } catch (Exception e) {
            LogUtil.log("LuxAlbumPicker", "dismissPickerLoading failed: " + e.getMessage());
        }
    }

    public final void dismissLoadingDialog() {
        try {
            // Dismissing with state loss allowed lets this run after onSaveInstanceState without
            // throwing for that reason.
            if (loadingDialog != null && (loadingDialog.isAdded() || loadingDialog.isVisible())) {
                loadingDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            // 关闭失败时忽略
        } finally {
            loadingDialog = null;
        }
    }

    public final boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public final void notifyUnsupportedFiltered(@NonNull List<Uri> uris) {
        Set<MimeType> allowed = SelectionSpec.getInstance().mimeTypes;
        // An empty allowed set means no filtering, so no toast is shown.
        if (ListUtils.isEmpty(allowed)) {
            return;
        }
        int gifCount = 0;
        int videoCount = 0;
        int imageCount = 0;
        int otherCount = 0;
        for (Uri uri : uris) {
            if (uri == null) {
                continue;
            }
            try {
                String mimeType = AlbumItem.resolvePickerMimeType(this, uri);
                // A URI whose type cannot be resolved, or whose type is allowed, is not counted.
                if (TextUtils.isEmpty(mimeType) || MimeType.isContains(allowed, mimeType)) {
                    continue;
                }
                // GIF is tested before video and image, so a GIF is counted only as GIF.
                if (MimeType.isGif(mimeType)) {
                    gifCount++;
                } else if (MimeType.isVideo(mimeType)) {
                    videoCount++;
                } else if (MimeType.isImage(mimeType)) {
                    imageCount++;
                } else {
                    otherCount++;
                }
            } catch (Exception e) {
                LogUtil.log("LuxAlbumPicker", "notifyUnsupportedFiltered skip uri: " + e.getMessage());
            }
        }
        int totalUnsupported = gifCount + videoCount + imageCount + otherCount;
        if (totalUnsupported <= 0) {
            return;
        }
        String message;
        // A single message names the category only when every rejected file falls into it. For
        // example, 2 GIFs and 1 video give a total of 3, which matches neither count, so the
        // mixed-content message is used.
        if (gifCount == totalUnsupported) {
            message = "不支持选择 GIF 动图";
        } else if (videoCount == totalUnsupported) {
            message = "当前不支持选择视频";
        } else if (imageCount == totalUnsupported) {
            message = "当前不支持选择图片";
        } else {
            message = "部分内容暂不支持";
        }
        LuxToast.showToast(message);
    }

    @NonNull
    public static List<AlbumItem> buildAlbumItems(@NonNull Context context, @NonNull List<Uri> uris,
                                                  @Nullable Set<MimeType> allowed) {
        List<AlbumItem> albumItems = new ArrayList<>();
        // At most 2000 non-null URIs are examined. Nulls are not counted, but items dropped by the
        // filter or by an exception are. For example, with 2500 URIs only the first 2000 non-null
        // ones are read.
        int maxCount = 2000;
        int processed = 0;
        for (Uri uri : uris) {
            if (uri == null) {
                continue;
            }
            if (processed >= maxCount) {
                break;
            }
            processed++;
            try {
                AlbumItem albumItem = AlbumItem.fromPickerUriLite(context, uri);
                if (albumItem == null) {
                    continue;
                }
                // An empty or null allowed set keeps every item; otherwise items whose MIME type
                // is not allowed are skipped.
                if (!ListUtils.isEmpty(allowed) && !MimeType.isContains(allowed, albumItem.mimeType)) {
                    continue;
                }
                albumItems.add(albumItem);
            } catch (Exception e) {
                LogUtil.log("LuxAlbumPicker", "displayPickerUris skip uri: " + e.getMessage());
            }
        }
        return albumItems;
    }

    /**
     * Raw List types are passed straight through to buildAlbumItems as an unchecked conversion.
     */
    public static List resolvePickerItemsOnWorker(@NonNull Context context, @NonNull List uris,
                                                  @Nullable Set<MimeType> allowed) throws Exception {
        return buildAlbumItems(context, uris, allowed);
    }

    @NonNull
    public static String computeUrisKey(@NonNull List<Uri> uris) {
        // The key is order-sensitive: the list size, then a rolling 31-based hash of each URI
        // string. Nulls are left out of the hash but still counted in the size. For example, [a,
        // b] gives "2:" followed by 31 * (31 + hash(a)) + hash(b).
        int hash = 1;
        for (Uri uri : uris) {
            if (uri != null) {
                hash = 31 * hash + uri.toString().hashCode();
            }
        }
        return uris.size() + ":" + hash;
    }

    @NonNull
    public static String computeItemsKey(@NonNull List<AlbumItem> items) {
        int hash = 1;
        for (AlbumItem item : items) {
            if (item == null) {
                continue;
            }
            Uri uri = item.getUri();
            // Items without a URI fold their long id into an int by XOR-ing its high and low
            // halves, the same scheme Long.hashCode uses.
            hash = 31 * hash + (uri != null ? uri.toString().hashCode() : (int) (item.id ^ (item.id >>> 32)));
        }
        return items.size() + ":" + hash;
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    public final void styleBottomBar() {
        // FULL_EDIT selects the edit colour selector and button background, and shows the edit
        // button. Every other edit type hides it.
        boolean isFullEdit = EditType.FULL_EDIT == SelectionSpec.getInstance().editType;
        ColorStateList selector;
        if (isFullEdit) {
            selector = Lux.getApplication().getResources().getColorStateList(R.color.luxalbum_selector_text_edit);
        } else {
            selector = Lux.getApplication().getResources().getColorStateList(R.color.luxalbum_selector_text_preview);
        }
        previewView.setTextColor(selector);
        editView.setTextColor(selector);
        checkView.setTextColor(selector);

        editView.setVisibility(isFullEdit ? View.VISIBLE : View.GONE);
        nextStepView.setBackgroundResource(isFullEdit ? R.drawable.luxalbum_full_edit_button_selector : R.drawable.luxalbum_common_button_bottom_selector);
        // checkbox设置
        checkIconView.setSelected(false);
        checkedContainer.setVisibility(SelectionSpec.getInstance().showOriginal ? View.VISIBLE : View.GONE);
        checkedContainer.setOnClickListener(this::onCheckedViewClicked);

        if (SelectionSpec.getInstance().selectedDrawable != null) {
            checkIconView.setBackground(SelectionSpec.getInstance().getSelectedDrawable());
        }
    }

    public final void bindClickListeners() {
        nextStepView.setOnClickListener(this::onNextStepClicked);
        cancelView.setOnClickListener(this::onCancelClicked);
        previewView.setOnClickListener(this::onPreviewClicked);
        // A static reference, because opening the app settings needs no activity state.
        storageButton.setOnClickListener(ImagePickerActivity::onStorageButtonClicked);
        editView.setOnClickListener(this::onEditClicked);
    }

    private void onPermissionResult(Boolean granted) {
        // On the picker route albums load even when permission is denied, because picker grants
        // work without it. The storage prompt stays hidden.
        if (isPickerRoute()) {
            storageLayout.setVisibility(View.GONE);
            viewModel.loadAlbums();
            // Tells the next legacy-route onResume that a load is already running.
            viewModelRefreshPending = true;
            return;
        }
        if (granted) {
            storageLayout.setVisibility(View.GONE);
            viewModel.loadAlbums();
            viewModelRefreshPending = true;
        } else {
            storageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onEditClicked(View view) {
        Intent intent = new Intent(this, PaintActivity.class);
        Bundle bundle = new Bundle();
        // Opens the first entry of the item set. updateSelectionCount enables edit only at a count
        // of exactly 1, so that entry is the single selection. The result comes back under code
        // 30.
        bundle.putParcelable("input_albumitem", new ArrayList<>(selectedItems.getItemSet()).get(0));
        intent.putExtras(bundle);
        startActivityForResult(intent, 30);
    }

    public static void onStorageButtonClicked(View view) {
        //跳转开启权限
        LocationUtils.openAppSettings();
    }

    private void onPreviewClicked(View view) {
        //预览
        PreviewActivity.startPreview(this, selectedItems.toBundle(), new ArrayList<>(selectedItems.getItemSet()).get(0), 26);
    }

    private void onCancelClicked(View view) {
        onBackPressed();
    }

    /**
     * 点击完成or下一步按钮
     */
    private void onNextStepClicked(View view) {
        //完成or下一步
        if (selectedItems != null) {
            // In EDIT crop mode all selected items are cropped into generated output paths behind
            // a loading dialog. The cropped list replaces the selection and opens the crop preview
            // under code 27. Any other mode returns the bundle with result code 121 and finishes.
            if (SelectionSpec.getInstance().cropMode == SelectionSpec.EDIT) {
                //单图裁剪类型的走裁剪
                loadingDialog = LoadingDialogFragment.Companion.newInstance();
                loadingDialog.show(getSupportFragmentManager());
                BitmapBatchCropUtils.batchCrop(EnvironmentService.getInstance().getContext(), (ArrayList<AlbumItem>) selectedItems.toList(),
                        BitmapBatchCropUtils.buildOutputPaths(EnvironmentService.getInstance().getContext(), selectedItems.count()), new BitmapBatchCropCallback() {
                            @Override
                            public void onCropComplete(@NonNull ArrayList<AlbumItem> list) {
                                if (loadingDialog != null && loadingDialog.isVisible()) {
                                    loadingDialog.dismiss();
                                }
                                selectedItems.replaceItems(list, 0);
                                CropPreViewImageActivity.start(ImagePickerActivity.this, selectedItems.toBundle(), list.get(0), 27);
                            }
                        });
            } else {
                Intent intent = new Intent();
                Bundle bundle = selectedItems.toBundle();
                intent.putExtra("extra_result_bundle", bundle);
                setResult(121, intent);
                finish();
            }
        }
    }

    public final void bindAlbumNameClick(@NonNull final List<Album> albums) {
        // The legacy route binds the list it was given, not popupAlbums.
        setAlbumNameEnabled(true);
        albumNameLayout.setOnClickListener(view -> showAlbumPopupWithList(albums, view));
    }

    private void showAlbumPopupWithList(List<Album> albums, View view) {
        showAlbumPopup(albums);
        // 蒙层显示
        maskView.setVisibility(View.VISIBLE);
    }

    public final void updateAlbumNameState(boolean applyFilter) {
        // With no popup albums, the current album is cleared, the title falls back to the default
        // text and the name click is disabled.
        if (ListUtils.isEmpty(popupAlbums)) {
            albumNameLayout.setOnClickListener(null);
            SelectionSpec.getInstance().currentAlbum = null;
            setAlbumNameEnabled(false);
            updateAlbumTitle();
            return;
        }
        Album current = SelectionSpec.getInstance().currentAlbum;
        // The current album is kept while popupAlbums still contains it; otherwise the first popup
        // album becomes current.
        if (!PickerAlbumAccessHelper.containsAlbum(popupAlbums, current)) {
            SelectionSpec.getInstance().currentAlbum = popupAlbums.get(0);
        }
        updateAlbumTitle();
        setAlbumNameEnabled(true);
        albumNameLayout.setOnClickListener(this::onAlbumNameClicked);
        if (applyFilter) {
            loadAlbumIntoFragment(SelectionSpec.getInstance().currentAlbum);
        }
    }

    public final void setAlbumNameEnabled(boolean enabled) {
        if (albumNameLayout != null) {
            // The layout stays visible even when disabled; only the arrow is hidden.
            albumNameLayout.setVisibility(View.VISIBLE);
            albumNameLayout.setEnabled(enabled);
            albumNameLayout.setClickable(enabled);
        }
        if (arrowIcon != null) {
            arrowIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private void onAlbumNameClicked(View view) {
        // A copy is passed, so rebuilding popupAlbums later does not change the list that is
        // already shown.
        showAlbumPopup(new ArrayList<>(popupAlbums));
        // 蒙层显示
        maskView.setVisibility(View.VISIBLE);
    }

    public final void loadAlbumIntoFragment(@Nullable Album album) {
        // Does nothing unless extra albums exist, since PICKER_ONLY has only the picker entry to
        // show.
        if (!hasExtraAlbums || album == null || isFinishingOrDestroyed()) {
            return;
        }
        if (albumFragment != null) {
            albumFragment.setCurrentAlbum(album, true);
        } else if (videoFragment != null) {
            videoFragment.selectAlbum(album, true);
        }
    }

    private void onAlbumSelected(AlbumsAdapter adapter, BaseQuickAdapter ba,
                                 View view, int position) {
        Album album = adapter.getItem(position);
        if (album != null) {
            // The current album, title and view model are updated before the popup closes. The
            // picker route also reloads the fragment, and the popup is dismissed even when the
            // position has no album.
            SelectionSpec.getInstance().currentAlbum = album;
            updateAlbumTitle();
            viewModel.selectAlbum(album);
            if (isPickerRoute()) {
                loadAlbumIntoFragment(album);
            }
        }
        if (albumPopup != null) {
            albumPopup.dismissPopup();
        }
    }

    private void onAlbumPopupContainerClicked(View view) {
        albumPopup.dismissPopup();
    }

    private void onAlbumPopupDismissed() {
        // 动画
        arrowIcon.animate().rotationBy(-180).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                arrowIcon.setRotation(0);
            }
        }).start();
        // 蒙层隐藏
        maskView.setVisibility(View.GONE);
    }

    public final void updateAlbumTitle() {
        Album currentAlbum = SelectionSpec.getInstance().currentAlbum;
        if (currentAlbum != null) {
            titleView.setText(currentAlbum.getDisplayName(this));
        } else {
            // Default title used whenever no current album is set.
            titleView.setText("相机胶卷");
        }
    }

    public final void showAlbumPopup(List<Album> albums) {
        if (albumPopup == null) {
            // Built once: full screen width and 75% of the screen height, so a 2400-pixel screen
            // gives a popup 1800 pixels tall.
            albumPopup = new AlbumPopupWindow.PopupWindowBuilder(this)
                    .setLayoutRes(R.layout.luxalbum_album_layout)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(true)
                    .setSize(LuxScreenUtil.getScreenWidth(), (int) (LuxScreenUtil.getScreenHeight() * 0.75))
                    .setDismissListener(this::onAlbumPopupDismissed)
                    .build();
        }
        albumPopup.showAsDropDown(toolbarLayout);
        // 动画
        arrowIcon.animate().rotationBy(180).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                arrowIcon.setRotation(180);
            }
        }).start();
        albumPopup.findViewById(R.id.cl_container).setOnClickListener(this::onAlbumPopupContainerClicked);

        RecyclerView listView = (RecyclerView) albumPopup.findViewById(R.id.rVList);
        // Each show creates a new adapter and click listener, so the list always reflects the
        // albums passed in.
        AlbumsAdapter adapter = new AlbumsAdapter();
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setHasFixedSize(true);
        listView.setAdapter(adapter);
        adapter.setNewData(albums);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> onAlbumSelected(adapter, baseAdapter, view, position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for code 8193 is passed straight back to the caller, which then finishes.
        // The checks below still run.
        if (requestCode == 8193 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        // Preview (26), crop preview (27) and paint (30) results go only to the album fragment;
        // the video fragment never receives them.
        if (requestCode == 26 || requestCode == 27 || requestCode == 30) {
            if (albumFragment != null) {
                albumFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 100) {
            // Picker results are ignored once the activity is finishing; cancelled or empty
            // results change nothing.
            if (isFinishingOrDestroyed()) {
                return;
            }
            LogUtil.log("LuxAlbumPicker", "onActivityResult picker resultCode=" + resultCode);
            if (resultCode == RESULT_OK && data != null) {
                try {
                    handlePhotoPickerResult(SystemPhotoPickerHelper.parseResultUris(data));
                } catch (Exception e) {
                    LogUtil.log("LuxAlbumPicker", "onActivityResult parseResult failed: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The current selection is returned with result code 123 before super handles the back
        // press.
        if (selectedItems != null) {
            Intent intent = new Intent();
            Bundle bundle = selectedItems.toBundle();
            intent.putExtra("extra_result_bundle", bundle);
            setResult(123, intent);
        }
        super.onBackPressed();
    }

    public void setSelectedItems(SelectedItemCollection selectedItems) {
        this.selectedItems = selectedItems;
        // Expects a non-null collection, since count() is called on it at once.
        updateSelectionCount(selectedItems.count());
    }

    public void updateSelectionCount(int count) {
        // A title in SelectionSpec overrides the label: a count of 3 with title "X" gives "X(3)",
        // and zero gives just "X".
        if (count > 0) {
            if (SelectionSpec.getInstance().cropMode == SelectionSpec.EDIT) {
                nextStepView.setText("下一步");
            } else if (SelectionSpec.getInstance().editType == EditType.FULL_EDIT) {
                nextStepView.setText(LuxResourcesKt.getString(R.string.luxalbum_full_edit_select_complete,
                        count, SelectionSpec.getInstance().maxSelectable));
            } else {
                nextStepView.setText("完成(" + count + ")");
            }
            nextStepView.setEnabled(true);
            previewView.setEnabled(true);

            if (!TextUtils.isEmpty(SelectionSpec.getInstance().title)) {
                nextStepView.setText(SelectionSpec.getInstance().title + "(" + count + ")");
            }
        } else {
            if (SelectionSpec.getInstance().cropMode == SelectionSpec.EDIT) {
                nextStepView.setText("下一步");
            } else if (SelectionSpec.getInstance().editType == EditType.FULL_EDIT) {
                nextStepView.setText("发送");
            } else {
                nextStepView.setText("完成(0)");
            }
            nextStepView.setEnabled(false);
            previewView.setEnabled(false);

            if (!TextUtils.isEmpty(SelectionSpec.getInstance().title)) {
                nextStepView.setText(SelectionSpec.getInstance().title);
            }
        }

        // Edit needs exactly one selected item, matching onEditClicked, which reads the first
        // entry.
        editView.setEnabled(count == 1);
    }

    private void onCheckedViewClicked(View view) {
        checkIconView.setSelected(!checkIconView.isSelected());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SelectionSpec.getInstance().isBottomTransition()) {
            overridePendingTransition(R.anim.luxalbum_activity_bottom_in, R.anim.luxalbum_activity_stay);
        }
        // Finishes at once if SelectionSpec was never initialized.
        if (!SelectionSpec.getInstance().initialized) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish so the bottom sheet exit animation
        // replaces the default one.
        super.finish();
        if (SelectionSpec.getInstance().isBottomTransition()) {
            // 底部弹出界面 不执行系统默认动画
            overridePendingTransition(R.anim.luxalbum_activity_stay, R.anim.luxalbum_activity_bottom_out);
        }
    }

    @Override
    public void onDestroy() {
        // Loading is cleared and pending resolution disposed before super, so no async result
        // reaches a destroyed activity.
        dismissPickerLoading();
        disposables.clear();
        if (albumFragment != null) {
            albumFragment.clearSelection();
        } else if (videoFragment != null) {
            videoFragment.clearSelection();
        }
        super.onDestroy();
        // keepBottomBar is reset, so the next launch hides the bar again for single selection
        // unless it is set anew.
        SelectionSpec.getInstance().keepBottomBar = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the picker route, grants are reconciled only after the first paint, because the hold
        // flow handles them before that. Albums are requested again if none have arrived yet.
        if (isPickerRoute()) {
            if (!isFinishingOrDestroyed()) {
                if (initialPaintCommitted) {
                    reconcilePickerGrant();
                }
                if (viewModel != null && ListUtils.isEmpty(pickerAlbums)) {
                    viewModel.loadAlbums();
                }
            }
            return;
        }
        if (viewModel != null) {
            List<Album> albums = viewModel.albums.getValue();
            // The legacy route loads albums once when access exists and no value is present,
            // unless onPermissionResult already started a load.
            if (hasStoragePermission() && albums == null && !viewModelRefreshPending) {
                storageLayout.setVisibility(View.GONE);
                viewModel.loadAlbums();
            } else if (SystemPhotoPickerHelper.hasStoragePermission()
                    && PickerAlbumAccessHelper.hasFullAccess(this)
                    && albums == null
                    && !viewModelRefreshPending) {
                storageLayout.setVisibility(View.GONE);
                viewModel.loadAlbums();
            }
        } else {
            storageLayout.setVisibility(View.GONE);
        }
        // Cleared on every legacy resume, so only the first resume after the permission callback
        // is skipped.
        viewModelRefreshPending = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    public final Context getEnvironmentContext() {
        return EnvironmentService.getInstance().getContext();
    }

    public final boolean hasStoragePermission() {
        // A check that differs from SystemPhotoPickerHelper.hasStoragePermission, used only on
        // onResume's legacy path.
        return YppPermission.instance.hasStorageAccess(true);
    }
}
