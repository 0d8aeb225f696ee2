/*
 * Dialog that hands the framework wrappers for its dismiss, cancel and show listeners, each
 * holding the real listener through a WeakReference. The dialog also keeps each listener in a
 * strong field of its own, so the listener stays reachable as long as this dialog does. The
 * wrappers therefore never hold a listener strongly themselves.
 */
package com.elralix.chatroom.kotlin.baseui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StyleRes
import java.lang.ref.WeakReference

class BaseKotlinDialog @JvmOverloads constructor(context: Context, @StyleRes themeResId: Int = 0) : Dialog(context, themeResId) {
    /**
     * If the delegate was null or has been collected, onDismiss does nothing; the other two
     * wrappers behave the same way.
     */
    class DismissListenerWrapper(delegate: DialogInterface.OnDismissListener?) : DialogInterface.OnDismissListener {
        private val delegateRef = WeakReference(delegate)

        override fun onDismiss(dialog: DialogInterface?) {
            delegateRef.get()?.onDismiss(dialog)
        }
    }

    class CancelListenerWrapper(delegate: DialogInterface.OnCancelListener?) : DialogInterface.OnCancelListener {
        private val delegateRef = WeakReference(delegate)

        override fun onCancel(dialog: DialogInterface?) {
            delegateRef.get()?.onCancel(dialog)
        }

    }

    class ShowListenerWrapper(delegate: DialogInterface.OnShowListener?) : DialogInterface.OnShowListener {
        private val delegateRef = WeakReference(delegate)

        override fun onShow(dialog: DialogInterface?) {
            delegateRef.get()?.onShow(dialog)
        }
    }

    /**
     * These strong references keep each listener alive while the dialog is reachable; without them
     * the wrappers' weak references could clear and callbacks would be skipped silently.
     */
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private var onCancelListener: DialogInterface.OnCancelListener? = null
    private var onShowListener: DialogInterface.OnShowListener? = null

    /**
     * A null listener is still wrapped, and the resulting wrapper forwards nothing.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.onDismissListener = listener
        super.setOnDismissListener(DismissListenerWrapper(listener))
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        this.onCancelListener = listener
        super.setOnCancelListener(CancelListenerWrapper(listener))
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        this.onShowListener = listener
        super.setOnShowListener(ShowListenerWrapper(listener))
    }
}
