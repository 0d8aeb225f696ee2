package com.ixrovio.streaming.room.gamecontainer.multilink

import android.os.Bundle
import android.view.ViewStub
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LinkNoticeView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.H5UrlUtils
import com.ixrovio.streaming.dialog.DialogHelper
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.link.AcceptLinkState
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkRequest
import com.ixrovio.streaming.room.gamecontainer.link.more.LinkBlackListDialog
import com.ixrovio.streaming.room.gamecontainer.link.more.LinkPrivacyDialog
import com.ixrovio.streaming.room.gamecontainer.multilink.view.StmMultiLinkView
import com.velvatra.lux.utils.resString
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.util.log.LogUtil
import java.util.LinkedList

class StmMultiLinkComponent : StmComponent() {
    companion object {
        const val TAG = "[MultiLink]"
    }

    private val inviteQueue by lazy {
        LinkedList<MultiLinkBeInviteMsg>()
    }

    /**
     * 多人连麦请求管理
     */
    internal val linkRequest by lazy { obtainComponent(StmLinkRequest::class.java, this) }
    private val seatStateFilterMap by lazy {
        hashMapOf<Int, Long>()
    }
    private val viewFactory by lazy {
        StmMultiRemoteViewFactory(this)
    }
    private val multiLinkSEIDispatcher by lazy {
        StmMultiLinkSEIDispatch(this)
    }
    private val syncStateJob by lazy {
        // The lazy block makes the subscription happen only once, on first access.
        obtainComponent<StmMultiLinkStateSyncJob>(StmMultiLinkStateSyncJob::class.java, this).apply {
            subscribe(SubscribeStateExecutor.obtain())
        }
    }

    private var multiLinkView: StmMultiLinkView? = null
    private var viewLinkNotice: LinkNoticeView? = null
    private val subCloudFrames = mutableListOf<SubCloudRoomData>()

    /**
     * 请求退出多人连麦
     */
    internal fun exitMultiLink() {

        LogUtil.i("$TAG[exitMultiLink] exit multiLink begin")
        // Nothing happens when the component has no context.
        context?.run {
            val multiLinkData = acquire(MultiLinkData::class.java)
            val multiLinkId = multiLinkData?.multiLinkId

            // Without a multi-link id no dialog is shown and no exit request is sent.
            if(multiLinkId.isNullOrEmpty()){
                LogUtil.i("$TAG[exitMultiLink] multiLinkId is empty")
                return
            }

            //判断是否是多人连麦的发起者
            if (multiLinkData?.owner.booleanOrFalse) {
                //判断是否是多人连麦还剩一人，如果还剩一人则直接提示退出，否则展示alert，提示退出会让其他用户离开多人连麦
                if(getSeatList()?.firstOrNull { !it.uid.isNullOrEmpty() && !it.uid.isCurrentUserId()} != null){
                    DialogHelper.alert(this,"退出多人连麦，其他主播的连麦也被断开，你确定要退出吗?"){
                        requestExitMultiLink(multiLinkId)
                    }
                }else{
                    requestExitMultiLink(multiLinkId)
                }
            } else {
                val tips = if(LiveMultiLinkGameData.get().isGame()){
                    when{
                        //语音游戏没有特殊处理
                        !LiveMultiLinkGameData.get().isVideoGame() -> R.string.livecommon_multi_link_game_exit.resString().toString()
                        else -> {
                            // This holds the current user's seat number, not a uid. It falls back
                            // to 0 when no seat belongs to the current user.
                            val myUid = getSeatList()?.firstOrNull{ it.uid.isCurrentUserId() }?.seatNumber.intOrZero

                            //不在卧底座位列表中时使用卧底游戏的退出文案
                            if(!LiveMultiLinkGameData.get().gameStateSpyIds()?.contains(myUid).booleanOrFalse){
                                R.string.livecommon_multi_link_game_spy_exit.resString().toString()
                            }else {
                                "你当前正在进行多人连麦，你确定要退出吗?"
                            }
                        }
                    }
                }else{
                    //没有游戏默认文案
                    "你当前正在进行多人连麦，你确定要退出吗?"
                }
                DialogHelper.alert(this, tips) {
                    //二次确认退出多人连麦
                    requestExitMultiLink(multiLinkId)
                }
            }
        }
    }

    private fun getLinkNoticeView(): LinkNoticeView? {
        if (viewLinkNotice == null) {
            // Use the container if it is already present, otherwise inflate the stub. If neither
            // is found the field stays null, and the lookup is tried again on the next call.
            val container = getView<FrameLayout>(R.id.linkMultiContainer)
                ?: getView<ViewStub>(R.id.multiLinkViewStub)?.inflate() as FrameLayout?
            viewLinkNotice = container?.findViewById<LinkNoticeView>(R.id.linkMultiNoticeView)
            // The notice view starts hidden once it is first found.
            viewLinkNotice?.visibleOrGone(false)
        }
        return viewLinkNotice
    }

    private fun getMultiLinkView(): StmMultiLinkView? {
        if (multiLinkView == null) {
            val container = getView<FrameLayout>(R.id.linkMultiContainer)
                ?: getView<ViewStub>(R.id.multiLinkViewStub)?.inflate() as FrameLayout?
            multiLinkView = container?.findViewById<StmMultiLinkView>(R.id.multiLinkViewContainer)
            // The listener and layout adjustment run once, when the view is first cached. The
            // adjustment also runs on every call while the lookup keeps failing.
            multiLinkView?.setOnItemClickListener(itemClickListener())
            adjustMultiLinkContainerLayout()
        }
        return multiLinkView
    }

    private fun getMyselfSeat() : LinkMultiSeatModel?{
        return  acquire(LinkMultiModel::class.java)?.myselfSeat()
    }

    private fun getPlayerHeightWithLinkType(): Int {
        val multiLinkData = acquire(MultiLinkData::class.java)
        return  when {
            // Nine-grid takes 9/10 of the limit screen height, four-grid with actor style 4/5,
            // everything else 3/4. With a 2000 px limit that is 1800, 1600 or 1500. Multiplying
            // before dividing keeps the integer division from truncating early.
            multiLinkData?.isNineGridLinking.booleanOrFalse -> LuxScreenUtil.getLimitScreenHeight() * 9 / 10
            multiLinkData?.isFourGridLinking.booleanOrFalse -> {
                if(multiLinkData?.isActorStyle.booleanOrFalse) LuxScreenUtil.getLimitScreenHeight() * 4 / 5
                else LuxScreenUtil.getLimitScreenHeight() * 3 / 4
            }
            else -> LuxScreenUtil.getLimitScreenHeight() * 3 / 4
        }
    }

    private fun getSeatList(): List<LinkMultiSeatModel>? {
        return  acquire(LinkMultiModel::class.java)?.getMultiLinkSeatModels()
    }

    private fun getTRTCListener(): LinkObserver.CommonLinkObserver {
        return object : LinkObserver.CommonLinkObserver() {
            override fun onRoomConnected() {
                super.onRoomConnected()
                LogUtil.i("$TAG onLinkSuccess")
                // The multi-link only starts once the RTC room reports it is connected.
                multiLinkStart()
            }

            override fun onRenderView(view: Any?, uid: String?) {
                super.onRenderView(view, uid)
                LogUtil.i("$TAG onRenderRemoteView $uid")
                onRenderSubCloudRemoteView(view,uid)
            }

            override fun onError(errCode: Int, errMsg: String, bundle: Bundle?) {
                super.onError(errCode, errMsg, bundle)
                LogUtil.d("$TAG[onError] star multi link error [errorCode:$errCode][errorMsg:$errMsg] ")
                multiLinkError(errCode, bundle)
            }

            override fun onRecvCustomCmdMsg(
                userId: String,
                cmdId: Int,
                seq: Int,
                message: ByteArray
            ) {
                super.onRecvCustomCmdMsg(userId, cmdId, seq, message)
                // The payload is decoded as UTF-8 only for the log. The raw bytes are passed on
                // unchanged.
                LogUtil.i("$TAG[onRecvCustomCmdMsg] cmdId:$cmdId message:${message.toString(Charsets.UTF_8)}")
                onReceiveCustomRTCMsg(cmdId,message)
            }

            override fun onSubCloudRoomAdded(data: SubCloudRoomData) {
                super.onSubCloudRoomAdded(data)
                LogUtil.i("$TAG onEnterSubCloudRoom $data")
                enterSubCloudRoomSuccess(data.uid)
                // Frames are kept until the matching removal callback. Removal relies on
                // SubCloudRoomData equality.
                subCloudFrames.add(data)
                setRemoteAvatarFrame(data)
            }

            override fun onSubCloudRoomRemoved(data: SubCloudRoomData) {
                super.onSubCloudRoomRemoved(data)
                subCloudFrames.remove(data)
            }
        }
    }

    private fun handleDoricEvent(event: LiveEvent.DoricEvent) {
        when (event.key) {
            "DoricEvent_MultiLinkMoreInfo" -> handleMenu(event)
            "DoricEvent_ReceiveLinkStateChanged" -> {
                // getBooleanValue yields false when "state" is missing, so a missing key publishes
                // a not-accepting state.
                JSON.parseObject(event.data).getBooleanValue("state").run {
                    provide(AcceptLinkState(this))
                }
            }
            "DoricEvent_MultiLinkStartFinish" -> createMultiLinkSuccess(event)
        }
    }

    private fun handleMenu(event: LiveEvent.DoricEvent) {
        // A missing category or an unknown one does nothing.
        JSON.parseObject(event.data).getString("category")?.run {
            when (this) {
                "Record" -> RouterUtils.openPushUrl(H5UrlUtils.getToLiveMultiLinkRecordH5())
                "BlackList" -> {
                    // Both dialogs are shown on the top fragment manager.
                    LinkBlackListDialog.get().show(topFragmentManager)
                }
                "Privacy" -> {
                    LinkPrivacyDialog.get().show(topFragmentManager)
                }
            }
        }
    }
}
