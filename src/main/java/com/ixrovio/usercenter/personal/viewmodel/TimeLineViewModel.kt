/*
 * Builds the paged request for one user's timeline. requestData asks UserCenterUserApi for up to
 * 20 items of the user in uid, starting from the anchor that getAnchor picks for a first load or a
 * load-more. It then maps each response to its page and flags items that fall on the same day as
 * the item before them. Before the normal path runs, each method lets PatchDispatcher return a
 * replacement result, and AppMethodBeat i/o calls bracket the rest of the body in matched pairs.
 */
package com.ixrovio.usercenter.personal.viewmodel

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.data.response.UcTimeLinePageResult
import com.ixrovio.usercenter.util.UcDateUtils
import com.mivomex.common.SingleLiveData
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel
import io.reactivex.Flowable
import io.reactivex.functions.Function

class TimeLineViewModel(application: Application) : BasePageResultViewModel<UcTimeLinePageResult, UcTimeLine>(application) {
    /**
     * uid.value is read each time requestData runs, so it must be set before the first load;
     * changing it affects only later requests.
     */
    val uid: SingleLiveData<String> = SingleLiveData()
    val cursor: SingleLiveData<Long> = SingleLiveData()
    override fun requestData(isLoadMore: Boolean): Flowable<UcTimeLinePageResult> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(isLoadMore), this, false, 8943, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Flowable<UcTimeLinePageResult>
        }

        AppMethodBeat.i(82946)

        val flowable = UserCenterUserApi.getTimeLinePage(uid.value,
                getAnchor(isLoadMore), 20).map(
                object : Function<ResponseResult<UcTimeLinePageResult>, UcTimeLinePageResult> {
                    override fun apply(pageResultBaseResult: ResponseResult<UcTimeLinePageResult>): UcTimeLinePageResult {
                        AppMethodBeat.i(82937)
                        // When the dispatcher takes over here, the already opened 82937 bracket is
                        // closed before returning, keeping the i/o calls paired.
                        val itemPatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(pageResultBaseResult), this, false, 8942, 0)
                        if (itemPatchResult.isSupported) {
                            AppMethodBeat.o(82937)
                            return itemPatchResult.result as UcTimeLinePageResult
                        }
                        AppMethodBeat.i(82939)
                        val pageResult = pageResultBaseResult
                        // mark every item after the first that falls on the same day as its predecessor
                        pageResult.data.list?.let {
                            // The comparison stays within this page. Item 0 keeps its flag as
                            // received, even on a load-more page whose true predecessor sits in
                            // the earlier page. With start times t0, t1, t2, item 1 gets
                            // isWithinOneDay(t1, t0) and item 2 gets isWithinOneDay(t2, t1).
                            it.forEachIndexed { index, item ->
                                if (index != 0) {
                                    item.sameDayAsPreItem = UcDateUtils.isWithinOneDay(item.startTime, it[index - 1].startTime)
                                }
                            }
                        }
                        val result = pageResult.data
                        AppMethodBeat.o(82939)
                        AppMethodBeat.o(82937)
                        return result
                    }
                })

        AppMethodBeat.o(82946)

        return flowable
    }

}
