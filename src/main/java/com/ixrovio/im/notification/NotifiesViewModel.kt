/*
 * Loads notices page by page from IMBusinessApi and exposes emptiness, end-of-list and refresh
 * signals as SingleLiveData. anchor works as the paging cursor. While it is empty, a response
 * replaces notices. Otherwise the response is appended. Each success stores the server's returned
 * anchor, so the next loadNotices call continues from there. To reload from the start, a caller
 * sets anchor back to empty before loading.
 */
package com.ixrovio.im.notification

import android.app.Application
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.data.bean.NoticeBaseInfo
import com.ixrovio.im.data.bean.NoticeList
import com.ixrovio.im.recent.RedPointManager
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SingleLiveData
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher

class NotifiesViewModel (application: Application): RxViewModel(application) {

    //当前数据
    val notices = ArrayList<NoticeBaseInfo>()

    /**
     * When the dispatcher reports the call as supported, the new value is not stored.
     */
    var anchor:String =""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 9761, 0).isSupported) {
                return
            }
            AppMethodBeat.i(19412)
            field = value
            AppMethodBeat.o(19412)
        }

    val emptyState = SingleLiveData<Boolean>()

    val endState = SingleLiveData<Boolean>()

    val refreshEvent = SingleLiveData<Void>()

    //清除红点
    fun clearRedPoint( sessionId:String?){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId), this, false, 9761, 2).isSupported) {
            return
        }
        AppMethodBeat.i(19421)
        RedPointManager().clearUnread(sessionId);
        AppMethodBeat.o(19421)
    }

    //刷新通知
    fun loadNotices(patternId:Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(patternId), this, false, 9761, 1).isSupported) {
            return
        }
        AppMethodBeat.i(19418)
         // Requests 20 items after the current anchor; an empty anchor means the first page.
         register(IMBusinessApi.getNoticeList(patternId,anchor, 20).subscribeWith(object : XxqResultSubscriber<NoticeList>() {
            override fun onSuccesses(t: NoticeList?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 9760, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(19405)
                super.onSuccesses(t)
                // Only the first page clears the list and sets emptyState. If t or its list is
                // null, emptyState receives null rather than true.
                if (TextUtils.isEmpty(anchor)) {
                    notices.clear()
                    emptyState.value = t?.list?.isEmpty()
                }
                t?.list?.let {
                    notices.addAll(it)
                }
                // refreshEvent is cleared on both the success and the error path.
                refreshEvent.clear()
                endState.value = t?.end
                    // If the response carries no anchor, the old one is kept, so a repeated call
                    // asks for the same page again.
                    anchor=t?.anchor?:anchor
                AppMethodBeat.o(19405)
            }

            override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 9760, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(19408)
                super.reportError(reason)
                refreshEvent.clear()
                AppMethodBeat.o(19408)
            }
        }))
        AppMethodBeat.o(19418)
    }

}
