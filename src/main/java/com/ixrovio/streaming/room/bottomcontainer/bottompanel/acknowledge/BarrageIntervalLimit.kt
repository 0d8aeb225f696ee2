package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 弹幕间隔输入限制：只接受 minValue..maxValue 的整数，超出上限改为上限，低于下限改为下限
 */
class BarrageIntervalLimit {

    private var editText: EditText? = null
    private var watcher: TextWatcher? = null

    /** An empty field is left as it is and not reported. */
    fun bind(editText: EditText?, minValue: Int, maxValue: Int, onChanged: (Int) -> Unit) {
        release()
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                if (text.isEmpty()) return
                val value = text.toIntOrNull()?.coerceIn(minValue, maxValue) ?: maxValue
                if (value.toString() != text) {
                    editText?.setText(value.toString())
                    editText?.setSelection(editText.text?.length ?: 0)
                    return
                }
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
