/*
 * Describes one selectable game for a multi-type list adapter, reporting a fixed item type of 241.
 * The predicates ruleUse and gameUse derive availability from state and ruleUrl. Each method first
 * tries PatchDispatcher.dispatch and returns the dispatched result when isSupported is set,
 * otherwise running its own body between matching AppMethodBeat.i and AppMethodBeat.o calls.
 * Parceling writes four strings, the state, then a marker-encoded nullable Boolean, and
 * createFromParcel reads them back in that exact order.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

data class AVLinkGame(
        var code: String?,
        var cover: String?,
        var name: String?,
        var ruleUrl: String?,
        var state: Int = 1,
        var isNew: Boolean? = false
) : Parcelable, MultiItemEntity {

    /**
     * The fixed type 241 is what a MultiItemEntity adapter uses to pick the layout for this row.
     */
    override fun getItemType(): Int {
        return 241
    }

    /**
     * The result is true only when state is not 2 and ruleUrl is neither null nor empty. For
     * example, state 1 with ruleUrl "" gives false, and state 0 with a non-empty ruleUrl gives
     * true.
     */
    fun ruleUse(): Boolean {
        PatchDispatcher.dispatch(arrayOf(), this, false, 725, 0).run { if (isSupported) return result as Boolean }
        AppMethodBeat.i(52795)
        return (state != 2 && !ruleUrl.isNullOrEmpty()).let { AppMethodBeat.o(52795); it }
    }

    /**
     * The game is usable only at state 0, so an instance built with the default state of 1 reports
     * false.
     */
    fun gameUse(): Boolean {
        return state == 0
    }

    override fun equals(other: Any?): Boolean {
        PatchDispatcher.dispatch(arrayOf(other), this, false, 725, 4).run { if (isSupported) return result as Boolean }
        AppMethodBeat.i(52828)
        if (this === other) return AppMethodBeat.o(52828).let { true }

        if (other !is AVLinkGame) return AppMethodBeat.o(52828).let { false }

        if (code != other.code) return AppMethodBeat.o(52828).let { false }
        if (cover != other.cover) return AppMethodBeat.o(52828).let { false }
        if (name != other.name) return AppMethodBeat.o(52828).let { false }
        if (ruleUrl != other.ruleUrl) return AppMethodBeat.o(52828).let { false }
        if (state != other.state) return AppMethodBeat.o(52828).let { false }
        if (isNew != other.isNew) return AppMethodBeat.o(52828).let { false }

        return AppMethodBeat.o(52828).let { true }
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf(), this, false, 725, 3).run { if (isSupported) return result as Int }
        AppMethodBeat.i(52823)
        var result = code?.hashCode() ?: 0
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (ruleUrl?.hashCode() ?: 0)
        // state is a non-null Int, so it is added directly rather than through hashCode.
        result = 31 * result + state
        // A null isNew contributes 0, the same as the other nullable fields.
        result = 31 * result + (isNew?.hashCode() ?: 0)
        return AppMethodBeat.o(52823).let { result }
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf(), this, false, 725, 2).run { if (isSupported) return result as String }
        AppMethodBeat.i(52821)
        return ("AVLinkGame(code=${code}, cover=${cover}, name=${name}, ruleUrl=${ruleUrl}, state=${state}, isNew=${isNew})").let { AppMethodBeat.o(52821); it }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf(dest, flags), this, false, 725, 5).run { if (isSupported) return }
        AppMethodBeat.i(52833)
        dest.writeString(code)
        dest.writeString(cover)
        dest.writeString(name)
        dest.writeString(ruleUrl)
        // state cannot be null, so it is written without a presence marker.
        dest.writeInt(state)
        // isNew is encoded in three ways: a lone 0 for null, 1 then 1 for true, or 1 then 0 for
        // false.
        if (isNew != null) {
            dest.writeInt(1)
            dest.writeInt(if (isNew!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        AppMethodBeat.o(52833)
    }

    companion object CREATOR : Parcelable.Creator<AVLinkGame> {
        init {
            AppMethodBeat.i(52835)
            AppMethodBeat.o(52835)
        }

        override fun createFromParcel(parcel: Parcel): AVLinkGame {
            PatchDispatcher.dispatch(arrayOf(parcel), this, false, 724, 0).run { if (isSupported) return result as AVLinkGame }
            AppMethodBeat.i(52792)
            // The last argument reads the marker and then decodes a nonzero int as true, restoring
            // null when the marker was 0.
            val bean = AVLinkGame(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
            return AppMethodBeat.o(52792).let { bean }
        }

        override fun newArray(size: Int): Array<AVLinkGame?> {
            return arrayOfNulls(size)
        }
    }

}
