/*
 * Room message of type 12000. parseData keeps businessMap and schemeMinLevel, then turns the html
 * text into a spannable. appendContent later merges map content into a spannable through a new
 * CommonMsgAppendUtils on each call, and drops null drawables before they reach callbackDrawable.
 */
package com.ixrovio.baselive.im.msg

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.utils.CommonMsgAppendUtils

/**
 * 通用公屏消息：text 为 html 文本，其中的 {{key}} 占位由 businessMap 里对应的内容（图片、链接、文字）替换
 */
class CommonRoomMessage : AbsCRoomMessage(12000) {
    var businessMap: JSONObject? = null
    var spannable: SpannableStringBuilder? = null
    /**
     * Null when the key is missing; it is passed to the append step unchanged.
     */
    var schemeMinLevel: Int? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        businessMap = data.getJSONObject("businessMap")
        schemeMinLevel = data.getInteger("schemeMinLevel")
        spannable = generateSpannable(data.getString("text"))
    }

    /**
     * A null text gives an empty builder instead of failing.
     */
    fun generateSpannable(text: String?): SpannableStringBuilder = SpannableStringBuilder(Html.fromHtml(text ?: ""))

    /**
     * 把 businessMap 的内容拼进 spannable；图片异步加载完成后调用 invalidate，callbackDrawable 用来给动图设置回调
     */
    fun appendContent(
            labelListWidth: Int,
            businessMap: JSONObject?,
            spannable: SpannableStringBuilder?,
            invalidate: () -> Unit,
            callbackDrawable: (Drawable) -> Unit
    ): SpannableStringBuilder? = CommonMsgAppendUtils(labelListWidth, invalidate, { it?.let(callbackDrawable) })
            .appendContent(businessMap, spannable, schemeMinLevel)
}
