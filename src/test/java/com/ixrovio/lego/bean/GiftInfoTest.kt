/*
 * Round-trips a gift through Java serialization and checks that its nested objects come back with
 * their values: each test builds a GiftInfo, copies it through copy and reads one value off the
 * copy.
 */
package com.ixrovio.lego.bean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A gift goes through its Serializable form whole, with its level info and its number choices.
 */
class GiftInfoTest {

    /**
     * Writes to an in-memory buffer and reads a new object graph back from it, so any nested type
     * that is not Serializable makes this throw.
     */
    private fun copy(gift: GiftInfo): GiftInfo {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(gift) }
        return ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() } as GiftInfo
    }

    @Test
    fun levelInfoIsKept() {
        val gift = GiftInfo().apply { giftLevelInfo = GiftLevelInfo(giftUserLevel = 2, giftLevelDiff = 50, giftGradeCount = 200) }
        assertEquals(75, copy(gift).giftLevelInfo!!.giftProgress())
    }

    @Test
    fun numberChoicesAreKept() {
        val gift = GiftInfo().apply { giftNumberConfig = arrayListOf(GiftNumberConfig(number = 66, desc = "顺顺利利", isSelected = false)) }
        assertEquals(66, copy(gift).giftNumberConfig!![0].number)
    }
}
