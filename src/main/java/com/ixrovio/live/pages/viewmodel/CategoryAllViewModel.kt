/*
 * Loads the full category list once per call and publishes the result on categoryList. The
 * subscription is passed to register from RxViewModel.
 */
package com.ixrovio.live.pages.viewmodel

import android.app.Application
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.pages.api.bean.res.CategoryAllListBean
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SingleLiveData
import com.elralix.ui.viewmodel.RxViewModel

class CategoryAllViewModel(application: Application) : RxViewModel(application) {

    val categoryList = SingleLiveData<List<CategoryAllListBean>>()

    fun loadCategories() {
        register(LiveApiNew.instance.fetchCategoryAllList()
            .subscribeWith(object : XxqResultSubscriber<List<CategoryAllListBean>>() {
                override fun onSuccesses(response: List<CategoryAllListBean>?) {
                    super.onSuccesses(response)
                    // A null response is published as-is, so observers must accept a null list.
                    categoryList.value = response
                }
            }))
    }
}
