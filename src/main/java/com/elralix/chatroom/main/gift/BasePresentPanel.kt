/*
 * Base dialog fragment for a chat-room gift panel that keeps the gift send count, the send
 * button's state and a combo sequence in step with the selected gift. It reads the selected gift,
 * couple info and other models from the chat-room container it grabs at construction; subclasses
 * call updateGiftCount, updateRewardButton, startCombo and showGiftDetail as the selection
 * changes. A combo runs in order: startCombo bumps the count and plays the combo animation, its
 * finish callback hides the send controls and queues a main-thread message five seconds later, and
 * handleMessage on that message restores the send button and resets the combo fields.
 * onDestroyView removes the panel's models from the container, ends any open combo and drops
 * pending messages.
 */
package com.elralix.chatroom.main.gift

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ConvertUtils
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.kotlin.sizeOrZero
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.DefaultSelectGift
import com.elralix.chatroom.main.MyCoupleInfo
import com.elralix.chatroom.main.PopControlData
import com.elralix.chatroom.main.RecordPanelShowModel
import com.elralix.chatroom.main.SelectedGiftModel
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.gift.help.PresentAnimHelper
import com.elralix.chatroom.ui.base.BaseFullscreenDialogFragment
import com.elralix.chatroom.ui.tool.InputCountDialog
import com.elralix.chatroom.ui.tool.InputDialog
import com.elralix.chatroom.util.FormatUtils
import com.elralix.chatroom.widget.GiftDetailContainerView

/**
 * 礼物弹窗基础面板
 *
 */
abstract class BasePresentPanel : BaseFullscreenDialogFragment(), Handler.Callback {

    /**
     * Taken once in init and set to null in onDestroyView, after which every safe-call on it does
     * nothing.
     */
    protected var chatRoomContainer: ChatRoomContainer? = null
    /**
     * Never assigned here, so subclasses must set it; while null, the combo-end notice and the
     * recipient checks in updateRewardButton are skipped.
     */
    protected var presentViewModel: PresentViewModel? = null
    /**
     * True from startCombo until the timeout message is handled; sendComboTimeoutMessage does
     * nothing while it is false.
     */
    protected var comboRunning: Boolean = false
    /**
     * Mirrors the number shown in tvGiftCount and goes back to 1 when the view is destroyed.
     */
    protected var giftCount: Int = 1
    /**
     * "FIRST" means no combo has been reported yet; nothing in this class moves it off "FIRST",
     * and any other value makes the timeout and onDestroyView send a combo-end notice.
     */
    protected var comboState: String = "FIRST"
    protected var comboCount: Int = 0
    protected val comboMessageWhat = 1
    /**
     * Bound to the main looper with this fragment as callback, so the timeout runs on the UI
     * thread and may touch views.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    /**
     * Built on first access, so a context must be attached by the time the count popup is first
     * opened.
     */
    private val mGifGroupPopupWindow: GiftNumberPopupWindow? by lazy {
        AppMethodBeat.i(12092)
        AppMethodBeat.i(12093)
        val giftNumberPopupWindow = context?.let { GiftNumberPopupWindow.create(it) }
        AppMethodBeat.o(12093)
        AppMethodBeat.o(12092)
        giftNumberPopupWindow
    }

    init {
        chatRoomContainer = ChatRoomDriver.getInstance()?.container
    }

    /**
     * 显示礼物数量窗口
     */
    protected fun showGiftNumberDialog() {
        // Each early return leaves the popup closed: it needs a container, a selected gift and a
        // non-empty list of preset counts.
        val container = chatRoomContainer ?: return
        val selectedGiftModel = container.acquire(SelectedGiftModel::class.java) ?: return
        val numberConfigs = selectedGiftModel.presentBasisInfo.numberConfigs
        if (numberConfigs.isNullOrEmpty()) {
            return
        }
        val popupWindow = mGifGroupPopupWindow ?: return
        // The arrow turns to 180 degrees while the popup is open; the dismiss listener turns it
        // back to 0.
        mRootView.findViewById<TextView>(R.id.ivGiftGroupArrow).animate()
            .rotation(180f)
            .start()
        val arrowLayout = mRootView.findViewById<TextView>(R.id.tvGiftCount)
        popupWindow.show(
            arrowLayout,
            numberConfigs.toMutableList(),
            PopupWindow.OnDismissListener {
                AppMethodBeat.i(12095)
                mRootView.findViewById<TextView>(R.id.ivGiftGroupArrow).animate()
                    .rotation(0f)
                    .start()
                AppMethodBeat.o(12095)
            },
            object : GiftNumberPopupWindow.SelectCountListener {
                // The picked preset is applied first, then the click is tracked with that number
                // and the room id, or an empty id once the container is gone.
                override fun onCountSelected(selectcount: Int) {
                    AppMethodBeat.i(12097)
                    updateGiftCount(selectcount)
                    YppTracker.trackClickWithParams(
                        "ElementId-423C8AEB",
                        "PageId-H8EEBE69",
                        mapOf(
                            Pair("num", selectcount.toString()),
                            Pair("roomId", chatRoomContainer?.getRoomId() ?: "")
                        )
                    )
                    AppMethodBeat.o(12097)
                }

                override fun onOtherCountClick() {
                    AppMethodBeat.i(12098)
                    // With a null context the typed-count dialog is not shown at all.
                    val fragmentActivity = context as FragmentActivity?
                    fragmentActivity?.apply {
                        InputCountDialog.newInstance(object : InputDialog.InputDialogListener {
                            override fun onShow() {

                            }

                            override fun onSubmit(content: String) {
                                AppMethodBeat.i(12096)
                                // The typed text goes through parseInt with 1 as the fallback
                                // value, while the tracking call below sends the raw text, not the
                                // parsed number.
                                updateGiftCount(ConvertUtils.parseInt(content, 1))
                                YppTracker.trackClickWithParams(
                                    "ElementId-423C8AEB",
                                    "PageId-H8EEBE69",
                                    mapOf(
                                        Pair("num", content),
                                        Pair("roomId", chatRoomContainer?.getRoomId() ?: "")
                                    )
                                )
                                AppMethodBeat.o(12096)
                            }

                            override fun onDialogDismiss() {
                            }
                        }).showDialog(this.supportFragmentManager)
                    }
                    AppMethodBeat.o(12098)
                }

            })
    }

    /**
     * Updates the label and the field together; no range check is done, so whatever number arrives
     * is shown as is.
     */
    protected fun updateGiftCount(count: Int) {
        mRootView.apply {
            val textView: TextView = findViewById(R.id.tvGiftCount)
            textView.text = count.toString()
            giftCount = count
        }
    }

    /**
     * Sends the timeout with no delay, ending a running combo at once instead of waiting out the
     * five seconds.
     */
    protected fun sendComboTimeoutMessage() {
        if (!comboRunning) {
            return
        }
        handler.sendEmptyMessage(comboMessageWhat)
    }

    /**
     * Returns true for every message, so the handler treats each as handled; codes other than
     * comboMessageWhat do nothing.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            // 连击超时，恢复赠送按钮
            comboMessageWhat -> {
                // Resets the helper's combo level, then swaps the combo button back out for the
                // normal send button.
                PresentComboHelper.resetLevelRange()
                mRootView.findViewById<SVGAImageView>(R.id.btnCombo)?.stopAnimation()
                mRootView.findViewById<SVGAImageView>(R.id.btnCombo)
                    ?.setViewVisible(false)
                mRootView.findViewById<ImageView>(R.id.ivComboHint)
                    .setViewVisible(false)
                mRootView.findViewById<TextView>(R.id.btnReward)
                    ?.setViewVisible(true)
                updateRewardButton(true)
                // The view model only hears of a combo end when comboState has left "FIRST".
                if ("FIRST" != comboState) {
                    presentViewModel?.notifyComboEnd()
                }
                comboRunning = false
                comboState = "FIRST"
                comboCount = 0
            }
        }
        return true
    }

    /**
     * The count rises before the animation shows, so the first call shows 1 and the second 2; the
     * local copy keeps the value fixed for this call.
     */
    protected fun startCombo() {
        comboRunning = true
        comboCount++
        val comboCountValue = comboCount
        val btnCombo = mRootView.findViewById<SVGAImageView>(R.id.btnCombo)
        val hint = mRootView.findViewById<ImageView>(R.id.ivComboHint)
        PresentComboHelper.showCombo(
            comboCountValue,
            btnCombo,
            hint,
            object : PresentComboHelper.PresentComboListener {
                override fun onComboFinished() {
                    AppMethodBeat.i(12094)
                    mRootView.findViewById<LinearLayout>(R.id.layoutGiftCount)
                        ?.setViewVisible(false)
                    mRootView.findViewById<TextView>(R.id.btnReward)
                        ?.setViewVisible(false)
                    // Dropping the queued timeout before posting a new one restarts the window
                    // each time an animation finishes: a tap four seconds in moves the end to five
                    // seconds after that tap's animation finishes.
                    handler.removeMessages(comboMessageWhat)
                    handler.sendEmptyMessageDelayed(comboMessageWhat, 5000)
                    AppMethodBeat.o(12094)
                }
            })
    }

    /**
     * 设置赠送按钮的状态
     * @param enabled true 可点击 否则不可点击
     */
    @SuppressLint("SetTextI18n")
    protected fun updateRewardButton(enabled: Boolean) {
        // The label is reset to the default on every call, before the gift-type rules below may
        // change it.
        mRootView.findViewById<TextView>(R.id.btnReward).text = "赠送"
        val selectModel = chatRoomContainer?.acquire(SelectedGiftModel::class.java)
        // The count selector is hidden for free or locked gifts; with no selection the expression
        // is false, so it stays visible.
        mRootView.findViewById<LinearLayout>(R.id.layoutGiftCount)
            .setViewGone((selectModel?.presentBasisInfo?.let {
                it.isFreeGiftType() || (it.isLocked())
            } ?: false))
        // Starts from the caller's value; most rules can only turn it off, but the couple-gift
        // rule replaces it outright with its own result.
        var showEnabled = enabled
        // Set only when a gift is selected; it decides whether a disabled send button also stops
        // taking clicks.
        var needShowNoble = false
        if (selectModel == null) {
            showEnabled = false
        } else {
            selectModel.presentBasisInfo?.let {
                // Owned items with an amount of zero or less cannot be sent.
                if (it.isPropertyType() && it.amount <= 0) {
                    showEnabled = false
                }
                // While a free gift is still counting down, the label shows the formatted
                // remaining time and the button is disabled.
                if (it.isFreeGiftType() && it.countDown > 0) {
                    mRootView.findViewById<TextView>(R.id.btnReward).text =
                        "${FormatUtils.formatDurationShort(it.countDown)}后免费赠送"
                    showEnabled = false
                }
                if (it.isCoupleGift()) {
                    val myCoupleInfo = chatRoomContainer?.acquire(MyCoupleInfo::class.java)
                    val selectUsers = presentViewModel?.selectedUsers?.value?.toList()
                    // True only for exactly one recipient whose id equals a non-empty couple id,
                    // e.g. recipients ["42"] with cpUid "42" gives true, two recipients give
                    // false.
                    showEnabled = selectUsers != null &&
                            selectUsers.sizeOrZero() == 1 &&
                            !TextUtils.isEmpty(myCoupleInfo?.cpUid) &&
                            TextUtils.equals(myCoupleInfo?.cpUid, selectUsers[0])
                }
                if (it.isMakeCoupleGift()) {
                    mRootView.findViewById<TextView>(R.id.btnReward).text = "邀请组CP"
                }
                // Locked gifts show their own button text when one is given and are always
                // disabled, even after the couple rule.
                if(it.isLocked()){
                    if(!TextUtils.isEmpty(it.buttonDesc)){
                        mRootView.findViewById<TextView>(R.id.btnReward).text = it.buttonDesc
                    }
                    showEnabled = false
                }
            }
            needShowNoble = true
        }
        // When canReward is set, an empty recipient list or empty reward-user list disables the
        // button; if it was enabled just before, needShowNoble is cleared so the button stays
        // clickable.
        presentViewModel?.let {
            if (it.canReward) {
                if (it.selectedUsers?.value == null || it.selectedUsers?.value?.size == 0) {
                    if (showEnabled) {
                        needShowNoble = false
                    }
                    showEnabled = false
                }
                val rewardUsers = it.rewardUsers?.value
                if (rewardUsers == null || rewardUsers.size == 0) {
                    if (showEnabled) {
                        needShowNoble = false
                    }
                    showEnabled = false
                }
            }
        }
        // Enabled means clickable at full opacity; disabled means half opacity, clickable only if
        // needShowNoble is false, that is with no gift selected or when only the recipient checks
        // turned it off.
        if (showEnabled) {
            setRewardClickable(true)
            mRootView.findViewById<ConstraintLayout>(R.id.rlGiftCount)?.alpha = 1f
        } else {
            if (needShowNoble) {
                setRewardClickable(false)
            } else {
                setRewardClickable(true)
            }
            mRootView.findViewById<ConstraintLayout>(R.id.rlGiftCount)?.alpha = 0.5f
            // Unless a noble gift is selected, the noble button is hidden and the normal send
            // controls shown; for noble gifts their visibility is left unchanged.
            if (selectModel == null || !selectModel.presentBasisInfo.isNobleGift()) {
                mRootView.findViewById<TextView>(R.id.nobleBtn)
                    .setViewVisible(false)
                mRootView.findViewById<TextView>(R.id.btnReward)
                    .setViewVisible(true)
                mRootView.findViewById<ConstraintLayout>(R.id.rlGiftCount)
                    .setViewVisible(true)
            }
        }
    }


    /**
     * The send button and the count selector are always switched together.
     */
    private fun setRewardClickable(clickable: Boolean) {
        mRootView.findViewById<TextView>(R.id.btnReward).isClickable = clickable
        mRootView.findViewById<LinearLayout>(R.id.layoutGiftCount).isClickable = clickable
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_layout_gift_panel
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then.
        dialog?.window?.setWindowAnimations(R.style.Chatroom_BottomDialog_Animation)
    }

    /**
     * Slides the view horizontally over 100 ms at constant speed.
     */
    fun animateTranslationX(view: View, fromX: Float, toX: Float) {
        val objectAnim = ObjectAnimator.ofFloat(view, "translationX", fromX, toX)
        objectAnim.interpolator = LinearInterpolator()
        objectAnim.duration = 100
        objectAnim.start()
    }

    protected fun showGiftDetail(baseBean: PresentBasisInfo?) {
        // No gift or an empty gift id clears the detail area.
        if (baseBean == null || TextUtils.isEmpty(baseBean.giftId)) {
            mRootView.findViewById<GiftDetailContainerView>(R.id.giftDetailContainerView).clear()
            return
        }
        // The first matching kind wins in this order: upgrade, blind box, gift set, then plain
        // detail, which also needs a non-null descPopup; anything else clears the area.
        if (baseBean.isShowUpdatePopup()) {
            mRootView.findViewById<GiftDetailContainerView>(R.id.giftDetailContainerView).apply {
                baseGiftDetailView = giftUpgradeView
                bind(baseBean)
            }
        } else if (baseBean.isShowBlindBoxPopup()) {
            mRootView.findViewById<GiftDetailContainerView>(R.id.giftDetailContainerView).apply {
                baseGiftDetailView = giftBlindBoxDetailView
                bind(baseBean)
            }
        } else if (baseBean.isShowGiftSetPopup()) {
            mRootView.findViewById<GiftDetailContainerView>(R.id.giftDetailContainerView).apply {
                baseGiftDetailView = giftSetDetailView
                bind(baseBean)
            }
        } else if (baseBean.descPopup != null && baseBean.isShowGiftDetail()) {
            mRootView.findViewById<GiftDetailContainerView>(R.id.giftDetailContainerView).apply {
                baseGiftDetailView = giftDetailView
                bind(baseBean)
            }
        } else {
            mRootView.findViewById<GiftDetailContainerView>(R.id.giftDetailContainerView).clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PresentAnimHelper.resetPlayingFlags()
        chatRoomContainer?.remove(SelectedGiftModel::class.java)
        chatRoomContainer?.remove(DefaultSelectGift::class.java)
        chatRoomContainer?.remove(PopControlData::class.java)
        chatRoomContainer?.remove(RecordPanelShowModel::class.java)
        // An open combo is ended through a container message rather than the view model.
        if ("FIRST" != comboState) {
            chatRoomContainer?.dispatchMessage(BoardMessage.MSG_GIFT_COMBO_END)
        }
        comboRunning = false
        comboState = "FIRST"
        comboCount = 0
        giftCount = 1
        // A null token removes every pending message and callback, so a queued timeout cannot
        // reach the destroyed views.
        handler.removeCallbacksAndMessages(null)
        // Cleared last, after the removals and dispatch above that still need it.
        this.chatRoomContainer = null
    }
}
