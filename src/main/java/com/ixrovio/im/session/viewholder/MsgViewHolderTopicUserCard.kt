/*
 * Renders an IM message whose custom content is an XxqImUserInfo as a user card in a list adapter,
 * and wires its taps. convert fills the avatar, frame, live or linking badge, name, gender,
 * constellation, location, carried text, signature and an optional audio clip from that payload.
 * It does nothing when the payload is any other type. Audio taps go through toggleAudioPlayback to
 * the shared XxqP2PAudioPlayerManager, and both the tap and the player callbacks refresh the play
 * and stop icons via updateAudioIcons. A tap on the whole card navigates with ARouter to either a
 * live scheme or the personal detail page, and YppTracker records which route was taken.
 */
package com.ixrovio.im.session.viewholder

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.XxqImUserInfo
import com.ixrovio.im.helper.XxqP2PAudioPlayerManager
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.tracker.YppTracker

/**
 * 用户信息卡片：
 */
class MsgViewHolderTopicUserCard : ItemViewDelegate<IMMessageWrapper> {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: IMMessageWrapper?, position: Int) {
        // This is null when the item or its message is null, so the type check below fails and the
        // row is left untouched.
        val customContent = (item?.xxqIMessage?.customContent)

        if (customContent is XxqImUserInfo) {
            holder.itemView.findViewById<YppImageView>(R.id.tucAvatar)
                .loadString(customContent.basicUserInfo?.avatar)
            // Invisible rather than gone, so the frame slot keeps its space even when no frame URL
            // exists.
            holder.itemView.findViewById<YppImageView>(R.id.tucAvatarFrame).visibleOrInvisible(
                    !(customContent.basicUserInfo?.avatarFrame.isNullOrBlank())
            )
            // The drawable is cleared for a blank frame so a reused row does not keep the previous
            // user's frame image.
            if (customContent.basicUserInfo?.avatarFrame.isNullOrBlank()) {
                holder.itemView.findViewById<YppImageView>(R.id.tucAvatarFrame).setImageDrawable(null)
            } else {
                holder.itemView.findViewById<YppImageView>(R.id.tucAvatarFrame).loadString(customContent.basicUserInfo?.avatarFrame)
            }
            // Living is checked before linking, so a user flagged as both gets the living badge.
            // The dynamic avatar animation shows only when the user is neither living nor linking.
            if (customContent.userStatusInfo?.isLiving == true) {
                holder.itemView.findViewById<YppImageView>(R.id.tucAvatarDynamic)
                    .visibleOrGone(false)
                holder.itemView.findViewById<YppImageView>(R.id.tucLiveState).visibleOrGone(true)
                holder.itemView.findViewById<YppImageView>(R.id.tucLiveState)
                    .loadResourceId(R.raw.llux_living)
            } else if (customContent.userStatusInfo?.isLinking == true) {
                holder.itemView.findViewById<YppImageView>(R.id.tucAvatarDynamic)
                    .visibleOrGone(false)
                holder.itemView.findViewById<YppImageView>(R.id.tucLiveState).visibleOrGone(true)
                holder.itemView.findViewById<YppImageView>(R.id.tucLiveState)
                    .loadResourceId(R.raw.llux_linking)
            } else {
                holder.itemView.findViewById<YppImageView>(R.id.tucAvatarDynamic)
                    .visibleOrGone(true)
                holder.itemView.findViewById<YppImageView>(R.id.tucAvatarDynamic)
                    .loadResourceId(R.raw.im_msg_item_tuc_avatar_dynamic)
                holder.itemView.findViewById<YppImageView>(R.id.tucLiveState).visibleOrGone(false)
            }
            holder.itemView.findViewById<TextView>(R.id.tucName).text =
                customContent.basicUserInfo?.username

            // The icon is cleared first so that an unmatched gender leaves it empty. Gender 0 maps
            // to the female icon and 1 to the male icon; any other value or null loads nothing.
            holder.itemView.findViewById<YppImageView>(R.id.tucGender)?.setImageDrawable(null)
            when (customContent.basicUserInfo?.gender) {
                0 -> R.drawable.llux_icon_female
                1 -> R.drawable.llux_icon_male
                else -> null
            }?.let {
                holder.itemView.findViewById<YppImageView>(R.id.tucGender)
                    ?.loadResourceId(it)
            }

            holder.itemView.findViewById<TextView>(R.id.tucConstellation).text =
                customContent.basicUserInfo?.constellation

            holder.itemView.findViewById<TextView>(R.id.tucLocation)
                .text = "所在地：${customContent.ipLocation}"

            // The carry row is hidden when carryInfo is null or empty. Otherwise it shows the
            // shared item icon and the raw text.
            if (customContent.carryInfo.isNullOrEmpty()) {
                holder.itemView.findViewById<LinearLayout>(R.id.tucCarry).visibleOrGone(false)
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.tucCarry).visibleOrGone(true)
                holder.itemView.findViewById<YppImageView>(R.id.tucCarryIcon)
                    .loadResourceId(R.drawable.im_msg_item_tuc_icon)
                holder.itemView.findViewById<TextView>(R.id.tucCarryText).text =
                    customContent.carryInfo
            }

            // The signature row follows the same rule: it is hidden for a null or empty signature,
            // and otherwise the text is prefixed with the signature label.
            if (customContent.basicUserInfo?.signature.isNullOrEmpty()) {
                holder.itemView.findViewById<LinearLayout>(R.id.tucSign).visibleOrGone(false)
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.tucSign).visibleOrGone(true)
                holder.itemView.findViewById<YppImageView>(R.id.tucSignIcon)
                    .loadResourceId(R.drawable.im_msg_item_tuc_icon)
                holder.itemView.findViewById<TextView>(R.id.tucSignText).text =
                    "${"签名："}${customContent.basicUserInfo?.signature}"
            }

            // The audio block appears only when carryAudio holds a non-empty URL.
            if (customContent.carryAudio.isNullOrEmpty()) {
                holder.itemView.findViewById<ConstraintLayout>(R.id.tucAudio)
                    .visibleOrGone(false)
            } else {
                holder.itemView.findViewById<ConstraintLayout>(R.id.tucAudio)
                    .visibleOrGone(true)
                // Each bind resets the icons to idle, whatever the shared player is doing.
                updateAudioIcons(holder, false)
                DinFontUtils.applyDinFont(holder.itemView.findViewById<TextView>(R.id.tucAudioDuration))
                // A null duration prints as 0 with a trailing quote mark, for example 0", while 15
                // prints as 15".
                holder.itemView.findViewById<TextView>(R.id.tucAudioDuration).text =
                    "${customContent.carryAudioDuration ?: 0}\""
            }

            // The listener is attached even when the audio block is gone. Each tap toggles
            // playback and sends tracking type 3.
            holder.itemView.findViewById<ConstraintLayout>(R.id.tucAudio)
                .setOnClickListener {
                    toggleAudioPlayback(
                        holder,
                        customContent
                    )
                    //click tracking
                    YppTracker.trackClickWithArgs("ElementId-D842H9C9", "PageId-85BDC88A", "type", "3")
                }
            holder.itemView.setOnClickListener {
                // The live jump needs both isLivingOrLinking to be true and a non-empty scheme.
                // With either missing, the tap opens the personal detail page with the basic uid.
                val useLiveJump = customContent.userStatusInfo?.isLivingOrLinking == true && !customContent.userStatusInfo?.scheme.isNullOrEmpty()
                val source = if (useLiveJump) {
                    ARouter.getInstance().build(customContent.userStatusInfo?.scheme).navigation()
                    "2"
                } else {
                    ARouter.getInstance().build("/userCenter/personal/detail")
                        .withString("uid", customContent.basicUserInfo?.uid)
                        .navigation()
                    "1"
                }
                // The tracked type is 2 for the live-scheme route and 1 for the profile route,
                // which separates these taps from the audio taps (type 3).
                YppTracker.trackClickWithArgs("ElementId-D842H9C9", "PageId-85BDC88A", "type", source)
            }
        }
    }

    /**
     * 切换播放情况
     */
    private fun toggleAudioPlayback(holder: BaseViewHolder, userInfo: XxqImUserInfo) {
        val audioUrl = userInfo.carryAudio
        val playerManager = XxqP2PAudioPlayerManager
        // isPlaying is read from the shared manager, not per card. Tapping any card while audio
        // plays therefore stops playback instead of starting this card's clip.
        if (playerManager.isPlaying) {
            playerManager.stopAudioPlay()
            updateAudioIcons(holder, false)
        } else {
            // Both stop and completion callbacks return this holder's icons to idle. They capture
            // the holder passed to this call.
            playerManager.startPlayAudio(audioUrl,object:XxqP2PAudioPlayerManager.IMAudioPlayerCallback{
                override fun onStopped() {
                    super.onStopped()
                    this@MsgViewHolderTopicUserCard.updateAudioIcons(holder, false)
                }

                override fun onCompletion() {
                    super.onCompletion()
                    this@MsgViewHolderTopicUserCard.updateAudioIcons(holder, false)
                }
            })
            // The icons switch to the playing state right after the start request, before any
            // callback arrives.
            updateAudioIcons(holder, true)
        }
    }

    /**
     * 刷新播放icon
     */
    private fun updateAudioIcons(holder: BaseViewHolder, isPlaying: Boolean) {
        // The playing state loads the animated raw resource and the stop icon. The idle state
        // shows the play icon and a static image.
        if (isPlaying) {
            holder.itemView.findViewById<YppImageView>(R.id.tucAudioDynamic)
                .loadResourceId(R.raw.im_msg_item_audio)
            holder.itemView.findViewById<YppImageView>(R.id.tucAudioState)
                .loadResourceId(R.drawable.im_audio_stop)
        } else {
            holder.itemView.findViewById<YppImageView>(R.id.tucAudioState)
                .loadResourceId(R.drawable.im_audio_play)
            holder.itemView.findViewById<YppImageView>(R.id.tucAudioDynamic)
                .loadResourceId(R.drawable.im_msg_item_audio_static)
        }
    }

    /**
     * The adapter inflates this layout for every row handled by this delegate. All view ids used
     * in convert come from it.
     */
    override fun getLayoutId(): Int {
        return R.layout.im_msg_item_topic_user_card
    }
}
