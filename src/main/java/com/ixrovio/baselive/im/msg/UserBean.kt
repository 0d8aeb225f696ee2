/*
 * Describes a user by id, name, avatar and tag list. Gson maps the JSON key username to userName,
 * and @Parcelize makes the bean parcelable. tagString joins at most the first two non-null tags
 * with spaces for display. equals, hashCode and toString are written out over the same four
 * fields, so beans that are equal also hash alike. These four methods first ask PatchDispatcher
 * and return its result when supported, and otherwise run their own body between paired
 * AppMethodBeat calls.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.annotations.SerializedName
import com.ixrovio.baselive.extension.stringOrEmpty
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.parcel.Parcelize
import org.apache.commons.lang3.text.StrBuilder

@Parcelize
data class UserBean(
    val uid: String? = null,
    @SerializedName("username")
    val userName: String? = null,
    val avatar: String? = null,
    val tagList: List<String>? = null
) : Parcelable {

    val tagString: String
        get() {
            val patchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                13190,
                0
            )
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(46800)
            // A null tagList yields the empty string.
            if (tagList != null) {
                val builder = StrBuilder()
                // Nulls are dropped before the two-tag cut, so a null does not use up a slot, but
                // an empty string does: ["a", "", "b"] keeps "a" and "", skips the empty one and
                // gives "a".
                val list = tagList.filterNotNull()
                // 最多取前两个标签
                (if (list.size > 2) list.subList(0, 2) else list).forEach {
                    if (!TextUtils.isEmpty(it.stringOrEmpty())) {
                        builder.append(it.stringOrEmpty()).append(' ')
                    }
                }
                // Each kept tag is followed by one space, and removing the last one gives "a b"
                // for ["a", "b"], or the empty string when no tag is kept.
                val string = builder.build().removeSuffix(" ")
                AppMethodBeat.o(46800)
                return string
            }
            AppMethodBeat.o(46800)
            return ""
        }

    /**
     * Reports no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(other),
            this,
            false,
            13190,
            4
        )
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(46838)
        if (this === other) {
            AppMethodBeat.o(46838)
            return true
        }
        if (other !is UserBean) {
            AppMethodBeat.o(46838)
            return false
        }
        // Fields are compared in declaration order with ==, so tag lists are equal by content, not
        // by identity.
        if (uid != other.uid) {
            AppMethodBeat.o(46838)
            return false
        }
        if (userName != other.userName) {
            AppMethodBeat.o(46838)
            return false
        }
        if (avatar != other.avatar) {
            AppMethodBeat.o(46838)
            return false
        }
        if (tagList != other.tagList) {
            AppMethodBeat.o(46838)
            return false
        }
        AppMethodBeat.o(46838)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(),
            this,
            false,
            13190,
            3
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(46837)
        // The hash uses a multiplier of 31 over the four fields, with null counting as 0, and
        // covers the same fields that equals compares.
        var result = uid?.hashCode() ?: 0
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (tagList?.hashCode() ?: 0)
        AppMethodBeat.o(46837)
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(),
            this,
            false,
            13190,
            2
        )
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(46836)
        val string =
            "UserBean(uid=$uid, userName=$userName, avatar=$avatar, tagList=$tagList)"
        AppMethodBeat.o(46836)
        return string
    }
}
