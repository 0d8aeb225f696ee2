/*
 * Returns the given view when one was passed, otherwise the Fragment's view as it is at call time.
 */
package com.velvatra.util.base.properties.binding

import android.view.View
import androidx.fragment.app.Fragment

/**
 * 在 Fragment 中使用给定的布局视图创建 [ViewBinding] 绑定对象，未给定时使用 Fragment 自身的布局视图。
 */
class FragmentViewProvider(
    private val fragment: Fragment,
    private val providedView: View?
) : (Fragment?) -> View? {

    override fun invoke(target: Fragment?) =
        providedView ?: fragment.view

}
