/*
 * Binds recommended link or PK candidates into list rows, each showing a name, gender icon,
 * avatar, either an invite button or a reason text, and a row of labels. convert passes each row
 * to bindItem, which builds label views through createLabelView and sends invite taps to the
 * externally set inviteListener. bindItem and createLabelView first ask PatchDispatcher whether a
 * patch handles the call, and return early if it does. Rows are recycled, so each unpatched bind
 * resets the label container and the visibility of both invite views.
 */
package com.ixrovio.streaming.room.gamecontainer.link.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkRecommend
import com.ixrovio.streaming.room.gamecontainer.link.view.HotLabelView
import com.mivomex.common.util.LiveCommonUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class LinkPKGameAdapter(data: List<AVLinkRecommend>?) : BaseQuickAdapter<AVLinkRecommend, BaseViewHolder>(R.layout.stm_item_av_link_list, data) {

     /**
      * Set by the host; while it is null, invite taps do nothing.
      */
     var inviteListener : InviteClickListener? = null

    override fun convert(holder: BaseViewHolder, item: AVLinkRecommend?) {

        AppMethodBeat.i(90432);

        // Both arguments are force-unwrapped, so a null holder or item throws NullPointerException
        // here.
        bindItem(holder!!, item!!)
        AppMethodBeat.o(90432);

    }

    fun bindItem(holder: BaseViewHolder,item: AVLinkRecommend) {
        // 热修复补丁入口
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 1865, 0).isSupported) {
            return
        }
        AppMethodBeat.i(90431);

        holder.itemView.findViewById<TextView>(R.id.itemName).text = item.username
        holder.itemView.findViewById<YppImageView>(R.id.itemGender).loadResourceId(LiveCommonUtils.getGenderIcon(LiveCommonUtils.isMale(item.gender)))

        // A new listener is set on every bind and replaces the one left by the row's previous
        // item, so a tap reports the item currently shown.
        holder.itemView.findViewById<TextView>(R.id.inviteBnt).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1864, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(90427);

                inviteListener?.onInviteClick(item)
                AppMethodBeat.o(90427);

            }
        })
        // Exactly one of the two views ends up visible: the button when the item can be invited,
        // otherwise the text taken from item.toast.
        if(item.canInvite){
            holder.itemView.findViewById<TextView>(R.id.inviteNoStr).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.inviteBnt).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.inviteNoStr).text = item.toast
            holder.itemView.findViewById<TextView>(R.id.inviteNoStr).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.inviteBnt).visibility = View.GONE
        }

        holder.itemView.findViewById<YppImageView>(R.id.itemAvatar).asCircle().loadString(item.avatar)
        val llLabel: LinearLayout = holder.itemView.findViewById(R.id.itemLabel)
        // Clearing first keeps labels from the recycled row's previous item from piling up.
        llLabel.removeAllViews()
        if (item.labelList != null) {
            for (label in item.labelList!!) {
                val labelView: LabelView? = createLabelView(label, holder.itemView.getContext())
                // Label types with no matching view come back as null and are skipped, so they add
                // nothing to the row.
                if (labelView == null) {
                    continue
                }
                llLabel.addView(labelView)
            }
        }
        AppMethodBeat.o(90431);

    }

    /**
     * 创建标签View
     *
     * @param userLabel 标签的数据源
     * @return 标签View
     */
    fun createLabelView(userLabel: UserLabel, context: Context): LabelView? {
        // When supported, the patch's result is returned as the label view instead.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(userLabel, context), this, false, 1865, 1)
        if (result.isSupported) {
            return result.result as LabelView?
        }
        AppMethodBeat.i(90434);

        var labelView: LabelView? = null

        // Types 1 and 14 both give medal labels, with first arguments 30, 12 and 37, 14
        // respectively. Type 15 gives a hot label. Any other type leaves labelView null.
        when (userLabel.type) {
            1 -> {
                labelView = MedalLabelView(context)
                labelView.setViewResource(30, 12, 4f, userLabel.param) // 设置勋章
            }

            14 -> {
                labelView = MedalLabelView(context)
                labelView.setViewResource(37, 14, 4f, userLabel.param)
            }

            15 -> {
                val hotLabelView = HotLabelView(context) // 设置hot度
                hotLabelView.bindHotData(0, 14, 4f, userLabel.param)
                labelView = hotLabelView
            }

            else -> {}
        }

        AppMethodBeat.o(90434);
        return labelView
    }

    /**
     * Callback for invite taps; it receives the item of the tapped row.
     */
    interface InviteClickListener{
        fun onInviteClick(item: AVLinkRecommend)
    }

}
