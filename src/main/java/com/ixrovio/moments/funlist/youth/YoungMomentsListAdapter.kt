/*
 * Maps feed item types to view delegates: type 1 uses image holders, 2 uses video holders and 4
 * uses voice holders. spaceWidth sizes the image and video items, and only images get the picture
 * click listener.
 */
package com.ixrovio.moments.funlist.youth

import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.interfaces.IPictureClickListener
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class YoungMomentsListAdapter(
    data: List<FunInfo>,
    iPictureClickListener: IPictureClickListener?,
    spaceWidth: Int
) : BaseMultiItemQuickAdapter<FunInfo, BaseViewHolder>(data) {
    init {
        addItemViewDelegate(1, YoungImageViewHolder.newInstance(spaceWidth, iPictureClickListener))
        addItemViewDelegate(2, YoungVideoViewHolder.create(spaceWidth))
        addItemViewDelegate(4, YoungVoiceViewHolder.create())
    }
}
