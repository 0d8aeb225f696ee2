/*
 * Parcelable description of one game keyed by scene; scene is the only required field, and every
 * other field is optional and defaults to null.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GameInfo(
    var scene: String,
    var icon: String? = null,
    var name: String? = null,
    var schema: String? = null,
    var svgaUrl: String? = null,
    var tagImg: String? = null,
    /** 游戏提供方：SUD、SUG 等 */
    var gameSupplier: String? = null,
    /** 扩展信息（JSON） */
    var ext: String? = null
) : Parcelable
