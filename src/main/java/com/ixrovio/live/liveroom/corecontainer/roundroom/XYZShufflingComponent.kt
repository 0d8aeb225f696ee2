package com.ixrovio.live.liveroom.corecontainer.roundroom

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository

/**
 * 轮播房麦序面板组件：type 2 关闭面板，其余类型打开面板
 */
class XYZShufflingComponent : BaseComponent() {

    private var micSequenceDialog: MicSequenceDialog? = null

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        if (event is LiveEvent.MicSequencePanelEvent) {
            if (event.type == 2) dismissMicSequence() else showMicSequence(event.type)
        }
    }

    private fun showMicSequence(type: Int) {
        val fm = currentFragmentManager ?: return
        if (micSequenceDialog?.dialog?.isShowing == true) return
        val repository = LiveRepository.getInstance()
        val data = JSONObject().apply {
            put("liveRoomId", repository.liveRoomId)
            put("type", type)
        }.toJSONString()
        micSequenceDialog = MicSequenceDialog.newInstance(data, repository.admin)
        micSequenceDialog?.show(fm)
    }

    private fun dismissMicSequence() {
        micSequenceDialog?.dismiss()
        micSequenceDialog = null
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
        dismissMicSequence()
    }
}
