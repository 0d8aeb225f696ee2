/*
 * Shows an unopened red packet, lets the user claim it through RedPacketViewModel, then animates
 * to a success or failure result. Build it with newInstance, which sets the container, the packet
 * info and the world flag that initViews reads. For world packets it also applies a separate color
 * theme and plays a fireworks background. It adds a countdown listener to the container's shared
 * RedPacketTimerListenerList, and that listener keeps the open button disabled while the countdown
 * is above zero. When the view model posts a result, handleResult swaps the open panel for a
 * result panel and decrements the matching count in the container's shared RedPacketCountEntity.
 * onDestroyView takes out the listener and the RecordPanelShowModel that initViews added.
 */
package com.elralix.chatroom.main.redpacket

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.OpenRedPacketResult
import com.elralix.chatroom.entity.RedPacketBasicInfo
import com.elralix.chatroom.entity.RedPacketCountEntity
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.BottomBannerInfoModel
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.RecordPanelShowModel
import com.elralix.chatroom.main.RedPacketTimerListenerList
import com.elralix.chatroom.main.getRedPacketCount
import com.elralix.chatroom.ui.room.listener.RedPacketTimerListener
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FormatUtils
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.SvgaUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.dialog_open_red_packet.view.*

/**
 * 开启红包
 */
@PageId(name = "PageId-B32747C3")
class OpenRedPacketDialog : BaseKotlinDialogFragment() {

    // Only newInstance assigns this. Every use goes through a safe call, so without it the
    // container-related steps are skipped.
    private var container: ChatRoomContainer? = null
    // Created in initViews. Until then, opening and observing do nothing.
    private var viewModel: RedPacketViewModel? = null
    // 是否是世界红包
    private var worldRedPacket = false
    private var redPacketInfo: RedPacketBasicInfo? = null
    // Kept so handleResult can play the open animation. Until then, initViews shows only frame 0.
    private var bgDrawable: SVGADrawable? = null
    override fun getLayoutResId(): Int {
        return R.layout.dialog_open_red_packet
    }

    // 世界红包倒计时监听
    private val mRedPacketTimerListener = object : RedPacketTimerListener {
        @SuppressLint("SetTextI18n")
        override fun onTick(countDown: Int) {
            if (countDown > 0) {
                mRootView.apply {
                    btnOpen.text = FormatUtils.formatDurationShort(countDown) + "后领取"
                    btnOpen.isEnabled = false
                }
            } else {
                matchParentSize()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        if (worldRedPacket) {
            applyThemeColors()
            // 烟花背景
            SvgaUtil.parseFromString("svga/bg_redpacket_world_fireworks.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    mRootView.ivBgSvga.setImageDrawable(drawable)
                    mRootView.ivBgSvga.startAnimation()
                }

                override fun onError() {
                }

            })
            // 注册倒计时监听
            val listeners = container?.acquire(RedPacketTimerListenerList::class.java)
            // Adds to the existing shared set if the container has one. Otherwise it provides a
            // new list holding only this listener.
            if (container != null && listeners != null && listeners.listeners != null) {
                listeners.listeners?.add(mRedPacketTimerListener)
            } else {
                container?.provide(RedPacketTimerListenerList(mutableSetOf<RedPacketTimerListener>(mRedPacketTimerListener)))
            }
            // 提醒界面红包数量更新
            container?.dispatchMessage(BoardMessage.MSG_RED_PACKET_REFRESH, container?.getRedPacketCount())
        }
        // Scoped to this fragment, so the open result lives and dies with the dialog.
        viewModel = ViewModelProviders.of(this).get(RedPacketViewModel::class.java)
        // Observation starts here, before the open button gets its click listener further down.
        observeViewModel()
        // 打开红包背景
        SvgaUtil.parseFromString(chooseValue(worldRedPacket, "svga/bg_redpacket_world_open.svga", "svga/bg_redpacket_general_open.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                bgDrawable = SVGADrawable(svgaVideoEntity)
                bgDrawable?.scaleType = ImageView.ScaleType.FIT_CENTER
                mRootView.ivBg.setImageDrawable(bgDrawable)
                // Shows the first frame without playing it. Playback starts only when a result
                // arrives.
                mRootView.ivBg.stepToFrame(0, false)
            }

            override fun onError() {
            }

        })
        mRootView.ivOpenAvatar.loadAvatar(redPacketInfo?.fromUserInfo?.avatar)
        mRootView.tvOpenName.text = redPacketInfo?.fromUserInfo?.nickname.formatRedPacketTitle()
        mRootView.tvOpenTheme.text = redPacketInfo?.title.toString()
        // Sets the default label and enables the button. The world countdown check below may
        // disable it again.
        matchParentSize()
        if (worldRedPacket) {
            // Only the first world banner's countdown is used. If that countdown is positive, the
            // button stays disabled until the timer listener sees zero.
            val bottomBannerInfoModel = container?.acquire(BottomBannerInfoModel::class.java)
            bottomBannerInfoModel?.bannerInfos?.let {
                val infoList = it.filter { item -> item.isWorldRedPacket() }
                if (infoList.isNotEmpty()) {
                    val countDown = infoList[0].countDown
                    if (countDown > 0) {
                        mRootView.apply {
                            btnOpen.text = FormatUtils.formatDurationShort(countDown) + "后领取"
                            btnOpen.isEnabled = false
                        }
                    }
                }
            }
        }
        mRootView.btnOpen.setOnClickListener {
            // The result arrives through openResult and is handled in handleResult.
            viewModel?.openRedPacket(redPacketInfo?.packetId, context!!)
            trackRedPacketOpenBtnClick()
        }
        mRootView.ivClose.setOnClickListener {
            trackElementClick("ElementId-44D9AF8A")
            dismiss()
        }
        mRootView.tvCheckDetail.setOnClickListener {
            // 红包领取记录页
            RedPacketRecordActivity.start(context, redPacketInfo?.packetId, worldRedPacket)
            trackElementClick("ElementId-H7D43534")
        }

        mRootView.btnThanks.setOnClickListener {
            (context as FragmentActivity?)?.let {
                RedPacketReplyDialogFragment.newInstance(redPacketInfo?.packetId
                        ?: "", object : RedPacketReplyDialogFragment.RedPacketReplyListener {
                    // After a reply, the thanks button is disabled so it cannot be sent twice.
                    override fun onReplySuccess() {
                        mRootView.btnThanks.isEnabled = false
                        mRootView.btnThanks.text = "已答谢"
                        if (worldRedPacket) {
                            mRootView.btnThanks.setTextColor(Color.parseColor("#4D904200"))
                        }
                    }
                }).show(it.supportFragmentManager)
            }
            trackElementClick("ElementId-G23688HH")
        }

        // Page tracking records the packet type (1 for world, 0 for general), the id or an empty
        // string, and the status as text.
        YppTracker.trackPage(this, HashMap<String, String?>().apply {
            put("redEnvelopeType", chooseValue(worldRedPacket, "1", "0"))
            put("redEnvelopeId", redPacketInfo?.packetId ?: "")
            put("redEnvelopeStatus", redPacketInfo?.status.toString())
        })
        // Stays provided while the view exists. onDestroyView removes it.
        container?.provide(RecordPanelShowModel(true, "OpenRedPacketDialog"))

    }

    @SuppressLint("SetTextI18n")
    private fun matchParentSize() {
        redPacketInfo?.apply {
            if (needFollow()) {
                mRootView.btnOpen.text = "领取并关注"
                mRootView.tvFollowTip.text = "领取后关注主播 ${hostNickname.truncateHostName()}"
                mRootView.tvFollowTip.setViewGone(false)
            } else {
                mRootView.btnOpen.text = "立即领取"
                mRootView.tvFollowTip.setViewGone(true)
            }
            mRootView.btnOpen.isEnabled = true
        }
    }

    private fun observeViewModel() {
        // The fragment is the lifecycle owner, so results are delivered only while it is active.
        viewModel?.openResult?.observe(this, Observer { handleResult(it) })
    }

    private fun handleResult(result: OpenRedPacketResult?) {
        // A null result is ignored and leaves the open panel as it is.
        result?.let {
            // 打开结果
            redPacketInfo?.status = 1
            mRootView.apply {
                ivBg.startAnimation()
                // 红包平移消失
                ivOpenAvatar.animate().translationY(-ScreenUtil.dp2px(190f).toFloat())
                        .alpha(0.3f).setDuration(320)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                ivOpenAvatar.setViewGone(true)
                            }
                        })
                        .setInterpolator(LinearInterpolator())
                        .setStartDelay(200)
                // The open panel hides at once, while the result panel slides in 300 ms later via
                // translationResult.
                clOpen.setViewGone(true)
                llThanks.setViewGone(false)
                ivFailAvatar.loadAvatar(redPacketInfo?.fromUserInfo?.avatar)
                tvFailName.paint.isFakeBoldText = true
                tvFailName.text = redPacketInfo?.fromUserInfo?.nickname.formatRedPacketTitle()
                tvResultTheme.text = redPacketInfo?.title.toString()
                if (it.openSuccess()) {
                    // 领取成功
                    val spanUtils = SpanUtils().append(it.msg)
                    spanUtils.setTypeface(Typeface.createFromAsset(mRootView.context?.assets, "fonts/DINCondensed-Bold.otf")).setBold()
                    tvMoney.text = spanUtils.create()
                    translationResult(clSuccessResult)
                    btnThanks.setViewGone(false)
                } else {
                    // 红包没抢到
                    translationResult(clFailResult)
                    tvFailTip.paint.isFakeBoldText = true
                    // Expired packets get their own text. Any other failure shows the late hint.
                    tvFailTip.text = chooseValue(it.expire(), "红包已过期", ResourceUtils.getString(R.string.red_packet_late_hint))
                    btnThanks.setViewGone(true)
                }
                // Runs once per non-null result, on both success and failure.
                decrementRedPacketCountOf()// 红包数量减1
            }
        }
    }

    // Changes the shared count object in place and then dispatches it, so every listener sees the
    // new value. For example, with worldCount 3, a world packet result leaves 2. If the container
    // has no count, null is dispatched.
    private fun decrementRedPacketCountOf() {
        val count: RedPacketCountEntity? = container?.getRedPacketCount()
        if (worldRedPacket) {
            count?.let { it.worldCount-- }
        } else {
            count?.let { it.generalCount-- }
        }
        container?.dispatchMessage(BoardMessage.MSG_RED_PACKET_REFRESH, count)
    }

    /**
     * 平移动画
     */
    private fun translationResult(rootView: View) {
        // After 300 ms the view becomes visible and slides up 70 px over 400 ms. translationY is
        // in pixels.
        rootView.postDelayed(Runnable {
            rootView.setViewGone(false)
            val anim: ObjectAnimator? = ObjectAnimator.ofFloat(rootView, "translationY", 0f, -70.0f)
            anim!!.duration = 400
            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.start()
        }, 300)
    }

    private fun String?.formatRedPacketTitle(): String {
        // Passes the name with a limit of 8 to CommonUtils.ellipsize, then adds the red packet
        // suffix.
        return "${CommonUtils.ellipsize(this, 8)}的红包"
    }

    // Names longer than 8 characters keep their first 8 characters plus "...". For example, a
    // 10-character name becomes its first 8 characters and "...". Null, empty or shorter names
    // come back unchanged.
    private fun String?.truncateHostName(): String? {
        return if (this != null && !TextUtils.isEmpty(this) && this.length > 8) {
            this.substring(0, 8) + "..."
        } else {
            this
        }
    }

    private fun applyThemeColors() {
        mRootView.apply {
            btnOpen.background = ResourceUtils.getDrawable(R.drawable.chatroom_selector_open_world_btn_bg)
            btnThanks.background = ResourceUtils.getDrawable(R.drawable.chatroom_selector_open_world_btn_bg)
            setTextColors("#FFFFFFFF", tvOpenName, tvCheckDetail, tvOpenTheme)
            tvFollowTip.setTextColor(Color.parseColor("#99FFFFFF"))
            setTextColors("#FF904200", tvResultTheme, tvMoney, tvSuccessTip, tvFailName, tvFailTip, btnThanks)
            tvFailName.setTextColor(Color.parseColor("#CC904200"))
            ivDiamond.setImageDrawable(ResourceUtils.getDrawable(R.drawable.chatroom_icon_diamond_world))
            tvCheckDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.chatroom_arrow_white, 0)
        }
    }

    // Applies one parsed hex color to each view in turn. No views means nothing changes.
    private fun setTextColors(colorHex: String, vararg views: TextView) {
        for (view in views) {
            view.setTextColor(Color.parseColor(colorHex))
        }
    }

    private fun trackRedPacketOpenBtnClick() {
        val params = HashMap<String, String?>(3).apply {
            put("redEnvelopeType", chooseValue(worldRedPacket, "1", "0"))
            put("redEnvelopeId", redPacketInfo?.packetId ?: "")
            // receiveType is 1 when following is required, otherwise 0.
            put("receiveType", chooseValue(redPacketInfo?.needFollow() == true, 1, 0).toString())
        }
        YppTracker.trackClickWithParams("ElementId-944GG3GE", "PageId-B32747C3", params)
    }

    // s is the element id. The params match the open-button event minus receiveType.
    private fun trackElementClick(s: String) {
        val params = HashMap<String, String?>(3).apply {
            put("redEnvelopeType", chooseValue(worldRedPacket, "1", "0"))
            put("redEnvelopeId", redPacketInfo?.packetId ?: "")
        }
        YppTracker.trackClickWithParams(s, "PageId-B32747C3", params)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Takes this dialog's listener out of the shared set, so countdown ticks stop reaching a
        // destroyed view.
        container?.acquire(RedPacketTimerListenerList::class.java)?.let {
            it.listeners?.remove(mRedPacketTimerListener)
        }
        container?.remove(RecordPanelShowModel::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance(container: ChatRoomContainer, redPacket: RedPacketBasicInfo, isWorldRedPacket: Boolean): OpenRedPacketDialog {
            val dialog = OpenRedPacketDialog()
            dialog.container = container
            dialog.redPacketInfo = redPacket
            dialog.worldRedPacket = isWorldRedPacket
            return dialog
        }
    }

}
