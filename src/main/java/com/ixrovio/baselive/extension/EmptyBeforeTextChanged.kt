/*
 * A stateless no-op matching the before-text-changed callback signature, shared as one singleton.
 */
package com.ixrovio.baselive.extension

object EmptyBeforeTextChanged : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {

    }
}
