/*
 * Wraps a fragment's content view in a MaxHeightFrameLayout once a positive maximum height has
 * been set, holding the fragment only through a weak reference.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.lang.ref.WeakReference

/**
 * Fragment 代理类
 * @property maxHeight 设置最大高度
 * @property fragmentRef WeakReference<Fragment?>
 */
class FragmentDelegates(fragment: Fragment?) {
    private var fragmentRef: WeakReference<Fragment?> = WeakReference(fragment)

    /**
     * -1 means no limit; any value of 0 or below leaves views unwrapped.
     */
    private var maxHeight = -1

    fun getMaxHeight(): Int {
        return maxHeight
    }

    /**
     * warp 增加maxHeight功能
     * @param view View?
     * @return View?
     */
    fun wrapWithMaxHeight(view: View?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(view, container, savedInstanceState), this, false, 16557, 0)
        if(result.isSupported)
            return result.result as View?
        AppMethodBeat.i(67025)
        // A null view, or one with no context, is returned unchanged, because building the wrapper
        // needs a context.
        if (view == null || view.context == null) {
            AppMethodBeat.o(67025)
            return view
        }

        // After setMaxHeight(600) the view is placed inside a new frame capped at 600;
        // AppMethodBeat.o is called on each of the three return paths to match the i call above.
        if (maxHeight > 0) {
            val wrappedView = MaxHeightFrameLayout(view.context)
            wrappedView.addView(view)
            wrappedView.setMaxHeight(maxHeight)
            AppMethodBeat.o(67025)
            return wrappedView
        }
        AppMethodBeat.o(67025)
        return view
    }

    /**
     * 设置最大高度
     * @param maxHeight Int
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }
}
