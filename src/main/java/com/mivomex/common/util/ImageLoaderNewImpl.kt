/*
 * Loads images through Glide and delivers them either straight into views or as RxJava Flowables.
 * displayDynamic loads any source as a Drawable; when Glide returns an APNGDrawable, the source is
 * decoded again through specialForAPNG, which picks a loader by the from code and hands the result
 * to showApng. displayPoint9, loadBitmap and loadDrawable share one pattern: check the context,
 * build a GlideApp request, let the caller adjust it, start it, then emit the result or, only when
 * needError is set, an error. displayPoint9Drawable subscribes to displayPoint9 and sets the view
 * background. loadDrawableList preloads several sources and emits one Boolean. None of these
 * emitters calls onComplete.
 */
package com.mivomex.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.app.imageloader.glide.GlideApp
import com.app.imageloader.glide.GlideRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.img.NinePatchBuilder
import com.mivomex.common.view.animation.OptimizeCPUAPNGDrawable
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * 基于 Glide 加载资源的助手类
 */
object ImageLoaderNewImpl {

    /**
     * 按来源加载 APNG：1 资源 id，2 assets 路径，0 网络地址
     */
    private fun specialForAPNG(any: Any?, imageView: ImageView, enableBitmapCache: Boolean, from: Int) {
        // Only three pairings of type and from are handled: an Int with 1 as a resource id, a
        // String with 2 as an assets path, and a String with 0 as a network address. Any other
        // pairing, such as an Int with from 0, matches no branch, so the ImageView is never
        // updated.
        if (any is Int && from == 1) {
            OptimizeCPUAPNGDrawable.fromResourceAsync(imageView.context, any, enableBitmapCache)
                .subscribe(object : SimpleSubscriber<APNGDrawable>() {
                    override fun onResult(success: Boolean, thisApng: APNGDrawable?) {
                        if (!success) return

                        // The decode finishes later than the call, so the Activity is checked
                        // again here before the view is touched.
                        if (ActivityUtils.isActivityDestroyed(imageView.context)) return
                        showApng(thisApng, imageView)
                    }
                }
                )
        } else if (any is String && from == 2) {
            OptimizeCPUAPNGDrawable.fromAssetAsync(
                imageView.context,
                any,
                enableBitmapCache
            )
                .subscribe(object : SimpleSubscriber<APNGDrawable>() {
                    override fun onResult(success: Boolean, thisApng: APNGDrawable?) {
                        if (!success) return

                        if (ActivityUtils.isActivityDestroyed(imageView.context)) return
                        showApng(thisApng, imageView)
                    }
                }
                )
        } else if (any is String && from == 0) {
            // For network sources, Glide first fetches the data as a local File, and that file's
            // path is then decoded as an APNG.
            Glide.with(imageView.context)
                .asFile()
                .load(any)
                .into(object : ImageViewTarget<File?>(imageView) {
                    // Overriding setResource stops ImageViewTarget from putting anything into the
                    // view itself; the view only changes once showApng receives the decoded
                    // drawable.
                    public override fun setResource(resource: File?) {
                        OptimizeCPUAPNGDrawable.fromFileAsync(
                            resource?.getAbsolutePath(),
                            enableBitmapCache
                        )
                            .subscribe(object : SimpleSubscriber<APNGDrawable?>() {
                                override fun onResult(
                                    success: Boolean,
                                    thisApng: APNGDrawable?
                                ) {
                                    if (!success) return

                                    if (ActivityUtils.isActivityDestroyed(imageView.context)) return
                                    showApng(thisApng, imageView)
                                }
                            }
                            )
                    }
                })
        }
    }

    /**
     * A null drawable leaves the view unchanged. Autoplay is switched off, and start is called
     * explicitly before the drawable is attached.
     */
    private fun showApng(thisApng: APNGDrawable?, imageView: ImageView?) {
        thisApng?.let {
            thisApng.setAutoPlay(false)
            thisApng.start()
            imageView?.setImageDrawable(it)
        }
    }

    /**
     * Returns without doing anything when the source is null, the view is null or its Activity is
     * destroyed. An APNG is therefore loaded twice: once by Glide to detect its type, and once by
     * the decoder chosen in specialForAPNG.
     */
    fun displayDynamic(any: Any?, imageView: ImageView?, enableBitmapCache: Boolean, from: Int) {
        if (any == null) return
        if (imageView == null) return

        if (ActivityUtils.isActivityDestroyed(imageView.context)) return

        Glide.with(imageView.context).asDrawable() //动图加载
            .load(any)
            .into(object : SimpleTarget<Drawable?>() {
                public override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    // The load completes asynchronously, so the Activity may have been destroyed
                    // since the check above.
                    if (ActivityUtils.isActivityDestroyed(imageView.context)) return
                    // Glide's APNGDrawable is not shown directly. It is re-decoded with the
                    // caller's enableBitmapCache setting, and how the source is re-read depends on
                    // from.
                    if (resource is APNGDrawable) {
                        specialForAPNG(any, imageView, enableBitmapCache, from)
                    } else {
                        imageView.setImageDrawable(resource)
                    }
                }
            })
    }


    /**
     * 加载点九图并设为 view 背景，失败时使用 drawableRes
     */
    fun displayPoint9Drawable(url: Any?, view: View?,
                              requesterCallback:((GlideRequest<Bitmap>)->Unit)?,
                              patchBuildCallback: ((Bitmap, NinePatchBuilder) -> Unit)?,
                              needError: Boolean, @DrawableRes drawableRes: Int): Disposable{
        // The returned Disposable lets the caller cancel delivery of the result, for example when
        // the view goes away.
        return displayPoint9(url, view?.context, requesterCallback, patchBuildCallback, needError)
                .subscribeWith(object : SimpleSubscriber<Drawable?>() {
                    override fun onResult(success: Boolean, thisDrawable: Drawable?) {
                        if (ActivityUtils.isActivityDestroyed(view?.context)) return
                        // A failed result and a null drawable both fall back to drawableRes. A
                        // drawableRes of 0 means no fallback, so the existing background is kept.
                        if (!success || thisDrawable == null) {
                            if (drawableRes != 0) {
                                view?.background = ResourceUtil.getDrawable(drawableRes)
                            }
                        } else {
                            view?.background = thisDrawable
                        }
                    }
                })
    }

    /**
     * Each subscription starts one Glide bitmap load. When the context is null or its Activity is
     * destroyed, the Flowable emits an error only if needError is true; otherwise it emits nothing
     * at all. subscribeOn the main thread is needed because Glide requires into() to be called on
     * the main thread.
     */
    fun displayPoint9(url: Any?,
                  context: Context?,
                  requesterCallback:((GlideRequest<Bitmap>)->Unit)?,
                  patchBuildCallback: ((Bitmap, NinePatchBuilder) -> Unit)?,
                  needError: Boolean): Flowable<Drawable> {
        return Flowable
                .create(FlowableOnSubscribe<Drawable> g@{ emitter ->
                    if (context == null || ActivityUtils.isActivityDestroyed(context)) {
                        run {
                            if (needError) {
                                emitter.onError(Throwable("displayPoint9Drawable failed, " + url + ", " + context))
                            }
                        }
                        return@g
                    }

                    val request = GlideApp.with(context)
                            .asBitmap()
                            .load(url)

                    // The caller can add options such as size or transformations here. This has to
                    // happen before into() below starts the request.
                    requesterCallback?.invoke(request)

                    request.into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap?>?) {

                                    // Resources come from the application context held by
                                    // EnvironmentService, not from the caller's context.
                                    val resources = EnvironmentService.getInstance().context.resources

                                    val builder = NinePatchBuilder(resources, bitmap)

                                    // The callback can configure the builder from the loaded
                                    // bitmap before toDrawable turns it into the background
                                    // drawable.
                                    patchBuildCallback?.invoke(bitmap, builder)

                                    emitter.onNext(builder.toDrawable())
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    // When needError is false, a failed load produces no signal,
                                    // so a subscriber keeps waiting.
                                    if (needError) {
                                        emitter.onError(Throwable("xxqRxCustom: displayPoint9Bitmap failed, " + url))
                                    }
                                }
                            })
                }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
    }


    /**
     * rx方式加载bitmap
     */
    fun loadBitmap(url: Any?,
                  context: Context?,
                  requestCallback: ((GlideRequest<Bitmap>)->Unit)?,
                  needError: Boolean): Flowable<Bitmap> {
        // Works like displayPoint9, but emits the loaded Bitmap as it is, with no nine-patch step.
        return Flowable
                .create(FlowableOnSubscribe<Bitmap> g@{ emitter ->
                    if (context == null || ActivityUtils.isActivityDestroyed(context)) {
                        run {
                            if (needError) {
                                emitter.onError(Throwable("xxqRxCustom: loadBitmap failed, " + url + ", " + context))
                            }
                        }
                        return@g
                    }
                    val request = GlideApp.with(context)
                            .asBitmap()
                            .load(url)
                    requestCallback?.invoke(request)
                    request.into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap?>?) {
                                    emitter.onNext(bitmap)
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    if (needError) {
                                        emitter.onError(Throwable("xxqRxCustom: loadBitmap failed, " + url))
                                    }
                                }
                            })
                }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * rx方式加载drawable
     */
    fun loadDrawable(url: Any?,
                    context: Context?,
                    requestCallback: ((GlideRequest<Drawable>)->Unit)?,
                    needError: Boolean): Flowable<Drawable> {

        // Works like loadBitmap, but the request is built with asDrawable, so Glide chooses the
        // Drawable type for the source.
        return Flowable
                .create(FlowableOnSubscribe<Drawable> g@{ emitter ->
                    if (context == null || ActivityUtils.isActivityDestroyed(context)) {
                        run {
                            if (needError) {
                                emitter.onError(Throwable("xxqRxCustom: loadBitmap failed, " + url + ", " + context))
                            }
                        }
                        return@g
                    }
                    val request = GlideApp.with(context)
                            .asDrawable()
                            .load(url)
                    requestCallback?.invoke(request)
                    request.into(object : SimpleTarget<Drawable?>() {
                                override fun onResourceReady(bitmap: Drawable, transition: Transition<in Drawable?>?) {
                                    emitter.onNext(bitmap)
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    if (needError) {
                                        emitter.onError(Throwable("xxqRxCustom: loadDrawable failed, " + url))
                                    }
                                }
                            })
                }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Warms Glide's cache for every entry in urlArray and emits a single value: true only if every
     * entry loaded with a non-null resource, otherwise false. An empty list emits false
     * immediately. For example, with three URLs where one fails, whichever callback raises count
     * to 3 emits false.
     */
    fun loadDrawableList(urlArray: List<Any?>): Flowable<Boolean> {
        return Flowable
                .create(FlowableOnSubscribe<Boolean> { emitter ->
                    if (urlArray.isNullOrEmpty()) {
                        emitter.onNext(false)
                        return@FlowableOnSubscribe
                    }

                    // hasError is a plain var that all the listeners share, while the completion
                    // count is held in an AtomicInteger.
                    var hasError: Boolean = false
                    val totalCount: Int = urlArray.size
                    val count = AtomicInteger(0)

                    urlArray.forEach {
                        // Every request uses the application context, so none of them is tied to
                        // an Activity lifecycle.
                        GlideApp.with(EnvironmentService.getInstance().context).load(it)
                                .listener(object : RequestListener<Drawable?> {
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                                        hasError = true
                                        count.incrementAndGet()
                                        // Only the callback that brings count to totalCount emits,
                                        // so the result is sent once, after every request has
                                        // reported.
                                        if (count.get() == totalCount) {
                                            emitter.onNext(!hasError)
                                        }
                                        // Returning true marks the failure as handled, so Glide
                                        // does not call the target's onLoadFailed.
                                        return true
                                    }

                                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                        // A null resource counts as a failure, even though the
                                        // request succeeded.
                                        if (resource == null) {
                                            hasError = true
                                        }
                                        count.incrementAndGet()
                                        if (count.get() == totalCount) {
                                            emitter.onNext(!hasError)
                                        }
                                        // Returning false lets Glide go on and deliver the
                                        // resource to the preload target as usual.
                                        return false
                                    }

                                })
                                .preload()
                    }

                }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
    }
}
