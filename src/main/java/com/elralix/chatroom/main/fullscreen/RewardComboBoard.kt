/*
 * Collects reward combo messages, then ranks and trims them on a dedicated background thread. It
 * hands the top entry, one at a time, to the combo track view on the UI thread. Incoming messages
 * are posted to comboHandler, which merges repeats by combo key and schedules at most one pending
 * sort pass per SORT_INTERVAL. Each pass caps the queue at MAX_COUNT and then consumes its first
 * entry. comboMsgSet and comboMsgMap are read and changed only through comboHandler's thread. Seat
 * layout changes set the track's top margin and how far it slides.
 */
package com.elralix.chatroom.main.fullscreen

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.RewardAllGuestAttachment
import com.elralix.chatroom.im.attachment.RewardAttachment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.PlayGameModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.driver
import com.elralix.chatroom.main.seat.SeatBoardLayoutParams
import com.elralix.chatroom.widget.RewardComboTrackView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.util.base.ScreenUtil
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap

/**
 *Describe:礼物连击的broad
 *
 */
class RewardComboBoard(container: Container) : ChatRoomBoard(container), Handler.Callback {

    private lateinit var comboTrackView: RewardComboTrackView

    /**
     * Maps each combo key to the attachment currently held in comboMsgSet for that key, so a
     * repeat of the same combo can find and replace its earlier entry.
     */
    private val comboMsgMap: ConcurrentHashMap<String, RewardAttachment> = ConcurrentHashMap()
    //同一连击按comboTotalCost降序，不同连击按加入顺序排在后面
    private var comboMsgSet: TreeSet<RewardAttachment> = TreeSet(ComboCostComparator())
    /**
     * Total cost of the lowest-ranked entry after the previous trim; on the next overflowing pass,
     * any entry below it is dropped before trimming.
     */
    private var minComboTotalCost: Long = 0L

    private val comboHandler: Handler
    private var comboTrackEndY: Float = 0f

    companion object {
        const val SORT_INTERVAL = 500L
        const val MSG_SORT_COMBO = 1
        const val MSG_HANDLE_COMBO = 2
        const val MAX_COUNT = 50
    }

    init {
        val thread = HandlerThread("reward_combo_parse_thread").apply {
            start()
        }
        // The handler runs handleMessage and posted runnables on the background looper, which
        // keeps all set and map access on one thread.
        comboHandler = Handler(thread.looper, this)
    }

    private val seatBoardLayoutParamsObserver = object : IObserver<SeatBoardLayoutParams> {
        override fun onChanged(t: SeatBoardLayoutParams?) {
            adjustTrackLayout(t)
        }
    }

    private val myObserver = MyObserver()

    override fun setup(root: ViewGroup) {
        comboTrackView = root.findViewById(R.id.comboTrackView)
        //setup 全服礼物的飞行层
        val allGiftLayout = root.findViewById<FrameLayout>(R.id.allRewardLayout)
        RewardAllFlyManager.instance.overlay = allGiftLayout
    }

    override fun onCreate() {
        super.onCreate()
        driver?.observe(PlayGameModel::class.java)?.addObserver(myObserver)
        container?.observe(SeatBoardLayoutParams::class.java)?.addObserver(seatBoardLayoutParamsObserver)
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_REWARD_COMBO || msgType == BoardMessage.MSG_REWARD_COMBO_NOW
                || msgType == BoardMessage.MSG_MOVE_REWARD_COMBO_POSITION
    }

    override fun onReceiveMessage(msgType: BoardMessage, data: Any?) {
        // In mode 1, all three combo messages are dropped.
        if (acquire(PlayGameModel::class.java)?.mode == 1) {
            return
        }
        when (msgType) {
            BoardMessage.MSG_REWARD_COMBO -> {
                // Parsing and ranking happen off the UI thread; the attachment travels as msg.obj.
                Message.obtain(comboHandler, MSG_HANDLE_COMBO, data).sendToTarget()
            }
            BoardMessage.MSG_REWARD_COMBO_NOW -> {
                showCombo()
            }
            BoardMessage.MSG_MOVE_REWARD_COMBO_POSITION -> {
                // data must be a String; "up" and "down" are the only directions moveComboTrack
                // acts on.
                runOnUIThread(Runnable { moveComboTrack(data as String) })
            }
            else -> {}
        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            MSG_SORT_COMBO -> {
                // Example: with 53 queued, entries costing less than the last pass's minimum are
                // removed first, then sortComboMsg polls from the end until 50 remain.
                if (comboMsgSet.size > MAX_COUNT) {
                    filterByMin()
                } else {
                    sortComboMsg()
                }
                return true
            }
            MSG_HANDLE_COMBO -> {
                val attachment = msg.obj as RewardAttachment?
                attachment?.let {
                    addMsg2Set(attachment)
                }
                val guestGiftAttachment = msg.obj as? RewardAllGuestAttachment
                guestGiftAttachment?.let { addMsg2Set(it) }
                return true
            }
        }
        return false
    }

    private fun addMsg2Set(attachment: RewardAttachment) {
        // Only one sort pass is pending at a time, so a burst of messages within 500 ms leads to a
        // single sort and a single show.
        if (!comboHandler.hasMessages(MSG_SORT_COMBO)) {
            comboHandler.sendEmptyMessageDelayed(MSG_SORT_COMBO, SORT_INTERVAL)
        }
        val key = attachment.getComboMapKey()
        if (comboMsgMap.containsKey(key)) {
            val reward = comboMsgMap[key]
            if (reward == null) {
                comboMsgMap[key] = attachment
                comboMsgSet.add(attachment)
                return
            }
            //新的礼物相比存在的拥有较高连击数
            if (attachment.getDoubleHitCount() > reward.getDoubleHitCount()) {
                // The old entry is removed by an identity scan over the whole set, which does not
                // depend on ComboCostComparator.
                comboMsgSet.removeAll { it === reward }
                comboMsgMap[key] = attachment
                comboMsgSet.add(attachment)
            }
        } else {
            comboMsgSet.add(attachment)
            comboMsgMap[key] = attachment
        }
    }

    private fun filterByMin() {
        if (comboMsgSet.isEmpty()) return
        var iterator = comboMsgSet.iterator()
        while (iterator.hasNext()) {
            val reward = iterator.next()
            // Entries whose cost equals minComboTotalCost are kept.
            if (reward.getComboTotalCost() < minComboTotalCost) {
                comboMsgMap.remove(reward.getComboMapKey())
                iterator.remove()
            }
        }
        sortComboMsg()
    }

    private fun sortComboMsg() {
        try {
            while (comboMsgSet.size > MAX_COUNT) {
                // pollLast drops the lowest-ranked entries, and their map keys are removed too, so
                // a later repeat is treated as new.
                comboMsgSet.pollLast()?.let { comboMsgMap.remove(it.getComboMapKey()) }
            }
            if (comboMsgSet.isEmpty()) return
            // Recorded after trimming, so it is the cost of the entry now ranked last.
            minComboTotalCost =
                comboMsgSet.last()?.getComboTotalCost() ?: 0L
            //消费消息
            showCombo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showCombo() {
        // Posted to comboHandler even when called from onReceiveMessage, so consumeMsg always runs
        // on the background thread; only the view call moves to the UI thread.
        comboHandler.post(Runnable {
            val data = consumeMsg()
            data?.let { attachment ->
                runOnUIThread(Runnable { comboTrackView.enqueueReward(attachment) })
            }
        })
    }

    /**
     * Takes the highest-ranked entry and frees its key; an empty set also clears the map so no
     * stale key blocks a new combo.
     */
    private fun consumeMsg(): RewardAttachment? {
        if (comboMsgSet.isEmpty()) {
            comboMsgMap.clear()
            return null
        }
        comboMsgSet.pollFirst()?.let {
            comboMsgMap.remove(it.getComboMapKey())
            return it
        }
        comboMsgMap.clear()
        return null
    }

    private fun adjustTrackLayout(t: SeatBoardLayoutParams?) {
        t?.let {
            val params = comboTrackView.layoutParams as ConstraintLayout.LayoutParams
            // cowSize 2 puts the track 66dp below the seats and slides it up 80dp; cowSize 3 uses
            // 32dp and 150dp. Other values leave the margin and slide distance unchanged.
            if (it.cowSize == 2) {
                params.topMargin = it.bottom + LuxScreenUtil.dp2px(66f)
                comboTrackEndY = -ScreenUtil.dp2px(80f).toFloat()
            } else if (it.cowSize == 3) {
                params.topMargin = it.bottom + LuxScreenUtil.dp2px(32f)
                comboTrackEndY = -ScreenUtil.dp2px(150f).toFloat()
            }

            comboTrackView.layoutParams = params
        }
    }

    private fun moveComboTrack(direction: String) {
        when (direction) {
            "up" -> {
                // The slide up starts 30 ms later, while the slide down starts at once. Before any
                // seat layout arrives, comboTrackEndY is 0, so neither direction moves the view.
                comboTrackView.postDelayed(
                    {
                        startAnimation(0f, comboTrackEndY)
                    }, 30
                )
            }
            "down" -> {
                startAnimation(comboTrackEndY, 0f)
            }

        }
    }

    private fun startAnimation(from: Float, to: Float) {
        val objectAnimator = ObjectAnimator.ofFloat(comboTrackView, "translationY", from, to)
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.duration = 200
        objectAnimator.start()
    }

    inner class MyObserver : IObserver<PlayGameModel> {
        override fun onChanged(t: PlayGameModel?) {
            onGameModelChanged(t)
        }

        fun onGameModelChanged(t: PlayGameModel?) {
            if (t != null && t.mode == 1) {
                // Clearing goes through comboHandler so it cannot overlap a sort or consume on the
                // background thread.
                comboHandler.post(Runnable { comboMsgSet.clear() })
            }
        }

    }

    /**
     * 同一连击按总价降序，否则排在后面
     */
    inner class ComboCostComparator : Comparator<RewardAttachment> {
        override fun compare(o1: RewardAttachment, o2: RewardAttachment): Int {
            return compareComboCost(o1, o2)
        }

        /**
         * Example: one combo with costs 100 and 300 gives 300 - 100 = 200, so the 300 entry sorts
         * first. Different combos always return 1, which places the entry being added after the
         * one it is compared with. Equal cost within the same combo returns 0, and TreeSet then
         * does not add the new entry.
         */
        fun compareComboCost(o1: RewardAttachment, o2: RewardAttachment): Int {
            return if (checkIsSameCombo(o1, o2)) {
                (o2.getComboTotalCost() - o1.getComboTotalCost()).toInt()
            } else {
                1
            }
        }
    }

    private fun checkIsSameCombo(
        currentReward: RewardAttachment?,
        nextReward: RewardAttachment?
    ): Boolean {
        return if (currentReward != null && nextReward != null) {
            // Same combo means same sender, receiver, gift id, gift type and amount; a null on
            // either side is never the same combo.
            TextUtils.equals(currentReward.uid, nextReward.uid) &&
                    TextUtils.equals(currentReward.toUid, nextReward.toUid) &&
                    TextUtils.equals(currentReward.giftId, nextReward.giftId) &&
                    currentReward.giftType == nextReward.giftType &&
                    currentReward.amount == nextReward.amount
        } else false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending sorts and shows are dropped, then quitting the looper ends the background
        // thread.
        comboHandler.removeCallbacksAndMessages(null)
        comboHandler.looper.quitSafely()
        driver?.observe(PlayGameModel::class.java)?.removeObserver(myObserver)
        container?.observe(SeatBoardLayoutParams::class.java)
            ?.removeObserver(seatBoardLayoutParamsObserver)
    }
}
