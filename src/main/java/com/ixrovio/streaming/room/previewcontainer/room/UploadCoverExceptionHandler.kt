/*
 * Acts as a coroutine exception handler that closes the dialog held in dialogRef, if one is set,
 * and shows the exception message as an icon toast.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.app.Dialog
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * dialogRef.element is read only when an exception arrives, so a dialog assigned after
 * construction is still dismissed; the context key is supplied by the caller.
 */
class UploadCoverExceptionHandler(key: CoroutineContext.Key<*>, private val dialogRef: Ref.ObjectRef<Dialog?>) : AbstractCoroutineContextElement(
    key
),
    CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(context, exception), this, false, 2678, 0).isSupported) {
                return
            }
            AppMethodBeat.i(96418);
            dialogRef.element?.dismiss()
            LuxToast.showIconToast(exception.message)
            AppMethodBeat.o(96418);
        }
    }
