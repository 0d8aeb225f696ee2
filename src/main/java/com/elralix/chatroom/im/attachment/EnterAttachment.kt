/*
 * Carries a chat-room entrance event with attachment type 823. parseData stores the raw JSON
 * sections, and packData writes the same eight keys back out. The typed entity views and duration
 * are each built from those sections on first read and then cached. That means parseData must run
 * before any of them is read. convert2SortNo turns effectType, or a match with the current user,
 * into a rank where the current user's own entry scores highest.
 */
package com.elralix.chatroom.im.attachment

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.EnterContentEntity
import com.elralix.chatroom.entity.EnterCpEntity
import com.elralix.chatroom.entity.EnterEffectEntity
import com.elralix.chatroom.entity.EnterIconEntity
import com.elralix.chatroom.entity.EnterUserInfoEntity
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentUid
import com.velvatra.imservice.attchment.CustomAttachment

class EnterAttachment : CustomAttachment(823) {

    var roomId: String? = null
    /**
     * After parseData this holds 0 rather than null when the key is missing, because getIntValue
     * defaults to 0.
     */
    var channel: Int? = null
    var effectType: Int? = null
    var iconList: JSONArray? = null
    /**
     * Each of these JSON sections logs reads and writes through AppMethodBeat, with a matching i/o
     * pair per access.
     */
    var scrollInfo: JSONObject? = null
        get() {
            AppMethodBeat.i(10644)
            val value = field
            AppMethodBeat.o(10644)
            return value
        }
        set(value) {
            AppMethodBeat.i(10643)
            field = value
            AppMethodBeat.o(10643)
        }
    var userInfo: JSONObject? = null
        get() {
            AppMethodBeat.i(10644)
            val value = field
            AppMethodBeat.o(10644)
            return value
        }
        set(value) {
            AppMethodBeat.i(10643)
            field = value
            AppMethodBeat.o(10643)
        }
    var effectInfo: JSONObject? = null
        get() {
            AppMethodBeat.i(10644)
            val value = field
            AppMethodBeat.o(10644)
            return value
        }
        set(value) {
            AppMethodBeat.i(10643)
            field = value
            AppMethodBeat.o(10643)
        }
    var cpInfo: JSONObject? = null
        get() {
            AppMethodBeat.i(10644)
            val value = field
            AppMethodBeat.o(10644)
            return value
        }
        set(value) {
            AppMethodBeat.i(10643)
            field = value
            AppMethodBeat.o(10643)
        }
    var timestamp: Long? = null

    /**
     * Each lazy below runs its block once, on first read, and keeps the result. Changing iconList
     * or any other source field after that does not refresh the cached value.
     */
    private val iconArrayLazy = lazy {
        AppMethodBeat.i(10632)
        AppMethodBeat.i(10633)
        // A null iconList gives null, and an empty array gives an empty list. Elements that are
        // not JSONObject are skipped, so a 3-element array with one string yields 2 entities.
        val value = iconList?.let {
            val resultList = mutableListOf<EnterIconEntity>()
            it.forEach { item ->
                if (item is JSONObject) {
                    val entity = EnterIconEntity()
                    entity.type = item.getIntValue("iconType")
                    entity.iconUrl = item.getString("iconUrl")
                    resultList.add(entity)
                }
            }
            resultList
        }
        AppMethodBeat.o(10633)
        AppMethodBeat.o(10632)
        value
    }

    /**
     * Reads scrollInfo into an EnterContentEntity. A missing superKindNo becomes 0 through
     * getIntValue.
     */
    private val enterContentEntityLazy = lazy {
        AppMethodBeat.i(10630)
        AppMethodBeat.i(10631)
        val entity = scrollInfo?.let {
            EnterContentEntity().apply {
                content = it.getString("tailContent")
                type = it.getIntValue("superKindNo")
            }
        }
        AppMethodBeat.o(10631)
        AppMethodBeat.o(10630)
        entity
    }

    private val userInfoEntityLazy = lazy {
        AppMethodBeat.i(10634)
        AppMethodBeat.i(10635)
        // Fields are filled from these keys as written. For example, the entity's nickname takes
        // the "uid" value, and convert2SortNo compares that value with the current user id.
        val userInfoEntity = userInfo?.let {
            EnterUserInfoEntity().apply {
                nickname = it.getString("uid")
                avatar = it.getString("showNo")
                title = it.getString("nickname")
                desc = it.getString("avatar")
                roomId = it.getString("chatroomTextColor")
                icon = it.getString("chatroomNicknameColor")
                gender = it.getIntValue("diamondVipLevel")
                tag = it.getString("diamondVipIcon")
                cover = it.getString("diamondVipName")
                age = it.getIntValue("admin")
            }
        }
        AppMethodBeat.o(10635)
        AppMethodBeat.o(10634)
        userInfoEntity
    }

    /**
     * The duration read here feeds durationLazy for noble-level entries.
     */
    private val effectInfoEntityLazy = lazy {
        AppMethodBeat.i(10628)
        AppMethodBeat.i(10629)
        val entity = effectInfo?.let {
            EnterEffectEntity().apply {
                effectTitle = it.getString("leftEffect")
                effectIcon = it.getString("leftEffectType")
                effectBackground = it.getString("rightEffect")
                effectColor = it.getString("rightEffectType")
                effectScheme = it.getString("backgroundImg")
                effectDuration = it.getLongValue("duration")
            }
        }
        AppMethodBeat.o(10629)
        AppMethodBeat.o(10628)
        entity
    }

    /**
     * Maps the two-person fields of cpInfo onto EnterCpEntity. The result is null when cpInfo is
     * absent.
     */
    private val cpInfoEntityLazy = lazy {
        AppMethodBeat.i(10624)
        AppMethodBeat.i(10625)
        val entity = cpInfo?.let {
            EnterCpEntity().apply {
                cpTitle = it.getString("firstUid")
                cpSubtitle = it.getString("firstNickname")
                cpBackground = it.getString("firstAvatar")
                cpIcon = it.getString("secondUid")
                cpLeftAvatar = it.getString("secondNickname")
                cpRightAvatar = it.getString("secondAvatar")
            }
        }
        AppMethodBeat.o(10625)
        AppMethodBeat.o(10624)
        entity
    }

    /**
     * Each public entity property returns the cached lazy value wrapped in trace calls, so
     * repeated reads return the same instance.
     */
    val cpInfoEntity: EnterCpEntity?
        get() {
            AppMethodBeat.i(10642)
            val value = cpInfoEntityLazy.value
            AppMethodBeat.o(10642)
            return value
        }
    val effectInfoEntity: EnterEffectEntity?
        get() {
            AppMethodBeat.i(10640)
            val value = effectInfoEntityLazy.value
            AppMethodBeat.o(10640)
            return value
        }
    val enterContentEntity: EnterContentEntity?
        get() {
            AppMethodBeat.i(10638)
            val value = enterContentEntityLazy.value
            AppMethodBeat.o(10638)
            return value
        }
    val iconArray: List<EnterIconEntity>?
        get() {
            AppMethodBeat.i(10637)
            val value = iconArrayLazy.value
            AppMethodBeat.o(10637)
            return value
        }
    val userInfoEntity: EnterUserInfoEntity?
        get() {
            AppMethodBeat.i(10639)
            val value = userInfoEntityLazy.value
            AppMethodBeat.o(10639)
            return value
        }

    /**
     * For example, effectType 12 or 11 gives 1000 and 14 gives 3000. 13 falls to else and gives
     * 2000. 20 uses the effect's own duration.
     */
    private val durationLazy = lazy {
        AppMethodBeat.i(10626)
        AppMethodBeat.i(10627)
        val value = when (effectType) {
            LEVEL_LOW, LEVEL_COMMON -> {
                1000L
            }
            LEVEL_ADVANCED -> {
                3000L
            }
            LEVEL_NOBLE -> {
                // The 2000 fallback applies only when effectInfo is absent, because getLongValue
                // turns a missing duration key into 0.
                effectInfoEntity?.effectDuration ?: 2000L
            }
            else -> 2000L
        }
        AppMethodBeat.o(10627)
        AppMethodBeat.o(10626)
        value
    }

    val duration: Long
        get() {
            AppMethodBeat.i(10641)
            val value = durationLazy.value
            AppMethodBeat.o(10641)
            return value
        }

    /**
     * Starts timestamp at 0, so it reads as non-null until something else assigns it.
     */
    init {
        AppMethodBeat.i(10636)
        timestamp = 0L
        AppMethodBeat.o(10636)
    }

    /**
     * The level codes are not contiguous: 1 to 4 for special entries, 11 to 14 for tiers, and 20
     * for noble.
     */
    companion object {
        const val LEVEL_RANK_ONE = 1
        const val LEVEL_GUARD = 2
        const val LEVEL_SINGLE = 3
        const val LEVEL_CP = 4
        const val LEVEL_LOW = 12
        const val LEVEL_MIDDLE = 13
        const val LEVEL_COMMON = 11
        const val LEVEL_ADVANCED = 14
        const val LEVEL_NOBLE = 20
    }

    /**
     * Only assigns raw sections. The derived entities are built later, on first access. On null
     * data, every field keeps its current value.
     */
    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(10643)
        if (data == null) {
            AppMethodBeat.o(10643)
            return
        }

        roomId = data.getString("roomId")
        // channel and effectType become 0 when their keys are absent, not null.
        channel = data.getIntValue("channel")
        effectType = data.getIntValue("effectType")
        iconList = data.getJSONArray("iconList")
        scrollInfo = data.getJSONObject("scrollInfo")
        userInfo = data.getJSONObject("userInfo")
        effectInfo = data.getJSONObject("effectInfo")
        cpInfo = data.getJSONObject("cpInfo")

        AppMethodBeat.o(10643)
    }

    /**
     * Writes the same keys that parseData reads, so a parse followed by a pack round-trips them.
     * timestamp is not included.
     */
    override fun packData(): JSONObject {
        AppMethodBeat.i(10644)
        val data = JSONObject()
        data["roomId"] = roomId
        data["channel"] = channel
        data["effectType"] = effectType
        data["iconList"] = iconList
        data["scrollInfo"] = scrollInfo
        data["userInfo"] = userInfo
        data["effectInfo"] = effectInfo
        data["cpInfo"] = cpInfo
        AppMethodBeat.o(10644)
        return data
    }

    // A missing channel counts as the common channel (2)
    val isCommonChannel: Boolean
        get() {
            AppMethodBeat.i(10645)
            val result = (channel ?: 2) == 2
            AppMethodBeat.o(10645)
            return result
        }

    /**
     * The literal 4 equals LEVEL_CP.
     */
    val isCp: Boolean
        get() {
            AppMethodBeat.i(10645)
            val result = 4 == effectType
            AppMethodBeat.o(10645)
            return result
        }

    /**
     * Returns a rank where higher numbers mean a more prominent entry. Every return path closes
     * the AppMethodBeat call opened here.
     */
    fun convert2SortNo(): Int {
        AppMethodBeat.i(10646)

        // The current user's own entrance always ranks 9, above every level. The comparison uses
        // the "uid" value stored in the entity's nickname.
        if (TextUtils.equals(ChatRoomDriver.getInstance()?.getCurrentUid(), userInfoEntity?.nickname)) {
            AppMethodBeat.o(10646)
            return 9
        }

        // For example, effectType 13 gives 3 and 12 gives 2, so LEVEL_LOW ranks above LEVEL_COMMON
        // (1) despite its name.
        return when (effectType) {
            LEVEL_ADVANCED -> {
                AppMethodBeat.o(10646)
                4
            }
            LEVEL_MIDDLE -> {
                AppMethodBeat.o(10646)
                3
            }
            LEVEL_COMMON -> {
                AppMethodBeat.o(10646)
                1
            }
            LEVEL_LOW -> {
                AppMethodBeat.o(10646)
                2
            }
            LEVEL_GUARD -> {
                AppMethodBeat.o(10646)
                5
            }
            LEVEL_RANK_ONE -> {
                AppMethodBeat.o(10646)
                6
            }
            LEVEL_SINGLE -> {
                AppMethodBeat.o(10646)
                7
            }
            // Single and CP entries share rank 7. Any unlisted code, including 0 from a missing
            // key, gives 0.
            LEVEL_CP -> {
                AppMethodBeat.o(10646)
                7
            }
            LEVEL_NOBLE -> {
                AppMethodBeat.o(10646)
                8
            }
            else -> {
                AppMethodBeat.o(10646)
                0
            }
        }
    }

}
