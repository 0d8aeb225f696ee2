/*
 * Shows a bottom-anchored dialog with the current user's avatar and nickname over a looping ripple
 * animation, plus a button for leaving the seat. newInstance hands it the room container and a
 * click listener as plain fields; pressing the button notifies the listener and then dismisses the
 * dialog. While the view exists, a MyObserver registered on the container driver's CRoomInfoModel
 * stream watches room info and closes the dialog once the user's role in the room is a plain user.
 * The observer is added in initViews and removed in onDestroyView, using the same instance held in
 * a field.
 */
package com.elralix.chatroom.ui.tool

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.roomRole
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.SvgaUtil
import com.velvatra.pattern.IObserver

class LeaveSeatDialog : BaseKotlinDialogFragment() {

    private var clickListener: OnLeaveSeatClickListener? = null
    private var container: ChatRoomContainer? = null
    private val observer : MyObserver = MyObserver()

    override fun getLayoutResId(): Int {
        return R.layout.dialog_leave_seat
    }

    override fun initViews() {
        // The ripple appears only once parsing completes. On error the view is left empty and
        // nothing else happens.
        SvgaUtil.parseFromString(
            "svga/bg_on_seat.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    mRootView.findViewById<SVGAImageView>(R.id.svgaRipple)?.setImageDrawable(drawable)
                    mRootView.findViewById<SVGAImageView>(R.id.svgaRipple)?.startAnimation()
                }

                override fun onError() {}
            })
        val ivAvatar = mRootView.findViewById<ImageView>(R.id.ivAvatar)
        ivAvatar.loadAvatar(ChatRoomUserManager.instance.getAvatar())
        val tvName = mRootView.findViewById<TextView>(R.id.tvName)
        tvName.text = ChatRoomUserManager.instance.getNickname()
        val leaveSeatView = mRootView.findViewById<TextView>(R.id.tvLeaveSeat)
        leaveSeatView.setOnClickListener {
            // The listener runs before dismiss, while the dialog is still attached.
            clickListener?.onLeaveSeatClick()
            dismiss()
        }
        // With no container the chain stops at null and no observer is registered, so role changes
        // will not close the dialog.
        container?.driver?.observe(CRoomInfoModel::class.java)?.addObserver(observer)
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onDestroyView() {
        super.onDestroyView()
        container?.driver?.observe(CRoomInfoModel::class.java)?.removeObserver(observer)
    }

    private fun setClickListener(clickListener: OnLeaveSeatClickListener?) {
        this.clickListener = clickListener
    }

    interface OnLeaveSeatClickListener {
        fun onLeaveSeatClick()
    }

    /**
     * An inner class, so it can read the dialog's container and call isAdded and dismiss.
     */
    inner class MyObserver : IObserver<CRoomInfoModel> {
        override fun onChanged(data: CRoomInfoModel) {
            onRoomInfoChanged(data as CRoomInfoModel)
        }

        // Close the dialog once the current role is a plain user
        fun onRoomInfoChanged(data: CRoomInfoModel) {
            if (container?.roomRole == RoomRole.USER) {
                // The role is checked again inside the posted task because it may have changed
                // between posting and running.
                container?.post(Runnable {
                    if (container?.roomRole == RoomRole.USER) {
                        // Dismiss only when isAdded holds, so a dialog that no longer meets it is not
                        // dismissed from the posted task.
                        if (isAdded) {
                            dismiss()
                        }
                    }
                })
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    companion object {

        /**
         * JvmStatic lets Java callers use LeaveSeatDialog.newInstance directly. The bundle is
         * empty, so the container and listener live only in fields.
         */
        @JvmStatic
        fun newInstance(
            container: ChatRoomContainer,
            listener: OnLeaveSeatClickListener
        ): LeaveSeatDialog {
            val bundle = Bundle()
            val dialog = LeaveSeatDialog()
            dialog.setClickListener(listener)
            dialog.setArguments(bundle)
            dialog.container = container
            return dialog
        }
    }
}
