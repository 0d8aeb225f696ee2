/*
 * Prefixes a raw frame with a 13-byte little-endian header, so a reader of the output can recover
 * the payload length, a type flag and a timestamp. packFrame and packFrameTyped differ only in the
 * flag, false or true, that they pass to packFrameWithType, which builds the header and appends
 * the payload. Each method first calls PatchDispatcher; if the result reports isSupported, that
 * result is returned and the local body is skipped.
 */
package com.velvatra.sonalive.pcprojection.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AddExtraTool {

    companion object {

        fun packFrame(array: ByteArray, timeStamp: Long): ByteArray {
            var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(array, timeStamp), AddExtraTool, false, 10870, 1)
            if (patchResult.isSupported) {
                return patchResult.result as ByteArray
            }
            AppMethodBeat.i(89806);
            var result = packFrameWithType(array, timeStamp, false)
            AppMethodBeat.o(89806);
            return result
        }

        fun packFrameWithType(array: ByteArray, timeStamp: Long, type: Boolean): ByteArray {
            var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(array, timeStamp, type), AddExtraTool, false, 10870, 0)
            if (patchResult.isSupported) {
                return patchResult.result as ByteArray
            }
            AppMethodBeat.i(89805);
            // 13字节头：数据长度(int) + 类型标记(byte) + 时间戳(long)，小端序
            var headerByte: ByteBuffer? = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
            headerByte?.clear()
            headerByte?.putInt(array.size)
            headerByte?.put(TransUtils.booleanToByte(type))
            headerByte?.putLong(timeStamp)
            headerByte?.flip();
            // flip sets limit to 13 and position to 0, so headerBytes gets exactly the 13 bytes
            // just written.
            val headerBytes = ByteArray((headerByte?.limit() ?: 0) - (headerByte?.position() ?: 0))
            headerByte?.get(headerBytes)

            // A 100-byte payload gives a 113-byte message, with the header at offsets 0–12, the
            // payload from offset 13, and the size field stored as 64 00 00 00.
            val message = ByteArray(array.size + 13)
            System.arraycopy(headerBytes, 0, message, 0, headerBytes.size)
            System.arraycopy(array, 0, message, 13, array.size)
            PCProjectionTestUtils.onStart()
            AppMethodBeat.o(89805);
            return message
        }

        fun packFrameTyped(array: ByteArray, timeStamp: Long): ByteArray {
            var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(array, timeStamp), AddExtraTool, false, 10870, 2)
            if (patchResult.isSupported) {
                return patchResult.result as ByteArray
            }
            AppMethodBeat.i(89807);
            var result = packFrameWithType(array, timeStamp, true)
            AppMethodBeat.o(89807);
            return result
        }

    }
}
