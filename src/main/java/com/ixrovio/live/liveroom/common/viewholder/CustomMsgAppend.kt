/*
 * Builds rich text for a TextView from a list of maps. Each map describes either a text run (text
 * plus an optional foreground color) or an image (url, width and height in dp). addText and
 * addImage fill the list. build appends the items in order to a SpanUtils and sets the result on
 * the view. When an image is present, build first loads the first image URL found through
 * loadDrawable. buildDynamic instead appends an image span whose loading is deferred to Glide
 * through loadApngImage. That path starts animated drawables and redraws the view once the image
 * arrives.
 */
package com.ixrovio.live.liveroom.common.viewholder

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.TextView
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.PhotoUtils
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.util.span.OnLoaderCallback
import com.mivomex.common.util.span.OnLoaderImplCallback
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.webp.WebPDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

object CustomMsgAppend {

    private const val URL_KEY = "url"
    private const val WIDTH_KEY = "width"
    private const val HEIGHT_KEY = "height"
    private const val TEXT_KEY = "text"
    private const val FOREGROUND_COLOR_KEY = "foreground_color"

    /**
     * Returns the first map with a non-null url entry. It returns null when there is none,
     * including for an empty list.
     */
    private fun findUrlItem(datas: List<Map<String,Any>>): Map<String, Any>? {
        AppMethodBeat.i(4392)
        datas.forEach { data ->
            if (data[URL_KEY] != null) {
                AppMethodBeat.o(4392)
                return data
            }
        }
        AppMethodBeat.o(4392)
        return null
    }

    @SuppressLint("CheckResult")
    fun build(list: List<Map<String, Any>>, tv: TextView, sp: SpanUtils) {
        AppMethodBeat.i(4393)
        val item = findUrlItem(list)
        if (item != null) {
            // Width and height must be stored as Float, as addImage does, or these casts fail. On
            // error the stream switches to a second, identically built load, so one failure gets
            // one retry.
            loadDrawable(item[URL_KEY].toString(), item[WIDTH_KEY] as Float, item[HEIGHT_KEY] as Float)
                .onErrorResumeNext(loadDrawable(item[URL_KEY].toString(), item[WIDTH_KEY] as Float, item[HEIGHT_KEY] as Float))
                .subscribe(Consumer {
                    // Nothing is appended until the drawable arrives. If both loads fail, the
                    // empty error consumer swallows the error and the view keeps its previous
                    // text.
                    AppMethodBeat.i(4387)
                    // These bounds are in dp units and are replaced by the px bounds set in
                    // layoutDrawable.
                    it.setBounds(0, 0, (item[WIDTH_KEY] as Float).toInt(), (item[HEIGHT_KEY] as Float).toInt())
                    list.forEach { data ->
                        if (data[URL_KEY] != null && data[URL_KEY] == item[URL_KEY]) {
                            layoutDrawable(
                                it, sp,
                                ScreenUtil.dp2px((item[WIDTH_KEY] as Float)),
                                ScreenUtil.dp2px((item[HEIGHT_KEY] as Float))
                            )
                        } else {
                            applyStyleToSpan(data, sp)
                        }
                    }
                    tv.text = sp.create()
                    AppMethodBeat.o(4387)
                }, Consumer<Throwable> { })
        } else {
            // Without an image the text is built synchronously.
            list.forEach { data ->
                applyStyleToSpan(data, sp)
            }
            tv.text = sp.create()
        }
        AppMethodBeat.o(4393)
    }


    fun addImage(container: MutableList<Map<String, Any>>, url: String?, width: Float, height: Float) {
        AppMethodBeat.i(4394)
        // A null url adds nothing, so the list stays text-only.
        if (url != null) {
            container.add(mapOf(URL_KEY to url, WIDTH_KEY to width, HEIGHT_KEY to height))
        }
        AppMethodBeat.o(4394)
    }

    fun addText(container: MutableList<Map<String, Any>>, text: CharSequence, color: Int = 0) {
        AppMethodBeat.i(4395)
        val item = mutableMapOf<String, Any>(TEXT_KEY to text)
        // A color of 0 means no color, so a fully transparent color cannot be requested.
        if (color != 0) {
            item[FOREGROUND_COLOR_KEY] = color
        }
        container.add(item)
        AppMethodBeat.o(4395)
    }

    private fun layoutDrawable(drawable: Drawable, spanBuilder: SpanUtils, width: Int, height: Int) {
        AppMethodBeat.i(4397)
        drawable.setBounds(0, 0, width, height)
        // Each image is preceded by a dp_4-wide space.
        spanBuilder.appendSpace(ResourceUtil.getDimen(R.dimen.dp_4)).appendImage(drawable, 2)
        AppMethodBeat.o(4397)
    }

    private fun applyStyleToSpan(data: Map<String, Any>, spanBuilder: SpanUtils) {
        AppMethodBeat.i(4398)
        spanBuilder.append(data[TEXT_KEY].toString())
        // The color styles the text run that was just appended.
        if (data[FOREGROUND_COLOR_KEY] != null) {
            spanBuilder.setForegroundColor(data[FOREGROUND_COLOR_KEY] as Int)
        }
        AppMethodBeat.o(4398)
    }

    fun loadDrawable(url: String, width: Float, height: Float): Flowable<Drawable> {
        AppMethodBeat.i(4399)
        // Requests a copy resized to the px size. For example, 20f dp on a density-3 screen asks
        // for 60 px.
        val flowable = ImageLoaderNew.loadDrawable(PhotoUtils.resizeUrl(url, ScreenUtil.dp2px(width), ScreenUtil.dp2px(height)))
        AppMethodBeat.o(4399)
        return flowable
    }

    fun buildDynamic(url: String?, textView: TextView, spanUtils: SpanUtils, width:Float, height: Float) {
        AppMethodBeat.i(4400)
        // A null or empty url leaves spanUtils untouched.
        if (url == null || url.isEmpty()) {
            AppMethodBeat.o(4400)
            return
        }
        val uri = Uri.parse(url)
        spanUtils.also {
            // The span's size is set in px up front. The span itself calls the loader callback
            // later to fetch the image.
            it.appendImage(uri, 2)
                .setWidth(LuxScreenUtil.dp2px(width))
                .setHeight(LuxScreenUtil.dp2px(height))
                .setLoaderCallback(object : OnLoaderImplCallback {
                    override fun load(uri: Uri?, callback: OnLoaderCallback?) {
                        AppMethodBeat.i(4389)
                        // A weak reference, so a pending load does not keep the TextView alive.
                        loadApngImage(uri, WeakReference(textView), callback)
                        AppMethodBeat.o(4389)
                    }
                })
        }
        AppMethodBeat.o(4400)
    }

    private fun loadApngImage(uri: Uri?, weakReference: WeakReference<TextView>, loaderCallback: OnLoaderCallback?) {
        AppMethodBeat.i(4401)
        // Loads with the context returned by EnvironmentService rather than one tied to the view.
        EnvironmentService.getInstance().let {
            GlideApp
                .with(it.context)
                .asDrawable()
                .load(uri)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        AppMethodBeat.i(4390)
                        // For the four animated drawable types, the TextView is set as the
                        // callback so new frames invalidate it, and playback starts. If the view
                        // has already been collected, the callback is null. Other drawables pass
                        // through unchanged.
                        when (resource) {
                            is APNGDrawable -> {
                                resource.setCallback(weakReference.get())
                                resource.start()
                            }
                            is GifDrawable -> {
                                resource.setCallback(weakReference.get())
                                resource.start()
                            }
                            is com.velvatra.animation.gif.GifDrawable -> {
                                resource.setCallback(weakReference.get())
                                resource.start()
                            }
                            is WebPDrawable -> {
                                resource.setCallback(weakReference.get())
                                resource.start()
                            }
                        }
                        // Hands the drawable to the span, then posts a redraw, which is allowed
                        // from any thread.
                        loaderCallback?.onLoaded(resource)
                        weakReference.get()?.postInvalidate()
                        AppMethodBeat.o(4390)
                    }
                })
        }
        AppMethodBeat.o(4401)
    }
}
