/*
 * Shows a full-screen background image behind the chat room and keeps it in step with the room
 * model. setup adds a center-cropped ImageView to the root and registers an observer on
 * CRoomCreateModel. Each model change posts a reload to the UI thread. The reload uses the model's
 * background URL, or falls back to a drawable chosen by play type. onDestroy unregisters the same
 * observer.
 */
package com.elralix.chatroom.main.common

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getPlayType3
import com.elralix.chatroom.model.PlayType
import com.elralix.ui.util.ActivityUtils
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver

class BackgroundBoard(container: Container) : ChatRoomBoard(container) {

    private lateinit var mBgView: ImageView

    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(11509);
        // The view is assigned before the observer is registered, so the lateinit field is set by
        // the time any callback can reach it.
        mBgView = ImageView(context)
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        mBgView.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(mBgView, lp)
        ChatRoomDriver.getInstance()?.observe(CRoomCreateModel::class.java)?.addObserver(observer)
        AppMethodBeat.o(11509);
    }

    /**
     * Declines every board message, so background updates come only through the model observer.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(11510);
        AppMethodBeat.o(11510);
        return false
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        AppMethodBeat.i(11511);
        AppMethodBeat.o(11511);
    }

    override fun onDestroy() {
        AppMethodBeat.i(11512);
        // Removes the same observer instance that setup added, before the base cleanup runs.
        ChatRoomDriver.getInstance()?.observe(CRoomCreateModel::class.java)?.removeObserver(observer)
        super.onDestroy()
        AppMethodBeat.o(11512);
    }

    // Reloads the background on the UI thread whenever the room model changes
    private val observer = object : IObserver<CRoomCreateModel> {
        override fun onChanged(model: CRoomCreateModel) {
            AppMethodBeat.i(11508);
            runOnUIThread(Runnable {
                AppMethodBeat.i(11506);
                changeBackgroundUrl(model.backgroundUrl)
                AppMethodBeat.o(11506);
            })
            AppMethodBeat.o(11508);
        }
    }

    private fun changeBackgroundUrl(msg: Any?) {
        AppMethodBeat.i(11513);
        // Skips loading into a destroyed or finishing activity. The early return still closes its
        // trace call.
        if (ActivityUtils.isActivityDestroyedOrFinishing(context)) {
            AppMethodBeat.o(11513);
            return
        }
        // A null, non-String or empty value falls back to the default. For example, "" loads
        // backgroundRes instead of the URL.
        if (msg is String && !TextUtils.isEmpty(msg)) {
            Glide.with(context).load(msg).into(mBgView)
        } else {
            Glide.with(context).load(backgroundRes).into(mBgView)
        }

        AppMethodBeat.o(11513);
    }

    // Default background for the room's play type
    private val backgroundRes: Int
        get() {
            AppMethodBeat.i(11514);
            // With no else branch, this when must cover every PlayType, so adding a play type
            // needs a drawable here.
            val res = when (getPlayType3(this)) {
                PlayType.PERSONAL -> R.drawable.chatroom_bg_personal
                PlayType.TICK, PlayType.FUN -> R.drawable.chatroom_bg_fun
                PlayType.BLIND_DATE -> R.drawable.chatroom_bg_date
                PlayType.GANG_UP -> R.drawable.chatroom_bg_gang_up
                PlayType.DIAN_CHANG -> R.drawable.chatroom_bg_sing
                PlayType.RADIO -> R.drawable.chatroom_bg_fm
                PlayType.SEND_ORDER -> R.drawable.chatroom_bg_order
                PlayType.INTIMATE -> R.drawable.chatroom_bg_intimate_room
            }
            AppMethodBeat.o(11514);
            return res
        }
}
