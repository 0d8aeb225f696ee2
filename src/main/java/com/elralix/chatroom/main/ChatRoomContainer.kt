/*
 * Builds the room screen from a list of boards and ties it to the shared ChatRoomDriver singleton,
 * which also acts as the provider. onCreate links the driver to this container before the base
 * setup, and onDestroy unlinks it after teardown. When a finishing activity is paused and overlay
 * permission is granted, the room moves to the floating window; onResume dismisses that window
 * again. Board messages are sent by their enum ordinal.
 */
package com.elralix.chatroom.main

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.elralix.chatroom.main.bottom.BottomBarBoard
import com.elralix.chatroom.main.common.BackgroundBoard
import com.elralix.chatroom.main.common.CardDialogBoard
import com.elralix.chatroom.main.common.CoupleBoard
import com.elralix.chatroom.main.common.FPSMonitorBoard
import com.elralix.chatroom.main.common.PlayGuideBoard
import com.elralix.chatroom.main.common.PopControlBoard
import com.elralix.chatroom.main.common.RadioCountDownBoard
import com.elralix.chatroom.main.common.ResourceManagementBoard
import com.elralix.chatroom.main.common.ShareBoard
import com.elralix.chatroom.main.common.TemplateBoard
import com.elralix.chatroom.main.common.UserInfoBoard
import com.elralix.chatroom.main.fullscreen.FullScreenEffectBoard
import com.elralix.chatroom.main.game.GameBoard
import com.elralix.chatroom.main.header.HeaderZoneBoard
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.ui.floatwindow.FloatWindowHelper
import com.velvatra.pattern.Board
import com.velvatra.pattern.Container
import com.velvatra.pattern.IProvider

class ChatRoomContainer(context: Context) : Container(context) {
    /**
     * This is read again on every access, so it may be null and it follows whatever getInstance
     * returns at that moment.
     */
    val driver: ChatRoomDriver? get() = ChatRoomDriver.getInstance()

    override fun getProvider(): IProvider? = driver

    override fun onCreate() {
        // The link is set before super.onCreate, so the driver already points here while the base
        // setup runs.
        driver?.container = this
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The link is cleared only after super.onDestroy, so it stays in place during the base
        // teardown.
        driver?.container = null
    }

    override fun onResume() {
        super.onResume()
        FloatWindowHelper.instance.dismiss()
    }

    override fun onPause() {
        super.onPause()
        if(getContext() is Activity){
            // A pause that is not finishing, such as moving to the background, stops here and
            // shows no floating window.
            if(!(getContext() as Activity).isFinishing) return
            // Overlay permission is checked only on API 23 and later; older versions skip the
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(!Settings.canDrawOverlays(getContext())){
                    return
                }
            }
            // Leaving the room: keep it reachable through the floating window
            driver?.let {
                if(it.hasUserModel){
                    FloatWindowHelper.instance.show(roomCreateModel.userModel?.avatar?:"",roomId4)
                }
            }
        }
    }

    /**
     * The base boards keep their order and optional boards are appended. A radio room that is also
     * personal play gets RadioCountDownBoard before GameBoard.
     */
    override fun getBoardClasses(): List<Class<out Board>> {
        val itemBoardClazz = arrayListOf(
            ResourceManagementBoard::class.java,
            BackgroundBoard::class.java,
            HeaderZoneBoard::class.java,
            FPSMonitorBoard::class.java,
            ShareBoard::class.java,
            PlayGuideBoard::class.java,
            CoupleBoard::class.java,
            UserInfoBoard::class.java,
            TemplateBoard::class.java,
            BottomBarBoard::class.java,
            FullScreenEffectBoard::class.java,
            CardDialogBoard::class.java,
            PopControlBoard::class.java
        )

        if(playType4 == PlayType.RADIO){
            itemBoardClazz.add(RadioCountDownBoard::class.java)
        }

        if(driver?.isPersonalPlay() == true){
            itemBoardClazz.add(GameBoard::class.java)
        }

        return itemBoardClazz
    }

    /**
     * The int ID is the enum position, so reordering the BoardMessage constants changes the IDs
     * that are sent.
     */
    fun dispatchMessage(msgType: BoardMessage) = sendMessage(msgType.ordinal)

    fun dispatchMessage(msgType: BoardMessage, value: Any?) = sendMessage(msgType.ordinal, value)

    /**
     * Runs the task on the main thread, after the message being handled.
     */
    fun post(runnable: Runnable) {
        // A new Handler is made on each call, but all of them share the main looper's queue, so
        // posts still run in call order.
        Handler(Looper.getMainLooper()).post(runnable)
    }

    /**
     * 关闭房间页面
     */
    fun closeRoom() {
        (getContext() as? Activity)?.finish()
    }

}
