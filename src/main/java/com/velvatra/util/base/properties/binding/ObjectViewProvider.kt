/*
 * Returns the same stored View regardless of the owner passed in.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

/**
 * 在任意对象中使用已有的布局视图创建 [ViewBinding] 绑定对象。
 */
class ObjectViewProvider(private val view: View) : (Any?) -> View? {

    override fun invoke(owner: Any?) =
        view

}
