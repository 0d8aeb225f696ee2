/*
 * Static helpers that build Glide requests through GlideApp, either for an ImageView or for a
 * reactive stream. Most view methods first ask ActivityUtils.isActivityDestroyed about the view's
 * context and return without loading when it reports true. They then chain placeholder, animation
 * and transformation options and load into the view. The Flowable methods start a load only when
 * subscribed, deliver it to a SimpleTarget instead of a view, and forward the ready resource to
 * the emitter. The class holds no mutable state, and its private constructor leaves only the
 * static calls.
 */
package com.elralix.chatroom.util.imgload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elralix.chatroom.R;
import com.elralix.chatroom.error.CRStateException;
import com.elralix.chatroom.util.FormatUtils;
import com.mivomex.common.util.ActivityUtils;
import com.velvatra.commonlib.utils.res.ResourceUtil;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {
    private final static String loggerTag = "BannerDefaultImageLoader";
    private ImageLoader() {

    }

    /**
     * 先用gif来表示所有gif图
     */
    public static final String GIF_SUFFIX_UPPER = ".GIF";
    public static final String GIF_SUFFIX_LOWER = ".gif";

    public static Context getAppContext() {
        // The Flowable methods use this context because they have no view to take one from.
        return EnvironmentService.getInstance().getContext();
    }

    /**
     * 当前图片是否gif
     */
    public static boolean isGifUrl(String picUrl) {
        // Null and empty strings both count as not gif.
        if (TextUtils.isEmpty(picUrl)) {
            return false;
        }

        // Matches anywhere in the string, not just at the end, and only in all-lower or all-upper
        // case: "a.gif?x=1" is true, "b.Gif" is false.
        return picUrl.contains(GIF_SUFFIX_UPPER) || picUrl.contains(GIF_SUFFIX_LOWER);
    }

    public static void loadRoundedResource(ImageView imageView, int id, int radius) {
        // Skipping the request for a destroyed activity stops Glide from being started on a
        // context that is gone; the same guard opens most methods below.
        if (ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // Integer.valueOf picks Glide's resource-id model, so the id is loaded as a drawable
        // resource rather than as a string.
        GlideApp.with(imageView.getContext()).load(Integer.valueOf(id)).placeholder(R.drawable.chatroom_bg_item_red_packet).transform(new MultiTransformation(new RoundedCorners(radius))).into(imageView);
    }

    public static void loadImage(Object url, @NonNull ImageView imageView) {
        // Only a null url is skipped here; an empty url still reaches Glide.
        if (url == null || ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        GlideApp.with(imageView.getContext()).load(url).centerCrop().into(imageView);
    }

    public static void loadUrl(String url, @NonNull ImageView imageView) {
        if (url == null || ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // Unlike loadImage, the url is first passed through FormatUtils.formatImageUrl, and the
        // formatted value is what Glide loads.
        String realUrl = FormatUtils.formatImageUrl(url);
        GlideApp.with(imageView.getContext()).load(realUrl).centerCrop().into(imageView);
    }

    public static void loadUrlWithPlaceholder(String url, @NonNull ImageView imageView, int placeholder) {
        if (url == null || ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        GlideApp.with(imageView.getContext()).load(url).placeholder(placeholder).centerCrop().into(imageView);
    }

    public static void loadWithDefaultEmoji(Object url, ImageView imageView) {
        loadWithPlaceholderArgb(url, imageView, R.drawable.chatroom_default_emoji);
    }

    public static void loadWithDefaultGift(Object url, ImageView imageView) {
        loadWithPlaceholderArgb(url, imageView, R.drawable.chatroom_img_gift_default);
    }

    //圆角
    public static void loadRoundedCorners(Object url, int radius, ImageView imageView) {
        // This method checks only for a view and a context, not for a destroyed activity, and any
        // exception thrown while the request is built is caught and ignored, leaving the view as
        // it was.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        try {
            //全部切圆角
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL);
            // CenterCrop runs first, so the corners are rounded on the cropped image that fills
            // the view.
            GlideApp.with(imageView.getContext()).load(url).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadWithPlaceholder(Object url, ImageView imageView, int placeholder) {
        if (ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // No null check on url here, unlike the url-typed loaders above.
        GlideApp.with(imageView.getContext()).load(url).placeholder(placeholder).into(imageView);
    }

    public static void loadWithPlaceholderArgb(Object url, ImageView imageView, int placeholder) {
        if (ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // PREFER_ARGB_8888 asks for full 32-bit decoding instead of Glide's default format, and
        // dontAnimate drops the fade when the image replaces the placeholder.
        GlideApp.with(imageView.getContext()).load(url).format(DecodeFormat.PREFER_ARGB_8888).placeholder(placeholder).dontAnimate().into(imageView);
    }

    public static void loadWithPlaceholderNoTransition(Object url, ImageView imageView, int placeholder) {
        if (ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        GlideApp.with(imageView.getContext()).load(url).placeholder(placeholder).dontAnimate().into(imageView);
    }

    public static void loadRoundedUrl(ImageView imageView, String url, int radius) {
        if (url == null || ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        GlideApp.with(imageView.getContext()).load(url).placeholder(R.drawable.chatroom_bg_chatroom_img_default).transform(new MultiTransformation(new RoundedCorners(radius))).into(imageView);
    }

    /**
     * Decodes the image at size by size pixels before it is shown.
     */
    public static void loadImageSized(ImageView imageView, String url, int size, int placeholderRes) {
        if (ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // override makes Glide decode to size x size regardless of the view's own dimensions.
        GlideApp.with(imageView.getContext()).load(url).placeholder(placeholderRes).override(size, size).into(imageView);
    }

    public static void loadCenterCroppedRounded(ImageView imageView, String url, int radius, int placeholderRes) {
        if (url == null || ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // MultiTransformation applies its steps in order, so the image is cropped to the target
        // before its corners are rounded.
        GlideApp.with(imageView.getContext()).load(url).placeholder(placeholderRes).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius))).into(imageView);
    }

    public static void loadResourceId(@DrawableRes int drawableId, ImageView imageView) {
        if (ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        GlideApp.with(imageView.getContext()).load(Integer.valueOf(drawableId)).dontAnimate().into(imageView);
    }

    public static void loadBlurred(String url, ImageView imageView) {
        if (ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // A blur with radius 25 on an image sampled down by a factor of 4.
        GlideApp.with(imageView.getContext()).load(url).dontAnimate().transform(new BlurTransformation(25, 4)).into(imageView);
    }

    public static Flowable<Drawable> loadResourceAsFlowable(@DrawableRes int resId, ImageView imageView) {
        // The load starts when the stream is subscribed, and the resource is loaded with a blur
        // despite the method name; subscribers receive only onNext, as this code sends neither
        // onComplete nor onError.
        return Flowable.create(emitter -> loadBlurredIntoEmitter(imageView, resId, emitter), BackpressureStrategy.BUFFER);
    }

    private static void loadBlurredIntoEmitter(ImageView imageView, int resId, FlowableEmitter<Drawable> emitter) throws Exception {
        // With no view to measure, the SimpleTarget is given no size, so the drawable is loaded at
        // its original size; this path has no destroyed-activity check.
        GlideApp.with(imageView.getContext()).load(Integer.valueOf(resId)).dontAnimate().transform(new BlurTransformation(25, 4)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                emitter.onNext(resource);
            }
        });
    }

    /**
     * 加载环形边框图（应用层资源）
     *
     * @param drawableId  图片资源
     * @param imageView   ImageView
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public static void loadCircleBorderResource(@DrawableRes int drawableId, @NonNull ImageView imageView, float borderWidth, @ColorInt int borderColor) {
        if (ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // The resource goes through ResourceUtil.getDrawable and that result is the model, unlike
        // loadResourceId, which passes the id itself.
        GlideApp.with(imageView.getContext()).load(ResourceUtil.getDrawable(drawableId)).dontAnimate().transform(new CircleBorderTransform(borderWidth, borderColor)).into(imageView);
    }

    /**
     * 加载环形边框图（应用层URL）
     *
     * @param url         图片url
     * @param imageView   ImageView
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public static void loadCircleBorderUrl(String url, @NonNull ImageView imageView, float borderWidth, @ColorInt int borderColor) {
        if (url == null || ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // The circle is drawn in a square whose side is the smaller of the target's width and
        // height, so a non-square view shows the circle inside it.
        GlideApp.with(imageView.getContext()).load(url).dontAnimate().transform(new CircleBorderTransform(borderWidth, borderColor)).into(imageView);
    }

    /**
     * 加载环形边框图（应用层URL），带默认图
     *
     * @param url            图片url
     * @param imageView      ImageView
     * @param borderWidth    边框宽度
     * @param borderColor    边框颜色
     * @param placeholderRes 默认图
     */
    public static void loadCircleBorderUrlWithPlaceholder(String url, @NonNull ImageView imageView, float borderWidth,
                                                          @ColorInt int borderColor, @DrawableRes int placeholderRes) {
        if (url == null || ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        GlideApp.with(imageView.getContext()).load(url).dontAnimate().placeholder(placeholderRes).transform(new CircleBorderTransform(borderWidth, borderColor)).into(imageView);
    }

    public static void loadRoundedCircleBorder(ImageView imageView, String url, int radius, int placeholderRes, int strokeWidth, int strokeColor) {
        if (url == null || ActivityUtils.isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // The three steps run in order: crop, round the corners, then cut to a bordered circle,
        // the last step being the one that sets the final shape. The int stroke width is widened
        // to the float the border transform takes.
        GlideApp.with(imageView.getContext()).load(url).dontAnimate().placeholder(placeholderRes).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius),
                new CircleBorderTransform(strokeWidth, strokeColor))).into(imageView);
    }

    public static Flowable<Drawable> loadDrawableFlowable(final Object url) {
        return Flowable.create(new FlowableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(FlowableEmitter<Drawable> emitter) throws Exception {
                // A null url is swapped for an empty string, so load is never called with null;
                // the request uses the context from getAppContext rather than a view.
                GlideApp.with(ImageLoader.getAppContext()).load(url == null ? "" : url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@Nullable Drawable resource, Transition<? super Drawable> transition) {
                        emitter.onNext(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Failure reaches subscribers as onError with a generic message; the cause
                        // is not carried into the exception.
                        emitter.onError(new Exception("load failed"));
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);

    }

    public static Flowable<File> downloadFileFlowable(final String url) {
        return Flowable.create(new FlowableOnSubscribe<File>() {
            @Override
            public void subscribe(FlowableEmitter<File> emitter) throws Exception {
                // Only urls starting with "http" are fetched, which includes https; anything else
                // ends the stream at once with CRStateException code "40001".
                if (url.startsWith("http")) {
                    // downloadOnly delivers the File in Glide's cache instead of a decoded image.
                    GlideApp.with(ImageLoader.getAppContext()).downloadOnly().load(url).into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            emitter.onNext(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            emitter.onError(new Exception("download failed"));
                        }
                    });
                } else {
                    emitter.onError(new CRStateException("40001", "img url is not valid"));
                }
            }
        }, BackpressureStrategy.BUFFER);

    }

    public static void loadBitmapWithListener(ImageView imageView, String url, RequestListener<Bitmap> listener) {
        // No destroyed-activity check is made here; asBitmap makes the listener receive a Bitmap
        // rather than a Drawable.
        GlideApp.with(imageView.getContext()).asBitmap()
                .load(url).addListener(listener).into(imageView);
    }

    public static void loadDrawableWithListener(Context context, String url, RequestListener<Drawable> listener) {
        // The request is built with its listener and started as a preload without a view target.
        GlideApp.with(context).load(url).dontAnimate()
                .addListener(listener).preload();
    }
}
