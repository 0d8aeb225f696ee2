/*
 * Tracks the anchor's link-mic state inside the floating window (old single link, new single link
 * and multi-person link) and redraws the window when that state starts, ends or changes. SEI
 * frames come in through onReceiveSEI and are handed to three handlers, each of which acts only on
 * its own SEIData subtype. The state is kept in Provider entries and in LiveRepository's scene
 * list. Network fetches publish their results into Provider before the window is rebuilt through
 * resetWindow, and onCreate later reads those entries to lay out link views sized by windowWH.
 */
package com.ixrovio.live.liveroom.common.floatwindow.component

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.base.BaseWindowComponent
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkMultiNoticeMessage
import com.ixrovio.baselive.im.msg.LinkMultiSeatChangeMessage
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiEntity
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.floatwindow.link.LinkClarityHelper
import com.ixrovio.live.liveroom.common.floatwindow.link.MultiLinkClarityHelper
import com.ixrovio.live.liveroom.common.floatwindow.model.FloatWindowData
import com.ixrovio.live.liveroom.common.floatwindow.util.createFloatWindowData
import com.ixrovio.live.liveroom.common.floatwindow.util.convertLinkData
import com.ixrovio.live.liveroom.gamecontainer.link.util.applySeiData
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertEntity
import com.ixrovio.livecommon.entity.LiveViewStateData
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.utils.toSudGameConfig
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

/**
 * 悬浮窗连麦组件
 */
class LiveWinLinkComponent : BaseWindowComponent() {
    //单人连麦
    private val linkClarityHelper: LinkClarityHelper by lazy {
        // Created on first use; onDestroy always calls reset on it, so destroying the component
        // creates it if it never existed.
        LinkClarityHelper()
    }

    //多人连麦
    private val multiLinkClarityHelper: MultiLinkClarityHelper by lazy {
        MultiLinkClarityHelper()
    }

    /**
     * 单人连麦 & 多人连麦 SEI二合一
     */
    private fun handleFaceLink(seiData: SEIData) {
        // Each handler tests the frame's subtype itself, so every frame can be passed to all three
        // without a pre-check here.
        handleOldAnchorLink(seiData)
        handleNewAnchorLink(seiData)
        handleMultiLink(seiData)
    }

    /**
     * 处理多人连线SEI
     */
    private fun handleMultiLink(seiData: SEIData) {
        // Both ids empty means no multi-link; multiLinkId present without multiLinkType clears the
        // scene list only; anything else is treated as an active multi-link.
        if (seiData is SEIData.AnchorMultiLinkData) {
            val multiLinkId = seiData.multiLinkId
            val linkId = seiData.linkId

            if (multiLinkId.isNullOrEmpty() && linkId.isNullOrEmpty()) {//当前未在多人连麦中
                LogUtil.i("[LiveRoom][FloatWindow] AnchorMultiLinkData end")
                // Must be read before setSceneList(null) below: isMultiLink is defined by the
                // scene list's presence, so reading it afterwards would report false and the end
                // would never be detected.
                val isInFaceLinking = isMultiLink()
                LiveRepository.instance.setSceneList(null)//多人连麦场景切换 先清空之前存储的列表

                // Only a real transition from linking redraws and drops the models, so repeated
                // "end" frames just clear the scene list again.
                if (isInFaceLinking) {//之前MultiLinkData数据存在，则认为该次是连麦结束
                    resetWindow()
                    Provider.remove(LinkMultiModel::class.java)
                    Provider.remove(MultiLinkData::class.java)
                }
            } else if (!multiLinkId.isNullOrEmpty() && seiData.multiLinkType.isNullOrEmpty()) {//有多人连麦id但无连麦类型
                LogUtil.i("[LiveRoom][FloatWindow] AnchorMultiLinkData end")
                LiveRepository.instance.setSceneList(null)
            } else {
                LogUtil.i("[LiveRoom][FloatWindow] AnchorMultiLinkData start")
                // With no scene list yet this frame starts the link and fetches data; otherwise it
                // only updates state.
                val isInFaceLinking = isMultiLink()
                //可能存在多个多人连麦，保存当前存储的列表类型
                seiData.multiLinkType?.let {
                    LiveRepository.instance.addMultiLinkType(it)
                }
                if (!isInFaceLinking) {//连麦开始
                    startMultiLink(seiData)
                } else {//连麦状态更新
                    checkMultiLinkStateChange(seiData)
                }
            }
        }
    }

    //检查多人连麦状态更新
    private fun checkMultiLinkStateChange(seiData: SEIData.AnchorMultiLinkData) {
        // Checked before updateSeiData, so the helper compares this frame against the state it
        // held before the frame.
        if (multiLinkClarityHelper.isClarityChanged(seiData)) {//判断流畅度选择是否需要刷新，有需要则刷新视窗
            resetWindow()
        }
        multiLinkClarityHelper.updateSeiData(seiData)//更新主播画面布局
    }

    /**
     * 触发多人连麦功能，请求多人连麦信息
     */
    private fun startMultiLink(j: SEIData.AnchorMultiLinkData) {
        // Fetches the room's multi-link entity; a null result leaves Provider and the window
        // unchanged.
        val subscriber = LiveApiNew.fetchLinkMultiEntity(LiveRepository.instance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<LinkMultiEntity>(null, true) {
                    override fun onSuccesses(model: LinkMultiEntity?) {
                        if (model == null) return
                        val linkModel = model.convertEntity()
                        linkModel.applySeiData(j)
                        provide(linkModel)
                        // A missing actorSeatNumber becomes -1, and a present value is converted
                        // with toInt(), e.g. 3 → 3.
                        val multiLinkData = MultiLinkData(model.multiLinkId, multiLinkType = model.multiLinkType, actorSeatNumber = (j.actorSeatNumber ?: -1).toInt())
                        Provider.provide(multiLinkData)
                        // Redraw comes last so the rebuilt window sees the LinkMultiModel and
                        // MultiLinkData provided just above.
                        resetWindow()//刷新视窗
                    }
                })
        // The subscription is registered with addToComposite instead of being kept in a field.
        addToComposite(subscriber)
    }

    /**
     * 处理新单人连麦信令
     */
    private fun handleNewAnchorLink(seiData: SEIData) {
        if (seiData is SEIData.AnchorLinkData) {
            // An empty or null faceId ends the new single link.
            if (seiData.faceId.isNullOrEmpty()) {//自定义连麦结束
                LogUtil.i("[LiveRoom][FloatWindow] newFaceLinking begin")
                // Both the linking flag and LinkData are captured before the removals below,
                // because afterwards isAnchorLink would be false and isPushLink unreadable.
                val isInFaceLinking = isAnchorLink()
                val linkData = acquireService(LinkData::class.java)
                Provider.remove(LinkData::class.java)
                Provider.remove(AVLinkData::class.java)
                Provider.remove(AVLink::class.java)
                LiveRepository.instance.newFaceLink = false//新连麦信令 结束
                if (isInFaceLinking) {
                    //如果并非推流状态连麦，则恢复悬浮窗视窗
                    if (!linkData?.isPushLink.booleanOrFalse) {
                        linkClarityHelper.reset()
                        resetWindow()
                    }
                }
                return
            }
            val sudGame = seiData.info as? SEIData.AnchorLinkSudGame
            if (sudGame == null) {//非SUD游戏信令
                LogUtil.i("[LiveRoom][FloatWindow] newFaceLinking end")
                LiveRepository.instance.newFaceLink = true
                // Starts the link only when not already linking and not audio-only; e.g.
                // isOnlyAudio null counts as false, so the link data is requested.
                if (!isAnchorLink() && !seiData.isOnlyAudio.booleanOrFalse) {
                    requestLinkData(seiData) {
                        resetWindow()
                    }
                } else {
                    val linkData = acquire(LinkData::class.java)
                    // When leaving SUD mode, the SUD flags are cleared on the existing LinkData
                    // instead of refetching it.
                    if (linkData?.isSudGame.booleanOrFalse) {//补SUD挂起SEI 或 切后台等隐藏视频流场景，清空数据
                        acquire(LinkData::class.java)?.isSudGame = false
                        acquire(LinkData::class.java)?.sudGameConfig = null
                    } else {//更新流畅度LinkData
                        linkClarityHelper.updateLinkModels(seiData.liveMedia, seiData.otherLiveMedia)
                    }
                }
            } else {//SUD信令
                val linkData = acquire(LinkData::class.java)
                // An absent LinkData also counts as not SUD, so the first SUD frame fetches link
                // data; the callback runs after requestLinkData provides the converted LinkData,
                // so it sets the flags on that new instance. No resetWindow call is made on this
                // path.
                if (!linkData?.isSudGame.booleanOrFalse) {//新连麦下需要请求连麦接口
                    requestLinkData(seiData) {
                        //配置新的连麦配置
                        acquire(LinkData::class.java)?.isSudGame = true
                        acquire(LinkData::class.java)?.sudGameConfig = sudGame.toSudGameConfig()
                    }
                } else {
                    //配置新的连麦配置
                    acquire(LinkData::class.java)?.sudGameConfig = sudGame.toSudGameConfig()
                }
            }
        }
    }

    /**
     * 处理老主播连麦信令
     */
    private fun handleOldAnchorLink(seiData: SEIData) {
        if (seiData is SEIData.LinkStateData) {
            // State 0 marks the old-style link as started and state 1 as ended; any other value is
            // ignored.
            if (seiData.state == 0) {
                LogUtil.i("[LiveRoom][FloatWindow] oldFaceLinking begin")
                Provider.provide(AVLink(true))
            } else if (seiData.state == 1) {
                LogUtil.i("[LiveRoom][FloatWindow] oldFaceLinking end")
                Provider.remove(SEIData.SharkData::class.java)
                Provider.remove(AVLink::class.java)
            }
        }
    }

    /**
     * False when no LinkData is provided or isLinking is null.
     */
    private fun isAnchorLink(): Boolean {
        val linkData = acquireService(LinkData::class.java)
        return linkData?.isLinking.booleanOrFalse
    }

    private fun isMultiLink(): Boolean {
        // Multi-link status depends only on LiveRepository's scene list, not on the MultiLinkData
        // in Provider.
        return LiveRepository.instance.hasSceneList()
    }

    /**
     * 更新连麦数据
     */
    private fun requestLinkData(j: SEIData.AnchorLinkData, k: (avlink: AVLinkData) -> Unit) {
        // On success it provides AVLinkData, AVLink(isLinking = true) and the LinkData converted
        // from the SEI frame, in that order, and only then calls k. A null model provides nothing
        // and k is never called.
        val subscriber = LiveApi
                .getAvLinkData(LiveRepository.instance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<AVLinkData?>(null, true) {
                    override fun onSuccesses(model: AVLinkData?) {
                        super.onSuccesses(model)
                        if (model == null) return
                        provide(model)
                        provide(AVLink(isLinking = true))
                        provide(j.convertLinkData())
                        k(model)
                    }
                })
        addToComposite(subscriber)
    }

    /**
     * 窗口刷新
     */
    private fun resetWindow() {
        // Live rooms use the pull URL and other room types use the playback URL; a missing value
        // becomes an empty string.
        val data = createFloatWindowData(
                LiveRepository.instance.liveType,
                LiveRepository.instance.liveRoomId,
                if (LiveRepository.instance.getLiveTypeEnum().isLiving) LiveRepository.instance.getPullProtocol()?.pullUrl.orEmpty() else LiveRepository.instance.playbackInfo?.playbackUrl?.toString().orEmpty(),
                LiveRepository.instance.getAnchorAvatar(),
                LiveRepository.instance.landscapeReady,
                LiveRepository.instance.playbackInfo
        )
        FloatWindowHelper.instance.replaceWindowData(data)
    }

    override fun onCreate() {
        super.onCreate()
        val windowData = acquire(FloatWindowData::class.java)
        // A null size stops setup before any link view is created.
        val windowSize = windowWH() ?: return
        //该类型不需要显示连麦内容
        if (windowData != null && windowData.windowType == 2) return
        val clVideoViewContainer = findWindowViewById<ConstraintLayout>(R.id.clVideoViewContainer)
        val linkData = acquire(LinkData::class.java)
        LogUtil.debug("[LiveWinLinkComponent] onCreate linkData:$linkData"
        )
        // Single-link views are shown only for an active link that is neither push nor SUD.
        // Otherwise, e.g. isLinking true with isSudGame true, control falls to the multi-link
        // branch, which returns unless a LinkMultiModel with a non-empty multiLinkId is provided.
        if ((linkData?.isLinking.booleanOrFalse) && !((linkData?.isPushLink.booleanOrFalse) || (linkData?.isSudGame.booleanOrFalse))) {
            //单人连麦SEI是新信令，链接建立后加载推拉流
            linkClarityHelper.setContainer(clVideoViewContainer, windowSize)
            // The own stream is set up first and the peer's second, each with the clarity stored
            // in LinkData.
            linkClarityHelper.showLinkView(linkData?.selfClarity, true)
            linkClarityHelper.showLinkView(linkData?.otherClarity, false)
        } else {
            val linkMultiModel = acquire(LinkMultiModel::class.java) ?: return
            if (linkMultiModel.multiLinkId.isNullOrEmpty()) return
            // windowWH() is evaluated again here, and its result may be null.
            multiLinkClarityHelper.setContainer(clVideoViewContainer, windowWH())
            multiLinkClarityHelper.showMultiLink(linkMultiModel)
        }
    }

    override fun onDestroy(exitRoom: Boolean) {
        //连麦组件销毁时，先重置单人连麦视图
        linkClarityHelper.reset()
        super.onDestroy(exitRoom)
    }


    override fun onReceiveSEI(data: SEIData) {
        handleFaceLink(data)
    }

    /**
     * 接收CMessage消息
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        when(message) {
            is LinkMultiNoticeMessage -> {
                runOnUiThread {
                    // Falls back to a new LiveViewStateData when none is provided; empty notice
                    // text sets the expand flag to null, any text sets it to true.
                    val liveViewStateData = acquire(LiveViewStateData::class.java) ?: LiveViewStateData()
                    if (TextUtils.isEmpty(message.noticeContent))
                        liveViewStateData.multiLinkNoticeExpand = null
                    else
                        liveViewStateData.multiLinkNoticeExpand = true
                }
            }
            is LinkMultiSeatChangeMessage -> {
                runOnUiThread {
                    // Seat changes go to the multi-link helper on the UI thread.
                    multiLinkClarityHelper.onSeatChange(message)
                }
            }
        }
    }

    /**
     * Multi-link sizing takes priority over the anchor-link AVLink check, and the base size is
     * used otherwise. Example for a screen width of 1080: 1080 × 0.62 = 669.6 → 669, and 669 × 3 /
     * 4 → 501. Scaling by 0.9 returns (602, 450).
     */
    override fun windowWH(): Pair<Int, Int>? {
        val tempProvider = Provider
        val multiLinkData = tempProvider.acquire(MultiLinkData::class.java)
        if (multiLinkData != null && multiLinkData.isLinking.booleanOrFalse) {//多人连麦状态
            val floatWidth = (LuxScreenUtil.getScreenWidth() * 0.62f).toInt()
            // The height comes from LcLinkCommonUtils.getLinkRatio() instead of the fixed 3:4 used
            // for the anchor link.
            val floatHeight = (floatWidth * LcLinkCommonUtils.getLinkRatio()).toInt()
            LogUtil.debug("[LiveWinLinkComponent] 多人连麦 floatWidth:$floatWidth floatHeight:$floatHeight")
            return Pair((floatWidth * 0.9f).toInt(), (floatHeight * 0.9f).toInt())
        }

        // This checks AVLink, not LinkData, so the old-style state-0 frame alone is enough to
        // switch to link sizing.
        val linkData = tempProvider.acquire(AVLink::class.java)
        if (linkData != null && linkData.isLinking.booleanOrFalse) {//主播连麦状态
            val floatWidth = (LuxScreenUtil.getScreenWidth() * 0.62f).toInt()
            val floatHeight = floatWidth * 3 / 4
            LogUtil.debug("[LiveWinLinkComponent] 主播连麦 floatWidth:$floatWidth floatHeight:$floatHeight")
            return Pair((floatWidth * 0.9f).toInt(), (floatHeight * 0.9f).toInt())
        }

        return super.windowWH()
    }
}
