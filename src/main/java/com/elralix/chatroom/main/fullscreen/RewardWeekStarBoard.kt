/*
 * Queues week-star reward messages and plays them one at a time in a WeekStarFrameLayout. Rewards
 * from the current user go into their own queue, which playAnimator always drains before the
 * general one. Each incoming MSG_FULL_REWARD_ANIM message is first filtered. It is then handled in
 * one of three ways: its amount is added to the entity on screen, it is merged into a matching
 * queued entity, or it is enqueued as a new one. The layout's onAllGiftsFinished callback pulls
 * the next entity, so playback chains itself. A PlayGameModel observer and onDestroy both empty
 * the queues.
 */
package com.elralix.chatroom.main.fullscreen

import android.text.TextUtils
import android.view.ViewGroup
import androidx.annotation.MainThread
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.LocalRewardAttachment
import com.elralix.chatroom.im.attachment.RewardAttachment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.PlayGameModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.widget.WeekStarFrameLayout
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Desc: 周星礼物全屏动画，自己送的礼物优先播放
 */
class RewardWeekStarBoard(container: Container) : ChatRoomBoard(container) {
    private var weekStarLayout: WeekStarFrameLayout? = null
    private val weekStarQueue by lazy {
        ConcurrentLinkedQueue<WeekStarEntity>()
    }
    private val selfWeekStarQueue by lazy {
        ConcurrentLinkedQueue<WeekStarEntity>()
    }

    private var myObserver = MyObserver()

    override fun setup(root: ViewGroup) {
        weekStarLayout = root.findViewById(R.id.weekStarLayout)
        // This listener is what advances playback: each time the layout finishes, playAnimator
        // shows the next queued entity.
        weekStarLayout?.mWeekStarAnimListener = object : WeekStarFrameLayout.Companion.WeekStarAnimListener {
            override fun onAllGiftsFinished() {
                playAnimator()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        getDriver()?.observe(PlayGameModel::class.java)?.addObserver(myObserver)
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_FULL_REWARD_ANIM
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        if (msgType == BoardMessage.MSG_FULL_REWARD_ANIM) {
            val gameModel = acquire(PlayGameModel::class.java)
            // While the game model's mode is 1, nothing is queued; the observer below also clears
            // both queues on that mode.
            if (gameModel != null && gameModel.mode == 1) {
                return
            }
            val attachment = msg as RewardAttachment
            // Only single week-star rewards get here; batch rewards are ignored.
            if (!attachment.isWeekStar() || CommonUtils.isOneFlag(attachment.isBatch)) {
                return
            }
            runOnUIThread {
                // A repeat of the entity currently on screen only raises its amount, provided the
                // layout reports available slots.
                if (isSameBehavior(attachment, weekStarLayout?.mWeekStarEntity)) {
                    if (weekStarLayout?.hasAvailableSlots() == true) {
                        weekStarLayout?.updateAmount(true, attachment.getAmount())
                        return@runOnUIThread
                    }
                }
                if (attachment is LocalRewardAttachment) {
                    playSelfAnimator(attachment)
                } else {
                    // Rewards whose uid is the current user's are treated like local attachments
                    // and go to the self queue.
                    if (attachment.uid == ChatRoomUserManager.instance.uid) {
                        playSelfAnimator(attachment)
                        return@runOnUIThread
                    }
                    var hasAmount = false
                    // Example: two identical sends of amount 5 leave one queued entity with amount
                    // 10. Its srcAmount is not changed here, so a third send of 5 still matches.
                    for (weekStarEntity in weekStarQueue) {
                        if (isSameBehavior(attachment, weekStarEntity)) {
                            weekStarEntity.amount += attachment.getAmount()
                            hasAmount = true
                            break
                        }
                    }
                    if (!hasAmount) {
                        weekStarQueue.offer(WeekStarEntity.fromRewardAttachment(attachment))
                    }
                    playAnimator()
                }
            }
        }
    }

    private fun playSelfAnimator(attachment: RewardAttachment) {
        // The layout is reset only when it is not showing the current user's star and it reports
        // available slots.
        if (weekStarLayout?.isCurrentUserStar() == false) {
            if (weekStarLayout?.hasAvailableSlots() == true) {
                weekStarLayout?.reset()
            }
        }
        var hasAmount = false
        for (weekStarEntity in selfWeekStarQueue) {
            if (isSameBehavior(attachment, weekStarEntity)) {
                weekStarEntity.amount += attachment.getAmount()
                hasAmount = true
                break
            }
        }
        if (!hasAmount) {
            selfWeekStarQueue.offer(WeekStarEntity.fromRewardAttachment(attachment))
        }
        playAnimator()
    }

    @MainThread
    private fun playAnimator() {
        // Shows at most one entity per call, and does nothing when both queues are empty or the
        // layout reports available slots.
        if (selfWeekStarQueue.size == 0 && weekStarQueue.size == 0) {
            return
        }
        if (weekStarLayout?.hasAvailableSlots() == true) {
            return
        }
        if (!selfWeekStarQueue.isEmpty()) {
            selfWeekStarQueue.poll().let { weekStarLayout?.showWeekStar(it) }
        } else if (!weekStarQueue.isEmpty()) {
            weekStarQueue.poll().let { weekStarLayout?.showWeekStar(it) }
        }
    }

    /**
     * Entities match only when uid, giftId, giftType and giftImg are all equal. The attachment's
     * amount must also equal srcAmount, not the accumulated amount. A null on either side never
     * matches.
     */
    private fun isSameBehavior(attachmentA: RewardAttachment?, weekStarEntity: WeekStarEntity?): Boolean {
        return if (attachmentA == null || weekStarEntity == null) {
            false
        } else TextUtils.equals(attachmentA.uid, weekStarEntity.uid) && TextUtils.equals(attachmentA.giftId, weekStarEntity.giftId) && attachmentA.giftType == weekStarEntity.giftType && attachmentA.getAmount() == weekStarEntity.srcAmount && attachmentA.giftImg == weekStarEntity.giftImg
    }

    override fun onDestroy() {
        super.onDestroy()
        weekStarQueue.clear()
        selfWeekStarQueue.clear()
        weekStarLayout?.clear()
        weekStarLayout?.mWeekStarAnimListener = null
        // Removes the observer registered in onCreate so it no longer clears these queues.
        getDriver()?.observe(PlayGameModel::class.java)?.removeObserver(myObserver)
    }

    inner class MyObserver : IObserver<PlayGameModel> {
        override fun onChanged(t: PlayGameModel?) {
            onGameModelChanged(t as PlayGameModel?)
        }

        fun onGameModelChanged(t: PlayGameModel?) {
            // Only pending entities are dropped here; whatever the layout is already showing is
            // left alone.
            if (t?.mode == 1) {
                weekStarQueue.clear()
                selfWeekStarQueue.clear()
            }
        }
    }
}
