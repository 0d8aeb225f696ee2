/*
 * Shows the link topic word from the stored extra data in a TextView of the inflated footer
 * layout. showLinkGame only stores the data, and showGameStart later reads the stored word and
 * shows it, either at once or with a delayed scale-and-fade-in animation. The animatorSet field
 * holds the pending animation and also keeps a second animation from starting while the first is
 * pending. It is cleared when the animation ends or when hideGame cancels it. The remaining
 * interface callbacks are left empty.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.topic

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.velvatra.util.log.LogUtil

class LiveLinkTopicFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {

    /**
     * Non-null means an entrance animation has been started and has not yet ended or been
     * cancelled.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Stored by showLinkGame but never read in this class; only linkExtraData is used.
     */
    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null

    init {
        AppMethodBeat.i(93566)
        LayoutInflater.from(context).inflate(R.layout.live_layout_link_topic_footer, this, true)
        AppMethodBeat.o(93566)
    }

    override fun setFragmentManagerProvider(fragmentManagerProvider: () -> FragmentManager) {
        AppMethodBeat.i(93550)
        AppMethodBeat.o(93550)
    }

    /**
     * Should run before showGameStart; otherwise the topic word is null and the TextView shows
     * empty text.
     */
    override fun showLinkGame(data: AVLinkData, extraData: AVLinkExtraData, isVideoType: Boolean) {
        AppMethodBeat.i(93552)
        linkData = data
        linkExtraData = extraData
        AppMethodBeat.o(93552)
    }

    override fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        AppMethodBeat.i(93553)
        LogUtil.i("[LiveRoom][LinkProcess] LiveLinkTopicFooter assembleShow inRoomStart:$inRoomStart shouldShowAnim:$shouldShowAnim isAttachedToWindow:$isAttachedToWindow")
        //如果没有attached
        if (!isAttachedToWindow) {
            AppMethodBeat.o(93553)
            return
        }
        //话题
        findViewById<TextView>(R.id.tvTopic2).text = linkExtraData?.word
        //需要动画
        if (shouldShowAnim) {
            //如果已经显示了，不在显示了
            if (animatorSet != null) {
                AppMethodBeat.o(93553)
                return
            }
            animatorSet = AnimatorSet()
            // The text stays hidden through the 500 ms start delay so it does not flash at full
            // size before the animation begins.
            findViewById<TextView>(R.id.tvTopic2).visibility = View.INVISIBLE
            var scaleX: ObjectAnimator? = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvTopic2), "scaleX", 0f, 1f)
            var alpha: ObjectAnimator? = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvTopic2), "alpha", 0f, 1f)
            animatorSet?.addListener(object : AnimatorListenerAdapter() {
                // Matches the scaleX animator's starting value and resets scaleY to 1, so the text
                // grows only horizontally while fading in.
                override fun onAnimationStart(animation: Animator?) {
                    AppMethodBeat.i(93546)
                    super.onAnimationStart(animation)
                    findViewById<TextView>(R.id.tvTopic2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTopic2).scaleX = 0f
                    findViewById<TextView>(R.id.tvTopic2).scaleY = 1f
                    AppMethodBeat.o(93546)
                }

                // Android also calls onAnimationEnd after cancel(), so a cancel from
                // cancelAnimator passes through here before its own cleanup repeats the same
                // steps.
                override fun onAnimationEnd(animation: Animator?) {
                    AppMethodBeat.i(93548)
                    //取消监听
                    animatorSet?.removeAllListeners()
                    animatorSet = null
                    AppMethodBeat.o(93548)
                }
            })
            animatorSet?.run {
                // scaleX and alpha run together with the default duration after the delay.
                startDelay = 500
                play(scaleX).with(alpha)
                start()
            }
        } else {
            // Shown immediately; a pending animation, if any, is left alone.
            findViewById<TextView>(R.id.tvTopic2).visibility = View.VISIBLE
        }
        AppMethodBeat.o(93553)
    }

    /**
     * Only stops the animation; the topic text's visibility is not changed here.
     */
    override fun hideGame() {
        AppMethodBeat.i(93556)
        cancelAnimator()
        AppMethodBeat.o(93556)
    }

    fun cancelAnimator() {
        AppMethodBeat.i(93554)
        // A null animatorSet counts as not running; listeners are removed and the field is cleared
        // in every case.
        if (animatorSet?.isRunning.booleanOrFalse) {
            animatorSet?.cancel()
        }
        animatorSet?.removeAllListeners()
        animatorSet = null
        AppMethodBeat.o(93554)
    }

    /**
     * The remaining callbacks from ILiveLinkDecorGameView are not handled by this footer.
     */
    override fun onRoomMessage(message: CRoomMessage) {
        AppMethodBeat.i(93561)
        AppMethodBeat.o(93561)
    }

    override fun onSeiReceived(data: SEIData) {
        AppMethodBeat.i(93564)
        AppMethodBeat.o(93564)
    }

    override fun onLiveEvent(event: LiveEvent) {
        AppMethodBeat.i(93559)
        AppMethodBeat.o(93559)
    }
}
