/*
 * Three Fragment.bind overloads each build a ViewBindingBinder delegate, and they differ only in
 * how the root view is supplied: by id lookup, by the Fragment's own view, or by a given View.
 */
package com.velvatra.util.base.properties.binding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * 在 Fragment 中使用布局id创建 [ViewBinding] 绑定对象。
 */
inline fun <reified T : ViewBinding> Fragment.bind(id: Int) =
    ViewBindingBinder<T, Fragment>().apply {
        // The reified class lets the binder find the binding's static bind(View) by reflection.
        viewBindingClass = T::class.java
        viewProvider = FragmentIdLookup(this@bind, id)
    }

/**
 * 在 Fragment 中使用 Fragment 自身的布局视图创建 [ViewBinding] 绑定对象。
 */
inline fun <reified T : ViewBinding> Fragment.bind() =
    ViewBindingBinder<T, Fragment>().apply {
        viewBindingClass = T::class.java
        // A null view makes the provider fall back to the Fragment's current view on each read.
        viewProvider = FragmentViewProvider(this@bind, null)
    }

/**
 * 在 Fragment 中使用已有的布局视图创建 ViewBinding 绑定对象。
 */
inline fun <reified T : ViewBinding> Fragment.bind(view: View) =
    ViewBindingBinder<T, Fragment>().apply {
        viewBindingClass = T::class.java
        viewProvider = FragmentViewProvider(this@bind, view)
    }
