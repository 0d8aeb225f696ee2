/*
 * Runs the viewer side of a live-room link session on the newer face-link path. SEI frames from
 * the stream decide when a link starts, switches to another faceId or ends. A start fetches link
 * details through LiveApi, then provides AVLinkData, AVLink and LinkData to the component's shared
 * data, sets PlayWithLinkState to true and fills the decor view. linkEnd removes that data (except
 * on destroy), hides the decor, resets the watermark and emoticons, and posts end and layout
 * events. IM messages, follow results, room exit and room resume feed into the same start and end
 * path, and every override returns early while needFilter() is true.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.view.ViewStub
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomCommonMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.LinkAvatarFrameChangeMessage
import com.ixrovio.baselive.im.msg.LinkStreamEndMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveEvent.DoricEvent
import com.ixrovio.baselive.livebus.LiveEvent.FollowResultEvent
import com.ixrovio.baselive.livebus.LiveEvent.OpenContributePKPanel
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIData.AnchorLinkData
import com.ixrovio.baselive.sei.SEIData.LinkStateData
import com.ixrovio.baselive.sei.SEIDataType
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.chatcontainer.emoticon.LinkEmoticonManager
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.PlayWithLinkState
import com.ixrovio.live.liveroom.common.event.LiveLinkEvent
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveLinkUtils
import com.ixrovio.live.utils.TimeConvertUtil
import com.ixrovio.livecommon.link.utils.LiveStickerDownLoadManager
import com.ixrovio.livecommon.link.utils.toSudGameConfig
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.toJson
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * **LiveLinkMainComponent**
 *
 * **usage about component**
 * 业务组件 连麦主流程（管理连麦状态 在房间进出、回前台、连麦数据incoming处理）
 */
class LiveLinkMainComponent : LiveComponent() {

    /**
     * Cached decor view, built lazily by getLiveLinkDecor(); it stays null until first use or when
     * neither the container nor the stub is in the layout.
     */
    private var viewLinkDecor: LiveLinkDecorView? = null
    /**
     * Data from the last successful link request; while it is non-null reqLinkInfo does nothing,
     * and linkEnd clears it so a later SEI frame can request again.
     */
    private var reqLinkData: AVLinkData? = null

    /**
     * Subscription of the link-data request; both callbacks set it back to null, so a non-null,
     * undisposed value means a request is still running.
     */
    private var linkDataDisposable: Disposable? = null

    /**
     * True for the older face-link mode (hasFaceLink set but newFaceLink not set); every event,
     * message, SEI and room callback below then returns at once.
     */
    override fun needFilter(): Boolean {
        return (LiveRepository.getInstance().hasFaceLink && !LiveRepository.getInstance().newFaceLink)
    }

    /**
     * Shows the tip at most 3 times per day, keeping the state in preferences as "<time>_<count>";
     * for example, a stored "<today>_2" shows the tip and writes "<now>_3", after which nothing
     * shows until the date changes, and any other date writes "<now>_1".
     */
    private fun checkSendNewLinkGameTip(tipText: String) {
        AppMethodBeat.i(88797);
        if (tipText.isEmpty()) {
            /*提示为空不显示文言*/
            AppMethodBeat.o(88797);
            return
        }
        //显示在一天之内共3次
        val preValue = LivePreference.getInstance().getLinkGameTipRecord().stringOrEmpty()
        val list = preValue.split("_")
        val longAgo = ConvertUtils.parseLong(list.getOrNull(0))
        // A zero time counts as no record, so a missing or unparseable preference starts a new
        // count in the else branch.
        if (longAgo != 0L && TimeConvertUtil.isSameDate(longAgo)) {
            //同一天内
            val preCount = ConvertUtils.parseInt(list.getOrNull(1))
            // Once the count reaches 3 nothing is shown or written, so the stored time keeps the
            // day it was last shown.
            if (preCount < 3) {
                //未超过3次
                IMSdk.instance.addLocalMessage(
                    CRoomCommonMessage(tipText)
                )
                //最近一次 加1次
                val newValue = "${System.currentTimeMillis()}_${preCount + 1}"
                LivePreference.getInstance().setLinkGameTipRecord(newValue)
            }
        } else {
            //第一次
            IMSdk.instance.addLocalMessage(
                CRoomCommonMessage(tipText)
            )
            val newValue = "${System.currentTimeMillis()}_1"
            LivePreference.getInstance().setLinkGameTipRecord(newValue)
        }
        AppMethodBeat.o(88797);
    }

    private fun getLiveLinkDecor(): LiveLinkDecorView? {
        // Uses an already inflated view found by container id first, and only inflates the stub
        // when that lookup fails; because the result is cached, the click listeners are attached
        // just once.
        AppMethodBeat.i(88789);
        if (viewLinkDecor == null) {
            var tempView = getView<LiveLinkDecorView>(R.id.linkDecorViewContainer)
            if (tempView == null) {
                tempView = (getView<ViewStub>(R.id.linkDecorViewStub))?.inflate() as LiveLinkDecorView?
            }
            tempView?.let {
                // The first listener posts a user-click event for the tapped uid; the second posts
                // a follow-click event with the fixed arguments shown.
                it.setClickListeners({ uid ->
                    AppMethodBeat.i(88623);
                    postEvent(LiveEvent.UserClickEvent(uid))
                    AppMethodBeat.o(88623);
                }, { uid ->
                    AppMethodBeat.i(88633);
                    //关注点击
                    postEvent(LiveEvent.FollowClickEvent(uid, true, 305))
                    AppMethodBeat.o(88633);
                })
            }
            viewLinkDecor = tempView
        }
        // Read into a local so the trace end call runs before returning.
        val decorView = viewLinkDecor
        AppMethodBeat.o(88789);
        return decorView
    }

    private fun modifyWatermark(isLink: Boolean) {
        AppMethodBeat.i(88793);
        // While a link is shown, the watermark is pushed down by 90 pixels, and linkEnd puts it
        // back to 0.
        getView<WatermarkView>(R.id.watermarkView)?.translationY = if (isLink) 90f else 0f
        AppMethodBeat.o(88793);
    }

    //请求连麦数据
    private fun reqLinkInfo(isFirst: Boolean, showAnim: Boolean = true, anchorLinkData: AnchorLinkData) {
        // Requests link details only while the live is active, the type is living and the user is
        // in the room, and only when no data has been loaded yet (reqLinkData is null).
        AppMethodBeat.i(88795);
        if (!LiveRepository.getInstance().isLiveActive()) {
            AppMethodBeat.o(88795);
            return
        }
        if (!LiveRepository.getInstance().getLiveTypeEnum().isLiving || !LiveRoomDriver.getInstance().isInLiveRoom() || reqLinkData != null) {
            AppMethodBeat.o(88795);
            return
        }

        if (!isVertical) {
            //如果是横屏 则改为竖屏
            postEvent(LiveEvent.OrientationChangeEvent(1))
            LuxToast.showLongIconToast("连麦仅支持竖屏观看")
        }

        // A request still in flight is left to finish, so repeated SEI frames do not restart it.
        if (linkDataDisposable?.isDisposed == false) {
            AppMethodBeat.o(88795);
            return
        }
        // At this point the old subscription is either null or already disposed, so this call only
        // drops a finished handle before it is replaced.
        linkDataDisposable?.dispose()

        // The subscription is added to the component's composite and also kept in
        // linkDataDisposable, so onRoomExit can dispose it on its own.
        linkDataDisposable = addToComposite(LiveApi.getAvLinkData(
            LiveRepository.getInstance().liveRoomId
        ).subscribeWith(object : XxqResultSubscriber<AVLinkData>(showErrorToast = true) {
            override fun reportError(reason: String) {
                AppMethodBeat.i(88749);
                super.reportError(reason)
                // Clearing the handle lets the next SEI frame retry; linkEnd(false) then drops any
                // link data that was provided earlier.
                linkDataDisposable = null
                LogUtil.i("[LiveRoom][LinkProcess] getLinkData onNotSuccesses")
                linkEnd(false)
                EventBus.getDefault().post(LiveLinkEvent())
                AppMethodBeat.o(88749);
            }

            override fun onSuccesses(data: AVLinkData?) {
                AppMethodBeat.i(88745);
                linkDataDisposable = null
                // LiveLinkEvent is posted on both success and error, whether or not the data turns
                // out to be usable.
                EventBus.getDefault().post(LiveLinkEvent())
                // A response with no faceId counts as no link: the link is ended and a layout pass
                // requested, and reqLinkData stays null so a later frame can request again.
                if (data == null || data.getFaceId().isBlank()) {
                    LogUtil.i("[LiveRoom][LinkProcess] getLinkData null data${data?.toJson()}")
                    linkEnd(false)

                    postEvent(LiveEvent.RequestLayoutEvent)

                    AppMethodBeat.o(88745);
                    return
                }
                checkSendNewLinkGameTip(data.getCompatibleTip().stringOrEmpty())
                reqLinkData = data
                // Each caller in this class passes true, so a usable response always reaches
                // linkStart.
                if (isFirst) {
                    // The audio-only flag is changed here only when the response carries another
                    // media type; otherwise the value set from the SEI otherShut field stays.
                    if (data.getOtherMediaType() != null) {
                        LiveLinkUtils.setOnlyAudio(data.isOnlyAudioFun())
                    }
                    linkStart(data, showAnim, anchorLinkData)
                }
                AppMethodBeat.o(88745);
            }
        }))
        AppMethodBeat.o(88795);
    }

    private fun linkStart(
        data: AVLinkData,
        showAnim: Boolean = true,
        seiData: AnchorLinkData
    ) {
        AppMethodBeat.i(88800);
        // isOnlyAudio is read from the LinkData still provided before this call, and is false when
        // none exists (linkEnd removes it).
        val linkDataTemp = acquire(LinkData::class.java)
        val isOnlyAudio = linkDataTemp?.isOnlyAudio ?: false
        LogUtil.i("[LiveRoom][LinkProcess] linkStart isOnlyAudio:${isOnlyAudio}data:${data.toJson()}")
        //设置新连麦数据
        provide(data)
        //设置新av连麦数据
        provide(AVLink(true, false, gameCode = data.getGameCode().stringOrEmpty()))
        //设置新连麦数据
        val linkData = LinkData(
            linkFaceId = data.getFaceId().stringOrEmpty(),
            isNewFaceLink = true,
            gameCode = data.getGameCode().stringOrEmpty(),
            isOnlyAudio = isOnlyAudio,
            mediaType = seiData.mediaType.intOrZero(),
            decodeType = seiData.decodeType.intOrZero(),
            gameConfig = seiData.gameInfo?.toSudGameConfig()
        )
        // Once provided, AVLinkData is what onEmoticonComing, the follow-result handler and the
        // stream-end handler read to find the other user's uid.
        provide(linkData)
        //audio和commonLink都修改水印
        modifyWatermark(true)
        getLiveLinkDecor()?.let { decorView ->
            //用户信息
            val liveAnchor = LivePeopleInfo().apply {
                setUid(LiveRepository.getInstance().getAnchorUid())
                setUsername(LiveRepository.getInstance().anchorName)
                setAvatar(LiveRepository.getInstance().getAnchorAvatar())
                setAvatarFrame(data.getAvatarFrame().stringOrEmpty())
            }
            val liveUser = LivePeopleInfo().apply {
                setUid(data.getOtherUid())
                setUsername(data.getOtherUsername())
                setAvatar(data.getOtherAvatar())
                setAvatarFrame(data.getOtherAvatarFrame().stringOrEmpty())
                setFollow(data.isFollowOther().booleanOrFalse())
            }
            //渲染布局
            decorView.setupLink(showAnim, liveAnchor, liveUser, data)
        }
        // getLiveLinkDecor() returns the same cached view here, so updateView runs after setupLink
        // on the same instance.
        getLiveLinkDecor()?.let { decorView ->
            //渲染条件布局
            decorView.updateView()
        }

        //更新连麦状态
        observe(PlayWithLinkState::class.java).update {
            PlayWithLinkState(true)
        }
        //修改布局
        postEvent(LiveEvent.RequestLayoutEvent)
        //抛出连麦开始事件
        postEvent(LiveEvent.LiveLinkStartEvent(showAnim))
        //抛出违规弹窗
        data.punishUserPendant?.let {
            //有值代表 有正在执行的违规弹窗
            it.pendantFile?.let { file ->
                if (it.type.intOrZero() == 1 && it.duration.intOrZero() > 0) {
                    LiveStickerDownLoadManager.instance.getResPath(file) { path ->
                        AppMethodBeat.i(88679);
                        EventBus.getDefault().post(
                            LiveEvent.ShowAudioPunishFaceEvent(
                                it.duration, it.startTime, data.getPunishResult(), path
                            )
                        )
                        AppMethodBeat.o(88679);
                    }
                }
            }
        }
        //加载sei数据
        getLiveLinkDecor()?.let { decorView ->
            decorView.commonView?.updateSei(seiData)
        }
        //加载连麦表情接收到的礼物表情
        LinkEmoticonManager.attachCallback {
            // Emoticon messages received while linked are routed to onEmoticonComing, and linkEnd
            // calls LinkEmoticonManager.reset().
            onEmoticonComing(it)
        }
        AppMethodBeat.o(88800);
    }

    private fun linkEnd(destroy: Boolean = false) {
        // destroy is true only from onDestroy; it skips removing the shared data, resetting
        // PlayWithLinkState and posting LiveLinkEndEvent, but still hides the decor, clears
        // reqLinkData, requests layout and resets emoticons.
        AppMethodBeat.i(88826);
        val isOnlyAudio = acquire(LinkData::class.java)?.isOnlyAudio ?: false
        LogUtil.i("[LiveRoom][LinkProcess] linkEnd isOnlyAudio:${isOnlyAudio}")
        modifyWatermark(false)
        // Uses the field rather than getLiveLinkDecor() so ending a link never inflates the decor
        // view.
        viewLinkDecor?.hideDecorView()
        if (!destroy) {
            //销毁本类才为true
            remove(LinkData::class.java)
            remove(AVLinkData::class.java)
            remove(AVLink::class.java)
            observe(PlayWithLinkState::class.java).update {
                PlayWithLinkState(false)
            }

            //连麦完成
            postEvent(LiveEvent.LiveLinkEndEvent)
        }
        // Clearing this allows the next SEI frame with a faceId to request link data again.
        reqLinkData = null

        //更新布局
        postEvent(LiveEvent.RequestLayoutEvent)

        //清除连麦表情
        LinkEmoticonManager.reset()
        AppMethodBeat.o(88826);
    }

    override fun onDestroy() {
        AppMethodBeat.i(88829);
        super.onDestroy()
        // The link is ended after super.onDestroy with destroy = true, so no end event or
        // shared-state removal happens during teardown.
        linkEnd(true)
        AppMethodBeat.o(88829);
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(88771);
        if (needFilter()) {
            AppMethodBeat.o(88771);
            return
        }

        // Disposing the pending request stops its callbacks from running after exit; the handle
        // stays non-null but disposed, which reqLinkInfo treats as not in flight.
        linkDataDisposable?.dispose()

        linkEnd(false)
        AppMethodBeat.o(88771);
    }

    override fun onRoomResume(isRestore: Boolean) {
        AppMethodBeat.i(88767);
        if (needFilter()) {
            AppMethodBeat.o(88767);
            return
        }

        // When the room uses the new link mode or a new face link is active, the stored
        // ANCHOR_LINK SEI data in SEIManager is reset.
        val isNewLinkSEI = LiveRepository.getInstance().newFaceLink
        val data = acquire(LinkData::class.java)
        val isLinking = data?.isNewFaceLink?.booleanOrFalse() == true
        if (isNewLinkSEI || isLinking) {
            SEIManager.getInstance().resetData(SEIDataType.ANCHOR_LINK)
        }
        AppMethodBeat.o(88767);
    }

    private fun onEmoticonComing(message: CRoomTextMessage) {
        // Emoticon messages are ignored unless link data exists and the sender is either the
        // anchor or the linked user.
        AppMethodBeat.i(88835);
        //没有连麦数据
        val avData = acquire(AVLinkData::class.java)
        if (avData == null) {
            AppMethodBeat.o(88835);
            return
        }
        val userId = message.uid
        val isAnchor: Boolean
        // The flag given to updateEmoticon is false for the anchor's uid and true for the linked
        // user's uid; senders matching neither return early.
        if (userId == LiveRepository.getInstance().getAnchorUid()) {
            //主播
            isAnchor = false
        } else if (userId == avData.getOtherUid()) {
            //用户
            isAnchor = true
        } else {
            AppMethodBeat.o(88835);
            return
        }
        getLiveLinkDecor()?.updateEmoticon(isAnchor, message.bigImage.stringOrEmpty())
        AppMethodBeat.o(88835);
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(88785);
        if (needFilter()) {
            AppMethodBeat.o(88785);
            return
        }

        when (event) {
            is FollowResultEvent -> {
                // Only a follow result for the currently linked user updates the decor's follow
                // status; results for other users are ignored.
                val avData = acquire(AVLinkData::class.java)
                val curUId = avData?.getOtherUid()
                if (event.uid == curUId) {
                    //拿到初始状态，尝试赋值
                    getLiveLinkDecor()?.updateLinkStatus(event.status)
                }
            }
            is OpenContributePKPanel -> {
                //跳转PK面板
                postEvent(
                    DoricEvent("Live_showNewPKRankContainer", event.getPanelData())
                )
            }
        }
        AppMethodBeat.o(88785);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(88786);
        if (needFilter()) {
            AppMethodBeat.o(88786);
            return
        }

        when (message) {
            is LinkStreamEndMessage -> {
                //连麦推流结束
                runOnUiThread {
                    AppMethodBeat.i(88707);
                    val data = acquire(AVLinkData::class.java)
                    val linkUid = data?.getOtherUid()
                    // The toast is shown only when the linked user ended the stream and a gameCode
                    // is present, but the link is ended for any stream-end message.
                    if (!message.endUid.isNullOrBlank() && message.endUid == linkUid && !message.gameCode.isNullOrEmpty()
                    ) {
                        LuxToast.showLongIconToast("对方主播异常下播，已断开连麦")
                    }
                    linkEnd(false)
                    AppMethodBeat.o(88707);
                }
            }
            is LinkAvatarFrameChangeMessage -> {
                //头像框变化
                runOnUiThread {
                    AppMethodBeat.i(88727);
                    // The uid and frame from the message are passed to the decor as they are.
                    getLiveLinkDecor()?.updateAvatarFrame(message.uid, message.avatarFrame)
                    AppMethodBeat.o(88727);
                }
            }

        }
        AppMethodBeat.o(88786);
    }

    override fun onReceiveSEI(data: SEIData) {
        AppMethodBeat.i(88775);
        if (needFilter()) {
            AppMethodBeat.o(88775);
            return
        }

        // Link-state frames with newFaceLink other than 1 return here and are not forwarded to the
        // decor either.
        if (data is LinkStateData) {
            if (data.newFaceLink != 1) {
                AppMethodBeat.o(88775);
                return
            }
        }

        // Anchor-link frames drive the link: an empty faceId ends an active new link; a first
        // faceId requests data with animation; a different faceId (active "A", frame "B") ends the
        // link and requests again; and the same faceId with no loaded data requests again without
        // animation.
        if (data is AnchorLinkData) {
            LogUtil.i("[LiveRoom][LinkProcess onReceiveSEI] link data:${data.toJson()}")
            //新连麦业务的数据
            val linkDataTemp = acquire(LinkData::class.java)
            if (data.faceId.isNullOrEmpty()) {
                //如果之前有连麦数据 关闭连麦
                if (linkDataTemp?.isNewFaceLink?.booleanOrFalse() == true) {
                    linkEnd(false)
                }
            } else {
                if (data.otherShut != null) {
                    // otherShut == 1 sets audio-only, any other non-null value clears it, and null
                    // leaves it unchanged.
                    LiveLinkUtils.setOnlyAudio(data.otherShut == 1)
                }
                if (linkDataTemp?.isNewFaceLink?.booleanOrFalse() != true
                ) {
                    //说明之前没有连麦数据 下面应该设置新连麦数据
                    //请求数据
                    reqLinkInfo(true, true, data)
                } else {
                    //连麦中
                    if (linkDataTemp?.linkFaceId != data.faceId) {
                        //当前连麦数据不一致 需要重新设置新连麦数据
                        //关闭连麦
                        linkEnd(false)
                        //请求数据
                        reqLinkInfo(true, true, data)
                    } else {
                        //当前连麦数据一致
                        if (reqLinkData == null) {
                            //请求但没有拿到数据 再次请求
                            //请求数据
                            reqLinkInfo(true, false, data)
                        }
                    }
                }
            }
        }
        // Every frame that gets past the checks above is forwarded to the decor, which also builds
        // the decor view if it does not exist yet.
        getLiveLinkDecor()?.updateSei(data)
        AppMethodBeat.o(88775);
    }

}
