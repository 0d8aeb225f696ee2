/*
 * Supplies the paging list with the user's bound third-party accounts. Every request fetches the
 * whole list from LoginApi and returns it as one final page, whether or not isLoadMore is set.
 */
package com.ixrovio.login.thirdbind

import android.app.Application
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.ixrovio.login.data.response.ThirdPartyAccountResult
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel
import io.reactivex.Flowable

class ThirdPartyAccountViewModel(application: Application) : BasePageResultViewModel<ThirdPartyAccountResult, ThirdPartyAccount>(application) {
    override fun requestData(isLoadMore: Boolean): Flowable<ThirdPartyAccountResult> {
        //获取已绑定账号详情
        return LoginApi.thirdPartyAccounts.map {
            ThirdPartyAccountResult().also { result ->
                result.end = true
                // If data is not an ArrayList, the safe cast gives a null list instead of
                // throwing.
                result.list = it.data as? ArrayList<ThirdPartyAccount>
            }
        }

    }
}
