/*
 * Binds one audience row of the link game list to its layout, but only for items that are
 * AudienceBeanItem or OnMicUserSeatInfo; any other item is left unbound. convert does a full bind
 * through bindAudienceItem, which fills in the avatar, gender, name and labels and then sets up
 * one of two button modes. convertPayloads goes through updateMicState, which redraws only the mic
 * icon of a seat row. Button and icon taps post LiveLinkXBox events through LiveHelper with the
 * user's uid, so the actions are handled wherever those events are observed.
 */
package com.ixrovio.streaming.room.gamecontainer.link.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.easyStroke
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.liveroom.common.view.labelview.VipLabelView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AudienceBeanItem
import com.ixrovio.streaming.data.bean.LinkXBoxUserInfo
import com.ixrovio.streaming.data.bean.OnMicUserSeatInfo
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.dp2px
import kotlinx.android.synthetic.main.stm_item_link_sud_audience.view.*

class LinkXBoxAudienceItemProvider : BaseItemProvider<MultiItemEntity, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.stm_item_link_sud_audience
    }

    override fun viewType(): Int {
        // Audience rows are tagged 241; the list adapter returns each entity's itemType as its
        // view type, so items meant for this provider carry 241.
        return 241
    }

    override fun convert(helper: BaseViewHolder, data: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(90445)
        bindAudienceItem(helper, data, position)
        AppMethodBeat.o(90445)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: MultiItemEntity?, position: Int, payloads: MutableList<Any>) {
        AppMethodBeat.i(90443)
        updateMicState(helper, item, position, payloads)
        AppMethodBeat.o(90443)
    }

    fun bindAudienceItem(helper: BaseViewHolder, item: MultiItemEntity?, position: Int) {
        // When the dispatcher reports the call as supported, binding is skipped before the
        // AppMethodBeat enter mark, so no matching exit mark is needed on this path.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item, position), this, false, 1869, 1).isSupported) {
            return
        }
        AppMethodBeat.i(90444)

        // isOnMic is true only for AudienceBeanItem; anything that is neither that nor
        // OnMicUserSeatInfo, including null, returns with the exit mark and binds nothing.
        val isOnMic = item is AudienceBeanItem
        if (!isOnMic && item !is OnMicUserSeatInfo) {
            AppMethodBeat.o(90444)
            return
        }

        val userInfo: LinkXBoxUserInfo? = if (isOnMic) {
            (item as AudienceBeanItem).userInfo
        } else if (item is OnMicUserSeatInfo) {
            item.userInfo
        } else {
            null
        }
        // A row with no user info returns early, so a reused view keeps whatever the previous bind
        // left in it.
        if (userInfo == null) {
            AppMethodBeat.o(90444)
            return
        }

        //同步头像与性别
        helper.itemView.ivAvatar
                .setCircleType(1)
                .loadString(userInfo.avatar)
        helper.itemView.ivAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
        // The open-mic drawable is set first; the seat branch below replaces it according to
        // isOpenMic, and the AudienceBeanItem branch hides ivMic anyway.
        helper.itemView.ivMic.loadResourceId(R.drawable.stm_icon_link_xbox_game_open_mic)

        // A gender value of 2 hides the icon; every other value shows it, and
        // LiveCommonUtils.isMale chooses the male or female drawable.
        if (userInfo.gender == 2) {
            helper.itemView.ivGender.visibility = View.GONE
        } else {
            helper.itemView.ivGender.apply {
                visibility = View.VISIBLE
                loadResourceId(
                        if (LiveCommonUtils.isMale(userInfo.gender)) {
                            R.drawable.ic_male
                        } else {
                            R.drawable.ic_female
                        }
                )
            }
        }

        helper.itemView.tvName.text = stringOrEmpty(userInfo.username)


        //处理贵族标签
        helper.itemView.itemLabel.removeAllViews()
        // The container was emptied just above so that labels from a previously bound user do not
        // pile up; null entries, and label types for which createLabelView returns null, add
        // nothing.
        userInfo.labelList?.forEach { label ->
            if (label == null) {
                return@forEach
            }
            val view: View? = createLabelView(label, helper.itemView.context)
            view?.let { labelView ->
                helper.itemView.itemLabel.addView(labelView)
            }
        }

        // Each branch sets the visibility of ivMic, btnInvite and tvInvited explicitly, because a
        // recycled row may still show the other mode's state.
        if (isOnMic) {
            // Any state other than -1 shows the invited text and no button; only state -1 shows
            // the gradient invite button.
            if ((item as AudienceBeanItem).state != -1) {
                helper.itemView.ivMic.visibleOrGone(false)
                helper.itemView.btnInvite.visibleOrGone(false)
                helper.itemView.tvInvited.visibleOrGone(true)
            } else {
                helper.itemView.ivMic.visibleOrGone(false)
                helper.itemView.tvInvited.visibleOrGone(false)
                helper.itemView.btnInvite.visibleOrGone(true)
                helper.itemView.btnInvite.text = "邀请"
                helper.itemView.btnInvite.setTextColor(ResourceUtil.getColor(R.color.white))
                val colors = intArrayOf(Color.parseColor("#FFD28FFF"), Color.parseColor("#FF795BFF"))
                helper.itemView.btnInvite.gradientsBackground(dp2px(14f).toFloat(), colors)
                helper.itemView.btnInvite.setOnClickListener {
                    // The event carries the position passed to this bind, captured when the
                    // listener is created.
                    LiveHelper.postEvent(LiveEvent.LiveLinkXBoxInvitedEvent(userInfo.uid, position))
                }
            }
        } else {
            // Seat rows show ivMic only when showMic is true, with its drawable following
            // isOpenMic, and always show the outlined button that posts LiveLinkXBoxKickedEvent.
            helper.itemView.ivMic.visibleOrGone(userInfo.showMic.booleanOrFalse())
            helper.itemView.ivMic.loadResourceId(
                    if (userInfo.isOpenMic) {
                        R.drawable.stm_icon_link_xbox_game_open_mic
                    } else {
                        R.drawable.stm_icon_link_xbox_game_close_mic
                    }
            )
            helper.itemView.btnInvite.visibleOrGone(true)
            helper.itemView.tvInvited.visibleOrGone(false)
            helper.itemView.btnInvite.text = "下麦"
            helper.itemView.btnInvite.setTextColor(ResourceUtil.getColor(R.color.stm_8B66FF))
            helper.itemView.btnInvite.easyStroke(R.dimen.dp_14, R.dimen.dp_1, R.color.stm_8B66FF)
            helper.itemView.btnInvite.setOnClickListener {
                LiveHelper.postEvent(LiveEvent.LiveLinkXBoxKickedEvent(userInfo.uid, position))
            }
            helper.itemView.ivMic.setOnClickListener {
                // The uid is sent with the current shut value; shut goes through intOrZero so that
                // the event receives an Int.
                LiveHelper.postEvent(LiveEvent.LiveLinkXBoxOperateMicEvent(userInfo.uid, userInfo.shut.intOrZero()))
            }
        }
        AppMethodBeat.o(90444)
    }

    fun updateMicState(helper: BaseViewHolder, data: MultiItemEntity?, position: Int, payloads: MutableList<Any>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, data, position, payloads), this, false, 1869, 0).isSupported) {
            return
        }
        AppMethodBeat.i(90442)
        // The base handling runs first for every item, before the seat-only payload check.
        super.convertPayloads(helper, data, position, payloads)
        if (data == null) {
            AppMethodBeat.o(90442)
            return
        }
        // Only seat rows react to payloads: a payload equal to 1 reloads the mic drawable from the
        // current isOpenMic and leaves the rest of the row as bound, while all other payload
        // values and AudienceBeanItem rows are ignored.
        if (data is OnMicUserSeatInfo) {
            payloads.forEach { payload ->
                when (payload) {
                    1 -> {
                        helper.itemView.ivMic.loadResourceId(
                                if (data.userInfo?.isOpenMic.booleanOrFalse()) {
                                    R.drawable.stm_icon_link_xbox_game_open_mic
                                } else {
                                    R.drawable.stm_icon_link_xbox_game_close_mic
                                }
                        )
                    }
                }
            }
        }
        AppMethodBeat.o(90442)
    }

    fun createLabelView(label: UserLabel, context: Context): View? {
        // When the dispatcher supports the call, its result is returned as the label view and
        // nothing is built here.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(label, context), this, false, 1869, 2)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(90446)
        var view: View? = null
        // Only label type 2 produces a view, a VipLabelView configured with label.param; every
        // other type returns null, and the caller adds nothing for it.
        when (label.type) {
            //贵族标签
            2 -> {
                view = VipLabelView(context).apply {
                    setViewResource(30, 12, 3F, label.param)
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(90446)
        return view
    }
}
