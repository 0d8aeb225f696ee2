/*
 * Implements the native side of the "ScaffoldLayout" Doric plugin. It builds a YPPScaffoldLayout
 * and fills it with child nodes described in JS: an optional pull-refresh view, a header view, a
 * tab bar and a list of pages. The keyed blend records the child view ids, the callback function
 * ids and the page list. The whole-object blend then runs after super.blend and turns those ids
 * into ViewNodes through getSubModel. Layout listener events are forwarded to JS callbacks or to
 * the refresh node, and UI-thread methods let JS select a page and read or set the refresh state.
 */
package com.velvatra.doric.common.scaffold

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSValue
import com.github.pengfeizhou.jscore.JavaValue
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.doric.common.scaffold.listeners.OnScaffoldListener
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.shader.SuperNode
import pub.doric.shader.ViewNode
import pub.doric.utils.DoricJSDispatcher
import pub.doric.utils.ThreadMode

@DoricPlugin(name = "ScaffoldLayout")
class ScaffoldLayoutNode(doricContext: DoricContext) : SuperNode<View>(doricContext) {
    /**
     * Page ids in JS order. This list is replaced only when handlePages sees a different list, and
     * that replacement also sets reloadPages.
     */
    private val pageList = ArrayList<String>()
    /**
     * Maps each page id to its ViewNode and is rebuilt on every page reload. getSubNodeById falls
     * back to this map for any id that is not the header, tab bar or refresh id.
     */
    private val pageViewNodes = HashMap<String, ViewNode<*>>()
    /**
     * Maps each page id to the props collected for it in the last reload, and is handed to
     * updatePages together with pageViewNodes.
     */
    private val propMap = HashMap<String, JSObject>()

    /**
     * Set by the keyed blend. The matching listener callback skips the JS call while this is null
     * or empty.
     */
    private var onPullRefreshFuncId: String? = null

    private var onPageScrollFuncId: String? = null

    private var onScrollingStickyFuncId: String? = null

    private var onPageSelectedFuncId: String? = null

    /**
     * The header id comes from the keyed blend. A new header node is built only when this node is
     * null or its id differs from the current sub-model's id.
     */
    private var headerViewNode: ViewNode<*>? = null
    private var headerViewId: String? = null

    /**
     * The id comes from the "pullRefreshView" key. The node also receives startAnimation,
     * stopAnimation and setPullingDistance calls from the listener.
     */
    private var refreshViewId: String? = null
    private var refreshViewNode: ViewNode<*>? = null

    /**
     * Built and replaced by the same rule as the header node, from the "tabBar" key.
     */
    private var tabBarNode: ViewNode<*>? = null
    private var tabBarViewId: String? = null

    /**
     * Set by handlePages when the page list changes, then consumed and reset by blendPageItems, so
     * pages rebuild only after a change.
     */
    private var reloadPages = false

    /**
     * Queues page-scroll and pulling-distance callbacks. It is cleared on page selection and when
     * a pull animation starts or stops.
     */
    private val jsDispatcher = DoricJSDispatcher()

    override fun blend(prop: JSObject?) {
        // When PatchDispatcher reports the call as supported, the method returns without running
        // its own body. The same guard opens most methods here.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(prop), this, false, 10542, 7).isSupported) {
            return
        }
        AppMethodBeat.i(40465);
        // super.blend runs first, and the helpers below then read the ids and page list that the
        // keyed blend has stored.
        super.blend(prop)
        // With a null prop only super.blend runs, and no child node is built or refreshed.
        if (prop == null) {
            AppMethodBeat.o(40465);
            return
        }

        // Children are resolved in a fixed order: refresh view, header, tab bar, then pages.
        blendRefreshViewNode()
        blendHeaderViewNode()
        blendTabViewNode()
        blendPageItems()
        AppMethodBeat.o(40465);
    }

    /**
     * Rebuilds the refresh node only when none exists or its id differs from the sub-model's id.
     * When the id is the same, the existing node is kept and later prop changes reach it through
     * blendSubNode.
     */
    private fun blendRefreshViewNode() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10542, 8).isSupported) {
            return
        }
        AppMethodBeat.i(40467);
        if (refreshViewId.isNullOrEmpty()) {
            AppMethodBeat.o(40467);
            return
        }
        // A null sub-model, meaning none is known for this id yet, leaves the current node as it
        // is.
        val nodeShadow = getSubModel(refreshViewId)

        if (nodeShadow != null) {
            val viewId = nodeShadow.getViewId()
            val viewType = nodeShadow.getViewType()
            val viewProps = nodeShadow.getViewProps()
            if (refreshViewNode != null) {
                if (refreshViewNode!!.id != viewId) {
                    buildRefreshView(viewType, viewId, viewProps)
                }
            } else {
                buildRefreshView(viewType, viewId, viewProps)
            }
        }
        AppMethodBeat.o(40467);
    }

    /**
     * Applies the same keep-or-rebuild rule as blendRefreshViewNode, for the tab bar.
     */
    private fun blendTabViewNode() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10542, 12).isSupported) {
            return
        }
        AppMethodBeat.i(40479);
        if (tabBarViewId.isNullOrEmpty()) {
            AppMethodBeat.o(40479);
            return
        }
        val nodeShadow = getSubModel(tabBarViewId)

        if (nodeShadow != null) {
            val viewId = nodeShadow.getViewId()
            val viewType = nodeShadow.getViewType()
            val viewProps = nodeShadow.getViewProps()
            if (tabBarNode != null) {
                if (tabBarNode!!.id != viewId) {
                    buildTabView(viewType, viewId, viewProps)
                }
            } else {
                buildTabView(viewType, viewId, viewProps)
            }
        }
        AppMethodBeat.o(40479);
    }

    /**
     * Creates the tab bar node, gives it its id, inits it under this node, blends its props and
     * hands its view to the layout. The previous node reference is overwritten.
     */
    private fun buildTabView(viewType: String, viewId: String, viewProps: JSObject?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(viewType, viewId, viewProps), this, false, 10542, 13).isSupported) {
            return
        }
        AppMethodBeat.i(40481);
        val node = ViewNode.create(doricContext, viewType)
        tabBarNode = node
        // The !! throws if ViewNode.create returned null. The id is set before init and blend so
        // the node carries it from the start.
        node!!.id = viewId
        node.init(this)
        node.blend(viewProps)
        // This cast holds because build() always returns a YPPScaffoldLayout.
        val view = (mView as YPPScaffoldLayout)
        view.addTabView(node.nodeView)
        AppMethodBeat.o(40481);
    }


    /**
     * Follows the same create, id, init, blend and attach steps as buildTabView, but attaches the
     * view with addHeaderView.
     */
    private fun buildHeaderView(viewType: String, viewId: String, viewProps: JSObject?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(viewType, viewId, viewProps), this, false, 10542, 11).isSupported) {
            return
        }
        AppMethodBeat.i(40475);
        val node = ViewNode.create(doricContext, viewType)
        headerViewNode = node
        node!!.id = viewId
        node.init(this)
        node.blend(viewProps)
        val view = (mView as YPPScaffoldLayout)
        view.addHeaderView(node.nodeView)
        AppMethodBeat.o(40475);
    }

    /**
     * Follows the same steps as buildTabView, but attaches the view with addRefreshHeader.
     */
    private fun buildRefreshView(viewType: String, viewId: String, viewProps: JSObject?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(viewType, viewId, viewProps), this, false, 10542, 9).isSupported) {
            return
        }
        AppMethodBeat.i(40470);
        val node = ViewNode.create(doricContext, viewType)
        refreshViewNode = node
        node!!.id = viewId
        node.init(this)
        node.blend(viewProps)
        val view = (mView as YPPScaffoldLayout)
        view.addRefreshHeader(node.nodeView)
        AppMethodBeat.o(40470);
    }

    /**
     * Applies the same keep-or-rebuild rule as blendRefreshViewNode, for the header view.
     */
    private fun blendHeaderViewNode() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10542, 10).isSupported) {
            return
        }
        AppMethodBeat.i(40473);
        if (headerViewId.isNullOrEmpty()) {
            AppMethodBeat.o(40473);
            return
        }
        val nodeShadow = getSubModel(headerViewId)

        if (nodeShadow != null) {
            val viewId = nodeShadow.getViewId()
            val viewType = nodeShadow.getViewType()
            val viewProps = nodeShadow.getViewProps()
            if (headerViewNode != null) {
                if (headerViewNode!!.id != viewId) {
                    buildHeaderView(viewType, viewId, viewProps)
                }
            } else {
                buildHeaderView(viewType, viewId, viewProps)
            }
        }
        AppMethodBeat.o(40473);
    }

    /**
     * Runs only after handlePages has flagged a change. For example, take pageList [a,b,c] where
     * a's node has a matching view id and b's node does not: a is reused, b and c are created, and
     * nodes for ids no longer listed are dropped. An id with no sub-model gets no entry in either
     * map, yet it stays in the pageList passed to updatePages.
     */
    private fun blendPageItems() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10542, 15).isSupported) {
            return
        }
        AppMethodBeat.i(40485);
        if (!reloadPages) {
            AppMethodBeat.o(40485);
            return
        }
        reloadPages = false
        val nodeMap = HashMap<String, ViewNode<*>>()
        val propMapNew = HashMap<String, JSObject>()

        pageList.forEach { id ->
            val nodeShadow = getSubModel(id)

            if (nodeShadow != null) {
                val viewId = nodeShadow.getViewId()
                val viewType = nodeShadow.getViewType()
                val viewProps = nodeShadow.getViewProps()

                val pageNode = pageViewNodes[id]
                // A missing node, or one whose id no longer matches the sub-model's view id, is
                // replaced by a new one.
                if (pageNode == null || pageNode.id != viewId) {
                    val node = createViewNode(viewType, viewId, viewProps)
                    propMapNew[id] = viewProps
                    nodeMap[id] = node
                } else {
                    // A reused node is not re-blended here. Its props are only recorded for
                    // updatePages.
                    propMapNew[id] = viewProps
                    nodeMap[id] = pageNode
                }
            }
        }

        // Both maps are replaced, not merged. Afterwards they hold exactly the entries collected in
        // this pass.
        pageViewNodes.clear()
        pageViewNodes.putAll(nodeMap)

        propMap.clear()
        propMap.putAll(propMapNew)

        (mView as YPPScaffoldLayout).updatePages(pageList, pageViewNodes, propMap)
        AppMethodBeat.o(40485);
    }

    /**
     * Performs the same steps as the build* helpers but returns the node without attaching it, so
     * updatePages can place it. When a patch handles the call, the patch's result is returned
     * instead.
     */
    private fun createViewNode(viewType: String, viewId: String, viewProps: JSObject?): ViewNode<*> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(viewType, viewId, viewProps), this, false, 10542, 16)
        if (result.isSupported) {
            return result.result as ViewNode<*>
        }
        AppMethodBeat.i(40487);
        val node: ViewNode<*> = ViewNode.create(doricContext, viewType)
        node.id = viewId
        node.init(this)
        node.blend(viewProps)
        AppMethodBeat.o(40487);
        return node
    }

    /**
     * Runs on the UI thread. "page" is truncated with toInt, so 2.7 selects 2, and "smooth"
     * defaults to false. Missing params, a missing page or a null viewPager leave the selection
     * unchanged.
     */
    @DoricMethod(name = "selectPage", thread = ThreadMode.UI)
    fun selectPage(params: JSObject?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(params), this, false, 10542, 2).isSupported) {
            return
        }
        AppMethodBeat.i(40454);
        params?.also {
            it.getProperty("page")?.asNumber()?.also { pageNum ->
                val page = pageNum.toInt()
                var smooth = false
                it.getProperty("smooth")?.asBoolean()?.value()?.also { smoothCache ->
                    smooth = smoothCache
                }

                (mView as YPPScaffoldLayout).viewPager?.setCurrentItem(page, smooth)
            }
        }
        AppMethodBeat.o(40454);
    }


    /**
     * A null argument is treated as false. The promise is resolved only after the layout has been
     * updated.
     */
    @DoricMethod(name = "setRefreshable", thread = ThreadMode.UI)
    fun setRefreshable(refreshable: JSValue?, promise: DoricPromise) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(refreshable, promise), this, false, 10542, 3).isSupported) {
            return
        }
        AppMethodBeat.i(40456);
        val newValue: Boolean = refreshable?.asBoolean()?.value() ?: false

        (mView as YPPScaffoldLayout).setRefreshable(newValue)
        promise.resolve()
        AppMethodBeat.o(40456);
    }

    /**
     * Follows the same pattern as setRefreshable: null means false, and the promise resolves after
     * setRefreshing.
     */
    @DoricMethod(name = "setRefreshing", thread = ThreadMode.UI)
    fun setRefreshing(refreshing: JSValue?, promise: DoricPromise) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(refreshing, promise), this, false, 10542, 4).isSupported) {
            return
        }
        AppMethodBeat.i(40459);
        val newValue: Boolean = refreshing?.asBoolean()?.value() ?: false

        (mView as YPPScaffoldLayout).setRefreshing(newValue)
        promise.resolve()
        AppMethodBeat.o(40459);

    }

    /**
     * Resolves with the layout's current isRefreshable value, wrapped in a JavaValue.
     */
    @DoricMethod(name = "isRefreshable", thread = ThreadMode.UI)
    fun isRefreshable(promise: DoricPromise) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(promise), this, false, 10542, 5).isSupported) {
            return
        }
        AppMethodBeat.i(40461);
        promise.resolve(JavaValue((mView as YPPScaffoldLayout).isRefreshable))
        AppMethodBeat.o(40461);
    }

    /**
     * Resolves with the layout's current isRefreshing value, wrapped in a JavaValue.
     */
    @DoricMethod(name = "isRefreshing", thread = ThreadMode.UI)
    fun isRefreshing(promise: DoricPromise) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(promise), this, false, 10542, 6).isSupported) {
            return
        }
        AppMethodBeat.i(40463);
        promise.resolve(JavaValue((mView as YPPScaffoldLayout).isRefreshing))
        AppMethodBeat.o(40463);
    }

    /**
     * Handles one property key. The three view-id keys are stored only when the value is a string,
     * so any other type keeps the previous id. Callback keys store the value's string form.
     * "pages" is handed to handlePages.
     */
    fun blend(view: YPPScaffoldLayout?, name: String?, prop: JSValue?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view, name, prop), this, false, 10542, 1).isSupported) {
            return
        }
        AppMethodBeat.i(40450);
        super.blend(view, name, prop)
        when (name) {
            "pullRefreshView" -> {
                prop?.also {
                    if (it.isString) {
                        refreshViewId = it.asString().toString()
                    }
                }
            }
            "headerView" -> {
                prop?.also {
                    if (it.isString) {
                        headerViewId = it.asString().toString()
                    }
                }
            }
            "tabBar" -> {
                prop?.also {
                    if (it.isString) {
                        tabBarViewId = it.asString().toString()
                    }
                }
            }
            "pages" -> {
                // handlePages only records the list and a change flag. Nodes are built later, in
                // blendPageItems.
                handlePages(prop)
            }
            "onPullRefresh" -> {
                onPullRefreshFuncId = prop?.asString().toString()
            }
            "onPageSelected" -> {
                onPageSelectedFuncId = prop?.asString().toString()
            }
            "onScrollingSticky" -> {
                onScrollingStickyFuncId = prop?.asString().toString()
            }
            "onPageScroll" -> {
                onPageScrollFuncId = prop?.asString().toString()
            }
            else -> {
                super.blend(view, name, prop)
            }
        }
        AppMethodBeat.o(40450);
    }

    /**
     * Non-array values are ignored, and non-string entries are skipped, so ["a",1,"b"] becomes
     * [a,b]. ArrayList equality is order-sensitive, so [b,a] after [a,b] triggers a reload while
     * the same list in the same order does not.
     */
    private fun handlePages(pageValue: JSValue?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(pageValue), this, false, 10542, 14).isSupported) {
            return
        }
        AppMethodBeat.i(40482);
        if (pageValue == null) {
            AppMethodBeat.o(40482);
            return
        }
        if (pageValue.isArray) {
            val pageList = ArrayList<String>()
            pageValue.asArray().toArray().forEach {
                if (it.isString) {
                    pageList.add(it.asString().toString())
                }
            }

            if (this.pageList != pageList) {
                this.pageList.clear()
                this.pageList.addAll(pageList)
                reloadPages = true
            }
        }
        AppMethodBeat.o(40482);
    }


    /**
     * Routes the framework's keyed blend to the overload above. The cast throws if view is
     * non-null and not a YPPScaffoldLayout.
     */
    override fun blend(view: View?, key: String?, value: JSValue?) {
        AppMethodBeat.i(40451);
        blend(view as YPPScaffoldLayout?, key, value)
        AppMethodBeat.o(40451);
    }

    /**
     * Creates the layout and installs a listener that turns layout events into JS callback calls
     * or refresh-node responses.
     */
    fun buildScaffoldLayout(): YPPScaffoldLayout {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10542, 0)
        if (result.isSupported) {
            return result.result as YPPScaffoldLayout
        }
        AppMethodBeat.i(40445);
        val scaffold = YPPScaffoldLayout(context)

        scaffold.setOnScaffoldListener(object : OnScaffoldListener {
            // Clears queued dispatches before telling the refresh node, if there is one, to start
            // its animation.
            override fun onPullStartAnimation() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10541, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(39877);
                jsDispatcher.clear()
                refreshViewNode?.callJSResponse("startAnimation")
                AppMethodBeat.o(39877);
            }

            // Returns before queueing anything when no page-scroll callback id is set. Otherwise
            // the call goes through jsDispatcher rather than straight to JS.
            override fun onPageScrolled(startIndex: Int, endIndex: Int, progress: Float) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(startIndex, endIndex, progress), this, false, 10541, 5).isSupported) {
                    return
                }
                AppMethodBeat.i(40438);
                if (onPageScrollFuncId.isNullOrEmpty()) {
                    AppMethodBeat.o(40438);
                    return
                }
                jsDispatcher.dispatch {
                    callJSResponse(onPageScrollFuncId, startIndex, endIndex, progress)
                }
                AppMethodBeat.o(40438);
            }

            // The dispatcher is cleared before the id check, so queued scroll calls are dropped
            // even when no selection callback is set.
            override fun onPageSelected(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 10541, 6).isSupported) {
                    return
                }
                AppMethodBeat.i(40439);
                jsDispatcher.clear()
                if (onPageSelectedFuncId.isNullOrEmpty()) {
                    AppMethodBeat.o(40439);
                    return
                }

                callJSResponse(onPageSelectedFuncId, position)
                AppMethodBeat.o(40439);
            }

            // Calls the JS refresh callback directly, and only when its id is set.
            override fun onPullRefresh() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10541, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39875);
                if (onPullRefreshFuncId.isNullOrEmpty()) {
                    AppMethodBeat.o(39875);
                    return
                }

                callJSResponse(onPullRefreshFuncId)
                AppMethodBeat.o(39875);
            }

            // Mirrors onPullStartAnimation, but tells the refresh node to stop its animation.
            override fun onPullStopAnimation() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10541, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(40431);
                jsDispatcher.clear()
                refreshViewNode?.callJSResponse("stopAnimation")
                AppMethodBeat.o(40431);
            }

            // Returns early without a refresh node. Otherwise it queues setPullingDistance with
            // the given value through jsDispatcher.
            override fun onPullingDistance(rotation: Float) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(rotation), this, false, 10541, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(40434);
                if (refreshViewNode == null) {
                    AppMethodBeat.o(40434);
                    return
                }

                jsDispatcher.dispatch {
                    refreshViewNode?.callJSResponse("setPullingDistance", rotation)
                }
                AppMethodBeat.o(40434);
            }

            // Unlike page scroll, the sticky offset is sent to JS directly without queueing.
            override fun onScrollingSticky(offset: Float) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(offset), this, false, 10541, 4).isSupported) {
                    return
                }
                AppMethodBeat.i(40436);
                if (onScrollingStickyFuncId.isNullOrEmpty()) {
                    AppMethodBeat.o(40436);
                    return
                }
                callJSResponse(onScrollingStickyFuncId, offset)
                AppMethodBeat.o(40436);
            }
        })
        AppMethodBeat.o(40445);
        return scaffold
    }

    override fun build(): View {
        AppMethodBeat.i(40448);
        val build = buildScaffoldLayout()
        AppMethodBeat.o(40448);
        return build
    }

    /**
     * Finds the existing child by its view id and blends the new props into it. An id that matches
     * no child is ignored.
     */
    override fun blendSubNode(sub: JSObject?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sub), this, false, 10542, 18).isSupported) {
            return
        }
        AppMethodBeat.i(40492);
        sub?.also {
            val viewId = it.getViewId()

            val subNode = getSubNodeById(viewId)
            subNode?.blend(it.getViewProps())
        }
        AppMethodBeat.o(40492);
    }

    /**
     * Branches are checked in order, so if two stored ids are equal the header wins over the tab
     * bar, and the tab bar over the refresh view. Any other id is looked up among the pages.
     */
    override fun getSubNodeById(id: String?): ViewNode<*>? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 10542, 17)
        if (result.isSupported) {
            return result.result as ViewNode<*>?
        }
        AppMethodBeat.i(40490);
        val viewNode: ViewNode<*>? = when (id) {
            headerViewId -> {
                headerViewNode
            }
            tabBarViewId -> {
                tabBarNode
            }
            refreshViewId -> {
                refreshViewNode
            }
            else -> {
                pageViewNodes[id]
            }
        }
        AppMethodBeat.o(40490);
        return viewNode
    }

}

/**
 * Reads the sub-model's "id" property as a string. These three extensions read the fields every
 * child model is expected to carry.
 */
private fun JSObject.getViewId(): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 10543, 0)
    if (result.isSupported) {
        return result.result as String
    }
    AppMethodBeat.i(40506)
    val asString = getProperty("id").asString().value()
    AppMethodBeat.o(40506)
    return asString
}

/**
 * Returns the sub-model's "props" object, which is blended into the child node.
 */
private fun JSObject.getViewProps(): JSObject {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 10543, 2)
    if (result.isSupported) {
        return result.result as JSObject
    }
    AppMethodBeat.i(40509)
    val asObject = getProperty("props").asObject()
    AppMethodBeat.o(40509)
    return asObject
}

/**
 * Returns the sub-model's "type" string, which is passed to ViewNode.create.
 */
private fun JSObject.getViewType(): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 10543, 1)
    if (result.isSupported) {
        return result.result as String
    }
    AppMethodBeat.i(40508)
    val asString = getProperty("type").asString().value()
    AppMethodBeat.o(40508)
    return asString
}
