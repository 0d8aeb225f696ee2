/*
 * Turns the game's public message events into plain strings for observers. handleEvent parses the
 * event JSON as an MGCommonPublicMessage and joins its segments into one string. It then passes
 * the message type and that string to each registered XBoxPublicMessageObserver.
 */
package com.velvatra.android.xbox.bridge.plugin.sud

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.sudwrapper.state.SudMGState
import com.velvatra.android.xbox.bridge.observer.XBoxPublicMessageObserver
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEventFilter
import com.velvatra.android.xbox.bridge.plugin.base.XBoxObservablePlugin
import com.velvatra.android.xbox.utils.XBoxJsonUtils
import com.velvatra.avenger.base.PatchDispatcher

class SudGamePublicMessagePlugin : XBoxObservablePlugin<XBoxPublicMessageObserver>() {

    override fun registerEvents(eventFilter: XBoxEventFilter) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(eventFilter), this, false, 8303, 1).isSupported) return
        AppMethodBeat.i(1570);
        eventFilter.addAction("mg_common_public_message")
        AppMethodBeat.o(1570)
    }

    override fun handleEvent(event: XBoxEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 8303, 0).isSupported) return
        AppMethodBeat.i(1566);
        super.handleEvent(event)
        // Any other action is dropped here, after super has already acknowledged its handle.
        if (event.action == "mg_common_public_message") {
            // Malformed JSON is printed and becomes null, so the event is still acknowledged but
            // no observer hears of it.
            val publicMessage = try {
                XBoxJsonUtils.fromJson<SudMGState.MGCommonPublicMessage>(event.dataJson, SudMGState.MGCommonPublicMessage::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            publicMessage?.also { message ->
                val messageString = java.lang.StringBuilder()
                // Segments with phrase 1 add their zh_CN text and all others add the user's name;
                // for example, a user segment named u1 followed by a text segment " joined" gives
                // "u1 joined".
                message.msg?.forEach {
                    if (it.phrase == 1) {
                        // 文本
                        messageString.append(it.text?.zh_CN)
                    } else {
                        // 用户
                        messageString.append(it.user?.name)
                    }
                }
                // A null or empty msg list, or segments that add only empty text, leaves the
                // builder empty, and then no observer is called.
                if (messageString.isNotEmpty()) {
                    forEachObserver { observer ->
                        AppMethodBeat.i(1554);
                        // This per-observer dispatch can skip one observer's call without
                        // affecting the others.
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 8302, 0).isSupported) {
                            AppMethodBeat.i(1557);
                            observer.onPublicMessage(message.type, messageString.toString())
                            AppMethodBeat.o(1557)
                        }
                        AppMethodBeat.o(1554)
                    }
                }

            }
        }
        AppMethodBeat.o(1566)
    }
}
