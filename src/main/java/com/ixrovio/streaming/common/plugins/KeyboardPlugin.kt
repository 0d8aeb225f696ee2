/*
 * Shifts views up when a half-screen web page asks before its keyboard opens, and reports the
 * keyboard height back to that page. onInitialize takes the activity's content view and attaches
 * this object as the keyboard listener. handleEvent stores the bridge context, the event and both
 * offsets, then moves the content view and the H5 page view up. onKeyboardShowing later answers
 * the stored event with the height in dp, or slides the moved views back when the keyboard hides.
 */
package com.ixrovio.streaming.common.plugins

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil

class KeyboardPlugin : H5SimplePlugin(), IPanelStatusListener {

    private var rootView: View? = null
    private var h5Event: H5Event? = null
    private var bridgeContext: H5BridgeContext? = null
    /**
     * The offsets keep the values from the most recent event, and the hide branch of
     * onKeyboardShowing reads them to decide which views to reset.
     */
    private var containerOffset: Int? = 0
    private var contentOffset: Int? = 0

    companion object {
        const val KEY_BOARD_PLUGIN = "yrlive_keyboardWillShowInHalfWeb"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(bridgeContext, h5Event),
                this,
                false,
                686,
                0
            ).isSupported
        ) return
        this.bridgeContext = bridgeContext
        this.h5Event = h5Event
        // Offsets are in dp; each is converted to pixels with LuxScreenUtil.dp2px and negated so
        // the view moves up, and zero or negative offsets move nothing.
        containerOffset = h5Event?.params?.getIntValue("containerOffset")
        if (containerOffset != null && containerOffset!! > 0) {
            rootView?.animate()?.translationY(-LuxScreenUtil.dp2px(containerOffset!!).toFloat())?.start()
        }
        contentOffset = h5Event?.params?.getIntValue("contentOffset")
        if (contentOffset != null && contentOffset!! > 0) {
            h5Context.pageView.animate().translationY(-LuxScreenUtil.dp2px(contentOffset!!).toFloat())
                .start()
        }
    }

    /**
     * The panel height is reported as 0 and refreshHeight ignores its argument, so only the
     * showing callback has an effect.
     */
    override fun getHeight(): Int {
        return 0
    }

    override fun refreshHeight(panelHeight: Int) {
    }

    override fun onKeyboardShowing(showing: Boolean) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(showing),
                this,
                false,
                686,
                5
            ).isSupported
        ) return

        if (showing) {
            // The keyboard height is turned from pixels into dp and truncated to an Int before
            // sending; if handleEvent has not run yet, bridgeContext is null and nothing is sent.
            resultToCallBack(px2dp(KeyboardUtil.getKeyboardHeight(h5Context.activity)).toInt())
        } else {
            if (containerOffset != null && containerOffset!! > 0) {
                rootView?.animate()?.translationY(0f)?.start()
            }
            if (contentOffset != null && contentOffset!! > 0) {
                h5Context.pageView.animate().translationY(0f)
                    .start()
            }
        }
    }

    override fun onInitialize(h5Context: H5Context?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(h5Context),
                this,
                false,
                686,
                1
            ).isSupported
        ) return
        super.onInitialize(h5Context)
        // rootView must be set here before handleEvent can shift it; if the context or activity is
        // null, rootView stays null and only the page view moves.
        rootView = h5Context?.activity?.findViewById(android.R.id.content)
        KeyboardUtil.attach(h5Context?.activity, this, null)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(h5EventFilter),
                this,
                false,
                686,
                3
            ).isSupported
        ) return

        h5EventFilter?.addEvent(KEY_BOARD_PLUGIN)
    }

    private fun resultToCallBack(height: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(height),
                this,
                false,
                686,
                2
            ).isSupported
        ) return

        val params = JSONObject()
        params["height"] = height
        // The result answers the stored event, so each keyboard show sends again to the last event
        // received.
        bridgeContext?.sendBridgeResult(h5Event, params)
    }

    private fun px2dp(pxValue: Int): Float {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(pxValue),
            this,
            false,
            686,
            4
        )
        if (result.isSupported) {
            return result.result as Float
        }
        // Divides by the display density; for example, 840 px at density 3.0 gives 280.0 dp.
        val scale: Float = EnvironmentService.getInstance().context.resources.displayMetrics.density
        return pxValue / scale
    }
}
