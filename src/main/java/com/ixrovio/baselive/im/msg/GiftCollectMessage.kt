/*
 * Turns a room gift message into chat display text. parseData must run first: it copies the JSON
 * fields into the properties, forces count and hitCount to at least 1, and parses the box-gift
 * list, the audience labels and the multi-link info. build then writes userPack, content and, for
 * custom gifts, content2, choosing the layout by trickType: custom gift, box gift (plain or
 * hidden), or any other gift. Each layout calls multiLinkRewardDesc for the receiver wording when
 * the sender is on a multi-link. hasShowGiftDiamond separately decides whether the current user is
 * one who may see the gift amount.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.parseRoomMessage
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import java.io.Serializable
import java.util.ArrayList

class GiftCollectMessage : AbsCRoomMessage(11300) {
    companion object {
        /**
         * 宝箱礼物
         */
        const val TRICK_TYPE_BOX_GIFT = 5
        /**
         * Built the same way as TRICK_TYPE_BOX_GIFT in build and parseData, except that the extra
         * image after the box contents is added only for TRICK_TYPE_BOX_GIFT.
         */
        const val TRICK_TYPE_BOX_HIDDEN_GIFT = 102

        /**
         * 定制礼物的 trick type
         */
        const val TRICK_TYPE_CUSTOM = 60
    }

    var giftName: String? = ""

    /**
     * Multiplied by hitCount in build to get the number shown. parseData resets any value of zero
     * or less to 1, so the product is at least 1.
     */
    var count = 1

    var hitCount = 1

    var diamond = 0

    var giftImg: String? = ""

    var trickType = 1

    var scheme: String? = ""

    var anchorUid: String? = ""

    var totalPrice: String? = ""

    var giftId: String? = ""

    var extraRewardDesc: String? = ""

    var boxDiamond = 0

    var boxGifts: BoxGiftInfoList? = null

    var multiLinkInfo: RewardMultiLinkInfo? = null

    var msgFilter = 0

    /**
     * Only the value 1 turns on the "天降鸿运!" prefix and the extraRewardDesc text in the box-gift
     * layout.
     */
    var needPrefixDesc = 0

    /**
     * Written only by the custom-gift branch of build. Other trick types leave it as it was.
     */
    var content2: CharSequence? = ""

    /**
     * parseData keeps only the String elements of audienceLabels and appends them without
     * clearing, so parsing twice into the same instance adds the entries again.
     */
    val audiences = ArrayList<String>()

    override fun build(richFormat: Boolean): CRoomMessage {
        // The base build runs first; each branch below then overwrites userPack and content with
        // its own spans.
        super.build(richFormat)
        //定制礼物的ContentBuilder
        when (trickType) {
            TRICK_TYPE_CUSTOM -> {
                //非富文本模式下，用户名+冒号会在content中展示，这里就不需要创建了
                if (richFormat) {
                    val builder = SpanUtils()
                    buildName(builder, userNameSecret())
                    userPack = builder.create()
                }

                val contentBuilder = SpanUtils()
                if (!richFormat) {
                    buildName(contentBuilder, userNameSecret() + "：")
                }

                if (multiLinkInfo?.isOnMultiLink.booleanOrFalse) {
                    contentBuilder.append(" 赠送给${multiLinkRewardDesc()}")
                        .append("定制礼物").append("${giftName.stringOrEmpty()} ")
                        .setForegroundColor(LiveColorHelper.getExcMsgColor())
                } else {
                    contentBuilder.append("送出定制礼物")
                    contentBuilder.append("${giftName.stringOrEmpty()} ")
                        .setForegroundColor(LiveColorHelper.getExcMsgColor())
                }
                content = contentBuilder.create()

                val content2Builder = SpanUtils()
                // The image span is added only when the viewer is not the anchor. The anchor gets
                // an empty content2.
                if (!LiveUserManager.getInstance().isCurrentUser(anchorUid)) {
                    content2Builder.buildContentImg(
                        R.drawable.base_live_gift_custom_send,
                        imgWidthDp = 86F,
                        imgRightWidth = 20F
                    )
                }
                content2 = content2Builder.create()
            }
            TRICK_TYPE_BOX_GIFT, TRICK_TYPE_BOX_HIDDEN_GIFT -> {
                // The number shown after the gift name, e.g. count 3 and hitCount 2 give "x6".
                val giftNum = count * hitCount
                if (richFormat) {
                    val builder = SpanUtils()
                    buildName(builder, userNameSecret())
                    userPack = builder.create()
                }

                val contentBuilder = SpanUtils()

                if (needPrefixDesc == 1) {
                    contentBuilder.append("天降鸿运! ").setForegroundColor(LiveColorHelper.getSysMsgColor())
                }
                //用户名 打开 礼物
                buildName(contentBuilder, "${userNameSecret()} ")
                contentBuilder.append("打开 ")
                    .setForegroundColor(LiveColorHelper.getSysMsgColor())
                contentBuilder.append("$giftName" + "x" + giftNum + " ")
                    .setForegroundColor(LiveColorHelper.getExcMsgColor())

                if (multiLinkInfo?.isOnMultiLink.booleanOrFalse) {
                    contentBuilder.append(" 并赠送给${multiLinkRewardDesc()}：")
                        .setForegroundColor(LiveColorHelper.getExcMsgColor())
                } else {
                    contentBuilder.append(" 并赠送主播：")
                        .setForegroundColor(LiveColorHelper.getExcMsgColor())
                }

                // Both conditions are needed: a non-empty extraRewardDesc is ignored unless the
                // prefix flag is 1.
                if (needPrefixDesc == 1 && !TextUtils.isEmpty(extraRewardDesc)) {
                    contentBuilder.append(extraRewardDesc ?: "")
                        .setForegroundColor(LiveColorHelper.getSysMsgColor())
                }

                // Joins the box contents as name, 'x', count, with a full-width comma between
                // entries but none after the last, e.g. (A,2),(B,1) gives "Ax2，Bx1". A null or
                // empty list gives an empty string.
                val boxGiftBuilder = StringBuilder()
                boxGifts?.apply {
                    if (this.size > 0) {
                        for (i in 0 until this.size) {
                            val boxGiftInfo = this[i]
                            boxGiftBuilder.append(boxGiftInfo.giftName)
                            boxGiftBuilder.append('x')
                            boxGiftBuilder.append(boxGiftInfo.count)
                            if (i < this.size - 1) {
                                boxGiftBuilder.append('，')
                            }
                        }
                    }
                }
                contentBuilder.append(boxGiftBuilder).setForegroundColor(LiveColorHelper.getSysMsgColor())

                // The trailing image needs both creatorConfig to be false and the plain box type;
                // hidden box gifts never get it.
                if (!IMSdk.instance.creatorConfig && trickType == TRICK_TYPE_BOX_GIFT) {
                    contentBuilder.append("  ")
                    contentBuilder.buildContentImg(
                        imgRes = R.drawable.base_live_gift_collect_message_try,
                        imgWidthDp = 82F,
                        imgRightWidth = 20F
                    )
                }

                content = contentBuilder.create()
            }
            else -> {
                // Any other trick type. Rich format puts the name in userPack and starts content
                // with the verb. Plain format puts the name and ": " inline before the verb.
                if (richFormat) {
                    val builder = SpanUtils()
                    buildName(builder, userNameSecret())
                    userPack = builder.create()

                    val contentBuilder = SpanUtils()
                    if (multiLinkInfo?.isOnMultiLink.booleanOrFalse) {
                        contentBuilder.append("赠送给${multiLinkRewardDesc()} ")
                            .setForegroundColor(LiveColorHelper.getExcMsgColor())
                    } else {
                        contentBuilder.append("赠送")
                            .setForegroundColor(LiveColorHelper.getExcMsgColor())
                    }
                    // The quantity appears only when the product exceeds 1, e.g. 2x3 gives "6个"
                    // before the name, while 1x1 shows only the name.
                    if (count * hitCount > 1) {
                        contentBuilder.append((count * hitCount).toString() + "个" +
                                "$giftName ")

                    } else {
                        contentBuilder.append("$giftName ")
                    }
                    contentBuilder.setForegroundColor(LiveColorHelper.getExcMsgColor())
                    content = contentBuilder.create()
                } else {
                    val builder = SpanUtils()
                    buildName(builder, "${userNameSecret()}: ")
                    if (multiLinkInfo?.isOnMultiLink.booleanOrFalse) {
                        builder.append("赠送给${multiLinkRewardDesc()} ").setForegroundColor(LiveColorHelper.getExcMsgColor())

                    } else {
                        builder.append("赠送").setForegroundColor(LiveColorHelper.getExcMsgColor())
                    }

                    if (count * hitCount > 1) {
                        builder.append((count * hitCount).toString() + "个" +
                                "$giftName ")
                    } else {
                        builder.append("$giftName ")
                    }
                    builder.setForegroundColor(LiveColorHelper.getExcMsgColor())
                    content = builder.create()
                }
            }
        }
        return this
    }

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // Sender fields come from keys named differently from the properties, e.g. rewardUid fills
        // uid and fromName fills username.
        uid = data.getString("rewardUid")
        userId = data.getString("userId")
        avatar = data.getString("fromAvatar")
        username = data.getString("fromName")
        nameColor = data.getString("nameColor")
        isAdmin = data.getBooleanValue("isAdmin")
        levelIcon = data.getString("vipLevel")
        activityTag = data.getString("activityTag")
        userMedal = data.getString("userMedal")
        medalFlag = data.getBooleanValue("medalFlag")
        giftName = data.getString("giftName")
        count = data.getIntValue("count")
        hitCount = data.getIntValue("hitCount")
        diamond = data.getIntValue("diamond")
        giftImg = data.getString("giftImg")
        if (count <= 0) {
            count = 1
        }
        if (hitCount <= 0) {
            hitCount = 1
        }
        // recUid is set only when receiveUserInfo is present; otherwise it keeps its previous
        // value.
        data.getJSONObject("receiveUserInfo")?.let {
            recUid = it.getString("uid")
        }
        anchorUid = data.getString("anchorUid")
        giftId = data.getString("giftId")
        trickType = data.getIntValue("trickType") //等于5是箱子 60是定制
        boxDiamond = data.getIntValue("boxDiamond")
        // Any exception in this block is swallowed. If the boxGifts parse throws, the
        // audienceLabels read after it is skipped too, and boxGifts stays null.
        runCatching {
            data.getString("boxGifts")?.let {
                boxGifts = parseRoomMessage(this, it, BoxGiftInfoList::class.java)
            }
            data.getJSONArray("audienceLabels")?.let { jsonArray ->
                jsonArray.filterIsInstance<String>().forEach { audiences.add(it) }
            }
        }
        scheme = data.getString("scheme")
        totalPrice = data.getString("totalPrice")
        needPrefixDesc = data.getIntValue("needPrefixDesc")
        extraRewardDesc = data.getString("extraRewardDesc")
        //联麦
        data.getString("multiLinkInfo")?.let {
            multiLinkInfo = parseRoomMessage(this, it, RewardMultiLinkInfo::class.java)
        }
        msgFilter = data.getIntValue("msgFilter")
        // Box gifts get an empty label list instead of the labels parsed from the data.
        if (trickType == TRICK_TYPE_BOX_GIFT || trickType == TRICK_TYPE_BOX_HIDDEN_GIFT) {
            labelList = ArrayList()
        } else {
            parseLabelList(data)
        }
    }

    /**
     * 是否展示礼物金额：当前用户是收礼人、房主或主播时展示
     */
    fun hasShowGiftDiamond() = if (multiLinkInfo?.isOnMultiLink.booleanOrFalse) {
        // On a multi-link, receiver ids are turned into strings and compared with the current
        // user's uid5. The room owner also qualifies. Otherwise only the anchor qualifies.
        val batchReceiveList = multiLinkInfo?.batchReceiveList?.map { it.receiveUid.toString() }
            ?: emptyList()
        val selfUid = LiveUserManager.getInstance().uid5.stringOrEmpty()
        batchReceiveList.contains(selfUid) || selfUid == multiLinkInfo?.roomOwnerUid
    } else {
        LiveUserManager.getInstance().isCurrentUser(anchorUid)
    }

    /**
     * 多麦礼物展示
     * 全麦嘉宾 or x 号麦嘉宾
     */
    fun multiLinkRewardDesc(): String = if (multiLinkInfo?.isOnMultiLink.booleanOrFalse) {
        when {
            // Batch type 3 covers every mic. Batch type 2 with receivers lists their seat numbers,
            // each prefixed with "、" except the first, and writes seat 1 as "房主", e.g. seats 1 and
            // 3 give "房主、3号麦嘉宾".
            multiLinkInfo?.rewardBatchType == 3 -> "全麦嘉宾"
            multiLinkInfo?.rewardBatchType == 2 && !(multiLinkInfo?.batchReceiveList.isNullOrEmpty()) -> {
                val descBuilder = StringBuilder()
                multiLinkInfo?.batchReceiveList.orEmpty().forEachIndexed { index, batchRewardReceiveInfo ->
                    if (index != 0) descBuilder.append("、")
                    if (batchRewardReceiveInfo.seatNum == 1) {
                        descBuilder.append("房主")
                    } else {
                        descBuilder.append("${batchRewardReceiveInfo.seatNum.intOrZero()}")
                    }
                }
                descBuilder.append("号麦嘉宾").toString()
            }
            // Without a batch match, rewardNum chooses the wording: 1 gives "房主", and any other
            // value, e.g. 4, gives "4号麦嘉宾".
            multiLinkInfo?.rewardNum == 1 -> {
                "房主"
            }
            else -> {
                val descBuilder = StringBuilder()
                descBuilder.append("${multiLinkInfo?.rewardNum}")
                descBuilder.append("号麦嘉宾").toString()
            }
        }
    } else {
        ""
    }

    /**
     * A concrete list type that parseData passes to parseRoomMessage as the target class for the
     * boxGifts string.
     */
    class BoxGiftInfoList : ArrayList<BoxGiftInfo>()

    /**
     * One entry of the box contents; build renders it as giftName, 'x', count.
     */
    class BoxGiftInfo(
        giftName: String = "",
        count: Int
    ) : Serializable {

        var giftName: String = giftName
            set(value) {
                field = value
            }

        var count = count
    }
}
