/*
 * Parcelable header filled in by SEIPackProvider.get before each serialization: c is 1 for a
 * compressed body, l is the body's length and n the sequence value.
 */
package com.ixrovio.streaming.sei

import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SEINewHeader(
    var v: Int, // 版本
    var c: Int = 0, // 0 - false 1 - true
    var l: Int = 0, // 数据长度
    var n: Int = 0, // 序号
    var ts: Long = 0, // 时间戳
) : Parcelable {

    override fun toString(): String {
        AppMethodBeat.i(100040);
        val just = "SEINewHeader(v=$v, c=$c, l=$l, n=$n, ts=$ts)";
        AppMethodBeat.o(100040);
        return just;
    }
}
