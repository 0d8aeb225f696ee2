/*
 * Fills a SpannableStringBuilder that holds "{{key}}" placeholders with content described by a
 * JSON map of key to CommonContentMessage. appendContent first reserves a blank label area at the
 * front of the text, then, for each key, finds its placeholder and chooses a handler by display
 * type. The handlers swap in a local image, the red-bag image, a URL image or plain text, and add
 * a router ClickableSpan when a scheme is present. Images that arrive later go through
 * registerDrawable, which starts animated drawables and fires the invalidate callback so the host
 * view redraws.
 */
package com.ixrovio.baselive.utils

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.ReplacementSpan
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.CommonContentMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.span.OnLoaderCallback
import com.mivomex.common.util.span.OnLoaderImplCallback
import com.mivomex.common.util.span.UrlImageSpan
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.webp.WebPDrawable
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil

import java.lang.ref.WeakReference

/**
 * Holds the label width in pixels for the leading blank span, a redraw hook fired after each async
 * image load, and a hook that receives every animated drawable before it starts.
 */
class CommonMsgAppendUtils(
    private var labelListWidth: Int,
    var reViewInvalidateCallback: (() -> Unit)?,
    private var callbackDrawable: ((Drawable?) -> Unit)?) {

    /**
     * These are matched against display.type in appendContent; any other value, including null,
     * falls through to appendText.
     */
    private val LOCAL_IMAGE = 1
    private val REMOTE_IMAGE = 2
    private val LINK = 3
    private val TEXT = 4

    /**
     * Weak references let animated drawables loaded by this instance be tracked without keeping
     * them alive after the spans drop them.
     */
    private val drawableRefs = mutableListOf<WeakReference<Drawable>>()

    /**
     * 将通用格式的内容拼装到SpannableStringBuilder上
     */
    fun appendContent(
        businessMap: JSONObject?, spannable: SpannableStringBuilder?,
        schemeMinLevel: Int?
    ): SpannableStringBuilder? {
        AppMethodBeat.i(64147);
        // 添加占位标签的空格
        appendSpace(labelListWidth, spannable)
        // Each key is resolved against the text as it stands at that moment, so earlier
        // replacements that shift offsets are already accounted for.
        val keys = businessMap?.keys
        keys?.forEach {
            // Entries that fail to parse into CommonContentMessage come back null and are skipped,
            // so their placeholders stay in the text unchanged.
            val b1Msg = JsonUtil.fromJsonObject(businessMap?.getJSONObject(it), CommonContentMessage::class.java)
            if (b1Msg != null) {
                when (b1Msg.display?.type) {
                    LOCAL_IMAGE -> appendLocalImage(it, spannable, b1Msg) // 本地图片
                    REMOTE_IMAGE -> appendRedBagImage(it, spannable, b1Msg)
                    LINK, TEXT -> appendRemoteImage(it, spannable, b1Msg, schemeMinLevel) // 远程图片
                    else -> {
                        appendText(it, spannable, b1Msg, schemeMinLevel)
                    }
                }
            }
        }
        AppMethodBeat.o(64147);
        return spannable
    }

    /**
     * 描述：加载红包图片
     *
     * @param key 占位符
     * @param spannable 文字
     * @param commonContent 文字对象
     */
    fun appendRedBagImage(
        key: String,
        spannable: SpannableStringBuilder?,
        commonContent: CommonContentMessage
    ) {
        AppMethodBeat.i(64156);
        val placeholderPosition = findPlaceholder(key, spannable)
        //未匹配到占位标签，无需拼装信息
        if (placeholderPosition.first == -1) {
            AppMethodBeat.o(64156);
            return
        }
        // The span covers exactly the placeholder characters, and its size is the display size
        // converted from dp to px, using 0 when width or height is missing.
        spannable?.setSpan(
            UrlImageSpan(object : OnLoaderImplCallback {
                // This loader ignores the imageUri it is given and always loads the bundled
                // red-bag drawable.
                override fun load(imageUri: Uri?, loaderCallback: OnLoaderCallback?) {
                    AppMethodBeat.i(64104);
                    val processor = ImageLoaderNew.loadDrawableDefault(
                        R.drawable.live_home_redbag
                    )
                    processor.subscribe(object : SimpleSubscriber<Any>() {
                        override fun onResult(success: Boolean, result: Any?) {
                            AppMethodBeat.i(64102);
                            handleResult(success, result as Drawable?)
                            AppMethodBeat.o(64102);
                        }

                        private fun handleResult(success: Boolean, resource: Drawable?) {
                            AppMethodBeat.i(64100);
                            // A failed load or a null drawable leaves the span as it is and
                            // triggers no redraw.
                            if (success && resource != null) {
                                registerDrawable(resource, true)
                                loaderCallback?.onLoaded(resource)
                                reViewInvalidateCallback?.invoke()
                            }
                            AppMethodBeat.o(64100);
                        }
                    })
                    AppMethodBeat.o(64104);
                }
            },
                Uri.parse(""), ImageSpan.ALIGN_CENTER,
                ScreenUtil.dp2px(commonContent.display?.size?.width?.toFloat()
                    ?: 0F), ScreenUtil.dp2px(commonContent.display?.size?.height?.toFloat()
                    ?: 0F), 2
            ), placeholderPosition.first, placeholderPosition.second, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        AppMethodBeat.o(64156);
    }

    /**
     * 描述：加载本地图片
     *
     * @param key 占位符
     * @param spannable 文字
     * @param commonContent 文字对象
     */
    fun appendLocalImage(
        key: String,
        spannable: SpannableStringBuilder?,
        commonContent: CommonContentMessage
    ) {

        AppMethodBeat.i(64153);
        val placeholderPosition = findPlaceholder(key, spannable)
        if (placeholderPosition.first == -1) {
            AppMethodBeat.o(64153);
            return
        }

        // The bundled drawable is drawn at its intrinsic size, because an ImageSpan needs bounds
        // set before it can measure or draw.
        val localImage = ResourceUtil.getDrawable(R.drawable.base_live_btn_go_get_it)
        localImage.setBounds(0, 0, localImage.intrinsicWidth, localImage.intrinsicHeight)
        spannable?.setSpan(
            ImageSpan(localImage, ImageSpan.ALIGN_CENTER), placeholderPosition.first,
            placeholderPosition.second,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        AppMethodBeat.o(64153);
    }

    /**
     * 描述：远程加载图片
     *
     * @param key 占位符
     * @param spannable 文字
     * @param commonContent 文字对象
     * @param schemeMinLevel 需要达到的最低用户等级
     */
    fun appendRemoteImage(
        key: String,
        spannable: SpannableStringBuilder?,
        commonContent: CommonContentMessage,
        schemeMinLevel: Int?
    ) {
        AppMethodBeat.i(64158);
        val placeholderPosition = findPlaceholder(key, spannable)
        if (placeholderPosition.first == -1) {
            AppMethodBeat.o(64158);
            return
        }
        val scheme = commonContent.highlight?.scheme
        val liveUserInfo = LiveUserManager.getInstance().userInfo
        // A null schemeMinLevel counts as 0. For example, with user level 3, minimum 5 and a
        // non-empty scheme, the placeholder is deleted. With an empty scheme, the image is shown
        // at any level.
        if (liveUserInfo.level < schemeMinLevel.intOrZero() && !scheme.isNullOrEmpty()) {
            // The placeholder is removed rather than left as raw "{{key}}" text.
            spannable?.replace(placeholderPosition.first, placeholderPosition.second, "")
            AppMethodBeat.o(64158);
            return
        }
        spannable?.setSpan(
            UrlImageSpan(object : OnLoaderImplCallback {
                override fun load(
                    uri: Uri?,
                    callback: OnLoaderCallback?
                ) {
                    AppMethodBeat.i(64111);
                    fetchImage(uri, callback)
                    AppMethodBeat.o(64111);
                }
            },
                Uri.parse(commonContent.display?.content), ImageSpan.ALIGN_CENTER,
                ScreenUtil.dp2px(commonContent.display?.size?.width?.toFloat()
                    ?: 0F), ScreenUtil.dp2px(commonContent.display?.size?.height?.toFloat()
                    ?: 0F), 2
            ), placeholderPosition.first, placeholderPosition.second, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The click span shares the image span's range, so tapping the image opens the scheme
        // through ARouter.
        if (!scheme.isNullOrEmpty()) {
            spannable?.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AppMethodBeat.i(64116);
                    ARouter.getInstance().build(scheme).navigation()
                    AppMethodBeat.o(64116);
                }
            }, placeholderPosition.first, placeholderPosition.second,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        AppMethodBeat.o(64158);
    }

    /**
     * 描述：添加占位标签的空格
     *
     * @param labelListWidth 占位宽度
     * @param spannable 文字
     */
    fun appendSpace(labelListWidth: Int, spannable: SpannableStringBuilder?) {
        AppMethodBeat.i(64152);
        // A marker already in the text means an earlier call added the blank area, so repeated
        // calls add no second one.
        if (spannable?.contains("<labelList>").booleanOrFalse) {
            LogUtil.i("[CommonMsgAppendUtils] filter append spaceSpan 12000")
            AppMethodBeat.o(64152);
            return
        }
        // The 11-character marker takes up range 0 to 11, which the ReplacementSpan below covers.
        // Every placeholder index found later therefore already includes this prefix.
        spannable?.insert(0, "<labelList>")
        spannable?.setSpan(object : ReplacementSpan() {
            override fun draw(
                canvas: Canvas,
                text: CharSequence?,
                start: Int,
                end: Int,
                x: Float,
                top: Int,
                y: Int,
                bottom: Int,
                paint: Paint
            ) {
                // Nothing is drawn, so the marker shows as empty space labelListWidth pixels wide,
                // where a label list can be overlaid.
                AppMethodBeat.i(64124);
                AppMethodBeat.o(64124);
            }

            override fun getSize(
                paint: Paint,
                text: CharSequence?,
                start: Int,
                end: Int,
                fm: Paint.FontMetricsInt?
            ): Int {
                AppMethodBeat.i(64121);
                AppMethodBeat.o(64121);
                // This returns the method parameter captured in the closure, which can differ from
                // the constructor field.
                return labelListWidth
            }
        }, 0, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        LogUtil.i("[CommonMsgAppendUtils] append spaceSpan 12000")
        AppMethodBeat.o(64152);
    }

    /**
     * 描述：加载文字，可能包含Scheme
     *
     * @param key 占位符
     * @param spannable 文字
     * @param commonContent 文字对象
     * @param schemeMinLevel 需要达到的最低用户等级
     */
    fun appendText(
        key: String,
        spannable: SpannableStringBuilder?,
        commonContent: CommonContentMessage,
        schemeMinLevel: Int?
    ) {
        AppMethodBeat.i(64169);
        val placeholderPosition = findPlaceholder(key, spannable)
        if (placeholderPosition.first == -1) {
            AppMethodBeat.o(64169);
            return
        }
        val scheme = commonContent.highlight?.scheme
        val liveUserInfo = LiveUserManager.getInstance().userInfo
        if (liveUserInfo.level < schemeMinLevel.intOrZero() && !scheme.isNullOrEmpty()) {
            spannable?.replace(placeholderPosition.first, placeholderPosition.second, "")
            AppMethodBeat.o(64169);
            return
        }
        // The placeholder is swapped for the content text itself, unlike the image handlers, which
        // cover it with a span.
        spannable?.replace(
            placeholderPosition.first, placeholderPosition.second,
            commonContent.display?.content
        )
        if (commonContent.highlight != null) {
            // The span end follows from the inserted text. For example, "{{name}}" at index 11
            // replaced by "Bob" gives a clickable range of 11 to 14.
            val spanEnd = placeholderPosition.first + (commonContent.display?.content?.length ?: 0)
            if (!scheme.isNullOrEmpty()) {
                spannable?.setSpan(object : ClickableSpan() {
                    // Overriding this with an empty body stops ClickableSpan's default link colour
                    // and underline, so the text keeps its normal paint.
                    override fun updateDrawState(ds: TextPaint) {
                        AppMethodBeat.i(64132);
                        AppMethodBeat.o(64132);
                    }

                    override fun onClick(widget: View) {
                        AppMethodBeat.i(64135);
                        ARouter.getInstance().build(scheme).navigation()
                        AppMethodBeat.o(64135);
                    }
                }, placeholderPosition.first, spanEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        AppMethodBeat.o(64169);
    }

    /**
     * 描述：获取插入位置
     *
     * @param key 占位符
     * @param spannable 文字
     * @return 插入位置
     */
    fun findPlaceholder(key: String, spannable: SpannableStringBuilder?): Pair<Int, Int> {
        AppMethodBeat.i(64174);
        // For example, key "gift" becomes "{{gift}}" (8 characters). Found at index 20, that gives
        // (20, 28). Not found, indexOf returns -1, giving (-1, 7), which the callers check for.
        val str = "{{$key}}"
        // A null spannable yields start 0 rather than -1. Callers then go past the not-found
        // check, but their null-safe calls change nothing.
        val spanStart = spannable?.indexOf(str) ?: 0
        val spanEnd = spanStart + str.length
        val placeholderPosition = Pair(spanStart, spanEnd)
        AppMethodBeat.o(64174);
        return placeholderPosition
    }

    /**
     * 描述：远程加载图片
     *
     * @param uri 图片地址
     * @param loaderCallback 加载回调
     */
    @SuppressLint("CheckResult")
    fun fetchImage(
        uri: Uri?,
        loaderCallback: OnLoaderCallback?
    ) {
        AppMethodBeat.i(64163);
        val processor = ImageLoaderNew.loadDrawableDefault(
            uri
        )
        processor.subscribe(object : SimpleSubscriber<Any>() {
            override fun onResult(success: Boolean, result: Any?) {
                AppMethodBeat.i(64143);
                // The result is cast straight to Drawable, so the loader has to deliver a Drawable
                // or null.
                handleResult(success, result as Drawable?)
                AppMethodBeat.o(64143);
            }

            private fun handleResult(success: Boolean, resource: Drawable?) {
                AppMethodBeat.i(64139);
                // Order matters: the drawable is registered and started first, then handed to the
                // span via onLoaded, and only then is the host asked to redraw.
                if (success && resource != null) {
                    registerDrawable(resource, true)
                    loaderCallback?.onLoaded(resource)
                    reViewInvalidateCallback?.invoke()
                }
                AppMethodBeat.o(64139);
            }
        })
        AppMethodBeat.o(64163);
    }

    /**
     * 加入drawableRefs，直接播放
     *
     * @param drawable 图片
     * @param fromLoad 是否为新加载的图片
     */
    fun registerDrawable(
        drawable: Drawable,
        fromLoad: Boolean
    ) {
        AppMethodBeat.i(64166);
        // Only Glide GIFs and the three velvatra animated types are handled. Static drawables pass
        // through without being tracked or started.
        if (drawable is GifDrawable) {
            if (fromLoad) {
                drawableRefs.add(WeakReference(drawable))
            }
            callbackDrawable?.invoke(drawable)
            // The Glide GifDrawable is not reset, unlike the other three types.
            drawable.start()
        } else if (drawable is com.velvatra.animation.gif.GifDrawable) {
            if (fromLoad) {
                // A freshly loaded animation is rewound before tracking, so it plays from its
                // first frame.
                drawable.reset()
                drawableRefs.add(WeakReference(drawable))
            }
            callbackDrawable?.invoke(drawable)
            drawable.start()
        } else if (drawable is APNGDrawable) {
            if (fromLoad) {
                drawable.reset()
                drawableRefs.add(WeakReference(drawable))
            }
            callbackDrawable?.invoke(drawable)
            drawable.start()
        } else if (drawable is WebPDrawable) {
            if (fromLoad) {
                drawable.reset()
                drawableRefs.add(WeakReference(drawable))
            }
            callbackDrawable?.invoke(drawable)
            drawable.start()
        }
        AppMethodBeat.o(64166);
    }
}
