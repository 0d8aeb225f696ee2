package com.velvatra.android.h5container.plugin.network

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.elralix.net.ApiServiceManager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * network_mapi: the page's API call made through the app's network layer, so it carries the
 * app's headers and token. Params: url, method ("GET" or "POST"), data (the JSON body or the
 * query), headers.
 */
class NetworkPlugin : H5SimplePlugin() {

    companion object {
        const val ACTION_MAPI = "network_mapi"
    }

    interface H5NetworkApiService {
        @GET
        fun get(@Url url: String, @HeaderMap headers: Map<String, String>): Flowable<ResponseBody>

        @POST
        fun post(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Flowable<ResponseBody>
    }

    private val disposables = CompositeDisposable()

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        if (h5Event.action != ACTION_MAPI) {
            return
        }
        val params = h5Event.params ?: JSONObject()
        var url = params.getString("url") ?: ""
        val method = params.getString("method") ?: "GET"
        val data = params.getJSONObject("data")
        val headers = HashMap<String, String>()
        params.getJSONObject("headers")?.forEach { (key, value) -> headers[key] = value.toString() }
        val service = ApiServiceManager.getInstance().obtainService(H5NetworkApiService::class.java)
        val flowable = if (method.equals("POST", true)) {
            val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data?.toJSONString() ?: "{}")
            service.post(url, headers, body)
        } else {
            if (data != null && data.isNotEmpty()) {
                val query = data.entries.joinToString("&") { "${it.key}=${android.net.Uri.encode(it.value.toString())}" }
                url += (if (url.contains("?")) "&" else "?") + query
            }
            service.get(url, headers)
        }
        disposables.add(flowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val text = it.string()
                val result: Any? = try {
                    JSON.parse(text)
                } catch (e: Exception) {
                    text
                }
                bridgeContext.sendBridgeResult(h5Event, ResponseData(ResponseData.SUCCESS, null, result))
            }, {
                bridgeContext.sendBridgeResult(h5Event, ResponseData(ResponseData.NETWORK_ERROR, ResponseData.NETWORK_PROMPT, JSONObject()))
            }))
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_MAPI)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
