package com.velvatra.android.h5container.widget

/**
 * Receives the text a user sends; it is only called with non-empty text.
 */
interface InputDialogListener {
    /**
     * 确认输入
     * @param text 输入文本
     */
    fun onTextConfirmed(text: String)
}
