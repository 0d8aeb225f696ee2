/*
 * Serializable banner state built from a type code, an amount and a countdown in seconds. The is…
 * predicates test the type code. The box accessors read only the first element of boxInfoVOList
 * and fall back to false, 0 or an empty string when the list is null or empty or its first entry
 * is null.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class BottomBannerInfo(
    type: Int,
    packetCount: Int, countDownSeconds: Int
) :
    Serializable {

    var type = type
        get() {
            AppMethodBeat.i(10264);
            val type_f = field
            AppMethodBeat.o(10264);
            return type_f
        }
    /**
     * The constructor's packetCount is stored as amount.
     */
    var amount = packetCount
        get() {
            AppMethodBeat.i(10264);
            val amount_f = field
            AppMethodBeat.o(10264);
            return amount_f
        }
    var countDown = countDownSeconds
        get() {
            AppMethodBeat.i(10264);
            val countDown_f = field
            AppMethodBeat.o(10264);
            return countDown_f
        }

    var coverUrl: String? = ""
        get() {
            AppMethodBeat.i(10265);
            val coverUrl_f = field
            AppMethodBeat.o(10265);
            return coverUrl_f
        }
    var boxInfoVOList: Array<BoxInfoVO?>? = null
    fun isCommonRedPacket(): Boolean {
        AppMethodBeat.i(10263);
        // The four type predicates test distinct codes 1, 2, 3 and 20, so at most one is true; for
        // example, type 5 makes all four false.
        val isCommon = type == 1
        AppMethodBeat.o(10263);
        return isCommon
    }

    fun isWorldRedPacket(): Boolean {
        AppMethodBeat.i(10263);
        val isWorld = type == 2
        AppMethodBeat.o(10263);
        return isWorld
    }

    fun isTreasureBox(): Boolean {
        AppMethodBeat.i(10263);
        val isTreasure = type == 3
        AppMethodBeat.o(10263);
        return isTreasure
    }

    fun isFirstCharge(): Boolean {
        AppMethodBeat.i(10263);
        val isCharge = type == 20
        AppMethodBeat.o(10263);
        return isCharge
    }

    fun isCommandBox(): Boolean {
        AppMethodBeat.i(10263);
        // A list whose first entry has boxType 1 returns true even if later entries differ, while
        // an empty list returns false.
        val CommandBox = boxInfoVOList != null && boxInfoVOList?.isNotEmpty() == true && boxInfoVOList?.get(
            0
        )?.boxType == 1
        AppMethodBeat.o(10263);
        return CommandBox
    }

    fun getRoomBoxId(): Int {
        AppMethodBeat.i(10264);
        if (boxInfoVOList != null && boxInfoVOList?.isNotEmpty() == true) {
            // A null first entry gives 0, as does a null or empty list, so a result of 0 cannot be
            // told apart from a real id of 0.
            val roomBoxId = boxInfoVOList?.get(0)?.roomBoxId ?: 0
            AppMethodBeat.o(10264);
            return roomBoxId
        }
        AppMethodBeat.o(10264);
        return 0
    }

    fun getCommandText(): String {
        AppMethodBeat.i(10265);
        if (boxInfoVOList != null && boxInfoVOList?.isNotEmpty() == true) {
            val commandText = boxInfoVOList?.get(0)?.commandText ?: ""
            AppMethodBeat.o(10265);
            return commandText
        }
        AppMethodBeat.o(10265);
        return ""
    }
}
