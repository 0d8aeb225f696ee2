/*
 * Lets any object build a ViewBindingBinder delegate over a View it already holds.
 */
package com.velvatra.util.base.properties.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * 在任意对象中使用已有的布局视图创建 [ViewBinding] 绑定对象。
 */
inline fun <reified T : ViewBinding> Any.bind(view: View) =
    ViewBindingBinder<T, Any>().apply {
        viewBindingClass = T::class.java
        // The owner argument is never used.
        viewProvider = ObjectViewProvider(view)
    }
