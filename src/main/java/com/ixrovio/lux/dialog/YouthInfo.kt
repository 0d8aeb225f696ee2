/*
 * Carries youth-mode reminder data across Android components as a Parcelable: the alert text,
 * whether to show it, a scheme, an index page URL and the mode flag. writeToParcel and
 * Creator.createFromParcel must handle the same five values in the same order: string, int,
 * string, string, int. Any change on one side needs the same change on the other. The setters of
 * alertText and scheme and both parcel methods first call PatchDispatcher.dispatch and skip their
 * bodies on a supported result.
 */
package com.ixrovio.lux.dialog

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * Constructor values go straight into the backing fields through the property initializers, so
 * building an instance never runs the alertText or scheme setters or their dispatch.
 */
class YouthInfo(
    alertText: String,
    show: Boolean = false,
    scheme: String = "",
    indexPageUrl: String? = "",
    isYouthModel: Boolean = false
) : Parcelable {

    /**
     * 提示文案
     */
    var alertText: String = alertText
        set(
            value: String
        ) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(value),
                    this,
                    false,
                    11650,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(75215)
            field = value
            AppMethodBeat.o(75215)
        }

    /**
     * 是否显示弹窗提醒
     */
    var show: Boolean = show

    /**
     * 跳首页
     */
    var scheme: String = scheme
        set(
            value: String
        ) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(value),
                    this,
                    false,
                    11650,
                    1
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(75224)
            field = value
            AppMethodBeat.o(75224)
        }

    var indexPageUrl: String? = indexPageUrl

    /**
     * 是否是青少年模式
     */
    var isYouthModel: Boolean = isYouthModel

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YouthInfo> = Creator()
    }

    class Creator : Parcelable.Creator<YouthInfo> {
        override fun createFromParcel(parcel: Parcel): YouthInfo {
            val result: PatchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(parcel),
                this,
                false,
                11649,
                0
            )
            if (result.isSupported) {
                return result.result as YouthInfo
            }
            AppMethodBeat.i(75209)
            // readString()!! throws NullPointerException if alertText or scheme arrives as null,
            // while indexPageUrl may come back null. Any nonzero int reads as true.
            val info = YouthInfo(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
            AppMethodBeat.o(75209)
            return info
        }

        override fun newArray(size: Int): Array<YouthInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(parcel, Integer.valueOf(flags)),
                this,
                false,
                11650,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(75240)
        parcel.writeString(alertText)
        // Booleans are stored as 1 or 0, so show = true writes 1 and reads back as true.
        parcel.writeInt(if (show) 1 else 0)
        parcel.writeString(scheme)
        parcel.writeString(indexPageUrl)
        parcel.writeInt(if (isYouthModel) 1 else 0)
        AppMethodBeat.o(75240)
    }
}
