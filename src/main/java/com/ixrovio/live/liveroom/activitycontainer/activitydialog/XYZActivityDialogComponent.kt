/*
 * Drives the live room's activity pop-ups (first-recharge, the year dialog with an optional
 * follow-up, and a chest dialog) from bus events and room IM messages. Events arrive in
 * onReceiveEvent and messages in onReceiveMsg. Both pass through gate checks before reaching the
 * show helpers, which need currentFragmentManager to be non-null. Each dialog instance is kept in
 * a field so later events can reach it. The flag isVerticalFirstRech links a first-recharge
 * request made in landscape to the next onChangeOrientation call. Network calls are added to the
 * component's composite.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog

import android.content.res.Configuration
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomYearMessage
import com.ixrovio.baselive.im.msg.CheckSpringFestivalMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual.ActiveNextDialog
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual.DoricActivityDialog
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual.YearDialog
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge.NewFirstRechargeDialog
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.CheckActivityResult
import com.ixrovio.live.liveroom.common.data.bean.ChestData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.FirstRechargeInfoManager
import com.velvatra.accountservice.AccountService
import com.velvatra.util.base.JsonUtil

/**
 *
 *
 * @des 弹窗组合组件，弹窗包括：首充、年档、宝箱等
 */
class XYZActivityDialogComponent : BaseComponent() {

    // 首充弹窗
    private var rechargeDialog: NewFirstRechargeDialog? = null
    /**
     * Shared value for contentType and notifyType in enableShowDialog, and also their default when
     * either is null.
     */
    private val IMAGE_FLAG = "1"
    // 年档弹窗
    private var yearDialog: YearDialog? = null

    // 宝箱doric弹窗：活动内容正文布局
    private var doricActivityDialog: DoricActivityDialog? = null

    // 切换屏幕方向 临时标识
    private var isVerticalFirstRech = false

    /**
     * 关闭宝箱弹窗
     */
    private fun dismissDoricActivityDialog() {
        AppMethodBeat.i(22872)
        doricActivityDialog?.dismiss()
        doricActivityDialog = null
        AppMethodBeat.o(22872)
    }

    /**
     * A year message passes only when both types equal IMAGE_FLAG. A null type counts as
     * IMAGE_FLAG, so contentType "2" fails and null passes. When enableGuest is 0 the user must
     * also be logged in; any other enableGuest value skips the login check.
     */
    private fun enableShowDialog(message: CRoomYearMessage): Boolean {
        AppMethodBeat.i(22864)
        val contentType = message.contentType ?: IMAGE_FLAG
        val notifyType = message.notifyType ?: IMAGE_FLAG
        val enable: Boolean
        if (message.enableGuest == 0) {
            enable = contentType == IMAGE_FLAG && notifyType == IMAGE_FLAG && (AccountService.getInstance().isLoggedIn)
        } else {
            enable = contentType == IMAGE_FLAG && notifyType == IMAGE_FLAG
        }
        AppMethodBeat.o(22864)
        return enable
    }

    /**
     * 查询宝箱数据
     */
    private fun showDoricActivityDialog() {
        AppMethodBeat.i(22871)
        val disposable = LiveApi.getChestData(LiveRepository.getInstanceLazy().getLiveRoomId())
            .subscribeWith(object : XxqResultSubscriber<ChestData>() {
                override fun onSuccesses(result: ChestData?) {
                    AppMethodBeat.i(22817)
                    // Drops any chest dialog still held before building a new one, so only one
                    // instance is referenced.
                    dismissDoricActivityDialog()
                    // The ChestData result is handed over as a JSON string, not as an object.
                    doricActivityDialog = DoricActivityDialog.newInstance(JsonUtil.toJsonString(result))
                    val fm = currentFragmentManager
                    fm?.let { doricActivityDialog?.showDialog(it) }
                    AppMethodBeat.o(22817)
                }
            })
        // Registered with the base component so the request is tracked together with its other
        // subscriptions.
        addToComposite(disposable)
        AppMethodBeat.o(22871)
    }

    /**
     * level defaults to 0 when the caller gives none. With needUpdateParts true, RefreshPartsEvent
     * is posted before the dialog is built. A new NewFirstRechargeDialog replaces the field on
     * every call, even when no fragment manager exists to show it.
     */
    private fun showFirstRechargeDialog(needUpdateParts: Boolean, level: Int = 0) {
        AppMethodBeat.i(22874)
        if (needUpdateParts) {
            postEvent(LiveEvent.RefreshPartsEvent)
        }
        // 获取首充规则链接
        val firstRechargeInfo = FirstRechargeInfoManager.firstRechargeInfo
        val firstRechargeUrl = firstRechargeInfo?.rechargeRuleUrl
        rechargeDialog = NewFirstRechargeDialog.newInstance(level, firstRechargeUrl, true)
        val manager = currentFragmentManager
        manager?.let {
            // The pay result is passed to the bus as its toString() form inside
            // FirstRechargePayEvent.
            rechargeDialog?.setResultCallback { result ->
                AppMethodBeat.i(22825)
                LiveHelper.postEvent(LiveEvent.FirstRechargePayEvent(result.toString()))
                AppMethodBeat.o(22825)
            }
            rechargeDialog?.show(it)
        }
        AppMethodBeat.o(22874)
    }

    private fun showYearDialog(message: CRoomYearMessage) {
        AppMethodBeat.i(22868)
        // The YearDialog is created once and reused. Each new message only resets its data before
        // it is shown again.
        if (yearDialog == null) {
            yearDialog = YearDialog()
        }
        // duration is converted to Long, and a null duration stays null. In the trailing lambda, a
        // message with showDialog == 1 and a non-null dialog payload gets the message's activityId
        // copied onto it. The payload then opens as ActiveNextDialog, provided a fragment manager
        // is available at that time.
        yearDialog?.setDialogData(message.contentUrl, message.duration?.toLong(), message.jumpSchema) {
            AppMethodBeat.i(22831)
            if (message.showDialog == 1) {
                currentFragmentManager?.let { fm ->
                    message.dialog?.apply {
                        activityId = message.activityId
                        ActiveNextDialog.newInstance(this).show(fm)
                    }
                }
            }
            AppMethodBeat.o(22831)
        }
        currentFragmentManager?.let {
            yearDialog?.showWithAutoDismiss(it)
        }
        AppMethodBeat.o(22868)
    }

    /**
     * Rejects spring-festival messages that have no activityId, are marked local, or arrive while
     * no user is logged in. The early return closes the AppMethodBeat pair before leaving.
     */
    private fun useMessage(message: CheckSpringFestivalMessage): Boolean {
        AppMethodBeat.i(22862)
        if (message.activityId.isNullOrEmpty() || message.isLocalMessage || AccountService.getInstance().isLoggedIn.not()) {
            AppMethodBeat.o(22862)
            return false
        }
        AppMethodBeat.o(22862)
        return true
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(22849)
        // Consumes the flag set by a landscape ShowFirstRechargeDialogEvent. The dialog is
        // reopened with parts refresh and the default level 0, whatever orientation is passed in.
        if (isVerticalFirstRech) {
            isVerticalFirstRech = false
            showFirstRechargeDialog(true)
        }
        AppMethodBeat.o(22849)
    }

    override fun onCreate() {
        AppMethodBeat.i(22837)
        super.onCreate()
        AppMethodBeat.o(22837)
    }

    override fun onDestroy() {
        AppMethodBeat.i(22852)
        super.onDestroy()
        // Only the year dialog is dismissed and cleared here.
        yearDialog?.dismissDialog()
        yearDialog = null
        AppMethodBeat.o(22852)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(22856)
        when (event) {
            is LiveEvent.ReportRechargeEvent -> {
                // Marks the open first-recharge dialog, if any, before the recharge events go out.
                rechargeDialog?.markRecharged()
                reportRecharge()
            }
            is LiveEvent.TreasureBoxEvent -> {
                // action 1 fetches and shows the chest dialog, action 2 closes it, and other
                // values are ignored.
                if (event.action == 1) {
                    showDoricActivityDialog()
                } else if (event.action == 2) {
                    dismissDoricActivityDialog()
                }
            }
            is LiveEvent.ShowFirstRechargeDialogEvent -> {
                // In landscape, the request is deferred: the flag is set and a portrait switch is
                // asked for, so the dialog opens in onChangeOrientation instead.
                if (!isVertical) {
                    isVerticalFirstRech = true
                    postEvent(LiveEvent.OrientationChangeEvent(Configuration.ORIENTATION_PORTRAIT))
                } else {
                    // A missing ext map or "level" key yields null, which goes through intOrZero
                    // before use.
                    val level: Int = event.ext?.get("level")?.toInt().intOrZero()
                    showFirstRechargeDialog(event.updateParts, level)
                }
            }
        }
        AppMethodBeat.o(22856)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(22860)
        super.onReceiveMsg(message)
        when (message) {
            is CRoomYearMessage -> {
                if (enableShowDialog(message)) {
                    // Showing a dialog needs the UI thread, so the work is posted there and not
                    // run on the thread that received the message.
                    runOnUiThread {
                        AppMethodBeat.i(22808)
                        showYearDialog(message)
                        AppMethodBeat.o(22808)
                    }
                }
            }
            is CheckSpringFestivalMessage -> {
                if (useMessage(message)) {
                    // The message is re-checked against the server by its activityId. When
                    // hasRecord is true, it is marked unfiltered and local and then injected back
                    // into the IM SDK as a local message. A false or null hasRecord drops it.
                    val disposable = LiveApi.checkActivity(message.activityId.stringOrEmpty()).subscribeWith(object : XxqResultSubscriber<CheckActivityResult>() {
                        override fun onSuccesses(result: CheckActivityResult?) {
                            AppMethodBeat.i(22811)
                            if (result?.hasRecord.booleanOrFalse()) {
                                message.needFilter = false
                                message.isLocal = true
                                IMSdk.getInstance().addLocalMessage(message as AbsCRoomMessage)
                            }
                            AppMethodBeat.o(22811)
                        }
                    })
                    addToComposite(disposable)
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(22860)
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(22842)
        AppMethodBeat.o(22842)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(22847)
        AppMethodBeat.o(22847)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(22845)
        AppMethodBeat.o(22845)
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(22840)
        AppMethodBeat.o(22840)
    }

    private fun reportRecharge() {
        AppMethodBeat.i(22878)
        // Posts FirstRechargeEvent(false) before RefreshPartsEvent to the bus.
        LiveHelper.postEvent(LiveEvent.FirstRechargeEvent(false))
        LiveHelper.postEvent(LiveEvent.RefreshPartsEvent)
        AppMethodBeat.o(22878)
    }
}
