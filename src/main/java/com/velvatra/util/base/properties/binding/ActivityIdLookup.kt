/*
 * Looks up a view by id in the Activity given to the constructor.
 */
package com.velvatra.util.base.properties.binding

import android.app.Activity
import android.view.View

/**
 * 在 Activity 中使用布局id查找视图。
 */
class ActivityIdLookup(private val target: Activity, private val viewId: Int) :
    (Activity?) -> View? {

    /**
     * The argument is ignored, and the search runs again on every call.
     */
    override fun invoke(activity: Activity?) =
        target.findViewById<View>(viewId)

}
