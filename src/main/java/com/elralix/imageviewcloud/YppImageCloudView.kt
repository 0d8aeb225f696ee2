/*
 * Loads a drawable resource id into this image view, preferring a bundled resource and otherwise
 * using whatever ImageClodManager resolves for that id. The three public loaders differ only in
 * the loop arguments they pass to loadResourceInternal. That method sends a resolved String
 * through a file flowable, hands a File straight to loadFile, and passes any other value to
 * loadObject. When both layout dimensions are WRAP_CONTENT, only the image bounds are decoded, and
 * resizeToResource scales them by device dpi over the dpi recorded for the id. Each method first
 * lets PatchDispatcher short-circuit it, then brackets its body with AppMethodBeat.i and o calls
 * sharing one number.
 */
package com.elralix.imageviewcloud

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.rx.SimpleSubscriber
import java.io.File
import kotlin.math.roundToInt

class YppImageCloudView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : YppImageView(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(19323);
        AppMethodBeat.o(19323);
    }

    /**
     * autoLoop is true, so APNG content gets loopCount = apngLoop; because apngLoop is non-null, a
     * bundled resource is never resized to its bounds here.
     */
    fun loadResourceLooped(@DrawableRes resId: Int?, apngLoop: Int) {
        if (PatchDispatcher.dispatch(arrayOf(resId, apngLoop), this, false, 16759, 1).isSupported) {
            return
        }
        AppMethodBeat.i(19308);
        this.loadResourceInternal(resId = resId, apngLoop = apngLoop, autoLoop = true)
        AppMethodBeat.o(19308);
    }

    /**
     * apngLoop 0 with autoLoop false leaves loopCount untouched on every path, and the non-null 0
     * still skips the bundled-resource resize.
     */
    fun loadResourceOnce(@DrawableRes resId: Int?) {
        if (PatchDispatcher.dispatch(arrayOf(resId), this, false, 16759, 2).isSupported) {
            return
        }
        AppMethodBeat.i(19311);
        this.loadResourceInternal(resId, 0, false)
        AppMethodBeat.o(19311);
    }

    /**
     * Of the three public wrappers, only this one passes a null apngLoop, which is what lets the
     * bundled-resource path resize a WRAP_CONTENT view.
     */
    fun loadResource(@DrawableRes resId: Int?) {
        if (PatchDispatcher.dispatch(arrayOf(resId), this, false, 16759, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19306);
        this.loadResourceInternal(resId, null, false)
        AppMethodBeat.o(19306);
    }

    /**
     *
     * 加载资源
     */
    fun loadResourceInternal(@DrawableRes resId: Int?, apngLoop: Int?, autoLoop: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf(resId, apngLoop, autoLoop), this, false, 16759, 3).isSupported) {
            return
        }
        AppMethodBeat.i(19314);
        if (resId == null) {
            ImageClodManager.instance.log("参数错误 resId == null")
            AppMethodBeat.o(19314);
            return
        }
        try {
            // Loading stops if the context unwraps to an Activity that is finishing or destroyed;
            // a context with no Activity behind it lets loading continue.
            if (isActivityDestroyed(context)) {
                ImageClodManager.instance.log("activity is destroy")
                AppMethodBeat.o(19314);
                return
            }
            // A bundled resource wins, so ImageClodManager's resolver is consulted only when
            // rawResourceExists reports false or throws.
            if (isLocalResource(resId = resId)) {
                ImageClodManager.instance.log("本地存在资源 $resId $apngLoop")
                if (apngLoop == null) {
                    val w = layoutParams?.width
                    val h = layoutParams?.height
                    if (w == ViewGroup.LayoutParams.WRAP_CONTENT && h == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        // inJustDecodeBounds fills outWidth and outHeight without allocating
                        // pixels, and inScaled = false keeps them at the drawable's own pixel size
                        // so resizeToResource applies the only dpi scaling.
                        val option = BitmapFactory.Options().apply {
                            inJustDecodeBounds = true
                            inScaled = false
                        }
                        BitmapFactory.decodeResource(resources, resId, option)
                        resizeToResource(oriW = option.outWidth, oriH = option.outHeight, resId = resId)
                    }
                } else if (autoLoop == true) {
                    loopCount = apngLoop
                }
                loadResourceId(resId)
                AppMethodBeat.o(19314);
                return
            }
            val resource = ImageClodManager.instance.resolveLocalOrUrl(resId)
            // Null and an empty string both mean there is no remote copy, and the view is left as
            // it was.
            if (resource == null || "" == resource) {
                ImageClodManager.instance.log("云端不存在资源 $resId")
                AppMethodBeat.o(19314);
                return
            }
            if (resource is String) {
                ImageClodManager.instance.log("使用云端资源 $resource")
                // If getFileFlowable returns null, nothing subscribes and nothing loads; otherwise
                // each emitted File goes through loadFile with the original loop arguments and id.
                ImageClodManager.instance.getFileFlowable(resource)?.subscribeWith(object : SimpleSubscriber<File?>() {
                    override fun onNext(t: File?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 16758, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(19298);
                        super.onNext(t)
                        loadFile(t, apngLoop, resId, autoLoop)
                        AppMethodBeat.o(19298);
                    }
                })
            } else if (resource is File) {
                ImageClodManager.instance.log("使用下载的云端资源 ${resource.absolutePath}")
                loadFile(resource, apngLoop, resId, autoLoop)
            } else {
                ImageClodManager.instance.log("使用云端资源-default：$resource")
                this@YppImageCloudView.loadObject(resource)
            }
        } catch (e: Exception) {
            ImageClodManager.instance.log("加载资源失败 resId = $resId, apngLoop = $apngLoop, error = ${e.message}")
        }
        AppMethodBeat.o(19314);
    }

    /**
     * A null or missing file loads nothing. When APNGParser.isApng is true only loopCount may change and no
     * resize happens.
     */
    fun loadFile(file: File?, apngLoop: Int?, resId: Int?, autoLoop: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf(file, apngLoop, resId, autoLoop), this, false, 16759, 5).isSupported) {
            return
        }
        AppMethodBeat.i(19317);
        if (file?.exists() == true) {
            if (APNGParser.isApng(file.absolutePath)) {
                if (autoLoop == true) {
                    // A null apngLoop becomes 0 here.
                    this.loopCount = apngLoop ?: 0
                }
            } else {
                val w = layoutParams?.width
                val h = layoutParams?.height
                if (w == ViewGroup.LayoutParams.WRAP_CONTENT && h == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // Only the bounds are decoded; resId is passed on so that the dpi looked up
                    // belongs to the id, not to the file.
                    val option = BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                    }
                    BitmapFactory.decodeFile(file.absolutePath, option)
                    resizeToResource(oriW = option.outWidth, oriH = option.outHeight, resId = resId)
                }
            }
            // The file is loaded whether or not a resize happened, APNG files included.
            this@YppImageCloudView.loadFile(file)
        }
        AppMethodBeat.o(19317);
    }

    /**
     * The patch result is returned when dispatch supports it; otherwise rawResourceExists decides,
     * and an exception counts as not local.
     */
    fun isLocalResource(@DrawableRes resId: Int): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(resId), this, false, 16759, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(19316);
        try {
            val result = ImageClodManager.instance.rawResourceExists(context, resId)
            AppMethodBeat.o(19316);
            return result
        } catch (e: Exception) {
            ImageClodManager.instance.log("本地未找到对应资源 $resId ${e.message}")
        }
        AppMethodBeat.o(19316);
        return false
    }

    /**
     * 设备dpi与资源dpi之比
     */
    fun calculateScale(dpi: Float?): Float? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(dpi), this, false, 16759, 7)
        if (patchResult.isSupported) {
            return patchResult.result as Float?
        }
        AppMethodBeat.i(19320);
        // Example: a device at densityDpi 480 with a resource recorded at 160 gives 3.0. A null
        // dpi returns null without logging.
        if (dpi != null) try {
            val scale = resources.displayMetrics.densityDpi / dpi
            AppMethodBeat.o(19320);
            return scale
        } catch (e: Exception) {
            ImageClodManager.instance.log("获取scale失败 ${e.message}")
        }
        AppMethodBeat.o(19320);
        return null
    }

    /**
     *
     * 按资源尺寸调整控件宽高
     */
    fun resizeToResource(oriW: Int?, oriH: Int?, @DrawableRes resId: Int?) {
        if (PatchDispatcher.dispatch(arrayOf(oriW, oriH, resId), this, false, 16759, 6).isSupported) {
            return
        }
        AppMethodBeat.i(19319);
        // All three arguments must be non-null, or the layout is left unchanged.
        if (oriW != null && oriH != null && resId != null) {
            val dpi = ImageClodManager.instance.getDpiScale(resId)
            val scale = calculateScale(dpi)
            ImageClodManager.instance.log("resId = $resId, dpi = $dpi, scale = $scale")
            // A missing or non-positive scale, for example from a negative dpi, keeps the current
            // layout.
            if (scale == null || scale <= 0) {
                AppMethodBeat.o(19319);
                return
            }
            // Example: a 100×50 bitmap at scale 1.5 becomes 150×75. If the bounds decode failed,
            // BitmapFactory reports -1, so w is negative and the check below skips the update.
            val w = (oriW * scale).roundToInt()
            val h = (oriH * scale).roundToInt()
            if (w > 0 && h > 0) {
                // Assigning layoutParams back, rather than only mutating it, makes the view
                // request a new layout at the new size.
                this.layoutParams = this.layoutParams.apply {
                    width = w
                    height = h
                }
                ImageClodManager.instance.log("控件未设置宽高，使用资源宽高，w = $w, h = $h")
            }
            AppMethodBeat.o(19319);
            return
        }
        AppMethodBeat.o(19319);
    }

    /**
     * A null context counts as destroyed. Otherwise the ContextWrapper chain is unwrapped through
     * baseContext until an Activity is found. A chain that ends in a non-wrapper context, or that
     * throws, reports not destroyed.
     */
    private fun isActivityDestroyed(c: Context?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(c), this, false, 16759, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(19321);
        if (c == null) {
            AppMethodBeat.o(19321);
            return true
        }
        var context: Context = c
        try {
            while (context is ContextWrapper) {
                if (context is Activity) {
                    val isFinish = context.isDestroyed || context.isFinishing
                    AppMethodBeat.o(19321);
                    return isFinish
                }
                context = context.baseContext
            }
        } catch (e: Exception) {
            ImageClodManager.instance.log("activityIsDestroyed fail ${e.message}")
        }
        AppMethodBeat.o(19321);
        return false
    }
}
