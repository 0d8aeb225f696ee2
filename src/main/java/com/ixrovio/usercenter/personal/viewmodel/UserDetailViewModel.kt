/*
 * Holds LiveData for a user detail screen and fills it from user-center API calls. Each public
 * method first lets PatchDispatcher intercept it and return early. Otherwise it subscribes an
 * anonymous XxqResultSubscriber and passes the resulting disposable to register. The loaders write
 * their result, or an empty list or null on error, into achievements, giftWall and userInfo. The
 * follow, unfollow, block and unblock methods rebuild userInfo from a clone of its current value
 * with one flag changed, so a user info value must already be posted or they post null; follow
 * changes are also broadcast on EventBus.
 */
package com.ixrovio.usercenter.personal.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.tutorial.event.FollowEvent
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.api.UserCenterUserNewApi
import com.ixrovio.usercenter.data.response.AchievementBaseVO
import com.ixrovio.usercenter.data.response.AchievementData
import com.ixrovio.usercenter.data.response.BaseBean
import com.ixrovio.usercenter.data.response.UcUserInfo
import com.ixrovio.usercenter.data.response.UserGiftWallInfo
import com.ixrovio.usercenter.personal.event.FollowChangeEvent
import com.ixrovio.userinfo.provider.LoginManager
import com.mivomex.common.toastview.SnackBarUtil
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

class UserDetailViewModel(application: Application) : RxViewModel(application) {

    val message = MutableLiveData<String>()
    val userInfo = MutableLiveData<UcUserInfo>()
    val count = MutableLiveData<Int>()
    val achievements = MutableLiveData<ArrayList<AchievementBaseVO>>()
    val giftWall = MutableLiveData<UserGiftWallInfo?>()
    val bottomStatus = MutableLiveData<Int>()

    companion object {
    }

    fun loadAchievements(targetUid: String) {
        // When the dispatcher reports isSupported, the method returns before any tracing or
        // request, so nothing is subscribed or registered.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(targetUid), this, false, 8954, 7).isSupported) {
            return
        }
        AppMethodBeat.i(83499)
        // Observers of achievements receive a list after both success and error, never null: a
        // null payload or null list becomes an empty list, and reportError posts an empty list
        // too.
        var disposable = UserCenterUserApi.getAchievement(targetUid).subscribeWith(object : XxqResultSubscriber<AchievementData?>() {
            fun onAchievementsLoaded(t: AchievementData?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 8948, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(83432)
                // super.onSuccesses here is the subscriber's own base method, because this helper
                // is a member of the anonymous object; the same holds in every helper below.
                super.onSuccesses(t)
                // For example, a reply whose data is null and one whose list is null both end as
                // an empty ArrayList.
                if (t?.list != null) achievements.value = t!!.list else {
                    achievements.value = ArrayList<AchievementBaseVO>()
                }

                AppMethodBeat.o(83432)
            }

            override fun onSuccesses(t: AchievementData?) {
                AppMethodBeat.i(83435)
                onAchievementsLoaded(t)
                AppMethodBeat.o(83435)
            }

            override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 8948, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(83438)
                super.reportError(reason)
                achievements.value = ArrayList<AchievementBaseVO>()
                AppMethodBeat.o(83438)
            }
        })
        register(disposable)
        AppMethodBeat.o(83499)
    }

    fun loadGiftWall(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 8954, 0).isSupported) {
            return
        }
        AppMethodBeat.i(83486)
        // giftWall is nullable: a successful reply with no payload and a failed request both post
        // null, so observers can't tell the two apart from this value alone.
        val disposable = UserCenterUserNewApi.getGiftWall(uid).subscribeWith(object : XxqResultSubscriber<UserGiftWallInfo?>() {
            fun onGiftWallLoaded(model: UserGiftWallInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 8949, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(83444)
                super.onSuccesses(model)
                giftWall.setValue(model)
                AppMethodBeat.o(83444)
            }

            override fun onSuccesses(t: UserGiftWallInfo?) {
                AppMethodBeat.i(83445)
                onGiftWallLoaded(t)
                AppMethodBeat.o(83445)
            }

            override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 8949, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(83449)
                super.reportError(reason)
                giftWall.setValue(null)
                AppMethodBeat.o(83449)
            }
        })
        register(disposable)
        AppMethodBeat.o(83486)
    }

    fun refreshUserInfo(uid: String, anim: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid, anim), this, false, 8954, 1).isSupported) {
            return
        }
        AppMethodBeat.i(83488)
        // The anim argument is copied into isAnim on the received object before it is posted, so
        // observers read whether to animate from the value itself; a null reply or an error posts
        // null.
        var disposable = UserCenterUserApi.getUserInfo(uid).subscribeWith(object : XxqResultSubscriber<UcUserInfo?>() {
            fun onRefreshSuccess(ucUserInfo: UcUserInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(ucUserInfo), this, false, 8950, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(83454)
                super.onSuccesses(ucUserInfo)
                ucUserInfo?.run {
                    isAnim = anim
                }
                userInfo.value = ucUserInfo
                AppMethodBeat.o(83454)
            }

            override fun onSuccesses(t: UcUserInfo?) {
                AppMethodBeat.i(83456)
                onRefreshSuccess(t)
                AppMethodBeat.o(83456)
            }

            override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 8950, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(83457)
                super.reportError(reason)
                userInfo.value = null
                AppMethodBeat.o(83457)
            }
        })
        register(disposable)
        AppMethodBeat.o(83488)
    }

    fun followUser(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 8954, 3).isSupported) {
            return
        }
        AppMethodBeat.i(83491)
        // The follow request is sent only from onLogin. If checkLogin never reports a login,
        // nothing is sent and nothing is published.
        LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
            override fun onLogin() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8947, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(83428)
                super.onLogin()
                // The request is subscribed and registered only inside onLogin. This subscriber
                // adds no error handling of its own, so a failed request leaves userInfo as it
                // was.
                register(UserCenterUserApi.followUserWithSource(uid, 304).subscribeWith(object : XxqResultSubscriber<BaseBean?>(null, true) {
                    fun onFollowSuccess(baseBean: BaseBean?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(baseBean), this, false, 8946, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(83424)
                        super.onSuccesses(baseBean)
                        // The local userInfo shadows the property, which is why the write below
                        // uses this@UserDetailViewModel. Cloning leaves the object already held by
                        // userInfo untouched, so observers receive a distinct instance. If no info
                        // was loaded yet, the clone is null and null is posted.
                        val value = userInfo.value
                        val userInfo: UcUserInfo?
                        userInfo = value?.clone()
                        userInfo?.run {
                            isAnim = true
                        }
                        userInfo?.run {
                            isFollow = true
                        }
                        this@UserDetailViewModel.userInfo.value = userInfo
                        // The toast and both events are sent even when null was just posted. Each
                        // event carries the same uid and flag, one per event type, so listeners of
                        // either type see the change.
                        SnackBarUtil.showErrorResToast(R.string.uc_follow_success_text)
                        EventBus.getDefault().post(FollowChangeEvent(uid, true))
                        EventBus.getDefault().post(FollowEvent(uid, true))
                        AppMethodBeat.o(83424)
                    }

                    override fun onSuccesses(t: BaseBean?) {
                        AppMethodBeat.i(83425)
                        onFollowSuccess(t)
                        AppMethodBeat.o(83425)
                    }
                }))
                AppMethodBeat.o(83428)
            }
        })
        AppMethodBeat.o(83491)
    }

    /**
     * Mirrors the follow success path with isFollow set false and both events carrying false, but
     * it runs no login check and shows no toast.
     */
    fun unfollowUser(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 8954, 2).isSupported) {
            return
        }
        AppMethodBeat.i(83489)
        register(UserCenterUserApi.followUser(uid).subscribeWith(object : XxqResultSubscriber<BaseBean?>(null, true) {
            fun onUnfollowSuccess(baseBean: BaseBean?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(baseBean), this, false, 8953, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(83472)
                super.onSuccesses(baseBean)
                // As when following, a missing userInfo value leads to null being posted, while
                // both events are still sent.
                val value = userInfo.value
                val userInfo: UcUserInfo?
                userInfo = value?.clone()
                userInfo?.run {
                    isAnim = true
                }
                userInfo?.run {
                    isFollow = false
                }
                this@UserDetailViewModel.userInfo.value = userInfo
                EventBus.getDefault().post(FollowChangeEvent(uid, false))
                EventBus.getDefault().post(FollowEvent(uid, false))
                AppMethodBeat.o(83472)
            }

            override fun onSuccesses(t: BaseBean?) {
                AppMethodBeat.i(83475)
                onUnfollowSuccess(t)
                AppMethodBeat.o(83475)
            }
        }))
        AppMethodBeat.o(83489)
    }

    /**
     * On success the clone gets isBlack true and isAnim false, so the change is posted without
     * animation, and a toast is shown. No EventBus event is sent.
     */
    fun blockUser(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 8954, 4).isSupported) {
            return
        }
        AppMethodBeat.i(83492)
        register(UserCenterUserApi.unblockUser(uid).subscribeWith(object : XxqResultSubscriber<BaseBean?>(null, true) {
            fun onBlockSuccess(baseBean: BaseBean?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(baseBean), this, false, 8945, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(83416)
                super.onSuccesses(baseBean)
                val value = userInfo.value
                val userInfo: UcUserInfo?
                userInfo = value?.clone()
                userInfo?.run {
                    isAnim = false
                }
                userInfo?.run {
                    isBlack = true
                }
                this@UserDetailViewModel.userInfo.value = userInfo
                SnackBarUtil.showErrorResToast(R.string.uc_added_black_list_text)
                AppMethodBeat.o(83416)
            }

            override fun onSuccesses(t: BaseBean?) {
                AppMethodBeat.i(83418)
                onBlockSuccess(t)
                AppMethodBeat.o(83418)
            }
        }))
        AppMethodBeat.o(83492)
    }

    /**
     * On success the clone gets isBlack false and isAnim false. No toast or event follows, so only
     * observers of userInfo learn of the change.
     */
    fun unblockUser(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 8954, 5).isSupported) {
            return
        }
        AppMethodBeat.i(83494)
        register(UserCenterUserApi.blockUser(uid).subscribeWith(object : XxqResultSubscriber<BaseBean?>(null, true) {
            fun onUnblockSuccess(baseBean: BaseBean?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(baseBean), this, false, 8952, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(83463)
                super.onSuccesses(baseBean)
                val value = userInfo.value
                val userInfo: UcUserInfo?
                userInfo = value?.clone()
                userInfo?.run {
                    isAnim = false
                }
                userInfo?.run {
                    isBlack = false
                }
                this@UserDetailViewModel.userInfo.value = userInfo
                AppMethodBeat.o(83463)
            }

            override fun onSuccesses(t: BaseBean?) {
                AppMethodBeat.i(83466)
                onUnblockSuccess(t)
                AppMethodBeat.o(83466)
            }
        }))
        AppMethodBeat.o(83494)
    }

    /**
     * A null like is sent as true. No LiveData here changes with the result, since the subscriber
     * overrides nothing; the subscription is still passed to register.
     */
    fun likeUgc(id: String, like: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(id, like), this, false, 8954, 6).isSupported) {
            return
        }
        AppMethodBeat.i(83496)
        var disposable = UserCenterUserApi.setLike(id, like ?: true, 1).subscribeWith(object : XxqResultSubscriber<Boolean?>(null, true) {
        })
        register(disposable)
        AppMethodBeat.o(83496)
    }

}
