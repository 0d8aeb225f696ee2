/*
 * Holds the LiveData the publish screen observes and starts the topic list request. loadTopics
 * subscribes to BaseMomentsApi.getTopicList and passes the subscription to register, and the
 * results land in topicsLiveData. funLiveData and qiniuLiveData are filled from outside by
 * PublishFunSubscriber and QiniuTokenSubscriber, which each hold a reference to this ViewModel.
 */
package com.ixrovio.moments.publishfun

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.data.response.QiniuInfo
import com.ixrovio.basemoments.data.response.TopicInfo
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher

class PublishFunViewModel(application: Application) : RxViewModel(application) {

    /**
     * This block and the one below bracket the property initializers with the i and o calls for
     * 6829.
     */
    init {
        AppMethodBeat.i(6829)
    }

    val TAB_TYPE_ONE = 1
    val TAB_TYPE_TWO = 2
    val TAB_TYPE_THREE = 3

    val topicsLiveData = MutableLiveData<ArrayList<TopicInfo>>()
    val funLiveData = MutableLiveData<FunInfo>()
    val qiniuLiveData = MutableLiveData<QiniuInfo>()

    init {
        AppMethodBeat.o(6829)
    }

    /**
     * The callbacks assign LiveData.value, which must happen on the main thread, so the request's
     * results are expected to be delivered there.
     */
    fun loadTopics() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9421, 0).isSupported) {
            return
        }
        AppMethodBeat.i(6825)
        register(BaseMomentsApi.getTopicList().subscribeWith(object :
            XxqResultSubscriber<ArrayList<TopicInfo>?>() {
            override fun onSuccesses(any: ArrayList<TopicInfo>?) {
                AppMethodBeat.i(6804)
                onTopicsLoaded(any)
                AppMethodBeat.o(6804)
            }

            override fun reportError(error: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(error), this, false, 9419, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(6806)
                super.reportError(error)
                // A failed load posts null, so observers cannot tell it apart from a successful
                // response whose body is null.
                topicsLiveData.value = null
                AppMethodBeat.o(6806)
            }


            fun onTopicsLoaded(topicList: ArrayList<TopicInfo>?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(topicList), this, false, 9419, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(6802)
                // super.onSuccesses runs here rather than in onSuccesses, so it fires once per
                // result.
                super.onSuccesses(topicList)
                topicsLiveData.value = topicList
                AppMethodBeat.o(6802)
            }
        }))
        AppMethodBeat.o(6825)
    }
}
