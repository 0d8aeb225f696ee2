/*
 * Text view that adds remote images to a SpanUtils builder as spans, loads each drawable
 * asynchronously and starts it animating if it is one of four recognised animated types. Load
 * subscriptions go into one CompositeDisposable, and network drawables are tracked through weak
 * references. recycle cancels pending loads and stops tracked drawables so the view can be bound
 * again.
 */
package com.mivomex.common.view.animation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.util.fix.MemLeakRecyclerListener
import com.mivomex.common.util.span.OnLoaderCallback
import com.mivomex.common.util.span.OnLoaderImplCallback
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.webp.WebPDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

open class AnimateTextView(context: Context, attrs: AttributeSet?) :
        AppCompatTextView(context, attrs), MemLeakRecyclerListener {

    /**
     * Mixing in hashCode gives each instance its own tag, so log lines from several views can be
     * told apart.
     */
    var logTag : String = "xxx-AnimateTextView${hashCode()}"

    /**
     * Holds every subscription from loadDrawable or addDisposable; clear in recycle disposes them
     * all but leaves the composite usable for later loads.
     */
    private var disposables = CompositeDisposable()
    /**
     * Only drawables attached with fromNet true are added; weak references let them be collected,
     * and recycle then just skips them.
     */
    private val drawableRefs = ArrayList<WeakReference<Drawable>>()

    override fun recycle() {
        disposables.clear()
        for (drawableRef in drawableRefs) {
            val drawable = drawableRef.get()
            drawable?.let { stopDrawable(it) }
        }
        drawableRefs.clear()
        Log.v(logTag, "onViewRecycled()")
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Appends an image span sized from dp to pixels, whose drawable comes from loadDrawable; a
     * null or empty url or a null builder leaves the builder untouched.
     */
    fun setIconFromUrl(iconUrl: String?, spanUtils: SpanUtils?, width: Float, height: Float) {
        if (!iconUrl.isNullOrEmpty() && spanUtils != null) {
            val uri = Uri.parse(iconUrl)
            if (uri != null) {
                spanUtils.appendImage(uri, 2)
                    .setWidth(LuxScreenUtil.dp2px(width))
                    .setHeight(LuxScreenUtil.dp2px(height))
                    .setLoaderCallback(object : OnLoaderImplCallback {
                        override fun load(uri: Uri?, callback: OnLoaderCallback?) {
                            loadDrawable(uri, callback)
                        }
                    })
            }
        }
    }

    /**
     * Same as setIconFromUrl except the span also gets setOption(2) before its loader callback is
     * set.
     */
    fun setIconFromUrlWithOption(iconUrl: String?, spanUtils: SpanUtils?, width: Float, height: Float) {
        if (!iconUrl.isNullOrEmpty() && spanUtils != null) {
            val uri = Uri.parse(iconUrl)
            if (uri != null) {
                spanUtils.appendImage(uri, 2)
                    .setWidth(LuxScreenUtil.dp2px(width))
                    .setHeight(LuxScreenUtil.dp2px(height))
                    .setOption(2)
                    .setLoaderCallback(object : OnLoaderImplCallback {
                        override fun load(uri: Uri?, callback: OnLoaderCallback?) {
                            loadDrawable(uri, callback)
                        }
                    })
            }
        }
    }

    /**
     * Only a successful, non-null result is attached with fromNet true, passed to the span's
     * callback, and followed by postInvalidate so the view redraws. On failure neither
     * attachDrawable nor the callback runs.
     */
    private fun loadDrawable(uri: Uri?, callback: OnLoaderCallback?) {
        ImageLoaderNew.loadDrawableDefault(uri)
            .subscribeWith(object: SimpleSubscriber<Drawable>() {
                override fun onResult(success: Boolean, resource: Drawable?) {
                    if (success && resource != null) {
                        attachDrawable(resource, true)
                        callback?.onLoaded(resource)
                        postInvalidate()
                    }
                }
            })
            .addToComposite()
    }

    /**
     * Member extension, so it is usable only with this view in scope; it returns the same
     * disposable so it can end a call chain.
     */
    fun Disposable.addToComposite(): Disposable {
        disposables.add(this)
        return this
    }


    /**
     * Sets this view as the drawable's callback so its frame invalidations reach the view, then
     * starts it. With fromNet true the drawable is tracked for recycle, and the three non-Glide
     * types are prepared first; with false it is not tracked, so recycle will not stop it. Other
     * types are ignored.
     */
    fun attachDrawable(drawable: Drawable, fromNet: Boolean) {
        if (drawable is GifDrawable) {
            if (fromNet) drawableRefs.add(WeakReference(drawable))
            drawable.callback = this
            drawable.start()
        } else if (drawable is com.velvatra.animation.gif.GifDrawable) {
            if (fromNet) {
                drawable.prepare()
                drawableRefs.add(WeakReference(drawable))
            }
            drawable.callback = this
            drawable.start()
        } else if (drawable is APNGDrawable) {
            if (fromNet) {
                drawable.prepare()
                drawableRefs.add(WeakReference(drawable))
            }
            drawable.callback = this
            drawable.start()
        } else if (drawable is WebPDrawable) {
            if (fromNet) {
                drawable.prepare()
                drawableRefs.add(WeakReference(drawable))
            }
            drawable.callback = this
            drawable.start()
        }
    }

    /**
     * Only the four types attachDrawable recognises are stopped; anything else is ignored.
     */
    private fun stopDrawable(drawable: Drawable) {
        if (drawable is GifDrawable) {
            drawable.stop()
        } else if (drawable is com.velvatra.animation.gif.GifDrawable) {
            drawable.stop()
        } else if (drawable is APNGDrawable) {
            drawable.stop()
        } else if (drawable is WebPDrawable) {
            drawable.stop()
        }
    }
}
