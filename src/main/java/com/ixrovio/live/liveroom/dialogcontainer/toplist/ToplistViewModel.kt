/*
 * Fetches one of two top lists for the current live room and publishes each result through
 * LiveData. A caller picks the list with setListType or setListTypeDirect, using TYPE_FIRST or
 * TYPE_SECOND, and then calls loadToplist. Any value other than TYPE_FIRST, including the initial
 * 0, loads the second list. Each request is registered with the RxViewModel base. On success the
 * entity goes to firstListData or secondListData and its onList flag is copied into the matching
 * field; on error that LiveData receives null.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.ToplistEntity
import com.ixrovio.network.ApiSubscriber
import com.elralix.ui.viewmodel.RxViewModel

class ToplistViewModel(application: Application) : RxViewModel(application) {

    /**
     * Values for setListType; loadToplist only tests for TYPE_FIRST, so TYPE_SECOND and any other
     * number take the same branch.
     */
    companion object {
        const val TYPE_FIRST = 1
        const val TYPE_SECOND = 2
    }

    private var listType = 0
    /**
     * Hold the onList flag of the last successful response for each list, and stay true until a
     * load succeeds.
     */
    var firstOnList = true
    var secondOnList = true
    val firstListData = MutableLiveData<ToplistEntity>()
    val secondListData = MutableLiveData<ToplistEntity>()

    fun setListType(type: Int) {
        listType = type
    }

    fun getListType(): Int {
        return listType
    }

    fun setListTypeDirect(type: Int) {
        listType = type
    }

    /**
     * Each call starts a new request for the room id held by LiveRepository; results are written
     * with value, which LiveData only allows from the main thread.
     */
    fun loadToplist() {
        if (listType == TYPE_FIRST) {
            register(LiveApi.getFirstToplist(LiveRepository.getInstance().getLiveRoomId())
                    .subscribeWith(object : ApiSubscriber<ToplistEntity?>() {
                        override fun onSuccess(entity: ToplistEntity?) {
                            super.onSuccess(entity)
                            firstOnList = entity!!.onList
                            firstListData.value = entity
                        }

                        override fun onErrorExtra(e: Throwable?) {
                            super.onErrorExtra(e)
                            // Observers of firstListData see null here, which separates a failed
                            // load from a loaded list.
                            firstListData.value = null
                        }
                    }))
        } else {
            register(LiveApi.getSecondToplist(LiveRepository.getInstance().getLiveRoomId())
                    .subscribeWith(object : ApiSubscriber<ToplistEntity?>() {
                        override fun onSuccess(entity: ToplistEntity?) {
                            super.onSuccess(entity)
                            secondOnList = entity!!.onList
                            secondListData.value = entity
                        }

                        override fun onErrorExtra(e: Throwable?) {
                            super.onErrorExtra(e)
                            secondListData.value = null
                        }
                    }))
        }

    }
}
