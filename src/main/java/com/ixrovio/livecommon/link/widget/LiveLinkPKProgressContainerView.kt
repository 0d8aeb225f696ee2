/*
 * Shows a two-sided PK score bar: incoming running totals are compared with the last applied
 * totals, and each side that grew has its score label animated and its bar increased by the
 * difference. A lead/lag label is refreshed along the way. updateScores is the entry point that
 * keeps lastLeftScore and lastRightScore in step, while addLeft and addRight do the per-side work.
 * Separately, once the progress view is laid out, each indicator draw position is turned into an
 * offset from the container's horizontal centre and passed to the registered block.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.utils.LinkNumberUtils
import com.velvatra.util.log.LogUtil

class LiveLinkPKProgressContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    /**
     * Receives the indicator's x minus half the container width, so a positive value means right
     * of centre.
     */
    private var pkProgressOffsetXBlock: ((Float) -> Unit)? = null
    /**
     * Last left total applied through updateScores; only a larger value triggers an update, so
     * repeated or lower totals are ignored.
     */
    var lastLeftScore = 0

    var lastRightScore = 0

    init {
        clipChildren = false
        View.inflate(context, R.layout.livecommon_layout_link_pk_progress, this)
        DinFontUtils.applyDinFont(findViewById(R.id.redPKValue))
        DinFontUtils.applyDinFont(findViewById(R.id.bluePKValue))

        // Posted so measuredWidth is read after layout; w is captured once here and is not
        // refreshed on later size changes.
        findViewById<LinkPKProgressView>(R.id.pkProgressView).post {
            val w = measuredWidth
            findViewById<LinkPKProgressView>(R.id.pkProgressView).setOnDrawIndicatorListener(object : LinkPKProgressView.OnDrawIndicatorListener {
                override fun onDrawIndicator(x: Float) {
                    LogUtil.d("PKProgressView: x:$x , (x - width / 2) = ${x - w / 2}")
                    // w / 2 is integer division: with w = 301 and x = 200, the offset is 200 - 150
                    // = 50.
                    pkProgressOffsetXBlock?.invoke((x - w / 2))
                }
            })
        }
    }

    /**
     * Consumes every touch so events do not reach views beneath the bar.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    fun setPKProgressOffsetXBlock(block: ((Float) -> Unit)?) {
        pkProgressOffsetXBlock = block
    }

    fun addLeft(leftOverAllScore: Int, rightOverAllScore: Int, left: Int) {
        try {
            val redPKDValue = findViewById<TextView>(R.id.redPKDValue)
            // The lead/lag text is set even when left is not positive; only the label animation
            // and the bar increase depend on left > 0.
            redPKDValue.text = formatScoreText(leftOverAllScore, rightOverAllScore)
            if (left > 0) {
                please(duration = 100) {
                    findViewById<TextView>(R.id.redPKValue).text = LinkNumberUtils.formatCount(leftOverAllScore)
                    animate(findViewById(R.id.redPKValue)) {
                        findViewById<TextView>(R.id.redPKValue).textSize = 11f
                        i(13f)
                    }
                }.w {
                    please(duration = 100) {
                        animate(findViewById(R.id.redPKValue)) {
                            findViewById<TextView>(R.id.redPKValue).textSize = 13f
                            i(11f)
                        }
                    }.start()
                }.start()
                findViewById<LinkPKProgressView>(R.id.pkProgressView).increaseLeft(left)
            }
        } catch (e: Exception) {
            // Failures while finding views or animating are printed and not rethrown.
            e.printStackTrace()
        }
    }

    fun addRight(rightScore: Int, increaseScore: Int) {
        if (rightScore > 0) {
            please(duration = 100) {
                findViewById<TextView>(R.id.bluePKValue).text = LinkNumberUtils.formatCount(rightScore)
                animate(findViewById(R.id.bluePKValue)) {
                    findViewById<TextView>(R.id.bluePKValue).textSize = 11f
                    i(13f)
                }
            }.w {
                please(duration = 100) {
                    animate(findViewById(R.id.bluePKValue)) {
                        findViewById<TextView>(R.id.bluePKValue).textSize = 13f
                        i(11f)
                    }
                }.start()
            }.start()
            // The bar grows by increaseScore, while the label shows rightScore as a total.
            findViewById<LinkPKProgressView>(R.id.pkProgressView).increaseRight(increaseScore)
        }
    }

    // Lead/lag text, shown only once either side is above 10000
    fun formatScoreText(leftScore: Int, rightScore: Int): String {
        if (leftScore == rightScore && leftScore == 0) return ""
        // With 9000 and 12000, the right side is above 10000, so the result is the lag text with a
        // difference of 3,000.
        if (leftScore <= 10000 && rightScore <= 10000) return ""
        var addText = ""
        when {
            leftScore > rightScore -> {
                // %,d groups digits with the default locale's separator, for example 3,000.
                val differenceValue = String.format("%,d", leftScore - rightScore)
                addText = "（领先${differenceValue}）"
            }
            leftScore < rightScore -> {
                val differenceValue = String.format("%,d", rightScore - leftScore)
                addText = "（落后${differenceValue}）"
            }
            else -> {
                // Equal non-zero totals above the threshold show a lead of zero.
                addText = "（领先0）"
            }
        }
        return addText
    }

    fun updateScores(leftScore: Int, rightScore: Int) {
        if (leftScore > lastLeftScore) {
            // Example: with lastLeftScore 100 and leftScore 150, an increase of 50 is passed; the
            // lead/lag text uses the incoming rightScore.
            addLeft(leftScore, rightScore, leftScore - lastLeftScore)
            lastLeftScore = leftScore
        }

        // The lead/lag text is also refreshed here, so a right-only increase updates it.
        if (rightScore > lastRightScore) {
            addRight(rightScore, rightScore - lastRightScore)
            lastRightScore = rightScore
            // Uses lastLeftScore, which already holds the new left total if it rose in the block
            // above.
            findViewById<TextView>(R.id.redPKDValue).text = formatScoreText(lastLeftScore, lastRightScore)
        }

    }

}
