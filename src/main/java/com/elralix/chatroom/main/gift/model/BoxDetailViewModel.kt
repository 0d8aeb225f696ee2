/*
 * Paged view model that loads box detail records for one box type. Each page is requested through
 * ChatRoomApi.getBoxDetail and composed with RxSchedulers.getIoMainTransformer().
 */
package com.elralix.chatroom.main.gift.model

import android.app.Application

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.util.RxSchedulers
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel

import io.reactivex.Flowable

class BoxDetailViewModel(application: Application, type: Int) :
    BasePageResultViewModel<BoxDetailResult, BoxDetail>(application) {
    /**
     * Set from the constructor's type in init and sent with every page request, so a change to it
     * affects only later requests.
     */
    var boxType: Int = 0

    init {
        AppMethodBeat.i(12437)
        boxType = type
        AppMethodBeat.o(12437)

    }

    /**
     * Pages come ten items at a time for boxType; getAnchor(isInit) decides whether to start from
     * the first page.
     */
    override fun requestData(isInit: Boolean): Flowable<BoxDetailResult> {
        AppMethodBeat.i(12436)
        val obtainBoxDetail =
            ChatRoomApi.getBoxDetail(getAnchor(isInit), 10, boxType)
                .compose(RxSchedulers.getIoMainTransformer())
        AppMethodBeat.o(12436)
        return obtainBoxDetail
    }
}
