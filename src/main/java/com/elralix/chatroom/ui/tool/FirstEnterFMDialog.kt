/*
 * Shows a dialog for a host built from the EnterFMReadyModel passed to newInstance. It fills in
 * the avatar, nickname, title and description, plays an APNG from a raw resource, and offers a
 * close control and an action button. The model exists only in a field set by the factory, so
 * onViewCreated can bind content only for fragments created through newInstance. Tapping the
 * action button calls ChatRoomApi.blockUser with the host uid, shows a toast on success and
 * dismisses once the call completes. One params map holding the room id is shared by the show
 * event and the click event.
 */
package com.elralix.chatroom.ui.tool

import android.os.Bundle
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.EnterFMReadyModel
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.chatroom_first_enter_fm_layout.*

class FirstEnterFMDialog : BaseKotlinDialogFragment() {
    // Set only by newInstance and never written to the fragment arguments. When it is null,
    // onViewCreated leaves the content views as the layout defines them and attaches no listener
    // to tv_follow.
    private var readyModel: EnterFMReadyModel? = null

    companion object {

        @JvmStatic
        fun newInstance(readyModel: EnterFMReadyModel?): FirstEnterFMDialog {
            AppMethodBeat.i(14538)
            val fragment = FirstEnterFMDialog()
            fragment.readyModel = readyModel
            AppMethodBeat.o(14538)
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_first_enter_fm_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(14544)
        super.onViewCreated(view, savedInstanceState)
        CommonUtils.applyIconTypeface(tv_dismiss)
        tv_dismiss.setOnClickListener { v ->
            AppMethodBeat.i(14543)
            dismiss()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(14543)
        }
        val params = HashMap<String, String>()
        // Falls back to an empty string whenever the let yields null, which covers both a missing
        // ChatRoomDriver instance and a null result from getRoomId2.
        params["roomId"] = ChatRoomDriver.getInstance()?.let {
            it.getRoomId2()
        } ?: ""
        readyModel?.let {
            ImageLoader.loadCenterCroppedRounded(iv_avatar, it.avatar, LuxScreenUtil.dpToPx(22f), R.drawable.chatroom_img_avatar_default_round)
            tv_nickname.text = it.nickname
            iv_host.setImageDrawable(APNGDrawable.fromResource(requireContext(), R.raw.chatroom_white_noise_playing))
            tv_title.text = it.title
            tv_desc.text = it.desc
            tv_follow.setOnClickListener { v ->
                AppMethodBeat.i(14542)
                // The dialog is dismissed in onComplete rather than on tap, so it stays open while
                // the request runs; the toast comes only from onSuccess.
                ChatRoomApi.blockUser(it.hostUid).subscribeWith(object : ApiSubscriber<Boolean?>() {
                    override fun onSuccess(isFollow: Boolean?) {
                        AppMethodBeat.i(14539)
                        super.onSuccess(isFollow)
                        ToastUtil.showShortAsync("已关注")
                        AppMethodBeat.o(14539)
                    }

                    override fun onComplete() {
                        AppMethodBeat.i(14541)
                        super.onComplete()
                        dismiss()
                        AppMethodBeat.o(14541)
                    }
                })
                // Sends the same map built above that the show event at the end of onViewCreated
                // also sends, so both events carry an identical roomId entry.
                YppTracker.trackEvent("ElementId-9GB35AF6", "PageId-58F7722D", params)
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(14542)
            }
        }
        YppTracker.trackEvent("ElementId-4BC3669D", "PageId-58F7722D", params)
        AppMethodBeat.o(14544)
    }
}
