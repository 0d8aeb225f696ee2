/*
 * Draws the overlay for a two-anchor PK video link. It inflates a fixed layout, fills the left and
 * right anchor cards in showPkLink, can play an SVGA intro followed by a timed card animation, and
 * then reveals the link info row. Views are looked up through findViewCached and kept in a map
 * that is created on first use. showPkLink stores the other anchor, which the click listeners read
 * later, and updateSei keeps otherMicState and otherSoundVolume current for the mic-state toast.
 * setPkAnimFinishCallback must be called before showPkLink, because the callback is read when the
 * intro ends, fails or is skipped.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.elralix.chatroom.widget.MarqueeTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 直播间视频装饰视图
 */
class LiveLinkCommonVideoDecorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), ILiveLinkDecorCommonView {
    /**
     * Maps a view id to the view found for it. It stays null until the first findViewCached call.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Returns the child with viewId. findViewById runs only the first time an id is asked for, and
     * later calls are served from the map. The local copy lets getOrPut work on a non-null map
     * while the field is created on first use. AppMethodBeat.o runs in apply after both a hit and
     * a miss, so it always pairs with the .i call.
     */
    fun findViewCached(viewId: Int): View {
        // When dispatch reports isSupported, its result is returned as the view and nothing is
        // cached. The same early-return check opens most methods below.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(viewId), this, false, 5460, 7)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(88119)
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap()
            this@LiveLinkCommonVideoDecorView.viewCache = viewCache
        }
        return viewCache.getOrPut(viewId) { findViewById(viewId) }
                .apply { AppMethodBeat.o(88119) }
    }

    /**
     * Set only by showPkLink. It is replaced on each call.
     */
    private var currentLinkData: AVLinkData? = null // 当前链接信息
    private var otherAnchor: LivePeopleInfo? = null // PK时的对方主播信息
    private var otherMicState: Int = 0 // 对方主播是否禁麦
    private var otherSoundVolume: Int = 0 // 主播是否关闭对方声音
    /**
     * Only one set is kept. playPkAnimation cancels the old set before building a new one, and
     * onDetachedFromWindow cancels it too.
     */
    private var pkAnimatorSet: AnimatorSet? = null // 动画集
    private var pkAnimFinishCallback: (() -> Unit)? = null // pk动画结束回调

    init {
        AppMethodBeat.i(88040)
        // attachToRoot is true, so the inflated views become children of this view and
        // findViewCached can reach them.
        LayoutInflater.from(context).inflate(R.layout.live_view_link_decor_common_video, this, true)
        IconFontUtils.applyIconFont(findViewCached(R.id.btnFollow) as TextView)
        IconFontUtils.applyIconFont(findViewCached(R.id.tvVideoMicState) as TextView)
        easyBackgroundRadius(findViewCached(R.id.tvVideoMicState) as TextView, 15f, R.color.lux_c12_10)
        // 默认宽度铺满
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LuxScreenUtil.getScreenWidth() * 3 / 4) //视频默认4:3比例，故高度为宽度* 3/4
        // Starting at 100 rather than 0 stops the mic-state click from toasting that the other
        // sound is off before any SEI data arrives. On a 1080 px wide screen, the height set above
        // is 1080 * 3 / 4 = 810 px.
        otherSoundVolume = 100 //默认声音100
        AppMethodBeat.o(88040)
    }

    /**
     * Both listeners read otherAnchor at click time. They therefore pass an empty uid until
     * showPkLink has stored an anchor.
     */
    override fun setClickCallbacks(userClick: ((String) -> Unit), followClick: ((String) -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(userClick, followClick), this, false, 5460, 2).isSupported) return
        AppMethodBeat.i(88030)
        (findViewCached(R.id.ivRightAvatar) as YppImageView).setOnClickListener {
            // A supported dispatch here returns only from this lambda, not from setClickCallbacks.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5452, 0).isSupported) return@setOnClickListener
            AppMethodBeat.i(87956)
            userClick(otherAnchor?.uid ?: "")
            AppMethodBeat.o(87956)
        }
        (findViewCached(R.id.btnFollow) as TextView).setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5453, 0).isSupported) return@setOnClickListener
            AppMethodBeat.i(87976)
            followClick(otherAnchor?.uid ?: "")
            AppMethodBeat.o(87976)
        }
        AppMethodBeat.o(88030)
    }

    /**
     * Stores the link data and the other anchor, and fills both cards and the lower info row. It
     * then sizes the PK area from the screen width and hides the animation and info row until the
     * intro is done. Each call starts a new parse and sets a new mic-state click listener,
     * replacing the earlier one.
     */
    override fun showPkLink(showPkAnim: Boolean, anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, linkData: AVLinkData?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(showPkAnim, anchor, otherAnchor, linkData), this, false, 5460, 0).isSupported) return
        AppMethodBeat.i(88027)
        this.currentLinkData = linkData
        this.otherAnchor = otherAnchor
        // 左侧PK用户信息更新
        (findViewCached(R.id.ivLeftAvatar) as YppImageView).loadString(anchor.avatar)
        (findViewCached(R.id.tvLeftName) as MarqueeTextView).text = anchor.username

        // 右侧上侧用户信息更新
        (findViewCached(R.id.ivRightAvatar) as YppImageView).loadString(otherAnchor.avatar)
        (findViewCached(R.id.tvRightName) as MarqueeTextView).text = otherAnchor.username

        // 右侧下侧用户信息更新
        (findViewCached(R.id.ivAvatar) as YppImageView).loadString(otherAnchor.avatar)
        (findViewCached(R.id.tvName) as MarqueeTextView).text = otherAnchor.username
        (findViewCached(R.id.btnFollow) as TextView).visibility = if (otherAnchor.isFollow()) View.GONE else View.VISIBLE

        //尺寸比例
        val flPkWidth = LuxScreenUtil.getScreenWidth()
        // For a 1080 px screen, the height is 1080 * 8 / 15 = 576. Each card is 540 wide and 155
        // high, since 576 * 0.27 = 155.52 is truncated. The left bottom margin is 135 (from
        // 135.36) and the right is 80 (from 80.64).
        val flPkHeight = flPkWidth * 8 / 15
        val infoWidth = flPkWidth / 2
        val infoHeight = (flPkHeight * 0.27).toInt()
        val leftInfoBottom = (flPkHeight * 0.235).toInt()
        val rightInfoBottom = (flPkHeight * 0.14).toInt()
        (findViewCached(R.id.flPkAnimation) as FrameLayout).layoutParams.apply {
            width = flPkWidth
            height = flPkHeight
        }
        ((findViewCached(R.id.rlLeftAnchorInfo) as RelativeLayout).layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = infoWidth
            height = infoHeight
            bottomMargin = leftInfoBottom
        }
        ((findViewCached(R.id.rlRightAnchorInfo) as RelativeLayout).layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = infoWidth
            height = infoHeight
            bottomMargin = rightInfoBottom
        }

        // 默认待PK动画播放完成
        (findViewCached(R.id.flPkAnimation) as FrameLayout).visibility = View.INVISIBLE
        (findViewCached(R.id.llLinkInfo) as LinearLayout).visibility = View.INVISIBLE
        // Without the intro, the info row appears at once and the finish callback runs before this
        // method returns, so the callback must already be set.
        if (showPkAnim) {
            // Parses the named SVGA asset. onComplete hands the result to playPkAnimation, and
            // onError takes the same path as the no-animation branch.
            SVGAParser(context).parse("live_video_link_pk.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(videoItem), this, false, 5458, 0).isSupported) {
                        AppMethodBeat.i(88005)
                        playPkAnimation(videoItem)
                        AppMethodBeat.o(88005)
                    }
                }

                // flPkAnimation stays invisible here. Only the info row is shown before the finish
                // callback runs.
                override fun onError() {
                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5458, 1).isSupported) {
                        AppMethodBeat.i(88019)
                        //加载失败直接显示pk内容
                        (findViewCached(R.id.llLinkInfo) as LinearLayout).visibility = View.VISIBLE
                        pkAnimFinishCallback?.invoke()
                        AppMethodBeat.o(88019)
                    }
                }
            })
        } else {
            (findViewCached(R.id.llLinkInfo) as LinearLayout).visibility = View.VISIBLE
            pkAnimFinishCallback?.invoke()
        }

        (findViewCached(R.id.tvVideoMicState) as TextView).setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5459, 0).isSupported) return@setOnClickListener
            AppMethodBeat.i(88023)
            // A closed mic takes precedence over a volume of 0. When neither holds, the click does
            // nothing.
            when {
                otherMicState == 1 -> LuxToast.toast("对方主播已闭麦")
                otherSoundVolume == 0 -> LuxToast.toast("主播已关闭对方声音")
            }
            AppMethodBeat.o(88023)
        }
        AppMethodBeat.o(88027)
    }

    /**
     * Applies anchor-link SEI data only while this view is attached and visible. Other SEIData
     * types fall through the when and are ignored.
     */
    override fun updateSei(data: SEIData) {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5460, 5).isSupported) {
            AppMethodBeat.i(88036)
            if (isAttachedToWindow && visibility == View.VISIBLE) {
                when (data) {
                    is SEIData.AnchorLinkData -> {
                        // A non-empty room id that is not the current room is dropped, while a
                        // null or empty id is accepted. AppMethodBeat.o is called before this
                        // early return so the trace pair stays balanced.
                        if (!data.liveRoomId.isNullOrEmpty()
                                && !LiveRepository.instanceLazy.isSameLiveRoom(data.liveRoomId)) {
                            AppMethodBeat.o(88036)
                            return
                        }

                        (findViewCached(R.id.tvVideoMicState) as TextView).visibleOrGone(intOrZero(data.otherShut) == 1 || data.otherVolume == 0)
                        // The badge shown above is visible when otherShut is 1 or otherVolume
                        // equals 0. When both hold, the closed-mic icon wins over the no-sound
                        // icon.
                        if (intOrZero(data.otherShut) == 1) {
                            IconFontUtils.applyIconFontRes(findViewCached(R.id.tvVideoMicState) as TextView, R.string.live_icfont_shut_mic)
                        } else if (intOrZero(data.otherVolume) == 0) {
                            IconFontUtils.applyIconFontRes(findViewCached(R.id.tvVideoMicState) as TextView, R.string.live_icfont_sound_no)
                        }
                        // These fields feed the mic-state click toast. A null otherVolume is
                        // stored as 100, matching the default from init.
                        otherMicState = intOrZero(data.otherShut)
                        otherSoundVolume = data.otherVolume ?: 100
                    }
                }
            }
            AppMethodBeat.o(88036)
        }
    }

    override fun setAvatarFrame(isLeft: Boolean, avatarFrame: String?) {

    }

    /**
     * Cancelling a running set fires its end listener while it is still attached. A card animation
     * cut short by detaching therefore still calls pkAnimFinishCallback, and only afterwards are
     * the listeners removed.
     */
    override fun onDetachedFromWindow() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5460, 6).isSupported) {
            AppMethodBeat.i(88039)
            pkAnimatorSet?.cancel()
            pkAnimatorSet?.removeAllListeners()
            super.onDetachedFromWindow()
            AppMethodBeat.o(88039)
        }
    }

    /**
     * 播放PK动画
     */
    private fun playPkAnimation(videoItem: SVGAVideoEntity) {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(videoItem), this, false, 5460, 1).isSupported) {
            AppMethodBeat.i(88029)
            // If the view was detached or hidden by the time parsing completed, nothing plays. The
            // info row then stays invisible and the finish callback is not called.
            if (isAttachedToWindow && visibility == View.VISIBLE) {
                (findViewCached(R.id.flPkAnimation) as FrameLayout).visibility = View.VISIBLE
                (findViewCached(R.id.pkAnimation) as SVGAImageView).loops = 1
                val drawable = SVGADrawable(videoItem)
                (findViewCached(R.id.pkAnimation) as SVGAImageView)
                        .setImageDrawable(drawable)
                (findViewCached(R.id.pkAnimation) as SVGAImageView).startAnimation()

                // 卡片动画
                pkAnimatorSet?.cancel()
                // The old set is cancelled above before its listeners are removed. A still-running
                // set therefore calls the finish callback once more before the new one is built.
                pkAnimatorSet?.removeAllListeners()
                pkAnimatorSet = AnimatorSet()
                // Both cards slide in over 200 ms from 54 dp outside their final place: the left
                // card from the left and the right card from the right.
                val leftEnter = ObjectAnimator.ofFloat(findViewCached(R.id.rlLeftAnchorInfo) as RelativeLayout,
                        "translationX", dpToPx(-54).toFloat(), 0f).setDuration(200)
                leftEnter.addListener(object : AnimatorListenerAdapter() {
                    // The previous run left this card faded to alpha 0. Resetting alpha, position
                    // and visibility here shows the card at its slide start on the first frame.
                    override fun onAnimationStart(animation: Animator?) {
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 5454, 0).isSupported) {
                            AppMethodBeat.i(87988)
                            super.onAnimationStart(animation)
                            (findViewCached(R.id.rlLeftAnchorInfo) as RelativeLayout).visibility = View.VISIBLE
                            (findViewCached(R.id.rlLeftAnchorInfo) as RelativeLayout).translationX = dpToPx(-54).toFloat()
                            (findViewCached(R.id.rlLeftAnchorInfo) as RelativeLayout).alpha = 1f
                            AppMethodBeat.o(87988)
                        }
                    }
                })
                val rightEnter = ObjectAnimator.ofFloat(findViewCached(R.id.rlRightAnchorInfo) as RelativeLayout,
                        "translationX", dpToPx(54).toFloat(), 0f).setDuration(200)
                rightEnter.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 5455, 0).isSupported) {
                            AppMethodBeat.i(87993)
                            super.onAnimationStart(animation)
                            (findViewCached(R.id.rlRightAnchorInfo) as RelativeLayout).visibility = View.VISIBLE
                            (findViewCached(R.id.rlRightAnchorInfo) as RelativeLayout).translationX = dpToPx(54).toFloat()
                            (findViewCached(R.id.rlRightAnchorInfo) as RelativeLayout).alpha = 1f
                            AppMethodBeat.o(87993)
                        }
                    }
                })
                // The fade-outs wait for both slide-ins to end, then add a 2100 ms start delay.
                val leftAlphaAnim = ObjectAnimator.ofFloat(findViewCached(R.id.rlLeftAnchorInfo) as RelativeLayout,
                        "alpha", 1f, 0f).setDuration(200)
                leftAlphaAnim.startDelay = 2100
                val rightAlphaAnim = ObjectAnimator.ofFloat(findViewCached(R.id.rlRightAnchorInfo) as RelativeLayout,
                        "alpha", 1f, 0f).setDuration(200)
                rightAlphaAnim.startDelay = 2100

                val linkAlphaAnim = ObjectAnimator.ofFloat(findViewCached(R.id.llLinkInfo) as LinearLayout,
                        "alpha", 0f, 1f).setDuration(200)
                linkAlphaAnim.startDelay = 100
                // showPkLink left the row INVISIBLE. It is made visible at alpha 0 just as its
                // fade-in begins.
                linkAlphaAnim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 5456, 0).isSupported) {
                            AppMethodBeat.i(87997)
                            super.onAnimationStart(animation)
                            (findViewCached(R.id.llLinkInfo) as LinearLayout).visibleOrGone(true)
                            (findViewCached(R.id.llLinkInfo) as LinearLayout).alpha = 0f
                            AppMethodBeat.o(87997)
                        }
                    }
                })
                // Both slide-ins run from 0 to 200 ms, and both fade-outs then run from 2300 to
                // 2500 ms. The info row fades in from 2600 to 2800 ms, after which the set's end
                // listener calls the finish callback.
                pkAnimatorSet?.play(leftAlphaAnim)?.with(rightAlphaAnim)?.after(leftEnter)?.after(rightEnter)?.before(linkAlphaAnim)
                pkAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 5457, 0).isSupported) {
                            AppMethodBeat.i(87999)
                            super.onAnimationEnd(animation)
                            pkAnimFinishCallback?.invoke()
                            AppMethodBeat.o(87999)
                        }
                    }
                })
                pkAnimatorSet?.start()
            }
            AppMethodBeat.o(88029)
        }
    }

    /**
     * The callback is only stored here. It is read when the intro ends, fails or is skipped, and
     * when a running set is cancelled.
     */
    override fun setPkAnimFinishCallback(callBack: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(callBack), this, false, 5460, 3).isSupported) return
        AppMethodBeat.i(88031)
        this.pkAnimFinishCallback = callBack
        AppMethodBeat.o(88031)
    }

    /**
     * True hides the follow button and shows a success toast. False shows the button again without
     * a toast.
     */
    override fun setLinkStatus(status: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(status), this, false, 5460, 4).isSupported) return
        AppMethodBeat.i(88033)
        (findViewCached(R.id.btnFollow) as TextView).visibility = if (status) View.GONE else View.VISIBLE
        if (status) {
            LuxToast.toast("关注成功")
        }
        AppMethodBeat.o(88033)
    }
}
