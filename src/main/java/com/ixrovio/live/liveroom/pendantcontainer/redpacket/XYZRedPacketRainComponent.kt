/*
 * Runs the red packet rain pendant in a live room. It loads the plugin state from the server when
 * the room is restored, and it also accepts pushed RedPacketRainPluginMessage updates. Both paths
 * go through initRedPacketRainView, which stores the latest message, creates a RedPacketRainViewV2
 * or updates the existing one, and then calls checkPluginMessage. That method opens a dialog,
 * requests the start page, or schedules timers, depending on type and pendantStatus. Clicks and
 * bus events end in openRedPacketRainDialog. It fetches the start page or the record list,
 * serializes the result to JSON and shows a Doric dialog. The two timer disposables are replaced
 * on each check, so only the newest message's timers stay pending.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.safeString
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RedPacketRainPluginMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.doric.plugin.XxqDialogPlugin
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.RedPacketRainRecordListBean
import com.ixrovio.live.liveroom.common.data.bean.RedPacketRainStartPageBean
import com.ixrovio.live.liveroom.common.data.bean.RedPacketRainStatus
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.view.RedPacketRainViewV2
import com.ixrovio.live.liveroom.pendantcontainer.welfare.view.WelfareView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ActivityUtils
import com.velvatra.util.base.JsonUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class XYZRedPacketRainComponent : BaseComponent() {
    /**
     * Holds the last message accepted by initRedPacketRainView. The welfare join event clicks
     * through it, and the countdown event matches its activityPartId.
     */
    private var redPacketRainPluginMessage: RedPacketRainPluginMessage? = null
    /**
     * A non-null value means a pendant was built. initRedPacketRainView uses it to choose between
     * creating a view and calling setData. removeRedPacketRainPluginView sets it back to null.
     */
    private var redPacketRainView: RedPacketRainViewV2? = null
    private var welfareView: WelfareView? = null
    /**
     * Holds the one-minute removal timer from dealPluginMessageView. checkPluginMessage disposes
     * it before each new dispatch.
     */
    private var delayRemovePluginDisposable: Disposable? = null
    /**
     * Holds the 20-second auto-open timer. It is disposed on each new check and also when the over
     * dialog is opened, so that dialog is not opened a second time.
     */
    private var delayShowRedPacketRainRecordDisposable: Disposable? = null

    override fun onRoomReset(type: WhereType) {

    }

    /**
     * Only RESTORE fetches the plugin state; every other refresh type is ignored.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.RESTORE -> {
                //获取红包雨信息
                getRedPacketRainMessage()
            }
            else -> {

            }
        }
    }

    private fun getRedPacketRainMessage() {
        addToComposite(
            LiveApiNew.getRedPacketRainPluginMessage(LiveRepository.instanceLazy.anchorUid)
                .subscribeWith(object : XxqResultSubscriber<RedPacketRainPluginMessage>() {
                    override fun onSuccesses(result: RedPacketRainPluginMessage?) {
                        super.onSuccesses(result)
                        // All four fields must be present. Otherwise the response is dropped and
                        // no view is created.
                        if (result != null
                            && result.activityName != null
                            && result.activityPartId != null
                            && result.restTicket != null
                            && result.leftTime != null
                        ) {
                            // A pendant at status 2 or 3 is shown only on first room entry. For
                            // example, status 2 with a null firstEnterRoomFlag becomes false
                            // through booleanOrFalse, so the method returns here.
                            if ((intOrZero(result.pendantStatus) == 2 || result.pendantStatus == 3) && !booleanOrFalse(result.firstEnterRoomFlag)) return
                            // Serializing the message and parsing the text back gives a JSON
                            // object of its fields, which is stored on the message itself.
                            result.dataJSONObject =
                                JSON.parseObject(JSON.toJSONString(result)?.safeString())
                            initRedPacketRainView(result)
                        }
                    }
                }))
    }

    override fun onRoomExit(type: WhereType) {
        removeRedPacketRainPluginView()
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        if (message is RedPacketRainPluginMessage) {
            runOnUiThread {
                // A push can arrive after the host screen has been destroyed, so building a view
                // is skipped in that case.
                if (ActivityUtils.isActivityDestroyed(context)) return@runOnUiThread
                initRedPacketRainView(message)
            }
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        if (event is LiveEvent.LiveOnClickWelfareJoinEvent) {
            // Only joins that come from "redPacketRain" are handled, and only after some message
            // has been stored.
            if (event.from == "redPacketRain") {
                redPacketRainPluginMessage?.let { message ->
                    clickRedPacketRainMessage(message)
                }
            }
        } else if (event is LiveEvent.ClickRedPacketRainEvent) {
            event.message?.let { message ->
                clickRedPacketRainMessage(message)
            }
        } else if (event is LiveEvent.RedPacketRainCountDownEvent) {
            // Countdown events for other activity parts are ignored. TextUtils.equals treats two
            // nulls as equal, so a null partId also matches when no message is stored.
            if (TextUtils.equals(event.partId, redPacketRainPluginMessage?.activityPartId)) {
                //倒计时结束
                removeRedPacketRainPluginView()
            }
        }
    }

    private fun initRedPacketRainView(result: RedPacketRainPluginMessage) {
        // When a pendant exists and the stored message is at status 2 or type 11574, an incoming
        // message with status 3 or type 11575 is dropped without being stored.
        if (redPacketRainView != null
            && (redPacketRainPluginMessage?.pendantStatus == 2
                    || redPacketRainPluginMessage?.type == 11574)
            && (result.pendantStatus == 3
                    || result.type == 11575)
        ) return
        // The message is stored before the removal check, so later clicks and countdown matching
        // use it even if the view is removed.
        this.redPacketRainPluginMessage = result
        // Pushed messages skip the filter in getRedPacketRainMessage. This applies the same
        // first-entry rule, but for type 11559 only, and removes any existing pendant.
        if (result.type == 11559
            && (result.pendantStatus == 2
                    || result.pendantStatus == 3)
            && !booleanOrFalse(result.firstEnterRoomFlag)
        ) {
            //直接移除
            removeRedPacketRainPluginView()
            return
        }
        if (redPacketRainView == null) {
            context?.let {
                redPacketRainView = RedPacketRainViewV2(it)
                redPacketRainView?.setOnClickRedPacketRainPluginListenerListener(
                    object : RedPacketRainViewV2.OnClickRedPacketRainPluginListener {
                        // A null message from the view removes the pendant instead of opening a
                        // dialog.
                        override fun onRedPacketClick(message: RedPacketRainPluginMessage?) {
                            if (message != null) {
                                openRedPacketRainDialog(message)
                            } else {
                                removeRedPacketRainPluginView()
                            }
                        }
                    })
                // loadMessage runs only on creation; later messages reach the view through
                // setData.
                redPacketRainView?.loadMessage(result)
            }
            val welfare = getWelfareView()
            // Nothing is shown until the welfare view reports visible as true. If the welfare view
            // is not found, the new view is kept but never attached.
            welfare?.addRedPacketRain(result) { visible ->
                if (visible) {
                    postEvent(LiveEvent.LiveLeftWelfareJoinBigEvent("redPacketRain"))
                    redPacketRainView?.run {
                        // The pendant is first attached to the doricCacheView frame. If that frame
                        // is missing, nothing is attached.
                        val parent = getView(R.id.doricCacheView) as FrameLayout?
                        parent?.addView(this)
                    }
                    //延迟2.8秒再展示红包雨
                    addToComposite(
                        runAfterDelay(
                            2800, TimeUnit.MILLISECONDS
                        ) {
                            // The view is read again when the 2800 ms delay ends. If it was
                            // removed in the meantime, the field is null and nothing happens.
                            redPacketRainView?.run {
                                visibility = View.VISIBLE
                                getWelfareView()?.addRedPacketRainView(this)
                                showEndedState()
                            }
                        }
                    )
                }
            }
        } else {
            // An existing pendant only gets the new data, and checkPluginMessage below still runs
            // for it.
            redPacketRainView?.setData(result)
        }
        //检查信息
        checkPluginMessage(result)
    }

    /**
     * Checks with the server before opening. With status 1, the server's pendantStatus is written
     * onto the passed message, which may be the stored one, and the dialog opens. Any other status
     * or a null result shows a toast.
     */
    private fun clickRedPacketRainMessage(message: RedPacketRainPluginMessage) {
        addToComposite(
            LiveApiNew
                .getRedPacketRainStatus(message.activityPartId)
                .subscribeWith(object : XxqResultSubscriber<RedPacketRainStatus>() {
                    override fun onSuccesses(result: RedPacketRainStatus?) {
                        super.onSuccesses(result)
                        if (intOrZero(result?.status) == 1) {
                            message.pendantStatus = result?.pendantStatus
                            openRedPacketRainDialog(message)
                        } else {
                            ToastUtil.showToast("红包雨已结束")
                        }
                    }
                })
        )
    }

    private fun checkPluginMessage(result: RedPacketRainPluginMessage) {
        // Cancels the previous message's pending timers before scheduling new ones.
        delayRemovePluginDisposable?.dispose()
        delayShowRedPacketRainRecordDisposable?.dispose()
        // Type 11559 at status 1 with popupFlag opens the dialog at once, and at status 2 it
        // schedules timers. Type 11562 fetches the start page. Type 11574 schedules timers. Any
        // other type only cancels the timers.
        if (result.type == 11559) {
            //展示红包雨弹窗
            if (result.pendantStatus == 1 && booleanOrFalse(result.popupFlag)) {
                openRedPacketRainDialog(result)
                return
            }
            if (result.pendantStatus == 2) {
                dealPluginMessageView(result)
            }
        } else if (result.type == 11562) {
            //请求红包雨开始页信息
            requestRedPacketRainStartPageInfo(result)
        } else if (result.type == 11574) {
            dealPluginMessageView(result)
        }
    }

    /**
     * Both timers start now, so the 20-second dialog fires before the one-minute removal unless a
     * newer check or an earlier dialog open disposes it.
     */
    private fun dealPluginMessageView(result: RedPacketRainPluginMessage) {
        //1分钟后移除
        delayRemovePluginDisposable = addToComposite(
            runAfterDelay(
                1, TimeUnit.MINUTES
            ) { removeRedPacketRainPluginView() }
        )
        //20秒后打开红包雨弹窗
        delayShowRedPacketRainRecordDisposable = addToComposite(
            runAfterDelay(
                20, TimeUnit.SECONDS
            ) {
                openRedPacketRainDialog(result)
            }
        )
    }

    private fun removeRedPacketRainPluginView() {
        // The field is cleared so the next message builds a fresh view. Pending timers are not
        // disposed here.
        CommonUtils.removeFromParent(redPacketRainView)
        redPacketRainView = null
    }

    private fun openRedPacketRainDialog(result: RedPacketRainPluginMessage) {
        // In landscape, a portrait orientation change is requested before any dialog work.
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
        }
        // Branch order decides the dialog. Type 11562 always goes to the start page. Type 11574 at
        // status 1 fails the first test and reaches the over dialog. Status 3 with type 11559
        // falls to the record list.
        if ((result.pendantStatus == 1 && result.type == 11559)
            || result.type == 11562) {
            requestRedPacketRainStartPageInfo(result)
        } else if (result.pendantStatus == 2 || result.type == 11574) {
            delayShowRedPacketRainRecordDisposable?.dispose()
            // The activity record is passed to the over panel as JSON.
            showRedPacketRainOverDialog(JsonUtil.toJsonString(result.redEnvelopRainActivityRecord))
        } else if (result.pendantStatus == 3 || result.type == 11575) {
            // An empty start-page bean is passed, so the dialog data holds only the fields filled
            // from the record list.
            requestRedPacketRainRecordListInfo(result, RedPacketRainStartPageBean())
        }
    }

    private fun requestRedPacketRainStartPageInfo(result: RedPacketRainPluginMessage) {
        addToComposite(
            LiveApiNew
                .getRedPacketRainStartPage(result.activityPartId.safeString())
                .subscribeWith(object : XxqResultSubscriber<RedPacketRainStartPageBean>() {
                    // A null response shows nothing. Otherwise the part id from the message is
                    // copied onto the bean.
                    override fun onSuccesses(result1: RedPacketRainStartPageBean?) {
                        super.onSuccesses(result1)
                        result1?.also { bean ->
                            bean.activityPartId = result.activityPartId
                            // When redEnvelopDetailFlag is 1, the records are fetched and merged
                            // into this same bean before the dialog is shown.
                            if (bean.redEnvelopDetailFlag == 1) {
                                requestRedPacketRainRecordListInfo(result, bean)
                            } else {
                                showRedPacketRainOpenDialog(JsonUtil.toJsonString(bean))
                            }
                        }
                    }
                })
        )
    }

    private fun requestRedPacketRainRecordListInfo(
        result: RedPacketRainPluginMessage,
        startPageBean: RedPacketRainStartPageBean,
    ) {
        addToComposite(
            LiveApiNew
                .getRedPacketRainRecords(result.activityPartId.safeString())
                .subscribeWith(object : XxqResultSubscriber<RedPacketRainRecordListBean>() {
                    // The dialog is shown even for a null response. In that case totalPrize and
                    // recordList are set to null.
                    override fun onSuccesses(result1: RedPacketRainRecordListBean?) {
                        super.onSuccesses(result1)
                        startPageBean.activityPartId = result.activityPartId
                        startPageBean.pendantStatus = result.pendantStatus
                        startPageBean.totalPrize = result1?.totalPrize
                        startPageBean.recordList = result1?.recordList
                        showRedPacketRainOpenDialog(JsonUtil.toJsonString(startPageBean))
                    }
                })
        )
    }

    private fun showRedPacketRainOpenDialog(data: String) {
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
        }
        // Any open panel with this name is dismissed first, so repeated calls do not stack
        // dialogs.
        XxqDialogPlugin.dismissDialog("Live_RedpacketRainOpenPannel")
        val layoutConfig = DialogLayoutConfig()
        layoutConfig.contentHeight = 462f
        layoutConfig.contentWidth = 323f
        layoutConfig.animEnterType = 4
        layoutConfig.animOutType = 5
        layoutConfig.bgAlpha = 0.3f
        // Without a fragment manager the method returns and no dialog is shown.
        XxqCustomDoricDialog.create("Live_RedpacketRainOpenPannel", true, data, layoutConfig)
            .show(
                currentFragmentManager ?: return
            )
    }

    private fun showRedPacketRainOverDialog(data: String) {
        // The open panel is dismissed by name before the over panel is created.
        XxqDialogPlugin.dismissDialog("Live_RedpacketRainOpenPannel")
        val layoutConfig = DialogLayoutConfig()
        layoutConfig.contentHeight = 412f
        layoutConfig.contentWidth = 323f
        layoutConfig.animEnterType = 4
        layoutConfig.animOutType = 5
        layoutConfig.bgAlpha = 0.3f
        XxqCustomDoricDialog.create("Live_RedpacketRainOverPannel", true, data, layoutConfig)
            .show(currentFragmentManager ?: return)
    }

    /**
     * The first non-null lookup is cached. A null result is looked up again on the next call.
     */
    fun getWelfareView(): WelfareView? {
        if (welfareView == null) {
            welfareView = getView(R.id.welfareView) as WelfareView?
        }
        return welfareView
    }
}
