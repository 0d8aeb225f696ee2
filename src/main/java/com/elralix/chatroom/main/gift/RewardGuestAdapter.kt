/*
 * Binds reward guests to avatar rows and marks each guest whose uid is in the selected set with a
 * frame and a white seat tag. setNewUsers decides, through PresentAnimHelper, whether this load
 * animates. It caps the animation count at how many 44 dp cells fit in the screen width minus 118
 * dp. onCreateDefViewHolder then fades and scales in each newly created holder with a growing
 * delay until that count is used up. The animation flag only ever turns off, so later loads into
 * the same adapter never animate.
 */
package com.elralix.chatroom.main.gift

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.app.imageloader.glide.GlideApp
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.gift.help.PresentAnimHelper
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import kotlin.math.ceil

/**
 * 打赏嘉宾列表适配器，首次展示时依次为可见的嘉宾播放进场动画
 */
class RewardGuestAdapter(data: List<RewardUserModel>, selected: Set<String>) :
    BaseQuickAdapter<RewardUserModel, BaseViewHolder>(R.layout.item_gift_reward_guest, data) {

    // 选中的嘉宾id
    private var selectedIds: Set<String> = selected
    // 可用的宽度
    private var availableWidth: Double = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(118f).toDouble()
    // 是否需要播放进场动画
    private var animateEnabled = true
    // 需要播放进场动画的个数
    private var animCount = 0
    // 当前已经播放进场动画的索引
    private var animatedIndex = 0

    override fun convert(helper: BaseViewHolder, item: RewardUserModel?) {
        AppMethodBeat.i(12392)
        convertUser(helper, item)
        AppMethodBeat.o(12392)
    }

    /**
     * The new set is kept by reference, not copied, and every row is rebound.
     */
    fun setSelectedUsers(users: HashSet<String>) {
        AppMethodBeat.i(12390)
        this.selectedIds = users
        notifyDataSetChanged()
        AppMethodBeat.o(12390)
    }

    protected fun convertUser(helper: BaseViewHolder, model: RewardUserModel?) {
        AppMethodBeat.i(12391)
        val ivAvatarFrame = helper.getView<ImageView>(R.id.ivAvatarFrame)
        val tvSeatIndex = helper.getView<TextView>(R.id.tvSeatIndex)
        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
        // A row counts as selected only by uid membership in selectedIds.
        val isSelected = selectedIds.contains(model?.uid)
        ivAvatarFrame.setViewVisible(isSelected)
        tvSeatIndex?.isSelected = isSelected
        tvSeatIndex.setText(model?.tag)
        tvSeatIndex.setViewVisible(!TextUtils.isEmpty(model?.tag))
        // The colour follows the selected state set above: white when selected, near-black
        // otherwise.
        tvSeatIndex.setTextColor(if (tvSeatIndex.isSelected) this.mContext.resources.getColor(R.color.white) else Color.parseColor("#FF111111"))
        // For an empty avatar, any pending Glide load on the recycled ImageView is cleared first,
        // so an earlier guest's image cannot arrive after the default is set.
        if (!TextUtils.isEmpty(model?.userAvatar)) {
            GlideApp.with(ivAvatar.context).load(model?.userAvatar).circleCrop()
                .placeholder(R.drawable.chatroom_img_avatar_default_round).into(ivAvatar)
        } else {
            GlideApp.with(ivAvatar.context).clear(ivAvatar)
            ivAvatar.setImageResource(R.drawable.chatroom_img_avatar_default_round)
        }
        AppMethodBeat.o(12391)
    }

    fun setNewUsers(list: List<RewardUserModel>) {
        AppMethodBeat.i(12393)
        // Once PresentAnimHelper reports no enter animation, this adapter stays non-animated for
        // good.
        if (!PresentAnimHelper.canPlayEnterAnim()) {
            this.animateEnabled = false
        }

        if (animateEnabled) {
            // 进场动画只在本次更新列表时播放
            PresentAnimHelper.animEnabled = false
            // 最多播放一屏可见数量的进场动画
            animCount = list.size
            // For example, with 900 px available and 44 dp equal to 132 px: 900/132 = 6.8, rounded
            // up to 7, so a partly visible cell also animates.
            val maxCount = ceil((availableWidth / LuxScreenUtil.dp2px(44f))).toInt()
            if (maxCount < animCount) {
                animCount = maxCount
            }
        }
        // animCount and the flags are set before the data goes to the base adapter.
        super.setNewData(list)
        AppMethodBeat.o(12393)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        AppMethodBeat.i(12394)
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val rootView = viewHolder.getView<ViewGroup>(R.id.guestRoot)
        // Non-animated holders are shown at full alpha with no animation.
        if (!animateEnabled) {
            rootView.alpha = 1f
            AppMethodBeat.o(12394)
            return viewHolder
        }
        //播放进场动画
        animatedIndex++
        if (animatedIndex >= animCount) {
            // The count is of created holders, not positions, and recycled holders are not
            // recreated. With animCount 0, the first holder still animates before this switch
            // turns the animation off.
            animateEnabled = false
        }
        val alpha = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f)
        val scaleX = ObjectAnimator.ofFloat(rootView, "scaleX", 0f, 1.2f, 1f)
        val scaleY = ObjectAnimator.ofFloat(rootView, "scaleY", 0f, 1.2f, 1f)

        alpha.duration = 400
        // The scale overshoots to 1.2 and settles over 600 ms, while the fade finishes at 400 ms.
        scaleX.duration = 600
        scaleY.duration = 600
        scaleX.interpolator = AccelerateDecelerateInterpolator()
        val animatorSet = AnimatorSet().apply {
            playTogether(alpha, scaleX, scaleY)
        }
        // The delay is a 200 ms base plus 100 ms per holder: the first created holder waits 300 ms
        // and the third waits 500 ms.
        animatorSet.startDelay = animatedIndex * 100 + 200L
        animatorSet.start()
        AppMethodBeat.o(12394)
        return viewHolder
    }

}
