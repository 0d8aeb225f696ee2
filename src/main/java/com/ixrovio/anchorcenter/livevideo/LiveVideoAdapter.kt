/*
 * Shows live video data as a list with two item types, giving titles and videos their own view
 * holders; the video holders receive the LiveVideoViewModel.
 */
package com.ixrovio.anchorcenter.livevideo

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class LiveVideoAdapter(data: ArrayList<LiveVideoSimple>?, viewModel: LiveVideoViewModel) : BaseMultiItemQuickAdapter<LiveVideoSimple, BaseViewHolder>(data) {
    /**
     * Both item types are registered here, during construction, before any row is bound.
     */
    init {
        AppMethodBeat.i(85963);
        addItemType(LiveVideoType.TYPE_TITLE, LiveVideoTitleViewHolder.create());
        addItemType(LiveVideoType.TYPE_VIDEO, LiveVideoViewHolder.create(viewModel));
        AppMethodBeat.o(85963);
    }
}
