/*
 * Holds the phone-verification state passed between login screens, and maps a union type to a
 * channel name. The setters of sendMode, bizType and unionType, and both companion functions,
 * first call PatchDispatcher.dispatch with their own index. When the result isSupported, the body
 * is skipped; otherwise the work runs between AppMethodBeat.i and AppMethodBeat.o, which share one
 * id. The String constants give the allowed send-mode, business-type and union-type values, and
 * copyFields moves state from one instance into another.
 */
package com.ixrovio.login.viewmodel.common

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import java.io.Serializable

class VerifyCodeInfo : Serializable {
    var nationCode: String? = null
    var mobile: String? = null
    var mobileEnc: String? = null
    var exist: Boolean? = null
    var thirdToken: String? = null
    var forceBind = false
    var errorMessage: String? = null

    /**
     * Defaults to SEND_MODE_MESSAGE and is meant to hold a SEND_MODE constant, but the
     * SOURCE-retention annotation enforces nothing at run time.
     */
    @SendMode
    var sendMode: String = SEND_MODE_MESSAGE
        set(
            value: String
        ) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(value),
                    this,
                    false,
                    11598,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(24105)
            field = value
            AppMethodBeat.o(24105)
        }

    @BizType
    var bizType: String = BIZ_TYPE_LOGIN
        set(
            value: String
        ) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(value),
                    this,
                    false,
                    11598,
                    1
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(24108)
            field = value
            AppMethodBeat.o(24108)
        }

    @UnionType
    var unionType: String = UNION_TYPE_NORMAL
        set(
            value: String
        ) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(value),
                    this,
                    false,
                    11598,
                    2
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(24111)
            field = value
            AppMethodBeat.o(24111)
        }

    @Retention(AnnotationRetention.SOURCE)
    annotation class UnionType

    @Retention(AnnotationRetention.SOURCE)
    annotation class BizType

    @Retention(AnnotationRetention.SOURCE)
    annotation class SendMode

    /**
     * The constants are plain strings, so a raw "1" means SEND_MODE_MESSAGE, BIZ_TYPE_FORGET or
     * UNION_TYPE_WX depending on which field receives it.
     */
    companion object {
        const val SEND_MODE_MESSAGE = "1"
        const val SEND_MODE_VOICE = "2"
        const val BIZ_TYPE_FORGET = "1"
        const val BIZ_TYPE_MODIFY_PHONE = "2"
        const val BIZ_TYPE_LOGIN = "3"
        const val BIZ_TYPE_BIND_REGISTER = "4"
        const val UNION_TYPE_NORMAL = "0"
        const val UNION_TYPE_WX = "1"
        const val UNION_TYPE_QQ = "2"
        const val UNION_TYPE_SIM = "3"
        const val UNION_TYPE_HW = "5"
        fun copyFields(input: VerifyCodeInfo?, output: VerifyCodeInfo?) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(input, output),
                    this,
                    false,
                    11597,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(24099)
            // A null on either side makes the call a no-op, and AppMethodBeat.o is still called so
            // the earlier i call has its matching o.
            if (input == null || output == null) {
                AppMethodBeat.o(24099)
                return
            }
            output.nationCode = input.nationCode
            output.mobile = input.mobile
            output.mobileEnc = input.mobileEnc
            // bizType and unionType are assigned through their setters, so each of these copies
            // also passes through dispatch; sendMode is not copied, and output keeps its own
            // value.
            output.bizType = input.bizType
            output.exist = input.exist
            output.unionType = input.unionType
            output.thirdToken = input.thirdToken
            output.forceBind = input.forceBind
            output.errorMessage = input.errorMessage
            AppMethodBeat.o(24099)
        }

        fun getUnionChannel(type: String?): String {
            val result: PatchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(type),
                this,
                false,
                11597,
                1
            )
            if (result.isSupported) {
                return result.result as String
            }
            AppMethodBeat.i(24101)
            // Any unlisted or null type falls to "mobile": UNION_TYPE_SIM "3" and
            // UNION_TYPE_NORMAL "0" both give "mobile", while "5" gives "hw".
            val channel = when (type) {
                UNION_TYPE_WX -> "wechat"
                UNION_TYPE_QQ -> "qq"
                UNION_TYPE_HW -> "hw"
                else -> "mobile"
            }
            AppMethodBeat.o(24101)
            return channel
        }
    }
}
