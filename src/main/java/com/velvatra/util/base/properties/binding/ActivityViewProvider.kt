/*
 * Always returns the View given at construction, whatever Activity is passed in.
 */
package com.velvatra.util.base.properties.binding

import android.app.Activity
import android.view.View

/**
 * 在 Activity中使用已有的布局视图创建 ViewBinding 绑定对象。
 */
class ActivityViewProvider(private val view: View) : (Activity?) -> View? {

    override fun invoke(activity: Activity?) =
        view

}
