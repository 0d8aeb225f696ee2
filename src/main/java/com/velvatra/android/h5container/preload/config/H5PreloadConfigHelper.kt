/*
 * Fetches the H5 preload configuration and the offline-package components it names. requestConfig
 * loads the config, stores the android prefetch URL for the current app id, hands the response to
 * OfflineHelper, then batch-requests one component per offline key and passes the mapped
 * OfflineItems to the optional callback. requestConfigOnResume defers that request to the next
 * activity resume, and requestSingleConfig fetches one component by key. Every subscription is
 * added to a single CompositeDisposable owned by the instance.
 */
package com.velvatra.android.h5container.preload.config

import android.app.Activity
import android.app.Application

import com.elralix.net.lift.NetSubscriber
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.api.H5Api
import com.velvatra.android.h5container.preload.data.BatchComponentRequest
import com.velvatra.android.h5container.preload.data.ComponentDTO
import com.velvatra.android.h5container.preload.data.ComponentRequest
import com.velvatra.android.h5container.preload.data.LocalResponse
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.data.PrefetchConfigItem
import com.velvatra.android.h5container.preload.download.H5ActivityLifecycleCallbacksAdapter
import com.velvatra.android.h5container.preload.offline.OfflineHelper
import com.velvatra.android.h5container.preload.prefetch.YppWebViewPreloadManager
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.log.LogUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList

/**
 * 请求 H5 离线包与预加载配置
 */
internal class H5PreloadConfigHelper {
    /**
     * Receives every subscription passed through addDisposable in this class.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Each call registers its own listener, which fires on the first activity resume after
     * registration and then removes itself, so each call triggers exactly one requestConfig.
     */
    fun requestConfigOnResume(c: ((ArrayList<OfflineItem>) -> Unit)? = null) {
        val application = EnvironmentService.getInstance().context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(object : H5ActivityLifecycleCallbacksAdapter() {
            override fun onActivityResumed(activity: Activity) {
                val application = EnvironmentService.getInstance().context.applicationContext as Application
                // Unregistering before requesting keeps later resumes from repeating the request.
                application.unregisterActivityLifecycleCallbacks(this)

                requestConfig(c)
            }
        })
    }

    fun requestConfig(c: ((ArrayList<OfflineItem>) -> Unit)? = null) {
        LogUtil.log("[H5PreloadConfigHelper] requestConfig .... ")

        H5Api.loadConfig()
                .subscribeWith(object : NetSubscriber<LocalResponse>() {
                    override fun onSuccess(model: LocalResponse?) {
                        super.onSuccess(model)

                        // Order: the prefetch URL is saved first, then the offline data, then the
                        // batch component request starts.
                        savePrefetchUrl(model?.prefetch)
                        OfflineHelper.saveOffline(model)
                        requestBatchOffline(model, c)
                    }
                })
                .addDisposable()
    }

    private fun savePrefetchUrl(prefetchHtml: ArrayList<PrefetchConfigItem>?) {
        val appInfo = H5Manager.getAppInfoModule()
        // Falls back to "0" when there is no app info module or it returns no id.
        val appId = appInfo?.getAppId() ?: "0"

        var prefetchUrl = ""
        prefetchHtml?.let {
            // The last matching entry wins: with two android entries whose appId contains the id,
            // the second one's url is kept. If nothing matches, prefetchUrl stays empty.
            for (url in it) {
                if (url.appId.contains(appId) && url.type == "android") {
                    prefetchUrl = url.url
                }
            }
        }

        H5LogUtil.logAlways("Found prefetch html $prefetchUrl")
        // Stored even when empty, which replaces any earlier value, and prefetch is triggered
        // afterwards regardless.
        SPCacheService.getInstance().put("kPreloadURLs", prefetchUrl)
        YppWebViewPreloadManager.prefetch()
    }

    /**
     * The callback receives one item on success, an empty list when the body is null, and an empty
     * list on error.
     */
    fun requestSingleConfig(key: String, c: ((ArrayList<OfflineItem>) -> Unit)? = null) {
        val request = ComponentRequest(key)
        H5Api.loadComponent(request).subscribeWith(object : NetSubscriber<ComponentDTO>() {
            override fun onSuccess(dto: ComponentDTO?) {
                super.onSuccess(dto)
                val list = ArrayList<OfflineItem>()
                dto?.let { list.add(it.toOfflineItem()) }
                c?.invoke(list)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                c?.invoke(ArrayList())
            }
        }).addDisposable()
    }

    private fun requestBatchOffline(model: LocalResponse?, c: ((ArrayList<OfflineItem>) -> Unit)? = null) {
        val requests = ArrayList<ComponentRequest>()
        model?.offline?.forEach {
            requests.add(ComponentRequest(it.key))
        }

        // With no offline keys the method returns early, and the callback is not invoked.
        if (requests.isEmpty()) {
            return
        }

        val request = BatchComponentRequest(requests)
        H5Api.loadComponents(request).subscribeWith(object : NetSubscriber<List<ComponentDTO>>() {
            override fun onSuccess(list: List<ComponentDTO>?) {
                super.onSuccess(list)

                val result = ArrayList<OfflineItem>()
                list?.forEach {
                    result.add(it.toOfflineItem())
                }

                c?.invoke(result)
            }
        }).addDisposable()
    }

    /**
     * url fills two constructor positions, and true, 1 and false are fixed for every component.
     */
    private fun ComponentDTO.toOfflineItem(): OfflineItem {
        return OfflineItem(
                componentKey,
                projectName,
                version,
                true,
                md5,
                url,
                url,
                1,
                projectVersion,
                false)
    }

    /**
     * Returns the same Disposable so it can end a subscribeWith chain.
     */
    fun Disposable.addDisposable(): Disposable {
        disposables.add(this)
        return this
    }
}
