/*
 * Collects picker options into a SelectionSpec created in the constructor, through chained setters
 * that each return this. Most setters store the value as given, but setMaxSelectable and
 * setSpanCount reject values below 1, setUseCamera also installs a capture strategy, and
 * addInterceptor appends to a list. The short-form methods forward to the same setters or spec
 * fields. launch or forResult then starts ImagePickerActivity from the picker's fragment if there
 * is one, otherwise from its activity, and the intent carries only the spec's extras bundle.
 */
package com.velvatra.android.luxalbum.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher;
import com.velvatra.android.luxalbum.helper.interceptor.Interceptor;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

import java.util.ArrayList;
import java.util.Set;

/**
 * Fluent API for building image selection specifications before starting selection.
 */
public class SelectionCreator {

    /**
     * picker supplies the activity and fragment used at launch; spec is the object that every
     * setter writes to.
     */
    public final ImagePicker picker;
    public final SelectionSpec spec;

    /**
     * A new spec is filled with the mime set, stored as given, and the exclusivity flag, which
     * singleMediaType can later overwrite.
     */
    public SelectionCreator(ImagePicker imagePicker, @NonNull Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        AppMethodBeat.i(3355);
        this.picker = imagePicker;
        spec = SelectionSpec.newInstance();
        spec.mimeTypes = mimeTypes;
        spec.mediaTypeExclusive = mediaTypeExclusive;
        AppMethodBeat.o(3355);
    }

    public SelectionCreator setEnableSelection(boolean val) {
        spec.enableFilter = val;
        return this;
    }

    /**
     * Maximum selectable count.
     *
     * @param maxSelectable Maximum selectable count, at least 1.
     * @return {@link SelectionCreator}
     */
    public SelectionCreator setMaxSelectable(int maxSelectable) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(maxSelectable)}, this, false, 14590, 0);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3360);
        // Checks run in order: a value under 1 throws IllegalArgumentException, then a positive
        // per-type image or video limit throws IllegalStateException. So 0 is rejected, and so is
        // 2 once maxImageSelectable is 3; AppMethodBeat.o is called before each throw.
        if (maxSelectable < 1) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("maxSelectable must be greater than or equal to one");
            AppMethodBeat.o(3360);
            throw illegalArgumentException;
        }
        if (spec.maxImageSelectable > 0 || spec.maxVideoSelectable > 0) {
            IllegalStateException illegalStateException = new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
            AppMethodBeat.o(3360);
            throw illegalStateException;
        }
        spec.maxSelectable = maxSelectable;
        AppMethodBeat.o(3360);
        return this;
    }

    public SelectionCreator setVideoOnly(boolean videoOnly) {
        spec.videoOnly = videoOnly;
        return this;
    }

    /**
     * Enables the camera entry; when enabled, captures are stored through the app's file provider.
     *
     * @return {@link SelectionCreator}
     */
    public SelectionCreator setUseCamera(boolean val) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(val)}, this, false, 14590, 3);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3400);
        spec.useCamera = val;
        // The authority is the package name plus ".fileprovider", so "com.example.app" gives
        // "com.example.app.fileprovider". Passing false only clears useCamera and leaves any
        // earlier strategy on the spec; a later setCaptureStrategy call replaces this one.
        if (val) {
            String authority = EnvironmentService.getInstance().getContext().getPackageName() + ".fileprovider";
            setCaptureStrategy(new CaptureStrategy(false, authority, "imagepciker_capture"));
        }
        AppMethodBeat.o(3400);
        return this;
    }

    public SelectionCreator setMaxScale(float maxScale) {
        spec.maxScale = maxScale;
        return this;
    }

    public SelectionCreator setCanMoveMask(Boolean canMoveMask) {
        spec.enableMultiSelect = canMoveMask;
        return this;
    }

    public SelectionCreator setShowGif(boolean showGif) {
        spec.showGif = showGif;
        return this;
    }

    public SelectionCreator setCaptureStrategy(CaptureStrategy strategy) {
        spec.captureStrategy = strategy;
        return this;
    }

    public SelectionCreator setSpanCount(int spanCount) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(spanCount)}, this, false, 14590, 4);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3406);
        // Rejects counts under 1 with IllegalArgumentException; LuxAlbumManager passes 4, which is
        // accepted.
        if (spanCount < 1) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("spanCount cannot be less than 1");
            AppMethodBeat.o(3406);
            throw illegalArgumentException;
        }
        spec.spanCount = spanCount;
        AppMethodBeat.o(3406);
        return this;
    }

    public SelectionCreator setRotate(boolean isCanRotate) {
        spec.enableRotate = isCanRotate;
        return this;
    }

    public SelectionCreator setOriginal(boolean original) {
        spec.original = original;
        return this;
    }

    public SelectionCreator setSelectStyle(SelectStyle style) {
        spec.selectStyle = style;
        return this;
    }

    /**
     * This bundle is what startPicker puts under "extra_default_bundle"; null is stored as is.
     */
    public SelectionCreator setDefaultBundle(Bundle bundle) {
        spec.extras = bundle;
        return this;
    }

    public SelectionCreator addInterceptor(Interceptor inter) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{inter}, this, false, 14590, 2);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3394);
        // The list is created even when inter is null, so spec.interceptors is non-null after any
        // call. A null interceptor is skipped, and the same interceptor added twice is stored
        // twice.
        if (spec.interceptors == null) {
            spec.interceptors = new ArrayList<>();
        }

        if (inter != null) {
            spec.interceptors.add(inter);
        }
        AppMethodBeat.o(3394);
        return this;
    }

    public SelectionCreator setPageDispatcher(PageDispatcher pageDispatcher) {
        // A null argument keeps the dispatcher set earlier, so this method cannot reset it to
        // null.
        if (null != pageDispatcher) {
            spec.pageDispatcher = pageDispatcher;
        }
        return this;
    }

    public SelectionCreator setEditType(EditType editType) {
        spec.editType = editType;
        return this;
    }

    public SelectionCreator setCropRatio(float cropRatio) {
        spec.cropRatio = cropRatio;
        return this;
    }

    /**
     * 修改尺寸剪裁类型
     */
    public SelectionCreator setSquareRatioCropBorderType(SquareRatioCropBorderType type) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{type}, this, false, 14590, 9);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3437);
        // The value is handed to spec.setCropBorderType rather than stored directly.
        spec.setCropBorderType(type);
        AppMethodBeat.o(3437);
        return this;
    }

    /**
     * LuxAlbumManager passes SelectionSpec.EDIT or SelectionSpec.PREVIEW here.
     */
    public SelectionCreator setCropMode(int mode) {
        spec.cropMode = mode;
        return this;
    }

    public SelectionCreator setAnimType(AnimType animType) {
        spec.animType = animType;
        return this;
    }

    public SelectionCreator setShadowBitmap(Bitmap shadow) {
        spec.placeholderBitmap = shadow;
        return this;
    }

    public SelectionCreator setShowCropButton(boolean showCropButton) {
        spec.showCropButton = showCropButton;
        return this;
    }

    public SelectionCreator setCropTips(String tips) {
        spec.cropTips = tips;
        return this;
    }

    public SelectionCreator setEnableCropVideo(boolean enableCropVideo) {
        spec.enableCropVideo = enableCropVideo;
        return this;
    }

    public SelectionCreator setCropMinDuration(int cropMinDuration) {
        spec.cropMinDuration = cropMinDuration;
        return this;
    }

    public SelectionCreator setCropMaxDuration(int cropMaxDuration) {
        spec.cropMaxDuration = cropMaxDuration;
        return this;
    }

    /**
     * The maximum goes to spec.maxDuration while the minimum goes to spec.selectMinDuration; the
     * short form maxDuration also lands here.
     */
    public SelectionCreator setSelectMaxDuration(int maxDuration) {
        spec.maxDuration = maxDuration;
        return this;
    }

    public SelectionCreator setSelectMinDuration(int minDuration) {
        spec.selectMinDuration = minDuration;
        return this;
    }

    /**
     * This and the following styling setters call SelectionSpec methods under other names: the
     * theme colour goes to setBackgroundColor, the send button drawable to setNormalDrawable, the
     * check drawable to setSelectedDrawable, the send button height to setOffset, the check number
     * colour to setTextColor, the next-step colour to setTintList and the next-step string to
     * setTitle.
     */
    public SelectionCreator setThemeColor(int color) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 14590, 13);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3449);
        spec.setBackgroundColor(color);
        AppMethodBeat.o(3449);
        return this;
    }

    public SelectionCreator setSendBtnDrawable(Drawable drawable) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{drawable}, this, false, 14590, 14);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3451);
        spec.setNormalDrawable(drawable);
        AppMethodBeat.o(3451);
        return this;
    }

    public SelectionCreator setCheckDrawable(Drawable drawable) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{drawable}, this, false, 14590, 15);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3455);
        spec.setSelectedDrawable(drawable);
        AppMethodBeat.o(3455);
        return this;
    }

    public SelectionCreator setSendBtnHeight(int height) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(height)}, this, false, 14590, 16);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3456);
        spec.setOffset(height);
        AppMethodBeat.o(3456);
        return this;
    }

    public SelectionCreator setCheckNumColor(int color) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 14590, 17);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3458);
        spec.setTextColor(color);
        AppMethodBeat.o(3458);
        return this;
    }

    public SelectionCreator setNextStepColor(ColorStateList colorStateList) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{colorStateList}, this, false, 14590, 18);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3460);
        spec.setTintList(colorStateList);
        AppMethodBeat.o(3460);
        return this;
    }

    public SelectionCreator setNextStepString(String string) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{string}, this, false, 14590, 19);
        if (result.isSupported) {
            return (SelectionCreator) result.result;
        }
        AppMethodBeat.i(3462);
        spec.setTitle(string);
        AppMethodBeat.o(3462);
        return this;
    }

    public SelectionCreator setGifNeedCrop(boolean gifNeedCrop) {
        spec.gifNeedCrop = gifNeedCrop;
        return this;
    }

    /**
     * Short forms of the setters above. Preview goes to showToolbar (PreviewActivity closes
     * without it), edit to enableCrop, original to showOriginal.
     */
    public SelectionCreator countable(boolean countable) {
        // true selects COUNTABLE and false selects NORMAL, the same mapping LuxAlbumManager uses
        // for isCountable.
        return setSelectStyle(countable ? SelectStyle.COUNTABLE : SelectStyle.NORMAL);
    }

    public SelectionCreator selectStyle(SelectStyle style) {
        return setSelectStyle(style);
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        return setMaxSelectable(maxSelectable);
    }

    public SelectionCreator spanCount(int spanCount) {
        return setSpanCount(spanCount);
    }

    /**
     * The scale is stored without a range check.
     */
    public SelectionCreator thumbnailScale(float scale) {
        spec.thumbnailScale = scale;
        return this;
    }

    /**
     * capture and enableCamera both go through setUseCamera, so enabling them also installs the
     * file provider capture strategy.
     */
    public SelectionCreator capture(boolean capture) {
        return setUseCamera(capture);
    }

    public SelectionCreator enableCamera(boolean enable) {
        return setUseCamera(enable);
    }

    public SelectionCreator showPreview(boolean show) {
        spec.showToolbar = show;
        return this;
    }

    public SelectionCreator enablePreview(boolean enable) {
        return showPreview(enable);
    }

    public SelectionCreator editable(boolean editable) {
        spec.enableCrop = editable;
        return this;
    }

    public SelectionCreator enableEdit(boolean enable) {
        return editable(enable);
    }

    public SelectionCreator enableOriginal(boolean enable) {
        spec.showOriginal = enable;
        return this;
    }

    /**
     * Overwrites the exclusivity flag that was given to the constructor.
     */
    public SelectionCreator singleMediaType(boolean single) {
        spec.mediaTypeExclusive = single;
        return this;
    }

    public SelectionCreator maxDuration(int maxDuration) {
        return setSelectMaxDuration(maxDuration);
    }

    public SelectionCreator animType(AnimType animType) {
        return setAnimType(animType);
    }

    public SelectionCreator editType(EditType editType) {
        return setEditType(editType);
    }

    /**
     * Identical to launch with the same request code.
     */
    public void forResult(int requestCode) {
        launch(requestCode);
    }

    @SuppressLint("CheckResult")
    public void launch(final int requestCode) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(requestCode)}, this, false, 14590, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(3421);
        // Without an activity the method returns without starting anything and without reporting
        // an error to the caller.
        Activity activity = picker.getActivity();
        if (activity == null) {
            AppMethodBeat.o(3421);
            return;
        }
        startPicker(activity, requestCode);
        AppMethodBeat.o(3421);
    }

    public final void startPicker(Activity activity, int requestCode) {
        if (PatchDispatcher.dispatch(new Object[]{activity, new Integer(requestCode)}, this, false, 14590, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(3423);
        // pickerAction is set before the intent is built, so every launch through this method
        // marks the spec as an image picker. Only spec.extras is put on the intent.
        spec.pickerAction = PickerAction.IMAGE_PICKER;
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("extra_default_bundle", spec.extras);

        Fragment fragment = picker.getFragment();
        // Starting from the fragment sends the result to the fragment's onActivityResult with this
        // request code; otherwise the activity receives it.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        AppMethodBeat.o(3423);
    }
}
