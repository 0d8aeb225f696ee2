/*
 * Draws one seat of a four-grid multi-link room and moves it between four states: empty, inviting,
 * linked and reconnecting. updateState is the main entry point. It stores the seat model and stops
 * the wait timer, the avatar animation and any pending invite delay. It then shows the views for
 * the new state and records that state, so the next call can recognise a move from inviting to
 * linked. setSeatStyle2 resizes the avatar, emoticon, gift and rank views for three seat styles.
 * setTagStyle, setRewardCount and setFollowState add the seat badge, score and follow button on
 * top. The RxJava wait counter, APNG animation, emoticon timeout and text pulse are kept in fields
 * and released when the seat is left or the view is detached.
 */
package com.ixrovio.livecommon.link.widget

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.Option
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.digitalgame.view.MultiLinkDigitalBombItemView
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.ixrovio.livecommon.link.multipk.MultiLinkPKItemView
import com.ixrovio.livecommon.link.utils.LinkNumberUtils
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpF
import com.velvatra.lux.utils.setVisibleOrGone

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.livecommon_layout_link_multi_seat_item.view.*
import kotlinx.android.synthetic.main.livecommon_layout_link_multi_seat_item.view.clarityView as fourClarityView

class LiveLinkMultiSeatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveLinkMultiSeatItemBaseView(context, attrs, defStyleAttr) {
    /**
     * Holds the APNG drawable captured when the inviting animation first starts, so later calls
     * reset and reuse it instead of loading the resource again.
     */
    private var apngDrawable: APNGDrawable? = null
    /**
     * Subscription for the per-second wait counter; startTimerJob replaces it and disposeTimer
     * clears it.
     */
    private var waitTimerDisposable: Disposable? = null
    /**
     * The pending 300 ms delay before the inviting animation plays. updateState disposes it each
     * time, so an old invite cannot start the animation after the seat has moved to another state.
     */
    private var invitingDelayDisposable: Disposable? = null

    init {
        // Inflates the layout into this view; the synthetic view references used below only
        // resolve after this call, so it must come first.
        View.inflate(context, R.layout.livecommon_layout_link_multi_seat_item, this)
        IconFontUtils.applyIconFontRes(tvPlus, R.string.livecommon_iconfont_xe650)
        DinFontUtils.setDinFont(tvRewardNum)

        // Click codes sent to onElementClickListener: 1 for the whole seat, 2 for follow and 3 for
        // the gift row. The empty-state area and the simulated up-mic view both send 5, so the
        // listener cannot tell those two apart.
        this.setOnClickListener {
            onElementClickListener?.invoke(1)
        }
        flFollow.setOnClickListener {
            onElementClickListener?.invoke(2)
        }

        llGift.setOnClickListener {
            onElementClickListener?.invoke(3)
        }
        llStateEmpty.setOnClickListener {
            onElementClickListener?.invoke(5)
        }
        simulateUpMicView.setOnClickListener {
            onElementClickListener?.invoke(5)
        }

        tvSeatNum?.easyBackgroundRadius(100F, R.color.transparent_20)
    }

    /**
     * Last count written by setRewardNum; setRewardCount skips redrawing when the new count equals
     * it. It starts at -1, so a first count of 0 is still drawn.
     */
    var lastShowScore: Int? = -1

    override fun resetView() {
        this.ivSelectSeatGuide.setImageDrawable(null)
    }

    override fun setFollowVisible(show: Boolean) {
        flFollow.visibleOrGone(show)
    }

    /**
     * Leaving the seat stops the wait counter and the inviting animation, and hides any emoticon.
     */
    override fun onSeatLeft() {
        disposeTimer()
        stopAvatarAnim()
        hideCountDown()
    }

    override fun resetSeatView() {
        resetSeat()
    }

    fun setInteractiveTextVisible(show: Boolean) {}

    /**
     * A selected seat gets the highlight background and loses the invite guide and request-reward
     * icon. An unselected seat gets a translucent background. If the model reports that rewarding
     * is possible, it shows the model's emoji icon and the invite guide and hides the only-reward
     * label; otherwise it hides the icon and shows that label.
     */
    override fun setSeatSelected(select: Boolean) {
        if (select) {
            ImageLoaderNew.displayResource(
                R.drawable.livecommon_link_multi_select_seat_bg,
                seatBackground
            )
            this.ivSelectSeatGuide.setImageDrawable(null)
            this.ivRequestRewardIcon.setImageDrawable(null)
        } else {
            seatBackground.background = ColorDrawable(colorOf(R.color.lux_c1_40))
            if (model?.hasCanReward().booleanOrFalse) {
                ivRequestRewardIcon.loadString(model?.emojiIcon.stringOrEmpty)
                showSelectSeatGuide()
                tvOnlyRewardAnchor.visibleOrGone(false)
            } else {
                ivRequestRewardIcon.setImageDrawable(null)
                tvOnlyRewardAnchor.visibleOrGone(true)
            }
        }
    }

    override fun setSeatStyle2(
        seatStyle: Int,
        setup: Boolean
    ) {
        // The previous style is kept so the follow-guide job starts only on a move into style 1.
        // Example: 0 to 1 starts the job, 1 to 1 does nothing, and 1 to 2 hides the guide.
        val previousSeatStyle = this.seatLSStyle
        this.seatLSStyle = seatStyle
        if (previousSeatStyle != 1 && seatStyle == 1) {
            startDelayFollowGuideJob()
        } else if (seatLSStyle != 1) {
            hideFollowGuide()
        }

        updateSimulateUpMicType(LinkMultiType.FOUR_GRID, seatStyle)


        // Cancels any running reward-number pulse before the branches set the text size; otherwise
        // the animator's update listener would overwrite the new size.
        cancelTextSizeAnimator()
        // Style 1 is the largest layout (65 dp avatar), 0 is the middle one (44 dp) and 2 is
        // compact (37 dp, 14 dp gift row, 10 sp reward text). Any other value still records the
        // style but leaves every size unchanged.
        when (seatStyle) {
            1 -> {
                // A missing model or follow flag counts as followed, which hides the follow
                // button.
                setFollowState(model?.isFollow ?: true)
                ivAvatarAnim.layoutParams.width = 86f.dp
                ivAvatarAnim.layoutParams.height = 86f.dp
                (ivAvatarAnim.layoutParams as ConstraintLayout.LayoutParams).topMargin = 79f.dp
                ivAvatar.layoutParams.width = 65f.dp
                ivAvatar.layoutParams.height = 65f.dp
                // The frame is 1.6 times the avatar in pixels: at density 2, a 65 dp avatar is 130
                // px and the frame is 208 px.
                ivAvatarFrame.layoutParams.width = (1.6 * 65f.dp).toInt()
                ivAvatarFrame.layoutParams.height = (1.6 * 65f.dp).toInt()
                (tvAnchorName.layoutParams as ConstraintLayout.LayoutParams).topMargin = 2f.dp
                ivSeatEmoticon.layoutParams.width = 120f.dp
                ivSeatEmoticon.layoutParams.height = 120f.dp
                llGift.layoutParams.height = 20f.dp
                this.ivRewardIcon.layoutParams.height = 16f.dp
                this.ivRewardIcon.layoutParams.width = 16f.dp
                this.tvMultiLinkRank.layoutParams.height = 16f.dp
                this.tvMultiLinkRank.layoutParams.width = 16f.dp
                this.tvRewardNum.setTextSize(12f)
            }
            0 -> {
                setFollowState(model?.isFollow ?: true)
                ivAvatarAnim.layoutParams.width = 56f.dp
                ivAvatarAnim.layoutParams.height = 56f.dp
                (ivAvatarAnim.layoutParams as ConstraintLayout.LayoutParams).topMargin = 23f.dp
                ivAvatar.layoutParams.width = 44f.dp
                ivAvatar.layoutParams.height = 44f.dp

                ivAvatarFrame.layoutParams.width = (1.6 * 44f.dp).toInt()
                ivAvatarFrame.layoutParams.height = (1.6 * 44f.dp).toInt()
                (tvAnchorName.layoutParams as ConstraintLayout.LayoutParams).topMargin = 4f.dp
                ivSeatEmoticon.layoutParams.width = 98f.dp
                ivSeatEmoticon.layoutParams.height = 98f.dp
                llGift.layoutParams.height = 20f.dp
                this.ivRewardIcon.layoutParams.height = 16f.dp
                this.ivRewardIcon.layoutParams.width = 16f.dp
                this.tvMultiLinkRank.layoutParams.height = 16f.dp
                this.tvMultiLinkRank.layoutParams.width = 16f.dp

                this.tvRewardNum.setTextSize(12f)
            }
            2 -> {
                setFollowState(model?.isFollow ?: true)
                ivAvatarAnim.layoutParams.width = 48f.dp
                ivAvatarAnim.layoutParams.height = 48f.dp
                (ivAvatarAnim.layoutParams as ConstraintLayout.LayoutParams).topMargin = 8f.dp
                ivAvatar.layoutParams.width = 37f.dp
                ivAvatar.layoutParams.height = 37f.dp

                ivAvatarFrame.layoutParams.width = (1.6 * 37f.dp).toInt()
                ivAvatarFrame.layoutParams.height = (1.6 * 37f.dp).toInt()

                (tvAnchorName.layoutParams as ConstraintLayout.LayoutParams).topMargin = 2f.dp
                ivSeatEmoticon.layoutParams.width = 70f.dp
                ivSeatEmoticon.layoutParams.height = 70f.dp
                llGift.layoutParams.height = 14f.dp
                this.ivRewardIcon.layoutParams.height = 12f.dp
                this.ivRewardIcon.layoutParams.width = 12f.dp
                this.tvMultiLinkRank.layoutParams.height = 12f.dp
                this.tvMultiLinkRank.layoutParams.width = 12f.dp
                this.tvRewardNum.setTextSize(10f)
            }
        }

        // Re-applies the tag stored on the model. This must run after seatLSStyle is assigned,
        // because setTagStyle reads it to pick the badge height.
        if (!setup) {
            setTagStyle(model?.tag, model?.tagBaseImgL, model?.tagBaseImgS)
        }

        (clarityView as LiveLinkMultiFourClarityView).setSeatStyle(seatStyle)
        // After layout, fixes the gift row at its measured width. setRewardNum, and the end or
        // cancel of the pulse animation, return it to WRAP_CONTENT.
        llGift?.post {
            llGift.layoutParams.width = llGift.width
        }
    }

    /**
     * Several methods cast this to LiveLinkMultiFourClarityView, so the layout's clarityView must
     * be of that type or those casts throw.
     */
    override val clarityView: LiveLinkMultiClarityView
        get() = fourClarityView

    override val digitalBombView: MultiLinkDigitalBombItemView
        get() = mDigitalBombItemView

    override val multiLinkPKItemView: MultiLinkPKItemView
        get() = mMultiLinkPKItemView

    override val micView: YppImageView
        get() = ivMic


    override fun setAvatarFrame(avatarFrame: String?) {
        (clarityView as LiveLinkMultiFourClarityView).updateAvatarFrame(avatarFrame)
    }

    /**
     * Cancels the emoticon timeout and hides the emoticon; no other views are touched.
     */
    override fun hideCountDown() {
        // 隐藏表情
        emoticonDispose?.dispose()
        this.hideSeatEmoticon()
    }

    override fun showEmoticon(emoticon: String) {
        this.ivSeatEmoticon.setVisibleOrGone(true)
        this.ivSeatEmoticon.loadString(emoticon)
        /**
         * 动画展示超时
         */
        this.emoticonDispose?.dispose()
        // Each new emoticon replaces the previous timeout, so the 3 s hide is counted from the
        // latest emoticon.
        this.emoticonDispose = runAfterDelay(3000L, TimeUnit.MILLISECONDS) {
            hideSeatEmoticon()
        }
    }

    override fun setLinkModel(linkModel: Int) {
        (clarityView as LiveLinkMultiFourClarityView).setLinkModel(linkModel)
    }

    /**
     * Changes only the gift-row style: true gives the top-one background and icon, false the
     * standard ones.
     */
    override fun setAvatarVisible(show: Boolean) {
        setTopOneGiftStyle(show)
    }

    /**
     * Makes the row transparent at once, then fades it in over 300 ms after a 1 s delay;
     * startSeatNumberAnim does the same for the seat badge.
     */
    fun startGiftViewAnim() {
        llGift.alpha = 0f
        this.runAfterDelay(1000, TimeUnit.MILLISECONDS) {
            fadeInView(llGift)
        }
    }

    fun startSeatNumberAnim() {
        tvSeatNum.alpha = 0f
        this.runAfterDelay(1000, TimeUnit.MILLISECONDS) {
            fadeInView(tvSeatNum)
        }
    }

    /**
     * On the current user's own seat, the model is forced to followed and the button is hidden.
     * Otherwise the given flag is stored, and the button shows only when not followed. The guide
     * job starts only for an unfollowed seat that is not secret; every other case hides the guide.
     */
    override fun setFollowState(isFollow: Boolean) {
        if (model?.uid.isCurrentUserId) {
            model?.isFollow = true
            flFollow.visibleOrGone(false)
        } else {
            model?.isFollow = isFollow
            flFollow.visibleOrGone(!isFollow)
        }
        if (!model?.isFollow.booleanOrFalse) {
            if (!model?.secret.booleanOrFalse) {
                startDelayFollowGuideJob()
            } else {
                hideFollowGuide()
            }
        } else {
            hideFollowGuide()
        }
    }

    override fun setIdentity(identity: Int) {
        // Maps identity 2, 1 and 0 to three fixed labels; any other value clears the text.
        tvInvite?.text = when (identity) {
            2 -> "邀请主播"
            1 -> "等待加入"
            0 -> "申请连麦"
            else -> ""
        }
    }

    override fun setRank(rank: Int?) {
        // Only a rank above 1 switches the row to the rank number and the decor background; null
        // or 1 leaves the current icon and background as they are.
        if (rank != null && rank > 1) {
            setRewardIconVisible(true)
            tvMultiLinkRank.text = rank.toString()
            llGift.setBackgroundResource(R.drawable.livecommon_bg_multi_link_decor)
        }
    }

    override fun setRewardCount(rewardCount: Int, inPKGame: Boolean) {
        // Example: lastShowScore is 120. A count of 120 is skipped, while 130 redraws the number,
        // then fixes the row width and starts the pulse. A null lastShowScore always redraws.
        if (lastShowScore == null || rewardCount != lastShowScore) {
            setRewardNum(rewardCount = rewardCount, inPKGame)
            // Posting waits until WRAP_CONTENT has been laid out with the new text. Fixing that
            // width keeps the row from resizing while the text grows to 18 sp; the animator's end
            // listener frees it again.
            llGift?.post {
                this.llGift.layoutParams.width = this.llGift.width
                startRewardNumAnim()
            }
        }
    }

    override fun setMicVisible(show: Boolean) {
        // Acts only for a seated model. Hiding the mic makes the follow row and seat badge
        // invisible, so they keep their space. It also sets the only-reward label from the model's
        // reward flag and hides the follow guide.
        if (model?.onSeat().booleanOrFalse) {
            llUserFollow.visibleOrInvisible(show)
            tvSeatNum.visibleOrInvisible(show)
            if (!show) {
                tvOnlyRewardAnchor.goneOrVisible(model?.hasCanReward().booleanOrFalse)
                hideFollowGuide()
            } else {
                tvOnlyRewardAnchor.visibleOrGone(false)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun setTagStyle(tagStr: String?, tagImageUrl: String?, sTagImageUrl: String?) {
        // Writes the tag values back into the model so setSeatStyle2 can re-apply them later.
        model?.tag = tagStr.orEmpty()
        model?.tagBaseImgL = tagImageUrl
        model?.tagBaseImgS = sTagImageUrl

        var tagImgH = 18f.dp

        if (seatLSStyle == 2) {
            tagImgH = 14f.dp
        }

        val paddingSpace = 5f.dp
        var displayStr: Spanned? = null
        // With no tag on any seat but seat 1, the badge is a square of tag height showing just the
        // number. Otherwise it wraps its content with 5 dp side padding and shows the host label
        // for seat 1, or the number for other seats, followed by " tag".
        if (model?.seatNumber != 1 && tagStr.isNullOrEmpty()) {
            tvSeatNum.layoutParams.width = tagImgH
            tvSeatNum.layoutParams.height = tagImgH
            tvSeatNum.text = model?.seatNumber.toString()
            tvSeatNum.setPadding(0, 0, 0, 0)
        } else {
            val sb = StringBuilder().apply {
                if (model?.seatNumber == 1) {
                    append("房主")
                } else {
                    append(model?.seatNumber.toString())
                }
                if (!tagStr.isNullOrEmpty()) {
                    append(" $tagStr")

                    // Tints everything from the first space to the end. Example: seat 3 with tag
                    // "VIP" gives "3 VIP", and the span covers indexes 1 to 5, which is " VIP".
                    displayStr = SpannableString(this.toString()).apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor("#d9FFFFFF")),
                            this@apply.indexOf(" "),
                            this@apply.toString().length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            tvSeatNum.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            tvSeatNum.layoutParams.height = tagImgH
            // Without a tag, displayStr stays null and the plain text is shown.
            tvSeatNum.text = displayStr ?: sb.toString()
            tvSeatNum.setPadding(paddingSpace, 0, paddingSpace, 0)
        }
        // Only the first call makes the badge visible; later calls leave its visibility to other
        // code, such as setMicVisible.
        if (!tagInit) {
            tvSeatNum.visibility = View.VISIBLE
            tagInit = true
        }
        // Re-applies the background with a 7 radius, replacing the 100 radius set in init.
        tvSeatNum?.easyBackgroundRadius(7f, R.color.transparent_20)
    }

    override fun updateState(
        state: Int?,
        seatModel: LinkMultiSeatModel,
        needScore: Boolean
    ) {
        this.model = seatModel
        disposeTimer()
        stopAvatarAnim()
        invitingDelayDisposable?.dispose()
        // The simulated up-mic view is refreshed for every state except 2.
        if (state != 2) {
            updateSimulateUpMic(seatModel.showSimulateUpMic, seatModel)
        }
        when (state) {
            // State 2 clears the seat. It restores the standard gift style, shows the empty area,
            // hides the inviting and linked layouts, the reload view and the emoticon, and resets
            // the clarity view.
            2 -> {
                setTopOneGiftStyle(false)
                llStateEmpty.visibleOrGone(true)
                this.clStateInviting.alpha = 0f
                this.clStateLink.visibleOrGone(false)
                releaseSeat()
                tvOnlyRewardAnchor.visibleOrGone(false)
                this.linkReloadView.hideReloadView()
                (clarityView as LiveLinkMultiFourClarityView).reset()
                hideSeatEmoticon()
            }
            1 -> {
                // State 1 fades the inviting layout in over 200 ms. It loads the avatar, frame and
                // blurred background, and starts the APNG animation after 300 ms.
                val invitingAnim = this.clStateInviting.animate().alpha(1F)
                invitingAnim.duration = 200
                invitingAnim.start()

                tvAnchorName.alpha = 1f
                tvWaitTime.alpha = 1f
                llStateEmpty.visibleOrGone(false)
                this.clStateLink.visibleOrGone(false)
                ivAvatar.asCircle().setStroke(1f.dp, R.color.lux_c12).loadString(seatModel.avatar)
                ivAvatarFrame.loadString(seatModel.avatarFrame)
                tvAnchorName.text = "已邀请 ${seatModel.nickName}"

                invitingDelayDisposable = runAfterDelay(300, TimeUnit.MILLISECONDS) {
                    playInvitingAnimation()
                }

                ivBlurAvatar.transforms(
                    BlurTransformation(25, 2), CenterCrop()
                ).loadString(seatModel.avatar)

                // Without countdown style, the wait text is fixed; with it, a counter starts from
                // the model's invite time.
                if (!countDownStyle) {
                    tvWaitTime.text = "正在火速赶来..."
                } else {
                    this.startTimerJob(seatModel.inviteTime.longOrZero)
                }
                linkReloadView.hideReloadView()
            }
            3 -> {
                llGift.visibleOrGone(seatModel.canReward.booleanOrFalse)
                setMuteVisible(seatModel.isShutMic || seatModel.volume == 0)
                (clarityView as LiveLinkMultiFourClarityView).setLinkInfo(
                    seatModel.linkMode, seatModel.avatar, seatModel.avatarFrame
                )
                // this.state still holds the previous state, because it is assigned only at the
                // end. So this branch catches a move from inviting to linked with media type 1.
                // The avatar grows 1.25 times and drops 16 dp over 200 ms, then springs back as
                // the linked layout appears; any other arrival switches at once.
                if (this.state == 1 && seatModel.mediaType == 1) {
                    tvAnchorName.alpha = 0f
                    tvWaitTime.alpha = 0f
                    val avatarAnim = ivAvatar.animate().scaleX(1.25f).scaleY(1.25f)
                        .translationY(16f.dpF)
                    avatarAnim.setDuration(200)
                    avatarAnim.withEndAction {
                        ivAvatar.animate().scaleX(1f).scaleY(1f).translationY(0f).start()
                        clStateInviting.alpha = 0f
                        clStateLink.visibleOrGone(true)
                        llStateEmpty.visibleOrGone(false)

                        setFollowState(seatModel.isFollow ?: true)
                        tvUsername.text = seatModel.nicknameSecret()
                        if (!needScore) {
                            // The end action reads the model field when it runs, so a newer model
                            // set within the 200 ms is the one shown. When needScore is true, the
                            // score is left for setRewardCount.
                            setRewardNum(this@LiveLinkMultiSeatItemView.model?.score.intOrZero)
                        }
                    }
                    avatarAnim.start()
                } else {
                    tvAnchorName.alpha = 0f
                    tvWaitTime.alpha = 0f
                    clStateInviting.alpha = 0f
                    clStateLink.visibleOrGone(true)
                    llStateEmpty.visibleOrGone(false)

                    setFollowState(seatModel.isFollow ?: true)
                    tvUsername.text = seatModel.nicknameSecret()
                    if (!needScore) {
                        setRewardNum(this@LiveLinkMultiSeatItemView.model?.score.intOrZero)
                    }
                }
                linkReloadView.hideReloadView()
            }
            4 -> {
                // State 4 shows the reload view with the avatar and break countdown, and hides the
                // linked layout and the only-reward label.
                linkReloadView.showReloadView(seatModel.avatar, seatModel.breakTimeCountDown)
                clStateLink.visibleOrGone(false)
                tvOnlyRewardAnchor.visibleOrGone(false)
            }
        }
        // A null state is recorded as 2, the empty state.
        this.state = state ?: 2
    }

    /**
     * These two toggles act on the gift row and the follow row, as the code stands.
     */
    override fun setCloseMicVisible(visible: Boolean) {
        llGift?.visibleOrGone(visible)
    }

    override fun setSpeakingVisible(visible: Boolean) {
        llUserFollow?.visibleOrGone(visible)
    }

    override fun setMuteVisible(visible: Boolean) {
        setMicViewVisibility(this.ivMic, visible)
    }

    fun startRewardNumAnim() {
        // The animator is shared; a pulse requested while one is running is dropped rather than
        // queued.
        if (textSizeAnimator.isRunning) {
            return
        }
        textSizeAnimator.setFloatValues(12f, 18f, 12f)
        textSizeAnimator.interpolator = AccelerateDecelerateInterpolator()
        // Listeners are cleared before new ones are added; otherwise they would pile up on the
        // shared animator with each pulse.
        textSizeAnimator.removeAllUpdateListeners()
        textSizeAnimator.removeAllListeners()
        textSizeAnimator.addUpdateListener {
            // Frames that arrive after detachment are ignored. The assignment uses sp units, as
            // TextView's float setter does.
            if (!isAttachedToWindow) return@addUpdateListener
            tvRewardNum?.textSize = it.animatedValue as Float
        }
        textSizeAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            // Both end and cancel return the row to WRAP_CONTENT, so a cancel from setSeatStyle2
            // does not leave it fixed.
            override fun onAnimationEnd(animation: Animator?) {
                llGift.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            override fun onAnimationCancel(animation: Animator?) {
                llGift.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            override fun onAnimationStart(animation: Animator?) {}

        })
        textSizeAnimator.duration = 200
        textSizeAnimator.start()
    }


    fun startTimerJob(timeSecond: Long) {
        // Negative times are clamped to 0. The interval emits 0, 1, 2 and so on, starting 1 s
        // after subscribing, and the shown value is start plus tick. Example: a start of 5 shows 5
        // after 1 s, then 6. A start of 0 skips the first tick and shows 1 after 2 s.
        val startSecond = if (timeSecond < 0) 0L else timeSecond
        waitTimerDisposable?.dispose()
        waitTimerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .map { startSecond + it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it >= 1) {
                   tvWaitTime.text = "等待上麦 ${it} 秒"
                }
            }
    }

    fun disposeTimer() {
        waitTimerDisposable?.dispose()
        waitTimerDisposable = null
    }

    fun setRewardNum(rewardCount: Int, inPKGame: Boolean = false) {
        // Frees the gift row width so the new text can size it.
        llGift.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // During a PK game the count is only displayed and not stored as the model's score.
        // lastShowScore is updated either way.
        if (!inPKGame) {
            model?.score = rewardCount
        }
        val formatCount = LinkNumberUtils.formatCount(rewardCount.intOrZero)
        lastShowScore = rewardCount
        tvRewardNum.text = formatCount
    }

    override fun setDigitalBombVisible(visible: Boolean) {
        // Uses invisible rather than gone, so the linked layout keeps its space while hidden.
        clStateLink.visibleOrInvisible(visible)
    }

    override fun applyCountDownStyle(isCountDownStyle: Boolean) {
        this.countDownStyle = isCountDownStyle
    }

    fun setTopOneGiftStyle(giftValueTopOne: Boolean) {
        // First returns the row to the icon display, undoing any rank set by setRank. Then it
        // applies either the top-one nine-patch at 100 by 20 dp or the standard background and
        // icon.
        setRewardIconVisible(false)
        if (giftValueTopOne) {
            ImageLoaderNew.displayNinePatchSize(
                R.drawable.livecommon_top_one_score_bg, llGift, 100f.dp, 20f.dp
            )
            ivRewardIcon.setImageResource(
                R.drawable.livecommon_icon_score_top_one
            )
        } else {
            llGift.setBackgroundResource(R.drawable.livecommon_bg_multi_link_decor)
            ivRewardIcon.setImageResource(R.drawable.livecommon_link_multi_seat_reward)
        }
    }

    /**
     * True shows the rank number and hides the reward icon; false does the reverse.
     */
    fun setRewardIconVisible(isShow: Boolean) {
        ivRewardIcon.setVisibleOrGone(!isShow)
        tvMultiLinkRank.setVisibleOrGone(isShow)
    }

    /**
     * Clears the seat background and the guide and request icons; setSeatSelected sets them again.
     */
    override fun releaseSeat() {
        seatBackground.background = null
        this.ivSelectSeatGuide.setImageDrawable(null)
        this.ivRequestRewardIcon.setImageDrawable(null)
    }

    fun fadeInView(view: View) {
        view.animate().alpha(1.0f).apply {
            duration = 300
        }.start()
    }

    /********************* 邀请/上麦/放麦动画  */

    fun playInvitingAnimation() {
        // Does nothing if the image view is already animating. A cached drawable that is not
        // running is reset and shown again, without a new load.
        if (this.ivAvatarAnim.isAnimating().booleanOrFalse) return
        apngDrawable?.let {
            if (it.isRunning) return
            // 重载apng
            it.reset()
            this.ivAvatarAnim.setImageDrawable(it)
            return
        }

        ivAvatarAnim.releaseAnimation()

        this.ivAvatarAnim.setLoopCount(0)
            .setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
            .setDecodeArgb(true)
            .setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    // Only an APNG drawable, or null, replaces the cache; any other drawable type
                    // leaves it unchanged.
                    if (drawable == null || drawable is APNGDrawable) {
                        apngDrawable = drawable as APNGDrawable?
                    }
                    this@LiveLinkMultiSeatItemView.ivAvatarAnim.setImageDrawable(null)
                }
            })
            .loadResourceId(R.raw.livecommon_link_multi_inviting_apng)
    }

    fun stopAvatarAnim() {
        // The cached drawable is reset but kept, so the next playInvitingAnimation reuses it.
        this.ivAvatarAnim?.releaseAnimation()
        apngDrawable?.reset()
        this.ivAvatarAnim.setImageDrawable(null)
    }

    fun showSelectSeatGuide() {
        val spGuide = LivePreference.getInstance()
        // The guide is loaded only when the stored preference allows it; otherwise it is cleared.
        if (spGuide.isShowInviteGuide()) {
            this.ivSelectSeatGuide.loadResourceId(R.raw.livecommon_multi_link_invite_guide)
        } else {
            this.ivSelectSeatGuide.setImageDrawable(null)
        }
    }


    /********************* 表情发射  */

    fun hideSeatEmoticon() {
        this.ivSeatEmoticon.setVisibleOrGone(false)
        this.ivSeatEmoticon.setImageDrawable(null)
    }

    override fun onDetachedFromWindow() {
        // Stops the counter before detaching, so the interval no longer writes to tvWaitTime, and
        // releases the avatar animation.
        disposeTimer()
        stopAvatarAnim()
        super.onDetachedFromWindow()
    }
}
