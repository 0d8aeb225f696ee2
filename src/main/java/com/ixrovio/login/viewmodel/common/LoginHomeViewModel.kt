/*
 * Requests the login page material from LoginApi and exposes it through materialLiveData.
 * loadMaterial subscribes with network-error toasts turned off and maps every outcome onto the
 * LiveData. A success posts the response, while onFailure and onError post null after the base
 * subscriber's own handling, so observers get one update per request and must treat null as no
 * material. addDisposable registers the subscription through the RxViewModel base and returns it
 * unchanged.
 */
package com.ixrovio.login.viewmodel.common

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.MaterialOfLoginPageGetResponse
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.disposables.Disposable

class LoginHomeViewModel constructor(application: Application) : RxViewModel(application) {
    /**
     * Holds null after a failed or erroring request, and also before the first load completes.
     */
    val materialLiveData = MutableLiveData<MaterialOfLoginPageGetResponse>()

    fun loadMaterial() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 11582, 0).isSupported) {
            return
        }
        AppMethodBeat.i(23671);
        addDisposable(LoginApi.getLoginPageMaterial().subscribeWith(object: XxqResultSubscriber<MaterialOfLoginPageGetResponse>(netErrorToast = false) {
            override fun onSuccesses(model: MaterialOfLoginPageGetResponse?) {
                if (PatchDispatcher.dispatch(arrayOf(model), this, false, 11581, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(23409)
                super.onSuccesses(model)
                materialLiveData.value = model
                AppMethodBeat.o(23409)
            }
            override fun onFailure(code: String?, msg: String?) {
                if (PatchDispatcher.dispatch(arrayOf(code, msg), this, false, 11581, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(23667)
                super.onFailure(code, msg)
                // Null is posted instead of leaving the old value, so an observer of this request
                // is still notified that it ended.
                materialLiveData.value = null
                AppMethodBeat.o(23667)
            }

            override fun onError(e: Throwable) {
                if (PatchDispatcher.dispatch(arrayOf(e), this, false, 11581, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(23668)
                super.onError(e)
                materialLiveData.value = null
                AppMethodBeat.o(23668)
            }

        }))
        AppMethodBeat.o(23671)
    }

    /**
     * A supported patch dispatch returns the dispatcher's disposable instead of registering the
     * given one.
     */
    fun addDisposable(disposable: Disposable): Disposable {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(disposable), this, false, 11582, 1)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Disposable
        }
        AppMethodBeat.i(23673);
        register(disposable)
        AppMethodBeat.o(23673);
        return disposable
    }
}
