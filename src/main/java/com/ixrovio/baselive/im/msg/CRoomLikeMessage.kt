/*
 * Parses a like event's sender fields from JSON and builds the displayed text: the sender name,
 * the like text in the highlight color and a 20dp heart icon. With richFormat, the name goes into
 * userPack and the text and heart go into content. Otherwise all three go into content as one
 * line. Missing name and level icons fall back to alternate keys during parsing. Missing like text
 * falls back to a fixed phrase during build. Subclasses pass their own type through the
 * one-argument constructor.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

/**
 * 点赞消息 type 11303
 */
open class CRoomLikeMessage : AbsCRoomMessage {

    /**
     * Filled from the "text" key. A null or empty value means build shows the default phrase.
     */
    private var likeContent: String? = null

    constructor() : this(11303) {
        AppMethodBeat.i(32006)
        AppMethodBeat.o(32006)
    }

    constructor(type: Int) : super(type)

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 12818, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(32005)
        // The parent's build runs first, and this method then sets userPack and content itself.
        super.build(richFormat)
        // TextUtils.isEmpty treats both null and "" as empty, so text "" also gives the default
        // phrase. The elvis operator only satisfies the nullable type.
        val likeText = if (TextUtils.isEmpty(likeContent)) "喜欢了主播" else likeContent ?: "喜欢了主播"
        if (richFormat) {
            val spanUtils = SpanUtils()
            // There is no trailing space here because, in rich mode, the name sits alone in
            // userPack. The one-line branch adds the space after the name.
            buildName(spanUtils, userNameSecret())
            userPack = spanUtils.create()

            val helper = SpanUtils()
            helper.append(likeText)
                    .setForegroundColor(LiveColorHelper.getExcMsgColor())
            //图标
            val drawable = ResourceUtil.getDrawable(R.drawable.base_live_like_heart)
            if (drawable != null) {
                // The heart is forced to 20dp square whatever its own size, with a margin_four gap
                // before it.
                drawable.setBounds(0, 0, ScreenUtil.dp2px(20f), ScreenUtil.dp2px(20f))
                helper.appendSpace(ResourceUtil.getDimensionPixelSize2(R.dimen.margin_four))
                helper.appendImage(drawable, 2)
            }
            content = helper.create()

        } else {
            val spanUtils = SpanUtils()

            //用户名
            buildName(spanUtils, "${userNameSecret()} ")
            //点赞内容
            spanUtils.append(likeText)
                    .setForegroundColor(LiveColorHelper.getExcMsgColor())

            //图标
            val drawable = ResourceUtil.getDrawable(R.drawable.base_live_like_heart)
            if (drawable != null) {
                drawable.setBounds(0, 0, ScreenUtil.dp2px(20f), ScreenUtil.dp2px(20f))
                spanUtils.appendSpace(ResourceUtil.getDimensionPixelSize2(R.dimen.margin_four))
                spanUtils.appendImage(drawable, 2)
            }

            content = spanUtils.create()
        }
        AppMethodBeat.o(32005)
        return this
    }


    override fun parseData(data: JSONObject) {

        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12818, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32004)
        super.parseData(data)
        // Fields are read straight from the JSON. Missing keys give null for strings, 0 for level
        // and false for isOwner.
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        anchorLevelIcon = data.getString("anchorLevelIcon")
        isOwner = data.getBooleanValue("isOwner")
        nameColor = data.getString("nameColor")
        parseLabelList(data)

        // Stored as received. The default phrase is applied only at build time.
        likeContent = data.getString("text")

        // Fallbacks apply only when the primary key is empty. For example, with no "username" but
        // "name" set to "Ann", the shown name is Ann.
        if (TextUtils.isEmpty(username)) {
            username = data.getString("name")
        }

        if (TextUtils.isEmpty(levelIcon)) {
            levelIcon = data.getString("vipLevel")
        }

        if (TextUtils.isEmpty(anchorLevelIcon)) {
            anchorLevelIcon = data.getString("anchorVipLevel")
        }
        AppMethodBeat.o(32004)
    }

}
