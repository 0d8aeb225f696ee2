/*
 * Shows and hides two pet dialogs in a live room, a home dialog and a hint dialog, in response to
 * live-bus events, and sends click tracking for some message-driven actions. onReceiveEvent maps
 * each BokePetEvent action code to a show or dismiss helper. The IM-driven actions and the lead
 * action all end by opening the home dialog. Each dialog lives in a nullable field: a show helper
 * reuses that instance, skips the call when it is already showing, and clears the field through
 * the dialog's destroy listener. Showing needs a logged-in account and a current FragmentManager;
 * the room lifecycle callbacks do no work.
 */
package com.ixrovio.live.liveroom.gamecontainer.bokepet

import android.util.ArrayMap
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.msg.BokeLeadMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.gamecontainer.bokepet.dialog.BokePetHintDialog
import com.ixrovio.live.liveroom.gamecontainer.bokepet.dialog.BokePetHomeDialog
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil
import org.json.JSONException

class XYZBokePetComponent : BaseComponent() {

    /**
     * The home dialog is shared by showHomeDialog, dismissHomeDialog and the destroy listener.
     * Null means none exists, so the next show builds a new one.
     */
    private var bokePetHomeDialog: BokePetHomeDialog? = null
    /**
     * The hint dialog is held the same way, by showHintDialog, dismissHintDialog and its own
     * destroy listener.
     */
    private var bokePetHintDialog: BokePetHintDialog? = null

    /**
     * Orientation changes are ignored, and neither dialog is resized or closed.
     */
    override fun onChangeOrientation(isVertical: Boolean) {

    }


    override fun onReceiveEvent(event: LiveEvent) {
        // Every method opens with this check: when the dispatcher reports the call as supported,
        // the method returns at once and none of its body runs.
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 5373, 1).isSupported) {
            return
        }
        // This i call pairs with the single o at the end, using the same id. No branch returns
        // early, so every path closes the pair.
        AppMethodBeat.i(85956);
        when (event) {
            is LiveEvent.BokePetEvent -> {
                LogUtil.i("XYZBokePetComponent action = " + event.action)
                // Action codes are compared against the companion constants. Any other code
                // matches no branch and does nothing.
                when (event.action) {
                    ACTION_HOME_SHOW -> showHomeDialog()
                    ACTION_HOME_DISMISS -> dismissHomeDialog()
                    // The event payload is handed to the hint dialog in its string form.
                    ACTION_HINT_DIALOG_SHOW -> showHintDialog(event.any.toString())
                    ACTION_HINT_DIALOG_DISMISS -> dismissHintDialog()
                    ACTION_IM_INVITE_FEED, ACTION_IM_POOL_WASTE, ACTION_IM_UPGRADE -> {
                        // The room's own anchor only gets the home dialog. Other users also send a
                        // click track, type "0" for pool-waste and "1" for upgrade, while
                        // invite-feed sends none.
                        if (LiveRepository.getInstance().isSelfAnchor()) {
                            showHomeDialog()
                        } else {
                            if (event.action == ACTION_IM_POOL_WASTE) {
                                val map: MutableMap<String, String> = ArrayMap()
                                map["anchor_id"] = LiveRepository.getInstance().anchorUid
                                map["type"] = "0"
                                YppTracker.trackClickWithParams("ElementId-73ECEC9A", "PageId-H89A69BG", map)
                            } else if (event.action == ACTION_IM_UPGRADE) {
                                val map: MutableMap<String, String> = ArrayMap()
                                map["anchor_id"] = LiveRepository.getInstance().anchorUid
                                map["type"] = "1"
                                YppTracker.trackClickWithParams("ElementId-73ECEC9A", "PageId-H89A69BG", map)
                            }
                            showHomeDialog()
                        }
                    }
                    ACTION_IM_LEAD -> {
                        // The lead action opens the home dialog at page ACTION_BOKE_TASK_LIST
                        // (100). It tracks type "2" for anchor and viewer alike, even when the
                        // show returns early because the user is not logged in.
                        showHomeDialog(ACTION_BOKE_TASK_LIST)
                        // 上报埋点
                        val map: MutableMap<String, String> = ArrayMap()
                        map["anchor_id"] = LiveRepository.getInstance().anchorUid
                        map["type"] = "2"
                        YppTracker.trackClickWithParams("ElementId-73ECEC9A", "PageId-H89A69BG", map)
                    }
                }
            }
            else -> {
            }
        }

        AppMethodBeat.o(85956);
    }

    override
    @Throws(JSONException::class)
    fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 5373, 0).isSupported) {
            return
        }
        AppMethodBeat.i(85955);
        super.onReceiveMsg(message)
        // Only a BokeLeadMessage adds tracking; every other message is handled only by super.
        if (message is BokeLeadMessage) {
            YppTracker.trackClickWithArgs("ElementId-FH5B25GH", "PageId-H89A69BG", "type", "1")
        }
        AppMethodBeat.o(85955);
    }

    /**
     * This and the next three room hooks do nothing besides the dispatcher check and the tracing
     * pair.
     */
    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 5373, 2).isSupported) {
            return
        }
        AppMethodBeat.i(85964);
        AppMethodBeat.o(85964);
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 5373, 3).isSupported) {
            return
        }
        AppMethodBeat.i(85969);
        AppMethodBeat.o(85969);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 5373, 4).isSupported) {
            return
        }
        AppMethodBeat.i(85978);
        AppMethodBeat.o(85978);
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 5373, 5).isSupported) {
            return
        }
        AppMethodBeat.i(85990);
        AppMethodBeat.o(85990);
    }

    /**
     * The page is used only when a new dialog is created. If an instance already exists but is
     * hidden, it is reused with the page it was built with. For example, one built with 0 stays at
     * 0 even when a lead event asks for 100.
     */
    private fun showHomeDialog(page: Int = 0) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(page), this, false, 5373, 6).isSupported) {
            return
        }
        AppMethodBeat.i(85997);
        val accountService: AccountService = AccountService.getInstance()
        // When the user is not logged in, the session is cleared and nothing is shown. The o call
        // here closes the tracing pair before returning.
        if (!accountService.isLoggedIn) {
            AccountService.getInstance().clearSession()
            AppMethodBeat.o(85997)
            return
        }
        val fm: FragmentManager? = currentFragmentManager
        // Without a fragment manager nothing is shown, and the field stays as it was.
        fm?.let {
            // If the dialog is already visible, the call returns so the same fragment is not shown
            // twice.
            if (bokePetHomeDialog?.dialog?.isShowing == true) {
                AppMethodBeat.o(85997)
                return
            }
            // 创建并显示一个弹窗
            if (bokePetHomeDialog == null) {
                bokePetHomeDialog = BokePetHomeDialog.newInstance(page)
            }
            // The listener is set again on every show. Its onDestroy clears the field, so the next
            // show builds a fresh instance.
            bokePetHomeDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
                override fun onDestroy() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5372, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(85948);
                    bokePetHomeDialog = null
                    AppMethodBeat.o(85948);
                }
            })
            bokePetHomeDialog?.show(it)
        }
        AppMethodBeat.o(85997);
    }

    /**
     * This works like showHomeDialog, but the payload is pushed onto the instance on every show,
     * including a reused one. While the hint is already visible, the early return drops any new
     * payload.
     */
    private fun showHintDialog(doricData: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(doricData), this, false, 5373, 8).isSupported) {
            return
        }
        AppMethodBeat.i(86025);
        val accountService: AccountService = AccountService.getInstance()
        if (!accountService.isLoggedIn) {
            AccountService.getInstance().clearSession()
            AppMethodBeat.o(86025)
            return
        }
        val fm: FragmentManager? = currentFragmentManager
        fm?.let {
            // If the hint dialog is already visible, the call returns here, before setDoricData
            // runs.
            if (bokePetHintDialog?.dialog?.isShowing == true) {
                AppMethodBeat.o(86025)
                return
            }
            // 创建并显示一个弹窗
            if (bokePetHintDialog == null) {
                bokePetHintDialog = BokePetHintDialog.newInstance()
            }
            bokePetHintDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
                override fun onDestroy() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5371, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(85945);
                    bokePetHintDialog = null
                    AppMethodBeat.o(85945);
                }
            })
            bokePetHintDialog?.setDoricData(doricData)
            bokePetHintDialog?.show(it)
        }
        AppMethodBeat.o(86025);
    }

    private fun dismissHintDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5373, 9).isSupported) {
            return
        }
        AppMethodBeat.i(86028);
        // This dismisses the dialog and forgets it. When the field is already null, the call does
        // nothing.
        if (bokePetHintDialog != null) {
            bokePetHintDialog?.dismiss()
            bokePetHintDialog = null
        }
        AppMethodBeat.o(86028);
    }

    private fun dismissHomeDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5373, 7).isSupported) {
            return
        }
        AppMethodBeat.i(86022);
        // The same dismiss-then-clear order is used for the home dialog, so the next show creates
        // a new instance.
        if (bokePetHomeDialog != null) {
            bokePetHomeDialog?.dismiss()
            bokePetHomeDialog = null
        }
        AppMethodBeat.o(86022);
    }

    /**
     * Action codes are matched in onReceiveEvent. ACTION_BOKE_TASK_LIST is not an action; it is
     * the page value passed to the home dialog.
     */
    companion object {
        const val ACTION_HOME_SHOW = 1
        const val ACTION_HOME_DISMISS = 2
        const val ACTION_HINT_DIALOG_SHOW = 11
        const val ACTION_HINT_DIALOG_DISMISS = 12
        const val ACTION_IM_INVITE_FEED = 21
        const val ACTION_IM_POOL_WASTE = 22
        const val ACTION_IM_UPGRADE = 23
        const val ACTION_IM_LEAD = 24
        const val ACTION_BOKE_TASK_LIST = 100 // bokeTaskList页面
    }
}
