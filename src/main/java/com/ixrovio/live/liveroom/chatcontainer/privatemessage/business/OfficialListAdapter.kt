/*
 * Binds rows of official messages. convert forwards each item to bindNotice, which fills the time,
 * title and content texts. bindNotice then resizes the image view through adjustImageHeight before
 * showing or hiding it, so the height follows the screen width.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.text.TextUtils
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.BusinessOfficialMessage
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil
import kotlin.math.ceil

/**
 * 各业务官方消息列表
 */
class OfficialListAdapter() : BaseQuickAdapter<BusinessOfficialMessage, BaseViewHolder>(R.layout.live_item_official_list) {

    override fun convert(helper: BaseViewHolder, item: BusinessOfficialMessage?) {
        AppMethodBeat.i(29755)
        bindNotice(helper, item)
        AppMethodBeat.o(29755)
    }

    fun bindNotice(holder: BaseViewHolder, item: BusinessOfficialMessage?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 3789, 0).isSupported) {
            return
        }
        AppMethodBeat.i(29752)
        holder.setText(R.id.tvNotifyTime, item?.sendTimeStr)
        holder.setText(R.id.tvNotifyTitle, item?.title)
        holder.setText(R.id.tvNotifyContent, item?.content)
        val ivNoticeImg = holder.itemView.findViewById<YppImageView>(R.id.ivNoticeImg)
        adjustImageHeight(ivNoticeImg)
        // Both branches set visibility, so a recycled row never keeps the previous item's image
        // state. A null item or a null or empty image hides the view.
        if (TextUtils.isEmpty(item?.image)) {
            ivNoticeImg.visibility = View.GONE
        } else {
            ivNoticeImg.visibility = View.VISIBLE
            ivNoticeImg.loadString(item?.image)
        }
        AppMethodBeat.o(29752)
    }

    fun adjustImageHeight(ivNotifyImg: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(ivNotifyImg), this, false, 3789, 1).isSupported) {
            return
        }
        AppMethodBeat.i(29757)
        val lp = ivNotifyImg.layoutParams
        // height follows a fixed width-to-height ratio of the available width
        val height = ceil((ScreenUtil.getScreenWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_32)) / 2.432624f).toInt()
        // For example, on a 1080 px screen with dp_32 at 96 px: (1080 - 96) / 2.432624 ≈ 404.5,
        // rounded up to 405. The layout params are changed in place, and every row gets this
        // height, including rows whose image is then hidden.
        lp.height = height
        AppMethodBeat.o(29757)
    }

}
