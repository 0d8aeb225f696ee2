/*
 * Lets the user pick a payment channel for one order and run the payment. newInstance stores the
 * order id and price as arguments. initView2 reads them back, wires the channel list and buttons,
 * then requests channels and starts observing the view model. A tapped channel is written into
 * channelLiveData, which submitPay reads. When payResultLiveData emits, startPay hands the prepay
 * data to XxqPayManager, and only a successful payment reports true to the callback before
 * closing. Most methods first ask PatchDispatcher and skip their body or return its result when
 * the reply is supported.
 */
package com.ixrovio.wallet.widget

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.wallet.R
import com.ixrovio.wallet.adapter.PayChannelItemAdapter
import com.ixrovio.wallet.data.ChannelBizType
import com.ixrovio.wallet.data.request.OrderPayChannelConfig
import com.ixrovio.wallet.data.request.WalletPayChannel
import com.ixrovio.wallet.data.response.PayResultInfo
import com.ixrovio.wallet.wealth.PayOrderViewModel
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.pay.entity.PayRequestModel
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pay.XxqPayManager
import com.velvatra.pay.listener.PayCallBack
import com.velvatra.util.base.ScreenUtil

import org.greenrobot.eventbus.EventBus

/**
 * Description    支付方式选择弹窗
 */
class PaywayDialog(private val callback: (Boolean) -> Unit) : BaseDialogFragment(), View.OnClickListener {

    /**
     * Filled from the arguments in initView2, and passed unchanged to the channel request and to
     * pay.
     */
    private var payId: String? = ""
    private var price: String? = ""
    private lateinit var mPayOrderViewModel: PayOrderViewModel
    private lateinit var payChannelItemAdapter: PayChannelItemAdapter
    /**
     * Adapter position of the highlighted channel; -1 means none, and requestPayChannels resets it
     * to that value.
     */
    private var selectedIndex = -1

    /**
     * A dialog recreated through this constructor gets a no-op callback, so only instances built
     * with an explicit callback can report a result.
     */
    constructor() : this({})

    companion object {
        // Only payId and price go into the Bundle; the callback is held in the constructor and is
        // not saved with the arguments.
        fun newInstance(payId: String?, price: String?, callback: (Boolean) -> Unit): PaywayDialog {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(payId, price, callback), this, false, 11152, 0)
            if (result.isSupported) {
                return result.result as PaywayDialog
            }
            AppMethodBeat.i(52525)
            val dialog = PaywayDialog(callback)
            val bundle = Bundle()
            bundle.putString("pay_id", payId)
            bundle.putString("price", price)
            dialog.arguments = bundle
            AppMethodBeat.o(52525)
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.wallet_layout_pay
    }

    override fun getDialogWidth(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11157, 5)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(52557);
        // Division happens first in integers, so a 1081 px screen gives 1081/4 = 270, then 270*3 =
        // 810 px.
        val width = ((ScreenUtil.getScreenWidth() / 4) * 3)
        AppMethodBeat.o(52557);
        return width
    }

    /**
     * Order matters: mPayOrderViewModel and payChannelItemAdapter are lateinit and must be
     * assigned before requestPayChannels, observeViewModel or any click reads them.
     */
    override fun initView2() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11157, 0).isSupported) {
            AppMethodBeat.i(52545);
            val rootView = requireView();
            val arguments = this.arguments;
            if (arguments != null) {
                this.payId = arguments.getString("pay_id")
                this.price = arguments.getString("price")
            }
            // This registration is balanced by the unregister in onDestroy.
            EventBus.getDefault().register(this)

            //关闭
            rootView.findViewById<LinearLayout>(R.id.imgClose).setOnClickListener(this)

            //支付按钮
            val tvPay = rootView.findViewById<TextView>(R.id.tvPay)
            tvPay.setOnClickListener(this)
            tvPay.text = "支付 ¥$price"

            //支付方式
            mPayOrderViewModel = ViewModelProviders.of(this).get(PayOrderViewModel::class.java)
            payChannelItemAdapter = PayChannelItemAdapter()
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(activity)

            // Turning off change animations makes the notifyItemChanged calls below rebind rows in
            // place instead of cross-fading them.
            if (recyclerView.itemAnimator != null) {
                (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }

            // Taps on disabled channels do nothing. For an enabled one, the previous row is
            // cleared only if its index is still within the data, the new row is marked, and both
            // rows are rebound. For example, with row 1 selected, tapping row 3 clears 1, marks 3
            // and sets selectedIndex to 3.
            payChannelItemAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, position), this, false, 11153, 0).isSupported) {
                        AppMethodBeat.i(52530)
                        val walletPayChannel: WalletPayChannel = payChannelItemAdapter.data.get(position) as WalletPayChannel
                        if (walletPayChannel.enable) {
                            if (selectedIndex > -1 && selectedIndex < payChannelItemAdapter.data.size) {
                                (payChannelItemAdapter.data.get(selectedIndex) as WalletPayChannel).setSelected(false)
                                payChannelItemAdapter.notifyItemChanged(selectedIndex)
                            }
                            walletPayChannel.setSelected(true)
                            payChannelItemAdapter.notifyItemChanged(position)
                            selectedIndex = position
                            // Publishing the channel here is what getSelectedChannel, and so
                            // submitPay and startPay, later read.
                            mPayOrderViewModel.channelLiveData.value = walletPayChannel
                        }
                        AppMethodBeat.o(52530);
                    }
                }
            })
            recyclerView.adapter = payChannelItemAdapter

            //请求支付方式
            rootView.findViewById<TextView>(R.id.tvSafeTip).text = getString(R.string.wallet_pay_way_safe_tips, ProjectConfigServiceImpl.getStringSetting8("示例应用"))

            requestPayChannels()
            observeViewModel()
            AppMethodBeat.o(52545);
        }
    }

    private fun requestPayChannels() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11157, 2).isSupported) {
            AppMethodBeat.i(52550);
            // Clearing both the index and the stored channel before requesting means no stale
            // choice survives a reload.
            selectedIndex = -1
            mPayOrderViewModel.channelLiveData.value = null
            mPayOrderViewModel.requestChannels(activity?.supportFragmentManager, ChannelBizType.PLAY_ORDER, price, payId)
            AppMethodBeat.o(52550);
        }
    }

    private fun observeViewModel() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11157, 3).isSupported) {
            AppMethodBeat.i(52552);
            // Both observers are bound to this fragment's lifecycle and ignore null emissions.
            mPayOrderViewModel.channelConfigLiveData.observe(this, object : Observer<OrderPayChannelConfig?> {
                override fun onChanged(config: OrderPayChannelConfig?) {
                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(config), this, false, 11154, 0).isSupported) {
                        AppMethodBeat.i(52536);
                        if (config != null) {
                            mPayOrderViewModel.channelLiveData.value = null
                            // A new config clears the chosen channel and replaces the list, so the
                            // user must pick again before paying.
                            payChannelItemAdapter.setNewData(config.channels)
                        }
                        AppMethodBeat.o(52536);
                    }
                }
            })
            mPayOrderViewModel.payResultLiveData.observe(this, object : Observer<PayResultInfo?> {
                override fun onChanged(payResultInfo: PayResultInfo?) {
                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(payResultInfo), this, false, 11155, 0).isSupported) {
                        AppMethodBeat.i(52541);
                        if (payResultInfo != null) {
                            // Payment only starts from this observer, never directly from the pay
                            // button.
                            startPay(payResultInfo)
                        }
                        AppMethodBeat.o(52541);
                    }
                }
            })
            AppMethodBeat.o(52552);
        }
    }

    /**
     * The selection lives in channelLiveData rather than in selectedIndex, so this returns null
     * after a reset or a new config.
     */
    private fun getSelectedChannel(): WalletPayChannel? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11157, 8)
        if (result.isSupported) {
            return result.result as WalletPayChannel?
        }
        AppMethodBeat.i(52564);
        val value = mPayOrderViewModel.channelLiveData.value
        AppMethodBeat.o(52564);
        return value
    }

    private fun submitPay() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11157, 7).isSupported) {
            AppMethodBeat.i(52562);
            // With no channel chosen, only a toast is shown and no request is made.
            if (getSelectedChannel() == null) {
                ToastUtil.showToast("请选择支付方式")
            } else {
                mPayOrderViewModel.pay(payId, getSelectedChannel()?.payChannel)
            }
            AppMethodBeat.o(52562)
        }
    }

    /**
     * Only the close and pay views are routed here; a null view or any other id is ignored.
     */
    override fun onClick(v: View?) {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11157, 6).isSupported) {
            AppMethodBeat.i(52561);
            val id = v?.id
            if (id != null && id == R.id.imgClose) {
                dismiss()
            } else if (id != null && id == R.id.tvPay) {
                submitPay()
            }
            AppMethodBeat.o(52561);
        }
    }

    /**
     * If the dispatcher reports supported, this whole body, including super.onDestroy, is skipped.
     */
    override fun onDestroy() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11157, 1).isSupported) {
            AppMethodBeat.i(52548);
            EventBus.getDefault().unregister(this)
            super.onDestroy()
            // The pay manager is reset after the fragment has finished destroying.
            XxqPayManager.getInstance().reset()
            AppMethodBeat.o(52548);
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(52589);
        super.onDestroyView()
        AppMethodBeat.o(52589);
    }

    private fun startPay(payResultInfo: PayResultInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(payResultInfo), this, false, 11157, 4).isSupported) {
            return
        }
        AppMethodBeat.i(52555);
        val fragmentActivity = activity
        // When the fragment is no longer attached to an activity, nothing is sent to the pay
        // manager.
        if (fragmentActivity != null) {
            val selectedChannel = getSelectedChannel()
            // All three prepay fields are passed along with the selected channel; the builder
            // receives nulls for any that are absent.
            val build = PayRequestModel.Builder()
                    .setPayChannel(selectedChannel?.payChannel)
                    .setWeixinPrepay(payResultInfo?.weixinPrepay)
                    .setAlipayPrepay(payResultInfo?.alipayPrepay)
                    .setUnionPrepay(payResultInfo?.unionPayPrepay)
                    .build()
            XxqPayManager.getInstance().pay(fragmentActivity, build, object : PayCallBack {
                override fun onSuccess() {
                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11156, 1).isSupported) {
                        AppMethodBeat.i(52544);
                        // This is the only place the callback is invoked, and it always gets true.
                        callback.invoke(true)
                        dismiss()
                        AppMethodBeat.o(52544);
                    }
                }

                // Every error shows the same toast and closes the dialog, and only error code 2 is
                // also reported through Soraka.
                override fun onError(errorCode: Int, throwable: Throwable) {
                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(errorCode, throwable), this, false, 11156, 0).isSupported) {
                        AppMethodBeat.i(52543);
                        if (errorCode == 2) {
                            Soraka.reportInfoWithContent("WALLET", "WALLET_CHARGE_FAILED", "XXQ:收银台充值失败", "支付失败")
                        }
                        ToastUtil.showToast("支付失败")
                        dismiss()
                        AppMethodBeat.o(52543);
                    }
                }
            })
        }
        AppMethodBeat.o(52555);
    }

    /**
     * Supplies the style used for the dialog window's enter and exit animations.
     */
    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }
}
