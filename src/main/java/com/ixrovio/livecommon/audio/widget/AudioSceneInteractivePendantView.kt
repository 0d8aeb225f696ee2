/*
 * Floating pendant that shows the user's score with an avatar and an animated arrow whenever the
 * score rises. After three seconds it fades that group out and fades the "my" center icon back in.
 * initData shows the view and picks the creator or viewer background. updateScore stores each
 * score but only animates on an increase, and each increase restarts the single pending fade
 * timer. reset clears the score, cancels the timer and hides the view. adjustPositionAfterLayout
 * sets the top padding once, after layout.
 */
package com.ixrovio.livecommon.audio.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.audio.util.AudioSceneUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.velvatra.lux.utils.setPaddingTop
import com.velvatra.lux.utils.setVisible
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.livecommon_audio_scene_interactive_pendant.view.*
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

/**
 *
 * Describe: 互动幕布挂件
 */
class AudioSceneInteractivePendantView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Keeps at most one decimal and drops a trailing zero; HALF_UP rounding is set in init.
     */
    private val scoreFormat = DecimalFormat("0.#")

    /**
     * Last score received; updateScore compares new values against it to decide whether to
     * animate.
     */
    private var score = 0

    /**
     * Pending fade task; it is disposed before a new one is stored, so only the latest timer
     * fires.
     */
    private var hideDisposable: Disposable? = null

    init {
        AppMethodBeat.i(29975)
        View.inflate(context, R.layout.livecommon_audio_scene_interactive_pendant, this)
        DinFontUtils.setDinFont(tvNumber)
        scoreFormat.roundingMode = RoundingMode.HALF_UP
        AppMethodBeat.o(29975)
    }

    fun reset() {
        AppMethodBeat.i(29974)
        score = 0
        // Cancels a pending fade so it cannot animate a view that is being hidden.
        hideDisposable?.dispose()
        setVisible(false)
        AppMethodBeat.o(29974)
    }
    fun scheduleAutoHide() {
        AppMethodBeat.i(29972)
        hideDisposable?.dispose()
        // After 3 seconds, crossfades over 500 ms: upGroup goes from opaque to transparent while
        // ivMyCenter goes from transparent to opaque.
        hideDisposable = runAfterDelay(3, TimeUnit.SECONDS) {
            AppMethodBeat.i(29960)
            ObjectAnimator.ofFloat(upGroup, "alpha", 1f, 0f).setDuration(500L).start()
            ObjectAnimator.ofFloat(ivMyCenter, "alpha", 0f, 1f).setDuration(500L).start()
            AppMethodBeat.o(29960)
        }
        AppMethodBeat.o(29972)
    }

    fun initData(isCreator: Boolean, callback: (() -> Unit)?) {
        AppMethodBeat.i(29967)
        with(this) {
            setVisible(true)
            ivMyCenter.setVisible(!isCreator)
            // 创建者没有“我的”UI
            with(ivSceneBg) {
                setVisible(true)
                if (isCreator) loadResourceId(R.drawable.livecommon_scene_creator_int_icon)
                else loadResourceId(R.drawable.livecommon_scene_my_int_bg)
            }
            // Taps go to the callback; with a null callback a tap does nothing.
            setOnClickListener {
                AppMethodBeat.i(29963)
                callback?.invoke()
                AppMethodBeat.o(29963)
            }
        }
        AppMethodBeat.o(29967)
    }

    /**
     * Makes sure the padding runnable is posted only once per instance; reset does not clear it.
     */
    private var layoutPosted = false
    fun adjustPositionAfterLayout() {
        AppMethodBeat.i(29966)
        if (layoutPosted) {
            AppMethodBeat.o(29966)
            return
        }
        // Deferred so the parent has a measured height; a null or non-ViewGroup parent gives 0
        // through intOrZero.
        post {
            AppMethodBeat.i(29965)
            val padding =
                AudioSceneUtils.scaleByScreenWidth(405) - AudioSceneUtils.getVideoOffsetY(
                    (parent as? ViewGroup)?.height.intOrZero
                ).toInt()
            setPaddingTop(padding)
            invalidate()
            AppMethodBeat.o(29965)
        }
        layoutPosted = true
        AppMethodBeat.o(29966)
    }

    /**
     * Values over 999 999 are shown in millions with "m" and values over 9 999 in units of 10 000
     * with "w". For example, 12 345 becomes 1.2345, which is shown as "1.2w", and 10 000 becomes
     * "1w".
     */
    private fun formatScore(): String {
        AppMethodBeat.i(29973)
        val text = when {
            score > 999999 -> "${scoreFormat.format(score / 1000000f)}m"
            score > 9999 -> "${scoreFormat.format(score / 10000f)}w"
            else -> "$score"
        }
        AppMethodBeat.o(29973)
        return text
    }

    fun updateScore(score: Int, avatar: String) {
        AppMethodBeat.i(29971)
        // Equal or lower scores are stored without redrawing, so the next increase is measured
        // from the lower value: 500, then 300, then 400 animates on the 400.
        if (this.score >= score) {
            this.score = score
            AppMethodBeat.o(29971)
            return
        }
        this.score = score
        // Restores full alpha in case an earlier fade left upGroup transparent, and hides the
        // center icon until the next fade.
        upGroup.alpha = 1f
        upGroup.setVisible(true)
        ivMyCenter.alpha = 0f
        ivAvatar.loadString(avatar)
        tvNumber.text = formatScore()
        ivArrow.loadResourceId(R.raw.livecommon_scene_arrow_apng)
        scheduleAutoHide()
        AppMethodBeat.o(29971)
    }

    companion object
}
