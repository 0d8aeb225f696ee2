/*
 * Handles a tap on a chat message by opening ChatOperatePopupWindow at the tapped view and turning
 * the user's choice in it into live bus events. invoke casts its two arguments and calls
 * onAitClick, which calls showOperateDialog and then reports the anchor room type.
 * showOperateDialog builds the popup, attaches its listeners and hands it to
 * positionOperateDialog, which chooses between showing it above the view or anchored to it. While
 * the popup is showing, MessageScrollEvent(true) is posted, and on dismiss
 * MessageScrollEvent(false) is posted.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import android.app.Activity
import android.content.Context
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.ChatOperateListener
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.ChatOperatePopupWindow
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.lux.utils.LuxStatusBarHelper as StatusBarHelper
import com.mivomex.common.util.ActivityUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.popup.BasePopupWindow
import android.text.TextUtils

class XYZChatAitClickImp : Function2<Any?, Any?, Boolean> {
    /**
     * Returns the view's on-screen x and y in a new array; for a null view the array stays [0, 0].
     */
    fun getScreenLocation(view: View?): IntArray {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(view), this, false, 3725, 3)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as IntArray
        }
        AppMethodBeat.i(27888);
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        AppMethodBeat.o(27888);
        return location
    }

    fun onAitClick(message: CRoomMessage, view: View): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(message, view), this, false, 3725, 0)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        AppMethodBeat.i(27880);
        showOperateDialog(message, view)
        LiveTraceUtil.reportAnchorRoomType()
        AppMethodBeat.o(27880);
        // Returns true on the normal path even when showOperateDialog exits early, so the tap is
        // reported as handled whether or not a popup appeared.
        return true
    }

    fun showOperateDialog(message: CRoomMessage, clickedView: View) {
        if (PatchDispatcher.dispatch(arrayOf(message, clickedView), this, false, 3725, 1).isSupported) {
            return
        }
        AppMethodBeat.i(27884);
        // Only AbsCRoomMessage instances get a popup; any other message type ends the method with
        // no UI.
        if (message !is AbsCRoomMessage) {
            AppMethodBeat.o(27884)

            return
        }
        val context: Context = clickedView.context ?: run {
            AppMethodBeat.o(27884)

            return
        }
        if (ActivityUtils.isActivityDestroyed(context)) {
            AppMethodBeat.o(27884)
            return;
        }
        val operateDialog = ChatOperatePopupWindow.create(message, context)
        operateDialog.setOnPopupWindowShowListener(object : BasePopupWindow.OnPopupWindowShowListener {
            override fun onShowing() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3722, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(27863);
                LiveHelper.postEvent(LiveEvent.MessageScrollEvent(true))
                AppMethodBeat.o(27863);
            }
        })
        operateDialog.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3723, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(27869);
                LiveHelper.postEvent(LiveEvent.MessageScrollEvent(false))
                AppMethodBeat.o(27869);
            }
        })
        operateDialog.setListener(object : ChatOperateListener {
            override fun onUserSelected(userName: String) {
                if (PatchDispatcher.dispatch(arrayOf(userName), this, false, 3724, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(27872);
                // The mention text is "@", the name and a trailing space, so user1 yields "@user1
                // ".
                LiveHelper.postEvent(LiveEvent.AtUserClickEvent("@" + userName + " "))
                AppMethodBeat.o(27872);
            }

            override fun onContentSelected(content: String) {
                if (PatchDispatcher.dispatch(arrayOf(content), this, false, 3724, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(27876);
                val accountService = AccountService.getInstance()
                // A logged-out user gets the session cleared, and the quick message is dropped
                // instead of sent.
                if (!accountService.isLoggedIn) {
                    AccountService.getInstance().clearSession()
                    AppMethodBeat.o(27876);
                    return;
                }
                // Empty content posts nothing; non-empty content goes out as a quick send through
                // EncodeMsgEvent.
                if (!TextUtils.isEmpty(content)) {
                    LiveHelper.postEvent(LiveEvent.EncodeMsgEvent(content = content, isQuickSend = true))
                }
                AppMethodBeat.o(27876);
            }

            override fun onUserContentSelected(userName: String, content: String) {
                if (PatchDispatcher.dispatch(arrayOf(userName, content), this, false, 3724, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(27874);
                // For an enter message the reply body is the content alone. For any other message
                // it is the name, a full-width colon and the content, so user1 and hi give
                // user1：hi. The title is the literal 回复 followed by the name.
                var replyContent = if (message is CRoomEnterMessage) {
                    content
                } else {
                    userName + "：" + content
                }
                LiveHelper.postEvent(LiveEvent.ReplyClickEvent("回复$userName", replyContent))
                AppMethodBeat.o(27874);
            }

        })
        // The listeners are attached before this call, so they are already in place when
        // positionOperateDialog shows the popup.
        positionOperateDialog(operateDialog, clickedView)
        AppMethodBeat.o(27884);
    }

    fun positionOperateDialog(operateDialog: ChatOperatePopupWindow, clickedView: View) {
        if (PatchDispatcher.dispatch(arrayOf(operateDialog, clickedView), this, false, 3725, 2).isSupported) {
            return
        }
        AppMethodBeat.i(27886);
        val context: Context = clickedView.context ?: run {
            AppMethodBeat.o(27886)

            return
        }
        if (ActivityUtils.isActivityDestroyed(context)) {
            AppMethodBeat.o(27886)
            return;
        }
        val location = getScreenLocation(clickedView)
        operateDialog.alignTriAngle(clickedView)
        val contentHeight = operateDialog.contentHeight
        // Only non-video rooms with an Activity context check the space above the view. Video
        // rooms always show the popup above it at x, y minus contentHeight.
        if (!LiveRepository.instance.getLiveTypeEnum().isVideo && context is Activity) {
            // Example at 3 px per dp: 72dp is 216, and with a 72 px status bar and 300 px of
            // content the sum is 588. A view at y 500 leaves 500 - 12 = 488, so 588 > 488 and the
            // popup is anchored to the view with triangle mode 2. A view at y 700 leaves 688, so
            // the popup goes above, at y 400 with mode 1.
            if (LuxScreenUtil.dpToPx(72f)
                    + StatusBarHelper.getStatusBarHeight(context)
                    + contentHeight > location[1] - LuxScreenUtil.dpToPx(4f)) {
                operateDialog.updateTriAngle(2)
                operateDialog.showPopupWindow(clickedView)
                AppMethodBeat.o(27886)
                return;
            }
        }
        operateDialog.updateTriAngle(1)
        operateDialog.showPopupWindow(location[0], location[1] - contentHeight)
        AppMethodBeat.o(27886);
    }

    override fun invoke(o1: Any?, o2: Any?): Boolean {
        AppMethodBeat.i(27882);
        // Both casts throw if an argument is null or of another type.
        val result = onAitClick((o1 as CRoomMessage), (o2 as View))
        AppMethodBeat.o(27882);
        return result
    }
}
