/*
 * Shows a game invite popup with the game's icon and name and the inviter's nickname, and lets the
 * user accept or reject it. newInstance hands in the invite data and the bridge. initView
 * registers an observer on the bridge that closes the dialog when GAME_OUT_RECEIVE_INVITE_ME
 * arrives, and onDestroy removes that observer. Accept calls GameApi.startGame and closes the
 * dialog once the request succeeds or fails. Reject fires GameApi.stopGame and closes at once.
 * Both buttons log a click event with the room id and game id.
 */
package com.velvatra.sona.component.internel.game.view

import android.widget.ImageView
import android.widget.TextView
import com.elralix.net.exception.ApiException
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.component.internel.game.GameComponentBridge
import com.velvatra.sona.component.internel.game.GameInnerMessage
import com.velvatra.sona.component.internel.game.R
import com.velvatra.sona.component.internel.game.api.GameApi
import com.velvatra.sona.component.internel.game.data.InviteBean
import com.velvatra.sona.component.internel.game.helper.ImageLoader
import com.velvatra.sona.component.internel.game.showToast
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil

/**
 * 邀请弹窗
 */
class InviteDialog : BaseKotlinDialogFragment() {

    /**
     * Set only by newInstance. Every read uses a safe call, so a missing bean gives empty strings
     * or null text instead of a crash.
     */
    private var inviteBean: InviteBean? = null
    private var bridge: GameComponentBridge? = null

    /**
     * 监听消息
     */
    private val gameMessageObserver: GameComponentBridge.GameMessageObserver =
        object : GameComponentBridge.GameMessageObserver {
            override fun onMessage(
                gameInnerMessage: GameInnerMessage,
                content: String?
            ) {
                when (gameInnerMessage) {
                    // Any other message is ignored. This one closes the popup even if the user has
                    // not chosen yet.
                    GameInnerMessage.GAME_OUT_RECEIVE_INVITE_ME -> {
                        dismiss()
                    }
                    else -> {}
                }
            }
        }

    companion object {
        /**
         * Both values are assigned straight to fields and are not put in fragment arguments.
         */
        @JvmStatic
        fun newInstance(inviteBean: InviteBean, bridge: GameComponentBridge): InviteDialog {
            val inviteDialog = InviteDialog()
            inviteDialog.bridge = bridge
            inviteDialog.inviteBean = inviteBean
            return inviteDialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sona_game_invite_layout
    }

    override fun initView() {
        // The observer added below stays registered until onDestroy, so it covers the fragment's
        // whole life.
        super.initView()
        //监听消息
        bridge?.addObserver(gameMessageObserver)
        val ivGameIcon = mRootView.findViewById<ImageView>(R.id.ivGameIcon)
        // The corner radius is 12dp converted to pixels. A missing icon URL becomes an empty
        // string, and the default drawable is used as the placeholder.
        ImageLoader.loadRoundedImage(
            ivGameIcon,
            inviteBean?.gameIcon ?: "",
            ScreenUtil.dp2px(12f),
            R.drawable.sona_game_icon_default2
        )
        val tvGameName = mRootView.findViewById<TextView>(R.id.tvGameName)
        tvGameName.text = inviteBean?.gameName
        val tvInviteName = mRootView.findViewById<TextView>(R.id.tvInviteName)
        tvInviteName.text = inviteBean?.inviteNickName
        val tvAccept = mRootView.findViewById<TextView>(R.id.tvAccept)
        tvAccept.setOnClickListener {
            val gameId = inviteBean?.gameId ?: ""
            // The dialog stays open until the request returns. Both the success path and the error
            // path dismiss it, so it never closes before the server answers.
            GameApi.startGame(gameId).subscribeWith(object : ApiSubscriber<Boolean>() {
                override fun handleError(throwable: Throwable?) {
                    super.handleError(throwable)
                    // Only ApiException messages reach the user as a toast. Other throwables are
                    // left to the base handler.
                    if (throwable is ApiException) {
                        showToast(throwable.message.toString())
                    }
                    dismiss()
                }

                override fun onSuccess(isSuccess: Boolean?) {
                    super.onSuccess(isSuccess)
                    dismiss()

                }
            })
            // 接受埋点
            val map: MutableMap<String, String> = HashMap(2)
            // The room id comes from the bridge's SonaRoomData, or is empty if there is none. This
            // event is sent right after the request starts, not after it returns.
            map["sonaRoomId"] = bridge?.acquire(SonaRoomData::class.java)?.roomId ?: ""
            map["gameId"] = inviteBean?.gameId ?: ""
            YppTracker.trackClickWithParams(
                "ElementId-AH346HBD",
                "PageId-58F7722D",
                map
            )
        }
        val tvReject = mRootView.findViewById<TextView>(R.id.tvReject)
        tvReject.setOnClickListener {
            // 直接退出
            GameApi.stopGame(inviteBean?.gameId ?: "").subscribeWith(ApiSubscriber())
            // The bare ApiSubscriber ignores stopGame's result, so the dialog closes without
            // waiting for it.
            dismiss()
            val map: MutableMap<String, String> = HashMap(2)
            map["sonaRoomId"] = bridge?.acquire(SonaRoomData::class.java)?.roomId ?: ""
            map["gameId"] = inviteBean?.gameId ?: ""
            YppTracker.trackClickWithParams(
                "ElementId-3FHF479D",
                "PageId-58F7722D",
                map
            )
        }
    }

    override fun onDestroy() {
        // This matches the addObserver in initView. Without it, the bridge would keep calling
        // dismiss on a destroyed fragment.
        super.onDestroy()
        //取消监听消息
        bridge?.removeObserver(gameMessageObserver)
    }

    /**
     * Returning false keeps the popup open on outside taps, so the user must choose accept or
     * reject.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

}
