/*
 * Fetches the city list from the user-center API and hands it to the H5 listener when the request
 * succeeds.
 */
package com.ixrovio.h5container.module

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.CityBean
import com.velvatra.android.h5container.module.H5CallbackCityListener
import com.velvatra.android.h5container.module.H5CityListModule

/**
 * desc   : 城市列表
 */
class XxqH5CityListModule : H5CityListModule {

    override fun loadCityList(callbackCityListener: H5CallbackCityListener) {
        UserCenterUserApi.getCityList().subscribe(object : XxqResultSubscriber<ArrayList<CityBean>>() {
            override fun onSuccesses(cityBeans: ArrayList<CityBean>?) {
                // The parent's success handling runs first, then the list, which may be null, is
                // passed on. The listener is called only from here, so a failed request never
                // reaches it.
                super.onSuccesses(cityBeans)
                callbackCityListener.onCityListLoaded(cityBeans)
            }
        })
    }

}
