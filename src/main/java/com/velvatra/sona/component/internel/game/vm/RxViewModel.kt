/*
 * Base ViewModel that holds a CompositeDisposable for subclasses to add their subscriptions to. It
 * clears that container when the ViewModel is cleared, disposing whatever is still running.
 */
package com.velvatra.sona.component.internel.game.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.disposables.CompositeDisposable

open class RxViewModel(application: Application) : AndroidViewModel(application) {

    init {
        AppMethodBeat.i(73260)
    }

    val disposables = CompositeDisposable()

    init {
        AppMethodBeat.o(73260)
    }

    override fun onCleared() {
        AppMethodBeat.i(73258)

        super.onCleared()
        // clear disposes the current members but leaves the container usable for later adds.
        disposables.clear()

        AppMethodBeat.o(73258)
    }
}
