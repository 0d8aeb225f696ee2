/*
 * A dialog with two exits from the current live room, which the user must pick because touching
 * outside does not cancel it. "End" asks StreamApi.stopLiveRoom to stop the room id held by
 * LiveRepository, and both the success and error callbacks then call leaveRoom, which dismisses
 * the dialog and calls RoundRoomGoOutComponent.backLiveActivity. "Recreate" dismisses the dialog
 * and calls RoundRoomGoOutComponent.toPersonalRoomPush without calling the stop API.
 */
package com.ixrovio.streaming.room.pendantcontainer.roundroom

import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.mivomex.common.view.BaseDialogFragment
import kotlinx.android.synthetic.main.stm_dialog_kicked_round_room.*

class KickedRoundRoomDialog : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.stm_dialog_kicked_round_room

    override fun canceledOnTouchOutside() = false

    override fun initView2() {
        // 结束直播
        btnEnd.setOnClickListener {
            val liveRoomId = LiveRepository.instanceLazy.getLiveRoomId()
            addDisposable(
                    StreamApi.stopLiveRoom(liveRoomId)
                            .subscribeWith(object : XxqResultSubscriber<Boolean>(){
                                override fun onSuccesses(t: Boolean?) {
                                    leaveRoom()
                                }

                                // Leaving on error as well as on success means a failed stop
                                // request still takes the user out of the room.
                                override fun reportError(reason: String) {
                                    super.reportError(reason)
                                    leaveRoom()
                                }

                            })
            )
        }
        // 重新创建直播间
        btnRecreate.setOnClickListener {
            // The context is read before dismiss() so that the navigation call still has one. When
            // the fragment has no context, the click does nothing.
            val context = this@KickedRoundRoomDialog.context ?: return@setOnClickListener
            dismiss()
            RoundRoomGoOutComponent.toPersonalRoomPush(context)
        }
    }

    // This returns silently without a context, for example if the stop request finishes after the
    // dialog is gone.
    private fun leaveRoom() {
        val context = this@KickedRoundRoomDialog.context ?: return
        dismiss()
        RoundRoomGoOutComponent.backLiveActivity(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): KickedRoundRoomDialog {
            val kickedRoundRoomDialog = KickedRoundRoomDialog()

            return kickedRoundRoomDialog
        }
    }
}
