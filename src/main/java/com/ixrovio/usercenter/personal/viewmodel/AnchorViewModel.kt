package com.ixrovio.usercenter.personal.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elralix.net.ApiServiceManager
import com.elralix.net.params.RequestParam
import com.elralix.ui.viewmodel.RxViewModel
import com.ixrovio.anchorcenter.data.api.AnchorCenterUserService
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.response.HighLightResponse
import com.mivomex.common.util.RxSchedulers

/**
 * 主播精彩时刻同步开关：读取各同步应用的开关，切换后写回
 */
class AnchorViewModel(application: Application) : RxViewModel(application) {

    private val highLightData = MutableLiveData<HighLightResponse>()

    private val anchorService = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService::class.java)

    fun getHighLight(): LiveData<HighLightResponse> = highLightData

    fun loadHighLight() {
        register(anchorService.getHighlightCapture()!!.compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : XxqResultSubscriber<HighLightResponse>() {
                override fun onSuccesses(t: HighLightResponse?) {
                    highLightData.value = t
                }
            }))
    }

    fun isSyncAppOpen(syncAppType: Int): Boolean =
        highLightData.value?.list?.firstOrNull { it.syncAppType == syncAppType }?.open ?: false

    fun updateSyncAppState(open: Boolean, syncAppType: Int) {
        val body = RequestParam.paramBuilder().putParam("open", open).putParam("syncAppType", syncAppType).build().requestBody
        register(anchorService.postHighlightCapture(body)!!.compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : XxqResultSubscriber<Any>() {
                override fun onSuccesses(t: Any?) {
                    highLightData.value?.list?.firstOrNull { it.syncAppType == syncAppType }?.open = open
                }
            }))
    }
}
