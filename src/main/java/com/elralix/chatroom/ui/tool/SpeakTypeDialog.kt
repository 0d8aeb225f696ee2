/*
 * Bottom sheet that shows the room's current speaking mode as one of two selected icons and lets
 * the user switch to the other mode. onViewCreated reads speakType once and wraps it in a
 * SpeakTypeModel that both row listeners share. switchSpeakType closes the sheet, asks for
 * confirmation and calls ChatRoomApi.updateGameSwitch. On success it writes the new type into the
 * observed CRoomInfoModel and shows a toast. The container must be set through newInstance before
 * the view is created, or the sheet falls back to type 1.
 */
package com.elralix.chatroom.ui.tool

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.model.SpeakTypeModel
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.NewDialogUtil
import com.velvatra.pattern.Setter

class SpeakTypeDialog : BaseKotlinDialogFragment() {

    companion object {
        /**
         * Assigns the container as a plain field on the returned instance; nothing is put into the
         * fragment's arguments.
         */
        fun newInstance(chatRoomContainer: ChatRoomContainer?): SpeakTypeDialog {
            AppMethodBeat.i(14676)
            return SpeakTypeDialog().also {
                it.chatRoomContainer = chatRoomContainer
            }.apply {
                AppMethodBeat.o(14676)
            }
        }
    }

    /**
     * Read in onViewCreated and updated after a successful switch; every use goes through ?., so a
     * null container turns those steps into no-ops.
     */
    private var chatRoomContainer: ChatRoomContainer? = null

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_dialog_change_speak_type
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(14684)
        super.onViewCreated(contentView, savedInstanceState)

        // Falls back to 1 when the container or its CRoomInfoModel is missing, so the icons still
        // get a definite state.
        val speakType = chatRoomContainer?.acquire(CRoomInfoModel::class.java)?.speakType ?: 1
        val typeModel = SpeakTypeModel(speakType)
        // The selected flags set here are what switchSpeakType later reads to tell a tap on the
        // current mode from a tap on the other one.
        contentView.findViewById<ImageView>(R.id.common_up_seat_iv).isSelected =
            typeModel.isNormalMic
        contentView.findViewById<ImageView>(R.id.free_up_seat_iv).isSelected =
            typeModel.isFreeMic

        // Both rows share the same typeModel, so the confirm text and the type sent depend on the
        // mode read at open time, not on which row was tapped.
        contentView.findViewById<ConstraintLayout>(R.id.common_layout).setOnClickListener {
            AppMethodBeat.i(14677)
            val ivCommonUpSeat = contentView.findViewById<ImageView>(R.id.common_up_seat_iv)
            switchSpeakType(ivCommonUpSeat, typeModel)
            AppMethodBeat.o(14677)
        }

        contentView.findViewById<ConstraintLayout>(R.id.free_layout).setOnClickListener {
            AppMethodBeat.i(14678)
            val ivFreeUpSeat = contentView.findViewById<ImageView>(R.id.free_up_seat_iv)
            switchSpeakType(ivFreeUpSeat, typeModel)
            AppMethodBeat.o(14678)
        }
        AppMethodBeat.o(14684)
    }

    /**
     * The sheet closes first in every case, and a tap on the already selected icon ends there
     * without a request. Example: with the normal mode current, tapping the common row only closes
     * the sheet, while tapping the free row opens the confirm dialog.
     */
    private fun switchSpeakType(iv: View, typeModel: SpeakTypeModel) {
        AppMethodBeat.i(14685)
        dismiss()
        if (iv.isSelected) {
            AppMethodBeat.o(14685)
            return
        }
        NewDialogUtil.showConfirmDialog(
            requireActivity(), getString(
                if (typeModel.isNormalMic) R.string.chat_room_switch_to_free_up_seat_mode
                else R.string.chat_room_switch_to_common_up_seat_mode
            ), R.string.chat_room_switch, R.string.cancel, object :
                NewDialogUtil.DialogCallback {
                override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                    AppMethodBeat.i(14683)
                    when (action) {
                        // Only the positive button sends the request; any other action, including
                        // null, just dismisses the confirm dialog.
                        NewDialogUtil.DialogAction.POSITIVE -> {
                            dialog?.dismiss()
                            // The request sends typeModel.oppositeType, the value read when the sheet
                            // opened, and the room id may be null if the container is gone.
                            ChatRoomApi.updateGameSwitch(
                                chatRoomContainer?.getRoomId4(),
                                typeModel.oppositeType
                            ).subscribeWith(object : ApiSubscriber<Boolean>() {
                                // Runs for any delivered result, whatever its Boolean value, and
                                // mirrors the change locally instead of reloading room info.
                                override fun handleData(result: Boolean?) {
                                    AppMethodBeat.i(14681)
                                    chatRoomContainer?.observe(CRoomInfoModel::class.java)
                                        ?.update(object : Setter<CRoomInfoModel> {
                                            // A null model is returned unchanged; otherwise the
                                            // same instance gets the new speakType.
                                            override fun set(t: CRoomInfoModel?): CRoomInfoModel? {
                                                AppMethodBeat.i(14680)
                                                return t?.also {
                                                    it.speakType = typeModel.oppositeType
                                                }.apply {
                                                    AppMethodBeat.o(14680)
                                                }
                                            }

                                        })
                                    // No toast appears when the new type's description is null.
                                    SpeakTypeModel(typeModel.oppositeType).typeDescription?.let { toast ->
                                        showToast(
                                            toast
                                        )
                                    }
                                    AppMethodBeat.o(14681)
                                }
                            })
                        }

                        else -> {
                            dialog?.dismiss()
                        }
                    }
                    AppMethodBeat.o(14683)
                }
            })
        AppMethodBeat.o(14685)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(14686)
        super.onDestroyView()

        AppMethodBeat.o(14686)
    }
}
