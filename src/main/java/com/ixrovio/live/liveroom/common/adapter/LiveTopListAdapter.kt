/*
 * Fills the rows of a ranking list from TopListUserEntity items. convert hands each item to
 * bindTopListUser, which sets up one recycled row. It shows the avatar frame only when a frame
 * string exists, then loads a circular, center-cropped avatar and the gender icon. It rebuilds the
 * label badges from labelList through createLabelView and writes the name and the formatted
 * contribution. Last it sets a rank number taken from the row's adapter position, coloured by
 * rank.
 */
package com.ixrovio.live.liveroom.common.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.TopListUserEntity
import com.ixrovio.live.liveroom.common.view.labelview.FansClubLabelView
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.NobleView
import com.ixrovio.live.liveroom.common.view.labelview.VipLabelView
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.mivomex.common.util.ImageLoader
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * 排行榜Adapter
 */
class LiveTopListAdapter(data: List<TopListUserEntity?>?) : BaseQuickAdapter<TopListUserEntity, BaseViewHolder>(R.layout.live_item_top_list, data) {
    override fun convert(helper: BaseViewHolder, item: TopListUserEntity) {
        AppMethodBeat.i(3138)
        bindTopListUser(helper, item as TopListUserEntity)
        AppMethodBeat.o(3138)
    }

    protected fun bindTopListUser(holder: BaseViewHolder, topListUser: TopListUserEntity) {
        AppMethodBeat.i(3137)
        // TextUtils.isEmpty is true for both null and "", so either value hides the frame.
        if (TextUtils.isEmpty(topListUser.avatarFrame)) {
            holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame).visibility = View.GONE
        } else {
            holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame).visibility = View.VISIBLE
            // The frame is aligned to the avatar view before its image string is loaded.
            holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame).alignWithAvatar(holder.itemView.findViewById<YppImageView>(R.id.ivAvatar))
            holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame).loadString(topListUser.avatarFrame)
        }
        holder.itemView.findViewById<YppImageView>(R.id.ivAvatar)
                .setCircleType(1)
                .load(topListUser.avatar)
        holder.itemView.findViewById<YppImageView>(R.id.ivAvatar).scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoader.loadResourceImage(LiveCommonUtils.getGenderIconRes(LiveCommonUtils.toGenderType(topListUser.gender)),
                holder.itemView.findViewById<ImageView>(R.id.ivGender))
        val llLabelView = holder.itemView.findViewById<LinearLayoutCompat>(R.id.llLabelView)
        // Holders are recycled, so labels from the user bound earlier must be cleared; otherwise
        // badges would pile up across binds.
        llLabelView.removeAllViews()
        // A null labelList leaves the container empty.
        topListUser.labelList?.forEach {
            llLabelView.addView(createLabelView(it, holder.context))
        }
        holder.setText(R.id.txvName, topListUser.username)
        var contributionNumStr: String = CommonUtils.formatLiveCount(topListUser.contribution)
        holder.setText(R.id.txvContribute, contributionNumStr)
        val itemNum = holder.itemView.findViewById<TextView>(R.id.tvNo)
        // The rank comes from the row's place in the adapter, not from any field of the entity.
        // For example, position 0 shows "1" and position 2 shows "3".
        val num = holder.adapterPosition + 1
        DinFontUtils.applyDinFont(itemNum)
        itemNum.text = num.toString()
        // Only ranks 1 to 3 get fixed colours. Rank 3 is drawn in #DA7B8D, and rank 4 or higher
        // uses lux_c5.
        when (num) {
            1 -> itemNum.setTextColor(Color.parseColor("#FFB300"))
            2 -> itemNum.setTextColor(Color.parseColor("#9EB2B8"))
            3 -> itemNum.setTextColor(Color.parseColor("#DA7B8D"))
            else -> itemNum.setTextColor(ResourceUtil.getColor(R.color.lux_c5))
        }
        AppMethodBeat.o(3137)
    }

    /**
     * Maps a label's type to a badge view class and its numeric sizing arguments, and passes the
     * label's param along. Type 2 gives a VIP view (30, 12), type 11 a noble view (38, 16) and
     * type 3 a fans-club view. Any other type falls back to the VIP view with the VIP arguments.
     * Every branch passes 3f.
     */
    private fun createLabelView(it: UserLabel, context: Context): LabelView {
        AppMethodBeat.i(3139)
        var labelView: LabelView
        when (it.type) {
            //VIP
            2 -> {
                labelView = VipLabelView(context)
                labelView.setViewResource(30, 12, 3f, it.param)
            }
            //贵族
            11 -> {
                labelView = NobleView(context)
                labelView.setViewResource(38, 16, 3f, it.param)
            }
            //粉丝团
            3 -> {
                labelView = FansClubLabelView(context)
                // getDimension returns pixels as a float, and toInt drops the fraction before the
                // value is passed as the second sizing argument.
                labelView.setViewResource(0, context.resources.getDimension(R.dimen.qb_px_16).toInt(), 3f, it.param)
            }
            else -> {
                labelView = VipLabelView(context)
                labelView.setViewResource(30, 12, 3f, it.param)
            }
        }
        AppMethodBeat.o(3139)
        return labelView
    }
}
