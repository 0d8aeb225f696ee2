/*
 * Loads anchor cards page by page through AppApi.getAnchorCardList, 10 at a time, using the anchor
 * string as the page cursor. The first page (empty anchor) is posted to cards and later pages to
 * moreCards, and the anchor the server returns becomes the cursor for the next call. loading and
 * finished gate loadCards, so a call does nothing while a request is running or after the server
 * reports the end. emptyState is set on an error or on an empty first page. reset calls onCleared,
 * clears the cursor and flags, and starts again from the first page.
 */
package com.ixrovio.playwith

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.data.api.AppApi
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.playwith.bean.AnchorCardBean
import com.ixrovio.playwith.bean.AnchorCardRefreshRequestBean
import com.ixrovio.playwith.bean.AnchorProfileCardInfo
import com.elralix.ui.viewmodel.RxViewModel

class DiscoveryViewModel(application: Application) : RxViewModel(application) {
    val cards = MutableLiveData<List<AnchorCardBean>>()
    val moreCards = MutableLiveData<List<AnchorCardBean>>()
    val profileCards = MutableLiveData<List<AnchorProfileCardInfo>>()

    val emptyState = MutableLiveData<Boolean>()

    @Volatile
    var loading: Boolean = false
    var finished: Boolean = false
    var anchor: String = ""

    fun loadCards() {
        if (loading) {
            return
        }
        if (finished) {
            return
        }
        loading = true
        // Captured before the request because onSuccesses overwrites anchor, and onComplete must
        // know whether this call started as a first-page load.
        val currentAnchor = anchor
        register(AppApi.getAnchorCardList(null, currentAnchor, 10).subscribeWith(object : XxqResultSubscriber<BaseListBean<AnchorCardBean>>() {
            override fun onSuccesses(model: BaseListBean<AnchorCardBean>?) {
                super.onSuccesses(model)
                if (model == null) {
                    return
                }
                // This is set before the empty check, so an empty last page still stops further
                // paging.
                finished = model.end.booleanOrFalse()
                val list = model.list?.filterNotNull()
                // An empty page leaves anchor unchanged; only an empty first page (anchor still
                // "") flags the empty state.
                if (list?.size.intOrZero() == 0) {
                    if (TextUtils.isEmpty(anchor)) {
                        emptyState.value = true
                    }
                    return
                }

                // For example, the first call with anchor "" posts to cards and stores the
                // returned cursor, so the next call's list goes to moreCards.
                if (TextUtils.isEmpty(anchor)) {
                    cards.value = list
                } else {
                    moreCards.value = list
                }
                anchor = model.anchor.stringOrEmpty()

                emptyState.value = false
            }

            override fun reportError(errorMsg: String) {
                super.reportError(errorMsg)
                // loading is cleared here too, so a failed page can be requested again instead of
                // blocking loadCards.
                loading = false
                emptyState.value = true
            }

            override fun onComplete() {
                super.onComplete()
                loading = false
                // Tracking fires only for a request that started from the first page.
                if (TextUtils.isEmpty(currentAnchor)) {
                    UpScoreSorakaTrackUtil.trackDiscoveryComplete()
                }
            }
        }))
    }

    fun loadProfileCards(anchorCardRefreshRequestBean: AnchorCardRefreshRequestBean) {

        register(AppApi.refreshAnchorProfileCards(anchorCardRefreshRequestBean)
                .subscribeWith(object : XxqResultSubscriber<ArrayList<AnchorProfileCardInfo>>() {

                    override fun onSuccesses(model: ArrayList<AnchorProfileCardInfo>?) {
                        super.onSuccesses(model)
                        if (model == null) return
                        profileCards.value = model
                    }
                }))
    }

    fun reset() {
        // loading must be false before loadCards runs, or loadCards would return at once.
        onCleared()
        anchor = ""
        finished = false
        loading = false
        loadCards()

    }


}
