/*
 * Gathers stateless helpers for copying to the clipboard with optional toasts, reading map values
 * as strings, testing truthy flags, starting and stopping several animated drawable types, and
 * formatting numbers. Both toast variants go through copyToClipboard with the sensitive flag off
 * and choose their message from its Boolean result.
 */
package com.mivomex.common.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.PersistableBundle
import android.text.TextUtils

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.webp.WebPDrawable

object CommonUtils {
    /**
     * The object itself, for callers that reach it as CommonUtils.instance.
     */
    @JvmField
    val instance: CommonUtils = this

    /**
     * 复制到剪贴板
     */
    fun copyToClipboardWithToast(
        activity: Activity,
        type: String,
        content: String?,
        toastText: String
    ) {
        // The type argument becomes the clip label, and the copy is never marked sensitive here.
        val isSuccess =
            copyToClipboard(activity, type, content, false)
        val text = if (isSuccess) {
            // An empty toastText falls back to the default success message.
            if (TextUtils.isEmpty(toastText)) {
                "复制成功"
            } else {
                toastText
            }
        } else {
            "复制失败"
        }
        ToastUtil.showToast(text)
    }

    /**
     * 复制到剪贴板，复制失败时会提示"复制失败"
     */
    fun copyToClipboardWithFailureToast(
        activity: Activity,
        type: String,
        content: String?
    ) {
        // Unlike the variant above, a successful copy shows nothing; only a failed copy shows a
        // toast.
        if (!copyToClipboard(activity, type, content, false)) {
            ToastUtil.showToast("复制失败")
        }
    }

    /**
     * 复制到剪贴板
     */
    fun copyToClipboard(
        context: Context,
        label: String,
        content: String?,
        isSensitive: Boolean
    ): Boolean {
        try {
            val manager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val data = ClipData.newPlainText(label, content)
            // The sensitive extra is only attached on API 24 and above when isSensitive is true;
            // older devices copy the text without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isSensitive) {
                val description = data.description
                val extras = PersistableBundle()
                extras.putBoolean("android.content.extra.IS_SENSITIVE", true)
                description.extras = extras
            }
            //将ClipData内容放到系统剪贴板里
            manager.setPrimaryClip(data)
            return true
        } catch (t: Throwable) {
            // Any throwable, including a failed cast of the clipboard service, is swallowed and
            // reported as false.
            return false
        }
    }

    /**
     * 将Map中某个key的值取出来，转成String类型返回
     * 类型支持 String、int、long、bool
     */
    fun getStringValue(map: Map<String, Any>?, key: String): String {
        var value = ""
        if (map != null && map.containsKey(key)) {
            // Int and Long become decimal text and Boolean becomes 1 or 0. Any other type, a null
            // value or a missing key leaves the result empty, so a Double 2.5 yields an empty
            // string.
            when (val obj = map[key]) {
                is String -> {
                    value = obj
                }
                is Int -> {
                    value = obj.toString()
                }
                is Long -> {
                    value = obj.toString()
                }
                is Boolean -> {
                    value = if (obj) "1" else "0"
                }
            }
        }

        if (TextUtils.isEmpty(value)) {
            value = ""
        }

        return value
    }

    fun isTruthy(src: String): Boolean {
        // The match is exact and case-sensitive: 1 and true pass, while TRUE and 0 do not. This
        // accepts the 1 that getStringValue produces for true.
        return "1" == src || "true" == src
    }

    fun startAnimatedDrawable(resource: Drawable?) {
        // Both the Glide GifDrawable and the com.velvatra GifDrawable are handled; other drawables
        // and null are ignored.
        if (resource is GifDrawable) {
            resource.start()
        } else if (resource is com.velvatra.animation.gif.GifDrawable) {
            resource.start()
        } else if (resource is APNGDrawable) {
            resource.start()
        } else if (resource is WebPDrawable) {
            resource.start()
        }
    }

    /**
     * Mirrors startAnimatedDrawable for the same four types; anything else, including null, is
     * left alone.
     */
    fun stopAnimatedDrawable(drawable: Drawable?) {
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

    //去掉小数末尾多余的0和小数点
    fun formatDouble(number: Double?): String {
        var temp = number.toString()
        // Scientific forms such as 1.0E10 are skipped. A null number becomes the text null, which
        // has no dot, so it is returned unchanged.
        if (temp.indexOf(".") > 0 && !temp.contains("E")) {
            // The end anchor makes the lazy match still take every trailing zero. For example,
            // 100.0 loses only the zero after the dot and becomes 100., and the next line drops
            // the dot to give 100.
            temp = temp.replace("0+?$".toRegex(), "")
            temp = temp.replace("[.]$".toRegex(), "")
        }
        return temp
    }

    /**
     * 红点数字，超过99显示99+
     */
    fun formatUnreadCount(unread: Int): String {
        // For example, 99 shows as 99 and 100 as 99+; zero and negative counts pass through as
        // plain digits.
        return if (unread > 99) {
            "99+"
        } else {
            unread.toString()
        }
    }
}
