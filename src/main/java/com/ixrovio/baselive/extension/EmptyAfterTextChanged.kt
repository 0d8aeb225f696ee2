/*
 * A stateless no-op for the after-text-changed callback type, shared as one singleton.
 */
package com.ixrovio.baselive.extension

import android.text.Editable

object EmptyAfterTextChanged : ((Editable?) -> Unit) {
    override fun invoke(p1: Editable?) {

    }
}
