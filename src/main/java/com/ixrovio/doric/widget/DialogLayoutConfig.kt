/*
 * A Parcelable value object. The no-argument constructor gives the defaults, and the
 * seven-argument one overrides all of them except bottom, which stays false until set.
 * writeToParcel and the Parcel constructor use the same field order, height before width, so any
 * change to one must be mirrored in the other or values land in the wrong fields.
 */
package com.ixrovio.doric.widget

import android.os.Parcel
import android.os.Parcelable

/**
 * How a Doric dialog is laid out: content size in dp (-1 height wraps the content), the enter and
 * exit animation types, the dim of the background, whether a touch outside is ignored (modal) and
 * whether the loading style shows.
 */
class DialogLayoutConfig() : Parcelable {

    var contentHeight: Float = 0f
    var contentWidth: Float = 0f
    var animEnterType: Int = 4
    var animOutType: Int = 5
    var bgAlpha: Float = 0.2f
    var modals: Boolean = false
    var needLoadStyle: Boolean = true
    /** 弹窗贴底展示 */
    var bottom: Boolean = false

    /**
     * Read-only alias of modals.
     */
    val isModals: Boolean
        get() = modals

    /**
     * Takes width before height, unlike the parcel order, and leaves bottom at its default.
     */
    constructor(
        contentWidth: Float,
        contentHeight: Float,
        bgAlpha: Float,
        modals: Boolean,
        animEnterType: Int,
        animOutType: Int,
        needLoadStyle: Boolean
    ) : this() {
        this.contentWidth = contentWidth
        this.contentHeight = contentHeight
        this.bgAlpha = bgAlpha
        this.modals = modals
        this.animEnterType = animEnterType
        this.animOutType = animOutType
        this.needLoadStyle = needLoadStyle
    }

    constructor(parcel: Parcel) : this() {
        contentHeight = parcel.readFloat()
        contentWidth = parcel.readFloat()
        animEnterType = parcel.readInt()
        animOutType = parcel.readInt()
        bgAlpha = parcel.readFloat()
        // Each boolean travels as one byte, with nonzero read back as true.
        modals = parcel.readByte().toInt() != 0
        needLoadStyle = parcel.readByte().toInt() != 0
        bottom = parcel.readByte().toInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(contentHeight)
        parcel.writeFloat(contentWidth)
        parcel.writeInt(animEnterType)
        parcel.writeInt(animOutType)
        parcel.writeFloat(bgAlpha)
        parcel.writeByte(if (modals) 1 else 0)
        parcel.writeByte(if (needLoadStyle) 1 else 0)
        parcel.writeByte(if (bottom) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so it appears as the static CREATOR field that Android requires for Parcelable
     * classes.
     */
    companion object CREATOR : Parcelable.Creator<DialogLayoutConfig> {
        override fun createFromParcel(parcel: Parcel): DialogLayoutConfig = DialogLayoutConfig(parcel)

        /**
         * Entries start as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<DialogLayoutConfig?> = arrayOfNulls(size)
    }
}
