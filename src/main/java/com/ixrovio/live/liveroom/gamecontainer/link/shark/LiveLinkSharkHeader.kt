/*
 * Draws the header of a linked shark-tooth game: a row of teeth, the current turn and the final
 * result, with subclasses supplying the teeth background and the turn and result views. State
 * arrives three ways. A start room message seeds sixteen fresh teeth; showGameStart fetches a
 * snapshot from LiveApi unless the game started in the room; and shark SEI data, from stream SEI
 * or TRTC messages, moves turns forward. The shared state field and the teeth list gate all three,
 * so SEI updates are dropped until showTeeth has run. Pending requests are cleared on detach.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.parseLongOrZero
import com.ixrovio.baselive.im.msg.AVLinkSharkStartMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkStreamEndMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIDataParser
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkSharkData
import com.ixrovio.live.liveroom.common.data.bean.Tooth
import com.ixrovio.live.liveroom.gamecontainer.link.IDriverDecorView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.disposables.CompositeDisposable

abstract class LiveLinkSharkHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView, IDriverDecorView {
    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null
    private var seiData: SEIData? = null
    /**
     * The turn last shown. SEI fills it, and when a state-1 snapshot arrives while it is still
     * null it is taken from the SharkData held by Provider.
     */
    private var sharkTurn: SEIData.SharkData.SharkTurn? = null
    /**
     * Set only by showTeeth; until then handleSeiData ignores every shark update.
     */
    private var teethVisible = false
    /**
     * Phase as used here: 0 may show an initiate countdown, 1 shows teeth and turns, 2 shows the
     * result. SEI data can only keep it or move it forward.
     */
    private var state = 0
    private var fragmentManagerProvider: (() -> FragmentManager)? = null
    private var footer: LiveLinkSharkFooter? = null
    private var popup: LiveLinkSharkPopup? = null
    private var videoType = false

    /**
     * Drawable resource for the ivTeethGroup image behind the row of teeth.
     */
    abstract fun getTeethBackground(): Int
    abstract fun showTurn(turn: SEIData.SharkData.SharkTurn)
    /**
     * result is the game outcome; withAnimation is true only for a live end and false when a
     * fetched snapshot is already ended.
     */
    abstract fun showResult(result: Boolean, withAnimation: Boolean)


    private val disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.live_layout_av_link_shark_header, this, true)
    }

    override fun onLiveEvent(event: LiveEvent) {
        if (event is LiveEvent.TRTCRecMsgData) {
            // Only payloads carrying a "shark" string are parsed as shark SEI; other TRTC messages
            // are ignored.
            val jsonObject = JSON.parseObject(event.message)
            jsonObject?.getString("shark")?.let {
                handleSeiData(SEIDataParser.parseShark(it))
            }
        }
    }

    override fun onRoomMessage(message: CRoomMessage) {
        if (message is AVLinkSharkStartMessage) {
            // Rebuilds sixteen untouched teeth numbered 1 to 16 and enters state 1 on the UI
            // thread, because showTeeth recreates views.
            runOnUiThread {
                teeth.clear()
                for (toothNo in 1..16) {
                    teeth.add(Tooth(toothNo, 0, false))
                }
                state = 1
                showTeeth()
            }
        }else if (message is LinkStreamEndMessage && state < 2) {    // 游戏结果公示
            if (message.gameCode == "SHARK") {
                LiveHelper.postEvent(LiveEvent.SharkToothResultEvent(message.result))
            }
        }
    }

    override fun hideGame() {
    }

    override fun onSeiReceived(data: SEIData) {
        handleSeiData(data)
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager) {
        fragmentManagerProvider = provider
    }

    override fun setFooter(footer: View?) {
        this.footer = footer as LiveLinkSharkFooter?
    }

    override fun setPopup(popup: View?) {
        this.popup = popup as LiveLinkSharkPopup?
    }

    fun setVideoType(isVideoType: Boolean) {
        videoType = isVideoType
    }

    override fun showLinkGame(data: AVLinkData, extraData: AVLinkExtraData, isVideoType: Boolean) {
        linkData = data
        linkExtraData = extraData
        videoType = isVideoType
    }

    override fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        // Views and sizing need a window, so a call before attach does nothing.
        if (!isAttachedToWindow) return
        findViewById<FrameLayout>(R.id.flTeethGroup).let {
            it.layoutParams = it.layoutParams.apply {
                // Strip height is two fifteenths of the screen width, dividing first. For example,
                // a width of 1080 px gives 1080 / 15 * 2 = 144 px.
                height = LuxScreenUtil.getScreenWidth() / 15 * 2
            }
        }
        // An in-room start waits for the start message to seed the teeth; otherwise the running
        // game is fetched and replayed.
        if (inRoomStart)
            state = 0
        else {
            LiveApi.getAvLinkShark(LiveRepository.getInstanceLazy().getLiveRoomId())
                .subscribeWith(object : XxqResultSubscriber<AVLinkSharkData>() {
                    fun handleSharkData(data: AVLinkSharkData?) {
                        data ?: return
                        teeth.clear()
                        data.toothList?.let {
                            // The fetched list replaces the local teeth entirely; a null or empty
                            // list leaves no teeth.
                            if (!it.isNullOrEmpty()) teeth.addAll(it)
                        }
                        state = data.state
                        if (state == 1) {
                            showTeeth()
                            if (sharkTurn == null) {
                                sharkTurn = Provider.acquire(SEIData.SharkData::class.java)
                                    ?.currentTurn
                                sharkTurn?.let { showTurn(it) }
                            }
                        } else if (state == 2) {
                            findViewById<ImageView>(R.id.ivTitle).setImageResource(R.drawable.live_icon_shark_game_end_title)
                            findViewById<LinearLayout>(R.id.llResultGroup).run {
                                isVisible = true
                                removeAllViews()
                            }
                            showResult(data.result, false)
                        }

                        if (data.state == 0) {
                            val elapsedTime =
                                LiveRepository.getInstanceLazy()
                                    .getElapsedTime(data.startTime.parseLongOrZero()) / 1000
                            // Countdown is 11 minus the elapsed seconds, capped at 10. Examples: 3
                            // s gives 8; 0 s gives 11, capped to 10; 11 s or more gives 0 or less,
                            // so no popup is shown.
                            val countdown = (11 - elapsedTime).coerceAtMost(10)
                            if (countdown in 1..10)
                                popup?.showInitiateCountdown(countdown)
                        }
                    }

                    override fun onSuccesses(t: AVLinkSharkData?) {
                        handleSharkData(t)
                    }

                }).addTo(disposables)
        }
    }

    private fun handleSeiData(data: SEIData) {
        if (data is SEIData.SharkData) {
            // Identical repeated data is skipped, and nothing is applied before the teeth are
            // drawn.
            if (data == seiData) return
            if (!teethVisible) return
            // Accepts only incoming state 1 or 2 when the current state is at least 1 and not
            // ahead of it. For example, current 2 with incoming 1 is dropped. A present anchor
            // number must match this room's anchor.
            if (data.state in 1..2 && state in 1..data.state) {
                if (data.anchNo != null && !TextUtils.equals(
                        data.anchNo,
                        LiveRepository.getInstanceLazy().anchorShowNo
                    )
                )
                    return
            } else
                return      //一刀切方案，一旦发现异常直接return掉
            // Stored only after every check passes, so a rejected packet can still be applied if
            // it arrives again.
            seiData = data
            if (data.state == 1 && data.teeth != null) {
                // Index i of the SEI array maps to teeth[i]. A state is only ever raised, and
                // entries past the list are ignored.
                data.teeth?.forEachIndexed { index, i ->
                    if (index < teeth.size && teeth[index].state < i) teeth[index].state = i
                }
            }
            // Receives the state from before this update, which it needs to detect the 1 to 2
            // transition.
            updateForTurn(state, data)
            state = data.state
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes pending snapshot requests so their callbacks cannot touch detached views.
        disposables.clear()
    }

    /**
     * Tooth models in display order; refreshToothStates pairs each one with the llTeeth child at
     * the same index.
     */
    private val teeth = ArrayList<Tooth>(16)

    private fun createToothView(toothNo: Int): View {
        // Child order is relied on: 0 is the tooth image, 1 the number, and 2 the hidden badge
        // that refreshToothStates reaches by index.
        return FrameLayout(context).apply root@{
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageResource(R.drawable.live_icon_shark_game_tooth)
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(TextView(context).apply {
                setTextColor(Color.parseColor("#876EEA"))
                includeFontPadding = false
                typeface = Typeface.DEFAULT_BOLD
                textSize = 10f
                gravity = Gravity.CENTER
                text = toothNo.toString()
                DinFontUtils.setDinFont(this)
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(TextView(context).apply {
                setBackgroundResource(R.drawable.live_bg_shark_game_tooth_safe)
                setTextColor(Color.parseColor("#FFFFFF"))
                includeFontPadding = false
                textSize = 7f
                gravity = Gravity.CENTER
                text = "安全"
                visibility = View.INVISIBLE
            }, FrameLayout.LayoutParams(
                LuxScreenUtil.dp2px(20f), LuxScreenUtil.dp2px(10f), Gravity.TOP or Gravity.CENTER_HORIZONTAL
            ).apply {
                topMargin = LuxScreenUtil.dp2px(2f)
            })
        }
    }


    private fun showTeeth() {
        teethVisible = true
        findViewById<FrameLayout>(R.id.flTeethGroup).isVisible = true
        findViewById<ImageView>(R.id.ivTeethGroup).setImageResource(getTeethBackground())
        // Views are rebuilt from scratch each time, so calling this again does not duplicate
        // teeth.
        findViewById<LinearLayout>(R.id.llTeeth).removeAllViews()
        teeth.forEach {
            findViewById<LinearLayout>(R.id.llTeeth).addView(
                createToothView(it.toothNo),
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply {
                    topMargin = LuxScreenUtil.dp2px(1f)
                })
        }
        // Applies current tooth states to the fresh views, which otherwise all start plain.
        refreshToothStates()
    }

    private fun refreshToothStates() {
        // Only state 1 or isOpen changes a view. State 1 takes precedence and dims the tooth to
        // 0.4 alpha; other teeth keep their current look.
        teeth.forEachIndexed { index, tooth ->
            val child = findViewById<LinearLayout>(R.id.llTeeth)
                .getChildAt(index) as FrameLayout?
            child?.let {
                if (tooth.state == 1) {
                    it.getChildAt(0)
                        ?.let { (it as ImageView).setImageResource(R.drawable.live_icon_shark_game_tooth) }
                    it.getChildAt(2)?.visibility = View.INVISIBLE
                    it.alpha = 0.4f     // 上次被拔掉的牙齿透明度设低
                } else if (tooth.isOpen) {
                    it.getChildAt(0)
                        ?.let { (it as ImageView).setImageResource(R.drawable.live_icon_shark_game_tooth_safe) }
                    it.getChildAt(2)?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateForTurn(lastState: Int, data: SEIData.SharkData) {
        // While play continues, only the teeth and the turn are redrawn.
        if (data.state == 1) {
            refreshToothStates()
            sharkTurn = data.currentTurn
            sharkTurn?.let { showTurn(it) }
        } else if (lastState == 1 && data.state == 2) {     // 正常收到结束消息
            findViewById<ImageView>(R.id.ivTitle).setImageResource(R.drawable.live_icon_shark_game_end_title)
            findViewById<FrameLayout>(R.id.flTeethGroup).isInvisible = true
            sharkTurn = data.currentTurn
            sharkTurn?.let { showTurn(it) }
            findViewById<LinearLayout>(R.id.llResultGroup).run {
                isVisible = true
                removeAllViews()
            }
            showResult(data.isGameResult, true)
            if (data.isHasRedPacket) {
                // Shown only when the final SEI data reports a red packet; if no popup was set,
                // nothing is shown.
                popup?.addRedPacketView()
            }
        }
    }


}
