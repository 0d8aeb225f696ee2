/*
 * Drives the footer of a two-anchor PK screen. It switches between a seat group, a task progress
 * column, a clash panel, a result panel and a bonus progress view, and it sets the progress emoji.
 * Callers first set the two uids and the server-time block, then feed in anchor lists, task state
 * and instant messages, and the uids decide which side each message is about. Task timing is kept
 * in taskStartTime, taskDuration and taskStatus, and the bonus and progress methods measure these
 * against the server clock. Panel swaps run as chained PleaseAnim sequences, and the animating
 * flag keeps a second result sequence from starting while one is in progress.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.data.bean.AnchorPKInfo
import com.ixrovio.baselive.data.bean.PKUserInfo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.safeInt
import com.ixrovio.baselive.im.msg.AnchorPKTaskProgressMessage
import com.ixrovio.baselive.im.msg.AnchorPKTaskStatusChangeMessage
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.ixrovio.livecommon.link.entity.LinkPKStage
import com.ixrovio.livecommon.link.entity.LinkPKTaskStatus
import com.ixrovio.livecommon.link.utils.LinkNumberUtils
import com.ixrovio.livecommon.link.utils.LinkTimeUtils
import com.velvatra.lux.utils.visibleOrGone

class LinkPKFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Compared with each anchorUid in anchor lists and messages to tell the own side from the
     * other side.
     */
    private var anchorUid: String? = null
    private var otherUid: String? = null
    private var audience: Boolean = false
    /**
     * Set by setTaskState and when the own anchor's progress message reports completion. It
     * decides whether the clash panel can appear and whether a bonus view follows the result
     * sequence.
     */
    private var taskComplete: Boolean = false
    private var taskStartTime: Long = 0
    private var taskDuration: Long = 0
    /**
     * If the block or its result is null, the timing methods return without changing anything.
     */
    private var serverTimeBlock: (() -> Long?)? = null
    /**
     * Holds the latest own-side user list. It is reused as the own side of the clash panel and in
     * the result sequence that may follow it.
     */
    private var rewardUsers: List<PKUserInfo>? = null
    /**
     * Set to true in the sequence callbacks while the clash or result panel is up, and cleared
     * when that panel fades out.
     */
    private var animating: Boolean = false
    /**
     * Created lazily on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var taskStatus: LinkPKTaskStatus = LinkPKTaskStatus.DEFAULT

    init {
        View.inflate(context, R.layout.livecommon_view_link_pk_footer, this)
        // Turning clipping off lets children, such as the emoji moved by translationX, draw
        // outside their own bounds.
        clipChildren = false
    }

    // Looks up a child view by id, caching the result
    fun <T : View?> findChildView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var result: View? = viewCache!![id]
        // A missing id caches null, and null counts as a miss, so findViewById runs again on every
        // lookup for that id.
        if (result == null) {
            result = findViewById<View>(id)
            viewCache!![id] = result
        }
        // The cast is unchecked, so the type argument must match the view class in the layout.
        return result as T
    }

    fun setPkUids(anchorUid: String?, otherUid: String?, audience: Boolean) {
        this.anchorUid = anchorUid
        this.otherUid = otherUid
        this.audience = audience
    }

    fun setServerTimeBlock(block: (() -> Long?)?) {
        serverTimeBlock = block
    }

    fun setOpenGiftPanelBlock(block: (() -> Unit)?) {
        // The nullable type argument makes this a no-op if the layout has no such view.
        // setOpenPKRankBlock uses a non-null type instead.
        findChildView<LinkPKColumnCountView?>(R.id.taskProgressView)?.rewardGiftBlock = block
    }

    fun setOpenPKRankBlock(block: ((Int) -> Unit)?) {
        findChildView<LinkPKV2SeatGroupView>(R.id.seatGroupView).openPKRankBlock = block
    }

    fun setUserCardClickBlock(block: ((PKUserInfo?) -> Unit)?) {
        findChildView<LinkPKColumnCountView?>(R.id.taskProgressView)?.setOnItemClickListener(block)
    }

    fun setPkEmojiOffsetX(offsetX: Float) {
        findChildView<LinkPKProgressEmojiView>(R.id.pkProgressEmoji).translationX = offsetX
    }

    fun updateAnchors(anchors: List<AnchorPKInfo>?) {
        updateFirstRewards(anchors)
        updateSeatGroups(anchors)
    }

    private fun updateFirstRewards(anchors: List<AnchorPKInfo>?) {
        // Both sides go to the same firstRewardView, flagged true for the own anchor and false for
        // the other. A missing anchor or null reward leaves that side unchanged.
        val anchor = anchors?.find { it.anchorUid == anchorUid }
        anchor?.firstRewardInfo?.let { reward ->
            findChildView<LinkPKFirstRewardView>(R.id.firstRewardView)
                .showReward(reward, true)
        }
        val other = anchors?.find { it.anchorUid == otherUid }
        other?.firstRewardInfo?.let { reward ->
            findChildView<LinkPKFirstRewardView>(R.id.firstRewardView)
                .showReward(reward, false)
        }
    }

    private fun updateSeatGroups(anchors: List<AnchorPKInfo>?) {
        val otherInfo = anchors?.find { it.anchorUid == otherUid }?.pkSeatInfoList
        val anchorInfo = anchors?.find { it.anchorUid == anchorUid }?.pkSeatInfoList
        // The own seat list goes first. A side with no matching anchor is passed as null.
        findChildView<LinkPKV2SeatGroupView>(R.id.seatGroupView).bindSeats(anchorInfo, otherInfo)
    }

    fun showTaskProgress(users: List<PKUserInfo>?) {
        rewardUsers = users
        // Shows the progress column and hides the seat group. The visibility checks skip calls
        // when the state is already right.
        if (findChildView<LinkPKColumnCountView>(R.id.taskProgressView).visibility != VISIBLE) {
            findChildView<LinkPKColumnCountView>(R.id.taskProgressView).visibleOrGone(true)
        }
        if (findChildView<LinkPKV2SeatGroupView>(R.id.seatGroupView).visibility == VISIBLE) {
            findChildView<LinkPKV2SeatGroupView>(R.id.seatGroupView).visibleOrGone(false)
        }
        findChildView<LinkPKColumnCountView>(R.id.taskProgressView).setRefreshData(users)
    }

    /**
     * Null times become 0 through longOrZero.
     */
    fun setTaskState(startTime: Long?, duration: Long?, taskStatus: LinkPKTaskStatus, taskComplete: Boolean) {
        taskStartTime = startTime.longOrZero()
        taskDuration = duration.longOrZero()
        this.taskStatus = taskStatus
        this.taskComplete = taskComplete
    }

    fun updatePkResult(result: String?, pkStage: LinkPKStage) {
        val gameResult = LinkGameResult.fromResult(result)
        // The result icon changes only in the PUNISH stage, but the emoji updates in every stage:
        // WIN gives 3, LOSE gives 4, anything else gives 5.
        if (pkStage == LinkPKStage.PUNISH) {
            findChildView<LinkPKV2ResultIconView>(R.id.pkResultIconView).setViewResult(gameResult)
        }
        when (gameResult) {
            LinkGameResult.WIN -> {
                findChildView<LinkPKProgressEmojiView>(R.id.pkProgressEmoji).setRefreshEmoji(3)
            }
            LinkGameResult.LOSE -> {
                findChildView<LinkPKProgressEmojiView>(R.id.pkProgressEmoji).setRefreshEmoji(4)
            }
            else -> {
                findChildView<LinkPKProgressEmojiView>(R.id.pkProgressEmoji).setRefreshEmoji(5)
            }
        }
    }

    private fun setAlphaAnim(anim: PleaseAnim, targetView: View, visible: Boolean) {
        anim.i(targetView) {
            // Resets alpha to the opposite end first, so a fade always starts fully hidden or
            // fully shown.
            targetView.alpha = if (visible) 0f else 1f
            if (visible) this.l() else this.e()
        }
    }

    fun onTaskProgress(message: AnchorPKTaskProgressMessage) {
        // Progress messages are ignored outside the challenge phase.
        if (taskStatus != LinkPKTaskStatus.TASK_CHALLENGE_ING) return
        val users = message.rewardUserInfoList
        if (anchorUid == message.anchorUid) {
            // Own completion stores the users and marks the task complete. It starts the result
            // sequence only if none is running, because a running sequence reads rewardUsers and
            // taskComplete when it finishes.
            if (message.anchorIsCompleted.booleanOrFalse()) {
                taskComplete = true
                rewardUsers = users
                if (!animating) playAnchorTaskComplete(users)
            } else {
                showTaskProgress(users)
            }
        } else if (otherUid == message.anchorUid) {
            // The other anchor's completion matters only while the own task is still incomplete.
            if (!taskComplete && message.anchorIsCompleted.booleanOrFalse()) {
                playOtherAnchorComplete(users)
            }
        }
    }

    fun onTaskStatusChange(message: AnchorPKTaskStatusChangeMessage) {
        taskStatus = LinkPKTaskStatus.fromStatus(message.taskStatus)
        when (taskStatus) {
            LinkPKTaskStatus.TASK_CHALLENGE_ING -> {
                findChildView<LinkPKColumnClashView>(R.id.otherAnchorCompleteView)
                    .setup((message.taskRewardUserCount ?: 5))
                taskStartTime = message.taskStartTime.longOrZero()
                taskDuration = message.taskChallengeDuration.longOrZero()
            }
            LinkPKTaskStatus.TASK_ADDITION_ING -> {
                // The addition phase starts once the challenge duration (in seconds) has elapsed
                taskStartTime = message.taskStartTime.longOrZero() + message.taskChallengeDuration.longOrZero() * 1000
                taskDuration = message.taskRewardDuration.longOrZero()
                // Timing is updated before this return, so a running result sequence that later
                // calls showBonusCountdown uses the new values.
                if (animating) return
                if (message.anchorIsCompleted.booleanOrFalse()) {
                    showBonusCountdown()
                } else {
                    // Runs the result sequence with no users, using whatever the taskComplete flag
                    // holds at that moment.
                    playAnchorTaskComplete(null)
                }
            }
            LinkPKTaskStatus.TASK_ADDITION_END -> {
                // The bonus result appears only for the own anchor with a completed task. Every
                // other case just sets emoji 5.
                if (taskComplete && message.anchorUid == anchorUid) {
                    playTaskAdditionEnd(message)
                } else {
                    findChildView<LinkPKProgressEmojiView>(R.id.pkProgressEmoji).setRefreshEmoji(5)
                }
            }
            else -> {
            }
        }
    }

    private fun playTaskAdditionEnd(message: AnchorPKTaskStatusChangeMessage) {
        findChildView<LinkPKBonusProgressView>(R.id.taskBonusView).visibleOrGone(true)
        findChildView<LinkPKBonusProgressView>(R.id.taskBonusView)
            .setBonusResult(LinkNumberUtils.formatCount(message.taskAddScore.safeInt()))
        // A missing score becomes 0 through safeInt. A tie or a lower own score gives emoji 5.
        val anchorScore = message.anchorPKScoreList?.find { it.anchorUid == anchorUid }?.pkScore.safeInt()
        val otherScore = message.anchorPKScoreList?.find { it.anchorUid == otherUid }?.pkScore.safeInt()
        if (anchorScore > otherScore) {
            findChildView<LinkPKProgressEmojiView>(R.id.pkProgressEmoji).setRefreshEmoji(3)
        } else {
            findChildView<LinkPKProgressEmojiView>(R.id.pkProgressEmoji).setRefreshEmoji(5)
        }
        // The bonus view fades out, and the emoji is reset to 5 later, but only if the view is
        // still attached.
        please(200) {
            setAlphaAnim(this, findChildView(R.id.taskBonusView), false)
            w {
                if (!isAttachedToWindow) return@w
                findChildView<LinkPKProgressEmojiView>(R.id.pkProgressEmoji).setRefreshEmoji(5)
            }
            r(3000)
        }.start()
    }

    private fun playOtherAnchorComplete(otherUsers: ArrayList<PKUserInfo>?) {
        // Fades progress out and the clash panel in, showing rewardUsers against otherUsers, then
        // fades the clash panel out. Every callback checks isAttachedToWindow first, so a detached
        // view stops the chain.
        please(200) {
            setAlphaAnim(this, findChildView(R.id.taskProgressView), false)
            setAlphaAnim(this, findChildView(R.id.otherAnchorCompleteView), true)
            x {
                if (!isAttachedToWindow) return@x
                animating = true
                findChildView<LinkPKColumnClashView>(R.id.otherAnchorCompleteView)
                    .setClashUsers(rewardUsers, otherUsers)
            }
            w {
                if (!isAttachedToWindow) return@w
                please(200) {
                    setAlphaAnim(this, findChildView(R.id.otherAnchorCompleteView), false)
                    w {
                        if (!isAttachedToWindow) return@w
                        animating = false
                        findChildView<LinkPKColumnClashView>(R.id.otherAnchorCompleteView).goneOrVisible(true)
                        // If the own task is still open and the phase is not addition, progress
                        // fades back in. Otherwise the own result sequence plays with the stored
                        // users.
                        if (!taskComplete && taskStatus != LinkPKTaskStatus.TASK_ADDITION_ING) {
                            please(200) {
                                setAlphaAnim(this, findChildView(R.id.taskProgressView), true)
                            }.start()
                        } else {
                            playAnchorTaskComplete(rewardUsers)
                        }
                    }
                    r(5000)
                }.start()
            }
        }.start()
    }

    /**
     * Fades progress out and the result panel in, then the result panel out and the seat group in.
     * When the task is complete, a bonus view follows at the end.
     */
    private fun playAnchorTaskComplete(users: List<PKUserInfo>?) {
        please(200) {
            setAlphaAnim(this, findChildView(R.id.taskProgressView), false)
            setAlphaAnim(this, findChildView(R.id.taskResultView), true)
            x {
                if (!isAttachedToWindow) return@x
                animating = true
                findChildView<LinkPKV2ResultView>(R.id.taskResultView).setTaskResult(taskComplete, users)
            }
            w {
                if (!isAttachedToWindow) return@w
                please(200) {
                    setAlphaAnim(this, findChildView(R.id.taskResultView), false)
                    w {
                        if (!isAttachedToWindow) return@w
                        animating = false
                        please(200) {
                            setAlphaAnim(this, findChildView(R.id.seatGroupView), true)
                            x {
                                // taskComplete and taskStatus are read at the end of the chain, so
                                // changes made while the sequence ran decide between countdown and
                                // waiting.
                                if (taskComplete && isAttachedToWindow) {
                                    if (taskStatus == LinkPKTaskStatus.TASK_ADDITION_ING) {
                                        showBonusCountdown()
                                    } else {
                                        showBonusWaiting()
                                    }
                                }
                            }
                        }.start()
                    }
                    r(if (taskComplete) 4000L else 3000L)
                }.start()
            }
        }.start()
    }

    fun showBonusWaiting() {
        // Waiting is shown only in the challenge phase.
        if (taskStatus != LinkPKTaskStatus.TASK_CHALLENGE_ING) return
        val serverTime = serverTimeBlock?.invoke() ?: return
        val calculateRemaining = LinkTimeUtils.getRemainingSeconds(taskStartTime, serverTime, taskDuration)
        // The view appears only for a remaining value above 1. For example, a value of 1 or 0
        // leaves the bonus view as it was.
        if (calculateRemaining > 1) {
            findChildView<LinkPKBonusProgressView>(R.id.taskBonusView).visibleOrGone(true)
            findChildView<LinkPKBonusProgressView>(R.id.taskBonusView).setBonusWaiting(calculateRemaining)
        }
    }

    /**
     * Unlike showBonusWaiting, there is no status check, and the view is shown whatever remaining
     * value is computed. It also sets emoji 1.
     */
    fun showBonusCountdown() {
        val serverTime = serverTimeBlock?.invoke() ?: return
        val calculateRemaining = LinkTimeUtils.getRemainingSeconds(taskStartTime, serverTime, taskDuration)
        findChildView<LinkPKBonusProgressView>(R.id.taskBonusView).visibleOrGone(true)
        findChildView<LinkPKBonusProgressView>(R.id.taskBonusView).setBonusIng(calculateRemaining)
        findChildView<LinkPKProgressEmojiView>(R.id.pkProgressEmoji).setRefreshEmoji(1)
    }

    fun setupTaskProgress(rewardCount: Int) {
        val serverTime = serverTimeBlock?.invoke() ?: return
        val calculateRemaining = LinkTimeUtils.getRemainingSeconds(taskStartTime, serverTime, taskDuration)
        // The audience flag from setPkUids is passed along with the remaining time.
        findChildView<LinkPKColumnCountView>(R.id.taskProgressView).updateReward(rewardCount, audience, calculateRemaining)
    }

    fun showFatalStatus(arrival: Boolean) {
        findChildView<LinkPKFatalStatusView>(R.id.fatalStatusView).visibleOrGone(arrival)
        // Hiding the fatal status does not restore the emoji.
        if (arrival) findChildView<LinkPKProgressEmojiView>(R.id.pkProgressEmoji).setRefreshEmoji(2)
    }

    fun playTaskChallengeBegin(taskRewardCount: Int) {
        // Fades the seat group out and progress in, then fills progress only if still attached.
        // That fill does nothing when no server time is available.
        please(200) {
            setAlphaAnim(this, findChildView(R.id.seatGroupView), false)
            setAlphaAnim(this, findChildView(R.id.taskProgressView), true)
            x {
                if (!isAttachedToWindow) return@x
                setupTaskProgress(taskRewardCount)
            }
        }.start()
    }
}
