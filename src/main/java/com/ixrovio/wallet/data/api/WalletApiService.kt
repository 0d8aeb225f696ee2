/*
 * Declares the single POST endpoint that reads the account balance on the trade host.
 * WalletApi.getAccountBalance sends it a body holding the scene parameter and returns the parsed
 * AccountBalance.
 */
package com.ixrovio.wallet.data.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pay.api.model.AccountBalance
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://api.trade.example")
interface WalletApiService {

    /**
     * 获取账户余额
     */
    @POST("/trade/account/info")
    fun getAccountBalance(@Body body: RequestBody): Flowable<ResponseResult<AccountBalance>>

}
