/*
 * A bottom-anchored dialog that shows a time string and offers ending the live room, recreating
 * it, or simply closing. newInstance puts the time into the fragment arguments, initView2 reads it
 * back into tvTime with the DIN font, and setTime can replace it later. The end button calls
 * StreamApi.stopLiveRoom and, whether the request succeeds or fails, leaveRoom dismisses the
 * dialog and returns through RoundRoomGoOutComponent.backLiveActivity. The recreate button
 * dismisses the dialog and calls toPersonalRoomPush, while close only dismisses it.
 */
package com.ixrovio.streaming.room.pendantcontainer.roundroom

import android.os.Bundle
import android.view.Gravity
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.mivomex.common.view.BaseDialogFragment
import kotlinx.android.synthetic.main.stm_dialog_goout.*

class RoundRoomGooutDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_goout
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        // "00:00" is used when the arguments lack the key. If there are no arguments at all, the
        // text becomes null instead.
        tvTime.text = arguments?.getString(TIME, "00:00")
        DinFontUtils.applyDinFont(tvTime)
        IconFontUtils.applyIconFontRes(close, R.string.live_icon_close)
        bindClickListeners();
    }

    private fun bindClickListeners() {
        // 结束直播
        btnEnd.setOnClickListener {
            val liveRoomId = LiveRepository.instanceLazy.getLiveRoomId()
            addDisposable(
                    StreamApi.stopLiveRoom(liveRoomId)
                            .subscribeWith(object : XxqResultSubscriber<Boolean>(){
                                override fun onSuccesses(model: Boolean?) {
                                    // The superclass handler runs first, then the user leaves the
                                    // room. The error handler below follows the same order, so
                                    // both outcomes exit.
                                    super.onSuccesses(model)
                                    leaveRoom()
                                }

                                override fun reportError(reason: String) {
                                    super.reportError(reason)
                                    leaveRoom()
                                }

                            })
            )
        }
        // 重新创建直播间
        btnRecreate.setOnClickListener {
            val context = this@RoundRoomGooutDialog.context ?: return@setOnClickListener
            dismiss()
            RoundRoomGoOutComponent.toPersonalRoomPush(context)
        }
        // Unlike the other buttons, close leaves the room running and navigates nowhere.
        close.setOnClickListener {
            dismiss()
        }
    }

    // tvTime is looked up through the fragment's view, so call this only while the view exists.
    // Because the font is reapplied here, setting the text alone is not enough.
    fun setTime(time: String) {
        tvTime.text = time
        DinFontUtils.applyDinFont(tvTime)
    }

    private fun leaveRoom() {
        val context = this@RoundRoomGooutDialog.context ?: return
        dismiss()
        RoundRoomGoOutComponent.backLiveActivity(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TIME = "time"
        /**
         * Keeping the time in the arguments Bundle lets it survive the fragment being recreated by
         * the system, and initView2 reads it back.
         */
        fun newInstance(time: String): RoundRoomGooutDialog {
            val roundRoomFinishDialog = RoundRoomGooutDialog()
            val bundle = Bundle()
            bundle.putString(TIME, time)
            roundRoomFinishDialog.arguments = bundle
            return roundRoomFinishDialog
        }
    }
}
