/*
 * Shows a bottom-sheet payment dialog for a voice order: it fills the price and two balance lines
 * from a VoiceOrderInfo, and its pay button asks a fragment-scoped VoiceOrderViewModel to submit
 * the order with payTag. The dialog watches that view model's payStatusLiveData, and each emission
 * runs the parent callback given to newInstance and then closes the dialog. The order info is read
 * once in initViews, so it must be set before the views are built; newInstance sets it together
 * with the tag and callback.
 */
package com.elralix.chatroom.ui.voiceorder

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.VoiceOrderInfo
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.ChatRoomTracker
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.util.base.ConvertUtils

class VoiceOrderPayDialogFragment : BaseKotlinDialogFragment() {
    /**
     * When this is null, the price and balance views keep whatever the layout defines, while the
     * pay, recharge and close buttons still work.
     */
    private var voiceOrderInfo: VoiceOrderInfo? = null

    fun setVoiceOrderInfo(voiceOrderInfo: VoiceOrderInfo?) {
        this.voiceOrderInfo = voiceOrderInfo
    }


    private var viewModel: VoiceOrderViewModel? = null
    var payTag: String? = null

    /**
     * Only newInstance assigns this. A fragment built any other way leaves it unset, and
     * payStatusLiveData emissions then skip it and only close this dialog.
     */
    private lateinit var finishParentCallBack: () -> Unit

    fun getVoiceOrderInfo(): VoiceOrderInfo? = voiceOrderInfo
    override fun getLayoutResId(): Int {
        return R.layout.chatroom_voice_order_pay_layout
    }

    companion object {
        fun newInstance(voiceOrderInfo: VoiceOrderInfo, payTag: String?, finishParentCallBack: () -> Unit): VoiceOrderPayDialogFragment {
            AppMethodBeat.i(14823)
            val voiceOrderPayDialogFragment = VoiceOrderPayDialogFragment()
            voiceOrderPayDialogFragment.setVoiceOrderInfo(voiceOrderInfo)
            voiceOrderPayDialogFragment.payTag = payTag
            voiceOrderPayDialogFragment.finishParentCallBack = finishParentCallBack
            AppMethodBeat.o(14823)
            return voiceOrderPayDialogFragment

        }
    }

    override fun initViews() {
        AppMethodBeat.i(14829)
        super.initViews()
        CommonUtils.applyIconTypefaceToAll(mRootView.findViewById(R.id.tvClose), mRootView.findViewById(R.id.tvSelect))
        // The view model is scoped to this fragment, so the pay click and the payStatusLiveData
        // observer below both reach the same instance.
        viewModel = ViewModelProvider(this).get(VoiceOrderViewModel::class.java)
        voiceOrderInfo?.let { info ->
            mRootView.findViewById<TextView>(R.id.tvPrice).text = info.orderPrice ?: ""
            val spanUtils = SpanUtils()
            spanUtils.append("余额：${info.diamondBalance}").setForegroundColor(Color.parseColor("#FF999999"))
            // The red insufficient-balance note is added only when the parsed price is greater
            // than the parsed diamond balance, for example a price of 120 against a balance of
            // 100; equal values get no note.
            if (ConvertUtils.toNumber(info.orderPrice).toDouble() > ConvertUtils.toNumber(info.diamondBalance).toDouble()) {
                spanUtils.append("（余额不足）").setForegroundColor(Color.parseColor("#FFFF5151"))
            }
            mRootView.findViewById<TextView>(R.id.tvDiamondBalance).text = spanUtils.create()

            val spanUtils2 = SpanUtils()
            // The bxBalance text is shown unchanged and is never compared with the price, and the
            // conversion rate is fixed text rather than a computed value.
            spanUtils2.append("余额：").append(info.bxBalance ?: "").append("（1星贝币=100钻石）")
            mRootView.findViewById<TextView>(R.id.tvBiXinBalance).text = spanUtils2.create()

        }
        mRootView.findViewById<TextView>(R.id.tvPay).setViewVisible(true)
        mRootView.findViewById<TextView>(R.id.tvPay).setOnClickListener {
            // Repeated taps within the fast-click window are dropped, so a single press does not
            // submit the order twice.
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChatRoomTracker.trackElement("ElementId-5E89EC8D")
            // This call's return value is not used; the dialog reacts only to payStatusLiveData
            // emissions.
            viewModel?.submitVoiceOrder(payTag, false, getContext())
        }
        viewModel?.payStatusLiveData?.observe(this, Observer {
            if (::finishParentCallBack.isInitialized) {
                finishParentCallBack.invoke()
            }
            dismissAllowingStateLoss()
        })
        // Recharge leaves the payment flow: it opens the recharge page and closes the dialog
        // without running finishParentCallBack, and the close button behaves the same way.
        mRootView.findViewById<TextView>(R.id.tvRecharge).setOnClickListener {
            ChatRoomTracker.trackElement("ElementId-3D684996")
            RouterManager.openRecharge()
            dismissAllowingStateLoss()
        }
        mRootView.findViewById<TextView>(R.id.tvClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        ChatRoomTracker.trackElement("ElementId-9A9FG232")
        AppMethodBeat.o(14829)

    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }

    override fun getShouldUseBottomAnimation(): Boolean {
        return true
    }

    override fun onDestroyView() {
        AppMethodBeat.i(14829)
        super.onDestroyView()
        AppMethodBeat.o(14829)
    }
}
