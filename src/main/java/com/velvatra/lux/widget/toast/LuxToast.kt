/*
 * Static entry points for showing toasts and loading dialogs, each forwarding to InnerLuxToast
 * with fixed extra arguments. Methods with a PatchDispatcher.dispatch check return early when its
 * result reports isSupported. The void ones then show nothing, and showLoadingToast returns the
 * dispatched result as the Dialog. Otherwise the InnerLuxToast call is wrapped in AppMethodBeat.i
 * and .o calls with the same number. The loading variants return the Dialog built by
 * getLoadingToast, and only showLoadingToast2 lets the caller pass false for isAutoShow.
 */
package com.velvatra.lux.widget.toast

import android.app.Dialog
import android.content.Context
import androidx.annotation.StringRes
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.R
import com.velvatra.lux.utils.getResString

object LuxToast {

    @JvmStatic
    @JvmOverloads
    fun showIconToast(message: CharSequence?, @StringRes iconFont: Int = 0, iconFontPath: String = "") {
        // The arguments go to dispatch as an array together with the ids 16698 and 0. When
        // isSupported is set, this method does nothing further.
        if (PatchDispatcher.dispatch(arrayOf(message, iconFont, iconFontPath), null, true, 16698, 0).isSupported) {
            return
        }
        AppMethodBeat.i(74771);
        InnerLuxToast.showIconToast(message, iconFont, iconFontPath, 0, 0)
        AppMethodBeat.o(74771);
    }

    @JvmStatic
    @JvmOverloads
    fun showResIconToast(@StringRes messageResId: Int, @StringRes iconFont: Int = 0, iconFontPath: String = "") {
        // The string resource id is passed on unresolved. The dispatch call differs from
        // showIconToast's only in its last id.
        if (PatchDispatcher.dispatch(arrayOf(messageResId, iconFont, iconFontPath), null, true, 16698, 3).isSupported) {
            return
        }
        AppMethodBeat.i(74775);
        InnerLuxToast.showResIconToast(messageResId, iconFont, iconFontPath, 0, 0)
        AppMethodBeat.o(74775);
    }

    @JvmStatic
    @JvmOverloads
    fun showLongIconToast(message: CharSequence?, @StringRes iconFont: Int = 0, iconFontPath: String = "") {
        if (PatchDispatcher.dispatch(arrayOf(message, iconFont, iconFontPath), null, true, 16698, 8).isSupported) {
            return
        }
        AppMethodBeat.i(74795);
        // This is the same call as showIconToast except that the last argument is 1 instead of 0.
        InnerLuxToast.showIconToast(message, iconFont, iconFontPath, 0, 1)
        AppMethodBeat.o(74795);
    }

    /*
        成功态Toast，默认文案为设置成功
     */
    @JvmStatic
    @JvmOverloads
    fun showSuccessToast(message: CharSequence? = getResString(LuxToast, R.string.lux_set_success)) {
        // The default message is a Kotlin default argument, so getResString is called again on
        // each call that omits it.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), null, true, 16698, 16).isSupported) {
            return
        }
        AppMethodBeat.i(74816);
        InnerLuxToast.showSuccessToast(message, 0)
        AppMethodBeat.o(74816);
    }

    /*
        失败态Toast，默认文案为设置失败
     */
    @JvmStatic
    @JvmOverloads
    fun showErrorToast(message: CharSequence? = getResString(LuxToast, R.string.lux_set_failed)) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), null, true, 16698, 22).isSupported) {
            return
        }
        AppMethodBeat.i(74839);
        InnerLuxToast.showErrorToast(message, 0)
        AppMethodBeat.o(74839);
    }

    /*
        加载中的Toast，以Dialog的形式返回
     */
    @JvmStatic
    @Deprecated("Deprecated", ReplaceWith("showLoadingToast(context, msg)"))
    fun showLoadingToast2(context: Context,
                          msg: CharSequence?,
                          isAutoShow: Boolean = true): Dialog {
        AppMethodBeat.i(74872);
        val dialog = InnerLuxToast.getLoadingToast(context, msg, isAutoShow)
        AppMethodBeat.o(74872);
        return dialog
    }

    @JvmStatic
    @JvmOverloads
    fun showLoadingToast(context: Context, msg: CharSequence? = ""): Dialog {
        // Unlike the void methods, a supported dispatch result is cast to Dialog and returned
        // instead of building one here.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context, msg), null, true, 16698, 28)
        if (result.isSupported) {
            return result.result as Dialog
        }
        AppMethodBeat.i(74864);
        val dialog = InnerLuxToast.getLoadingToast(context, msg, true)
        AppMethodBeat.o(74864);
        return dialog
    }


    /**
     * A toast with the message only.
     */
    @JvmStatic
    fun show(message: CharSequence?) {
        // This message-only path has no dispatch check and no AppMethodBeat bracketing. The four
        // methods below are plain aliases for it.
        InnerLuxToast.showIconToast(message, 0, "", 0, 0)
    }

    @JvmStatic
    fun showToast(message: CharSequence?) = show(message)

    @JvmStatic
    fun showText(message: CharSequence?) = show(message)

    @JvmStatic
    fun showTextToast(message: CharSequence?) = show(message)

    @JvmStatic
    fun toast(message: CharSequence?) = show(message)

    /**
     * The loading dialog, shown.
     */
    @JvmStatic
    @JvmOverloads
    fun showLoading(context: Context, msg: CharSequence? = ""): Dialog = InnerLuxToast.getLoadingToast(context, msg, true)

    @JvmStatic
    fun showLoadingToast3(context: Context, msg: CharSequence?): Dialog = InnerLuxToast.getLoadingToast(context, msg, true)

    @JvmStatic
    fun showLoadingDialog(context: Context): Dialog = InnerLuxToast.getLoadingToast(context, "", true)
}
