/*
 * Holds the album picker's settings as a Serializable object that can only be made through its
 * nested Builder, because the constructor is private. Callers set values on a Builder, either
 * through the chained setters or by writing its public fields directly, and build() hands the
 * builder to the constructor, which copies each field across through the Builder's static getters.
 * The resulting fields are package-private, so code in this package reads them straight from the
 * config. Primitive and enum values are copied at build time, while the list, drawables, bitmap
 * and color state list are shared with the builder by reference.
 */
package com.velvatra.android.luxalbum.helper;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher;
import com.velvatra.android.luxalbum.helper.interceptor.Interceptor;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxResourcesKt;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册配置
 */
public class LuxAlbumConfig implements Serializable {

    /**
     * Runs only from Builder.build() and reads every value in one pass, so the config reflects the
     * builder as it stood at that call and later changes to builder primitives leave it untouched.
     * A builder value not copied here leaves the config with that field's own default.
     */
    private LuxAlbumConfig(LuxAlbumConfig.Builder builder) {
        AppMethodBeat.i(2768);
        isShowGif = Builder.getShowGif(builder);
        isUseCamera = Builder.getUseCamera(builder);
        cropRatio = Builder.getCropRatio(builder);
        isCrop = Builder.getCrop(builder);
        isRotate = Builder.getRotate(builder);
        isCountable = Builder.getCountable(builder);
        interceptor = Builder.getInterceptor(builder);
        pageDispatcher = Builder.getPageDispatcher(builder);
        isShowCropBtn = Builder.getShowCropBtn(builder);
        // getData has a raw ArrayList return type, so the builder's own list object, or null when
        // data was never assigned, becomes this config's data; changing that list later also
        // changes what the config sees.
        data = Builder.getData(builder);
        edit = Builder.getEdit(builder);
        original = Builder.getOriginal(builder);
        themeColor = Builder.getThemeColor(builder);
        sendBtnDrawable = Builder.getSendBtnDrawable(builder);
        checkDrawable = Builder.getCheckDrawable(builder);
        sendBtnHeight = Builder.getSendBtnHeight(builder);
        checkNumColor = Builder.getCheckNumColor(builder);
        nextStepColor = Builder.getNextStepColor(builder);
        nextStepString = Builder.getNextStepString(builder);
        squareRatioCropBorderType = Builder.getSquareRatioCropBorderType(builder);
        animType = Builder.getAnimType(builder);
        shadowBitmap = Builder.getShadowBitmap(builder);
        // The builder's Boolean is stored as is, so a null passed to setCanMoveMask arrives here
        // as null and any code unboxing it must allow for that.
        canMoveMask = Builder.getCanMoveMask(builder);
        cropTips = Builder.getCropTips(builder);
        maxScale = Builder.getMaxScale(builder);
        // The builder holds a primitive, so this boxes true or false and overwrites the field
        // initializer, which runs before the constructor body; gifNeedCrop on a built config is
        // never null.
        gifNeedCrop = Builder.getGifNeedCrop(builder);
        AppMethodBeat.o(2768);


    }

    /**
     * 是否展示GIF
     */
    boolean isShowGif;

    /**
     * 是否使用相机拍摄
     */
    boolean isUseCamera;

    /**
     * 裁剪的比例
     */
    float cropRatio;

    /**
     * 是否需要裁剪
     */
    boolean isCrop;

    /**
     * 裁剪框是否可旋转
     */
    boolean isRotate;

    /**
     * 是否显示勾选模式
     */
    boolean isCountable;

    /**
     * 拦截器
     */
    Interceptor interceptor;

    /**
     * 路由跳转
     */
    PageDispatcher pageDispatcher;

    /**
     * 是否显示裁剪按钮
     */
    boolean isShowCropBtn;

    /**
     * 相册数据
     */
    ArrayList<AlbumItem> data;

    /**
     * 是否需要编辑模式
     */
    boolean edit;

    /**
     * 是否需要原图
     */
    boolean original;

    /**
     * 主题色
     */
    int themeColor;

    /**
     * 下一步按钮背景
     */
    Drawable sendBtnDrawable;

    /**
     * 勾选按钮背景
     */
    Drawable checkDrawable;

    /**
     * 发送框高度
     */
    int sendBtnHeight;

    /**
     * 勾选数量字体颜色
     */
    int checkNumColor;

    /**
     * 发送文字颜色
     */
    ColorStateList nextStepColor;

    /**
     * 发送文字
     */
    String nextStepString;

    /**
     * 正方形裁剪框样式
     */
    SquareRatioCropBorderType squareRatioCropBorderType;

    /**
     * 动效切换
     */
    AnimType animType;

    /**
     * 裁剪前阴影
     */
    Bitmap shadowBitmap;

    /**
     * 蒙版是否可以拖动位移，默认可
     */
    Boolean canMoveMask;

    /**
     * 裁剪的文本
     */
    String cropTips;

    /**
     * 裁剪的最大缩放
     */
    float maxScale;

    /**
     * GIF是否需要裁剪
     */
    Boolean gifNeedCrop = true;

    /**
     * Collects settings in public mutable fields, with setters that return this for chaining.
     * Several fields (data, edit, original, themeColor, sendBtnDrawable, checkDrawable,
     * sendBtnHeight, checkNumColor, nextStepColor, nextStepString, squareRatioCropBorderType,
     * animType, gifNeedCrop) have no setter here and can only be assigned directly. One builder
     * can be built many times, each build giving a separate config.
     */
    public static class Builder {
        /**
         * No initializer, so showGif starts false; crop likewise starts false.
         */
        public boolean showGif;
        public boolean useCamera = true;
        public boolean crop;
        public boolean rotate = false;
        public boolean countable = false;
        public Interceptor interceptor;
        public PageDispatcher pageDispatcher;
        public boolean showCropBtn = true;
        public ArrayList<AlbumItem> data;
        public boolean edit = false;
        public boolean original = false;
        /**
         * Both color defaults are looked up through LuxResourcesKt.getColor each time a Builder is
         * constructed, so creating a builder depends on that resource lookup working at that
         * moment.
         */
        public int themeColor = LuxResourcesKt.getColor(R.color.lux_c20);
        public Drawable sendBtnDrawable = null;
        public Drawable checkDrawable = null;
        public int sendBtnHeight = 0;
        public int checkNumColor = LuxResourcesKt.getColor(R.color.lux_c12);
        public ColorStateList nextStepColor = null;
        public String nextStepString = null;
        public SquareRatioCropBorderType squareRatioCropBorderType = SquareRatioCropBorderType.SQUARE;
        /**
         * No initializer, so cropRatio is 0 unless setCropRatio is called; the value reaches the
         * config unchanged, with no range check.
         */
        public float cropRatio;
        public AnimType animType = AnimType.DEFAULT;
        public Bitmap shadowBitmap;
        public Boolean canMoveMask = true;
        /**
         * Defaults to an empty string rather than null, though setCropTips accepts and stores
         * null.
         */
        public String cropTips = "";
        /**
         * Defaults to 30 and, like cropRatio, is copied to the config without bounds checking.
         */
        public float maxScale = 30;
        public boolean gifNeedCrop = true;

        /**
         * The body only brackets the AppMethodBeat calls; every default comes from the field
         * initializers, which run before it.
         */
        public Builder() {
            AppMethodBeat.i(2678);
            AppMethodBeat.o(2678);
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }


        public Builder setPageDispatcher(PageDispatcher pageDispatcher) {
            this.pageDispatcher = pageDispatcher;
            return this;
        }

        /**
         * When the dispatcher reports isSupported its result is returned instead; otherwise a new
         * config is made from this builder's current state, leaving the builder free for further
         * changes and builds.
         */
        public LuxAlbumConfig build() {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 14580, 0);
            if (patchResult.isSupported) {
                return (LuxAlbumConfig) patchResult.result;
            }
            AppMethodBeat.i(2727);
            LuxAlbumConfig config = new LuxAlbumConfig(this);
            AppMethodBeat.o(2727);
            return config;
        }

        /**
         * Takes a boxed Boolean, so null is accepted and stored in place of the true default.
         */
        public Builder setCanMoveMask(Boolean canMoveMask) {
            this.canMoveMask = canMoveMask;
            return this;
        }

        public Builder setCountable(boolean countable) {
            this.countable = countable;
            return this;
        }

        public Builder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder setCropRatio(float ratio){
            this.cropRatio = ratio;
            return this;
        }

        public Builder setRotate(boolean rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder setCropTips(String cropTips) {
            this.cropTips = cropTips;
            return this;
        }

        public Builder setMaxScale(float maxScale) {
            this.maxScale = maxScale;
            return this;
        }


        public Builder setShadowBitmap(Bitmap shadowBitmap) {
            this.shadowBitmap = shadowBitmap;
            return this;
        }

        public Builder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public Builder setUseCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder setShowCropBtn(boolean showCropBtn) {
            this.showCropBtn = showCropBtn;
            return this;
        }

        /**
         * Long-press preview, video sample and multi-page flags asked for by callers; the album
         * pages read none of them yet, so they are only kept on the builder.
         */
        public boolean longPressPreview;
        public boolean videoSample;
        public boolean multiPage;

        public Builder enableLongPressPreview(boolean longPressPreview) {
            this.longPressPreview = longPressPreview;
            return this;
        }

        public Builder enableVideoSample(boolean videoSample) {
            this.videoSample = videoSample;
            return this;
        }

        public Builder enableMultiPage(boolean multiPage) {
            this.multiPage = multiPage;
            return this;
        }





        /**
         * Each static getter returns one builder field unchanged and exists for the config
         * constructor to read; none of them validate or copy the value.
         */
        public static boolean getShowGif(Builder builder){
            return builder.showGif;
        }
        public static boolean getUseCamera(Builder builder) {
            return builder.useCamera;
        }
        public static boolean getEdit(Builder builder) {
            return builder.edit;
        }

        public static boolean getOriginal(Builder builder) {
            return builder.original;
        }

        public static int getThemeColor(Builder builder) {
            return builder.themeColor;
        }

        public static Drawable getSendBtnDrawable(Builder builder) {
            return builder.sendBtnDrawable;
        }

        public static Drawable getCheckDrawable(Builder builder) {
            return builder.checkDrawable;
        }

        public static int getSendBtnHeight(Builder builder) {
            return builder.sendBtnHeight;
        }

        public static int getCheckNumColor(Builder builder) {
            return builder.checkNumColor;
        }

        public static ColorStateList getNextStepColor(Builder builder) {
            return builder.nextStepColor;
        }

        public static String getNextStepString(Builder builder) {
            return builder.nextStepString;
        }

        public static SquareRatioCropBorderType getSquareRatioCropBorderType(Builder builder) {
            return builder.squareRatioCropBorderType;
        }

        public static float getCropRatio(Builder builder) {
            return builder.cropRatio;
        }

        public static AnimType getAnimType(Builder builder) {
            return builder.animType;
        }

        public static Bitmap getShadowBitmap(Builder builder) {
            return builder.shadowBitmap;
        }

        public static Boolean getCanMoveMask(Builder builder) {
            return builder.canMoveMask;
        }

        public static String getCropTips(Builder builder) {
            return builder.cropTips;
        }

        public static float getMaxScale(Builder builder) {
            return builder.maxScale;
        }

        public static boolean getGifNeedCrop(Builder builder) {
            return builder.gifNeedCrop;
        }

        public static boolean getCrop(Builder builder) {
            return builder.crop;
        }

        public static boolean getRotate(Builder builder) {
            return builder.rotate;
        }

        public static boolean getCountable(Builder builder) {
            return builder.countable;
        }

        public static Interceptor getInterceptor(Builder builder) {
            return builder.interceptor;
        }

        public static PageDispatcher getPageDispatcher(Builder builder) {
            return builder.pageDispatcher;
        }

        public static boolean getShowCropBtn(Builder builder) {
            return builder.showCropBtn;
        }

        /**
         * The raw return type means the element type is not checked when the config stores the
         * list.
         */
        public static ArrayList getData(Builder builder) {
            return builder.data;
        }
    }


}
