/*
 * A ViewModel base that gathers RxJava subscriptions in one CompositeDisposable and disposes them
 * together when the ViewModel is cleared. Callers hand each subscription to register, and
 * onCleared, called by the lifecycle when the owner goes away, ends them all at once.
 */
package com.elralix.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxViewModel extends AndroidViewModel {
    public final CompositeDisposable disposables;

    public RxViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(57034);
        disposables = new CompositeDisposable();
        AppMethodBeat.o(57034);
    }

    @Override
    public void onCleared() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15930, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(57043);
        super.onCleared();
        // Once disposed the composite stays disposed, so a register call made after this disposes
        // the new subscription at once instead of holding it.
        disposables.dispose();
        AppMethodBeat.o(57043);
    }

    //注册订阅，在 onCleared 时统一释放
    public void register(Disposable disposable) {
        if (PatchDispatcher.dispatch(new Object[]{disposable}, this, false, 15930, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(57041);
        disposables.add(disposable);
        AppMethodBeat.o(57041);
    }
}
