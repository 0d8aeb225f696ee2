/*
 * Shows up to two reward combos in two stacked RewardComboView slots and keeps the slot with the
 * stronger combo on top. The inSitu flag decides which child is the top slot and which is the
 * bottom one. enqueueReward places each reward in a slot or holds one reward as pending. When a
 * combo hides, the pending reward is enqueued again, or the container gets MSG_REWARD_COMBO_NOW if
 * nothing is pending. After each placement, checkAndSlide may start a 200 ms translationY swap of
 * the two slots and then flip inSitu.
 */
package com.elralix.chatroom.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.RewardAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.RewardAllModel
import com.velvatra.util.base.ScreenUtil

class RewardComboTrackView @JvmOverloads constructor(
  ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr) {

  /**
   * Holds at most one waiting reward, and a newer unplaced reward overwrites it.
   */
  private var pendingReward: RewardAttachment? = null
  var animatorSet = AnimatorSet()
    private set
  /**
   * True while comboView1 is the top slot; startSlideAnimation flips it after each swap.
   */
  private var inSitu = true

  /**
   * The distance each slot moves in a swap, equal to the gap between the two slots.
   */
  private val slideDistance = ScreenUtil.dp2px(52f).toFloat()

  /**
   * 顶部combo view的滑动起点及终点
   */
  private var topFromY = 0f
  private var topToY = 0f

  /**
   * 底部combo view的滑动起点及终点
   */
  private var botFromY = 0f
  private var botToY = 0f

  private val mContainer: ChatRoomContainer?
    get() = ChatRoomDriver.getInstance()?.container

  /**
   * The views are looked up on every access, so the getters always reflect the current inSitu
   * value.
   */
  private val curTopComboView: RewardComboView
    get() = chooseValue(
      inSitu, findViewById<RewardComboView>(R.id.comboView1), findViewById(R.id.comboView2)
    )

  private val curBotComboView: RewardComboView
    get() = chooseValue(
      inSitu, findViewById<RewardComboView>(R.id.comboView2), findViewById(R.id.comboView1)
    )

  init {
    View.inflate(context, R.layout.layout_reward_combo_track, this)

    // These match the first branch of prepareSlide, which sets all four values again before each
    // slide.
    topToY = slideDistance
    botToY = -slideDistance
  }

  /**
   * Two rewards count as the same combo only when sender, receiver, gift id, gift type and amount
   * all match; a null on either side never matches.
   */
  private fun isSameReward(reward1: RewardAttachment?, reward2: RewardAttachment?): Boolean {
    if (reward1 == null || reward2 == null) {
      return false
    }
    return TextUtils.equals(reward1.uid, reward2.uid) && TextUtils.equals(reward1.toUid, reward2.toUid)
      && TextUtils.equals(reward1.giftId, reward2.giftId) && reward1.giftType == reward2.giftType
      && reward1.amount == reward2.amount
  }

  /**
   * Example: top shows someone else's combo at total cost 100 and bottom shows one at 50. A new
   * unmatched reward costing 80 replaces the bottom combo. One costing 30 becomes the pending
   * reward.
   */
  fun enqueueReward(rewardAnimModel: RewardAttachment) {
    // 我自己的打赏排最优先
    if (rewardAnimModel.isMyRewardCombo || curTopComboView.curComboInfo == null || isSameReward(
        curTopComboView.curComboInfo, rewardAnimModel
      )
    ) {
      // Both listeners forward gift-flight positions to the container and refill the freed slot
      // when their combo hides.
      curTopComboView.showCombo(rewardAnimModel, object : RewardComboView.ComboAnimListener {
        override fun onComboHidden() {
          flushPendingReward()
          checkAndSlide()
        }

        override fun onGiftFlight(
          startPosArray: IntArray,
          resourceUrl: String?,
          toUids: List<String>?
        ) {
          mContainer?.dispatchMessage(
            BoardMessage.MSG_REWARD_FLY_SEAT,
            RewardAllModel(startPosArray, resourceUrl, toUids)
          )
        }
      })
      // An empty bottom slot can take the pending reward at once. If nothing is pending, the
      // container is told a combo slot is free.
      if (curBotComboView.curComboInfo == null) {
        flushPendingReward()
      }
      checkAndSlide()
    } else {
      if (curBotComboView.curComboInfo == null ||
        isSameReward(curBotComboView.curComboInfo, rewardAnimModel) ||
        rewardAnimModel.comboTotalCost > curBotComboView.curComboInfo!!.comboTotalCost
      ) {
        curBotComboView.showCombo(rewardAnimModel, object : RewardComboView.ComboAnimListener {
          override fun onComboHidden() {
            flushPendingReward()
            checkAndSlide()
          }

          override fun onGiftFlight(
            startPosArray: IntArray,
            resourceUrl: String?,
            toUids: List<String>?
          ) {
            mContainer?.dispatchMessage(
              BoardMessage.MSG_REWARD_FLY_SEAT,
              RewardAllModel(startPosArray, resourceUrl, toUids)
            )
          }
        })
        checkAndSlide()
      } else {
        // Any earlier pending reward is dropped here.
        pendingReward = rewardAnimModel
      }
    }
  }

  private fun flushPendingReward() {
    if (pendingReward == null) {
      ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_REWARD_COMBO_NOW)
    } else {
      val rewardCache = pendingReward!!
      // Cleared before the call, because enqueueReward may store this reward as pending again.
      pendingReward = null
      enqueueReward(rewardCache)
    }
  }

  private fun checkAndSlide() {
    if (curTopComboView == null && curBotComboView == null) {
      return
    }
    if (needsSlide()) {
      prepareSlide()
    }
  }

  private fun needsSlide(): Boolean {
    // 顶部视图为空，底部视图不为空，将底部视图滑动到顶部
    if (curTopComboView.curComboInfo == null && curBotComboView.curComboInfo != null) {
      return true
    }
    // 顶部combo不是我自己的，且顶部combo总值 小于 底部combo总值，需要将底部combo滑动到上方
    if (curTopComboView.curComboInfo != null && !curTopComboView.curComboInfo!!.isMyRewardCombo && curBotComboView.curComboInfo != null && curTopComboView.curComboInfo!!.comboTotalCost < curBotComboView.curComboInfo!!.comboTotalCost) {
      return true
    }
    return false
  }

  private fun prepareSlide() {
    // Posted, so the slide runs after the current layout pass and reads the slot roles at that
    // time.
    this.post {
      // Worked example with slideDistance at 104 px: comboView1 moves from 0 to 104 and comboView2
      // from 0 to -104. After the flip, comboView2 is on top, and the next slide brings it from
      // -104 back to 0 and comboView1 from 104 to 0.
      if (curTopComboView == findViewById<RewardComboView>(R.id.comboView1)) {
        // 本次combo动画在上方，将下面滑动到上面
        topFromY = 0f
        topToY = slideDistance
        botFromY = 0f
        botToY = -slideDistance
      } else {
        // 本次combo动画在下方，将上面滑动到下面
        topFromY = -slideDistance
        topToY = 0f
        botFromY = slideDistance
        botToY = 0f
      }
      startSlideAnimation()
    }
  }

  private fun startSlideAnimation() {
    if (curTopComboView == null || curBotComboView == null) {
      return
    }
    // A slide that is still running is cancelled so the two slides don't fight over translationY,
    // and each slide gets a new set, since playTogether adds to the earlier slide's animators.
    if (animatorSet.isRunning) {
      animatorSet.cancel()
    }
    animatorSet = AnimatorSet()
    val topAnim = createTopAnimator(curTopComboView)
    val botAnim = createBotAnimator(curBotComboView)
    // The flip comes after the animators are built, so they target the old roles. From here on,
    // the getters return the swapped views.
    inSitu = !inSitu

    animatorSet.playTogether(topAnim, botAnim)
    animatorSet.start()
  }

  private fun createTopAnimator(view: View): ObjectAnimator {
    return ObjectAnimator.ofFloat(
      view, "translationY", topFromY, topToY
    ).apply {
      duration = 200L
    }
  }

  private fun createBotAnimator(view: View): ObjectAnimator {
    return ObjectAnimator.ofFloat(
      view, "translationY", botFromY, botToY
    ).apply {
      duration = 200L
    }
  }

  /**
   * Resets to the starting layout, so a reattached view starts with comboView1 on top and no
   * pending reward.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    animatorSet.cancel()
    inSitu = true
    pendingReward = null
    topFromY = 0f
    topToY = 0f
    botFromY = 0f
    botToY = 0f
  }

}
