/*
 * Shows a half-screen cashier that loads the payment channels for a business type and an optional
 * order id, lets the user pick one, and starts payment for the amount passed in. onCreate injects
 * the routed extras. initView then fills defaults, wires the list, the mask and the submit button,
 * and requests the channel config. The adapter's selected item is the shared state: picking a
 * channel updates the submit button and a stored preference, and submitPay reads the selection to
 * choose among direct service payment, a new recharge, or paying an existing order. Every success
 * path notifies the cashier listeners, posts a success event and closes.
 */
package com.ixrovio.live.pages.cashier

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.pages.api.LiveBiXinApi
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.fix.VersionCompatUtil
import com.elralix.pay.entity.PayRequestModel
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.pay.XxqPayManager
import com.velvatra.pay.api.XxqPayApi
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.api.model.PayResultInfo
import com.velvatra.pay.cashier.CashierListenerManager
import com.velvatra.pay.listener.PayCallBack
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField

@PageId(name = "PageId-334C6EH3")
@Route(path = "/xxq_cashier/half")
class CashierHalfActivity : UniverseBaseActivity() {
    /**
     * Filled from the route extras by the injector that onCreate triggers and null when the key is
     * absent. initView replaces it with DIAMOND_RECHARGE if it is still null or empty.
     */
    @Autowired(name = "payChannelBizType")
    @JvmField
    var payChannelBizType: String? = null

    /**
     * When present, submitPay pays this existing order through payOrder instead of creating a
     * recharge.
     */
    @Autowired(name = "payId")
    @JvmField
    var payId: String? = null

    /**
     * Shown on the submit button and sent as the pay amount; submitPay refuses to start when it is
     * null or empty.
     */
    @Autowired(name = "rmbCount")
    @JvmField
    var rmbCount: String? = null

    /**
     * Put into the recharge ext map only when it is not null or empty.
     */
    @Autowired(name = "live_room_id")
    @JvmField
    var liveRoomId: String? = null

    /**
     * Message from the channel config, shown on the submit button while no enabled channel is
     * selected.
     */
    private var tip: String? = null

    /**
     * Its current value is the default the injector passes to getBooleanExtra, so it stays false
     * when the extra is missing. The recharge path sends it as the string true or false.
     */
    @Autowired(name = "top_off_first_recharge")
    @JvmField
    var topOffFirstRecharge: Boolean? = false

    /**
     * 传入不同的值，方便打点的时候区分打点来源
     **/
    @Autowired(name = "trackSource")
    @JvmField
    var trackSource: String = "2"

    /**
     * Holds the channel list and the current selection, which selectChannelOf and submitPay both
     * read.
     */
    private val adapter: CashierHalfAdapter = CashierHalfAdapter()

    companion object


    /** 充值埋点参数 **/
    private fun buildTrackParams(): Pair<String, String> = Pair("source", trackSource)



    override fun getLayoutId(): Int = R.layout.live_activity_cashier_half

    override fun initView() {
        super.initView()
        // Done before initData, which sends this type with the channel config request.
        if (payChannelBizType.isNullOrEmpty()) {
            payChannelBizType = "DIAMOND_RECHARGE"
        }
        YppTracker.trackClickWithParams("ElementId-GD4C9576", "PageId-334C6EH3", mapOf(buildTrackParams()))
        findViewById<RecyclerView>(R.id.cashierHalfRecycler).apply {
            adapter = this@CashierHalfActivity.adapter
            layoutManager = LinearLayoutManager(this@CashierHalfActivity)
        }
        initClickListeners()
        initData()
    }

    private fun initClickListeners() {
        // throttleFirst lets only the first tap in each one-second window through, so a quick
        // double tap closes once or pays once.
        RxView.clicks(findViewById<View>(R.id.cashierHalfMask))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    dismissActivity()
                }.let { addDisposable(it) }

        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is PayChannelConfig.PayChannelType) {
                // Disabled channels ignore taps, so neither the selection nor the stored
                // preference is set to one by a tap.
                if (item.enable) {
                    this.adapter.updateSelected(item)
                    val channel = item.payChannel
                    // The chosen channel is saved under universePayWay in the general preferences
                    // before the button is updated.
                    GeneralPreference.getInstance()
                            .putString("universePayWay", channel)
                    selectChannelOf(item)
                }
            }
        }

        RxView.clicks(findViewById<LuxButton>(R.id.cashierHalfSubmit))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    submitPay()
                }.let { addDisposable(it) }
    }

    private fun initData() {
        // Only onSuccesses is overridden: the config message becomes the tip and the channel list
        // replaces the adapter's data.
        LiveBiXinApi.getPayChannelConfig(payChannelBizType, payId)
                .subscribeWith(object : XxqResultSubscriber<PayChannelConfig>() {
                    override fun onSuccesses(newT: PayChannelConfig?) {
                        super.onSuccesses(newT)
                        tip = newT?.msg
                        adapter.setNewData(newT?.channels)
                        adapter.updateSelected(null)
                        // 由于刚进来此时不能选中任何通道
                        selectChannelOf(adapter.getSelected())
                    }
                }).let { addDisposable(it) }
    }

    /**
     * Hands the subscription to the base activity's register and returns the same disposable, so
     * callers can chain it with let.
     */
    private fun addDisposable(disposable: Disposable): Disposable = disposable.apply { register(this) }

    /**
     * Enables the submit button only when the item is non-null and enabled. For example, rmbCount
     * 6 gives the label 支付 ￥6, while a null or disabled item shows the tip, or " - " when the tip
     * is null.
     */
    @SuppressLint("SetTextI18n")
    private fun selectChannelOf(newItem: PayChannelConfig.PayChannelType?) {
        findViewById<LuxButton>(R.id.cashierHalfSubmit).isEnabled = if (newItem?.enable == true) {
            findViewById<LuxButton>(R.id.cashierHalfSubmit).text = "支付 ￥${rmbCount}"
            true
        } else {
            findViewById<LuxButton>(R.id.cashierHalfSubmit).text = tip ?: " - "
            false
        }
    }

    private fun submitPay() {
        // Checks run in order: an empty amount is reported before a missing channel, and nothing
        // is tracked or sent until both pass.
        if (rmbCount.isNullOrEmpty()) {
            ToastUtil.showToast("请校验支付金额")
            return
        }
        val payChannel = adapter.getSelected()?.payChannel
        if (payChannel.isNullOrEmpty()) {
            ToastUtil.showToast("请选择支付方式")
            return
        }
        YppTracker.trackClickWithParams("ElementId-4AB8GB62", "PageId-334C6EH3", mapOf(buildTrackParams()))
        // The WEIXIN_SERVICE channel skips any server request and hands the amount, plus the path
        // and user name from the selected item, straight to the pay manager.
        if (payChannel == "WEIXIN_SERVICE") {
            val payParams = PayParams.Builder()
                    .setPayAmount(rmbCount!!)
                    .setPayChannel(payChannel)
                    .setPath(adapter.getSelected()?.path ?: "")
                    .setUserName(adapter.getSelected()?.userName ?: "")
                    .build()
            XxqPayManager.getInstance().startPayment(this, payParams, object : PayCallBack {
                override fun onSuccess() {
                    CashierListenerManager.notifyClose()
                    LiveHelper.postEvent(LiveEvent.CashierHalfSuccessEvent(trackSource, rmbCount.stringOrEmpty()))
                    dismissActivity()
                }

                override fun onError(errorCode: Int, msg: Throwable) {
                }
            })
        } else {
            // Without an order id, a new recharge is built from the business type (falling back to
            // DIAMOND_RECHARGE) and the amount.
            if (payId.isNullOrEmpty()) {
                val payParams = PayParams.Builder()
                        .setPayChannel(payChannel)
                        .setPayChannelBizType(payChannelBizType ?: "DIAMOND_RECHARGE")
                        .setPayAmount(rmbCount!!)
                        .setScene(2)
                        .setNeedUpdate(true)
                        .apply {
                            setExtMap(HashMap<String, String>().apply {
                                if (!liveRoomId.isNullOrEmpty()) {
                                    put("live_room_id", liveRoomId.stringOrEmpty())
                                }
                                topOffFirstRecharge?.let {
                                    put("top_off_first_recharge", it.toString())
                                }
                            })
                        }
                        .build()
                XxqPayApi.recharge(payParams)
                        .subscribeWith(object : XxqResultSubscriber<PayResultInfo>(showLoading = true) {
                            override fun onSuccesses(newT: PayResultInfo?) {
                                super.onSuccesses(newT)
                                // A BALANCE payment whose state is COMPLETE needs no client
                                // payment step, so the cashier closes at once. Any other result
                                // goes to notifyPayResult.
                                if ("BALANCE" == payChannel && "COMPLETE" == newT?.state) {
                                    CashierListenerManager.notifyClose()
                                    LiveHelper.postEvent(LiveEvent.CashierHalfSuccessEvent(trackSource, rmbCount.stringOrEmpty()))
                                    dismissActivity()
                                    YppTracker.trackClickWithParams("ElementId-AH965C5E", "PageId-334C6EH3", mapOf(buildTrackParams()))
                                } else {
                                    notifyPayResult(newT, payChannel)
                                }
                            }
                        }).let { addDisposable(it) }
            } else {
                // With an order id, the existing order is paid on the chosen channel, and the
                // result always goes to notifyPayResult.
                LiveBiXinApi.payOrder(payId, payChannel)
                        .subscribeWith(object : XxqResultSubscriber<PayResultInfo>(showLoading = true) {
                            override fun onSuccesses(newT: PayResultInfo?) {
                                super.onSuccesses(newT)
                                notifyPayResult(newT, payChannel)
                            }
                        }).let { addDisposable(it) }
            }
        }
    }

    private fun notifyPayResult(payResultInfo: PayResultInfo?, selectPayChannel: String?) {
        // A null result starts nothing and leaves the cashier open.
        if (payResultInfo != null) {
            // All three prepay fields are copied whatever the channel, and the selected channel is
            // passed alongside them.
            val requestModel = PayRequestModel.Builder()
                    .setPayChannel(selectPayChannel)
                    .setWeixinPrepay(payResultInfo.weixinPrepay)
                    .setAlipayPrepay(payResultInfo.alipayPrepay)
                    .setUnionPrepay(payResultInfo.unionPayPrepay).build()
            XxqPayManager.getInstance().pay(this, requestModel, object : PayCallBack {
                override fun onSuccess() {
                    CashierListenerManager.notifyClose()
                    LiveHelper.postEvent(LiveEvent.CashierHalfSuccessEvent(trackSource, rmbCount.stringOrEmpty()))
                    dismissActivity()
                    YppTracker.trackClickWithParams("ElementId-AH965C5E", "PageId-334C6EH3", mapOf(buildTrackParams()))
                }

                override fun onError(errorCode: Int, msg: Throwable) {
                }
            })
        }
    }


    /**
     * Used on every close path, including after a success, so in that case listeners get
     * notifyClose followed by notifyCancel.
     */
    private fun dismissActivity() {
        CashierListenerManager.notifyCancel()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        VersionCompatUtil.fixActivityOrientation(this)
        // Injection runs before super.onCreate, so the routed fields are set before the base
        // class's own creation work.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun needFullScreen(): Boolean = true

    /**
     * The cancel notice goes out after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        CashierListenerManager.notifyCancel()
    }

    override fun onDestroy() {
        XxqPayManager.getInstance().reset()
        super.onDestroy()
    }
}
