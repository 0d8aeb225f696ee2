/*
 * Cuts a byte stream into fixed-size blocks of blockSize bytes (1920 by default) and hands them
 * out in arrival order. write joins any leftover tail from the previous call with the new bytes,
 * copies as many whole blocks as fit into filledBlocks, and keeps the rest in remainder. pollBlock
 * takes the oldest full block and also moves that same array into freeBlocks, where write reuses
 * it before allocating a new one.
 */
package com.velvatra.sonalive.bgm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.util.concurrent.LinkedBlockingDeque

class ByteBufferList @JvmOverloads constructor(
    var blockSize: Int = 1920
) {
    var filledBlocks = LinkedBlockingDeque<ByteArray?>()  // 存放满的缓冲区
    var freeBlocks = LinkedBlockingDeque<ByteArray?>()    // 存放使用的缓冲区
    var remainder // 存放剩余的部分
            : ByteArray? = null

    fun concat(byte1: ByteArray, byte2: ByteArray): ByteArray {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(byte1, byte2), this, false, 10759, 1)
        if (result.isSupported) {
            return result.result as ByteArray
        }
        AppMethodBeat.i(85784)

        val byte3 = ByteArray(byte1.size + byte2.size)
        System.arraycopy(byte1, 0, byte3, 0, byte1.size)
        System.arraycopy(byte2, 0, byte3, byte1.size, byte2.size)

        AppMethodBeat.o(85784)
        return byte3
    }

    /**
     * 清空缓冲区
     */
    fun clear() {
        // Only the two queues are emptied; remainder keeps any partial tail for the next write.
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10759, 3).isSupported) {
            return
        }
        AppMethodBeat.i(85788)

        filledBlocks.clear()
        freeBlocks.clear()

        AppMethodBeat.o(85788)
    }

    /**
     * 获取一帧
     */
    fun pollBlock(): ByteArray? {
        val result: PatchResult =
            PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10759, 2)
        if (result.isSupported) {
            return result.result as ByteArray?
        }
        AppMethodBeat.i(85786)

        var byte: ByteArray? = null
        val usingBlock = filledBlocks.poll()
        if (usingBlock != null) {
            byte = usingBlock
            // The returned array is also queued for reuse, so a later write may overwrite it; the
            // caller holds its data only until then. With no full block queued this returns null.
            freeBlocks.add(usingBlock)
        }

        AppMethodBeat.o(85786)
        return byte
    }

    /**
     * 写入一定长度的数据
     */
    @Throws(InterruptedException::class)
    fun write(byteArray: ByteArray) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(byteArray), this, false, 10759, 0).isSupported) {
            return
        }
        AppMethodBeat.i(85782)

        var byteArray = byteArray
        if (remainder != null) {
            byteArray = concat(remainder!!, byteArray)
        }

        // Example with blockSize 1920: a 500-byte remainder plus 4000 new bytes gives 4500, so
        // maxNum is 2 whole blocks and left is 660 bytes kept for the next write.
        val left: Int = byteArray.size % blockSize
        val maxNum = byteArray.size / blockSize

        for (i in 0 until maxNum) {
            var block = freeBlocks.poll()
            if (block == null) block = ByteArray(blockSize)
            System.arraycopy(byteArray, i * blockSize, block, 0, blockSize)
            // The deque is created without a capacity, so put does not block here.
            filledBlocks.put(block)
        }
        if (left > 0) {
            remainder = ByteArray(left)
            System.arraycopy(byteArray, maxNum * blockSize, remainder, 0, left)
        } else remainder = null

        AppMethodBeat.o(85782)
    }

}
