/*
 * Looks up resources for preloaded H5 pages from local storage, and does so only when
 * OfflineHelper reports the offline package for the page's root as available. Each PreloadData
 * gets one H5PreloadInterceptor, created on first use and reused for later calls through a private
 * map. Both intercept methods return null when there is no local response, and
 * shouldInterceptRequest reduces its request to a URL string first.
 */
package com.velvatra.android.h5container.preload.intercept

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.offline.OfflineHelper
import com.velvatra.avenger.base.PatchDispatcher

class H5PreloadInterceptHelper {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this i call and
     * the o call below bracket the map's creation.
     */
    init {
        AppMethodBeat.i(68367)
    }

    /**
     * The map is keyed by PreloadData equality, and no member here removes entries, so each
     * interceptor lives as long as this helper.
     */
    private val interceptors: MutableMap<PreloadData, H5PreloadInterceptor> = mutableMapOf()

    init {
        AppMethodBeat.o(68367)
    }

    fun getInterceptor(preloadData: PreloadData): H5PreloadInterceptor {
        // When the dispatcher marks the call as supported, its result is returned and the body
        // below is skipped; every method in these files starts this way.
        PatchDispatcher.dispatch(arrayOf(preloadData), this, false, 14333, 2).apply {
            if (isSupported) {
                return@getInterceptor result as H5PreloadInterceptor
            }
        }

        AppMethodBeat.i(68365)
        // A cached interceptor is reused; otherwise a new one is built and stored, so repeated
        // calls with an equal PreloadData share its lazily computed root path.
        return (interceptors[preloadData] ?: H5PreloadInterceptor(preloadData)
            .also { hController ->
                interceptors[preloadData] = hController
            }).also {
                AppMethodBeat.o(68365)
            }
    }

    fun shouldInterceptRequest(data: PreloadData?, request: WebResourceRequest?): WebResourceResponse? {
        PatchDispatcher.dispatch(arrayOf(data, request), this, false, 14333, 1).apply {
            if (isSupported) {
                return@shouldInterceptRequest result as WebResourceResponse?
            }
        }

        AppMethodBeat.i(68364)
        // A null data, or a root that OfflineHelper reports as unavailable, skips local lookup
        // entirely.
        if (data != null && OfflineHelper.isOfflineAvailable(data.root)) {
            // A null request gives a null URL, which loadResponse turns into a null response.
            return getInterceptor(data).loadResponse(request?.url?.toString()).also {
                AppMethodBeat.o(68364)
            }
        }
        return null.also {
            AppMethodBeat.o(68364)
        }
    }

    fun shouldInterceptUrl(data: PreloadData?, url: String?): WebResourceResponse? {
        PatchDispatcher.dispatch(arrayOf(data, url), this, false, 14333, 0).apply {
            if (isSupported) {
                return@shouldInterceptUrl result as WebResourceResponse?
            }
        }
        AppMethodBeat.i(68362)
        return if (data != null && OfflineHelper.isOfflineAvailable(data.root)) {
            getInterceptor(data).loadResponse(url).also {
                AppMethodBeat.o(68362)
            }
        } else {
            null.also {
                AppMethodBeat.o(68362)
            }
        }
    }

}
