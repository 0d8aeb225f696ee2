/*
 * Keeps the camera and microphone state of two linked anchors in step. onSyncMessage parses
 * incoming JSON by command id, filters it by the linked anchor's uid and compares it with the
 * cached LinkData; only changes update that cache, the view's decor or clarity callback, and the
 * SEI. Outgoing state is built from LinkData and SonaSingleton.audioVideoStatus. It is sent
 * through SonaSingleton.delegate, straight to the other anchor's room via SonaLiveApi, or both.
 * attach supplies the view and callback, and release clears them and stops the startLoopSync loop.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.streaming.room.SonaSingleton
import com.mivomex.common.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sonalive.api.SonaLiveApi
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class StmLinkStateSyncJob {
    private var view: IStmLinkView? = null

    /**
     * Looked up on every read, so it may be null. Throughout this class, a dispatch result marked
     * isSupported replaces the body's work.
     */
    val linkData: LinkData? get() {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1852, 13)
        if (result.isSupported) return result.result as LinkData?
        AppMethodBeat.i(90085)
        val value = acquireService(LinkData::class.java)
        AppMethodBeat.o(90085)
        return value
    }

    /**
     * Also looked up on every read; its otherUid, otherSonaRoomId and isOnlyAudio decide which
     * incoming messages count and where outgoing ones go.
     */
    val avLinkData: AVLinkData? get() {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1852, 14)
        if (result.isSupported) return result.result as AVLinkData?
        AppMethodBeat.i(90086)
        val data = acquireService(AVLinkData::class.java)
        AppMethodBeat.o(90086)
        return data
    }

    /**
     * Receives the other side's clarity. After release, camera messages still update the cached
     * clarity and push SEI, but this call is skipped.
     */
    private var clarityBlock: ((isHighClarity: Int) -> Unit)? = null

    /**
     *  连麦状态的定时同步
     */
    private var syncDisposable: Disposable? = null

    // ----------------------------- lifecycle -----------------------------
    fun attach(view: IStmLinkView?, handleClarityBlock: (isHighClarity: Int) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view, handleClarityBlock), this, false, 1852, 0).isSupported) {
            return
        }
        AppMethodBeat.i(90064)
        this.view = view
        this.clarityBlock = handleClarityBlock
        AppMethodBeat.o(90064)
    }

    fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1852, 1).isSupported) {
            return
        }
        AppMethodBeat.i(90065)
        this.clarityBlock = null
        this.view = null
        // Stops any leftover startLoopSync ticks; the handle returned by scheduleSync is not
        // stored here, so its caller must dispose it.
        syncDisposable?.dispose()
        syncDisposable = null
        AppMethodBeat.o(90065)
    }

    // ----------------------------- receive msg ----------------------------------
    fun onSyncMessage(cmdID: Int, message: ByteArray) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(cmdID, message), this, false, 1852, 2).isSupported) {
            return
        }
        AppMethodBeat.i(90066)
        // Payloads are UTF-8 JSON text; command ids other than these two are ignored.
        when (cmdID) {
            CMD_ID_CAMERA -> {
                val json = JSON.parseObject(String(message))
                // getIntValue gives 0 for a missing key, so a missing state acts as state 0 and a
                // missing shut acts as unmuted.
                val state = json.getIntValue("state")
                val uid = json.getString("uid")
                onOtherCameraStateChange(uid, state)
            }

            CMD_ID_MIC -> {
                val json = JSON.parseObject(String(message))
                val shut = json.getIntValue("shut")
                val uid = json.getString("uid")
                onOtherMicStateChange(uid, shut)
                // Posted for every mic message, even ones dropped above for coming from another
                // uid or repeating the cached state.
                LiveHelper.postEvent(LiveEvent.LiveLinkXBoxSyncMicEvent(uid, shut))
            }
        }
        AppMethodBeat.o(90066)
    }

    /**
     * 收到其他主播的摄像头状态消息
     * @param uid 发送方 Uid
     * @param state 发送方摄像头状态
     */
    private fun onOtherCameraStateChange(uid: String?, state: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid, state), this, false, 1852, 3).isSupported) {
            return
        }
        AppMethodBeat.i(90067)
        // Nothing happens without AVLinkData; otherwise the message is handled if it comes from
        // the linked anchor, or from any uid when the link is not audio-only.
        val data = avLinkData ?: kotlin.run {
            AppMethodBeat.o(90067)
            return
        }

        // 只处理对方主播的消息, 或非纯音频模式的连麦
        if (uid == data.otherUid || !booleanOrFalse(data.isOnlyAudio)) {
            LogUtil.i("$LABEL otherAnchorCameraStateChange : 收到对方主播房的摄像头同步消息:$state")
            // Inverse of buildStateJson: a sender with selfClarity 0 sends state 1, giving clarity
            // 0 here; selfClarity 1 sends state 0, giving clarity 1.
            val clarity = if (state == 0) 1 else 0

            linkData?.let {
                // Drops repeats, such as the ten copies from startLoopSync. Without LinkData
                // nothing is compared, so the callback and SEI push run every time.
                if (clarity == it.otherClarity) {
                    LogUtil.i("$LABEL otherAnchorCameraStateChange : 摄像头状态一致，过滤无用消息:$state")
                    AppMethodBeat.o(90067)
                    return

                } else {
                    it.otherClarity = clarity
                }
            }

            clarityBlock?.invoke(clarity)
            StmLinkSEIDispatch.pushToSei()

        }
        AppMethodBeat.o(90067)
    }

    /**
     * 收到其他主播的麦克风状态消息
     * @param msgUid 发送方 Uid
     * @param msgShut 发送方是否静音
     */
    private fun onOtherMicStateChange(msgUid: String?, msgShut: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(msgUid, msgShut), this, false, 1852, 4).isSupported) {
            return
        }
        // Only the linked anchor's uid passes the next check; a null uid also passes when otherUid
        // is null.
        AppMethodBeat.i(90069)
        // 只处理连麦对方主播的消息
        if (avLinkData?.otherUid != msgUid) {
            AppMethodBeat.o(90069)
            return
        }

        // An unchanged mute state is ignored, so repeated loop messages cause no UI work.
        if (linkData?.otherMicState == msgShut) {
            AppMethodBeat.o(90069)
            return
        }

        // 0 restores the volume display from the cached otherVolume; any other value, null
        // included, sets the mic state instead. The cache is updated afterwards, then SEI is
        // pushed.
        if (msgShut == 0) {
            val linkShowInfo = linkData?.otherVolume
            // 设置其他人为开麦模式
            view?.stmLinkDecor?.setOtherVolumeState(intOrZero(linkShowInfo))
        } else {
            // 设置其他人为闭麦模式
            view?.stmLinkDecor?.setOtherMicState(intOrZero(msgShut))
        }

        // 更新本地.
        linkData?.otherMicState = intOrZero(msgShut)
        // 发送 SEI 广播
        StmLinkSEIDispatch.pushToSei()
        AppMethodBeat.o(90069)
    }

    // --------------------------- Sync ------------------------------------------
    fun startLoopSync() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1852, 5).isSupported) {
            return
        }
        AppMethodBeat.i(90071)
        // 每 500ms 发送一次摄像头和麦克风状态, 共 10 次
        syncDisposable?.dispose()
        // Ten emissions, the first at once and the last about 4.5 s later; disposing the old loop
        // first makes a restart begin a fresh count.
        syncDisposable = Flowable.intervalRange(1L, 10L, 0L, 500L, TimeUnit.MILLISECONDS).subscribeWith(object : SimpleSubscriber<Long>() {
            override fun onResult(success: Boolean, t: Long?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(success, t), this, false, 1850, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(90053)
                // Sent through the delegate only; the camera JSON here has no msg_type.
                sendCommand(CMD_ID_CAMERA, buildStateJson())
                sendCommand(CMD_ID_MIC, buildShutStateJson())
                AppMethodBeat.o(90053)
            }
        })
        AppMethodBeat.o(90071)
    }

    fun syncAllStates() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1852, 8).isSupported) {
            return
        }
        AppMethodBeat.i(90076)
        // Sends to the other room only, mic first, then camera with msg_type 3; there is no
        // delegate send and no SEI push.
        sendToOtherRoom(buildShutStateJson())
        sendToOtherRoom(buildStateJson(true))
        AppMethodBeat.o(90076)
    }

    fun syncShutState() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1852, 6).isSupported) {
            return
        }
        AppMethodBeat.i(90073)
        // The same mic JSON goes both to the other room and through the delegate.
        val microphoneStateString = buildShutStateJson()
        sendToOtherRoom(microphoneStateString)
        sendCommand(CMD_ID_MIC, microphoneStateString)
        AppMethodBeat.o(90073)
    }

    fun scheduleSync(delayTime: Long): Disposable {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(delayTime), this, false, 1852, 7)
        if (result.isSupported) {
            return result.result as Disposable
        }
        AppMethodBeat.i(90074)
        // Runs once after delayTime ms: camera state to the other room with msg_type 3, then
        // through the delegate without it, then SEI. Disposing the handle cancels it.
        val disposable = runAfterDelay(delayTime, TimeUnit.MILLISECONDS) {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1851, 0).isSupported) {
                AppMethodBeat.i(90060)
                sendToOtherRoom(buildStateJson(true))
                sendCommand(CMD_ID_CAMERA, buildStateJson())
                // 设置 sei
                StmLinkSEIDispatch.pushToSei()
                AppMethodBeat.o(90060)
            }
        }
        AppMethodBeat.o(90074)
        return disposable
    }

    // ----------------------------- send msg ----------------------------------
    /**
     * 通过 delegate 发送同步命令
     */
    private fun sendCommand(cmdID: Int, data: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(cmdID, data), this, false, 1852, 9).isSupported) {
            return
        }
        AppMethodBeat.i(90078)
        // Nothing is sent when no delegate is set.
        SonaSingleton.delegate?.sendCommand(cmdID, data)
        AppMethodBeat.o(90078)
    }

    /**
     * 发送给对方主播的房间.
     */
    private fun sendToOtherRoom(data: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 1852, 10).isSupported) {
            return
        }
        AppMethodBeat.i(90079)
        val data1 = avLinkData ?: kotlin.run {
            AppMethodBeat.o(90079)
            return
        }

        val otherSonaUid: String? = data1.otherUid
        val otherSonaRoomId: String? = data1.otherSonaRoomId

        // Dropped unless both the other uid and the room id are non-empty.
        if (otherSonaUid.isNullOrEmpty() || otherSonaRoomId.isNullOrEmpty()) {
            AppMethodBeat.o(90079)
            return
        }

        SonaLiveApi.sendMessageV2(otherSonaUid, data, otherSonaRoomId).subscribe()
        AppMethodBeat.o(90079)
    }

    private fun buildStateJson(isP2P: Boolean = false): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(isP2P), this, false, 1852, 11)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(90080)
        val json = JSONObject()

        if (isP2P) {
            json["msg_type"] = 3.toString()
        }

        json["uid"] = LiveUserManager.getInstance().uid5
        // 1 when selfClarity is 0, else 0, and also 0 without LinkData; so selfClarity 0 yields
        // state 1.
        json["state"] = linkData?.let {
            if (it.selfClarity == 0) 1 else 0
        } ?: 0
        val string = json.toString()

        AppMethodBeat.o(90080)
        return string
    }

    /**
     * {msg_type = 2, uid, shut = 麦克风静音状态}
     */
    private fun buildShutStateJson(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1852, 12)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(90083)
        val json = JSONObject()
        json["msg_type"] = 2.toString()
        json["uid"] = LiveUserManager.getInstance().uid5
        // 1 when muted, else 0; receivers treat 0 as unmuted.
        json["shut"] = pickValue(SonaSingleton.audioVideoStatus.isMute, 1, 0)
        val string = json.toString()

        AppMethodBeat.o(90083)
        return string
    }

    /**
     * These ids choose the handler in onSyncMessage and are also passed to delegate.sendCommand,
     * so senders and receivers must agree on them.
     */
    companion object {
        private const val CMD_ID_CAMERA = 2  //  发送自己摄像头状态
        private const val CMD_ID_MIC = 4     //  发送自己麦克风状态
        private const val LABEL = "[StmLinkStateSyncJob]"
    }
}
