/*
 * Keeps H5 content clear of the soft keyboard and reports the keyboard height to the page. Page
 * events drive it. page_init attaches a keyboard listener. The half-web event shifts the activity
 * content and the page view up by given dp offsets. The acquire event stores the event that later
 * height results answer, and page_destory removes the listener. When the keyboard hides, the
 * shifts are undone; when it shows, the height goes to the stored event.
 */
package com.ixrovio.h5container.plugin

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * <p>键盘弹窗插件<p>
 * <p>描述：KeyboardPlugin<p>
 */
class KeyboardPlugin : H5SimplePlugin() {

    /**
     * Last acquire-height event, which every later keyboard show answers. It stays null until the
     * page sends that action.
     */
    private var keyboardEvent: H5Event? = null
    /**
     * Listener returned by KeyboardUtil.attach on page_init, kept so page_destory can remove it
     * from the content view's tree observer.
     */
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {
        /** 半页弹窗注册监听 */
        private const val KEY_BOARD_PLUGIN = "yrlive_keyboardWillShowInHalfWeb"
        /** 拿到键盘高度数据 */
        private const val ACQUIRE_KEYBOARD_HEIGHT = "yrlive_acquireKeyboardHeight"
    }

    /** 需要整体偏移的距离 */
    private var containerOffset: Int? = 0

    /** 需要网页内容偏移的距离 */
    private var contentOffset: Int? = 0

    /**
     * Registers the same four actions that handleEvent switches on.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        // As in every method here, an isSupported dispatch result returns before any work is done.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 317, 5).isSupported) {
            return
        }
        AppMethodBeat.i(39257)
        h5EventFilter?.addEvent(KEY_BOARD_PLUGIN)
        h5EventFilter?.addEvent("page_init")
        h5EventFilter?.addEvent("page_destory")
        h5EventFilter?.addEvent(ACQUIRE_KEYBOARD_HEIGHT)
        AppMethodBeat.o(39257)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 317, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39247)
        when (h5Event?.action) {
            "page_init" -> {
                // The anonymous listener captures this page_init event's bridgeContext. Height
                // results are later sent through that context, not through the context of the
                // acquire event.
                this.listener = KeyboardUtil.attach(h5Context.context, object : IPanelStatusListener {
                    override fun refreshHeight(panelHeight: Int) {

                    }

                    override fun onKeyboardShowing(visible: Boolean) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(visible), this, false, 316, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(39243)
                        keyboardShowing(visible, bridgeContext)
                        AppMethodBeat.o(39243)
                    }

                    override fun getHeight(): Int {
                        return 0
                    }
                }, null)
            }

            // Only stores the event; the height is sent later, when the keyboard next shows, not
            // as a reply now.
            ACQUIRE_KEYBOARD_HEIGHT ->
                this.keyboardEvent = h5Event

            KEY_BOARD_PLUGIN -> {
                // getIntValue gives 0 for a missing key, and offsets of 0 or less are left alone.
                // A null h5Event or params leaves the field null. Example: containerOffset 20 is
                // converted with dp2pxFloat and negated, so the content view moves up.
                this.containerOffset = h5Event?.params?.getIntValue("containerOffset")
                this.containerOffset?.let {
                    if (it > 0) {
                        translationY(-LuxScreenUtil.dp2pxFloat(it.toFloat()))
                    }
                }
                // contentOffset shifts only the page view, independently of containerOffset, and
                // both can apply at once.
                this.contentOffset = h5Event?.params?.getIntValue("contentOffset")
                this.contentOffset?.let {
                    if (it > 0) {
                        pageTranslationY(-LuxScreenUtil.dp2pxFloat(it.toFloat()))
                    }
                }
            }

            "page_destory" -> {
                // Removes the stored listener from the content view's observer and clears the
                // reference. keyboardEvent and both offsets keep their values.
                val content = h5Context.context.findViewById<ViewGroup>(android.R.id.content)
                content?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
                this.listener = null
            }
        }
        AppMethodBeat.o(39247)
    }

    /**
     * On show, the keyboard height in pixels is converted with px2Dp before it is sent. On hide,
     * each shift whose stored offset is positive animates back to 0, the same test used when the
     * shift was applied.
     */
    private fun keyboardShowing(visible: Boolean, bridgeCxt: H5BridgeContext?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(visible, bridgeCxt), this, false, 317, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39249)
        if (visible) {
            val keyboardHeight = KeyboardUtil.getKeyboardHeight(h5Context.context)
            resultToCallBack(bridgeCxt, this.keyboardEvent, LuxScreenUtil.px2Dp(keyboardHeight))
        } else {
            // 键盘隐藏
            this.containerOffset?.let {
                if (it > 0) {
                    translationY(0f)
                }
            }
            this.contentOffset?.let {
                if (it > 0) {
                    pageTranslationY(0f)
                }
            }
        }
        AppMethodBeat.o(39249)
    }

    private fun resultToCallBack(bridgeContext: H5BridgeContext?, h5Event: H5Event?, height: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event, height), this, false, 317, 4).isSupported) {
            return
        }
        AppMethodBeat.i(39255)
        // The result body holds one field, for example {"height": 260}; a null bridgeContext means
        // nothing is sent.
        val jsonObject = JSONObject()
        jsonObject["height"] = height
        bridgeContext?.sendBridgeResult(h5Event, jsonObject)
        AppMethodBeat.o(39255)
    }


    /**
     * 直接偏移整个Activity的View
     */
    private fun translationY(offsetY: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(offsetY), this, false, 317, 3).isSupported) {
            return
        }
        AppMethodBeat.i(39253)
        // Animates the whole android.R.id.content view, so native views around the page move too.
        // The null-checked calls turn a null context or a missing view into a no-op.
        h5Context.context?.findViewById<View>(android.R.id.content)?.animate()?.translationY(offsetY)?.start()
        AppMethodBeat.o(39253)
    }

    /**
     * 仅偏移页面(即H5网页内容)
     */
    private fun pageTranslationY(offsetY: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(offsetY), this, false, 317, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39251)
        // Only the page view moves; unlike translationY, pageView is used here without null
        // checks.
        h5Context.pageView.animate().translationY(offsetY).start()
        AppMethodBeat.o(39251)
    }
}
