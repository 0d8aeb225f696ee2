/*
 * Adapts TextWatcher so that only text-change events reach a lambda, ignoring before and after
 * events. changedCallback must be assigned before attaching, or the first change throws.
 */
package com.ixrovio.baselive.extension

import android.text.Editable
import android.text.TextWatcher

class EasyOnTextChangedWatcher : TextWatcher {

    lateinit var changedCallback : (CharSequence?, Int, Int, Int) -> Unit


    override fun afterTextChanged(p0: Editable?) {

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        changedCallback.invoke(p0,p1,p2,p3)
    }
}
