/*
 * Carries several room messages in one payload. parseData only keeps the raw batchMsg array and
 * does not call the base parseData. getBatchMsg parses each element on demand through
 * LiveCustomMessageParser, so every call builds a fresh list.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class CRoomBatchMessage : AbsCRoomMessage(900) {
    private var batchMsg: JSONArray? = null

	override fun needFilter(): Boolean {
		return true
	}

	override fun parseData(data:JSONObject){
	        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12787, 0).isSupported) return
	        AppMethodBeat.i(31147)
		this.batchMsg = data.getJSONArray(BATCH_MSG)
	        AppMethodBeat.o(31147)
	}

	fun getBatchMsg(): List<AbsCRoomMessage>? {
	                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12787, 1)
	                if (result.isSupported)
	                            return result.result as List<AbsCRoomMessage>?
	                AppMethodBeat.i(31149)
                        // If the payload had no batchMsg, the array is null and this returns null.
                        if (this.batchMsg != null) {
                            try {
                                val msglist = ArrayList<AbsCRoomMessage>()
                                val it = this.batchMsg!!.listIterator()
                                while (it.hasNext()) {
	                                    // An element that is not a JSON object throws here. The
	                                    // catch below then drops the whole list, including
	                                    // messages already parsed, and null is returned.
	                                    val msgObj = it.next() as JSONObject
	                                    val absCRoomMsg = LiveCustomMessageParser.parse(msgObj.toJSONString())
	                                    // Parser results that are not AbsCRoomMessage are skipped,
	                                    // so the list can be shorter than the array.
	                                    if (absCRoomMsg is AbsCRoomMessage) {
	                                            msglist.add(absCRoomMsg)
                                            }
                                }
                                AppMethodBeat.o(31149)
	                                return msglist
                            } catch (ex:Exception) {
	                                ex.printStackTrace()
                            }
                    }
                AppMethodBeat.o(31149)
	        return null
        }
        companion object {
                private val BATCH_MSG = "batchMsg"    }
}
