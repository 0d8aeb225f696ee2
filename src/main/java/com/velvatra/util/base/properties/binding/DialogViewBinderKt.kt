package com.velvatra.util.base.properties.binding

import android.app.Dialog
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * 在 Dialog 中使用布局id创建 [ViewBinding] 绑定对象。
 */
inline fun <reified T : ViewBinding> Dialog.bind(id: Int) =
    ViewBindingBinder<T, Dialog>().apply {
        viewBindingClass = T::class.java
        // The id is searched on each read; a missing view yields null.
        viewProvider = DialogIdLookup(this@bind, id)
    }

/**
 * 在 Dialog 中使用 [View] 对象创建 [ViewBinding] 绑定对象。
 */
inline fun <reified T : ViewBinding> Dialog.bind(view: View) =
    ViewBindingBinder<T, Dialog>().apply {
        viewBindingClass = T::class.java
        // The given view is bound directly; the dialog is ignored.
        viewProvider = DialogViewProvider(view)
    }
