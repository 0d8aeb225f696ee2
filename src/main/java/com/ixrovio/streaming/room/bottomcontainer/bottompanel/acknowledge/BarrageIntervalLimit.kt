/*
 * Attaches one TextWatcher to one EditText at a time and reports only settled, in-range integers
 * through onChanged. release detaches the watcher.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 弹幕间隔输入限制：只接受 minValue..maxValue 的整数，超出上限改为上限；低于下限时，位数不足则不回调（等待继续输入），位数已够则改为下限
 */
class BarrageIntervalLimit {

    private var editText: EditText? = null
    private var watcher: TextWatcher? = null

    /** An empty field is left as it is and not reported. */
    fun bind(editText: EditText?, minValue: Int, maxValue: Int, onChanged: (Int) -> Unit) {
        // Drops any earlier binding first, so a field never carries two watchers from this helper.
        release()
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                if (text.isEmpty()) return
                // Text that is not a valid Int, such as a lone minus sign or a number too large
                // for Int, is replaced by maxValue.
                val value = text.toIntOrNull()?.coerceAtMost(maxValue)?.let {
                    if (text.length < minValue.toString().length) it else it.coerceAtLeast(minValue)
                } ?: maxValue
                if (value.toString() != text) {
                    // setText runs this watcher again on the corrected text, and that second pass
                    // does the reporting; the return stops this pass from reporting as well. With
                    // min 10 and max 300, "3000" becomes "300" and reports 300, "05" becomes "10",
                    // and "5" is kept but not reported.
                    editText?.setText(value.toString())
                    editText?.setSelection(editText.text?.length ?: 0)
                    return
                }
                if (value < minValue) return
                onChanged(value)
            }
        }
        editText?.addTextChangedListener(watcher)
        this.editText = editText
        this.watcher = watcher
    }

    fun release() {
        editText?.removeTextChangedListener(watcher)
        editText = null
        watcher = null
    }
}
