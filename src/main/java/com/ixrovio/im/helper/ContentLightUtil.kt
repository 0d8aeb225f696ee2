/*
 * Builds text in which the first case-insensitive match of a keyword is drawn in the accent color
 * without underline and made clickable. highlightNotifyContents adds one span per notice entry,
 * and each span opens its entry's jumpUrl through ARouter. highlightSingleKeyword adds one span
 * that runs a caller callback. Both find text through findMatchRange. Each method first asks
 * PatchDispatcher and, when the result isSupported, returns that result without running its own
 * body.
 */
package com.ixrovio.im.helper

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.SystemNoticeInfo
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import java.util.regex.Pattern

/**
 * 系统消息点高亮条
 */
object ContentLightUtil {
    init {
        AppMethodBeat.i(17712)
        AppMethodBeat.o(17712)
    }

    /**
     * 高亮指定字符并设置点击事件
     */
    fun highlightNotifyContents(content: String?, lightList: List<SystemNoticeInfo.NotifyContent>?): SpannableStringBuilder? {
        // A supported dispatch result is cast and returned as it is, skipping every step below,
        // including the AppMethodBeat calls.
        PatchDispatcher.dispatch(arrayOf<Any?>(content, lightList), this, false, 9712, 0)
            .takeIf { it.isSupported }
            ?.let {
                return it.result as SpannableStringBuilder?
            }

        AppMethodBeat.i(17704)
        // Null or empty content yields null, not an empty builder, so callers must handle null.
        if (content.isNullOrEmpty()) {
            AppMethodBeat.o(17704)
            return null
        }

        val builder = SpannableStringBuilder.valueOf(content)

        // With no entries the unstyled builder is still returned, unlike the empty-content case.
        if (lightList.isNullOrEmpty()) {
            AppMethodBeat.o(17704)
            return builder
        }

        // Each entry styles only the first case-insensitive match of its lightText. Entries that
        // match nothing are skipped. Matches from different entries may
        // overlap.
        for (data in lightList) {
            // Spans never change the characters, so every entry is searched against the original
            // content.
            val span = findMatchRange(builder.toString(), data.lightText)
            span ?: continue

            // The pair is end-exclusive: content "Tap HERE now" with lightText "here" gives [4,
            // 8], which styles exactly "HERE".
            val startIndex = span.first()
            val endIndex = span.last()
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PatchDispatcher.dispatch(arrayOf<Any?>(widget), this, false, 9710, 0)
                        .takeIf { it.isSupported }
                        ?.let { return }
                    AppMethodBeat.i(17689)
                    ARouter.getInstance().build(data.jumpUrl).navigation()
                    AppMethodBeat.o(17689)
                }

                override fun updateDrawState(ds: TextPaint) {
                    PatchDispatcher.dispatch(arrayOf<Any?>(ds), this, false, 9710, 1)
                        .takeIf { it.isSupported }
                        ?.let { return }
                    AppMethodBeat.i(17692)
                    // super runs first so that the color and underline set below override the
                    // default link styling.
                    super.updateDrawState(ds)
                    ds.color = ResourceUtil.getColor(R.color.xxqui_colorAccent)
                    ds.isUnderlineText = false
                    AppMethodBeat.o(17692)
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        AppMethodBeat.o(17704)
        return builder
    }

    /**
     * 高亮指定字符并设点击事件
     */
    fun highlightSingleKeyword(content: String?, highLight: String?, callback: (() -> Unit)?): SpannableStringBuilder? {
        PatchDispatcher.dispatch(arrayOf<Any?>(content, highLight, callback), this, false, 9712, 1)
            .takeIf { it.isSupported }
            ?.let {
                return it.result as SpannableStringBuilder?
            }

        AppMethodBeat.i(17707)
        // Unlike highlightNotifyContents, a missing keyword, or a keyword that is not found,
        // returns null rather than the plain text.
        if (content.isNullOrEmpty() || highLight.isNullOrEmpty()) {
            AppMethodBeat.o(17707)
            return null
        }
        val span = findMatchRange(content, highLight)
        span ?: let {
            AppMethodBeat.o(17707)
            return null
        }
        val builder = SpannableStringBuilder.valueOf(content)

        val startIndex = span.first()
        val endIndex = span.last()
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PatchDispatcher.dispatch(arrayOf<Any?>(widget), this, false, 9711, 0)
                    .takeIf { it.isSupported }
                    ?.let { return }
                AppMethodBeat.i(17696)
                // A null callback leaves the text styled but makes the tap do nothing.
                callback?.invoke()
                AppMethodBeat.o(17696)
            }

            override fun updateDrawState(ds: TextPaint) {
                PatchDispatcher.dispatch(arrayOf<Any?>(ds), this, false, 9711, 1)
                    .takeIf { it.isSupported }
                    ?.let { return }
                AppMethodBeat.i(17699)
                super.updateDrawState(ds)
                ds.color = ResourceUtil.getColor(R.color.xxqui_colorAccent)
                ds.isUnderlineText = false
                AppMethodBeat.o(17699)
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        AppMethodBeat.o(17707)
        return builder
    }

    /**
     * 查找关键词（不区分大小写）
     */
    private fun findMatchRange(text: String, keyword: String): IntArray? {
        PatchDispatcher.dispatch(arrayOf<Any?>(text, keyword), this, false, 9712, 2)
            .takeIf { it.isSupported }
            ?.let {
                return it.result as IntArray?
            }

        AppMethodBeat.i(17709)
        return try {
            // Pattern.quote makes the keyword literal, so characters such as "." or "(" match only
            // themselves.
            val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            // Holds [start, end) of the first match: "Hello World" with "world" gives [6, 11], and
            // an empty keyword matches at once and gives [0, 0].
            val matchResult = IntArray(2)
            val matcher = pattern.matcher(text)
            if (matcher.find()) {
                matchResult[0] = matcher.start()
                matchResult[1] = matcher.end()
                matchResult
            } else {
                null
            }
        } catch (e: Exception) {
            null
        } finally {
            AppMethodBeat.o(17709)
        }
    }
}
