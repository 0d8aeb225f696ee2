package com.velvatra.sona.util

// Writes each 16-bit sample as two little-endian bytes
fun ShortArray.fillByteArray(byteArray: ByteArray) {
    // byteArray must hold at least twice as many bytes as there are samples. Example: -2 (0xFFFE)
    // becomes 0xFE, 0xFF.
    this.forEachIndexed { index, short ->
        byteArray[index * 2] = (short).toByte()
        byteArray[index * 2 + 1] = (short.toInt() shr 8).toByte()
    }
}


// Reads little-endian byte pairs back into 16-bit samples
fun ByteArray.toShortArray(): ShortArray {
    // A trailing odd byte is ignored. Only the low byte is masked, so the sign comes from the high
    // byte: 0xFE + (-1 shl 8) = -2.
    return ShortArray(size / 2) {
        ((this[it * 2].toInt() and 0xFF) + (this[it * 2 + 1].toInt() shl 8)).toShort()
    }
}
