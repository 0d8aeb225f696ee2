/*
 * Bridges an H5 page to a native input board module obtained from H5Manager. onPrepare registers
 * six action names, and handleEvent sends each matching event to a private handler that calls into
 * the module; when H5Manager returns no module, each handler does nothing. Show and close results
 * go back to the page as a bridge reply whose ResponseData carries a "success" flag, while height
 * changes and sent messages are pushed to the page as JavaScript through onEvent. onInitialize
 * also routes activity results for the three input request codes to the same module.
 */
package com.velvatra.android.h5container.plugin

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5ext.utils.H5LogUtil

class InputBoardPlugin : H5SimplePlugin() {
    
    companion object {
        
        /**
         * Three consecutive request codes; the result listener in onInitialize forwards only
         * these, so any new picker code must be added to its when branch too.
         */
        const val REQUEST_CODE_INPUT_ALBUM = 0xBD9
        const val REQUEST_CODE_INPUT_VIDEO = 0xBDA
        const val REQUEST_CODE_INPUT_TAKE_VIDEO = 0xBDB
        
        const val ACTION_NATIVE_CLOSE_INPUTBOARD = "native_closeInputBoard"
        const val ACTION_NATIVE_SHOW_INPUTBOARD = "native_showInputBoard"
        const val ACTION_NATIVE_CLEAR_UNREAD = "native_clearUnread"
        const val ACTION_NATIVE_UPDATE_CUSTOMER_PAGE_STATUS = "native_updateCustomerServicePageStatus"
        const val ACTION_NATIVE_CUSTOMER_NEW_MSG = "native_onCustomerServiceNewMsg"
        
        /**
         * The first %s is wrapped in quotes as the event type, and the second is inserted as is,
         * so args must already be a valid JavaScript expression.
         */
        private var JS_EVENT_COMMAND = "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"
    }
    
    
    override fun onInitialize(h5Context: H5Context?) {
        super.onInitialize(h5Context)
        // The captured non-null h5Context is passed to the module along with the raw request code,
        // result code and data.
        h5Context?.addResultListener { requestCode, resultCode, data ->
            
            // Only album and video picking results belong to the input board
            when (requestCode) {
                REQUEST_CODE_INPUT_ALBUM, REQUEST_CODE_INPUT_VIDEO, REQUEST_CODE_INPUT_TAKE_VIDEO -> {
                    H5Manager.getInputBoardModule()?.onActivityResult(h5Context, requestCode, resultCode, data)
                }
            }
        }
    }
    
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        
        val context = bridgeContext
        // A null event or a null action ends handling silently, and unknown actions fall to the
        // empty else branch.
        val event = h5Event ?: return
        val action = event.action ?: return
        
        // Each branch matches one of the names registered in onPrepare, so the two lists must stay
        // in step.
        when (action) {
            ACTION_NATIVE_CLEAR_UNREAD -> {
                clearUnread(event)
            }
            ACTION_NATIVE_CLOSE_INPUTBOARD -> {
                closeInputBoard(event, context)
            }
            ACTION_NATIVE_SHOW_INPUTBOARD -> {
                showInputBoard(event, context)
            }
            ACTION_NATIVE_UPDATE_CUSTOMER_PAGE_STATUS -> {
                updateCustomerStatus(event)
            }
            ACTION_NATIVE_CUSTOMER_NEW_MSG -> {
                onNewCustomerMsg()
            }
            "page_destory" -> {
                destroyInputBoard(context)
            }
            else -> {
            }
        }
        
    }
    
    private fun destroyInputBoard(bridgeContext: H5BridgeContext?) {
        bridgeContext?.h5Context?.run {
            H5Manager.getInputBoardModule()?.showInputBoard(this)
        }
    }
    
    private fun closeInputBoard(h5Event: H5Event, bridgeContext: H5BridgeContext?) {
        
        bridgeContext?.h5Context?.run {
            
            // No reply is sent when the bridge context, its h5Context or the module is missing;
            // otherwise the module's callback result becomes the "success" field of the reply to
            // this same event.
            H5Manager.getInputBoardModule()
                    ?.checkAvailability(
                            this, { result ->
                        
                        val response = JSONObject()
                        response["success"] = result
                        
                        val responseData = ResponseData(0, null, response)
                        bridgeContext.sendBridgeResult(h5Event, responseData)
                    }
                    )
            
        }
    }
    
    /**
     * Opens the native input board; height changes and sent messages are forwarded to the page as JS events.
     */
    private fun showInputBoard(h5Event: H5Event, bridgeContext: H5BridgeContext?) {
        
        // Missing params give a null placeholder, no keyboard pop-up and no referenced message; a
        // null from getBoolean is mapped to false.
        val placeholder = h5Event.params?.getString("text")
        val popUpKeyboard = h5Event.params?.getBoolean("isPopUpKeyboard") ?: false
        // toMutableMap copies the JSON object's entries into a new map that is handed to the
        // module.
        val refMessage = h5Event.params?.getJSONObject("refMessage")?.toMutableMap()
        
        // The lambdas are, in order, the success reply, the height update and the sent message;
        // the last two reach the page as JavaScript events, not as bridge replies.
        H5Manager.getInputBoardModule()?.openPopup(
                bridgeContext?.h5Context,
                placeholder,
                popUpKeyboard,
                refMessage,
                { result ->
                    val response = JSONObject()
                    response["success"] = result
                    val responseData = ResponseData(0, null, response)
                    bridgeContext?.sendBridgeResult(h5Event, responseData)
                },
                { message ->
                    
                    onEvent(h5Context = bridgeContext?.h5Context, type = "event_native_inputBoardHeight", args = message)
                    
                },
                { msg ->
                    onEvent(h5Context = bridgeContext?.h5Context, type = "event_native_sendMessage", args = msg)
                }
        )
    }
    
    /**
     * Updates the customer service page status: "1" marks it alive, "0" not; any other value is only logged.
     */
    private fun updateCustomerStatus(h5Event: H5Event) {
        
        // A missing status reads as null and takes the logging branch.
        val status = h5Event.params?.getString("status")
        if (status == "0" || status == "1") {
            H5Manager.getInputBoardModule()?.setAlive(status == "1")
        } else {
            H5LogUtil.logAlwaysWithTag("H5BridgeContext", " updateCustomerStatus: invalid status:$status")
        }
    }
    
    private fun onNewCustomerMsg() {
        
        H5Manager.getInputBoardModule()?.hideInputBoard()
    }
    
    /**
     * Passes the account id from the page to the input board module, if one is given.
     */
    private fun clearUnread(h5Event: H5Event) {
        
        // A missing accId makes getString return null, so run is skipped; the inner check also
        // drops an empty id.
        h5Event.params?.getString("accId")?.run {
            if (!isNullOrEmpty()) {
                H5Manager.getInputBoardModule()?.switchAccount(this)
            }
        }
    }
    
    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent(ACTION_NATIVE_CLOSE_INPUTBOARD)
        h5EventFilter?.addEvent(ACTION_NATIVE_SHOW_INPUTBOARD)
        h5EventFilter?.addEvent(ACTION_NATIVE_CLEAR_UNREAD)
        h5EventFilter?.addEvent(ACTION_NATIVE_UPDATE_CUSTOMER_PAGE_STATUS)
        h5EventFilter?.addEvent(ACTION_NATIVE_CUSTOMER_NEW_MSG)
        h5EventFilter?.addEvent("page_destory")
        
    }
    
    
    private fun onEvent(h5Context: H5Context?, type: String, args: String) {
        // Example: type event_native_sendMessage with args {"t":1} gives
        // javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('event_native_sendMessage',
        // {"t":1}); and the && guard skips the call when the bridge object is not defined on the
        // page.
        val command = String.format(JS_EVENT_COMMAND, type, args)
        h5Context?.run {
            // loadUrl and its log run inside post, so they happen later, not inside the module's
            // callback; with a null context, the command is built but then dropped.
            post {
                this.loadUrl(command)
                H5LogUtil.logAlwaysWithTag("H5BridgeContext", "sendToWeb onEvent:$command")
            }
        }
    }
    
    
}
