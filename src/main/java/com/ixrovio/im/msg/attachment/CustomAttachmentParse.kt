/*
 * Turns a custom message's JSON payload into an attachment object. parse reads the top-level type
 * and data. When a "pattern" object is present, it first tries attachmentByPatternId. If that
 * returns null, it falls back to the type table through oldCustomAttachment and passes the pattern
 * along so its "msg" can fill missing content. Without a pattern, only the type table is used, and
 * any failure is logged and yields null.
 */
package com.ixrovio.im.msg.attachment

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.parser.IParseMsg
import com.velvatra.hermes.sdk.parser.MsgAttachmentParser
import com.velvatra.imservice.attchment.CustomAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.util.log.LogUtil

class CustomAttachmentParse : MsgAttachmentParser {

    /**
     * Returns a new, still unfilled attachment for a known type code, or null for any other code,
     * including the 0 that getIntValue gives for a missing type.
     */
    private fun attachmentByType(type: Int): CustomAttachment? {
        AppMethodBeat.i(18743);
        val attachment: CustomAttachment? = when (type) {
            202 ->
                SystemNotificationAttachment()
            208 ->
                LikeNotificationAttachment()
            209 ->
                FanNotificationAttachment()
            211 ->
                FollowMovementNotificationAttachment()
            212 ->
                LiveNotificationAttachment()
            204 -> GiftAttachment()
            301 -> OfficialNoticeAttachment()
            302 -> AnchorMessageAttachment()
            303 -> ActivityNotificationAttachment()
            304 -> UnionMsgAttachment()
            117 -> WarnAttachment()
            714 -> WarnMoneyAttachment()
            else -> null
        }
        AppMethodBeat.o(18743);
        return attachment
    }

    private val TAG = "CustomAttachmentParse"

    private val keyPattern = "pattern"
    private val keyPatternId = "patternId"
    private val keyPatternData = "patternData"

    /**
     * The data object is changed in place. For example, type 204 with data lacking "content" and a
     * pattern whose msg is "hi" gets content "hi" written into data before GiftAttachment reads
     * it. With null data nothing is written and fromJson receives null, and an unknown type
     * returns null.
     */
    private fun oldCustomAttachment(type: Int, data: JSONObject?, pattern: JSONObject? = null): CustomAttachment? {
        AppMethodBeat.i(18740);
        val attachment = attachmentByType(type)
        var content = data?.getString("content") ?: ""
        if (TextUtils.isEmpty(content)) {
            data?.put("content", pattern?.getString("msg"))
        }
        attachment?.fromJson(data)
        AppMethodBeat.o(18740);
        return attachment
    }

    /**
     * Chooses by the pattern's patternId. The INVITE, EMOTICON and GUIDE_CARD branches keep the
     * whole original payload as content and parse patternData separately. Every other listed id
     * yields a CustomerServiceAttachment holding only the pattern's "msg" text. An unlisted id
     * returns null, which parse takes as the signal to use the type table.
     */
    private fun attachmentByPatternId(jsonData: JSONObject, content: String?): MsgAttachment? {
        AppMethodBeat.i(18745);
        val patternId = jsonData.getIntValue(keyPatternId)

        val pattern = when {
            patternId == MsgPatternIdContainer.INVITE.patternId -> {
                CouplePatternAttachment(content).parseData(jsonData.getJSONObject(keyPatternData))
            }
            patternId == MsgPatternIdContainer.EMOTICON.patternId -> {
                val summary = jsonData.getString("msg")
                EmoticonPatternAttachment(content).parseData(jsonData.getJSONObject(keyPatternData), summary)
            }
            patternId == MsgPatternIdContainer.GUIDE_CARD.patternId -> {
                P2PGuideCardAttachment(content).parseData(jsonData.getJSONObject(keyPatternData))
            }
            patternId == MsgPatternIdContainer.TEXT.patternId -> {
                CustomerServiceAttachment(jsonData.getString("msg"))
            }
            patternId == MsgPatternIdContainer.PICTURE.patternId -> {
                CustomerServiceAttachment(jsonData.getString("msg"))
            }
            patternId == MsgPatternIdContainer.AUDIO.patternId -> {
                CustomerServiceAttachment(jsonData.getString("msg"))
            }
            patternId == MsgPatternIdContainer.VIDEO.patternId -> {
                CustomerServiceAttachment(jsonData.getString("msg"))
            }
            patternId == MsgPatternIdContainer.POSITION.patternId -> {
                CustomerServiceAttachment(jsonData.getString("msg"))
            }
            patternId == MsgPatternIdContainer.FILE.patternId -> {
                CustomerServiceAttachment(jsonData.getString("msg"))
            }
            patternId == MsgPatternIdContainer.CUSTOM_LIST.patternId -> {
                CustomerServiceAttachment(jsonData.getString("msg"))
            }
            patternId == MsgPatternIdContainer.CUSTOM_IMG_TXT.patternId -> {
                CustomerServiceAttachment(jsonData.getString("msg"))
            }
            patternId == MsgPatternIdContainer.CUSTOM_EVALUATE.patternId -> {
                CustomerServiceAttachment(jsonData.getString("msg"))
            }
            else -> null
        }
        AppMethodBeat.o(18745);
        return pattern
    }

    override fun parse(content: String?, parseMsg: IParseMsg): MsgAttachment? {
        AppMethodBeat.i(18748);
        var attachment: MsgAttachment? = null
        try {
            // A null or malformed content ends in the catch below and gives a null result.
            val json = JSON.parseObject(content)
            val type = json.getIntValue("type")
            val data = json.getJSONObject("data")
            LogUtil.log("xxq-im", "$TAG, parse, type:$type, data:$data")
            attachment = if (json.containsKey(keyPattern)) {
                val jsonPattern = json.getJSONObject(keyPattern)
                // content here is the whole message JSON, not just the pattern, so pattern
                // attachments built from it return the full payload from toJson.
                attachmentByPatternId(jsonPattern, content)
                        ?: oldCustomAttachment(type, data, jsonPattern)
            } else {
                oldCustomAttachment(type, data)
            }
        } catch (e: Throwable) {
            LogUtil.log("xxq-im", TAG + ", parse, Throwable " + Log.getStackTraceString(e))
        }
        AppMethodBeat.o(18748);
        return attachment
    }

}
