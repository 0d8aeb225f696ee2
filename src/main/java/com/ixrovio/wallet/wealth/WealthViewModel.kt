/*
 * Loads the account balance through WalletApi and publishes it on balanceLiveData for
 * WealthActivity to observe. loadBalance hands its subscription to RxViewModel's register. After
 * each success it compares the account's onlyDiamond with the "currencySwitch" config and
 * refreshes that config when the two disagree.
 */
package com.ixrovio.wallet.wealth

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.wallet.data.api.WalletApi
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.configservice.ConfigService
import com.velvatra.pay.api.model.AccountBalance

class WealthViewModel(application: Application) : RxViewModel(application) {

    val balanceLiveData: MutableLiveData<AccountBalance> = MutableLiveData()
    /**
     * Holds the balanceDiamond from the last successful load, and 0 when the response was null.
     */
    var balanceDiamond: Long = 0

    fun loadBalance() {
        AppMethodBeat.i(52509)
        register(
            WalletApi.getAccountBalance(1)
                .subscribeWith(object :
                    XxqResultSubscriber<AccountBalance>() {
                    override fun onSuccesses(accountInfo: AccountBalance?) {
                        AppMethodBeat.i(52505)
                        // Setting value directly requires the main thread, and a null account is
                        // posted as null.
                        balanceLiveData.value = accountInfo
                        balanceDiamond = accountInfo?.balanceDiamond ?: 0L

                        // 货币统一开关与账户状态不一致时刷新配置
                        val onlyDiamond = ConfigService.getInstance().getBoolean("currencySwitch", false)
                        // A null account also forces a refresh; for example, a switch of false
                        // with onlyDiamond true triggers a refresh.
                        if (accountInfo == null || accountInfo.onlyDiamond() != onlyDiamond) {
                            ConfigService.getInstance().refresh()
                        }
                        AppMethodBeat.o(52505)
                    }
                })
        )
        AppMethodBeat.o(52509)
    }
}
