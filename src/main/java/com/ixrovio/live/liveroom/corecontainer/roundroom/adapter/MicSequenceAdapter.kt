package com.ixrovio.live.liveroom.corecontainer.roundroom.adapter

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveMicSequence
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * 房主麦序列表 Adapter：每行带移除按钮和拖动把手
 */
class MicSequenceAdapter : BaseQuickAdapter<LiveMicSequence, BaseViewHolder>(R.layout.live_item_mic_sequence) {

    override fun convert(helper: BaseViewHolder, item: LiveMicSequence?) {
        val data = item ?: return
        helper.setText(R.id.tvNickName, data.uid)
        // 移除与拖动由 Activity 的子 View 点击/长按回调处理
        helper.addOnClickListener(R.id.btnRemoveMic)
        helper.addOnLongClickListener(R.id.btnDrag)
    }
}
