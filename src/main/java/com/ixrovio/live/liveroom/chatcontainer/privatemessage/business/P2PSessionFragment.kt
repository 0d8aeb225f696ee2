/*
 * Shows a single BusinessMessage taken from the fragment arguments. initData2 sets the tips and
 * jump texts from the configured display name and wires the close and jump buttons to post
 * EventBus events. It then fills the sender name, avatar, content and time. formatTime turns the
 * send time into a short month-day clock string.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.annotation.SuppressLint
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.live_fragment_business_p2p_chat.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

class P2PSessionFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.live_fragment_business_p2p_chat
    }

    override fun initData2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3798, 0).isSupported) {
            return
        }
        AppMethodBeat.i(29820)
        super.initData2()
        // The empty listener makes the container clickable, so taps on it are consumed.
        rlSession.setOnClickListener { }
        tvChatTips.text = getString(R.string.live_p2p_session_tips, ProjectConfigServiceImpl.getStringSetting8("比心直播"))
        jumpToApp.text = getString(R.string.live_p2p_session_jump_text, ProjectConfigServiceImpl.getStringSetting8("比心直播"))
        IconFontUtils.applyIconFont(msgCancel)
        msgCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 3796, 0).isSupported) return
                AppMethodBeat.i(29806)
                EventBus.getDefault().post(BackPressEvent)
                AppMethodBeat.o(29806)
            }
        })

        jumpToApp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 3797, 0).isSupported) return
                AppMethodBeat.i(29813)
                EventBus.getDefault().post(DismissEvent)
                context?.let { JumpUtils.jumpToApp(it) }
                // btnType 2 separates this panel's jump from the official list, which sends 1.
                YppTracker.trackClick("ElementId-7E7BF46B", "PageId-H89A69BG", "btnType", "2")
                AppMethodBeat.o(29813)
            }
        })

        // A missing argument, or one of another type, yields null. The text fields then get null
        // and the time falls back to 0L.
        val businessMessage = arguments?.getParcelable("Business_Message") as? BusinessMessage
        msgTitle.text = businessMessage?.fromUserName
        ivAvatar.loadString(businessMessage?.fromUserAvatar)
        content.text = businessMessage?.content
        // With no send time, 0L formats as the epoch in the device's time zone, for example 01-01
        // 08:00 at UTC+8.
        tvTime.text = formatTime(businessMessage?.sendTime?.toLong() ?: 0L)
        YppTracker.trackClick("ElementId-D4FA65F6", "PageId-H89A69BG", "msgType", "2")
        AppMethodBeat.o(29820)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatTime(time: Long): String {
        // When the patch result is supported, its value replaces the formatted string and is cast
        // to String.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(time), this, false, 3798, 1)
        return if (patchResult.isSupported) {
            patchResult.result as String
        } else {
            AppMethodBeat.i(29821)
            // The value is read as milliseconds since the epoch and formatted without a year in
            // the default time zone. A new formatter is built on every call.
            val formatTime = SimpleDateFormat("MM-dd HH:mm").format(Date(time))
            AppMethodBeat.o(29821)
            formatTime
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(29829)
        super.onDestroyView()
        AppMethodBeat.o(29829)
    }
}
