/*
 * Rx consumer that ignores the emitted item and shows the captured message, through toString, as a
 * short toast.
 */
package com.velvatra.sona.component.internel.game.helper

import android.widget.Toast
import com.elralix.ui.toast.ToastCompat
import com.velvatra.environment.EnvironmentService
import io.reactivex.functions.Consumer

internal class ToastConsumer(private val msg: Any) : Consumer<Any> {
    override fun accept(integer: Any?) {
        ToastCompat.makeText(EnvironmentService.getInstance().context, msg.toString(), Toast.LENGTH_SHORT).show()
    }
}
