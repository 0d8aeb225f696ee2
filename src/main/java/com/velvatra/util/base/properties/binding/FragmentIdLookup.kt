/*
 * Searches the stored Fragment's root view for an id on each call.
 */
package com.velvatra.util.base.properties.binding

import android.view.View
import androidx.fragment.app.Fragment

/**
 * 在 Fragment 中使用布局id对象创建 [ViewBinding] 绑定对象。
 */
class FragmentIdLookup(private val fragment: Fragment, private val viewId: Int) :
    (Fragment?) -> View? {

    override fun invoke(target: Fragment?): View? {
        // Yields null both before the Fragment has a view and when the id is missing.
        return fragment.view?.findViewById(viewId)
    }
}
