/*
 * A bottom-sheet dialog that loads a voice order for one sourceId, shows its items, price and
 * payment state, and lets the user recharge or pay. The ViewModel fetches the order into
 * orderInfoLiveData; each value goes through updateOrderInfo, which fills the list, sets the pay
 * button with applyPayStatus and rebinds its click with bindPayClick. A refetch is triggered by
 * the retry button, by any change on stateLiveData, and by any diamond-balance change from
 * ChatRoomDriver. A result on payStatusLiveData, or a callback from the pay dialog, opens the
 * success dialog and closes this one.
 */
package com.elralix.chatroom.ui.voiceorder

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.PaymentOrderItem
import com.elralix.chatroom.entity.VoiceOrderInfo
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.DiamondCount
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.ChatRoomTracker
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ConvertUtils

class VoiceOrderConfirmDialogFragment: BaseKotlinDialogFragment() {

    var sourceId: String? = null

    companion object {
        /**
         * sourceId goes into a plain field, not fragment arguments. Every fetchOrderInfo and
         * submitVoiceOrder call in this class reads it from that field.
         */
        fun create(sourceId: String?): VoiceOrderConfirmDialogFragment {
            AppMethodBeat.i(14801)
            val fragment = VoiceOrderConfirmDialogFragment()
            fragment.sourceId = sourceId
            AppMethodBeat.o(14801)
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_voice_order_comfirm_layout
    }

    private var adapter: VoiceOrderConfirmAdapter? = null

    private var viewModel: VoiceOrderViewModel? = null

    /**
     * The adapter is attached before observeViewModel, because updateOrderInfo reads adapter data.
     * Observers are registered before the first fetchOrderInfo, so its result reaches
     * updateOrderInfo.
     */
    override fun initViews() {
        AppMethodBeat.i(14815)
        super.initViews()
        rootView.findViewById<ImageView>(R.id.iv_loading)
            .setImageDrawable(APNGDrawable.fromResource(context, R.raw.zedui_nono_loading))
        viewModel = ViewModelProvider(this).get(VoiceOrderViewModel::class.java)
        CommonUtils.applyIconTypefaceToAll(rootView.findViewById(R.id.tvArrow))
        // Starts with an empty list. setNewData replaces the list only when an order arrives with
        // non-null paymentOrderItems.
        adapter = VoiceOrderConfirmAdapter(R.layout.chatroom_item_voice_order, ArrayList<PaymentOrderItem>())
        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        setupClickListeners()
        observeViewModel()
        viewModel?.fetchOrderInfo(sourceId)

        AppMethodBeat.o(14815)
    }

    private fun setupClickListeners() {
        AppMethodBeat.i(14815)
        rootView.findViewById<LinearLayout>(R.id.layoutPutAway).setOnClickListener {
            AppMethodBeat.i(14804)
            ChatRoomTracker.trackElement("ElementId-4FD9C7CD")
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(14804)
        }

        rootView.findViewById<TextView>(R.id.retry_tv).setOnClickListener {
            AppMethodBeat.i(14805)
            viewModel?.fetchOrderInfo(sourceId)
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(14805)
        }
        AppMethodBeat.o(14815)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(14815)
        viewModel?.orderInfoLiveData?.observe(this, Observer { orderInfo ->
            AppMethodBeat.i(14806)
            updateOrderInfo(orderInfo)
            AppMethodBeat.o(14806)
        })

        viewModel?.payStatusLiveData?.observe(this, Observer { payStatusData ->
            AppMethodBeat.i(14808)
            handlePayResult(payStatusData)
            AppMethodBeat.o(14808)
        })

        // This observer is not tied to the fragment lifecycle, unlike the LiveData observers.
        // onDestroy removes it from the same DiamondCount source.
        ChatRoomDriver.instance?.observe(DiamondCount::class.java)?.addObserver(diamondObserver)

        viewModel?.stateLiveData?.observe(this, Observer { stateChanged ->
            AppMethodBeat.i(14810)
            handleStateChanged(stateChanged)
            AppMethodBeat.o(14810)
        })
        AppMethodBeat.o(14815)
    }

    init {
        AppMethodBeat.i(14815)
    }

    // Reloads the order info whenever the diamond balance changes
    private val diamondObserver = object :
        IObserver<DiamondCount> {
        override fun onChanged(diamondCount: DiamondCount?) {
            AppMethodBeat.i(14802)
            onDiamondCountChanged(diamondCount)
            AppMethodBeat.o(14802)
        }

        fun onDiamondCountChanged(diamondCount: DiamondCount?) {
            AppMethodBeat.i(14803)
            viewModel?.fetchOrderInfo(sourceId)
            AppMethodBeat.o(14803)
        }
    }

    init {
        AppMethodBeat.o(14815)
    }

    /**
     * The loading image is hidden on every call. The error layout shows only when no order arrived
     * and the list is still empty. A null order after a successful load keeps the old content,
     * price and button as they were.
     */
    private fun updateOrderInfo(orderInfo: VoiceOrderInfo?) {
        AppMethodBeat.i(14807)

        rootView.findViewById<ImageView>(R.id.iv_loading).setViewVisible(false)
        if (orderInfo == null && adapter?.data.isNullOrEmpty()) {
            rootView.findViewById<View>(R.id.layout_error_retry).setViewVisible(true)
            rootView.findViewById<LinearLayout>(R.id.layoutContent).setViewVisible(false)
            AppMethodBeat.o(14807)
            return
        } else {
            rootView.findViewById<View>(R.id.layout_error_retry).setViewVisible(false)
            rootView.findViewById<LinearLayout>(R.id.layoutContent).setViewVisible(true)
        }
        if (orderInfo != null) {
            ChatRoomTracker.trackElementWithExt(
                "ElementId-96A584AC",
                "paymentStatus",
                ConvertUtils.toStringValue(orderInfo.payStatus)
            )
            // A null orderPrice clears the price text.
            rootView.findViewById<TextView>(R.id.tvPrice).text = orderInfo.orderPrice ?: ""
            orderInfo.paymentOrderItems?.let {
                adapter?.setNewData(it)
            }
            applyPayStatus(orderInfo)
            bindPayClick(orderInfo)
        }
        AppMethodBeat.o(14807)
    }

    /**
     * Only null is ignored here. Both true and false show the success dialog for the current order
     * value and then dismiss this dialog.
     */
    private fun handlePayResult(b: Boolean?) {
        AppMethodBeat.i(14809)
        b?.let {
            // The success dialog goes to fragmentManager, not childFragmentManager, so it stays
            // open after this fragment is dismissed.
            VoiceOrderSuccessDialog.newInstance(viewModel?.orderInfoLiveData?.value)
                .showDialog(fragmentManager)
            dismiss()
        }
        AppMethodBeat.o(14809)
    }

    /**
     * The Boolean value is not used. Any emission triggers a fresh fetch, which reruns
     * updateOrderInfo.
     */
    private fun handleStateChanged(stateChanged: Boolean?) {
        AppMethodBeat.i(14811)
        viewModel?.fetchOrderInfo(sourceId)
        AppMethodBeat.o(14811)
    }

    /**
     * The listener is replaced on every order update, so a click acts on the latest orderInfo
     * captured here.
     */
    private fun bindPayClick(orderInfo: VoiceOrderInfo) {
        AppMethodBeat.i(14816)
        rootView.findViewById<TextView>(R.id.tvPay).setViewVisible(true)
        rootView.findViewById<TextView>(R.id.tvPay).setOnClickListener {
            AppMethodBeat.i(14814)
            // A fast repeat click is tracked but does nothing else.
            if (FastClickLimitUtil.isFastClick()) {
                AutoTrackerHelper.trackViewOnClick(it)
                AppMethodBeat.o(14814)
                return@setOnClickListener
            }

            // The checks run in order. If none of the three conditions holds, the click is only
            // tracked.
            if (orderInfo.isDeficiencyBalance()) {

                updateEventBusRegistration(true)

                // After a recharge, a change in diamond balance fires diamondObserver. The refetch
                // then rebinds this listener with the new balance state.
                RouterManager.openRechargeByAppType()
            } else if (orderInfo.isAdequateBalance()) {
                updateEventBusRegistration(false)
                viewModel?.submitVoiceOrder(sourceId, true, context)
            } else if (orderInfo.isNotRechargeBiXinAdequate()) {

                updateEventBusRegistration(false)

                // The pay dialog is a child of this fragment. On success, its callback shows the
                // success dialog through the parent manager and then closes this dialog.
                VoiceOrderPayDialogFragment.newInstance(orderInfo, sourceId) {
                    AppMethodBeat.i(14813)
                    VoiceOrderSuccessDialog.newInstance(viewModel?.orderInfoLiveData?.value).showDialog(fragmentManager)
                    dismiss()
                    AppMethodBeat.o(14813)
                }.showDialog(childFragmentManager)
            }

            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(14814)
        }
        AppMethodBeat.o(14816)
    }

    /**
     * Records only a tracking event. The flag picks the recharge label for true and the
     * confirm-payment label for false, and nothing is registered.
     */
    private fun updateEventBusRegistration(b: Boolean) {
        AppMethodBeat.i(14817)
        ChatRoomTracker.trackElementWithExt(
            "ElementId-33267B8A",
            "btnName",
            b.chooseValue("立即充值", "确认支付")
        )
        AppMethodBeat.o(14817)
    }

    /**
     * The status checks are compared with true, so a null result counts as no match. Pending is
     * checked first, then paying, then paid. Anything else gets an enabled confirm button with no
     * balance hint.
     */
    private fun applyPayStatus(orderInfo: VoiceOrderInfo) {
        AppMethodBeat.i(14816)
        when {
            true == orderInfo.isPendPayStatus() -> {

                // In the pending state the label follows the balance. With too little balance it
                // reads as recharge and the shortfall hint is shown; otherwise it reads as confirm
                // payment.
                if (orderInfo.isDeficiencyBalance()) {
                    rootView.findViewById<TextView>(R.id.tvPay).text = "立即充值"
                } else {
                    rootView.findViewById<TextView>(R.id.tvPay).text = "确认支付"
                }
                rootView.findViewById<TextView>(R.id.tvDeficiencyBalance)
                    .setViewVisible(orderInfo.isDeficiencyBalance())

                rootView.findViewById<TextView>(R.id.tvPay).alpha = 1.0f
                rootView.findViewById<TextView>(R.id.tvPay).isEnabled = true

                setTitleText(false)
            }

            true == orderInfo.isPayingStatus() -> {
                rootView.findViewById<TextView>(R.id.tvDeficiencyBalance).setViewVisible(false)
                rootView.findViewById<TextView>(R.id.tvPay).text = "支付中"
                // The paying and paid states dim the button to half opacity and disable it.
                // bindPayClick has already attached a listener, but a disabled view receives no
                // clicks.
                rootView.findViewById<TextView>(R.id.tvPay).alpha = 0.5f
                rootView.findViewById<TextView>(R.id.tvPay).isEnabled = false
                setTitleText(false)
            }

            true == orderInfo.isPayedStatus() -> {
                rootView.findViewById<TextView>(R.id.tvDeficiencyBalance).setViewVisible(false)
                rootView.findViewById<TextView>(R.id.tvPay).text = "已支付"
                rootView.findViewById<TextView>(R.id.tvPay).alpha = 0.5f
                rootView.findViewById<TextView>(R.id.tvPay).isEnabled = false
                // Only the paid state switches the title to the order-info wording.
                setTitleText(true)
            }

            else -> {

                rootView.findViewById<TextView>(R.id.tvPay).text = "确认支付"
                rootView.findViewById<TextView>(R.id.tvDeficiencyBalance).setViewVisible(false)

                rootView.findViewById<TextView>(R.id.tvPay).alpha = 1.0f
                rootView.findViewById<TextView>(R.id.tvPay).isEnabled = true
                setTitleText(false)
            }
        }
        AppMethodBeat.o(14816)
    }

    /**
     * isPaid selects between the order-info title and the confirm-order title.
     */
    private fun setTitleText(isPaid: Boolean) {
        AppMethodBeat.i(14817)
        rootView.findViewById<TextView>(R.id.tvTitle).text =
            isPaid.chooseValue("点单信息", "确认点单")
        AppMethodBeat.o(14817)
    }

    override fun onDestroy() {
        AppMethodBeat.i(14815)
        super.onDestroy()
        // Removing the observer stops a balance change from triggering fetchOrderInfo after this
        // fragment is destroyed.
        ChatRoomDriver.instance?.observe(DiamondCount::class.java)?.removeObserver(diamondObserver)
        AppMethodBeat.o(14815)
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }

    override fun getGravity() = Gravity.BOTTOM

    /**
     * Touches outside do not close the sheet. The put-away row's click handler calls dismiss.
     */
    override fun isCanceledOnTouchOutside() = false


    override fun getShouldUseBottomAnimation() = true
}
