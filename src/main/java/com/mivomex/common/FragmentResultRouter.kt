/*
 * Builds an ARouter postcard for a path and launches its target activity through the fragment's
 * startActivityForResult, so the result comes back to that fragment. build creates the router and
 * its postcard, and the with methods add extras in a chain. navigate then resolves the route and
 * runs interceptors unless the postcard is a green channel. After that it hands off to
 * startActivity. A lost route is reported to the callback, or to a registered DegradeService when
 * there is no callback.
 */
package com.mivomex.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The constructor is private, so instances come only from build, which sets the lateinit postcard
 * before any other method can use it.
 */
class FragmentResultRouter private constructor(private val fragment: Fragment) {

    private lateinit var postcard: Postcard

    fun withExtras(extras: Bundle?): FragmentResultRouter {
        postcard.with(extras)
        return this
    }

    fun withString(key: String, value: String): FragmentResultRouter {
        postcard.withString(key, value)
        return this
    }

    fun withInt(key: String, value: Int): FragmentResultRouter {
        postcard.withInt(key, value)
        return this
    }

    fun withBoolean(key: String, value: Boolean): FragmentResultRouter {
        postcard.withBoolean(key, value)
        return this
    }


    /**
     * LogisticsCenter.completion fills in the postcard's destination. On NoRouteFoundException the
     * loss is reported and nothing is launched. On success the callback order is onFound, then
     * onArrival, or onInterrupt if an interceptor stops navigation.
     */
    fun navigate(requestCode: Int, callback: NavigationCallback?) {
        try {
            LogisticsCenter.completion(postcard)
        } catch (ex: NoRouteFoundException) {
            if (null != callback) {
                callback.onLost(postcard)
            } else {
                val degradeService = ARouter.getInstance().navigation(
                    DegradeService::class.java
                )
                if (null != degradeService) {
                    degradeService.onLost(fragment.context, postcard)
                }
            }
            return
        }
        callback?.onFound(postcard)
        // Green-channel postcards launch at once. All others wait for the interceptor service to
        // call onContinue or onInterrupt.
        if (!postcard.isGreenChannel) {
            ARouter.getInstance().build("/arouter/service/interceptor").navigation().let {
                (it as InterceptorService).doInterceptions(postcard, object : InterceptorCallback {
                    override fun onContinue(postcard: Postcard) {
                        startActivity(requestCode, callback)
                    }

                    override fun onInterrupt(exception: Throwable) {
                        callback?.onInterrupt(postcard)
                    }
                })
            }
        } else {
            startActivity(requestCode, callback)
        }
    }


    /**
     * Passing no callback means a lost route goes to the DegradeService.
     */
    fun navigateForResult(requestCode: Int) {
        navigate(requestCode, null)
    }

    private fun startActivity(requestCode: Int, callback: NavigationCallback?) {
        val activity = fragment.activity
        val intent = Intent(activity, postcard.destination)
        intent.putExtras(postcard.extras)
        // Set flags.
        val flags = postcard.flags
        // A value of -1 means the postcard has no flags, so the Intent keeps its defaults.
        if (-1 != flags) {
            intent.flags = flags
        }

        // Set Actions
        val action = postcard.action
        if (!TextUtils.isEmpty(action)) {
            intent.action = action
        }

        // Navigation in main looper.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            mainHandler.post(Runnable {
                if (!fragment.isAdded) return@Runnable
                fragment.startActivityForResult(intent, requestCode, postcard.optionsBundle)
                if (-1 != postcard.enterAnim && -1 != postcard.exitAnim) {
                    fragment.activity?.overridePendingTransition(
                        postcard.enterAnim,
                        postcard.exitAnim
                    )
                }
            })
        } else {
            fragment.startActivityForResult(intent, requestCode, postcard.optionsBundle)
            if (-1 != postcard.enterAnim && -1 != postcard.exitAnim) {
                fragment.activity?.overridePendingTransition(
                    postcard.enterAnim,
                    postcard.exitAnim
                )
            }
        }
        // This runs right after posting, so on the posted path it can fire before the activity has
        // started.
        callback?.onArrival(postcard)
    }

    companion object {
        private val arouter: ARouter
        private var mainHandler = Handler(Looper.getMainLooper())


        init {
            arouter = ARouter.getInstance()
        }

        fun build(fragment: Fragment, path: String): FragmentResultRouter {
            val router = FragmentResultRouter(fragment)
            router.postcard = arouter.build(path)
            return router
        }
    }
}
