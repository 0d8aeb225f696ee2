/*
 * Holds the tutorial list screen's state and turns user actions into network calls whose results
 * land in SingleLiveData fields. loadTutorial fills tutorialList. followUser and updateFollowState
 * then change the follow flags of entries already in that list before raising followed.
 * likeTutorial and tutorialPlayCount act on one entry or id, and report back only through toasts
 * and that entry's own liked flag. Each request is passed to register, which is inherited from
 * RxViewModel.
 */
package com.ixrovio.basemoments.tutorial

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.basemoments.data.api.TutorialApi
import com.ixrovio.data.response.BaseBean
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.provider.LoginManager
import com.mivomex.common.SingleLiveData
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.lux.widget.toast.LuxToast

class TutorialListViewModel(application: Application) : RxViewModel(application) {
    /**
     * Assigned only by a successful loadTutorial; updateFollowState edits its entries in place
     * without assigning a new list.
     */
    val tutorialList = SingleLiveData<ArrayList<TutorialDetailDTO>>()
    val refreshing = SingleLiveData<Boolean>()
    val pageIndex = SingleLiveData<Int>()
    /**
     * Set to true after a follow succeeds. This is the only value that signals the change, because
     * updateFollowState never reassigns tutorialList.
     */
    val followed = SingleLiveData<Boolean>()

    /**
     * 更新关注状态
     */
    fun updateFollowState(uid: String, isFollow: Boolean) {
        AppMethodBeat.i(20550)
        // Walks every entry so that all tutorials by the same author change together. For example,
        // in a list with two entries from uid a and one from b, following a flips both a entries
        // and leaves b untouched. If the list has never loaded, nothing happens.
        tutorialList.value?.forEach {
            if (uid == it.userInfo.uid) {
                it.userInfo.followed = isFollow
            }
        }
        AppMethodBeat.o(20550)
    }

    /**
     * 关注
     */
    fun followUser(tutorialDetail: TutorialDetailDTO) {
        AppMethodBeat.i(20548)
        // If there is no uid, no login check runs and no request is sent.
        val uid = tutorialDetail.userInfo?.uid
        if (uid != null) {
            // The follow request is built only inside onLogin, so it is sent only once the login
            // check calls back.
            LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                override fun onLogin() {
                    AppMethodBeat.i(20538)
                    super.onLogin()
                    register(BaseMomentsApi.followUser(uid, 3)
                            .subscribeWith(object : XxqResultSubscriber<BaseBean>() {
                                override fun onSuccesses(o: BaseBean?) {
                                    AppMethodBeat.i(20537)
                                    handleFollowSuccess(o)
                                    AppMethodBeat.o(20537)
                                }

                                private fun handleFollowSuccess(baseBean: BaseBean?) {
                                    AppMethodBeat.i(20536)
                                    LuxToast.show("感谢关注，终于等到你~")
                                    // The list flags are updated before followed is set, so an
                                    // observer of followed that redraws from tutorialList already
                                    // sees the new state.
                                    updateFollowState(uid, true)
                                    followed.value = true
                                    AppMethodBeat.o(20536)
                                }
                            }))
                    AppMethodBeat.o(20538)
                }
            })
        }
        AppMethodBeat.o(20548)
    }

    /**
     * 获取教程列表
     */
    fun loadTutorial(tutorialId: String) {
        AppMethodBeat.i(20546)
        // On success the list is replaced. On failure the base error handling runs first, then
        // tutorialList.clear() is called.
        register(TutorialApi.fetchTutorialList(tutorialId).subscribeWith(object : XxqResultSubscriber<ArrayList<TutorialDetailDTO>>() {
            override fun onSuccesses(t: ArrayList<TutorialDetailDTO>?) {
                AppMethodBeat.i(20540)
                handleTutorials(t)
                AppMethodBeat.o(20540)
            }

            override fun reportError(reason: String) {
                AppMethodBeat.i(20541)
                super.reportError(reason)
                tutorialList.clear()
                AppMethodBeat.o(20541)
            }

            private fun handleTutorials(t: ArrayList<TutorialDetailDTO>?) {
                AppMethodBeat.i(20539)
                super.onSuccesses(t)
                // A null body leaves the previous list in place rather than clearing it.
                t?.let { tutorialList.value = it }
                AppMethodBeat.o(20539)
            }
        }))
        AppMethodBeat.o(20546)
    }

    /**
     * 为教程添加或解除赞
     */
    fun likeTutorial(tutorialDetail: TutorialDetailDTO) {
        AppMethodBeat.i(20547)
        var tid = tutorialDetail.tutorialId
        // The request is chosen by the entry's current liked flag: true sends fetchTutorialStatus
        // and false sends deleteTutorial. In both branches the success callback writes back the
        // value that chose the branch, and the error callback writes the opposite value.
        if (tutorialDetail.liked) {
            register(TutorialApi.fetchTutorialStatus(tid.toString())
                    .subscribeWith(object : XxqResultSubscriber<Any>() {
                        override fun onSuccesses(t: Any?) {
                            AppMethodBeat.i(20542)
                            super.onSuccesses(t)
                            tutorialDetail.liked = true
                            LuxToast.show("谢谢你的鼓励")
                            AppMethodBeat.o(20542)
                        }

                        override fun reportError(reason: String) {
                            AppMethodBeat.i(20543)
                            super.reportError(reason)
                            tutorialDetail.liked = false
                            AppMethodBeat.o(20543)
                        }
                    })
            )
        } else {
            register(TutorialApi.deleteTutorial(tid.toString())
                    .subscribeWith(object : XxqResultSubscriber<Any>() {
                        override fun onSuccesses(t: Any?) {
                            AppMethodBeat.i(20544)
                            super.onSuccesses(t)
                            tutorialDetail.liked = false
                            AppMethodBeat.o(20544)
                        }

                        override fun reportError(reason: String) {
                            AppMethodBeat.i(20545)
                            super.reportError(reason)
                            tutorialDetail.liked = true
                            AppMethodBeat.o(20545)
                        }
                    })
            )
        }
        AppMethodBeat.o(20547)
    }

    /**
     * 播放统计
     */
    fun tutorialPlayCount(tutorialId: String?) {
        AppMethodBeat.i(20549)
        // The id is passed even when it is null. The subscriber overrides nothing, so the response
        // goes only to the base class handling and no field of this view model changes.
        register(TutorialApi.recordView(tutorialId)
                .subscribeWith(object : XxqResultSubscriber<Any>() {}))
        AppMethodBeat.o(20549)
    }
}
