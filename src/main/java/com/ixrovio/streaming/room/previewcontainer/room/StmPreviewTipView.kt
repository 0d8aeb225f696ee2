/*
 * Shows the preview content panel in a full-size frame and reports tip-button clicks to its owner.
 * The view starts hidden. bindData makes it visible, loads the content bundle on the first call
 * and pushes data on later calls. A TipsBtnClicked payload is parsed into PreTipData and passed to
 * the block set through setTipClickBlock. A click that arrives before that block is set, or whose
 * payload does not parse, is dropped.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.doric.widget.XxqCustomDoricView
import com.ixrovio.streaming.data.bean.PreTipData
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.setVisible
import com.velvatra.util.base.JsonUtil

class StmPreviewTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var doricView: XxqCustomDoricView? = null
    /**
     * Set by the first bindData call and never reset, so later calls go to updateData instead of
     * reloading.
     */
    private var contentLoaded = false

    /**
     * 提示按钮点击回调
     */
    private var tipClickBlock: ((PreTipData) -> Unit)? = null

    fun setTipClickBlock(block: (PreTipData) -> Unit) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(block),
            this,
            false,
            2737,
            2
        )
        if (patchResult.isSupported) {
            //do nothing
        } else {
            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
            AppMethodBeat.i(96880)
            tipClickBlock = block
            /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
            AppMethodBeat.o(96880)
        }
    }

    init {

        doricView = XxqCustomDoricView(context)
        addView(doricView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A clickable view consumes touches, so taps on the panel do not fall through.
        isClickable = true
        doricView?.addIntentListener("TipsBtnClicked") {
            val patchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(it),
                this@StmPreviewTipView,
                false,
                2735,
                0
            )
            if (patchResult.isSupported) {
                //do nothing
            } else {
                /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
                AppMethodBeat.i(96872)
                // A null result from the parse skips the callback, so a bad payload is simply
                // ignored.
                val preTipData = JsonUtil.fromJsonClass(it, PreTipData::class.java)
                if (preTipData != null) {
                    tipClickBlock?.invoke(preTipData)
                } else {
                    //do nothing
                }
                /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
                AppMethodBeat.o(96872)
            }
        }

        // Stays hidden until the first bindData.
        setVisible(false)

    }

    /**
     * 预览面板数据统一传递
     */
    fun bindData(data: Any) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(data),
            this,
            false,
            2737,
            0
        )
        if (patchResult.isSupported) {
            //do nothing
        } else {
            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
            AppMethodBeat.i(96877)
            // Made visible on every call, including repeat calls with unchanged data; data may be
            // of any type and is passed on as is.
            setVisible(true)
            if (contentLoaded) {
                doricView?.updateData(data)
            } else {
                doricView?.loadDoric("bundle://LiveStreamBeginFlow_Content", data)
                contentLoaded = true
            }
            /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
            AppMethodBeat.o(96877)
        }
    }

    companion object {
        init {
            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
            AppMethodBeat.i(96884)
            /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
            AppMethodBeat.o(96884)
        }
    }
}
