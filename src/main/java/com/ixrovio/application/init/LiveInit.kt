/*
 * Startup module for the live-streaming features; shouldInit accepts only the process whose name
 * equals the package name. init installs an ILiveInitializer whose callbacks open the user detail,
 * messaging and recharge pages and start sharing. It also registers the streaming Doric library,
 * subscribes this object to EventBus for follow changes, and registers an app status listener.
 * postInit then initializes LiveModule and StreamingModule. On foreground the seat status is
 * checked, but when LaunchActivity is on top the check waits until that activity is destroyed; on
 * background the helper's disposables are cleared.
 */
package com.ixrovio.application.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.ILiveInitializer
import com.ixrovio.live.LiveModule
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.helper.CheckStatusHelper
import com.ixrovio.share.LiveShareManager
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.usercenter.personal.event.FollowChangeEvent
import com.ixrovio.utils.ActivityLifecycleCallbacksImpl
import com.mivomex.common.util.XxqShareInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.share.share.callback.YppShareService
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveInit : ModuleInit() {

    /**
     * Created on the first foreground with LaunchActivity on top and reused after that; it
     * unregisters itself once LaunchActivity is destroyed.
     */
    private var lifecycleCallbacks: ActivityLifecycleCallbacksImpl? = null

    override fun shouldInit(application: Application, processName: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(application, processName), this, false, 125, 2)
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            AppMethodBeat.i(35276)
            val equals = TextUtils.equals(application.packageName, processName)
            AppMethodBeat.o(35276)
            return equals
        }
    }

    override fun init(application: Application) {
        if (PatchDispatcher.dispatch(arrayOf(application), this, false, 125, 1).isSupported) {
            return
        }
        AppMethodBeat.i(35274)
        // Navigations from these callbacks add FLAG_ACTIVITY_NEW_TASK so they can start an
        // activity from a non-activity context.
        LiveModule.setInitializer(object : ILiveInitializer {
            override fun openScheme(uid: String?) {
                if (PatchDispatcher.dispatch(arrayOf(uid), this, false, 122, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(35248)
                // A null uid is written into the query as the text null.
                val uri = Uri.parse("xiaoxingqiu://plugin/Userdetail?uid=$uid&fromLive=1")
                ARouter.getInstance().build(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                AppMethodBeat.o(35248)
            }

            override fun onEnterRoom(peopleInfo: LivePeopleInfo?) {
                if (PatchDispatcher.dispatch(arrayOf(peopleInfo), this, false, 122, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(35249)
                // Only username is URL-encoded; when peopleInfo is null each field becomes the
                // text null, for example fromUid=null.
                val uri = Uri.parse("xiaoxingqiu://plugin/MessagePlugin?fromUid=${peopleInfo?.uid}&fromAccId=${peopleInfo?.xxqAccId}&fromUserId=${peopleInfo?.userId}&fromAvatar=${peopleInfo?.avatar}&fromName=${Uri.encode(peopleInfo?.username)}")
                ARouter.getInstance().build(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                AppMethodBeat.o(35249)
            }

            override fun release() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 122, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(35250)
                // Opens the recharge entry by route path and, unlike the other routes, adds no
                // new-task flag.
                ARouter.getInstance().build("/recharge/entry").navigation()
                AppMethodBeat.o(35250)
            }

            override fun showShare(context: Context, shareInfo: XxqShareInfo) {
                if (PatchDispatcher.dispatch(arrayOf(context, shareInfo), this, false, 122, 4).isSupported) {
                    return
                }
                AppMethodBeat.i(35254)
                LiveShareManager.share(context, shareInfo, "live")
                AppMethodBeat.o(35254)
            }
        })
        YppShareService.obtain().appName()
        StreamingModule.registerDoricLibrary(application)
        // Registering this object is what lets onFollowChangeEvent receive FollowChangeEvent
        // posts.
        EventBus.getDefault().register(this)
        AppLifecycleManager.getInstance().registerAppStatusListener(object : AppLifecycleManager.AppStatusListener {

            override fun onForeground() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 124, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(35265)
                val lifecycleManager = AppLifecycleManager.getInstance()
                // Matches the top activity by class name string; a null top activity gives null
                // and takes the else branch.
                if ("com.ixrovio.launch.LaunchActivity" == lifecycleManager.topActivity?.javaClass?.getName()) {
                    if (lifecycleCallbacks == null) {
                        lifecycleCallbacks = object : ActivityLifecycleCallbacksImpl() {
                            override fun onActivityDestroyed(activity: Activity) {
                                if (PatchDispatcher.dispatch(arrayOf(activity), this, false, 123, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(35259)
                                if ("com.ixrovio.launch.LaunchActivity" == activity.javaClass.getName()) {
                                    // The seat status check waits until LaunchActivity is gone,
                                    // and then the callback removes itself.
                                    CheckStatusHelper.instance.checkSeatStatus()
                                    activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                                }
                                AppMethodBeat.o(35259)
                            }
                        }
                    }
                    // Unregistering before registering means repeated foregrounds with
                    // LaunchActivity on top leave one registration, not duplicates.
                    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                } else {
                    // With any other top activity, the seat status is checked right away.
                    CheckStatusHelper.instance.checkSeatStatus()
                }
                AppMethodBeat.o(35265)
            }

            override fun onBackground() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 124, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(35263)
                // Disposables are cleared on background; the next onForeground calls
                // checkSeatStatus again.
                CheckStatusHelper.instance.clearDisposables()
                AppMethodBeat.o(35263)
            }

            override fun onExit() {
            }

        })
        AppMethodBeat.o(35274)
    }

    override fun postInit(application: Application) {
        if (PatchDispatcher.dispatch(arrayOf(application), this, false, 125, 0).isSupported) {
            return
        }
        AppMethodBeat.i(35272)

        // LiveModule is initialized before StreamingModule, which receives the application.
        LiveModule.init()
        StreamingModule.init(application)
        AppMethodBeat.o(35272)
    }

    override fun tag(): String {
        return "Live"
    }

    /**
     * Runs on the main thread for each FollowChangeEvent posted to the default bus and mirrors it
     * into UserRelationManager. A follow adds the uid and an unfollow removes it, both with an
     * empty second argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChangeEvent(followChangeEvent: FollowChangeEvent) {
        if (PatchDispatcher.dispatch(arrayOf(followChangeEvent), this, false, 125, 3).isSupported) {
            return
        }
        AppMethodBeat.i(35277)
        if (followChangeEvent.follow) {
            UserRelationManager.getInstance().addFollowLegacy(followChangeEvent.uid, "")
        } else {
            UserRelationManager.getInstance().removeFollowLegacy(followChangeEvent.uid, "")
        }
        AppMethodBeat.o(35277)
    }

}
