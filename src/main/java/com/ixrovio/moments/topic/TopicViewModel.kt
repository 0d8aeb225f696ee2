/*
 * Holds a topic page's state: the topic details, the items loaded so far and a paging cursor.
 * refreshTopic clears the cursor and requests both the topic info and the first page.
 * loadMoreFunList requests the next page using the stored anchor. XxqResultSubscriber callbacks
 * update funList, hasMore and anchor and post to the LiveData fields. Both requests are passed to
 * register.
 */
package com.ixrovio.moments.topic

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.data.response.FunList
import com.ixrovio.moments.data.api.MomentsApi
import com.ixrovio.moments.data.response.TopicSimpleInfo
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher

class TopicViewModel(application: Application) : RxViewModel(application) {
    val topicInfoLiveData = MutableLiveData<TopicSimpleInfo>()
    /**
     * Set to true after every page that arrives with a non-null body. funList is a plain list, so
     * this value is the signal that it changed.
     */
    val loadedLiveData = MutableLiveData<Boolean>()
    val refreshingLiveData = MutableLiveData<Boolean>()
    val funList = ArrayList<FunInfo>()
    /**
     * Cursor returned with the last page. It is the empty string before any page arrives, and
     * again after refreshTopic resets it.
     */
    var anchor: String = ""
    var hasMore = true

    fun isAnchorEmpty(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 9491, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(8930)
        val empty = anchor == ""
        AppMethodBeat.o(8930)
        return empty
    }

    fun refreshTopic(topicId: Long) {
        if (PatchDispatcher.dispatch(arrayOf(topicId), this, false, 9491, 3).isSupported) {
            return
        }
        AppMethodBeat.i(8938)
        // This reset must happen before loadFunList, which reads anchor to build the request;
        // otherwise a refresh would fetch the page after the last one loaded.
        anchor = ""
        loadTopicInfo(topicId)
        loadFunList(topicId, true)
        AppMethodBeat.o(8938)
    }

    fun loadMoreFunList(topicId: Long) {
        if (PatchDispatcher.dispatch(arrayOf(topicId), this, false, 9491, 4).isSupported) {
            return
        }
        AppMethodBeat.i(8939)
        loadFunList(topicId, false)
        AppMethodBeat.o(8939)
    }

    fun loadFunList(topicId: Long, refresh: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(topicId, refresh), this, false, 9491, 6).isSupported) {
            return
        }
        AppMethodBeat.i(8945)
        // Captured when the request is made. Example: loadMoreFunList called while anchor is still
        // "" also counts as a first page, and its response clears funList.
        val firstPage = refresh || anchor == ""
        register(MomentsApi.fetchTopicFunList(topicId, anchor, 20).subscribeWith(object : XxqResultSubscriber<FunList>() {
            fun handleFunList(t: FunList?) {
                if (PatchDispatcher.dispatch(arrayOf(t), this, false, 9489, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(8481)
                super.onSuccesses(t)
                // A null body leaves funList, hasMore, anchor and loadedLiveData unchanged.
                if (t == null) {
                    AppMethodBeat.o(8481)
                    return
                }
                hasMore = !t.end
                // Clearing only when a first page arrives keeps the previous items if the first page
                // fails.
                if (firstPage) {
                    funList.clear()
                }
                funList.addAll(t.list)
                loadedLiveData.value = true
                // Storing the returned anchor makes the next loadMoreFunList continue after this
                // page. If the returned anchor is empty, the next call becomes a first page again.
                TopicViewModel.updateAnchor(this@TopicViewModel, t.anchor)
                AppMethodBeat.o(8481)
            }

            override fun onSuccesses(t: FunList?) {
                AppMethodBeat.i(8483)
                handleFunList(t)
                AppMethodBeat.o(8483)
            }

            // On failure only refreshingLiveData changes, to false. funList and anchor keep their
            // values, so a later load requests the same page again.
            override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf(reason), this, false, 9489, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(8485)
                super.reportError(reason)
                refreshingLiveData.value = false
                AppMethodBeat.o(8485)
            }
        }))
        AppMethodBeat.o(8945)
    }

    fun isListEmpty(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 9491, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(8933)
        // Example: right after refreshTopic the anchor is empty, but funList still holds the old
        // items, so this stays false until the new first page replaces them.
        val listEmpty = isAnchorEmpty() && funList.isEmpty()
        AppMethodBeat.o(8933)
        return listEmpty
    }

    fun loadTopicInfo(topicId: Long) {
        if (PatchDispatcher.dispatch(arrayOf(topicId), this, false, 9491, 5).isSupported) {
            return
        }
        AppMethodBeat.i(8942)
        register(MomentsApi.fetchTopicInfo(topicId).subscribeWith(object : XxqResultSubscriber<TopicSimpleInfo>() {
            fun handleTopicInfo(t: TopicSimpleInfo?) {
                if (PatchDispatcher.dispatch(arrayOf(t), this, false, 9490, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(8488)
                super.onSuccesses(t)
                topicInfoLiveData.value = t
                AppMethodBeat.o(8488)
            }

            override fun onSuccesses(t: TopicSimpleInfo?) {
                AppMethodBeat.i(8912)
                handleTopicInfo(t)
                AppMethodBeat.o(8912)
            }
        }))
        AppMethodBeat.o(8942)
    }

    companion object {
        fun updateAnchor(model: TopicViewModel, anchor: String) {
            model.anchor = anchor
        }
    }

    init {
        AppMethodBeat.i(8948)
        AppMethodBeat.o(8948)
    }
}
