/*
 * Shows the official message panel. initData2 wires the close and jump buttons and labels them
 * with the configured display name. It then attaches a new OfficialListAdapter to msgList and
 * starts loadMessages, which requests the official messages from LiveApi and, on success, replaces
 * the adapter's data. Both buttons report outward by posting events to the default EventBus rather
 * than calling a host.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.BusinessOfficialMessage
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.live_fragment_business_official.*
import org.greenrobot.eventbus.EventBus

class OfficialSessionFragment : BaseFragment() {

    /**
     * This stays null until initData2 creates it. A result that arrives while it is null is
     * dropped by the safe call in onSuccesses.
     */
    var adapter: OfficialListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.live_fragment_business_official
    }

    override fun initData2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3794, 0).isSupported) {
            return
        }
        AppMethodBeat.i(29786)
        super.initData2()
        // An empty listener makes the container clickable, so taps on it are consumed instead of
        // reaching views behind it.
        rlOfficial.setOnClickListener { }
        IconFontUtils.applyIconFont(msgCancel)
        msgCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 3791, 0).isSupported) return
                AppMethodBeat.i(29764)
                EventBus.getDefault().post(BackPressEvent)
                AppMethodBeat.o(29764)
            }
        })

        msgTitle.setText(ProjectConfigServiceImpl.getStringSetting8("比心直播"))
        jumpToApp.text = getString(R.string.live_official_session_jump_text, ProjectConfigServiceImpl.getStringSetting8("比心直播"))
        jumpToApp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 3792, 0).isSupported) return
                AppMethodBeat.i(29770)
                // DismissEvent is posted before the launch. The jump itself only happens while the
                // fragment still has a context.
                EventBus.getDefault().post(DismissEvent)
                context?.let { JumpUtils.jumpToApp(it) }
                // btnType 1 marks a jump from this panel; the private chat panel sends 2 for the
                // same element and page.
                YppTracker.trackClick("ElementId-7E7BF46B", "PageId-H89A69BG", "btnType", "1")
                AppMethodBeat.o(29770)
            }
        })

        // The adapter must exist before loadMessages runs, because the success callback writes
        // into this field.
        adapter = OfficialListAdapter()

        msgList.adapter = adapter
        loadMessages()
        YppTracker.trackClick("ElementId-D4FA65F6", "PageId-H89A69BG", "msgType", "1")

        AppMethodBeat.o(29786)
    }

    fun loadMessages() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3794, 1).isSupported) {
            return
        }
        AppMethodBeat.i(29789)
        // The subscription is registered through addDisposable. Only the success callback is
        // overridden here.
        addDisposable(LiveApi.getOfficialMessages().subscribeWith(object : XxqResultSubscriber<List<BusinessOfficialMessage>>() {
            override fun onSuccesses(businessOfficialMessages: List<BusinessOfficialMessage>?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(businessOfficialMessages), this, false, 3793, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(29775)
                adapter?.setNewData(businessOfficialMessages)
                AppMethodBeat.o(29775)
            }
        }))
        AppMethodBeat.o(29789)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(29800)
        super.onDestroyView()
        AppMethodBeat.o(29800)
    }
}
