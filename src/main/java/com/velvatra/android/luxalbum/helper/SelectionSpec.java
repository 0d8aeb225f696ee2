/*
 * Holds all options of the media picker in one shared, mutable object: crop settings, selection
 * limits, media types, styling and the image engine. The private constructor runs once, when
 * InstanceHolder is first touched, and fills styling defaults. reset() then restores the
 * per-session defaults and marks the spec initialized. getInstance() hands out that one object,
 * and newInstance() returns it again after reset(), so each session overwrites the previous one's
 * settings. The is* queries derive modes from animType, pickerAction, selectStyle and MimeType
 * sets, and most methods first let PatchDispatcher supply the result instead of running their own
 * body.
 */
package com.velvatra.android.luxalbum.helper;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.StyleRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.engine.GlideEngine;
import com.velvatra.android.luxalbum.engine.ImageEngine;
import com.velvatra.android.luxalbum.filter.Filter;
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher;
import com.velvatra.android.luxalbum.helper.interceptor.Interceptor;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxResourcesKt;

import java.util.List;
import java.util.Set;

public class SelectionSpec {


    public static int ACTION_IMAGE = 1; //启动图片多选页
    public static int ACTION_CAMERA = 2; //启动相机页面
    public static int ACTION_PREVIEW = 3; //启动预览页
    public static int ACTION_EDIT = 4; //启动编辑页, 滤镜/贴图/涂鸦

    /**
     * Both the constructor and reset() copy this into maxCount, so changing it moves both the
     * first value and the value restored on every reset.
     */
    public static int DEFAULT_MAX_COUNT = 10;   // 多选的时候选择照片的最多数量
    /**
     * 10 * 60 gives 600, the maxDuration a fresh or reset spec starts with.
     */
    public static int DEFAULT_MAX_DURATION = 10 * 60;   // 视频最大多选时长秒数

    public SquareRatioCropBorderType cropBorderType;

    /**
     * Values of cropMode: PREVIEW shows the picked image, EDIT crops it (the single-crop mode).
     */
    public static final int PREVIEW = 0;
    public static final int EDIT = 1;

    public int cropMode;
    public float cropRatio;
    public String cropTips;
    public boolean showCropButton;
    public boolean gifNeedCrop;
    public boolean enableCropVideo;
    public int cropMinDuration;
    public int cropMaxDuration;
    public int selectMinDuration;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public boolean mediaTypeExclusive;
    public boolean videoOnly;
    public boolean useCamera;
    public boolean original;
    public boolean showGif;
    public float maxScale;
    public int maxCropCount;
    public boolean singleModeCheckable;
    public boolean keepBottomBar;

    /**
     * Set by reset(), which every SelectionCreator runs; false in a spec rebuilt after the
     * process died, and the picker then closes.
     */
    public boolean initialized;

    /**
     * 主要作用是调起图片浏览器
     */
    public PickerAction pickerAction;

    /**
     * 图片编辑类型
     */
    public EditType editType;

    /**
     * 图片浏览器动画
     */
    public AnimType animType;

    /**
     * 单选时, 是否支持裁剪:
     * true: 支持裁剪
     * false: 不支持裁剪
     */
    public boolean enableCrop;

    /**
     * 是否激活多选模式
     */
    public Boolean enableMultiSelect;
    public SelectStyle selectStyle;
    public SelectTab selectTab;

    public boolean showDivider;

    /**
     * reset() sets this to null. isImageOnly, isVideoOnly and isGifOnly read it only when
     * enableFilter is true, so turning enableFilter on requires setting mimeTypes as well.
     */
    public Set<MimeType> mimeTypes;
    //camera
    public boolean showCamera;
    public boolean enableFilter;

    @StyleRes
    public int themeResId;

    //list
    public int spanCount;  //多选列数

    //图片旋转角度
    public int rotation;

    //裁剪的宽高比例
    public int cropRatioY;

    public List<Filter> filters;
    public List<Interceptor> interceptors;
    public boolean showOriginal;
    public CaptureStrategy captureStrategy;
    /**
     * reset() sets this to 3, independently of maxCount (10); nothing in this class ties the two
     * together.
     */
    public int maxSelectable;
    public int maxCount;
    public int maxDuration;
    public int minImageWidth;//最小宽度
    public int minImageHeight;//最小高度
    public int minSelectable;//最小选择数
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public boolean showToolbar;
    public boolean autoHideToolbar;
    public boolean hideTopBar;
    public boolean hideStatusBar;
    public boolean autoPlay;
    public int maxFileSize;
    public boolean enableAnimation;
    public boolean keepScreenOn;
    public Bundle extras;
    /**
     * reset() writes 0.0 directly, bypassing setZoomScale's 0.75–2.0 clamp, so the field holds 0
     * until setZoomScale is called.
     */
    public float zoomScale;
    public boolean showIndex;
    public int selectedIndex;
    public boolean showPlaceholder;
    public int backgroundColor;
    /**
     * The getters getNormalDrawable and getSelectedDrawable hand out new instances built from
     * these fields, not the stored objects themselves.
     */
    public Drawable normalDrawable;
    public Drawable selectedDrawable;
    public int offset;
    public int textColor;
    public ColorStateList tintList;
    public int defaultPosition;
    public String title;
    public PageDispatcher pageDispatcher;
    public Bitmap placeholderBitmap;
    public String placeholderText;
    public float cornerRadius;
    public Album currentAlbum;
    public String directory;
    public int minIcon;
    public boolean enableRotate;

    /**
     * Runs once, from InstanceHolder. Fields that only reset() assigns (spanCount, maxSelectable,
     * thumbnailScale and others) keep Java's zero defaults, and initialized stays false, until
     * reset() runs. Conversely, enableMultiSelect, showPlaceholder, placeholderText, cornerRadius
     * and keepScreenOn are assigned here and never in reset(), so a change to them carries over
     * into later sessions.
     */
    private SelectionSpec() {
        AppMethodBeat.i(3473);
        //绘制列表分割线
        showDivider = true;
        //屏幕常亮
        keepScreenOn = false;
        //最多选择图片数
        maxCount = DEFAULT_MAX_COUNT;
        //视频多选时的最大时长
        maxDuration = DEFAULT_MAX_DURATION;
        //是否在进入相册页面后显示默认图
        showPlaceholder = true;
        //选择器背景颜色
        backgroundColor = LuxResourcesKt.getColor(R.color.lux_c20);
        //多选时, 图片的默认展示图
        normalDrawable = null;
        //多选时, 图片左上角选择效果图
        selectedDrawable = null;
        // 多选时, 选择图片偏移值
        offset = 0;
        //多选时, 左上角文字颜色
        textColor = LuxResourcesKt.getColor(R.color.lux_c12);
        //拍选时, 图标自定义颜色
        tintList = null;
        //视频, 滤镜分屏时, 默认选中Tab
        //0: 图片, 1: 视频
        defaultPosition = -1;
        //多选时, 选择器title
        title = null;

        //激活多选模式
        enableMultiSelect = true;

        //placeHolderText
        placeholderText = "";

        //选择器图片圆角
        cornerRadius = 30f;


        setSelectStyle(SelectStyle.NORMAL);
        setSelectTab(SelectTab.IMAGE);
        setEditType(EditType.ONLY_CROP);
        //图片浏览器动画
        animType = AnimType.DEFAULT;
        //图片选择且不允许裁剪
        pickerAction = PickerAction.IMAGE_PICKER;
        //选择图片的加载器
        imageEngine = new GlideEngine();

        setCropBorderType(SquareRatioCropBorderType.SQUARE);
        AppMethodBeat.o(3473);
    }

    /**
     * The JVM initializes this holder, and so builds INSTANCE, only on first access. Creation is
     * therefore lazy and happens once, even when several threads race to it.
     */
    public static final class InstanceHolder {
        public static final SelectionSpec INSTANCE;

        static {
            AppMethodBeat.i(3469);
            INSTANCE = new SelectionSpec();
            AppMethodBeat.o(3469);
        }

        public static SelectionSpec getSpec() {
            return INSTANCE;
        }
    }

    public static SelectionSpec getInstance() {
        // When the dispatcher reports the call as supported, its result is returned in place of
        // the holder instance. The same check heads every dispatched method below.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ }, null, true, 14593, 0);

        if (patch.isSupported) {
            return (SelectionSpec) patch.result;
        }

        AppMethodBeat.i(3476);

        SelectionSpec instance = InstanceHolder.getSpec();

        AppMethodBeat.o(3476);

        return instance;
    }

    /**
     * Creates no object: it returns the shared instance after reset(). Code still holding the spec
     * from an earlier session therefore sees the new defaults too.
     */
    public static SelectionSpec newInstance() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ }, null, true, 14593, 1);

        if (patch.isSupported) {
            return (SelectionSpec) patch.result;
        }

        AppMethodBeat.i(3477);

        SelectionSpec instance = getInstance();

        instance.reset();

        AppMethodBeat.o(3477);

        return instance;
    }

    public void reset() {
        // If the dispatcher takes the call, none of the fields below change, and initialized keeps
        // whatever value it had.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ }, this, false, 14593, 2);

        if (patch.isSupported) {
            return;
        }

        AppMethodBeat.i(3481);

        //绘制列表分割线
        showDivider = true;

        pageDispatcher = null;

        interceptors = null;
        selectStyle = SelectStyle.NORMAL;
        selectTab = SelectTab.IMAGE;
        mimeTypes = null;
        showCamera = true;
        enableFilter = false;
        themeResId = 0;
        spanCount = 1;
        rotation = 0;
        cropRatioY = 0;
        filters = null;
        showOriginal = false;
        captureStrategy = null;
        maxSelectable = 3;
        minSelectable = 0;
        thumbnailScale = 0.5f;
        // A new GlideEngine is built on every reset, so an engine assigned by an earlier caller is
        // dropped.
        imageEngine = new GlideEngine();
        showToolbar = true;
        hideStatusBar = false;
        autoPlay = false;
        maxFileSize = Integer.MAX_VALUE;
        enableAnimation = true;
        extras = null;
        zoomScale = 0.0f;
        showIndex = false;
        autoHideToolbar = false;
        selectedIndex = 0;

        maxCount = DEFAULT_MAX_COUNT;
        maxDuration = DEFAULT_MAX_DURATION;
        //最小宽度
        minImageWidth = 0;
        //最小高度
        minImageHeight = 0;
        directory = "";
        enableCrop = false;

        editType = EditType.ONLY_CROP;
        //图片浏览器动画
        animType = AnimType.DEFAULT;
        //图片选择且不允许裁剪
        pickerAction = PickerAction.IMAGE_PICKER;
        hideTopBar = false;
        enableRotate = true;
        backgroundColor = LuxResourcesKt.getColor(R.color.lux_c20);
        normalDrawable = null;
        selectedDrawable = null;
        offset = 0;
        textColor = LuxResourcesKt.getColor(R.color.lux_c12);
        tintList = null;
        defaultPosition = -1;
        title = null;

        setCropBorderType(SquareRatioCropBorderType.SQUARE);

        initialized = true;
        AppMethodBeat.o(3481);
    }

    //点选模式
    public void setSelectStyle(SelectStyle selectStyle) {
        this.selectStyle = selectStyle;
    }

    public void setSelectTab(SelectTab selectTab) {
        this.selectTab = selectTab;
    }

    //设置图片选择的自定义背景颜色
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    //默认图片自定义
    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    //设置磨砂颜色
    public void setTintList(ColorStateList colorStateList) {
        this.tintList = colorStateList;
    }

    //设置多选模式下标题文案
    public void setTitle(String title) {
        this.title = title;
    }

    //缩放比例, 限制在 0.75 ~ 2.0 之间
    public void setZoomScale(float zoomScale) {
        // Clamps to the range 0.75–2.0: 3.0 is stored as 2.0, 0.5 as 0.75, and 1.2 as given. NaN
        // fails both comparisons and is stored unchanged.
        if (zoomScale > 2.0f) {
            this.zoomScale = 2.0f;
        } else if (zoomScale < 0.75f) {
            this.zoomScale = 0.75f;
        } else {
            this.zoomScale = zoomScale;
        }
    }

    public Drawable getNormalDrawable() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ }, this, false, 14593, 10);

        if (patch.isSupported) {
            return (Drawable) patch.result;
        }

        AppMethodBeat.i(3533);

        // newDrawable() on the constant state gives each caller its own Drawable, so one caller's
        // bounds or state changes don't reach another's. A drawable that was set but has no
        // constant state yields null, the same as no drawable.
        if (normalDrawable != null && normalDrawable.getConstantState() != null) {
            Drawable drawable = normalDrawable.getConstantState().newDrawable();
            AppMethodBeat.o(3533);
            return drawable;
        }

        AppMethodBeat.o(3533);
        return null;
    }

    public Drawable getSelectedDrawable() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ }, this, false, 14593, 11);

        if (patch.isSupported) {
            return (Drawable) patch.result;
        }

        AppMethodBeat.i(3536);

        // Same copy-or-null rule as getNormalDrawable.
        if (selectedDrawable != null && selectedDrawable.getConstantState() != null) {
            Drawable drawable = selectedDrawable.getConstantState().newDrawable();
            AppMethodBeat.o(3536);
            return drawable;
        }

        AppMethodBeat.o(3536);
        return null;
    }

    public void setCropBorderType(SquareRatioCropBorderType cropBorderType) {
        this.cropBorderType = cropBorderType;
    }

    public void setEditType(EditType editType) {
        this.editType = editType;
    }

    /**
     * 浏览模式
     */
    public boolean isPreviewMode() {
        // True only when animType is BOTTOM_IN and pickerAction is PREVIEW. With the reset
        // defaults (DEFAULT, IMAGE_PICKER), this and the two checks below all return false.
        return animType != null && animType == AnimType.BOTTOM_IN && pickerAction == PickerAction.PREVIEW;
    }

    /**
     * 发布编辑流程
     */
    public boolean isEditMode() {
        return animType != null && animType == AnimType.BOTTOM_IN && pickerAction == PickerAction.EDIT;
    }

    /**
     * 图片选择模式
     */
    public boolean isImagePicker() {
        // IMAGE_PICKER is the default action, yet this stays false until animType is switched to
        // BOTTOM_IN.
        return animType != null && animType == AnimType.BOTTOM_IN && pickerAction == PickerAction.IMAGE_PICKER;
    }

    /**
     * 是否为计数选择样式
     */
    public boolean isBottomTransition() {
        // Checks animType alone, so it is true whenever any of the three mode checks above is
        // true, whatever pickerAction holds.
        return animType == AnimType.BOTTOM_IN;
    }

    public boolean isCountable() {
        // Compares only selectStyle. reset() sets NORMAL, so this returns false until COUNTABLE is
        // set.
        return this.selectStyle == SelectStyle.COUNTABLE;
    }

    /**
     * 匹配图片: mimeTypes中的值是否都属于图片类型
     */
    public boolean isImageOnly() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ }, this, false, 14593, 4);

        if (patch.isSupported) {
            return (boolean) patch.result;
        }

        AppMethodBeat.i(3493);

        // containsAll is a subset test: a set holding only image types passes, a set mixing in a
        // video type fails, and an empty set passes both this and isVideoOnly. With enableFilter
        // false (the reset value), the result is false and mimeTypes is never read.
        boolean isOnly = enableFilter && MimeType.ofImage().containsAll(mimeTypes);

        AppMethodBeat.o(3493);

        return isOnly;
    }

    /**
     * 匹配视频: mimeTypes中的值是否都属于视频类型
     */
    public boolean isVideoOnly() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ }, this, false, 14593, 5);

        if (patch.isSupported) {
            return (boolean) patch.result;
        }

        AppMethodBeat.i(3496);

        boolean isOnly = enableFilter && MimeType.ofVideo().containsAll(mimeTypes);

        AppMethodBeat.o(3496);

        return isOnly;
    }

    /**
     * 匹配GIF: mimeTypes中的值只有GIF图片
     */
    public boolean isGifOnly() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ }, this, false, 14593, 6);

        if (patch.isSupported) {
            return (boolean) patch.result;
        }

        AppMethodBeat.i(3499);

        // Uses set equality, not a subset test: it holds only when mimeTypes has exactly the
        // members of ofGif(), so GIF plus any other type fails.
        boolean isOnly = enableFilter && MimeType.ofGif().equals(mimeTypes);

        AppMethodBeat.o(3499);

        return isOnly;
    }

    /**
     * 给定类型是否都属于图片类型(含GIF)
     */
    public boolean isImageSet(Set<MimeType> checkedTabs) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ checkedTabs }, this, false, 14593, 7);

        if (patch.isSupported) {
            return (boolean) patch.result;
        }

        AppMethodBeat.i(3501);

        // Tests the passed set, not mimeTypes, against ofImageIncludeGif(). enableFilter still
        // gates it, so with the flag off every set gives false, even one holding only images.
        boolean isOnly = enableFilter && MimeType.ofImageIncludeGif().containsAll(checkedTabs);

        AppMethodBeat.o(3501);

        return isOnly;
    }

    /**
     * 给定类型是否都属于视频类型
     */
    public boolean isVideoSet(Set<MimeType> checkedTab) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ checkedTab }, this, false, 14593, 8);

        if (patch.isSupported) {
            return (boolean) patch.result;
        }

        AppMethodBeat.i(3504);

        // Same subset rule applied to the passed set; an empty checkedTab passes.
        boolean isOnly = enableFilter && MimeType.ofVideo().containsAll(checkedTab);

        AppMethodBeat.o(3504);

        return isOnly;
    }

    /**
     * 是否选择的为Gif Tab
     */
    public boolean isGifSet(Set<MimeType> checkedTab) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{ checkedTab }, this, false, 14593, 9);

        if (patch.isSupported) {
            return (boolean) patch.result;
        }

        AppMethodBeat.i(3506);

        // Exact equality, as in isGifOnly, applied to the passed set.
        boolean isOnly = enableFilter && MimeType.ofGif().equals(checkedTab);

        AppMethodBeat.o(3506);

        return isOnly;
    }

}
