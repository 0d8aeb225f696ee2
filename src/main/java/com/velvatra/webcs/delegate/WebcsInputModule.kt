/*
 * Keeps one InputBoardDelegate per H5Context and forwards board calls to it. openPopup creates or
 * reuses the delegate for a context and shows its input board, so the other calls do nothing for a
 * context until openPopup has run for it. checkAvailability asks the delegate to close its panel
 * and reports through the callback. showInputBoard releases and drops the delegate, and
 * onActivityResult is passed through.
 */
package com.velvatra.webcs.delegate

import android.content.Intent

import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.module.H5InputBoardModule

import java.util.WeakHashMap

open class WebcsInputModule : H5InputBoardModule {

    @JvmField
    val inputDelegates = WeakHashMap<H5Context, InputBoardDelegate>()

    override fun setAlive(alive: Boolean) {}

    override fun checkAvailability(h5Context: H5Context?, resultCallback: (Boolean) -> Unit) {
        if (h5Context != null) {
            val inputDelegate = inputDelegates[h5Context]
            // With no delegate for the context, resultCallback is never invoked.
            inputDelegate?.closeInputPanel(resultCallback)
        }
    }

    override fun showInputBoard(h5Context: H5Context?) {
        if (h5Context != null) {
            val inputDelegate = inputDelegates[h5Context]
            inputDelegate?.release()

            inputDelegates.remove(h5Context)

            // setAlive(false) is signalled once no context holds a delegate; here it does nothing
            // unless a subclass overrides it.
            if (inputDelegates.size == 0) {
                setAlive(false)
            }
        }
    }

    override fun hideInputBoard() {}

    override fun onActivityResult(h5Context: H5Context?, requestCode: Int, resultCode: Int, data: Intent?) {
        if (h5Context != null) {
            val inputDelegate = inputDelegates[h5Context]
            inputDelegate?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun switchAccount(accId: String) {
    }

    override fun openPopup(h5Context: H5Context?, text: String?, isPopup: Boolean,
                           refMessage: Map<String, Any>?, resultCallback: (Boolean) -> Unit,
                           heightCallback: (height: String) -> Unit, msgCallBack: (text: String) -> Unit) {
        if (h5Context != null) {
            // Reuses an existing delegate so repeated popups on one context share state.
            val inputDelegate = inputDelegates[h5Context] ?: InputBoardDelegate(h5Context.getActivity())
            inputDelegates[h5Context] = inputDelegate

            inputDelegate.showInputBoard(text, isPopup, refMessage, resultCallback, heightCallback, msgCallBack)
        }
    }
}
