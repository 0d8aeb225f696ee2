/*
 * Gives H5 pages access to account operations. onPrepare registers four account actions, and
 * handleEvent answers each of them with bridgeContext.sendBridgeResult, but only once H5Manager
 * supplies an account module. The user-info action takes the logged-in user's provider JSON, adds
 * the token and a nick name, and turns it into plain Maps and Lists with toMap and toList before
 * wrapping it in a fastjson object. The bind and unbind actions pass the request to the account
 * module and reply from its callback.
 */
package com.velvatra.android.h5container.plugin.account

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.avenger.base.PatchDispatcher
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AccountPlugin : H5SimplePlugin() {

    /**
     * Recursively turns a JSONArray into a List, replacing nested arrays with lists and nested
     * objects with maps through toMap, so [1,{"a":[2]}] becomes [1, {a=[2]}]. Recursion depth
     * follows the JSON nesting.
     */
    @SuppressWarnings("unchecked")
    @Throws(JSONException::class)
    private fun toList(array: JSONArray): List<Any> {
        // A dispatcher that reports the call as supported supplies the result, which is cast to
        // the list type without a check.
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(array), this, false, 14137, 2)
        if (patchMethodArguments.isSupported) {
            return patchMethodArguments.result as List<Any>
        }
        AppMethodBeat.i(62284);
        val list = ArrayList<Any>()
        for (i in 0 until array.length()) {
            var value = array.get(i)
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMap(value)
            }
            list.add(value)
        }
        AppMethodBeat.o(62284)
        return list
    }

    /**
     * Mirrors toList for objects, recursing into nested values. Because it builds a HashMap, the
     * key order of the source object is not kept.
     */
    @SuppressWarnings("unchecked")
    @Throws(JSONException::class)
    private fun toMap(jsonObject: JSONObject): Map<String, Any> {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(jsonObject), this, false, 14137, 1)
        if (patchMethodArguments.isSupported) {
            return patchMethodArguments.result as Map<String, Any>
        }
        AppMethodBeat.i(62281);
        val map = HashMap<String, Any>()
        for (key in jsonObject.keys()) {
            var value = jsonObject.get(key)
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMap(value)
            }
            map[key] = value
        }
        AppMethodBeat.o(62281)
        return map
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 14137, 0)
        if (patchMethodArguments.isSupported) {
            return
        }
        AppMethodBeat.i(62277);
        val module = H5Manager.getAccountModule()
        // A missing account module gives every action the same -10001 reply.
        if (module == null) {
            bridgeContext.sendBridgeResult(h5Event, ResponseData(-10001, "", null))
            AppMethodBeat.o(62277)
            return
        }
        when (h5Event.action) {
            ACTION_ACCOUNT_USERINFO// Get current user.
            -> {
                val account = AccountService.getInstance()
                // A user who is not logged in gets code -1 with no data.
                if (account.isLoggedIn) {
                    val userInfo = account.getProvider(JSONObject::class.java)
                    val token = account.token
                    var nickName: Any?
                    nickName = if (userInfo.has("nickname")) {
                        userInfo.get("nickname")
                    } else {
                        userInfo.get("username")
                    }
                    // These puts write into the object returned by getProvider, so the token and
                    // nick name travel in the same payload as the provider fields.
                    userInfo.put("accessToken", token)
                    userInfo.put("nickName", nickName)
                    // The result is converted to plain maps and lists so that the fastjson
                    // JSONObject wraps standard collections rather than org.json types.
                    val map = toMap(userInfo)
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", com.alibaba.fastjson.JSONObject(map)))
                } else {
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(-1, "", null))
                }
            }
            ACTION_GET_SOCIAL_BIND_LIST// List of bound social accounts.
            -> {
                val accountModule = H5Manager.getAccountModule()
                // platformList holds whatever getAccountList returns, null included, and the reply
                // is always code 0.
                val accountList = accountModule?.getAccountList()
                val result = com.alibaba.fastjson.JSONObject()
                result["platformList"] = accountList

                bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", result))
            }

            ACTION_BIND_SOCIAL// Bind a social account.
            -> {
                val accountModule = H5Manager.getAccountModule()
                // A missing "platform" param becomes the string "null" through toString. The reply
                // is sent only when the module calls the callback.
                accountModule?.authorize(bridgeContext, h5Event.params?.getString("platform").toString(),
                        { result: com.alibaba.fastjson.JSONObject ->
                            bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", result))
                        })
            }

            ACTION_UNBIND_SOCIAL// Unbind a social account.
            -> {
                val accountModule = H5Manager.getAccountModule()
                // Unbinding uses the module's logout and follows the same callback reply pattern
                // as binding.
                accountModule?.logout(h5Event.params?.getString("platform").toString(), { result: com.alibaba.fastjson.JSONObject ->
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", result))
                })
            }
        }
        // An action outside the four registered ones gets no reply and only closes the trace pair.
        AppMethodBeat.o(62277)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 14137, 3)
        if (patchMethodArguments.isSupported) {
            return
        }
        AppMethodBeat.i(62285);
        // Only these four actions reach handleEvent. A new action needs both a line here and a
        // branch in the when.
        h5EventFilter.addEvent(ACTION_GET_SOCIAL_BIND_LIST)
        h5EventFilter.addEvent(ACTION_BIND_SOCIAL)
        h5EventFilter.addEvent(ACTION_UNBIND_SOCIAL)
        h5EventFilter.addEvent(ACTION_ACCOUNT_USERINFO)
        AppMethodBeat.o(62285)
    }

    companion object {
        const val ACTION_GET_SOCIAL_BIND_LIST = "account_getSocialBindList"
        const val ACTION_BIND_SOCIAL = "account_bindSocial"
        const val ACTION_UNBIND_SOCIAL = "account_unbindSocial"
        const val ACTION_ACCOUNT_USERINFO = "account_userInfo"
    }
}
