/*
 * Top-level Kotlin helpers for an Android live module. They cover main-thread scheduling through
 * one shared main-looper Handler or RxJava schedulers, view backgrounds and outlines built from
 * GradientDrawable, and bitmap capture and letterboxing. They also cover Gson parsing that returns
 * null on failure, a thin front for Provider, and null-defaulting conversions. runOnUiThread,
 * delayOnUiThread, cancel and getMainHandler all share mainHandler, so cancel only removes
 * runnables posted through that handler. Several functions differ from a sibling only by receiver
 * and carry @JvmName so their JVM signatures do not clash.
 */
package com.ixrovio.baselive.extension

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.min

/**
 * Created once at class load. Every post, delayed post and removal in this file goes through this
 * instance.
 */
private val mainHandler: Handler = run {
    Handler(Looper.getMainLooper())
}

/**
 * Compares thread ids rather than loopers, so any receiver works and no Looper needs to be
 * prepared on the calling thread.
 */
val Any.isMainThread: Boolean
    get() = Looper.getMainLooper().thread.id == Thread.currentThread().id

/**
 * Runs synchronously when already on the main thread, so the caller may observe the effects
 * immediately; otherwise the work is queued and runs later.
 */
fun Any.runOnUiThread(runnable: () -> Unit) {
    if (isMainThread) {
        runnable()
    } else {
        mainHandler.post {
            runnable()
        }
    }
}

/**
 * Unlike runOnUiThread, this always schedules, even on the main thread. Disposing the result
 * before it runs skips the callback, and a null callback is simply a no-op task.
 */
fun Any.runOnUiThreadV2(callBack: (() -> Unit)?): Disposable {
    return AndroidSchedulers.mainThread().scheduleDirect {
        callBack?.invoke()
    }
}

/**
 * Removes only pending posts of this exact Runnable instance that were made on mainHandler.
 */
fun Any.cancel(runnable: Runnable) {
    mainHandler.removeCallbacks(runnable)
}

fun Any.delayOnUiThread(millis: Long, runnable: Runnable) {
    mainHandler.postDelayed(runnable, millis)
}

fun Any.delayOnUiThread(millis: Long, runnable: () -> Unit) {
    // A fresh wrapper lambda is posted, so the caller holds no reference that cancel could remove.
    mainHandler.postDelayed({
        runnable()
    }, millis)
}

/**
 * The result is truncated by toInt. For example, 3dp at density 1.5 gives 4.5, which becomes 4.
 */
fun dpToPx(context: Context, dpVal: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.resources.displayMetrics).toInt()

fun View.goneOrVisible(gone: Boolean) {
    if (gone) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
    }
}

fun View.invisibleOrVisible(invisible: Boolean) {
    if (invisible) {
        visibility = View.INVISIBLE
    } else {
        visibility = View.VISIBLE
    }
}

fun View.visibleOrGone(visible: Boolean) {
    if (visible) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

fun View.visibleOrInvisible(visible: Boolean) {
    if (visible) {
        visibility = View.VISIBLE
    } else {
        visibility = View.INVISIBLE
    }
}

/**
 * Because the function is inline, only the chosen lambda is evaluated. pickValue instead receives
 * both values already computed.
 */
inline fun <T> pickLazyValue(isTrue: Boolean, trueValue: () -> T, falseValue: () -> T): T {
    return if (isTrue) trueValue() else falseValue()
}

fun <T> pickValue(isTrue: Boolean, trueValue: T, falseValue: T): T {
    return if (isTrue) trueValue else falseValue
}

/**
 * The JvmName is required because this receiver form compiles to the same (boolean, Object,
 * Object) signature as the top-level pickValue.
 */
@JvmName("pickValueOf")
fun <T> Boolean.pickValue(trueValue: T, falseValue: T): T = pickValue(this, trueValue, falseValue)

/**
 * 默认圆角大小为0
 */
fun View.easyBackground(
    topLeftRadius: Float = 0.0f,
    topRightRadius: Float = 0.0f,
    bottomLeftRadius: Float = 0.0f,
    bottomRightRadius: Float = 0.0f,
    @ColorRes color: Int
) {
    val gradientDrawable = GradientDrawable()
    // GradientDrawable expects x/y pairs in the order top-left, top-right, bottom-right,
    // bottom-left, so the bottom-right pair comes before the bottom-left one despite the parameter
    // order. Radii are given in dp and converted to pixels.
    gradientDrawable.cornerRadii = floatArrayOf(
        LuxScreenUtil.dpToPxF(topLeftRadius), LuxScreenUtil.dpToPxF(topLeftRadius),
        LuxScreenUtil.dpToPxF(topRightRadius), LuxScreenUtil.dpToPxF(topRightRadius),
        LuxScreenUtil.dpToPxF(bottomRightRadius), LuxScreenUtil.dpToPxF(bottomRightRadius),
        LuxScreenUtil.dpToPxF(bottomLeftRadius), LuxScreenUtil.dpToPxF(bottomLeftRadius)
    )
    gradientDrawable.setColor(ResourceUtil.getColor(color))
    background = gradientDrawable
}

/**
 * 默认圆角大小为0
 */
fun View.easyBackground(radius: Float = 0.0f, @ColorRes color: Int) {
    easyBackground(radius, radius, radius, radius, color)
}

fun View.easyBackgroundRadius(radius: Float = 0.0f, @ColorRes color: Int) = easyBackground(radius, color)

/**
 * The JvmName is required because this (View, Float, Int) form would otherwise clash with the
 * receiver version above. A null view does nothing.
 */
@JvmName("easyBackgroundRadiusOf")
fun easyBackgroundRadius(view: View?, radius: Float, @ColorRes color: Int) {
    view?.easyBackground(radius, color)
}

fun View.easyStroke(@DimenRes radius: Int, @DimenRes strokeWidth: Int, @ColorRes strokeColor: Int) {
    val gradientDrawable = GradientDrawable()
    // All three arguments are resource ids resolved to pixels and a color. No fill color is set,
    // and the previous background is replaced.
    gradientDrawable.cornerRadius = ResourceUtil.getDimensionPixelSize2(radius).toFloat()
    gradientDrawable.setStroke(ResourceUtil.getDimensionPixelSize2(strokeWidth), ResourceUtil.getColor(strokeColor))
    background = gradientDrawable
}

fun View.gradientsBackground(
    radiusArray: FloatArray? = null,
    colorArray: IntArray,
    colorOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
) {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.cornerRadii = radiusArray
    gradientDrawable.colors = colorArray
    gradientDrawable.orientation = colorOrientation
    background = gradientDrawable
}

fun View.gradientsBackground(
    radius: Float,
    colorArray: IntArray,
    colorOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
) {
    val gradientDrawable = GradientDrawable()
    // Unlike easyBackground, the radius here is passed straight to GradientDrawable and is
    // therefore taken as pixels, not dp.
    gradientDrawable.cornerRadius = radius
    gradientDrawable.colors = colorArray
    gradientDrawable.orientation = colorOrientation
    background = gradientDrawable
}

/**
 * 指定圆角。side 为 1、2、3、4 时分别把左、上、右、下边向外扩出一个圆角半径，默认是4
 */
fun View.easyRoundView(@DimenRes radius: Int, side: Int = 4) {
    val radiusPx = ResourceUtil.getDimensionPixelSize2(radius)
    // The outline is recomputed whenever the view asks for it, so it follows size changes. Pushing
    // one edge out by the radius moves that edge's corners outside the view, which leaves only the
    // opposite corners visibly rounded.
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            var right = view.width
            var bottom = view.height
            var left = 0
            var top = 0
            // Before layout the size is 0. The outline is then left unset instead of building a
            // degenerate rect.
            if (bottom == 0 || right == 0) {
                return
            }
            // Any side outside 1 to 4 expands nothing, so all four corners stay rounded.
            when (side) {
                1 -> {
                    left -= radiusPx
                }
                2 -> {
                    top -= radiusPx
                }
                3 -> {
                    right += radiusPx
                }
                4 -> {
                    bottom += radiusPx
                }
            }
            outline.setRoundRect(
                left,
                top,
                right,
                bottom,
                radiusPx.toFloat()
            )
        }
    }
    // Without clipToOutline the outline would only shape shadows. A zero radius turns clipping
    // off.
    clipToOutline = radiusPx > 0
}

fun View.getLocationOnScreen(): IntArray {
    val location = intArrayOf(0, 0)
    getLocationOnScreen(location)
    return location
}

fun Context.isVertical(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

/**
 * 将View转成Bitmap
 */
inline fun View.toBitmap(): Bitmap? {
    val height = this.height
    val width = this.width
    // An unmeasured or zero-size view yields null instead of throwing from createBitmap.
    if (width <= 0 || height <= 0) return null
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    this.run { this.draw(canvas) }
    return bitmap
}

fun Any.replaceView(@IdRes viewId: Int?, parentView: ViewGroup?, view: View?) {
    // A viewId of -1 is treated like null, as "no id", and nothing is replaced.
    if (viewId == null || viewId == -1 || parentView == null || view == null) return
    val oldView: View? = parentView.findViewById(viewId)
    val childIndex = parentView.indexOfChild(oldView)
    parentView.removeView(oldView)
    parentView.addView(view, childIndex)
    // The new view takes over the old view's child index and id, so later lookups by viewId find
    // the replacement.
    view.id = oldView?.id ?: -1
}

fun String?.isCurrentUserId(): Boolean {
    return LiveUserManager.getInstance().isCurrentUser(this)
}

fun getMainHandler(): Handler = mainHandler

fun Context.toActivity(): FragmentActivity? {
    var context = this
    // Walks down the baseContext chain of wrappers. It returns null once it reaches a context that
    // is not a ContextWrapper without meeting a FragmentActivity.
    while (context is ContextWrapper) {
        if (context is FragmentActivity)
            return context
        context = context.baseContext
    }
    return null
}

/**
 * 缩放图片，剩余部分用黑色填充
 */
fun Bitmap.zoomInside(newWidth: Int, newHeight: Int): Bitmap {
    val originWidth = width
    val originHeight = height
    // 计算缩放比例
    val scaleWidth = newWidth.toFloat() / originWidth
    val scaleHeight = newHeight.toFloat() / originHeight
    // The smaller ratio keeps the whole image inside the target. For example, 200x100 into 100x100
    // gives ratios 0.5 and 1.0, so the scale is 0.5 and the result is 100x50.
    var scale = min(scaleWidth, scaleHeight)
    val matrix = Matrix()
    matrix.postScale(scale, scale)
    // 得到缩放后的图片
    val needZoomBitmap = Bitmap.createBitmap(this, 0, 0, originWidth, originHeight, matrix, true)
    val backgroundBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(backgroundBitmap)
    val paint = Paint()
    paint.color = Color.BLACK;
    paint.style = Paint.Style.FILL;
    //绘制矩形
    canvas.drawRect(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat(), paint);
    var realLeft = 0F
    var realTop = 0F
    // Only the axis with slack is centered. In the example above, realTop is (100 - 50) / 2 = 25,
    // giving black bars above and below.
    if (scaleWidth < scaleHeight) {
        realTop = ((newHeight - needZoomBitmap.height) / 2.0).toFloat()
    } else {
        realLeft = ((newWidth - needZoomBitmap.width) / 2.0).toFloat()
    }
    canvas.drawBitmap(needZoomBitmap, realLeft, realTop, null)
    // createBitmap 可能直接返回原图，此时不能回收
    if (needZoomBitmap !== this && !needZoomBitmap.isRecycled) {
        needZoomBitmap.recycle()
    }
    return backgroundBitmap
}

fun delayTime(time: Long, unit: TimeUnit, callback: (() -> Unit)?): Disposable {
    // The timer emits once after the delay and is observed on the main thread. The callback runs
    // only when SimpleSubscriber reports result as true, and disposing the returned value before
    // then skips it.
    val subscribe = Flowable.timer(time, unit)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : SimpleSubscriber<Long>() {
            override fun onResult(result: Boolean, data: Long?) {
                if (result) {
                    callback?.invoke()
                }
            }
        })
    return subscribe
}


private val gson = Gson()

/**
 * Unlike the parseRoomMessage family, this lets JsonSyntaxException reach the caller.
 */
@Throws(JsonSyntaxException::class)
fun <T> Any.parseJSONStr(json: String?, classOfT: Class<T>?): T? {
    return gson.fromJson<T>(json, classOfT)
}

/**
 * 解析房间消息中的 JSON 字段，解析失败时返回 null
 */
@JvmName("parseRoomMessageOf")
fun <T> Any.parseRoomMessage(json: String?, classOfT: Class<T>): T = parseRoomMessage(this, json, classOfT)

/**
 * 解析房间消息中的 JSON 字段，message 为所属消息，解析失败时返回 null
 */
@Suppress("UNCHECKED_CAST")
fun <T> parseRoomMessage(message: Any, json: String?, classOfT: Class<T>): T {
    return try {
        gson.fromJson(json, classOfT)
    } catch (e: JsonSyntaxException) {
        Log.e("parseRoomMessage", "${message.javaClass.simpleName} 解析失败: $json", e)
        // With generics erased, this unchecked cast lets null flow back to the caller after the
        // class name and raw JSON are logged.
        null as T
    }
}

/**
 * 解析 JSON 字符串，解析失败时返回 null
 */
@JvmName("parseJsonStrOf")
fun <T> Any.parseJsonStr(json: String?, classOfT: Class<T>): T = parseJsonStr(this, json, classOfT)

/**
 * 解析 JSON 字符串，owner 为调用方（用于日志），解析失败时返回 null
 */
fun <T> parseJsonStr(owner: Any, json: String?, classOfT: Class<T>): T = parseRoomMessage(owner, json, classOfT)

/**
 * 把 JSON 对象文本转成 classOfT，解析失败时返回 null
 */
fun <T> Any.jsonObjectTo(json: String?, classOfT: Class<T>): T = parseRoomMessage(this, json, classOfT)

/**
 * 提供服务
 */

fun provideService(obj: Any) {
    Provider.instance.provide(obj)
}

fun <T> acquireService(clz: Class<T>): T? {
    // The unchecked cast relies on Provider having stored an instance of clz.
    return Provider.instance.acquire(clz) as T
}

inline fun <reified T> acquireService(): T? = acquireService(T::class.java)

fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}

@JvmName("addDisposableTo")
fun addTo(disposable: Disposable, compositeDisposable: CompositeDisposable): Disposable = disposable.addTo(compositeDisposable)

fun MutableList<String>?.removeEmptyStrings() {
    this?.iterator()?.let { iterator ->
        while (iterator.hasNext()) {
            // TextUtils.isEmpty matches null and "", so both are removed in place. Whitespace-only
            // strings stay.
            if (TextUtils.isEmpty(iterator.next())) {
                iterator.remove()
            }
        }
    }
}

fun Boolean?.booleanOrFalse() = booleanOrDefault(false)

fun Boolean?.orFalse() = booleanOrDefault(false)

fun Boolean?.booleanOrDefault(defaultValue: Boolean) = this ?: defaultValue

fun <T : Any> T?.orDefault(defaultValue: T): T = this ?: defaultValue

fun Float?.floatOrZero() = floatOrDefault(0F)

fun Float?.floatOrDefault(defaultValue: Float) = this ?: defaultValue

fun Int?.intOrZero() = intOrDefault(0)

fun Int?.orZero() = intOrDefault(0)

fun String?.parseIntOrZero() = parseIntOrDefault(0)

/**
 * Both null and unparsable text fall back. For example, "12a" or " 5" gives the default, because
 * parseInt does not trim spaces.
 */
fun String?.parseIntOrDefault(defaultValue: Int) = this?.let {
    try {
        Integer.parseInt(it)
    } catch (e: NumberFormatException) {
        defaultValue
    }
} ?: defaultValue

fun Int?.intOrDefault(defaultValue: Int) = this ?: defaultValue

fun Long?.longOrZero() = longOrDefault(0L)

fun String?.parseLongOrZero() = parseLongOrDefault(0L)

fun String?.parseLongOrDefault(defaultValue: Long) = this?.let {
    try {
        java.lang.Long.parseLong(it)
    } catch (e: NumberFormatException) {
        defaultValue
    }
} ?: defaultValue

fun Long?.longOrDefault(defaultValue: Long) = this ?: defaultValue

fun <T : Any> T?.valueOrDefault(defaultValue: T): T = this ?: defaultValue

fun CharSequence?.charSequenceOrEmpty() = charSequenceOrDefault("")

fun String?.stringOrEmpty() = stringOrDefault("")

/**
 * Converts to a String, whereas charSequenceOrEmpty returns the original CharSequence unchanged.
 */
fun CharSequence?.stringOrEmpty() = this?.toString() ?: ""

fun CharSequence?.charSequenceOrDefault(defaultValue: String) = this ?: defaultValue

fun String?.stringOrDefault(defaultValue: String) = this ?: defaultValue
