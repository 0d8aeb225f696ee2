/*
 * Holds one participant's entry for a mixed video layout: a texture handle with its width and
 * height, a slot position, a display position that defaults to -1, a flag for the local user, and
 * an optional avatar image. Equality and hashing cover all eight fields, so two instances match
 * only when every field agrees.
 */
package com.velvatra.sonalive.data

import android.graphics.Bitmap

/**
 * Because self comes after the defaulted curShowPosition, a caller that leaves out curShowPosition
 * must pass self by name. The texture fields are var and feed hashCode, so an instance stored in a
 * hash-based collection must not have them changed while it is stored.
 */
class MixUser(val uid: String, var textureId: Int, var textureWidth: Int, var textureHeight: Int, val position: Int, val curShowPosition: Int = -1,val self: Boolean, var avatarBitmap: Bitmap? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MixUser) return false

        if (uid != other.uid) return false
        if (textureId != other.textureId) return false
        if (textureWidth != other.textureWidth) return false
        if (textureHeight != other.textureHeight) return false
        if (position != other.position) return false
        if (curShowPosition != other.curShowPosition) return false
        if (self != other.self) return false
        if (avatarBitmap != other.avatarBitmap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + textureId
        result = 31 * result + textureWidth
        result = 31 * result + textureHeight
        result = 31 * result + position
        result = 31 * result + curShowPosition
        result = 31 * result + (if (self) 1 else 0)
        result = 31 * result + (avatarBitmap?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MixUser(uid=$uid, textureId=$textureId, textureWidth=$textureWidth, textureHeight=$textureHeight, " +
            "position=$position, curShowPosition=$curShowPosition, self=$self, avatarBitmap=$avatarBitmap)"
    }

}
