/*
 * Implements the message service by forwarding each call to the message manager of
 * OperationHelper.connectionAdapter. Every method first offers its arguments to PatchDispatcher
 * and returns early when that dispatch is supported, then wraps its body in matching AppMethodBeat
 * calls. Each call is null-safe on both the adapter and its manager, so with neither present a
 * method silently does nothing. Load results and change notices reach the caller through proxies
 * built with the calling thread's Looper.
 */
package com.velvatra.hermes.sdk.services

import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.entity.HAttachStatusInfo
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.hermes.adapter.interfaces.listener.LoadMsgListenerProxy
import com.velvatra.hermes.adapter.interfaces.listener.MsgChangeListenerProxy
import com.velvatra.hermes.sdk.services.interfaces.HIMessageService
import com.velvatra.hermes.sdk.services.interfaces.HIMsgChangeListener
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage

internal class HMessageService : HIMessageService{
    override fun loadHistoryMessages(sessionId: String, imSessionType: Int, endTime: Long, endMsgId: String?, limit: Int, loadCallback: (Boolean, List<IMessage>, String) -> Unit) {
        // A supported dispatch skips the whole body, including the load, so loadCallback is not
        // called from this method.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, imSessionType, endTime, endMsgId, limit, loadCallback), this, false, 15515, 6).isSupported) {
            return
        }
        AppMethodBeat.i(73215)
        val iConnectionAdapter = OperationHelper.connectionAdapter
        // The proxy receives Looper.myLooper(), which is null on a thread with no Looper. When the
        // adapter or manager is null, loadCallback is never invoked.
        iConnectionAdapter?.messageManager?.loadMessage(sessionId, imSessionType, endTime, endMsgId, limit, LoadMsgListenerProxy(object : ILoadMsgListener {
            override fun onLoadMsgCallback(isSuccess: Boolean, messageList: MutableList<out IMessage>?, errCode: String?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, messageList, errCode), this, false, 15504, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(73151)
                // Nulls are normalised here: a failed load that reports a null list and a null
                // error code reaches loadCallback as (false, empty list, "").
                loadCallback.invoke(isSuccess, messageList ?: emptyList(), errCode ?: "")
                AppMethodBeat.o(73151)
            }
        }, Looper.myLooper()))
        AppMethodBeat.o(73215)
    }

    override fun addMsgChangeListener(sessionId: String, listener: HIMsgChangeListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, listener), this, false, 15515, 10).isSupported) {
            return
        }
        AppMethodBeat.i(73220)
        val iConnectionAdapter = OperationHelper.connectionAdapter
        // The listener is wrapped together with the registering thread's Looper before it is
        // handed to the manager.
        iConnectionAdapter?.messageManager?.addMsgChangeListener(sessionId, MsgChangeListenerProxy(listener, Looper.myLooper()))
        AppMethodBeat.o(73220)
    }

    override fun removeMsgChangeListener(sessionId: String, listener: HIMsgChangeListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, listener), this, false, 15515, 11).isSupported) {
            return
        }
        AppMethodBeat.i(73221)
        val iConnectionAdapter = OperationHelper.connectionAdapter
        iConnectionAdapter?.messageManager?.removeMsgChangeListener(sessionId, listener)
        AppMethodBeat.o(73221)
    }

    override fun clearSessionMessages(sessionId: String, imSessionType: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, imSessionType), this, false, 15515, 9).isSupported) {
            return
        }
        AppMethodBeat.i(73219)
        val iConnectionAdapter = OperationHelper.connectionAdapter
        // This method's only action is calling reportSessionRead with the same session id and
        // type.
        iConnectionAdapter?.messageManager?.reportSessionRead(sessionId, imSessionType)
        AppMethodBeat.o(73219)
    }

    override fun updateAttachStatus(sessionId: String, msgId: String, attachStatus: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, attachStatus), this, false, 15515, 15).isSupported) {
            return
        }
        AppMethodBeat.i(73225)
        // The three arguments are bundled into one HAttachStatusInfo, which is the form
        // updateMsgAttachStatus takes.
        val data = HAttachStatusInfo(sessionId, msgId, attachStatus)
        val iConnectionAdapter = OperationHelper.connectionAdapter
        iConnectionAdapter?.messageManager?.updateMsgAttachStatus(data)
        AppMethodBeat.o(73225)
    }
}
