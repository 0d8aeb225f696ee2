/*
 * Forwards each of the three TextWatcher events to its own lambda. All three lateinit callbacks
 * must be set before attaching, even unused ones; the Empty objects fit as no-op fillers.
 */
package com.ixrovio.baselive.extension

import android.text.Editable
import android.text.TextWatcher

class EasyTextWatcher : TextWatcher {

    lateinit var beforeCallback : (CharSequence?, Int, Int, Int) -> Unit

    lateinit var afterCallback : ((Editable?) -> Unit)

    lateinit var changedCallback : (CharSequence?, Int, Int, Int) -> Unit


    override fun afterTextChanged(p0: Editable?) {
        afterCallback.invoke(p0)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        beforeCallback.invoke(p0, p1, p2, p3)
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        changedCallback.invoke(p0, p1, p2, p3)
    }
}
