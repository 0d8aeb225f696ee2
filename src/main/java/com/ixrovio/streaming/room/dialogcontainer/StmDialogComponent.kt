/*
 * Receives room messages and, by their type, shows a warning, category change, level-up or
 * behavior check dialog on currentFragmentManager. Each dialog appears only when that manager is
 * not null; otherwise the message passes without a dialog. The behavior check also reports back
 * through StreamApi.markMessage, and those subscriptions go through addToComposite. Where a
 * dispatch reports isSupported, the method returns early and skips its body.
 */
package com.ixrovio.streaming.room.dialogcontainer

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.AnchorBehaviorMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.NoticeCateMessage
import com.ixrovio.baselive.im.msg.NoticeWarnMessage
import com.ixrovio.lego.util.runOnUiThread
import com.ixrovio.live.liveroom.dialogcontainer.levelup.LiveLevelUpDialog
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager
import unnamed.ChangeCateMessage

class StmDialogComponent : StmComponent(){

    /**
     * A null jsonObject shows nothing; otherwise the content parsed by ChangeCateMessage becomes
     * the dialog text.
     */
    private fun showCateDialog(jsonObject: JSONObject?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(jsonObject), this, false, 1559, 2).isSupported) {
            return
        }
        AppMethodBeat.i(82627);
        val msg = ChangeCateMessage()
        jsonObject?.let {
            msg.fillFromJson(it)
            val dialog = CateAlertDialog()
            dialog.setContent(msg.content)
            currentFragmentManager?.apply {
                dialog.show(this)
            }
        }
        AppMethodBeat.o(82627);
    }

    private fun showWarnDialog(warnNotification: NoticeWarnMessage.WarnNotification) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(warnNotification), this, false, 1559, 3).isSupported) {
            return
        }
        AppMethodBeat.i(82629);
        // When warnContent is null, a fixed default warning text is shown instead.
        currentFragmentManager?.apply {
            WarnLiveHostDialog.newInstance(
                "警告",
                warnNotification.warnContent ?: "超管正在关注该直播间，请规范直播行为",
                1,
                null
            ).show(this)
        }
        AppMethodBeat.o(82629);
    }

    /**
     * In the background no dialog is shown and the message is marked with 3 right away; in the
     * foreground the dialog is posted to the UI thread and the message is marked with 2 only when
     * its button is pressed.
     */
    private fun showCheckDialog(message: AnchorBehaviorMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 1559, 4).isSupported) {
            return
        }
        AppMethodBeat.i(82631);
        // 应用不在前台
        if (!AppLifecycleManager.getInstance().isForeground()) {
            addToComposite(
                StreamApi.markMessage(message.messageId, 3).subscribe()
            )
        } else {
            // 应用在前台
            runOnUiThread {
                AppMethodBeat.i(82620);
                currentFragmentManager?.apply {
                    AnchorBehaviorDialog.newInstance(message).apply {
                        // Closing by countdown never calls this, so code 2 is sent only on a
                        // button press, and a null message id is sent as an empty string.
                        onButtonClickListaner = {
                            AppMethodBeat.i(82615);
                            addToComposite(
                                StreamApi.markMessage(it ?: "", 2).subscribe()
                            )
                            AppMethodBeat.o(82615);
                        }
                    }.show(this)
                }
                AppMethodBeat.o(82620);
            }
        }
        AppMethodBeat.o(82631);
    }

    private fun showRoomUpdateDialog(message: CRoomUpdateUserMessage?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 1559, 1).isSupported) {
            return
        }
        AppMethodBeat.i(82625);

        // Anchor messages take anchorLevel and anchorLevelIcon, other messages take level and
        // levelIcon, and a null icon becomes an empty string.
        val isAnchorLevel = message is CRoomUpdateAnchorMessage
        currentFragmentManager?.apply {
            // A null message shows nothing.
            message?.let {
                LiveLevelUpDialog.newInstance(
                    isAnchorLevel,
                    if (isAnchorLevel) it.anchorLevel else it.level,
                    if (isAnchorLevel) it.anchorLevelIcon ?: "" else it.levelIcon ?: "",
                    it.privilegeList
                ).show(
                    this
                )
            }
        }
        AppMethodBeat.o(82625);

    }

    /**
     * Only the first matching branch runs, and message types not listed here are ignored.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 1559, 0).isSupported) {
            return
        }
        AppMethodBeat.i(82623);
        //警告提醒
        if (message is NoticeWarnMessage) {
            // A warning without warnNotification shows nothing.
            message.warnNotification?.let { showWarnDialog(it) }
        }
        //频道更换
        else if (message is NoticeCateMessage) {
            showCateDialog(message.data)
        } else if (message is CRoomUpdateUserMessage) {
            // The popup needs both type 11202 and needLevelUpPopup(); any other update message is
            // ignored.
            if (message.type == 11202 && message.needLevelUpPopup()) {
                showRoomUpdateDialog(message)
            }
        } else if (message is AnchorBehaviorMessage) {
            showCheckDialog(message)
        }
        AppMethodBeat.o(82623);
    }
}
