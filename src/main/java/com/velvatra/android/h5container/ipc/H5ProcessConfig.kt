/*
 * Decides whether a router Postcard for a web page should be redirected to a single-process route,
 * reading every rule from ConfigService on each call. intercept looks up the postcard's path in
 * the singleProcessSupportSchemePath JSON map, takes the page URL from the extras, and asks
 * shouldUseSingleProcess. Only when that returns true and the mapped path is non-empty does the
 * result carry intercept, the new path, the URL and the extras. shouldUseSingleProcess combines
 * three checks: the global switch (device model not blacklisted and enableWebSingleProcess on),
 * the URL black list, and either the URL white list or a singleProcess query flag on the scheme
 * URI. Nothing is cached, so config changes take effect on the next call.
 */
package com.velvatra.android.h5container.ipc

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.util.base.JsonUtil

object H5ProcessConfig {

    fun intercept(postcard: Postcard?): H5RouterInterceptResult {
        val patchRet = PatchDispatcher.dispatch(arrayOf(postcard), this, false, 14054, 0)
        if (patchRet.isSupported) {
            return patchRet.result as H5RouterInterceptResult
        }
        AppMethodBeat.i(60310);
        val schemeMap = supportPathMap()

        // A null postcard and a null or empty path both produce the same empty lookup key.
        val oldPath = if (postcard?.path.isNullOrEmpty()) {
            ""
        } else {
            postcard?.path ?: ""
        }
        val schemeUri = postcard?.uri
        // A new result is built on every call. When no rule applies it is returned exactly as
        // constructed.
        val result = H5RouterInterceptResult()
        // A null map, or a path that is not a key in it, leaves the result untouched.
        if (schemeMap != null && schemeMap.containsKey(oldPath)) {
            val bundle = postcard?.extras
            val linkUrl: String = getUrlFromBundle(bundle)
            // url 在 singleProcessWhiteUrls 中或 schemeUri 带 singleProcess 参数时走新的单页面进程
            if (shouldUseSingleProcess(linkUrl, schemeUri)) {
                val newPath: String = schemeMap[oldPath] ?: ""
                // A path mapped to an empty value is treated the same as having no mapping.
                if (!TextUtils.isEmpty(newPath)) {
                    result.linkUrl = linkUrl
                    result.intercept = true
                    result.newPath = newPath
                    // When the postcard has no extras an empty Bundle is stored, so the bundle is
                    // non-null whenever intercept is set.
                    result.bundle = bundle ?: Bundle()
                }
            }
        }
        AppMethodBeat.o(60310);
        return result
    }

    fun supportPathMap(): HashMap<String, String>? {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14054, 2)
        if (patchRet.isSupported) {
            return patchRet.result as HashMap<String, String>?
        }
        AppMethodBeat.i(60313);

        // The config is a JSON object from old route path to new route path. For example,
        // {"/h5/web":"/h5/single"} sends a postcard at /h5/web to /h5/single.
        val configValue = ConfigService.getInstance().getString("singleProcessSupportSchemePath", "")
        val type = object : TypeToken<HashMap<String, String>>() {}.type
        val pathMap = JsonUtil.fromJsonType<HashMap<String, String>>(configValue, type)

        AppMethodBeat.o(60313);

        return pathMap;
    }

    fun shouldUseSingleProcess(linkUrl: String?, schemeUri: Uri?): Boolean {
        val patchRet = PatchDispatcher.dispatch(arrayOf(linkUrl, schemeUri), this, false, 14054, 3)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        AppMethodBeat.i(60321);

        // All three lookups run before they are combined, so both URL lists are read even when the
        // switch is off.
        val isWhiteUrl = containsUrl(linkUrl, "singleProcessWhiteUrls")

        val isBlackUrl = containsUrl(linkUrl, "singleProcessBlackUrls")

        val singleProcessParamExist = hasSingleProcessParam(schemeUri)

        // Example: with the switch on, a URL on neither list plus singleProcess=true in the scheme
        // gives true. The same URL matching a black-list entry gives false even with the flag set.
        val useSingleProcess = isSingleProcessEnabled()
                && !isBlackUrl
                && (isWhiteUrl || singleProcessParamExist)

        AppMethodBeat.o(60321);
        return useSingleProcess;
    }

    fun getUrlFromBundle(bundle: Bundle?): String {
        val patchRet = PatchDispatcher.dispatch(arrayOf(bundle), this, false, 14054, 4)
        if (patchRet.isSupported) {
            return patchRet.result as String
        }
        AppMethodBeat.i(60323);
        // The url extra is used first. Only when it is missing or empty is the other extra parsed
        // with H5CommonUtil.parseBundle and its url read. Any missing step yields an empty string.
        var url = bundle?.getString("url") ?: ""
        if (TextUtils.isEmpty(url)) {
            url = H5CommonUtil.parseBundle(bundle?.getString("NTeRQWvye18AkPd6G")
                    ?: "")?.getString("url") ?: ""
        }
        AppMethodBeat.o(60323);
        return url
    }

    /**
     * 黑名单内容
     */
    fun checkBlackModel(): Boolean {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14054, 6)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        AppMethodBeat.i(60328);
        val configValue = ConfigService.getInstance().getString("singleProcessBlackModel", "")
        val modelType = object : TypeToken<List<String>>() {}.type
        val blockModel: List<String>? = JsonUtil.fromJsonType(configValue, modelType)
        // Build.MODEL must equal a list entry exactly. A null or empty list blocks no device.
        val isSingleProcessBlocked = !blockModel.isNullOrEmpty() && blockModel.contains(Build.MODEL)
        AppMethodBeat.o(60328);
        return isSingleProcessBlocked;
    }

    /**
     *  总开关，黑名单无效 + ON
     */
    fun isSingleProcessEnabled(): Boolean {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14054, 1)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        AppMethodBeat.i(60311);
        // checkBlackModel runs first, and when the model is blocked the enable flag is not read.
        val isEnabled = !checkBlackModel() && isWebSingleProcessConfigured()
        AppMethodBeat.o(60311);
        return isEnabled;
    }

    fun hasSingleProcessParam(schemeUri: Uri?): Boolean {
        val patchRet = PatchDispatcher.dispatch(arrayOf(schemeUri), this, false, 14054, 7)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        AppMethodBeat.i(60329);
        // Uri.getBooleanQueryParameter treats "false" or "0" (any case) as false and any other
        // present value as true. A missing parameter or a null URI gives false.
        val ret = schemeUri?.getBooleanQueryParameter("singleProcess", false) ?: false
        AppMethodBeat.o(60329);
        return ret;
    }

    fun containsUrl(linkUrl: String?, key: String): Boolean {
        val patchRet = PatchDispatcher.dispatch(arrayOf(linkUrl, key), this, false, 14054, 5)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        AppMethodBeat.i(60326);
        var linkUrl1 = linkUrl
        var containsUrlKey = false
        val listValue = ConfigService.getInstance().getString(key, "")
        val urlsType = object : TypeToken<List<String>>() {}.type
        val singleProcessBlackUrls: List<String> = JsonUtil.fromJsonType(listValue, urlsType)
                ?: listOf()
        for (item in singleProcessBlackUrls) {
            if (linkUrl1?.contains(item) == true) {
                containsUrlKey = true
                break
            }
        }
        AppMethodBeat.o(60326);
        return containsUrlKey;
    }

    fun isWebSingleProcessConfigured(): Boolean {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14054, 8)
        if (patchRet.isSupported) {
            return patchRet.result as Boolean
        }
        AppMethodBeat.i(60359);
        // The default is false, so single-process mode stays off unless the config sets this key.
        val enabled = ConfigService.getInstance().getBoolean("enableWebSingleProcess", false)
        AppMethodBeat.o(60359);
        return enabled;
    }
}
