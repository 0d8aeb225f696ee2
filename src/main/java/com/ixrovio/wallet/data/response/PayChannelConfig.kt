/*
 * Holds the recharge pay-channel settings: a message, an on/off flag, optional recharge limits
 * kept as strings with a tip, and a mutable list of nested channel entries that carry display
 * fields and selection flags. Both classes are Parcelable through @Parcelize, so they can travel
 * between Android components. Each class overrides equals, hashCode and toString by hand, using
 * every constructor property in declaration order. Each of those bodies is wrapped in a pair of
 * AppMethodBeat.i/o calls that share one id.
 */
package com.ixrovio.wallet.data.response

import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel read and write from the primary constructor properties, so adding or
 * reordering them changes what is parcelled.
 */
@Parcelize
data class PayChannelConfig(
    var msg: String,
    var channels: MutableList<PayChannelType>,
    var enable: Boolean,
    var minPermitRechargeAmount: String?,
    val maxPermitRechargeAmount: String?,
    val permitRechargeAmountTip: String?
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(50771)
        // The try/finally makes AppMethodBeat.o run on every early return, so each i call stays
        // paired with its o call.
        try {
            if (this === other) return true
            // Comparing runtime classes makes null and objects of any other type unequal before
            // the cast below.
            if (javaClass != other?.javaClass) return false

            other as PayChannelConfig

            if (msg != other.msg) return false
            // List equality needs the same size and element-wise PayChannelType.equals, so the
            // same channels in a different order are unequal.
            if (channels != other.channels) return false
            if (enable != other.enable) return false
            if (minPermitRechargeAmount != other.minPermitRechargeAmount) return false
            if (maxPermitRechargeAmount != other.maxPermitRechargeAmount) return false
            if (permitRechargeAmountTip != other.permitRechargeAmountTip) return false

            return true
        } finally {
            AppMethodBeat.o(50771)
        }
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(50770)
        // hashCode has a single exit, so it needs no try/finally. It uses the same fields as
        // equals, so equal objects hash alike.
        var result = msg.hashCode()
        result = 31 * result + channels.hashCode()
        result = 31 * result + (if (enable) 1 else 0)
        // A null limit contributes 0 to the hash.
        result = 31 * result + (minPermitRechargeAmount?.hashCode() ?: 0)
        result = 31 * result + (maxPermitRechargeAmount?.hashCode() ?: 0)
        result = 31 * result + (permitRechargeAmountTip?.hashCode() ?: 0)
        AppMethodBeat.o(50770)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(50769)
        // The channels list renders each entry through PayChannelType.toString.
        val s =
            "PayChannelConfig(msg=$msg, channels=$channels, enable=$enable, minPermitRechargeAmount=$minPermitRechargeAmount, maxPermitRechargeAmount=$maxPermitRechargeAmount, permitRechargeAmountTip=$permitRechargeAmountTip)"
        AppMethodBeat.o(50769)
        return s
    }

    /**
     * The last four properties default to null, so callers can leave them out.
     */
    @Parcelize
    data class PayChannelType(
        var enable: Boolean,
        var payChannel: String,
        var icon: String,
        var name: String,
        var isSelect: Boolean,
        var userName: String,
        var path: String,
        var hide: String? = null,
        var hidePayTip: String? = null,
        var desc: String? = null,
        var defaultSelect: Boolean? = null
    ) : Parcelable {

        override fun equals(other: Any?): Boolean {
            AppMethodBeat.i(50754)
            try {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as PayChannelType

                if (enable != other.enable) return false
                if (payChannel != other.payChannel) return false
                if (icon != other.icon) return false
                if (name != other.name) return false
                if (isSelect != other.isSelect) return false
                if (userName != other.userName) return false
                if (path != other.path) return false
                if (hide != other.hide) return false
                if (hidePayTip != other.hidePayTip) return false
                if (desc != other.desc) return false
                // defaultSelect is a nullable Boolean, so null and false count as different.
                if (defaultSelect != other.defaultSelect) return false

                return true
            } finally {
                AppMethodBeat.o(50754)
            }
        }

        override fun hashCode(): Int {
            AppMethodBeat.i(50753)
            // The hash is seeded with enable as 1 or 0. For example, with enable true, result
            // becomes 31 + payChannel.hashCode() after the next line.
            var result = if (enable) 1 else 0
            result = 31 * result + payChannel.hashCode()
            result = 31 * result + icon.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + (if (isSelect) 1 else 0)
            result = 31 * result + userName.hashCode()
            result = 31 * result + path.hashCode()
            result = 31 * result + (hide?.hashCode() ?: 0)
            result = 31 * result + (hidePayTip?.hashCode() ?: 0)
            result = 31 * result + (desc?.hashCode() ?: 0)
            // A null defaultSelect adds 0, while false adds Boolean's own non-zero hash, so the
            // two hash differently.
            result = 31 * result + (defaultSelect?.hashCode() ?: 0)
            AppMethodBeat.o(50753)
            return result
        }

        override fun toString(): String {
            AppMethodBeat.i(50752)
            val s =
                "PayChannelType(enable=$enable, payChannel=$payChannel, icon=$icon, name=$name, isSelect=$isSelect, userName=$userName, path=$path, hide=$hide, hidePayTip=$hidePayTip, desc=$desc, defaultSelect=$defaultSelect)"
            AppMethodBeat.o(50752)
            return s
        }
    }
}
