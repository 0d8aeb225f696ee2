package com.ixrovio.usercenter.livevideo

import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * Multi-type adapter for LiveVideoSimple rows: SCALE rows are titles, DATA rows are videos.
 */
class LiveVideoAdapter(data: List<LiveVideoSimple>?) : BaseMultiItemQuickAdapter<LiveVideoSimple, BaseViewHolder>(data) {
    init {
        addItemViewDelegate(LiveVideoType.SCALE, LiveVideoTitleViewHolder())
        addItemViewDelegate(LiveVideoType.DATA, LiveVideoViewHolder())
    }
}
