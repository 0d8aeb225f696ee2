/*
 * Lets callers open ImagePickerActivity to pick one image, several images or one video, and
 * returns an AsyncCallback that is completed when the picker returns. Each pick* method delegates
 * to its *For counterpart with a null fragment. The *For method substitutes a default config when
 * none is given, uses the fragment if it is added or else a live activity, and configures an
 * ImagePicker selection from the config. It then starts the picker with request code 1005. The
 * matching handle*Result method checks the request and result codes and sets either a result or an
 * error on that same callback.
 */
package com.velvatra.android.luxalbum.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.android.luxalbum.video.VideoItem;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.activityresult.ActivityResultUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class holds no state, so each pick call builds its own callback
 * and its own selection.
 */
public class LuxAlbumManager {

    /**
     * Same as pickSingleImageFor with a null fragment, so the activity must be neither finishing
     * nor destroyed, or the returned callback already holds an error.
     */
    public static AsyncCallback<AlbumItem> pickSingleImage(@Nullable Activity activity, @Nullable LuxAlbumConfig config) {
        // When the dispatcher reports isSupported, its result is returned as is and none of the
        // body runs, including the AppMethodBeat pair; the other methods follow the same pattern.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{activity, config}, null, true, 14582, 0);
        if (result.isSupported) {
            return (AsyncCallback) result.result;
        }
        AppMethodBeat.i(2777);
        AsyncCallback<AlbumItem> asyncCallback = pickSingleImageFor(activity, null, config);
        AppMethodBeat.o(2777);
        return asyncCallback;
    }

    /**
     * Returns the callback before the user has picked anything; the lambda registered at the end
     * completes it later through handleSingleImageResult with a single AlbumItem.
     */
    public static AsyncCallback<AlbumItem> pickSingleImageFor(@Nullable Activity activity, @Nullable Fragment fragment, @Nullable LuxAlbumConfig config) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{activity, fragment, config}, null, true, 14582, 5);
        if (result.isSupported) {
            return (AsyncCallback) result.result;
        }
        AppMethodBeat.i(2791);
        final AsyncCallback<AlbumItem> ret = new AsyncCallback<>();
        // A null config is replaced by the Builder defaults, so the config field reads below never
        // dereference null.
        if (config == null) {
            config = new LuxAlbumConfig.Builder().build();
        }
        ImagePicker picker = null;
        ActivityResultUtil resultUtil = null;
        // The fragment wins whenever it is added, even if an activity is also passed; the activity
        // is used only when it is neither finishing nor destroyed.
        if (fragment != null && fragment.isAdded()) {
            picker = ImagePicker.from(fragment);
            resultUtil = ActivityResultUtil.fromFragment(fragment);
        } else if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            picker = ImagePicker.from(activity);
            resultUtil = ActivityResultUtil.fromActivity(activity);
        } else {
            // With no live host the callback comes back already holding this error and nothing is
            // started; the o call before returning keeps the AppMethodBeat pair matched on this
            // path.
            ret.setError(new RuntimeException("Activity or Fragment is not alive"));
            AppMethodBeat.o(2791);
            return ret;
        }
        // isShowGif picks the mime set that includes GIF. Selection is fixed at one item whatever
        // the config says, and isCrop chooses EDIT mode, otherwise PREVIEW.
        picker.createSelection(config.isShowGif ? MimeType.ofImageIncludeGif() : MimeType.ofImage(), false)
                .setEnableSelection(true)
                .setSpanCount(4)
                .setShowGif(config.isShowGif)
                .setMaxSelectable(1)
                .setShowCropButton(config.isShowCropBtn)
                .addInterceptor(config.interceptor)
                .setPageDispatcher(config.pageDispatcher)
                .setCropMode(config.isCrop ? SelectionSpec.EDIT : SelectionSpec.PREVIEW)
                .setCropRatio(config.cropRatio)
                .setSquareRatioCropBorderType(config.squareRatioCropBorderType)
                .setRotate(config.isRotate)
                .setAnimType(config.animType)
                .setShadowBitmap(config.shadowBitmap)
                .setCanMoveMask(config.canMoveMask)
                .setCropTips(config.cropTips)
                .setMaxScale(config.maxScale)
                .setUseCamera(config.isUseCamera)
                .setGifNeedCrop(config.gifNeedCrop);
        // 1005 must match the request code that handleSingleImageResult checks; if the two differ,
        // every pick ends with the "No Result" error.
        resultUtil.startClassForResult(ImagePickerActivity.class, 1005,
                (requestCode, resultCode, data) -> handleSingleImageResult(ret, requestCode, resultCode, data));
        AppMethodBeat.o(2791);
        return ret;
    }

    /**
     * Same as pickImagesFor with a null fragment, so only the activity is checked for being alive.
     */
    public static AsyncCallback<List<AlbumItem>> pickImages(@Nullable Activity activity, int maxCount, @Nullable LuxAlbumConfig config) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{activity, new Integer(maxCount), config}, null, true, 14582, 2);
        if (result.isSupported) {
            return (AsyncCallback) result.result;
        }
        AppMethodBeat.i(2783);
        AsyncCallback<List<AlbumItem>> asyncCallback = pickImagesFor(activity, null, maxCount, config);
        AppMethodBeat.o(2783);
        return asyncCallback;
    }

    /**
     * Returns a callback that later receives a list of AlbumItem. Unlike the other two paths, it
     * launches through LuxActivityResultUtil.startActivity, which also receives the preselection
     * bundle.
     */
    public static AsyncCallback<List<AlbumItem>> pickImagesFor(@Nullable Activity activity, @Nullable Fragment fragment, int maxCount, @Nullable LuxAlbumConfig config) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{activity, fragment, new Integer(maxCount), config}, null, true, 14582, 4);
        if (result.isSupported) {
            return (AsyncCallback) result.result;
        }
        AppMethodBeat.i(2788);
        final AsyncCallback<List<AlbumItem>> ret = new AsyncCallback<>();
        if (config == null) {
            config = new LuxAlbumConfig.Builder().build();
        }
        ImagePicker picker = null;
        // Final and assigned in both live branches; the error branch returns before any use, which
        // satisfies definite assignment.
        final LuxActivityResultUtil resultUtil;
        if (fragment != null && fragment.isAdded()) {
            picker = ImagePicker.from(fragment);
            resultUtil = LuxActivityResultUtil.from(fragment);
        } else {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                picker = ImagePicker.from(activity);
                resultUtil = LuxActivityResultUtil.from(activity);
            } else {
                ret.setError(new RuntimeException("Activity or Fragment is not alive"));
                AppMethodBeat.o(2788);
                return ret;
            }
        }
        // Counts below 1 are raised to 1: maxCount 0 or -3 gives 1 and a single-select picker,
        // while 9 stays 9. This keeps setMaxSelectable from throwing, and the same value later
        // picks the result format in handleImagesResult.
        int imageSelectable = Math.max(1, maxCount);
        Bundle bundle = null;
        // Preselected items from config.data are put into a SelectedItemCollection and serialised
        // with toBundle. With null or empty data the bundle stays null and the picker opens with
        // nothing selected.
        if (!ListUtils.isEmpty(config.data)) {
            SelectedItemCollection selectedItemCollection = new SelectedItemCollection(EnvironmentService.getInstance().getContext());
            selectedItemCollection.init(null);
            selectedItemCollection.setSelection(config.data);
            bundle = selectedItemCollection.toBundle();
        }
        // The same bundle is set as the spec's extras here and is sent again as the
        // "extra_default_bundle" extra at launch. isCountable selects the COUNTABLE style, and
        // edit selects FULL_EDIT, otherwise ONLY_CROP.
        picker.createSelection(config.isShowGif ? MimeType.ofImageIncludeGif() : MimeType.ofImage(), false)
                .setEnableSelection(true)
                .setSpanCount(4)
                .setSelectStyle(config.isCountable ? SelectStyle.COUNTABLE : SelectStyle.NORMAL)
                .setShowGif(config.isShowGif)
                .setMaxSelectable(imageSelectable)
                .setCropRatio(config.cropRatio)
                .setPageDispatcher(config.pageDispatcher)
                .setDefaultBundle(bundle)
                .setCropMode(config.isCrop ? SelectionSpec.EDIT : SelectionSpec.PREVIEW)
                .setEditType(config.edit ? EditType.FULL_EDIT : EditType.ONLY_CROP)
                .setOriginal(config.original)
                .setRotate(config.isRotate)
                .setThemeColor(config.themeColor)
                .setSendBtnDrawable(config.sendBtnDrawable)
                .setCheckDrawable(config.checkDrawable)
                .setSendBtnHeight(config.sendBtnHeight)
                .setCheckNumColor(config.checkNumColor)
                .setNextStepColor(config.nextStepColor)
                .setNextStepString(config.nextStepString)
                .setAnimType(config.animType)
                .setUseCamera(config.isUseCamera)
                .setGifNeedCrop(config.gifNeedCrop);

        // imageSelectable is captured by the lambda, so the result is read in the format that
        // matches the limit chosen above.
        resultUtil.startActivity(ImagePickerActivity.class, 1005, Pair.create("extra_default_bundle", bundle),
                (requestCode, resultCode, data) -> handleImagesResult(imageSelectable, ret, requestCode, resultCode, data));
        AppMethodBeat.o(2788);
        return ret;
    }

    /**
     * Same as pickVideoFor with a null fragment.
     */
    public static AsyncCallback<VideoItem> pickVideo(@Nullable Activity activity, @Nullable LuxAlbumVideoConfig config) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{activity, config}, null, true, 14582, 6);
        if (result.isSupported) {
            return (AsyncCallback) result.result;
        }
        AppMethodBeat.i(2793);
        AsyncCallback<VideoItem> videoItemAsyncCallback = pickVideoFor(activity, null, config);
        AppMethodBeat.o(2793);
        return videoItemAsyncCallback;
    }


    /**
     * 选择视频：fragment 可用时优先用 fragment 启动选择，否则使用 activity
     */
    public static AsyncCallback<VideoItem> pickVideoFor(@Nullable Activity activity, @Nullable Fragment fragment, @Nullable LuxAlbumVideoConfig config) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{activity, fragment, config}, null, true, 14582, 8);
        if (result.isSupported) {
            return (AsyncCallback) result.result;
        }
        AppMethodBeat.i(2798);
        final AsyncCallback<VideoItem> ret = new AsyncCallback<>();
        // The default video config has camera and cropping on, and both the select and the crop
        // duration ranges at 10 to 600.
        if (config == null) {
            config = new LuxAlbumVideoConfig.Builder().build();
        }
        ImagePicker picker = null;
        ActivityResultUtil resultUtil = null;
        if (fragment != null && fragment.isAdded()) {
            picker = ImagePicker.from(fragment);
            resultUtil = ActivityResultUtil.fromFragment(fragment);
        } else if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            picker = ImagePicker.from(activity);
            resultUtil = ActivityResultUtil.fromActivity(activity);
        } else {
            ret.setError(new RuntimeException("Activity or Fragment is not alive"));
            AppMethodBeat.o(2798);
            return ret;
        }
        // Uses the video mime set with mediaTypeExclusive true plus setVideoOnly; the config
        // durations are copied as given, without range checks.
        picker.createSelection(MimeType.ofVideo(), true)
                .setEnableSelection(true)
                .setVideoOnly(true)
                .setSpanCount(4)
                .setUseCamera(config.isUseCamera)
                .setEnableCropVideo(config.enableCropVideo)
                .setSelectMaxDuration(config.selectMaxDuration)
                .setSelectMinDuration(config.selectMinDuration)
                .setCropMinDuration(config.cropMinDuration)
                .setCropMaxDuration(config.cropMaxDuration);
        // The request code 1005 is the one handleVideoResult checks before it reads the extras.
        resultUtil.startClassForResult(ImagePickerActivity.class, 1005,
                (requestCode, resultCode, data) -> handleVideoResult(ret, requestCode, resultCode, data));
        AppMethodBeat.o(2798);
        return ret;
    }

    /**
     * Completes the multi-image callback. Only request code 1005 with result code 121 and non-null
     * data is read; a cancel or any other code sets IllegalArgumentException("No Result"). Any
     * exception thrown while reading the extras is caught and set as the error rather than
     * propagated.
     */
    public static void handleImagesResult(int imageSelectable, AsyncCallback ret, int requestCode, int resultCode, Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(imageSelectable), ret, new Integer(requestCode), new Integer(resultCode), data},
                null, true, 14582, 30).isSupported) {
            return;
        }
        AppMethodBeat.i(2854);
        if (requestCode == 1005 && resultCode == 121 && data != null) {
            try {
                // With a limit of 1 the result is read as a parcelable list under
                // "extra_result_bundle", and its first item is wrapped into a one-element list.
                // Any other limit reads a Bundle under the same key instead.
                if (imageSelectable == 1) {
                    ArrayList<Parcelable> list = data.getParcelableArrayListExtra("extra_result_bundle");
                    if (ListUtils.isValidIndex(list, 0)) {
                        Parcelable item = list.get(0);
                        // A first element that is not an AlbumItem counts as empty instead of
                        // being cast.
                        if (item instanceof AlbumItem) {
                            AlbumItem albumItem = (AlbumItem) item;
                            List<AlbumItem> returnData = new ArrayList<>();
                            returnData.add(albumItem);
                            ret.setResult(returnData);
                        } else {
                            ret.setError(new RuntimeException("Result is Empty"));
                        }
                    } else {
                        ret.setError(new RuntimeException("Result is Empty"));
                    }
                } else {
                    Bundle bundle = data.getBundleExtra("extra_result_bundle");
                    if (bundle != null) {
                        // The list sits under "state_selection" in the result bundle; an empty
                        // list is reported as an error, so this body never delivers an empty list.
                        List<AlbumItem> list = bundle.getParcelableArrayList("state_selection");
                        if (!ListUtils.isEmpty(list)) {
                            ret.setResult(list);
                        } else {
                            ret.setError(new RuntimeException("Result is Empty"));
                        }
                    } else {
                        ret.setError(new RuntimeException("Result is Empty"));
                    }
                }
            } catch (Exception e) {
                ret.setError(e);
            }
        } else {
            ret.setError(new IllegalArgumentException("No Result"));
        }
        AppMethodBeat.o(2854);
    }

    /**
     * Uses the same code checks as handleImagesResult but delivers the AlbumItem itself, not a
     * list. Only the first element is used and any further elements are ignored.
     */
    public static void handleSingleImageResult(AsyncCallback ret, int requestCode, int resultCode, Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{ret, new Integer(requestCode), new Integer(resultCode), data}, null, true, 14582,
                29).isSupported) {
            return;
        }
        AppMethodBeat.i(2850);
        if (requestCode == 1005 && resultCode == 121 && data != null) {
            try {
                // The element is still checked with instanceof before the cast, because the extra
                // holds Parcelables.
                List<AlbumItem> list = data.getParcelableArrayListExtra("extra_result_bundle");
                if (ListUtils.isValidIndex(list, 0)) {
                    Parcelable item = list.get(0);
                    if (item instanceof AlbumItem) {
                        ret.setResult((AlbumItem) item);
                    } else {
                        ret.setError(new RuntimeException("Result is Empty"));
                    }
                } else {
                    ret.setError(new RuntimeException("Result is Empty"));
                }
            } catch (Exception e) {
                ret.setError(e);
            }
        } else {
            ret.setError(new IllegalArgumentException("No Result"));
        }
        AppMethodBeat.o(2850);
    }

    /**
     * Accepts request code 1005 with result code 122 or -1 (Activity.RESULT_OK) and non-null data.
     * A missing int extra reads as 0 and a missing path or uri as null, so a VideoItem is
     * delivered even when none of the extras are present.
     */
    public static void handleVideoResult(AsyncCallback ret, int requestCode, int resultCode, Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{ret, new Integer(requestCode), new Integer(resultCode), data}, null, true, 14582,
                28).isSupported) {
            return;
        }
        AppMethodBeat.i(2848);
        if (requestCode == 1005 && (resultCode == 122 || resultCode == -1) && data != null) {
            try {
                VideoItem videoItem = new VideoItem();
                videoItem.start = data.getIntExtra("start", 0);
                videoItem.end = data.getIntExtra("end", 0);
                videoItem.path = data.getStringExtra("videoUrl");
                videoItem.uri = data.getParcelableExtra("videoFileUri");
                videoItem.width = data.getIntExtra("videoWidth", 0);
                videoItem.height = data.getIntExtra("videoHeight", 0);
                ret.setResult(videoItem);
            } catch (Exception e) {
                ret.setError(e);
            }
        } else {
            ret.setError(new IllegalArgumentException("No Result"));
        }
        AppMethodBeat.o(2848);
    }
}
