/*
 * Shows a live-room red packet dialog that counts down, lets the user claim the packet, and then
 * shows the result or the reason it cannot be claimed. DelayRpDialogHelper loads and claims the
 * packet and reports back through the callback set in initView, where userStatus picks one of
 * three screens: 0 is the prepare screen with a countdown, 1 is the result stub and 2 is the
 * cannot-claim screen. DelayRpDialogDecor holds the visibility and GIF state of the background,
 * the doors and the gold button, and each notifyAdapter call pushes that model to onModelUpdated.
 * The shared RedPacketCounter singleton drives the countdown through countdownListener, which is
 * registered in initView and removed in both onDestroyView and onDismiss.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.utils.TextUtils
import com.github.florent37.kotlin.pleaseanimate.please
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage.RedPacketInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.FansClubAttraction
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.DelayRpDialogDecor
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.DelayRpDialogHelper
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.RedPacketCounter
import com.ixrovio.live.pages.view.CropYppImageView
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * The same page id string is passed again by hand to the claim-click tracking call inside
 * initView.
 */
@PageId(name = "PageId-FGFF7G67")
class DelayRpDialog : ManagedDialogFragment() {

    /**
     * Loads, claims and releases the packet, and reports each stage through the OnDelayRpCallback
     * installed in initView; onDismiss calls release on it.
     */
    private val helper = DelayRpDialogHelper()
    /**
     * Holds the view model for the images; its adapter is set in initView before the first
     * notifyAdapter call.
     */
    private val decor = DelayRpDialogDecor()

    /**
     * Read from the "redpacket_info" argument and null if that argument is missing; it supplies
     * queueSize and is also passed to isDialogReady and checkNetSource.
     */
    private var redPacketInfo: RedPacketInfo? = null
    /**
     * Set only in bindPrepareInfo, so it stays null when the first status is 1 or 2, and the
     * countdown end then leaves the bottom text unchanged.
     */
    private var redPacketInfoBean: RedPacketInfoBean? = null
    /**
     * Copied from the condition type in bindPrepareInfo and read only when the countdown ends, to
     * choose the tvTap label.
     */
    private var conditionType: Int = 0
    /**
     * True from bindPrepareInfo until the listener gets isEnd; updateBottomText shows the queue
     * hint only while it is true.
     */
    private var countdownActive: Boolean = false
    /**
     * From the "is_fans" argument; showUnableReceive uses false under condition 3 or 4 to show the
     * fan-circle prompt.
     */
    private var fansOnly = false
    /**
     * Assigned by newInstance and called by playReceiveSuccess after a claim with a non-zero
     * condition type; when null, that callback is skipped.
     */
    var finishTask: IFinishTask? = null

    /**
     * 倒计时回调
     */
    private val countdownListener: (timeStr: String, isEnd: Boolean) -> Unit =
        { timeStr, isEnd ->
            requireView().findViewById<TextView>(R.id.tvDelay).text = timeStr
            if (isEnd) {
                // On the final tick the flag is cleared first, so the updateBottomText call just
                // below hides the queue hint; tvTap then replaces tvDelay and tvActionText and
                // makes the gold button respond to taps.
                countdownActive = false
                redPacketInfoBean?.let { info ->
                    updateBottomText(info)
                }
                requireView().findViewById<TextView>(R.id.tvTap).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvDelay).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvActionText).visibility = View.GONE
                // Maps the stored condition type to a label: 1 gives the follow text, 2 the
                // barrage text, and 0, 3, 4 or any other value the generic action text.
                requireView().findViewById<TextView>(R.id.tvTap).text = when (conditionType) {
                    1 -> getString(R.string.live_room_rp_follow)
                    2 -> getString(R.string.live_room_rp_barrage)
                    else -> getString(R.string.live_room_rp_action)
                }
            }
        }

    companion object {
        /**
         * Packs the three values under keys that initView reads back by the same literal strings,
         * so a key renamed here must be renamed there. The task callback goes onto a field, not
         * into the bundle.
         */
        fun newInstance(
            roomId: String,
            isFans: Boolean,
            rpInfo: RedPacketInfo,
            iFinishTask: IFinishTask
        ): DelayRpDialog {
            return DelayRpDialog().apply {
                arguments = Bundle().apply {
                    putString("roomId", roomId)
                    putBoolean("is_fans", isFans)
                    putParcelable("redpacket_info", rpInfo)
                }
                finishTask = iFinishTask
            }
        }
    }

    /**
     * Layout whose view ids are looked up throughout this class with requireView().findViewById.
     */
    override fun getLayoutId(): Int {
        return R.layout.live_dialog_delay_rp
    }

    /**
     * The width is fixed at 360dp; the height is set separately in initView from
     * computeDialogHeight.
     */
    override fun getDialogWidth(): Int {
        return LuxScreenUtil.dp2px(360f)
    }

    /**
     * Runs in order: size the window, bind clicks, read arguments, register the countdown
     * listener, install the decor adapter and the helper callback, and only then start loading.
     * That way any result the helper delivers finds the callbacks already in place.
     */
    override fun initView() {
        // The window height comes from computeDialogHeight, which is 318dp in pixels.
        dialog?.window?.attributes?.height = computeDialogHeight()

        // 绑定点击事件
        addToComposite(RxView.clicks(requireView().findViewById<TextView>(R.id.close)).throttleFirst(
            500,
            TimeUnit.MILLISECONDS,
            AndroidSchedulers.mainThread()
        ).subscribeBy {
            // Each click stream keeps only the first tap in any 500 ms window, on the main thread,
            // so a double tap does not run the action twice; each subscription goes to
            // addToComposite.
            dismiss()
        })
        addToComposite(RxView.clicks(requireView().findViewById<TextView>(R.id.question)).throttleFirst(
            500,
            TimeUnit.MILLISECONDS,
            AndroidSchedulers.mainThread()
        ).subscribeBy {
            // The help icon opens a route through the static helper method and leaves the dialog
            // open.
            DelayRpDialogHelper.openRouter()
        })
        addToComposite(RxView.clicks(requireView().findViewById<YppImageView>(R.id.ivGoldBg)).throttleFirst(
            500,
            TimeUnit.MILLISECONDS,
            AndroidSchedulers.mainThread()
        ).subscribeBy {
            // 根据文本按钮的显示状态判断
            if (requireView().findViewById<TextView>(R.id.tvTap).visibility == View.VISIBLE) {
                // Taps act only while tvTap is visible. It is hidden during the countdown and by
                // onReceiveStart, so taps in those phases do nothing. Status 2 with condition 3 or
                // 4 means a fan-club condition the user fails: the dialog posts the orientation
                // and fan-click events and closes instead of claiming.
                if (helper.getUserStatus() == 2 &&
                    (helper.getConditionType() == 3 ||
                            helper.getConditionType() == 4)
                ) {
                    LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(1))
                    DelayRpDialogHelper.postFansClickEvent()
                    dismiss()
                } else {
                    // 领取
                    YppTracker.trackClickWithParams("ElementId-A5B62A85", "PageId-FGFF7G67", mapOf("status" to 2.toString(), "openType" to helper.getConditionType().toString(), "roomId" to LiveRepository.getInstance().liveRoomId))
                    helper.receiveRedPacket()
                    // The trace uses the helper's status at tap time, not the status carried by
                    // the last callback.
                    if (helper.getUserStatus() == 1) {
                        LiveTraceUtil.reportSourceContent("7", "")
                    }
                }
            }
        })

        // The icon font turns the close and question texts into glyphs, and the DIN font is used
        // for the countdown digits.
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.close))
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.question))
        DinFontUtils.applyDinFont(requireView().findViewById<TextView>(R.id.tvDelay))

        // If arguments are null, roomId stays empty and helper.setIds is never called.
        var roomId = ""
        arguments?.let {
            roomId = it.getString("roomId") ?: ""
            fansOnly = it.getBoolean("is_fans")
            redPacketInfo = it.getParcelable<RedPacketInfo>("redpacket_info")
            // redPacketId may be null here when the parcelable argument is absent.
            helper.setIds(redPacketInfo?.redPacketId, roomId)
        }
        YppTracker.setFragmentParams(this, "roomId", roomId)


        // 增加倒计时回调
        RedPacketCounter.getInstance().addListener(countdownListener)

        // onModelUpdated returns early once the fragment view is gone, so a late update after
        // teardown does nothing.
        decor.setAdapter(object : DelayRpDialogDecor.OnDecorAdapter {
            override fun onModelUpdated(model: DelayRpDialogDecor.DecorModel) {
                // True selects the image strings from the model, and false selects the bundled
                // drawables, for every image below.
                val isLocalModel = DelayRpDialogDecor.isDialogReady(redPacketInfo)
                if (this@DelayRpDialog.view?.findViewById<CropYppImageView>(R.id.redBagBgNormal) == null) return
                requireView().findViewById<CropYppImageView>(R.id.redBagBgNormal).apply {
                    // Visibility is written only when it differs, but a visible image is reloaded
                    // on every update.
                    if (visibility != model.backgroundVisibility) {
                        visibility = model.backgroundVisibility
                    }
                    if (visibility == View.VISIBLE) {
                        if (isLocalModel) {
                            loadString(model.dialogBackground)
                        } else {
                            loadResourceId(R.drawable.live_redbag_bg_normal)
                        }
                    }

                }

                requireView().findViewById<CropYppImageView>(R.id.ivTopDoor).apply {
                    if (visibility != model.upCoverVisibility) {
                        visibility = model.upCoverVisibility
                    }
                    if (visibility == View.VISIBLE) {
                        if (isLocalModel) {
                            loadString(model.dialogUpCover)
                        } else {
                            loadResourceId(R.drawable.live_redbag_bg_cover)
                        }
                    }
                }

                // As written, ivTopDoorError follows buttonVisibility and ivBottomDoor follows
                // errorCoverVisibility.
                requireView().findViewById<CropYppImageView>(R.id.ivTopDoorError).apply {
                    if (visibility != model.buttonVisibility) {
                        visibility = model.buttonVisibility
                    }
                    if (visibility == View.VISIBLE) {
                        if (isLocalModel) {
                            loadString(model.dialogUpCoverError)
                        } else {
                            loadResourceId(R.drawable.live_redbag_bg_cover_disable)
                        }
                    }
                }

                requireView().findViewById<CropYppImageView>(R.id.ivBottomDoor).apply {
                    if (visibility != model.errorCoverVisibility) {
                        visibility = model.errorCoverVisibility
                    }
                    if (visibility == View.VISIBLE) {
                        if (isLocalModel) {
                            loadString(model.dialogUnderCover)
                        } else {
                            loadResourceId(R.drawable.live_redbag_bg_bottom)
                        }
                    }
                }

                // gifRunning picks the rolling animation (model GIF or raw resource) over the
                // static icon; onReceiveStart sets it and both result callbacks clear it.
                requireView().findViewById<YppImageView>(R.id.ivGoldBg).apply {
                    if (visibility != model.gifVisibility) {
                        visibility = model.gifVisibility
                    }
                    if (visibility == View.VISIBLE) {
                        if (isLocalModel) {
                            if (model.gifRunning) {
                                loadString(model.dialogButtonGif)
                            } else {
                                loadString(model.dialogButton)
                            }
                        } else {
                            if (model.gifRunning) {
                                loadResourceId(R.raw.live_redbag_icon_rolling)
                            } else {
                                loadResourceId(R.drawable.live_redbag_icon)
                            }
                        }
                    }
                }

                // A malformed colour string makes Color.parseColor throw; the catch leaves close
                // and question in their current colour.
                if (isLocalModel) {
                    try {
                        val textColor = Color.parseColor(model.buttonColor)
                        requireView().findViewById<TextView>(R.id.close).setTextColor(textColor)
                        requireView().findViewById<TextView>(R.id.question).setTextColor(textColor)
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }

        })

        // 设置回调
        helper.setCallback(object : DelayRpDialogHelper.OnDelayRpCallback {
            // Routes on userStatus; a value other than 0, 1 or 2 changes no screen and only
            // refreshes the bottom text.
            override fun onRedPacketReady(info: RedPacketInfoBean, needAnim: Boolean) {
                when (info.userStatus) {
                    0 -> {
                        // 准备可领取时的界面
                        bindPrepareInfo(info)
                    }
                    1 -> {
                        // Status 1 inflates the lucky or the lost result stub depending on
                        // isLuckyRp, and tags the page with status "4" or "3" to match.
                        if (info.isLuckyRp) {
                            bindStubView(
                                requireView().findViewById<View>(R.id.luckStub) as ViewStub?,
                                info
                            )
                            YppTracker.setFragmentParams(
                                this@DelayRpDialog,
                                "status",
                                "4"
                            )
                        } else {
                            bindStubView(
                                requireView().findViewById<View>(R.id.lostStub) as ViewStub?,
                                info
                            )
                            YppTracker.setFragmentParams(
                                this@DelayRpDialog,
                                "status",
                                "3"
                            )
                        }
                    }
                    2 -> {
                        // Status 2 shows the cannot-claim screen and tags the page with status
                        // "5".
                        showUnableReceive(info, fansOnly, needAnim)
                        YppTracker.setFragmentParams(
                            this@DelayRpDialog,
                            "status",
                            "5"
                        )
                    }
                }
                // Runs for every status; for status 1 it only hides the bottom text.
                updateBottomText(info)
            }

            // Hiding tvTap also blocks further gold-button taps until onLoadFailed shows it again.
            override fun onReceiveStart() {
                // 开启转圈
                decor.setGifState(isRunning = true)
                decor.notifyAdapter(true)
                requireView().findViewById<TextView>(R.id.tvTap).visibility = View.GONE
            }

            // Stops the spinner and shows tvTap again so the user can tap to retry the claim.
            override fun onLoadFailed() {
                // 停止转圈
                decor.setGifState(isRunning = false)
                decor.notifyAdapter(true)
                requireView().findViewById<TextView>(R.id.tvTap).visibility = View.VISIBLE
            }

            // On success the prepare panel is hidden before the door animation and task callback
            // run.
            override fun onInfoLoaded(info: RedPacketInfoBean) {
                // 停止转圈
                decor.setGifState(isRunning = false)
                decor.notifyAdapter(true)
                requireView().findViewById<ConstraintLayout>(R.id.rootPrepare).visibility =
                    View.GONE
                playReceiveSuccess(info)
            }
        })

        // Starts the first load, then sets the initial decor visibilities that the next
        // notifyAdapter call will push.
        helper.loadRedPacketInfoWithoutAnim()
        decor.setBackgroundVisibility(View.VISIBLE)
        decor.setUpCoverVisibility(View.VISIBLE)
        decor.setErrorCoverVisibility(View.VISIBLE)
        decor.setGifState(View.VISIBLE)
        // When isDialogReady is false the model is pushed right away with the bundled drawables;
        // otherwise no push happens here, and checkNetSource receives the packet info and the
        // prepare root.
        if (!DelayRpDialogDecor.isDialogReady(redPacketInfo)) {
            LogUtil.log("RedPacket dialog local source load")
            decor.notifyAdapter(true)
        }

        decor.checkNetSource(
            redPacketInfo,
            requireView().findViewById<ConstraintLayout>(R.id.rootPrepare)
        )

    }

    /**
     * Later rules win. Status 1 hides the text and returns early. Otherwise the queue hint shows
     * only when queueSize is above 1 during the countdown: queueSize 3 shows the string formatted
     * with "3", while 1, or any size after the countdown, hides it. A non-empty fan-club desc
     * under condition 3 or 4 then overrides both cases.
     */
    private fun updateBottomText(info: RedPacketInfoBean) {
        if (info.userStatus == 1) {
            requireView().findViewById<TextView>(R.id.redPacketBottomText).visibility = View.GONE
            return
        }
        val queueSize = redPacketInfo?.queueSize ?: 0
        if (queueSize > 1 && countdownActive) {
            requireView().findViewById<TextView>(R.id.redPacketBottomText).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.redPacketBottomText).text =
                getString(R.string.live_room_rp_queue_text, queueSize.toString())
        } else {
            requireView().findViewById<TextView>(R.id.redPacketBottomText).visibility = View.GONE
        }
        if (info.baseInfo.conditionType == 3 ||
            info.baseInfo.conditionType == 4
        ) {
            val attraction: FansClubAttraction? = info.fansClubAttraction
            if (attraction != null && !TextUtils.isEmpty(attraction.desc)) {
                requireView().findViewById<TextView>(R.id.redPacketBottomText).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.redPacketBottomText).text =
                    attraction.desc
            }
        }
        if (info.baseInfo.conditionType == 1) {
            // Called from onRedPacketReady and at the countdown end, so condition 1 can report
            // this trace more than once.
            LiveTraceUtil.reportSourceContentAlt("7", "")
        }
    }

    /**
     * The listener is removed both here and in onDismiss, so the shared counter stops calling into
     * this dialog whichever path runs first.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        RedPacketCounter.getInstance().removeListener(countdownListener)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Lets the helper drop its work when the dialog closes.
        helper.release()
        RedPacketCounter.getInstance().removeListener(countdownListener)
    }

    /**
     * Returns 318dp in pixels whatever the orientation; it is used for the window height and as
     * the value passed to the door animations.
     */
    private fun computeDialogHeight(): Int {
        isLandscape
        return LuxScreenUtil.dp2px(318f)
    }

    /**
     * A null stub, as findViewById gives when the id is not in the tree, skips binding. In
     * landscape the inflated RpView is reset before bindData.
     */
    private fun bindStubView(viewStub: ViewStub?, dataBean: RedPacketInfoBean) {
        if (viewStub != null) {
            val inflate = viewStub.inflate() as RpView?
            if (viewStub.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                inflate?.reset()
            }
            inflate?.bindData(dataBean)
        }
    }

    /**
     * Style used for the dialog's enter and exit animations.
     */
    override fun windowAnimations(): Int {
        return R.style.LivePopupDialogAnimation
    }

    /**
     * Shows the prepare panel; any non-zero condition moves the avatar down to a 21dp top margin
     * to make room for the task row.
     */
    private fun bindPrepareInfo(info: RedPacketInfoBean) {
        val type = info.baseInfo.conditionType
        val root = requireView().findViewById<ConstraintLayout>(R.id.rootPrepare)
        root.visibility = View.VISIBLE
        if (type != 0) {
            val params = requireView().findViewById<YppImageView>(R.id.ivAvatar).layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = LuxScreenUtil.dp2px(21f)
            requireView().findViewById<YppImageView>(R.id.ivAvatar).layoutParams = params
        }
        requireView().findViewById<YppImageView>(R.id.ivAvatar).loadString(info.baseInfo.senderAvatar)
        // A null name becomes empty, so the label is then only the suffix.
        val senderName = info.baseInfo.senderNameSecret.orEmpty()
        // Names longer than 10 characters keep their first 10 characters and then "..." is
        // appended. Example: a 15-character name becomes 10 characters + "..." + "的红包".
        if (senderName.length > 10) {
            requireView().findViewById<TextView>(R.id.tvName).text = senderName.subSequence(0, 10)
                .toString() + "..." + "的红包"
        } else {
            requireView().findViewById<TextView>(R.id.tvName).text = "${senderName}的红包"
        }
        if (type != 0) {
            requireView().findViewById<FrameLayout>(R.id.rootTask).visibility = View.VISIBLE
            // The task row shows the condition description and a full-width colon in #FFD9D9. It
            // then adds the fan-club name for condition 4 (empty without member info) or the
            // condition value for any other non-zero type.
            val ssb = SpanUtils()
            ssb.append(info.baseInfo.conditionTypeDesc + "：")
                .setForegroundColor(Color.parseColor("#FFD9D9"))
            if (info.baseInfo.conditionType == 4) {
                val clubName = info.fansMemberInfo?.fansClubName ?: ""
                ssb.append(clubName)
            } else {
                ssb.append(info.baseInfo.conditionValue)
            }
            requireView().findViewById<TextView>(R.id.tvTask).text = ssb.create()
            // The listener is added on each call and runs on every later layout pass: more than
            // one line aligns the text to the start, one line centres it.
            requireView().findViewById<TextView>(R.id.tvTask).viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (requireView().findViewById<TextView>(R.id.tvTask).lineCount > 1) {
                            requireView().findViewById<TextView>(R.id.tvTask).gravity = Gravity.START
                        } else {
                            requireView().findViewById<TextView>(R.id.tvTask).gravity =
                                Gravity.CENTER
                        }
                    }
                }
            )
        }

        // The tracking status depends on this value: 51 gives "1" and 50 or less gives "2".
        val countdown = info.baseInfo.redPacketCanReceiveCountDown()
        if (countdown > 50) {
            YppTracker.setFragmentParams(
                this@DelayRpDialog,
                "status",
                "1"
            )
        } else {
            YppTracker.setFragmentParams(
                this@DelayRpDialog,
                "status",
                "2"
            )
        }


        // 启动倒计时
        countdownActive = true
        // The bean and type are stored before the countdown starts so the end tick can read them.
        // The shared counter is cancelled first so that only the new countdown runs.
        redPacketInfoBean = info
        conditionType = type
        RedPacketCounter.getInstance().cancelCountdown()
        RedPacketCounter.getInstance().startCountdown(countdown)
    }

    /**
     * Except for status 2, both doors are made visible, pushed to the view, and animated for 450
     * ms with the dialog height as the argument. Then, if there is a task, the owner is told.
     */
    private fun playReceiveSuccess(info: RedPacketInfoBean) {
        // 上下门动画
        if (info.userStatus != 2) {
            please(450L) {
                i(requireView().findViewById<CropYppImageView>(R.id.ivTopDoor)) {
                    decor.setUpCoverVisibility(View.VISIBLE)
                    decor.notifyAdapter(true)
                    c(computeDialogHeight().toFloat())
                }
                i(requireView().findViewById<CropYppImageView>(R.id.ivBottomDoor)) {
                    decor.setErrorCoverVisibility(View.VISIBLE)
                    decor.notifyAdapter(true)
                    k(computeDialogHeight().toFloat())
                }
            }.start()
        }
        // 有任务则回调
        if (info.baseInfo.conditionType != 0) {
            // Passes the condition type and value to the owner; a null finishTask skips this.
            finishTask?.onTaskTriggered(
                info.baseInfo.conditionType,
                info.baseInfo.conditionValue
            )
        }
    }

    /**
     * needAnim chooses between the animated and static ways of showing the reason, and isFans
     * together with the condition type chooses the tap prompt.
     */
    private fun showUnableReceive(info: RedPacketInfoBean, isFans: Boolean, needAnim: Boolean) {
        val type = info.baseInfo.conditionType
        val root = requireView().findViewById<ConstraintLayout>(R.id.rootPrepare)
        root.visibility = View.VISIBLE
        // The reason text starts at alpha 0. With a task condition, a 700 ms step on the avatar is
        // followed by chained 350 ms steps on the task row and the reason; without one, a single
        // 700 ms step runs on the reason. Views are looked up through the nullable view, so a step
        // after teardown skips them.
        if (needAnim) {
            decor.setButtonVisibility(View.VISIBLE)
            decor.setErrorCoverVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tvUnableReceive).alpha = 0.0f
            if (type != 0) {
                please(700L) {
                    this@DelayRpDialog.view?.findViewById<YppImageView>(R.id.ivAvatar)?.let { ivAvatar ->
                        i(ivAvatar).r { f(45f) }
                    }
                }.x {
                    please(350L) {
                        this@DelayRpDialog.view?.findViewById<FrameLayout>(R.id.rootTask)?.let { rootTask ->
                            i(rootTask).r { e() }
                            this@DelayRpDialog.view?.findViewById<TextView>(R.id.tvTask)?.let { tvTask ->
                                i(tvTask).r { e() }
                            }
                        }
                    }.v(350L) {
                        this@DelayRpDialog.view?.findViewById<TextView>(R.id.tvUnableReceive)?.let { tvUnableReceive ->
                            i(tvUnableReceive).r { l() }
                        }
                    }.start()
                }.start()
            } else {
                please(700L) {
                    this@DelayRpDialog.view?.findViewById<TextView>(R.id.tvUnableReceive)?.let { tvUnableReceive ->
                        i(tvUnableReceive).r {
                            l()
                            f(19f)
                        }
                    }
                }.start()
            }
        } else {
            // The static path moves the avatar only for conditions 3 and 4 and sets the raw sender
            // name, without the truncation or suffix used in bindPrepareInfo.
            decor.setButtonVisibility(View.VISIBLE)
            decor.setErrorCoverVisibility(View.VISIBLE)
            if (type == 3 || type == 4) {
                val params = requireView().findViewById<YppImageView>(R.id.ivAvatar).layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = LuxScreenUtil.dp2px(21f)
                requireView().findViewById<YppImageView>(R.id.ivAvatar).layoutParams = params
            }
            requireView().findViewById<YppImageView>(R.id.ivAvatar).loadString(info.baseInfo.senderAvatar)
            requireView().findViewById<TextView>(R.id.tvName).text = info.baseInfo.senderNameSecret
        }
        // The reason text is shown in every case, taken from noAccessReason.
        requireView().findViewById<TextView>(R.id.tvUnableReceive).apply {
            visibility = View.VISIBLE
            text = info.noAccessReason
        }
        // A non-fan under condition 3 or 4 gets the fan-circle prompt. A fan under condition 4
        // whose level is too low gets the level prompt. Anything else hides the gold button and
        // all three texts. Example: type 4, isFans true and a low level gives the level prompt,
        // and the visible tvTap sends gold-button taps to the fan-click branch.
        if ((type == 3 || type == 4) && !isFans) {
            decor.setGifState(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tvActionText).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTap).apply {
                visibility = View.VISIBLE
                text = getString(R.string.live_room_rp_fans_circle)
            }
            requireView().findViewById<TextView>(R.id.tvDelay).visibility = View.GONE
        } else if (type == 4 && !helper.isFansLevelEnough()) {
            decor.setGifState(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tvActionText).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTap).apply {
                visibility = View.VISIBLE
                text = getString(R.string.live_room_rp_fans_circle_level)
            }
            requireView().findViewById<TextView>(R.id.tvDelay).visibility = View.GONE
        } else {
            decor.setGifState(View.GONE)
            requireView().findViewById<TextView>(R.id.tvActionText).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTap).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDelay).visibility = View.GONE
        }

        // One push applies all of the decor settings made above.
        decor.notifyAdapter(true)
    }

    /**
     * Implemented by the caller of newInstance and called once per successful claim whose
     * condition type is not 0.
     */
    interface IFinishTask {
        fun onTaskTriggered(conditionType: Int, conditionValue: String)
    }
}
