/*
 * Static wrappers around Glide's generated GlideApp API that load URLs, resources, files or other
 * models into image views, custom targets or RxJava streams. Each method builds one request from a
 * context, chains decode, transform, placeholder and transition options, and hands the result to a
 * view or target, leaving caching and request lifetime to Glide. DefaultViewTarget adds a loading
 * background while a request runs and removes it on success. fetchDrawable bridges Glide target
 * callbacks into a Flowable. The nine-patch methods load a bitmap and pass a NinePatchBuilder to a
 * callback.
 */
package com.mivomex.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.utils.TextUtils;
import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.mivomex.common.R;
import com.mivomex.common.util.img.NinePatchBuilder;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

    /**
     * Pixel radii that initRadii fills; both stay 0 until it runs, so call it during startup
     * before reading them.
     */
    public static int smallRadius;
    public static int middleRadius;

    private ImageLoader() {

    }

    /**
     * getDimensionPixelSize rounds the dimension resources to whole pixels.
     */
    public static void initRadii(Context context) {
        smallRadius = context.getResources().getDimensionPixelSize(R.dimen.radius_small);
        middleRadius = context.getResources().getDimensionPixelSize(R.dimen.radius_middle);
    }

    /**
     * A plain load with Glide defaults; the ImageView's context scopes the request.
     */
    public static void loadImage(String url, @NonNull ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    /**
     * Glide's load(int) treats the value as a resource id.
     */
    public static void loadImage(int resId, @NonNull ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(resId)
                .into(imageView);
    }

    public static void loadImageWithTarget(String url, @NonNull ImageView imageView) {
        // DefaultViewTarget shows the large loading background until the image arrives.
        DefaultViewTarget target = new DefaultViewTarget(imageView);
        GlideApp.with(imageView.getContext())
                .load(url)
                .into(target);
    }


    public static void loadImageWithFade(String url, @NonNull ImageView imageView) {
        DefaultViewTarget target = new DefaultViewTarget(imageView);
        // Cross-fades over 200 ms from the previous drawable to the result, on top of the loading
        // background from DefaultViewTarget.
        GlideApp.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(target);
    }

    public static void loadAvatar(String url, @NonNull ImageView imageView) {
        // circleCrop crops to a centred square and masks it to a circle; no placeholder is set.
        GlideApp.with(imageView.getContext())
                .load(url)
                .circleCrop()
                .into(imageView);
    }

    public static void loadImageDefault(String url, @NonNull ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    public static void loadTopicHeadImage(String url, @NonNull ImageView imageView) {
        // centerCrop fills the view, and icon_topic_head shows while the request runs.
        GlideApp.with(imageView.getContext())
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.icon_topic_head)
                .into(imageView);
    }


    public static void loadImagePlain(String url, @NonNull ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }


    public static void loadResourceImage(@DrawableRes int id, @NonNull ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(id)
                .into(imageView);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
     * bitmap; in the reverse order the rounded edges could be cropped away. Glide's RoundedCorners
     * requires a radius above 0.
     */
    public static void loadRoundedResourceImage(int id, @NonNull ImageView imageView, int radius) {
        DefaultViewTarget target = new DefaultViewTarget(imageView);
        GlideApp.with(imageView.getContext())
                .load(id)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .into(target);
    }


    /**
     * withCrossFade() uses Glide's default duration, and the placeholder is a resource id shown
     * until the cropped image is ready.
     */
    public static void loadImageWithPlaceholder(String url, @NonNull ImageView imageView, int placeholder) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .centerCrop()
                .placeholder(placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Builds a file Uri from path for a local image, so path must be non-null.
     */
    public static void loadRoundedFileImage(String path, int radius, @NonNull ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(Uri.fromFile(new File(path)))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * Rewrites the url with PhotoUtils.getImageUrl, then loads the result as a circle with the
     * circular loading placeholder.
     */
    public static void loadPhotoImage(String url, @NonNull ImageView imageView) {
        String imageUrl = PhotoUtils.getImageUrl(url);
        loadCircleImage(imageUrl, imageView);
    }


    /**
     * The request follows the lifecycle of the supplied context rather than the view's own.
     */
    public static void loadBitmapImage(Context context, String url, @NonNull ImageView imageView) {
        DefaultViewTarget target = new DefaultViewTarget(imageView);
        GlideApp.with(context)
                .load(url)
                .circleCrop()
                .into(target);
    }


    public static void loadRoundedImageWithLoading(String url, int radius, @NonNull ImageView imageView) {
        // Passing true selects the small loading background in DefaultViewTarget.
        DefaultViewTarget target = new DefaultViewTarget(imageView, true);
        GlideApp.with(imageView.getContext())
                .load(url)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .into(target);
    }

    /**
     * override decodes at width by height pixels before the crop and rounding, so the radius
     * applies to that size rather than to the view size.
     */
    public static void loadResizedRoundedImage(String url, int radius, int width, int height, @NonNull ImageView imageView) {
        DefaultViewTarget target = new DefaultViewTarget(imageView, true);
        GlideApp.with(imageView.getContext())
                .load(url)
                .override(width, height)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .into(target);
    }

    /**
     * The placeholder is shown without the transform, because Glide transformations apply only to
     * the loaded resource.
     */
    public static void loadRoundedImageWithPlaceholder(String url, int radius, @NonNull ImageView imageView, int placeholder) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .placeholder(placeholder)
                .into(imageView);
    }

    /**
     * requestListener sees success or failure before Glide updates the view, and its return value
     * decides whether Glide still sets the result on the view.
     */
    public static void loadRoundedImageWithListener(String url, int radius, @NonNull ImageView imageView, int placeholder, RequestListener<Drawable> requestListener) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .listener(requestListener)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .placeholder(placeholder)
                .into(imageView);
    }

    public static void loadCircleImage(String url, @NonNull ImageView imageView){
        GlideApp.with(imageView.getContext())
                .load(url)
                .circleCrop()
                .placeholder(R.drawable.img_loading_circle)
                .into(imageView);
    }

    public static void loadCircleResourceImage(int id, @NonNull ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(id)
                .circleCrop()
                .placeholder(R.drawable.img_loading_circle)
                .into(imageView);
    }

    /**
     * BlurTransformation with radius 25 and sampling 4 scales the image down by 4 before blurring.
     */
    public static void loadBlurImage(String url, @NonNull ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .transform(new BlurTransformation(25,4))
                .into(imageView);
    }

    /**
     * downloadOnly stores the raw file in Glide's cache without decoding it, and APNGDrawable then
     * decodes the frames from that file path. A null resource leaves the view unchanged.
     */
    public static void loadApngImage(String url, @NonNull ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .downloadOnly()
                .load(url).into(new ImageViewTarget<File>(imageView) {
            @Override
            protected void setResource(@Nullable File resource) {
                if (resource != null) {
                    imageView.setImageDrawable(APNGDrawable.fromFile(resource.getAbsolutePath()));
                }
            }
        });

    }

    public static Flowable<Drawable> loadAvatarDrawable(String url){
        // Asks PhotoUtils.getResizedImageUrl for a 35dp by 14dp image, converted to pixels, then
        // streams it as a Drawable.
        String imageUrl = PhotoUtils.getResizedImageUrl(url, ScreenUtil.dp2px(35.0F), ScreenUtil.dp2px(14.0F));
        return fetchDrawable(imageUrl);
    }

    public static Flowable<Drawable> loadBadgeDrawable(String url){
        // Uses the same 35dp by 14dp request as loadAvatarDrawable.
        String imageUrl = PhotoUtils.getResizedImageUrl(url, ScreenUtil.dp2px(35.0F), ScreenUtil.dp2px(14.0F));
        return fetchDrawable(imageUrl);
    }

    public static Flowable<Drawable> loadIconDrawable(String url){
        // Requests a 22dp square image converted to pixels.
        String imageUrl = PhotoUtils.getResizedImageUrl(url, ScreenUtil.dp2px(22.0F), ScreenUtil.dp2px(22.0F));
        return fetchDrawable(imageUrl);
    }

    /**
     * The create callback runs on subscription, and subscribeOn moves it to the main thread
     * because Glide's into() must be called there. BUFFER keeps emitted drawables if the
     * subscriber is slower.
     */
    public static Flowable<Drawable> fetchDrawable(final String url){
        return Flowable.<Drawable>create(emitter -> fetchDrawableInto(url, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    private static void fetchDrawableInto(final String url, FlowableEmitter emitter) throws Exception {
        // Only http(s) urls are loaded; the https check is already covered by the http prefix.
        // Other input emits an empty drawable.
        if (!TextUtils.isEmpty(url) &&
                (url.startsWith("http")||url.startsWith("https"))) {
            // The application context ties the request to the app rather than to an Activity, so
            // closing a screen does not stop it.
            GlideApp.with(EnvironmentService.getInstance().getContext())
                    .asDrawable()
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable bitmap, @Nullable Transition<? super Drawable> transition) {
                            // Each successful delivery emits the loaded drawable.
                            emitter.onNext(bitmap);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure the error drawable, or an empty drawable when there is
                            // none, is emitted so subscribers still get a value.
                            emitter.onNext(errorDrawable != null ? errorDrawable : new ColorDrawable());
                        }
                    });
        } else {
            // Null, empty or non-http input emits an empty ColorDrawable immediately, without
            // starting a request.
            emitter.onNext(new ColorDrawable());
        }
    }

    /**
     * imageView only supplies the context; the caller's target decides where the Bitmap goes and
     * receives the placeholder.
     */
    public static void loadImageIntoTarget(String url, @NonNull ImageView imageView, Drawable placeHolder, ImageViewTarget<Bitmap> target){
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .placeholder(placeHolder)
                .into(target);
    }


    public interface DisplayImageListener {
        // 图片加载结束，失败时 drawable 为 null
        void onLoadFinish(ImageView iv, Drawable drawable, Object source);
    }

    /**
     * source can be any model Glide accepts, such as a url, resource id or File. Both outcomes are
     * reported to l together with the model. Returning false lets Glide still apply the result or
     * error to imageView.
     */
    public static void loadImageWithListener(Object source, @NonNull ImageView imageView, int radius,
                                             Drawable placeHolder, DisplayImageListener l){
        GlideApp.with(imageView.getContext())
                .load(source)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                     boolean isFirstResource) {
                        if(l != null){
                            l.onLoadFinish(imageView, null, model);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        if(l != null){
                            l.onLoadFinish(imageView, drawable, model);
                        }
                        return false;
                    }
                })
                .placeholder(placeHolder)
                .into(imageView);
    }


    /**
     * Decodes source as a Bitmap into the caller's target, with the request scoped to context.
     */
    public static void loadBitmapIntoTarget(Context context, Object source, SimpleTarget<Bitmap> target){
        GlideApp.with(context)
                .asBitmap()
                .load(source)
                .into(target);
    }



    /**
     * Asks the builder for centred stretch regions on both axes, each with argument 1, and
     * installs the built drawable as the view's background.
     */
    public static void loadNinePatch(View view, Object url) {
        loadNinePatchWithCallback(view, url, new OnPoint9BuilderCallback() {
            @Override
            public void onBuild(View view, NinePatchBuilder builder) {
                builder.addXCenteredStretch(1);
                builder.addYCenteredStretch(1);
                view.setBackground(builder.toDrawable());
            }
        });
    }

    /**
     * Loads the bitmap with the view's context. On success, the bitmap and the view's resources go
     * into a new NinePatchBuilder that is handed to callback.onBuild. On failure, onFailure runs
     * after Glide's default failure handling.
     */
    public static void loadNinePatchWithCallback(View view, Object uri, OnPoint9BuilderCallback callback) {
        ImageLoader.loadBitmapIntoTarget(view.getContext(), uri, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                NinePatchBuilder builder = new NinePatchBuilder(view.getResources(), bitmap);
                callback.onBuild(view, builder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.onFailure();
            }
        });
    }

    /**
     * onBuild is package-private and abstract, so subclasses can only be declared in this package;
     * onFailure does nothing unless it is overridden.
     */
    public static abstract class OnPoint9BuilderCallback {
        abstract void onBuild(View view, NinePatchBuilder builder);

        void onFailure() {

        }
    }

    /**
     * Drawable view target that shows a loading background behind the image while a request runs.
     */
    private static class DefaultViewTarget extends DrawableImageViewTarget {

        /**
         * When true, selects img_loading_small instead of img_loading.
         */
        boolean useSmallPlaceholder = false;

        DefaultViewTarget(@NonNull ImageView imageView) {
            super(imageView);
        }

        public DefaultViewTarget(@NonNull ImageView imageView, boolean useSmallPlaceholder) {
            super(imageView);
            this.useSmallPlaceholder = useSmallPlaceholder;
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            // super runs first so that Glide sets the placeholder drawable. The loading image is
            // set as a background, so it sits behind that placeholder.
            super.onLoadStarted(placeholder);
            if (useSmallPlaceholder) {
                ((ImageView) view).setBackgroundResource(R.drawable.img_loading_small);
            } else {
                ((ImageView) view).setBackgroundResource(R.drawable.img_loading);
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // Resource id 0 clears the loading background once the image has been set.
            super.onResourceReady(resource, transition);
            ((ImageView) view).setBackgroundResource(0);
        }
    }


}
