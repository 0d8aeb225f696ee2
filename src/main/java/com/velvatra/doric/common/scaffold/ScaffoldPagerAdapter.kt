/*
 * Shows a list of Doric pages inside an Android ViewPager, one page per id. updateDoricPages
 * replaces the page ids, their ViewNodes and their JSObject props, then tells the pager that
 * everything changed. instantiateItem detaches the node's view from any old parent and wraps it in
 * a fresh container. That container is both the page view and the page key. Each method first asks
 * PatchDispatcher, and when the returned result is supported, the method returns early and skips
 * its own body.
 */
package com.velvatra.doric.common.scaffold

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.velvatra.avenger.base.PatchDispatcher
import pub.doric.shader.ViewNode
import pub.doric.widget.HVScrollView

class ScaffoldPagerAdapter : PagerAdapter() {

    /**
     * Ordered page ids; a pager position indexes this list, so getCount reports its size.
     */
    private val pageList = ArrayList<String>()

    /**
     * Page id to node; ids without an entry get an empty NestedScrollView page.
     */
    private val pageViewNodes = HashMap<String, ViewNode<*>>()
    private val propMap = HashMap<String, JSObject>()

    fun updateDoricPages(pageList: ArrayList<String>,
                         pageViewNodes: Map<String, ViewNode<*>>,
                         jsObjectMap: HashMap<String, JSObject>) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(pageList, pageViewNodes, jsObjectMap), this, false, 10544, 0).isSupported) {
            return
        }

        // 根据拉取的pages重置界面
        AppMethodBeat.i(40518)
        // All three collections are replaced, not merged, so ids missing from the new list vanish;
        // notifyDataSetChanged comes last so the pager reads the new state.
        this.pageList.clear()
        this.pageViewNodes.clear()
        this.pageList.addAll(pageList)
        this.pageViewNodes.putAll(pageViewNodes)
        propMap.clear()
        propMap.putAll(jsObjectMap)
        notifyDataSetChanged()
        AppMethodBeat.o(40518)
    }

    override fun getCount(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10544, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(40520)
        val size = pageList.size
        AppMethodBeat.o(40520)
        return size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(view, `object`), this, false, 10544, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(40522)
        // Identity works because instantiateItem returns the wrapper view itself as the key.
        val viewFromObject = view == `object`
        AppMethodBeat.o(40522)
        return viewFromObject
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(container, position), this, false, 10544, 3)
        if (result.isSupported) {
            return result.result
        }
        AppMethodBeat.i(40524)
        // An out-of-range position gives null, finds no node and falls through to the empty page.
        val pageId = pageList.getOrNull(position)
        val viewNode = pageViewNodes[pageId]
        viewNode?.apply {
            // The view may still sit in a wrapper from an earlier instantiate; adding a child that
            // has a parent throws IllegalStateException.
            val hasChildViewNode = view.parent
            if (hasChildViewNode != null && hasChildViewNode is ViewGroup) {
                hasChildViewNode.removeView(view)
            }
            // HVScrollView goes into a NestedScrollView with fillViewport, so short content still
            // fills the page; other views go into a FrameLayout.
            val viewProp = if (view is HVScrollView) {
                NestedScrollView(container.context).apply {
                    isFillViewport = true
                }
            } else {
                FrameLayout(container.context)
            }
            viewProp.addView(view)
            var viewPropJSObject = if (propMap.containsKey(pageId)) {
                propMap[pageId]
            } else {
                null
            }
            // blend runs only when props are stored for this page id.
            viewPropJSObject?.let { blend(it) }
            if (view is HVScrollView) {
                view.isNestedScrollingEnabled = false
            }
            container.addView(viewProp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            AppMethodBeat.o(40524)
            return viewProp
        }
        // 采用默认空节点
        val viewProp = NestedScrollView(container.context)
        container.addView(viewProp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        AppMethodBeat.o(40524)
        return viewProp
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(container, position, `object`), this, false, 10544, 4).isSupported) {
            return
        }
        AppMethodBeat.i(40526)
        // Only the wrapper is removed; the node view stays inside it until a later instantiateItem
        // detaches it.
        container.removeView(`object` as View)
        AppMethodBeat.o(40526)
    }

    // Pages are rebuilt after a reset, so every existing page is reported as no longer present.
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
