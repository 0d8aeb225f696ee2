/*
 * A FrameLayout that shows the two-sided score bar for a video-link PK. It inflates its layout,
 * keeps an indicator image aligned with the point the progress view draws, and turns score-change
 * messages into progress increments plus text and animations. onPkScoreChanged is the entry point:
 * it reads both rooms' totals, works out each side's increment from the totals it stored last
 * time, and routes to the plain, buff or special-gift-buff methods. The last* fields carry state
 * from one message to the next, so resetProgress must run before a new match; it also clears the
 * texts and the progress view.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.entity.LinkPKBuffType
import com.ixrovio.livecommon.link.widget.LinkPKProgressView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.data.entity.PKBuffInfo
import com.velvatra.util.log.LogUtil

/**
 * 视频连麦 PK 进度容器
 */
class PKProgressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){
    //右方主播上次特殊礼物buff后的总分
    internal var lastRightBuffScore:Int = 0
    //左方主播上次特殊礼物buff后的总分
    internal var lastLeftBuffScore:Int = 0
    //左方主播分数
    private var leftScore:Int = 0
    //上一次左方分数
    private var lastLeftScore:Int = 0
    //右方主播分数
    private var rightScore:Int = 0
    /**
     * Views found by id are stored here and reused; a stored null still triggers a fresh
     * findViewById, because the elvis check treats it as absent.
     */
    private val viewCache = HashMap<Int, View?>()

    fun getCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id).also { viewCache[id] = it }
    //上一次右方分数
    private var lastRightScore:Int = 0
    init {
        // Attaches the layout to this container, so every findViewById call below and in the other
        // methods searches this layout.
        inflate(context, R.layout.live_layout_video_link_pk_progress, this)
        findViewById<YppImageView>(R.id.ivProgressIndicator).apply {
            loadResourceId(R.raw.livecommon_pk_progress_dy_indicator)
        }
        DinFontUtils.apply {
            setDinFont(findViewById(R.id.redPKValue))
            setDinFont(findViewById(R.id.bluePKValue))
        }
        // Posting defers the work until after layout, so measuredWidth holds the real width rather
        // than 0.
        findViewById<LinkPKProgressView>(R.id.pkProgressView).post(object : Runnable{
            override fun run() {
                // The width is captured once; if the container is resized later, the offset below
                // still uses this value.
                val width = measuredWidth
                findViewById<LinkPKProgressView>(R.id.pkProgressView).setOnDrawIndicatorListener(object :
                    LinkPKProgressView.OnDrawIndicatorListener {
                    override fun onDrawIndicator(x: Float) {
                        LogUtil.d("PKProgressView: x:$x , (x - width / 2) = ${x - width / 2}")
                        findViewById<YppImageView>(R.id.ivProgressIndicator).apply {
                            // Converts the progress view's x into an offset from the container's
                            // centre. For example, with width 600 and x 400, translationX becomes
                            // 400 - 300 = 100. width / 2 is integer division, so a width of 601
                            // also gives 300.
                            translationX = x - width / 2
                        }
                    }
                })
            }
        })
    }



    /**
     * Returns an empty string when both totals are 0, or when neither exceeds 10000. Otherwise it
     * shows the gap with thousands separators from the default locale. For example, left 15000 and
     * right 12500 give "（领先2,500）", and equal totals above 10000 give "（领先0）".
     */
    private fun buildScoreDiffText(leftOverAllScore: Int, rightOverAllScore: Int): String {
        return if (leftOverAllScore == rightOverAllScore && leftOverAllScore == 0) {
            ""
        } else if (leftOverAllScore <= 10000 && rightOverAllScore <= 10000) {
            ""
        } else if (leftOverAllScore > rightOverAllScore) {
            val text = String.format("%,d", leftOverAllScore - rightOverAllScore)
            "（领先$text）"
        } else if (leftOverAllScore < rightOverAllScore) {
            val text = String.format("%,d", rightOverAllScore - leftOverAllScore)
            "（落后$text）"
        } else {
            "（领先0）"
        }
    }




    /**
     * Consumes every touch, so touches on the bar do not reach the views behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * 更新PK进度条分数
     */
    fun animateAddLeft(leftOverAllScore: Int, rightOverAllScore: Int, addScore: Int) {
        try {
            findViewById<TextView>(R.id.redPKDValue).let {
                it.text = buildScoreDiffText(leftOverAllScore,rightOverAllScore)
            }
            // Only a positive increment animates and moves the bar; zero or a negative value still
            // refreshes the diff text above.
            if(addScore > 0){
                val anim1 = please(100, animation = AddLeftAnimation(this,addScore))
                // The AddLeftDelayed step is chained onto the first animation before start is
                // called.
                anim1.w(AddLeftDelayed(this))
                anim1.start()
                // The progress view gets the raw increment straight away, whatever the state of
                // the animation.
                findViewById<LinkPKProgressView>(R.id.pkProgressView).addLeftProgress(addScore)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }





    /**
     * 增加左边主播分数
     */
    fun animateAddLeftSpecialGiftBuff(leftOverAllScore: Int, rightOverAllScore: Int, buffAddScore: Int, buffName: String) {
        try {
            findViewById<TextView>(R.id.redPKDValue).let {
                // The diff text is hidden while the buff animation runs and is made visible again
                // in the last chained block.
                it.visibility = View.GONE
                it.text = buildScoreDiffText(leftOverAllScore,rightOverAllScore)
            }

            if(buffAddScore > 0){
                val anim = please(100, animation = AddLeftSpGiftBuffAnimation(this,leftOverAllScore,buffAddScore,buffName))
                anim.w(AddLeftSpGiftBuffDelayed(this)).w {
                    findViewById<TextView>(R.id.redPKDValue).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.redPKValue).text = PKNumberUtils.formatCount(leftOverAllScore)
                }.r(800)
                anim.start()
                // The bar moves by the change since the previous special-gift buff, not by
                // buffAddScore. For example, with lastLeftBuffScore 3000 and a total of 5000, it
                // adds 2000 and then stores 5000.
                findViewById<LinkPKProgressView>(R.id.pkProgressView).addLeftProgress(leftOverAllScore - lastLeftBuffScore)
                lastLeftBuffScore = leftOverAllScore
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 增加左边主播分数
     */
    fun animateAddLeftWithBuff(leftOverAllScore: Int, rightOverAllScore: Int, buffAddScore: Int, buffName: String) {
        try {
            findViewById<TextView>(R.id.redPKDValue).let {
                it.visibility = View.GONE
                it.text = buildScoreDiffText(leftOverAllScore,rightOverAllScore)
            }
            if(buffAddScore > 0){
                val anim3 = please(100, animation = AddLeftWithBuffAnimation(this,buffName,buffAddScore))
                anim3.w(AddLeftWithBuffTouchedAnim(this)).w {
                    findViewById<TextView>(R.id.redPKDValue).visibility = View.VISIBLE
                    // The score label shows lastLeftBuffScore rather than the leftOverAllScore
                    // passed in.
                    findViewById<TextView>(R.id.redPKValue).text = PKNumberUtils.formatCount(lastLeftBuffScore)
                }.r(800)
                anim3.start()
                findViewById<LinkPKProgressView>(R.id.pkProgressView).addLeftProgress(buffAddScore)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新PK进度条分数
     */
    fun animateAddRight(addScore: Int) {
        if(addScore > 0){
            val anim = please(100, animation = AddRightAnim(this,addScore))
            anim.w(AddRightTextAnim(this))
            anim.start()
            findViewById<LinkPKProgressView>(R.id.pkProgressView).addRightProgress(addScore)
        }
    }

    /**
     * 增加右边主播分数
     */
    fun animateAddRightWithBuff(leftOverAllScore: Int, rightOverAllScore: Int, buffAddScore: Int, buffName: String) {
        if(buffAddScore > 0){
            val anim = please(100, animation = AddRightWithBuffAnimation(this,buffName,buffAddScore))
            anim.w(AddRightWithBuffTextAnim(this)).w {
                findViewById<TextView>(R.id.bluePKValue).text = PKNumberUtils.formatCount(lastRightBuffScore)
                findViewById<TextView>(R.id.redPKDValue).text = buildScoreDiffText(leftOverAllScore,rightOverAllScore)
            }.r(800)
            anim.start().start()
            findViewById<LinkPKProgressView>(R.id.pkProgressView).addRightProgress(buffAddScore)
        }
    }

    /**
     * 增加右边主播分数
     */
    fun animateAddRightSpecialGiftBuff(leftOverAllScore: Int, rightOverAllScore: Int, buffAddScore: Int, buffName: String) {
        if(buffAddScore > 0){
            val anim = please(100, animation = AddRightSpGiftBuffAnim(this, buffName, buffAddScore, rightOverAllScore))
            anim.w(AddRightSpGiftBuffTextAnim(this)).w {
                findViewById<TextView>(R.id.redPKDValue).text = buildScoreDiffText(leftOverAllScore,rightOverAllScore)
                findViewById<TextView>(R.id.bluePKValue).text = PKNumberUtils.formatCount(rightOverAllScore)
            }.r(800)
            anim.start().start()
            // The same difference rule as the left side: the bar adds rightOverAllScore minus the
            // previous special-buff total, and that total is then stored.
            findViewById<LinkPKProgressView>(R.id.pkProgressView).addRightProgress(rightOverAllScore - lastRightBuffScore)
            lastRightBuffScore = rightOverAllScore
        }
    }

    /**
     * Zeroing every tracked total makes the next message's increments count from 0, so its whole
     * score is added to the bar.
     */
    fun resetProgress() {
        lastRightBuffScore = 0
        lastLeftBuffScore = 0
        lastLeftScore = 0
        leftScore = 0
        lastRightScore = 0
        rightScore = 0

        findViewById<YppImageView>(R.id.ivProgressIndicator).translationX = 0f
        findViewById<TextView>(R.id.redPKValue).text = "0"
        findViewById<TextView>(R.id.redPKDValue).text = ""
        findViewById<TextView>(R.id.bluePKValue).text = "0"
        findViewById<LinkPKProgressView>(R.id.pkProgressView).resetProgress()
    }

    /**
     * 更新PK进度条分数
     */
    fun onPkScoreChanged(message: AVPKLinkScoreChangeMessage){
        // If any of the three parts is missing, the whole message is dropped and the stored last
        // totals stay as they were.
        val myRoomPkInfo = message.myRoomPkInfo ?: return
        val oppoRoomPkInfo = message.otherRoomPkInfo ?: return
        val pkBuffInfo = message.pkBuffInfo ?: return

        leftScore = myRoomPkInfo.pkScore
        rightScore = oppoRoomPkInfo.pkScore

        // With no buff score, each side animates its own increment. For example, if the left total
        // goes from 1200 to 1500, animateAddLeft receives 300.
        if(pkBuffInfo.buffAddScore == 0){
            animateAddLeft(leftScore, rightScore, leftScore - lastLeftScore)
            animateAddRight(rightScore - lastRightScore)
        }
        else{
            // Buff types other than the special gift go to dispatchPkBuff; the special gift has
            // its own path.
            if(pkBuffInfo.buffType != LinkPKBuffType.SPECIAL_GIFT_BUFF.type){
                dispatchPkBuff(pkBuffInfo, oppoRoomPkInfo, myRoomPkInfo)
            }
            else{
                dispatchSpecialGiftBuff(pkBuffInfo, oppoRoomPkInfo, myRoomPkInfo)
            }
        }

        // These are stored after dispatch, so the next message's increments are measured against
        // this message's totals.
        lastLeftScore = leftScore
        lastRightScore = rightScore
    }

    fun dispatchPkBuff(buff: PKBuffInfo, otherPkInfo: RoomPkInfo, myRoomPkInfo: RoomPkInfo) {
        // The buff owner's uid is matched against the opponent first, then against our anchor. If
        // it matches neither, nothing is animated, and only the owner's side is animated.
        when (buff.ownBuffAnchorUid) {
            otherPkInfo.anchorUid -> {
                // A toast names the triggered buff before the opponent's side is animated.
                LuxToast.showIconToast("对方${buff.buffName}已触发")
                animateAddRightWithBuff(leftScore,rightScore, buff.buffAddScore, buff.buffName.orEmpty())
            }
            myRoomPkInfo.anchorUid -> {
                LuxToast.showIconToast("我方${buff.buffName}已触发")
                animateAddLeftWithBuff(leftScore,rightScore, buff.buffAddScore, buff.buffName.orEmpty())
            }
        }
    }

    fun dispatchSpecialGiftBuff(buff: PKBuffInfo, otherPkInfo: RoomPkInfo, myRoomPkInfo: RoomPkInfo) {
        // Special-gift buffs use the same owner match but show no toast.
        when (buff.ownBuffAnchorUid) {
            otherPkInfo.anchorUid -> {
                animateAddRightSpecialGiftBuff(leftScore,rightScore, buff.buffAddScore, buff.buffName.orEmpty())
            }
            myRoomPkInfo.anchorUid -> {
                animateAddLeftSpecialGiftBuff(leftScore,rightScore, buff.buffAddScore, buff.buffName.orEmpty())
            }
        }
    }

}
