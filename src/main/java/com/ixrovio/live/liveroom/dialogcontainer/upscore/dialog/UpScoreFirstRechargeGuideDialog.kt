/*
 * Shows a bottom-sheet first-recharge offer for an anchor and runs its payment. initView2 sets up
 * the pay channel list, fills in the anchor details from the guide info given through newInstance
 * or setInfo, and loads the pay channels. A throttled button tap asks the server whether first
 * charge is still open, then calls requestPayment. That either finishes on a completed balance
 * payment or passes the prepay data to the native pay SDK through invokeNativePay. The channel
 * adapter's current selection is the shared state read by the check, the request and the success
 * handler, and each success path ends in onPaySuccess.
 */
package com.ixrovio.live.liveroom.dialogcontainer.upscore.dialog

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreFirstRechargeBean
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreFirstRechargeGuideInfo
import com.ixrovio.live.pages.api.LiveBiXinApi
import com.ixrovio.live.pages.cashier.CashierHalfAdapter
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.pay.entity.PayRequestModel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.pay.XxqPayManager
import com.velvatra.pay.api.XxqPayApi
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.api.model.PayResultInfo
import com.velvatra.pay.listener.PayCallBack
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import java.util.concurrent.TimeUnit

class UpScoreFirstRechargeGuideDialog  : BaseDialogFragment() {

    /**
     * Must be set before the view is built, because bindInfo reads it only once, during initView2;
     * a null value leaves the anchor name and avatar empty.
     */
    private var info: UpScoreFirstRechargeGuideInfo? = null

    /**
     * Holds the channel rows and the single selected channel; checkFirstRecharge, requestPayment
     * and onPaySuccess all read its selection.
     */
    private val channelAdapter = CashierHalfAdapter()

    override fun getLayoutId(): Int = R.layout.live_dialog_up_score_first_recharge


    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        AppMethodBeat.i(81165);
        requireView().findViewById<RecyclerView>(R.id.rvPayChannels).apply {
            adapter = channelAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rvPayChannels).apply {
            // Vertical scrolling is turned off so the channel list does not scroll on its own
            // inside the sheet.
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvPayChannels).apply {
            // The list and its description label are hidden or shown together, based on the
            // project's pay-channel-hidden flag.
            visibleOrGone(!ProjectConfigServiceImpl.isPayChannelHidden(false))
        }

        requireView().findViewById<TextView>(R.id.tvPayMethodsDesc).apply {
            visibleOrGone(!ProjectConfigServiceImpl.isPayChannelHidden(false))
        }

        // bindInfo runs before initData, so the anchor details appear while the channels are still
        // loading.
        bindInfo()

        initData()

        channelAdapter.setOnItemClickListener { adapter, view, position ->
            AppMethodBeat.i(80485);
            val item = adapter.getItem(position)
            val payChannelType = item as? PayChannelConfig.PayChannelType

            // Only rows that cast to PayChannelType and have enable set to true change the
            // selection; taps on disabled rows, or rows of other types, are ignored.
            if (payChannelType?.enable == true) {
                channelAdapter.updateSelected(payChannelType)
            }
            AppMethodBeat.o(80485);
        }

        // throttleFirst drops any further taps for 1000 ms after a tap, so quick repeated taps
        // start only one first-recharge check.
        addDisposable(RxView.clicks(requireView().findViewById<YppImageView>(R.id.ivBtn)).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe{
            AppMethodBeat.i(80490);
            checkFirstRecharge()
            AppMethodBeat.o(80490);
        })

        LiveTraceUtil.reportSimpleX()

        AppMethodBeat.o(81165);
    }

    @SuppressLint("CheckResult")
    fun initData() {
        AppMethodBeat.i(81183);
        // Uses the same business type and amount that requestPayment sends, so the two calls must
        // be changed together.
        addDisposable(LiveBiXinApi.getPayChannelConfig(
            "TOP_FIRST_DIAMOND_RECHARGE",
            null,
            "6")
            .subscribeWith(object : XxqResultSubscriber<PayChannelConfig>() {
                override fun onSuccesses(data: PayChannelConfig?) {
                    AppMethodBeat.i(80479);
                    super.onSuccesses(data)
                    channelAdapter.run {
                        setNewData(data?.channels)
                        updateSelected(null)
                    }
                    AppMethodBeat.o(80479);
                }
            })
        )
        AppMethodBeat.o(81183);
    }

    private fun invokeNativePay(payInfo: PayResultInfo?, selectPayChannel: String) {
        AppMethodBeat.i(81176);
        // A missing recharge result ends the flow quietly, without calling the pay SDK.
        if (payInfo == null) {
            AppMethodBeat.o(81176);
            return
        }
        // All three prepay values are copied from the recharge result, and the selected channel
        // string tells the pay manager which one applies.
        PayRequestModel
            .Builder()
            .setPayChannel(selectPayChannel)
            .setWeixinPrepay(payInfo.weixinPrepay)
            .setAlipayPrepay(payInfo.alipayPrepay)
            .setUnionPrepay(payInfo.unionPayPrepay)
            .build().run {
                // The payment runs on the app's current foreground activity, as given by
                // AppLifecycleManager.
                XxqPayManager.getInstance().pay(AppLifecycleManager.getInstance().presentActivity, this, object : PayCallBack {
                    override fun onSuccess() {
                        AppMethodBeat.i(80494);
                        onPaySuccess()
                        AppMethodBeat.o(80494);
                    }

                    // A native payment error is only logged with its stack trace; the dialog stays
                    // open, so another tap starts the flow again.
                    override fun onError(errorCode: Int, throwable: Throwable) {
                        AppMethodBeat.i(80496);
                        LogUtil.log("UpScoreFirstRechargeGuideDialog payError errorCode: $errorCode throwable:${Log.getStackTraceString(throwable)}")
                        AppMethodBeat.o(80496);
                    }
                })
            }
        AppMethodBeat.o(81176);
    }

    /**
     * 检查首充
     */
    @SuppressLint("CheckResult")
    private fun checkFirstRecharge() {
        AppMethodBeat.i(81187);

        // The selection may be null here, in which case an empty string is reported as the pay
        // type.
        val selectedPayChannel = channelAdapter.getSelected()

        LiveTraceUtil.reportPayType(selectedPayChannel?.payChannel.stringOrEmpty())

        val currentUser = LiveUserManager.getInstance()

        addDisposable(
            LiveApiNew.fetchUpScoreFirstRecharge(currentUser.uid5).subscribeWith(object : XxqResultSubscriber<UpScoreFirstRechargeBean>(){
                override fun onSuccesses(data: UpScoreFirstRechargeBean?) {
                    AppMethodBeat.i(80502);
                    super.onSuccesses(data)
                    // Only a true firstCharge continues to payment; a false value, null field or
                    // null data shows the "already completed first recharge" toast and closes the
                    // dialog.
                    if (data?.firstCharge.booleanOrFalse()){
                        requestPayment()
                    } else {
                        ToastUtil.showToast("你已完成首充")
                        dismiss()
                    }
                    AppMethodBeat.o(80502);
                }
            })
        )
        AppMethodBeat.o(81187);
    }

    private fun bindInfo(){
        AppMethodBeat.i(81180);
        val info = this.info
        // 充值钻石
        val realDiamond = 600 - ConvertUtils.toInt(info?.discountPrice)

        if (realDiamond >= 0)
            view?.findViewById<TextView?>(R.id.tvDiamonds)?.text = "${realDiamond}钻"

        // The avatar and diamond label use safe calls on view, while the name uses requireView,
        // which throws if no view exists; this is fine from initView2, where the view is present.
        view?.findViewById<YppImageView?>(R.id.ivAvatar)?.loadString(info?.anchorAvatar.stringOrEmpty())
        requireView().findViewById<TextView>(R.id.tvName).text = info?.anchorUsername.stringOrEmpty()

        AppMethodBeat.o(81180);
    }



    /**
     * 支付成功
     */
    private fun onPaySuccess() {
        AppMethodBeat.i(81172);
        val selectedPayChannel = channelAdapter.getSelected()
        // Reads the adapter selection again at success time and reports that channel as the paid
        // type.
        LiveTraceUtil.reportPayTypeAlt(selectedPayChannel?.payChannel.stringOrEmpty())

        ToastUtil.showToast("支付成功")

        // Posts the reward event tagged "up_score" to LiveHelper listeners, then closes the
        // dialog.
        LiveHelper.postEvent(LiveEvent.LiveRewardSuccess("up_score"))
        dismiss()
        AppMethodBeat.o(81172);
    }


    companion object {
        /**
         * Creates the dialog with its guide info already set, ready to be shown.
         */
        fun newInstance(model: UpScoreFirstRechargeGuideInfo): UpScoreFirstRechargeGuideDialog {
            AppMethodBeat.i(80475);
            val upScoreFirstRechargeGuideDialog = UpScoreFirstRechargeGuideDialog()

            upScoreFirstRechargeGuideDialog.setInfo(model)

            AppMethodBeat.o(80475);
            return upScoreFirstRechargeGuideDialog
        }
    }

    fun setInfo(info: UpScoreFirstRechargeGuideInfo?){
        this.info = info
    }

    override fun onDestroyView() {
        AppMethodBeat.i(81228);
        super.onDestroyView()
        AppMethodBeat.o(81228);
    }


    /**
     * 发起支付请求
     */
    @SuppressLint("CheckResult")
    private fun requestPayment() {
        AppMethodBeat.i(81168);
        val selectedPayChannel: String? = channelAdapter.getSelected()?.payChannel

        // The server check has already passed at this point, so with no channel chosen the user is
        // asked to pick one and tap again.
        if (selectedPayChannel.isNullOrEmpty()) {
            ToastUtil.showToast("请选择支付方式")
            AppMethodBeat.o(81168);
            return
        }

        // Sent as the payment scene together with a fixed amount of "6" and needUpdate set to
        // true.
        val scene = 2

        val payParams =
            PayParams.Builder().setPayChannel(selectedPayChannel).setPayChannelBizType("TOP_FIRST_DIAMOND_RECHARGE").setPayAmount("6").setScene(scene).setNeedUpdate(true)

        val extMap = hashMapOf<String, String>()

        val liveId = LiveRepository.getInstanceLazy().liveRoomId

        // The live room id is added only when one is present, so orders placed outside a room
        // carry no empty key.
        if (!TextUtils.isEmpty(liveId)) {
            extMap["live_room_id"] = liveId.stringOrEmpty()
        }

        extMap["top_off_first_recharge"] = "true"

        payParams.setExtMap(extMap)

        addDisposable(XxqPayApi.recharge(
            payParams.build()).subscribeWith(
            object :
                XxqResultSubscriber<PayResultInfo>(netErrorToast = true) {
                override fun onSuccesses(data: PayResultInfo?) {
                    AppMethodBeat.i(80509);
                    super.onSuccesses(data)

                    // A balance payment that the server reports as COMPLETE needs no SDK step; any
                    // other channel or state goes on to invokeNativePay with the prepay data.
                    if ("BALANCE" == selectedPayChannel) {
                        if ("COMPLETE" == data?.state) {
                            onPaySuccess()
                            AppMethodBeat.o(80509);
                            return
                        }
                    }
                    invokeNativePay(data, selectedPayChannel)
                    AppMethodBeat.o(80509);
                }
            }))
        AppMethodBeat.o(81168);
    }
}
