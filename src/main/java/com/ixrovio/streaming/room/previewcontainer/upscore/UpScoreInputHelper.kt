/*
 * Decides when text from an edit field is passed to a save callback, and filters emoji out of the
 * input. There are two triggers. A periodic RxJava tick goes through saveIfChanged, which skips
 * the save while the keyboard looks open. The IME send key calls saveValue directly. Both paths
 * share this singleton's lastValue, so a value is delivered once across all callers until it
 * changes. Keyboard detection compares the decor view bottom with the visible frame against a
 * closed-keyboard baseline kept in keyboardHeight.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Spanned
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.live.liveroom.common.tools.MaxTextFilter
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.util.log.LogUtil

import io.reactivex.functions.Consumer

import java.util.regex.Pattern

object UpScoreInputHelper {

    /**
     * Baseline gap recorded the last time the keyboard was judged closed. It stays 0 until such a
     * measurement happens.
     */
    private var keyboardHeight: Int = 0
    /**
     * Last value handed to a listener. It is shared by every editor and listener that uses this
     * object.
     */
    private var lastValue: String = ""

    /**
     * 调用时机：
     * 1. 输入法发送键
     * 2. 定时
     * [saveListener]
     */
    class IntervalConsumer<T> : Consumer<Long> {
        var saveListener: ((newValue: String) -> Unit)? = null
        var editText: EditText? = null
        fun onInterval(interval: Long) {
            UpScoreInputHelper.saveIfChanged(editText, saveListener, "interval")
        }

        /**
         * Each tick runs the keyboard-gated save, and the tick count plays no part.
         */
        override fun accept(interval: Long) {
            onInterval(interval)
        }
    }

    class EditorActionListener : TextView.OnEditorActionListener {
        var editText: EditText? = null
        var saveListener: ((newValue: String) -> Unit)? = null

        /**
         * Returning false for other actions leaves them to the default handling, and returning
         * true consumes the send action.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // 发送键
            if (actionId != EditorInfo.IME_ACTION_SEND) return false
            // This skips the keyboard check, since the keyboard is normally still showing when
            // send is pressed and saveIfChanged would reject the save.
            UpScoreInputHelper.saveValue(editText, saveListener, "Action:$actionId")
            return true
        }
    }

    class EmojiInputFilter protected constructor() : MaxTextFilter(0) {

        /**
         * Both patterns must be assigned before the filter first runs, or the lateinit access
         * throws.
         */
        lateinit var emojiPattern: Pattern
        lateinit var symbolPattern: Pattern

        /**
         * A match on either pattern shows the same toast and rejects the whole inserted text.
         */
        fun isAllowedInput(source: CharSequence?): Boolean {
            val matcher = emojiPattern.matcher(source)
            if (matcher.find()) {
                // 不支持输入表情
                ToastUtil.showToast("不支持输入表情")
                return false
            }
            if (symbolPattern.matcher(source).find()) {
                ToastUtil.showToast("不支持输入表情")
                return false
            }
            return true
        }

        override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
        ): CharSequence {
            // An empty source means a deletion, and returning an empty replacement lets it go
            // through unchanged.
            if (TextUtils.isEmpty(source)) {
                // 删除时，不处理表情等
                return ""
            }

            if (!isAllowedInput(source)) {
                return ""
            }

            // A null result from the parent filter means keep the text as is, so the inserted
            // range is returned explicitly instead.
            return super.filter(source, start, end, dest, dstart, dend) ?: source?.subSequence(start, end) ?: ""
        }
    }

    /**
     * Example: status plus navigation bar = 200px. Keyboard closed, gap 130 → 130 ≤ 200, so the
     * baseline becomes 130 and the result is 0. Keyboard open, gap 840 → result 840 - 130 = 710.
     */
    fun calcKeyboardHeight(activity: Activity): Int {
        val window = activity.window
        val decorView = window.decorView
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val h = Math.abs(decorView.bottom - rect.bottom)
        if (h <= LuxStatusBarHelper.getStatusBarHeight(activity) + LuxScreenUtil.getNavigationBarHeight(activity)) {
            keyboardHeight = h
            return 0
        }
        return h - keyboardHeight
    }

    /**
     * With a null context, or one that yields no activity, the keyboard counts as closed, so saves
     * are not blocked.
     */
    fun isKeyboardOpen(context: Context?): Boolean {
        val activity = context?.toActivity()
        return if (activity != null) {
            calcKeyboardHeight(activity) > 0
        } else {
            false
        }
    }

    /**
     * Only the periodic path uses this gate, and logTag only labels the log lines.
     */
    fun saveIfChanged(editText: EditText?, saveListener: ((newValue: String) -> Unit)?, logTag: String) {
        if (isKeyboardOpen(editText?.context)) {
            LogUtil.log("UpScore: invoke reject, keyboard isOpen $logTag")
            return
        }
        saveValue(editText, saveListener, logTag)
    }

    /**
     * A null editText gives a null value, which is rejected and logged the same way as an
     * unchanged value.
     */
    private fun saveValue(editText: EditText?, saveListener: ((newValue: String) -> Unit)?, logTag: String) {
        val newValue = editText?.text?.toString()
        if (newValue != null && lastValue != newValue) {
            lastValue = newValue
            LogUtil.log("UpScore: invoke done $logTag, newValue=$newValue")
            saveListener?.invoke(newValue)
        } else {
            LogUtil.log("UpScore: invoke reject, same value $logTag")
        }
    }
}
