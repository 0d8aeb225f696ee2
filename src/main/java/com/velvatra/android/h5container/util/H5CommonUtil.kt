package com.velvatra.android.h5container.util

import android.net.Uri
import android.os.Bundle
import org.json.JSONObject

/**
 * Reading a page's parameters: the query of its url, the JSON in its _schemeArgs_ parameter, and
 * the arguments it was opened with.
 */
object H5CommonUtil {

    private const val SCHEME_ARGS = "_schemeArgs_"

    /**
     * The query parameters of a url as strings; empty when it has none or can't be parsed.
     */
    @JvmStatic
    fun parseUrlParams(url: String?): Bundle {
        val bundle = Bundle()
        if (url.isNullOrEmpty()) {
            return bundle
        }
        try {
            val uri = Uri.parse(url)
            if (uri.isHierarchical) {
                for (name in uri.queryParameterNames) {
                    bundle.putString(name, uri.getQueryParameter(name))
                }
            }
        } catch (e: Exception) {
            // An unparsable url has no parameters.
        }
        return bundle
    }

    @JvmStatic
    fun getUrlParams(url: String?): Bundle = parseUrlParams(url)

    /**
     * The query parameters of a url, or null when it can't be parsed.
     */
    @JvmStatic
    fun parseBundle(url: String?): Bundle? {
        if (url.isNullOrEmpty()) {
            return null
        }
        return try {
            parseUrlParams(url)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A bare parameter string, "a=1&b=2" (or the query part of a url), as strings.
     */
    @JvmStatic
    fun parseParams(params: String?): Bundle {
        val bundle = Bundle()
        if (params.isNullOrEmpty()) {
            return bundle
        }
        val query = params.substringAfter('?')
        for (pair in query.split('&')) {
            if (pair.isEmpty()) {
                continue
            }
            val index = pair.indexOf('=')
            if (index <= 0) {
                bundle.putString(Uri.decode(pair), "")
            } else {
                bundle.putString(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)))
            }
        }
        return bundle
    }

    /**
     * The entries of the JSON object in a url's _schemeArgs_ parameter, as strings.
     */
    @JvmStatic
    fun parseSchemeParams(url: String?): Bundle {
        val bundle = Bundle()
        val args = parseUrlParams(url).getString(SCHEME_ARGS)
        for ((key, value) in parseSchemeArgs(args)) {
            bundle.putString(key, value?.toString())
        }
        return bundle
    }

    /**
     * A JSON object's entries; empty for null or text that is no JSON object.
     */
    @JvmStatic
    fun parseSchemeArgs(json: String?): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        if (json.isNullOrEmpty()) {
            return map
        }
        try {
            val obj = JSONObject(json)
            val keys = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = obj.opt(key)
                map[key] = if (value == JSONObject.NULL) null else value
            }
        } catch (e: Exception) {
            // Not a JSON object: no arguments.
        }
        return map
    }

    /**
     * An argument the page was opened with, else the parameter of that name in its url.
     */
    @JvmStatic
    fun getArgument(bundle: Bundle?, key: String, url: String?): String? {
        val value = bundle?.getString(key)
        if (!value.isNullOrEmpty()) {
            return value
        }
        return parseUrlParams(url).getString(key)
    }

    @JvmStatic
    fun getParam(args: Bundle?, key: String, url: String?): String? = getArgument(args, key, url)

    @JvmStatic
    fun getOrDefault(value: String?, dft: String): String = value ?: dft

    @JvmStatic
    fun orDefault(value: String?, dft: String): String = value ?: dft

    /**
     * The upload business type for the numeric one a page sends.
     */
    @JvmStatic
    fun getUploadType(businessType: Int): String = businessType.toString()

    @JvmStatic
    fun getUploadBusinessType(businessType: Int): String = getUploadType(businessType)
}
