/*
 * On click, shows a confirm dialog for leaving the game. Confirming tells the render to leave,
 * records a tracking event with the room and game ids, and closes the dialog; cancelling only
 * closes it. The render field must be set before the first click.
 */
package com.velvatra.sona.component.internel.game.render

import android.app.Dialog
import android.view.View
import com.velvatra.sona.component.internel.game.helper.DialogHelper
import com.velvatra.sona.component.internel.game.helper.DialogHelper.DialogAction
import com.velvatra.sona.component.internel.game.helper.DialogHelper.DialogCallback
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.component.internel.game.data.RunningGameData
import com.velvatra.tracker.YppTracker

/**
 * 退出游戏点击, 弹出确认弹窗
 */
internal class ExitGameClickListener : View.OnClickListener {

    lateinit var render: RenderImpl



    override fun onClick(view: View?) {

        DialogHelper.showDialog(view?.context, "确定退出游戏？", "退出", "取消", object : DialogCallback {
            override fun onAction(dialog: Dialog?, action: DialogAction?) {
                when (action) {
                    DialogAction.POSITIVE -> {
                        // 记录用户主动退出
                        render.leave()
                        // The ids are read after leave(), which has already marked the running
                        // game as leaving; a missing entity is sent as an empty string.
                        YppTracker.trackEvent("ElementId-FF53C6EA", "PageId-58F7722D", mapOf(
                            "roomId" to (render.bridge.acquire(SonaRoomData::class.java)?.roomId ?: ""),
                            "sonaRoomId" to (render.bridge.acquire(RunningGameData::class.java)?.gameId ?: "")
                        ))


                        dialog?.dismiss()
                    }
                    DialogAction.NEGATIVE -> {
                        dialog?.dismiss()
                    }
                    else -> {}
                }
            }
        })
    }


}
