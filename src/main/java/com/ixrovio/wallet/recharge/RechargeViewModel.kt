/*
 * Drives a diamond recharge screen: banners, account balance, products and pay channels are
 * fetched from WalletApi into LiveData that the screen observes, and a payment is then started
 * through XxqPayManager with the selected channel. init is the entry point: it registers this
 * object as a balance observer with PaySubject, loads banners, zips the balance and product
 * requests so products can be flagged for first-recharge tips, and then loads channels. pay stores
 * the amount and channel, and postSuccess later sends and clears them. onCleared removes the
 * observer and resets the pay manager, and every Rx subscription is passed to register.
 */
package com.ixrovio.wallet.recharge

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.Soraka
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.wallet.data.api.WalletApi
import com.ixrovio.wallet.data.response.BannerInfo
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.wallet.data.response.ProductListResponse
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.elralix.net.bean.ResponseResult
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.pay.PaySubject
import com.velvatra.pay.XxqPayManager
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.cashier.XxqPayChannelType
import com.velvatra.pay.listener.BalanceObserver
import com.velvatra.pay.listener.PayCallBack
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * As a BalanceObserver it receives balance pushes from PaySubject into the same balance LiveData
 * that the network loads fill.
 */
class RechargeViewModel(application: Application) : RxViewModel(application), BalanceObserver {
    /**
     * Preference key under which savePayWay stores the chosen pay way.
     */
    private val payWayPrefKey = "universePayWay"
    private var enableRefresh = false

    private val banners: MutableLiveData<List<BannerInfo>?> = MutableLiveData()

    /**
     * Channel id checked in pay's success callback; a successful payment through it reloads the
     * channel list.
     */
    private val balanceChannel = "BALANCE"


    private val balance: MutableLiveData<AccountBalance?> = MutableLiveData()

    private val selectedChannel: MutableLiveData<PayChannelConfig.PayChannelType?> = MutableLiveData()

    private val paySuccess: MutableLiveData<Any> = MutableLiveData()

    private val products: MutableLiveData<ProductListResponse?> = MutableLiveData()

    private val channelConfig: MutableLiveData<PayChannelConfig> = MutableLiveData()

    /**
     * payChannel and amount hold the last request made by pay until postSuccess sends them and
     * resets both to empty strings.
     */
    private var payChannel: String = ""
    private var amount: String = ""

    fun setEnableRefresh(enableRefresh: Boolean) {
        this.enableRefresh = enableRefresh
    }

    /**
     * Makes the same banner request as init, so banners can be reloaded alone; the result is
     * filtered before it is posted.
     */
    fun loadBanners() {
        val disposable = WalletApi.getBannerList(getDiamondRechargeType())
            .subscribeWith(object : XxqResultSubscriber<List<BannerInfo>>() {
                override fun onSuccesses(bannersInfo: List<BannerInfo>?) {
                    super.onSuccesses(bannersInfo)
                    banners.value = filterBanners(bannersInfo)
                }
            })
        register(disposable)
    }

    /**
     * Returns the input unchanged when it is null or empty, or when no activity in the stack is
     * the chat room activity; otherwise it returns a new list. Example: with the chat room open
     * and banners A (scheme ".../live/firstRecharge") and B, only B is returned.
     */
    private fun filterBanners(bannersInfo: List<BannerInfo>?): List<BannerInfo>? {
        val list: ArrayList<BannerInfo>
        if (bannersInfo == null || bannersInfo.isEmpty()) {
            return bannersInfo
        }
        val instance = AppLifecycleManager.getInstance()
        val activityStatcks:List<Activity> = instance.getActivityList()
        // The whole activity list is scanned, so the chat room anywhere in the stack triggers
        // filtering, not only when it is on top.
        for (activity in activityStatcks) {
            if (activity.javaClass.name == "com.elralix.chatroom.ui.room.ChatRoomActivity") {
                list = ArrayList()
                for (item in bannersInfo) {
                    //需要删除 带个firstRecharge 的首冲的banner
                    if (!item.scheme.contains("/live/firstRecharge")) {
                        list.add(item)
                    }
                }
                return list
            }
        }
        return bannersInfo
    }

    /**
     * Posts the balance first and then checks whether the currency config needs a refresh.
     */
    fun loadAccountBalance() {
        val disposable = WalletApi.getAccountBalance(3)
            .subscribeWith(object : XxqResultSubscriber<AccountBalance>() {
                override fun onSuccesses(accountInfo: AccountBalance?) {
                    balance.value = accountInfo
                    syncCurrencySwitch(accountInfo)
                }
            })
        register(disposable)
    }

    fun getBalance(): MutableLiveData<AccountBalance?> {
        return balance
    }

    fun getSelectedChannel(): MutableLiveData<PayChannelConfig.PayChannelType?> = selectedChannel

    fun getChannelConfig(): MutableLiveData<PayChannelConfig> = channelConfig

    fun loadPayChannels() {
        val disposable = WalletApi.getPayChannelConfig(getDiamondRechargeType())
            .subscribeWith(object : XxqResultSubscriber<PayChannelConfig?>() {
                override fun onSuccesses(t: PayChannelConfig?) {
                    super.onSuccesses(t)
                    if (t != null) {

                        // When the project is Alipay-only, only channels whose payChannel contains
                        // "ALIPAY" are kept, and t.channels is replaced before the default is
                        // chosen, so selection sees only those.
                        if (ProjectConfigServiceImpl.isAlipayOnly(false)) {
                            val channels: List<PayChannelConfig.PayChannelType> = t.channels
                            val channelTypes:ArrayList<PayChannelConfig.PayChannelType> = ArrayList()
                            channels.forEach {
                                if(it.payChannel.contains("ALIPAY")){
                                    channelTypes.add(it)
                                }
                            }
                            t.channels = channelTypes
                        }

                        // Runs before channelConfig is posted, so isSelect flags and
                        // selectedChannel are already set when config observers fire; a null
                        // result leaves both untouched.
                        selectDefaultChannel(t.channels)
                        channelConfig.value = t
                    }
                }
            })
        register(disposable)
    }

    /**
     * Undoes the observer registration that init makes.
     */
    override fun onCleared() {
        super.onCleared()
        PaySubject.instance.removeBalanceObserver(this)
        XxqPayManager.getInstance().reset()
    }

    /**
     * Pushed balances overwrite the LiveData directly, without the currency-switch check used by
     * the network loads.
     */
    override fun onUpdateBalance(balance: AccountBalance) {
        this.balance.value = balance
    }

    fun getPaySuccess(): MutableLiveData<Any> {
        return paySuccess
    }

    fun getBanners(): MutableLiveData<List<BannerInfo>?> {
        return banners
    }

    fun getProducts(): MutableLiveData<ProductListResponse?> {
        return products
    }

    /**
     * One type string keys the banner, channel and product requests and is also set as the pay
     * params' biz type.
     */
    fun getDiamondRechargeType(): String {
        return XxqPayChannelType.DIAMOND_RECHARGE.value
    }

    fun init() {
        PaySubject.instance.addBalanceObserver(this)

        val disposable = WalletApi.getBannerList(getDiamondRechargeType())
            .subscribeWith(object : XxqResultSubscriber<List<BannerInfo>>() {
                override fun onSuccesses(bannersInfo: List<BannerInfo>?) {
                    super.onSuccesses(bannersInfo)
                    banners.value = filterBanners(bannersInfo)
                }
            })
        register(disposable)
        // A failed balance request falls back to an empty balance so the product list still loads
        val accountBalance = WalletApi.getAccountBalance(3)
            .onErrorReturn {
                ResponseResult.create("", "", "", AccountBalance(), null)
            }
        // zip emits only once both requests have answered; the combiner posts the balance as a
        // side effect and passes the product result on.
        val productsDisposable = Flowable.zip<ResponseResult<AccountBalance>, ResponseResult<ProductListResponse>, ResponseResult<ProductListResponse>>(
            accountBalance,
            WalletApi.getProductList(getDiamondRechargeType()),
            BiFunction<ResponseResult<AccountBalance>, ResponseResult<ProductListResponse>, ResponseResult<ProductListResponse>> { accountInfo, productsResult ->
                balance.value = accountInfo.data
                syncCurrencySwitch(accountInfo.data)
                // Example: a balance with isFirstRecharge true and onlyDiamond() true marks every
                // product in productResponseList with isFirstTips = true; in any other case the
                // flags stay as returned.
                if (accountInfo.data != null && productsResult.data != null && accountInfo.data.isFirstRecharge && accountInfo.data.onlyDiamond()) {
                    productsResult.data.productResponseList.forEach {
                        it.isFirstTips = true
                    }
                }
                productsResult
            })
            .subscribeWith(object : XxqResultSubscriber<ProductListResponse?>() {
                override fun onSuccesses(productsResult: ProductListResponse?) {
                    super.onSuccesses(productsResult)
                    products.value = productsResult
                }
            })
        register(productsDisposable)
        // Channels load on their own request, independent of the zipped pair.
        loadPayChannels()
    }

    /**
     * Sends the values stored by the last pay call; if pay was not called since the last send,
     * empty strings are sent.
     */
    fun postSuccess() {
        val disposable = WalletApi.postRechargeSuccess(amount, payChannel)
            .subscribeWith(object : XxqResultSubscriber<Boolean?>() {

            })
        register(disposable)
        // Clearing right after subscribing is fine because the request was already built with the
        // old values.
        amount = ""
        payChannel = ""
    }

    fun pay(
        price: Double,
        activity: Activity,
        riskTraceId: String?,
        isSlaChecked: Boolean
    ) {
        // With no selected channel, an empty channel string is sent.
        val selectChannel = selectedChannel.value?.payChannel ?: ""
        payChannel = selectChannel
        // Double.toString sets the amount format, for example 6.0 becomes "6.0".
        amount = price.toString()

        var payParams = PayParams.Builder()
            .setPayAmount(amount)
            .setPayChannel(payChannel)
            .setSelectRechargeNotice(isSlaChecked)
            .setPayChannelBizType(riskTraceId ?: "")
            .setPayChannelBizType(getDiamondRechargeType())
            .setScene(3)
            .setPath(selectedChannel.value?.path ?: "")
            .setUserName(selectedChannel.value?.userName ?: "")
            .setNeedUpdate()
            .build()

        XxqPayManager.getInstance().startPayment(activity, payParams, object : PayCallBack {
            override fun onSuccess() {
                // The selection is read when the callback runs, not when pay started.
                if (getSelectedChannel().value?.payChannel == balanceChannel) {
                    loadPayChannels()
                }

                // User info is refreshed before paySuccess is emitted; a new Any each time makes
                // every success a distinct value.
                refreshUserInfo()

                paySuccess.value = Any()
            }

            override fun onError(code: Int, throwable: Throwable) {
                // Only error code 4 is reported with its stack trace; other errors are not handled
                // here.
                if (code == 4) {
                    Soraka.instance.reportErrorWithTrace(
                        "WALLET",
                        "WALLET_CHARGE_FAILED",
                        "XXQ:收银台充值失败",
                        ExceptionUtils.getStackTrace(throwable)
                    )
                }
            }
        })
    }

    /**
     * Refreshes config when the balance is null or when onlyDiamond() differs from the
     * "currencySwitch" flag (default false). Example: onlyDiamond() true with the switch false
     * triggers a refresh.
     */
    private fun syncCurrencySwitch(accountInfo: AccountBalance?) {
        val configService = ConfigService.getInstance()
        val switch = configService.getBoolean("currencySwitch", false)
        if (accountInfo == null || accountInfo.onlyDiamond() != switch) {
            configService.refresh()
        }
    }

    /**
     * Fetched user info is passed to AccountService so other screens can update after a payment.
     */
    private fun refreshUserInfo() {
        val disposable = UserApi.fetchUserInfo()
            .subscribeWith(object : XxqResultSubscriber<UserInfo?>() {
                override fun onSuccesses(userInfo: UserInfo?) {
                    super.onSuccesses(userInfo)
                    AccountService.getInstance().notifyUpdated(userInfo)
                }
            })
        register(disposable)
    }

    /**
     * Clears every isSelect flag, then picks the first enabled channel marked defaultSelect, else
     * the first enabled one. Example: [A disabled+default, B enabled, C enabled+default] selects
     * C; if none is enabled, selectedChannel keeps its previous value.
     */
    private fun selectDefaultChannel(payChannels: List<PayChannelConfig.PayChannelType>?) {
        if (payChannels.isNullOrEmpty()) {
            return
        }
        payChannels.forEach { it.isSelect = false }
        val channelTypeDefault = payChannels.firstOrNull { it.defaultSelect == true && it.enable }
        val channelTypeNotDefault = payChannels.firstOrNull { it.enable }
        val channelType = channelTypeDefault ?: channelTypeNotDefault
        if (channelType != null) {
            channelType.isSelect = true
            selectedChannel.value = channelType
        }
    }

    /**
     * Null or empty pay ways are ignored, so an earlier stored value is kept.
     */
    fun savePayWay(payWay: String?) {
        if (TextUtils.isEmpty(payWay)) {
            return
        }
        GeneralPreference.getInstance().putString(payWayPrefKey, payWay)
    }

    companion object
}
