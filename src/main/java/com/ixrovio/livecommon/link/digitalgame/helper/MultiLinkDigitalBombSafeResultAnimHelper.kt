/*
 * Plays a "safe result" effect over a bomb view. A result image and a number label are added
 * inside the bomb view, centred on an item view. One AnimatorSet then runs three groups together:
 * the image's scale and fade, the number's flight to the min or max label, and a pulse of that
 * label and its image that also writes the number. startAnimation must run first, because it fills
 * the fields that addResultViews and the create methods read. addResultViews must come before the
 * animators are built, since they animate the views it creates. On a restart the previous set is
 * stopped, and the set's end listener removes the two added views.
 */
package com.ixrovio.livecommon.link.digitalgame.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.digitalgame.view.LiveMultiLinkDigitalBombView
import com.ixrovio.livecommon.link.digitalgame.view.MultiLinkDigitalBombItemView
import com.ixrovio.livecommon.util.getWindowX
import com.ixrovio.livecommon.util.getWindowY
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp

class MultiLinkDigitalBombSafeResultAnimHelper {
    private var resultImage: YppImageView? = null
    private var numberText: TextView? = null
    private var minText: TextView? = null
    private var maxText: TextView? = null
    private var activeText: TextView? = null
    private var minImage: YppImageView? = null
    private var maxImage: YppImageView? = null
    private var activeImage: YppImageView? = null
    private var itemView: MultiLinkDigitalBombItemView? = null
    private var bombView: LiveMultiLinkDigitalBombView? = null
    /**
     * Replaced on every startAnimation after the old set is stopped.
     */
    private var animatorSet: AnimatorSet? = AnimatorSet()

    private var startNumber: Int? = 0
    private var endNumber: Int? = 0
    /**
     * The number shown and flown. Compared with startNumber to choose the min or max side.
     */
    private var lastNumber: Int? = 0

    fun startAnimation(itemView: MultiLinkDigitalBombItemView?,
                       bombView: LiveMultiLinkDigitalBombView?,
                       startNumber: Int?,
                       endNumber: Int?,
                       lastNumber: Int?) {

        // Both views are needed for positions and as the parent. If either is null, nothing is
        // stored or played.
        if (itemView == null || bombView == null) return
        this.itemView = itemView
        this.bombView = bombView
        this.startNumber = startNumber
        this.endNumber = endNumber
        this.lastNumber = lastNumber

        minText = bombView.findViewById(R.id.tvBombMinTv)
        maxText = bombView.findViewById(R.id.tvBombMaxTv)

        maxImage = bombView.findViewById(R.id.ivBombMax)
        minImage = bombView.findViewById(R.id.ivBombMin)
        // Example: startNumber 10 with lastNumber 10 selects the min label and image, while
        // lastNumber 57 selects the max side. Two nulls also compare equal and select min.
        activeText = if (lastNumber == startNumber) minText else maxText
        activeImage = if (lastNumber == startNumber) minImage else maxImage

        // If a previous run is still going, stopping it fires its end listener, which removes the
        // result image and number left from that run.
        animatorSet?.cancel()
        animatorSet?.end()
        animatorSet = AnimatorSet()

        // Must run before the animator factories, which read resultImage and numberText and return
        // empty sets when those are null.
        addResultViews()

        // The three groups start together after the 1000 ms delay. Their own delays are relative
        // to that, so the flight starts at 3250 ms and the pulse at 4350 ms after start.
        animatorSet?.play(createResultScaleAnimator())
                ?.with(createFlyAnimator())
                ?.with(createNumberAnimator())

        animatorSet?.setStartDelay(1000)
        // Only the temporary views are removed. The active label and image stay, with the label
        // showing the new number.
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                CommonUtils.removeFromParent(resultImage)
                CommonUtils.removeFromParent(numberText)
            }
        })

        animatorSet?.start()
    }

    fun addResultViews() {
        // Window positions of both views. If either view is missing, nothing is added.
        val itemViewX = itemView?.getWindowX() ?: return
        val itemViewY = itemView?.getWindowY() ?: return
        val bombViewX = bombView?.getWindowX() ?: return
        val bombViewY = bombView?.getWindowY() ?: return

        // The item's offset inside the bomb view, because the new views are placed from the bomb
        // view's top-left. Example: item at window x 300 and bomb at x 40 gives reduceX 260.
        val reduceX = itemViewX - bombViewX
        val reduceY = itemViewY - bombViewY

        CommonUtils.removeFromParent(resultImage)
        resultImage = YppImageView(itemView?.context)
        val imageParams = ConstraintLayout.LayoutParams(75f.dp, 36f.dp)
        imageParams.topToTop = ConstraintSet.PARENT_ID
        imageParams.startToStart = ConstraintSet.PARENT_ID
        // Centres the 75x36 dp image on the item. With reduceX 260, item width 200 px and 75 dp
        // equal to 150 px, marginStart is 260 + 25 = 285.
        imageParams.marginStart = reduceX + (itemView?.width.intOrZero - 75f.dp) / 2
        imageParams.topMargin = reduceY + (itemView?.height.intOrZero - 36f.dp) / 2
        resultImage?.scaleType = ImageView.ScaleType.CENTER_CROP
        resultImage?.loadResourceId(R.drawable.livecommon_digital_bomb_safe_result)
        resultImage?.layoutParams = imageParams
        // Starts invisible at zero scale, and createResultScaleAnimator brings it in.
        resultImage?.scaleY = 0f
        resultImage?.scaleX = 0f
        resultImage?.alpha = 0f
        bombView?.addView(resultImage, imageParams)

        CommonUtils.removeFromParent(numberText)
        numberText = TextView(itemView?.context)
        val textParams = ConstraintLayout.LayoutParams(45f.dp, 20f.dp)
        textParams.topToTop = ConstraintSet.PARENT_ID
        textParams.startToStart = ConstraintSet.PARENT_ID
        // The number is placed by translation rather than margins, because createFlyAnimator
        // animates translationX/Y from these values to the target.
        numberText?.translationY = (reduceY + (itemView?.height.intOrZero - 20f.dp) / 2).toFloat()
        numberText?.translationX = (reduceX + (itemView?.width.intOrZero - 45f.dp) / 2).toFloat()
        numberText?.textSize = 12f
        numberText?.gravity = Gravity.CENTER
        numberText?.scaleY = 0f
        numberText?.scaleX = 0f
        numberText?.alpha = 0f
        numberText?.setTextColor(ResourceUtil.getColor(R.color.white))
        numberText?.text = lastNumber.intOrZero.toString()
        bombView?.addView(numberText, textParams)
    }

    /**
     * Returns an empty set if resultImage is null. Scale goes 0 to 1.2 in 100 ms, settles to 1.16
     * in 100 ms, swells back to 1.2 over 2500 ms, then pops to 1.3 in 100 ms, ending at 2800 ms.
     * Alpha fades in over the first 100 ms and fades out from 2700 to 2800 ms, so the image
     * vanishes as the final pop ends.
     */
    fun createResultScaleAnimator(): AnimatorSet {
        resultImage?.let {
            val animator0 = AnimatorSet()
            val animator1 = ObjectAnimator.ofFloat(it, "scaleX", 0f, 1.2f)
            val animator2 = ObjectAnimator.ofFloat(it, "scaleY", 0f, 1.2f)
            val firstScaleSet = AnimatorSet()
            firstScaleSet.play(animator1).with(animator2)
            firstScaleSet.duration = 100

            val animator3 = ObjectAnimator.ofFloat(it, "scaleX", 1.2f, 1.16f)
            val animator4 = ObjectAnimator.ofFloat(it, "scaleY", 1.2f, 1.16f)
            val animator5 = AnimatorSet()
            animator5.play(animator4).with(animator3)
            animator5.duration = 100

            val animator6 = ObjectAnimator.ofFloat(it, "scaleX", 1.16f, 1.2f)
            val animator7 = ObjectAnimator.ofFloat(it, "scaleY", 1.16f, 1.2f)
            val animator8 = AnimatorSet()
            animator8.play(animator6).with(animator7)
            animator8.duration = 2500

            val animator9 = ObjectAnimator.ofFloat(it, "scaleX", 1.2f, 1.3f)
            val animator10 = ObjectAnimator.ofFloat(it, "scaleY", 1.2f, 1.3f)
            val animator11 = AnimatorSet()
            animator11.play(animator9).with(animator10)
            animator11.duration = 100
            animator0.playSequentially(firstScaleSet, animator5, animator8, animator11)

            val animator12 = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
            animator12.duration = 100
            val animator13 = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
            animator13?.startDelay = 2600
            animator13?.duration = 100
            val animator14 = AnimatorSet()
            animator14.playSequentially(animator12, animator13)

            val animatorSet0 = AnimatorSet()
            animatorSet0.play(animator0).with(animator14)
            return animatorSet0
        }
        return AnimatorSet()
    }

    /**
     * Returns an empty set if lastNumber or numberText is null. Over 1000 ms the number moves to
     * the active label while scaling 0 to 1 in 400 ms, then 1 to 3 in 600 ms. It fades in over 300
     * ms and out from 400 to 1000 ms. The whole group waits 2250 ms, so it finishes 3250 ms into
     * the outer set.
     */
    fun createFlyAnimator(): AnimatorSet {
        lastNumber ?: return AnimatorSet()
        numberText ?: return AnimatorSet()

        // The target is converted into the same bomb-relative translation space as the start
        // values. Example: label at window x 500 and bomb at 40 gives an end translationX of 460.
        val targetX = activeText.getWindowX()
        val targetY = activeText.getWindowY()
        val startX = bombView.getWindowX()
        val startY = bombView.getWindowY()

        val animator0 = ObjectAnimator.ofFloat(numberText, "translationX", numberText?.translationX
                ?: 0f, (targetX - startX).toFloat())
        val animator1 = ObjectAnimator.ofFloat(numberText, "translationY", numberText?.translationY
                ?: 0f, (targetY - startY).toFloat())

        val animator2 = AnimatorSet()
        animator2.play(animator0).with(animator1)
        animator2.duration = 1000

        val animator3 = ObjectAnimator.ofFloat(numberText, "scaleX", 0f, 1f)
        val animator4 = ObjectAnimator.ofFloat(numberText, "scaleY", 0f, 1f)

        val animator5 = AnimatorSet()
        animator5.duration = 400
        animator5.play(animator3).with(animator4)

        val animator6 = ObjectAnimator.ofFloat(numberText, "scaleX", 1f, 3f)
        val animator7 = ObjectAnimator.ofFloat(numberText, "scaleY", 1f, 3f)

        val animator8 = AnimatorSet()
        animator8.duration = 600
        animator8.play(animator6).with(animator7)

        val animator9 = ObjectAnimator.ofFloat(numberText, "alpha", 0f, 1f)
        animator9.duration = 300
        val animator10 = ObjectAnimator.ofFloat(numberText, "alpha", 1f, 0f)
        animator10.startDelay = 100
        animator10.duration = 600
        val animatorSet1 = AnimatorSet()
        animatorSet1.playSequentially(animator9, animator10)

        val animatorSet2 = AnimatorSet()
        val scaleSet = AnimatorSet()
        scaleSet.playSequentially(animator5, animator8)
        animatorSet2.playTogether(animator2, scaleSet, animatorSet1)
        animatorSet2.startDelay = 2250
        return animatorSet2
    }

    /**
     * Pulses the active label and its image 1 to 1.2 to 1 in 100 ms, starting at 3350 ms. That is
     * 100 ms after the number's flight ends at 3250 ms.
     */
    fun createNumberAnimator(): AnimatorSet {
        val animatorSet0 = AnimatorSet()
        // An empty placeholder set anchors the builder, so each pulse can be attached with with()
        // even if the other view is null. If both are null, only the placeholder plays.
        val builder = animatorSet0.play(AnimatorSet())

        activeText?.let {
            val animator0 = ObjectAnimator.ofFloat(it, "scaleX", 1f, 1.2f, 1f)
            val animator1 = ObjectAnimator.ofFloat(it, "scaleY", 1f, 1.2f, 1f)
            animator0.duration = 100
            animator1.duration = 100
            val animatorSet1 = AnimatorSet()
            animatorSet1.playTogether(animator0, animator1)
            animatorSet1.startDelay = 3350
            animatorSet1.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Reads the field when the pulse ends, so the label shows the value from the
                    // latest startAnimation.
                    activeText?.text = lastNumber.intOrZero.toString()
                }
            })

            builder.with(animatorSet1)
        }

        activeImage?.let {
            val animator0 = ObjectAnimator.ofFloat(it, "scaleX", 1f, 1.2f, 1f)
            val animator1 = ObjectAnimator.ofFloat(it, "scaleY", 1f, 1.2f, 1f)
            animator0.duration = 100
            animator1.duration = 100
            val animatorSet1 = AnimatorSet()
            animatorSet1.playTogether(animator0, animator1)
            animatorSet1.startDelay = 3350
            builder.with(animatorSet1)
        }

        return animatorSet0
    }
}
