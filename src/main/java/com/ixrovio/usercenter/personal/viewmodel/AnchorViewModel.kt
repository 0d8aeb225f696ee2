/*
 * Holds the anchor-centre screen state. Each load method starts one request through anchorService
 * or UserApi, hands the subscription to RxViewModel's register, and on success puts the body into
 * a LiveData. refreshData also reads the unread count of the anchor notification session from the
 * IM contact manager and posts it, or posts 0 on failure. The highlight capture list is shared
 * state: isSyncAppOpen reads it, and updateSyncAppState changes the matching entry in place once
 * the server accepts the change. Both therefore depend on loadHighLight having succeeded first.
 */
package com.ixrovio.usercenter.personal.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elralix.net.ApiServiceManager
import com.elralix.net.params.RequestParam
import com.elralix.ui.viewmodel.RxViewModel
import com.ixrovio.anchorcenter.data.api.AnchorCenterUserService
import com.ixrovio.im.helper.NotifySessionIdManager
import com.ixrovio.im.helper.SimpleRequestCallback
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.response.ActivityState
import com.ixrovio.usercenter.data.response.AnchorInfo
import com.ixrovio.usercenter.data.response.HighLightResponse
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.mivomex.common.util.RxSchedulers
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact

/**
 * 主播精彩时刻同步开关：读取各同步应用的开关，切换后写回
 */
class AnchorViewModel(application: Application) : RxViewModel(application) {

    /**
     * Exposed read-only through getHighLight. The highlight methods below are its only writers.
     */
    private val highLightData = MutableLiveData<HighLightResponse>()

    /**
     * Obtained once per model and shared by every anchor request here.
     */
    private val anchorService = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService::class.java)

    fun getHighLight(): LiveData<HighLightResponse> = highLightData

    /**
     * Public mutable LiveData. In this class, loadAnchorData, loadActivityData and refreshData are
     * their only writers.
     */
    val anchorInfoData = MutableLiveData<AnchorInfo>()

    val authInfoData = MutableLiveData<IdentityAuthInfo>()

    val unreadCountData = MutableLiveData<Int>()

    val activityStateData = MutableLiveData<ActivityState>()

    fun loadAnchorData() {
        // !! turns a null observable from the service into a NullPointerException at call time.
        // The result is set with value directly, unlike the postValue used in the IM callback
        // below.
        register(anchorService.getAnchorInfo()!!.compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : XxqResultSubscriber<AnchorInfo>() {
                override fun onSuccesses(t: AnchorInfo?) {
                    anchorInfoData.value = t
                }
            }))
    }

    fun loadActivityData() {
        register(anchorService.getActivityState()!!.compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : XxqResultSubscriber<ActivityState>() {
                override fun onSuccesses(t: ActivityState?) {
                    activityStateData.value = t
                }
            }))
    }

    /**
     * 刷新实名认证状态与主播消息未读数
     */
    fun refreshData() {
        register(UserApi.fetchIdentityAuthInfo()
            .subscribeWith(object : XxqResultSubscriber<IdentityAuthInfo>() {
                override fun onSuccesses(t: IdentityAuthInfo?) {
                    authInfoData.value = t
                }
            }))
        // The unread count comes from the recent-contact entry of the anchor notification session,
        // looked up as a P2P session.
        IMService.getInstance().getContactManager().queryRecentContactByType(NotifySessionIdManager.getAnchorSessionId(),
            SessionTypeEnum.P2P, object : SimpleRequestCallback<RecentContact>() {
                override fun onSuccess(param: RecentContact?) {
                    // Uses postValue because this code does not set the callback's thread. A null
                    // contact counts as 0 unread.
                    unreadCountData.postValue(param?.unreadCount ?: 0)
                }

                // 没有该会话即没有未读消息
                override fun onFailed(code: Int) {
                    unreadCountData.postValue(0)
                }
            })
    }

    fun loadHighLight() {
        register(anchorService.getHighlightCapture()!!.compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : XxqResultSubscriber<HighLightResponse>() {
                override fun onSuccesses(t: HighLightResponse?) {
                    highLightData.value = t
                }
            }))
    }

    /**
     * Example: list [{syncAppType 1, open true}] gives true for 1 and false for 2. It is also
     * false before loadHighLight succeeds, or when no entry matches.
     */
    fun isSyncAppOpen(syncAppType: Int): Boolean =
        highLightData.value?.list?.firstOrNull { it.syncAppType == syncAppType }?.open ?: false

    fun updateSyncAppState(open: Boolean, syncAppType: Int) {
        // The request body carries the new open value and the syncAppType it applies to.
        val body = RequestParam.paramBuilder().putParam("open", open).putParam("syncAppType", syncAppType).build().requestBody
        register(anchorService.postHighlightCapture(body)!!.compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : XxqResultSubscriber<Any>() {
                override fun onSuccesses(t: Any?) {
                    // Changes the cached entry in place without setting highLightData again, so
                    // observers are not notified. Later isSyncAppOpen calls still read the new
                    // value. If the list was never loaded, nothing changes locally.
                    highLightData.value?.list?.firstOrNull { it.syncAppType == syncAppType }?.open = open
                }
            }))
    }
}
