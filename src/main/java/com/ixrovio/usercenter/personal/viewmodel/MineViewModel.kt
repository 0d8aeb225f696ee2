package com.ixrovio.usercenter.personal.viewmodel

import android.app.Application
import com.elralix.ui.viewmodel.RxViewModel
import com.ixrovio.usercenter.util.ProviderServiceUtil

/**
 * The mine page's data. fetchData asks the account service for the account again; the service
 * keeps it in its cache and tells its listeners, and the user-centre panel and the noble entry
 * read it from there.
 */
class MineViewModel(application: Application) : RxViewModel(application) {

    fun fetchData() {
        register(ProviderServiceUtil.getAccountInfoService().requestAccountInfo(2))
    }
}
