/*
 * A bottom-sheet dialog for sending a red packet in a chat room. It collects an amount, a count, a
 * theme and two toggles, validates them, and sends a SendRedPacketRequest through
 * RedPacketViewModel. The view model's LiveData streams feed back the default theme, the send
 * result, the diamond balance and errors. A DiamondCount observer on the chat room container
 * reloads the balance. initView registers a panel model and that observer, and onDestroyView
 * removes both, so the two must stay paired.
 */
package com.elralix.chatroom.main.redpacket

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.callback.SimpleTextWatcher
import com.elralix.chatroom.entity.DiamondInfo
import com.elralix.chatroom.entity.SendRedPacketRequest
import com.elralix.chatroom.kotlin.baseui.BaseBottomSheetFragment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewInvisible
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.DiamondCount
import com.elralix.chatroom.main.RecordPanelShowModel
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.ToastUtil
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.ViewUtil
import kotlinx.android.synthetic.main.dialog_red_packet_layout.*

@PageId(name = "PageId-9B2DE5E6")
class SendRedPacketDialog : BaseBottomSheetFragment() {
    // Looked up again on every access. When no ChatRoomDriver or container exists it yields null,
    // and each call made through it is skipped.
    private val chatRoomContainer: ChatRoomContainer?
        get() {
            return ChatRoomDriver.getInstance()?.container
        }

    // Set by newInstance before the view is built, so initView can read them. Null arguments
    // become an empty string.
    var hostUid = ""
    var hostNick = ""
    private var viewModel: RedPacketViewModel? = null
    // Written only by refreshSendState, and mirrors the enabled state of tvSend.
    private var sendEnabled = false
    // The amount at which the all-notice toggle becomes available. It is separate from the
    // 1000-diamond minimum that isAmountValid enforces, so 5000 passes validation but cannot be
    // sent to all.
    private val minAmount = 100000L

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Paired with the remove call in onDestroyView.
        chatRoomContainer?.provide(RecordPanelShowModel(true, "SendRedPacketDialog"))
        CommonUtils.applyIconTypeface(mRootView.findViewById<TextView>(R.id.tvIconFontArrow))
        CommonUtils.applyIconTypeface(mRootView.findViewById<TextView>(R.id.tvClose))
        mRootView.findViewById<TextView>(R.id.tvHostNick).text = "邀请关注主播 $hostNick"
        mRootView.findViewById<LinearLayout>(R.id.llFollow).setViewInvisible(!(hostUid.isEmpty() || hostNick.isEmpty()))
        viewModel = ViewModelProviders.of(this).get(RedPacketViewModel::class.java)
        bindListeners()
        // An empty or null theme from the view model falls back to a fixed default theme text.
        viewModel?.packetText?.observe(this, Observer<String> {
            if (it.isNullOrEmpty()) mRootView.findViewById<EditText>(R.id.etTheme).setText("大吉大利") else mRootView.findViewById<EditText>(R.id.etTheme).setText(
                    it)
        })
        viewModel?.sendSuccess?.observe(this, Observer<Boolean> {
            if (it != null && it) {
                showToast("红包已成功发出!")
                dismiss()
            }
        })
        // A null DiamondInfo is treated as a zero balance. A balance below 1000 only changes the
        // button label; whether the button is enabled still comes from refreshSendState, which
        // checks the typed fields, not the balance.
        viewModel?.diamondInfo?.observe(this, Observer<DiamondInfo> {
            val normalDiamond = it?.normalDiamond ?: 0L
            val tvBalance = mRootView.findViewById<TextView?>(R.id.tvBalance)
            tvBalance?.text = normalDiamond.toString()
            if (normalDiamond < 1000) {
                mRootView.findViewById<TextView>(R.id.tvSend).text = "余额不足"
            } else mRootView.findViewById<TextView>(R.id.tvSend).text = "发红包"
            refreshSendState()
        })
        // Only colors the theme title and field red. The etTheme watcher restores the normal color
        // on the next edit.
        viewModel?.errorMessage?.observe(this, Observer<String> {
            if (!it.isNullOrEmpty()) {
                setTextColors("#FFFF5151", mRootView.findViewById(R.id.tvThemeTitle),
                        mRootView.findViewById(R.id.etTheme))
            }
        })
        // Must be added after viewModel is assigned, because diamondObserver calls loadDiamondInfo
        // on it.
        chatRoomContainer?.observe(DiamondCount::class.java)?.addObserver(diamondObserver)
        viewModel?.fetchPacketText()
        viewModel?.loadDiamondInfo()
        YppTracker.setFragmentParams(this@SendRedPacketDialog, "roomId",
                ChatRoomDriver.getInstance()?.getRoomId2() ?: "")
    }


    private fun bindListeners() {
        mRootView.findViewById<TextView>(R.id.tvSend).setOnClickListener {
            submitRedPacket()
        }

        mRootView.findViewById<ImageView>(R.id.ivFollow).setOnClickListener {
            mRootView.findViewById<ImageView>(R.id.ivFollow).isSelected = !mRootView.findViewById<ImageView>(R.id.ivFollow).isSelected
        }

        // Toggling is refused with a toast when the amount is empty or below minAmount. For
        // example, 99999 shows the "not enough" toast and leaves the state unchanged.
        mRootView.findViewById<ImageView>(R.id.ivAllNotice).setOnClickListener {
            val money = ViewUtil.getViewTrimText(mRootView.findViewById<EditText>(R.id.etMoney))
            if (TextUtils.isEmpty(money)) {
                ToastUtil.showShortAsync("请填写红包金额")
                return@setOnClickListener
            }
            if (ConvertUtils.stringToLong(money) < this.minAmount) {
                ToastUtil.showShortAsync("金额不足")
                return@setOnClickListener
            }
            mRootView.findViewById<ImageView>(R.id.ivAllNotice).isSelected = !mRootView.findViewById<ImageView>(R.id.ivAllNotice).isSelected
        }

        mRootView.findViewById<EditText>(R.id.etMoney).addTextChangedListener(object :
                SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {

                super.afterTextChanged(s)
                isAmountValid()
                // Crossing the threshold while typing auto-selects the toggle, and dropping below
                // it deselects and hides it. For example, 100000 shows it selected, and 10000
                // hides it. Any manual deselection is overwritten on the next edit.
                val reachMinAmount = ConvertUtils.stringToLong(ViewUtil.getViewTrimText(etMoney)) >= this@SendRedPacketDialog.minAmount
                mRootView.findViewById<ImageView>(R.id.ivAllNotice).isSelected = reachMinAmount
                mRootView.findViewById<ImageView>(R.id.ivAllNotice).setViewVisible(reachMinAmount)
                mRootView.findViewById<TextView>(R.id.tvTrigger).setViewVisible(reachMinAmount)
                refreshSendState()
            }
        })

        mRootView.findViewById<EditText>(R.id.etCount).addTextChangedListener(object :
                SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                isCountValid()
                refreshSendState()
            }
        })

        mRootView.findViewById<EditText>(R.id.etTheme).addTextChangedListener(object :
                SimpleTextWatcher() {
            // Editing the theme clears the red state set by the errorMessage observer. It also
            // hides the shared error tip, even when that tip was showing an amount or count error.
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                refreshSendState()
                setTextColors("#FF111111", mRootView.findViewById(R.id.tvThemeTitle),
                        mRootView.findViewById(R.id.etTheme))
                mRootView.findViewById<TextView>(R.id.tvErrorTip).setViewGone(true)
            }
        })

        // Losing focus reruns validation, so an amount left below 1000 turns red without another
        // keystroke.
        mRootView.findViewById<EditText>(R.id.etMoney).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                isAmountValid()
                refreshSendState()
            }
        }

        mRootView.findViewById<EditText>(R.id.etCount).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                isCountValid()
                refreshSendState()
            }
        }

        mRootView.findViewById<TextView>(R.id.tvClose).setOnClickListener {
            YppTracker.trackClickWithParams("ElementId-474898AG", "PageId-9B2DE5E6",
                    hashMapOf("roomId" to (ChatRoomDriver.getInstance()?.getRoomId2() ?: "")))
            dismiss()
        }

        mRootView.findViewById<TextView>(R.id.tvRecharge).setOnClickListener {
            if (ChatRoomModule.AppType.YUER == ChatRoomModule.getAppType()) {
                RouterManager.openRechargeDialog()
            } else {
                RouterManager.openRecharge()
            }
            trackClick("ElementId-BBD9FFCF")
        }
        // Hides viewBottom while the soft keyboard is showing. The height callbacks are not used.
        KeyboardUtil.attach(context as Activity?, object : IPanelStatusListener {
            override fun getHeight(): Int = 0
            override fun onKeyboardShowing(isShowing: Boolean) {
                viewBottom?.setViewGone(isShowing)
            }

            override fun refreshHeight(height: Int) {
            }

        })
    }

    override fun getExpandMode(): Int {
        return 1
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_red_packet_layout
    }

    companion object {
        /**
         * Callers must use this factory so that hostUid and hostNick are set before initView runs.
         */
        fun newInstance(hostUid: String?, hostNck: String?): SendRedPacketDialog {
            return SendRedPacketDialog().apply {
                this.hostUid = hostUid ?: ""
                this.hostNick = hostNck ?: ""
            }
        }
    }

    // Ignores the event's payload and reloads the whole balance on any DiamondCount change.
    private val diamondObserver = object : IObserver<DiamondCount> {
        override fun onChanged(diamondEvent: DiamondCount?) {
            viewModel?.loadDiamondInfo()
        }
    }

    // Because && short-circuits, the validators run only when both fields are non-empty. For
    // example, with amount "500" and count "3", isAmountValid shows its error and returns false,
    // and isCountValid never runs. The validators are not pure: each call also repaints colors and
    // the error tip.
    private fun refreshSendState() {
        sendEnabled = !TextUtils.isEmpty(ViewUtil.getViewTrimText(mRootView.findViewById<EditText>(R.id.etMoney))) && !TextUtils.isEmpty(ViewUtil.getViewTrimText(mRootView.findViewById<EditText>(
                R.id.etCount))) && isAmountValid() && isCountValid()
        mRootView.findViewById<TextView>(R.id.tvSend).isEnabled = sendEnabled
    }

    private fun submitRedPacket() {
        // Drops rapid repeat taps. The two checks that follow guard against a tap made before any
        // watcher has disabled the button.
        if (FastClickLimitUtil.isFastClick()) return
        if (!isAmountValid()) return
        if (!isCountValid()) return
        val packetRequest = SendRedPacketRequest().apply {
            roomId = ChatRoomDriver.getInstance()?.getRoomId2() ?: ""
            amount = ConvertUtils.stringToLong(ViewUtil.getViewTrimText(mRootView.findViewById<EditText>(R.id.etMoney)))
            num = ConvertUtils.stringToInt(ViewUtil.getViewTrimText(mRootView.findViewById<EditText>(R.id.etCount)))
            // An empty theme sends the EditText's hint text instead.
            title = if (TextUtils.isEmpty(ViewUtil.getViewTrimText(etTheme))) etTheme.hint.toString() else ViewUtil.getViewTrimText(etTheme)
            // chooseValue maps the selected state to 1 and the unselected state to 0, for both
            // this field and isWorldPacket.
            isFollowed = mRootView.findViewById<ImageView>(R.id.ivFollow).isSelected.chooseValue(1, 0)
            hostUid = this@SendRedPacketDialog.hostUid
            isWorldPacket = mRootView.findViewById<ImageView>(R.id.ivAllNotice).isSelected.chooseValue(1, 0)
        }
        // Without an attached context, nothing is sent and no click is tracked.
        context?.let {
            viewModel?.sendRedPacket(packetRequest, it)
            trackClick("ElementId-9FFEBBFG")
        }
    }

    private fun isAmountValid(): Boolean {
        // A blank or non-numeric amount is fed to ConvertUtils.stringToLong. If that yields a
        // value under 1000, the check fails.
        if (ConvertUtils.stringToLong(ViewUtil.getViewTrimText(etMoney)) < 1000) {
            showError("红包金额不能低于1000钻石")
            setTextColors("#FFFF5151", mRootView.findViewById(R.id.tvPriceTitle),
                    mRootView.findViewById(R.id.etMoney), mRootView.findViewById(R.id.tvPriceUnit))
            return false
        }
        setTextColors("#FF111111", mRootView.findViewById(R.id.tvPriceTitle),
                mRootView.findViewById(R.id.etMoney), mRootView.findViewById(R.id.tvPriceUnit))
        // The error tip is shared with isCountValid, so it shows whichever message was set last. A
        // passing check hides it, even if the other field is still invalid.
        mRootView.findViewById<TextView>(R.id.tvErrorTip).setViewGone(true)
        return true
    }

    private fun isCountValid(): Boolean {
        val count = ConvertUtils.stringToLong(ViewUtil.getViewTrimText(etCount))
        // Accepts 1 to 100 inclusive. A count of 0 gets the "at least 1" message, and 101 gets the
        // "at most 100" message.
        if (count <= 100 && count > 0) {
            setTextColors("#FF111111", tvCountTitle,
                    etCount, mRootView.findViewById(R.id.tvCountUnit))
            mRootView.findViewById<TextView>(R.id.tvErrorTip).setViewGone(true)
            return true
        }
        showError((count > 100).chooseValue("一次最多发100个红包", "红包数量最少发送1个"))
        setTextColors("#FFFF5151", tvCountTitle,
                etCount, mRootView.findViewById(R.id.tvCountUnit))
        return false
    }

    private fun showError(msg: String) {
        mRootView.findViewById<TextView>(R.id.tvErrorTip).setViewGone(false)
        mRootView.findViewById<TextView>(R.id.tvErrorTip).text = msg
    }

    // Parses the color string once per view. The caller must pass a format that Color.parseColor
    // accepts, or it throws.
    private fun setTextColors(colorString: String, vararg textViews: TextView) {
        for (tx in textViews) {
            tx.setTextColor(Color.parseColor(colorString))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registrations made in initView so the container keeps no reference to this
        // dialog after its view is gone.
        chatRoomContainer?.observe(DiamondCount::class.java)?.removeObserver(diamondObserver)
        chatRoomContainer?.remove(RecordPanelShowModel::class.java)
    }

    // Sends the click with this page's id and a one-entry map holding the room id, or an empty
    // string when there is no driver.
    private fun trackClick(elementId: String) {
        YppTracker.trackClickWithParams(elementId, "PageId-9B2DE5E6",
                HashMap<String, String>(1).apply { put("roomId", ChatRoomDriver.getInstance()?.getRoomId2() ?: "") })
    }
}
