/*
 * Shows a tip while the player stalls and offers a button that switches the stream definition
 * through LiveRepository. showStallTip reads the current protocol's definitionId: above 1 it
 * suggests the "高清" protocol, at exactly 1 it picks the next pull stream entry into
 * pendingStreamInfo, and otherwise it hides the tip. The click handler repeats this three-way
 * test, applies the choice and posts a SharpnessSwitchEvent and a PanelChangeEvent. showSwitching
 * and showSwitchResult replace the text and hide the button, and hideTipDelayed hides the tip
 * after 500 ms.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.avenger.base.PatchDispatcher

class BufferingTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var switchDefView: TextView? = null
    private var definitionTipView: TextView? = null
    private var tipView: View? = null
    /**
     * Set only by showStallTip at definition 1 and read by the click handler; it is never cleared,
     * so a later click uses the last entry chosen.
     */
    private var pendingStreamInfo: PullStreamInfo? = null

    init {
        AppMethodBeat.i(102676)
        // View.inflate with a root attaches the layout and returns that root, so tipView is this
        // view itself and hiding it hides the whole widget.
        tipView = View.inflate(context, R.layout.live_player_buffering_view_widget, this)
        bindViews()
        AppMethodBeat.o(102676)
    }


    private fun bindViews() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 7222, 4).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102675)
        switchDefView = tipView?.findViewById(R.id.switchDef)
        definitionTipView = tipView?.findViewById(R.id.definationTip)
        switchDefView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                PatchDispatcher.dispatch(arrayOf(view), this, false, 7221, 0).apply {
                    if (isSupported) {
                        return
                    };
                }
                AppMethodBeat.i(102670)
                var switchResultDefinition: String? = "高清"
                // A missing protocol or id counts as 0f, which lands in the last branch and posts
                // a null definition.
                val currentDefId =
                    LiveRepository.getInstance().getPullProtocol()?.definitionId?.toFloat() ?: 0f
                if (currentDefId > 1f) {
                    //高帧率 切换高清
                    val gqDef =
                        LiveRepository.getInstance().getPullUrls()?.findLast { protocol -> protocol.definition == "高清" }
                    gqDef?.apply {
                        LiveRepository.getInstance().setPullProtocol(this)
                    }
                } else if (currentDefId == 1f) {
                    //高清 切换至高帧率
                    pendingStreamInfo?.apply {
                        LiveRepository.getInstance().setPullStreamInfo(this)
                        LiveRepository.getInstance().getPullUrls()?.findLast { protocol -> protocol.definition == "高清" }
                            ?.apply {
                                LiveRepository.getInstance().setPullProtocol(this)
                            }
                    }
                    switchResultDefinition = pendingStreamInfo?.desc
                } else {
                    switchResultDefinition = null
                }
                LiveHelper.postEvent(LiveEvent.SharpnessSwitchEvent(switchResultDefinition))
                LiveHelper.postEvent(LiveEvent.PanelChangeEvent(false))
                AppMethodBeat.o(102670)
            }
        })
        AppMethodBeat.o(102675)
    }

    fun showStallTip() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 7222, 1).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102672)
        tipView?.visibility = View.VISIBLE
        val currentDefId =
            LiveRepository.getInstance().getPullProtocol()?.definitionId?.toFloat() ?: 0f
        if (currentDefId > 1f) {
            //高帧率 切换至高清
            definitionTipView?.text = "网络卡顿，建议切换清晰度为“高清”"
            switchDefView?.visibility = View.VISIBLE
            ToastUtil.showToast("当前画面卡顿，请切换清晰度")
        } else if (currentDefId == 1f) {
            //高清 切换至高帧率
            LiveRepository.getInstance().getPullStreamInfoList()?.apply {
                // With three entries and the current one at index 2, toIndex wraps to 0. With one
                // entry, 0 wraps to 0 and the loading text shows without a button. If the current
                // info is absent, indexOf gives -1 and entry 0 is offered.
                val currentIndex = indexOf(LiveRepository.getInstance().getPullStreamInfo())
                val toIndex = if (currentIndex + 1 >= size) 0 else currentIndex + 1
                // The size test covers an empty list, where toIndex is 0 and 0 < 0 fails, so get
                // is never called.
                if (currentIndex != toIndex && toIndex < size) {
                    pendingStreamInfo = LiveRepository.getInstance().getPullStreamInfoList()?.get(toIndex)
                    definitionTipView?.text = "网络卡顿，建议切换至 ${pendingStreamInfo?.desc}"
                    switchDefView?.visibility = View.VISIBLE
                } else {
                    definitionTipView?.text = "网络卡顿，正在努力加载"
                    switchDefView?.visibility = View.GONE
                }
            }
        } else {
            // Any definitionId below 1, including the default 0, hides the tip entirely.
            tipView?.visibility = View.GONE
        }
        AppMethodBeat.o(102672)
    }

    fun showSwitching(description: String?) {
        PatchDispatcher.dispatch(arrayOf(description), this, false, 7222, 2).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102673)
        tipView?.visibility = View.VISIBLE
        definitionTipView?.text = "正在切换至" + description + "..."
        switchDefView?.visibility = View.GONE
        AppMethodBeat.o(102673)
    }

    fun showSwitchResult(result: Boolean) {
        PatchDispatcher.dispatch(arrayOf(result), this, false, 7222, 3).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102674)
        tipView?.visibility = View.VISIBLE
        definitionTipView?.text = if (result) "切换成功" else "切换失败"
        switchDefView?.visibility = View.GONE
        AppMethodBeat.o(102674)
    }

    fun hideTipDelayed() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 7222, 0).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102671)
        // No show method cancels this post, so a tip shown within 500 ms of this call is still
        // hidden when it fires.
        postDelayed(
            object : Runnable {
                override fun run() {
                    PatchDispatcher.dispatch(arrayOf(), this, false, 7220, 0)
                        .apply {
                            if (isSupported) {
                                return
                            };
                        }
                    AppMethodBeat.i(102669)
                    tipView?.visibility = View.GONE
                    AppMethodBeat.o(102669)
                }
            }, 500
        )
        AppMethodBeat.o(102671)
    }
}
