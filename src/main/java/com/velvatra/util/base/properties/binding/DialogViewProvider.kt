package com.velvatra.util.base.properties.binding

import android.app.Dialog
import android.view.View

/**
 * 在 Dialog 中使用 [View] 对象创建 [ViewBinding] 绑定对象。
 */
class DialogViewProvider(private val view: View) : (Dialog?) -> View? {

    /**
     * Ignores the argument and always returns the constructor's view.
     */
    override fun invoke(dialog: Dialog?) =
        view

}
