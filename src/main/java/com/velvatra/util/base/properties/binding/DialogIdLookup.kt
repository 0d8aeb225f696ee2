/*
 * Looks up a view by id in the stored Dialog, and the search repeats on each call.
 */
package com.velvatra.util.base.properties.binding

import android.app.Dialog
import android.view.View

/**
 * 在 Dialog 中使用布局id查找视图，用于创建 [ViewBinding] 绑定对象。
 */
class DialogIdLookup(private val target: Dialog, private val viewId: Int) :
    (Dialog?) -> View? {

    /**
     * The dialog argument is not consulted.
     */
    override fun invoke(dialog: Dialog?): View? =
        target.findViewById(viewId)

}
