/*
 * Pulls query-style parameters out of URLs held in intent extras and reads two flags from them,
 * "localload" and "yppRegisterDoricEvent". mergeIntentExtras expands a stored URL into extra keys
 * of the same bundle. getLocalUrl and getDoricEventUrl prefer a flag set directly in the bundle,
 * then fall back to parseLocalLoad or parseDoricEvent, which look only inside the "_schemeArgs_"
 * query parameter. Each method first asks PatchDispatcher whether to short-circuit, and brackets
 * its body with AppMethodBeat.i and o calls carrying the same number. Errors are swallowed and
 * become an empty string or the unchanged bundle.
 */
package com.velvatra.android.h5container.util.business

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.avenger.base.PatchDispatcher

object H5UrlUtils {
    /**
     * Returns the intent's extras after merging parsed parameters into them and writing them back
     * with putExtras; gives null when the intent or its extras are null.
     */
    fun mergeIntentExtras(intent: Intent?): Bundle? {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(intent), this, false, 14368, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Bundle?
        }
        AppMethodBeat.i(69872)
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                // If reading this key throws, the bundle is returned as is and nothing is merged.
                val scheme = try {
                    bundle.getString("NTeRQWvye18AkPd6G")
                } catch (e: Throwable) {
                    AppMethodBeat.o(69872)
                    return bundle
                }
                try {
                    if (scheme.isNullOrEmpty()) {
                        val url = bundle.getString("url")
                        if (!url.isNullOrEmpty() && !url.startsWith("http")) {
                            bundle.putAll(H5CommonUtil.parseSchemeParams(url))
                        }
                    } else {
                        // Values starting with "http" go through the URL-parameter parser and any
                        // other value through the scheme parser; parsed pairs overwrite bundle
                        // keys with the same name.
                        if (scheme.startsWith("http"))
                            bundle.putAll(H5CommonUtil.parseUrlParams(scheme))
                        else
                            bundle.putAll(H5CommonUtil.parseSchemeParams(scheme))
                    }
                    // A failure while parsing or merging is ignored, and the bundle is still
                    // returned with whatever was added before the failure.
                    intent.putExtras(bundle)
                } catch (e: Throwable) {
                }
                AppMethodBeat.o(69872)
                return bundle
            }
            AppMethodBeat.o(69872)
            return null
        }
        AppMethodBeat.o(69872)
        return null
    }

    fun getLocalUrl(bundle: Bundle?, sourceUrl: String?): String {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(bundle, sourceUrl), this, false, 14368, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(69873)
        val result = try {
            if (bundle != null) {
                when {
                    // An explicit "localload" key wins even when its value is null, which yields
                    // ""; a null bundle yields "" without looking at sourceUrl.
                    bundle.containsKey("localload") -> bundle.getString("localload").orEmpty()
                    bundle.containsKey("NTeRQWvye18AkPd6G") -> parseLocalLoad(bundle.getString("NTeRQWvye18AkPd6G"))
                    else -> parseLocalLoad(sourceUrl)
                }
            } else {
                ""
            }
        } catch (e: Throwable) {
            ""
        }
        AppMethodBeat.o(69873)
        return result
    }

    /**
     * 解析关键字是否含有localload
     */
    fun parseLocalLoad(url: String?): String {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(url), this, false, 14368, 4)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(69877)
        val result = try {
            // Any exception from parsing a bad or null url ends in ""; a "localload" entry that is
            // missing or is not a String also gives "".
            val intent = Uri.parse(url)
            val map = H5CommonUtil.parseSchemeArgs(intent.getQueryParameter("_schemeArgs_"))
            map["localload"] as? String ?: ""
        } catch (e: Exception) {
            ""
        }
        AppMethodBeat.o(69877)
        return result
    }

    /**
     * 获取 注册监听doric页面事件的 URL
     */
    fun getDoricEventUrl(bundle: Bundle?, sourceUrl: String?): String {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(bundle, sourceUrl), this, false, 14368, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(69875)
        val result = try {
            if (bundle != null) {
                when {
                    // Same lookup order as getLocalUrl: the direct key first, then the URL stored
                    // under "NTeRQWvye18AkPd6G", then sourceUrl.
                    bundle.containsKey("yppRegisterDoricEvent") -> bundle.getString("yppRegisterDoricEvent")
                        .orEmpty()
                    bundle.containsKey("NTeRQWvye18AkPd6G") -> parseDoricEvent(bundle.getString("NTeRQWvye18AkPd6G"))
                    else -> parseDoricEvent(sourceUrl)
                }
            } else {
                ""
            }
        } catch (e: Throwable) {
            ""
        }
        AppMethodBeat.o(69875)
        return result
    }

    /**
     * 解析关键字是否含有 yppRegisterDoricEvent
     */
    fun parseDoricEvent(url: String?): String {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(url), this, false, 14368, 5)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(69878)
        val result = try {
            val intent = Uri.parse(url)
            val map = H5CommonUtil.parseSchemeArgs(intent.getQueryParameter("_schemeArgs_"))
            map["yppRegisterDoricEvent"] as? String ?: ""

        } catch (e: Exception) {
            ""
        }
        AppMethodBeat.o(69878)
        return result
    }

    /**
     * 移除url查询参数
     */
    fun removeQuery(url: String?): String {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(url), this, false, 14368, 3)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(69876)
        if (url.isNullOrEmpty()) {
            AppMethodBeat.o(69876)
            return ""
        }
        return url.let {
            // Cuts from the first "?" on, so "a/b?x=1" becomes "a/b"; a "?" at index 0 is not cut,
            // so "?x=1" comes back whole, and a url without "?" is returned unchanged.
            if (it.indexOf("?") > 0) {
                return@let it.substring(0, it.indexOf("?"))
            }
            return@let url
        }.also {
            AppMethodBeat.o(69876)
        }
    }

}
