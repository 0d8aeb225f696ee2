/*
 * Shows an HTML-formatted room message whose type is passed in. parseData reads the text, link,
 * button label, an optional uid list and the receiver's uid and name. needFilter checks that list
 * against the current user for two types. When the text holds the placeholder and a receiver is
 * known, build swaps in the name, parses the HTML and makes the name clickable.
 */
package com.ixrovio.baselive.im.msg

import android.text.SpannableStringBuilder
import android.text.Spanned
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.parseRoomMessage
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.richtext.CustomTagHandler
import com.velvatra.richtext.HtmlParser
import java.io.Serializable

/**
 * Html内容消息
 */
class CRoomRichDetailMessage(type: Int) : AbsCRoomMessage(type) {

    /**
     * A named ArrayList subclass gives parseRoomMessage a concrete class to produce and keeps the
     * list Serializable.
     */
    class UidList : ArrayList<String>(), Serializable

    var uidList: UidList? = null

    var message: String? = ""
    var schemeUrl: String? = ""
    var buttonText: String? = ""

    override fun needFilter(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12844, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32591)
        val containUid = uidList?.contains(LiveUserManager.getInstance().uid5).booleanOrFalse
        // For a list [a, b] and current user a, type 11539 gives true and 11538 gives false; a
        // user outside the list flips both, and every other type gives true.
        val finalResult = when (type) {
            11539 -> containUid
            11538 -> !containUid
            else -> true
        }
        AppMethodBeat.o(32591)
        return finalResult
    }

    private fun checkReplacePlaceHolder(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12844, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32593)
        val hasPlaceHolder = message?.contains(USER_NAME_PLACEHOLDER).booleanOrFalse
        // Both values must be non-empty: the name is inserted as text and the uid backs the
        // clickable span.
        val hasReceiver = !(username.isNullOrEmpty() || uid.isNullOrEmpty())
        AppMethodBeat.o(32593)
        return hasPlaceHolder && hasReceiver
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 12844, 1)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(32592)
        if (checkReplacePlaceHolder()) {
            // Every placeholder is replaced and message is overwritten, so a second build finds no
            // placeholder and leaves content as it was.
            message = message?.replace(USER_NAME_PLACEHOLDER, username.stringOrEmpty())
            val spannableString = HtmlParser.fromHtml(message, null, CustomTagHandler())
            // Only a SpannableStringBuilder result is stored in content; any other result leaves
            // content unchanged.
            if (spannableString is SpannableStringBuilder) {
                // Only the first match is made clickable; e.g. name "Tom" in "Hi Tom" gives start
                // 3 and end 6. A name not found after parsing gives -1, and no span is set.
                val startIdx = spannableString.indexOf(username.stringOrEmpty())
                val endIdx = startIdx + username.stringOrEmpty().length
                if (startIdx >= 0) {
                    spannableString.setSpan(generateNameClickableSpan(uid), startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                content = spannableString
            }
        }
        AppMethodBeat.o(32592)
        return this@CRoomRichDetailMessage
    }

    override fun getItemType(): Int {
        return 4
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12844, 3).isSupported) {
            return
        }
        AppMethodBeat.i(32594)
        super.parseData(data)
        // Any exception here is swallowed and stops the remaining reads, leaving the later fields
        // at their earlier values.
        runCatching {
            message = data.getString("message")
            schemeUrl = data.getString("schemeUrl")
            buttonText = data.getString("buttonText")
            data.getString("uidList")?.let {
                uidList = parseRoomMessage(it, UidList::class.java)
            }
            uid = data.getString("uid")
            // The key read here is userName, not username.
            username = data.getString("userName")
        }
        AppMethodBeat.o(32594)
    }

    companion object {
        private const val USER_NAME_PLACEHOLDER = "######"
    }

}
