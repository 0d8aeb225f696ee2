/*
 * Drives one anchor link session inside the room. A paired message stores the link data with
 * provide, builds the link view with a video or audio decor, creates a clarity layer and starts
 * state sync. An end message, a stream-end message, leaving the room or destroying the component
 * tears this down and removes the three stored data entries. Other room messages go to the link
 * view, and every live event goes to both the link view and the clarity, if there is one. Link
 * start and link end run on the UI thread when a message triggers them.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import android.view.View
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkEndMessage
import com.ixrovio.baselive.im.msg.LinkPairedMessage
import com.ixrovio.baselive.im.msg.LinkStreamEndMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.link.decor.StmLinkAudioDecor
import com.ixrovio.streaming.room.gamecontainer.link.decor.StmLinkVideoDecor
import com.ixrovio.streaming.room.gamecontainer.link.linkframe.AbsLinkClarity
import io.reactivex.disposables.Disposable

/**
 * 主播连麦主状态：匹配成功时登记连麦数据、展示双方主播与连麦画面并同步摄像头/麦克风状态；连麦结束时复位
 */
class StmLinkMainComponent : StmComponent() {

    /**
     * Kept for the component's whole life. It is attached to the view in linkStart and released in
     * linkEnd, so the same job serves every link.
     */
    private val syncJob = StmLinkStateSyncJob()
    /**
     * Non-null only between linkStart and linkEnd, and receives live events only in that window.
     */
    private var linkClarity: AbsLinkClarity? = null
    /**
     * Handle to the delayed sync scheduled in linkStart. linkEnd disposes it first, so the delayed
     * sync cannot fire after teardown.
     */
    private var syncDisposable: Disposable? = null

    private fun getLinkView(): IStmLinkView? {
        return getView(R.id.linkViewContainer)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        when (message) {
            is LinkPairedMessage -> runOnUiThread { linkStart(message) }
            is LinkEndMessage, is LinkStreamEndMessage -> runOnUiThread { linkEnd() }
            else -> getLinkView()?.onRoomMessage(message)
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        getLinkView()?.onLiveEvent(event)
        linkClarity?.onLiveEvent(event)
    }

    private fun linkStart(message: LinkPairedMessage) {
        // 已在连麦中则忽略重复的匹配消息
        if (acquire(LinkData::class.java)?.isLinking() == true) return
        // The data is provided before the view checks below. If the link view or its context is
        // missing, the data stays registered until linkEnd removes it.
        val avLinkData = message.toAVLinkData()
        val linkData = message.toLinkData()
        provide(avLinkData)
        provide(linkData)
        provide(message.toAVLink())
        val linkView = getLinkView() ?: return
        val context = (linkView as? View)?.context ?: return
        // isVideoLink alone picks the decor: a video link gets StmLinkVideoDecor, and any other
        // link gets the audio decor.
        val decor = if (linkData.isVideoLink()) StmLinkVideoDecor(context) else StmLinkAudioDecor(context)
        linkView.showAnchorLink(createSelfPeopleInfo(), avLinkData.toOtherAnchorInfo(), decor)
        val clarity = AbsLinkClarity.create().also { linkClarity = it }
        clarity.attachLinkView(linkView, findStreamingBackView())
        // 对方摄像头关闭（清晰度 1）时按语音连麦展示
        syncJob.attach(linkView) { clarity.onLinkModeChange(LinkModel.fromValue(it)) }
        // The order is fixed: the view starts the link, then the clarity is told, then the sync
        // loop starts. All states are pushed once right away, and one more sync is scheduled after
        // SYNC_DELAY.
        linkView.startLink()
        clarity.onLinkStarted()
        syncJob.startLoopSync()
        syncJob.syncAllStates()
        syncDisposable = syncJob.scheduleSync(SYNC_DELAY)
    }

    private fun linkEnd() {
        // linkEnd can run several times, for example on an end message, then room exit, then
        // destroy. The handles are set to null after release, so later calls skip them and only
        // repeat the view and data removals.
        syncDisposable?.dispose()
        syncDisposable = null
        syncJob.release()
        linkClarity?.release()
        linkClarity = null
        getLinkView()?.stopLink()
        getLinkView()?.reset()
        remove(AVLinkData::class.java)
        remove(LinkData::class.java)
        remove(AVLink::class.java)
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        linkEnd()
    }

    override fun onDestroy() {
        // Ends any running link before releasing the view itself, then lets the base class finish.
        linkEnd()
        getLinkView()?.release()
        super.onDestroy()
    }

    companion object {
        /**
         * Delay in milliseconds before the follow-up sync scheduled at link start.
         */
        private const val SYNC_DELAY = 3000L
    }
}
