/*
 * Turns a reminder text into styled text. A fixed warning keyword is coloured dark grey, and each
 * reminder's highLight keyword becomes a link that opens its url through the ARouter route for web
 * pages. Keywords match as case-insensitive literal text, and only the first occurrence of each is
 * styled.
 */
package com.ixrovio.wallet.utils

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.response.ProductListResponse
import com.mivomex.common.util.ResourceUtil
import java.util.regex.Pattern

object RechargeLightUtil {


    /**
     * 构建高亮文本
     */
    fun handleContent(content: String?,lightList:List<ProductListResponse.ReminderObject>?): CharSequence? {
        // Null or empty content returns null, not empty text.
        if(content.isNullOrEmpty()) return null
        val sp=SpannableStringBuilder(content)
        // With no reminders the text is returned without any spans, not even the warning colour.
        if(lightList.isNullOrEmpty()) return sp
        lightList.forEach {
            // applyWarningColor returns false when the warning keyword is found. So hasWarning is
            // true only when the keyword is absent, and links are added only when the text
            // contains it. This call runs once per reminder, adding another colour span over the
            // same range each time.
            val hasWarning = applyWarningColor(sp)
            if (hasWarning) return@forEach
            val spString = sp.toString()
            val range = findKeywordRange(spString, it.highLight)
            if (range != null) {
                val start = range[0]
                val end = range[1]
                // The link covers only the first match, and exclusive bounds keep text inserted at
                // either edge outside the link.
                sp.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val url = it.url
                        // A reminder with an empty url still gets the link styling, but tapping it
                        // does nothing.
                        if (!TextUtils.isEmpty(url)) {
                            ARouter.getInstance().build("/webpage/entry")
                                .withString("url", url)
                                .navigation()
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        //不显示下划线
                        ds.color = ResourceUtil.getColor(R.color.xxqui_colorAccent)
                        ds.isUnderlineText = false
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return sp
    }

    private fun applyWarningColor(sp: SpannableStringBuilder): Boolean {
        val spString = sp.toString()
        val range = findKeywordRange(spString, "温馨提示")
        if (range != null) {
            val start = range[0]
            val end = range[1]
            // 将关键字的颜色修改为深灰色
            val colorSpan = ForegroundColorSpan(Color.parseColor("#111111"))
            sp.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return false
        }
        return true
    }

    /**
     * 查找关键字在文本中的位置范围
     */
    private fun findKeywordRange(text: String, keyword: String): IntArray? {
        // Returns start inclusive and end exclusive: "ab" in "xAbx" gives [1, 3] because case is
        // ignored.
        try {
            // The keyword is matched as plain text, so characters like "." or "(" match themselves.
            val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(text)
            if (matcher.find()) {
                // 返回找到的关键字的范围，即开始和结束位置
                val start = matcher.start()
                val end = matcher.end()
                return intArrayOf(start, end)
            }
        } catch (e: Exception) {
            // 关键字无法编译为正则时视为未找到
        }
        return null
    }
}
