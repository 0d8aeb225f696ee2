/*
 * Loads the live-room manager list and removes single managers through AnchorCenterUserApi,
 * publishing each outcome as LiveData for a screen to observe. loadManagers posts the fetched list
 * together with a success flag, and sets the list to null on error. removeManager posts the
 * removed row's position only when the call succeeds. Each subscription is handed to register,
 * which comes from RxViewModel.
 */
package com.ixrovio.anchorcenter.livemanager

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.data.api.AnchorCenterUserApi
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.elralix.ui.viewmodel.RxViewModel

class LiveManagerViewModel(application: Application) : RxViewModel(application) {
    val managers: MutableLiveData<ArrayList<LiveManagerInfo>> = MutableLiveData()
    /**
     * Set only after the server accepts a removal, so an observer can drop that row; a failed
     * removal posts nothing here.
     */
    val removedPosition: MutableLiveData<Int> = MutableLiveData()
    val loadSuccess: MutableLiveData<Boolean> = MutableLiveData()

    fun loadManagers() {
        AppMethodBeat.i(85893);
        register(AnchorCenterUserApi.fetchLiveManagers().subscribeWith(object : XxqResultSubscriber<ArrayList<LiveManagerInfo>>() {
            public override fun onSuccesses(it: ArrayList<LiveManagerInfo>?) {
                AppMethodBeat.i(85744);
                super.onSuccesses(it);
                // The response list may be null, and loadSuccess still reports true in that case.
                managers.value = it
                loadSuccess.value = true
                AppMethodBeat.o(85744);
            }

            public override fun reportError(reason: String) {
                AppMethodBeat.i(85759);
                super.reportError(reason);
                // Clearing the list on error keeps observers from showing a list left over from an
                // earlier load.
                managers.value = null
                loadSuccess.value = false
                AppMethodBeat.o(85759);
            }
        }))
        AppMethodBeat.o(85893);
    }

    fun removeManager(uid: String, position: Int) {
        AppMethodBeat.i(85902);
        register(AnchorCenterUserApi.updateUserFlag(uid).subscribeWith(object : XxqResultSubscriber<Boolean>() {
            public override fun onSuccesses(it: Boolean?) {
                AppMethodBeat.i(85790);
                super.onSuccesses(it);
                SnackBarUtil.showErrorToast("解除成功");
                // The position captured when removeManager was called is passed back unchanged.
                removedPosition.value = position
                AppMethodBeat.o(85790);
            }
        }))
        AppMethodBeat.o(85902);
    }
}
