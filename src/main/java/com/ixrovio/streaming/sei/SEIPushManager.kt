/*
 * Collects fields for the SEI data sent with the pushed stream. Every setter writes a key into
 * SEIPackEngine, and the bound StreamingSonaDelegate gets the engine's provider as its SEI
 * provider. bindDelegate and clearSeiData reset the engine and hand its provider to the delegate.
 * unbind detaches the provider and clears the engine. cameraOpen and privacyMode are also kept
 * here, so pushExtraSei can write them again after the engine was emptied.
 */
package com.ixrovio.streaming.sei

import android.util.ArrayMap
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.streaming.room.StreamingSonaDelegate
import com.velvatra.accountservice.AccountService

/**
 * 开播推流时随视频帧发送的 SEI：各业务把自己的字段放进 SEIPackEngine，
 * 绑定推流 delegate 后由其 SEI provider 按帧取出打包的数据
 */
object SEIPushManager {

    val instance: SEIPushManager
        get() = this

    private var delegate: StreamingSonaDelegate? = null

    /**
     * 开始一轮新的 SEI：清空旧数据，换一个新的 provider 并交给已绑定的推流
     */
    fun start() {
        SEIPackEngine.reset()
        // With no delegate bound, the reset still happens and the provider is handed over at the
        // next bindDelegate.
        delegate?.setSeiProvider(SEIPackEngine.getProvider())
    }

    fun bindDelegate(delegate: StreamingSonaDelegate?) {
        this.delegate = delegate
        // Binding null also resets the engine.
        start()
    }

    fun unbind(delegate: StreamingSonaDelegate?) {
        delegate?.setSeiProvider(null)
        // Only the currently bound delegate is forgotten. Unbinding a different one still strips
        // its provider and clears the engine.
        if (this.delegate === delegate) {
            this.delegate = null
        }
        SEIPackEngine.clear()
    }

    fun clearSeiData() {
        // Unlike start, this also clears the engine before resetting it.
        SEIPackEngine.clear()
        SEIPackEngine.reset()
        delegate?.setSeiProvider(SEIPackEngine.getProvider())
    }

    /**
     * 基础字段：主播 uid
     */
    fun pushBaseSei() {
        SEIPackEngine.put("uid", AccountService.getInstance().getUserId())
    }

    /**
     * 推流成功后补发的字段：摄像头与隐私状态
     */
    fun pushExtraSei() {
        SEIPackEngine.put("cam", if (cameraOpen) 1 else 0)
        SEIPackEngine.put("pri", privacyMode)
    }

    private var cameraOpen = true

    private var privacyMode = "0"

    fun setCameraMode(open: Boolean) {
        cameraOpen = open
        // Written at once as well as remembered for pushExtraSei.
        SEIPackEngine.put("cam", if (open) 1 else 0)
    }

    /**
     * "1" 隐私模式，"0" 正常
     */
    fun setPrivacyMode(mode: String) {
        privacyMode = mode
        SEIPackEngine.put("pri", mode)
    }

    fun addActiveSpeakers(uids: Array<String>?) {
        SEIPackEngine.put("spk", uids)
    }

    fun removeActiveSpeakers() {
        SEIPackEngine.remove("spk")
    }

    /**
     * 画面布局：cam 是否有摄像头画面，scr 是否为横屏投屏，以及画面比例
     */
    fun updateVideoLayout(cam: Boolean, scr: Boolean, ratio: Map<String, Any?>) {
        // Ratio keys are copied first, so a ratio entry named cam or scr is overwritten by the
        // flags. For example, w 16 and h 9 with cam true and scr false gives {w:16, h:9, cam:1,
        // scr:0} under layout.
        val layout = ArrayMap<String, Any?>()
        layout.putAll(ratio)
        layout["cam"] = if (cam) 1 else 0
        layout["scr"] = if (scr) 1 else 0
        SEIPackEngine.put("layout", layout)
    }

    /**
     * updatePushConfig and pushSei only forward to updateVideoLayout.
     */
    fun updatePushConfig(cam: Boolean, scr: Boolean, ratio: Map<String, Any?>) = updateVideoLayout(cam, scr, ratio)

    fun pushSei(cam: Boolean, scr: Boolean, seiInfo: Map<String, Any?>) = updateVideoLayout(cam, scr, seiInfo)

    fun pushMultiLinkInfo(
        multiLinkId: String?,
        multiLinkSeatInfos: List<SEIMultiLinkSeatInfo>?,
        event: Int?,
        multiLinkType: String?,
        linkMode: Int?,
        actorSeatNumber: Int?,
        multiGameData: LiveMultiLinkGameData?
    ) {
        SEIMultiLinkData.buildMultiLinkData(multiLinkId, multiLinkSeatInfos, event, multiLinkType, linkMode, actorSeatNumber, multiGameData)
        // buildMultiLinkData fills SEIMultiLinkData.linkData, which is then stored under
        // multiLink.
        SEIPackEngine.put("multiLink", SEIMultiLinkData.linkData)
    }

    fun pushLinkData(
        mainUid: Any?, mainStmId: Any?, subStm1Id: Any?, gameCode: Any?, hubs: Any?,
        owner: Any?, followUid: Any?, txtFollow: Any?, ownerTxt: Any?
    ) {
        val link = ArrayMap<String, Any?>()
        link["mUid"] = mainUid
        link["mStm"] = mainStmId
        link["sStm1"] = subStm1Id
        link["gameCode"] = gameCode
        link["hubs"] = hubs
        link["owner"] = owner
        link["fUid"] = followUid
        link["txtF"] = txtFollow
        link["ownerTxt"] = ownerTxt
        SEIPackEngine.put("link", link)
    }

    /**
     * 大冒险掷骰：state 1 进行中、0 最后一步，点数与前进格数
     */
    fun pushDice(state: Int, point: Int, forwardIndex: Int) {
        val dice = ArrayMap<String, Any?>()
        dice["s"] = state
        dice["p"] = point
        dice["f"] = forwardIndex
        SEIPackEngine.put("dice", dice)
    }

    fun setBarrageGameState(state: Int) {
        SEIPackEngine.put("bgs", state)
    }

    fun clearBarrageGameState() {
        SEIPackEngine.remove("bgs")
    }
}
