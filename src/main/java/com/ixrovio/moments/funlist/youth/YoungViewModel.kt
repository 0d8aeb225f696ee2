/*
 * Loads a feed of FunInfo items in pages of 20 using a server-supplied anchor as a cursor, and
 * exposes them as LiveData: the first page goes to one holder and later pages go to moreList.
 * loadFirstPage resets the cursor, and loadMore continues from whatever anchor the last successful
 * response left behind. fetchYoungConfig stores the youth-mode config in GeneralPreference, then
 * either opens the addition page through YoungModelTimer or restarts its countdown.
 * updateLockState sends a new lock status and ignores the reply.
 */
package com.ixrovio.moments.funlist.youth

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.data.response.FunList
import com.ixrovio.basemoments.data.response.YoungUserConfig
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.userinfo.provider.UserManager
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil

class YoungViewModel(application: Application) : RxViewModel(application) {
    private val firstList = MutableLiveData<List<FunInfo>>()
    /**
     * Paging cursor: it is empty for the first page and replaced by each successful response's
     * anchor, which can be null when the model is null.
     */
    private var anchor: String? = ""
    /**
     * Copied from the latest page response; it starts as true and becomes null if a response
     * carries no model.
     */
    var end: Boolean? = true
    private val lockState = MutableLiveData<Boolean>()

    val moreList = MutableLiveData<List<FunInfo>>()

    fun loadFirstPage() {
        // The cursor must be cleared before requesting, or the first page would continue from a
        // later position.
        anchor = ""
        register(BaseMomentsApi.getNewFunList(anchor, 20)
            .subscribeWith(object : XxqResultSubscriber<FunList>() {

                override fun onSuccesses(model: FunList?) {
                    super.onSuccesses(model)
                    anchor = model?.anchor
                    end = model?.end
                    firstList.value = model?.list
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    // On failure, observers get null, the same value they get from a success with
                    // no model.
                    firstList.value = null
                }

            })
        )
    }

    private fun saveUserConfig(model: YoungUserConfig?) {
        // Saves the status and the whole config as JSON under separate keys, so both stay readable
        // from preferences.
        GeneralPreference.getInstance().put("youthModelSwitch", model?.youthModeStatus)
        GeneralPreference.getInstance().put("youngUserConfig", JsonUtil.toJsonString(model))
    }

    fun fetchYoungConfig(needLockInfo: Boolean = false) {
        register(BaseMomentsApi.getYoungUserConfig(UserManager.getRefreshToken())
            .subscribeWith(object : XxqResultSubscriber<YoungUserConfig>() {
                override fun onSuccesses(model: YoungUserConfig?) {
                    super.onSuccesses(model)
                    saveUserConfig(model)
                    // In the indulge case, navigation is skipped while the H5 page is on top, and
                    // lockState is never posted.
                    if (model?.indulgeInYoungModel() == true) {
                        if (!isXxqH5Top()) {
                            YoungModelTimer.navigateToAdditionPage()
                        }
                    } else {
                        // The countdown's argument is the negation of isNightTime.
                        YoungModelTimer.startCountDown(!YoungModelTimer.isNightTime())
                        if (needLockInfo) {
                            // Posts true only when youthModeStatus is exactly 2, for example 1
                            // gives false, and only if the caller asked for lock info.
                            lockState.value = model?.youthModeStatus == 2
                        }
                    }
                }
            })
        )
    }

    fun getLockState(): MutableLiveData<Boolean> {
        return lockState
    }

    // Whether the activity currently on top is the H5 page
    private fun isXxqH5Top(): Boolean {
        val activity = AppLifecycleManager.getInstance().getTopActivity()
        // The match is on the simple class name only, so any class with that name counts.
        return activity.javaClass.simpleName == "XxqH5Activity"
    }

    fun updateLockState(status: Int) {
        register(BaseMomentsApi.updateUserLockStatus(status, UserManager.getRefreshToken())
            .subscribeWith(object : XxqResultSubscriber<Any>() {
                // The reply is ignored, and no state in this ViewModel changes.
                override fun onSuccesses(model: Any?) {
                }
            })
        )
    }

    fun getFirstList(): MutableLiveData<List<FunInfo>> {
        return firstList
    }

    fun loadMore() {
        // Uses the current anchor without resetting it. With no error override, a failure leaves
        // moreList, anchor and end unchanged.
        register(BaseMomentsApi.getNewFunList(anchor, 20)
            .subscribeWith(object : XxqResultSubscriber<FunList>() {
                override fun onSuccesses(model: FunList?) {
                    super.onSuccesses(model)
                    anchor = model?.anchor
                    end = model?.end
                    moreList.value = model?.list
                }

            })
        )
    }
}
