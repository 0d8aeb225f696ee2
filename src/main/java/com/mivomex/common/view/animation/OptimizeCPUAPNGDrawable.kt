/*
 * Builds APNGDrawable instances from an asset, a file or a raw resource without blocking the
 * caller. Each factory wraps construction in a Flowable that emits one drawable and completes,
 * composed with RxSchedulers.ioToMain. All three use createDecodeOption, so each drawable gets a
 * fresh DecodeOption with only enableBitmapCache set. Because Flowable.create is cold, each
 * subscription builds its own drawable.
 */
package com.mivomex.common.view.animation

import android.content.Context
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.decode.DecodeOption
import com.velvatra.animation.loader.AssetStreamLoader
import com.velvatra.animation.loader.FileLoader
import com.velvatra.animation.loader.ResourceStreamLoader
import com.velvatra.util.base.rx.RxSchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

object OptimizeCPUAPNGDrawable {

    /**
     * Returns a new option on each call, so drawables never share decode settings.
     */
    private fun createDecodeOption(enableBitmapCache: Boolean): DecodeOption {
        val decodeOption = DecodeOption()
        decodeOption.enableBitmapCache = enableBitmapCache
        return decodeOption
    }

    /**
     * 非阻塞的方式创建, 返回一个 Flowable<APNGDrawable>
     * os： APNGDrawable 是继承于 FrameAnimationDrawable
     *
     * @param assetPath    assets 中的文件路径
     * @param enableBitmapCache 是否启用位图缓存
     */
    fun fromAssetAsync(
        context: Context?,
        assetPath: String?,
        enableBitmapCache: Boolean
    ): Flowable<APNGDrawable> {
        // An exception thrown while building the loader or drawable is caught by Flowable.create
        // and delivered as onError instead of escaping to the subscriber's thread.
        return Flowable.create({ e: FlowableEmitter<APNGDrawable> ->
            if (assetPath.isNullOrEmpty()) {
                // A null or empty path ends the stream with an error and no item; the return keeps
                // onNext from following.
                e.onError(Throwable("assetPath is null "))
                return@create
            }
            val loader = AssetStreamLoader(context, assetPath)
            val frameAnimationDrawable =
                APNGDrawable(loader, createDecodeOption(enableBitmapCache))
            // The value is discarded; only the read matters, and it happens inside the create
            // block, on whatever thread the subscription runs.
            frameAnimationDrawable.intrinsicHeight //仅为触发其副作用
            e.onNext(frameAnimationDrawable)
            e.onComplete()
        }, BackpressureStrategy.LATEST)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 非阻塞的方式创建, 返回一个 Flowable<APNGDrawable>
     * os： APNGDrawable 是继承于 FrameAnimationDrawable
     *
     * @param filePath          文件路径
     * @param enableBitmapCache 是否启用位图缓存
     */
    fun fromFileAsync(filePath: String?, enableBitmapCache: Boolean): Flowable<APNGDrawable> {
        return Flowable.create({ e: FlowableEmitter<APNGDrawable> ->
            if (filePath.isNullOrEmpty()) {
                // Same guard as in fromAssetAsync, applied to the file path.
                e.onError(Throwable("filePath is null "))
                return@create
            }
            val loader = FileLoader(filePath)
            val frameAnimationDrawable =
                APNGDrawable(loader, createDecodeOption(enableBitmapCache))
            frameAnimationDrawable.intrinsicHeight //仅为触发其副作用
            e.onNext(frameAnimationDrawable)
            e.onComplete()
        }, BackpressureStrategy.LATEST)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 非阻塞的方式创建, 返回一个 Flowable<APNGDrawable>
     * os： APNGDrawable 是继承于 FrameAnimationDrawable
     *
     * @param resourceId        resource的Id
     * @param enableBitmapCache 是否启用位图缓存
     */
    fun fromResourceAsync(
        context: Context?,
        resourceId: Int, enableBitmapCache: Boolean
    ): Flowable<APNGDrawable> {
        return Flowable.create({ e: FlowableEmitter<APNGDrawable> ->
            val loader = ResourceStreamLoader(context, resourceId)
            val frameAnimationDrawable =
                APNGDrawable(loader, createDecodeOption(enableBitmapCache))
            frameAnimationDrawable.intrinsicHeight //仅为触发其副作用
            e.onNext(frameAnimationDrawable)
            e.onComplete()
        }, BackpressureStrategy.LATEST)
            .compose(RxSchedulers.ioToMain())
    }
}
