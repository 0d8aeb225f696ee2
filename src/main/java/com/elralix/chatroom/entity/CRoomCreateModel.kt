/*
 * Holds the state of a chat room as it is created or entered: ids, title, password, stream and
 * audio details, creator, admins, seat privileges and a set of flags. Most properties read their
 * backing field inside paired AppMethodBeat.i/o calls with a fixed id, and many setters are
 * private, so callers can read them but not change them. Raw string or integer flags become
 * Booleans and numbers when read, with nulls mapped to empty strings or zero. The two privilege
 * getters scan the seat privilege list, using ChatRoomDriver's play type and the current user's
 * gender. If nothing matches, they fall back to a default SeatPrivilegeModel.
 */
package com.elralix.chatroom.entity

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getPlayType5
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.velvatra.util.base.ConvertUtils
import java.io.Serializable

class CRoomCreateModel : CRoomModel(), Serializable {
    /**
     * roomId and chatRoomId together decide equals and hashCode, so changing either one while the
     * object is a key in a hash set or map leaves it in the wrong bucket.
     */
    var roomId : String = ""
        get() {
            AppMethodBeat.i(10272)
            val result = field
            AppMethodBeat.o(10272)
            return result
        }
        set(value) {
            AppMethodBeat.i(10278)
            field = value
            AppMethodBeat.o(10278)
        }
    /**
     * Private, and read only through getAudioToken.
     */
    private var audioToken : String? = null
    var streamId: String? = null
        get() {
            AppMethodBeat.i(10272)
            val result = field
            AppMethodBeat.o(10272)
            return result
        }
        private set

    var chatRoomId: String = ""
        get() {
            AppMethodBeat.i(10272)
            val result = field
            AppMethodBeat.o(10272)
            return result
        }
        private set
    var mixedUrl : String? = null
        get() {
            AppMethodBeat.i(10272)
            val result = field
            AppMethodBeat.o(10272)
            return result
        }
        private set
    /**
     * The getter turns a stored null into "", so readers never get null even though the type
     * allows it; the setter still accepts null.
     */
    var roomTitle : String? = null
        get() {
            AppMethodBeat.i(10272)
            val result = field ?: ""
            AppMethodBeat.o(10272)
            return result
        }
        set(value) {
            AppMethodBeat.i(10278)
            field = value
            AppMethodBeat.o(10278)
        }
    /**
     * Uses the same null-to-empty mapping as roomTitle.
     */
    var password : String? = null
        get() {
            AppMethodBeat.i(10272)
            val result = field ?: ""
            AppMethodBeat.o(10272)
            return result
        }
        set(value) {
            AppMethodBeat.i(10278)
            field = value
            AppMethodBeat.o(10278)
        }

    var roomNo: String = ""
        get() {
            AppMethodBeat.i(10272)
            val result = field
            AppMethodBeat.o(10272)
            return result
        }
        private set

    /**
     * Kept as text and read only through getIsSuperAdmin, which passes it to CommonUtils.isFlagOn.
     */
    private var isSuperAdmin: String? = null

    var score: Int = 0
        get() {
            AppMethodBeat.i(10273)
            val result = field
            AppMethodBeat.o(10273)
            return result
        }
        private set

    private var isCollect : String? = null

    var userModel: UserModel? = null
    var roomTag : String = ""
        get() {
            AppMethodBeat.i(10272)
            val result = field
            AppMethodBeat.o(10272)
            return result
        }
        private set
    private var hasGame: Int = 0
    var templet: String = ""
        get() {
            AppMethodBeat.i(10272)
            val result = field
            AppMethodBeat.o(10272)
            return result
        }
        private set
    var templateConfigVO: CRoomConfigModel? = null
        private set
    private var seatTypePrivilegeList: List<SeatPrivilegeModel>? = null
    var adminAccList: List<AdminModel>? = null
    @Volatile
    var backgroundUrl: String? = null
        get() {
            AppMethodBeat.i(10272)
            val result = field
            AppMethodBeat.o(10272)
            return result
        }
        set(value) {
            AppMethodBeat.i(10278)
            field = value
            AppMethodBeat.o(10278)
        }
    private var hasGiftPacket: Int = 0
    var showMicOrder : Boolean = false
        get() {
            AppMethodBeat.i(10275)
            val result = field
            AppMethodBeat.o(10275)
            return result
        }
        set(value) {
            field = value
        }
    var roomMute = 0
        get() {
            AppMethodBeat.i(10273)
            val result = field
            AppMethodBeat.o(10273)
            return result
        }
        set(value) {
            field = value
        }
    var muteTime = 0
        get() {
            AppMethodBeat.i(10273)
            val result = field
            AppMethodBeat.o(10273)
            return result
        }
        set(value) {
            field = value
        }

    /**
     * Raw text that mixType parses into a number.
     */
    private var mixed: String? = null
    /**
     * Stays null until setWeeklyTotalIncome runs; getWeeklyTotalIncome then reports null as 0.
     */
    private var weeklyTotalIncome: Long? = null

    private var speakIntervalSecond: String? = null

    private var isGuard = 0
    var blackRoomInfoVO: BlackRoomInfoModel? = null
    var dispatchEnterVO: DispatchEnterVO? = null


    val creatorAvatar: String?
        get() {
            AppMethodBeat.i(10272)
            // Gives "" when there is no userModel, otherwise whatever avatar the user model holds.
            val result = if (userModel == null) "" else userModel!!.avatar
            AppMethodBeat.o(10272)
            return result
        }

    fun getAudioToken(): String? {
        AppMethodBeat.i(10272)
        val result = audioToken
        AppMethodBeat.o(10272)
        return result
    }

    val mixType: Int
        get() {
            AppMethodBeat.i(10273)
            // ConvertUtils.parseInt is given 0 as its default, which covers a null mixed value.
            val result = ConvertUtils.parseInt(mixed, 0)
            AppMethodBeat.o(10273)
            return result
        }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(10274)
        // Equality compares both ids, so two rooms count as equal only when their room and chat
        // room ids both match.
        val result = other is CRoomCreateModel && other.roomId == roomId && other.chatRoomId == chatRoomId
        AppMethodBeat.o(10274)
        return result
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(10273)
        // Both ids feed the hash, so objects that are equal under equals get equal hashes; e.g. id
        // hashes 6 and 3 give (6 and 3) = 2, times 77 = 154.
        val result = (roomId.hashCode() and chatRoomId.hashCode()) * 77
        AppMethodBeat.o(10273)
        return result
    }

    fun getIsSuperAdmin(): Boolean {
        AppMethodBeat.i(10275)
        val result = CommonUtils.isFlagOn(isSuperAdmin)
        AppMethodBeat.o(10275)
        return result
    }

    /**
     * Returns the first entry whose seatType maps to SeatRole.BOSS; a null, empty or boss-less
     * list yields a new default SeatPrivilegeModel, so callers never get null.
     */
    val orderPrivilege: SeatPrivilegeModel
        get() {
            AppMethodBeat.i(10276)
            if (seatTypePrivilegeList != null && seatTypePrivilegeList!!.isNotEmpty()) {
                for (seatPrivilegeModel in seatTypePrivilegeList!!) {
                    if (SeatRole.BOSS === SeatRole.getSeatRole(seatPrivilegeModel.seatType)) {
                        // Each return path calls AppMethodBeat.o with the id opened by the
                        // matching i, keeping the calls paired.
                        AppMethodBeat.o(10276)
                        return seatPrivilegeModel
                    }
                }
            }
            AppMethodBeat.o(10276)
            return SeatPrivilegeModel()
        }

    /**
     * Picks the privilege for taking a seat; e.g. with entries [BOSS, MALE, FEMALE], a
     * non-blind-date room returns MALE as the first non-boss entry, while a blind-date room
     * returns MALE for a male user and FEMALE otherwise; with no match it falls back to a default
     * model, as orderPrivilege does.
     */
    val upSeatPrivilege: SeatPrivilegeModel
        get() {
            AppMethodBeat.i(10276)
            if (seatTypePrivilegeList != null && seatTypePrivilegeList!!.isNotEmpty()) {
                for (seatPrivilegeModel in seatTypePrivilegeList!!) {
                    // The driver and play type are looked up again on each iteration; a null
                    // driver takes the non-blind-date branch.
                    val chatRoomDriver = ChatRoomDriver.getInstance()
                    if (chatRoomDriver != null && chatRoomDriver.getPlayType5() === PlayType.BLIND_DATE) {
                        // In blind-date rooms the seat must match the current user's gender
                        val isMale =
                            CommonUtils.isOneFlag(ChatRoomUserManager.instance.orCreateUserInfo.gender)
                        if (isMale && SeatRole.MALE === SeatRole.getSeatRole(seatPrivilegeModel.seatType)) {
                            AppMethodBeat.o(10276)
                            return seatPrivilegeModel
                        }
                        if (!isMale && SeatRole.FEMALE === SeatRole.getSeatRole(seatPrivilegeModel.seatType)) {
                            AppMethodBeat.o(10276)
                            return seatPrivilegeModel
                        }
                    } else {
                        if (SeatRole.BOSS !== SeatRole.getSeatRole(seatPrivilegeModel.seatType)) {
                            AppMethodBeat.o(10276)
                            return seatPrivilegeModel
                        }
                    }
                }
            }
            AppMethodBeat.o(10276)
            return SeatPrivilegeModel()
        }


    fun hasCollect(): Boolean {
        AppMethodBeat.i(10275)
        val result = CommonUtils.isFlagOn(isCollect)
        AppMethodBeat.o(10275)
        return result
    }

    fun setIsCollect(isCollect: Boolean) {
        // Stores the flag as "1" or "0", the text that hasCollect passes to CommonUtils.isFlagOn.
        this.isCollect = if (isCollect) "1" else "0"
    }

    fun getWeeklyTotalIncome(): Long {
        AppMethodBeat.i(10277)
        val result = weeklyTotalIncome ?: 0L
        AppMethodBeat.o(10277)
        return result
    }

    fun setWeeklyTotalIncome(weeklyTotalIncome: String) {
        AppMethodBeat.i(10278)
        // Whatever ConvertUtils.parseLong returns is stored as-is.
        this.weeklyTotalIncome = ConvertUtils.parseLong(weeklyTotalIncome)
        AppMethodBeat.o(10278)
    }

    fun getSpeakIntervalSecond(): Long {
        AppMethodBeat.i(10277)
        // Null or empty text yields 0; otherwise the text is parsed with Kotlin's toLong, e.g.
        // "30" gives 30.
        val result = if (TextUtils.isEmpty(speakIntervalSecond)) 0L else speakIntervalSecond!!.toLong()
        AppMethodBeat.o(10277)
        return result
    }

    fun hasGiftPacket(): Boolean {
        AppMethodBeat.i(10275)
        // Only exactly 1 counts as true, here and in isGameSupport and getIsGuard; 0, 2 or
        // negative values give false.
        val result = hasGiftPacket == 1
        AppMethodBeat.o(10275)
        return result
    }

    val isGameSupport: Boolean
        get() {
            AppMethodBeat.i(10275)
            val result = hasGame == 1
            AppMethodBeat.o(10275)
            return result
        }

    fun getIsGuard(): Boolean {
        AppMethodBeat.i(10275)
        val result = isGuard == 1
        AppMethodBeat.o(10275)
        return result
    }


}
