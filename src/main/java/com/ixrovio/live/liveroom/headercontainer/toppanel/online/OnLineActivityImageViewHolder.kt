/*
 * Binds the activity-image row of the online-member list: a valid NobleLuckyDayInfo shows its
 * image, and tapping it logs a click for signed-in users and then opens the item's scheme.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.NobleLuckyDayInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.utils.ProviderServiceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.tracker.YppTracker

class OnLineActivityImageViewHolder : ItemViewDelegate<MultiItemEntity> {

    override fun getLayoutId(): Int {
        return R.layout.live_item_online_image
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(101742);
        // Other item types, or a validity flag that is false or null, set the row to GONE so it
        // takes no space; since rows are reused, each visible bind must set VISIBLE again.
        if(item !is NobleLuckyDayInfo || !item.isValid.booleanOrFalse()){
            holder.itemView.visibility = View.GONE
            AppMethodBeat.o(101742);
            return
        }
        holder.itemView.visibility = View.VISIBLE
        holder.itemView.findViewById<YppImageView>(R.id.ivActivity).loadString(item.image)
        holder.itemView.findViewById<YppImageView>(R.id.ivActivity).setOnClickListener {
            AppMethodBeat.i(101741);
            val loginState = AccountService.getInstance().isLoggedIn()
            if (loginState) {
                val userInfo = ProviderServiceUtil.getAccountInfoService().getAccountInfo()
                // The noble level goes out as text, such as "3"; missing account or noble info
                // sends "0".
                YppTracker.trackClickWithParams("ElementId-BD38ABE3","PageId-EEC46G9A",
                        mapOf("nobleLevel" to  (userInfo?.noble?.let { "${it.level}" }?:"0")))
            }
            // Navigation happens even when logged out; only the tracking needs login.
            RouterUtils.navigate(item.scheme)
            AppMethodBeat.o(101741);

        }
        AppMethodBeat.o(101742);
    }
}
