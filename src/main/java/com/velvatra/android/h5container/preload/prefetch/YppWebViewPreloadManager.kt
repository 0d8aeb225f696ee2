/*
 * Keeps a hidden WebView warm by loading a URL read from the shared-preference cache when the app
 * comes to the foreground. init registers a lifecycle listener whose onForeground calls
 * prefetch(true). prefetch reads "kPreloadURLs", throttles by intervalMillis, stores the URL and
 * time in shared fields, and posts delayPreload after 2500 ms. delayPreload gets a WebView from
 * buildWebView and either reloads it or loads the stored URL. Most methods first ask
 * PatchDispatcher whether to skip their body, and wrap the rest in AppMethodBeat.i/o calls.
 */
package com.velvatra.android.h5container.preload.prefetch

import android.graphics.Bitmap
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.manager.H5InitManager
import com.velvatra.android.h5container.preload.H5PreloadManager
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.app.AppLifecycleManager

/**
 * A singleton, so its fields are shared by every caller and by the posted task, with no
 * synchronization shown.
 */
object YppWebViewPreloadManager {
	@JvmField
	var prefetchUrl: String? = ""
	/**
	 * Epoch millis of the last accepted prefetch; zero means none yet, which turns the interval
	 * check off.
	 */
	private var lastPrefetchTime: Long = 0
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
	 */
	var intervalMillis = 1000 * 60 * 30
	/**
	 * Keeps the WebView referenced between prefetches.
	 */
	var webView: H5WebView? = null
	fun init() {
		// When the dispatcher reports the call as supported, the whole body is skipped.
		if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14342, 0).isSupported) {
			return
		}
		AppMethodBeat.i(68440)
		log("prefetch init")
		// Only the foreground transition does any work; onBackground and onExit just log.
		AppLifecycleManager.getInstance().addAppStatusListener(object : AppLifecycleManager.AppStatusListener {
			override fun onForeground() {
				if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14340, 0).isSupported) {
					return
				}
				AppMethodBeat.i(68425)
				log("init onForeground")
				// Passing true makes prefetch preheat now and later reload instead of calling
				// loadUrl.
				prefetch(true)
				AppMethodBeat.o(68425)
			}

			override fun onBackground() {
				if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14340, 1).isSupported) {
					return
				}
				AppMethodBeat.i(68427)
				log("init onBackground")
				AppMethodBeat.o(68427)
			}

			override fun onExit() {
				if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14340, 2).isSupported) {
					return
				}
				AppMethodBeat.i(68429)
				log("init onExit")
				AppMethodBeat.o(68429)
			}
		})
		AppMethodBeat.o(68440)
	}

	/**
	 * Only an explicit true counts as reload; null behaves like false.
	 */
	fun prefetch(reload: Boolean? = false) {
		if (PatchDispatcher.dispatch(arrayOf<Any?>(reload), this, false, 14342, 1).isSupported) {
			return
		}
		AppMethodBeat.i(68441)
		try {
			log("prefetch begin $reload")
			// The empty default means a missing key stops the prefetch here.
			val url = SPCacheService.getInstance().get("kPreloadURLs", "")
			if (TextUtils.isEmpty(url)) {
				log("prefetch return because prefetch url is empty!!")
				// There is no finally block, so each early return closes the AppMethodBeat.i
				// pairing by hand.
				AppMethodBeat.o(68441)
				return
			}
			log("prefetch url = $url; last url = $prefetchUrl")
			val now = System.currentTimeMillis()
			val lastTime = lastPrefetchTime
			// Skip when the previous prefetch happened within the interval
			if (0 < lastTime) {
				// Example: lastTime 1,000,000 and now 2,500,000 give 1,500,000 < 1,800,000, so it
				// returns; now 2,900,000 gives 1,900,000 and it proceeds.
				if (now - lastTime < intervalMillis) {
					log("prefetch return because interval not enough!!")
					AppMethodBeat.o(68441)
					return
				}
			}
			// The URL and timestamp are updated before the task is posted. A second call within
			// the interval is therefore rejected even if the delayed load has not run yet.
			prefetchUrl = url
			// The clock is read again here rather than reusing now.
			lastPrefetchTime = System.currentTimeMillis()
			if (reload == true) {
				triggerPreload()
			}
			log("prefetch push task to queue")
			// The load runs 2500 ms later, after any preheat triggered above.
			TaskUtil.postDelayed(object : Runnable {
				override fun run() {
					if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14341, 0).isSupported) {
						return
					}
					AppMethodBeat.i(68432)
					delayPreload(reload)
					AppMethodBeat.o(68432)
				}
			}, 2500)
		} catch (e: Exception) {
		}
		AppMethodBeat.o(68441)
	}

	private fun triggerPreload() {
		if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14342, 4).isSupported) {
			return
		}
		AppMethodBeat.i(69720)
		H5PreloadManager.getInstance().preheat()
		AppMethodBeat.o(69720)
	}

	private fun delayPreload(reload: Boolean?) {
		if (PatchDispatcher.dispatch(arrayOf<Any?>(reload), this, false, 14342, 2).isSupported) {
			return
		}
		AppMethodBeat.i(69213)
		log("delayPreload run ")
		if (TextUtils.isEmpty(prefetchUrl)) {
			log("delayPreload return because prefetch url is empty!!")
			AppMethodBeat.o(69213)
			return
		}
		// buildWebView also assigns webView itself, so this assignment only repeats its result.
		webView = buildWebView()
		if (reload == true) {
			log("delayPreload reload " + YppWebViewPreloadManager.prefetchUrl)
			// reload refreshes whatever page the view already holds, which need not be
			// prefetchUrl.
			webView?.reload()
		} else {
			log("delayPreload load " + YppWebViewPreloadManager.prefetchUrl)
			// The empty-string fallback only satisfies the nullable type, because emptiness was
			// checked above.
			webView?.loadUrl(YppWebViewPreloadManager.prefetchUrl ?: "")
		}
		AppMethodBeat.o(69213)
	}

	/**
	 * Reuses H5InitManager.webView when present, otherwise creates one through preloadWebView if
	 * an application is available. It then installs new logging clients on each call. When the
	 * dispatcher handles the call, its result is returned instead.
	 */
	fun buildWebView(): H5WebView? {
		val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14342, 3)
		if (patchResult.isSupported) {
			return patchResult.result as H5WebView?
		}
		AppMethodBeat.i(69219)
		try {
			val h5InitManager = H5InitManager
			webView = h5InitManager.webView
			if (webView == null && H5Manager.getApplication() != null) {
				webView = h5InitManager.preloadWebView(H5Manager.getApplication())
			}
			// Both overrides call super, so default handling is kept and only logging is added.
			webView?.webChromeClient = object : WebChromeClient() {
				override fun onProgressChanged(view: WebView?, newProgress: Int) {
					if (PatchDispatcher.dispatch(arrayOf(view, newProgress), this, false, 14337, 0).isSupported) {
						return
					}
					AppMethodBeat.i(68400)
					super.onProgressChanged(view, newProgress)
					log("buildWebView onProgressChanged $newProgress")
					AppMethodBeat.o(68400)
				}

				override fun onReceivedTitle(view: WebView?, title: String?) {
					if (PatchDispatcher.dispatch(arrayOf(view, title), this, false, 14337, 1).isSupported) {
						return
					}
					AppMethodBeat.i(68403)
					super.onReceivedTitle(view, title)
					log("buildWebView onReceivedTitle $title")
					AppMethodBeat.o(68403)
				}
			}
			// Each callback forwards to the WebViewClient default before logging.
			webView?.webViewClient = object : WebViewClient() {
				override fun onPageFinished(view: WebView?, url: String?) {
					if (PatchDispatcher.dispatch(arrayOf(view, url), this, false, 14338, 1).isSupported) {
						return
					}
					AppMethodBeat.i(68409)
					super.onPageFinished(view, url)
					log("buildWebView onPageFinished")
					AppMethodBeat.o(68409)
				}

				override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
					if (PatchDispatcher.dispatch(arrayOf(view, url, favicon), this, false, 14338, 0).isSupported) {
						return
					}
					AppMethodBeat.i(68408)
					super.onPageStarted(view, url, favicon)
					log("buildWebView onPageStarted")
					AppMethodBeat.o(68408)
				}

				override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
					if (PatchDispatcher.dispatch(arrayOf(view, request, error), this, false, 14338, 2).isSupported) {
						return
					}
					AppMethodBeat.i(68411)
					super.onReceivedError(view, request, error)
					log("buildWebView onReceivedError")
					AppMethodBeat.o(68411)
				}

				override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
					if (PatchDispatcher.dispatch(arrayOf(view, request, errorResponse), this, false, 14338, 3).isSupported) {
						return
					}
					AppMethodBeat.i(68413)
					super.onReceivedHttpError(view, request, errorResponse)
					log("buildWebView onReceivedHttpError")
					AppMethodBeat.o(68413)
				}

				override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
					if (PatchDispatcher.dispatch(arrayOf(view, handler, error), this, false, 14338, 4).isSupported) {
						return
					}
					AppMethodBeat.i(68414)
					super.onReceivedSslError(view, handler, error)
					log("buildWebView onReceivedSslError")
					AppMethodBeat.o(68414)
				}
			}
			// The readyState query runs immediately after the clients are set, and its value is
			// only logged.
			webView?.evaluateJavascript("document.readyState", object : ValueCallback<String?> {
				override fun onReceiveValue(value: String?) {
					AppMethodBeat.i(68417)
					logResult(value)
					AppMethodBeat.o(68417)
				}

				fun logResult(result: String?) {
					if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 14339, 0).isSupported) {
						return
					}
					AppMethodBeat.i(68418)
					log("buildWebView $result")
					AppMethodBeat.o(68418)
				}
			})
		} catch (e: Exception) {
		}
		// Returns the shared field, so the result is null when neither source produced a view or
		// an exception was thrown.
		val h5WebView: H5WebView? = webView
		AppMethodBeat.o(69219)
		return h5WebView
	}

	/**
	 * Prefixes every message with the object name and sends it through H5LogUtil.logAlways.
	 */
	private fun log(msg: String) {
		val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 14342, 5)
		if (patchResult.isSupported) {
			return
		}
		var logMessage: String = msg
		AppMethodBeat.i(69723)
		logMessage = "YppWebViewPreloadManager $logMessage"
		H5LogUtil.logAlways(logMessage)
		AppMethodBeat.o(69723)
	}
}
