/*
 * Pages through the link blacklist and removes users from it. requestData asks StreamApi for 20
 * entries starting at the anchor from getAnchor, and the paging base class consumes the page that
 * comes back. removeFromBlackList calls the server and, on success, reloads from the first page.
 * The anchor is read from resultLiveData, so a load-more depends on an earlier page having been
 * stored there.
 */
package com.ixrovio.streaming.room.gamecontainer.avlink.more.viewmodel

import android.app.Application

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.AVLinkBlackList
import com.ixrovio.streaming.data.bean.AVLinkBlackPageResult
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel

import io.reactivex.Flowable

class AVLinkBlackListVM(application: Application) : BasePageResultViewModel<AVLinkBlackPageResult, AVLinkBlackList>(application) {

    override fun getAnchor(isLoadMore: Boolean): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(isLoadMore), this, false, 1601, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(84413)
        // With no page loaded yet, there is no anchor to continue from, so both a refresh and a
        // load-more start from the beginning.
        if (resultLiveData.value == null) {
            AppMethodBeat.o(84413)
            return ""
        }
        // A refresh always sends an empty anchor, while a load-more continues from the anchor of
        // the last page received.
        val anchor = if (isLoadMore) resultLiveData.value!!.anchor else ""
        AppMethodBeat.o(84413)
        return anchor
    }

    override fun requestData(isLoadMore: Boolean): Flowable<AVLinkBlackPageResult> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(isLoadMore), this, false, 1601, 1)
        if (patchResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return patchResult.result as Flowable<AVLinkBlackPageResult>
        }
        AppMethodBeat.i(84414)
        // Unwraps each response to its data, so the base class receives the page result itself.
        val result = StreamApi.getBlackList(getAnchor(isLoadMore), 20).map { return@map it.data }
        AppMethodBeat.o(84414)
        return result
    }


    fun removeFromBlackList(targetUid: String, index: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(targetUid, index), this, false, 1601, 2).isSupported) {
            return
        }
        AppMethodBeat.i(84415)
        // The subscription goes through register so it is tracked with the view model. Only
        // success is handled here: it shows a toast and reloads the first page, so the removed
        // user drops out of the list.
        register(StreamApi.checkTargetUser(targetUid).subscribeWith(object : XxqResultSubscriber<Boolean>() {
            override fun onSuccesses(unblocked: Boolean?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(unblocked), this, false, 1599, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(84403)
                LuxToast.show("已取消连麦拉黑")
                loadData(false)
                AppMethodBeat.o(84403)
            }
        }))
        AppMethodBeat.o(84415)
    }

}
