package com.velvatra.util.base.properties.binding

import android.app.Activity
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * 在 Activity中，用布局id懒创建 ViewBinding 绑定对象。
 */
inline fun <reified T : ViewBinding> Activity.bind(id: Int) =
    ViewBindingBinder<T, Activity>().apply {
        viewBindingClass = T::class.java
        // The id is searched on each read; a missing view yields null.
        viewProvider = ActivityIdLookup(this@bind, id)
    }

/**
 * 在 Activity中使用已有的布局视图创建 ViewBinding 绑定对象。
 */
inline fun <reified T : ViewBinding> Activity.bind(view: View) =
    ViewBindingBinder<T, Activity>().apply {
        viewBindingClass = T::class.java
        // The given view is bound directly; the activity is ignored.
        viewProvider = ActivityViewProvider(view)
    }
