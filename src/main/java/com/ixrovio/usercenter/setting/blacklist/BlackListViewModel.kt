/*
 * Holds the blocked-user list for its screen and loads it page by page from UserCenterUserApi, 20
 * entries per request. refresh restarts from an empty anchor and publishes to blackList. loadMore
 * continues from the anchor of the previous response and publishes to moreBlackList, so observers
 * can tell a fresh first page from a page to append. Each request is handed to register, and
 * unblock calls refresh once its own request succeeds.
 */
package com.ixrovio.usercenter.setting.blacklist

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.BaseBean
import com.ixrovio.usercenter.data.response.Black
import com.ixrovio.usercenter.data.response.BlackInfo
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher

class BlackListViewModel(application: Application): RxViewModel(application) {
    init {
        AppMethodBeat.i(83568)
    }

    private val blackList = MutableLiveData<List<BlackInfo>>()
    private val moreBlackList = MutableLiveData<List<BlackInfo>>()
    /**
     * Paging cursor taken from the last successful response; it is empty before the first page.
     */
    private var anchor: String? = ""
    /**
     * End flag from the last response, exposed through getEnd. It is false before any response and
     * null after a null refresh response.
     */
    private var end: Boolean? = false

    init {
        AppMethodBeat.o(83568)
    }

    fun getBlackList() = blackList

    fun getMoreBlackList() = moreBlackList

    fun getEnd() = end

    fun refresh() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8961, 0).isSupported) {
            return
        }
        AppMethodBeat.i(83560)
        // Resetting the anchor first makes this request ask for the first page, whatever was
        // loaded before.
        anchor = ""
        register(UserCenterUserApi.getBlackList(anchor, 20)
            .subscribeWith(object : XxqResultSubscriber<Black>(){
                override fun onSuccesses(userInfos: Black?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(userInfos), this, false, 8959, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(83547)
                    super.onSuccesses(userInfos)
                    // A null response clears anchor and end and posts a null list.
                    anchor = userInfos?.anchor
                    end = userInfos?.end
                    blackList.value = userInfos?.list
                    AppMethodBeat.o(83547)
                }
            })
        )
        AppMethodBeat.o(83560)
    }

    fun loadMore() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8961, 1).isSupported) {
            return
        }
        AppMethodBeat.i(83563)
        // Sends the anchor left by the previous refresh or loadMore. Before any response, this is
        // the initial empty anchor, the same one refresh sends.
        register(UserCenterUserApi.getBlackList(anchor, 20)
            .subscribeWith(object : XxqResultSubscriber<Black>(){
                override fun onSuccesses(userInfos: Black?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(userInfos), this, false, 8958, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(83540)
                    super.onSuccesses(userInfos)
                    anchor = userInfos!!.anchor!!
                    end = userInfos.end
                    moreBlackList.value = userInfos.list
                    AppMethodBeat.o(83540)
                }
            })
        )
        AppMethodBeat.o(83563)
    }

    fun unblock(userId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(userId), this, false, 8961, 2).isSupported) {
            return
        }
        AppMethodBeat.i(83566)
        register(UserCenterUserApi.blockUser(userId).subscribeWith(object : XxqResultSubscriber<BaseBean>(){
            override fun onSuccesses(baseBean: BaseBean?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(baseBean), this, false, 8960, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(83551)
                super.onSuccesses(baseBean)
                // Reloads from the first page, so blackList is rebuilt after the request
                // completes.
                refresh()
                AppMethodBeat.o(83551)
            }
        }))
        AppMethodBeat.o(83566)
    }
}
