/*
 * Static entry points for image loading that forward every call to ImageLoaderNewImpl, filling in
 * a context, a request-tuning callback, a nine-patch builder callback and an error flag. Methods
 * returning Flowable give the load back to the caller to subscribe to. Methods returning
 * Disposable either subscribe here or pass on the Disposable from displayPoint9Drawable. The
 * context comes from the given view when there is one, otherwise from EnvironmentService. Size
 * overrides apply only when both requested dimensions are positive.
 */
package com.mivomex.common.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.app.imageloader.glide.GlideRequest
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.environment.EnvironmentService
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

object ImageLoaderNew {

    /**
     * The object itself, for callers that reach it as ImageLoaderNew.instance.
     */
    @JvmField
    val instance: ImageLoaderNew = this

    fun initialize() {
    }

    /**
     * function which displays a res
     */
    fun displayResource(resId: Int, imageView: ImageView?, enableBitmapCache: Boolean = false) {
        // Forwards with a fixed last argument of 1; the bitmap-cache flag is off unless the caller
        // asks for it.
        ImageLoaderNewImpl.displayDynamic(resId, imageView, enableBitmapCache, 1)
    }

    /**
     * The context is read from the view, so a null view hands a null context to the
     * implementation; no request callback is set here.
     */
    fun displayPoint9(url: Any?, view: View?, needError: Boolean = true): Flowable<Drawable> {
        return ImageLoaderNewImpl.displayPoint9(
                url,
                view?.context,
                null,
                { _, patchBuilder ->
                    patchBuilder.addXCenteredStretch(1)
                    patchBuilder.addYCenteredStretch(1)
                },
                needError
        )
    }

    fun loadNinePatchWithCallbacks(
            url: Any?,
            requesterCallback: ((GlideRequest<Bitmap>) -> Unit)?,
            patchBuildCallback: ((bitmap: Bitmap, patchBuilder: NinePatchBuilder) -> Unit)?,
            needError: Boolean = true
    ): Flowable<Drawable> {
        // Uses the environment context instead of a view's, so no view is needed; either callback
        // may be null and is passed on as is.
        return ImageLoaderNewImpl.displayPoint9(
                url,
                EnvironmentService.getInstance().context,
                requesterCallback,
                patchBuildCallback,
                needError
        )
    }

    /**
     * Loads the nine-patch into view's background; disposing the result cancels the load.
     */
    fun loadNinePatchWithCallbacks(
            url: Any?,
            view: View?,
            requesterCallback: ((GlideRequest<Bitmap>) -> Unit)?,
            patchBuildCallback: ((bitmap: Bitmap, patchBuilder: NinePatchBuilder) -> Unit)?
    ): Disposable {
        // The error flag is fixed to true here. The empty error consumer means a failed load
        // leaves the background as it was. With a null view, a loaded drawable is simply dropped.
        return ImageLoaderNewImpl.displayPoint9(url, view?.context, requesterCallback, patchBuildCallback, true)
                .subscribe({ view?.background = it }, { })
    }

    fun loadNinePatchFromContext(
            url: Any?,
            patchBuildCallback: ((bitmap: Bitmap, patchBuilder: NinePatchBuilder) -> Unit)?,
            needError: Boolean = true
    ): Flowable<Drawable> {
        // Same as the first loadNinePatchWithCallbacks but with no request callback, so only the
        // patch layout can be customised.
        return ImageLoaderNewImpl.displayPoint9(
                url,
                EnvironmentService.getInstance().context,
                null,
                patchBuildCallback,
                needError
        )
    }

    /**
     * Unlike displayPoint9, this passes false for the error flag, and drawableRes (0 by default)
     * goes on to the implementation.
     */
    fun displayPoint9Drawable(url: Any?, view: View?, @DrawableRes drawableRes: Int = 0): Disposable {
        return ImageLoaderNewImpl.displayPoint9Drawable(
                url,
                view,
                null,
                { _, patchBuilder ->
                    patchBuilder.addXCenteredStretch(1)
                    patchBuilder.addYCenteredStretch(1)
                },
                false,
                drawableRes
        )
    }

    fun displayNinePatchSize(url: Any?, view: View?, requireWidth: Int, requireHeight: Int): Disposable {
        return ImageLoaderNewImpl.displayPoint9Drawable(
                url,
                view,
                { requester ->
                    if (requireWidth > 0 && requireHeight > 0) {
                        requester.override(requireWidth, requireHeight).fitCenter()
                    }
                },
                { _, patchBuilder ->
                    patchBuilder.addXCenteredStretch(1)
                    patchBuilder.addYCenteredStretch(1)
                },
                false,
                0
        )
    }

    fun displayNinePatch(
            url: Any?,
            view: View?,
            requesterCallback: ((GlideRequest<Bitmap>) -> Unit)?,
            patchBuildCallback: ((bitmap: Bitmap, patchBuilder: NinePatchBuilder) -> Unit)?,
            needError: Boolean = false,
            @DrawableRes drawableRes: Int = 0
    ): Disposable {
        // needError defaults to false here, the opposite of the defaults on the Flowable-returning
        // nine-patch loaders.
        return ImageLoaderNewImpl.displayPoint9Drawable(url, view, requesterCallback, patchBuildCallback, needError, drawableRes)
    }

    fun loadBitmap(url: Any?, requireWidth: Int, requireHeight: Int, needError: Boolean): Flowable<Bitmap> {
        return ImageLoaderNewImpl.loadBitmap(
                url,
                EnvironmentService.getInstance().context,
                { requester ->
                    if (requireWidth > 0 && requireHeight > 0) {
                        requester.override(requireWidth, requireHeight).fitCenter()
                    }
                },
                needError
        )
    }

    fun loadBitmapWithRequest(url: Any?, requestCallback: ((GlideRequest<Bitmap>) -> Unit)?, needError: Boolean = true): Flowable<Bitmap> {
        return ImageLoaderNewImpl.loadBitmap(url, EnvironmentService.getInstance().context, requestCallback, needError)
    }

    fun loadBitmapDefault(url: Any?, needError: Boolean): Flowable<Bitmap> {
        // Same as loadBitmap without a size override, since a null request callback is passed.
        return ImageLoaderNewImpl.loadBitmap(url, EnvironmentService.getInstance().context, null, needError)
    }

    fun loadDrawable(url: Any?, requireWidth: Int = -1, requireHeight: Int = -1, needError: Boolean = true): Flowable<Drawable> {
        return ImageLoaderNewImpl.loadDrawable(
                url,
                EnvironmentService.getInstance().context,
                { requester ->
                    if (requireWidth > 0 && requireHeight > 0) {
                        requester.override(requireWidth, requireHeight).fitCenter()
                    }
                },
                needError
        )
    }

    fun loadDrawableWithRequest(url: Any?, requestCallback: ((GlideRequest<Drawable>) -> Unit)?, needError: Boolean): Flowable<Drawable> {
        return ImageLoaderNewImpl.loadDrawable(url, EnvironmentService.getInstance().context, requestCallback, needError)
    }

    fun loadDrawableDefault(url: Any?, needError: Boolean = true): Flowable<Drawable> {
        return ImageLoaderNewImpl.loadDrawable(url, EnvironmentService.getInstance().context, null, needError)
    }

    fun checkUrls(urlArray: List<Any>): Flowable<Boolean> {
        // The list is passed on unchanged, and the Boolean stream comes straight from
        // loadDrawableList.
        return ImageLoaderNewImpl.loadDrawableList(urlArray)
    }
}
