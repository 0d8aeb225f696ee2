/*
 * Builds ViewModels by reflection through a constructor that takes one String, passing the stored
 * uid, so ViewModelProvider can create TeamInviteViewModel with its uid.
 */
package com.velvatra.sona.component.internel.game.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat

class TeamInviteViewModelFactory(private val uid: String): ViewModelProvider.Factory {

    init {
        AppMethodBeat.i(73292);
        AppMethodBeat.o(73292);
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        AppMethodBeat.i(73291);

        // A requested class without a public single-String constructor makes getConstructor throw
        // NoSuchMethodException.
        val model = modelClass.getConstructor(String::class.java).newInstance(uid)

        AppMethodBeat.o(73291);
        return model
    }
}
