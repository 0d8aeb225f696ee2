package com.velvatra.debug.schemewatch

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.velvatra.environment.EnvironmentService
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

@Interceptor(name = "获取路由参数用拦截器", priority = 100)
class SchemeWatchInterceptor : IInterceptor {
    override fun init(context: Context) {}
    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        val environmentService = EnvironmentService.getInstance()
        if (!environmentService.isTestEnvironment && !enabled) {
            callback.onContinue(postcard)
            return
        }
        try {
            val path = postcard.path
            val bundle = postcard.extras

            val scheme = StringBuilder()
            if ("bixin://npage/webpage/entry" == postcard.uri?.toString()) {
                //bixin://npage/webpage/entry
                for (key in bundle.keySet()) {
                    val b = bundle.get(key)
                    if (b != null) {
                        val v = b.toString()
                        if (v != null) {
                            if (v.startsWith("bixin://npage/webpage/entry")) {
                                scheme.append("bixin://webpage/push?")
                            } else {
                                scheme.append(key).append("=").append(v).append("&")
                            }
                        }
                    }
                }
            } else {
                if (postcard.uri != null && postcard.uri.toString().startsWith("bixin://webpage/webpage/entry")) {
                    scheme.append(postcard.uri?.toString()?.replace("bixin://webpage/webpage/entry", "bixin://webpage/push"))
                } else {
                    scheme.append("bixin://npage").append(path).append("?")
                    for (key in bundle.keySet()) {
                        val b = bundle.get(key)
                        if (b != null) {
                            if (b.toString().startsWith("bixin://")) {
                                scheme.delete(0, scheme.toString().length)
                                scheme.append(b.toString().replace("bixin://plugin", "bixin://npage"))
                            } else if (b is String || b is Int || b is Long || b is Float || b is Double) {
                                scheme.append(key).append("=").append(b.toString()).append("&")
                            }
                        }
                    }
                }
            }
            var uri = scheme.toString()
            // Drops one trailing & or ?, so ...?id=5& becomes ...?id=5 and a bare ...? becomes the
            // path alone.
            if (uri.endsWith("&") || uri.endsWith("?")) {
                uri = uri.substring(0, uri.length - 1)
            }

            Log.i(TAG, "path:$path,scheme:$uri")
            if (!TextUtils.isEmpty(path)) {
                // Lowercasing makes lookups by path case-insensitive. A later visit to the same
                // path overwrites the earlier entry, and desc is always left empty here.
                schemeMap.put(path.toLowerCase(Locale.getDefault()), SchemeWatchMo(uri, ""))
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        callback.onContinue(postcard)
    }

    companion object {

        private const val TAG = "SchemeWatchInterceptor"

        /**
         * Description: 调试用
         */
        private var schemeMap: MutableMap<String, SchemeWatchMo> = ConcurrentHashMap(30)
        /**
         * Runtime switch that turns recording on outside the test environment.
         */
        private var enabled = false

        fun setEnabled(enabled: Boolean) {
            SchemeWatchInterceptor.enabled = enabled
        }

        fun getSchemeMap(): Map<String, SchemeWatchMo> {
            // Returns the live concurrent map, so callers see entries added later while process
            // keeps writing.
            return schemeMap
        }
    }
}
