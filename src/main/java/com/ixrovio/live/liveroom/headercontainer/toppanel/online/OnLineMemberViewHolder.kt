/*
 * Binds one online-member row: a circular avatar, an optional gender icon, avatar frame and noble
 * icon, a name tinted by the style chosen at construction, and a row of label views rebuilt from
 * the member's label list. convert fills every part on each bind and hides what the member lacks,
 * because views are recycled and would otherwise keep the previous member's state. createLabelView
 * turns each label type into a sized LabelView. Tapping the row posts a user-click event carrying
 * the member's uid.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveMember
import com.ixrovio.live.liveroom.common.view.labelview.AdminLabelView
import com.ixrovio.live.liveroom.common.view.labelview.FansClubLabelView
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView
import com.ixrovio.live.liveroom.common.view.labelview.NobleView
import com.ixrovio.live.liveroom.common.view.labelview.VipLabelView
import com.ixrovio.live.liveroom.common.view.labelview.WishListView
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.utils.dp2px

class OnLineMemberViewHolder(
        val context: Context,
        val style: Int
) :
    ItemViewDelegate<MultiItemEntity> {

    override fun getLayoutId(): Int {
        return R.layout.live_item_online_member
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(101744);
        // Items that are not LiveMember are skipped, leaving the row as it was.
        if (item !is LiveMember) {
            AppMethodBeat.o(101744);
            return
        }
        helper.itemView.findViewById<YppImageView>(R.id.onlineMemberItemAvatar).setCircleType(1)
            .loadString(item.avatar)
        helper.itemView.findViewById<YppImageView>(R.id.onlineMemberItemAvatar).scaleType = ImageView.ScaleType.CENTER_CROP
        // Gender 2 hides the icon; any other value shows it, with the male drawable when isMale
        // returns true and the female one otherwise.
        if (item.gender == 2) {
            helper.itemView.findViewById<YppImageView>(R.id.onlineMemberItemGender).visibility = View.GONE
        } else {
            helper.itemView.findViewById<YppImageView>(R.id.onlineMemberItemGender).visibility = View.VISIBLE
            helper.itemView.findViewById<YppImageView>(R.id.onlineMemberItemGender).loadResourceId(if (LiveCommonUtils.isMale(item.gender)) R.drawable.ic_male else R.drawable.ic_female)
        }
        // A null or empty frame URL hides the frame view.
        if (item.avatarFrame.isNullOrEmpty()) {
            helper.itemView.findViewById<XxqAvatarDecorationView>(R.id.onlineMemberItemAvatarFrame).visibility = View.GONE
        } else {
            helper.itemView.findViewById<XxqAvatarDecorationView>(R.id.onlineMemberItemAvatarFrame).visibility = View.VISIBLE
            helper.itemView.findViewById<XxqAvatarDecorationView>(R.id.onlineMemberItemAvatarFrame).loadString(item.avatarFrame)
        }
        // Style 1 uses lux_c3, style 2 uses live_ffe1b1, and any other value uses white.
        if(style == 1) {
            helper.setTextColor(R.id.onlineMemberItemName, ContextCompat.getColor(context, R.color.lux_c3))
        } else if(style == 2) {
            helper.setTextColor(R.id.onlineMemberItemName,ContextCompat.getColor(context, R.color.live_ffe1b1))
        } else {
            helper.setTextColor(R.id.onlineMemberItemName, ContextCompat.getColor(context, R.color.white))
        }
        helper.setText(R.id.onlineMemberItemName, item.username)

        // Clearing first keeps labels from an earlier member on this recycled row from piling up
        // with the new ones.
        helper.itemView.findViewById<LinearLayout>(R.id.onlineMemberItemLabel).removeAllViews()

        // A null list adds nothing; labels whose type createLabelView does not handle are dropped.
        item.labelList?.forEach {
            val labelView = createLabelView(it, helper.itemView.context)
            if (labelView != null) helper.itemView.findViewById<LinearLayout>(R.id.onlineMemberItemLabel).addView(labelView)
        }

        if (item.nobleInfo?.levelIcon.isNullOrEmpty()) {
            helper.itemView.findViewById<YppImageView>(R.id.onlineMemberItemNoble).visibility = View.GONE
        } else {
            helper.itemView.findViewById<YppImageView>(R.id.onlineMemberItemNoble).visibility = View.VISIBLE
            helper.itemView.findViewById<YppImageView>(R.id.onlineMemberItemNoble).loadString(item.nobleInfo?.levelIcon)
        }

        // Each bind replaces the listener, so a tap always reports the member bound last.
        helper.itemView.setOnClickListener {
            AppMethodBeat.i(101743);
            LiveHelper.postEvent(LiveEvent.UserClickEvent(item.uid))
            AppMethodBeat.o(101743);
        }

        AppMethodBeat.o(101744);
    }

    /**
     * Maps a label type to a configured view, or returns null for any unlisted type; every branch
     * passes 3f as the third argument and, except the admin tag, label.param as the content.
     */
    fun createLabelView(label: UserLabel, context: Context): LabelView? {
        var labelView: LabelView? = null
        AppMethodBeat.i(101745);
        when (label.type) {
            5 -> {
                labelView = AdminLabelView(context)
                labelView.setViewResource(12, 12, 3f, ResourceUtil.getDrawable(R.drawable.base_live_tag_administer))
            }
            8 -> {
                labelView = MedalLabelView(context)
                labelView.setViewResource(16, 16, 3f, label.param)
            }
            3 -> {
                labelView = FansClubLabelView(context)
                // Fans-club labels pass 0 for the first size and a 14dp value converted to pixels
                // for the second, unlike the raw numbers the other branches pass.
                labelView.setViewResource(0, 14f.dp2px(), 3f, label.param)
            }
            2 -> {
                // vip
                labelView = VipLabelView(context)
                labelView.setViewResource(30, 12, 3f, label.param)
            }
            17 -> {
                // 心愿榜
                labelView = WishListView(context)
                labelView.setViewResource(40, 12, 3f, label.param)
            }
            // Type 18 builds the same 40 by 12 wish-list view as type 17.
            18 -> {
                labelView = WishListView(context)
                labelView.setViewResource(40, 12, 3f, label.param)
            }
            11 -> {
                labelView = NobleView(context)
                var scala = 1f
                label.param?.nobleLevel?.let {
                    if (it == 8) {// 8 级贵族标签尺寸更大
                        scala = 1.3846154f
                    }
                }
                // Level 8 gives 38 × 1.3846154 = 52.6, truncated by toInt to 52, and 16 ×
                // 1.3846154 = 22.15, truncated to 22; other levels stay 38 by 16.
                labelView.setViewResource((38 * scala).toInt(), (16 * scala).toInt(), 3f, label.param)
            }
        }
        AppMethodBeat.o(101745);
        return labelView
    }
}
